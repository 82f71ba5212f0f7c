package energy.optionModel.gui.components;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Widget to edit a date and time with a spinner (pattern dd.MM.yyyy HH:mm:ss).
 * Its listeners get change events with the widget as source.
 */
public class DateTimeWidget extends JPanel {

	private static final long serialVersionUID = -3317950412964126538L;

	private JSpinner jSpinnerDate;
	/**
	 * This is true only while setDate changes the value, so that change is not reported as a user
	 * change.
	 */
	private boolean pauseListener;

	/**
	 * Instantiates a new date time widget.
	 */
	public DateTimeWidget() {
		this.setLayout(new BorderLayout());
		this.add(this.getJSpinnerDate(), BorderLayout.CENTER);
	}

	private JSpinner getJSpinnerDate() {
		if (jSpinnerDate==null) {
			// The default model starts at the current time and has no bounds.
			jSpinnerDate = new JSpinner(new SpinnerDateModel());
			jSpinnerDate.setEditor(new JSpinner.DateEditor(jSpinnerDate, "dd.MM.yyyy HH:mm:ss"));
		}
		return jSpinnerDate;
	}

	/**
	 * Adds a change listener that is informed about user changes of the date.
	 * @param listener the listener
	 */
	public void addChangeListener(ChangeListener listener) {
		// Each listener gets its own wrapper on the spinner. The event carries this widget as
		// source, not the spinner.
		this.getJSpinnerDate().addChangeListener(ce -> {
			if (this.pauseListener==false) listener.stateChanged(new ChangeEvent(this));
		});
	}

	/**
	 * Returns the current date.
	 * @return the date
	 */
	public Date getDate() {
		return (Date) this.getJSpinnerDate().getValue();
	}

	/**
	 * Sets the date without informing the listeners.
	 * @param globalTime the time in milliseconds
	 */
	public void setDate(long globalTime) {
		// The spinner fires its change event inside setValue, so the flag has to be set around
		// that call.
		this.pauseListener = true;
		this.getJSpinnerDate().setValue(new Date(globalTime));
		this.pauseListener = false;
	}

	/**
	 * Enables or disables the editing of the date.
	 * @param editable true, if editable
	 */
	public void setEditable(boolean editable) {
		this.getJSpinnerDate().setEnabled(editable);
	}
}
