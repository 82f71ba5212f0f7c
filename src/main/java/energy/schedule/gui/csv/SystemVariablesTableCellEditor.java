/*
 * Cell editor for the variable table of VariableImportConfigurationPanel that builds a fresh
 * component for every edit: a text field for the ID and unit columns, and combo boxes for the data
 * type and data column. Each change is written straight into the VariableImportSettings found
 * through the row's variable ID, and it is also kept as the editor value the table reads back.
 */
package energy.schedule.gui.csv;

import energy.schedule.csv.ScheduleCsvImportSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * The Class SystemVariablesTableCellEditor is used to edit single cells in the system variables TableModel
 * of the import settings dialog.
 * 
 */
public class SystemVariablesTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -1536333382998185325L;

	 /**
	  * Passed to the column-selection combo box model; being true, it gives that combo box the
	  * 'not set' choice.
	  */
	 private final boolean allowNone = true;   
	 
	 private Object initialValue;
	 /**
	  * Returned by getCellEditorValue: the text for text fields, the enum value for the type
	  * combo, and the shifted index for the column combo.
	  */
	 private Object editedValue;
	 VariableImportConfigurationPanel parent;
	 private int column;
	 
	 private JComponent editorComponent;
	 
	 /**
	  * Settings of the row being edited, looked up by that row's ID when editing starts; every
	  * change is written into this object.
	  */
	 private ScheduleCsvImportSettings.VariableImportSettings variableImportSettings;

	/**
	 * Instantiates a new table cell editor.
	 *
	 * @param parent Panel holding the system variables configuration table
	 */
	public SystemVariablesTableCellEditor(VariableImportConfigurationPanel parent) {
		this.parent = parent;
	}
	
	@Override
	public Object getCellEditorValue() {
		return editedValue;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, Object value,
			boolean isSelected, final int row, final int column) {
		
		initialValue = value;
		// Confirming without a change gives the cell's own value back.
		editedValue = value;
		this.column = column;
		editorComponent = null;
		
		// The ID is always taken from the ID column of the row, so editing any column reaches the
		// settings of that row's variable.
		String variableID = (String) table.getValueAt(row, VariableImportConfigurationPanel.COLUMN_INDEX_VARIABLE_ID);
		variableImportSettings = parent.getVariableImportSettings(variableID);
		
		switch (column) {
			case VariableImportConfigurationPanel.COLUMN_INDEX_VARIABLE_ID:
				editorComponent = this.getJTextField((String)initialValue);
				break;
				
			case VariableImportConfigurationPanel.COLUMN_INDEX_UNIT:
				editorComponent = this.getJTextField((String)initialValue);
				break;
				
			case VariableImportConfigurationPanel.COLUMN_INDEX_DATA_TYPE:
				editorComponent = this.getComboBoxForDataType();
				break;
				
			case VariableImportConfigurationPanel.COLUMN_INDEX_VALUES:
				editorComponent = this.getComboBoxForColumnSelection();
				break;
			
			// For any other column the editor component stays null.
			default:
				break;
		}
		
		return editorComponent;
		
	}
	private JTextField getJTextField(String currentValue) {
		final JTextField nameTextField = new JTextField(currentValue);
		nameTextField.setOpaque(true);
		nameTextField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Insert and remove events write each keystroke through; changedUpdate only reports
		// attribute changes and is ignored.
		nameTextField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateValue();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateValue();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {}
			
			private void updateValue() {
				// editorComponent already refers to this field when the user starts typing,
				// because it is assigned before the table shows the field.
				String newValue = ((JTextField)editorComponent).getText();
				editedValue = newValue;
				
				if(column == VariableImportConfigurationPanel.COLUMN_INDEX_VARIABLE_ID) {
					variableImportSettings.setVariableID(newValue);
				}
				else if(column == VariableImportConfigurationPanel.COLUMN_INDEX_UNIT) {
					variableImportSettings.setUnit(newValue);
				}
			}
		});
		return nameTextField;
	}
	
	private JComboBox<VariableImportConfigurationPanel.SystemVariableType> getComboBoxForDataType() {
		JComboBox<VariableImportConfigurationPanel.SystemVariableType> comboBox = new JComboBox<VariableImportConfigurationPanel.SystemVariableType>(VariableImportConfigurationPanel.SystemVariableType.values());
		
		// The item is preselected before the listener is added, so this initial selection neither
		// writes the settings nor ends editing.
		comboBox.setSelectedItem(initialValue);
	
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				JComboBox<?> cb = (JComboBox<?>)ae.getSource();
				editedValue = cb.getSelectedItem();
				
				// Update import settings
				variableImportSettings.setDataType((VariableImportConfigurationPanel.SystemVariableType) editedValue);
				
				// Picking an item ends editing at once and commits editedValue to the table.
				fireEditingStopped();
			}
		});
		return comboBox;
	}

	private JComboBox<String> getComboBoxForColumnSelection() {
		JComboBox<String> comboBox = new JComboBox<String>();
		// Create model, use 'allowNone' only for fields that need to allow a 'not set' state, i.e. ids cannot be left blank
		comboBox.setModel(new ColumnSelectionComboBoxModel(parent.getCsvDataColumns(), allowNone));
		
		comboBox.setSelectedItem(initialValue);
	
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				JComboBox<?> cb = (JComboBox<?>)ae.getSource();

				// Set selected index to actual value (headers are not counted)
				int selectedIndex = cb.getSelectedIndex();
				// For example, combo index 0 becomes -1, which is the same value new rows use for
				// no column, and index 3 becomes 2.
				selectedIndex--;
				
				// Update import settings
				variableImportSettings.setColumnIndexForDataColumn(selectedIndex);
				
				editedValue = selectedIndex;
				
				fireEditingStopped();
			}
		});
		return comboBox;
	}
}
