/*
 * Provides the Swing panel where the user defines the technical interfaces of a schedule and maps
 * each one to columns of the CSV data being imported. Three structures are kept in step: the table
 * rows, the technicalInterfaceDefinitions vector (same index as the row), and the parent dialog's
 * import settings, which hold one InterfaceImportSettings per interface keyed by its interface ID.
 * The add, edit and remove buttons open a dialog or act on the selected row and then update all
 * three. Cell edits in the column-selection and SI-prefix columns reach the settings through
 * tableChanged. Column editors and renderers are installed only when an observed CsvDataController
 * notifies with argument 0, because they need the CSV data model.
 */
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
import energy.schedule.csv.ScheduleCsvImportSettings.InterfaceImportSettings;
import energy.schedule.gui.csv.TechnicalInterfaceDialogForScheduleImport.DialogAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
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
 * The Class InterfaceImportConfigurationPanel defines the class, used
 * for the configuration of the import settings, when reading a schedule
 * with known energy flow columns.
 */
public class InterfaceImportConfigurationPanel extends JPanel implements ActionListener, TableModelListener, Observer {

	private static final long serialVersionUID = -7050024031041187982L;

	// --------------------------------------------------------------
	// --- Some global constants regarding the column indices -------  
	// --------------------------------------------------------------	
	private final static int COLUMN_INDEX_INTERFACE_ID 			 = 0;
	private final static int COLUMN_INDEX_ENERGY_CARRIER 		 = 1;
	private final static int COLUMN_INDEX_CONNECTIVITY 			 = 2;
	private final static int COLUMN_INDEX_INTERFACE_TYPE 		 = 3;
	private final static int COLUMN_INDEX_STORAGE_CAPACITY 		 = 4;
	/**
	 * Only the columns from the energy flow value onwards can be edited (see isCellEditable). The
	 * flow value and storage load cells hold the index of the chosen CSV column, with -1 meaning
	 * that none is chosen.
	 */
	private final static int COLUMN_INDEX_ENERGY_FLOW_VALUE		 = 5;
	private final static int COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX= 6;
	private final static int COLUMN_INDEX_STORAGE_LOAD			 = 7;

	/**
	 * Used both for the prefix cell of a row created without settings and for the settings entry
	 * of a newly added interface, so the two start out equal.
	 */
	private final static EnergyUnitFactorPrefixSI DEFAULT_SI_PREFIX = EnergyUnitFactorPrefixSI.KILO_K_3;
	
	private JToolBar jToolBarTechnicalInterfaceManagement;
	private JScrollPane jScrollPaneTechnicalInterfacesConfiguration;
	private JTable jTableTechnicalInterfacesConfiguration;
	private JButton jButtonAddTechnicalInterface;
	private JButton jButtonRemoveTechnicalInterface;
	private JButton jButtonEditTechnicalInterface;
	
	/**
	 * Its rows run parallel to technicalInterfaceDefinitions, so row i shows the interface at
	 * index i of that vector.
	 */
	private DefaultTableModel tableModel;
	
	/**
	 * The "raw" list of technical interfaces collected from the GUI. Relevant for additional
	 * information like the energy carrier, the connectivity or the domain model. 
	 */
	private Vector<TechnicalInterface> technicalInterfaceDefinitions = new Vector<TechnicalInterface>();
	/**
	 * Source of the shared import settings, reached through getImportSettings in every add, edit,
	 * remove and cell-edit path.
	 */
	private ScheduleCsvImportDialog parent;
	
	
	
	/**
	 * Instantiates a new interface import configuration panel.
	 *
	 * @param parent the parent
	 */
	public InterfaceImportConfigurationPanel(ScheduleCsvImportDialog parent) {
		this.parent = parent;
		this.initialize();
	}
	

