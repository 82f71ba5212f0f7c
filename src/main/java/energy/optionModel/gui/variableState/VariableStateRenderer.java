/*
 * Paints every cell of the variable-state table. It takes the row's VariableState from column 0
 * and looks up its SystemVariableDefinition through the controller, then picks a component per
 * column: labels for ID and description, a type combo box, and for column 5 a checkbox or a value
 * combo box when the state is fixed. Cells without a special component, the MIN and MAX columns
 * among them, fall back to a label of the model value. Every component then gets the table's
 * colours from GlobalInfo. A new component is built on each call.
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
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.VariableState;
import energy.optionModel.gui.variableState.VariableStatePanel.SystemFixedVariedVariable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VariableStateRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -5280080158286842453L;
	private OptionModelController optionModelController;
	private VariableStatePanel variableStatePanel;
	
	public VariableStateRenderer(OptionModelController optionModelController, VariableStatePanel variableStatePanel) {
		super();
		this.optionModelController = optionModelController;
		this.variableStatePanel = variableStatePanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Renderer rows are view rows and table.getValueAt also reads by view row, so this gets
		// the state for the row being painted, whatever the sort order.
		VariableState vs = (VariableState) table.getValueAt(row, 0);
		// svd is null when no definition has this ID; the description cell then falls back to the
		// default label.
		SystemVariableDefinition svd = optionModelController.getSystemVariableDefinition(optionModelController.getTechnicalSystem().getSystemVariables(), vs.getVariableID());
		
		JComponent displayComponent = null;
		switch (column) {
		case 0:
			displayComponent = getJLabel(vs.getVariableID());
			break;
		case 1:
			if (svd!=null) {
				displayComponent = getJLabel(svd.getVariableDescription());	
			}
			break;
		case 2:
			// The choices come from the editor's model for this definition, so the rendered and
			// edited combo boxes offer the same kinds.
			displayComponent = getJComboBoxVariableState(vs, svd);
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			if (vs instanceof FixedBoolean) {
				displayComponent = getJCheckBox(((FixedBoolean) vs).isValue());
			} else if (vs instanceof FixedDouble || vs instanceof FixedInteger) {
				displayComponent = getJComboBox4FixedVariablesValue(svd, vs);
			}
			break;
		}

		// - - - Default rendering for all non changed cells
		if (displayComponent==null) {
			if (value==null) {
				displayComponent =  new JLabel();
			} else {
				displayComponent =  new JLabel(value.toString());
			}
		}
		// - - - Set colors for rendered component
		GlobalInfo.setTableCellColors(table, displayComponent, isSelected, hasFocus, row);
		return displayComponent;
		
	}
	private JCheckBox getJCheckBox(boolean isSelected) {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setOpaque(true);
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
		checkBox.setSelected(isSelected);		
		return checkBox;
	}
	private JComponent getJLabel(String variableID) {
		JLabel display = new JLabel(variableID);
		display.setOpaque(true);
		return display;
	}
	private JComboBox<SystemFixedVariedVariable> getJComboBoxVariableState(VariableState vs, SystemVariableDefinition svd) {
		
		JComboBox<SystemFixedVariedVariable> combo = new JComboBox<SystemFixedVariedVariable>(VariableStateEditor.getComboBoxModelVariableState(svd));
		
		if (svd instanceof SystemVariableDefinitionBoolean) {
		
			if (vs instanceof RangeBoolean) {
				combo.getModel().setSelectedItem(SystemFixedVariedVariable.VariedBoolean);
			} else if (vs instanceof FixedBoolean) {
				combo.getModel().setSelectedItem(SystemFixedVariedVariable.FixedBoolean);
			}

		} else if (svd instanceof SystemVariableDefinitionInteger) {
			
			if (vs instanceof RangeInteger) {
				combo.getModel().setSelectedItem(SystemFixedVariedVariable.VariedInteger);
			} else if (vs instanceof FixedInteger) {
				combo.getModel().setSelectedItem(SystemFixedVariedVariable.FixedInteger);
			}
			
		} else if (vs instanceof FixedDouble) {
			combo.getModel().setSelectedItem(SystemFixedVariedVariable.FixedDouble);
		} else if (vs instanceof RangeDouble) {
			combo.getModel().setSelectedItem(SystemFixedVariedVariable.VariedDouble);
		} 

		return combo;
	}
	/**
	 * Overwrites the range's minimum with the definition's minimum and labels that value; returns
	 * null unless the state and definition are both integer or both double.
	 */
	private JComponent getVariedMinValue(VariableState vs, SystemVariableDefinition svd) {
		JLabel jLabel = null;
		if (svd instanceof SystemVariableDefinitionInteger) {
			if (vs instanceof RangeInteger) {
				((RangeInteger) vs).setValueMin(((SystemVariableDefinitionInteger) svd).getValueMin());
				jLabel = new JLabel(Integer.toString(((RangeInteger) vs).getValueMin()));
				jLabel.setOpaque(true);
			}
		} else if (svd instanceof SystemVariableDefinitionDouble) {
			if (vs instanceof RangeDouble) {
				((RangeDouble) vs).setValueMin(((SystemVariableDefinitionDouble) svd).getValueMin());
				jLabel = new JLabel(Double.toString(((RangeDouble) vs).getValueMin()));
				jLabel.setOpaque(true);
			}
		}
		return jLabel;
	}
	/**
	 * Same as the minimum variant, for the maximum.
	 */
	private JComponent getVariedMaxValue(VariableState vs, SystemVariableDefinition svd) {
		JLabel jLabel = null;
		if (svd instanceof SystemVariableDefinitionInteger) {
			if (vs instanceof RangeInteger) {
				((RangeInteger) vs).setValueMax(((SystemVariableDefinitionInteger) svd).getValueMax());
				jLabel = new JLabel(Integer.toString(((RangeInteger) vs).getValueMax()));
				jLabel.setOpaque(true);
			}
		} else if (svd instanceof SystemVariableDefinitionDouble) {
			if (vs instanceof RangeDouble) {
				((RangeDouble) vs).setValueMax(((SystemVariableDefinitionDouble) svd).getValueMax());
				jLabel = new JLabel(Double.toString(((RangeDouble) vs).getValueMax()));
				jLabel.setOpaque(true);
			}
		}
		return jLabel;
	}
	private JComboBox<Number> getJComboBox4FixedVariablesValue(SystemVariableDefinition svd, VariableState vs) {
		// Offers the same value list the panel builds for the editor. The boxed state value
		// matches a list entry by equals, so an Integer selects an Integer entry.
		JComboBox<Number> combo = new JComboBox<Number>(this.variableStatePanel.getComboBoxModel4FixedVariable(svd));
		if (vs instanceof FixedInteger) {
			combo.getModel().setSelectedItem(((FixedInteger) vs).getValue());
		} else if (vs instanceof FixedDouble) {
			combo.getModel().setSelectedItem(((FixedDouble) vs).getValue());
		}
		return combo;
	}
	
}
