/*
 * Shows the technical system's interface configurations in a three-column table (ID, description,
 * initial state ID) and keeps that table and the model in step through the option model
 * controller. Clicks on the add and remove buttons and finished cell edits change the model
 * through the controller and then broadcast an OptionModelNotification. The panel also observes
 * the controller, rebuilding or patching rows when model notifications arrive. Selection is linked
 * both ways: choosing a row sets the controller's selected configuration, and a
 * SelectionNotification selects the matching row. Any open cell editor is stopped before a button
 * acts or a model notification is applied, so a pending edit is committed before rows change.
 */
package energy.optionModel.gui;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.SelectionNotification;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.gui.components.InitialStateEditor;
import energy.optionModel.gui.components.TableCellListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * A single actionPerformed serves both buttons and the TableCellListener, and they are told apart
 * by the event source.
 */
public class TechnicalInterfaceConfigurationPanel extends JPanel implements Observer, ActionListener {

	private static final long serialVersionUID = 1L;
	private OptionModelController optionModelController;
	
	/**
	 * Column 0 of this model holds the configuration ID, which is the key used for every lookup
	 * through the controller. The lazy getters create each component on first call, so the order
	 * in which they are first used does not matter.
	 */
	private DefaultTableModel defaultTableModel;
	private JScrollPane scrollPaneTechnicalInterfaceConfiguration;
	private JTable tableTechnicalInterfaceConfiguration;
	private JButton buttonAddConfig;
	private JButton buttonRemoveConfig;
	private JLabel labelHeading;	
	
	/**
	 * Initialize panel.
	 * 
	 * @param optionModelController
	 */	
	public TechnicalInterfaceConfigurationPanel(
			OptionModelController optionModelController) {
		
		// Save controller, add this panel as observer
		this.optionModelController = optionModelController;
		// Because the panel observes the controller, update also runs for the notifications this
		// panel sends itself, for example after adding or renaming a configuration.
		this.optionModelController.addObserver(this);
		
		initialize();
	}
	
	private void initialize() {		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 1 takes spare width, so the heading stays left and the add button, anchored
		// east, is pushed against the remove button at the right edge.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0};
		gridBagLayout.columnWidths = new int[3];
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridx = 2;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The scroll pane sits in row 1, spans all three columns and fills in both directions, so
		// it takes all remaining space below the header row.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();			
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.insets = new Insets(0, 0, 0, 0);		
		
		this.setLayout(gridBagLayout);
		this.add(getLabelHeading(), gridBagConstraints);
		this.add(getButtonAddConfig(), gridBagConstraints1);
		this.add(getButtonRemoveConfig(), gridBagConstraints2);
		this.add(getScrollPaneTechnicalInterfaceConfiguration(), gridBagConstraints5);
	}

