package energy.optionModel.gui;

import energy.OptionModelController;
import energy.OptionModelNotification;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar of the option model GUI; shows the ID of the current technical system and its file.
 */
public class StatusBar extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	private OptionModelController optionModelController;
	private JLabel jLabelStatus;

	/**
	 * Creates the status bar and registers it at the controller.
	 * @param optionModelController the controller of the option model
	 */
	public StatusBar(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
		this.setLayout(new BorderLayout());
		this.add(this.getJLabelStatus(), BorderLayout.CENTER);
		// The text is set before the bar registers as observer, so the bar is filled from the
		// start.
		this.setStatusText();
		this.optionModelController.addObserver(this);
	}

	private JLabel getJLabelStatus() {
		if (this.jLabelStatus == null) {
			this.jLabelStatus = new JLabel();
			this.jLabelStatus.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		}
		return this.jLabelStatus;
	}

	/**
	 * Shows the ID and the file name of the current technical system.
	 */
	private void setStatusText() {
		String systemID = this.optionModelController.getTechnicalSystem().getSystemID();
		File file = this.optionModelController.getCurrentFile();
		// A missing ID shows as empty and a missing file as "-"; only the file name is shown, not
		// its path.
		this.getJLabelStatus().setText("System-ID: " + (systemID==null ? "" : systemID) + "   File: " + (file==null ? "-" : file.getName()));
	}

	@Override
	public void update(Observable observable, Object updateObject) {
		if (updateObject instanceof OptionModelNotification) {
			switch (((OptionModelNotification) updateObject).getReason()) {
			// Only these reasons can change the shown ID or file; description changes and the rest
			// are ignored.
			case ModelNew:
			case ModelLoaded:
			case ModelSaved:
			case TechnicalSystemIDChanged:
				this.setStatusText();
				break;
			default:
				break;
			}
		}
	}
}
