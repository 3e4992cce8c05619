package sg.com.norberen.fuelmeupsg.usefulinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.R;

public class UsefulInfoListingActivityTest extends AppTestCase {

	@Test
	public void listsTheTopLevelAndOpensAnEntrysChildrenOrItsLink() throws Exception {
		serve("{'usefulinfo':["
				+ "{'id':1,'infourl':'','level':1,'modified':'2024-01-01','modifiedby':'admin','parentid':0,'sortorder':2,'title':'Saving fuel'},"
				+ "{'id':2,'infourl':'https://info.example/coe','level':1,'modified':'2024-01-01','modifiedby':'admin','parentid':0,'sortorder':1,'title':'COE'},"
				+ "{'id':3,'infourl':'https://info.example/tyres','level':2,'modified':'2024-01-01','modifiedby':'admin','parentid':1,'sortorder':1,'title':'Tyre pressure'}]}");
		UsefulInfoListingActivity top = Robolectric.buildActivity(UsefulInfoListingActivity.class).setup().get();
		ListView list = top.findViewById(R.id.usefulInfoListingTableView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("COE", title(list, 0));
		assertEquals("Saving fuel", title(list, 1));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent children = shadowOf(top).getNextStartedActivity();
		UsefulInfoListingActivity child = Robolectric.buildActivity(UsefulInfoListingActivity.class, children).setup().get();
		ListView childList = child.findViewById(R.id.usefulInfoListingTableView);
		waitFor(() -> childList.getAdapter().getCount() == 1);
		assertEquals("Tyre pressure", title(childList, 0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://info.example/coe"), browser.getData());
	}

	@Test
	public void aReplyBeforeTheMenuLeavesNoSpinner() throws Exception {
		serve("{'usefulinfo':[{'id':1,'infourl':'','level':1,'modified':'2024-01-01','modifiedby':'admin','parentid':0,'sortorder':1,'title':'COE'}]}");
		assertRefreshButtonAfterAReplyBeforeTheMenu(UsefulInfoListingActivity.class, R.id.usefulInfoListingTableView);
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}
}
