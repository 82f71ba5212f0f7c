/*
 * Serves as the Swing cell editor for a table of evaluation classes in which column 0 of every row
 * holds that row's EvaluationClass. Each call to getTableCellEditorComponent stores the table, the
 * column, the row's EvaluationClass and the cell value in fields, and the listeners of the
 * returned component read those fields, so they always act on the cell opened last. Text fields
 * write every document change straight into the row's EvaluationClass. The check box updates
 * currValue and, in the default column, keeps a single default by clearing that column in all rows
 * and reporting the choice to the dialog. getCellEditorValue hands back currValue.
 */
package energy.evaluation.gui.strategies;

import energy.GlobalInfo;
import energy.optionModel.EvaluationClass;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;

public class EvaluationClassEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 4014760734023445442L;
    /**
     * Dialog that decides whether a class reference may become the default and that receives the
     * chosen default, or null when it is cleared.
     */
    private EvaluationClassDialog evaluationClassDialog;
    /**
     * Editing state shared with the listeners; it is overwritten each time a cell is opened, so it
     * only holds while one cell is edited.
     */
    private JTable currJTable;
    private int currColumn;
    private EvaluationClass currEvaluationClass;
    private Object currValue;
    /**
     * Column positions of the table layout; the renderer uses the same positions as plain numbers,
     * so the two must change together.
     */
    private static final int columnClassID = 0;
    private static final int columnClass = 1;
    private static final int columnClassDescription = 2;
    private static final int columnDefault = 3;
    private static final int columnSelect = 4;

    public EvaluationClassEditor(EvaluationClassDialog evaluationClassDialog) {
        this.evaluationClassDialog = evaluationClassDialog;
    }

    @Override
    public Object getCellEditorValue() {
        return currValue;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        String displayText;
        JComponent displayComponent = null;

        currJTable = table;
        currColumn = column;
        // get current EvaluationClass;
        currEvaluationClass = (EvaluationClass) table.getValueAt(row, columnClassID);
        // The value comes from the model rather than from the value parameter, and text edits
        // never replace it, so for text columns the editor returns the cell's original object.
        currValue = table.getValueAt(row, column);

        if (currValue instanceof EvaluationClass) {
            EvaluationClass evalClass = (EvaluationClass) value;
            displayText = null;
            switch (currColumn) {
                case columnClassID: // editable, EvaluationClass strategy ID
                    displayText = evalClass.getStrategyID();
                    displayComponent = getJTextFieldEdit(displayText);
                    break;
                case columnClass: // not editable, Class name of EvaluationClass
                    displayText = evalClass.getClassName();
                    displayComponent = getJLabelPreventEdit(displayText);
                    break;
                case columnClassDescription: // editable, EvaluationClass description
                    displayText = evalClass.getDescription();
                    displayComponent = getJTextFieldEdit(displayText);
                    break;
                // No component is built here, so an EvaluationClass in this column yields a null
                // component; Boolean cells take the check-box branch below.
                case columnDefault: // select, is Default strategy?
                    // noop
                    break;
            }

        } else if (currValue instanceof Boolean) { // select, show selected Strategy
            displayComponent = getJCheckBoxEdit(((Boolean) currValue).booleanValue());
        }

        // isSelected is passed both as the selected flag and as the focus flag.
        GlobalInfo.setTableCellColors(table, displayComponent, isSelected, isSelected, row);
        return displayComponent;
    }

    private JLabel getJLabelPreventEdit(String displayText) {
        JLabel label = new JLabel(displayText);

        label.setToolTipText(displayText);
        label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
        label.setOpaque(true);

        return label;
    }

    private JCheckBox getJCheckBoxEdit(boolean value) {
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setSelected(value);
        checkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                JCheckBox box = (JCheckBox) ae.getSource();
                // Selecting a default first asks the dialog to accept the class name, then clears
                // every row and only then records the new default.
                if (currColumn == columnDefault) { // handle single selection for default column
                    if (box.isSelected()) {
                        String classReference = currEvaluationClass.getClassName();
                        // A rejected reference unticks the box and returns early, so currValue
                        // keeps its earlier value.
                        if (!evaluationClassDialog.isValidEvaluationClassReference(classReference)) {
                            // evaluation class reference not available, prevent selecting as default value
                            box.setSelected(false);
                            return;
                        }
                        // Example: row A is the default and the user ticks row B, so the model's
                        // default column becomes false in A and in B; B's true comes back through
                        // currValue when editing stops.
                        resetDefaultEvaluationClass();
                        evaluationClassDialog.setDefaultEvaluationClass(classReference);
                    } else {
                        // Unticking the default leaves no default in the dialog.
                        evaluationClassDialog.setDefaultEvaluationClass(null);
                    }
                }

                currValue = box.isSelected();
            }
        });

        return checkBox;
    }

    private void resetDefaultEvaluationClass() {
        // The cast only works while the table is backed by a DefaultTableModel.
        DefaultTableModel tableModel = (DefaultTableModel) currJTable.getModel();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setValueAt(false, i, columnDefault);
        }
    }

    private JTextField getJTextFieldEdit(String initialValue) {
        JTextField textField = new JTextField(initialValue);
        textField.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 1));
        textField.setOpaque(true);
        // The listener fires on every insert, remove and attribute change, so the model object
        // changes on each keystroke, not only when editing is committed.
        textField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent de) {
                setNewEvaluationClassValue(de);
            }

            @Override
            public void insertUpdate(DocumentEvent de) {
                setNewEvaluationClassValue(de);
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                setNewEvaluationClassValue(de);
            }
        });

        return textField;
    }

    private void setNewEvaluationClassValue(DocumentEvent de) {
        String newValue = null;

        try {
            // The whole document text is read each time; if the read fails, newValue stays null
            // and null is written to the field.
            newValue = de.getDocument().getText(0, de.getDocument().getLength());
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }

        switch (currColumn) {
            case columnClassID: // EvaluationClass Strategy ID
                currEvaluationClass.setStrategyID(newValue);
                break;
            case columnClass: // EvaluationClass class name
                currEvaluationClass.setClassName(newValue);
                break;
            case columnClassDescription: // EvaluationClass Description
                currEvaluationClass.setDescription(newValue);
                break;
        }
    }
}