	/**
	 * Initialize the panel
	 */
	private void initialize() {

		// The toolbar sits above the scrolling table, which fills the rest of the panel.
		this.setLayout( new BorderLayout(0, 0) );
		this.add(getJToolBarTechnicalInterfaceManagement(), BorderLayout.NORTH);
		this.add(getJScrollPaneTechnicalInterfacesConfiguration(), BorderLayout.CENTER);
		
	}
	/**
	 * Returns the configuration toolbar
	 * @return jToolBarTechnicalInterfaceManagement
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
	/**
	 * Gets the interface configuration scroll pane
	 * @return jScrollPaneTechnicalInterfacesConfiguration
	 */
	private JScrollPane getJScrollPaneTechnicalInterfacesConfiguration() {
		if (jScrollPaneTechnicalInterfacesConfiguration == null) {
			jScrollPaneTechnicalInterfacesConfiguration = new JScrollPane();
			jScrollPaneTechnicalInterfacesConfiguration.setViewportView(getJTableTechnicalInterfacesConfiguration());
		}
		return jScrollPaneTechnicalInterfacesConfiguration;
	}
	/**
	 * Returns the interface configuration table
	 * @return jTableTechnicalInterfacesConfiguration
	 */
	private JTable getJTableTechnicalInterfacesConfiguration() {
		if (jTableTechnicalInterfacesConfiguration == null) {
			jTableTechnicalInterfacesConfiguration = new JTable();
			jTableTechnicalInterfacesConfiguration.setFillsViewportHeight(true);
			// Only the model is set here; the cell editors and renderers are added later by
			// updateColumnRenderers, once CSV data is known.
			jTableTechnicalInterfacesConfiguration.setModel(getTableModel());
			jTableTechnicalInterfacesConfiguration.getTableHeader().setReorderingAllowed(false);
			jTableTechnicalInterfacesConfiguration.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTableTechnicalInterfacesConfiguration.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent me) {
					// A double click on the table goes through the edit button, so it takes the
					// same path as a button press, including the check for a selected row.
					if (me.getClickCount()==2 && me.getSource()==jTableTechnicalInterfacesConfiguration) {
						getJButtonEditTechnicalInterface().doClick();
					}
				}
			});
		}
		return jTableTechnicalInterfacesConfiguration;
	}

	/**
	 * Returns the 'Add technical interface' button
	 * @return jButtonAddTechnicalInterface
	 */
	private JButton getJButtonAddTechnicalInterface() {
		if (jButtonAddTechnicalInterface == null) {
			jButtonAddTechnicalInterface = new JButton("");
			jButtonAddTechnicalInterface.setIcon(new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListPlus.png")));
			jButtonAddTechnicalInterface.addActionListener(this);
		}
		return jButtonAddTechnicalInterface;
	}
	
	/**
	 * Gets the  'Remove technical interface' button
	 * @return jButtonRemoveTechnicalInterface
	 */
	private JButton getJButtonRemoveTechnicalInterface() {
		if (jButtonRemoveTechnicalInterface == null) {
			jButtonRemoveTechnicalInterface = new JButton("");
			jButtonRemoveTechnicalInterface.setIcon(new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/ListMinus.png")));
			jButtonRemoveTechnicalInterface.addActionListener(this);
		}
		return jButtonRemoveTechnicalInterface;
	}
	
	/**
	 * Returns the 'Edit technical interface' button
	 * @return jButtonEditTechnicalInterface
	 */
	private JButton getJButtonEditTechnicalInterface() {
		if (jButtonEditTechnicalInterface == null) {
			jButtonEditTechnicalInterface = new JButton("");
			jButtonEditTechnicalInterface.setIcon(new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Picking.png")));
			jButtonEditTechnicalInterface.addActionListener(this);
		}
		return jButtonEditTechnicalInterface;
	}
	

	/**
	 * Gets the table model
	 * @return tableModel
	 */
	private DefaultTableModel getTableModel() {
		if (tableModel==null) {
			tableModel = new DefaultTableModel() {
				
				private static final long serialVersionUID = -2382249411603191394L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// Columns 0 to 4 (ID, the three icons, capacity) are display only; the energy
					// flow value and prefix are always editable.
					if (column<COLUMN_INDEX_ENERGY_FLOW_VALUE) {
						return false;
					} else if (column==COLUMN_INDEX_STORAGE_LOAD) {
						// The row index is used directly on technicalInterfaceDefinitions, so this
						// relies on the vector staying aligned with the table rows.
						return technicalInterfaceDefinitions.get(row) instanceof StorageInterface;
					}
					return true;
				};
			};
			tableModel.addColumn("Interface ID");
			// The three icon columns have empty headers; their content is shown only by the image
			// renderer.
			tableModel.addColumn("");
			tableModel.addColumn("");
			tableModel.addColumn("");
			tableModel.addColumn("Storage Capacity");
			tableModel.addColumn("Energy Flow");
			tableModel.addColumn("");
			tableModel.addColumn("Storage Load");
			// With the panel registered as listener, every addRow, removeRow and setValueAt,
			// including the ones this class makes itself, also runs tableChanged.
			tableModel.addTableModelListener(this);
		}
		return tableModel;
	}
	/**
	 * Adds a row for the new interface without any import setting
	 * @param newTi			the interface to be added to the table
	 */
	private void addTableRowForInterface(TechnicalInterface newTi) {
		this.addTableRowForInterface(newTi, null);
	}
	/**
	 * Adds a row for the new interface
	 * @param newTi				the new interface, to be added to the table
	 * @param interfaceISConfiguration	the corresponding import setting, could be null if no settings are available yet
	 */
	private void addTableRowForInterface(TechnicalInterface newTi, InterfaceImportSettings interfaceISConfiguration) {
		
		Vector<Object> newRow = new Vector<Object>();
		// Cells are appended in the order of the COLUMN_INDEX constants, so the vector's positions
		// must match them.
		newRow.addElement( newTi.getInterfaceID() );
		
		newRow.addElement( this.getCorrespondingIconForEnergyCarrier(newTi) );		
		newRow.addElement(this.getCorrespondingIconForConnectivity(newTi));
		newRow.addElement( this.getCorrespondingIconForInterfaceType(newTi) );
		
		if (newTi instanceof StorageInterface) {
			// --- Add capacity -------------------------------------------
			EnergyAmount capacity = ((StorageInterface) newTi).getCapacity();
			newRow.add( DisplayHelper.getDisplayTextForEnergyAmount(capacity) );
			
		} else {
			// --- Not a storage interface --------------------------------
			newRow.add("no storage");
		}
		
		// With no settings, the row starts with no CSV column chosen for flow or load (-1) and the
		// default prefix, e.g. a new row reads [ID, icons, capacity, -1, kilo, -1].
		if (interfaceISConfiguration==null) {
			newRow.add(-1);
			newRow.add( new SIPrefixComboElement(DEFAULT_SI_PREFIX) );
			newRow.add(-1);
		} else {
			newRow.add( interfaceISConfiguration.getColumnIndexForEnergyFlow() );
			newRow.add( interfaceISConfiguration.getEnergyFlowSIPrefix() );
			newRow.add( interfaceISConfiguration.getColumnIndexForStorageLoad() );
		}
		
		// --------------------------------------------------------------
		// --- Add the complete row to the table ------------------------ 
		// --------------------------------------------------------------
		this.getTableModel().addRow(newRow);
	}
	/**
	 * Updates a table model row
	 * @param rowIndex		the row index
	 * @param ti			the interface to be shown in the row
	 */
	private void updateTableRow(int rowIndex, TechnicalInterface ti) {
		
		this.getTableModel().setValueAt(ti.getInterfaceID(), rowIndex, COLUMN_INDEX_INTERFACE_ID);
		this.getTableModel().setValueAt( this.getCorrespondingIconForEnergyCarrier(ti), rowIndex, COLUMN_INDEX_ENERGY_CARRIER);
		this.getTableModel().setValueAt( this.getCorrespondingIconForConnectivity(ti), rowIndex, COLUMN_INDEX_CONNECTIVITY);
		this.getTableModel().setValueAt( this.getCorrespondingIconForInterfaceType(ti), rowIndex, COLUMN_INDEX_INTERFACE_TYPE);
			
		// The import settings entry is updated by the caller before this row changes.
		if (ti instanceof StorageInterface) {
			// For a storage interface the capacity text is recomputed, but the storage load cell
			// keeps its value.
			this.getTableModel().setValueAt(DisplayHelper.getDisplayTextForEnergyAmount(((StorageInterface) ti).getCapacity()), rowIndex, COLUMN_INDEX_STORAGE_CAPACITY);
		} else {
			this.getTableModel().setValueAt("no storage", rowIndex, COLUMN_INDEX_STORAGE_CAPACITY);
			// Setting the load cell to null fires tableChanged for the storage load column, which
			// turns null into -1 and stores it as the storage load column index in the settings.
			this.getTableModel().setValueAt(null, rowIndex, COLUMN_INDEX_STORAGE_LOAD);
		}
			
	}
	
	/**
	 * Gets the corresponding icon for the interface type.
	 *
	 * @param ti the interface
	 * @return the corresponding icon for interface type
	 */
	private ImageIcon getCorrespondingIconForInterfaceType(TechnicalInterface ti) {
		
		// A new icon is loaded from the classpath on each call; storage interfaces are told apart
		// only by their subclass.
		ImageIcon icon = null;
		if (ti instanceof StorageInterface) {
			// --- It's a storage interface -----------------------------
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Storage_Interface.png"));
		} else {
			// --- It's a technical interface ---------------------------
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Technical_Interface.png"));			
		}
		return icon;
	} 
	
	/**
	 * Gets the corresponding icon for energy carrier.
	 *
	 * @param ti the interface
	 * @return the corresponding icon for energy carrier
	 */
	private ImageIcon getCorrespondingIconForEnergyCarrier(TechnicalInterface ti) {
		
		ImageIcon icon = null;
		if (ti.getEnergyCarrier()==EnergyCarrier.ELECTRICITY) {
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_Electricity.png"));
		} else if (ti.getEnergyCarrier()==EnergyCarrier.HEAT) {
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_Heat.png"));
		} else {
			// Any carrier that is neither electricity nor heat, a null carrier included, gets this
			// icon because the checks use identity comparison.
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/EnergyCarrier_NaturalGas.png"));
		}
		return icon;
	}
	
	/**
	 * Gets the corresponding icon for connectivity.
	 *
	 * @param ti the interface
	 * @return the corresponding icon for connectivity
	 */
	private ImageIcon getCorrespondingIconForConnectivity(TechnicalInterface ti) {
		
		ImageIcon icon = null;
		if (ti.getConnectivity()==Connectivity.INPUT) {
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Input.png"));
		} else if (ti.getConnectivity()==Connectivity.OUTPUT) {
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Output.png"));
		} else {
			// Any connectivity other than input or output, null included, falls through to the
			// undirected icon.
			icon = new ImageIcon(InterfaceImportConfigurationPanel.class.getResource("/energy/optionModel/gui/img/Connectivity_Undirected.png"));
		}
		return icon;
	}
	
	/**
	 * Sets up the cell editors and renderers of the table columns for the given CSV data model
	 * @param tableModel the CSV data model
	 */
	private void updateColumnRenderers(AbstractTableModel tableModel) {
		
		// Expects the column model to hold all eight columns, which getTableModel adds before the
		// table is built.
		TableColumnModel tcm = this.getJTableTechnicalInterfacesConfiguration().getColumnModel();
		
		// --------------------------------------------------------------
		// --- Set up the cell editors and renderers --------------------
		// --------------------------------------------------------------
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_VALUE).setCellEditor(new ColumnSelectionTableCellEditor(tableModel, true));
		tcm.getColumn(COLUMN_INDEX_STORAGE_LOAD).setCellEditor(new ColumnSelectionTableCellEditor(tableModel, true));
		// The prefix column uses its own editor and renderer for SI prefix values.
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setCellEditor(new EnergyFlowSIUnitTableCellEditor());

	
		// One image renderer instance serves all three icon columns, each fixed at 18 pixels and
		// not resizable.
		ImageCellRenderer imgCellRenderer;
		imgCellRenderer = new ImageCellRenderer(); 
		imgCellRenderer.setHorizontalAlignment(JLabel.CENTER);
		tcm.getColumn(COLUMN_INDEX_ENERGY_CARRIER).setCellRenderer(imgCellRenderer);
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
		
		TableCellRenderer tcrFlowUnit = new EnergyFlowSIUnitTableCellRenderer();
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setCellRenderer(tcrFlowUnit);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setPreferredWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setMaxWidth(30);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX).setResizable(false);
		
		TableCellRenderer tcr = new ColumnSelectionTableCellRenderer(tableModel);
		tcm.getColumn(COLUMN_INDEX_ENERGY_FLOW_VALUE).setCellRenderer(tcr);
		tcm.getColumn(COLUMN_INDEX_STORAGE_LOAD).setCellRenderer(tcr);
	}
	
	/**
	 * If a cell editing process has been started (by the jTable) this
	 * method stops the editing. This is relevant to make sure that the 
	 * TableModelListener fires.
	 */
	private void stopCellEditing() {
		// The table returns a cell editor only while a cell is being edited, so this call does
		// nothing otherwise.
		if (getJTableTechnicalInterfacesConfiguration().getCellEditor()!=null) {
			getJTableTechnicalInterfacesConfiguration().getCellEditor().stopCellEditing();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		//---------------------------------------------------------------------
		//--- Add a new technical interface -----------------------------------
		//---------------------------------------------------------------------
		if (ae.getSource()==this.getJButtonAddTechnicalInterface()) {

			// Commits a pending cell edit first, so its value reaches the settings through
			// tableChanged before rows change.
			this.stopCellEditing();
			
			TechnicalInterfaceDialogForScheduleImport tiDialog = new TechnicalInterfaceDialogForScheduleImport(DialogAction.Add);
			// The dialog's result is read straight after it is created; a canceled dialog leaves
			// table, vector and settings unchanged.
			if (tiDialog.isCanceled()==false) {
				
				// --- Get the technical interface --------------------------
				TechnicalInterface ti = tiDialog.getTechnicalInterface();
				// Vector and table are appended together so the new interface and its row share
				// the same index.
				this.technicalInterfaceDefinitions.add(ti);
				this.addTableRowForInterface(ti);
				
				// --- Configure import settings------------------------------
				InterfaceImportSettings iis = parent.getImportSettings().addNewInterfaceImportSettings(ti.getInterfaceID());
				iis.setEnergyCarrier(ti.getEnergyCarrier());
				iis.setConnectivity(ti.getConnectivity());
				// Matches the default prefix element that addTableRowForInterface put into the new
				// row.
				iis.setEnergyFlowSIPrefix(DEFAULT_SI_PREFIX);
				iis.setDomainModel(ti.getDomainModel());
				if (ti instanceof StorageInterface) {
					EnergyAmount storageCapacity = ((StorageInterface)ti).getCapacity();
					iis.setStorageInterface(true);
					iis.setStorageCapacity(storageCapacity);
					// The storage load prefix and time unit are taken from the capacity, so load
					// values are read in the capacity's units.
					iis.setStorageLoadSIPrefix(storageCapacity.getSIPrefix());
					iis.setStorageLoadTimeUnit(storageCapacity.getTimeUnit());
				}
				
			}
			tiDialog = null;

		} 
		//---------------------------------------------------------------------
		//--- Edit a technical interface --------------------------------------
		//---------------------------------------------------------------------
		else if (ae.getSource()==this.getJButtonEditTechnicalInterface()) {
			
			this.stopCellEditing();
			
			// getSelectedRow returns -1 when nothing is selected. No row sorter is set, so the
			// view row equals the model row and the vector index.
			int tableRowSelected = this.getJTableTechnicalInterfacesConfiguration().getSelectedRow();
			if (tableRowSelected > -1) {
				
				TechnicalInterfaceDialogForScheduleImport tiDialog = new TechnicalInterfaceDialogForScheduleImport(DialogAction.Edit, technicalInterfaceDefinitions.get(tableRowSelected) );
				if (tiDialog.isCanceled()==false) {
					
					// --- Get the edited technical interface ------- 
					TechnicalInterface tiNew = tiDialog.getTechnicalInterface();
					
					// --- Update the settings vector --------------- 
					this.technicalInterfaceDefinitions.remove(tableRowSelected);
					// The edited interface replaces the old one at the same index, keeping the
					// vector aligned with the rows.
					this.technicalInterfaceDefinitions.add(tableRowSelected, tiNew);
					
					// --- Update the import settings before the table row, whose ID is their key ---
					String interfaceIdOld = (String) this.getTableModel().getValueAt(tableRowSelected, COLUMN_INDEX_INTERFACE_ID);
					InterfaceImportSettings iis = parent.getImportSettings().getInterfaceImportSettingsByInterfaceID(interfaceIdOld);
					// The ID is rewritten on the entry found under the old ID, so the entry keeps
					// its column choices while taking the new key.
					iis.setInterfaceID(tiNew.getInterfaceID());
					iis.setEnergyCarrier(tiNew.getEnergyCarrier());
					iis.setConnectivity(tiNew.getConnectivity());
					iis.setDomainModel(tiNew.getDomainModel());
					// The storage flag is always reset, so an interface edited into a plain one is
					// marked as non-storage; capacity and load units are only written for storage
					// interfaces.
					iis.setStorageInterface(tiNew instanceof StorageInterface);
					if (tiNew instanceof StorageInterface) {
						EnergyAmount storageCapacity = ((StorageInterface)tiNew).getCapacity();
						iis.setStorageCapacity(storageCapacity);
						iis.setStorageLoadSIPrefix(storageCapacity.getSIPrefix());
						iis.setStorageLoadTimeUnit(storageCapacity.getTimeUnit());
					}
					
					// --- Update the 'raw' table ------------------- 
					this.updateTableRow(tableRowSelected, tiNew);
				}
			} else {
				
				JOptionPane.showMessageDialog(this, 
						"Please select the technical interface that you want to use for this action!", 
						"Missing selection of a technical interface!", JOptionPane.WARNING_MESSAGE);
				
			}
			
		} 
		//---------------------------------------------------------------------
		//--- Remove a technical interface ------------------------------------
		//---------------------------------------------------------------------
		else if (ae.getSource()==this.getJButtonRemoveTechnicalInterface()) {
			
			this.stopCellEditing();
			
			int tableRowSelected = this.getJTableTechnicalInterfacesConfiguration().getSelectedRow();
			if (tableRowSelected > -1) {
				
				// The ID must be read before the row is removed because the settings entry is
				// looked up by it.
				String interfaceID = (String) this.getJTableTechnicalInterfacesConfiguration().getValueAt(tableRowSelected, COLUMN_INDEX_INTERFACE_ID);
				// Row and vector entry are removed at the same index so the remaining rows stay
				// aligned with their interfaces.
				this.getTableModel().removeRow(tableRowSelected);
				this.technicalInterfaceDefinitions.remove(tableRowSelected);
				
				parent.getImportSettings().removeInterfaceImportSettingsByInterfaceID(interfaceID);
				
			} else {
				
				JOptionPane.showMessageDialog(this, 
						"Please select the technical interface that you want to use for this action!", 
						"Missing selection of a technical interface!", JOptionPane.WARNING_MESSAGE);
				
			}
			 
		}
		
	}
	

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object arg) {

		// Only a CsvDataController notification with argument 0 sets up the renderers; any other
		// notification is ignored.
		if (o instanceof CsvDataController && arg.equals(0)) {
			
			// The CSV data model is handed to the column editors and renderers so they can offer
			// and show its columns.
			DefaultTableModel dtm = ((CsvDataController)o).getDataModel(); 
			this.updateColumnRenderers(dtm);
		}
		
	}

	
	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent tme) {
		
		// For a single cell edit this is the edited row; for row insertions and deletions it is
		// the first affected row.
		int rowEdited = tme.getFirstRow();
		// --- Ignore events for rows that are no longer part of the model ---
		if (rowEdited<0 || rowEdited>=this.getTableModel().getRowCount()) return;
		
		// The row's interface ID is the key for the settings entry.
		String interfaceID = (String) this.getTableModel().getValueAt(rowEdited, COLUMN_INDEX_INTERFACE_ID);
		// When an interface is added, this lookup runs before its settings entry exists. The
		// insert event's column is ALL_COLUMNS (-1), so neither branch below uses the entry.
		InterfaceImportSettings iis = parent.getImportSettings().getInterfaceImportSettingsByInterfaceID(interfaceID);
		
		if (tme.getColumn()==COLUMN_INDEX_ENERGY_FLOW_VALUE || tme.getColumn()==COLUMN_INDEX_STORAGE_LOAD) {
			
			// No settings are written unless the parent's settings list exists.
			if (parent.getImportSettings().getAllInterfaceImportSettings()!=null) {

				int colEdited = tme.getColumn();
				Object cellValue = this.getTableModel().getValueAt(rowEdited, colEdited);
				// A null cell, as left by updateTableRow for non-storage interfaces, is stored as
				// -1.
				int selectedColumn = -1;
				if (cellValue!=null) {
					// The cast needs the cell to hold an Integer, as the -1 default or the chosen
					// column index does; e.g. choosing CSV column 3 for the flow stores 3 with
					// setColumnIndexForEnergyFlow.
					selectedColumn = (int) this.getTableModel().getValueAt(rowEdited, colEdited);
				}
				switch (colEdited) {
				case COLUMN_INDEX_ENERGY_FLOW_VALUE:
					iis.setColumnIndexForEnergyFlow(selectedColumn);
					break;
				case COLUMN_INDEX_STORAGE_LOAD:
					iis.setColumnIndexForStorageLoad(selectedColumn);
					break;
				default:
					break;
				}
				
			}
		
		} else if (tme.getColumn()==COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX) {
			
			// The cast expects the prefix cell to hold an SIPrefixComboElement, which is the type
			// addTableRowForInterface uses for rows created without settings.
			SIPrefixComboElement selectedPrefix = (SIPrefixComboElement) this.getTableModel().getValueAt(rowEdited, COLUMN_INDEX_ENERGY_FLOW_UNIT_PREFIX);
			iis.setEnergyFlowSIPrefix( selectedPrefix.getEnergyUnitFactorPrefixSI() );
			
		}
		
	}
	
	/**
	 * Sets the current interface import configuration settings to this panel.
	 * @param importSettings the new import settings
	 */
	public void setInterfaceImportSettings(List<InterfaceImportSettings> importSettings) {

		// Each settings entry becomes one interface and one row at the same index, appended after
		// any rows already present.
		for (InterfaceImportSettings iis : importSettings) {
			TechnicalInterface ti = this.createTechnicalInterface(iis);
			this.technicalInterfaceDefinitions.addElement(ti);
			this.addTableRowForInterface(ti, iis);
		}
	}
	/**
	 * Creates a technical interface.
	 *
	 * @param importSettings the import settings for a specific interface
	 * @return the technical interface
	 */
	private TechnicalInterface createTechnicalInterface(InterfaceImportSettings importSettings) {
		
		TechnicalInterface ti;
		// The storage flag decides the subclass, and only a storage interface gets a capacity.
		if (importSettings.isStorageInterface()) {
			ti = new StorageInterface();
			((StorageInterface) ti).setCapacity(importSettings.getStorageCapacity());
		} else {
			ti = new TechnicalInterface();
		}
		// ID, carrier and connectivity are copied from the settings, which are enough for the
		// table row and its icons.
		ti.setInterfaceID( importSettings.getInterfaceID());
		ti.setEnergyCarrier( importSettings.getEnergyCarrier() );
		ti.setConnectivity(importSettings.getConnectivity());
		return ti;
	}
	
}
