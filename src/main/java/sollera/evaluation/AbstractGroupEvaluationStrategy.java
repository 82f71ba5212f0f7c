package sollera.evaluation;

import energy.OptionModelController;
import energy.evaluation.AbstractEvaluationStrategy;

/**
 * Base class of the evaluation strategies of a technical system group.
 */
public abstract class AbstractGroupEvaluationStrategy extends AbstractEvaluationStrategy {

	/**
	 * Creates the group evaluation strategy.
	 * @param optionModelController the option model controller of the group
	 */
	public AbstractGroupEvaluationStrategy(OptionModelController optionModelController) {
		// Only passes the group's controller on to the base strategy; this class adds no behaviour
		// of its own.
		super(optionModelController);
	}

}
