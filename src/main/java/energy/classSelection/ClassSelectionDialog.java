package energy.classSelection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog to select a class with a {@link ClassSelectionPanel}.
 */
public class ClassSelectionDialog extends JDialog {

	private static final long serialVersionUID = 3349637261347766386L;

	private ClassSelectionPanel classSelectionPanel;
	private JPanel jPanelButtons;
	private JButton jButtonOK;
	private JButton jButtonCancel;
	/**
	 * Starts as true so that closing the window without pressing a button counts as a cancel.
	 */
	private boolean canceled = true;

	/**
	 * Creates the dialog with its own class selection panel.
	 * @param owner the owner frame
	 * @param search4 the class or interface the classes have to extend or implement
	 * @param currentValue the class name to preselect
	 * @param defaultValue the class name to preselect if there is no current value
	 * @param description the description (HTML)
	 * @param allowNull true if "no class" can be selected
	 */
	public ClassSelectionDialog(Frame owner, Class<?> search4, String currentValue, String defaultValue, String description, boolean allowNull) {
		// Delegating first builds the button bar in SOUTH before the panel goes into CENTER.
		this(owner);
		this.setClassSelectionPanel(new ClassSelectionPanel(search4, currentValue, defaultValue, description, allowNull));
	}
	/**
	 * Creates the dialog; the panel is set with {@link #setClassSelectionPanel(ClassSelectionPanel)}.
	 * @param owner the owner frame
	 */
	public ClassSelectionDialog(Frame owner) {
		super(owner, "Class Selection", true);
		this.setSize(new Dimension(560, 420));
		// Passing null centres the dialog on the screen, not on the owner frame.
		this.setLocationRelativeTo(null);
		this.getContentPane().add(this.getJPanelButtons(), BorderLayout.SOUTH);
	}

	private JPanel getJPanelButtons() {
		if (this.jPanelButtons == null) {
			this.jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
			this.jPanelButtons.add(this.getJButtonOK());
			this.jPanelButtons.add(this.getJButtonCancel());
		}
		return this.jPanelButtons;
	}
	private JButton getJButtonOK() {
		if (this.jButtonOK == null) {
			this.jButtonOK = new JButton("OK");
			this.jButtonOK.addActionListener(e -> {
				// The flag must be set before hiding: hiding a modal dialog returns control to the
				// caller of setVisible(true), which then reads isCanceled().
				this.canceled = false;
				this.setVisible(false);
			});
		}
		return this.jButtonOK;
	}
	private JButton getJButtonCancel() {
		if (this.jButtonCancel == null) {
			this.jButtonCancel = new JButton("Cancel");
			// Cancel only hides the dialog, since setVisible(true) has already set canceled to
			// true.
			this.jButtonCancel.addActionListener(e -> this.setVisible(false));
		}
		return this.jButtonCancel;
	}

	/**
	 * Puts the class selection panel into the dialog.
	 * @param classSelectionPanel the panel
	 */
	public void setClassSelectionPanel(ClassSelectionPanel classSelectionPanel) {
		// The old panel is removed explicitly so that only one panel stays in the content pane.
		if (this.classSelectionPanel != null) this.getContentPane().remove(this.classSelectionPanel);
		this.classSelectionPanel = classSelectionPanel;
		this.getContentPane().add(classSelectionPanel, BorderLayout.CENTER);
	}

	@Override
	public void setVisible(boolean visible) {
		// The flag is reset on every show, so a dialog reused after OK reports a cancel unless OK
		// is pressed again.
		if (visible) this.canceled = true;
		super.setVisible(visible);
	}

	/**
	 * Preselects a class.
	 * @param className the class name
	 */
	public void setClassSelected(String className) {
		// Needs a panel. After the one-argument constructor this throws a NullPointerException
		// until setClassSelectionPanel has been called.
		this.classSelectionPanel.setClassSelected(className);
	}
	/**
	 * Returns the selected class name; "" if no class was selected.
	 * @return the class name
	 */
	public String getClassSelected() {
		return this.classSelectionPanel.getClassSelected();
	}
	/**
	 * Returns true if the dialog was cancelled (or closed) the last time it was shown.
	 * @return true if cancelled
	 */
	public boolean isCanceled() {
		return this.canceled;
	}
}
