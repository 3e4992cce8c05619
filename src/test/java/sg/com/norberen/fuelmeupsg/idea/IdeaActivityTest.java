package sg.com.norberen.fuelmeupsg.idea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;

public class IdeaActivityTest extends AppTestCase {

	@Test
	public void listsTheFetchedIdeasAndARefreshReplacesThem() throws Exception {
		serve("{'ideas':[{'id':1,'application':'fuel_me_up_sg_and','modified':'2024-01-01','msg':'<b>Cheap</b> diesel','title':'Car pool','visible':'1'}]}");
		IdeaActivity activity = Robolectric.buildActivity(IdeaActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.ideasListingTableView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Car pool", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Cheap diesel", ((TextView) row.findViewById(R.id.msg)).getText().toString());

		serve("{'ideas':[{'id':2,'application':'fuel_me_up_sg_and','modified':'2024-02-01','msg':'x','title':'Night rates','visible':'1'}]}");
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItemId(0) == 2);
		assertEquals("Night rates", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void aReplyBeforeTheMenuLeavesNoSpinner() throws Exception {
		serve("{'ideas':[{'id':1,'application':'fuel_me_up_sg_and','modified':'2024-01-01','msg':'m','title':'Car pool','visible':'1'}]}");
		assertRefreshButtonAfterAReplyBeforeTheMenu(IdeaActivity.class, R.id.ideasListingTableView);
	}

	@Test
	public void aFetchTheAppCannotReadTellsTheServerError() throws Exception {
		serve("{'ideas':[{'id':'one','application':'fuel_me_up_sg_and'}]}");
		IdeaActivity activity = Robolectric.buildActivity(IdeaActivity.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.toast_message_error_server), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFeedbackButtonOpensTheFeedbackForm() throws Exception {
		serve("{}");
		IdeaActivity activity = Robolectric.buildActivity(IdeaActivity.class).setup().get();
		activity.findViewById(R.id.ideaFeedbackButton).performClick();
		assertEquals(IdeaFeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
