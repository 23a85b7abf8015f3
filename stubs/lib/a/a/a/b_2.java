/*
 * Replacement (no registry serves the original) of the FTP client library's client, under the names the
 * app calls; it hands the work on to commons-net's FTPClient. a(host, port) connects, a(user, password)
 * logs in, a(type) sets the transfer type (1 text, else binary), a(dir) changes directory,
 * a(name, file, listener) downloads, a(file, listener) uploads, a(sendQuit) disconnects.
 * Each refusal of the server is thrown as an IOException.
 */
package a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

public class b_2
{
	private final FTPClient client = new FTPClient();
	private int type = FTP.BINARY_FILE_TYPE;

	public void a(String host, int port) throws IOException
	{
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			String reply = client.getReplyString();
			client.disconnect();
			throw new IOException("connect: " + reply);
		}
		client.enterLocalPassiveMode();
	}

	public void a(String user, String password) throws IOException
	{
		if (!client.login(user, password))
			throw new IOException("login: " + client.getReplyString());
	}

	public void a(int transferType)
	{
		type = transferType == 1 ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE;
	}

	public void a(String directory) throws IOException
	{
		if (!client.changeWorkingDirectory(directory))
			throw new IOException("change directory: " + client.getReplyString());
	}

	public void a(String remoteName, File localFile, k listener) throws IOException
	{
		try (OutputStream out = new FileOutputStream(localFile)) {
			transfer(listener, false, remoteName, out, null);
		}
	}

	public void a(File localFile, k listener) throws IOException
	{
		try (InputStream in = new FileInputStream(localFile)) {
			transfer(listener, true, localFile.getName(), null, in);
		}
	}

	public void a(boolean sendQuit) throws IOException
	{
		try {
			if (sendQuit && client.isConnected()) client.logout();
		}
		finally {
			client.disconnect();
		}
	}

	private void transfer(final k listener, boolean upload, String remoteName, OutputStream out, InputStream in) throws IOException
	{
		client.setFileType(type);
		client.setCopyStreamListener(listener == null ? null : new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long total, int bytes, long size) { listener.a(bytes); }
		});
		if (listener != null) listener.a();
		boolean done;
		try {
			done = upload ? client.storeFile(remoteName, in) : client.retrieveFile(remoteName, out);
		}
		catch (IOException e) {
			if (listener != null) listener.d();
			throw e;
		}
		if (!done) {
			if (listener != null) listener.d();
			throw new IOException((upload ? "upload: " : "download: ") + client.getReplyString());
		}
		if (listener != null) listener.b();
	}
}
