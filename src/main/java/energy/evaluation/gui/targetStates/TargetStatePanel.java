/*
 * Shows the evaluation states list from the OptionModelController as a sortable, single-selection
 * table. Each row holds the TechnicalSystemStateTime object itself in column 0 and its description
 * in column 1. Selecting a row hands that object to the TechnicalSystemStatePanel for editing, and
 * editing a description writes it back to the object and to the editor's header. The add and
 * remove buttons, the editor's change events and the controller's notifications all change the
 * list and then rebuild the table. During a rebuild the selection listener is detached, so
 * selection changes made by the code reach the editor only through
 * setTechnicalSystemStateTimeSelected afterwards.
 */
package energy.evaluation.gui.targetStates;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.evaluation.gui.TechnicalSystemStatePanel;
import energy.evaluation.gui.TechnicalSystemStatePanelChangeEvent;
import energy.evaluation.gui.TechnicalSystemStatePanelChangeListener;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * This JPanel shows the evaluation states. The selected {@link TechnicalSystemStateTime} is 
 * passed to the {@link TechnicalSystemStatePanel} for editing.
 */
public class TargetStatePanel extends JPanel implements ActionListener, Observer, TechnicalSystemStatePanelChangeListener {

	private static final long serialVersionUID = -7410270926314319052L;
	private OptionModelController optionModelController;
	private TechnicalSystemStatePanel tssPanel;
	/**
	 * Reference to the list returned by getEvaluationStateList; the remove and set calls in this
	 * class act on this reference directly, and refreshEvaluationStates rebuilds the table from
	 * it.
	 */
	private List<TechnicalSystemStateTime> evaluationStates;
	private JScrollPane jScrollPane;
	/**
	 * Column 0 stores the TechnicalSystemStateTime object rather than a formatted string, because
	 * the sorter comparator casts it and getTechnicalSystemStateTimeSelected reads it back.
	 */
	private DefaultTableModel tableModelTargetStates;
	private TableModelListener tableModelListenerTargetStates;
	private JTable jTableTargetStates;
	private ListSelectionListener listSelectionListenerTargetStates;
	private TargetStateCellRenderer targetStateCellRenderer;
	private JPanel jPanelButtons;
	private JButton jButtonAddTSST;
	private JButton jButtonRemoveTSST;
	private JLabel jLabelEvaluationStates;
	
