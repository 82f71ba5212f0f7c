package sollera;

/**
 * The message object passed to the group controller's observers; the meaning of the payload
 * depends on the reason.
 */
public class GroupNotification {
	
	/**
	 * Reason for GroupNotification.
	 */
	public enum Reason {
		GroupNew, GroupLoaded, GroupFileChanged,
		GroupMemberAdded, GroupMemberRemoved, GroupMemberUpdated,
		GroupFilterRemove, GroupTreeViewChanged
	}
	
	/**
	 * Both fields are only set in the constructor, so a notification does not change after
	 * creation.
	 */
	private Reason reason;
	private Object notificationObject;

	/**
	 * Constructor for GroupNotification with the reason and the corresponding
	 * object.
	 * 
	 * @param reason
	 *            Reason for this notification
	 * @param notificationObject
	 *            the notification object in relation to the reason
	 */
	public GroupNotification(final Reason reason, final Object notificationObject) {
		this.reason = reason;
		this.notificationObject = notificationObject;
	}

	/**
	 * Returns the reason for this case of notification.
	 * 
	 * @return the reason
	 */
	public Reason getReason() { return reason; }

	/**
	 * Returns the notification object which is corresponding with the reason
	 * 
	 * @return the notification object
	 */
	public Object getNotificationObject() { return notificationObject; }
}
