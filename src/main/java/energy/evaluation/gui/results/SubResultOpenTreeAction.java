package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.optionModel.Schedule;
import energy.schedule.ScheduleController;

import sollera.GroupController;
import sollera.GroupTreeNodeObject;
import sollera.evaluation.AbstractGroupTreeAction;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Action to request the details to an evaluated sub {@link Schedule} however concern of
 * a technical system group.
 */
public class SubResultOpenTreeAction extends AbstractGroupTreeAction {

	private Vector<EvaluationDetailsJInternalFrame> evalDetailInternalFrameVector;

	private Schedule mainResultSchedule;
	private HashMap<DefaultMutableTreeNode, Schedule> subResultScheduleHash;
	
	/**
	 * Instantiates a new sub result open tree action.
	 * @param groupController the {@link GroupController} that controls the tree
	 * @param mainResultSchedule the 'totalised' main result
	 */
	public SubResultOpenTreeAction(GroupController groupController, Schedule mainResultSchedule) {
		// Breadth-first from the top, so the main result frame of the group root is created before
		// the frames of its members.
		super(groupController, GroupTreeTraversal.TopDownBreadthFirstSearch);
		this.mainResultSchedule = mainResultSchedule;
		// --- Get all sub schedules to be included into the tree ---
		this.subResultScheduleHash = this.getGroupController().getGroupOptionModelController().getEvaluationProcess().getSubSchedules(this.mainResultSchedule);
		if (this.subResultScheduleHash!=null) {
			this.doGroupTreeAction();	
		}
	}
	/**
	 * Returns the evaluation detail Internal frame vector.
	 * @return the evaluation detail internal frame vector
	 */
	public Vector<EvaluationDetailsJInternalFrame> getEvaluationDetailJInternalFrame() {
		// Created on first access, so callers get an empty vector rather than null when no frame
		// was opened.
		if (this.evalDetailInternalFrameVector==null) {
			this.evalDetailInternalFrameVector = new Vector<EvaluationDetailsJInternalFrame>();
		}
		return this.evalDetailInternalFrameVector;
	}
	/**
	 * Adds the evaluation details jinternal frame.
	 *
	 * @param omc the omc
	 * @param sc the sc
	 * @param schedule the schedule
	 */
	private void addEvaluationDetailsJInternalFrame(OptionModelController omc, ScheduleController sc, Schedule schedule) {
		// Nodes without a matching schedule yield null and are skipped, so only members with a
		// result get a details frame.
		if (schedule!=null) {
			this.getEvaluationDetailJInternalFrame().add(new EvaluationDetailsJInternalFrame(omc, sc, schedule));
		}
	}
	
	/* (non-Javadoc)
	 * @see sollera.evaluation.AbstractGroupTreeAction#doNodeActionForTechnicalSystemGroup(javax.swing.tree.DefaultMutableTreeNode, sollera.GroupTreeNodeObject)
	 */
	@Override
	public void doNodeActionForTechnicalSystemGroup(DefaultMutableTreeNode rootNode, GroupTreeNodeObject gtno) {
		
		// --- Determine the controller -------------------
		OptionModelController omc = gtno.getGroupController().getGroupOptionModelController();
		// The group root always shows the totalised main result, not an entry from the sub
		// schedule map.
		ScheduleController sc = omc.getEvaluationProcess().getScheduleController();		
		// --- Open the Schedule of the root node ---------
		this.addEvaluationDetailsJInternalFrame(omc, sc, this.mainResultSchedule);
	}
	
	/* (non-Javadoc)
	 * @see sollera.evaluation.AbstractGroupTreeAction#doNodeActionForGroupMemberTechnicalSystem(javax.swing.tree.DefaultMutableTreeNode, sollera.GroupTreeNodeObject)
	 */
	@Override
	public void doNodeActionForGroupMemberTechnicalSystem(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
		OptionModelController omc = gtno.getGroupMemberOptionModelController();
		ScheduleController sc = omc.getEvaluationProcess().getScheduleController();
		Schedule scheduleToOpen = this.subResultScheduleHash.get(currentNode);
		this.addEvaluationDetailsJInternalFrame(omc, sc, scheduleToOpen);
	}
	
	/* (non-Javadoc)
	 * @see sollera.evaluation.AbstractGroupTreeAction#doNodeActionForGroupMemberScheduleList(javax.swing.tree.DefaultMutableTreeNode, sollera.GroupTreeNodeObject)
	 */
	@Override
	public void doNodeActionForGroupMemberScheduleList(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
		// For a schedule list member the option model controller comes from the schedule
		// controller, not from an evaluation process.
		OptionModelController omc = gtno.getGroupMemberScheduleController().getOptionModelController();
		ScheduleController sc = gtno.getGroupMemberScheduleController();
		Schedule scheduleToOpen = this.subResultScheduleHash.get(currentNode);
		this.addEvaluationDetailsJInternalFrame(omc, sc, scheduleToOpen);
	}
	
	/* (non-Javadoc)
	 * @see sollera.evaluation.AbstractGroupTreeAction#doNodeActionForGroupMemberTechnicalSystemGroup(javax.swing.tree.DefaultMutableTreeNode, sollera.GroupTreeNodeObject)
	 */
	@Override
	public void doNodeActionForGroupMemberTechnicalSystemGroup(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
		OptionModelController omc = gtno.getGroupMemberGroupController().getGroupOptionModelController();
		ScheduleController sc = omc.getEvaluationProcess().getScheduleController() ;
		Schedule scheduleToOpen = this.subResultScheduleHash.get(currentNode);
		this.addEvaluationDetailsJInternalFrame(omc, sc, scheduleToOpen);
	}
	
}
