/*
 * On tapping a brand, records it in shared Constants fields and in Config_IR_Brand.selectedEntry,
 * then opens model selection for it.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IrBrandItemClickListener implements AdapterView.OnItemClickListener {

    private final Config_IR_Brand activity;

    IrBrandItemClickListener(Config_IR_Brand irbrand) {
        this.activity = irbrand;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Constants.brandName = (String)activity.brandAdapter.getItem(position);
        Intent intent = new Intent(activity.getApplicationContext(),
                Config_IR_ModelSelect.class);
        // findEntry looks up the profile entry by the tapped name; its code becomes both the "bid"
        // extra and Constants.brandId.
        Config_IR_Brand.selectedEntry = activity.profile.findEntry(Constants.brandName);
        intent.putExtra("bid", Config_IR_Brand.selectedEntry.code);
        Constants.brandId = Config_IR_Brand.selectedEntry.code;
        // Stamps the entry with the category chosen on the previous screen and sets modelIndex to
        // 999 before any model is picked.
        Config_IR_Brand.selectedEntry.category = Constants.categoryId;
        Config_IR_Brand.selectedEntry.modelIndex = 999;
        activity.startActivity(intent);
    }
}
