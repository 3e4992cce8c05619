/*
 * One price row as Jackson builds it through the setters; previous_before is mapped on the field
 * and on both accessors, so the snake-case key is read and written under the same name, while the
 * other keys match field names directly.
 */
package sg.com.norberen.fuelmeupsg.request.prices;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One fuel price record; previousBefore travels as "previous_before".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Price {

	/**
	 * A primitive, so it stays 0 when the reply has no id key.
	 */
	private int id;
	private String type;
	private String fuel;
	private String before;
	@JsonProperty("previous_before")
	private String previousBefore;
	private String updated;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	@JsonProperty("previous_before")
	public String getPreviousBefore() {
		return previousBefore;
	}

	@JsonProperty("previous_before")
	public void setPreviousBefore(String previousBefore) {
		this.previousBefore = previousBefore;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

}
