package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import ralvovo.remote.IrCode;
import ralvovo.remote.IrCodec;
import ralvovo.remote.RemoteDao;
import ralvovo.remote.RemoteProfile;

/**
 * Configuration activity for choosing an IR model.
 *
 * A ViewPager shows the model names, and the panel matching the device
 * category (projector, aircon, audio or television) holds the remote keys.
 */
public class Config_IR_ModelSelect extends Activity implements View.OnTouchListener {

	Vibrator vibrator;

	Activity context;
	Activity hostActivity;
	private int brandId;
	private CharSequence title;
	ArrayList menuItems;
	ArrayList keyCodes;
	int deviceType;
	private View currentView;

	IrCodec remoteSender;
	RemoteProfile codeSource;

	private IrCode brandInfo;

	// Slider menu list
	private ListView sliderMenuList;

	// The Search Textbox
	private EditText searchInput;

	// The Select model button
	private Button selectButton;
	ArrayAdapter adapter;

	// Encoded IR data of the pressed key
	byte[] pendingCode;

	RemoteDao irCodeStore;

	// These are for the dynamic aspect - populate or hide the standard
	// controls
	private View projectorView;
	private View airconView;
	private View audioView;
	private View tvView;

	private ViewPager modelPager;
	private PagerAdapter pagerAdapter;

	Handler uiHandler = new Handler();

	// Request task, created anew on each resume
	RequestTask requestTask;

	static int vibrateMs = 20;
	int repeatInterval = 400;

	private final int triggerDelay = 5;

	// Encoded strings, decoded when the activity is constructed
	private final char[] encodedKeyA = new char[]{'y', 'g', 'a', 'g', '#','4', '2', 'h', 'V', 'T', 0x0b, 'Q', 'Z', 'H', 'D', 'J', 'E', 'V', 'V', '_', 'W','T', 'Q', 'P', '&', '*', ' ', '4', 'g', '(', '"', '"', '~', 0x1b, 0x14, 0x08, 0x0a, '>', '/', ')', 0x04, 0x11, 'J', 0, 0x05, 0x04, 0x0f, 0x0e, 0x1d, ',', 0x1c, 0x05, '&', 0x16, 0x12, 0x1b, 0xe4, 0xef, 0xf6, 0xe2, 0xe5,0xa5, 0xfd, 0xe7, 0xe1, 0xac, 0xd1, 0xf6, 0xed, 0xfa, 0xa0};
	private final char[] encodedKeyB = new char[]{'r', 'h','j', 'P', 0x18, 0x0b, 0x09, '_', ']', '[', 0, 'F', 'A', 'W', '_', ']', 'N', 'Y', ']', '(', ',','+', '*', '\'', '-', '%', '+', '#', '|', '7', '9', '5', 'u', 0x14, 0x1f, '?', '1', 0x01, 0x14, 0x1e, 0x0f, 0x1e, 'A', 0x17, 0x1e, 0x1b, 0x14, 0x19, 0x16, '#', 0x17, 0xf2, 0xdd, 0xe3, 0xe3,0xfc, 0xe1, 0xe9, 0xf7, 0xe3, 0xf6, 0xf5,0xe2, 0xf9, 0xB4, 0xec, 0xf6, 0xd0, 0x9d, 0xe0, 0xc7, 0xdc, 0xcb, 0x91};

	/**
	 * Field initializers run in textual order, so this must stay below encodedKeyA or xorChars
	 * would receive null. The result is the prefix put in front of every request sent from
	 * onResume.
	 */
	final String commandPrefix = new String( PacketCodec.xorChars( encodedKeyA, 17 ));

