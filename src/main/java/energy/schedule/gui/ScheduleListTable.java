package energy.schedule.gui;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.evaluation.gui.results.EvaluationDetailsJDesktop;
import energy.evaluation.gui.results.EvaluationDetailsJDialog;
import energy.evaluation.gui.results.EvaluationDetailsJInternalFrame;
import energy.evaluation.gui.results.SubResultOpenTreeAction;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.schedule.ScheduleController;
import energy.schedule.ScheduleNotification;

import sollera.GroupController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Table panel listing the schedules held by the ScheduleController, with sorting, a context menu
 * and detail views. Once constructed with a controller, it registers itself as an observer and
 * rebuilds or refreshes rows on schedule notifications.
 */
public class ScheduleListTable extends JPanel implements Observer, ActionListener {

	private static final long serialVersionUID = 8220437403822407822L;

	private ScheduleController scheduleController;
	private OptionModelController optionModelController;
	
	private JScrollPane scrollPaneResults;
	
	private JTable jTableResult;
	private DefaultTableModel defaultTableModel;
	
	private MouseAdapter jTableMouseAdapter;
	private JPopupMenu jPopupMenuTable;
	private JMenuItem jMenuItemRemoveSchedule;
	private JMenuItem jMenuItemOpenSchedule;
	private JMenuItem jMenuItemOpenSchedulePlusSubSchedules;
	private JMenuItem jMenuItemOpenAllSchedules;
	
	
	/**
	 * This is the default constructor
	 */
	@Deprecated
	public ScheduleListTable() {
		super();
		initialize();
	}

	/**
	 * Instantiates a new schedule list table.
	 * @param scheduleMainPanel the schedule main panel
	 */
	public ScheduleListTable(ScheduleMainPanel scheduleMainPanel) {
		super();
		// The controllers must be assigned before initialize, because building the table reads
		// them for the renderer, the popup menu and the initial schedule list.
		this.scheduleController = scheduleMainPanel.getScheduleController();
		this.scheduleController.addObserver(this);
		this.optionModelController = scheduleController.getOptionModelController();
		this.initialize();
	}
	
