/*
 * Draws the evaluation-class table cells read-only. An EvaluationClass in columns 0 to 2 becomes
 * an opaque label with a matching tooltip, showing the strategy ID, class name or description. A
 * Boolean becomes a centred, opaque check box. GlobalInfo then applies the row colours.
 */
package energy.evaluation.gui.strategies;

import energy.GlobalInfo;
import energy.optionModel.EvaluationClass;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class EvaluationClassRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -5355166732859936851L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        JComponent displayComponent = null;

        if (value instanceof EvaluationClass) {
            EvaluationClass evalClass = (EvaluationClass) value;

            // These column numbers match the editor's column constants: 0 ID, 1 class, 2
            // description, 3 default.
            switch (column) {
                case 0: // editable, EvaluationClass strategy ID
                    displayComponent = getJLabel(evalClass.getStrategyID());
                    break;
                case 1: // not editable, Class name of EvaluationClass
                    displayComponent = getJLabel(evalClass.getClassName());
                    break;
                case 2: // editable, EvaluationClass description
                    displayComponent = getJLabel(evalClass.getDescription());
                    break;
                // No component is built, so null is passed to setTableCellColors and returned for
                // this cell.
                case 3: // select, is Default strategy?, rendering by editor
                    break;
            }

        } else if (value instanceof Boolean) { // select, show selected Strategy
            JCheckBox checkBox = new JCheckBox();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.setSelected(((Boolean) value).booleanValue());
            checkBox.setOpaque(true);

            displayComponent = checkBox;
        }

        // Unlike the editor, the real focus flag is passed here.
        GlobalInfo.setTableCellColors(table, displayComponent, isSelected, hasFocus, row);

        return displayComponent;
    }

    private JLabel getJLabel(String displayText) {
        JLabel label = new JLabel(displayText);

        label.setToolTipText(displayText);
        label.setOpaque(true);

        return label;
    }
}
