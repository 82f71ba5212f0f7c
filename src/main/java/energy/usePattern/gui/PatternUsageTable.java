package energy.usePattern.gui;

import energy.OptionModelController;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Panel with the table of pattern usages of the use-pattern dialog.
 */
public class PatternUsageTable extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTable jTableUsage;

	/**
	 * Creates the panel.
	 * @param optionModelController the controller of the option model
	 */
	public PatternUsageTable(OptionModelController optionModelController) {
		this.setLayout(new BorderLayout());
		// The table sits in a scroll pane, which is what shows its column header.
		this.add(new JScrollPane(this.getJTableUsage()), BorderLayout.CENTER);
	}

	private JTable getJTableUsage() {
		if (this.jTableUsage == null) {
			// The model has no columns, and the only change made to it is clearing the rows, so
			// the table stays empty.
			this.jTableUsage = new JTable(new DefaultTableModel());
		}
		return this.jTableUsage;
	}

	/**
	 * Sets the usages to show; the table is cleared.
	 * @param usage the list of usages (only null is passed)
	 */
	public void setTechnicalSystemStateUsage(List<?> usage) {
		((DefaultTableModel) this.getJTableUsage().getModel()).setRowCount(0);
	}
}
