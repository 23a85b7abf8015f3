/*
 * Handles the two network replies of model selection. Message 0 carries the encrypted model list:
 * it is decrypted, trimmed at "___EOT" and split into modelNames; then the first model is made
 * current, its key list requested and the pager set up. Message 1 carries that key list, which
 * becomes activity.codeSource; its code ids and display names then refresh the slider menu and key
 * views. So message 0 must come before message 1 for a given model, and each page swipe in
 * IrModelPageChangeListener asks for a fresh message 1.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import ralvovo.remote.RemoteProfile;

class IrModelSelectHandler extends Handler {

    private final Config_IR_ModelSelect activity;

    IrModelSelectHandler(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                byte[] bytes = null;
                String remoteData = null;
                try {
                    String result = (String) msg.obj;
                    bytes = Codec.decrypt(result, Constants.MODEL_KEY);
                    remoteData = new String(bytes, "UTF-8");
                    int eot = remoteData.indexOf("___EOT");
                    remoteData = remoteData.substring(0, eot);

                    // Entries are comma-separated, and each is itself "%"-separated with the model
                    // id first.
                    activity.modelNames = remoteData.split(",");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // modelNames must be non-null here; a failure above leaves its previous value in
                // place.
                if (activity.modelNames.length > 0) {
                    activity.modelFields = activity.modelNames[0].split("%");
                    activity.selectedModelId = activity.modelFields[0];

                    String request = "1,KEY," + activity.selectedModelId + "," + Constants.accountId
                            + "," + Constants.accountPassword + "," + Constants.deviceId;
                    request = Codec.encode(Codec.encrypt(request, Constants.KEY_LIST_KEY));
                    // The same request IrModelPageChangeListener builds, here for the first model
                    // and sent before the pager exists.
                    activity.requestTask.send(1, activity.commandPrefix + request);
                    activity.setupModelPager();
                }
                break;
            case 1:
                String keys = null;
                try {
                    String result = (String) msg.obj;
                    byte[] keyBytes = Codec.decrypt(result, Constants.KEY_LIST_KEY);
                    keys = new String(keyBytes, "UTF-8");
                    int last = keys.indexOf("___EOT");
                    keys = keys.substring(0, last);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If decryption failed above, keys is still null when passed on.
                activity.codeSource = new RemoteProfile(keys, activity.deviceType);

                activity.keyCodes = activity.codeSource.getCodeIds();
                activity.menuItems = activity.codeSource.getDisplayNames();

                // The menu and key views are refreshed only after codeSource, keyCodes and
                // menuItems have all been replaced.
                activity.updateSliderMenu();

                activity.bindKeyViews();
                break;
            default:
                break;
        }
    }
}
