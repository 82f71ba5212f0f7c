/*
 * Shows a list of VariableState objects in a six-column Swing table, one row per state, and
 * installs a VariableStateRenderer and a VariableStateEditor on every column to draw and edit the
 * cells. The list and the table model are kept in step. setVariableStateList and
 * checkVariableStateList rebuild all rows from the list in list order, and
 * setVariableStateAtModelRow replaces one row together with the list entry at the same index.
 * checkVariableStateList also drops states that have no set-point definition in the controller's
 * technical system. stopCellEditing commits an open editor, and hasContentErrors reports the first
 * duplicate ID or inverted range in a dialog. getComboBoxModel4FixedVariable builds the selectable
 * values for fixed integer and double set points.
 */
package energy.optionModel.gui.variableState;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.RangeBoolean;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.VariableState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class VariableStatePanel extends JPanel {
	
	private static final long serialVersionUID = -8323042155675607546L;
	/**
	 * Kind of a row's state, stored in model column 1 and offered by the type combo box; one
	 * constant per Fixed/Range class handled below.
	 */
	public enum SystemFixedVariedVariable { FixedBoolean, FixedInteger, FixedDouble, VariedBoolean, VariedInteger, VariedDouble }
	private OptionModelController optionModelController;
	private List<VariableState> variableStateList;
	/**
	 * Placeholder shown in cells that do not apply to a row's kind, such as MIN/MAX for a fixed
	 * state.
	 */
	private final static Object SystemVariableType_INVALID = "-";
	private JLabel lblEvaluationVariablesHeader;
	private JScrollPane scrollPaneVariableRanges;
	private JTable tableEvaluationRanges;
	private DefaultTableModel tableModelEvaluationRanges;

	
/*
* ===================================================================
* Constructors / Initialization
* ===================================================================
*/
	@Deprecated
	public VariableStatePanel() {
		// Leaves the controller and the state list null, so the table starts with no rows.
		super();
		initialize();
	}
	public VariableStatePanel(OptionModelController optionModelController, List<VariableState> variableStates) {
		super();
		this.optionModelController = optionModelController;
		// Must follow the controller assignment: rebuilding the rows creates the table lazily, and
		// its renderers and editors take the controller at that moment.
		setVariableStateList(variableStates);
		initialize();
	}
	private void initialize() {
		this.setSize(new Dimension(450, 250));
		this.setPreferredSize(new Dimension(450, 250));
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gbc_lblSetPointAnd = new GridBagConstraints();
		gbc_lblSetPointAnd.anchor = GridBagConstraints.WEST;
		gbc_lblSetPointAnd.insets = new Insets(0, 10, 5, 10);
		gbc_lblSetPointAnd.gridx = 0;
		gbc_lblSetPointAnd.gridy = 0;
		GridBagConstraints gbc_scrollPaneVariables = new GridBagConstraints();
		gbc_scrollPaneVariables.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneVariables.anchor = GridBagConstraints.WEST;
		gbc_scrollPaneVariables.gridx = 0;
		gbc_scrollPaneVariables.gridy = 1;
		gbc_scrollPaneVariables.weightx = 1;
		gbc_scrollPaneVariables.weighty = 1;
		gbc_scrollPaneVariables.insets = new Insets(0, 10, 10, 10);
		this.setLayout(gridBagLayout);
		this.add(getLblEvaluationVariablesHeader(), gbc_lblSetPointAnd);
		this.add(getScrollPaneVariableRanges(), gbc_scrollPaneVariables);
	}
	private JScrollPane getScrollPaneVariableRanges() {
		if (scrollPaneVariableRanges == null) {
			scrollPaneVariableRanges = new JScrollPane();
			scrollPaneVariableRanges.setPreferredSize(new Dimension(65, 78));
			scrollPaneVariableRanges.setMinimumSize(new Dimension(65, 80));
			scrollPaneVariableRanges.setViewportView(getTableVariableState());
		}
		return scrollPaneVariableRanges;
	}
	private JLabel getLblEvaluationVariablesHeader() {
		if (lblEvaluationVariablesHeader == null) {
			lblEvaluationVariablesHeader = new JLabel("Fixed or variable setpoint configuraion for the current state:");
			lblEvaluationVariablesHeader.setAlignmentY(Component.BOTTOM_ALIGNMENT);
			lblEvaluationVariablesHeader.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return lblEvaluationVariablesHeader;
	}
	
/*
* ===================================================================
* Table / Table model
* ===================================================================
*/
	private DefaultTableModel getTableModelVariableState() {
		if (tableModelEvaluationRanges == null) {
			Vector<Object> header = new Vector<Object>();
				header.add("ID");
				header.add("Description");
				header.add("Type Fixed / Range");
				header.add("MIN");
				header.add("MAX");
				header.add("Fixed Value");
			tableModelEvaluationRanges = new DefaultTableModel(null, header);
		}
		return tableModelEvaluationRanges;
	}
	/**
	 * Drops every row from index 0 until the model is empty, then adds one row per list entry in
	 * list order, so model row n always matches list index n; a null list leaves the table empty.
	 */
	private void rebuildTableModel() {

		while (this.getTableModelVariableState().getRowCount() > 0) {
			this.getTableModelVariableState().removeRow(0);
		}
		if (this.getVariableStateList()!=null) {
			for (VariableState vs : this.getVariableStateList()) { 
				addVariableStateRow(vs);
			}	
		}
		this.getTableVariableState().repaint();

	}
	public JTable getTableVariableState() {
		if (tableEvaluationRanges == null) {
			tableEvaluationRanges = new JTable(this.getTableModelVariableState());
			tableEvaluationRanges.setFillsViewportHeight(true);
			tableEvaluationRanges.setFont(new Font("Dialog", Font.PLAIN, 12));
			tableEvaluationRanges.setRowHeight(20);
			tableEvaluationRanges.getTableHeader().setReorderingAllowed(false);
			tableEvaluationRanges.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The auto-created sorter is replaced a few lines below by one with a comparator for
			// column 0.
			tableEvaluationRanges.setAutoCreateRowSorter(true);
			TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<DefaultTableModel>(this.getTableModelVariableState());
			// Column 0 holds the VariableState objects themselves, so the sorter compares them by
			// variable ID.
			rowSorter.setComparator(0, new Comparator<VariableState>() {
				@Override
				public int compare(energy.optionModel.VariableState o1, energy.optionModel.VariableState o2) {
					return o1.getVariableID().compareTo(o2.getVariableID());
				}
			});
			tableEvaluationRanges.setRowSorter(rowSorter);
			// Sorts ascending by ID from the start, so view rows can differ from model rows and
			// list indices.
			tableEvaluationRanges.getRowSorter().toggleSortOrder(0);
		    TableColumnModel tcm = tableEvaluationRanges.getColumnModel();
		    
			for (int i=0; i<tcm.getColumnCount(); i++) {
				// Every column gets its own renderer and editor, and each of them decides what to
				// show from the column index it receives.
				tcm.getColumn(i).setCellRenderer(new VariableStateRenderer(this.optionModelController, this));
				tcm.getColumn(i).setCellEditor(new VariableStateEditor(this.optionModelController, this));
			}
		    tcm.getColumn(0).setWidth(60);
		    tcm.getColumn(0).setPreferredWidth(60);
		    tcm.getColumn(1).setWidth(100);
		    tcm.getColumn(1).setPreferredWidth(100);
		    // Equal min and max widths pin the type column at 120 pixels, so resizing only affects
		    // the other columns.
		    tcm.getColumn(2).setMaxWidth(120);
		    tcm.getColumn(2).setMinWidth(120);
		    tcm.getColumn(3).setWidth(60);
		    tcm.getColumn(3).setPreferredWidth(60);
		    tcm.getColumn(4).setWidth(60);
		    tcm.getColumn(4).setPreferredWidth(60);
		    tcm.getColumn(5).setWidth(60);
		    tcm.getColumn(5).setPreferredWidth(60);
		    
		    tableEvaluationRanges.doLayout();
		    
		    // - - - manage to cancel cell editing (by the ESC key)
			Action escapeAction = new AbstractAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
			        if (tableEvaluationRanges.isEditing()) {
			        	int row = tableEvaluationRanges.getEditingRow();
			        	int col = tableEvaluationRanges.getEditingColumn();
			            // Cancelling discards the edited value instead of writing it back to the
			            // model.
			            tableEvaluationRanges.getCellEditor(row, col).cancelCellEditing();
			        }
			    }
			};
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets ESC reach this binding while the editor
			// component inside the table has focus.
			tableEvaluationRanges.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "ESCAPE");
			tableEvaluationRanges.getActionMap().put("ESCAPE", escapeAction);
	    
		}
		return tableEvaluationRanges;
	}
	
	public void addVariableStateRow(VariableState vs) {
		this.getTableModelVariableState().addRow(getNewVariableStateRow(vs));
	}
	private Vector<Object> getNewVariableStateRow(VariableState vs) {
		Vector<Object> row = new Vector<Object>();
		updateVariableStateRow(row, vs);
		return row;
	}
	/**
	 * Fills a row vector as: the state itself, its SystemFixedVariedVariable kind, a placeholder,
	 * MIN, MAX and the fixed value, with the placeholder wherever a value does not apply. For a
	 * RangeInteger of 2..8 this gives [vs, VariedInteger, -, 2, 8, -]. A null row or state leaves
	 * the row unchanged, and a state of another class keeps only column 0.
	 */
	private void updateVariableStateRow(Vector<Object> row, VariableState vs) {
		
		if (row==null || vs == null) {
			return;
		}
		
		row.removeAllElements();
		row.add(vs);

		if (vs instanceof FixedBoolean) {
			
			FixedBoolean fixedBoolean = (FixedBoolean) vs;
			row.add(SystemFixedVariedVariable.FixedBoolean);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(fixedBoolean.isValue());
			
		} else if (vs instanceof FixedInteger) {

			FixedInteger fixedInteger = (FixedInteger) vs;
			row.add(SystemFixedVariedVariable.FixedInteger);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(fixedInteger.getValue());

		} else if (vs instanceof FixedDouble) {
			
			FixedDouble fixedDouble = (FixedDouble) vs;
			row.add(SystemFixedVariedVariable.FixedDouble);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(fixedDouble.getValue());
			
		} else if (vs instanceof RangeBoolean) {
			
			row.add(SystemFixedVariedVariable.VariedBoolean);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			row.add(SystemVariableType_INVALID);
			
		} else if (vs instanceof RangeInteger) {

			RangeInteger rangeInteger = (RangeInteger) vs;
			row.add(SystemFixedVariedVariable.VariedInteger);
			row.add(SystemVariableType_INVALID);
			row.add(rangeInteger.getValueMin());
			row.add(rangeInteger.getValueMax());
			row.add(SystemVariableType_INVALID);
			
		} else if (vs instanceof RangeDouble) {

			RangeDouble rangeDouble = (RangeDouble) vs;
			row.add(SystemFixedVariedVariable.VariedDouble);
			row.add(SystemVariableType_INVALID);
			row.add(rangeDouble.getValueMin());
			row.add(rangeDouble.getValueMax());
			row.add(SystemVariableType_INVALID);
			
		} 
	}
	/**
	 * modelRow must be a model index, not a view index, because the table is sorted. The row
	 * vector is changed in place inside the model's data vector, which fires no table event, so
	 * the repaint is needed to show the change.
	 */
	public void setVariableStateAtModelRow(VariableState vs, int modelRow) {
		Vector<Object> row = (Vector<Object>) this.getTableModelVariableState().getDataVector().get(modelRow);
		updateVariableStateRow(row, vs);
		// Relies on list index and model row being the same, which rebuildTableModel keeps.
		this.getVariableStateList().set(modelRow, vs);
		this.getTableVariableState().repaint();
	}
	
