package sg.com.norberen.fuelmeupsg.util;

import de.keyboardsurfer.android.widget.crouton.Configuration;

/**
 * Built once and shared. A Crouton shown with it must be cleared by hand.
 */
public class Constants {
	/**
	 * A Crouton shown with this configuration stays until it is cleared.
	 */
	public static final Configuration CONFIGURATION_INFINITE = new Configuration.Builder()
			.setDuration(Configuration.DURATION_INFINITE).build();
}
