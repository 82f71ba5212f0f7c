/*
 * Builds a small application-modal window with the program name and the version read from
 * GlobalInfo, and an OK button whose click only hides the window.
 */
package energy.optionModel.gui;

import energy.GlobalInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that shows the version of the program.
 */
public class AboutDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JButton jButtonOK;

	/**
	 * Creates the dialog; the caller shows it.
	 */
	public AboutDialog() {
		this.setTitle("About / Settings");
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		JLabel jLabelVersion = new JLabel("<html><b>Energy Option Model</b><br>Version: " + GlobalInfo.getVersionInfo().getVersion() + "</html>");
		jLabelVersion.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
		this.getContentPane().add(jLabelVersion, BorderLayout.CENTER);
		JPanel jPanelButtons = new JPanel();
		jPanelButtons.add(this.getJButtonOK());
		this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		// Packing after all parts are added sizes the window to the label and button; centring has
		// to follow, since it uses that size.
		this.pack();
		this.setLocationRelativeTo(null);
	}

	private JButton getJButtonOK() {
		if (this.jButtonOK == null) {
			this.jButtonOK = new JButton("OK");
			this.jButtonOK.addActionListener(this);
		}
		return this.jButtonOK;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// OK hides the dialog rather than disposing it, which ends the modal wait of whoever
		// showed it.
		this.setVisible(false);
	}
}
