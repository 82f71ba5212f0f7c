package energy.schedule.gui.csv;

import agentgui.core.common.csv.CsvDataController;

import energy.schedule.csv.ScheduleCsvImportSettings.VariableImportSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Tab for the IO variables: one table row per variable, mirrored by one VariableImportSettings
 * entry in the dialog's import settings. It observes the CSV data controller to learn the
 * available column names.
 */
public class VariableImportConfigurationPanel extends JPanel implements ActionListener, Observer {

	private static final long serialVersionUID = -6025576972056130397L;

	// Enum defining possible data types
	public static enum SystemVariableType {Boolean, Integer, Double};
	
	// Indices of data columns in system variables table
	public static final int COLUMN_INDEX_VARIABLE_ID = 0; 		// Column index for 'variable id' parameter
	/**
	 * These indices must match the order of addColumn in getSystemVariablesTableModel() and of the
	 * values in createNewTableRow().
	 */
	public static final int COLUMN_INDEX_DATA_TYPE = 1; 		// Column index for 'data type' parameter
	public static final int COLUMN_INDEX_UNIT = 2; 				// Column index for 'unit' parameter
	public static final int COLUMN_INDEX_VALUES = 3; 			// Column index for 'value' parameter

	// Defaults for new table rows
	private static final String DEFAULT_ID = "Var";				// Default variable id is Var, Var0, Var1...	
	private static final SystemVariableType DEFAULT_TYPE = SystemVariableType.Double; // Default data type
	
	private JToolBar jToolBarIoVariablesManagement;
	private JScrollPane jScrollPaneIoVariablesConfiguration;
	private JTable jTableSystemVariablesConfiguration;
	private JButton jButtonAddIoVariable;
	private JButton jButtonRemoveIoVariable;
	
	private DefaultTableModel systemVariablesTableModel;
	
	private Vector<String> csvColumns;
	private ScheduleCsvImportDialog parent;
	
