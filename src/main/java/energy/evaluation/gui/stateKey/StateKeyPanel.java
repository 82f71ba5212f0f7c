/*
 * Provides a Swing panel for choosing which system variables and storage loads identify the state
 * of a technical system, and the step precision for each. Two tables are filled from the
 * controller's model: one for I/O variables and one for the storage interfaces of the first
 * evaluation state's interface configuration. Each row keeps the model object itself in column 0,
 * and the following cells hold values copied from it. The panel observes the controller and
 * rebuilds both tables when a model is created or loaded. The "Set Default" button writes default
 * settings straight into the model objects and then repaints both tables.
 */
package energy.evaluation.gui.stateKey;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.gui.components.ImageCellRenderer;
import energy.optionModel.gui.components.TableHeaderWithTooltips;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class StateKeyPanel extends JPanel implements Observer {
	
	private static final long serialVersionUID = -7836907651429095204L;
	
	/**
	 * Stays null when the no-argument constructor is used; in that case initialize leaves both
	 * tables empty and the button does nothing.
	 */
	private OptionModelController optionModelController;
	
	private JLabel jLabelHeader;
	private JLabel jLabelDescription;
	
	private JSeparator separator;
	
	private JLabel jLabelIoValues;
	private JScrollPane jScrollPaneIO;
	private JTable jTableIO;
	/**
	 * Column 0 of every row holds the SystemVariableDefinition object rather than a string, which
	 * is why the sorter's comparator for column 0 is typed on that class.
	 */
	private DefaultTableModel tableModelIO;
	
	private JLabel jLabelStorageLoads;
	private JScrollPane jScrollPaneStorageLoads;
	private JTable jTableStorageLoads;
	private DefaultTableModel tableModelStorageLoads;
	
	private JPanel jPanelTop;
	private JButton jButtonSetDefault;
	

	/**
	 * Standard constructor for this class.
	 */
	public StateKeyPanel() {
		// Without a controller the panel is only laid out; no observer is registered and no rows
		// are loaded.
		initialize();
	}
	
	/**
	 * Constructor for this class.
	 * @param optionModelController
	 */
	public StateKeyPanel(OptionModelController optionModelController) {
		// The controller must be assigned before initialize runs, because initialize fills the
		// tables only when this field is non-null.
		this.optionModelController = optionModelController;
		this.optionModelController.addObserver(this);
		initialize();
	}
	
	/**
	 * Builds a two-column grid: row 0 holds the top panel across both columns, row 1 the
	 * separator, row 2 the two table labels, and row 3 the two tables side by side.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0};
		// Equal column weights split extra width evenly between the I/O table and the storage
		// table.
		gridBagLayout.columnWeights = new double[]{1.0, 1.0};
		// Only row 3, the tables, has a positive weight, so it takes all extra vertical space
		// while the header rows keep their preferred height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		/* Header and description - with "set default" - button */
		GridBagConstraints gbc_jPanelTop = new GridBagConstraints();
		gbc_jPanelTop.insets = new Insets(10, 10, 0, 10);
		gbc_jPanelTop.gridwidth = 2;
		gbc_jPanelTop.fill = GridBagConstraints.BOTH;
		gbc_jPanelTop.gridx = 0;
		gbc_jPanelTop.gridy = 0;
		this.add(getJPanelTop(), gbc_jPanelTop);
		
		/* Separator */
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.gridwidth = 2;
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(5, 5, 0, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		this.add(getSeparator(), gbc_separator);
		
		/* Label for the IO-table */
		GridBagConstraints gbc_lblIoValues = new GridBagConstraints();
		gbc_lblIoValues.anchor = GridBagConstraints.WEST;
		gbc_lblIoValues.insets = new Insets(5, 10, 0, 5);
		gbc_lblIoValues.gridx = 0;
		gbc_lblIoValues.gridy = 2;
		this.add(getJLabelIoValues(), gbc_lblIoValues);
		
		/* Label for the storage load table */
		GridBagConstraints gbc_lblStorageLoad = new GridBagConstraints();
		gbc_lblStorageLoad.anchor = GridBagConstraints.WEST;
		gbc_lblStorageLoad.insets = new Insets(5, 10, 0, 10);
		gbc_lblStorageLoad.gridx = 1;
		gbc_lblStorageLoad.gridy = 2;
		this.add(getJLabelStorageLoads(), gbc_lblStorageLoad);
		
		/* Table for the I/O-settings */
		GridBagConstraints gbc_jScrollPaneIO = new GridBagConstraints();
		gbc_jScrollPaneIO.insets = new Insets(5, 5, 0, 5);
		gbc_jScrollPaneIO.fill = GridBagConstraints.BOTH;
		gbc_jScrollPaneIO.gridx = 0;
		gbc_jScrollPaneIO.gridy = 3;
		this.add(getJScrollPaneIO(), gbc_jScrollPaneIO);
		
		/* Table for the storage loads */
		GridBagConstraints gbc_jScrollPaneStorage = new GridBagConstraints();
		gbc_jScrollPaneStorage.insets = new Insets(5, 5, 0, 0);
		gbc_jScrollPaneStorage.fill = GridBagConstraints.BOTH;
		gbc_jScrollPaneStorage.gridx = 1;
		gbc_jScrollPaneStorage.gridy = 3;
		this.add(getJScrollPaneStorageLoads(), gbc_jScrollPaneStorage);
		
		/* Fill both tables from the current model, if there is one */
		if (this.optionModelController!=null) {
			// Loads the current model's variables and storages into both tables the moment the
			// panel is built.
			this.setStateIdentification();
		}
	}
	
	/**
	 * Created once on first call, like the other lazy getters here, so repeated calls return the
	 * same instance with the same children.
	 */
	private JPanel getJPanelTop() {
		if (jPanelTop==null) {
			jPanelTop = new JPanel();
			GridBagLayout gbl_jPanelTop = new GridBagLayout();
			gbl_jPanelTop.columnWidths = new int[]{0, 0, 0};
			gbl_jPanelTop.rowHeights = new int[]{0, 0, 0};
			// Column 0 (header and description) absorbs extra width, so the button in column 1
			// keeps its preferred size at the right edge.
			gbl_jPanelTop.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			gbl_jPanelTop.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			jPanelTop.setLayout(gbl_jPanelTop);
			
			/* > Title/Header */
			GridBagConstraints gbc_jLabelHeader = new GridBagConstraints();
			gbc_jLabelHeader.anchor = GridBagConstraints.WEST;
			gbc_jLabelHeader.gridx = 0;
			gbc_jLabelHeader.gridy = 0;
			jPanelTop.add(this.getJLabelHeader(), gbc_jLabelHeader);
			
			/* > Description */
			GridBagConstraints gbc_jLabelDescription = new GridBagConstraints();
			gbc_jLabelDescription.insets = new Insets(5, 0, 0, 0);
			gbc_jLabelDescription.fill = GridBagConstraints.HORIZONTAL;
			gbc_jLabelDescription.gridx = 0;
			gbc_jLabelDescription.gridy = 1;
			jPanelTop.add(this.getJLabelDescription(), gbc_jLabelDescription);
			
			/* > Set default button */
			GridBagConstraints gbc_jButtonSetDefault = new GridBagConstraints();
			gbc_jButtonSetDefault.insets = new Insets(0, 5, 0, 0);
			// Anchored north so the button lines up with the top of the multi-line description in
			// the same row.
			gbc_jButtonSetDefault.anchor = GridBagConstraints.NORTH;
			gbc_jButtonSetDefault.gridx = 1;
			gbc_jButtonSetDefault.gridy = 1;
			jPanelTop.add(getJButtonSetDefault(), gbc_jButtonSetDefault);
		}
		return jPanelTop;
	}
	
	private JButton getJButtonSetDefault() {
		if (jButtonSetDefault==null) {
			jButtonSetDefault = new JButton("Set Default");
			jButtonSetDefault.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonSetDefault.setForeground(new Color(0, 0, 153));
			jButtonSetDefault.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Without a controller there is no model to reset.
					if (optionModelController!=null) setStateIdentificationDefault();
				}
			});
		}
		return jButtonSetDefault;
	}
	
	private JLabel getJLabelHeader() {
		if (jLabelHeader==null) {
			jLabelHeader = new JLabel();
			jLabelHeader.setText("Parameters for State-Identification");
			jLabelHeader.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelHeader;
	}
	/**
	 * The HTML wrapper lets the JLabel wrap the long text across several lines and honour the line
	 * break.
	 */
	private JLabel getJLabelDescription() {
		if (jLabelDescription==null) {
			
			String description = "<html><body>";
			description += "By default, the time, the interface configuration, the operating state, the set points and the controlled variables ";
			description += "of the system will be used, in order to uniquely identify the overall state of a technical system. ";
			description += "Here, the parameters can be customized.<br>";
			description += "As a rule of thumb: Parameters should be selected that direct or indirect affect the ";
			description += "energy flows (e.g. in [kW]) at the technical system. ";
			description += "Step-Precisions can be used, in order to round and separate these values by discrete steps ";
			description += "(e.g. with a step of 0.25 a value of 7.7324 will be rounded to 7.75, while a ";
			description += "step of 0 will keep the original number).";
			description += "</body></html>";
			
			jLabelDescription = new JLabel(description);
			jLabelDescription.setHorizontalAlignment(SwingConstants.LEFT);
			jLabelDescription.setVerticalAlignment(SwingConstants.TOP);
		}
		return jLabelDescription;
	}
	
	private JSeparator getSeparator() {
		if (separator==null) {
			separator = new JSeparator();
		}
		return separator;
	}
	
	private JLabel getJLabelIoValues() {
		if (jLabelIoValues==null) {
			jLabelIoValues = new JLabel("I/O - Values");
			jLabelIoValues.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelIoValues;
	}
	
	private JScrollPane getJScrollPaneIO() {
		if (jScrollPaneIO==null) {
			jScrollPaneIO = new JScrollPane();
			jScrollPaneIO.setViewportView(getJTableIO());
		}
		return jScrollPaneIO;
	}
	
	private JTable getJTableIO() {
		if (jTableIO==null) {
			// The table and the model getter are shared, so the column count set up in
			// getTableModelIO fixes the indices used below.
			jTableIO = new JTable(getTableModelIO());
			jTableIO.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTableIO.setFillsViewportHeight(true);
			
			/* Set sorter: by variable ID */
			jTableIO.setAutoCreateRowSorter(true);
			TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<>(this.getTableModelIO());
			// Sorts column 0 by variable ID; the cells hold SystemVariableDefinition objects, so
			// their natural order cannot be used.
			rowSorter.setComparator(0, new Comparator<SystemVariableDefinition>() {
				@Override
				public int compare(SystemVariableDefinition sysVarDef1, SystemVariableDefinition sysVarDef2) {
					return sysVarDef1.getVariableID().compareTo(sysVarDef2.getVariableID());
				}
			});
			jTableIO.setRowSorter(rowSorter);		
			// Toggling once on column 0 gives an initial ascending sort by variable ID.
			jTableIO.getRowSorter().toggleSortOrder(0);
			
			/* - Defining the cell renderer and editor */
			TableColumnModel tcm = jTableIO.getColumnModel();
			// Every column receives its own new renderer and editor instance of the same classes.
			for (int i=0; i<tcm.getColumnCount(); i++) {
				tcm.getColumn(i).setCellRenderer(new StateKeyIORenderer());
				tcm.getColumn(i).setCellEditor(new StateKeyIOEditor());
			}
			// Indices follow the header order in getTableModelIO: 1 Unit, 2 Type, 3 Set Point, 4
			// Contr., 5 Select, 6 Step-Prec. Columns 2 to 5 get fixed widths, so the ID column
			// takes whatever width is left.
			tcm.getColumn(1).setMinWidth(35);
			tcm.getColumn(2).setMinWidth(48); tcm.getColumn(2).setMaxWidth(48);
			tcm.getColumn(3).setMinWidth(60); tcm.getColumn(3).setMaxWidth(60);
			tcm.getColumn(4).setMinWidth(45); tcm.getColumn(4).setMaxWidth(45);
			tcm.getColumn(5).setMinWidth(45); tcm.getColumn(5).setMaxWidth(45);
			tcm.getColumn(6).setMinWidth(70);
			
			/* Define the action for 'escape' - cancel cell editing */
			Action escapeActionIO = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					// Escape cancels the edit, so a value being typed is discarded rather than
					// written to the cell.
					if (jTableIO.isEditing()) {
						int row = jTableIO.getEditingRow();
						int col = jTableIO.getEditingColumn();
						TableCellEditor tce = jTableIO.getCellEditor(row, col);
						tce.cancelCellEditing();
					}
				}
			};
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			// Bound for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so the key also works while the focus
			// sits in the editor component inside the table.
			jTableIO.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "ESCAPE");
			jTableIO.getActionMap().put("ESCAPE", escapeActionIO);
			
			/* - Table header with Tool-Tips */
			jTableIO.setTableHeader(new TableHeaderWithTooltips(tcm, this.getColumnHeaderToolTips()));
			// Reordering is blocked because the renderer, editor and width settings above refer to
			// fixed column indices.
			jTableIO.getTableHeader().setReorderingAllowed(false);
			jTableIO.doLayout();
			
		}
		return jTableIO;
	}
	/**
	 * Returns seven tooltips in the same order as the seven headers of getTableModelIO.
	 */
	private Vector<String> getColumnHeaderToolTips() {
		Vector<String> toolTipVector = new Vector<String>();
		toolTipVector.add("ID");
		toolTipVector.add("Unit");
		toolTipVector.add("Data Type of the Variable");
		toolTipVector.add("Set Point?");
		toolTipVector.add("Controlled Value?");
		toolTipVector.add("Select variable for State Identification?");
		toolTipVector.add("Step-Precision for State Identification");
		return toolTipVector;
	}
	/**
	 * Created once with no data rows; rows are added only through addTableModelRowIO.
	 */
	private DefaultTableModel getTableModelIO() {
		if (tableModelIO==null) {	
			/* Get the property vector for the column header */
			Vector<Object> header = new Vector<Object>();
			header.add("ID");
			header.add("Unit");
			header.add("Type");
			header.add("Set Point");
			header.add("Contr.");
			header.add("Select");
			header.add("Step-Prec.");
			/* - define the table model */
			tableModelIO = new DefaultTableModel(null, header);
		}
		return tableModelIO;
	}
	/**
	 * This method adds a row for a certain {@link SystemVariableDefinition} 
	 * within the TableModel for the I/O-Values of the table. 
	 * @param sysVarDef - the {@link SystemVariableDefinition}
	 */
	private void addTableModelRowIO(SystemVariableDefinition sysVarDef) {
		
		// Builds a seven-cell row matching the header. For example, an Integer variable with a
		// control range, marked as state identifier with precision 1, gives [definition, unit,
		// "Integer", setPoint, true, true, 1].
		Vector<Object> row = new Vector<Object>();
		// The definition object itself goes into column 0; the column 0 comparator and the ID
		// display rely on this.
		row.add(sysVarDef);
		
		/* Define the properties of the variable */
		if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
			// Boolean variables have no unit, so a " - " placeholder fills the Unit cell.
			row.add(" - ");
			row.add("Boolean");
		} else if (sysVarDef instanceof SystemVariableDefinitionInteger) {
			row.add(((SystemVariableDefinitionInteger)sysVarDef).getUnit());
			row.add("Integer");
		} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
			row.add(((SystemVariableDefinitionDouble)sysVarDef).getUnit());
			row.add("Double");
		}
		
		/* Set Point */
		row.add(sysVarDef.isSetPoint());
		
		/* Controlled value */
		if (sysVarDef instanceof SystemVariableDefinitionInteger) {
			SystemVariableDefinitionInteger sysVarDefInteger = (SystemVariableDefinitionInteger) sysVarDef;
			row.add(sysVarDefInteger.getControlRange()!=null);
			row.add(sysVarDef.isStateIdentifier());
			row.add(sysVarDefInteger.getStateIdentifierPrecision());
		} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
			SystemVariableDefinitionDouble sysVarDefDouble = (SystemVariableDefinitionDouble) sysVarDef;
			row.add(sysVarDefDouble.getControlRange()!=null);
			row.add(sysVarDef.isStateIdentifier());
			row.add(sysVarDefDouble.getStateIdentifierPrecision());
		} else {
			// Boolean variables are never shown as controlled and have no step precision, so " - "
			// fills the last cell.
			row.add(false);
			row.add(sysVarDef.isStateIdentifier());
			row.add(" - ");
		}
		
		/* - add row */
		this.getTableModelIO().addRow(row);
	}
	
	private JLabel getJLabelStorageLoads() {
		if (jLabelStorageLoads==null) {
			jLabelStorageLoads = new JLabel("Storage Loads");
			jLabelStorageLoads.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelStorageLoads;
	}
	private JScrollPane getJScrollPaneStorageLoads() {
		if (jScrollPaneStorageLoads==null) {
			jScrollPaneStorageLoads = new JScrollPane();
			jScrollPaneStorageLoads.setViewportView(getJTableStorageLoads());
		}
		return jScrollPaneStorageLoads;
	}
	/**
	 * Built like the I/O table, with five columns in the order set in getTableModelStorageLoads,
	 * and column 1 showing the energy carrier icon.
	 */
	private JTable getJTableStorageLoads() {
		if (jTableStorageLoads==null) {
			jTableStorageLoads = new JTable(getTableModelStorageLoads());
			jTableStorageLoads.setFillsViewportHeight(true);
			jTableStorageLoads.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTableStorageLoads.getTableHeader().setReorderingAllowed(false);
			
			/* Set sorter: by interface ID */
			TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<>(this.getTableModelStorageLoads());
			// Column 0 holds StorageInterface objects, so rows are sorted by interface ID and
			// start in ascending order after the toggle below.
			rowSorter.setComparator(0, new Comparator<StorageInterface>() {
				@Override
				public int compare(StorageInterface si1, StorageInterface si2) {
					return si1.getInterfaceID().compareTo(si2.getInterfaceID());
				}
			});
			jTableStorageLoads.setRowSorter(rowSorter);		
			jTableStorageLoads.getRowSorter().toggleSortOrder(0);
			
			/* - Defining the cell renderer and editor */
			TableColumnModel tcm = jTableStorageLoads.getColumnModel();
			for (int i=0; i<tcm.getColumnCount(); i++) {
				tcm.getColumn(i).setCellRenderer(new StateKeyStorageLoadRenderer());
				tcm.getColumn(i).setCellEditor(new StateKeyStorageLoadEditor());
			}
			ImageCellRenderer imgCellRenderer = new ImageCellRenderer();
			imgCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			// Column 1 replaces the generic renderer with an image renderer and is pinned to 18
			// pixels so only the icon fits.
			tcm.getColumn(1).setCellRenderer(imgCellRenderer);
			tcm.getColumn(1).setWidth(18);
			tcm.getColumn(1).setPreferredWidth(18);
			tcm.getColumn(1).setMaxWidth(18);
			tcm.getColumn(1).setResizable(false);
			
			/* Define the action for 'escape' - cancel cell editing */
			Action escapeActionStorageLoad = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					if (jTableStorageLoads.isEditing()) {
						int row = jTableStorageLoads.getEditingRow();
						int col = jTableStorageLoads.getEditingColumn();
						TableCellEditor tce = jTableStorageLoads.getCellEditor(row, col);
						tce.cancelCellEditing();
					}
				}
			};
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			jTableStorageLoads.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "ESCAPE");
			jTableStorageLoads.getActionMap().put("ESCAPE", escapeActionStorageLoad);
		}
		
		return jTableStorageLoads;
	}
	/**
	 * Created once with no data rows; the empty-string header leaves the icon column untitled.
	 */
	private DefaultTableModel getTableModelStorageLoads() {
		if (tableModelStorageLoads==null) {
			/* Get the property vector for the column header */
			Vector<Object> header = new Vector<Object>();
			header.add("Storage ID");
			header.add("");
			header.add("Capacity");
			header.add("Select");
			header.add("Step-Precision");
			/* - define the table model */
			tableModelStorageLoads = new DefaultTableModel(null, header);
		}
		return tableModelStorageLoads;
	}
	/**
	 * Creates a Vector for the definition of a row for the {@link StorageInterface} table
	 * @param si
	 */
	private void addTableModelRowStorageLoad(StorageInterface si) {
		/* Define the properties of the variable */
		Vector<Object> row = new Vector<Object>();
		// Produces the cells [interface, icon, capacity, isStateIdentifier, precision], matching
		// the five headers.
		row.add(si);
		row.add(this.getCorrespondingIconForEnergyCarrier(si));
		row.add(si.getCapacity());
		row.add(si.isStateIdentifier());
		row.add(si.getStateIdentifierPrecision());
		
		/* - add row */
		this.getTableModelStorageLoads().addRow(row);
	}
	/**
	 * This method returns the Icon/Picture for the specified {@link StorageInterface}
	 * @param si - the {@link StorageInterface}
	 * @return corresponding Icon
	 */
	private ImageIcon getCorrespondingIconForEnergyCarrier(StorageInterface si) {
		ImageIcon icon;
		// Electricity and heat get their own icons; any other carrier value, null included, falls
		// through to the natural gas icon.
		if (si.getEnergyCarrier() == EnergyCarrier.ELECTRICITY) {
			icon = GlobalInfo.getImageIcon("EnergyCarrier_Electricity.png");
		} else if (si.getEnergyCarrier() == EnergyCarrier.HEAT) {
			icon = GlobalInfo.getImageIcon("EnergyCarrier_Heat.png");
		} else {
			icon = GlobalInfo.getImageIcon("EnergyCarrier_NaturalGas.png");
		}
		return icon;
	}
	
	/**
	 * Only the first entry of the evaluation state list is read, so the list must hold at least
	 * one state. Returns null if that state is not a TechnicalSystemState, or if its config ID is
	 * null or empty.
	 */
	private TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration() {
		
		TechnicalInterfaceConfiguration tic = null;
		
		/* Get the TIC of the first evaluation state, if it is a TechnicalSystemState with a TIC-ID */
		TechnicalSystemStateTime tsst = this.optionModelController.getEvaluationStateList().get(0);
		if (tsst instanceof TechnicalSystemState) {
			TechnicalSystemState tss = (TechnicalSystemState) tsst;
			String configID = tss.getConfigID();
			if (configID!=null && !configID.equals("")) {
				tic = this.optionModelController.getTechnicalInterfaceConfiguration(configID);
			}
		}
		
		return tic;
	}
	
	/**
	 * This method intializes both tables from {@link OptionModelController#getTechnicalSystem()}.
	 */
	private void setStateIdentification() {
		
		/* Load all system variables from the TechncialSystem */
		while (this.getTableModelIO().getRowCount() > 0) {
			this.getTableModelIO().removeRow(0);
		}
		List<SystemVariableDefinition> sysVarDefs = this.optionModelController.getTechnicalSystem().getSystemVariables();
		for (SystemVariableDefinition sysVarDef : sysVarDefs) {
			// Ontology and static-model variables are left out; only the remaining definitions get
			// a row.
			if (sysVarDef instanceof SystemVariableDefinitionOntology == false 
				&& sysVarDef instanceof SystemVariableDefinitionStaticModel == false) {
				this.addTableModelRowIO(sysVarDef);			
			}
		}
		
		/* Show storage loads only if available */
		while (this.getTableModelStorageLoads().getRowCount() > 0) {
			this.getTableModelStorageLoads().removeRow(0);
		}
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration();
		if (tic!=null) {
			Vector<StorageInterface> storages = this.optionModelController.getStorageInterfaces(tic);
			// A null storage vector ends the method with the storage table left empty; this is the
			// last step, so nothing else is skipped.
			if (storages == null) return;
			for (StorageInterface si : storages) {
				this.addTableModelRowStorageLoad(si);
			}
		}
	}
	/**
	 * This method resets the state identifiers to default values of
	 * the system variables, i.e. to measuring and control precisions.
	 */
	private void setStateIdentificationDefault() {
		
		/* Stop editing before reseting table values */
		TableCellEditor tce;
		// Ends any open edit in both tables first, so that no editor stays open over a cell whose
		// underlying value is about to be reset.
		tce = this.getJTableIO().getCellEditor();
		if (tce!=null) tce.stopCellEditing();
		tce = this.getJTableStorageLoads().getCellEditor();
		if (tce!=null) tce.stopCellEditing();
		
		/* Variable states in the model */
		List<SystemVariableDefinition> sysVarDefs = this.optionModelController.getTechnicalSystem().getSystemVariables();
		// Applies the same type filter as setStateIdentification, so only variables that have a
		// row in the I/O table are reset.
		for (SystemVariableDefinition sysVarDef : sysVarDefs) {
			if (sysVarDef instanceof SystemVariableDefinitionOntology == false 
				&& sysVarDef instanceof SystemVariableDefinitionStaticModel == false) {
				
				// A set point is always a state identifier by default; for Integer and Double
				// variables, a control range also makes it one. Example: a Double variable that is
				// not a set point, with a control range and an evaluation step size of 0.5, ends
				// up as identifier true with precision 0.5.
				boolean isStateIdentifier = sysVarDef.isSetPoint();
				if (sysVarDef instanceof SystemVariableDefinitionInteger) {
					
					/* State precision */
					SystemVariableDefinitionInteger sysVarDefInt = (SystemVariableDefinitionInteger) sysVarDef;
					// The default precision is the variable's own evaluation step size.
					sysVarDefInt.setStateIdentifierPrecision(sysVarDefInt.getEvaluationStepSize());
					
					/* State identifier by default */
					if (isStateIdentifier==false) isStateIdentifier = sysVarDefInt.getControlRange() != null;
					
				} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
					
					/* State precision */
					SystemVariableDefinitionDouble sysVarDefDbl = (SystemVariableDefinitionDouble) sysVarDef;
					sysVarDefDbl.setStateIdentifierPrecision(sysVarDefDbl.getEvaluationStepSize());
					
					/* State identifier by default */
					if (isStateIdentifier==false) isStateIdentifier = sysVarDefDbl.getControlRange() != null;
				}
				
				/* Set the state identifier default value */
				sysVarDef.setStateIdentifier(isStateIdentifier);
			}
		}
		
		/* Storage-loads */
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration();
		if (tic!=null) {
			Vector<StorageInterface> storages = this.optionModelController.getStorageInterfaces(tic);
			if (storages != null) {
				for (StorageInterface si : storages) {
					// By default no storage load identifies the state, and each precision is set
					// to 0.001.
					si.setStateIdentifier(false);
					si.setStateIdentifierPrecision(0.001);
				}
			}
		}
		
		/* Repaint the table */
		this.getJTableIO().repaint();
		this.getJTableStorageLoads().repaint();
		
	}

	@Override
	public void update(Observable observable, Object updateObject) {
		
		// Any other notification object is ignored.
		if (updateObject instanceof OptionModelNotification) {
			
			OptionModelNotification notification = (OptionModelNotification) updateObject;
			switch (notification.getReason()) {
			
			// Creating or loading a model replaces the technical system, so both tables are
			// reloaded from it; every other notification reason leaves the tables as they are.
			case ModelNew:
			case ModelLoaded:
				/* Whenever a new model was created or a model was loaded */
				this.setStateIdentification();
				break;

			default: 
				break;
			}
		}
	}
	
}
