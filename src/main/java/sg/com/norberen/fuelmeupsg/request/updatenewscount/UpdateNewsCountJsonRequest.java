/*
 * Posts a search made of three messages to the server and returns the decoded UpdateNewsCount
 * reply. The messages name the model, the application and an updated value. The constructor keeps
 * the updated string until RoboSpice runs loadDataFromNetwork. That method then builds the
 * messages, adds the app-key, username and password headers with a JSON content type, and sends
 * the array as the body.
 */
package sg.com.norberen.fuelmeupsg.request.updatenewscount;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import sg.com.norberen.fuelmeupsg.request.ApplicationMessage;
import sg.com.norberen.fuelmeupsg.request.Message;
import sg.com.norberen.fuelmeupsg.request.ModelMessage;
import sg.com.norberen.fuelmeupsg.request.UpdatedMessage;

public class UpdateNewsCountJsonRequest extends SpringAndroidSpiceRequest<UpdateNewsCount>
{
    private String updated;

    public UpdateNewsCountJsonRequest(String updated)
    {
        super(UpdateNewsCount.class);
        this.updated = updated;
    }
    @Override
    public UpdateNewsCount loadDataFromNetwork() throws Exception {
        ModelMessage modelMessage = new ModelMessage();
        modelMessage.setModel("FuelMeUpSgUpdate");

        ApplicationMessage applicationMessage = new ApplicationMessage();
        applicationMessage.setApplication("fuel_me_up_sg");

        UpdatedMessage updatedMessage = new UpdatedMessage();
        updatedMessage.setUpdated(updated);

        // The elements appear in the JSON body in this order: model, application, updated. Jackson
        // writes each element from its own runtime class, so each subclass's fields are what reach
        // the server.
        Message[] message = new Message[3];
        message[0] = modelMessage;
        message[1] = applicationMessage;
        message[2] = updatedMessage;

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");
        // The JSON content type makes RestTemplate write the Message array as a JSON array.
        requestHeaders.setContentType(new MediaType("application", "json"));

        HttpEntity<Message[]> requestEntity = new HttpEntity<Message[]>(message, requestHeaders);

        String url = "https://api.example/app/index.php/api/fuelMeUpSgUpdate/searchlarger/";
        return getRestTemplate().exchange(url, HttpMethod.POST, requestEntity, UpdateNewsCount.class).getBody();
    }
}
