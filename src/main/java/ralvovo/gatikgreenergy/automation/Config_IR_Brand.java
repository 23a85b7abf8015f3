/*
 * Lists the brands of the category picked earlier. Each onResume sends a BRD request for
 * Constants.categoryId through RequestTask, with loadHandler receiving the results, and a tap on a
 * brand goes to IrBrandItemClickListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import ralvovo.remote.IrCode;
import ralvovo.remote.RemoteProfile;

/**
 * Second step of adding a remote: the brands of the chosen category (Constants.categoryId).
 */
public class Config_IR_Brand extends Activity {

	// the brand picked last; Config_IR_ModelSelect reads it
	static IrCode selectedEntry;

	Activity context;
	ListView brandList;
	ArrayList brandNames;
	ArrayAdapter brandAdapter;
	RemoteProfile profile;
	RequestTask requestTask;
	Handler loadHandler = new IrBrandLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_select_list);
		context = this;
		brandList = (ListView) findViewById(R.id.list);
		brandList.setOnItemClickListener(new IrBrandItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is made on every resume, so coming back to this screen requests the list
		// again.
		requestTask = new RequestTask(this, loadHandler);
		// The address is Config_IR_Category's list URL followed by its request built from BRD, the
		// category id and BRAND_KEY.
		requestTask.send(0, Config_IR_Category.listUrl(this) + Config_IR_Category.request("BRD", Constants.categoryId, Constants.BRAND_KEY));
	}
}
