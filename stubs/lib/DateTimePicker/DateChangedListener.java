package DateTimePicker;

import java.util.Calendar;

/**
 * Stand-in of the date-time picker library (not served by any registry): told the picked date
 * and time whenever either changes.
 */
public interface DateChangedListener {

	void onDateChanged(Calendar calendar);
}
