package sg.com.norberen.fuelmeupsg.fuelrates;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import sg.com.norberen.fuelmeupsg.R;

/**
 * Binds a row of rowlayout_prices: type (fuel), the price against the previous one, the date last
 * updated, and a star that shows whether the row is a favourite.
 */
public abstract class PricesViewBinder implements SimpleCursorAdapter.ViewBinder {

	protected abstract boolean isFavourite(String type, String fuel);

	@SuppressLint("SimpleDateFormat")
	@Override
	public boolean setViewValue(View view, Cursor cursor, int column) {
		int columnFuelIdx = cursor.getColumnIndex("fuel");
		int columnTypeIdx = cursor.getColumnIndex("type");
		int columnBeforeIdx = cursor.getColumnIndex("before");
		int columnPreviousBeforeIdx = cursor.getColumnIndex("previous_before");
		int columnUpdatedIdx = cursor.getColumnIndex("updated");

		boolean result = false;
		// The star column is bound to "_id" only to reach this view.
		if (view.getId() == R.id.starImageView) {
			ImageView starImageView = (ImageView) view;
			String fuel = cursor.getString(columnFuelIdx);
			String type = cursor.getString(columnTypeIdx);
			starImageView.setImageResource(isFavourite(type, fuel) ? R.drawable.btn_star_down : R.drawable.btn_star);
			result = true;
		}
		// Converts the type to human readable form
		else if (column == columnTypeIdx) {
			TextView textView = (TextView) view;

			String fuel = cursor.getString(columnFuelIdx);
			String type = cursor.getString(column);
			textView.setText(type + " (" + fuel + ")");
			result = true;
		}
		// Converts the price according to before and
		// previous before to find out the
		// raise and fall
		else if (column == columnBeforeIdx) {
			TextView textView = (TextView) view;

			String beforeStr = cursor.getString(column);
			String previousBeforeStr = cursor.getString(columnPreviousBeforeIdx);
			// A "-" price shows as not applicable, text without a leading
			// "$" is shown unchanged, and only "$"-prefixed values are
			// compared numerically.
			if (beforeStr.equals("-")) {
				textView.setText("Not Applicable");
			} else if (!beforeStr.startsWith("$")) {
				textView.setText(beforeStr);
			} else {
				try {
					double previousBeforeDouble = Double.valueOf(previousBeforeStr.substring(1));
					double beforeDouble = Double.valueOf(beforeStr.substring(1));
					// Positive means the price fell: previous "$2.10" and
					// current "$2.05" give 0.05, shown as "down $0.05".
					double differenceDouble = previousBeforeDouble - beforeDouble;

					if (differenceDouble < 0) {
						textView.setText(String.format(
								"Current: $%.2f, up $%.2f from previous", beforeDouble,
								-differenceDouble));
					} else if (differenceDouble > 0) {
						textView.setText(String.format(
								"Current: $%.2f, down $%.2f from previous", beforeDouble,
								differenceDouble));
					} else {
						textView.setText(String.format(
								"Current: $%.2f, no change from previous", beforeDouble));
					}
				} catch (NumberFormatException e) {
					textView.setText(String.format("Current: %s, no change from previous",
							beforeStr));
				}
			}

			result = true;
		}
		// Converts the updated date to human readable
		// form
		else if (column == columnUpdatedIdx) {
			TextView textView = (TextView) view;
			String updated = cursor.getString(column);
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updated);
				String beforeStr = cursor.getString(columnBeforeIdx);
				// The date is only shown for "$"-prefixed prices, matching
				// the pricing column's rules.
				if (beforeStr.equals("-")) {
					textView.setText("");
				} else if (!beforeStr.startsWith("$")) {
					textView.setText("");
				} else {
					textView.setText(String.format("(Last Updated: %s)",
							new SimpleDateFormat("dd/MM/yyyy").format(date)));
				}
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}
}
