package energy.optionModel.gui.sysVariables;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Table of the system variable definitions (I/O values) of a technical system. Column 0 of every
 * row holds the definition itself; model row n is list index n. Every column is edited by a
 * {@link SystemVariableDefinitionEditor}; the renderer draws the cells from the row's definition.
 */
public class SystemVariablePanel extends JPanel {

	private static final long serialVersionUID = 6163862010564542358L;

	/** The types of system variables that can be selected. */
	public enum SystemVariableType { Boolean, Integer, Double, Ontology, Static }
	
	/** Cell value of the control range columns without a control range (the editor compares the reference). */
	private static final String NO_CONTROL_RANGE = "-";
	
	private OptionModelController optionModelController;
	private List<SystemVariableDefinition> systemVariableDefinitions;
	
	private JPanel jPanelButtons;
	private JButton jButtonAdd;
	private JButton jButtonRemove;
	private JScrollPane jScrollPaneTable;
	private JTable jTableSystemVariables;
	private DefaultTableModel tableModel;
	
	/**
	 * Instantiates a new system variable panel.
	 * @param optionModelController the option model controller
	 */
	public SystemVariablePanel(OptionModelController optionModelController) {
		super(new BorderLayout());
		this.optionModelController = optionModelController;
		this.add(this.getJPanelButtons(), BorderLayout.NORTH);
		this.add(this.getJScrollPaneTable(), BorderLayout.CENTER);
	}
	
	// --- Buttons ---
	private JPanel getJPanelButtons() {
		if (jPanelButtons==null) {
			jPanelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jPanelButtons.add(this.getJButtonAdd());
			jPanelButtons.add(this.getJButtonRemove());
		}
		return jPanelButtons;
	}
	private JButton getJButtonAdd() {
		if (jButtonAdd==null) {
			jButtonAdd = new JButton();
			jButtonAdd.setToolTipText("Add system variable");
			jButtonAdd.setIcon(GlobalInfo.getImageIcon("ListPlus.png"));
			jButtonAdd.setPreferredSize(new Dimension(28, 26));
			jButtonAdd.addActionListener(ae -> this.addSystemVariableDefinition());
		}
		return jButtonAdd;
	}
	private JButton getJButtonRemove() {
		if (jButtonRemove==null) {
			jButtonRemove = new JButton();
			jButtonRemove.setToolTipText("Remove selected system variable");
			jButtonRemove.setIcon(GlobalInfo.getImageIcon("ListMinus.png"));
			jButtonRemove.setPreferredSize(new Dimension(28, 26));
			jButtonRemove.addActionListener(ae -> this.removeSelectedSystemVariableDefinition());
		}
		return jButtonRemove;
	}
	
	/**
	 * Appends a new Boolean definition with an unused ID ("Variable", "Variable_1", ...).
	 */
	private void addSystemVariableDefinition() {
		// Without a list (none set yet, or null was set), adding does nothing.
		if (this.systemVariableDefinitions==null) return;
		// An open editor is stopped first, so it writes into its row before the rows change.
		this.stopCellEditing();
		String id = "Variable";
		// IDs are probed until the controller finds no definition with that ID. With "Variable"
		// and "Variable_1" taken, the new ID is "Variable_2".
		for (int i=1; this.optionModelController.getSystemVariableDefinition(this.systemVariableDefinitions, id)!=null; i++) {
			id = "Variable_" + i;
		}
		SystemVariableDefinitionBoolean sysVarDef = new SystemVariableDefinitionBoolean();
		sysVarDef.setVariableID(id);
		// The definition is appended to both the list and the table model, so model row n stays
		// list index n.
		this.systemVariableDefinitions.add(sysVarDef);
		this.getTableModel().addRow(this.getRowVector(sysVarDef));
	}
	/**
	 * Removes the selected definition from the list and the table.
	 */
	private void removeSelectedSystemVariableDefinition() {
		// An open editor is stopped while its row still exists.
		this.stopCellEditing();
		int viewRow = this.getJTableSystemVariables().getSelectedRow();
		// No selection gives -1, and nothing is removed.
		if (viewRow<0) return;
		int modelRow = this.getJTableSystemVariables().convertRowIndexToModel(viewRow);
		// The definition is removed from the list and the table model at the same index to keep
		// them parallel.
		this.systemVariableDefinitions.remove(modelRow);
		this.getTableModel().removeRow(modelRow);
	}
	
