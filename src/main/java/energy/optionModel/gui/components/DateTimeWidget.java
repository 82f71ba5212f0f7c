package energy.optionModel.gui.components;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Vector;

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
	private Vector<ChangeListener> changeListener = new Vector<ChangeListener>();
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
			jSpinnerDate = new JSpinner(new SpinnerDateModel());
			jSpinnerDate.setEditor(new JSpinner.DateEditor(jSpinnerDate, "dd.MM.yyyy HH:mm:ss"));
			jSpinnerDate.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent ce) {
					if (pauseListener==true) return;
					ChangeEvent ceWidget = new ChangeEvent(DateTimeWidget.this);
					for (ChangeListener listener : new Vector<ChangeListener>(changeListener)) {
						listener.stateChanged(ceWidget);
					}
				}
			});
		}
		return jSpinnerDate;
	}

	/**
	 * Adds a change listener that is informed about user changes of the date.
	 * @param listener the listener
	 */
	public void addChangeListener(ChangeListener listener) {
		this.changeListener.add(listener);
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
