package energy.evaluation.gui.stateKey;

import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;

/**
 * Editor of the I/O table of the {@link StateKeyPanel}: column 5 selects a variable for the state
 * identification, column 6 sets the step precision of Integer and Double variables. Other cells 
 * get no editor.
 */
public class StateKeyIOEditor extends StateKeyEditor<SystemVariableDefinition> {

	private static final long serialVersionUID = -1930213525547591124L;

	/**
	 * Instantiates the editor of the I/O table.
	 */
	public StateKeyIOEditor() {
		// These indices must match cases 5 and 6 of StateKeyIORenderer.
		super(5, 6);
	}

	@Override
	boolean isStateIdentifier(SystemVariableDefinition svd) {
		return svd.isStateIdentifier();
	}
	@Override
	void setStateIdentifier(SystemVariableDefinition svd, boolean stateIdentifier) {
		svd.setStateIdentifier(stateIdentifier);
	}
	@Override
	Object getStateIdentifierPrecision(SystemVariableDefinition svd) {
		return StateKeyIORenderer.getStateIdentifierPrecision(svd);
	}
	@Override
	Number setStateIdentifierPrecision(SystemVariableDefinition svd, String text) {
		// Only Integer and Double definitions return a Number precision, so only they get a text
		// field. Every non-Integer call here is therefore a Double definition.
		if (svd instanceof SystemVariableDefinitionInteger) {
			// Input such as "1.5" throws NumberFormatException here, which the base editor handles
			// as a cancel.
			int precision = Integer.parseInt(text);
			((SystemVariableDefinitionInteger) svd).setStateIdentifierPrecision(precision);
			return precision;
		}
		double precision = Double.parseDouble(text);
		((SystemVariableDefinitionDouble) svd).setStateIdentifierPrecision(precision);
		return precision;
	}
}
