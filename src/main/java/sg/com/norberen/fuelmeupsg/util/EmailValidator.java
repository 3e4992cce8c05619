package sg.com.norberen.fuelmeupsg.util;

import java.util.regex.Pattern;

public class EmailValidator {
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");

	/**
	 * Whether the text is an email address.
	 */
	public boolean validate(String email) {
		// matches() needs the whole text to fit, and a null email throws.
		return EMAIL_PATTERN.matcher(email).matches();
	}
}
