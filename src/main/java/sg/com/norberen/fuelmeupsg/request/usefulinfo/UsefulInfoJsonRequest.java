/*
 * Fetches the full set of useful-info entries with one GET to a fixed path, sending the app-key,
 * username and password headers and an empty body. The reply is decoded into a ListUsefulInfo,
 * which the listing activity then writes into its content provider.
 */
package sg.com.norberen.fuelmeupsg.request.usefulinfo;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class UsefulInfoJsonRequest extends SpringAndroidSpiceRequest<ListUsefulInfo>
{

    public UsefulInfoJsonRequest()
    {
        super(ListUsefulInfo.class);
    }

    @Override
    public ListUsefulInfo loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");

        HttpEntity<byte[]> requestEntity = new HttpEntity<byte[]>(requestHeaders);

        String url = "https://api.example/app/index.php/api/usefulInfoFuelMeUp/";
        return getRestTemplate().exchange(url, HttpMethod.GET, requestEntity, ListUsefulInfo.class).getBody();
    }
}
