/*
 * Pre-fills a text field with the target's current pattern. Each edit re-renders the current time
 * through SimpleDateFormat into the example label. OK writes the text back to the target, and both
 * buttons dispose the dialog. The constructor shows the dialog itself, so callers do not call
 * setVisible.
 */
package energy.optionModel.gui.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Non-modal dialog to edit a time format, showing a live example of the current time.
 */
public class TimeFormatEditor extends JDialog implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	private TimeFormatEditorInterface target;

	private JTextField jTextFieldFormat;
	private JLabel jLabelExample;
	private JButton jButtonOK;
	private JButton jButtonCancel;

	/**
	 * Creates and shows the editor for the time format of the target.
	 * @param owner the owner window
	 * @param target the component whose time format is edited
	 */
	public TimeFormatEditor(Window owner, TimeFormatEditorInterface target) {
		super(owner, "Edit Time Format");
		// The target must be set before the getters run, because the format field reads its
		// initial text from it.
		this.target = target;
		JPanel jPanelContent = new JPanel(new GridLayout(0, 1, 5, 5));
		jPanelContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanelContent.add(this.getJTextFieldFormat());
		jPanelContent.add(this.getJLabelExample());
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		jPanelButtons.add(this.getJButtonOK());
		jPanelButtons.add(this.getJButtonCancel());
		this.getContentPane().add(jPanelContent, BorderLayout.CENTER);
		this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		// The example is filled once here because the document listener is added after the field
		// already holds its initial text, so that text fires no event.
		this.updateExample();
		this.pack();
		// The dialog is modeless, so the constructor returns right after showing it, and the
		// target's format changes only later, when OK is pressed.
		this.setVisible(true);
	}
	private JTextField getJTextFieldFormat() {
		if (this.jTextFieldFormat == null) {
			this.jTextFieldFormat = new JTextField(this.target.getTimeFormat(), 20);
			this.jTextFieldFormat.getDocument().addDocumentListener(this);
		}
		return this.jTextFieldFormat;
	}
	private JLabel getJLabelExample() {
		if (this.jLabelExample == null) {
			this.jLabelExample = new JLabel();
		}
		return this.jLabelExample;
	}
	private JButton getJButtonOK() {
		if (this.jButtonOK == null) {
			this.jButtonOK = new JButton("OK");
			this.jButtonOK.addActionListener(this);
		}
		return this.jButtonOK;
	}
	private JButton getJButtonCancel() {
		if (this.jButtonCancel == null) {
			this.jButtonCancel = new JButton("Cancel");
			this.jButtonCancel.addActionListener(this);
		}
		return this.jButtonCancel;
	}

	/**
	 * Shows the current time in the format entered, or "invalid".
	 */
	private void updateExample() {
		String example;
		try {
			// A pattern with an unknown letter or an unclosed quote makes SimpleDateFormat throw
			// IllegalArgumentException. An empty pattern gives an empty example.
			example = new SimpleDateFormat(this.getJTextFieldFormat().getText()).format(new Date());
		} catch (IllegalArgumentException iae) {
			example = "invalid";
		}
		this.getJLabelExample().setText("Example: " + example);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// OK hands over the field text as it stands; Cancel only closes.
		if (ae.getSource() == this.getJButtonOK()) {
			this.target.setTimeFormat(this.getJTextFieldFormat().getText());
		}
		this.dispose();
	}

	/**
	 * All three document callbacks refresh the example, so typing, deleting and replacing text
	 * each update it.
	 */
	@Override
	public void insertUpdate(DocumentEvent de) {
		this.updateExample();
	}
	@Override
	public void removeUpdate(DocumentEvent de) {
		this.updateExample();
	}
	@Override
	public void changedUpdate(DocumentEvent de) {
		this.updateExample();
	}
}
