package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DialogDismissListener3 implements View.OnClickListener
{
  final Panel_Activity panel;

  DialogDismissListener3(Panel_Activity panelActivity) { panel = panelActivity;}

  @Override
  public void onClick(View view)
  {
    panel.inputDialog.dismiss();
  }
}