	public VariableImportConfigurationPanel(ScheduleCsvImportDialog parent) {
		this.parent = parent;
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new BorderLayout(0, 0));
		this.add(getJToolBarIoVariablesManagement(), BorderLayout.NORTH);
		this.add(getJScrollPaneIoVariablesConfiguration(), BorderLayout.CENTER);
	}
	
	private JToolBar getJToolBarIoVariablesManagement() {
		if (jToolBarIoVariablesManagement == null) {
			jToolBarIoVariablesManagement = new JToolBar();
			jToolBarIoVariablesManagement.setFloatable(false);
			jToolBarIoVariablesManagement.add(getJButtonAddIoVariable());
			jToolBarIoVariablesManagement.add(getJButtonRemoveIoVariable());
		}
		return jToolBarIoVariablesManagement;
	}
	private JScrollPane getJScrollPaneIoVariablesConfiguration() {
		if (jScrollPaneIoVariablesConfiguration == null) {
			jScrollPaneIoVariablesConfiguration = new JScrollPane();
			jScrollPaneIoVariablesConfiguration.setViewportView(getJTableIoVariablesConfiguration());
		}
		return jScrollPaneIoVariablesConfiguration;
	}
	private JTable getJTableIoVariablesConfiguration() {
		if (jTableSystemVariablesConfiguration == null) {
			jTableSystemVariablesConfiguration = new JTable();
			jTableSystemVariablesConfiguration.setFillsViewportHeight(true);
			jTableSystemVariablesConfiguration.setModel(getSystemVariablesTableModel());
			
			TableColumnModel tcm = jTableSystemVariablesConfiguration.getColumnModel();
			
			for (int i = 0; i < tcm.getColumnCount(); i++) {
				// Every column gets the same editor and renderer type; each one switches on the
				// column index it receives.
				tcm.getColumn(i).setCellEditor(new SystemVariablesTableCellEditor(this));
				tcm.getColumn(i).setCellRenderer(new SystemVariablesTableCellRenderer(this));
			}
			
			// JTable passes view column indices to the editor. With reordering off they stay equal
			// to the COLUMN_INDEX_ constants.
			this.getJTableIoVariablesConfiguration().getTableHeader().setReorderingAllowed(false);	
			this.getJTableIoVariablesConfiguration().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTableSystemVariablesConfiguration;
	}
	private JButton getJButtonAddIoVariable() {
		if (jButtonAddIoVariable == null) {
			jButtonAddIoVariable = new JButton("");
			jButtonAddIoVariable.setIcon(new ImageIcon(VariableImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListPlus.png")));
			jButtonAddIoVariable.addActionListener(this);
		}
		return jButtonAddIoVariable;
	}
	private JButton getJButtonRemoveIoVariable() {
		if (jButtonRemoveIoVariable == null) {
			jButtonRemoveIoVariable = new JButton("");
			jButtonRemoveIoVariable.setIcon(new ImageIcon(VariableImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListMinus.png")));
			jButtonRemoveIoVariable.addActionListener(this);
		}
		return jButtonRemoveIoVariable;
	}

	private DefaultTableModel getSystemVariablesTableModel() {
		if (systemVariablesTableModel == null) {
			systemVariablesTableModel = new DefaultTableModel();
			
			systemVariablesTableModel.addColumn("Variable ID");
			systemVariablesTableModel.addColumn("Data Type");
			systemVariablesTableModel.addColumn("Unit");
			systemVariablesTableModel.addColumn("Data Column");
		}
		return systemVariablesTableModel;
	}
	
	private void stopCellEditing() {
		// Commits an open cell edit before rows are added or removed, so the edit is not applied
		// to a shifted row.
		if (this.getJTableIoVariablesConfiguration().getCellEditor()!=null) {
			this.getJTableIoVariablesConfiguration().getCellEditor().stopCellEditing();
		}
		
	}
	/**
	 * Checks for duplicate IDs in the system variables table. The method is used when adding a variable 
	 * to ensure a unique ID.
	 *
	 * @param id the id to check against the other variable IDs
	 * @return true, if the id is already used in the table
	 */
	public boolean checkForDuplicateIDs(String id) {
		for (int i = 0; i < this.getSystemVariablesTableModel().getRowCount(); i++) {
			// Compares against the ID column only.
			if (this.getSystemVariablesTableModel().getValueAt(i, COLUMN_INDEX_VARIABLE_ID).equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets the import tables for system variables, adding a new table row for each VariableImportSettings object
	 *
	 * @param definitions a list of VariableImportSettings objects
	 */
	public void setVariableImportSettings(List<VariableImportSettings> definitions) {
		// Rows are appended and existing rows are kept.
		for (VariableImportSettings vis : definitions) {
			Vector<Object> row2add = this.createNewTableRow(vis);
			this.getSystemVariablesTableModel().addRow(row2add);
		}
	}
	
	/**
	 * Creates a new row for the system variables table
	 *
	 * @return vector containing the table row values
	 */
	private Vector<Object> createNewTableRow() {
		Vector<Object> newRow = new Vector<Object>();
		
		// Add variable id
		String id = DEFAULT_ID;
		// The first free name wins: "Var", then "Var0", "Var1", and so on. If "Var" and "Var0"
		// exist, the result is "Var1".
		int suffix = 0;
		
		while(checkForDuplicateIDs(id)) {
			id = DEFAULT_ID + suffix;
			suffix++;
		}
		
		newRow.add(id);
		
		// Default data type, empty unit and no data column selected
		newRow.add(DEFAULT_TYPE);
		newRow.add("");
		// -1 marks that no data column is selected yet.
		newRow.add(-1);
		
		return newRow;
	}
	
	/**
	 * Creates a new row for the system variables table using the provided import settings
	 *
	 * @param importSettings the importSettings object with all settings to this system variable
	 * @return vector containing the table row values
	 */
	private Vector<Object> createNewTableRow(VariableImportSettings importSettings) {
		Vector<Object> newRow = new Vector<Object>();
		
		// Add variable id
		newRow.add(importSettings.getVariableID());
		
		// Add actual values from import settings
		newRow.add(importSettings.getDataType());
		newRow.add(importSettings.getUnit());
		newRow.add(importSettings.getColumnIndexForDataColumn());
		
		return newRow;
	}
	
	/***
	 * Get the import settings for the specific variable identifier
	 * @param variableID the variable identifier
	 * @return the import settings of the variable
	 */
	VariableImportSettings getVariableImportSettings(String variableID) {
		return parent.getImportSettings().getVariableImportSettingsByVariableID(variableID);
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == this.getJButtonAddIoVariable()) {
			// Layout: 'Variable ID', 'Data Type', 'Unit', 'Data Column'
			this.stopCellEditing();
			Vector<Object> row2add = this.createNewTableRow();
			this.getSystemVariablesTableModel().addRow(row2add);
			
			// Add import settings for this variable
			VariableImportSettings vis = parent.getImportSettings().addNewVariableImportSettings((String) row2add.get(COLUMN_INDEX_VARIABLE_ID));
			// Default data type
			vis.setDataType(((SystemVariableType) row2add.get(COLUMN_INDEX_DATA_TYPE)));
		}
		else if(ae.getSource() == this.getJButtonRemoveIoVariable()) {
			this.stopCellEditing();
			int selectedRow = this.getJTableIoVariablesConfiguration().getSelectedRow();
			// With no row selected getSelectedRow() returns -1 and nothing is removed.
			if (selectedRow >= 0) {
				// The ID is read before the row is removed, because the settings entry is found by
				// it.
				String variableID = (String) this.getJTableIoVariablesConfiguration().getValueAt(selectedRow, COLUMN_INDEX_VARIABLE_ID);
				
				// Remove the row from the table
				this.getSystemVariablesTableModel().removeRow(selectedRow);
				
				// Remove corresponding import settings	 
				parent.getImportSettings().removeVariableImportSettingsByVariableID(variableID);
			}
		}
		
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only notifications with argument 0 rebuild the column name list; all other notifications
		// are ignored. The list is replaced, not extended.
		if (o instanceof CsvDataController && arg.equals(0)) {
			DefaultTableModel csvTableModel = ((CsvDataController) o).getDataModel();
		      
			// Update column name vector for combobox model
			// Add only headers
			this.csvColumns = new Vector<String>();
			for(int i = 0; i < csvTableModel.getColumnCount(); i++) {
				this.csvColumns.add(csvTableModel.getColumnName(i)); 
			}		
			return;
		}
	}
	/**
	 * Stays null until the first such notification from the CSV controller.
	 */
	public Vector<String> getCsvDataColumns() {
		return csvColumns;
	}
	
}
