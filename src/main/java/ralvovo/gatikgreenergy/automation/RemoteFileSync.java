/*
 * Coordinates saving and loading a backup file over FTP, to the local server (index 0) or a remote
 * one (any other index). save and load each choose the connection details, prepare the file, reset
 * transferStatus to 0, and start an UploadTask or DownloadTask. Those tasks read and write this
 * object's package fields: host, user, the password parts, folder, fileName, slot, progressDialog
 * and transferStatus. A second call made before a task finishes therefore overwrites values that
 * the running task still reads.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class RemoteFileSync {
    Context context;
    BackupFiles backupFiles;
    /**
     * A completion count set to 0 before each transfer and raised by TransferListener; both tasks
     * treat exactly 1 as success.
     */
    int transferStatus;
    String folder;
    String fileName;
    int slot;
    String host;
    String user;
    String passwordPrefix;
    String passwordSuffix;
    ProgressDialog progressDialog;
    /**
     * Set only by updateStorageState; load needs both flags true before it touches the Automate
     * folder.
     */
    private boolean storageReadable;
    private boolean storageWritable;
    private UploadTask saveTask;
    private DownloadTask loadTask;
    /**
     * Encoded first part of the local-server password, turned into text by PacketCodec.xorChars in
     * save and load.
     */
    private final char[] localPrefixData = { };
	// Suffix containing local FTP login password.
	private final char[] localSuffixData = { };
	// Host address for remote FTP server.
	private final char[] remoteHostData = { };
	// Username for remote FTP server login.
	private final char[] remoteUserData = { };
	// Prefix containing remote FTP server login password.
	private final char[] remotePrefixData = { };
	// Suffix containing remote FTP server login password.
	private final char[] remoteSuffixData = { };

    /**
     * Both storage flags stay false until updateStorageState runs.
     */
    RemoteFileSync(Context context) {
        storageReadable = false;
        storageWritable = false;
        this.context = context;
        backupFiles = new BackupFiles(context);
    }

    /**
     * Maps the external-storage state to the two flags: mounted gives read and write, read-only
     * mounted gives read only, and any other state gives neither.
     */
    void updateStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            storageWritable = true;
            storageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            storageWritable = false;
            storageReadable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know
            // is we can neither read nor write
            storageWritable = false;
            storageReadable = false;
        }
    }

    public void showToast(int stringId){
        Toast.makeText(context.getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the credentials and asks BackupFiles to write the slot into the named file. The upload
     * starts only if that write succeeds; a failed write shows the save-failed toast and no task
     * runs.
     */
    public void save(String folder, String fileName, int serverIndex, int slot){
        this.folder = folder;
        this.fileName = fileName;

        // set host, user, passwordprefix, passwordsuffix properly
        if (serverIndex == 0){
            this.user = "";
            this.host = Constants.backupHost;
            this.passwordPrefix = new String(PacketCodec.xorChars(localPrefixData, 14));
            this.passwordSuffix = new String(PacketCodec.xorChars(localSuffixData, 15));
        }
        else {
            this.host = new String(PacketCodec.xorChars(remoteHostData, 10));
            this.user = new String(PacketCodec.xorChars(remoteUserData, 14));
            this.passwordPrefix = new String(PacketCodec.xorChars(remotePrefixData, 15));
            this.passwordSuffix = new String(PacketCodec.xorChars(remoteSuffixData, 18));
        }

        if (backupFiles.writeFile(folder, fileName, slot)) {
            this.transferStatus = 0;

            // ready to save
            saveTask = new UploadTask(this);
            saveTask.execute(new String[]{folder + fileName});
        }
        else {
            showToast(R.string.STR_Toast_Savefailed);
        }
    }

    /**
     * Sets the credentials and checks storage, then makes sure the Automate folder and the target
     * file exist before downloading. If storage is not both readable and writable, it shows the
     * access-denied toast and does not download.
     */
    public void load(String folder, String fileName, int serverIndex, int slot){
        // set host, user, passwordprefix, passwordsuffix properly
        if (serverIndex == 0){
            this.user = "";
            this.host = Constants.backupHost;
            this.passwordPrefix = new String(PacketCodec.xorChars(localPrefixData, 14));
            this.passwordSuffix = new String(PacketCodec.xorChars(localSuffixData, 15));
        }
        else {
            this.host = new String(PacketCodec.xorChars(remoteHostData, 10));
            this.user = new String(PacketCodec.xorChars(remoteUserData, 14));
            this.passwordPrefix = new String(PacketCodec.xorChars(remotePrefixData, 15));
            this.passwordSuffix = new String(PacketCodec.xorChars(remoteSuffixData, 18));
        }

        // The task is built before the storage check, so it is simply discarded when access is
        // denied.
        loadTask = new DownloadTask(this);
        updateStorageState();

        // create folders and file
        if (this.storageReadable && this.storageWritable) {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/Automate");
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, fileName);

            try {
                // createNewFile leaves an existing file untouched and returns false; an
                // IOException is only logged, and the download still starts.
                file.createNewFile();
            }
            catch(IOException e){
                e.printStackTrace();
            }

            // load data
            this.transferStatus = 0;
            // These are stored here because DownloadTask's finishLoad reads them to parse the
            // downloaded file into the slot.
            this.folder = folder;
            this.fileName = fileName;
            this.slot = slot;

            loadTask.execute(new String[]{folder + fileName});
        }
        else {
            showToast(R.string.STR_Toast_AccessDenied);
        }
    }
}
