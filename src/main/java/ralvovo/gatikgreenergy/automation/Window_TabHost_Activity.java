/*
 * Hosts one room's device pages as tabs and lets swipes move between tabs or rooms. loadRoomTabs
 * reads 13 device slots from the room store and adds a tab for each slot whose id is exactly 16
 * characters; slot 0 adds two tabs, slot 7 adds none, and a Favorites tab always comes last. It
 * then clears the shared device-state cache. Every touch passes through dispatchTouchEvent to the
 * GestureHandler, which reports swipes to onSwipe. onSwipe rebuilds the tabs for an adjacent room
 * or steps the current tab. onResume opens MainActivity when no session is active.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Locale;

public class Window_TabHost_Activity extends TabActivity implements
		GestureCallback {

	private int currentTabIndex, tabCount;
	private TabHost tabHost;
	private GestureHandler touchHandler;
	private String clickedRoom;
	RoomStore dataStore = new RoomStore(this);
	/**
	 * Each row is replaced by getRoomDetails for one slot. Column 3 holds the device id and, for
	 * slot 0, column 4 holds the device count. Several tabs also take row 0's id as their
	 * PANEL_ID.
	 */
	String deviceData[][] = new String[13][5];
	private Resources resources;
	/**
	 * Applied as the layout width, in pixels, of each tab indicator.
	 */
	private final int tabWidth = 350;
	/**
	 * These three fields are final and initialised with constants, so they can serve as case
	 * labels in loadRoomTabs.
	 */
	private final int geyserSlot = 3;
	private final int acSlot = 4;
	private final int curtainSlot = 5;
	/**
	 * Counts valid slots, not tabs: slot 0 adds two tabs but counts once, and Favorites is not
	 * counted. onSwipe uses it as the upper bound for moving right.
	 */
	private short deviceTabCount;

	/**
	 * True for large and extra-large screen layouts.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

	}

	/**
	 * Only adds tabs, so when reloading the caller must clear existing tabs first, as onSwipe
	 * does. The counters are reset here so that child indices restart at 0.
	 */
	private void loadRoomTabs(String clickedRoom) {
		deviceTabCount = 0;
		currentTabIndex = 0;
		tabCount = 0;

		for (int i = 0; i < 13; i++) {
			// The slot number is passed as a string key, "0" to "12".
			this.deviceData[i] = this.dataStore.getRoomDetails(clickedRoom, "" + i);

			// A slot gets a tab only when its id is present and exactly 16 characters long.
			if ((this.deviceData[i][3] != null)
					&& (this.deviceData[i][3].length() == 16)) {
				deviceTabCount += 1;

				Intent tabIntent;
				TabHost.TabSpec tabSpec;
				// Slot 7 has no case: a valid id there raises deviceTabCount but adds no tab.
				switch (i) {
				case 0:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							Panel_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("Panel")
							.setIndicator(
									"",
									this.resources
											.getDrawable(R.drawable.tab_bulb))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("PANEL_ID", this.deviceData[i][3]);
					tabIntent.putExtra("NO_OF_DEVICES", this.deviceData[i][4]);

					Intent fanIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
                            Fan_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					TabHost.TabSpec fanSpec = this.tabHost
							.newTabSpec("Fan")
							.setIndicator(
									"",
									this.resources
											.getDrawable(R.drawable.tab_fan))
							.setContent(fanIntent);

					fanIntent.putExtra("ROOM_NAME", clickedRoom);
					fanIntent.putExtra("PANEL_ID", this.deviceData[i][3]);
					fanIntent.putExtra("NO_OF_DEVICES", this.deviceData[i][4]);

					this.tabHost.addTab(tabSpec);
					this.tabHost
							.addTab(fanSpec);
					// tabCount is the child index of the next indicator. It goes up once for each
					// tab added, so slot 0 advances it twice.
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;
				case 1:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							DimmerActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("Dimmer")
							.setIndicator(
									"",
									this.resources.getDrawable(
											R.drawable.tab_dimmer))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					// Gets slot 0's id as PANEL_ID alongside its own id.
					tabIntent.putExtra("PANEL_ID", this.deviceData[0][3]);
					tabIntent.putExtra("DIMMER_ID", this.deviceData[i][3]);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;

					break;
				case 2:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							MoodLights_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("MoodLight")
							.setIndicator(
									"",
									this.resources.getDrawable(
											R.drawable.tab_moodlight))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("PANEL_ID", this.deviceData[0][3]);
					tabIntent.putExtra("RGB_ID", this.deviceData[i][3]);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;

				// The geyser, AC and smart-plug tabs all open Driver_Activity. They are told apart
				// by DRIVER_NAME and by DRIVER_ID, the slot number.
				case geyserSlot:
					tabIntent = new Intent()
							.setClass(Window_TabHost_Activity.this, Driver_Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("Geyser")
							.setIndicator(
									"",
									this.resources.getDrawable(R.drawable.tab_geyser))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("DRIVER_ZID", this.deviceData[i][3]);
					tabIntent.putExtra("DRIVER_NAME", "Geyser");
					tabIntent.putExtra("DRIVER_ID", i);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;

				case acSlot:
					tabIntent = new Intent()
							.setClass(Window_TabHost_Activity.this, Driver_Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("AC")
							.setIndicator("",
									this.resources.getDrawable(R.drawable.tab_ac))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("DRIVER_ZID", this.deviceData[i][3]);
					tabIntent.putExtra("DRIVER_NAME", "Aircon");
					tabIntent.putExtra("DRIVER_ID", i);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;

				case curtainSlot:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							Curtain_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("Curtain")
							.setIndicator(
									"",
									this.resources.getDrawable(
											R.drawable.tab_curtain))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("PANEL_ID", this.deviceData[0][3]);
					tabIntent.putExtra("CURTAIN_ID", this.deviceData[i][3]);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;

				case 6:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							Gate_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("Gate")
							.setIndicator("",
									this.resources.getDrawable(R.drawable.tab_gate))
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("PANEL_ID", this.deviceData[0][3]);
					tabIntent.putExtra("GATE_ID", this.deviceData[i][3]);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;
				case 8:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							LPG_Valve_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// From here on the tabs use a text indicator instead of an icon.
					tabSpec = this.tabHost.newTabSpec("LPG")
							.setIndicator("LPG VALVE")
							.setContent(tabIntent);
					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("LPG_ID", this.deviceData[i][3]);

					tabHost.addTab(tabSpec);
					tabHost.getTabWidget().getChildAt(tabCount++).getLayoutParams().width = tabWidth;
					break;

				case 9:
					tabIntent = new Intent()
							.setClass(Window_TabHost_Activity.this, Driver_Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost
							.newTabSpec("SPlug")
							.setIndicator("SmartPlug")
							.setContent(tabIntent);

					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("DRIVER_ZID", this.deviceData[i][3]);
					tabIntent.putExtra("DRIVER_NAME", "SmartPlug");
					tabIntent.putExtra("DRIVER_ID", i);

					this.tabHost.addTab(tabSpec);
					this.tabHost.getTabWidget().getChildAt(tabCount++)
							.getLayoutParams().width = tabWidth;
					break;

				case 10:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							ScenPanel_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost.newTabSpec("ScenPanel")
							.setIndicator("ScenPanel")
							.setContent(tabIntent);
					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("SPANEL_ID", this.deviceData[i][3]);

					tabHost.addTab(tabSpec);
					tabHost.getTabWidget().getChildAt(tabCount++).getLayoutParams().width = tabWidth;
					break;

				case 11:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							LightingPanel_Activity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost.newTabSpec("Lighting Panel").setIndicator("Lighting Panel").setContent(tabIntent);
					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("LIGHTPANEL_ID", this.deviceData[i][3]);

					tabHost.addTab(tabSpec);
					tabHost.getTabWidget().getChildAt(tabCount++).getLayoutParams().width = tabWidth;
					break;
				case 12:
					tabIntent = new Intent().setClass(
							Window_TabHost_Activity.this,
							DoorLockDriver_Act.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

					tabSpec = this.tabHost.newTabSpec("Door Lock").setIndicator("Door Lock").setContent(tabIntent);
					tabIntent.putExtra("ROOM_NAME", clickedRoom);
					tabIntent.putExtra("DOORLOCK_ID", this.deviceData[i][3]);

					tabHost.addTab(tabSpec);
					tabHost.getTabWidget().getChildAt(tabCount++).getLayoutParams().width = tabWidth;
					break;

				}
			}

		}
        // Added whether or not any slot was valid, so every room has at least this tab.
        Intent tabIntent = new Intent().setClass(Window_TabHost_Activity.this, Favorite_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec("Msettings").setIndicator("Favorites").setContent(tabIntent);
        tabIntent.putExtra("ROOM_NAME", clickedRoom);

        this.tabHost.addTab(tabSpec);
        // tabCount is not incremented here; it is already the index of the Favorites tab just
        // added.
        this.tabHost.getTabWidget().getChildAt(tabCount).getLayoutParams().width = tabWidth;

        TextView favoritesTitle = (TextView) this.tabHost.getTabWidget().getChildAt(tabCount).findViewById(android.R.id.title);
        favoritesTitle.setTextColor(Color.WHITE);
        favoritesTitle.setTypeface(Typeface.DEFAULT_BOLD);

        // Nulls all 13 by 9 entries of Constants.deviceStates each time tabs are built, including
        // the row-10 entries that ScenPanel_Activity clears in part.
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 9; j++) {
                Constants.deviceStates[i][j] = null;
            }
        }
        // currentTabIndex was reset to 0 above, so a freshly built room always opens on its first
        // tab.
        this.tabHost.setCurrentTab(currentTabIndex);

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Forces English for this app's resources before any layout is inflated.
		Locale locale = new Locale("en");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext()
				.getResources().getDisplayMetrics());

		// The title bar is removed only on phones; like any feature request, it must come before
		// setContentView.
		if (!isTablet(this)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.tab_window);

		resources = this.getResources();

		tabHost = getTabHost();
		tabHost.setHorizontalScrollBarEnabled(true);

		// This activity is the callback that receives the swipe and double-tap events.
		this.touchHandler = new GestureHandler(this, this);

		Bundle extras = getIntent().getExtras();
		// Without extras no tabs are built and clickedRoom stays null.
		if (extras != null) {
			clickedRoom = extras.getString("Clicked_Room");
			loadRoomTabs(clickedRoom);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// MainActivity is started but this activity is not finished, so it stays on the back
		// stack.
		if (Constants.activeSession == null) {
			startActivity(new Intent(getApplicationContext(),
                    MainActivity.class));
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture handler first and its result is ignored, so normal
		// dispatch to the tabs still happens.
		this.touchHandler.filterTouch(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onSwipe(int direction) {
		// 1, 2: switch room; 3, 4: move between tabs
		switch (direction) {
       
		case 1:
			// Direction 1 asks the store for the room with argument 1, and direction 2 with
			// argument 0. The tabs are cleared before the reload because loadRoomTabs only adds.
			clickedRoom = this.dataStore.findAdjacentRoom(1, clickedRoom);
			tabHost.clearAllTabs();
			loadRoomTabs(clickedRoom);
			break;
		case 2:
			clickedRoom = this.dataStore.findAdjacentRoom(0, clickedRoom);
			tabHost.clearAllTabs();
			loadRoomTabs(clickedRoom);
			break;
		case 3:
			currentTabIndex = tabHost.getCurrentTab();
			// Index 0 is the first tab, so a left step from there does nothing.
			if (currentTabIndex > 0) {
				currentTabIndex -= 1;
				tabHost.setCurrentTab(currentTabIndex);
			}
			break;
		case 4:
			currentTabIndex = tabHost.getCurrentTab();
			// Example: with slots 0 and 10 valid, deviceTabCount is 2 and the tabs are Panel, Fan,
			// ScenPanel and Favorites. Moving right is allowed while the index is below 3, so the
			// last step lands on Favorites at index 3.
			if (currentTabIndex < (deviceTabCount + 1)) {
				currentTabIndex += 1;
				tabHost.setCurrentTab(currentTabIndex);
			}
			break;
		}

	}

	/**
	 * Double taps are reported but have no effect on this screen.
	 */
	@Override
	public void onDoubleTapped() {
	}
}
