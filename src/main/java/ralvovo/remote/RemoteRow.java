/*
 * Holds one RemotesDetails row, filled by RemoteDao.getRemotesByRoom.
 */
package ralvovo.remote;

public class RemoteRow {
  
  public String brandName;
  
  public int categoryId;
  
  public int id;
  
  public String mid;
  
  public String roomName;

}
