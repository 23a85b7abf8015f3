/*
 * Stand-in for the backup (FTP) server on 127.0.0.1: MockFtpServer's FakeFtpServer with an in-memory
 * file system holding the app's backup folder /home/pi/AppDatabase, and one account given to it. The
 * app's local account has a blank name (its name is a hidden string), so the USER command here takes a
 * missing name as the blank one. Files the app stores are kept and served back as they were sent.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.UserCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FtpServerStub extends FakeFtpServer
{
  public static final String FOLDER = "/home/pi/AppDatabase";

  public FtpServerStub(String user, String password, int port)
  {
    setServerControlPort(port);
    serverSocketFactory = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
    UnixFakeFileSystem files = new UnixFakeFileSystem();
    files.add(new DirectoryEntry(FOLDER));
    setFileSystem(files);
    UserAccount account = new UserAccount(user, password, "/");
    account.setPasswordRequiredForLogin(password.length() > 0);
    addUserAccount(account);
    setCommandHandler(CommandNames.USER, new UserCommandHandler() {
      @Override
      protected void handle(Command command, Session session)
      {
        String name = command.getParameter(0);
        super.handle(new Command(command.getName(), new String[] { name == null ? "" : name }), session);
      }
    });
  }

  /** the bytes of a stored file, or null when there is none */
  public byte[] file(String path) throws IOException
  {
    if (!getFileSystem().isFile(path)) return null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = ((FileEntry) getFileSystem().getEntry(path)).createInputStream()) { in.transferTo(out); }
    return out.toByteArray();
  }
}
