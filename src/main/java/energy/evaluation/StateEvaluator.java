package energy.evaluation;

import energy.OptionModelController;
import energy.optionModel.FixedVariable;
import energy.optionModel.RangeBoolean;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.VariableState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Determines the states that can follow a technical system state: one per state transition and
 * combination of the set-point values that the next state allows.
 */
public class StateEvaluator {

	private OptionModelController optionModelController;
	private TechnicalSystemState technicalSystemState;
	private Vector<TechnicalSystemState> subsequentStates;

	/**
	 * Creates the evaluator for the state.
	 * @param optionModelController the controller
	 * @param technicalSystemState the state whose successors are asked for
	 */
	public StateEvaluator(OptionModelController optionModelController, TechnicalSystemState technicalSystemState) {
		this.optionModelController = optionModelController;
		this.technicalSystemState = technicalSystemState;
	}

	/**
	 * Returns the subsequent states (computed once): copies of the state with the next state ID
	 * and the set-point values of one combination. Times, measurements and storage loads are set later.
	 */
	public Vector<TechnicalSystemState> getSubsequentTechnicalSystemStates() {
		// Computed on the first call only; later calls return the same Vector, so changes a caller
		// makes to it are seen by every later caller.
		if (this.subsequentStates == null) {
			this.subsequentStates = new Vector<TechnicalSystemState>();
			TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.technicalSystemState.getConfigID());
			State state = this.optionModelController.getState(tic, this.technicalSystemState.getStateID());
			for (StateTransition transition : state.getStateTransitions()) {
				State nextState = this.optionModelController.getState(tic, transition.getNextStateID());
				// With no evaluation ranges there is one empty combination, so the transition
				// gives one copy with the IO list unchanged. A range that gives no values leaves
				// no combination, so the transition gives no state.
				for (List<FixedVariable> combination : this.getSetPointCombinations(nextState.getStateEvaluationRanges())) {
					TechnicalSystemState tssNext = this.optionModelController.copyTechnicalSystemState(this.technicalSystemState);
					tssNext.setStateID(nextState.getStateID());
					for (FixedVariable fv : combination) {
						// The old entry is removed first so that each variable ID is in the IO
						// list only once.
						this.optionModelController.removeVariableState(tssNext.getIOlist(), fv.getVariableID());
						tssNext.getIOlist().add(this.optionModelController.copyFixedVariable(fv));
					}
					// Replaced variables are appended at the end, so sorting restores the order by
					// variable ID.
					Collections.sort(tssNext.getIOlist(), TechnicalSystemStateHelper.getComparatorFixedVariable());
					this.subsequentStates.add(tssNext);
				}
			}
		}
		return this.subsequentStates;
	}

	/** Returns every combination of the values of the evaluation ranges. */
	private List<List<FixedVariable>> getSetPointCombinations(List<VariableState> ranges) {
		List<List<FixedVariable>> combinations = new ArrayList<List<FixedVariable>>();
		// Seeded with one empty combination, each range multiplies the count by its number of
		// values. For example, a Boolean range and an integer range 0..2 with step 1 give 2 × 3 =
		// 6 combinations.
		combinations.add(new ArrayList<FixedVariable>());
		for (VariableState vs : ranges) {
			List<FixedVariable> values = this.getValues(vs);
			List<List<FixedVariable>> extended = new ArrayList<List<FixedVariable>>();
			for (List<FixedVariable> combination : combinations) {
				for (FixedVariable value : values) {
					List<FixedVariable> newCombination = new ArrayList<FixedVariable>(combination);
					newCombination.add(value);
					extended.add(newCombination);
				}
			}
			combinations = extended;
		}
		return combinations;
	}

	/** Returns the values of one evaluation range (a fixed value gives itself). */
	private List<FixedVariable> getValues(VariableState vs) {
		List<FixedVariable> values = new ArrayList<FixedVariable>();
		String id = vs.getVariableID();
		// The casts below need the definition type to match the range type.
		SystemVariableDefinition svd = this.optionModelController.getSystemVariableDefinition(this.optionModelController.getTechnicalSystem().getSystemVariables(), id);
		if (vs instanceof FixedVariable) {
			values.add((FixedVariable) vs);
		} else if (vs instanceof RangeBoolean) {
			values.add(this.optionModelController.createFixedBoolean(id, false));
			values.add(this.optionModelController.createFixedBoolean(id, true));
		} else if (vs instanceof RangeInteger) {
			RangeInteger ri = (RangeInteger) vs;
			int step = ((SystemVariableDefinitionInteger) svd).getEvaluationStepSize();
			// A step of zero or less gives only the minimum. A minimum above the maximum gives no
			// value.
			for (int v = ri.getValueMin(); v <= ri.getValueMax(); v += step) {
				values.add(this.optionModelController.createFixedInteger(id, v));
				if (step <= 0) break;
			}
		} else if (vs instanceof RangeDouble) {
			RangeDouble rd = (RangeDouble) vs;
			double step = ((SystemVariableDefinitionDouble) svd).getEvaluationStepSize();
			// Steps are counted with a small tolerance, so a maximum missed only by rounding is
			// kept. For example, 0.3 / 0.1 = 2.9999999999999996 gives 3 steps and 4 values. A step
			// of zero or less gives only the minimum, and a maximum below the minimum gives none.
			long steps = step > 0 ? (long) Math.floor((rd.getValueMax() - rd.getValueMin()) / step + 1e-9) : 0;
			for (long i = 0; i <= steps; i++) {
				// Each value is computed as min + i * step, so rounding errors do not add up.
				values.add(this.optionModelController.createFixedDouble(id, rd.getValueMin() + i * step));
			}
		}
		return values;
	}

}
