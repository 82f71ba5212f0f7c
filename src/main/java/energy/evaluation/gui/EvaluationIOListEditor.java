/*
 * Edits the fixed value in column 5 of the IO list table with a combo box, writing the selected
 * value directly into the row's FixedVariable. Opening the editor records the table, row, column
 * and starting value, reads the FixedVariable from column 0 and finds its system variable
 * definition. A combo is built only when the state's evaluation-range entry for that variable is
 * not itself a FixedVariable. Choosing an item stores the value and stops editing, and cancelling
 * runs undo, which writes the starting value back into the variable and the table cell.
 */
package energy.evaluation.gui;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.State;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.VariableState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class EvaluationIOListEditor extends AbstractCellEditor implements TableCellEditor {

	
	private static final long serialVersionUID = 4808345452295960968L;
	
	
	/**
	 * Looks up the system variable definition, the interface configuration, the state and the
	 * variable state while an edit starts.
	 */
	private OptionModelController optionModelController;
	
	
	/**
	 * Provides the current technical system state and the combo box models.
	 */
	private EvaluationIOListPanel ioListPanel;
	
	
	/**
	 * The row's variable, replaced each time an edit starts, and changed in place by the combo
	 * listener and by undo.
	 */
	private FixedVariable fixedVariable;
	
	
	/**
	 * Its subtype decides which cast the combo listener uses, so it must match the FixedVariable
	 * subtype of the same row.
	 */
	private SystemVariableDefinition sysVarDef;
	
	
	/**
	 * The table, which has the edited cell.
	 * 
	 */
	private JTable editTable;
	
	
	/**
	 * The row of the edited cell.
	 * 
	 */
	private int editRow;
	
	
	/**
	 * The column of the edited cell.
	 * 
	 */
	private int editColumn;
	
	
	/**
	 * The initial value, before the editing begins (will be set in
	 * getTableCellEditorComponent():
	 * 
	 */
	private Object initialValue;
	
	
	/**
	 * The value, which has been put in by the editor:
	 * 
	 */
	private Object editedValue;
	
	
	/**
	 * A cancelled edit restores the starting value through undo, while a stopped edit keeps what
	 * the combo has already written.
	 */
	public EvaluationIOListEditor(OptionModelController optionModelController, EvaluationIOListPanel ioListPanel) {
		this.optionModelController = optionModelController;
		this.ioListPanel = ioListPanel;
		
		addCellEditorListener(new CellEditorListener() {
			
			public void editingStopped(ChangeEvent ce) {
				// nothing to do
			}
			
			public void editingCanceled(ChangeEvent ce) {
				undo();
			}
			
		});

	}
	
	
	/**
	 * For any column other than 5, or when the evaluation entry is already fixed, no component is
	 * built and null is returned.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		this.editTable  = table;
		this.editRow    = row;
		this.editColumn = column;
		
		this.initialValue = value;
		this.editedValue = value;
		
		// Column 0 of every row must hold the FixedVariable that the edited value belongs to.
		this.fixedVariable = (FixedVariable)table.getValueAt(row, 0);
		this.sysVarDef = this.optionModelController.getSystemVariableDefinition(this.optionModelController.getTechnicalSystem().getSystemVariables(), this.fixedVariable.getVariableID());
		
		JComponent editComponent = null;
		
		switch(column) {
		case 5:  // fixedValue
		{
			TechnicalSystemState tss = this.ioListPanel.getTechnicalSystemStatePanel().getTechnicalSystemState();
			TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
			State state = this.optionModelController.getState(tic, tss.getStateID());
			// get State for in/out-evaluation
			List<VariableState> stateIO = state.getStateEvaluationRanges();
			// get VariableState for current row
			VariableState variableState = this.optionModelController.getVariableState(stateIO, this.fixedVariable.getVariableID());
			
			// An evaluation range that is already a FixedVariable is not offered for editing.
			if(!(variableState instanceof FixedVariable)) {
				editComponent = getJComboBoxIOListFixedVariablesValue(this.fixedVariable, sysVarDef);
			}
		}
		break;
		}
		
		// Called even when the component is null.
		GlobalInfo.setTableCellColors(table, editComponent, isSelected, true, row);
		// make the edit component transparent:
		if(editComponent != null) {
			editComponent.setOpaque(false);
		}
		
		return editComponent;
	}
		
	
	private JComboBox<Object> getJComboBoxIOListFixedVariablesValue(final FixedVariable fv, final SystemVariableDefinition svd) {
		// The panel builds the model from the definition and the variable, and the current value
		// is then preselected.
		JComboBox<Object> combo = new JComboBox<Object>(this.ioListPanel.getComboBoxModel4IOListVariable(svd, fv));
		if(fv instanceof FixedBoolean) combo.getModel().setSelectedItem(((FixedBoolean)fv).isValue());
		else if(fv instanceof FixedInteger)	combo.getModel().setSelectedItem(((FixedInteger)fv).getValue());
		else if(fv instanceof FixedDouble) combo.getModel().setSelectedItem(((FixedDouble)fv).getValue());
		combo.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent ae) {
				JComboBox<?> jCombo = (JComboBox<?>)ae.getSource();
				// The selected item is cast according to the definition type, and the value is
				// stored in the fixedVariable field, which is the same object passed in as fv.
				if(svd instanceof SystemVariableDefinitionBoolean) {
					Boolean edit = (Boolean)jCombo.getModel().getSelectedItem();
					((FixedBoolean)fixedVariable).setValue(edit);
					EvaluationIOListEditor.this.editedValue = edit;
				} else if(svd instanceof SystemVariableDefinitionInteger) {
					Integer edit = (Integer)jCombo.getModel().getSelectedItem();
					((FixedInteger)fixedVariable).setValue(edit);
					EvaluationIOListEditor.this.editedValue = edit;
				} else if(svd instanceof SystemVariableDefinitionDouble) {
					Double edit = (Double)jCombo.getModel().getSelectedItem();
					((FixedDouble)fixedVariable).setValue(edit);
					EvaluationIOListEditor.this.editedValue = edit;
				}

				// Ends editing as soon as an item is chosen, so a single selection commits the
				// change.
				EvaluationIOListEditor.this.fireEditingStopped();
			}
			
		});
		
		return combo;
	}
	
	
	/**
	 * Casts initialValue to Boolean, Integer or Double to match the variable's subtype, so column
	 * 5 must have delivered that boxed type. The variable object is then written back into the
	 * edited cell so that the table shows the restored value.
	 */
	private void undo() {
		
		switch(editColumn) {
		
		case 5: 
		{
			if(this.fixedVariable instanceof FixedBoolean) {
				((FixedBoolean)fixedVariable).setValue((Boolean)initialValue);
	    	} else if(this.fixedVariable instanceof FixedInteger) {
	    		((FixedInteger)fixedVariable).setValue((Integer)initialValue);
	    	} else if(this.fixedVariable instanceof FixedDouble) {
	    		((FixedDouble)fixedVariable).setValue((Double)initialValue);
	    	}
			
			// the recent value must be overwritten in the table:
			editTable.setValueAt(this.fixedVariable, editRow, editColumn);
		}
		break;
		}
	
	}
	
	
	/**
	 * Returns the last value chosen in the combo, or the starting value if nothing was chosen.
	 */
	public Object getCellEditorValue() {
		return editedValue;
	}

}
