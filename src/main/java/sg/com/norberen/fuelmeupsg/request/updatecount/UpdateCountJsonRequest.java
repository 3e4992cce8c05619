/*
 * Fetches an update count with a single GET to a fixed path, sending the app-key, username and
 * password headers and an empty body. The reply is decoded into an UpdateCountWrapper, whose data
 * field holds the count object.
 */
package sg.com.norberen.fuelmeupsg.request.updatecount;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class UpdateCountJsonRequest extends SpringAndroidSpiceRequest<UpdateCountWrapper>
{
    public UpdateCountJsonRequest()
    {
        super(UpdateCountWrapper.class);
    }

    @Override
    public UpdateCountWrapper loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");

        HttpEntity<byte[]> requestEntity = new HttpEntity<byte[]>(requestHeaders);

        String url = "https://api.example/app/index.php/api/fuelMeUpSgUpdate/count/";
        // getBody returns only the decoded wrapper; the response status and headers are not kept.
        return getRestTemplate().exchange(url, HttpMethod.GET, requestEntity, UpdateCountWrapper.class).getBody();
    }
}
