package energy.evaluation.gui;

/**
 * Listener for value changes within a {@link TechnicalSystemStatePanel}.
 */
public interface TechnicalSystemStatePanelChangeListener {

	/**
	 * Invoked when a value of the panel was changed.
	 * @param e the change event
	 */
	public void stateChanged(TechnicalSystemStatePanelChangeEvent e);

}
