package energy;

/**
 * The message object passed to the observers of the {@link OptionModelController}; the meaning
 * of the payload depends on the reason.
 */
public class OptionModelNotification {

	/**
	 * Reason for an OptionModelNotification.
	 */
	public enum Reason {
		/**
		 * The type of the notification object depends on the reason, so observers must check the
		 * reason before casting getNotificationObject().
		 */
		ModelNew, ModelLoaded, ModelSaved, ErrorStateChanged,
		TechnicalSystemIDChanged, TechnicalSystemDescriptionChanged,
		TechnicalInterfaceConfigurationAdded, TechnicalInterfaceConfigurationEdited, TechnicalInterfaceConfigurationRemoved,
		TechnicalInterfaceAdded, TechnicalInterfaceEdited, TechnicalInterfaceRemoved,
		StateAdded, StateEdited, StateRemoved, StateDurationChanged, StateDurationFormatChanged,
		EvaluationDefaultEvaluationClassChanged, UsePatternEmpty
	}

	/**
	 * Both fields are set only in the constructor, so a notification cannot change after it has
	 * been sent to the observers.
	 */
	private Reason reason;
	private Object notificationObject;

	/**
	 * Creates a notification with the reason and the corresponding object.
	 * @param reason the reason of this notification
	 * @param notificationObject the object in relation to the reason
	 */
	public OptionModelNotification(final Reason reason, final Object notificationObject) {
		this.reason = reason;
		this.notificationObject = notificationObject;
	}

	/**
	 * Returns the reason of this notification.
	 * @return the reason
	 */
	public Reason getReason() { return reason; }

	/**
	 * Returns the object in relation to the reason.
	 * @return the notification object
	 */
	public Object getNotificationObject() { return notificationObject; }
}
