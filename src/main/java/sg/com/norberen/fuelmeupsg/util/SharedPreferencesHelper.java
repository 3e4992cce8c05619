/*
 * Singleton over one private preferences file: init must run before getInstance, which otherwise
 * returns null, and it builds on the application context so no activity is held. The getters give
 * an empty string for a name or email never saved, and each setter writes through apply, which
 * commits in the background.
 */
package sg.com.norberen.fuelmeupsg.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences; the application hands in its context at start.
 */
public class SharedPreferencesHelper {
	private static final String PREFERENCES_NAME = "fuelmeupsg";
	private static final String KEY_FIRST_NAME = "saved_first_name";
	private static final String KEY_LAST_NAME = "saved_last_name";
	private static final String KEY_EMAIL = "saved_email";
	private static final String KEY_LAST_IDEA_DATE = "last_idea_date";

	private static SharedPreferencesHelper mInstance;

	private final SharedPreferences preferences;

	private SharedPreferencesHelper(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Each call replaces the instance, so a later init discards the earlier one.
		mInstance = new SharedPreferencesHelper(context.getApplicationContext());
	}

	public static SharedPreferencesHelper getInstance() {
		return mInstance;
	}

	public String getSavedFirstName() {
		// Example: before setSavedFirstName runs, this returns an empty string rather than null.
		return preferences.getString(KEY_FIRST_NAME, "");
	}

	public void setSavedFirstName(String firstName) {
		preferences.edit().putString(KEY_FIRST_NAME, firstName).apply();
	}

	public String getSavedLastName() {
		return preferences.getString(KEY_LAST_NAME, "");
	}

	public void setSavedLastName(String lastName) {
		preferences.edit().putString(KEY_LAST_NAME, lastName).apply();
	}

	public String getSavedEmail() {
		return preferences.getString(KEY_EMAIL, "");
	}

	public void setSavedEmail(String email) {
		preferences.edit().putString(KEY_EMAIL, email).apply();
	}

	public void setLastIdeaDate(String lastIdeaDate) {
		preferences.edit().putString(KEY_LAST_IDEA_DATE, lastIdeaDate).apply();
	}
}
