/*
 * Tests the two tables of the state key panel, both without a controller and with one. The first
 * table found holds the I/O variables and the second the storage interfaces. A cell is edited
 * through the table's editor and committed, then read back from the model object and from the cell
 * renderer. The first button found resets the settings to their defaults.
 */
package energy.evaluation.gui.stateKey;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;

/** State identification settings edited in the tables of the {@link StateKeyPanel}. */
class StateIdentificationEditTest {

	/**
	 * Collects matches depth-first and keeps searching inside containers that match.
	 */
	private static <T> void collect(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) collect((Container) c, type, found);
		}
	}

	/**
	 * Only works for cells whose editor is a text field; any other editor throws a
	 * ClassCastException at the cast. stopCellEditing commits the typed text to the model.
	 */
	private static void typeAndCommit(JTable table, int row, int column, String text) {
		assertTrue(table.editCellAt(row, column));
		((JTextField) table.getEditorComponent()).setText(text);
		table.getCellEditor().stopCellEditing();
	}

	@Test
	void aPanelWithoutControllerShowsEmptyTables() {
		StateKeyPanel stateKeyPanel = new StateKeyPanel();
		List<JTable> tables = new ArrayList<JTable>();
		collect(stateKeyPanel, JTable.class, tables);
		// Without a controller, both tables are empty.
		assertEquals(0, tables.get(0).getRowCount() + tables.get(1).getRowCount());
		List<JButton> buttons = new ArrayList<JButton>();
		collect(stateKeyPanel, JButton.class, buttons);
		// Clicking the first button on empty tables must leave them empty and must not fail.
		buttons.get(0).doClick();
		assertEquals(0, tables.get(0).getRowCount());
	}

	@Test
	void selectAndPrecisionAreWrittenToTheModelAndShown() {
		OptionModelController omc = new OptionModelController((GlobalInfo) null);
		SystemVariableDefinitionInteger power = new SystemVariableDefinitionInteger();
		power.setVariableID("power");
		omc.getTechnicalSystem().getSystemVariables().add(power);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C1");
		StorageInterface bat = new StorageInterface();
		bat.setInterfaceID("bat");
		tic.getTechnicalInterfaces().add(bat);
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);
		TechnicalSystemState initial = new TechnicalSystemState();
		initial.setConfigID("C1");
		// Replaces the first entry of the evaluation state list, so the controller must already
		// hold one.
		omc.getEvaluationStateList().set(0, initial);

		StateKeyPanel stateKeyPanel = new StateKeyPanel(omc);
		List<JTable> tables = new ArrayList<JTable>();
		collect(stateKeyPanel, JTable.class, tables);
		JTable io = tables.get(0);
		JTable storage = tables.get(1);

		// --- I/O table: "Select" and "Step-Prec." ---
		assertFalse(io.editCellAt(0, 2), "type column not editable");
		assertTrue(io.editCellAt(0, 5));
		((JCheckBox) io.getEditorComponent()).doClick();
		// The check box writes to the model at once, without any call to stopCellEditing.
		assertTrue(power.isStateIdentifier());
		typeAndCommit(io, 0, 6, "3");
		assertEquals(3, power.getStateIdentifierPrecision());
		// Empty text is not a number, so the precision stays at 3, yet the edit still ends, as the
		// next check shows.
		typeAndCommit(io, 0, 6, "");
		assertEquals(3, power.getStateIdentifierPrecision(), "no number keeps the precision");
		assertFalse(io.isEditing());
		// The renderer reads the value back from the model, so it shows 3.
		assertEquals("3", ((JLabel) io.prepareRenderer(io.getCellRenderer(0, 6), 0, 6)).getText());

		// --- storage table: "Select" and "Step-Precision" ---
		assertTrue(storage.editCellAt(0, 3));
		((JCheckBox) storage.getEditorComponent()).doClick();
		assertTrue(bat.isStateIdentifier());
		// The storage precision is a double, so fractions such as 0.25 are kept.
		typeAndCommit(storage, 0, 4, "0.25");
		assertEquals(0.25, bat.getStateIdentifierPrecision());

		// --- "Set Default" is shown without reloading the tables ---
		List<JButton> buttons = new ArrayList<JButton>();
		collect(stateKeyPanel, JButton.class, buttons);
		// The reset is visible through the renderers right away: the identifier is off and the
		// precision is 0.001.
		buttons.get(0).doClick();
		assertFalse(((JCheckBox) storage.prepareRenderer(storage.getCellRenderer(0, 3), 0, 3)).isSelected());
		assertEquals("0.001", ((JLabel) storage.prepareRenderer(storage.getCellRenderer(0, 4), 0, 4)).getText());
	}
}
