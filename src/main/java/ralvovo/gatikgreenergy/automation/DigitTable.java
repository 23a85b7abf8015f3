package ralvovo.gatikgreenergy.automation;

/**
 * Icons by the digit a room's key string holds for each panel key: '0' plus the index.
 */
class DigitTable {
	static final int[] offBackgrounds = {
			R.drawable.tab_bulb,
			R.drawable.fan_off,
			R.drawable.dimmer_off,
			R.drawable.moodlight_off,
			R.drawable.curtain_off
	};
}
