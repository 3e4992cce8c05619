/*
 * Boots the launcher screen against stub data and waits until the fuel price list has rows. It
 * then lets five more seconds of main-looper time pass before laying the window out at 480 by 800
 * pixels. Finally it draws the window into a bitmap saved as a PNG and prints each visible text.
 */
package sg.com.norberen.fuelmeupsg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import apistub.ApiServer;
import sg.com.norberen.fuelmeupsg.fuelrates.FuelRatesTabActivity;

/**
 * The start command (see README): the host launches the launcher activity with the API stub
 * serving stubs/api/sample-data.json, writes target/screenshot.png and prints the screen's texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		ApiServer.start(new File("stubs/api/sample-data.json"));
		final FuelRatesTabActivity activity = Robolectric.buildActivity(FuelRatesTabActivity.class).setup().get();
		// Background requests fill the list, so the looper is idled in steps until at least one
		// row is in.
		waitFor(() -> ((android.widget.ListView) activity.findViewById(R.id.fuelRatesListingTableView))
				.getCount() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

		View root = activity.getWindow().getDecorView();
		// Measure, then layout, in that order, so the views have bounds before they are drawn into
		// the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// Depth-first walk: a shown, non-empty TextView prints its text and stops there, while
		// view groups recurse into every child in order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
