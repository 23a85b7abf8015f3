/*
 * Holds a remote's IR codes, loaded from a database cursor or a delimited string, and picks the
 * bytes to send for a button. Plain remotes match a key name directly. Entries that also carry
 * power, mode, temperature, fan and swing values make the profile extended: the index fields then
 * hold the current air-conditioner state, resolveKey moves that state for each button, and
 * findCode looks up the entry matching the whole state. getCode drives both paths. When the same
 * key is sent again in a row, the code steps through up to three alternate codes, tracked by
 * lastKey and holdCount.
 */
package ralvovo.remote;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class RemoteProfile {
	/**
	 * Index into powerNames: 0 for OFF, 1 for ON. modeIndex, fanIndex and swingIndex index the
	 * fixed name arrays below; tempIndex indexes the sorted temps list.
	 */
	private short power;
	private short modeIndex;
	private short tempIndex;
	private short fanIndex;
	private short swingIndex;
	/**
	 * Every constructor fills this list in source order, and every lookup scans it front to back.
	 */
	private ArrayList entries = new ArrayList();
	private ArrayList modes, temps, fans, swings;
	private int repeat = 1;
	private String lastKey;
	private int holdCount;
	private String raw;
	private boolean extended;
	private boolean powerOn;
	private ArrayList parts;
	private boolean playing;
	final String[] powerNames = {"OFF", "ON"};
	final String[] modeNames = {"COOL", "DRY", "FAN", "HEAT", "AUTO"};
	final String[] fanNames = {"FAN_LOW", "FAN_MID", "FAN_HI", "FAN_AUTO"};
	final String[] swingNames = {"L1", "L2", "L3", "L4", "L5", "ON", "OFF"};

	public RemoteProfile(Cursor c) {
		parts = new ArrayList();
		
		entries.clear();
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				IrCode e = new IrCode();
				// Reset for each row, so only the last row decides whether the whole profile is
				// treated as extended.
				extended = false;
				e.keyId = c.getInt(1);
				e.name = c.getString(2);
				e.data = c.getBlob(3);
				e.altData1 = c.getBlob(4);
				e.altData2 = c.getBlob(5);
				e.altData3 = c.getBlob(6);
				e.repeatCount = c.getInt(7);
				// A column 8 value longer than one character marks the row as carrying full state;
				// columns 9 to 12 are only read then.
				if(c.getString(8) != null && c.getString(8).length() > 1) {
					extended = true;
					e.power = c.getString(8);
					e.mode = c.getString(9);
					e.temp = c.getString(10);
					e.fan = c.getString(11);
					e.swing = c.getString(12);
				}
				entries.add(e);
			} while (c.moveToNext());
		}
		c.close();
		if(extended)
			buildIndexes();
	}
	
	public RemoteProfile(String s) {
		raw = s;
		entries.clear();
		lastKey = null;
		holdCount = 0;
		// Each comma-separated part has the form code%label, optionally followed by
		// %keyId%keyGroup.
		parts = new ArrayList(Arrays.asList(raw.split(",")));
		
		for (int i = 0; i < parts.size(); i++) {
			try {
				IrCode entry = new IrCode();
				ArrayList fields = new ArrayList(Arrays.asList(parts.get(i).toString().split("%")));
				entry.code = Integer.parseInt(fields.get(0).toString());
				entry.label = fields.get(1).toString();
				if(fields.size() > 2) {
					entry.keyId = Integer.parseInt(fields.get(2).toString());
					entry.keyGroup = Integer.parseInt(fields.get(3).toString());
				}
				entries.add(entry);
			} catch(Exception e) {
				// A part that fails to parse is only logged and left out of entries; the other
				// parts still load.
				e.printStackTrace();
			}
		}
	}
	
	public RemoteProfile(String s, int fileVersion) {
		raw = s;
		lastKey = null;
		holdCount = 0;
		entries.clear();
		// Each part holds name, four hex byte strings and a repeat count. Version 2 appends power,
		// mode, temp, fan and swing.
		parts = new ArrayList(Arrays.asList(raw.split(",")));
		for (int i = 0; i < parts.size(); i++) {
			IrCode e = new IrCode();
			ArrayList fields = new ArrayList(Arrays.asList(parts.get(i).toString().split("%")));
			if(fields.size() > 0) {
				extended = false;
				e.name = fields.get(0).toString();
				e.data = hexToBytes(fields.get(1).toString());
				e.altData1 = hexToBytes(fields.get(2).toString());
				e.altData2 = hexToBytes(fields.get(3).toString());
				e.altData3 = hexToBytes(fields.get(4).toString());
				e.repeatCount = Integer.parseInt(fields.get(5).toString());
				if(fileVersion == 2) {
					extended = true;
					e.power = fields.get(6).toString();
					e.mode = fields.get(7).toString();
					e.temp = fields.get(8).toString();
					e.fan = fields.get(9).toString();
					e.swing = fields.get(10).toString();
				}
				entries.add(e);
			}
		}
		if(extended)
			buildIndexes();
	}
	/**
	 * Collects the distinct mode, temp, fan and swing values and sorts them as text. Temps
	 * therefore order like "16", "18", "30", and tempIndex refers to this order. Must run before
	 * any state lookup uses temps.
	 */
	private void buildIndexes() {
		Iterator i = entries.iterator();
		temps = new ArrayList();
		modes = new ArrayList();
		fans = new ArrayList();
		swings = new ArrayList();
		if (entries.size() > 0) {
			while (i.hasNext()) {
				IrCode e = (IrCode) i.next();
				if(!modes.contains(e.mode))
					modes.add(e.mode);
				if(!temps.contains(e.temp))
					temps.add(e.temp);
				if(!fans.contains(e.fan))
					fans.add(e.fan);
				if(!swings.contains(e.swing))
					swings.add(e.swing);
			}
			Collections.sort(modes);
			Collections.sort(temps);
			Collections.sort(fans);
			Collections.sort(swings);
		}
	}
	
	//figures out advanced status of ac remotes and returns new key to send based on existing state
	public String resolveKey(String key) {
		Iterator i = entries.iterator();
		if (entries.size() > 0) {
			while (i.hasNext()) {
				IrCode e = (IrCode) i.next();
				if(e.name.equals(key)) {
					if(key.equals("POWER ON") || key.equals("POWER OFF")) {
						// Power keys only reset state when the matched entry is in COOL. Fan and
						// swing then go to the highest-numbered name present, and temp goes to the
						// matched entry's temp.
						if(e.mode.equals("COOL")) {
							modeIndex = 0;
							if(key.equals("POWER ON"))
								power = 1;
							else
								power = 0;
							
							for(int m=fanNames.length;m>0;m--) {
								if(fans.contains(fanNames[m-1])) {
									fanIndex = (short) (m - 1);
									break;
								}
							}
							for(int z=temps.size();z>0;z--) {
								if(temps.get(z-1).equals(e.temp)) {
									tempIndex = (short) (z - 1);
									break;
								}
							}
							for(int g=swingNames.length;g>0;g--) {
								if(swings.contains(swingNames[g-1])) {
									swingIndex = (short)(g - 1);
									break;
								}
							}
							break;
						}
						
					}
					if(key.equals("TEMP UP")) {
						power = 1;
						if(tempIndex < temps.size() - 1) {
							tempIndex++;
							//get new key based on new temp
							if(fans.contains(fanNames[fanIndex])) {
								if (fanIndex == 0)
									key = "FAN SPD LOW";
								else if (fanIndex == 1)
									key = "FAN SPD MID";
								else if (fanIndex == 2)
									key = "FAN SPD HIGH";
								else if (fanIndex == 3)
									key = "FAN SPD AUTO";
							}
						}
						break;
					}
					if(key.equals("TEMP DOWN")) {
						power = 1;
						if(tempIndex > 0) {
							tempIndex--;
							if(fans.contains(fanNames[fanIndex])) {
								if (fanIndex == 0)
									key = "FAN SPD LOW";
								else if (fanIndex == 1)
									key = "FAN SPD MID";
								else if (fanIndex == 2)
									key = "FAN SPD HIGH";
								else if (fanIndex == 3)
									key = "FAN SPD AUTO";
							}
						}
						break;
					}
					if(key.contains("FAN SPD")) {
						power = 1;
						// Advances cyclically to the next fan present, trying at most four steps.
						// Example: fans {FAN_LOW, FAN_AUTO} with fanIndex 0 steps 1, 2, 3 and
						// stops at FAN_AUTO. The next press wraps to 0, giving "FAN SPD LOW".
						for(int m=fanNames.length;m>0;m--) {
							fanIndex++;
							if(fanIndex >= fanNames.length) {
								fanIndex = 0;
							}
							if(fans.contains(fanNames[fanIndex])) {
								if (fanIndex == 0)
									key = "FAN SPD LOW";
								else if (fanIndex == 1)
									key = "FAN SPD MID";
								else if (fanIndex == 2)
									key = "FAN SPD HIGH";
								else if (fanIndex == 3)
									key = "FAN SPD AUTO";
								break;
							}
						}
						break;
					}
					if(key.contains("MODE COOL")) {
						power = 1;
						//find the next mode available
						for(int m=modeNames.length;m>0;m--) {
							modeIndex++;
							if(modeIndex >= modeNames.length) {
								modeIndex = 0;
							}
							if(modes.contains(modeNames[modeIndex])) {
								if (modeIndex == 0)
									key = "MODE COOL";
								else if (modeIndex == 1)
									key = "MODE DRY";
								else if (modeIndex == 2)
									key = "MODE FAN";
								else if (modeIndex == 3)
									key = "MODE HEAT";
								else if (modeIndex == 4)
									key = "MODE AUTO";
								break;
							}
						}
						for(int m=fanNames.length;m>0;m--) {
							if(fans.contains(fanNames[m-1])) {
								fanIndex = (short)(m - 1);
								break;
							}
						}
						for(int z=temps.size();z>0;z--) {
							if(temps.get(z-1).equals(e.temp)) {
								tempIndex = (short) (z - 1);
								break;
							}
						}
						break;
					}
					if(key.equals("SWING")) {
						for(int m=swingNames.length;m>0;m--) {
							swingIndex++;
							if(swingIndex >= swingNames.length) {
								swingIndex = 0;
							}
							if(swings.contains(swingNames[swingIndex]))
								break;
						}
						break;
					}
				}
			}
		}
		return key;
	}

	public ArrayList getKeyNames() {
		Iterator i = entries.iterator();
		ArrayList labels = new ArrayList();
		labels.clear();
		if (entries.size() > 0) {
			while (i.hasNext()) {
				IrCode e = (IrCode) i.next();
				labels.add(e.label);
			}
		}
		return labels;
	}
	
	/**
	 * Returns the entry at position index; keyGroup is not used. An index past the end returns the
	 * last entry, and an empty list returns null.
	 */
	public IrCode getEntry(int index, int keyGroup) {
		Iterator i = entries.iterator();
		IrCode e = null;
		if (entries.size() > 0) {
			int count = 0;
			while (i.hasNext()) {
				e = (IrCode) i.next();
				if(count == index)
					return e;
				count++;
			}
		}
		return e;
	}

	/**
	 * Tries up to six candidate names from KeyCodeTable for this key code and stops at the first
	 * that yields bytes.
	 */
	public byte[] getCode(int keyCode) {
		byte[] code = null;
		short savedModeIndex = modeIndex;
		short savedTempIndex = tempIndex;
		short savedFanIndex = fanIndex;
		short savedSwingIndex = swingIndex;
		//try each key name that might be sent for this button until a code is found
		for(int orderSent=0; orderSent < 6; orderSent++) {
			String keyName = KeyCodeTable.nameForCode(keyCode,orderSent);
			// PLAY and POWER ON alternate with PAUSE and POWER OFF on every attempt that produces
			// them, so these flags change even if no code is found.
			if(keyName.equals("PLAY")) {
				if(playing) {
					keyName = "PAUSE";
					playing = false;
				}
				else
					playing = true;
			}
			if(keyName.equals("POWER ON")) {
				if(powerOn) {
					keyName = "POWER OFF";
					powerOn = false;
				}
				else
					powerOn = true;
			}
			if(extended) {
				keyName = resolveKey(keyName);
				if(keyName.equals("POWER")) //skip sending power key we'll do it on/off
					continue;
				//on last run for code, try cycling through swing if it's in there
				if(orderSent == 5) {
					for(int m=swingNames.length;m>0;m--) {
						swingIndex++;
						if(swingIndex >= swingNames.length) {
							swingIndex = 0;
						}
						if(swings.contains(swingNames[swingIndex]))
							break;
					}
				}
				code = findCode(keyName, modeNames[modeIndex], temps.get(tempIndex).toString(), fanNames[fanIndex], swingNames[swingIndex]);
			}
			else {
				code = getCodeFor(keyName);
			}
			if(code != null)
				break;
		}
		//if we got through and found nothing for advanced we need to reset so we don't send next key a different code next time
		if(extended && code==null) {
			modeIndex = savedModeIndex;
			tempIndex = savedTempIndex;
			fanIndex = savedFanIndex;
			swingIndex = savedSwingIndex;
		}
		return code;
	}
	
	/**
	 * Matches on state alone; key only drives repeat tracking. Example: with altData1 longer than
	 * 5 bytes and altData2 null, sending A three times gives data, then altData1, then data again,
	 * because holdCount 2 finds no usable altData2 and resets. No match returns null and leaves
	 * lastKey and repeat unchanged.
	 */
	public byte[] findCode(String key, String mode, String temp, String fan, String swing) {
		Iterator i = entries.iterator();
		IrCode e = null;
		byte[] code = null;
		if (entries.size() > 0) {
			while (i.hasNext()) {
				e = (IrCode) i.next();
				if (e.power.equals(powerNames[power]) && e.mode.equals(mode) && e.temp.equals(temp) && e.fan.equals(fan) && e.swing.equals(swing)) {
					//repeated sends of the same key step through the alternate codes
					int hold = 0;
					if(this.lastKey != null && key.equals(this.lastKey)) {
						holdCount++;
						hold = holdCount;
						if(hold == 1 && (e.altData1 != null && e.altData1.length > 5)) {
							code = e.altData1;
						}
						else if(hold == 2 && (e.altData2 != null && e.altData2.length > 5)) {
							code = e.altData2;
						}
						else if(hold == 3 && (e.altData3 != null && e.altData3.length > 5)) {
							code = e.altData3;
						}
						else {
							hold = 0;
							holdCount = 0;
						}
					}
					else {
						hold = 0;
						lastKey = key;
						holdCount = 0;
					}
					if(hold == 0) {
						code = e.data;
					}
					else if(hold == 1) {
						code = e.altData1;
					}
					else if(hold == 2) {
						code = e.altData2;
					}
					else if(hold == 3) {
						code = e.altData3;
					}
					// Saved for getRepeat, taken from the chosen entry.
					repeat = e.repeatCount;
					break;
				}
			}
		}
		return code;
	}

	public ArrayList getCodeIds() {
		// Must run before codeForName can map names to ids.
		KeyCodeTable.populate();
		
		Iterator i = entries.iterator();
		ArrayList codeIds = new ArrayList();
		codeIds.clear();
		if (entries.size() > 0) {
			while (i.hasNext()) {
				IrCode e = (IrCode) i.next();
				int codeId = KeyCodeTable.codeForName(e.name);
				if (codeId > 0) {
					// Duplicates are removed, and ids of zero or below are left out.
					if(!codeIds.contains(codeId))
						codeIds.add(codeId);
				}
			}
		}
		return codeIds;
	}
	
	public byte[] getCodeFor(String label) {
		Iterator i;
		i = entries.iterator();
		IrCode e = null;
		byte[] code = null;
		// An extended label is expected in the getDisplayNames form "power + mode + fan + temp +
		// swing". A name not found makes its index -1. The power piece is passed as the key for
		// repeat tracking.
		if(extended) {
			String[] keypieces = label.split("[+]");
			
			if(keypieces[0].trim().equals("OFF"))
				power = 0;
			else
				power = 1;
			
			// These writes replace the state that resolveKey keeps, so the next button starts from
			// the label's state.
			modeIndex = (short) Arrays.asList(modeNames).indexOf(keypieces[1].trim());
			fanIndex = (short) Arrays.asList(fanNames).indexOf(keypieces[2].trim());
			tempIndex = (short) temps.indexOf(keypieces[3].trim());
			swingIndex = (short) Arrays.asList(swingNames).indexOf(keypieces[4].trim());
			//key, mode, temp, fan, swing
			code = findCode(keypieces[0].trim(), keypieces[1].trim(), keypieces[3].trim(), keypieces[2].trim(), keypieces[4].trim());
		}
		else {
			if (entries.size() > 0) {
				while (i.hasNext()) {
					e = (IrCode) i.next();
					if (e.name.equals(label)) {
						int hold = 0;
						if(this.lastKey != null && label.equals(this.lastKey)) {
							holdCount++;
							hold = holdCount;
							if(hold == 1 && (e.altData1 != null && e.altData1.length > 5)) {
								code = e.altData1;
							}
							else if(hold == 2 && (e.altData2 != null && e.altData2.length > 5)) {
								code = e.altData2;
							}
							else if(hold == 3 && (e.altData3 != null && e.altData3.length > 5)) {
								code = e.altData3;
							}
							else {
								hold = 0;
								holdCount = 0;
							}
						}
						else {
							hold = 0;
							lastKey = label;
							holdCount = 0;
						}
						if(hold == 0) {
							code = e.data;
						}
						else if(hold == 1) {
							code = e.altData1;
						}
						else if(hold == 2) {
							code = e.altData2;
						}
						else if(hold == 3) {
							code = e.altData3;
						}
						repeat = e.repeatCount;
						break;
					}
				}
			}
		}
		return code;
	}
	
	/**
	 * Scans every entry, so the last entry with this label wins; returns -1 when none matches.
	 */
	public int getCodeId(String label) {
		Iterator i = entries.iterator();
		IrCode e = null;
		int code = -1;
		if (entries.size() > 0) {
			while (i.hasNext()) {
				e = (IrCode) i.next();
				if (label.equals(e.label)) {
					code = e.code;
				}
			}
		}
		return code;
	}
	
	public ArrayList getDisplayNames() {
		KeyCodeTable.populate();
		
		Iterator i = entries.iterator();
		ArrayList names = new ArrayList();
		names.clear();
		IrCode e = null;
		if (entries.size() > 0) {
			while (i.hasNext()) {
				e = (IrCode) i.next();
				// This field order is the one getCodeFor splits back apart with "+".
				if(extended)
					names.add(e.power + " + " + e.mode + " + " + e.fan + " + " + e.temp + " + " + e.swing);
				else
					names.add(e.name);
			}
		}
		return names;
	}
	
	public int getPower() {
		return power;
	}
	
	/**
	 * Never returns null: if nothing matches, a new empty IrCode is returned. The last matching
	 * entry wins.
	 */
	public IrCode findEntry(String label) {
		Iterator i = entries.iterator();
		IrCode found = new IrCode();
		if (entries.size() > 0) {
			while (i.hasNext()) {
				IrCode e = (IrCode) i.next();
				if(label.equals(e.label))
					found = e;
			}
		}
		return found;
	}
	
	public String getCurrentTemp() {
		return temps.get(tempIndex).toString();
	}
	
	/**
	 * Reads two hex digits per byte, so "0A1F" gives {0x0A, 0x1F}. An odd length makes charAt(i+1)
	 * throw on the final character.
	 */
	public byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
					.digit(hexString.charAt(i+1), 16));
		}
		return data;
	}

	/**
	 * Returns 1 to 4 for FAN_LOW through FAN_AUTO.
	 */
	public int getFanLevel() {
		return fanIndex + 1;
	}

	public int getModeIndex() {
		return modeIndex;
	}
	
	public int getSwingIndex() {
		return swingIndex;
	}

	public int getRepeat() {
		return repeat;
	}
    
}
