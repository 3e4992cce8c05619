/*
 * Jackson-bound holder for the idea list in a response's data field; other JSON fields are
 * ignored.
 */
package sg.com.norberen.fuelmeupsg.request.idearequest;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListIdea {

	private List<Idea> data;

	public List<Idea> getData() {
		return data;
	}

	public void setData(List<Idea> data) {
		this.data = data;
	}
	
}
