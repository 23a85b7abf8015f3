package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The copy between the app's database file and its transfer file Automate/<folder><name> on external
 * storage; slot 1 keeps the transfer file enciphered (FileCipher), slot 0 a plain copy.
 */
public class BackupFiles {
	final Context context;
	final FileCipher cipher = new FileCipher();
	String lastFile;

	BackupFiles(Context context) {
		this.context = context;
	}

	File transferFile(String folder, String name) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Automate");
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, folder + name);
	}

	// database -> transfer file
	boolean writeFile(String folder, String name, int slot) {
		File database = context.getDatabasePath(name);
		if (!database.exists())
			return false;
		File file = transferFile(folder, name);
		cipher.encryptFile(Constants.BACKUP_KEY, database, file, slot);
		return file.length() > 0;
	}

	// transfer file -> database
	boolean readFile(String folder, String name, int slot) {
		File file = transferFile(folder, name);
		if (file.length() == 0)
			return false;
		File database = context.getDatabasePath(name);
		cipher.decryptFile(Constants.BACKUP_KEY, file, database, slot);
		return database.length() > 0;
	}

	void rememberFile(String path) {
		lastFile = path;
	}
}
