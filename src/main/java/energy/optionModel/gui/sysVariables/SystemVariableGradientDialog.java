package energy.optionModel.gui.sysVariables;

import energy.GlobalInfo;
import energy.optionModel.Duration;
import energy.optionModel.gui.DurationDialog.DurationPanel;
import energy.optionModel.gui.common.KeyAdapter4Numbers;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the gradient of an Integer or Double system variable: the value change
 * (in the unit of the variable) per duration. The dialog is not shown by the constructor.
 */
public class SystemVariableGradientDialog extends JDialog {

	private static final long serialVersionUID = -2404734957519722166L;

	private String unit;
	/**
	 * This stays true unless OK is pressed. Cancel and closing the window leave it true.
	 */
	private boolean canceled = true;
	/** The class of the gradient value, Integer or Double */
	private Class<? extends Number> valueClass = Double.class;
	
	private JTextField jTextFieldValue;
	private DurationPanel durationPanel;
	private JButton jButtonOK;
	private JButton jButtonCancel;
	
	/**
	 * Instantiates a new system variable gradient dialog.
	 * @param owner the owner frame
	 * @param unit the unit of the system variable
	 */
	public SystemVariableGradientDialog(Frame owner, String unit) {
		super(owner, "Gradient", true);
		this.unit = unit;
		this.initialize();
		// pack() runs after initialize() so the dialog size fits the added components.
		this.pack();
		this.setLocationRelativeTo(owner);
	}
	private void initialize() {
		JPanel panelValue = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelValue.add(new JLabel("Value change:"));
		panelValue.add(this.getJTextFieldValue());
		panelValue.add(new JLabel(this.unit==null ? "" : this.unit));
		JPanel panelTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelTime.add(new JLabel("per"));
		panelTime.add(this.getDurationPanel());
		JPanel panelCenter = new JPanel(new GridLayout(2, 1));
		panelCenter.add(panelValue);
		panelCenter.add(panelTime);
		
		JPanel panelButtons = new JPanel();
		panelButtons.add(this.getJButtonOK());
		panelButtons.add(this.getJButtonCancel());
		this.getContentPane().add(panelCenter, BorderLayout.CENTER);
		this.getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
	private JTextField getJTextFieldValue() {
		if (jTextFieldValue==null) {
			jTextFieldValue = new JTextField(10);
		}
		return jTextFieldValue;
	}
	private DurationPanel getDurationPanel() {
		if (durationPanel==null) {
			durationPanel = new DurationPanel();
		}
		return durationPanel;
	}
	private JButton getJButtonOK() {
		if (jButtonOK==null) {
			jButtonOK = new JButton("OK");
			jButtonOK.addActionListener(ae -> {
				this.canceled = false;
				this.setVisible(false);
			});
		}
		return jButtonOK;
	}
	private JButton getJButtonCancel() {
		if (jButtonCancel==null) {
			jButtonCancel = new JButton("Cancel");
			jButtonCancel.addActionListener(ae -> this.setVisible(false));
		}
		return jButtonCancel;
	}
	
	/**
	 * Sets the gradient value; its class (Integer or Double) is kept for {@link #getGradientValue()}.
	 * @param value the gradient value
	 */
	public void setGradientValue(Number value) {
		// Any Number other than Integer, such as Long or Float, is handled as Double.
		this.valueClass = value instanceof Integer ? Integer.class : Double.class;
		this.getJTextFieldValue().addKeyListener(new KeyAdapter4Numbers(this.valueClass==Double.class));
		// The value must not be null; toString() is called on it.
		this.getJTextFieldValue().setText(value.toString());
	}
	/**
	 * Returns the gradient value of the field, as Integer or Double like the value that was set.
	 * @return the gradient value
	 */
	public Number getGradientValue() {
		// --- The field accepts the local decimal separator too; an empty or incomplete field counts as 0 ---
		String text = this.getJTextFieldValue().getText().trim().replace(GlobalInfo.getLocalDecimalSeparator(), ".");
		try {
			// parseInt rejects decimal text such as "1.5", which then yields 0. Example for
			// Double: with a local separator ',', the text "2,5" becomes "2.5" and returns 2.5.
			if (this.valueClass==Integer.class) return Integer.parseInt(text);
			return Double.parseDouble(text);
		} catch (NumberFormatException nfe) {
			// The (Number) casts matter. Without them the conditional would promote the int 0 to
			// double and always return 0.0. This way an Integer gradient gets Integer 0.
			return this.valueClass==Integer.class ? (Number) 0 : (Number) 0.0;
		}
	}
	
	/**
	 * Sets the gradient time (null is shown as 0 s).
	 * @param duration the gradient time
	 */
	public void setGradientTime(Duration duration) {
		this.getDurationPanel().setDuration(duration);
	}
	/**
	 * Returns a new duration from the time fields.
	 * @return the gradient time
	 */
	public Duration getGradientTime() {
		return this.getDurationPanel().getDuration();
	}
	
	/**
	 * Returns true, if the dialog was cancelled (true until OK is pressed).
	 * @return true, if cancelled
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
}
