/*
 * Manages the stored camera list. onCreate binds the form and fills a spinner from CameraDatabase.
 * It hands spinner selection, save and cancel to listener classes built with this activity. The
 * public helpers cover IP and numeric checks, locking or unlocking a field, a delete confirmation
 * dialog whose OK goes to ConfigCameraDeleteClick, and the return to MainActivity.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigCamera_Activity extends Activity{

 Activity activity;
 /**
  * Built in a field initializer with this activity as context, before onCreate runs.
  */
 CameraDatabase database= new CameraDatabase(this);
 Spinner cameraSpinner;
 EditText cameraName,cameraUsername,cameraPassword,cameraIp,cameraPort;
 Button saveButton,cancelButton;
 int state;
 String cameraFields[] = new String[6];
 int spinnerPosition;
 
 public ConfigCamera_Activity()
 {
   super();	 
 }
 public Boolean isValidIpAddress(String ipAddress)
 {
	 Boolean status;
	 // Accepts four dot-separated octets from 0 to 255. Each octet is one or two digits, or three
	 // digits starting with 1, 20 to 24, or 25 with a last digit up to 5. So 255 passes, while 256
	 // and 001 fail, but 01 passes.
	 String validityPattern = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$";
	 Pattern pattern = Pattern.compile(validityPattern);
	 Matcher matcher = pattern.matcher(ipAddress);
	 status = matcher.matches();
	 return status;
 }
 public void showDeleteConfirmation()
 {
	 	Dialog confirmationDialog = new Dialog(this);
		confirmationDialog.getWindow();
		// Must precede setContentView, or Android rejects the window feature request.
		confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmationDialog.setContentView(R.layout.confirmation);
		confirmationDialog.setCancelable(true);
		
		TextView title = (TextView) confirmationDialog.findViewById(R.id.text);
		title.setTextSize(20);
		title.setText(R.string.STR_Text_ConfirmDelete);
		Button buttonOk = (Button) confirmationDialog.findViewById(R.id.DButtonOK);
		Button buttonCancel = (Button) confirmationDialog.findViewById(R.id.DButtonCancel);
		buttonOk.setOnClickListener(new ConfigCameraDeleteClick(this, confirmationDialog));
		buttonCancel.setOnClickListener(new DialogDismissListener(this, confirmationDialog));
		confirmationDialog.show();
	}
 /**
  * Toggles click, cursor and focus together, so a field can be locked read-only and later
  * unlocked.
  */
 public void setFieldEditable(EditText edittext,boolean isEditable)
 {
		edittext.setClickable(isEditable);
		edittext.setCursorVisible(isEditable);
		edittext.setFocusable(isEditable);
		edittext.setFocusableInTouchMode(isEditable);
 }
 public Boolean isNumeric(String input)
 {
		// The star allows zero digits, so an empty string also returns true.
		if(Pattern.compile("[0-9]*").matcher(input).matches())
			return true;
		else
			return false;
 }
/**
 * Resets state to 0 and starts MainActivity; this activity is not finished.
 */
public void returnToMain(){
		state=0;
		Intent i = new Intent(getApplicationContext(),MainActivity.class);
		startActivity(i);

	}

	public void initSpinner(){
		spinnerPosition=0;
		cameraSpinner.setOnItemSelectedListener(new CameraSpinnerListener(this));
		// With spinnerPosition just set to 0, this check always passes and the five fields are
		// cleared, matching the Add New entry at position 0.
		if(spinnerPosition ==0)
		{
			cameraName.setText(null);
			cameraUsername.setText(null);
			cameraPassword.setText(null);
			cameraIp.setText(null);
			cameraPort.setText(null);
		}
	}

	/**
	 * Position 0 is always Add New, followed by each non-null name from column 1 of the camera
	 * cursor. With no rows, the list holds only Add New. Skipping null names means a later
	 * position need not equal its cursor row plus one.
	 */
	public void loadCameraList(){
		List<String> cameraValues = new ArrayList<String>();
		Cursor cameraList = database.getCameras();
		
		if(cameraList.getCount()> 0){
			cameraList.moveToFirst();
			cameraValues.add("Add New");
			do{
				
				if(cameraList.getString(1) != null)
					cameraValues.add(cameraList.getString(1));
			}while(cameraList.moveToNext());
		}
		else if(cameraList.getCount() == 0){
			cameraList.moveToFirst();
			cameraValues.add("Add New");
		}
		// Closed before the adapter is built, since only the copied names are needed.
		cameraList.close();
		cameraSpinner.setEnabled(true);
		cameraSpinner.setClickable(true);
		ArrayAdapter<String> cameraAdapter = new ArrayAdapter<String>(
				this, R.layout.custom_spinner_text, cameraValues);
		cameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		cameraSpinner.setAdapter(cameraAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.config_camera);
		activity = this;
		cameraSpinner = (Spinner)findViewById(R.id.spinner1);
		cameraName = (EditText) findViewById(R.id.Et_CameraName);
		cameraUsername = (EditText) findViewById(R.id.Et_CameraUsername);
		cameraPassword = (EditText) findViewById(R.id.Et_CameraUserPass);
		cameraIp = (EditText) findViewById(R.id.Et_Camera_IP);
		cameraPort = (EditText) findViewById(R.id.Et_CameraPort);
		saveButton = (Button) findViewById(R.id.ID_ButtonConfigCameraEditSaveData);
		cancelButton = (Button) findViewById(R.id.ID_ButtonConfigCameraCancel);
		// Runs after every view is bound, because loadCameraList and initSpinner use the spinner
		// and the five text fields.
		loadCameraList();
		initSpinner();
		saveButton.setOnClickListener(new CameraEditListener(this));
		cancelButton.setOnClickListener(new CameraCancelListener(this));
	}
}
