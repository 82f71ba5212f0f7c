package energy.update;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import energy.GlobalInfo;

/**
 * The update check. No update site is configured, so nothing is contacted; a check requested by
 * the user shows the running version.
 */
public class VersionUpdater extends Thread {

	private boolean userRequested;

	/**
	 * Creates the automatic update check.
	 */
	public VersionUpdater() {
		this(false);
	}
	/**
	 * Creates an update check.
	 * @param userRequested true if the user asked for the check
	 */
	public VersionUpdater(boolean userRequested) {
		this.userRequested = userRequested;
	}

	@Override
	public void run() {
		// The automatic check does nothing, so no dialog appears without a user request.
		if (this.userRequested == false) return;
		String msg = "Running version: " + GlobalInfo.getVersionInfo().getVersion() + "\nNo update site is configured.";
		// run executes on this thread, so the dialog is handed to the event dispatch thread.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, msg, "Check for update", JOptionPane.INFORMATION_MESSAGE));
	}
}
