package sg.com.norberen.fuelmeupsg;

import android.app.Activity;

/**
 * Common base of the app's activities.
 */
public class FuelMeUpSgActivity extends Activity {
}
