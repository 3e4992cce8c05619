/*
 * Jackson fills one useful-info entry through the setters; id, level, parentid and sortorder are
 * stored as the reply gives them, the rest as raw strings, and toString joins id, title, level and
 * parentid into one line.
 */
package sg.com.norberen.fuelmeupsg.request.usefulinfo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One useful-info entry; an empty infourl marks an entry that has children.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsefulInfo {

	private int id;
	private String infourl;
	private int level;
	private String modified;
	private String modifiedby;
	/**
	 * A primitive: an entry whose reply lacks parentid reads as parent 0.
	 */
	private int parentid;
	private int sortorder;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getModifiedby() {
		return modifiedby;
	}

	public void setModifiedby(String modifiedby) {
		this.modifiedby = modifiedby;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getSortorder() {
		return sortorder;
	}

	public void setSortorder(int sortorder) {
		this.sortorder = sortorder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Example: id 3, title Fuel, level 1, parent 0 gives "3 Fuel (level 1, parent 0)"; a null
		// title prints as the word null.
		return id + " " + title + " (level " + level + ", parent " + parentid + ")";
	}

}
