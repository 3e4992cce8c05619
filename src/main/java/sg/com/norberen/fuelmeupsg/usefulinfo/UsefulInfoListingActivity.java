/*
 * Shows one level of a tree of useful-info entries read from a content provider. Tapping an entry
 * opens either a deeper level of this same screen or, after a confirm dialog, a web link. Only the
 * top level, launched with no parent id, starts a RoboSpice manager and downloads the entries. A
 * successful download replaces the provider rows, and a cursor loader filtered by level and parent
 * id fills the list. The request listener shares the requestRunning flag and the refresh menu
 * item, and uses them to clear the progress spinner when a download ends.
 */
package sg.com.norberen.fuelmeupsg.usefulinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubView;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import sg.com.norberen.fuelmeupsg.FuelMeUpSgActivity;
import sg.com.norberen.fuelmeupsg.FuelMeUpSgApplication;
import sg.com.norberen.fuelmeupsg.R;
import sg.com.norberen.fuelmeupsg.contentprovider.UsefulInfoContentProvider;
import sg.com.norberen.fuelmeupsg.request.usefulinfo.ListUsefulInfo;
import sg.com.norberen.fuelmeupsg.request.usefulinfo.UsefulInfo;
import sg.com.norberen.fuelmeupsg.request.usefulinfo.UsefulInfoJsonRequest;

