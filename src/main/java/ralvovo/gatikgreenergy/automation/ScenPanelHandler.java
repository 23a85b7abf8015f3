/*
 * Handles scenario panel messages and drops any whose arg1 is zero or less: what 1 carries a
 * char[] frame, which goes to a ScenMessageRunnable on the UI thread, and what 2 carries a status
 * word.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class ScenPanelHandler extends Handler
{
  final ScenPanel_Activity scenPanel;

  ScenPanelHandler(ScenPanel_Activity scenPanelActivity) { scenPanel = scenPanelActivity;}

  @Override
  public void handleMessage(Message msg)
  {
    if (msg.arg1 <= 0) return;
  
    char[] message;
    switch (msg.what)
    {
    case 1:
      message = (char[])msg.obj;
      scenPanel.runOnUiThread(new ScenMessageRunnable(this, msg.arg1, message));
      break;
    case 2:
      message = (char[])msg.obj;
      String word = new String(message);
  
      if (word.equals("PSTS")) {
        CommandSender.sendUnicast(scenPanel.activity, scenPanel.scenPanelId, "CMD:PSTS");
      }
      else if (!word.equals("NONE")) {
        if (word.equals("NoZD")) {
          CommandSender.showToast(scenPanel.activity, R.string.STR_Toast_No_Response);
        }
      }
  
      // Reached for every what-2 word, NONE and unknown words included, after any unicast or
      // toast.
      scenPanel.updateNetworkIcon();
    }
  }
}
