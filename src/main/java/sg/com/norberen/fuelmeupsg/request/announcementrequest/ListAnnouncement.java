package sg.com.norberen.fuelmeupsg.request.announcementrequest;

import java.util.List;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import sg.com.norberen.fuelmeupsg.request.idearequest.Idea;

/**
 * Announcements have the same shape as ideas. Null if the reply has no "data" key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListAnnouncement {

	/**
	 * Items are parsed as Idea, so an announcement key Idea lacks is dropped silently.
	 */
	private List<Idea> data;

	public List<Idea> getData() {
		return data;
	}

	public void setData(List<Idea> data) {
		this.data = data;
	}

}
