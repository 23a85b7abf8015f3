package DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Stand-in of the date-time picker library (not served by any registry): a date picker above a
 * 24-hour time picker, starting at now. getMonth gives the month's short name, getMonth_Int its
 * number 1 to 12; reset goes back to now. A DateChangedListener is told the picked date and
 * time whenever either changes.
 */
public class DateTimePicker extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private DateChangedListener listener;

	public interface DateChangedListener {

		void onDateChanged(Calendar calendar);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		addView(datePicker);
		addView(timePicker);
		reset();
		datePicker.setOnDateChangedListener(this);
		timePicker.setOnTimeChangedListener(this);
	}

	public void setDateChangedListener(DateChangedListener listener) {
		this.listener = listener;
	}

	public void reset() {
		Calendar now = Calendar.getInstance();
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(now.get(Calendar.MINUTE));
	}

	public int getYear() {
		return datePicker.getYear();
	}

	public String getMonth() {
		return new DateFormatSymbols().getShortMonths()[datePicker.getMonth()];
	}

	public int getMonth_Int() {
		return datePicker.getMonth() + 1;
	}

	public int getDay() {
		return datePicker.getDayOfMonth();
	}

	public int getHour() {
		return timePicker.getHour();
	}

	public int getMinute() {
		return timePicker.getMinute();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		changed();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
		changed();
	}

	private void changed() {
		if (listener != null) {
			Calendar picked = Calendar.getInstance();
			picked.set(getYear(), datePicker.getMonth(), getDay(), getHour(), getMinute(), 0);
			listener.onDateChanged(picked);
		}
	}
}
