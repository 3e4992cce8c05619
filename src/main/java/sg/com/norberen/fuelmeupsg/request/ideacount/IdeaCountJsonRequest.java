/*
 * Asks the backend for idea data changed after a caller-given modified value. The constructor
 * stores that string. loadDataFromNetwork combines it with the fixed model name "Idea" and the
 * application id into a three-element JSON array, adds the authentication headers, and maps the
 * reply into IdeaCount. Apart from the model name, the result type and the path, it matches
 * AnnouncementCountJsonRequest.
 */
package sg.com.norberen.fuelmeupsg.request.ideacount;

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

public class IdeaCountJsonRequest extends SpringAndroidSpiceRequest<IdeaCount> {
	
	/**
	 * Sent unchanged inside the ModifiedMessage; nothing validates it or checks it for null.
	 */
	private String modified;

	public IdeaCountJsonRequest(String modified) {
		super(IdeaCount.class);
		this.modified = modified;
	}

	@Override
	public IdeaCount loadDataFromNetwork() throws Exception {
		ModelMessage modelMessage = new ModelMessage();
		modelMessage.setModel("Idea");
		
		ApplicationMessage applicationMessage = new ApplicationMessage();
		applicationMessage.setApplication("fuel_me_up_sg_and");
		
		ModifiedMessage modifiedMessage = new ModifiedMessage();
		modifiedMessage.setModified(modified);
		
		// The order is model, application, modified; it is kept the same as in the announcement
		// count request, so both send the same body shape.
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
		// Returns null if the reply has no body; callers should handle that case.
		ResponseEntity<IdeaCount> response = getRestTemplate().exchange("https://api.fuelapp.example/backend/index.php/api/idea/searchlarger/", HttpMethod.POST, requestEntity, IdeaCount.class);
		return response.getBody();
	}
	
}
