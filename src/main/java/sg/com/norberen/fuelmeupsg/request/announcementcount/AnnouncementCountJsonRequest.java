/*
 * Asks the backend for announcement data changed after a caller-given modified value, as a
 * RoboSpice request executed through Spring's RestTemplate. The constructor only stores the
 * modified string. loadDataFromNetwork then combines it with a fixed model name and application id
 * into a three-element JSON array, adds the app-key, username and password headers, and maps the
 * reply body into AnnouncementCount.
 */
package sg.com.norberen.fuelmeupsg.request.announcementcount;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.ApplicationMessage;
import sg.com.norberen.fuelmeupsg.request.Message;
import sg.com.norberen.fuelmeupsg.request.ModelMessage;
import sg.com.norberen.fuelmeupsg.request.ModifiedMessage;

public class AnnouncementCountJsonRequest extends SpringAndroidSpiceRequest<AnnouncementCount> {
	
	/**
	 * Copied unchanged into the ModifiedMessage at send time, with no null or format check.
	 */
	private String modified;

	public AnnouncementCountJsonRequest(String modified) {
		super(AnnouncementCount.class);
		this.modified = modified;
	}

	@Override
	public AnnouncementCount loadDataFromNetwork() throws Exception {
		ModelMessage modelMessage = new ModelMessage();
		modelMessage.setModel("Announcement");
		
		ApplicationMessage applicationMessage = new ApplicationMessage();
		applicationMessage.setApplication("fuel_me_up_sg_and");
		
		ModifiedMessage modifiedMessage = new ModifiedMessage();
		modifiedMessage.setModified(modified);
		
		// The order is model, application, modified; the array becomes the JSON body, so the
		// backend receives the elements in this order.
		Message[] message = new Message[]{
			modelMessage,
			applicationMessage,
			modifiedMessage
		};
		
		HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
        requestHeaders.setContentType(new MediaType("application", "json"));

		HttpEntity<Message[]> requestEntity = new HttpEntity<Message[]>(message, requestHeaders);
		// Spring maps the JSON reply into AnnouncementCount; getBody returns null when the reply
		// carries no body.
		ResponseEntity<AnnouncementCount> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/announcement/searchlarger/", HttpMethod.POST, requestEntity, AnnouncementCount.class);
		return response.getBody();
	}
	
}
