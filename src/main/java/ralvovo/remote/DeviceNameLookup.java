/*
 * Maps a category id to a display label. Ids 1 to 9 each have a fixed name, and any other value,
 * including 0 or a negative id, gives "No Device".
 */
package ralvovo.remote;

public class DeviceNameLookup
{

	public final static String getDeviceName(int catId)
	{
		String value;
		switch (catId)
		{
			case 1:
				value = "AV Receiver";
				break;
			case 2:
				value = "Air Con";
				break;
			case 3:
				value = "Disc Player";
				break;
			case 4:
				value = "Home Automation";
				break;
			case 5:
				value = "Media Stream";
				break;
			case 6:
				value = "Projector";
				break;
			case 7:
				value = "Set Top Box";
				break;
			case 8:
				value = "TV";
				break;
			case 9:
				value = "DSLR Camera";
				break;
				
			default:
				value = "No Device";
				break;
		}
		return value;
	}
}
