/*
 * Fetches a list of update information with one GET to a fixed path, sending the app-key, username
 * and password headers and no body. The whole query lives in that path, so the constructor takes
 * nothing. The reply is decoded into a ListUpdateInfo.
 */
package sg.com.norberen.fuelmeupsg.request.updateinforequest;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class UpdateInfoJsonRequest extends SpringAndroidSpiceRequest<ListUpdateInfo>
{

    public UpdateInfoJsonRequest()
    {
        super(ListUpdateInfo.class);
    }

    @Override
    public ListUpdateInfo loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");

        HttpEntity<byte[]> requestEntity = new HttpEntity<byte[]>(requestHeaders);

        String url = "https://api.example/app/index.php/api/fuelMeUpSgUpdate/order/version/desc/5";
        return getRestTemplate().exchange(url, HttpMethod.GET, requestEntity, ListUpdateInfo.class).getBody();
    }
}
