package sg.com.norberen.fuelmeupsg.request;

import static org.junit.Assert.assertEquals;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apistub.ApiServer;
import sg.com.norberen.fuelmeupsg.AppTestCase;
import sg.com.norberen.fuelmeupsg.request.announcementcount.AnnouncementCountJsonRequest;
import sg.com.norberen.fuelmeupsg.request.announcementrequest.AnnouncementJsonRequest;
import sg.com.norberen.fuelmeupsg.request.feedback.FeedbackJsonRequest;
import sg.com.norberen.fuelmeupsg.request.ideacount.IdeaCountJsonRequest;
import sg.com.norberen.fuelmeupsg.request.ideafeedback.IdeaFeedbackJsonRequest;
import sg.com.norberen.fuelmeupsg.request.idearequest.Idea;
import sg.com.norberen.fuelmeupsg.request.idearequest.IdeaJsonRequest;
import sg.com.norberen.fuelmeupsg.request.mailinglist.MailingListJsonRequest;
import sg.com.norberen.fuelmeupsg.request.prices.Price;
import sg.com.norberen.fuelmeupsg.request.prices.PriceJsonRequest;
import sg.com.norberen.fuelmeupsg.request.tellafriend.TellAFriendJsonRequest;
import sg.com.norberen.fuelmeupsg.request.update.UpdateJsonRequest;
import sg.com.norberen.fuelmeupsg.request.updatecount.UpdateCountJsonRequest;
import sg.com.norberen.fuelmeupsg.request.updateinforequest.UpdateInfo;
import sg.com.norberen.fuelmeupsg.request.updateinforequest.UpdateInfoJsonRequest;
import sg.com.norberen.fuelmeupsg.request.updatenewscount.UpdateNewsCountJsonRequest;
import sg.com.norberen.fuelmeupsg.request.usefulinfo.UsefulInfo;
import sg.com.norberen.fuelmeupsg.request.usefulinfo.UsefulInfoJsonRequest;

public class RequestsTest extends AppTestCase {
	private static final String APP = "fuel_me_up_sg_and";
	private static final String DATA = "{'announcements': ["
			+ "{'id': 7, 'application': '" + APP + "', 'modified': '2026-11-02 00:00:00', 'title': 'Open', 'msg': '<b>Hi</b>', 'visible': '1'},"
			+ "{'id': 8, 'application': '" + APP + "', 'modified': '2026-10-01 00:00:00', 'title': 'Closed'},"
			+ "{'id': 9, 'application': 'other', 'modified': '2026-12-01 00:00:00', 'title': 'Elsewhere'}],"
			+ "'ideas': ["
			+ "{'id': 1, 'application': '" + APP + "', 'modified': '2026-11-30 10:00:00', 'title': 'Alerts', 'msg': 'Tell me', 'visible': '1'},"
			+ "{'id': 2, 'application': '" + APP + "', 'modified': '2026-11-01 00:00:00', 'title': 'Maps'},"
			+ "{'id': 3, 'application': '" + APP + "', 'modified': '2026-09-01 00:00:00', 'title': 'Old'},"
			+ "{'id': 4, 'application': 'other', 'modified': '2026-12-01 00:00:00', 'title': 'Elsewhere'}],"
			+ "'prices': [{'id': 4, 'type': 'Shell', 'fuel': '95', 'before': '$2.72', 'previous_before': '$2.70', 'updated': '2026-12-01 08:00:00'}],"
			+ "'usefulinfo': [{'id': 2, 'level': 2, 'parentid': 1, 'sortorder': 3, 'title': 'Tyres', 'infourl': 'https://example.org/tyres'}],"
			+ "'updates': [{'version': 3, 'updated': '2026-03-01 00:00:00'}, {'version': 6, 'updated': '2026-06-01 00:00:00'},"
			+ "{'version': 1, 'updated': '2026-01-01 00:00:00'}, {'version': 5, 'updated': '2026-05-01 00:00:00'},"
			+ "{'version': 2, 'updated': '2026-02-01 00:00:00'},"
			+ "{'version': 4, 'added': '12', 'modified': '3', 'deleted': '1', 'updated': '2026-04-01 00:00:00'}]}";

	private RestTemplate restTemplate;

	@Before
	public void serveData() throws Exception {
		serve(DATA);
		restTemplate = Robolectric.setupService(JacksonSpringAndroidSpiceService.class).createRestTemplate();
	}

	@Test
	public void announcements() throws Exception {
		List<Idea> found = load(new AnnouncementJsonRequest()).getData();
		assertEquals(2, found.size());
		assertEquals(7, found.get(0).getId());
		assertEquals("<b>Hi</b>", found.get(0).getMsg());
		assertEquals("2026-11-02 00:00:00", found.get(0).getModified());
	}

