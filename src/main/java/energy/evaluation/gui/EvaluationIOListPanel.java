package energy.evaluation.gui;

import energy.GlobalInfo;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.OptionModelController;
import energy.optionModel.FixedVariable;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.State;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.VariableState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the IO list (set points and measurements) of the current state of a
 * {@link TechnicalSystemStatePanel}; the values of set points can be edited.
 */
public class EvaluationIOListPanel extends JPanel {

	private static final long serialVersionUID = 7049566316092467581L;

	private OptionModelController optionModelController;
	private TechnicalSystemStatePanel tssPanel;

	private JTable jTableIOList;
	private DefaultTableModel tableModelIOList;

	/**
	 * Instantiates the IO list panel.
	 * @param optionModelController the option model controller
	 * @param tssPanel the technical system state panel that hosts this panel
	 */
	public EvaluationIOListPanel(OptionModelController optionModelController, TechnicalSystemStatePanel tssPanel) {
		this.optionModelController = optionModelController;
		this.tssPanel = tssPanel;
		this.setLayout(new BorderLayout());
		JLabel jLabelIOList = new JLabel("Set Points and Measurements");
		jLabelIOList.setFont(new Font("Dialog", Font.BOLD, 12));
		this.add(jLabelIOList, BorderLayout.NORTH);
		this.add(new JScrollPane(this.getJTableIOList()), BorderLayout.CENTER);
	}

	/**
	 * Returns the technical system state panel.
	 * @return the technical system state panel
	 */
	public TechnicalSystemStatePanel getTechnicalSystemStatePanel() {
		return this.tssPanel;
	}

	private DefaultTableModel getTableModelIOList() {
		if (tableModelIOList==null) {
			Vector<Object> header = new Vector<Object>();
			header.add("ID");
			header.add("Description");
			header.add("Unit");
			header.add("Type");
			header.add("Set Point");
			header.add("Value");
			tableModelIOList = new DefaultTableModel(null, header) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Column indexes follow the header order above. Only the Value column is
					// editable, and only when the Set Point column is true.
					return column==5 && Boolean.TRUE.equals(this.getValueAt(row, 4));
				}
			};
		}
		return tableModelIOList;
	}

	/**
	 * Returns the table of the IO list.
	 * @return the IO list table
	 */
	public JTable getJTableIOList() {
		if (jTableIOList==null) {
			jTableIOList = new JTable(this.getTableModelIOList());
			jTableIOList.setFillsViewportHeight(true);
			jTableIOList.getTableHeader().setReorderingAllowed(false);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
				private static final long serialVersionUID = 1L;
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					Object display = value;
					if (value instanceof FixedVariable) {
						// Column 0 holds the FixedVariable itself and shows its ID. Other columns
						// show the variable's value if they hold one.
						display = column==0 ? ((FixedVariable) value).getVariableID() : TechnicalSystemStateHelper.getFixedVariableValue((FixedVariable) value);
					}
					super.getTableCellRendererComponent(table, display, isSelected, hasFocus, row, column);
					GlobalInfo.setTableCellColors(table, this, isSelected, hasFocus, row);
					return this;
				}
			};
			for (int i = 0; i < jTableIOList.getColumnCount(); i++) {
				jTableIOList.getColumnModel().getColumn(i).setCellRenderer(renderer);
			}
			// Index 5 must stay the Value column; see isCellEditable.
			jTableIOList.getColumnModel().getColumn(5).setCellEditor(new EvaluationIOListEditor(this.optionModelController, this));
		}
		return jTableIOList;
	}

	/**
	 * Sets the IO list to display.
	 * @param ioList the IO list (null clears the table)
	 */
	public void setIOList(List<FixedVariable> ioList) {
		// Rows are cleared before the null check, so null leaves an empty table.
		this.getTableModelIOList().setRowCount(0);
		if (ioList==null) return;
		List<SystemVariableDefinition> sysVarDefs = this.optionModelController.getTechnicalSystem().getSystemVariables();
		for (FixedVariable fv : ioList) {
			SystemVariableDefinition svd = this.optionModelController.getSystemVariableDefinition(sysVarDefs, fv.getVariableID());
			Vector<Object> row = new Vector<Object>();
			// The variable object is kept in the row; the renderer shows it as its ID.
			row.add(fv);
			row.add(svd==null ? null : svd.getVariableDescription());
			if (svd instanceof SystemVariableDefinitionInteger) {
				row.add(((SystemVariableDefinitionInteger) svd).getUnit());
				row.add("Integer");
			} else if (svd instanceof SystemVariableDefinitionDouble) {
				row.add(((SystemVariableDefinitionDouble) svd).getUnit());
				row.add("Double");
			} else {
				row.add(" - ");
				row.add("Boolean");
			}
			// A variable without a definition is no set point, so its value cannot be edited.
			row.add(svd!=null && svd.isSetPoint());
			row.add(TechnicalSystemStateHelper.getFixedVariableValue(fv));
			this.getTableModelIOList().addRow(row);
		}
	}

	/**
	 * Returns the selectable values for a variable of the IO list: true/false for a Boolean, 
	 * else the values from minimum to maximum in evaluation steps, taken from the evaluation 
	 * range of the current state or else from the variable definition. 
	 * @param svd the system variable definition
	 * @param fv the fixed variable of the IO list
	 * @return the combo box model with the current value selected
	 */
	public ComboBoxModel<Object> getComboBoxModel4IOListVariable(SystemVariableDefinition svd, FixedVariable fv) {
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
		if (svd instanceof SystemVariableDefinitionBoolean) {
			model.addElement(true);
			model.addElement(false);
		} else {
			// --- Get the evaluation range of the current state, if any ---
			TechnicalSystemState tss = this.tssPanel.getTechnicalSystemState();
			// If the state is not found, the limits come from the variable definition.
			State state = this.optionModelController.getState(this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID()), tss.getStateID());
			VariableState range = state==null ? null : this.optionModelController.getVariableState(state.getStateEvaluationRanges(), fv.getVariableID());
			if (svd instanceof SystemVariableDefinitionInteger) {
				SystemVariableDefinitionInteger svdInt = (SystemVariableDefinitionInteger) svd;
				// A range of another type than the definition is ignored.
				int min = range instanceof RangeInteger ? ((RangeInteger) range).getValueMin() : svdInt.getValueMin();
				int max = range instanceof RangeInteger ? ((RangeInteger) range).getValueMax() : svdInt.getValueMax();
				int step = svdInt.getEvaluationStepSize();
				// A minimum above the maximum gives an empty list.
				for (int value = min; value <= max; value += step) {
					model.addElement(value);
					if (step <= 0) break; // a step of 0 is a model error (see the validator)
				}
			} else if (svd instanceof SystemVariableDefinitionDouble) {
				SystemVariableDefinitionDouble svdDbl = (SystemVariableDefinitionDouble) svd;
				double min = range instanceof RangeDouble ? ((RangeDouble) range).getValueMin() : svdDbl.getValueMin();
				double max = range instanceof RangeDouble ? ((RangeDouble) range).getValueMax() : svdDbl.getValueMax();
				double step = svdDbl.getEvaluationStepSize();
				// --- Steps are counted, so that no rounding errors add up ---
				for (int i = 0; min + i * step <= max; i++) {
					model.addElement(min + i * step);
					if (step <= 0) break; // a step of 0 is a model error (see the validator)
				}
			}
		}
		// DefaultComboBoxModel also selects a value that is not in the list.
		model.setSelectedItem(TechnicalSystemStateHelper.getFixedVariableValue(fv));
		return model;
	}
}
