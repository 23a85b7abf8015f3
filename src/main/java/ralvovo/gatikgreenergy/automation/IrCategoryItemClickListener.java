/*
 * Maps a tapped category name to its code id and opens brand selection.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IrCategoryItemClickListener implements AdapterView.OnItemClickListener {

    private final Config_IR_Category activity;

    IrCategoryItemClickListener(Config_IR_Category ircategory) {
        this.activity = ircategory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String categoryName = (String)activity.categoryAdapter.getItem(position);
        int categoryId = activity.profile.getCodeId(categoryName);
        Intent intent = new Intent(activity.getApplicationContext(),
                Config_IR_Brand.class);
        // No extra goes on the intent, so the id travels only through these shared fields;
        // IrBrandItemClickListener later copies Constants.categoryId into the selected brand
        // entry.
        Constants.categoryId = categoryId;
        Constants.selectedDeviceType = categoryId;
        activity.startActivity(intent);
    }
}
