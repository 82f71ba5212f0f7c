package energy.optionModel.gui.common;

/**
 * Implemented by components whose time format is edited with the {@link TimeFormatEditor}.
 */
public interface TimeFormatEditorInterface {

	/**
	 * Sets the new time format.
	 * @param format the time format (a {@link java.text.SimpleDateFormat} pattern)
	 */
	public void setTimeFormat(String format);

	/**
	 * Returns the current time format.
	 * @return the time format
	 */
	public String getTimeFormat();
}
