/*
 * Checks SystemVariablesTableCellEditor on a one-row table. The panel is subclassed only so that
 * getVariableImportSettings hands back one fixed settings object. A text cell returns what was
 * typed into its field. A text cell opened and confirmed without typing returns the value it was
 * opened with.
 */
package energy.schedule.gui.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import energy.schedule.csv.ScheduleCsvImportSettings;
import energy.schedule.csv.ScheduleCsvImportSettings.VariableImportSettings;
import energy.schedule.gui.csv.VariableImportConfigurationPanel.SystemVariableType;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class SystemVariablesTableCellEditorTest {

	@Test
	void confirmingAnUntouchedTextCellKeepsItsValue() {
		VariableImportSettings vis = new ScheduleCsvImportSettings().addNewVariableImportSettings("Temp");
		VariableImportConfigurationPanel panel = new VariableImportConfigurationPanel(null) {
			private static final long serialVersionUID = 1L;
			@Override
			VariableImportSettings getVariableImportSettings(String variableID) {
				return vis;
			}
		};
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "Temp", SystemVariableType.Double, "K", -1 } }, new Object[] { "Variable ID", "Data Type", "Unit", "Data Column" }));
		SystemVariablesTableCellEditor editor = new SystemVariablesTableCellEditor(panel);

		// The editor hands out a JTextField for the ID column, and typing in it sets the value the
		// editor reports.
		JTextField idField = (JTextField) editor.getTableCellEditorComponent(table, "Temp", true, 0, VariableImportConfigurationPanel.COLUMN_INDEX_VARIABLE_ID);
		idField.setText("Temperature");
		assertEquals("Temperature", editor.getCellEditorValue());
		// --- the unit cell is confirmed without typing ---
		editor.getTableCellEditorComponent(table, "K", true, 0, VariableImportConfigurationPanel.COLUMN_INDEX_UNIT);
		assertEquals("K", editor.getCellEditorValue());
	}
}
