package energy.evaluation;

import energy.DisplayHelper;
import energy.UnitConverter;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.TimeUnit;

import java.util.Comparator;
import java.util.Date;

/**
 * Static helpers for technical system states: comparators and a text form.
 */
public class TechnicalSystemStateHelper {

	/** Compares by global time. */
	public static Comparator<TechnicalSystemStateTime> getComparatorGlobalTime() {
		// Long.compare avoids the overflow that subtracting times could cause.
		return (tsst1, tsst2) -> Long.compare(tsst1.getGlobalTime(), tsst2.getGlobalTime());
	}

	/** Compares by state ID, null first. */
	public static Comparator<TechnicalSystemState> getComparatorState() {
		// Null IDs sort first instead of throwing.
		return Comparator.comparing(TechnicalSystemState::getStateID, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
	}

	/** Compares by variable ID. */
	public static Comparator<FixedVariable> getComparatorFixedVariable() {
		return Comparator.comparing(FixedVariable::getVariableID, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
	}

	/** Compares by interface ID. */
	public static Comparator<TechnicalSystemState.StorageLoads> getComparatorStorageLoads() {
		return Comparator.comparing(TechnicalSystemState.StorageLoads::getInterfaceID, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
	}

	/** Compares by energy losses in kWh (null = 0). */
	public static Comparator<TechnicalSystemStateEvaluation> getComparatorEnergyLosses() {
		// Amounts are compared in one unit, so losses with different prefixes or time units order
		// correctly.
		return Comparator.comparingDouble(tsse -> UnitConverter.convertEnergyAmount(tsse.getEnergyLosses(), EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H));
	}

	/** Compares by resulting costs. */
	public static Comparator<TechnicalSystemStateEvaluation> getComparatorCost() {
		return Comparator.comparingDouble(TechnicalSystemStateEvaluation::getResultingCosts);
	}

	/** Returns the boxed value of a fixed variable (Boolean, Integer or Double), or null. */
	public static Object getFixedVariableValue(FixedVariable fv) {
		// A null argument matches none of the types and gives null.
		if (fv instanceof FixedBoolean) return ((FixedBoolean) fv).isValue();
		if (fv instanceof FixedInteger) return ((FixedInteger) fv).getValue();
		return fv instanceof FixedDouble ? ((FixedDouble) fv).getValue() : null;
	}

	/** Returns the multi-line text form of the state. */
	public static String toString(TechnicalSystemState tss) {
		return toString(tss, true);
	}

	/**
	 * Returns the text form of the state: configuration, state, times, IO values, storage loads,
	 * energy flows and, for an evaluation state, costs and losses.
	 * @param multiLine true separates the parts by a new line, false by a comma
	 */
	public static String toString(TechnicalSystemState tss, boolean multiLine) {
		String sep = multiLine ? "\n" : ", ";
		StringBuilder sb = new StringBuilder();
		sb.append("Configuration: ").append(tss.getConfigID()).append(sep);
		sb.append("State: ").append(tss.getStateID()).append(sep);
		// The global time is read as milliseconds since the epoch and shown in the default time
		// zone.
		sb.append("Global Time: ").append(new Date(tss.getGlobalTime())).append(sep);
		sb.append("State Time: ").append(tss.getStateTime()).append(" ms");
		for (FixedVariable fv : tss.getIOlist()) {
			sb.append(sep).append(fv.getVariableID()).append(" = ").append(getFixedVariableValue(fv));
		}
		for (TechnicalSystemState.StorageLoads sl : tss.getStorageLoads()) {
			sb.append(sep).append("Storage ").append(sl.getInterfaceID()).append(": ").append(DisplayHelper.getDisplayTextForEnergyAmount(sl.getStorageLoad()));
		}
		for (TechnicalSystemState.UsageOfInterfaces uoi : tss.getUsageOfInterfaces()) {
			sb.append(sep).append("Flow ").append(uoi.getInterfaceID()).append(": ").append(DisplayHelper.getDisplayTextForAbstractEnergyFlowInWatt(uoi.getEnergyFlow(), false));
		}
		// Costs and losses exist only on evaluation states.
		if (tss instanceof TechnicalSystemStateEvaluation) {
			TechnicalSystemStateEvaluation tsse = (TechnicalSystemStateEvaluation) tss;
			sb.append(sep).append("State Costs: ").append(tsse.getStateCosts());
			sb.append(sep).append("Resulting Costs: ").append(tsse.getResultingCosts());
			sb.append(sep).append("Energy Losses: ").append(DisplayHelper.getDisplayTextForEnergyAmount(tsse.getEnergyLosses()));
		}
		return sb.toString();
	}

}
