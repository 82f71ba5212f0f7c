package energy.optionModel.gui.components;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A table header that shows a tooltip per column.
 */
public class TableHeaderWithTooltips extends JTableHeader {

	private static final long serialVersionUID = -1398465232786530424L;

	private List<String> tooltips;

	/**
	 * Creates the header.
	 * @param tcm the column model
	 * @param tooltips the tooltips by model column index
	 */
	public TableHeaderWithTooltips(TableColumnModel tcm, String[] tooltips) {
		this(tcm, new Vector<>(Arrays.asList(tooltips)));
	}
	/**
	 * Creates the header.
	 * @param tcm the column model
	 * @param tooltips the tooltips by model column index
	 */
	public TableHeaderWithTooltips(TableColumnModel tcm, Vector<String> tooltips) {
		super(tcm);
		this.tooltips = tooltips;
	}

	@Override
	public String getToolTipText(MouseEvent me) {
		// getColumnIndexAtX returns -1 when the point lies right of the last column.
		int viewColumn = this.columnModel.getColumnIndexAtX(me.getPoint().x);
		if (viewColumn == -1) return null;
		int modelColumn = this.columnModel.getColumn(viewColumn).getModelIndex();
		// Tooltips are looked up by model column, so a moved column keeps its tooltip. Model
		// columns beyond the list get no tooltip.
		return modelColumn < this.tooltips.size() ? this.tooltips.get(modelColumn) : null;
	}
}
