/*
 * Replacement (no registry serves it) of ftp4j's FTPClient, with the methods the app calls; it hands the
 * work on to commons-net's FTPClient. setType takes TYPE_TEXTUAL for text, else binary.
 * Each refusal of the server is thrown as an IOException.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

public class FTPClient
{
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
	/**
	 * Transfers start as binary here, whereas ftp4j starts in TYPE_AUTO and picks text or binary
	 * by the file's extension.
	 */
	private int type = FTP.BINARY_FILE_TYPE;

	public void connect(String host, int port) throws IOException
	{
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			String reply = client.getReplyString();
			client.disconnect();
			throw new IOException("connect: " + reply);
		}
		client.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException
	{
		if (!client.login(user, password))
			throw new IOException("login: " + client.getReplyString());
	}

	public void setType(int transferType)
	{
		// Any value but TYPE_TEXTUAL gives binary here, where ftp4j throws
		// IllegalArgumentException for an unknown type.
		type = transferType == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE;
	}

	public void changeDirectory(String directory) throws IOException
	{
		if (!client.changeWorkingDirectory(directory))
			throw new IOException("change directory: " + client.getReplyString());
	}

	public void download(String remoteName, File localFile, FTPDataTransferListener listener) throws IOException
	{
		try (OutputStream out = new FileOutputStream(localFile)) {
			transfer(listener, false, remoteName, out, null);
		}
	}

	public void upload(File localFile, FTPDataTransferListener listener) throws IOException
	{
		try (InputStream in = new FileInputStream(localFile)) {
			transfer(listener, true, localFile.getName(), null, in);
		}
	}

	public void disconnect(boolean sendQuitCommand) throws IOException
	{
		try {
			if (sendQuitCommand && client.isConnected()) client.logout();
		}
		finally {
			client.disconnect();
		}
	}

	private void transfer(final FTPDataTransferListener listener, boolean upload, String remoteName, OutputStream out, InputStream in) throws IOException
	{
		client.setFileType(type);
		client.setCopyStreamListener(listener == null ? null : new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long total, int bytes, long size) { listener.transferred(bytes); }
		});
		if (listener != null) listener.started();
		boolean done;
		try {
			done = upload ? client.storeFile(remoteName, in) : client.retrieveFile(remoteName, out);
		}
		catch (IOException e) {
			if (listener != null) listener.failed();
			throw e;
		}
		// This stub never calls listener.aborted(), which ftp4j calls when a transfer is aborted.
		if (!done) {
			if (listener != null) listener.failed();
			throw new IOException((upload ? "upload: " : "download: ") + client.getReplyString());
		}
		if (listener != null) listener.completed();
	}
}
