/*
 * Receives FTP transfer callbacks for one upload or download. Only completion is acted on, by
 * raising the owner's transferStatus; start, progress, abort and failure are ignored.
 */
package ralvovo.gatikgreenergy.automation;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

public class TransferListener implements FTPDataTransferListener {
    final RemoteFileSync owner;

    public TransferListener(RemoteFileSync owner) {
        this.owner = owner;
    }

    @Override
    public void started() {

    }

    @Override
    public void transferred(int length) {

    }

    // Counts finished transfers; exactly one means success.
    @Override
    public void completed() {
        owner.transferStatus++;
    }

    @Override
    public void aborted() {

    }

    @Override
    public void failed() {

    }
}
