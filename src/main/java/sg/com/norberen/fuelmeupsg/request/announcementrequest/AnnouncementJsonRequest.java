/*
 * Fetches the announcement list for this application. loadDataFromNetwork posts a single
 * ApplicationMessage that carries the fixed application id as JSON, with the same authentication
 * headers the other requests send. It returns the response body mapped into ListAnnouncement. The
 * constructor takes no input, so every instance sends an identical request.
 */
package sg.com.norberen.fuelmeupsg.request.announcementrequest;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.ApplicationMessage;

public class AnnouncementJsonRequest extends SpringAndroidSpiceRequest<ListAnnouncement> {

	public AnnouncementJsonRequest() {
		// Registers ListAnnouncement as the result type that RoboSpice delivers for this request.
		super(ListAnnouncement.class);
	}

	@Override
	public ListAnnouncement loadDataFromNetwork() throws Exception {
		ApplicationMessage message = new ApplicationMessage();
		message.setApplication("fuel_me_up_sg_and");
		
		HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
        requestHeaders.setContentType(new MediaType("application", "json"));

		HttpEntity<ApplicationMessage> requestEntity = new HttpEntity<ApplicationMessage>(message, requestHeaders);
		// Unlike the count request, this request sends a single object rather than an array, and
		// it calls the search path rather than searchlarger.
		ResponseEntity<ListAnnouncement> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/announcement/search/", HttpMethod.POST, requestEntity, ListAnnouncement.class);
		return response.getBody();
	}
	
}
