package sg.com.norberen.fuelmeupsg.util;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * A fuel price that a user keeps as a favourite, stored on Parse.
 */
@ParseClassName("FavouriteFuel")
public class FavouriteFuel extends ParseObject {

	/**
	 * Parse needs a no-argument constructor to build the objects it loads.
	 */
	public FavouriteFuel() {
	}

	public FavouriteFuel(String type, String fuel, ParseUser owner) {
		put("pricesType", type);
		put("pricesFuel", fuel);
		put("owner", owner);
	}

	public String getPricesType() {
		return getString("pricesType");
	}

	public String getPricesFuel() {
		return getString("pricesFuel");
	}

	private String getOwnerId() {
		ParseUser owner = getParseUser("owner");
		// An unset owner gives null, so two ownerless favourites with equal type and fuel are
		// equal.
		return owner == null ? null : owner.getObjectId();
	}

	/**
	 * Equal when type, fuel and owner are, so a new favourite matches the stored one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FavouriteFuel)) {
			return false;
		}
		FavouriteFuel favouriteFuel = (FavouriteFuel) other;
		// Values are compared, not object ids, so an unsaved favourite equals its saved twin.
		return java.util.Objects.equals(getPricesType(), favouriteFuel.getPricesType())
				&& java.util.Objects.equals(getPricesFuel(), favouriteFuel.getPricesFuel())
				&& java.util.Objects.equals(getOwnerId(), favouriteFuel.getOwnerId());
	}

	@Override
	public int hashCode() {
		// Uses the same three values as equals, so equal favourites hash alike.
		return java.util.Objects.hash(getPricesType(), getPricesFuel(), getOwnerId());
	}
}
