/*
 * Drives a configuration panel on the Swing event thread. The panel's children are used by index:
 * 1 is the add button, 2 the remove button and 3 the scroll pane holding the table. The test adds
 * two configurations, renames one through column 0, picks an initial state through the combo box
 * in column 2 and removes the selected row. After each step it checks the model's IDs, the
 * selection model and the observer notifications.
 */
package energy.optionModel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Headless: add, rename and remove interface configurations and pick an initial state in
 * the TechnicalInterfaceConfigurationPanel, through TableCellListener and InitialStateEditor;
 * a rename notifies the renamed configuration.
 */
class TechnicalInterfaceConfigurationPanelTest {

	private final OptionModelController omc = new OptionModelController((GlobalInfo) null);
	private TechnicalInterfaceConfigurationPanel panel;
	private JTable table;

	/**
	 * Returns the configuration IDs in model order.
	 */
	private List<String> configIDs() {
		return this.omc.getTechnicalSystem().getInterfaceConfigurations().stream().map(TechnicalInterfaceConfiguration::getConfigID).collect(Collectors.toList());
	}
	/** Starts editing on the EDT, lets the TableCellListener take the cell, then edits and stops. */
	private void edit(int row, int column, Runnable change) throws Exception {
		// Each step is its own event-thread task, so events that editCellAt queues (the listener
		// taking the cell) run before the change. The last task stops editing only if it is still
		// active.
		SwingUtilities.invokeAndWait(() -> {
			this.table.setRowSelectionInterval(row, row);
			this.table.editCellAt(row, column);
		});
		SwingUtilities.invokeAndWait(change);
		SwingUtilities.invokeAndWait(() -> { if (this.table.isEditing()) this.table.getCellEditor().stopCellEditing(); });
	}

	@Test
	void addRenameRemoveAndInitialState() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			this.panel = new TechnicalInterfaceConfigurationPanel(this.omc);
			this.table = (JTable) ((JScrollPane) this.panel.getComponent(3)).getViewport().getView();
			((JButton) this.panel.getComponent(1)).doClick();
			((JButton) this.panel.getComponent(1)).doClick();
		});
		// The second add gets a "_1" suffix, keeping IDs unique.
		assertEquals(List.of("Config", "Config_1"), this.configIDs());
		// The most recently added configuration becomes the selected one.
		assertSame(this.omc.getTechnicalSystem().getInterfaceConfigurations().get(1), this.omc.getSelectionModel().getSelectedTechnicalInterfaceConfiguration());

		List<Object> notes = new ArrayList<>();
		// The observer is added after the adds, so the notes start with the rename.
		this.omc.addObserver((o, note) -> notes.add(note));
		this.edit(0, 0, () -> ((JTextField) this.table.getEditorComponent()).setText("Heating"));
		assertEquals(List.of("Heating", "Config_1"), this.configIDs());

		TechnicalInterfaceConfiguration heating = this.omc.getTechnicalInterfaceConfiguration("Heating");
		assertTrue(notes.stream().anyMatch(n -> n instanceof OptionModelNotification
				&& ((OptionModelNotification) n).getReason() == OptionModelNotification.Reason.TechnicalInterfaceConfigurationEdited
				&& ((OptionModelNotification) n).getNotificationObject() == heating));
		// The states are added to the model before editing starts, so the combo editor built by
		// editCellAt can offer them.
		for (String stateID : new String[] {"On", "Off"}) {
			State state = new State();
			state.setStateID(stateID);
			heating.getSystemStates().add(state);
		}
		this.edit(0, 2, () -> ((JComboBox<?>) this.table.getEditorComponent()).setSelectedItem("Off"));
		assertEquals("Off", heating.getInitialStateID());
		// The table shows the state that was just stored.
		assertEquals("Off", this.table.getValueAt(0, 2));

		SwingUtilities.invokeAndWait(() -> {
			// Removing row 1 leaves "Heating" as the only configuration, and it becomes the
			// selection.
			this.table.setRowSelectionInterval(1, 1);
			((JButton) this.panel.getComponent(2)).doClick();
		});
		assertEquals(List.of("Heating"), this.configIDs());
		assertSame(heating, this.omc.getSelectionModel().getSelectedTechnicalInterfaceConfiguration());
	}
}
