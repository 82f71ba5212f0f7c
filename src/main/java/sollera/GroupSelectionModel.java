package sollera;

import energy.SelectionNotification;
import energy.optionModel.GroupMember;

import java.io.Serializable;

/**
 * This class store the current selection of a member within a group of technical systems
 */
public class GroupSelectionModel implements Serializable {

	/** Hash of class for serialisation.  */
	private static final long serialVersionUID = 123832639350961587L;
	
	/**
	 * May be null; the model then sends no notifications.
	 */
	private GroupController groupController;
	/**
	 * Even with a controller set, the model only notifies when this flag is true.
	 */
	private boolean isDoNotifications;
	
	/** The selected GroupMember of the group. */
	private GroupMember selectedGroupMember;

	/**
	 * Instantiates a new GroupSelectionModel for offline use.
	 */
	public GroupSelectionModel() {
		// Offline: no controller and no notifications.
		this(null, false);
	}

	/**
	 * Instantiates a new GroupSelectionModel.
	 * 
	 * @param groupController
	 *            link to the group controller 
	 */
	public GroupSelectionModel(GroupController groupController) {
		this(groupController, true);
	}

	/**
	 * Instantiates a new GroupSelectionModel.
	 * 
	 * @param groupController
	 *            link to the groupController
	 * @param doControllerNotifications
	 *            do notifications for selection changes
	 */
	public GroupSelectionModel(GroupController groupController, boolean doControllerNotifications) {
		this.groupController = groupController;
		this.isDoNotifications = doControllerNotifications;
	}

	/**
	 * notify observer in case of changes.
	 * 
	 * @param selectedObject
	 *            the newly selected object
	 */
	private void notifyObserver(Object selectedObject) {
		if (groupController != null && isDoNotifications) {
			// Sent on every set, even when the same member is chosen again.
			groupController.setChangedAndNotifyObservers(new SelectionNotification(selectedObject));
		}
	}
	
	/**
	 * Give a copy of this selection model without controller information.
	 * 
	 * @return the copy
	 */
	public GroupSelectionModel getCopy() {
		// The copy has no controller, so setting its selection here notifies nobody; the member
		// object is shared, not cloned.
		GroupSelectionModel copy = new GroupSelectionModel();
		copy.setSelectedGroupMember(selectedGroupMember);
		return copy;
	}
	
	/**
	 * Gets the selected group member.
	 * 
	 * @return the selected group member
	 */
	public GroupMember getSelectedGroupMember() {
		return selectedGroupMember;
	}

	/**
	 * Sets the selected group member.
	 * 
	 * @param selectedGroupMember
	 *            the new group member
	 */
	public void setSelectedGroupMember(GroupMember selectedGroupMember) {
		this.selectedGroupMember = selectedGroupMember;
		// Observers get the new member, which can be null when the selection is cleared.
		notifyObserver(this.selectedGroupMember);
	}

}
