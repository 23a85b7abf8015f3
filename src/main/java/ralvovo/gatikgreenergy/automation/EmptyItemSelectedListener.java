/*
 * Spinner listener whose two callbacks do nothing, so selecting or clearing an item has no side
 * effect. The stored activity is unused.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item select listener that does nothing.
 *
 */
class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  final ScenPanel_Activity activity;

  EmptyItemSelectedListener(final ScenPanel_Activity activity)
  {this.activity = activity;}

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {}

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {}
} // class EmptyItemSelectedListener
