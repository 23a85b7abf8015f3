package ralvovo.gatikgreenergy.automation;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class SocketConnectTask extends AsyncTask {
    String address = null;
    final DeviceConnection owner;

    public SocketConnectTask(DeviceConnection owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Connects the shared socket to params[0] on port 21618. The timeout is 5 s when the address
     * equals lanAddress and 8 s otherwise. The reader and writer threads are started only if none
     * exist. Every failure is swallowed and "Done" is always returned, so afterConnect judges the
     * outcome from the socket state.
     */
    protected String connectSocket(String... params)
    {
        try {
            if (DeviceConnection.socket != null && DeviceConnection.running) {
                address = params[0];

                if (address != null) {
                    if (DeviceConnection.lanAddress.equals(address))
                        DeviceConnection.socket.connect(new InetSocketAddress(address, 21618), 5000);
                    else
                        DeviceConnection.socket.connect(new InetSocketAddress(address, 21618), 8000);

                    DeviceConnection.input = DeviceConnection.socket.getInputStream();
                    DeviceConnection.output = DeviceConnection.socket.getOutputStream();

                    if (DeviceConnection.readerThread == null) {
                        DeviceConnection.readerThread = new ReaderThread(owner);
                        DeviceConnection.readerThread.start();
                    }
                    if (DeviceConnection.writerThread == null) {
                        DeviceConnection.writerThread = new OutputWriterThread(owner);
                        DeviceConnection.writerThread.start();
                    }
                }
            }
        } catch (SocketTimeoutException stoe) {
        }
        catch (IOException | NumberFormatException | NullPointerException exIO) {
        } catch (Exception e2) {

        }
        return "Done";
    }

    protected void afterConnect( String result )
    {
        super.onPostExecute(result);

        try {

            // statusCode 130 together with errorCount 0 marks a live link.
            if (DeviceConnection.socket.isConnected()) {
                DeviceConnection.statusCode = 130;
                DeviceConnection.errorCount = 0;
            }
            else {
                DeviceConnection.retryCount++;
                // In mode 1, once more than two failures have been counted and lookupServer is
                // set, retryCount restarts at 0. Otherwise it is forced to 3.
                if (DeviceConnection.mode == 1) {
                    if ((DeviceConnection.retryCount > 2) && owner.lookupServer) {
                        DeviceConnection.retryCount = 0;
                    } else {
                        DeviceConnection.retryCount = 3;
                    }
                }

                if (DeviceConnection.mode == 2) {
                    // In mode 2, a peer that has been idle for more than two rounds is dropped,
                    // so the next request looks it up through the server.
                    if ((owner.peerAddress != null) && (owner.peerAddress.length() > 4) && (owner.idleCount > 2)) {
                        owner.peerAddress = null;
                        owner.lookupServer = true;
                    }
                }

                DeviceConnection.errorCount = 10;
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return connectSocket((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        afterConnect((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the connect attempt, so senders see the link as down until
        // a new connection succeeds.
        DeviceConnection.connected = false;
    }
}
