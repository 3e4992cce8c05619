package sg.com.norberen.fuelmeupsg.util;

import android.app.Activity;
import android.widget.Toast;

import com.parse.ParseException;

import sg.com.norberen.fuelmeupsg.R;

public class Utility {

	/**
	 * Tells the user of a failed Parse call: a connection failure, or any other error as a
	 * server error.
	 */
	public static void handleParseException(Activity activity, ParseException e) {
		// Only a connection failure gets its own message; every other code shows the server-error
		// text.
		if (e.getCode() == ParseException.CONNECTION_FAILED) {
			Toast.makeText(activity, R.string.toast_message_error_connection, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, R.string.toast_message_error_server, Toast.LENGTH_LONG).show();
		}
	}
}
