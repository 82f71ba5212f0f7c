package sollera.calculation;

import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.Duration;
import energy.optionModel.EnergyFlowGradient;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemStateEvaluation;

/**
 * The calculation class of the technical system of a group. The energy flows of the group are
 * set by a group evaluation strategy, so each flow asked for here is 0 kW.
 */
public class GroupCalculation extends AbstractOptionModelCalculation {

	/**
	 * Creates the group calculation.
	 * @param optionModelController the option model controller of the group
	 */
	public GroupCalculation(OptionModelController optionModelController) {
		super(optionModelController);
	}

	@Override
	public Duration getDuration(DurationType durationType, TechnicalSystemStateEvaluation tsseToCalculate) {
		// Null: a group system gives no duration here, so callers must accept null.
		return null;
	}

	@Override
	public EnergyFlowGradient getEnergyFlowGradient(EnergyFlowGradientType energyFlowGradientType, TechnicalSystemStateEvaluation tsseToCalculate, TechnicalInterface technicalInterface) {
		// Null: no energy flow gradient for the group system.
		return null;
	}

	@Override
	public EnergyFlowInWatt getEnergyFlowForLosses(TechnicalSystemStateEvaluation tsseToCalculate) {
		// Null: no loss flow for the group system.
		return null;
	}

	@Override
	public EnergyFlowInWatt getEnergyFlow(EnergyFlowType energyFlowType, TechnicalSystemStateEvaluation tsseToCalculate, TechnicalInterface technicalInterface, boolean isAdditionalTechnicalSystemRequested) {
		// A new object on each call; the value is 0 kW for every flow type, interface and flag.
		EnergyFlowInWatt energyFlow = new EnergyFlowInWatt();
		energyFlow.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		energyFlow.setValue(0);
		return energyFlow;
	}

}
