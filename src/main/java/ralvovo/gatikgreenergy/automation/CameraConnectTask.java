/*
 * Connects the activity's video view to a camera source off the UI thread and shows a progress
 * dialog until the result arrives. doInBackground passes its string arguments to connectCamera,
 * which opens the source from the first one and records any failure in errorMessage. postResult
 * then dismisses the dialog and either starts playback or shows that message as a toast.
 * errorMessage is both the background result and the field postResult tests, so the two paths
 * agree.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;

public class CameraConnectTask extends AsyncTask {

    private final Camera_Activity activity;

    String errorMessage = null;
    public ProgressDialog progressDialog;

    public CameraConnectTask(Camera_Activity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the source to open. Each of the four caught exceptions maps to the same
     * connection-error text, and null comes back on success.
     */
    protected String connectCamera(String... params) {
        try {
            activity.videoView.setSource(SourceFactory.open(params[0]));
        } catch (URISyntaxException exc) {
            errorMessage = activity.getString(R.string.STR_Toast_Camera_Conn_Error);
        } catch (AuthenticationException ex) {
            errorMessage = activity.getString(R.string.STR_Toast_Camera_Conn_Error);
        } catch (ClientProtocolException ex) {
            errorMessage = activity.getString(R.string.STR_Toast_Camera_Conn_Error);
        } catch (IOException exc) {
            errorMessage = activity.getString(R.string.STR_Toast_Camera_Conn_Error);
        }
        return errorMessage;
    }

    protected void postResult(String result) {
        super.onPostExecute(result);
        try {
            progressDialog.dismiss();
            // Reads the field, not result; both hold the same value because connectCamera returns
            // errorMessage.
            if (this.errorMessage == null) {
                activity.videoView.setDisplayMode(4);
                activity.videoView.setPlaying(true);
            } else {
                activity.showToast(this.errorMessage);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The cast requires the task to be executed with String arguments.
        return connectCamera((String[])arg0);
    }

    @Override
    protected void onPostExecute(Object arg0) {
        postResult((String)arg0);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here on the UI thread before the background work starts; postResult dismisses it,
        // so it must exist by then.
        progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getResources().getString(R.string.STR_Toast_Waiting_Msg));
        progressDialog.show();
    }

}
