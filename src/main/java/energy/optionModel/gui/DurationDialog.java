package energy.optionModel.gui;

import energy.OptionModelController;
import energy.optionModel.AbstractDuration;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.common.KeyAdapter4Numbers;
import energy.optionModel.gui.components.TimeUnitComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Modal dialog for a duration: a constant value with its time unit or, if allowed, a calculated duration.
 * The dialog is not shown by the constructor and can be shown several times.
 */
public class DurationDialog extends JDialog {

	private static final long serialVersionUID = 4109624573860358531L;

	/**
	 * Reset to true on every showing; only OK clears it.
	 */
	private boolean canceled = true;
	
	private JRadioButton jRadioButtonConstant;
	private JRadioButton jRadioButtonCalculated;
	private DurationPanel durationPanel;
	private JButton jButtonOK;
	private JButton jButtonCancel;
	
	/**
	 * Instantiates a new duration dialog.
	 * @param owner the owner frame
	 * @param optionModelController the option model controller (the dialog itself needs no model data)
	 */
	public DurationDialog(Frame owner, OptionModelController optionModelController) {
		// Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
		super(owner, "Duration", true);
		this.initialize();
	}
	private void initialize() {
		// The group makes the two choices mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(this.getJRadioButtonConstant());
		group.add(this.getJRadioButtonCalculated());
		this.getJRadioButtonConstant().setSelected(true);
		
		JPanel panelConstant = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelConstant.add(this.getJRadioButtonConstant());
		panelConstant.add(this.getDurationPanel());
		JPanel panelCenter = new JPanel(new BorderLayout());
		panelCenter.add(panelConstant, BorderLayout.CENTER);
		panelCenter.add(this.getJRadioButtonCalculated(), BorderLayout.SOUTH);
		
		JPanel panelButtons = new JPanel();
		panelButtons.add(this.getJButtonOK());
		panelButtons.add(this.getJButtonCancel());
		this.getContentPane().add(panelCenter, BorderLayout.CENTER);
		this.getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
	
	private JRadioButton getJRadioButtonConstant() {
		if (jRadioButtonConstant==null) {
			jRadioButtonConstant = new JRadioButton("Constant");
		}
		return jRadioButtonConstant;
	}
	private JRadioButton getJRadioButtonCalculated() {
		if (jRadioButtonCalculated==null) {
			jRadioButtonCalculated = new JRadioButton("Calculated");
		}
		return jRadioButtonCalculated;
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
				// The flag must be set before hiding, because hiding returns control to the caller
				// blocked in setVisible(true), which reads isCanceled() next.
				this.canceled = false;
				this.setVisible(false);
			});
		}
		return jButtonOK;
	}
	private JButton getJButtonCancel() {
		if (jButtonCancel==null) {
			jButtonCancel = new JButton("Cancel");
			// Cancel leaves canceled at true.
			jButtonCancel.addActionListener(ae -> this.setVisible(false));
		}
		return jButtonCancel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		// --- Each showing starts as cancelled, sized to the choices shown -----
		if (b==true) {
			// Clears the result of a previous showing, so an earlier OK does not carry over.
			this.canceled = true;
			// Packed on every showing, because setConstantDurationOnly can hide the radio buttons
			// and change the needed size.
			this.pack();
			this.setLocationRelativeTo(this.getOwner());
		}
		super.setVisible(b);
	}
	
	/**
	 * Sets whether only a constant duration can be entered (true hides the 'calculated' choice).
	 * @param value true for constant durations only
	 */
	public void setConstantDurationOnly(boolean value) {
		// With both radio buttons hidden, 'Constant' is forced as the selection, so getDuration()
		// returns the entered value.
		this.getJRadioButtonConstant().setVisible(!value);
		this.getJRadioButtonCalculated().setVisible(!value);
		if (value==true) this.getJRadioButtonConstant().setSelected(true);
	}
	
	/**
	 * Sets the duration to edit (null is shown as 0 s).
	 * @param duration the duration
	 */
	public void setDuration(Duration duration) {
		// Always switches back to 'Constant', even if 'Calculated' was chosen before.
		this.getJRadioButtonConstant().setSelected(true);
		this.getDurationPanel().setDuration(duration);
	}
	
	/**
	 * Returns a new duration from the dialog fields: a {@link Duration} or a {@link DurationCalculated}.
	 * @return the duration
	 */
	public AbstractDuration getDuration() {
		// 'Calculated' returns a fresh empty DurationCalculated; the value and unit fields are
		// ignored.
		if (this.getJRadioButtonCalculated().isSelected()==true) return new DurationCalculated();
		return this.getDurationPanel().getDuration();
	}
	
	/**
	 * Returns true, if the dialog was cancelled (true until OK is pressed in the current showing).
	 * @return true, if cancelled
	 */
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * Value field and time unit combo of a constant duration (also used by the gradient dialog).
	 */
	public static class DurationPanel extends JPanel {
		
		private static final long serialVersionUID = -6107394733213651412L;
		
		/**
		 * Created with the panel, not lazily, so setDuration and getDuration can be called at any
		 * time.
		 */
		private JTextField jTextFieldValue = new JTextField(10);
		private TimeUnitComboBox timeUnitComboBox = new TimeUnitComboBox();
		
		/**
		 * Instantiates a new duration panel.
		 */
		public DurationPanel() {
			super(new FlowLayout(FlowLayout.LEFT, 5, 0));
			this.jTextFieldValue.addKeyListener(new KeyAdapter4Numbers(false));
			this.add(this.jTextFieldValue);
			this.add(this.timeUnitComboBox);
		}
		/**
		 * Shows the duration (null is shown as 0 s).
		 * @param duration the duration
		 */
		public void setDuration(Duration duration) {
			// A null duration is shown as value 0 with unit seconds.
			this.jTextFieldValue.setText(Long.toString(duration==null ? 0 : duration.getValue()));
			this.timeUnitComboBox.setTimeUnit(duration==null ? TimeUnit.SECOND_S : duration.getUnit());
		}
		/**
		 * Returns a new duration from the fields; an empty or incomplete value ('-') counts as 0.
		 * @return the duration
		 */
		public Duration getDuration() {
			long value = 0;
			try {
				// Empty text, "-", letters or a number outside the long range throw and leave the
				// value at 0.
				value = Long.parseLong(this.jTextFieldValue.getText().trim());
			} catch (NumberFormatException nfe) { }
			Duration duration = new Duration();
			duration.setValue(value);
			// The unit is taken as the combo box shows it, regardless of the value.
			duration.setUnit(this.timeUnitComboBox.getTimeUnit());
			return duration;
		}
	}
	
}
