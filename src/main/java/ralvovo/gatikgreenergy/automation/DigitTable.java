package ralvovo.gatikgreenergy.automation;

/**
 * The icons of the panel keys: the character '0' + i in a room's key string stands for the device
 * drawn with iconIds[i], labelled iconLabels[i] and shown with onBackgrounds[i] or
 * offBackgrounds[i]. Screens find their key by looking up their own icon here; the gate's is '9'.
 */
class DigitTable {

	static final String[] iconLabels = { "Light", "Fan", "Socket", "TV", "AC", "Curtain",
			"Geyser", "Lamp", "Dimmer", "Gate", "Bell", "Pump", "Mood Light" };

	static final int[] onBackgrounds = { R.drawable.key_light_on, R.drawable.key_fan_on,
			R.drawable.key_socket_on, R.drawable.key_tv_on, R.drawable.key_ac_on,
			R.drawable.curtain_on, R.drawable.key_geyser_on, R.drawable.key_lamp_on,
			R.drawable.dimmer_on, R.drawable.gate_opened, R.drawable.key_bell_on,
			R.drawable.key_pump_on, R.drawable.moodlight_on };

	static final int[] offBackgrounds = { R.drawable.key_light_off, R.drawable.key_fan_off,
			R.drawable.key_socket_off, R.drawable.key_tv_off, R.drawable.key_ac_off,
			R.drawable.curtain_off, R.drawable.key_geyser_off, R.drawable.key_lamp_off,
			R.drawable.dimmer_off, R.drawable.gate_closed, R.drawable.key_bell_off,
			R.drawable.key_pump_off, R.drawable.moodlight_off };

	/** The icon of each digit as the device screens look it up: its off background. */
	static final int[] iconIds = offBackgrounds;
}
