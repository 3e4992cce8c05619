/*
 * Shows a list of ideas fetched from a server, cached in a content provider and displayed through
 * a cursor loader, with a banner ad and a button that opens the feedback form. onStart starts the
 * SpiceManager and sends the JSON request, then sets up the adapter and restarts loader 0 so the
 * cached rows appear right away. On success the listener empties the provider table, inserts every
 * returned idea and restarts the loader, whose new cursor the adapter then binds. The
 * requestRunning flag and refreshMenuItem are shared between the listener and the menu code so
 * that the action-bar spinner is shown only while a request is outstanding.
 */
package sg.com.norberen.fuelmeupsg.idea;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubView;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.IdeaContentProvider;
import sg.com.norberen.fuelmeupsg.request.idearequest.Idea;
import sg.com.norberen.fuelmeupsg.request.idearequest.IdeaJsonRequest;
import sg.com.norberen.fuelmeupsg.request.idearequest.ListIdea;
import sg.com.norberen.fuelmeupsg.util.SharedPreferencesHelper;

public class IdeaActivity extends FuelMeUpSgActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private MenuItem refreshMenuItem;
	/**
	 * Set true only in onStart and false in requestEnded; the delayed menu runnable reads it to
	 * decide whether to show the spinner.
	 */
	private boolean requestRunning;
	private SimpleCursorAdapter adapter;
	private MoPubView moPubView;

	/**
	 * Must be started before execute is called (onStart) and is stopped in onStop, so requests
	 * only run while the activity is visible.
	 */
	private SpiceManager spiceManager = new SpiceManager(
			JacksonSpringAndroidSpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea);

		//Mopub ad
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
		moPubView.loadAd();
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
		requestRunning = true;
		// A null cache key with a 0 duration makes RoboSpice skip its cache, so each start fetches
		// fresh data from the server.
		spiceManager.execute(new IdeaJsonRequest(), null, 0L,
				new IdeaRequestListener());

		// Set up the adapter
		String[] from =
			new String[] { "title", "msg" };
		int[] to = new int[] { R.id.title, R.id.msg };

		// Starts with no cursor; the loader supplies one through swapCursor in onLoadFinished.
		adapter = new SimpleCursorAdapter(this, R.layout.rowlayout_idea, null, from,
				to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			// Process title and body.
			@Override
			public boolean setViewValue(View v, Cursor c, int columnIndex) {
				// Get data from the cursor
				int titleColumnIdx = c.getColumnIndex("title");
				int msgColumnIdx = c.getColumnIndex("msg");

				boolean foundColumn = true;
				// The message is parsed as HTML and given a link movement method so that links
				// inside it can be tapped; returning true stops the default plain-text binding.
				if (columnIndex == msgColumnIdx) {
					TextView tv = (TextView) v;
					tv.setText(Html.fromHtml(c.getString(msgColumnIdx)));
					tv.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (columnIndex == titleColumnIdx) {
					TextView tv = (TextView) v;
					tv.setText(c.getString(titleColumnIdx));
					// The adapter's default binding still runs for the title
					foundColumn = false;
				} else {
					// Any other column, and the title, fall through to SimpleCursorAdapter's own
					// text binding.
					foundColumn = false;
				}
				return foundColumn;
			}
		});

		// Get ListView
		ListView listView = (ListView) findViewById(R.id.ideasListingTableView);
		listView.setAdapter(adapter);

		// Initialize the Loader.
		getLoaderManager().restartLoader(0, null, this);

		Button feedbackButton = (Button) findViewById(R.id.ideaFeedbackButton);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentFeedback = new Intent(IdeaActivity.this,
						IdeaFeedbackActivity.class);
				intentFeedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentFeedback);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void onDestroy() {
		moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	private class IdeaRequestListener implements RequestListener<ListIdea> {

		// The request has ended: no spinner comes up for it, and a shown one is cleared once the
		// menu exists.
		private void requestEnded() {
			requestRunning = false;
			if (refreshMenuItem != null) {
				refreshMenuItem.setActionView(null);
			}
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// Only this exact message text selects the connection toast; any other failure shows
			// the server error toast.
			if (spiceException.getMessage().equals("Network is not available")) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_message_error_connection, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.toast_message_error_server, Toast.LENGTH_LONG).show();
			}
			requestEnded();
		}

		@Override
		public void onRequestSuccess(ListIdea listIdea) {
			// Clear current Ideas;
			getContentResolver().delete(IdeaContentProvider.CONTENT_URI, null, null);

			// Save ideas
			ContentValues values = new ContentValues();
			// A single ContentValues is reused and cleared after each insert, so no key carries
			// over from one idea to the next.
			for (Idea newIdea : listIdea.getData()) {
				values.put("_id", newIdea.getId());
				values.put("application",
						newIdea.getApplication());
				values.put("modified", newIdea.getModified());
				values.put("msg", newIdea.getMsg());
				values.put("title", newIdea.getTitle());
				values.put("visible", newIdea.getVisible());
				getContentResolver().insert(IdeaContentProvider.CONTENT_URI, values);
				values.clear();
			}
			requestEnded();
			// Re-queries the provider so the list shows the freshly inserted rows.
			getLoaderManager().restartLoader(0, null, IdeaActivity.this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_idea, menu);

		// Kept so the request listener and the refresh handler can swap this item's action view.
		refreshMenuItem = menu.findItem(R.id.action_refresh);

		// The spinner is shown after 500 ms if the request started in onStart is still running.
		Handler handler = new Handler();
		Runnable refreshStateRunnable = new Runnable() {
			public void run() {
				if (requestRunning) {
					refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
				}
			}
		};
		// With a 500 ms delay, a request that finishes quickly never flashes the spinner.
		handler.postDelayed(refreshStateRunnable, 500);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean returnStatus;

		switch (menuItem.getItemId()) {
		case R.id.action_refresh:
			// Reload ideas
			if (refreshMenuItem != null) {
				spiceManager.execute(new IdeaJsonRequest(), null, 0L,
						new IdeaRequestListener());
				refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			}
			returnStatus = true;
			break;
		default:
			returnStatus = super.onOptionsItemSelected(menuItem);
			break;
		}

		return returnStatus;
	}

	/////////////////////////////////////////////////////////
	// Idea loader management 
	/////////////////////////////////////////////////////////
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri ideasListURI = IdeaContentProvider.CONTENT_URI;
		String[] projection =
			new String[] {
				"_id",
				"title",
				"msg",
			};
		// The projection holds only the columns the adapter uses, plus _id, which CursorAdapter
		// requires; rows are sorted by _id in ascending order.
		return new CursorLoader(this, ideasListURI, projection, null, null,
				"_id");
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		// Stores today's date in yyyy-MM-dd form on every load, including the first load of cached
		// rows before the network result arrives.
		SharedPreferencesHelper.getInstance().setLastIdeaDate(sdf.format(now));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor the loader is about to release.
		adapter.swapCursor(null);
	}
}
