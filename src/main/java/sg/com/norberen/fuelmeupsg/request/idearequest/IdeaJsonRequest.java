/*
 * Fetches the idea list for this application. loadDataFromNetwork posts one ApplicationMessage
 * carrying the fixed application id, with the authentication headers and a JSON content type. It
 * returns the reply mapped into ListIdea. With no constructor input, every instance sends the same
 * request body.
 */
package sg.com.norberen.fuelmeupsg.request.idearequest;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import sg.com.norberen.fuelmeupsg.request.ApplicationMessage;

public class IdeaJsonRequest extends SpringAndroidSpiceRequest<ListIdea> {

	public IdeaJsonRequest() {
		// Declares ListIdea as the result type that RoboSpice hands to listeners.
		super(ListIdea.class);
	}

	@Override
	public ListIdea loadDataFromNetwork() throws Exception {
		ApplicationMessage message = new ApplicationMessage();
		message.setApplication("fuel_me_up_sg_and");
		
		HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_API_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_API_PASSWORD");
        requestHeaders.setContentType(new MediaType("application", "json"));

		HttpEntity<ApplicationMessage> requestEntity = new HttpEntity<ApplicationMessage>(message, requestHeaders);
		ResponseEntity<ListIdea> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/idea/search/", HttpMethod.POST, requestEntity, ListIdea.class);
		// May return null when the reply carries no body.
		return response.getBody();
	}
	
}