/*
* ===================================================================
* Variable State
* ===================================================================
*/
	public void setVariableStateList(List<VariableState> vs) {
		// The list is kept by reference, so later removals in checkVariableStateList also change
		// the caller's list.
		this.variableStateList = vs;
		this.rebuildTableModel();
	}
	public List<VariableState> getVariableStateList() {
		return this.variableStateList;
	}
	/**
	 * Removes, from the shared list, each state whose ID has no matching definition or whose
	 * definition is not a set point, then rebuilds all rows. Needs a controller and a non-null
	 * list.
	 */
	public void checkVariableStateList() {

		List<SystemVariableDefinition> sysVarDefs = optionModelController.getTechnicalSystem().getSystemVariables();
		List<VariableState> list = this.getVariableStateList();

		for (int i=0; i<list.size(); i++) {
			VariableState vs = list.get(i);
			SystemVariableDefinition sysVarDef = optionModelController.getSystemVariableDefinition(sysVarDefs, vs.getVariableID());
			if (sysVarDef == null || sysVarDef.isSetPoint()==false) {
				list.remove(i);
				// - - - the next element moved to index i
				i--;
			}
		}
		this.rebuildTableModel();
		
	}
	
/*
* ===================================================================
* Table editing / check contents
* ===================================================================
*/
	public void stopCellEditing() {
		if (getTableVariableState().getCellEditor()!=null) {
			getTableVariableState().getCellEditor().stopCellEditing();
		}	
	}
	/**
	 * Walks the rows in view order and stops at the first problem: a variable ID seen in an
	 * earlier row, or a range whose max is below its min. The offending view row is selected and a
	 * dialog explains the error. With IDs a, b, a the third row is reported. Returns false only
	 * when every row passes.
	 */
	public boolean hasContentErrors() {
		
		String title = null;
		String msg = null;
		int rowCount = this.getTableVariableState().getRowCount();
		Vector<String> sysVarIDs = new Vector<String>(); 
		for (int i=0; i<rowCount; i++) {
			VariableState vs = (VariableState) this.getTableVariableState().getValueAt(i, 0);
			if (sysVarIDs.contains(vs.getVariableID())) {
				this.getTableVariableState().setRowSelectionInterval(i, i);
				title = "Duplicate variable ID";
				msg = "The variable ID '" + vs.getVariableID() + "' is already used! Please select a new unique ID.";
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
				return true;
			} else {
				sysVarIDs.add(vs.getVariableID());
			}
			if (vs instanceof RangeInteger) {

				RangeInteger rangeInteger = (RangeInteger) vs;
				// Integer bounds widen to double for the shared check.
				if (this.hasMinMaxErrors(i, rangeInteger.getValueMin(), rangeInteger.getValueMax())==true) {
					return true;
				}
				
			} else if (vs instanceof RangeDouble) {

				RangeDouble rangeDouble = (RangeDouble) vs;
				if (this.hasMinMaxErrors(i, rangeDouble.getValueMin(), rangeDouble.getValueMax())==true) {
					return true;
				}
				
			} 
		}
		return false;
	}
	/**
	 * Only max < min counts as an error, so equal bounds such as 5..5 pass. On error the given
	 * view row is selected before the dialog opens.
	 */
	private boolean hasMinMaxErrors(int rowNo, double min, double max) {

		boolean errorMinMax = false;
		String title = null;
		String msg = null;
		if (errorMinMax==false && max<min) {
			title = "Min/Max - Error";
			msg = "The maximum value should be greater than the minimum value!";
			errorMinMax = true;			
		}
		// - - - Show the error message?
		if (errorMinMax) {
			this.getTableVariableState().setRowSelectionInterval(rowNo, rowNo);
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		return errorMinMax;
	}
	
/*
* ===================================================================
* Helping stuff
* ===================================================================
*/
	public DefaultComboBoxModel<Number> getComboBoxModel4FixedVariable(SystemVariableDefinition svd) {
		DefaultComboBoxModel<Number> model = new DefaultComboBoxModel<Number>();
		boolean minMaxBad;	
		if (svd instanceof SystemVariableDefinitionInteger) {

			int min = ((SystemVariableDefinitionInteger) svd).getValueMin();
			int max = ((SystemVariableDefinitionInteger) svd).getValueMax();
			int step = ((SystemVariableDefinitionInteger) svd).getEvaluationStepSize();
			minMaxBad = (step == 0) | max <= min;
			if (minMaxBad==false) {
				// Example: min 0, max 10, step 5 gives 0, 5, 10; with step 4 it gives 0, 4, 8
				// because 12 exceeds max.
				for (int i=min; i<=max; i=i+step) {
					model.addElement(i);
				}
			} else {
				model.addElement(min);
			}
			
		} else if (svd instanceof SystemVariableDefinitionDouble) {

			double min = ((SystemVariableDefinitionDouble) svd).getValueMin();
			double max = ((SystemVariableDefinitionDouble) svd).getValueMax();
			double step = ((SystemVariableDefinitionDouble) svd).getEvaluationStepSize();
			// The added values are rounded to the step's number of decimals so that accumulated
			// sums like 0.1 + 0.2 do not show as 0.30000000000000004. The loop variable itself
			// stays unrounded; the end test uses the rounded value, so max is not missed.
			double stepDecimals = GlobalInfo.getNumberOfDecimalPlaces(step);
			minMaxBad = (step == 0) | max <= min;
			if (minMaxBad==false) {
				// Example: min 0, max 0.3, step 0.1 gives 0.0, 0.1, 0.2, 0.3.
				for (double i=min; GlobalInfo.round(i, stepDecimals)<=max; i=i+step) {
					model.addElement(GlobalInfo.round(i, stepDecimals));
				}
			} else {
				model.addElement(min);
			}
			
		}
		return model;
	}
	
	
	
}
