/*
 * Jackson fills one record through the setters, matching each JSON key to a field name; keys with
 * no field are skipped by the class annotation, and keys the reply omits leave id at 0 and the
 * strings at null.
 */
package sg.com.norberen.fuelmeupsg.request.idearequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One idea (or announcement) record; msg holds HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Idea {

	private int id;
	private String application;
	private String modified;
	/**
	 * Kept as raw HTML text; nothing here strips or renders the tags.
	 */
	private String msg;
	private String title;
	private String visible;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

}
