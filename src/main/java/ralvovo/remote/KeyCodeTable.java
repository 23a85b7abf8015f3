/*
 * Holds a static list of code and name pairs and looks them up in both directions. populate fills
 * the list on its first call, and later calls keep it as it is. Several names share one code, such
 * as 33 for POWER, POWER ON and POWER OFF. For that reason nameForCode takes an index to choose
 * among them, while codeForName returns the code of the first exact name match.
 */
package ralvovo.remote;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyCodeTable {
  
  /**
   * Null until populate runs, so populate must be called before either lookup.
   */
  private static ArrayList entries = null;
  
  /**
   * The name match is exact and case-sensitive. An unknown name gives 0, which no entry uses as a
   * code.
   */
  public static Integer codeForName(String keyName) {
    Integer result = 0;
    if (entries.size() > 0) {
      Iterator iterator = null;
      iterator = entries.iterator();
      do {
        if (iterator.hasNext() == false)
          break;
        KeyEntry entry = (KeyEntry)iterator.next();
        if (!keyName.equals(entry.name))
          continue;
        result = entry.code;
        break;
      } while (true);
    }
    return result;
  }
  
  /**
   * Counts matches from 0 in list order and stops at the index-th one. No match gives null, and an
   * index past the last match returns the last one. Example: code 33 with index 1 gives POWER ON,
   * and with index 5 gives POWER OFF.
   */
  public static String nameForCode(int code, int index) {
    String result = null;
    int k = 0;
    Iterator iterator = null;
    if (entries.size() > 0) {
      iterator = entries.iterator();
      do {
        if (iterator.hasNext() == false)
          break;
        KeyEntry entry = (KeyEntry)iterator.next();
        if (code != entry.code)
          continue;
        result = entry.name;
        if (k == index)
          break;
        k++;
      } while (true);
    }
    return result;
  }
  
  public static void populate() {
    // The null check keeps repeated calls from adding duplicate entries.
    if (entries == null) {
      entries = new ArrayList();
      entries.add(new KeyEntry(1, "1"));
      entries.add(new KeyEntry(2, "2"));
      entries.add(new KeyEntry(3, "3"));
      entries.add(new KeyEntry(4, "4"));
      entries.add(new KeyEntry(5, "5"));
      entries.add(new KeyEntry(6, "6"));
      entries.add(new KeyEntry(7, "7"));
      entries.add(new KeyEntry(8, "8"));
      entries.add(new KeyEntry(9, "9"));
      entries.add(new KeyEntry(10, "0"));
      entries.add(new KeyEntry(11, "CHANNEL UP"));
      entries.add(new KeyEntry(12, "CHANNEL DOWN"));
      entries.add(new KeyEntry(13, "VOLUME UP"));
      entries.add(new KeyEntry(14, "VOLUME DOWN"));
      entries.add(new KeyEntry(15, "MUTE"));
      entries.add(new KeyEntry(16, "REPEAT"));
      entries.add(new KeyEntry(17, "MENU"));
      // A second name for code 17. codeForName("MENU TOP") gives 17, while nameForCode(17, 0)
      // gives MENU.
      entries.add(new KeyEntry(17, "MENU TOP"));
      entries.add(new KeyEntry(18, "INPUT"));
      entries.add(new KeyEntry(19, "RETURN"));
      entries.add(new KeyEntry(20, "EXIT"));
      entries.add(new KeyEntry(21, "UP"));
      entries.add(new KeyEntry(22, "LEFT"));
      entries.add(new KeyEntry(23, "RIGHT"));
      entries.add(new KeyEntry(24, "DOWN"));
      entries.add(new KeyEntry(26, "REV"));
      entries.add(new KeyEntry(27, "PLAY"));
      entries.add(new KeyEntry(28, "FWD"));
      entries.add(new KeyEntry(29, "PREV"));
      entries.add(new KeyEntry(30, "STOP"));
      entries.add(new KeyEntry(31, "NEXT"));
      entries.add(new KeyEntry(32, "CURSOR ENTER"));
      entries.add(new KeyEntry(32, "ENTER"));
      entries.add(new KeyEntry(33, "POWER"));
      entries.add(new KeyEntry(33, "POWER ON"));
      entries.add(new KeyEntry(33, "POWER OFF"));
      entries.add(new KeyEntry(34, "BACK"));
      entries.add(new KeyEntry(35, "PAUSE"));
      entries.add(new KeyEntry(36, "RECORD"));
      entries.add(new KeyEntry(37, "RED"));
      entries.add(new KeyEntry(38, "GREEN"));
      entries.add(new KeyEntry(39, "YELLOW"));
      entries.add(new KeyEntry(40, "BLUE"));
      entries.add(new KeyEntry(42, "LAST CHANNEL"));
      entries.add(new KeyEntry(60, "DASH"));
      entries.add(new KeyEntry(200, "SWING"));
      
      entries.add(new KeyEntry(203, "MODE COOL"));
      entries.add(new KeyEntry(205, "FAN SPD LOW"));
      entries.add(new KeyEntry(208, "TEMP UP"));
      entries.add(new KeyEntry(209, "TEMP DOWN"));
      
      entries.add(new KeyEntry(9001, "KEYSTONE"));
      entries.add(new KeyEntry(9002, "BLANK"));
      entries.add(new KeyEntry(9004, "ZOOM IN"));
      entries.add(new KeyEntry(9005, "ZOOM OUT"));
    }
  }
  
}
