/*
 * Replacement (no registry serves it) of ftp4j's FTPDataTransferListener, told of a transfer's progress
 * by the FTPClient stand-in beside it.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener
{
	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
