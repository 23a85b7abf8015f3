/*
 * Builds one swipeable page per model entry for the model-select pager, showing its position, the
 * device category and label, and the model's name. instantiateItem inflates each page on demand
 * and adds it to the container, and destroyItem removes it again. The page view itself serves as
 * the page key. No state is saved or restored.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralvovo.remote.DeviceNameLookup;
import ralvovo.remote.IrCode;

class IrModelPagerAdapter extends PagerAdapter {

    /**
     * Read on every call, so replacing the array changes the page count.
     */
    String models[];
    Context context;
    IrCode modelInfo;

    IrModelPagerAdapter(Context context, String models[], IrCode modelInfo) {
        this.context = context;
        this.models = models;
        this.modelInfo = modelInfo;
    }

    @Override
    public int getCount() {
        // One page per model entry, e.g. 3 entries give titles "1/3" to "3/3".
        return this.models.length;
    }

    /**
     * Returns the page view itself as its key, and isViewFromObject matches keys by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Entries are "%"-separated; field 1 holds the display name.
        String model = models[position];
        String[] items = model.split("%");

        final View  page = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.listitem_model, null);

    ((TextView)page.findViewById(R.id.txtModelSel)).setText(
            this.context.getResources().getString(R.string.STR_Text_RemoteModel) + " "
                    + (position + 1) + "/" + getCount());

    ((TextView)page.findViewById(R.id.txtDesc)).setText(
            DeviceNameLookup.getDeviceName(modelInfo.category) +
            " : " + modelInfo.label);

    // Names longer than 45 characters are cut to their first 45; an entry with no second field
    // shows "Unknown".
    if (items.length > 1 && items[1] != null) {
        if (items[1].length() > 45)
            items[1] = items[1].substring(0,45);
        ((TextView)page.findViewById(R.id.txtmodel)).setText(items[1]);
    } else {
        ((TextView)page.findViewById(R.id.txtmodel)).setText("Unknown");
    }

    container.addView(page, 0);
    return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view as its key.
        return view == o;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Null means the pager keeps no saved state for this adapter.
        return null;
    }

	@Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Removes the view that instantiateItem added for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
