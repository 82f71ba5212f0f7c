package energy.evaluation;

import energy.optionModel.Schedule;

/**
 * Listener of an {@link EvaluationProcess}: informed about the start and end of a run and about its results.
 */
public interface EvaluationProcessListener {

	/** Called with true when an evaluation starts and with false when all its threads are done. */
	public void setEvaluationExecuted(boolean isExecuted);

	/** Called for each new result of an evaluation. */
	public void addEvaluationResult(Schedule schedule);

	/** Called when a result was removed. */
	public void removeEvaluationResult(Schedule schedule);

	/** Called when all results were removed. */
	public void resetEvaluationResults();

}
