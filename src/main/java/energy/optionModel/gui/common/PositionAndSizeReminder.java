package energy.optionModel.gui.common;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import energy.GlobalInfo;

/**
 * Restores the position and size of a dialog when it is first shown and remembers them
 * (per dialog class, in {@link GlobalInfo}) when it is closed or deactivated.
 */
public class PositionAndSizeReminder extends WindowAdapter {

	private JDialog dialog;
	/**
	 * windowOpened and windowActivated both call restore. This flag makes it run once, so later
	 * activations do not undo the user's moves.
	 */
	private boolean restored;

	/**
	 * Creates the reminder for the dialog (add it as window listener).
	 * @param dialog the dialog
	 */
	public PositionAndSizeReminder(JDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Restores the remembered bounds once.
	 */
	private void restore() {
		// The flag is set before the lookup, so a dialog with no stored bounds also counts as
		// restored.
		if (this.restored) return;
		this.restored = true;
		// The key is the dialog class name, so all instances of one dialog class share the same
		// stored bounds.
		PositionAndSize pas = GlobalInfo.getWindowPositionAndSize(this.dialog.getClass().getName());
		if (pas != null) {
			this.dialog.setSize(pas.getSize());
			this.dialog.setLocation(pas.getPosition());
		}
	}
	/**
	 * Remembers the current bounds.
	 */
	private void store() {
		// This runs on closing, closed and deactivation, so the bounds are kept even when the
		// dialog only loses focus. Each call stores a new object.
		PositionAndSize pas = new PositionAndSize();
		pas.setPosition(this.dialog.getLocation());
		pas.setSize(this.dialog.getSize());
		GlobalInfo.setWindowPositionAndSize(this.dialog.getClass().getName(), pas);
	}

	@Override
	public void windowOpened(WindowEvent we) {
		this.restore();
	}
	@Override
	public void windowActivated(WindowEvent we) {
		this.restore();
	}
	@Override
	public void windowClosing(WindowEvent we) {
		this.store();
	}
	@Override
	public void windowClosed(WindowEvent we) {
		this.store();
	}
	@Override
	public void windowDeactivated(WindowEvent we) {
		this.store();
	}

	/**
	 * Position and size of a window.
	 */
	public static class PositionAndSize {

		private Point position;
		private Dimension size;

		/**
		 * Returns the position.
		 * @return the position
		 */
		public Point getPosition() {
			return position;
		}
		/**
		 * Sets the position.
		 * @param position the position
		 */
		public void setPosition(Point position) {
			this.position = position;
		}
		/**
		 * Returns the size.
		 * @return the size
		 */
		public Dimension getSize() {
			return size;
		}
		/**
		 * Sets the size.
		 * @param size the size
		 */
		public void setSize(Dimension size) {
			this.size = size;
		}
	}
}
