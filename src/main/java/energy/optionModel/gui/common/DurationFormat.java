package energy.optionModel.gui.common;

import java.util.Date;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.UnitConverter;
import energy.optionModel.TimeUnit;

/**
 * Formats the milliseconds of a date as a duration in a time unit, e.g. "0.25 h".
 */
public class DurationFormat {

	private TimeUnit formatUnit;

	/**
	 * Creates a format for the given time unit.
	 * @param formatUnit the time unit of the output
	 */
	public DurationFormat(TimeUnit formatUnit) {
		this.formatUnit = formatUnit;
	}

	/**
	 * Formats the milliseconds of the date as a duration.
	 * @param date the date holding the duration in milliseconds
	 * @return the duration text with the unit symbol
	 */
	public String format(Date date) {
		// The date's millisecond count is read as a length of time, not a point in time. For
		// example, 900000 ms in hours gives 0.25, shown as "0.25 h".
		double value = GlobalInfo.round(UnitConverter.convertDuration(date.getTime(), this.formatUnit));
		return value + " " + DisplayHelper.getDisplayTextForTimeUnit(this.formatUnit);
	}
}
