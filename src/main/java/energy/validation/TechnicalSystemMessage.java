package energy.validation;

/**
 * One message of the check of a technical system: a text and its type.
 */
public class TechnicalSystemMessage {

	/** Kind of a message. */
	public enum Type {
		/**
		 * Only Error marks the controller as having configuration errors and gets the red icon;
		 * Note gets the green one.
		 */
		Error,
		Note
	}

	private String message;
	private Type type;

	/**
	 * Creates a message.
	 * @param message the text
	 * @param type the type of the message
	 */
	public TechnicalSystemMessage(String message, Type type) {
		this.message = message;
		this.type = type;
	}

	/** @return the text of the message */
	public String getMessage() {
		return this.message;
	}
	/** @return the type of the message */
	public Type getType() {
		return this.type;
	}

	@Override
	public String toString() {
		// For example "Error: text"; the message list does not use this, it shows the text only.
		return this.type + ": " + this.message;
	}
}
