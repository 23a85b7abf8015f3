package ralvovo.remote;

/**
 * One key of a remote as RemoteProfile reads it: its name, the four signal blocks, the repeat
 * count and the air-con state it sets; or, from a key list, its code, label, id and group.
 */
public class IrCode {
  
  public int id;
  
  public int keyId;
  
  public String name;
  
  public byte[] data;
  
  public byte[] altData1;
  
  public byte[] altData2;
  
  public byte[] altData3;
  
  public int repeatCount;
  
  public String power;
  
  public String mode;
  
  public String temp;
  
  public String fan;
  
  public String swing;
  
  public int code;
  
  public String label;
  
  public int keyGroup;
  
  public int category;
  
  public int modelIndex;

}
