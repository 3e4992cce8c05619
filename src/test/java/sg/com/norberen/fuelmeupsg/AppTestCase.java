package sg.com.norberen.fuelmeupsg;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import apistub.ApiServer;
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
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, JacksonSpringAndroidSpiceService.class),
				Robolectric.setupService(JacksonSpringAndroidSpiceService.class).onBind(intent));
		// As on a device, unbinding does not report a disconnection.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	@After
	public void resetProcessState() throws Exception {
		ParseTestReset.reset();
		Field instance = DatabaseConnector.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Starts (or reloads) the API stub with the given data, JSON with single quotes. */
	protected static void serve(String json) throws Exception {
		File file = File.createTempFile("api-data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		ApiServer.start(file);
	}

	/** Lets the main looper run while background work goes on, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
