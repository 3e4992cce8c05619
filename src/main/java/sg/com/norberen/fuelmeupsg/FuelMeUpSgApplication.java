package sg.com.norberen.fuelmeupsg;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseObject;

import sg.com.norberen.fuelmeupsg.db.DatabaseConnector;
import sg.com.norberen.fuelmeupsg.util.FavouriteFuel;
import sg.com.norberen.fuelmeupsg.util.SharedPreferencesHelper;

/**
 * Sets up what the screens share: preferences, Parse, the database and the analytics tracker.
 */
public class FuelMeUpSgApplication extends Application {
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferencesHelper.init(this);

		// Application id and client key are read from the manifest by the builder; the server
		// URL is a manifest setting too.
		ParseObject.registerSubclass(FavouriteFuel.class);
		try {
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Parse.initialize(new Parse.Configuration.Builder(this)
					.server(metaData.getString("com.parse.SERVER_URL")).build());
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}

		DatabaseConnector.getInstance(this).open();
	}

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
		}
		return tracker;
	}
}
