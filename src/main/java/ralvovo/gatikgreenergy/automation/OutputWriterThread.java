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

        // Busy-polls the dataPending flag until interrupted. The frame is taken before the flag is
        // cleared, so data set during a write goes out on the next pass.
        while (this.isInterrupted() == false) {
            try {
                if (DeviceConnection.dataPending) {
                    byte[] frame = DeviceConnection.data;
                    boolean raw = DeviceConnection.dataRaw;
                    DeviceConnection.dataPending = false;
                    if ((DeviceConnection.socket.isConnected()) && (DeviceConnection.mode > 0)) {
                        DeviceConnection.output.write(frame, 0, frame.length);

                        // Flushes only in raw mode.
                        if (raw)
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
