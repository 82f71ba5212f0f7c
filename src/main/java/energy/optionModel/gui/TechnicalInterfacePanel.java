package energy.optionModel.gui;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.SelectionNotification;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.components.ImageCellRenderer;
import energy.optionModel.gui.components.TableCellListener;
import energy.optionModel.gui.components.TableHeaderWithTooltips;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The TechnicalInterfacePanel class is a JPanel which contains an overview of
 * all existing technical interfaces of the currently selected technical
 * interface configuration.
 */
public class TechnicalInterfacePanel extends JPanel implements Observer, ActionListener {

    private static final long serialVersionUID = 1L;

    private OptionModelController optionModelController;
    private TechnicalInterfaceConfiguration technicalInterfaceConfiguration;

    // Tooltip-texts for the column headers of the table
    private final String[] headerTooltips = {"ID", "Energy Carrier", "Connectivity", "Type of Interface", "Capacity, if Storage", "Current Load, if Storage", "Is Relevant for Cost Calculations"};

    private JLabel labelHeading;
    private JScrollPane scrollPaneTechnicalInterface;
    private JTable tableTechnicalInterface;
    private DefaultTableModel defaultTableModel;
    private JButton buttonAddInterface;
    private JButton buttonEditInterface;
    private JButton buttonRemoveInterface;

    // Pausing the observation of the selection model is needed while this
    // panel itself sets the current selection in the SelectionModel.
    private boolean isPauseSelectionObserver = false;

    /**
     * Constructor; creates a new TechnicalInterfacePanel for the specified
     * application's OptionModelController and initializes it.
     * 
     * @param optionModelController The OptionModelController of the application
     */
    public TechnicalInterfacePanel(OptionModelController optionModelController) {
        this.optionModelController = optionModelController;
        this.optionModelController.addObserver(this);
        initialize();
    }

    /**
     * Initializes this JPanel by setting its size and layout and arranging its
     * GUI elements.
     */
    private void initialize() {
        this.setSize(new Dimension(339, 150));
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        // Column 1 gets all the extra width. The add button is anchored east within it, so the
        // heading stays left and the three buttons sit together at the right. The trailing
        // Double.MIN_VALUE entry is the filler column of this layout style, and the row weights
        // use the same pattern.
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);

        GridBagConstraints gbcLabelHeading = new GridBagConstraints();
        gbcLabelHeading.insets = new Insets(0, 5, 0, 0);
        gbcLabelHeading.anchor = GridBagConstraints.WEST;
        gbcLabelHeading.gridwidth = 1;
        gbcLabelHeading.gridx = 0;
        gbcLabelHeading.gridy = 0;

        GridBagConstraints gbcButtonAddInterface = new GridBagConstraints();
        gbcButtonAddInterface.anchor = GridBagConstraints.EAST;
        gbcButtonAddInterface.gridx = 1;
        gbcButtonAddInterface.gridy = 0;

        GridBagConstraints gbcButtonRemoveInterface = new GridBagConstraints();
        gbcButtonRemoveInterface.anchor = GridBagConstraints.EAST;
        gbcButtonRemoveInterface.gridx = 3;
        gbcButtonRemoveInterface.gridy = 0;

        GridBagConstraints gbcScrollPaneTechnicalInterface = new GridBagConstraints();
        gbcScrollPaneTechnicalInterface.anchor = GridBagConstraints.WEST;
        // The scroll pane spans all four used columns, below the heading and buttons.
        gbcScrollPaneTechnicalInterface.gridwidth = 4;
        gbcScrollPaneTechnicalInterface.fill = GridBagConstraints.BOTH;
        gbcScrollPaneTechnicalInterface.gridx = 0;
        gbcScrollPaneTechnicalInterface.weightx = 1.0;
        gbcScrollPaneTechnicalInterface.weighty = 1.0;
        gbcScrollPaneTechnicalInterface.gridy = 1;

        GridBagConstraints gbcButtonEditInterface = new GridBagConstraints();
        gbcButtonEditInterface.gridx = 2;
        gbcButtonEditInterface.gridy = 0;

