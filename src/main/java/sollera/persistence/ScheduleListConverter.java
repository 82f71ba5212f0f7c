package sollera.persistence;

import energy.optionModel.ControlledSystem;
import energy.optionModel.GroupMember;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemGroup;
import energy.schedule.persistence.ScheduleList_StorageHandler;

import sollera.GroupController;

/**
 * Converts the schedule lists of all members of a technical system group (sub-groups included)
 * into tree or list form.
 */
public class ScheduleListConverter {

	/**
	 * The form to convert the schedule lists to.
	 */
	public enum ConvertScheduleListTo {
		TreeScheduleList,
		ListScheduleList
	}

	private GroupController groupController;

	/**
	 * Creates the converter for the group of the specified controller.
	 * @param groupController the group controller
	 */
	public ScheduleListConverter(GroupController groupController) {
		this.groupController = groupController;
	}

	/**
	 * Converts every schedule list of the controller's group to the specified form.
	 * @param convertTo the form to convert to
	 */
	public void convertScheduleListTo(ConvertScheduleListTo convertTo) {
		this.convertScheduleListTo(this.groupController.getTechnicalSystemGroup(), convertTo);
	}
	/**
	 * Converts the schedule lists of the specified group and its sub-groups.
	 */
	private void convertScheduleListTo(TechnicalSystemGroup technicalSystemGroup, ConvertScheduleListTo convertTo) {
		// A null group ends the recursion, which covers both the controller's group and members
		// without a sub-group.
		if (technicalSystemGroup==null) return;
		for (GroupMember groupMember : technicalSystemGroup.getGroupMember()) {
			ControlledSystem controlledSystem = groupMember.getControlledSystem();
			// A member without a controlled system has no schedules and no sub-group, so it is
			// skipped whole.
			if (controlledSystem==null) continue;
			ScheduleList scheduleList = controlledSystem.getTechnicalSystemSchedules();
			if (scheduleList!=null) {
				// Any value other than TreeScheduleList, null included, converts to list form.
				if (convertTo==ConvertScheduleListTo.TreeScheduleList) {
					ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
				} else {
					ScheduleList_StorageHandler.convertToListScheduleList(scheduleList);
				}
			}
			// The recursion descends into the member's own group even when the member has no
			// schedule list, so nested members at every depth get converted.
			this.convertScheduleListTo(controlledSystem.getTechnicalSystemGroup(), convertTo);
		}
	}

}