	/**
	 * Same scheme as commandPrefix, using encodedKeyB and 26. It must also stay below the array it
	 * reads.
	 */
	final String cipherKey = new String(PacketCodec.xorChars(encodedKeyB, 26 ));


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectmodel);

		context = this;
		irCodeStore = new RemoteDao(this);
		hostActivity = this;
		remoteSender = new IrCodec(Constants.irCodecKey, Constants.irCodecAlgorithm);

		// These are for the "dynamic" part of the activity
		projectorView = this.findViewById(R.id.viewProjector);
		airconView = this.findViewById(R.id.viewAircon);
		audioView = this.findViewById(R.id.viewAudio);
		tvView = this.findViewById(R.id.viewTV);
		modelPager = (ViewPager) findViewById(R.id.pagerModel);
		// Select model button
		selectButton = (Button) findViewById(R.id.btnModelSelected);

		// Hide all device panels initially
		projectorView.setVisibility(View.GONE);
		airconView.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		tvView.setVisibility(View.GONE);

		Bundle deviceBundle = this.getIntent().getExtras();
		// The launching intent must carry extras, or getExtras() returns null. A missing "bid"
		// reads as 0.
		brandId = deviceBundle.getInt("bid");
		deviceType = Constants.selectedDeviceType;
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Setup layout
		searchInput = (EditText) findViewById(R.id.txtFindKeySearch);
		sliderMenuList = (ListView) findViewById(R.id.list_slidermenu);

		sliderMenuList.setOnItemClickListener(new IrModelSelectItemClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		selectButton.setOnClickListener(new IrModelAddClickListener(this));
		// Each key is four string resources joined, plus "==" padding, then Base64-decoded. This
		// runs in onCreate, which always precedes onResume, so requestKey is set before the first
		// request is encrypted.
		Constants.requestKey = Base64.decode(getResources().getString(R.string.getsec4) + getResources().getString(R.string.getsec14) + getResources().getString(R.string.getsec24) + getResources().getString(R.string.getsec34) + "==", 0);
		Constants.secondKey = Base64.decode(getResources().getString(R.string.getsec5) + getResources().getString(R.string.getsec15) + getResources().getString(R.string.getsec25) + getResources().getString(R.string.getsec35) + "==", 0);
	}

	/**
	 * Fill the slider menu with the current menu items, or clear it when
	 * there are none
	 */
	final void updateSliderMenu() {
		// menuItems must be non-null. When it is empty the adapter is detached, so the list shows
		// nothing.
		if (menuItems.size() > 0) {
			adapter = new StringListAdapter(this, 0, menuItems);
			sliderMenuList.setAdapter(adapter);
		} else {
			sliderMenuList.setAdapter(null);
		}
	}

	public void openIrBlaster() {
		Intent intent = new Intent(getApplicationContext(), IR_Blaster_Activity.class);
		intent.putExtra("Clicked_Room", Constants.clickedRoom);
		// Pass the current selected room name to make it
		// available for retrieval in the next class.
		startActivity(intent);
	}


	/**
	 * Show the panel matching the device type and remember it as the current
	 * view
	 *
	 * @param deviceType
	 *            device type code
	 */
	void showDeviceView(int deviceType) {

		// Types 8, 7 and 5 use the TV panel, 2 the aircon panel, 6 the
		// projector panel, all others the audio panel
		if ((deviceType == 8) || (deviceType == 7) || (deviceType == 5)) {

			tvView.setVisibility(View.VISIBLE);
			currentView = tvView;
		} else if (deviceType == 2) {
			airconView.setVisibility(View.VISIBLE);
			currentView = airconView;
		} else if (deviceType == 6) {
			projectorView.setVisibility(View.VISIBLE);
			currentView = projectorView;
		} else {
			audioView.setVisibility(View.VISIBLE);
			currentView = audioView;
		}

	}

	/**
	 * Bind the model names and the selected brand to the pager and register
	 * a page change listener
	 */
	void setupModelPager() {
		brandInfo = Config_IR_Brand.selectedEntry;
		pagerAdapter = new IrModelPagerAdapter(this, modelNames, brandInfo);
		modelPager.setAdapter(pagerAdapter);
		modelPager.setOnPageChangeListener(new IrModelPageChangeListener(this));
	}

	void bindKeyViews() {
		ViewUtils.bindKeys(currentView, keyCodes);
		ViewUtils.setTouchHandler(this, currentView, true);

	}

	String[] modelNames;
	String[] modelFields;
	String selectedModelId;

	@Override
	protected void onResume() {
		super.onResume();
		showDeviceView(deviceType);
		// Comma-separated request: "1,UID,<brandId>,<account>,<password>,<device>". A field containing a
		// comma would shift the positions of the fields after it.
		String request = "1,UID," + brandId + "," + Constants.accountId + "," + Constants.accountPassword + "," + Constants.deviceId;
		String encodedRequest = Codec.encode(Codec.encrypt(request, Constants.requestKey));
		// A new task is created on every resume, so returning to this screen sends the request
		// again. Replies go to pollHandler, which a field initializer has already set by this
		// point.
		requestTask = new RequestTask(hostActivity, pollHandler);
		requestTask.send(0, commandPrefix+encodedRequest);
	}

	private Runnable repeatRunnable = new IrRepeatRunnable(this);

	Handler pollHandler = new IrModelSelectHandler(this);


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		Object tag = v.getTag();
		if (null != tag) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setPressed(true);

				// Drop any repeat still queued from an earlier press, so only one repeat chain
				// runs at a time.
				uiHandler.removeCallbacks(repeatRunnable);

				// The tag must be an integer string, or parseInt throws NumberFormatException.
				// Keys numbered 0 or below send nothing.
				int keyNo = Integer.parseInt(tag.toString());
				if (keyNo > 0) {
					pendingCode = remoteSender.encodeIr(codeSource.getCode(keyNo), codeSource.getRepeat());
					if(pendingCode != null)
					{
						// The first send is queued triggerDelay (5) after the press. ACTION_UP or
						// ACTION_CANCEL removes the callback, which stops the repeats.
						uiHandler.postDelayed(repeatRunnable, triggerDelay);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setPressed(false);
				uiHandler.removeCallbacks(repeatRunnable);
			}
		}

		// Always consumes the event, so the ACTION_UP or ACTION_CANCEL for the same gesture still
		// reaches this listener.
		return true;
	}

	@Override
	public void setTitle(CharSequence t)
	{
		title = t;
		this.getActionBar().setTitle(title);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