	/**
	 * Instantiates a new schedule list table.
	 * @param optionModelController the option model controller
	 */
	public ScheduleListTable(OptionModelController optionModelController) {
		super();
		// Same ordering rule as the other constructor: the controllers are set before initialize.
		this.optionModelController = optionModelController;
		this.scheduleController = optionModelController.getEvaluationProcess().getScheduleController();
		this.scheduleController.addObserver(this);
		this.initialize();
	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		this.setSize(new Dimension(400, 200));
		this.setLayout(new BorderLayout(0, 0));
		this.add(getScrollPaneResults(), BorderLayout.CENTER);
	}
	/**
	 * This method initializes scrollPaneResults	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPaneResults() {
		if (scrollPaneResults == null) {
			scrollPaneResults = new JScrollPane();
			scrollPaneResults.setBorder(BorderFactory.createEmptyBorder());
			scrollPaneResults.setViewportView(getJTableResult());
		}
		return scrollPaneResults;
	}
	/**
	 * This method initializes jTableResult	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTableResult() {
		if (jTableResult == null) {
			jTableResult = new JTable(getTableModelResults());
			jTableResult.setFillsViewportHeight(true);
			jTableResult.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTableResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTableResult.getTableHeader().setReorderingAllowed(false);
			
			jTableResult.addMouseListener(this.getMouseAdapterForTable());

			jTableResult.setComponentPopupMenu(this.getJPopupMenuTable());
			
			TableColumnModel tcm = jTableResult.getColumnModel();
			for (int i=0; i<tcm.getColumnCount(); i++) {
				// Every column gets the same renderer, which formats Schedule or state objects
				// according to the column.
				tcm.getColumn(i).setCellRenderer(new ScheduleListRenderer(optionModelController));
			}
			
			// Priority and evaluation time get fixed widths (50 and 100 px). The remaining width
			// goes to the other columns.
			tcm.getColumn(1).setMinWidth(50);
			tcm.getColumn(1).setMaxWidth(50);
			tcm.getColumn(2).setMinWidth(100);
			tcm.getColumn(2).setMaxWidth(100);
			jTableResult.doLayout();
			
			// --- Set Comparator for own data object class -------------
			TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<DefaultTableModel>(getTableModelResults());

	        // Cells hold Schedule objects rather than strings, so each column needs a comparator
	        // for its own data class. Values that a CSV import leaves out (null) sort first.
	        rowSorter.setComparator(ScheduleColumn.StrategyClass.ordinal(), new Comparator<Schedule>() {
				@Override
				public int compare(Schedule s1, Schedule s2) {
	                String strategy1 = s1.getStrategyClass();
	                String strategy2 = s2.getStrategyClass();
	                return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(strategy1, strategy2);
				}
	        });
	        rowSorter.setComparator(ScheduleColumn.Priority.ordinal(), new Comparator<Schedule>() {
				@Override
				public int compare(Schedule s1, Schedule s2) {
	                Integer prio1 = s1.getPriority();
	                Integer prio2 = s2.getPriority();
	                return Comparator.nullsFirst(Comparator.<Integer>naturalOrder()).compare(prio1, prio2);
				}
	        });
	        rowSorter.setComparator(ScheduleColumn.CalculationTime.ordinal(), new Comparator<Schedule>() {
				@Override
				public int compare(Schedule s1, Schedule s2) {
	                Long calc1 = s1.getCalculationTime();
	                Long calc2 = s2.getCalculationTime();
	                return Comparator.nullsFirst(Comparator.<Long>naturalOrder()).compare(calc1, calc2);
				}
	        });
	        rowSorter.setComparator(ScheduleColumn.StateID.ordinal(), TechnicalSystemStateHelper.getComparatorState());
	        rowSorter.setComparator(ScheduleColumn.EndTime.ordinal(), TechnicalSystemStateHelper.getComparatorGlobalTime());
	        rowSorter.setComparator(ScheduleColumn.EnergyLosses.ordinal(), TechnicalSystemStateHelper.getComparatorEnergyLosses());
	        rowSorter.setComparator(ScheduleColumn.ResultingCosts.ordinal(), TechnicalSystemStateHelper.getComparatorCost());
	        jTableResult.setRowSorter(rowSorter);
	        
	        // - Default sort by the resulting costs
	        jTableResult.getRowSorter().toggleSortOrder(ScheduleColumn.ResultingCosts.ordinal());  

			// - add mouse listener
			jTableResult.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Opens details only on a double click. The selected-row index is -1 when
					// nothing is selected, and openStateDetailsDialog ignores that case.
					if(e.getClickCount() == 2){
						JTable target = (JTable) e.getSource();
						int row = target.getSelectedRow();
						ScheduleListTable.this.openStateDetailsDialog(row);
					}
				}
			});

			
			// --- Add existing results to the list ---------------------
			this.addScheduleListFromScheduleController();
	        
		}
		return jTableResult;
	}

	/**
	 * Returns the mouse adapter for table, in order to enable the
	 * right click selection
	 *
	 * @return the mouse adapter for table
	 */
	private MouseAdapter getMouseAdapterForTable () {
		if (jTableMouseAdapter==null) {
			jTableMouseAdapter=new MouseAdapter () { 
				@Override
				public void mousePressed (MouseEvent me) {
					if (SwingUtilities.isRightMouseButton(me)) {
						// Moves the selection to the row under a right click, so the popup actions
						// work on that row. A click outside any row clears the selection, which
						// leads to the "Missing Selection" message.
						int rowSelected = getJTableResult().rowAtPoint(me.getPoint());
						if (rowSelected != -1) {
							getJTableResult().setRowSelectionInterval(rowSelected, rowSelected);
						} else {
							getJTableResult().clearSelection();
						}
					}
				}
			};
		}
		return jTableMouseAdapter;
	}
	

	/**
	 * Adds the current schedules of scheduleController to the list of results
	 */
	private void addScheduleListFromScheduleController() {
		// clearResults and addResult both queue their work with invokeLater, so the clear always
		// runs before the queued additions. This avoids mixing old and new rows.
		this.clearResults();
		ScheduleList oldResults = scheduleController.getScheduleList();
		if (oldResults.getSchedules().size()>0) {
			for (Schedule schedule : oldResults.getSchedules()) {
				this.addResult(schedule);
			}			
		}
	}
	
	/**
	 * This method initializes defaultTableModel	
	 * @return javax.swing.table.DefaultTableModel	
	 */
	private DefaultTableModel getTableModelResults() {
		if (defaultTableModel == null) {
		 Vector<String> header = new Vector<String>();
			 header.add("Used Strategy");
			 header.add("Priority");
			 header.add("Evaluation Time");
			 header.add("Final State");
			 header.add("Final Time");
			 header.add("Resulting Energy Losses");
			 header.add("Resulting Costs");
			 defaultTableModel = new DefaultTableModel(null, header) {
				private static final long serialVersionUID = 1643986564765443551L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			 };
		}
		return defaultTableModel;
	}

