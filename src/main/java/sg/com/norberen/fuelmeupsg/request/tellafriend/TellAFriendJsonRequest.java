/*
 * Posts one tell-a-friend message to the server as JSON and returns the decoded reply. The
 * constructor only stores the message. When RoboSpice calls loadDataFromNetwork, the message
 * becomes the request body, sent beside the app-key, username and password headers.
 */
package sg.com.norberen.fuelmeupsg.request.tellafriend;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import sg.com.norberen.fuelmeupsg.request.TellAFriendMessage;

public class TellAFriendJsonRequest extends SpringAndroidSpiceRequest<TellAFriendRequestWrapper>
{
    private TellAFriendMessage tellAFriendMessage;

    public TellAFriendJsonRequest(TellAFriendMessage tellAFriendMessage)
    {
        super(TellAFriendRequestWrapper.class);
        this.tellAFriendMessage = tellAFriendMessage;
    }

    @Override
    public TellAFriendRequestWrapper loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");
        // The JSON content type makes RestTemplate write the message with its JSON converter, and
        // tells the server how to read the body.
        requestHeaders.setContentType(new MediaType("application", "json"));

        HttpEntity<TellAFriendMessage> requestEntity = new HttpEntity<TellAFriendMessage>(tellAFriendMessage, requestHeaders);

        String url = "https://api.example/app/index.php/api/tellAFriend/";
        // The reply body is decoded into a TellAFriendRequestWrapper, which matches the class
        // given to super; the status and headers are dropped.
        return getRestTemplate().exchange(url, HttpMethod.POST, requestEntity, TellAFriendRequestWrapper.class).getBody();
    }
}
