package energy.optionModel.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for the cost flag of the technical interface table: a centred check box that ends
 * the editing on each click.
 */
public class TechnicalInterfaceEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	private static final long serialVersionUID = 1L;

	private JCheckBox jCheckBox;

	/**
	 * The check box is created once and reused for every edited cell, and this editor listens to
	 * it so that each click ends the edit.
	 */
	private JCheckBox getJCheckBox() {
		if (this.jCheckBox == null) {
			this.jCheckBox = new JCheckBox();
			this.jCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			this.jCheckBox.addActionListener(this);
		}
		return this.jCheckBox;
	}

	@Override
	public Object getCellEditorValue() {
		return Boolean.valueOf(this.getJCheckBox().isSelected());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Anything but Boolean.TRUE, including null, shows as unchecked.
		this.getJCheckBox().setSelected(Boolean.TRUE.equals(value));
		// The selection background is used whatever isSelected says.
		this.getJCheckBox().setBackground(table.getSelectionBackground());
		return this.getJCheckBox();
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Later, so that the TableCellListener has taken the edited cell first, even on a fast click.
		SwingUtilities.invokeLater(this::stopCellEditing);
	}
}
