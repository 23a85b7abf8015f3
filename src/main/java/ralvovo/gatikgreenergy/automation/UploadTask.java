/*
 * Uploads one backup file over FTP in the background from the Automate folder on external storage,
 * driven by a RemoteFileSync. onPreExecute puts a progress dialog on the owner. doInBackground
 * logs in with the owner's connection fields and uploads, and the TransferListener raises
 * owner.transferStatus when the transfer completes. onPostExecute closes the dialog. Only when
 * exactly one completion was counted does it record folder plus fileName with BackupFiles and show
 * the success toast; otherwise it shows the save-failed toast.
 */
package ralvovo.gatikgreenergy.automation;

import it.sauronsoftware.ftp4j.FTPClient;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class UploadTask extends AsyncTask {
    final RemoteFileSync owner;

    public UploadTask(RemoteFileSync owner) {
        this.owner = owner;
    }

    protected String uploadFile(String... filename)
    {
        FTPClient fclient = new FTPClient();

        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/Automate");


        try
        {
            // The same two-part password as the download; RemoteFileSync.save sets both parts
            // before the task starts.
            String password = owner.passwordPrefix + owner.passwordSuffix;

            fclient.connect(owner.host, 21);
            fclient.login(owner.user, password);
            fclient.setType(FTPClient.TYPE_BINARY);

            if (owner.user.equals("")) {
                fclient.changeDirectory("/home/pi/AppDatabase/");
            }
            // The local file is read from the Automate directory plus the given path, and
            // FTPClient.upload stores it under its own name in the server's current directory.
            fclient.upload(new File(dir, filename[0]), new TransferListener(owner));
            fclient.disconnect(true);
        }
        catch (Exception e)
        {
            // Failures are only logged before the connection is dropped. A failure before
            // completion shows up in finishSave only as transferStatus not being 1.
            e.printStackTrace();
            try {
                fclient.disconnect(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    protected void finishSave(String result) {
        super.onPostExecute(result);
        owner.progressDialog.dismiss();
        if (owner.transferStatus == 1) {
            // save the filename
            owner.backupFiles.rememberFile(owner.folder + owner.fileName);
            owner.showToast(R.string.STR_Toast_SaveSuccess);
        }
        else {
            owner.showToast(R.string.STR_Toast_SaveFailed);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return uploadFile((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishSave((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.progressDialog = new ProgressDialog(owner.context, ProgressDialog.THEME_HOLO_DARK);
        // Cancelling only closes the dialog, because no cancel handling is attached, so the upload
        // keeps running.
        owner.progressDialog.setCancelable(true);
        owner.progressDialog.setTitle(owner.context.getResources().getString(R.string.STR_Toast_SavingData));
        owner.progressDialog.setMessage(owner.context.getResources().getString(R.string.STR_Toast_PleaseWait));
        owner.progressDialog.show();
    }
}
