/*
 * Fetches the price list with one GET request that sends the app-key, username and password
 * headers and an empty body. RoboSpice runs loadDataFromNetwork off the UI thread, and
 * RestTemplate decodes the JSON reply into a ListPrice, the same class that is also passed to
 * super.
 */
package sg.com.norberen.fuelmeupsg.request.prices;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class PriceJsonRequest extends SpringAndroidSpiceRequest<ListPrice>
{

    public PriceJsonRequest()
    {
        super(ListPrice.class);
    }

    @Override
    public ListPrice loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");

        HttpEntity<byte[]> requestEntity = new HttpEntity<byte[]>(requestHeaders);

        String url = "https://api.example/app/index.php/api/fuelMeUpSgPrices/";
        return getRestTemplate().exchange(url, HttpMethod.GET, requestEntity, ListPrice.class).getBody();
    }
}
