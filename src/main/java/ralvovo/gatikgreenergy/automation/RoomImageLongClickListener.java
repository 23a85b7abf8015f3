package ralvovo.gatikgreenergy.automation;

import android.content.Intent;
import android.provider.MediaStore.Images;
import android.view.View;

/**
 * A long press on the room image opens the gallery; Panel_Activity.onActivityResult stores the
 * picked image's path.
 */
class RoomImageLongClickListener implements View.OnLongClickListener
{
  final Panel_Activity panel;

  RoomImageLongClickListener(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public boolean onLongClick(View view)
  {
    Intent pick = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);
    panel.startActivityForResult(pick, Panel_Activity.imagePickRequest);
    panel.vibrator.vibrate(Panel_Activity.vibrateMs);
    return true;
  }
}
