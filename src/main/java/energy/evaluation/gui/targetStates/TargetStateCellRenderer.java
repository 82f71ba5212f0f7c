/*
 * Draws rows of TechnicalSystemStateTime objects, always read from column 0, as opaque labels.
 * Column 0 shows the state's global time formatted with the configured date pattern, column 1
 * shows its description, and any other column gets a label with no text. setTimeFormatter rebuilds
 * the formatter whenever the pattern changes.
 */
package energy.evaluation.gui.targetStates;

import energy.GlobalInfo;
import energy.optionModel.TechnicalSystemStateTime;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TargetStateCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 4950165469946658762L;
    /**
     * Fallback pattern; the constructor replaces it at once with the pattern it is given.
     */
    private String timeFormat = "dd.MM.yyyy HH:mm:ss,SSS";
    private DateFormat timeFormatter = null;

    public TargetStateCellRenderer(String timeFormat) {
        setTimeFormatter(timeFormat);
    }

    public void setTimeFormatter(String timeFormat) {
        this.timeFormat = timeFormat;
        this.timeFormatter = new SimpleDateFormat(this.timeFormat);
    }

    /**
     * Recreates the formatter from the stored pattern if it is ever null.
     */
    private DateFormat getTimeFormatter() {
        if (this.timeFormatter == null) {
            timeFormatter = new SimpleDateFormat(timeFormat);
        }
        return timeFormatter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        
        String displayText = null;

        // the row's state object is always taken from the first column
        TechnicalSystemStateTime tsst = (TechnicalSystemStateTime) table.getValueAt(row, 0);

        switch (column) {
            case 0: // date time
                // The global time is passed to Date as milliseconds since the epoch.
                Date date = new Date(tsst.getGlobalTime());
                displayText = getTimeFormatter().format(date);
                break;
            case 1: // description
                displayText = tsst.getDescription();
                break;
        }
        // A null displayText, as in columns other than 0 and 1, gives a label with no text.
        JLabel displayComp = new JLabel(displayText);
        displayComp.setOpaque(true);

        GlobalInfo.setTableCellColors(table, displayComp, isSelected, hasFocus, row);

        return displayComp;
    }
}