	/**
	 * Adds a result schedule to the table.
	 * @param schedule the result schedule
	 */
	public void  addResult(final Schedule schedule) {
		// --- Create row and add to the table ------------------
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Columns 0 to 2 hold the Schedule itself and columns 3 to 6 hold its
				// TechnicalSystemStateEvaluation. The comparators set in getJTableResult expect
				// exactly these object types per column. Column 0 is also read back as a Schedule
				// to find rows.
				Vector<Object> row = new Vector<Object>();
				row.add(schedule);
				row.add(schedule);
				row.add(schedule);
				row.add(schedule.getTechnicalSystemStateEvaluation());
				row.add(schedule.getTechnicalSystemStateEvaluation());
				row.add(schedule.getTechnicalSystemStateEvaluation());
				row.add(schedule.getTechnicalSystemStateEvaluation());
				getTableModelResults().addRow(row);
			}
		});
		
	}

	/**
	 * Removes a result from the table
	 * @param scheduleToRemove the schedule which has to be removed from the result table
	 */
	public void removeResult(final Schedule scheduleToRemove) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (int i=0; i<getTableModelResults().getRowCount(); i++) {
					Schedule schedule = ((Schedule)getTableModelResults().getValueAt(i, 0));
					// Matches by identity, not equals, and removes only the first matching row.
					if (schedule==scheduleToRemove) {
						getTableModelResults().removeRow(i);
						break;
					}
				}
			}	
		});
		
	}
	
	/**
	 * Deletes all results out of the displayed table.
	 */
	public void clearResults() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Always removes row 0 until the model is empty. The loop ends when the count
				// reaches zero.
				while (getTableModelResults().getRowCount()>0) {
					getTableModelResults().removeRow(0);
				}
			}	
		});
		
	}
	
	/**
	 * Updates a schedule row in the table.
	 * @param scheduleUpdated the updated schedule
	 */
	private void updateScheduleRow (Schedule scheduleUpdated) {
		if (scheduleUpdated!=null) {
			// --- Find row that has to be updated --------
			for (int row = 0; row < this.getTableModelResults().getRowCount(); row++) {
				Schedule scheduleTable = (Schedule) this.getTableModelResults().getValueAt(row, 0);
				// Identity comparison, as in removeResult. fireTableRowsUpdated takes a model
				// index, which is what this loop iterates.
				if (scheduleTable == scheduleUpdated) {
					this.getTableModelResults().fireTableRowsUpdated(row, row);
					return;
				}
			}
			// --- If the row has not been found so far -> do repaint() -------
			this.getJTableResult().repaint();
			
		} else {
			this.getJTableResult().repaint();
		}
	}
	
	
	/**
	 * Opens a save file dialog, in order to export the currently stored Schedule-List
	 */
	public void exportScheduleList() {

		// --- Does a Schedule-List already exist? --------------------------------------------------
		if (scheduleController.getScheduleList().getSchedules().size() != 0) {
			Frame ownerFrame = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
			scheduleController.saveScheduleListAs(ownerFrame);
		}
	}


	/**
	 * Opens in an the selected row a {@link EvaluationDetailsJDialog} in order to display the detail results. 
	 * @param tableRow the row-index of the table
	 * @return the evaluation details dialog
	 */
	private EvaluationDetailsJDialog openStateDetailsDialog (int tableRow) {
		
		EvaluationDetailsJDialog edd = null;
		// A negative row, as returned for an empty selection, yields null and opens nothing.
		if (tableRow > -1) {
			// JTable.getValueAt converts the view row to the model row itself, so a view index
			// from the selection is correct here.
			Schedule schedule = (Schedule) this.getJTableResult().getValueAt(tableRow, 0);
			edd = this.openStateDetailsDialog(schedule);
		}
		return edd;
	}

	
	/**
	 * Opens for the specified schedule a {@link EvaluationDetailsJDialog} in order to display the detail results.
	 * @param schedule the schedule
	 * @return the evaluation details dialog
	 */
	private EvaluationDetailsJDialog openStateDetailsDialog(Schedule schedule) {
		
		EvaluationDetailsJDialog edd = null;
		if (schedule != null) {
			Frame ownerFrame = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
			edd = new EvaluationDetailsJDialog(ownerFrame, scheduleController, optionModelController, schedule);
		}
		return edd;
	}

	/**
	 * Opens in an the selected row a {@link EvaluationDetailsJInternalFrame} in order 
	 * to display the detail results.
	 *
	 * @param tableRow the row-index of the table
	 * @return the evaluation details JInternal frame
	 */
	private EvaluationDetailsJInternalFrame openStateDetailsInternalFrame (int tableRow) {
		
		EvaluationDetailsJInternalFrame edInternal = null;
		
		// Same rule for internal frames: a negative row returns null.
		if (tableRow > -1) {
			Schedule schedule = (Schedule) this.getJTableResult().getValueAt(tableRow, 0);
			edInternal = this.openStateDetailsInternalFrame(schedule);
		}
		return edInternal;
	}
	
	/**
	 * Opens for the specified schedule a {@link EvaluationDetailsJInternalFrame} in order to display the detail results.
	 *
	 * @param schedule the schedule
	 * @return the evaluation details JInternal frame
	 */
	private EvaluationDetailsJInternalFrame openStateDetailsInternalFrame(Schedule schedule) {
		
		EvaluationDetailsJInternalFrame edInternal = null;
		if (schedule != null) {
			edInternal = new EvaluationDetailsJInternalFrame(optionModelController, scheduleController, schedule);
		}
		return edInternal;
	}

	/**
	 * Returns the JPopupMenu for the table
	 *
	 * @return the JPopupMenu for the table
	 */
	private JPopupMenu getJPopupMenuTable() {
		if (jPopupMenuTable==null) {
			jPopupMenuTable = new JPopupMenu();
			jPopupMenuTable.add(this.getJMenuItemOpenSchedule());
			
			// --- For Group-Evaluation create special JMenuItem's and add them --- 
			if (this.optionModelController.getGroupController()!=null) {
				jPopupMenuTable.add(this.getJMenuItemOpenSchedulePlusSubSchedules());
			}

			jPopupMenuTable.addSeparator();
			jPopupMenuTable.add(this.getJMenuItemOpenAllSchedules());
			jPopupMenuTable.addSeparator();
			jPopupMenuTable.add(this.getJMenuItemRemoveSchedule());
		}
		return jPopupMenuTable;
	}

	/**
	 * Returns the {@link JMenuItem} in order to remove a schedule from the result-list
	 *
	 * @return the JMenu item for the removal of the schedule
	 */
	private JMenuItem getJMenuItemRemoveSchedule() {
		if (jMenuItemRemoveSchedule==null) {
			jMenuItemRemoveSchedule = new JMenuItem("Delete selected schedule");
			jMenuItemRemoveSchedule.setIcon(GlobalInfo.getImageIcon("ListMinus.png"));
			jMenuItemRemoveSchedule.addActionListener(ScheduleListTable.this);
		}
		return jMenuItemRemoveSchedule;
	}
	
	/**
	 * Returns the {@link JMenuItem} for opening a selected schedule. 
	 * @return the JMenu item
	 */
	private JMenuItem getJMenuItemOpenSchedule() {
		if (jMenuItemOpenSchedule==null) {
			jMenuItemOpenSchedule = new JMenuItem("Open selected result schedule");
			jMenuItemOpenSchedule.addActionListener(ScheduleListTable.this);
		}
		return jMenuItemOpenSchedule;
	}

	/**
	 * Returns the {@link JMenuItem} for opening of the selected schedule including all sub-schedules. 
	 *
	 * @return the JMenu item for the schedule plus sub schedules
	 */
	private JMenuItem getJMenuItemOpenSchedulePlusSubSchedules() {
		if (jMenuItemOpenSchedulePlusSubSchedules==null) {
			jMenuItemOpenSchedulePlusSubSchedules = new JMenuItem("Open selected result schedule + sub schedules");
			jMenuItemOpenSchedulePlusSubSchedules.addActionListener(ScheduleListTable.this);
		}
		return jMenuItemOpenSchedulePlusSubSchedules;
	}
	
	/**
	 * Returns the {@link JMenuItem} for opening all results that are currently
	 * stored in the ScheduleList.
	 *
	 * @return the JMenu item
	 */
	private JMenuItem getJMenuItemOpenAllSchedules() {
		if (jMenuItemOpenAllSchedules==null) {
			jMenuItemOpenAllSchedules = new JMenuItem("Open all result schedules");
			jMenuItemOpenAllSchedules.addActionListener(ScheduleListTable.this);
		}
		return jMenuItemOpenAllSchedules;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {

		// The owner frame is resolved once and shared by every dialog and desktop opened below.
		Frame ownerFrame = optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
		Vector<EvaluationDetailsJInternalFrame> resultJInternalFrameVector = new Vector<EvaluationDetailsJInternalFrame>();
		
		if (ae.getSource()==this.getJMenuItemOpenSchedule() || ae.getSource()==this.getJMenuItemOpenSchedulePlusSubSchedules()) {
			
			int rowSelected = this.getJTableResult().getSelectedRow();
			if (rowSelected==-1) {
				String title = "Missing Selection!";
				String msg = "Please, select a result schedule first!";
				JOptionPane.showMessageDialog(ownerFrame, msg, title, JOptionPane.INFORMATION_MESSAGE);
			} else {
				if (ae.getSource()==this.getJMenuItemOpenSchedule()) {
					// --- Open only selected schedule ----------------------------------
					this.openStateDetailsDialog(rowSelected);
				} else if (ae.getSource()==this.getJMenuItemOpenSchedulePlusSubSchedules()) {
					
					GroupController gc = this.optionModelController.getGroupController();
					if (gc!=null) {
						// The table value is read at column 0, which always holds the main result
						// Schedule.
						Schedule mainResultSchedule = (Schedule) this.getJTableResult().getValueAt(rowSelected, 0);
						SubResultOpenTreeAction srota = new SubResultOpenTreeAction(gc, mainResultSchedule);
						resultJInternalFrameVector = srota.getEvaluationDetailJInternalFrame();
					}
				}
			}

			
		} else if (ae.getSource()==this.getJMenuItemOpenAllSchedules()) {

			// With zero rows the loop adds nothing and no desktop opens. Exactly one row opens a
			// plain dialog. Two or more open internal frames collected into one desktop.
			if (this.getJTableResult().getRowCount()!=1) {
				// --- Display a few results in a JInternal Desktop ------------
				for (int i=0; i<=this.getJTableResult().getRowCount()-1; i++) {
					resultJInternalFrameVector.add(this.openStateDetailsInternalFrame(i));
				}

			} else {
				// --- Display only one result in a simple JDialog -------------
				this.openStateDetailsDialog(0);	
			}
			
		} else if (ae.getSource()==this.getJMenuItemRemoveSchedule()) {
			
			int rowSelectedTable = this.getJTableResult().getSelectedRow();
			if (rowSelectedTable > -1 ) {
				
				// --- Ask and delete schedule ------------------------
				String title = "Delete Schedule?";
				String msg = "Delete the selected Schedule?";
				int userAnswer = JOptionPane.showConfirmDialog(ownerFrame, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (userAnswer == JOptionPane.YES_OPTION) {
					// --- Get the Schedule --------------------------------------------
					int rowSelectedModel = this.getJTableResult().convertRowIndexToModel(rowSelectedTable);
					Schedule scheduleToDelete = (Schedule) this.getTableModelResults().getValueAt(rowSelectedModel, 0);
					
					ScheduleList scheduleList = null;
					scheduleList = scheduleController.getScheduleList();
					if (scheduleList!=null) {
						// --- Delete schedule from list ------------------------------
						scheduleList.getSchedules().remove(scheduleToDelete);								
						// --- Delete row from table model ----------------------------
						this.getTableModelResults().removeRow(rowSelectedModel);
						this.getJTableResult().clearSelection();
					}		
				}
			}
			
		}
		
				
		// Reached by both "open all" and "sub schedules". The desktop only opens when at least one
		// internal frame was collected.
		if (resultJInternalFrameVector.size()>0) {
			new EvaluationDetailsJDesktop(ownerFrame, resultJInternalFrameVector);
		}
	}

	
	@Override
	public void update(Observable observable, Object updateObject) {
		
		if (updateObject instanceof ScheduleNotification) {
			
			ScheduleNotification sn = (ScheduleNotification) updateObject;
			
			switch (sn.getReason()) {
			
			// A new or loaded list replaces everything, so the table is rebuilt from the
			// controller.
			case ScheduleListNew:
			case ScheduleListLoaded:
				this.addScheduleListFromScheduleController();
				break;

			case ScheduleUpdated:
				// ScheduleUpdated carries the changed Schedule as its notification object. Other
				// reasons are ignored.
				Schedule scheduleUpdated = (Schedule) sn.getNotificationObject();
				this.updateScheduleRow(scheduleUpdated);
				break;

			default:
				break;
			}
		} 
	}

	/**
	 * Defines the columns of the table.
	 */
	public enum ScheduleColumn {
		/** The strategy class. */
		StrategyClass, 				//  0
		/** The priority. */
		Priority, 					//  1
		/** The calculation time. */
		CalculationTime,	 		//  2
		/** The state id. */
		StateID,					//  3
		/** The end time. */
		EndTime, 					//  4
		/** The energy losses. */
		EnergyLosses, 				//  5
		/** The resulting costs. */
		ResultingCosts				//  6
	} 
	
}
