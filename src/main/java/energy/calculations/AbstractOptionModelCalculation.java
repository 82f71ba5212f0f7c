package energy.calculations;

import energy.OptionModelController;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.Duration;
import energy.optionModel.EnergyFlowGradient;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.FixedVariable;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.util.List;
import java.util.Objects;

/**
 * Base of the calculation class of a technical system (see TechnicalSystem.getCalculationClass()).
 * It calculates the values that a model defines as calculated: durations, energy flows, gradients and losses.
 */
public abstract class AbstractOptionModelCalculation {

	/** The kind of duration asked for. */
	public enum DurationType {
		StateTransitionDurationMin,
		StateTransitionDurationMax
	}

	/** The kind of energy flow asked for (as the flows of an EnergyFlowDynamic). */
	public enum EnergyFlowType {
		EnergyFlow,
		MinEnergyFlow,
		MaxEnergyFlow
	}

	/** The kind of energy flow gradient asked for (as EnergyFlowDynamic.powerIncrease/powerDecrease). */
	public enum EnergyFlowGradientType {
		PowerIncrease,
		PowerDecrease
	}

	protected OptionModelController optionModelController;

	/**
	 * Instantiates the calculation for the given controller.
	 * @param optionModelController the controller of the technical system
	 */
	public AbstractOptionModelCalculation(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	/** Returns the calculated duration of the given type for the state. */
	public abstract Duration getDuration(DurationType durationType, TechnicalSystemStateEvaluation tsseToCalculate);

	/** Returns the calculated energy flow gradient of the given type for the interface. */
	public abstract EnergyFlowGradient getEnergyFlowGradient(EnergyFlowGradientType energyFlowGradientType, TechnicalSystemStateEvaluation tsseToCalculate, TechnicalInterface technicalInterface);

	/** Returns the energy flow of the losses of the state, or null. */
	public abstract EnergyFlowInWatt getEnergyFlowForLosses(TechnicalSystemStateEvaluation tsseToCalculate);

	/** Returns the calculated energy flow of the given type at the interface. */
	public abstract EnergyFlowInWatt getEnergyFlow(EnergyFlowType energyFlowType, TechnicalSystemStateEvaluation tsseToCalculate, TechnicalInterface technicalInterface, boolean isAdditionalTechnicalSystemRequested);

	/**
	 * Compares global time, configuration, state, state time and IO values of two states.
	 * @return true if both are null or equal in these fields
	 */
	public boolean isEqualTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse1, TechnicalSystemStateEvaluation tsse2) {
		// Two nulls count as equal; exactly one null counts as different.
		if (tsse1 == null || tsse2 == null) return tsse1 == tsse2;
		// Any difference in global time or state time ends the comparison before the IDs and IO
		// values are checked.
		if (tsse1.getGlobalTime() != tsse2.getGlobalTime() || tsse1.getStateTime() != tsse2.getStateTime()) return false;
		// Objects.equals lets two null IDs match each other.
		if (!Objects.equals(tsse1.getConfigID(), tsse2.getConfigID()) || !Objects.equals(tsse1.getStateID(), tsse2.getStateID())) return false;
		List<FixedVariable> io1 = tsse1.getIOlist();
		List<FixedVariable> io2 = tsse2.getIOlist();
		// Equal sizes plus a match for every variable of io1 is enough. List order does not
		// matter, because io2 is searched by variable ID.
		if (io1.size() != io2.size()) return false;
		for (int i = 0; i < io1.size(); i++) {
			// If a variable ID of io1 is missing from io2, the two states are unequal.
			FixedVariable fv2 = this.optionModelController.getVariableState(io2, io1.get(i).getVariableID());
			// Values are compared with Objects.equals, so two null values count as equal.
			if (fv2 == null || !Objects.equals(TechnicalSystemStateHelper.getFixedVariableValue(io1.get(i)), TechnicalSystemStateHelper.getFixedVariableValue(fv2))) return false;
		}
		return true;
	}

}
