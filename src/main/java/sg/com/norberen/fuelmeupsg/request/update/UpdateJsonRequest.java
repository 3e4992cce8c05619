/*
 * Asks the server for update details tied to one version number, with a GET request that carries
 * the app-key, username and password headers and no body. The constructor stores the number, and
 * it is appended to the base path only when the request runs.
 */
package sg.com.norberen.fuelmeupsg.request.update;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class UpdateJsonRequest extends SpringAndroidSpiceRequest<UpdateWrapper>
{
    private int version;

    public UpdateJsonRequest(int version)
    {
        super(UpdateWrapper.class);
        this.version = version;
    }

    @Override
    public UpdateWrapper loadDataFromNetwork() throws Exception
    {
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.set("X-APPKEY", "YOUR_APP_KEY");
        requestHeaders.set("X-PARKALOTSG-USERNAME", "YOUR_USERNAME");
        requestHeaders.set("X-PARKALOTSG-PASSWORD", "YOUR_PASSWORD");

        HttpEntity<byte[]> requestEntity = new HttpEntity<byte[]>(requestHeaders);

        String url = "https://api.example/app/index.php/api/fuelMeUpSgUpdate/";

        // The version is added as the last path segment with no separator of its own, so the base
        // path's trailing slash is needed; version 12 gives a path ending in /12.
        StringBuffer strBuffer= new StringBuffer();
        strBuffer.append(url);
        strBuffer.append(this.version);
        return getRestTemplate().exchange(strBuffer.toString(), HttpMethod.GET, requestEntity, UpdateWrapper.class).getBody();
    }
}
