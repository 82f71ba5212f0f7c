package energy.optionModel.gui.common;

import energy.GlobalInfo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Key adapter for text fields that only accept numbers: digits, a leading minus sign and,
 * for decimal numbers, one decimal separator. Control keys pass.
 */
public class KeyAdapter4Numbers extends KeyAdapter {

	private boolean isDecimal;
	
	/**
	 * Instantiates a new key adapter for numbers.
	 * @param isDecimal true, if one decimal separator is allowed
	 */
	public KeyAdapter4Numbers(boolean isDecimal) {
		this.isDecimal = isDecimal;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		// Control keys such as backspace always pass, and so do digits, at any position.
		if (Character.isISOControl(c) || Character.isDigit(c)) return;
		// --- The text that stays beside the typed character (a selection is replaced) ---
		JTextComponent tc = (JTextComponent) ke.getComponent();
		String text = tc.getText();
		// Example: in "-1.5" with "1.5" selected, the rest is "-", so a typed "." is accepted
		// because the selected separator will be replaced.
		String rest = text.substring(0, tc.getSelectionStart()) + text.substring(tc.getSelectionEnd());
		String sep = GlobalInfo.getLocalDecimalSeparator();
		// A minus sign is accepted only at the start and only if no other minus remains.
		if (c=='-' && tc.getSelectionStart()==0 && rest.contains("-")==false) return;
		// Both '.' and the local separator are accepted, but only one of them may be in the rest.
		if (this.isDecimal && (c=='.' || sep.equals(String.valueOf(c))) && rest.contains(".")==false && rest.contains(sep)==false) return;
		ke.consume();
	}
	
}
