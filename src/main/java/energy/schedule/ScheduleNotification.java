package energy.schedule;

/**
 * The message object passed to the observers of the {@link ScheduleController}; the meaning of
 * the payload depends on the reason.
 */
public class ScheduleNotification {

	/**
	 * Reason for a ScheduleNotification.
	 */
	public enum Reason {
		/**
		 * The controller sends ScheduleListNew and ScheduleListLoaded with a null notification
		 * object.
		 */
		ScheduleListNew, ScheduleListLoaded, ScheduleUpdated
	}

	private Reason reason;
	/**
	 * Its type depends on the reason and may be null.
	 */
	private Object notificationObject;

	/**
	 * Constructor with the reason and the corresponding object.
	 * @param reason the reason for this notification
	 * @param notificationObject the notification object in relation to the reason
	 */
	public ScheduleNotification(final Reason reason, final Object notificationObject) {
		this.reason = reason;
		this.notificationObject = notificationObject;
	}

	/**
	 * Returns the reason for this notification.
	 * @return the reason
	 */
	public Reason getReason() { return reason; }

	/**
	 * Returns the notification object which corresponds to the reason.
	 * @return the notification object
	 */
	public Object getNotificationObject() { return notificationObject; }
}