	/**
	 * Instantiates a new target state panel.
	 *
	 * @param optionModelController the current option model controller
	 * @param technicalSystemStatePanel the technical system state panel
	 */
	public TargetStatePanel(OptionModelController optionModelController, TechnicalSystemStatePanel technicalSystemStatePanel) {
		this.optionModelController = optionModelController;
		this.optionModelController.addObserver(this);
		this.tssPanel = technicalSystemStatePanel;
		// The panel listens both to the controller, for model notifications, and to the editor
		// panel, for state type and global time changes.
		this.tssPanel.addChangeListener(this);
		this.initialize();
		// Fills the table after the components exist; the initial row selection happens while the
		// listener is paused, so construction alone passes no state to tssPanel.
		this.setEvaluationStates();
	}
	/**
	 * This method initializes this panel
	 */
	private void initialize() {
		this.setLayout(new BorderLayout(0, 0));
		// Added without a constraint, the scroll pane takes BorderLayout's center, and the label
		// and buttons sit above it.
		this.add(this.getJScrollPane());
		this.add(this.getJPanelButtons(), BorderLayout.NORTH);
	}


	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createEmptyBorder());
			jScrollPane.setViewportView(getJTableTargetStates());
		}
		return jScrollPane;
	}
	/**
	 * This method initializes jTableTargetStates	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTableTargetStates() {
		if (jTableTargetStates == null) {
			jTableTargetStates = new JTable();
			jTableTargetStates.setModel(this.getTableModelTargetStates());
			jTableTargetStates.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTableTargetStates.setFillsViewportHeight(true);
			jTableTargetStates.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTableTargetStates.setRowHeight(20);
			jTableTargetStates.getTableHeader().setReorderingAllowed(false);
			// This is the single registration of the selection listener; later pause and unpause
			// pairs remove and re-add it.
			jTableTargetStates.getSelectionModel().addListSelectionListener(this.getListSelectionListenerTargetStates());
			TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<DefaultTableModel>(this.getTableModelTargetStates());
			// Orders column 0 by global time, ascending by default; e.g. rows at times 5000 and
			// 1000 show 1000 first.
			rowSorter.setComparator(0, new Comparator<TechnicalSystemStateTime>() {
				@Override
				public int compare(TechnicalSystemStateTime tsst1, TechnicalSystemStateTime tsst2) {
					Long time1 = tsst1.getGlobalTime();
					Long time2 = tsst2.getGlobalTime();
					return time1.compareTo(time2);
				}
			});
			jTableTargetStates.setRowSorter(rowSorter);
			// Turns on ascending sorting of column 0 at creation; clicking the header toggles the
			// direction.
			jTableTargetStates.getRowSorter().toggleSortOrder(0);
			
			TableColumnModel tcm = jTableTargetStates.getColumnModel();
			for (int i=0; i<tcm.getColumnCount(); i++) {
				// One shared renderer instance is used for both columns.
				tcm.getColumn(i).setCellRenderer(this.getTargetStateCellRenderer());
			}
			tcm.getColumn(0).setMinWidth(150);
			tcm.getColumn(0).setMaxWidth(160);
			jTableTargetStates.doLayout();
		}
		return jTableTargetStates;
	}

	private ListSelectionListener getListSelectionListenerTargetStates() {
		if (listSelectionListenerTargetStates==null) {
			listSelectionListenerTargetStates = new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent lse) {
					// Adjusting events are skipped so that only the final event of a selection
					// change updates the editor.
					if (lse.getValueIsAdjusting()==false) {
						// The row is -1 when the selection is cleared, for example while rows are
						// removed; the editor then keeps its current object.
						if (TargetStatePanel.this.getJTableTargetStates().getSelectedRow()!=-1) {
							TechnicalSystemStateTime tsstSelected = TargetStatePanel.this.getTechnicalSystemStateTimeSelected();
							TargetStatePanel.this.tssPanel.setTechnicalSystemStateTime(tsstSelected);
						}
					}
				}
			};
		}
		return listSelectionListenerTargetStates;
	}
	private DefaultTableModel getTableModelTargetStates() {
		if (tableModelTargetStates==null) {
			Vector<Object> header = new Vector<Object>();
			header.add("Time");
			header.add("Description");
			tableModelTargetStates = new DefaultTableModel(null, header) {
				private static final long serialVersionUID = -4675941779192047080L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// Only column 1, the description, is editable in the table; column 0 and any
					// other index return false.
					boolean editable = false;
					switch (column) {
					case 0:
						editable = false;
						break;
					case 1:
						editable = true;
						break;
					}
					return editable;
				}
			};
			tableModelTargetStates.addTableModelListener(this.getTableModelListenerTargetStates());
		}
		return tableModelTargetStates;
	}
	private TableModelListener getTableModelListenerTargetStates() {
		if (tableModelListenerTargetStates==null) {
			tableModelListenerTargetStates = new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent tme) {
					int modRowSelected = tme.getFirstRow();
					int modColSelected = tme.getColumn();
					// setValueAt on a single cell fires an UPDATE for that column.
					// fireTableDataChanged reports an UPDATE with column -1, and addRow and
					// removeRow fire INSERT and DELETE events, so only description edits pass this
					// check.
					if (tme.getType()==TableModelEvent.UPDATE) {
						if (modColSelected==1) {
							// --- String has changed ----
							TechnicalSystemStateTime tsstSelected = TargetStatePanel.this.getTechnicalSystemStateTimeSelected();
							DefaultTableModel tableModel = (DefaultTableModel) tme.getSource();
							String newDescription = (String) tableModel.getValueAt(modRowSelected, modColSelected);
							tsstSelected.setDescription(newDescription);
							TargetStatePanel.this.tssPanel.getJLabelHeader().setText(newDescription);
						}
					}
				}
			};
		}
		return tableModelListenerTargetStates;
	}
	private void addTableModelRow(TechnicalSystemStateTime technicalSystemStateTime) {
		Vector<Object> rowVector = new Vector<Object>();
		rowVector.add(technicalSystemStateTime);
		// The description is copied into the cell when the row is built; later changes to the
		// object show only after the next refresh.
		rowVector.add(technicalSystemStateTime.getDescription());
		this.getTableModelTargetStates().addRow(rowVector);
	}

	private TargetStateCellRenderer getTargetStateCellRenderer() {
		if (targetStateCellRenderer==null) {
			// Created once on first use and shared by every column.
			targetStateCellRenderer = new TargetStateCellRenderer("dd.MM.yyyy HH:mm:ss,SSS");
		}
		return targetStateCellRenderer;
	}

	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0, 0, 0};
			gbl_panel.rowHeights = new int[]{0, 0};
			// Only the label column has weight, so it takes the spare width and the two buttons
			// stay packed at the right. The trailing MIN_VALUE entries fill the extra column and
			// row.
			gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			jPanelButtons.setLayout(gbl_panel);
			GridBagConstraints gbc_lblEvaluationStates = new GridBagConstraints();
			gbc_lblEvaluationStates.anchor = GridBagConstraints.WEST;
			gbc_lblEvaluationStates.insets = new Insets(0, 0, 0, 5);
			gbc_lblEvaluationStates.gridx = 0;
			gbc_lblEvaluationStates.gridy = 0;
			jPanelButtons.add(this.getJLabelEvaluationStates(), gbc_lblEvaluationStates);
			GridBagConstraints gbc_buttonAddConfig = new GridBagConstraints();
			gbc_buttonAddConfig.insets = new Insets(0, 5, 0, 0);
			gbc_buttonAddConfig.anchor = GridBagConstraints.NORTHWEST;
			gbc_buttonAddConfig.gridx = 1;
			gbc_buttonAddConfig.gridy = 0;
			jPanelButtons.add(this.getJButtonAddTSST(), gbc_buttonAddConfig);
			GridBagConstraints gbc_buttonRemoveConfig = new GridBagConstraints();
			gbc_buttonRemoveConfig.insets = new Insets(0, 5, 0, 0);
			gbc_buttonRemoveConfig.gridx = 2;
			gbc_buttonRemoveConfig.gridy = 0;
			jPanelButtons.add(this.getJButtonRemoveTSST(), gbc_buttonRemoveConfig);
			
		}
		return jPanelButtons;
	}

	
	// ------------------------------------------------------------------------------------
	// --- From here some supportive table management programming --
	// ------------------------------------------------------------------------------------	
	/**
	 * Sets the evaluation states by using the current {@link OptionModelController }.
	 */
	public void setEvaluationStates() {
		// Replaces the held reference with the controller's list, so any earlier list is no longer
		// shown or edited here.
		this.evaluationStates = this.optionModelController.getEvaluationStateList();
		this.refreshEvaluationStates();
	}
	
	/**
	 * Refresh evaluation states using the current evaluation states list.
	 */
	public void refreshEvaluationStates() {
		
		// Must be paired with the unpause at the end; otherwise the listener would be missing or
		// registered twice.
		this.setPauseJTableTargetStatesListener(true);
		
		// The selected object is read before the rows are cleared, because clearing also clears
		// the selection.
		TechnicalSystemStateTime tsst = this.getTechnicalSystemStateTimeSelected();
		while (this.getTableModelTargetStates().getRowCount()>0) {
			// Each removal fires a DELETE event, which the table model listener ignores.
			this.getTableModelTargetStates().removeRow(0);
		}
		
		if (this.evaluationStates!=null) {
			// Rows are appended in list order after this sort, so model row i is list element i.
			// The removal code relies on this when it picks the next selection by list index.
			this.optionModelController.sortEvaluationStateList(this.evaluationStates);
			int modRowReminder = 0;
			for (int i = 0; i < evaluationStates.size(); i++) {
				TechnicalSystemStateTime currTSST = evaluationStates.get(i);
				this.addTableModelRow(currTSST);
				if (tsst!=null) {
					// Compared by identity, not equals. If the old selection is no longer in the
					// list, modRowReminder stays 0 and the first model row is selected; e.g. a
					// state swapped for a new object leaves row 0 selected until the caller
					// reselects.
					if (currTSST==tsst) {
						modRowReminder = i;
					}	
				}
			}
					
			if (this.getTableModelTargetStates().getRowCount()>0) {
				// --- Reminder to the selection --------------
				int tabRowSelection = this.getJTableTargetStates().convertRowIndexToView(modRowReminder);
				if (tabRowSelection!=-1) {
					// --- Try to jump to the model index that was selected ------
					this.getJTableTargetStates().changeSelection(tabRowSelection, 0, false, false);	
				} else {
					// --- Try to select the old JTable index ---------------------
					this.getJTableTargetStates().changeSelection(modRowReminder, 0, false, false);	
				}
			}	
		}
		// The listener is re-attached only after changeSelection above, so a refresh alone never
		// updates tssPanel. Callers that need that call setTechnicalSystemStateTimeSelected
		// afterwards, which fires only where it selects another row.
		this.setPauseJTableTargetStatesListener(false);
	}
	
	/**
	 * Sets the listener pause for the table listener.
	 *
	 * @param pause the new pause for the model listener
	 */
	private void setPauseJTableTargetStatesListener(boolean pause) {
		// Adds or removes the same lazily created listener instance, so the calls stay symmetric.
		if (pause==true) {
			this.getJTableTargetStates().getSelectionModel().removeListSelectionListener(this.getListSelectionListenerTargetStates());
		} else {
			this.getJTableTargetStates().getSelectionModel().addListSelectionListener(this.getListSelectionListenerTargetStates());
		}
	}
	
	/**
	 * Returns the currently selected TechnicalSystemStateTime.
	 * @return the currently selected Technical System State Time
	 */
	public TechnicalSystemStateTime getTechnicalSystemStateTimeSelected() {
		TechnicalSystemStateTime tsst = null;
		int tabRowSelection = this.getJTableTargetStates().getSelectedRow(); 
		if (tabRowSelection > -1) {
			// The sorter can reorder rows, so the view index is converted; e.g. view row 0 may
			// show model row 2. With no selection the method returns null.
			int modRowSelection = this.getJTableTargetStates().convertRowIndexToModel(tabRowSelection);
			tsst = (TechnicalSystemStateTime) this.getTableModelTargetStates().getValueAt(modRowSelection, 0);
		}
		return tsst;		
	}
	
	/**
	 * Sets the selection for a TechnicalSystemStateTime.
	 *
	 * @param technicalSystemStateTimeToSelect the new technical system state time selected
	 */
	public void setTechnicalSystemStateTimeSelected(TechnicalSystemStateTime technicalSystemStateTimeToSelect) {
		// A linear search by identity over the model rows. If the object is not found the
		// selection is left unchanged. With the listener attached, a changed selection passes the
		// object on to tssPanel.
		for (int rowIndexModel=0; rowIndexModel<this.getTableModelTargetStates().getRowCount(); rowIndexModel++) {
			if (this.getTableModelTargetStates().getValueAt(rowIndexModel, 0)==technicalSystemStateTimeToSelect) {
				int rowIndexTable = this.getJTableTargetStates().convertRowIndexToView(rowIndexModel);
				this.getJTableTargetStates().changeSelection(rowIndexTable, 0, false, false);
				break;
			}
		}
	}

	
	private JLabel getJLabelEvaluationStates() {
		if (jLabelEvaluationStates == null) {
			jLabelEvaluationStates = new JLabel("Evaluation States");
			jLabelEvaluationStates.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelEvaluationStates;
	}
	private JButton getJButtonAddTSST() {
		if (jButtonAddTSST == null) {
			jButtonAddTSST = new JButton();
			jButtonAddTSST.setToolTipText("Add Evaluation Entry");
			// The icon is loaded only when a controller is present; the tooltip and size are set
			// either way.
			if (optionModelController!=null) {
				jButtonAddTSST.setIcon(GlobalInfo.getImageIcon("ListPlus.png"));	
			}
			jButtonAddTSST.setPreferredSize(new Dimension(28, 26));
			// Both buttons share this panel as listener, and actionPerformed tells them apart by
			// event source.
			jButtonAddTSST.addActionListener(this);
		}
		return jButtonAddTSST;
	}
	private JButton getJButtonRemoveTSST() {
		if (jButtonRemoveTSST == null) {
			jButtonRemoveTSST = new JButton();
			jButtonRemoveTSST.setToolTipText("Remove Evaluation Entry");
			if (optionModelController!=null) {
				jButtonRemoveTSST.setIcon(GlobalInfo.getImageIcon("ListMinus.png"));	
			}
			jButtonRemoveTSST.setPreferredSize(new Dimension(28, 26));
			jButtonRemoveTSST.addActionListener(this);
		}
		return jButtonRemoveTSST;
	}
	/* (non-Javadoc)
	 * @see energy.evaluation.gui.TechnicalSystemStatePanelChangeListener#stateChanged(energy.evaluation.gui.TechnicalSystemStatePanelChangeEvent)
	 */
	@Override
	public void stateChanged(TechnicalSystemStatePanelChangeEvent tsstChangeEvent) {
		
		TechnicalSystemStateTime oldListSelectedTSST;
		TechnicalSystemStateTime newEditingTSST;
		
		switch (tsstChangeEvent.getChangedValue()) {
		// The editor now holds a different object for the same entry, so it replaces the old
		// selected object at the same list position. This keeps its place, and it is then selected
		// so the editor stays on it. If the old object is not found, nothing changes.
		case TechSysStateTypeChanged:
			// --- Change the actual selected technical System state ----
			oldListSelectedTSST = this.getTechnicalSystemStateTimeSelected();
			newEditingTSST = this.tssPanel.getTechnicalSystemStateTime();
			List<TechnicalSystemStateTime> evalStates = this.optionModelController.getEvaluationStateList();
			int indexPos = this.optionModelController.getIndexOfEvaluationState(evalStates, oldListSelectedTSST);
			if (indexPos!=-1) {
				evalStates.set(indexPos, newEditingTSST);
				this.refreshEvaluationStates();
				this.setTechnicalSystemStateTimeSelected(newEditingTSST);
			}
			break;
		case GlobalTime:
			// A changed global time can change the sort order, so the table is rebuilt, and the
			// identity check in the refresh keeps the same object selected.
			this.refreshEvaluationStates();
			break;
		default:
			break;
		}				
	}

	// ------------------------------------------------------------------------------------
	// --- Action Event Handling for buttons, Menu-Items, etc. -------
	// ------------------------------------------------------------------------------------	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The getters return the already-created buttons, so this comparison matches the event
		// source.
		if (ae.getSource() == this.getJButtonAddTSST()) {
			// --- Add a new evaluation state -------------
			TechnicalSystemStateTime newState = this.optionModelController.addEvaluationState();
			// --- Refresh and select the new state ----
			this.refreshEvaluationStates();
			// Selecting after the refresh, with the listener active again, puts the new state into
			// the editor.
			this.setTechnicalSystemStateTimeSelected(newState);
			
		} else if (ae.getSource() == this.getJButtonRemoveTSST()){
			// --- Remove a Technical System State Time ------
			TechnicalSystemStateTime tsst = this.getTechnicalSystemStateTimeSelected();
			if (tsst!=null) {
				// Deletion needs more than two rows; e.g. with two rows a deletion would leave
				// one, so the warning is shown instead.
				if (this.getTableModelTargetStates().getRowCount()<=2) {
					// --- At least one state and an end time must be defined ! -----------------
					String title = "Deletion not allowed!";
					String msg = "At least one state and one end time have to be defined for the evaluation!";
					// The warning dialog is owned by the panel's third ancestor container.
					JOptionPane.showMessageDialog(this.getParent().getParent().getParent(), msg, title, JOptionPane.WARNING_MESSAGE);
				} else {
					// --- Delete selection -------
					int newSelectionIndex = this.optionModelController.getIndexOfEvaluationState(evaluationStates, tsst) -1;
					evaluationStates.remove(tsst);
					this.refreshEvaluationStates();
					if (newSelectionIndex<0) newSelectionIndex = 0;
					// The refresh may have selected that row already, while its listener paused:
					this.getJTableTargetStates().clearSelection();
					// Indexing the list works because the refresh has just sorted it and rebuilt
					// the rows in the same order.
					this.setTechnicalSystemStateTimeSelected(evaluationStates.get(newSelectionIndex));	
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------
	// --- From here the Observer-Update functions ---------
	// ------------------------------------------------------------------------------------ 
	/**
	 * Used to get information about changes in the current {@link OptionModelController} 
	 * by using the {@link OptionModelNotification}.
	 */
	@Override
	public void update(Observable observable, Object updateObject) {
		//
		// --- Is it a update Object of the OptionModelController? ---------
		if (updateObject instanceof OptionModelNotification) {
			//
			// --- What is the notification about? ----------------------------
			OptionModelNotification notification = (OptionModelNotification) updateObject;
			// Each case either reloads the list, re-passes the editor's current object to the
			// editor, or replaces entries that point at removed model parts.
			switch (notification.getReason()) {
			case ModelNew: 
			case ModelLoaded:
				this.setEvaluationStates();
				// The sorter receives a full data change; the event's column is -1, so the model
				// listener ignores it.
				this.getTableModelTargetStates().fireTableDataChanged();
				// Selects view row 0 with the listener attached, so the editor receives the
				// earliest entry of the loaded model.
				this.getJTableTargetStates().changeSelection(0, 0, false, false);
				break;

			case TechnicalInterfaceConfigurationAdded:
			case TechnicalInterfaceConfigurationEdited:
				// Re-passes the editor's current object to the editor, so it is set up again
				// against the changed model.
				this.tssPanel.setTechnicalSystemStateTime(this.tssPanel.getTechnicalSystemStateTime());
				break;

			case TechnicalInterfaceConfigurationRemoved:
				// The notification object is cast to the removed configuration, and its config ID
				// is used for matching.
				this.checkRemovedTechnicalInterfaceConfiguration((TechnicalInterfaceConfiguration) notification.getNotificationObject());
				break;

			case TechnicalInterfaceAdded:
			case TechnicalInterfaceEdited:
			case TechnicalInterfaceRemoved:
				this.tssPanel.setTechnicalSystemStateTime(this.tssPanel.getTechnicalSystemStateTime());
				break;

			case StateAdded:
			case StateEdited:
				this.tssPanel.setTechnicalSystemStateTime(this.tssPanel.getTechnicalSystemStateTime());
				break;

			case StateRemoved:
				// The notification object is cast to the removed State, and its state ID is used
				// for matching.
				this.checkRemovedState((State) notification.getNotificationObject());
				break;

			case StateDurationChanged:
			case StateDurationFormatChanged:
				this.tssPanel.setTechnicalSystemStateTime(this.tssPanel.getTechnicalSystemStateTime());
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Replaces evaluation states that refer to a removed technical interface configuration 
	 * by a plain {@link TechnicalSystemStateTime}.
	 *
	 * @param ticRemoved the ticRemoved
	 */
	private void checkRemovedTechnicalInterfaceConfiguration(TechnicalInterfaceConfiguration ticRemoved) {
				
		// With no list loaded, nothing is checked.
		if (this.evaluationStates!=null) {
			
			// --- Was a State of this configuration defined as evaluation state? ---
			boolean replacedState = false;
			TechnicalSystemStateTime tsstSelected = this.getTechnicalSystemStateTimeSelected();
			
			for (int i = 0; i < evaluationStates.size(); i++) {
				TechnicalSystemStateTime tsst = evaluationStates.get(i);
				// Only TechnicalSystemState entries carry a config ID; plain time entries are
				// skipped.
				if (tsst instanceof TechnicalSystemState) {
					TechnicalSystemState tss = (TechnicalSystemState) tsst;
					// Each TechnicalSystemState entry's config ID must be non-null, since equals
					// is called on it.
					if (tss.getConfigID().equals(ticRemoved.getConfigID())==true) {
						
                        // --- Undefine the State ---------------------------------------
						TechnicalSystemStateTime tsstNew = new TechnicalSystemStateTime();
						tsstNew.setDescription(tss.getDescription());
						tsstNew.setGlobalTime(tss.getGlobalTime());
						// Setting at the same index keeps list positions stable while the loop
						// continues.
						evaluationStates.set(i, tsstNew);
						replacedState = true;
						
						// The selection was read before the loop. If the replaced object was the
						// one being edited, tssPanel is switched to the replacement, which is
						// selected again after the refresh.
						if (tss==tsstSelected) {
							this.tssPanel.setTechnicalSystemStateTime(tsstNew);
							tsstSelected = tsstNew;
						}
					}
				}
			}
			// Rebuilds only when an entry changed, then reselects the remembered or replacing
			// object with the listener active. If nothing was selected, the selection from the
			// refresh stays.
			if (replacedState==true) {
				this.refreshEvaluationStates();
				this.setTechnicalSystemStateTimeSelected(tsstSelected);
			}
		}
		
	}
	
	/**
	 * Replaces evaluation states that refer to a removed state 
	 * by a plain {@link TechnicalSystemStateTime}.
	 *
	 * @param stateRemoved the stateRemoved
	 */
	private void checkRemovedState(State stateRemoved) {
		
		// With no list loaded, nothing is checked.
		if (this.evaluationStates!=null) {
			
			// --- Was the removed State defined as evaluation state? ---------------
			boolean replacedState = false;
			TechnicalSystemStateTime tsstSelected = this.getTechnicalSystemStateTimeSelected();
			
			for (int i = 0; i < evaluationStates.size(); i++) {
				TechnicalSystemStateTime tsst = evaluationStates.get(i);
				if (tsst instanceof TechnicalSystemState) {
					TechnicalSystemState tss = (TechnicalSystemState) tsst;
					// Matched by state ID, called on the removed state; entries from other
					// configurations that share this ID are replaced too.
					if (stateRemoved.getStateID().equals(tss.getStateID())==true) {
						
                        // --- Undefine the State ---------------------------------------
						TechnicalSystemStateTime tsstNew = new TechnicalSystemStateTime();
						// Only description and global time carry over to the plain replacement, so
						// the row keeps its position and label.
						tsstNew.setDescription(tss.getDescription());
						tsstNew.setGlobalTime(tss.getGlobalTime());
						evaluationStates.set(i, tsstNew);
						replacedState = true;
						
						// If the replaced object was the one being edited, tssPanel is switched to
						// the replacement, which is selected again after the refresh.
						if (tss==tsstSelected) {
							this.tssPanel.setTechnicalSystemStateTime(tsstNew);
							tsstSelected = tsstNew;
						}
					}
				}
			}
			// Rebuilds only when something was replaced, then selects the remembered object or its
			// replacement again.
			if (replacedState==true) {
				this.refreshEvaluationStates();
				this.setTechnicalSystemStateTimeSelected(tsstSelected);
			}
		}
		
	}
}