	private JLabel getLabelHeading() {
		if (labelHeading == null) {
			labelHeading = new JLabel("Interface Configurations");
			labelHeading.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelHeading;
	}		
	
	private JScrollPane getScrollPaneTechnicalInterfaceConfiguration() {
		if (scrollPaneTechnicalInterfaceConfiguration == null) {
			scrollPaneTechnicalInterfaceConfiguration = new JScrollPane();
			// A 65x80 minimum and preferred size; the grid weights let it grow beyond that.
			scrollPaneTechnicalInterfaceConfiguration.setMinimumSize(new Dimension(65, 80));
			scrollPaneTechnicalInterfaceConfiguration.setPreferredSize(new Dimension(65, 80));
			scrollPaneTechnicalInterfaceConfiguration.setViewportView(getTableTechnicalInterfaceConfiguration());
		}
		return scrollPaneTechnicalInterfaceConfiguration;
	}	
	
	private JTable getTableTechnicalInterfaceConfiguration() {
		if (tableTechnicalInterfaceConfiguration == null) {
			tableTechnicalInterfaceConfiguration = new JTable(getDefaultTableModel());
			// Lets the table paint over the empty part of the viewport below the last row.
			tableTechnicalInterfaceConfiguration.setFillsViewportHeight(true);
			tableTechnicalInterfaceConfiguration.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Single selection means getSelectedRow identifies exactly one configuration, which
			// the listener, the remove button and the cell edit handling rely on.
			tableTechnicalInterfaceConfiguration.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// With reordering off, view column indexes equal model indexes, so the fixed column
			// numbers used in update and actionPerformed stay valid.
			tableTechnicalInterfaceConfiguration.getTableHeader().setReorderingAllowed(false);		
			
			// Add list selection listener
			tableTechnicalInterfaceConfiguration.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
					// Intermediate events, such as those during a mouse drag, are skipped; only
					// the final selection is forwarded.
					if (event.getValueIsAdjusting() == false) {
						TechnicalInterfaceConfiguration selection = null;
						// When there are no rows or no row is selected, selection stays null, and
						// passing null clears the controller's selected configuration.
						if (getDefaultTableModel().getRowCount() > 0) {
							int tableRow = tableTechnicalInterfaceConfiguration.getSelectedRow();
							if (tableRow != -1) {
								// The view row is converted to a model row, so the ID lookup stays
								// correct whether or not the rows are sorted.
								int modelRow = tableTechnicalInterfaceConfiguration.convertRowIndexToModel(tableRow);
								String configID = (String)getDefaultTableModel().getValueAt(modelRow, 0);
								selection = optionModelController.getTechnicalInterfaceConfiguration(configID);
							}
						}					
						optionModelController.getSelectionModel().setSelectedTechnicalInterfaceConfiguration(selection);
					}
				}
			});
			
			// The listener reports finished cell edits to this panel as ActionEvents, which are
			// handled in the last branch of actionPerformed.
			new TableCellListener(tableTechnicalInterfaceConfiguration, this);
			
			TableColumnModel columnModel = tableTechnicalInterfaceConfiguration.getColumnModel();
			columnModel.getColumn(0).setWidth(45);
			columnModel.getColumn(0).setPreferredWidth(45);		
			columnModel.getColumn(1).setWidth(180);
			columnModel.getColumn(1).setPreferredWidth(180);			
			columnModel.getColumn(2).setWidth(90);		
			columnModel.getColumn(2).setPreferredWidth(90);
			// The initial state column is edited with an InitialStateEditor built from the
			// controller instead of a plain text field.
			columnModel.getColumn(2).setCellEditor(new InitialStateEditor(optionModelController));

