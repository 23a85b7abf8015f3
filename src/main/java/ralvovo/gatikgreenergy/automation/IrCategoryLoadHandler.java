/*
 * On message 0, decrypts the category list with CATEGORY_KEY, keeps the text before "___EOT", and
 * builds a RemoteProfile whose key names fill a filterable category list.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

import ralvovo.remote.RemoteProfile;

class IrCategoryLoadHandler extends Handler {

    private final Config_IR_Category activity;

    IrCategoryLoadHandler(Config_IR_Category ircategory) {
        this.activity = ircategory;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
            case 0:
                byte[] bytes = null;
                String remoteData = null;
                // Nothing in this handler is caught, so an exception from decryption or parsing
                // propagates out of handleMessage.
                bytes = Codec.decrypt((String)msg.obj, Constants.CATEGORY_KEY);

                // Decodes with the platform default charset; the brand and model handlers name
                // UTF-8.
                remoteData = new String(bytes);
                int eot = remoteData.indexOf("___EOT");
                remoteData = remoteData.substring(0, eot);
                activity.profile = new RemoteProfile(remoteData);

                activity.categoryNames = activity.profile.getKeyNames();
                if(activity.categoryNames != null) {
                    activity.categoryAdapter = new StringListAdapter(activity.context, 0, activity.categoryNames);
                    activity.categoryList.setAdapter(activity.categoryAdapter);
                    // Lets typed text narrow the shown categories.
                    activity.categoryList.setTextFilterEnabled(true);
                }
                break;
            default:
                break;
        }

	}
}
