/*
 * Receives the list of useful-info entries under its data field and skips any other field.
 * toString writes each entry followed by a newline, so entries A and B give "A\nB\n".
 */
package sg.com.norberen.fuelmeupsg.request.usefulinfo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ListUsefulInfo {
    private List<UsefulInfo> data;

    public List<UsefulInfo> getData() {
        return data;
    }

    public void setData(List<UsefulInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        for (UsefulInfo usefulInfo:data) {
            strBuffer.append(usefulInfo);
            strBuffer.append("\n");
        }
        return strBuffer.toString();
    }
}
