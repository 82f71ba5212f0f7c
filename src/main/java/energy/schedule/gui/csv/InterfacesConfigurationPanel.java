package energy.schedule.gui.csv;

import agentgui.core.common.csv.CsvDataController;

import energy.DisplayHelper;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.gui.components.ImageCellRenderer;
import energy.optionModel.gui.components.SIPrefixComboElement;
import energy.schedule.csv.ScheduleCsvImportSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * In here, users can define the technical interfaces to be considered in the scheduling
 * time series, that will be imported from the CSV file. In addition to that, after the
 * interfaces have been defined, users choose the columns to supply the energy flow
 * for each interface.
 * 
 */
public class InterfacesConfigurationPanel extends JPanel implements ActionListener, TableModelListener, Observer {

	private static final long serialVersionUID = -7050024031041187982L;

	// ---------------------------------------------------------------------------
	private static final int COLUMN_INDEX_INTERFACE_ID   	   	= 0;
	private static final int COLUMN_INDEX_ENERGY_CARRIER 	 	= 1;
	private static final int COLUMN_INDEX_CONNECTIVITY   	 	= 2;
	private static final int COLUMN_INDEX_INTERFACE_TYPE 	 	= 3;
	private static final int COLUMN_INDEX_STORAGE_CAPACITY 		= 4;
	private static final int COLUMN_INDEX_ENERGY_FLOW_VALUE	 	= 5;
	private static final int COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX	= 6;
	private static final int COLUMN_INDEX_STORAGE_LOAD 			= 7;
	
	/**
	 * Default unit prefix for new energy flow rows, shown in column 6 until the user picks
	 * another.
	 */
	private static final EnergyUnitFactorPrefixSI DEFAULT_SI_PREFIX = EnergyUnitFactorPrefixSI.KILO_K_3;
	
	// ---------------------------------------------------------------------------
	private JToolBar jToolBarTechnicalInterfaceManagement;
	private JScrollPane jScrollPaneTechnicalInterfacesConfiguration;
	private JTable jTableTechnicalInterfacesConfiguration;
	private JButton jButtonAddTechnicalInterface;
	private JButton jButtonRemoveTechnicalInterface;
	private JButton jButtonEditTechnicalInterface;
	
	// ---------------------------------------------------------------------------
	private DefaultTableModel tableModel;
	private Vector<TechnicalInterface> technicalInterfaceDefinitions = new Vector<>();
	
	// ---------------------------------------------------------------------------
	private ScheduleCsvImportDialog parent;
	
