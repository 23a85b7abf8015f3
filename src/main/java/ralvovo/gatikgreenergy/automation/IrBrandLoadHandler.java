/*
 * Handles message 0, which carries an encrypted brand list: decrypts it with BRAND_KEY, cuts it at
 * the "___EOT" marker, parses it into a RemoteProfile and fills the brand list with its key names.
 * Other message codes are ignored.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import ralvovo.remote.RemoteProfile;

class IrBrandLoadHandler extends Handler {

    private final Config_IR_Brand activity;

    IrBrandLoadHandler(Config_IR_Brand irbrand) {
        this.activity = irbrand;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                byte[] bytes = null;
                String remoteData = null;
                try {
                    String result = (String) msg.obj;
                    bytes = Codec.decrypt(result, Constants.BRAND_KEY);
                    remoteData = new String(bytes, "UTF-8");
                    // Text from the marker on is dropped; with no marker, indexOf gives -1,
                    // substring throws and the general catch skips parsing.
                    int eot = remoteData.indexOf("___EOT");
                    remoteData = remoteData.substring(0, eot);

                    activity.profile = new RemoteProfile(remoteData);
                    activity.brandNames = activity.profile.getKeyNames();
                } catch (UnsupportedEncodingException ex) {

                } catch (Exception ex) {

                }

                // An exception above leaves brandNames as it was, so the adapter is rebuilt only
                // when a name list exists.
                if (activity.brandNames != null) {
                    activity.brandAdapter = new StringListAdapter(activity.context, 0, activity.brandNames);
                    activity.brandList.setAdapter(activity.brandAdapter);
                }
                break;
            default:
                break;
        }
    }
}
