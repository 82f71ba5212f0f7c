package energy.validation;

import energy.GlobalInfo;
import energy.OptionModelController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Non-modal window that checks the technical system of a controller and lists the messages of the
 * check; it also tells the controller whether errors were found.
 */
public class TechnicalSystemValidatorGUI extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private OptionModelController optionModelController;

	private DefaultListModel<TechnicalSystemMessage> listModel;
	private JList<TechnicalSystemMessage> jListMessages;
	private JButton jButtonClose;

	/**
	 * Creates the (hidden) validation window.
	 * @param owner the owner frame
	 * @param optionModelController the controller whose technical system is checked
	 */
	public TechnicalSystemValidatorGUI(Frame owner, OptionModelController optionModelController) {
		// Created with the Frame-only JDialog constructor, so the window is not modal.
		super(owner);
		this.optionModelController = optionModelController;
		this.initialize();
	}

	private void initialize() {
		this.setTitle("Validation of the Technical System");
		// Closing disposes the window; setVisible can show it again later.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(600, 350));
		// Centred over the owner, or on the screen if the owner is null.
		this.setLocationRelativeTo(this.getOwner());
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(new JScrollPane(this.getJListMessages()), BorderLayout.CENTER);
		JPanel jPanelButtons = new JPanel();
		jPanelButtons.add(this.getJButtonClose());
		this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
	}

	private DefaultListModel<TechnicalSystemMessage> getListModel() {
		if (this.listModel == null) {
			this.listModel = new DefaultListModel<TechnicalSystemMessage>();
		}
		return this.listModel;
	}

	private JList<TechnicalSystemMessage> getJListMessages() {
		if (this.jListMessages == null) {
			this.jListMessages = new JList<TechnicalSystemMessage>(this.getListModel());
			// Every list value is cast to TechnicalSystemMessage, so the model must hold nothing
			// else.
			this.jListMessages.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					TechnicalSystemMessage tsm = (TechnicalSystemMessage) value;
					// Only the text is shown; the type is shown by the icon.
					label.setText(tsm.getMessage());
					// Red icon for an Error, green for every other type.
					label.setIcon(GlobalInfo.getImageIcon(tsm.getType()==TechnicalSystemMessage.Type.Error ? "MBcheckRed.png" : "MBcheckGreen.png"));
					return label;
				}
			});
		}
		return this.jListMessages;
	}

	private JButton getJButtonClose() {
		if (this.jButtonClose == null) {
			this.jButtonClose = new JButton("Close");
			this.jButtonClose.addActionListener(this);
		}
		return this.jButtonClose;
	}

	/**
	 * Checks the technical system of the controller, shows the messages and sets the error state
	 * of the controller.
	 */
	public void checkTechnicalSystem() {
		// A new checker on each call, so no result of an earlier check is carried over.
		TechnicalSystemChecker checker = new TechnicalSystemChecker(this.optionModelController.getGlobalInfo());
		checker.setAndCheckTechnicalSystem(this.optionModelController.getTechnicalSystem());
		boolean errors = false;
		// Cleared before refilling, so repeated checks do not pile up messages.
		this.getListModel().clear();
		for (TechnicalSystemMessage tsm : checker.getTechnicalSystemMessages()) {
			this.getListModel().addElement(tsm);
			// Ends true if any message is an Error; with no messages it stays false.
			errors = errors || tsm.getType()==TechnicalSystemMessage.Type.Error;
		}
		// Set on every check, so a check without errors clears an earlier error state.
		this.optionModelController.setConfigurationErrors(errors);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource()==this.getJButtonClose()) {
			// Disposed rather than hidden: it has no owner frame, and a hidden window would keep
			// the program running after the main window is closed. It can be shown again.
			this.dispose();
		}
	}
}
