/*
 * Receives the update count reply; only its data field is read, and any other field is skipped.
 */
package sg.com.norberen.fuelmeupsg.request.updatecount;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UpdateCountWrapper {
    private UpdateCount data;

    public UpdateCount getData() {
        return data;
    }

    public void setData(UpdateCount data) {
        this.data = data;
    }
}