	// ---------------------------------------------------------------------------
	/**
	 * Constructor of this class
	 * @param parent
	 */
	public InterfacesConfigurationPanel(ScheduleCsvImportDialog parent) {
		this.parent = parent;
		initialize();
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * This method initializes the Panel.
	 */
	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		add(getJToolBarTechnicalInterfaceManagement(), BorderLayout.NORTH);
		add(getJScrollPaneTechnicalInterfacesConfiguration(), BorderLayout.CENTER);
	}

	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the JToolBar that contains a few button to enable
	 * the user to add, edit or remove a technical interface.
	 * @see getJButtonAddTechnicalInterface
	 * @see getJButtonRemoveTechnicalInterface
	 * @see getJButtonEditTechnicalInterface
	 * @return the tool bar
	 */
	private JToolBar getJToolBarTechnicalInterfaceManagement() {
		if (jToolBarTechnicalInterfaceManagement == null) {
			jToolBarTechnicalInterfaceManagement = new JToolBar();
			jToolBarTechnicalInterfaceManagement.setFloatable(false);
			jToolBarTechnicalInterfaceManagement.add(getJButtonAddTechnicalInterface());
			jToolBarTechnicalInterfaceManagement.add(getJButtonRemoveTechnicalInterface());
			jToolBarTechnicalInterfaceManagement.add(getJButtonEditTechnicalInterface());
		}
		return jToolBarTechnicalInterfaceManagement;
	}
	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the JScrollPane for the JTable that contains the configurations.
	 * @see getJTableTechnicalInterfacesConfiguration
	 * @return the scroll pane
	 */
	private JScrollPane getJScrollPaneTechnicalInterfacesConfiguration() {
		if (jScrollPaneTechnicalInterfacesConfiguration == null) {
			jScrollPaneTechnicalInterfacesConfiguration = new JScrollPane();
			jScrollPaneTechnicalInterfacesConfiguration.setViewportView(getJTableTechnicalInterfacesConfiguration());
		}
		return jScrollPaneTechnicalInterfacesConfiguration;
	}	
	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the JTable, that lists all defined technical interfaces,
	 * and lets the user choose, which columns of the CSV file contain the related 
	 * series of values.
	 * @return the table
	 */
	private JTable getJTableTechnicalInterfacesConfiguration() {
		if (jTableTechnicalInterfacesConfiguration == null) {
			jTableTechnicalInterfacesConfiguration = new JTable();
			jTableTechnicalInterfacesConfiguration.setFillsViewportHeight(true);
			jTableTechnicalInterfacesConfiguration.setModel(getTableModel());
			jTableTechnicalInterfacesConfiguration.getTableHeader().setReorderingAllowed(false);

			// --- Limit selection to a single row selection --------- 
			jTableTechnicalInterfacesConfiguration.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			// --- Add mouse listener on the table ------------------
			jTableTechnicalInterfacesConfiguration.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent me) {
					// --- Edit the interface on a double click ---
					if (me.getClickCount()==2 && me.getSource()==jTableTechnicalInterfacesConfiguration) {
						// A double click reuses the edit button path, so the same selection check
						// and dialog handling apply.
						getJButtonEditTechnicalInterface().doClick();
					}
				}
			});
			
		}
		return jTableTechnicalInterfacesConfiguration;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the button to add a new interface to the table using the 
	 * displayed dialog.
	 * @return the add button
	 */
	private JButton getJButtonAddTechnicalInterface() {
		if (jButtonAddTechnicalInterface == null) {
			jButtonAddTechnicalInterface = new JButton("");
			jButtonAddTechnicalInterface.setIcon(new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListPlus.png")));
			jButtonAddTechnicalInterface.addActionListener(this);
		}
		return jButtonAddTechnicalInterface;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the button to remove the selected interface from the table.
	 * @return the remove button
	 */
	private JButton getJButtonRemoveTechnicalInterface() {
		if (jButtonRemoveTechnicalInterface == null) {
			jButtonRemoveTechnicalInterface = new JButton("");
			jButtonRemoveTechnicalInterface.setIcon(new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListMinus.png")));
			jButtonRemoveTechnicalInterface.addActionListener(this);
		}
		return jButtonRemoveTechnicalInterface;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to initialize the button to edit the properties of the selected interface.
	 * @return the edit button
	 */
	private JButton getJButtonEditTechnicalInterface() {
		if (jButtonEditTechnicalInterface == null) {
			jButtonEditTechnicalInterface = new JButton("");
			jButtonEditTechnicalInterface.setIcon(new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Picking.png")));
			jButtonEditTechnicalInterface.addActionListener(this);
		}
		return jButtonEditTechnicalInterface;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Returns the table model
	 * @see #getJTableTechnicalInterfacesConfiguration()
	 * @return the table model
	 */
	private  DefaultTableModel getTableModel() {
		if (tableModel==null) {
			tableModel = new DefaultTableModel() {
				private static final long serialVersionUID = -2382249411603191394L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Columns 0 to 4 only mirror the interface definition and are changed through
					// the edit dialog; columns 5 and 6 choose the CSV source and unit.
					if (column < COLUMN_INDEX_ENERGY_FLOW_VALUE) {
						return false;
					} else if (column == COLUMN_INDEX_STORAGE_LOAD) { // cell is only editable if the respective technical interface is a storage interface
						// Relies on technicalInterfaceDefinitions having the same index order as
						// the table rows.
						return (technicalInterfaceDefinitions.get(row) instanceof StorageInterface);
					} else {
						return true;
					}
				}
			};
			tableModel.addColumn("Interface ID");				//   0 
			tableModel.addColumn("");							//   1
			tableModel.addColumn("");							//   2
			tableModel.addColumn("");							//   3
			tableModel.addColumn("Storage Capacity");			//   4
			tableModel.addColumn("Energy Flow");				//   5
			tableModel.addColumn("");							//   6
			tableModel.addColumn("Storage Load");				//   7
			tableModel.addTableModelListener(this);
		}
		return tableModel;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to add a new table row for the specified interface definition.
	 * @param newTi The new technical interface.
	 */
	private void addTableRowForInterface(TechnicalInterface newTi) {
		Vector<Object> newRow = new Vector<Object>();
		newRow.addElement(newTi.getInterfaceID());
		newRow.addElement(getCorrespondingIconForEnergyCarrier(newTi));
		newRow.addElement(getCorrespondingIconForConnectivity(newTi));
		newRow.addElement(getCorrespondingIconForInterfaceType(newTi));
		if (newTi instanceof StorageInterface) {
			EnergyAmount capacity = ((StorageInterface)newTi).getCapacity();
			newRow.add(DisplayHelper.getDisplayTextForEnergyAmount(capacity));
		} else {
			newRow.add("no storage");	// <-- "Storage Capacity"
		}
		// -1 marks that no CSV column is selected yet for the energy flow.
		newRow.add(-1);	// <-- "Energy Flow"
		newRow.add(new SIPrefixComboElement(DEFAULT_SI_PREFIX));	// <-- ""
		// -1 marks that no CSV column is selected yet for the storage load; it stays non-editable
		// for non-storage interfaces.
		newRow.add(-1);	// <-- "Storage Load"
		getTableModel().addRow(newRow);
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to update the specified table row.
	 * @param rowIndex The row index to be updated.
	 * @param ti The technical interface that contains the interface properties 
	 */
	private void updateTableRow(int rowIndex, TechnicalInterface ti) {
		getTableModel().setValueAt(ti.getInterfaceID(), rowIndex, COLUMN_INDEX_INTERFACE_ID);
		getTableModel().setValueAt(getCorrespondingIconForEnergyCarrier(ti), rowIndex, COLUMN_INDEX_ENERGY_CARRIER);
		getTableModel().setValueAt(getCorrespondingIconForConnectivity(ti), rowIndex, COLUMN_INDEX_CONNECTIVITY);
		getTableModel().setValueAt(getCorrespondingIconForInterfaceType(ti), rowIndex, COLUMN_INDEX_INTERFACE_TYPE);
		if (ti instanceof StorageInterface) {
			getTableModel().setValueAt(DisplayHelper.getDisplayTextForEnergyAmount(((StorageInterface) ti).getCapacity()), rowIndex, COLUMN_INDEX_STORAGE_CAPACITY);			
		} else {
			getTableModel().setValueAt("no storage", rowIndex, COLUMN_INDEX_STORAGE_CAPACITY);
			// Clearing column 7 drops a previously chosen storage column when an interface is
			// edited into a non-storage one; tableChanged maps null to -1.
			getTableModel().setValueAt(null, rowIndex, COLUMN_INDEX_STORAGE_LOAD);
		}
	}
	
	// ---------------------------------------------------------------------------
	/** 
	 * Returns the corresponding icon for the type of the technical interface. 
	 * @param ti The technical interface
	 * @return The image icon for the specified technical interface.
	 */
	private ImageIcon getCorrespondingIconForInterfaceType(TechnicalInterface ti) {
		ImageIcon icon = null;
		if (ti instanceof StorageInterface) {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Storage_Interface.png"));
		} else {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Technical_Interface.png"));
		}
		return icon;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Returns the corresponding icon for the energy carrier type of the 
	 * specified technical interface. 
	 * @param ti The technical interface
	 * @return The image icon for the energy carrier of the specified technical interface.
	 */
	private ImageIcon getCorrespondingIconForEnergyCarrier(TechnicalInterface ti) {
		ImageIcon icon = null;
		if (ti.getEnergyCarrier()==EnergyCarrier.ELECTRICITY) {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_Electricity.png"));	
		} else if (ti.getEnergyCarrier()==EnergyCarrier.HEAT) {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_Heat.png"));
		} else {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_NaturalGas.png"));
		}
		return icon;
	}
	
	
	// ---------------------------------------------------------------------------
	/**
	 * Returns the corresponding icon for the connectivity type of the 
	 * specified technical interface. 
	 * @param ti the technical interface
	 * @return the corresponding icon for the connectivity type of the 
	 * specified technical interface
	 */
	private ImageIcon getCorrespondingIconForConnectivity(TechnicalInterface ti) {
		ImageIcon icon = null;
		if (ti.getConnectivity()==Connectivity.INPUT) {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Input.png"));	
		} else if (ti.getConnectivity()==Connectivity.OUTPUT) {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Output.png"));
		} else {
			icon = new ImageIcon(InterfacesConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Undirected.png"));
		}
		return icon;
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method that allows to set the column renderers according to the current column addition or deletion.
	 * @param tableModel The corresponding table model
	 */
	private void updateColumnRenderers(AbstractTableModel tableModel) {
		
		// Editors and renderers are rebuilt against the current CSV data model, so the column
		// choices always list the columns that are loaded now.
		TableColumnModel tcm = getJTableTechnicalInterfacesConfiguration().getColumnModel();
		
		// --- Set editors for columns ------------------------------------------------------------------------
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_VALUE).setCellEditor(new ColumnSelectionTableCellEditor(tableModel, true));
		tcm.getColumn(COLUMN_INDEX_STORAGE_LOAD).setCellEditor(new ColumnSelectionTableCellEditor(tableModel, true));
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setCellEditor(new EnergyFlowSIUnitTableCellEditor());
		
		// --- Set the columns fixed and without header -------------------------------------------------------
		ImageCellRenderer imgCellRenderer = new ImageCellRenderer();
		imgCellRenderer.setHorizontalAlignment(JLabel.CENTER);
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setCellRenderer(imgCellRenderer);
		// The three icon columns are pinned to 18 pixels and cannot be resized, since they show
		// only an image and have no header text.
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setWidth(18);
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setPreferredWidth(18);
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setMaxWidth(18);
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setResizable(false);

		tcm.getColumn(COLUMN_INDEX_CONNECTIVITY).setCellRenderer(imgCellRenderer);
		tcm.getColumn(COLUMN_INDEX_CONNECTIVITY).setWidth(18);
		tcm.getColumn(COLUMN_INDEX_CONNECTIVITY).setPreferredWidth(18);
		tcm.getColumn(COLUMN_INDEX_CONNECTIVITY).setMaxWidth(18);
		tcm.getColumn(COLUMN_INDEX_CONNECTIVITY).setResizable(false);
		
		tcm.getColumn(COLUMN_INDEX_INTERFACE_TYPE).setCellRenderer(imgCellRenderer);
		tcm.getColumn(COLUMN_INDEX_INTERFACE_TYPE).setWidth(18);
		tcm.getColumn(COLUMN_INDEX_INTERFACE_TYPE).setPreferredWidth(18);
		tcm.getColumn(COLUMN_INDEX_INTERFACE_TYPE).setMaxWidth(18);
		tcm.getColumn(COLUMN_INDEX_INTERFACE_TYPE).setResizable(false);
		// ---------------------------------------------------------------
		TableCellRenderer tcrFlowUnit = new EnergyFlowSIUnitTableCellRenderer();
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setCellRenderer(tcrFlowUnit);
		// The unit prefix column is pinned to 30 pixels and cannot be resized.
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setPreferredWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setMaxWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setResizable(false);
		// ---------------------------------------------------------------
		TableCellRenderer tcr = new ColumnSelectionTableCellRenderer(tableModel);
		// One renderer instance is shared by both column-selection columns, as both show an index
		// into the same CSV data model.
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_VALUE).setCellRenderer(tcr);	
		tcm.getColumn(COLUMN_INDEX_STORAGE_LOAD).setCellRenderer(tcr);
	}
	
	// ---------------------------------------------------------------------------
	/**
	 * Method to force the cell editor to stop editing.
	 */
	private void stopCellEditing(){
		// Pending edits are committed first, so an open cell editor does not write into a row that
		// is being replaced or removed.
		if(getJTableTechnicalInterfacesConfiguration().getCellEditor()!=null){
			getJTableTechnicalInterfacesConfiguration().getCellEditor().stopCellEditing();
		}
	}

	// ---------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		if (ae.getSource() == this.getJButtonAddTechnicalInterface()) {
			/*
			 * Add a new technical interface
			 */
			this.stopCellEditing();
			
			TechnicalInterfaceDialogForScheduleImport tiDialog = new TechnicalInterfaceDialogForScheduleImport(TechnicalInterfaceDialogForScheduleImport.DialogAction.Add);
			// Nothing is added when the dialog is cancelled.
			if (tiDialog.isCanceled()==false) {
				TechnicalInterface ti = tiDialog.getTechnicalInterface();
				// The definition is appended before the row is added, because adding the row fires
				// tableChanged and isCellEditable relies on the list having an entry per row.
				this.technicalInterfaceDefinitions.add(ti);
				this.addTableRowForInterface(ti);
				// --- Add the interface import settings --------------------------------- 
				ScheduleCsvImportSettings.InterfaceImportSettings iis = this.parent.getImportSettings().addNewInterfaceImportSettings(ti.getInterfaceID());
				iis.setEnergyCarrier(ti.getEnergyCarrier());
				// --- In case of a storage interface, set the special settings -------- 
				if (ti instanceof StorageInterface) {
					EnergyAmount storageCapacity = ((StorageInterface)ti).getCapacity();
					// Storage load values are taken in the same SI prefix and time unit as the
					// capacity the user entered, so loads and capacity are read in the same units.
					iis.setStorageLoadSIPrefix(storageCapacity.getSIPrefix());
					iis.setStorageLoadTimeUnit(storageCapacity.getTimeUnit());
				}
			}
			tiDialog = null;
			
		} else if (ae.getSource() == this.getJButtonEditTechnicalInterface()) {
			/*
			 * Edit the selection technical interface
			 */
			this.stopCellEditing();
			
			int tableRowSelected = this.getJTableTechnicalInterfacesConfiguration().getSelectedRow();
			if (tableRowSelected > -1) {
				TechnicalInterfaceDialogForScheduleImport tiDialog = new TechnicalInterfaceDialogForScheduleImport(TechnicalInterfaceDialogForScheduleImport.DialogAction.Edit, this.technicalInterfaceDefinitions.get(tableRowSelected));
				if (tiDialog.isCanceled()==false) {
					TechnicalInterface tiNew = tiDialog.getTechnicalInterface();
					// Replacing at the same index keeps the list aligned with the table row; the
					// import settings are found by the old ID and take the new one before
					// updateTableRow fires its change events, which look them up by the shown ID.
					this.technicalInterfaceDefinitions.remove(tableRowSelected);
					this.technicalInterfaceDefinitions.add(tableRowSelected, tiNew);
					String interfaceIdOld = (String) this.getTableModel().getValueAt(tableRowSelected, COLUMN_INDEX_INTERFACE_ID);
					ScheduleCsvImportSettings.InterfaceImportSettings iis = this.parent.getImportSettings().getInterfaceImportSettingsByInterfaceID(interfaceIdOld);
					iis.setInterfaceID(tiNew.getInterfaceID());
					iis.setEnergyCarrier(tiNew.getEnergyCarrier());
					if (tiNew instanceof StorageInterface) {
						EnergyAmount storageCapacity = ((StorageInterface)tiNew).getCapacity();
						iis.setStorageLoadSIPrefix(storageCapacity.getSIPrefix());
						iis.setStorageLoadTimeUnit(storageCapacity.getTimeUnit());
					}
					this.updateTableRow(tableRowSelected, tiNew);
				}
						
			} else {
				JOptionPane.showMessageDialog(this, 
						"Please select the technical interface that you want to use for this action!", 
						"Missing selection of a technical interface!", 
						JOptionPane.WARNING_MESSAGE);
			}
			
		} else if (ae.getSource() == this.getJButtonRemoveTechnicalInterface()) {
			/*
			 * Remove the selected technical interface  
			 */
			this.stopCellEditing();
			
			int tableRowSelected = this.getJTableTechnicalInterfacesConfiguration().getSelectedRow();
			if (tableRowSelected > -1) {
				// The interface ID must be read before the row is removed, since it is the key
				// used to drop the matching import settings afterwards.
				String interfaceID = (String) this.getJTableTechnicalInterfacesConfiguration().getValueAt(tableRowSelected, COLUMN_INDEX_INTERFACE_ID);
				// The table row and technicalInterfaceDefinitions are kept in lockstep by index,
				// so both must be removed at the same position; removing the row fires a DELETE
				// event that tableChanged ignores.
				this.getTableModel().removeRow(tableRowSelected);
				this.technicalInterfaceDefinitions.remove(tableRowSelected);
				this.parent.getImportSettings().removeInterfaceImportSettingsByInterfaceID(interfaceID);
				
			} else {
				JOptionPane.showMessageDialog(this, 
						"Please select the technical interface that you want to use for this action!", 
						"Missing selection of a technical interface!", 
						JOptionPane.WARNING_MESSAGE);
			}
		} 
	}
	
	
	
	// ---------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {
		
		// --- 0 notifies a change of the CSV data model ---------------------------
		if (o instanceof CsvDataController && arg.equals(0)) {
			
			// --- May something in the table model has changed -------------------
			DefaultTableModel dtm = ((CsvDataController)o).getDataModel();
			this.updateColumnRenderers(dtm);
		}
	}
	
	// ---------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent tme) {
		// --- Removed rows carry no settings to be updated -------------
		if (tme.getType() == TableModelEvent.DELETE) {
			return;
		}
		// ------------------------------------------------------------
		int rowEdited = tme.getFirstRow();
		// The row index comes from the event, so this assumes single-row events; addRow and
		// setValueAt both fire events for exactly one row. Header or all-rows events (first row -1
		// or header row) are not expected here.
		String interfaceID = (String) this.getTableModel().getValueAt(rowEdited, COLUMN_INDEX_INTERFACE_ID);
		// Settings are looked up by the ID shown in column 0, so the table ID and the settings key
		// must stay equal; a row whose interface has no settings entry yields null here.
		ScheduleCsvImportSettings.InterfaceImportSettings iis = this.parent.getImportSettings().getInterfaceImportSettingsByInterfaceID(interfaceID);
		
		// --- In case of changes concerning the columns selection ------
		if ( (tme.getColumn() == COLUMN_INDEX_ENERGY_FLOW_VALUE || tme.getColumn() == COLUMN_INDEX_STORAGE_LOAD) && this.parent.getImportSettings().getAllInterfaceImportSettings()!=null) {
			
			int colEdited = tme.getColumn();
			Object cellValue = this.getTableModel().getValueAt(rowEdited, colEdited);
			int selectedColumn = -1;
			if (cellValue!=null) {
				// A value of -1 means no CSV column has been chosen; null, set for non-storage
				// rows in column 7, is mapped to -1 as well.
				selectedColumn = (Integer) this.getTableModel().getValueAt(rowEdited, colEdited);
			}
			
			switch (colEdited) {
			case COLUMN_INDEX_ENERGY_FLOW_VALUE:
				// --- Set the column to be used to retrieve the values ------------
				iis.setColumnIndexForEnergyFlow(selectedColumn);
				break;
			case COLUMN_INDEX_STORAGE_LOAD:
				// --- Set the column to be used to retrieve the values ------------
				iis.setColumnIndexForStorageLoad(selectedColumn);
				break;
			}
		}
		
		// --- The SI prefix of the energy flow column was changed ------
		if (tme.getColumn() == COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX) {
			// --- Get the selected element from the combo box -------- 
			SIPrefixComboElement selectedPrefix = (SIPrefixComboElement) this.getTableModel().getValueAt(rowEdited, COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX);
			// Column 6 always holds a SIPrefixComboElement, placed there by
			// addTableRowForInterface and changed only through its editor.
			iis.setEnergyFlowSIPrefix(selectedPrefix.getEnergyUnitFactorPrefixSI());
		}
	}
	
}
