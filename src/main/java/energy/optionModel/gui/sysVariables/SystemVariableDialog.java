package energy.optionModel.gui.sysVariables;

import energy.OptionModelController;
import energy.optionModel.SystemVariableDefinition;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog for the I/O values (system variable definitions) of a technical system.
 * Edits go straight into the list that is set.
 */
public class SystemVariableDialog extends JDialog {

	private static final long serialVersionUID = -3402553786318707218L;

	private OptionModelController optionModelController;
	private SystemVariablePanel systemVariablePanel;
	private JButton jButtonOK;
	
	/**
	 * Instantiates a new system variable dialog.
	 * @param owner the owner frame
	 * @param optionModelController the option model controller
	 */
	public SystemVariableDialog(Frame owner, OptionModelController optionModelController) {
		// The dialog is modal: setVisible(true) blocks the caller until close() hides it.
		super(owner, "I/O values", true);
		this.optionModelController = optionModelController;
		this.setSize(900, 400);
		this.setLocationRelativeTo(owner);
		// Closing the window must go through close(). Otherwise a value still open in a cell
		// editor would not be stopped into the list.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				SystemVariableDialog.this.close();
			}
		});
		JPanel panelButtons = new JPanel();
		panelButtons.add(this.getJButtonOK());
		this.getContentPane().add(this.getSystemVariablePanel(), BorderLayout.CENTER);
		this.getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
	private SystemVariablePanel getSystemVariablePanel() {
		if (systemVariablePanel==null) {
			systemVariablePanel = new SystemVariablePanel(this.optionModelController);
		}
		return systemVariablePanel;
	}
	private JButton getJButtonOK() {
		if (jButtonOK==null) {
			jButtonOK = new JButton("OK");
			jButtonOK.addActionListener(ae -> this.close());
		}
		return jButtonOK;
	}
	/**
	 * Stops an active cell editing and hides the dialog.
	 */
	private void close() {
		this.getSystemVariablePanel().stopCellEditing();
		// The dialog is only hidden, not disposed, so the same dialog and panel can be shown
		// again.
		this.setVisible(false);
	}
	
	/**
	 * Sets the system variable definitions to edit (the list itself, not a copy).
	 * @param systemVariableDefinitions the system variable definitions
	 */
	public void setSystemVariableDefinitions(List<SystemVariableDefinition> systemVariableDefinitions) {
		// There is no cancel: every edit is written straight into this list.
		this.getSystemVariablePanel().setSystemVariableDefinitions(systemVariableDefinitions);
	}
	
}
