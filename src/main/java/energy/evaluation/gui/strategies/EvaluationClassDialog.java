/*
 * Modal dialog that edits the list of evaluation classes held by the controller's evaluation
 * settings, and picks the default class among them. Each row puts one EvaluationClass object in
 * the first three columns, plus a Boolean default flag. All columns share one renderer and one
 * editor. Add and Remove change the settings list and the table model together, so both stay in
 * the same order. Clearing the default goes through setDefaultEvaluationClass, which also notifies
 * the controller's observers.
 */
package energy.evaluation.gui.strategies;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.classSelection.ClassSelectionDialog;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.optionModel.EvaluationClass;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog to manage the evaluation strategies (classes) of the technical system and to
 * choose the default strategy.
 */
public class EvaluationClassDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -8161279338587440383L;

	private OptionModelController optionModelController;
	/**
	 * The owner is kept so that the class selection dialog opened by Add has the same parent.
	 */
	private Frame owner;

	private JTable jTableEvaluationClasses;
	private DefaultTableModel tableModel;
	private JButton jButtonAdd;
	private JButton jButtonRemove;
	private JButton jButtonClose;

	/**
	 * Instantiates the dialog and shows it (modal).
	 * @param owner the owner frame
	 * @param optionModelController the option model controller
	 */
	public EvaluationClassDialog(Frame owner, OptionModelController optionModelController) {
		super(owner, "Evaluation Strategies", true);
		this.owner = owner;
		this.optionModelController = optionModelController;
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().add(new JScrollPane(this.getJTableEvaluationClasses()), BorderLayout.CENTER);
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jButtonAdd = this.addButton(jPanelButtons, "Add");
		jButtonRemove = this.addButton(jPanelButtons, "Remove");
		jButtonClose = this.addButton(jPanelButtons, "Close");
		this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		this.setSize(700, 300);
		this.setLocationRelativeTo(owner);
		// Because the dialog is modal, this call blocks until dispose, so the constructor returns
		// only after the dialog closes.
		this.setVisible(true);
	}
	private JButton addButton(JPanel panel, String text) {
		JButton button = new JButton(text);
		button.addActionListener(this);
		panel.add(button);
		return button;
	}

	private List<EvaluationClass> getEvaluationClasses() {
		return this.optionModelController.getEvaluationSettings().getEvaluationClasses();
	}

	/**
	 * The model is assigned before the loop. That way, addRow's own call to getTableModel returns
	 * it and does not build it a second time.
	 */
	private DefaultTableModel getTableModel() {
		if (tableModel==null) {
			Vector<Object> header = new Vector<Object>();
			header.add("Strategy ID");
			header.add("Class");
			header.add("Description");
			header.add("Default");
			tableModel = new DefaultTableModel(null, header);
			for (EvaluationClass evaluationClass : this.getEvaluationClasses()) {
				this.addRow(evaluationClass);
			}
		}
		return tableModel;
	}
	private void addRow(EvaluationClass evaluationClass) {
		Vector<Object> row = new Vector<Object>();
		// The same object sits in columns 0 to 2, so the shared renderer and editor receive the
		// whole EvaluationClass in each column. Remove later reads column 0 back as an
		// EvaluationClass.
		row.add(evaluationClass);
		row.add(evaluationClass);
		row.add(evaluationClass);
		// This is true only when the class name equals the settings' default. For example,
		// "a.b.MyStrategy" shows as default only if the settings hold exactly "a.b.MyStrategy".
		row.add(evaluationClass.getClassName().equals(this.optionModelController.getEvaluationSettings().getEvaluationClass()));
		this.getTableModel().addRow(row);
	}

	private JTable getJTableEvaluationClasses() {
		if (jTableEvaluationClasses==null) {
			jTableEvaluationClasses = new JTable(this.getTableModel());
			jTableEvaluationClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTableEvaluationClasses.setFillsViewportHeight(true);
			jTableEvaluationClasses.getTableHeader().setReorderingAllowed(false);
			EvaluationClassRenderer renderer = new EvaluationClassRenderer();
			EvaluationClassEditor editor = new EvaluationClassEditor(this);
			for (int i = 0; i < jTableEvaluationClasses.getColumnCount(); i++) {
				TableColumn column = jTableEvaluationClasses.getColumnModel().getColumn(i);
				column.setCellRenderer(renderer);
				column.setCellEditor(editor);
			}
			jTableEvaluationClasses.getColumnModel().getColumn(3).setMaxWidth(60);
		}
		return jTableEvaluationClasses;
	}

	/**
	 * Checks if a class name refers to an available evaluation strategy.
	 * @param className the class name
	 * @return true, if the class exists and extends {@link AbstractEvaluationStrategy}
	 */
	public boolean isValidEvaluationClassReference(String className) {
		try {
			// Class.forName also initialises the class; LinkageError covers a class that is found
			// but fails to link or initialise. The result is also true for
			// AbstractEvaluationStrategy itself.
			return AbstractEvaluationStrategy.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/**
	 * Sets the default evaluation class and notifies the observers of the controller.
	 * @param className the class name (null for no default)
	 */
	public void setDefaultEvaluationClass(String className) {
		this.optionModelController.getEvaluationSettings().setEvaluationClass(className);
		// The notification carries the new name, which is null when the default is cleared.
		this.optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.EvaluationDefaultEvaluationClassChanged, className));
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// A running edit is stopped first, so its value is stored before rows are added or removed
		// under the editor.
		if (this.getJTableEvaluationClasses().isEditing()) {
			this.getJTableEvaluationClasses().getCellEditor().stopCellEditing();
		}
		if (ae.getSource()==jButtonAdd) {
			ClassSelectionDialog csd = this.optionModelController.getGlobalInfo().getClassSelectionDialogForEvaluationStrategy(this.owner);
			csd.setVisible(true);
			// Both a cancel and an empty selection leave the list unchanged.
			if (csd.isCanceled()==false && csd.getClassSelected().equals("")==false) {
				String className = csd.getClassSelected();
				EvaluationClass evaluationClass = new EvaluationClass();
				// The strategy ID is the part after the last dot: "x.y.MyStrategy" gives
				// "MyStrategy". With no dot, lastIndexOf returns -1, so the whole name is used.
				evaluationClass.setStrategyID(className.substring(className.lastIndexOf('.') + 1));
				evaluationClass.setClassName(className);
				evaluationClass.setDescription("");
				this.getEvaluationClasses().add(evaluationClass);
				this.addRow(evaluationClass);
			}

		} else if (ae.getSource()==jButtonRemove) {
			int row = this.getJTableEvaluationClasses().getSelectedRow();
			if (row!=-1) {
				// The view row is used directly as the model row; no sorter is set on this table,
				// so the two match.
				EvaluationClass evaluationClass = (EvaluationClass) this.getTableModel().getValueAt(row, 0);
				this.getEvaluationClasses().remove(evaluationClass);
				this.getTableModel().removeRow(row);
				// If the removed class was the default, the default is reset to null and observers
				// are notified.
				if (evaluationClass.getClassName().equals(this.optionModelController.getEvaluationSettings().getEvaluationClass())) {
					this.setDefaultEvaluationClass(null);
				}
			}

		} else if (ae.getSource()==jButtonClose) {
			this.dispose();
		}
	}
}
