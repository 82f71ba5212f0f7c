package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.optionModel.Schedule;
import energy.schedule.ScheduleController;

import java.awt.Frame;

/**
 * The {@link EvaluationDetailsDialog} for a result schedule; it shows itself at once.
 */
public class EvaluationDetailsJDialog extends EvaluationDetailsDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the details of the specified schedule.
	 * @param owner the owner frame (not null)
	 * @param scheduleController the schedule controller of the schedule
	 * @param optionModelController the option model controller
	 * @param schedule the schedule
	 */
	public EvaluationDetailsJDialog(Frame owner, ScheduleController scheduleController, OptionModelController optionModelController, Schedule schedule) {
		// The schedule's state evaluation is its final state; the earlier states are reached from
		// it via their parents.
		super(owner, optionModelController, schedule.getTechnicalSystemStateEvaluation());
		// Appended after the superclass has set its title, so it extends the title instead of
		// replacing it.
		this.setTitle(this.getTitle() + " - " + EvaluationDetailsJInternalFrame.getScheduleTitle(scheduleController, schedule));
	}
}
