package energy;

/**
 * The message object sent to the observers when the selection changes.
 */
public class SelectionNotification {

	private Object selectedObject;

	/**
	 * Creates a notification for the newly selected object.
	 * @param selectedObject the selected object (may be null)
	 */
	public SelectionNotification(Object selectedObject) {
		// SelectionModel passes a null selection straight through, so observers must accept a null
		// payload.
		this.selectedObject = selectedObject;
	}

	/**
	 * Returns the selected object.
	 * @return the selected object
	 */
	public Object getSelectedObject() {
		return selectedObject;
	}
}
