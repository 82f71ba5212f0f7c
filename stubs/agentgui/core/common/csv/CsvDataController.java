// Stand-in for the agent-platform host program's CSV data controller; holds only what this program calls.
package agentgui.core.common.csv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Observable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

/**
 * Reads a CSV file into a {@link DefaultTableModel} (all cells as String) and notifies its
 * observers with <code>Integer 0</code> after each import.
 */
public class CsvDataController extends Observable {

	private static final String SEPARATOR = ";";

	private File file;
	private DefaultTableModel dataModel;

	/** Sets the CSV file to import. */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Reads the file (UTF-8, separator ";", first line the column names) into the data model and
	 * notifies the observers with 0.
	 */
	public void doImport() {
		Vector<Vector<Object>> rows = new Vector<>();
		Vector<Object> header = new Vector<>();
		try {
			List<String> lines = Files.readAllLines(this.file.toPath(), StandardCharsets.UTF_8);
			for (int i = 0; i < lines.size(); i++) {
				Vector<Object> cells = new Vector<>(List.of((Object[]) lines.get(i).split(Pattern.quote(SEPARATOR), -1)));
				if (i == 0) {
					header = cells;
				} else {
					rows.add(cells);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		for (int i = header.size(); rows.size() > 0 && i < rows.get(0).size(); i++) {
			header.add("Column " + (i + 1));
		}
		this.dataModel = new DefaultTableModel(rows, header);
		this.setChanged();
		this.notifyObservers(Integer.valueOf(0));
	}

	/**
	 * Returns the imported data (an empty model before the first import).
	 * @return the data model
	 */
	public DefaultTableModel getDataModel() {
		if (this.dataModel == null) {
			this.dataModel = new DefaultTableModel();
		}
		return this.dataModel;
	}
}
