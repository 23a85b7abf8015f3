package ralvovo.gatikgreenergy.automation;

import java.io.IOException;

class OutputWriterThread extends Thread {
    final DeviceConnection owner;

    OutputWriterThread(DeviceConnection owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void run()  {
        super.run();

        // Busy-polls the available flag until interrupted. The flag is cleared before writing, so
        // data set during a write goes out on the next pass. Each pass writes the whole shared
        // data buffer.
        while (this.isInterrupted() == false) {
            try {
                if (DeviceConnection.dataPending) {
                    DeviceConnection.dataPending = false;
                    if ((DeviceConnection.socket.isConnected()) && (DeviceConnection.mode > 0)) {
                        DeviceConnection.output.write(DeviceConnection.data, 0, DeviceConnection.data.length);

                        // Flushes only in raw mode.
                        if (DeviceConnection.dataRaw)
                            DeviceConnection.output.flush();
                    }
                }

            } catch (java.lang.NullPointerException nex) {
            } catch (java.lang.NumberFormatException nfe) {
            } catch (IOException ioe) {
            }
        }
    }
}