	// --- Table ---
	private JScrollPane getJScrollPaneTable() {
		if (jScrollPaneTable==null) {
			jScrollPaneTable = new JScrollPane(this.getJTableSystemVariables());
		}
		return jScrollPaneTable;
	}
	private DefaultTableModel getTableModel() {
		if (tableModel==null) {
			// There are 14 columns. Their order must match getRowVector and the fixed indices used
			// here, such as 10 for "Gradient".
			Vector<String> header = new Vector<>(List.of("ID", "Description", "Set point", "Set point for user", "Control range", "Type", "Unit / class", "Min", "Max", "Step", "Gradient", "Control min", "Control max", "State identifier"));
			tableModel = new DefaultTableModel(header, 0);
		}
		return tableModel;
	}
	private JTable getJTableSystemVariables() {
		if (jTableSystemVariables==null) {
			jTableSystemVariables = new JTable(this.getTableModel());
			jTableSystemVariables.setFillsViewportHeight(true);
			jTableSystemVariables.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTableSystemVariables.setRowHeight(20);
			// Column reordering is off, so a view column always equals its model column. The
			// renderer relies on this when it indexes getRowVector with the view column.
			jTableSystemVariables.getTableHeader().setReorderingAllowed(false);
			jTableSystemVariables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
				private static final long serialVersionUID = 1L;
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					// --- Drawn from the definition, since some edits change it but not the cell ---
					SystemVariableDefinition sysVarDef = (SystemVariableDefinition) table.getValueAt(row, 0);
					// Column 0 holds the definition itself, so its ID is shown instead of the
					// object's text.
					Object shown = column==0 ? sysVarDef.getVariableID() : getRowVector(sysVarDef).get(column);
					JComponent comp;
					// The Boolean columns (set point, set point for user, control range, state
					// identifier) are drawn as centred check boxes. A null value is shown as an
					// empty label.
					if (shown instanceof Boolean) {
						JCheckBox checkBox = new JCheckBox();
						checkBox.setHorizontalAlignment(JLabel.CENTER);
						checkBox.setSelected((Boolean) shown);
						comp = checkBox;
					} else {
						comp = new JLabel(shown==null ? "" : shown.toString());
					}
					GlobalInfo.setTableCellColors(table, comp, isSelected, hasFocus, row);
					return comp;
				}
			};
			TableColumnModel tcm = jTableSystemVariables.getColumnModel();
			for (int i=0; i<tcm.getColumnCount(); i++) {
				tcm.getColumn(i).setCellRenderer(renderer);
				// Each column gets its own editor instance, and every one is given this panel.
				tcm.getColumn(i).setCellEditor(new SystemVariableDefinitionEditor(this.optionModelController, this));
			}
			tcm.getColumn(0).setPreferredWidth(100);
			tcm.getColumn(1).setPreferredWidth(150);
			// Column 10 is "Gradient".
			tcm.getColumn(10).setPreferredWidth(120);
			// --- ESC cancels the cell editing, so that the editor restores the initial value ---
			jTableSystemVariables.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
			jTableSystemVariables.getActionMap().put("ESCAPE", new AbstractAction() {
				private static final long serialVersionUID = 1L;
				@Override
				public void actionPerformed(ActionEvent ae) {
					if (jTableSystemVariables.isEditing()) jTableSystemVariables.getCellEditor().cancelCellEditing();
				}
			});
		}
		return jTableSystemVariables;
	}
	
	/**
	 * Returns the 14 cell values of a table row for the specified definition.
	 * @param sysVarDef the system variable definition
	 * @return the row vector
	 */
	private Vector<Object> getRowVector(SystemVariableDefinition sysVarDef) {
		// The control min and max default to "-", so rows without a control range show "-". This
		// also covers Boolean, Ontology and Static rows. Other missing values stay null and are
		// drawn empty.
		Object type = null, unit = null, min = null, max = null, step = null, ctrlMin = NO_CONTROL_RANGE, ctrlMax = NO_CONTROL_RANGE;
		boolean hasControlRange = false;
		if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
			type = SystemVariableType.Boolean;
		} else if (sysVarDef instanceof SystemVariableDefinitionInteger) {
			SystemVariableDefinitionInteger svdInt = (SystemVariableDefinitionInteger) sysVarDef;
			type = SystemVariableType.Integer;
			unit = svdInt.getUnit();
			min = svdInt.getValueMin();
			max = svdInt.getValueMax();
			step = svdInt.getEvaluationStepSize();
			hasControlRange = svdInt.getControlRange()!=null;
			// The same flag fills the "Control range" column.
			if (hasControlRange==true) {
				ctrlMin = svdInt.getControlRange().getValueMin();
				ctrlMax = svdInt.getControlRange().getValueMax();
			}
		} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
			SystemVariableDefinitionDouble svdDouble = (SystemVariableDefinitionDouble) sysVarDef;
			type = SystemVariableType.Double;
			unit = svdDouble.getUnit();
			min = svdDouble.getValueMin();
			max = svdDouble.getValueMax();
			step = svdDouble.getEvaluationStepSize();
			hasControlRange = svdDouble.getControlRange()!=null;
			if (hasControlRange==true) {
				ctrlMin = svdDouble.getControlRange().getValueMin();
				ctrlMax = svdDouble.getControlRange().getValueMax();
			}
		} else if (sysVarDef instanceof SystemVariableDefinitionOntology) {
			type = SystemVariableType.Ontology;
			unit = ((SystemVariableDefinitionOntology) sysVarDef).getConceptClass();
		} else if (sysVarDef instanceof SystemVariableDefinitionStaticModel) {
			type = SystemVariableType.Static;
			unit = ((SystemVariableDefinitionStaticModel) sysVarDef).getStaticModelClass();
		}
		// The cells must be added in the header's column order.
		Vector<Object> row = new Vector<>(14);
		// Column 0 holds the definition object. The renderer reads it back with getValueAt(row,
		// 0).
		row.add(sysVarDef);
		row.add(sysVarDef.getVariableDescription());
		row.add(sysVarDef.isSetPoint());
		row.add(sysVarDef.isSetPointForUser());
		row.add(hasControlRange);
		row.add(type);
		row.add(unit);
		row.add(min);
		row.add(max);
		row.add(step);
		row.add(DisplayHelper.getDisplayTextForSystemVariableGradient(sysVarDef));
		row.add(ctrlMin);
		row.add(ctrlMax);
		row.add(sysVarDef.isStateIdentifier());
		return row;
	}
	
	/**
	 * Sets the system variable definitions to edit (the list itself, not a copy) and rebuilds the table.
	 * @param systemVariableDefinitions the list of system variable definitions
	 */
	public void setSystemVariableDefinitions(List<SystemVariableDefinition> systemVariableDefinitions) {
		this.systemVariableDefinitions = systemVariableDefinitions;
		// The rows are cleared before the null check, so passing null leaves an empty table.
		this.getTableModel().setRowCount(0);
		if (systemVariableDefinitions==null) return;
		for (SystemVariableDefinition sysVarDef : systemVariableDefinitions) {
			this.getTableModel().addRow(this.getRowVector(sysVarDef));
		}
	}
	
	/**
	 * Sets the definition into the list at the model row and rewrites all cells of that row.
	 * @param sysVarDef the system variable definition
	 * @param modelRow the model row (= list index)
	 */
	public void setSystemVariableDefinitionAtModelRow(SystemVariableDefinition sysVarDef, int modelRow) {
		// modelRow must be a valid index in both the list and the table model.
		this.systemVariableDefinitions.set(modelRow, sysVarDef);
		Vector<Object> row = this.getRowVector(sysVarDef);
		for (int column=0; column<row.size(); column++) {
			// Each setValueAt fires an update for its cell, so the whole row is redrawn.
			this.getTableModel().setValueAt(row.get(column), modelRow, column);
		}
	}
	
	/**
	 * Stops an active cell editing.
	 */
	public void stopCellEditing() {
		// getCellEditor() is null when no cell is being edited.
		if (this.getJTableSystemVariables().getCellEditor()!=null) {
			this.getJTableSystemVariables().getCellEditor().stopCellEditing();
		}
	}
	
}
