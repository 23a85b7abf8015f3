package ralvovo.gatikgreenergy.automation;

/**
 * The device-icon table of a panel's keys. A key's icon is stored as one digit character ('0' plus
 * the index), so index i gives the key its label, its on and off backgrounds.
 */
public class DigitTable {

	public static final String[] iconLabels = { "Light", "Fan", "Socket", "TV", "AC", "Geyser",
			"Lamp", "Curtain", "Dimmer", "Mood Light", "Bell", "Pump" };

	public static final int[] onBackgrounds = { R.drawable.key_light_on, R.drawable.key_fan_on,
			R.drawable.key_socket_on, R.drawable.key_tv_on, R.drawable.key_ac_on,
			R.drawable.key_geyser_on, R.drawable.key_lamp_on, R.drawable.curtain_on,
			R.drawable.dimmer_on, R.drawable.moodlight_on, R.drawable.key_bell_on,
			R.drawable.key_pump_on };

	public static final int[] offBackgrounds = { R.drawable.key_light_off, R.drawable.key_fan_off,
			R.drawable.key_socket_off, R.drawable.key_tv_off, R.drawable.key_ac_off,
			R.drawable.key_geyser_off, R.drawable.key_lamp_off, R.drawable.curtain_off,
			R.drawable.dimmer_off, R.drawable.moodlight_off, R.drawable.key_bell_off,
			R.drawable.key_pump_off };

	/** The icon of each digit as the device screens look it up: the off background. */
	public static final int[] iconIds = offBackgrounds;
}
