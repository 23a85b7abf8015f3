/*
 * Handles one message received for the scenario panel, given its raw chars and their length. A
 * message over 21 chars that starts with the panel's 16-char id is read as a status frame: id,
 * separator, two-digit payload length, separator, payload. When both separators are commas, the
 * payload's second char becomes toggleFlags and the panel entries and toggle states are refreshed.
 * Any other message is split on commas: "FVAdd,Success" sets the scheduler's pending state and
 * "INFO,<name>" stores the selected scenario. Any exception shows an unknown-error toast.
 */
package ralvovo.gatikgreenergy.automation;

class ScenMessageRunnable implements Runnable
{
  final ScenPanelHandler handler;
  private final int length;
  private final char[] data;

  ScenMessageRunnable(ScenPanelHandler panelHandler, int len, char[] _data)
  {
    handler = panelHandler;
    length = len;
    data = _data;
  }

  @Override
  public void run()
  {
    try
    {
      if (length > 21 && PacketCodec.decodeString(data, 0, 16).equals(handler.scenPanel.scenPanelId))
      {
        String responseId = PacketCodec.decodeString(data, 0, 16);
        byte c1 = PacketCodec.decodeByte((byte) data[16]);
        String lenString = PacketCodec.decodeString(data, 17, 2);
        byte c2 = PacketCodec.decodeByte((byte) data[19]);
        // For example, "05" at offsets 17 and 18 gives a 5-char payload starting at offset 20.
        int len = Integer.parseInt(lenString);
        char[] msgBuffer = PacketCodec.decodeChars(data,20, len,  0);

        if ((c1 == ',') && (c2 == ',') && (handler.scenPanel.scenPanelId.equals(responseId)))
        {
          handler.scenPanel.toggleFlags = msgBuffer[1];
          handler.scenPanel.clearScenPanelEntries();
          handler.scenPanel.refreshToggleStates();
        }
      }
      else
      {
        String msg = PacketCodec.decodeString(data,0, length);
        String[] msgArray = msg.split(",");

        if ((msgArray[0] != null) && (msgArray[0].length() > 0)) {
          if (msgArray[0].equals("FVAdd")) {
            if (msgArray[1].equals("Success")) {
              handler.scenPanel.scheduler.setPendingState();
            }
          }
          else if (msgArray[0].equals("INFO")) {
            try {
              handler.scenPanel.selectedScenario = msgArray[1];
            }
            catch (Exception ignored)
            {
            }
          }
        }
      }
    } catch (Exception e) {
		CommandSender.showToast(handler.scenPanel.activity, R.string.STR_Toast_UnknownError);
	}
  }
}