public class UsefulInfoListingActivity extends FuelMeUpSgActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Intent extra keys that a tapped entry passes to the child screen it opens; onCreate reads
     * them back.
     */
    private static final String PARENT_USEFUL_INFO_LEVEL = "PARENT_USEFUL_INFO_LEVEL";
    private static final String PARENT_USEFUL_INFO_PARENT_ID = "PARENT_USEFUL_INFO_PARENT_ID";

    /**
     * The manager is started in onStart and stopped in onStop, but only on the top level, where
     * parentId is 0.
     */
    private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
    private SimpleCursorAdapter adapter;
    private MenuItem refreshMenuItem;
    /**
     * Set when the top-level download starts and cleared by the listener, so the delayed spinner
     * only appears while a request is in flight.
     */
    private boolean requestRunning;

    /**
     * parentId 0 marks the top level, and with no extras currentLevel is 1. Tapping an entry of
     * level 1 with id 7 opens a screen with parentId 7 and currentLevel 2.
     */
    private int parentId;
    private int currentLevel;
    private MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parentId = getIntent().getIntExtra(PARENT_USEFUL_INFO_PARENT_ID, 0);
        // Entries shown here sit one level below the parent
        currentLevel = getIntent().getIntExtra(PARENT_USEFUL_INFO_LEVEL, 0) + 1;

        setContentView(R.layout.activity_useful_info_listing);

        moPubView = (MoPubView)findViewById(R.id.adview);
        moPubView.setAdUnitId(getString(R.string.mopub_banner_id));
        moPubView.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_useful_info_listing, menu);
        // Kept so the request listener and the delayed runnable can change its action view later.
        refreshMenuItem = menu.findItem(R.id.action_refresh);

        if (parentId == 0) {
            // The progress spinner is set after a delay, because the menu item must exist before
            // its action view can be replaced, and only while the request started in onStart runs.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    if (requestRunning) {
                        refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
                    }
                }
            }, 500);
        }
        else {
            // Child screens never start the spice manager, so refresh is hidden and disabled
            // there.
            refreshMenuItem.setEnabled(false);
            refreshMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The item exists only once the menu is built. A refresh swaps in the spinner, and
                // the listener removes it when the request ends.
                if (refreshMenuItem != null) {
                    // A null cache key runs the request against the network rather than reading a
                    // cached result.
                    spiceManager.execute(new UsefulInfoJsonRequest(), null, 0L, new UsefulInfoRequestListener());
                    refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the top level fetches fresh data from the server
        if (parentId == 0) {
            spiceManager.start(this);
            // Set before execute, so the delayed check in onCreateOptionsMenu sees the request as
            // running.
            requestRunning = true;
            spiceManager.execute(new UsefulInfoJsonRequest(), null, 0L, new UsefulInfoRequestListener());
        }

        String[] from = new String[] {"title"};
        int[] to = new int[] {android.R.id.text1};

        // The adapter starts with no cursor, and the loader supplies one in onLoadFinished. Only
        // the title column is bound, to the row's single text view.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        ListView listView = (ListView) findViewById(R.id.usefulInfoListingTableView);
        listView.setAdapter(adapter);

        // restartLoader discards any earlier query and calls onCreateLoader again each time the
        // screen starts.
        getLoaderManager().restartLoader(0, null, this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Cursor cursor = (Cursor) adapter.getItemAtPosition(position);
                // These column names must stay in the projection built in onCreateLoader;
                // otherwise getColumnIndex returns -1.
                int columnIdIdx = cursor.getColumnIndex("_id");
                int columnTitleIdx = cursor.getColumnIndex("title");
                int columnLevelIdx = cursor.getColumnIndex("level");
                int columnURLIdx = cursor.getColumnIndex("infourl");

                int currentId = cursor.getInt(columnIdIdx);
                final int level = cursor.getInt(columnLevelIdx);
                String title = cursor.getString(columnTitleIdx);
                final String infoURL = cursor.getString(columnURLIdx);

                // An entry with a link opens a confirm dialog that leads to the browser and
                // records an analytics event. An entry without a link opens the next level and
                // passes its own level and id as the parent values.
                if (infoURL != null && infoURL.isEmpty() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UsefulInfoListingActivity.this);
                    builder .setTitle("Find Out More About " + title)
                            .setMessage(R.string.alert_open_browser_msg)
                            .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Tracker tracker = ((FuelMeUpSgApplication)getApplication()).getTracker();
                                    tracker.send(new HitBuilders.EventBuilder().setCategory("Useful Info")
                                            .setAction("View Useful Info Link")
                                            .setLabel(infoURL).build());

                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(infoURL));
                                    startActivity(urlIntent);
                                }
                            })
                            .setNegativeButton(R.string.alert_button_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else {
                    // The child screen adds one to this level and lists the rows whose parentid
                    // equals this entry's id.
                    Intent intent = new Intent(UsefulInfoListingActivity.this, UsefulInfoListingActivity.class);
                    intent.putExtra(PARENT_USEFUL_INFO_LEVEL, level);
                    intent.putExtra(PARENT_USEFUL_INFO_PARENT_ID, currentId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner view is destroyed before the base class tears down the activity.
        moPubView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Matches the start in onStart, since only the top level started the manager.
        if (parentId == 0) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri usefulInfoListURI = UsefulInfoContentProvider.CONTENT_URI;
        String[] projection = new String[] { "_id", "title", "infourl", "level", "parentid"};

        // With currentLevel 2 and parentId 7, the selection reads level=2 and parentid=7, and rows
        // come back ordered by sortorder.
        CursorLoader cursorLoader = new CursorLoader(this, usefulInfoListURI, projection, "level=" + currentLevel + " and parentid=" + parentId, null, "sortorder");
        return cursorLoader;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns it and closes it.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * RoboSpice calls these methods on the UI thread, so they can touch the activity's flag and
     * menu item directly.
     */
    private class UsefulInfoRequestListener implements RequestListener<ListUsefulInfo> {
        // The request has ended: no spinner comes up for it, and a shown one is cleared once the
        // options menu exists.
        private void requestEnded() {
            requestRunning = false;
            if (refreshMenuItem != null) {
                refreshMenuItem.setActionView(null);
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only this exact message gets the connection-error toast; every other failure gets
            // the server-error toast.
            if ("Network is not available".equals(spiceException.getMessage())) {
                Toast.makeText(getApplicationContext(), R.string.toast_message_error_connection, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_message_error_server, Toast.LENGTH_LONG).show();
            }
            requestEnded();
        }

        @Override
        public void onRequestSuccess(ListUsefulInfo listUsefulInfo) {
            // Every stored row is deleted before the inserts, so entries removed on the server no
            // longer appear.
            getContentResolver().delete(UsefulInfoContentProvider.CONTENT_URI, null, null);

            // One ContentValues is reused for every row and cleared after each insert, so no
            // column from one entry carries over into the next.
            ContentValues contentValues = new ContentValues();
            for (UsefulInfo usefulInfo:listUsefulInfo.getData()) {
                contentValues.put("_id", usefulInfo.getId());
                contentValues.put("infourl", usefulInfo.getInfourl());
                contentValues.put("level", usefulInfo.getLevel());
                contentValues.put("modified", usefulInfo.getModified());
                contentValues.put("modifiedby", usefulInfo.getModifiedby());
                contentValues.put("parentid", usefulInfo.getParentid());
                contentValues.put("sortorder", usefulInfo.getSortorder());
                contentValues.put("title", usefulInfo.getTitle());
                getContentResolver().insert(UsefulInfoContentProvider.CONTENT_URI, contentValues);
                contentValues.clear();
            }
            requestEnded();
        }
    }
}