        this.add(getLabelHeading(), gbcLabelHeading);
        this.add(getButtonAddInterface(), gbcButtonAddInterface);
        this.add(getButtonEditInterface(), gbcButtonEditInterface);
        this.add(getButtonRemoveInterface(), gbcButtonRemoveInterface);
        this.add(getScrollPaneTechnicalInterface(), gbcScrollPaneTechnicalInterface);
    }

    /**
     * Gets the JScrollPane that holds the table that shows the technical
     * interfaces.
     * 
     * @return The JScrollPane that holds the table that shows the technical
     * interfaces
     */
    private JScrollPane getScrollPaneTechnicalInterface() {
        if (scrollPaneTechnicalInterface == null) {
            scrollPaneTechnicalInterface = new JScrollPane();
            // The minimum height keeps a few table rows visible when the panel is squeezed.
            scrollPaneTechnicalInterface.setMinimumSize(new Dimension(65, 80));
            scrollPaneTechnicalInterface.setPreferredSize(new Dimension(65, 78));
            scrollPaneTechnicalInterface.setViewportView(getTableTechnicalInterface());
        }
        return scrollPaneTechnicalInterface;
    }

    /**
     * Gets the table that shows the technical interfaces of the currently
     * selected technical interface configuration.
     * 
     * @return The table that shows the technical interfaces of the currently
     * selected technical interface configuration
     */
    private JTable getTableTechnicalInterface() {
        if (tableTechnicalInterface == null) {
            tableTechnicalInterface = new JTable(getDefaultTableModel());
            tableTechnicalInterface.setFillsViewportHeight(true);
            tableTechnicalInterface.setFont(new Font("Dialog", Font.PLAIN, 12));
            tableTechnicalInterface.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Create cell renderers
            TechnicalInterfaceRenderer tiRenderer = new TechnicalInterfaceRenderer();
            ImageCellRenderer imgCellRenderer = new ImageCellRenderer();
            imgCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            // Column 0 holds the TechnicalInterface object itself, and the same renderer draws it
            // and the Cost column. Columns 1 to 3 hold icons.
            tableTechnicalInterface.getColumnModel().getColumn(0).setCellRenderer(tiRenderer);
            tableTechnicalInterface.getColumnModel().getColumn(1).setCellRenderer(imgCellRenderer);
            tableTechnicalInterface.getColumnModel().getColumn(2).setCellRenderer(imgCellRenderer);
            tableTechnicalInterface.getColumnModel().getColumn(3).setCellRenderer(imgCellRenderer);
            tableTechnicalInterface.getColumnModel().getColumn(6).setCellRenderer(tiRenderer);
            // Create cell editors
            tableTechnicalInterface.getColumnModel().getColumn(6).setCellEditor(new TechnicalInterfaceEditor());
            // Make the selection of a technical interface affect the SelectionModel
            tableTechnicalInterface.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent lse) {
                    // Intermediate events fired while the user is still dragging the selection are
                    // ignored. Only the final selection is forwarded.
                    if (!lse.getValueIsAdjusting()) {
                        TechnicalInterface selection = null;
                        // If the table is empty or no row is selected, the selection stays null,
                        // and the SelectionModel's interface is cleared.
                        if (getDefaultTableModel().getRowCount() > 0) {
                            int tableRow = tableTechnicalInterface.getSelectedRow();
                            if (tableRow != -1) {
                                // The view index is converted to a model index so that the lookup
                                // stays correct if a row sorter is added.
                                int modelRow = tableTechnicalInterface.convertRowIndexToModel(tableRow);
                                selection = (TechnicalInterface) getDefaultTableModel().getValueAt(modelRow, 0);
                            }
                        }
                        // While the flag is set, update() skips fillTableWithData for the
                        // SelectionNotification this call may cause. Otherwise the table could be
                        // rebuilt in the middle of the table's own selection event.
                        isPauseSelectionObserver = true;
                        optionModelController.getSelectionModel().setSelectedTechnicalInterface(selection);
                        isPauseSelectionObserver = false;
                    }
                }
            });
            // Add the option to open a selected technical interface in edit mode
            // when the table with the technical interfaces is double-clicked
            tableTechnicalInterface.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    if (me.getClickCount() == 2) {
                        // Only double clicks that start on the table itself open the edit action.
                        // A double click behaves exactly like pressing the edit button, including
                        // its warnings.
                        if (me.getSource() == tableTechnicalInterface) {
                            getButtonEditInterface().doClick();
                        }
                    }
                }
            });
            // Add a TableCellListener to the tableTechnicalInterface
            @SuppressWarnings("unused")
            TableCellListener cellListener = new TableCellListener(tableTechnicalInterface, this);
            // Set the width of the columns
            TableColumnModel tcm = tableTechnicalInterface.getColumnModel();
            tcm.getColumn(0).setWidth(45);
            tcm.getColumn(0).setPreferredWidth(45);
            // Columns 1 to 3 are icon columns fixed at 18 pixels, so that resizing the table gives
            // the extra space to the text columns.
            tcm.getColumn(1).setWidth(18);
            tcm.getColumn(1).setPreferredWidth(18);
            tcm.getColumn(1).setMaxWidth(18);
            tcm.getColumn(1).setResizable(false);
            tcm.getColumn(2).setWidth(18);
            tcm.getColumn(2).setPreferredWidth(18);
            tcm.getColumn(2).setMaxWidth(18);
            tcm.getColumn(2).setResizable(false);
            tcm.getColumn(3).setWidth(18);
            tcm.getColumn(3).setPreferredWidth(18);
            tcm.getColumn(3).setMaxWidth(18);
            tcm.getColumn(3).setResizable(false);
            tcm.getColumn(4).setWidth(20);
            tcm.getColumn(4).setPreferredWidth(20);
            tcm.getColumn(5).setWidth(20);
            tcm.getColumn(5).setPreferredWidth(20);
            // The Cost column is fixed at 38 pixels by setting equal minimum and maximum widths.
            tcm.getColumn(6).setMinWidth(38);
            tcm.getColumn(6).setMaxWidth(38);
            tcm.getColumn(6).setResizable(false);

            // Enable tooltips for the column headers
            tableTechnicalInterface.setTableHeader(new TableHeaderWithTooltips(tcm, headerTooltips));
            // Disable reordering of columns
            tableTechnicalInterface.getTableHeader().setReorderingAllowed(false);
            // Refresh new column widths
            tableTechnicalInterface.doLayout();
        }
        return tableTechnicalInterface;
    }

    /**
     * Gets the default table model.
     * 
     * @return The default table model
     */
    private DefaultTableModel getDefaultTableModel() {
        if (defaultTableModel == null) {
            // The four columns after "ID" have no title, because they only show icons and their
            // meaning comes from the header tooltips.
            Vector<String> header = new Vector<String>();
            header.add("ID");
            header.add("");
            header.add("");
            header.add("");
            header.add("Capacity");
            header.add("Load");
            header.add("Cost");
            defaultTableModel = new DefaultTableModel(null, header) {
                /* The overridden isCellEditable method allows the editing of a table cell  
                 * depending on the row index and column index.
                 */
                private static final long serialVersionUID = 5020829471298147886L;

                @Override
                public boolean isCellEditable(int row, int column) {
                    // Only column 6, "Cost", is editable. This must match the editor installed on
                    // column 6 and the Boolean stored there.
                    if (column == 6) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }
        return defaultTableModel;
    }

    /**
     * Removes all rows from the default table model.
     */
    private void emptyDefaultTableModel() {
        // The selection is cleared before the rows are removed. The selection listener then fires
        // once with no row selected and sets the SelectionModel's interface to null.
        getTableTechnicalInterface().clearSelection();
        while (getDefaultTableModel().getRowCount() > 0) {
            // Row 0 is removed repeatedly because every removal shifts the remaining rows up.
            getDefaultTableModel().removeRow(0);
        }
    }

    /**
     * Gets the row of the table model from the technical interface that is
     * assigned to the specified TechnicalInterface instance. If the
     * TechnicalInterface was not found, the return value is -1.
     * 
     * @param ti The TechnicalInterface instance whose row is wanted
     * @return The row of the table model from the technical interface that is
     * assigned to the specified TechnicalInterface instance
     */
    private int getTableModelRowFromTechnicalInterface(TechnicalInterface ti) {
        // The result stays -1 when the table is empty or the instance is not in any row.
        int rowFound = -1;
        for (int i = 0; i < getDefaultTableModel().getRowCount(); i++) {
            TechnicalInterface tiTable = (TechnicalInterface) getDefaultTableModel().getValueAt(i, 0);
            // Rows are matched by identity (==), not equals. A different instance with the same ID
            // is not found, and the method returns -1.
            if (tiTable == ti) {
                rowFound = i;
                break;
            }
        }
        return rowFound;
    }

    /**
     * Stops the cell editing process of the table of technical interfaces.
     */
    private void stopCellEditing() {
        // Any pending edit of a Cost cell is committed first, so that the action works on the
        // table's current values.
        if (getTableTechnicalInterface().getCellEditor() != null) {
            getTableTechnicalInterface().getCellEditor().stopCellEditing();
        }
    }

    /**
     * Gets the button for adding a technical interface.
     * 
     * @return The button for adding a technical interface
     */
    private JButton getButtonAddInterface() {
        if (buttonAddInterface == null) {
            buttonAddInterface = new JButton();
            buttonAddInterface.setToolTipText("Add Technical Interface");
            buttonAddInterface.setIcon(GlobalInfo.getImageIcon("ListPlus.png"));
            buttonAddInterface.setPreferredSize(new Dimension(28, 26));
            buttonAddInterface.addActionListener(this);
        }
        return buttonAddInterface;
    }

    /**
     * Gets the button for editing the selected technical interface.
     * 
     * @return The button for editing the selected technical interface
     */
    private JButton getButtonEditInterface() {
        if (buttonEditInterface == null) {
            buttonEditInterface = new JButton();
            buttonEditInterface.setToolTipText("Edit Technical Interface");
            buttonEditInterface.setIcon(GlobalInfo.getImageIcon("Edit.png"));
            buttonEditInterface.setPreferredSize(new Dimension(28, 26));
            buttonEditInterface.addActionListener(this);
        }
        return buttonEditInterface;
    }

    /**
     * Gets the button for removing the selected technical interface.
     * 
     * @return The button for removing the selected technical interface
     */
    private JButton getButtonRemoveInterface() {
        if (buttonRemoveInterface == null) {
            buttonRemoveInterface = new JButton();
            buttonRemoveInterface.setToolTipText("Remove Technical Interface");
            buttonRemoveInterface.setIcon(GlobalInfo.getImageIcon("ListMinus.png"));
            buttonRemoveInterface.setPreferredSize(new Dimension(28, 26));
            buttonRemoveInterface.addActionListener(this);
        }
        return buttonRemoveInterface;
    }

    /**
     * Gets the JLabel to display a heading.
     * 
     * @return The JLabel to display a heading
     */
    private JLabel getLabelHeading() {
        if (labelHeading == null) {
            labelHeading = new JLabel("Technical Interfaces");
            labelHeading.setFont(new Font("Dialog", Font.BOLD, 12));
        }
        return labelHeading;
    }

    /**
     * Fills the table with the technical interfaces of the currently selected
     * technical interface configuration.
     */
    private void fillTableWithData() {
        TechnicalInterfaceConfiguration tic = optionModelController.getSelectionModel().getSelectedTechnicalInterfaceConfiguration();
        // The table is rebuilt only when the selected configuration differs from the cached one,
        // so repeated selection notifications for the same configuration leave the rows, and the
        // user's row selection, untouched. To force a rebuild for the same configuration, callers
        // first set technicalInterfaceConfiguration to null.
        if (tic != technicalInterfaceConfiguration) {
            emptyDefaultTableModel();
            if (tic != null) {
                List<TechnicalInterface> technicalInterfaces = tic.getTechnicalInterfaces();
                for (int i = 0; i < technicalInterfaces.size(); i++) {
                    TechnicalInterface ti = technicalInterfaces.get(i);
                    Vector<Object> data = new Vector<Object>();
                    data.add(ti);
                    data.add(getCorrespondingIconForEnergyCarrier(ti));
                    data.add(getCorrespondingIconForConnectivity(ti));
                    data.add(getCorrespondingIconForInterfaceType(ti));
                    if (ti instanceof StorageInterface) {
                        StorageInterface si = (StorageInterface) ti;
                        // In a full fill, storage amounts are formatted by DisplayHelper with 2
                        // fraction digits. Rows for other interfaces get null in columns 4 and 5.
                        data.add(DisplayHelper.getDisplayTextForEnergyAmount(si.getCapacity(), 2));
                        data.add(DisplayHelper.getDisplayTextForEnergyAmount(si.getCurrentLoad(), 2));
                    } else {
                        data.add(null);
                        data.add(null);
                    }
                    // It is stored as a Boolean so that the column 6 renderer and editor receive a
                    // Boolean value.
                    data.add(Boolean.valueOf(ti.isCostRelevant()));
                    getDefaultTableModel().addRow(data);
                }
            }
            technicalInterfaceConfiguration = tic;
        }
    }

    /**
     * Gets the corresponding icon for the specified technical interface's
     * interface type.
     * 
     * @param ti The technical interface
     * @return The corresponding icon for the specified technical interface's
     * interface type
     */
    private ImageIcon getCorrespondingIconForInterfaceType(TechnicalInterface ti) {
        ImageIcon icon;
        if (ti instanceof StorageInterface) {
            icon = GlobalInfo.getImageIcon("Storage_Interface.png");
        } else {
            icon = GlobalInfo.getImageIcon("Technical_Interface.png");
        }
        return icon;
    }

    /**
     * Gets the corresponding icon for the specified technical interface's
     * energy carrier.
     * 
     * @param ti The technical interface
     * @return The corresponding icon for the specified technical interface's
     * energy carrier
     */
    private ImageIcon getCorrespondingIconForEnergyCarrier(TechnicalInterface ti) {
        ImageIcon icon = null;
        // A null energy carrier makes this switch throw a NullPointerException. Carriers not
        // listed leave the icon null.
        switch (ti.getEnergyCarrier()) {
            case ELECTRICITY:
                icon = GlobalInfo.getImageIcon("EnergyCarrier_Electricity.png");
                break;
            case NATURAL_GAS:
                icon = GlobalInfo.getImageIcon("EnergyCarrier_NaturalGas.png");
                break;
            case HEAT:
                icon = GlobalInfo.getImageIcon("EnergyCarrier_Heat.png");
                break;
            case HYDROGEN:
                icon = GlobalInfo.getImageIcon("EnergyCarrier_Hydrogen.png");
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Gets the corresponding icon for the specified technical interface's
     * connectivity.
     * 
     * @param ti The technical interface
     * @return The corresponding icon for the specified technical interface's
     * connectivity
     */
    private ImageIcon getCorrespondingIconForConnectivity(TechnicalInterface ti) {
        ImageIcon icon;
        // Any connectivity other than INPUT or OUTPUT, including null, shows the undirected icon.
        if (ti.getConnectivity() == Connectivity.INPUT) {
            icon = GlobalInfo.getImageIcon("Connectivity_Input.png");
        } else if (ti.getConnectivity() == Connectivity.OUTPUT) {
            icon = GlobalInfo.getImageIcon("Connectivity_Output.png");
        } else {
            icon = GlobalInfo.getImageIcon("Connectivity_Undirected.png");
        }
        return icon;
    }

    /**
     * Gets the text to display the specified energy unit prefix factor.
     * 
     * @param energyUnitFactorPrefixSI Value of the enumeration
     * EnergyUnitFactorPrefixSI
     * @return The text to display the specified energy unit
     */
    private String getEnergyUnit(EnergyUnitFactorPrefixSI energyUnitFactorPrefixSI) {
        return DisplayHelper.getDisplayTextForEnergyUnitFactorPrefixSI(energyUnitFactorPrefixSI);
    }

    /**
     * Gets the text to display the specified time unit.
     * 
     * @param timeUnit Value of the enumeration TimeUnit
     * @return The text to display the specified time unit
     */
    private String getTimeUnit(TimeUnit timeUnit) {
        return DisplayHelper.getDisplayTextForTimeUnit(timeUnit);
    }

    /**
     * Updates a row of the table model at the specified index with the values
     * of the specified technical interface.
     * 
     * @param modelRow Row of the table model that has to be updated
     * @param tiNew TechnicalInterface instance of which the values should be
     * used for the update operation
     */
    private void updateTableModelRow(int modelRow, TechnicalInterface tiNew) {
        getDefaultTableModel().setValueAt(tiNew, modelRow, 0);
        getDefaultTableModel().setValueAt(getCorrespondingIconForEnergyCarrier(tiNew), modelRow, 1);
        getDefaultTableModel().setValueAt(getCorrespondingIconForConnectivity(tiNew), modelRow, 2);
        getDefaultTableModel().setValueAt(getCorrespondingIconForInterfaceType(tiNew), modelRow, 3);
        if (tiNew instanceof StorageInterface) {
            // In a row update, the text is built by hand: the raw value, a space, the prefix text,
            // "W", then the time-unit text. It does not use the 2-digit formatting used in
            // fillTableWithData.
            getDefaultTableModel().setValueAt(((StorageInterface) tiNew).getCapacity().getValue() + " " + getEnergyUnit(((StorageInterface) tiNew).getCapacity().getSIPrefix()) + "W" + getTimeUnit(((StorageInterface) tiNew).getCapacity().getTimeUnit()), modelRow, 4);
            getDefaultTableModel().setValueAt(((StorageInterface) tiNew).getCurrentLoad().getValue() + " " + getEnergyUnit(((StorageInterface) tiNew).getCurrentLoad().getSIPrefix()) + "W" + getTimeUnit(((StorageInterface) tiNew).getCurrentLoad().getTimeUnit()), modelRow, 5);
        } else {
            getDefaultTableModel().setValueAt(null, modelRow, 4);
            getDefaultTableModel().setValueAt(null, modelRow, 5);
        }
        getDefaultTableModel().setValueAt(tiNew.isCostRelevant(), modelRow, 6);
    }

    /**
     * Every button runs this method. The source decides the action, and each action first checks
     * that a configuration is selected.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == getButtonAddInterface()) {
            // Stop cell editing
            stopCellEditing();
            // Check if a technical interface configuration is selected.
            if (technicalInterfaceConfiguration == null) {
                // The dialog is owned by the panel's grandparent container, so the panel must be
                // nested at least two levels deep when a button is used.
                JOptionPane.showMessageDialog(getParent().getParent(), "Please select the interface configuration that you want to use for this action!", "Missing selection of an interface configuration!", JOptionPane.WARNING_MESSAGE);
            } else {
                TechnicalInterfaceDialog technicalInterfaceDialog = new TechnicalInterfaceDialog(optionModelController, TechnicalInterfaceDialog.DialogAction.Add);
                // When the dialog is canceled, neither the configuration nor the table changes.
                if (!technicalInterfaceDialog.isCanceled()) {
                    // Read the new technical interface
                    TechnicalInterface ti = technicalInterfaceDialog.getTechnicalInterface();
                    // Add technical interface ti to the technical interface configuration
                    technicalInterfaceConfiguration.getTechnicalInterfaces().add(ti);
                    // Inform all observers on the added technical interface
                    optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceAdded, ti));
                    // Set the focus to the added technical interface in the table
                    int focusTo = getTableTechnicalInterface().convertRowIndexToView(getDefaultTableModel().getRowCount() - 1);
                    getTableTechnicalInterface().setRowSelectionInterval(focusTo, focusTo);
                }
                // The dialog is disposed whether it was canceled or confirmed.
                technicalInterfaceDialog.dispose();
                technicalInterfaceDialog = null;
            }
        } else if (ae.getSource() == getButtonEditInterface()) {
            // Stop cell editing
            stopCellEditing();
            // Check if a technical interface configuration is selected.
            if (technicalInterfaceConfiguration == null) {
                JOptionPane.showMessageDialog(getParent().getParent(), "Please select the interface configuration that you want to use for this action!", "Missing selection of an interface configuration!", JOptionPane.WARNING_MESSAGE);
            } // Ensure that the technical interface to be edited is selected.
            else if (getTableTechnicalInterface().getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(getParent().getParent(), "Please select the technical interface that you want to use for this action!", "Missing selection of a technical interface!", JOptionPane.WARNING_MESSAGE);
            } else {
                // Get the selected technical interface
                int tableRowSelected = getTableTechnicalInterface().getSelectedRow();
                int modelRowSelected = getTableTechnicalInterface().convertRowIndexToModel(tableRowSelected);
                TechnicalInterface tiOld = (TechnicalInterface) getDefaultTableModel().getValueAt(modelRowSelected, 0);
                String oldInterfaceID = tiOld.getInterfaceID();
                // The index is looked up by the old ID before the dialog opens, because the dialog
                // may give the interface a new ID. It is used below to replace the entry at the
                // same position in the list.
                int technicalInterfaceIndex = optionModelController.getIndexOfTechnicalInterface(technicalInterfaceConfiguration, oldInterfaceID);
                TechnicalInterfaceDialog technicalInterfaceDialog = new TechnicalInterfaceDialog(optionModelController, TechnicalInterfaceDialog.DialogAction.Edit);
                if (!technicalInterfaceDialog.isCanceled()) {
                    // Read the new technical interface
                    TechnicalInterface tiNew = technicalInterfaceDialog.getTechnicalInterface();
                    String newInterfaceID = tiNew.getInterfaceID();
                    // Update the selected technical interface's row in the table model
                    updateTableModelRow(modelRowSelected, tiNew);
                    // Rename the technical interface in the model if its ID was changed
                    boolean renamed = !newInterfaceID.equals(oldInterfaceID);
                    boolean sameInstance = tiNew == tiOld;
                    if (renamed && sameInstance) {
                        optionModelController.renameTechnicalInterface(technicalInterfaceConfiguration, oldInterfaceID, newInterfaceID, true);
                    } else if (renamed && !sameInstance) {
                        optionModelController.renameTechnicalInterface(technicalInterfaceConfiguration, oldInterfaceID, newInterfaceID, false);
                    }
                    // Set the changed technical interface to the edited interface
                    // tiNew at the correct index of the configuration's technical
                    // interface list.
                    technicalInterfaceConfiguration.getTechnicalInterfaces().set(technicalInterfaceIndex, tiNew);
                    // Inform all observers on the edited technical interface
                    optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceEdited, tiNew));
                    // Also update the SelectionModel
                    optionModelController.getSelectionModel().setSelectedTechnicalInterface(tiNew);
                }
                technicalInterfaceDialog.dispose();
                technicalInterfaceDialog = null;
            }
        } else if (ae.getSource() == getButtonRemoveInterface()) {
            // Stop cell editing
            stopCellEditing();
            // Check if a technical interface configuration is selected.
            if (technicalInterfaceConfiguration == null) {
                JOptionPane.showMessageDialog(getParent().getParent(), "Please select the interface configuration that you want to use for this action!", "Missing selection of an interface configuration!", JOptionPane.WARNING_MESSAGE);
            } else {
                // Ensure that an interface is selected
                int tableRowSelected = getTableTechnicalInterface().getSelectedRow();
                // With no row selected, nothing is removed and a warning is shown instead.
                if (tableRowSelected != -1) {
                    int modelRowSelected = getTableTechnicalInterface().convertRowIndexToModel(tableRowSelected);
                    TechnicalInterface ti = (TechnicalInterface) getDefaultTableModel().getValueAt(modelRowSelected, 0);
                    // Remove the selected technical interface from the table
                    getDefaultTableModel().removeRow(modelRowSelected);
                    // Remove the technical interface from the configuration
                    optionModelController.removeTechnicalInterface(technicalInterfaceConfiguration, ti);
                    // Inform all observers on the removed technical interface
                    optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceRemoved, ti));
                    // Set the focus to the last interface in the table
                    if (getDefaultTableModel().getRowCount() > 0) {
                        int focusTo = getTableTechnicalInterface().convertRowIndexToView(getDefaultTableModel().getRowCount() - 1);
                        getTableTechnicalInterface().setRowSelectionInterval(focusTo, focusTo);
                    }
                } else {
                    JOptionPane.showMessageDialog(getParent().getParent(), "Please select the interface that you want to delete!", "Missing selection of an interface!", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else if (ae.getSource() instanceof TableCellListener) {
            TableCellListener tcl = (TableCellListener) ae.getSource();
            if (tcl.getColumn() == 6) {
                TechnicalInterface ti = (TechnicalInterface) getDefaultTableModel().getValueAt(tcl.getRow(), 0);
                ti.setCostRelevant((Boolean) tcl.getNewValue());
                optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceEdited, ti));
            }
        }
    }

    /**
     * OptionModelNotifications keep the rows in line with the model. SelectionNotifications reload
     * the table for the selected configuration and select the matching row.
     */
    @Override
    public void update(Observable observable, Object updateObject) {
        if (updateObject instanceof OptionModelNotification) {
            OptionModelNotification notification = (OptionModelNotification) updateObject;
            switch (notification.getReason()) {
                case ModelNew:
                    // A new model empties the table but leaves the cached configuration reference
                    // unchanged.
                    emptyDefaultTableModel();
                    break;
                case TechnicalInterfaceAdded:
                case TechnicalInterfaceRemoved:
                    // Clearing the cache makes the next call rebuild every row from the
                    // configuration's list, even though the selected configuration has not
                    // changed.
                    technicalInterfaceConfiguration = null;
                    fillTableWithData();
                    break;
                case TechnicalInterfaceEdited:
                    int rowUpdated = getTableModelRowFromTechnicalInterface((TechnicalInterface) notification.getNotificationObject());
                    // An edited interface that is not shown in this table is ignored.
                    if (rowUpdated > -1) {
                        updateTableModelRow(rowUpdated, (TechnicalInterface) notification.getNotificationObject());
                    }
                    break;
                default:
                    break;
            }
        } else if (updateObject instanceof SelectionNotification) {
            // Skipped while this panel itself is pushing a selection into the SelectionModel. The
            // row is still selected below in either case.
            if (!isPauseSelectionObserver) {
                fillTableWithData();
            }
            SelectionNotification notification = (SelectionNotification) updateObject;
            Object selectedObject = notification.getSelectedObject();
            if (selectedObject instanceof TechnicalInterface) {
                TechnicalInterface ti = (TechnicalInterface) selectedObject;
                // Set row in the table
                int tableModelRow = getTableModelRowFromTechnicalInterface(ti);
                // A selected interface that is not in the current table leaves the row selection
                // unchanged.
                if (tableModelRow != -1) {
                    int tableRow = getTableTechnicalInterface().convertRowIndexToView(tableModelRow);
                    // In Swing, selecting the row that is already selected fires no new selection
                    // event, so the echo from the listener above does not loop.
                    getTableTechnicalInterface().changeSelection(tableRow, 0, false, false);
                }
            }
        }
    }
}
