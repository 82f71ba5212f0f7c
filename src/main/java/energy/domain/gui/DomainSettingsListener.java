package energy.domain.gui;

/**
 * Receives the panel's OK and Cancel presses. The implementer decides whether the panel's settings
 * copy is applied.
 */
public interface DomainSettingsListener {

	/** Okay pressed: assume changed settings **/
	public void doOkAction();

	/** Cancel pressed: discharge changed settings */
	public void doCancelAction();

}
