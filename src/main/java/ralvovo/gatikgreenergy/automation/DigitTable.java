package ralvovo.gatikgreenergy.automation;

/**
 * The icons of the panel keys: the character '0' + i in a room's key string stands for the device
 * drawn with iconIds[i]. Screens find their key by looking up their own icon here. Issue 7 knows
 * only the curtain's place (5); the screens of the other icons fill in theirs.
 */
class DigitTable {
	static final int[] iconIds = { 0, 0, 0, 0, 0, R.drawable.curtain_off };
}
