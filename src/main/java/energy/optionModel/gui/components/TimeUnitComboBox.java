package energy.optionModel.gui.components;

import energy.DisplayHelper;
import energy.optionModel.TimeUnit;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box to select a {@link TimeUnit}.
 */
public class TimeUnitComboBox extends JComboBox<TimeUnit> {

	private static final long serialVersionUID = -1863425473211946398L;

	/**
	 * Instantiates a new time unit combo box with all time units.
	 */
	public TimeUnitComboBox() {
		super(TimeUnit.values());
		this.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Only the shown text is replaced. The items stay TimeUnit values, so getTimeUnit
				// can cast the selected item.
				return super.getListCellRendererComponent(list, DisplayHelper.getDisplayTextForTimeUnit((TimeUnit) value), index, isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * Returns the selected time unit.
	 * @return the time unit
	 */
	public TimeUnit getTimeUnit() {
		return (TimeUnit) this.getSelectedItem();
	}

	/**
	 * Selects the specified time unit.
	 * @param timeUnit the time unit
	 */
	public void setTimeUnit(TimeUnit timeUnit) {
		// The combo box is not editable, so a time unit that is not among the items leaves the
		// selection unchanged. Null clears the selection, and getTimeUnit then returns null.
		this.setSelectedItem(timeUnit);
	}
}
