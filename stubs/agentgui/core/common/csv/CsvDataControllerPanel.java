// Stand-in for the agent-platform host program's CSV data panel; holds only what this program calls.
package agentgui.core.common.csv;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the data of its {@link CsvDataController} in a table, with separator and headline choice.
 */
public class CsvDataControllerPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;
	private static final String[] SEPARATORS = { ";", ",", "\t" };

	private CsvDataController csvDataController;
	private JTable jTableData;
	private JComboBox<String> jComboBoxSeparator;
	private JCheckBox jCheckBoxHeadline;

	/** Creates the panel with its own controller. */
	public CsvDataControllerPanel() {
		this.setLayout(new BorderLayout());
		JPanel jPanelSettings = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanelSettings.add(new JLabel("Separator"));
		jPanelSettings.add(this.getJComboBoxSeparator());
		jPanelSettings.add(this.getJCheckBoxHeadline());
		this.add(jPanelSettings, BorderLayout.NORTH);
		this.add(new JScrollPane(this.getJTableData()), BorderLayout.CENTER);
		this.getCsvDataController().addObserver(this);
	}

	/**
	 * Returns the CSV data controller.
	 * @return the controller
	 */
	public CsvDataController getCsvDataController() {
		if (this.csvDataController == null) {
			this.csvDataController = new CsvDataController();
		}
		return this.csvDataController;
	}
	private JTable getJTableData() {
		if (this.jTableData == null) {
			this.jTableData = new JTable(this.getCsvDataController().getDataModel());
			this.jTableData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		return this.jTableData;
	}
	private JComboBox<String> getJComboBoxSeparator() {
		if (this.jComboBoxSeparator == null) {
			this.jComboBoxSeparator = new JComboBox<>(new String[] { ";", ",", "Tab" });
			this.jComboBoxSeparator.addActionListener(e -> this.reImport());
		}
		return this.jComboBoxSeparator;
	}
	private JCheckBox getJCheckBoxHeadline() {
		if (this.jCheckBoxHeadline == null) {
			this.jCheckBoxHeadline = new JCheckBox("Headline", true);
			this.jCheckBoxHeadline.addActionListener(e -> this.reImport());
		}
		return this.jCheckBoxHeadline;
	}
	private void reImport() {
		this.getCsvDataController().setSeparator(SEPARATORS[this.getJComboBoxSeparator().getSelectedIndex()]);
		this.getCsvDataController().setHeadline(this.getJCheckBoxHeadline().isSelected());
		this.getCsvDataController().doImport();
	}

	@Override
	public void update(Observable o, Object arg) {
		if (Integer.valueOf(0).equals(arg)) {
			this.getJTableData().setModel(this.getCsvDataController().getDataModel());
		}
	}
}
