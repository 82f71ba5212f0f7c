package energy.optionModel.gui.sysVariables;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base class of the dialogs that edit an {@link AbstractStaticModel}. It counts as cancelled
 * until a subclass calls {@link #setCanceled(boolean)} with false (on OK).
 */
public abstract class AbstractStaticModelDialog extends JDialog {

	private static final long serialVersionUID = 1585870542283498364L;

	/**
	 * The dialog starts as cancelled, so closing the window or any exit other than an explicit
	 * setCanceled(false) counts as a cancel.
	 */
	private boolean canceled = true;
	
	/**
	 * Instantiates a new static model dialog.
	 * @param owner the owner frame
	 */
	public AbstractStaticModelDialog(Frame owner) {
		super(owner);
	}
	
	/**
	 * Sets whether the dialog was cancelled.
	 * @param canceled true, if cancelled
	 */
	protected void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
	/**
	 * Returns true, if the dialog was cancelled.
	 * @return true, if cancelled
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
}
