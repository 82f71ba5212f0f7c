package energy.evaluation.gui;

import java.util.EventObject;

/**
 * Event of a {@link TechnicalSystemStatePanel} that tells which value was changed by the user.
 */
public class TechnicalSystemStatePanelChangeEvent extends EventObject {

	private static final long serialVersionUID = 2838209418564216513L;

	/** The values of a {@link TechnicalSystemStatePanel} that can change. */
	public enum ValueChanged {
		IOlist,
		TechSysStateTypeChanged,
		StateTime,
		GlobalTime,
		ConfigID,
		StateID
	}

	/**
	 * The kind of value that changed, so listeners can react to just that value.
	 */
	private ValueChanged changedValue;

	/**
	 * Instantiates a new change event.
	 * @param source the panel that changed
	 * @param changed the changed value
	 */
	public TechnicalSystemStatePanelChangeEvent(TechnicalSystemStatePanel source, ValueChanged changed) {
		// EventObject rejects a null source with an IllegalArgumentException, so a panel must
		// always be passed.
		super(source);
		this.changedValue = changed;
	}

	/**
	 * Returns the changed value.
	 * @return the changed value
	 */
	public ValueChanged getChangedValue() {
		return this.changedValue;
	}
}
