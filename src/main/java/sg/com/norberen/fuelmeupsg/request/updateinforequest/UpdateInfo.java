/*
 * Jackson fills one update record through the setters; version is the only numeric field, while
 * added, modified, deleted and updated are kept as the raw strings the reply sends, null when a
 * key is missing.
 */
package sg.com.norberen.fuelmeupsg.request.updateinforequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One data update record, identified by its version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateInfo {

	/**
	 * A primitive, so a record lacking version reads as version 0.
	 */
	private int version;
	private String added;
	private String modified;
	private String deleted;
	private String updated;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getAdded() {
		return added;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

}
