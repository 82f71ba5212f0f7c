// Stand-in for the agent-platform host program's CSV data panel; holds only what this program calls.
package agentgui.core.common.csv;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the data of its {@link CsvDataController} in a table.
 */
public class CsvDataControllerPanel extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	private CsvDataController csvDataController;
	private JTable jTableData;

	/** Creates the panel with its own controller. */
	public CsvDataControllerPanel() {
		this.setLayout(new BorderLayout());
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

	@Override
	public void update(Observable o, Object arg) {
		if (Integer.valueOf(0).equals(arg)) {
			this.getJTableData().setModel(this.getCsvDataController().getDataModel());
		}
	}
}