			tableTechnicalInterfaceConfiguration.doLayout();
		}
		return tableTechnicalInterfaceConfiguration;
	}		
		
	private DefaultTableModel getDefaultTableModel() {
		if (defaultTableModel == null) {
			Vector<String> header = new Vector<String>();
			header.add("ID");
			header.add("Description");
			header.add("Initial State-ID");
			// Passing null data creates a model with the three headers and no rows.
			defaultTableModel = new DefaultTableModel(null, header);
		}
		return defaultTableModel;
	}

	/**
	 * Clearing the selection first fires the selection listener while rows still exist; with no
	 * selected row it sets the controller's selection to null before the rows are removed.
	 */
	private void emptyDefaultTableModel() {
		// Unselect
		getTableTechnicalInterfaceConfiguration().clearSelection();	
		// Empty table
		while (getDefaultTableModel().getRowCount() > 0) {
			getDefaultTableModel().removeRow(0);
		}		
	}
	
	/*
	 * Calculates the row index of the table model for an interface configuration. 
	 * Returns -1 if the interface configuration is not found.
	 */
	private int getTableModelRowFromTechnicalInterfaceConfiguration(TechnicalInterfaceConfiguration tic) {	
		// Linear scan over model rows that stops at the first ID match; the result is a model
		// index, so callers must convert it to a view index.
		int rowFound = -1;
		for (int i = 0; i < getDefaultTableModel().getRowCount(); i++) {
			String idTic = (String)getDefaultTableModel().getValueAt(i, 0);
			if (idTic.equals(tic.getConfigID())) {
				rowFound = i;
				break;
			}
		}		
		return rowFound;
	}
	
	private JButton getButtonAddConfig() {
		if (buttonAddConfig == null) {
			buttonAddConfig = new JButton();
			buttonAddConfig.setToolTipText("Add Interface Configuration");
			buttonAddConfig.setIcon(GlobalInfo.getImageIcon("ListPlus.png"));
			buttonAddConfig.setPreferredSize(new Dimension(28, 26));
			buttonAddConfig.addActionListener(this);
		}
		return buttonAddConfig;
	}

	private JButton getButtonRemoveConfig() {
		if (buttonRemoveConfig == null) {
			buttonRemoveConfig = new JButton();
			buttonRemoveConfig.setToolTipText("Remove Interface Configuration");
			buttonRemoveConfig.setIcon(GlobalInfo.getImageIcon("ListMinus.png"));
			buttonRemoveConfig.setPreferredSize(new Dimension(28, 26));
			buttonRemoveConfig.addActionListener(this);
		}
		return buttonRemoveConfig;
	}
	
	/**
	 * Commits an edit in progress so that the typed value reaches the table before rows are added,
	 * removed or overwritten.
	 */
	private void stopCellEditing() {
		if (getTableTechnicalInterfaceConfiguration().getCellEditor() != null) {
			getTableTechnicalInterfaceConfiguration().getCellEditor().stopCellEditing();			
		}		
	}	
	
	@Override
	public void update(Observable observable, Object updateObject) {
	
		if (updateObject instanceof OptionModelNotification) {
			// Column 2 holds the initial state ID.
			int initialStateColumn = 2;
			int selectedRow = -1;
			TechnicalInterfaceConfiguration tic = null; 
			String currInitialStateID = null;			
			State state = null;
					
			// Stop cell editing
			stopCellEditing();
			
			OptionModelNotification optModNote = (OptionModelNotification)updateObject;
			switch (optModNote.getReason()) {
				case ModelNew: {
					// Empty table model
					emptyDefaultTableModel();
				} break;
				// The table is cleared and refilled in the order of the technical system's list,
				// one row per configuration.
				case ModelLoaded: {				
					// Empty table model
					emptyDefaultTableModel();
					// Now, go through the model and add the interface configurations
					for (TechnicalInterfaceConfiguration ticLoop : optionModelController.getTechnicalSystem().getInterfaceConfigurations()) {
						Vector<String> data = new Vector<String>();
						data.add(ticLoop.getConfigID());
						data.add(ticLoop.getConfigDescription());
						data.add(ticLoop.getInitialStateID());
						getDefaultTableModel().addRow(data);
					}
				}	break;
				// A new state becomes the initial state only if it is now the configuration's
				// single state; with two or more states the existing initial state is kept. This
				// assumes the selected table row shows the selected configuration.
				case StateAdded: {
					tic = optionModelController.getSelectionModel().getSelectedTechnicalInterfaceConfiguration();
					// Test for first state					
					if (tic.getSystemStates().size() == 1) {
						// The selected row shows the selected interface configuration
						selectedRow = getTableTechnicalInterfaceConfiguration().getSelectedRow();				
						// Get the new state
						state = (State)optModNote.getNotificationObject();
						// Set value to table field of selected interface configuration
						getTableTechnicalInterfaceConfiguration().setValueAt(state.getStateID(), selectedRow, initialStateColumn);
						// The table cell and the configuration object are both set, so display and
						// model agree.
						tic.setInitialStateID(state.getStateID());
					}
				} break;
				// If the displayed initial ID still resolves to a state, the edit did not change
				// that ID and nothing needs updating. If it no longer resolves, the edited state
				// is taken to be the renamed initial state and its new ID is shown.
				case StateEdited: {
					// The selected technical interface configuration
					tic = optionModelController.getSelectionModel().getSelectedTechnicalInterfaceConfiguration();					
					// Now, get the currently displayed initial state ID					
					selectedRow = getTableTechnicalInterfaceConfiguration().getSelectedRow();
					currInitialStateID = (String)getTableTechnicalInterfaceConfiguration().getValueAt(selectedRow, initialStateColumn);
					// Get the edited state
					state = (State)optModNote.getNotificationObject();					
					// If the displayed initial state still exists, it was not renamed
					// -> we can leave
					if (optionModelController.getState(tic, currInitialStateID) != null) {
						return;
					}
					// OK, so we have to change the display
					getTableTechnicalInterfaceConfiguration().setValueAt(state.getStateID(), selectedRow, initialStateColumn);					
				} break;				
				// Only a removed state that was the initial state matters here. The size check
				// treats the list as already lacking the removed state: removing initial A from
				// states [A, B] leaves [B], so B becomes the initial state, while removing the
				// last state sets the initial ID to null.
				case StateRemoved: {
					// The selected technical interface configuration
					tic = optionModelController.getSelectionModel().getSelectedTechnicalInterfaceConfiguration();
					// Now, get the currently displayed initial state ID					
					selectedRow = getTableTechnicalInterfaceConfiguration().getSelectedRow();
					currInitialStateID = (String)getTableTechnicalInterfaceConfiguration().getValueAt(selectedRow, initialStateColumn);
					// Get the state that is removed
					state = (State)optModNote.getNotificationObject();
					// First check for the ID
					if (state.getStateID().equals(currInitialStateID)) {
						// It is the one we are looking for						
						if (tic.getSystemStates().size() == 0) {
							// Remove
							getTableTechnicalInterfaceConfiguration().setValueAt(null, selectedRow, initialStateColumn);
							tic.setInitialStateID(null);
						} else {
							// Get the new state and display it...
							State newInitialState = tic.getSystemStates().get(0);
							getTableTechnicalInterfaceConfiguration().setValueAt(newInitialState.getStateID(), selectedRow, initialStateColumn);
							tic.setInitialStateID(newInitialState.getStateID());
						}
					}
				} break;				
			}
			
		} else if (updateObject instanceof SelectionNotification) {
			// Mirrors a selection made elsewhere onto the table; configurations not found in the
			// table are ignored.
			SelectionNotification notification = (SelectionNotification)updateObject;
			Object selectedObject = notification.getSelectedObject();
			if (selectedObject instanceof TechnicalInterfaceConfiguration) {
				TechnicalInterfaceConfiguration tic = (TechnicalInterfaceConfiguration)selectedObject;
				int tableModelRow = getTableModelRowFromTechnicalInterfaceConfiguration(tic);
				if (tableModelRow != -1) {
					int tableRow = getTableTechnicalInterfaceConfiguration().convertRowIndexToView(tableModelRow);
					// changeSelection with both flags false replaces the selection with this
					// single row.
					getTableTechnicalInterfaceConfiguration().changeSelection(tableRow, 0, false, false);	
				}				
			}	
		}
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
				
		// The new configuration is appended to the technical system's list and to the table with
		// an empty initial state, because it has no states yet.
		if (e.getSource() == getButtonAddConfig()) {			
			// Stop cell editing
			stopCellEditing();			
			// Create a new interface configuration
			TechnicalInterfaceConfiguration tic = optionModelController.createTechnicalInterfaceConfiguration();
			optionModelController.getTechnicalSystem().getInterfaceConfigurations().add(tic);
			// Add to table
			Vector<String> data = new Vector<String>();
			data.add(tic.getConfigID());
			data.add(tic.getConfigDescription());
			data.add(null);
			getDefaultTableModel().addRow(data);
			// Focus on new row
			int focusTo = getTableTechnicalInterfaceConfiguration().convertRowIndexToView(getDefaultTableModel().getRowCount()-1);
			getTableTechnicalInterfaceConfiguration().setRowSelectionInterval(focusTo, focusTo);
			// Notify observers
			optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceConfigurationAdded, tic));
			
		} else if (e.getSource() == getButtonRemoveConfig()) {
			// Stop cell editing
			stopCellEditing();
			// Get the table row selected
			int tableRowSelected = getTableTechnicalInterfaceConfiguration().getSelectedRow();
			// Without a selected row, a warning dialog is shown instead, owned by the panel's
			// grandparent container.
			if (tableRowSelected != -1) {
				// Get the configuration ID
				int modelRowSelected = getTableTechnicalInterfaceConfiguration().convertRowIndexToModel(tableRowSelected);
				String configID = (String)getDefaultTableModel().getValueAt(modelRowSelected, 0);
				// The configuration is fetched before removal so that the Removed notification can
				// still carry the object.
				TechnicalInterfaceConfiguration tic = optionModelController.getTechnicalInterfaceConfiguration(configID);
				// Remove from table
				getDefaultTableModel().removeRow(modelRowSelected);
				// Remove from model
				optionModelController.removeTechnicalInterfaceConfiguration(configID);
				// Notify observers
				optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceConfigurationRemoved, tic));
				// Focus on other row
				if (getDefaultTableModel().getRowCount() > 0) {
					int focusTo = getTableTechnicalInterfaceConfiguration().convertRowIndexToView(getDefaultTableModel().getRowCount()-1);
					getTableTechnicalInterfaceConfiguration().setRowSelectionInterval(focusTo, focusTo);
				} else {
					optionModelController.getSelectionModel().setSelectedTechnicalInterfaceConfiguration(null);
				}
				
			} else {
				// Show error message
				JOptionPane.showMessageDialog(this.getParent().getParent(),	
						"Please select the interface configuration that you want to delete!", 
						"Missing selection of an interface configuration!", JOptionPane.WARNING_MESSAGE);			
			}
				
		} else if (e.getSource() instanceof TableCellListener) {
			// Get source and process according to column
			TableCellListener tcl = (TableCellListener)e.getSource();
			// Get the interface configuration
			String configID = (String)getTableTechnicalInterfaceConfiguration().getValueAt(getTableTechnicalInterfaceConfiguration().getSelectedRow(), 0);
			TechnicalInterfaceConfiguration tic = optionModelController.getTechnicalInterfaceConfiguration(configID);
			
			switch (tcl.getColumn()) {
				// We are editing the configuration id
				case 0: {
					// The ID is just a string, check for duplicate
					if (tic != null) {
						JOptionPane.showMessageDialog(this.getParent().getParent(), 
								"The ID '" + tcl.getNewValue() + "' is already in use! - Editing will be undone!", "Duplicate Entry!",
								JOptionPane.ERROR_MESSAGE);
						// The old value is written back to the edited cell, so the table again
						// matches the model, which was never changed.
						getTableTechnicalInterfaceConfiguration().setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
						break;
					}
					// An empty or null ID is rejected only after the duplicate check, and the old
					// value is restored in the same way.
					if (tcl.getNewValue() == null || tcl.getNewValue().equals("")) {
						// New ID is empty
						JOptionPane.showMessageDialog(this.getParent().getParent(), 
								"The ID has to be set! - Editing will be undone!", "Null ID-Entry!",
								JOptionPane.ERROR_MESSAGE);
						getTableTechnicalInterfaceConfiguration().setValueAt(tcl.getOldValue(), tcl.getRow(), tcl.getColumn());
						break;
					}
					// Rename the interface configuration and update the observers
					optionModelController.renameTechnicalInterfaceConfiguration((String)tcl.getOldValue(), (String)tcl.getNewValue());
					tic = optionModelController.getTechnicalInterfaceConfiguration((String)tcl.getNewValue());
					optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceConfigurationEdited, tic));
				}	break;
				case 1: {
					// The description is a string
					tic.setConfigDescription(((String)tcl.getNewValue()).trim());
					optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceConfigurationEdited, tic));
				}	break;
				case 2: {
					// The state-id is a string
					tic.setInitialStateID(((String)tcl.getNewValue()).trim());
					optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalInterfaceConfigurationEdited, tic));
				}	break;
			}
		}
	}	
}
