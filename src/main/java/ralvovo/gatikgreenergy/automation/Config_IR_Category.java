package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import ralvovo.remote.RemoteProfile;

/**
 * First step of adding a remote: the device categories of the IR code server.
 */
public class Config_IR_Category extends Activity {

	Activity context;
	ListView categoryList;
	ArrayList categoryNames;
	ArrayAdapter categoryAdapter;
	RemoteProfile profile;
	RequestTask requestTask;
	Handler loadHandler = new IrCategoryLoadHandler(this);

	/**
	 * The request address of the IR code server's lists: the "ir_server" setting (host:port).
	 */
	static String listUrl(Activity activity) {
		return "http://" + activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("ir_server", "") + "/ir?data=";
	}

	/**
	 * "1,<word>,<id>,<account>,<password>,<device>" encrypted with the key the reply is read with, as
	 * Config_IR_ModelSelect builds its requests.
	 */
	static String request(String word, int id, byte[] key) {
		String text = "1," + word + "," + id + "," + Constants.accountId + "," + Constants.accountPassword + "," + Constants.deviceId;
		return Codec.encode(Codec.encrypt(text, key));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_select_list);
		context = this;
		categoryList = (ListView) findViewById(R.id.list);
		categoryList.setOnItemClickListener(new IrCategoryItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestTask = new RequestTask(this, loadHandler);
		requestTask.send(0, listUrl(this) + request("CAT", 0, Constants.CATEGORY_KEY));
	}
}
