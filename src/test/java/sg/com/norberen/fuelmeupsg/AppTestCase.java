package sg.com.norberen.fuelmeupsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.parse.ParseTestReset;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiServer;
import sg.com.norberen.fuelmeupsg.contentprovider.StationContentProvider;
import sg.com.norberen.fuelmeupsg.db.DatabaseConnector;

/**
 * Runs the app under Robolectric as its host does: RoboSpice's service bound, the API stub
 * serving the test's data, and the app's process-wide state cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;

	@Before
	public void bindSpiceService() {
		app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, JacksonSpringAndroidSpiceService.class);
		// Any bindService call for this component gets a real service's binder, so RoboSpice
		// requests actually run.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, JacksonSpringAndroidSpiceService.class),
				Robolectric.setupService(JacksonSpringAndroidSpiceService.class).onBind(intent));
		// As on a device, unbinding does not report a disconnection.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	@After
	public void resetProcessState() throws Exception {
		// Parse, Crouton and the database singleton outlive a test in the same process; clearing
		// them keeps one test's state out of the next.
		ParseTestReset.reset();
		Crouton.cancelAllCroutons();
		// Reflection with setAccessible lets the field be written even if it is private. The null
		// target works because it is static.
		Field instance = DatabaseConnector.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts (or reloads) the API stub with the given data, JSON with single quotes. */
	protected static void serve(String json) throws Exception {
		File file = File.createTempFile("api-data", ".json");
		// The file is removed when the JVM exits, not when the test ends.
		file.deleteOnExit();
		// Every single quote becomes a double quote, so the data cannot contain an apostrophe.
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		ApiServer.start(file);
	}

	/** Lets the main looper run while background work goes on, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The cap is 20 seconds; fail throws, which ends the loop.
		long deadline = System.currentTimeMillis() + 20000;
		// The condition is checked first, so one that already holds returns without idling.
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			// The sleep lets background threads progress; idle then runs what they posted to the
			// main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Creates and starts the activity, lets its list fill from the server's reply before the menu
	 * exists, then resumes it: two seconds on, the action bar shows the refresh button, not the spinner.
	 */
	protected static void assertRefreshButtonAfterAReplyBeforeTheMenu(Class<? extends Activity> type, int list) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create().start();
		ListView listView = controller.get().findViewById(list);
		waitFor(() -> listView.getAdapter().getCount() > 0);
		// The menu is built only here, after the list has filled, which is the order this check is
		// about.
		Activity activity = controller.postCreate(null).resume().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView refresh = activity.findViewById(R.id.action_refresh);
		assertEquals(activity.getString(R.string.action_bar_label_refresh), refresh.getText().toString());
	}

	/** Inserts a station through its provider, with the sines and cosines the nearby search uses. */
	protected Uri addStation(String type, String address, double latitude, double longitude) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("address", address);
		// Phone and services are derived from address and type, so each station's values follow
		// from its inputs.
		v.put("phone", "Tel " + address);
		v.put("services", type + " shop");
		v.put("latitude", latitude);
		v.put("longitude", longitude);
		// Degrees become radians first; for example, latitude 1.3 stores sin 0.0227 and cos
		// 0.9997.
		v.put("sin_latitude", Math.sin(Math.toRadians(latitude)));
		v.put("cos_latitude", Math.cos(Math.toRadians(latitude)));
		v.put("sin_longitude", Math.sin(Math.toRadians(longitude)));
		v.put("cos_longitude", Math.cos(Math.toRadians(longitude)));
		return app.getContentResolver().insert(StationContentProvider.CONTENT_URI, v);
	}

	/** Lets time pass, as for a user who waits, until the activity's Crouton shows the text. */
	protected static void waitForCrouton(Activity activity, int text) throws Exception {
		waitFor(() -> {
			// Each try moves the clock 100 ms, so delayed Crouton work gets to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TextView shown = croutonText(activity);
			// A different message keeps the loop waiting until the timeout.
			return shown != null && shown.getText().toString().equals(activity.getString(text));
		});
	}

	/** The text view of the Crouton that the activity shows, or null when none is shown. */
	protected static TextView croutonText(Activity activity) {
		// 257 is the id Crouton gives its text view.
		return activity.findViewById(R.id.crouton_view_group).findViewById(257);
	}
}
