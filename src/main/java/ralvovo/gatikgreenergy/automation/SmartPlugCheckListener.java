/*
 * Only when the box is being checked does it open the device id dialog for smart plug
 * configuration, passing the box and 9, and vibrate; unchecking does nothing here.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

class SmartPlugCheckListener implements View.OnClickListener
{
  final ConfigRoom_Activity configRoom;

  SmartPlugCheckListener(ConfigRoom_Activity configRoomActivity) { configRoom = configRoomActivity;}

  @Override
  public void onClick(View view) {

    if (((CheckBox)view).isChecked()) {
      configRoom.showDeviceIdDialog(R.string.STR_Text_SmartPlugConfig, (CheckBox)view, 9);
      configRoom.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
  }
}
