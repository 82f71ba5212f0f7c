package energy.evaluation.gui.results;

import energy.GlobalInfo;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders every column from the row's state evaluation instead of from the cell value.
 */
public class EvaluationResultRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -5280080158286842453L;
	
	@Override
	/** This method should be customized to apply different formats to different column types. */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		
		// Column 0 holds the whole state evaluation for the row, so every column reads from it and
		// the value argument goes unused.
		TechnicalSystemStateEvaluation tss = (TechnicalSystemStateEvaluation)table.getValueAt(row, 0);
		// Any column past 2 keeps null and shows an empty label.
		String displayText = null;
		
		// apply the formatting rules to the displayText
		switch (column) {
		case 0:
			displayText = tss.getStateID();
			break;
		case 1:
			// Milliseconds follow the comma, and the default time zone applies.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS");
			displayText = dateFormatter.format(tss.getGlobalTime());
			break;
		case 2:
			// Two decimals and no grouping, so 1234.5 shows as "1234.50".
			NumberFormat formatter= new DecimalFormat("#0.00");
			displayText =  formatter.format(tss.getResultingCosts());
			break;
		}

		// create final display component and apply the formattings defined above
		JComponent displayComponent = getJLabel(displayText);
		GlobalInfo.setTableCellColors(table, displayComponent, isSelected, hasFocus, row);

		return displayComponent;
	}
	
	
	/** Returns a new opaque label with the text displayText. */
	private JLabel getJLabel(String displayText)
	{
		JLabel display = new JLabel(displayText);
		// Opaque, so the background set by setTableCellColors is actually painted.
		display.setOpaque(true);
		return display;
	}

	
}
