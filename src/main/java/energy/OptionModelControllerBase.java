package energy;

import java.util.Observable;

import energy.optionModel.Duration;
import energy.optionModel.State;
import energy.optionModel.TimeUnit;

/**
 * Base of the {@link OptionModelController}: an observable with static helpers for states.
 */
public abstract class OptionModelControllerBase extends Observable {

	/**
	 * Returns the duration of the state in milliseconds (unit {@link TimeUnit#MILLISECOND_MS}).
	 * @param state the state
	 * @return a new duration, or null if the state or its duration is null
	 */
	public static Duration getStateDuration(State state) {
		// A null state or duration gives null rather than a zero duration, so callers can tell "no
		// duration" apart from a zero-length one.
		if (state == null || state.getDuration() == null) return null;
		Duration duration = new Duration();
		// The value is always stored in milliseconds, whatever unit the state used; for example, 2
		// in SECOND_S becomes 2000 with unit MILLISECOND_MS.
		duration.setValue(UnitConverter.convertDurationToMilliseconds(state.getDuration()));
		duration.setUnit(TimeUnit.MILLISECOND_MS);
		return duration;
	}

	/**
	 * Returns the time unit used to show the duration of the state.
	 * @param state the state
	 * @return the format time unit, or null
	 */
	public static TimeUnit getStateFormatTimeUnit(State state) {
		if (state == null) return null;
		return state.getFormatTimeUnit();
	}
}
