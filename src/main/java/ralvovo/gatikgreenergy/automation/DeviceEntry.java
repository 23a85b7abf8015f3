package ralvovo.gatikgreenergy.automation;

/**
 * One device offered in ConfigRoom's device spinner: the label shown and its 16-character id.
 */
class DeviceEntry {
	String label;
	String deviceId;
}
