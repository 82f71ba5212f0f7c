package energy;

import energy.optionModel.Duration;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TimeUnit;

/**
 * Converts durations, energy amounts and energy flows between time units and SI prefixes.
 */
public class UnitConverter {

	/**
	 * Returns the number of milliseconds of one time unit.
	 */
	private static long getFactor(TimeUnit unit) {
		// Every unit except SECOND_S and HOUR_H, MILLISECOND_MS included, counts with factor 1. A
		// null unit throws a NullPointerException in the switch.
		switch (unit) {
		case SECOND_S: return 1000L;
		case HOUR_H: return 3600000L;
		default: return 1L;
		}
	}
	/**
	 * Returns the exponent of the SI prefix (third field of its value).
	 */
	private static int getExponent(EnergyUnitFactorPrefixSI prefix) {
		// The prefix value must be comma-separated with an integer in its third field; otherwise
		// the array index or parseInt throws.
		return Integer.parseInt(prefix.value().split(",")[2].trim());
	}

	/**
	 * Converts a duration to milliseconds.
	 * @param duration the duration
	 * @return the milliseconds (0 for null)
	 */
	public static long convertDurationToMilliseconds(Duration duration) {
		if (duration == null) return 0;
		return convertDurationToMilliseconds(duration.getValue(), duration.getUnit());
	}
	/**
	 * Converts a value in the given time unit to milliseconds.
	 * @param value the value
	 * @param unit the time unit of the value
	 * @return the milliseconds
	 */
	public static long convertDurationToMilliseconds(long value, TimeUnit unit) {
		// The long multiplication has no overflow check, so very large values wrap around.
		return value * getFactor(unit);
	}
	/**
	 * Converts milliseconds to the given time unit.
	 * @param millis the milliseconds
	 * @param unit the target time unit
	 * @return the value in the target unit
	 */
	public static double convertDuration(long millis, TimeUnit unit) {
		// For example, 5400000 ms in HOUR_H gives 1.5.
		return (double) millis / getFactor(unit);
	}

	/**
	 * Returns the value of an energy amount expressed in prefix·W·unit.
	 * @param energyAmount the energy amount
	 * @param prefix the target SI prefix
	 * @param unit the target time unit
	 * @return the converted value (0 for null)
	 */
	public static double convertEnergyAmount(EnergyAmount energyAmount, EnergyUnitFactorPrefixSI prefix, TimeUnit unit) {
		if (energyAmount == null) return 0;
		// The prefix shift comes first: going from exponent 3 to exponent 0 multiplies the value
		// by 1000.
		double value = energyAmount.getValue() * Math.pow(10, getExponent(energyAmount.getSIPrefix()) - getExponent(prefix));
		// The time rescale comes second: 2 in HOUR_H converted to SECOND_S gives 2 * 3600000 /
		// 1000 = 7200.
		return value * getFactor(energyAmount.getTimeUnit()) / getFactor(unit);
	}
	/**
	 * Returns a new energy flow with the given SI prefix and the value converted to it.
	 * @param energyFlow the energy flow
	 * @param prefix the target SI prefix
	 * @return the converted energy flow
	 */
	public static EnergyFlowInWatt convertEnergyFlowInWatt(EnergyFlowInWatt energyFlow, EnergyUnitFactorPrefixSI prefix) {
		EnergyFlowInWatt converted = new EnergyFlowInWatt();
		converted.setSIPrefix(prefix);
		// A new object is returned and the input flow is left unchanged. A null flow throws a
		// NullPointerException.
		converted.setValue(energyFlow.getValue() * Math.pow(10, getExponent(energyFlow.getSIPrefix()) - getExponent(prefix)));
		return converted;
	}
}
