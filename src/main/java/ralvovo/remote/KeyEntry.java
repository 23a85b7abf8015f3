/*
 * Pairs a numeric key code with its name for KeyCodeTable.
 */
package ralvovo.remote;

public class KeyEntry {
  
  public int code;
  
  public String name;
  
  KeyEntry(int code, String name) {
    this.code = code;
    this.name = name;
  }
}