	@Test
	public void announcementCount() throws Exception {
		assertEquals(1, load(new AnnouncementCountJsonRequest("2026-10-15 00:00:00")).getData());
	}

	@Test
	public void ideas() throws Exception {
		List<Idea> found = load(new IdeaJsonRequest()).getData();
		assertEquals(3, found.size());
		assertEquals("Alerts", found.get(0).getTitle());
		assertEquals("1", found.get(0).getVisible());
	}

	@Test
	public void ideaCount() throws Exception {
		assertEquals(2, load(new IdeaCountJsonRequest("2026-10-15 00:00:00")).getData());
	}

	@Test
	public void feedback() throws Exception {
		assertEquals("true", load(new FeedbackJsonRequest(new FeedbackMessage("Ann", "Lee", "ann@example.org", APP,
				"Pump 3 is broken", "1 Main Road", "Station"))).getSuccess());
		assertEquals("false", load(new FeedbackJsonRequest(new FeedbackMessage("Ann", "Lee", "", APP,
				"Pump 4 too", "1 Main Road", "Station"))).getSuccess());
		List<Map<String, Object>> posted = ApiServer.posted("feedback");
		assertEquals(1, posted.size());
		assertEquals("ann@example.org", posted.get(0).get("email"));
		assertEquals("Pump 3 is broken", posted.get(0).get("feedback"));
		assertEquals("1 Main Road", posted.get(0).get("address"));
	}

	@Test
	public void ideaFeedback() throws Exception {
		assertEquals("true", load(new IdeaFeedbackJsonRequest(new IdeaFeedbackMessage("Bo", "Tan", "bo@example.org", APP,
				"Yes please", "", "Alerts"))).getSuccess());
		Map<String, Object> posted = ApiServer.posted("feedback").get(0);
		assertEquals("Alerts", posted.get("subject"));
		assertEquals("Yes please", posted.get("feedback"));
	}

	@Test
	public void mailingList() throws Exception {
		assertEquals("true", load(new MailingListJsonRequest(new MailingListMessage("Ann", "Lee", "ann@example.org", APP))).getSuccess());
		assertEquals("false", load(new MailingListJsonRequest(new MailingListMessage("Ann", "Lee", "ANN@example.org", APP))).getSuccess());
		assertEquals(1, ApiServer.posted("mailingList").size());
		assertEquals("Lee", ApiServer.posted("mailingList").get(0).get("lastname"));
	}

	@Test
	public void prices() throws Exception {
		Price price = load(new PriceJsonRequest()).getData().get(0);
		assertEquals("Shell", price.getType());
		assertEquals("$2.72", price.getBefore());
		assertEquals("$2.70", price.getPreviousBefore());
	}

	@Test
	public void tellAFriend() throws Exception {
		assertEquals("true", load(new TellAFriendJsonRequest(new TellAFriendMessage("ann@example.org", "bo@example.org",
				"Try this app", APP))).getSuccess());
		assertEquals("false", load(new TellAFriendJsonRequest(new TellAFriendMessage("ann@example.org", "",
				"Try this app", APP))).getSuccess());
		List<Map<String, Object>> posted = ApiServer.posted("tellAFriend");
		assertEquals(1, posted.size());
		assertEquals("bo@example.org", posted.get(0).get("to"));
		assertEquals("Try this app", posted.get(0).get("message"));
	}

	@Test
	public void update() throws Exception {
		UpdateInfo update = load(new UpdateJsonRequest(4)).getData();
		assertEquals(4, update.getVersion());
		assertEquals("12", update.getAdded());
		assertEquals("1", update.getDeleted());
	}

	@Test
	public void updateCount() throws Exception {
		assertEquals(6, load(new UpdateCountJsonRequest()).getData().getCount());
	}

	@Test
	public void latestUpdateInfos() throws Exception {
		List<Integer> versions = new ArrayList<>();
		for (UpdateInfo info : load(new UpdateInfoJsonRequest()).getData()) {
			versions.add(info.getVersion());
		}
		assertEquals(List.of(6, 5, 4, 3, 2), versions);
	}

	@Test
	public void updateNewsCount() throws Exception {
		assertEquals(2, load(new UpdateNewsCountJsonRequest("2026-04-15 00:00:00")).getData());
	}

	@Test
	public void usefulInfo() throws Exception {
		UsefulInfo info = load(new UsefulInfoJsonRequest()).getData().get(0);
		assertEquals("Tyres", info.getTitle());
		assertEquals("https://example.org/tyres", info.getInfourl());
		assertEquals(1, info.getParentid());
		assertEquals(2, info.getLevel());
	}

	private <T> T load(SpringAndroidSpiceRequest<T> request) throws Exception {
		request.setRestTemplate(restTemplate);
		return request.loadDataFromNetwork();
	}
}
