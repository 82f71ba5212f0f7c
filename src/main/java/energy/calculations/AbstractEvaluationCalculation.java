package energy.calculations;

import energy.OptionModelController;
import energy.optionModel.FixedVariable;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

/**
 * Base of the calculation classes of an evaluation: state costs (state cost function of the
 * cost model) and input measurements calculated by state.
 */
public abstract class AbstractEvaluationCalculation {

	/**
	 * Set only by the constructor; subclasses use it to reach the option model.
	 */
	protected OptionModelController optionModelController;

	/**
	 * Instantiates the calculation for the given controller.
	 * @param optionModelController the controller of the technical system
	 */
	public AbstractEvaluationCalculation(OptionModelController optionModelController) {
		// No null check is made here, so a null controller fails only when a subclass first uses
		// it.
		this.optionModelController = optionModelController;
	}

	/** Returns the state costs of one evaluation step. */
	public abstract double getStateCosts(TechnicalSystemStateEvaluation tsse);

	/** Writes the calculated value of the input measurement into the given fixed variable. */
	public abstract void updateInputMeasurement(TechnicalSystemState tss, FixedVariable fixedVariable);

}
