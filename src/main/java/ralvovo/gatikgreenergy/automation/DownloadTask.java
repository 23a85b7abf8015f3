/*
 * Downloads one backup file over FTP in the background into the Automate folder on external
 * storage, reporting through a shared RemoteFileSync. onPreExecute puts a progress dialog on the
 * owner. doInBackground logs in with the owner's host, user and joined password, then downloads
 * the file, and the TransferListener raises owner.transferStatus when the transfer completes.
 * onPostExecute closes the dialog. Only if exactly one completion was counted does it parse the
 * file into the chosen slot, record it and start a quick sync; any other count, or a parse that
 * fails, shows the load-failed toast.
 */
package ralvovo.gatikgreenergy.automation;

import it.sauronsoftware.ftp4j.FTPClient;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class DownloadTask extends AsyncTask {

    final RemoteFileSync owner;

    public DownloadTask(RemoteFileSync owner) {
        this.owner = owner;
    }

    protected String downloadFile(String... filename)
    {
        FTPClient fclient = new FTPClient();

        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/Automate");


        try
        {
            // The password is kept in two parts on the owner and is joined only here, just before
            // login.
            String password = owner.passwordPrefix + owner.passwordSuffix;

            fclient.connect(owner.host, 21);
            fclient.login(owner.user, password);
            fclient.setType(FTPClient.TYPE_BINARY);

            // An empty user name selects the local server, whose backups are kept in a fixed
            // directory; remote logins stay in their login directory.
            if (owner.user.equals("")){
                fclient.changeDirectory("/home/pi/AppDatabase/");
            }

            fclient.download(filename[0], new File(dir + File.separator + filename[0]),
                    new TransferListener(owner));
            fclient.disconnect(true);
        }
        catch (Exception e)
        {
            // Errors are only logged, and the result stays null. A failure before completion shows
            // up later only as transferStatus not being 1.
            e.printStackTrace();
            try {
                fclient.disconnect(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    protected void finishLoad(String result) {
        super.onPostExecute(result);
        owner.progressDialog.dismiss();
        if (owner.transferStatus == 1) {
            if (owner.backupFiles.readFile(owner.folder, owner.fileName, owner.slot)) {
                owner.backupFiles.rememberFile(owner.folder + owner.fileName);
                MainActivity.startQuickSync();
                owner.showToast(R.string.STR_Toast_LoadSuccess);
            } else {
                owner.showToast(R.string.STR_Toast_LoadFailed);
            }
        }
        else {
            owner.showToast(R.string.STR_Toast_LoadFailed);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return downloadFile((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoad((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.progressDialog = new ProgressDialog(owner.context, ProgressDialog.THEME_HOLO_DARK);
        // Cancelling only closes the dialog, because no cancel handling is attached, so the
        // download keeps running.
        owner.progressDialog.setCancelable(true);
        owner.progressDialog.setTitle(owner.context.getResources().getString(R.string.STR_Toast_LoadingData));
        owner.progressDialog.setMessage(owner.context.getResources().getString(R.string.STR_Toast_PleaseWait));
        owner.progressDialog.show();
    }
}
