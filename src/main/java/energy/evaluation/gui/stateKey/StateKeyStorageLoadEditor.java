package energy.evaluation.gui.stateKey;

import energy.optionModel.StorageInterface;

/**
 * Editor of the storage table of the {@link StateKeyPanel}: column 3 selects a storage load for 
 * the state identification, column 4 sets its step precision. Other cells get no editor.
 */
public class StateKeyStorageLoadEditor extends StateKeyEditor<StorageInterface> {

	private static final long serialVersionUID = 5326158306513410834L;

	/**
	 * Instantiates the editor of the storage table.
	 */
	public StateKeyStorageLoadEditor() {
		// These indices must match cases 3 and 4 of StateKeyStorageLoadRenderer.
		super(3, 4);
	}

	@Override
	boolean isStateIdentifier(StorageInterface si) {
		return si.isStateIdentifier();
	}
	@Override
	void setStateIdentifier(StorageInterface si, boolean stateIdentifier) {
		si.setStateIdentifier(stateIdentifier);
	}
	@Override
	Object getStateIdentifierPrecision(StorageInterface si) {
		return si.getStateIdentifierPrecision();
	}
	@Override
	Number setStateIdentifierPrecision(StorageInterface si, String text) {
		// Storage precisions are always parsed as double, so "2" is stored as 2.0.
		double precision = Double.parseDouble(text);
		si.setStateIdentifierPrecision(precision);
		return precision;
	}
}
