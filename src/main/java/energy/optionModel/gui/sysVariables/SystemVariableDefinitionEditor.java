/*
 * Supplies the table cell editor for system variable definitions, handing out a text field, check
 * box, combo box or button depending on the edited column. Each call to
 * getTableCellEditorComponent reads the definition from column 0 of the edited row and remembers
 * the table, row, column and starting value in shared fields that every listener and the undo
 * logic later read. Text field edits are written into the definition on every keystroke, so
 * cancelling relies on undo to restore the remembered starting value. Check boxes, the type combo
 * box and the dialog buttons apply their change at once, push the definition back through the
 * panel where needed and then fire editingStopped themselves.
 */
package energy.optionModel.gui.sysVariables;

import agentgui.core.ontologies.gui.OntologyInstanceDialog;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OntologyHelper;
import energy.OptionModelController;
import energy.classSelection.ClassSelectionDialog;
import energy.optionModel.Duration;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.RangeVariable;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.DurationDialog;
import energy.optionModel.gui.common.KeyAdapter4Numbers;
import energy.optionModel.gui.sysVariables.SystemVariablePanel.SystemVariableType;

import jade.content.onto.Ontology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;

/**
 * The Class SystemVariableDefinitionEditor enables to edit the several properties of a selected 
 * System Variable Definition cell within a {@link JTable}.
 */
public class SystemVariableDefinitionEditor extends AbstractCellEditor implements TableCellEditor {
	
	private static final long serialVersionUID = -2848327990126669829L;
	
	/**
	 * Source of the rename operation for variable IDs, of the owner frame and class selection
	 * dialogs, and of the static model instances used by the dialog editors.
	 */
	private OptionModelController optionModelController;
	
	/**
	 * Panel owning the table; check box and type changes are handed back to it by model row, and
	 * it is the parent of the message dialogs.
	 */
	private SystemVariablePanel sysVarPanel;
	/**
	 * Definition of the row being edited, read from column 0 at the start of each edit; the type
	 * combo box replaces it with a new object of the chosen type.
	 */
	private SystemVariableDefinition sysVarDef;
	/**
	 * Cell value at the start of editing, which undo writes back on cancel; for column 0 it is
	 * replaced by the variable ID string so that undo can rename back to it.
	 */
	private Object initialValue;
	/**
	 * Value reported by getCellEditorValue; listeners overwrite it as the user edits, with a type
	 * that depends on the column (String, Integer, Double, Boolean, range, type enum or the
	 * definition itself).
	 */
	private Object editedValue;
	
	/**
	 * Table and view coordinates of the current edit, kept so that undo and the listeners can
	 * write back into the same cell after getTableCellEditorComponent has returned.
	 */
	private JTable editTable;
	private int editRow;
	private int editColumn;
	
	
	/**
	 * Instantiates a new system variable definition editor.
	 *
	 * @param optionModelController the optionModelController
	 * @param systemVariablePanel the system variable panel that contains the table 
	 */
	public SystemVariableDefinitionEditor(OptionModelController optionModelController, SystemVariablePanel systemVariablePanel) {
		super();
		this.optionModelController = optionModelController;
		this.sysVarPanel = systemVariablePanel;
		// Only cancellation needs handling here: edits were already written into the definition
		// while typing, so a cancel must roll them back through undo, whereas a normal stop leaves
		// them in place.
		this.addCellEditorListener(new CellEditorListener() {
			@Override
			public void editingStopped(ChangeEvent e) {
			}
			@Override
			public void editingCanceled(ChangeEvent e) {
				undo();
			}
		});
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		// Both values start as the cell content; editedValue only changes once a listener reacts
		// to user input, so an edit that stops without any input reports the unchanged value.
		this.initialValue = value;
		this.editedValue = value;
		this.editTable = table;
		this.editRow = row;
		this.editColumn = column;
		// ----------------------------------------------
		// --- Get the corresponding Expression Edit ----
		// ----------------------------------------------
		this.sysVarDef = (SystemVariableDefinition) table.getValueAt(row, 0);
		// The definition has just been read from column 0 of the view row; every case below reads
		// its current properties from it rather than from the passed cell value. If no case
		// matches the column or the definition type, editComponent stays null.
		JComponent editComponent = null;
		switch (this.editColumn) {
		case 0:
			// --- Variable ID ----------
			this.initialValue = this.sysVarDef.getVariableID();
			editComponent = getJTextField(this.sysVarDef.getVariableID());
			break;
		case 1:
			// --- Variable Description --
			editComponent = getJTextField(this.sysVarDef.getVariableDescription());
			break;
		case 2:
			// --- Is Set Point --------
			editComponent = getJCheckBox(this.sysVarDef.isSetPoint());
			break;
		case 3:
			// --- Is Set Point for User ------
			editComponent = getJCheckBox(this.sysVarDef.isSetPointForUser());
			break;
		case 4:
			// --- Has Control Range ----
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				SystemVariableDefinitionInteger svdInteger = (SystemVariableDefinitionInteger) this.sysVarDef;
				// A checked box means a control range object is present; for example a Double
				// definition with getControlRange() returning null shows an unchecked box.
				editComponent = getJCheckBox(svdInteger.getControlRange()!=null);
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				SystemVariableDefinitionDouble svdDouble = (SystemVariableDefinitionDouble) this.sysVarDef;
				editComponent = getJCheckBox(svdDouble.getControlRange()!=null);
			
			} else {
				// Boolean, ontology and static model definitions cannot carry a control range, so
				// their box always starts unchecked, and the listener resets it if clicked.
				editComponent = getJCheckBox(false);
			}
			break;
		case 5:
			// --- Variable Type ---------
			editComponent = getJComboBoxVariableType(this.sysVarDef);
			break;
		case 6:
			// --- Physical Unit --------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				editComponent = getJTextField(((SystemVariableDefinitionInteger)this.sysVarDef).getUnit());
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				editComponent = getJTextField(((SystemVariableDefinitionDouble)this.sysVarDef).getUnit());
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionOntology) {
				// Ontology and static model definitions have no physical unit; this column instead
				// opens the class selection for the concept or the static model.
				editComponent = getJButtonOntologyClass();
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionStaticModel) {
				editComponent = getJButtonStaticModelClass();
				
			}
			break;
		case 7:
			// --- Minimum value -------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				// Each numeric field gets a key adapter, created with false for Integer
				// definitions and true for Double ones; the text is still parsed leniently by
				// parseInt and parseDouble when it changes.
				editComponent = getJTextField(Integer.toString(((SystemVariableDefinitionInteger)this.sysVarDef).getValueMin()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(false));
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				editComponent = getJTextField(Double.toString(((SystemVariableDefinitionDouble)this.sysVarDef).getValueMin()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(true));
			}
			break;
		case 8:
			// --- Maximum value ------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				editComponent = getJTextField(Integer.toString(((SystemVariableDefinitionInteger)this.sysVarDef).getValueMax()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(false));
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				editComponent = getJTextField(Double.toString(((SystemVariableDefinitionDouble)this.sysVarDef).getValueMax()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(true));
			}
			break;
		case 9:
			// --- Step size or value ------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				editComponent = getJTextField(Integer.toString(((SystemVariableDefinitionInteger)this.sysVarDef).getEvaluationStepSize()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(false));
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				editComponent = getJTextField(Double.toString(((SystemVariableDefinitionDouble)this.sysVarDef).getEvaluationStepSize()));
				((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(true));
			} else if (this.sysVarDef instanceof SystemVariableDefinitionOntology) {
				editComponent = getJButtonOntologyValue((SystemVariableDefinitionOntology)this.sysVarDef);
			} else if (this.sysVarDef instanceof SystemVariableDefinitionStaticModel) {
				editComponent = getJButtonStaticModelValue((SystemVariableDefinitionStaticModel)this.sysVarDef);
			}
			break;
		case 10:
			// --- Gradient -----------
			if (OptionModelController.isSystemVariableThatRequiresGradient(this.sysVarDef)==true) {
				editComponent = this.getJButtonGradient();
			}
			break;
		case 11:
			// --- Minimum Control-Value 
			if ( this.initialValue!=null &&  this.initialValue!="-" ) {
				if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
					editComponent = getJTextField(Integer.toString(((SystemVariableDefinitionInteger)this.sysVarDef).getControlRange().getValueMin()));
					((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(false));
						
				} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
					editComponent = getJTextField(Double.toString(((SystemVariableDefinitionDouble)this.sysVarDef).getControlRange().getValueMin()));
					((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(true));
				}				
			}
			break;
		case 12:
			// --- Maximum Control-Value --
			if ( this.initialValue!=null &&  this.initialValue!="-" ) {
				if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
					editComponent = getJTextField(Integer.toString(((SystemVariableDefinitionInteger)this.sysVarDef).getControlRange().getValueMax()));
					((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(false));
				} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
					editComponent = getJTextField(Double.toString(((SystemVariableDefinitionDouble)this.sysVarDef).getControlRange().getValueMax()));
					((JTextField)editComponent).addKeyListener(new KeyAdapter4Numbers(true));
				}				
			}			
			break;
		case 13:
			// --- State Identifier ------------
			editComponent = getJCheckBox(this.sysVarDef.isStateIdentifier());
			break;

		}
		// --- Set table cell colors ---------------
		GlobalInfo.setTableCellColors(table, editComponent, isSelected, true, row);
		// --- Set transparent -------
		if (editComponent!=null) editComponent.setOpaque(false);
		// May be null when the column and definition type combination has no editor, for example a
		// Boolean definition in the minimum value column.
		return editComponent;
	}
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		// Returns whatever the listeners last stored; this editor writes changes into the
		// definition itself, so the returned value is mainly used for display in the cell.
		return editedValue;
	}
	
	/**
	 * Has to be called if the user has cancelled the respective cell editing.
	 */
	private void undo() {
		// --- Undo in internal data structures, according to the edit-column ---------
		switch (this.editColumn) {
		// Only text field columns are handled here; check boxes, the type combo box and the
		// buttons commit their changes immediately and stop editing themselves, so there is
		// nothing to roll back for them.
		case 0:
			// --- Variable ID ----------
			this.optionModelController.renameSystemVariableDefinition(this.sysVarDef.getVariableID(), (String) this.initialValue);
			// The cell of the ID column holds the definition object, not the ID string, so the
			// renamed definition is put back into the cell.
			this.editTable.setValueAt(this.sysVarDef, editRow, editColumn);
			break;
		case 1:
			// --- Variable Description --
			this.sysVarDef.setVariableDescription((String) this.initialValue);
			// initialValue here is the original description taken from the cell value, which is
			// written both into the definition and into the table.
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 6:
			// --- Physical Unit --------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).setUnit((String)this.initialValue);	
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).setUnit((String)this.initialValue);	
			}
			// Ontology and static model definitions are skipped for the model but the cell is
			// still reset to the starting value.
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 7:
			// --- Minimum value -------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).setValueMin((Integer)this.initialValue);	
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).setValueMin((Double)this.initialValue);	
			}
			// The casts assume the cell held an Integer for Integer definitions and a Double for
			// Double definitions, matching what the text field listener stores in editedValue.
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 8:
			// --- Maximum value ------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).setValueMax((Integer)this.initialValue);	
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).setValueMax((Double)this.initialValue);
			}
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 9:
			// --- Step size ----------
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).setEvaluationStepSize((Integer)this.initialValue);	
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).setEvaluationStepSize((Double)this.initialValue);
			}
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 11:
			// --- Minimum Control-Value 
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).getControlRange().setValueMin((Integer)this.initialValue);					
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).getControlRange().setValueMin((Double)this.initialValue);
			}
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		case 12:
			// --- Maximum Control-Value ----
			if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				((SystemVariableDefinitionInteger)this.sysVarDef).getControlRange().setValueMax((Integer)this.initialValue);
			} else if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				((SystemVariableDefinitionDouble)this.sysVarDef).getControlRange().setValueMax((Double)this.initialValue);
			}
			this.editTable.setValueAt(this.initialValue, editRow, editColumn);
			break;
		}
	}
	
	/**
	 * Returns a {@link JTextField} for the table cell editing
	 * with the specified current value.
	 *
	 * @param currentValue the current value
	 * @return the j text field
	 */
	private JTextField getJTextField(String currentValue) {
		// The field is opaque at first, but getTableCellEditorComponent sets every returned
		// component transparent after the table colors are applied.
		JTextField textField = new JTextField();
		textField.setOpaque(true);
		textField.setText(currentValue);
		textField.setBorder(BorderFactory.createLineBorder(Color.BLACK) );
		// All three document events route to the same handler, so every insertion, deletion or
		// attribute change writes the complete current text into the definition immediately, not
		// only when editing stops.
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent de) {
				updateValue(de);
			}
			@Override
			public void insertUpdate(DocumentEvent de) {
				updateValue(de);
			}
			@Override
			public void changedUpdate(DocumentEvent de) {
				updateValue(de);
			}
			private void updateValue(DocumentEvent de) {
				String text = null;
				try {
					// The whole document text is read, not just the changed part; should reading
					// fail, text stays null and the switch below still runs with that null.
					text = de.getDocument().getText(0, de.getDocument().getLength());
				} catch (BadLocationException ble) {
					ble.printStackTrace();
				}
				// --- Update edited value, according the edit-Column ------
				switch (SystemVariableDefinitionEditor.this.editColumn) {
				// The rename runs on every keystroke with the current ID as the old name; typing
				// "ab" after "a" renames "a" to "ab". editedValue is the definition itself because
				// the ID cell displays the definition object.
				case 0:
					// --- Variable ID ----------
					optionModelController.renameSystemVariableDefinition(SystemVariableDefinitionEditor.this.sysVarDef.getVariableID(), text);
					SystemVariableDefinitionEditor.this.editedValue = SystemVariableDefinitionEditor.this.sysVarDef;
					break;
				case 1:
					// --- Variable Description --
					SystemVariableDefinitionEditor.this.sysVarDef.setVariableDescription(text);
					SystemVariableDefinitionEditor.this.editedValue = text;
					break;
				case 6:
					// --- Physical Unit --------
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						// --- Is integer ------------------
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).setUnit(text);
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).setUnit(text);
					}
					SystemVariableDefinitionEditor.this.editedValue = text;
					break;
				case 7:
					// --- Minimum value -------
					if (text==null || text.equals("")) break;
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						// --- Is integer ------------------
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).setValueMin(parseInt(text));
						// Parsed a second time to produce editedValue; both calls return the same
						// result since parsing depends only on the text.
						SystemVariableDefinitionEditor.this.editedValue = parseInt(text);
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).setValueMin(parseDouble(text));
						SystemVariableDefinitionEditor.this.editedValue = parseDouble(text);
					}
					break;
				case 8:
					// --- Maximum value ------
					if (text==null || text.equals("")) break;
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						// --- Is integer ------------------
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).setValueMax(parseInt(text));
						SystemVariableDefinitionEditor.this.editedValue = parseInt(text);
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).setValueMax(parseDouble(text));
						SystemVariableDefinitionEditor.this.editedValue = parseDouble(text);
					}
					break;
				case 9:
					// --- Step size ----------
					if (text==null || text.equals("")) break;
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						// --- Is integer ------------------
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).setEvaluationStepSize(parseInt(text));
						SystemVariableDefinitionEditor.this.editedValue = parseInt(text);
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).setEvaluationStepSize(parseDouble(text));
						SystemVariableDefinitionEditor.this.editedValue = parseDouble(text);
					}
				
					break;
				// Unlike the minimum, maximum and step size columns, there is no empty text check
				// here, so clearing the field stores 0 (or 0.0) as the control range bound until
				// new digits are typed.
				case 11:
					// --- Minimum Control-Value 
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).getControlRange().setValueMin(parseInt(text));						
						SystemVariableDefinitionEditor.this.editedValue = parseInt(text);
						
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).getControlRange().setValueMin(parseDouble(text));
						SystemVariableDefinitionEditor.this.editedValue = parseDouble(text);
					}
					break;
				case 12:
					// --- Maximum Control-Value ----
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger) {
						((SystemVariableDefinitionInteger)SystemVariableDefinitionEditor.this.sysVarDef).getControlRange().setValueMax(parseInt(text));
						SystemVariableDefinitionEditor.this.editedValue = parseInt(text);
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
						// --- Is double -------------------
						((SystemVariableDefinitionDouble)SystemVariableDefinitionEditor.this.sysVarDef).getControlRange().setValueMax(parseDouble(text));
						SystemVariableDefinitionEditor.this.editedValue = parseDouble(text);
					}
					break;
				}
			}
		});
		return textField;
	}
	
	/**
	 * Parses the integer from a String.
	 *
	 * @param text the text
	 * @return the integer for the parsed value
	 */
	private Integer parseInt(String text) {
		// Lenient parse: any failure, including null, "-" or "12x", is swallowed and yields 0; for
		// example "42" gives 42 and "4.2" gives 0.
		Integer value = 0;
		try {
			value = Integer.parseInt(text);
		} catch (Exception e) { }
		return value;
	}
	
	/**
	 * Parses the double from a String.
	 *
	 * @param text the text
	 * @return the double for the parsed value
	 */
	private Double parseDouble(String text) {
		// Lenient parse defaulting to 0.0 on any failure; Double.parseDouble also accepts forms
		// such as "1e3", giving 1000.0, while "abc" gives 0.0.
		Double value = 0.0;
		try {
			value = Double.parseDouble(text);
		} catch (Exception e) { }
		return value;
	}
	
	/**
	 * Returns a {@link JCheckBox} for the table cell editing
	 * with the specified current status.
	 *
	 * @param isSelected the is selected
	 * @return the j check box
	 */
	private JCheckBox getJCheckBox(boolean isSelected) {
		// Opaque at first for the same reason as the text field; it is made transparent once the
		// table colors are set in getTableCellEditorComponent.
		JCheckBox checkBox = new JCheckBox();
		checkBox.setOpaque(true);
		checkBox.setHorizontalAlignment(JLabel.CENTER);
		checkBox.setSelected(isSelected);
		// Each click is applied to the definition, reflected to the panel and ends the edit at
		// once, so check box columns never reach undo through a cancel.
		checkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				JCheckBox checkBox = (JCheckBox) ae.getSource();
				switch (SystemVariableDefinitionEditor.this.editColumn) {
				// Ontology and static model definitions cannot be set points: the click is
				// reverted, the flag is forced false and editedValue reports false.
				case 2:
					// --- Is Set Point ------------------------------
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionOntology) {
						// --- Ontology do no set Points -------------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPoint(false);
						checkBox.setSelected(false);
						
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionStaticModel) {
						// --- Static  do no set Points --------------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPoint(false);
						checkBox.setSelected(false);
						
					} else {
						// --- All other definitions -----------------
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPoint(checkBox.isSelected());
						// Switching the set point off also clears the user set point flag;
						// switching it on removes any control range by calling getControlRange
						// with false, so set point and control range never coexist after this
						// column is edited.
						SystemVariableDefinitionEditor.this.editedValue = checkBox.isSelected();
						if (SystemVariableDefinitionEditor.this.sysVarDef.isSetPoint()==false) {
							// --- Set DEACTIVATED -------------------------------------------
							SystemVariableDefinitionEditor.this.sysVarDef.setSetPointForUser(false);
						} else {
							// --- Set ACTIVATED ---------------------------------------------
							SystemVariableDefinitionEditor.this.getControlRange(SystemVariableDefinitionEditor.this.sysVarDef, false);
						}
						// --- Set a default for the Gradient ---------------------
						setGradient(SystemVariableDefinitionEditor.this.sysVarDef);
					}
					break;
					
				case 3:
					// --- Is set Point for User ---------------------
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionOntology) {
						// --- Ontology do no set Points -------------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPointForUser(false);
						checkBox.setSelected(false);
						
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionStaticModel) {
						// --- Static  do no set Points --------------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPointForUser(false);
						checkBox.setSelected(false);
						
					} else {
						// --- All other definitions -----------------
						SystemVariableDefinitionEditor.this.sysVarDef.setSetPointForUser(checkBox.isSelected());
						// The user set point flag is only kept when the definition is already a
						// set point; otherwise it is reset and the box unchecked, so it cannot be
						// true while setPoint is false.
						if (SystemVariableDefinitionEditor.this.sysVarDef.isSetPoint()==false) {
							SystemVariableDefinitionEditor.this.sysVarDef.setSetPointForUser(false);
							checkBox.setSelected(false);
						}
						SystemVariableDefinitionEditor.this.editedValue = checkBox.isSelected();
						// --- Set a default for the Gradient ---------------------
						setGradient(SystemVariableDefinitionEditor.this.sysVarDef);
					}
					break;

				// The control range is only allowed for non set point definitions; for a set point
				// the click is reverted and editedValue becomes false.
				case 4:
					// --- Control Range --------------------
					if (SystemVariableDefinitionEditor.this.sysVarDef.isSetPoint()==true) {
						// --- the same editing is not allowed 
						SystemVariableDefinitionEditor.this.editedValue = false;
						// The definition itself is not changed in this branch, so an existing
						// control range on a set point definition stays as it was.
						checkBox.setSelected(false);

					} else {
						// --- The same editing is allowed -
						if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionInteger || 
							SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionDouble) {
							// --- Integer or Double system variable definitions ---------
							SystemVariableDefinitionEditor.this.editedValue = getControlRange(SystemVariableDefinitionEditor.this.sysVarDef, checkBox.isSelected());
							
						} else {
							// ---- Any other type of system variable definition ---------
							SystemVariableDefinitionEditor.this.editedValue = false;
							// Boolean, ontology and static model definitions are refused a control
							// range; the box is reverted and editedValue set to false.
							checkBox.setSelected(false);
						}
					}
					break;

				// As with the set point columns, ontology and static model definitions are kept
				// from being state identifiers by forcing the flag and the box to false.
				case 13:
					// --- Is State Identifier -------------------------
					if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionOntology) {
						// --- Ontology defs do no state identifier --------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setStateIdentifier(false);
						checkBox.setSelected(false);
						
					} else if (SystemVariableDefinitionEditor.this.sysVarDef instanceof SystemVariableDefinitionStaticModel) {
						// --- Static  defs do no state identifier ---------
						SystemVariableDefinitionEditor.this.editedValue = false;
						SystemVariableDefinitionEditor.this.sysVarDef.setStateIdentifier(false);
						checkBox.setSelected(false);
					
					} else {
						// --- All other definitions -----------------------
						SystemVariableDefinitionEditor.this.sysVarDef.setStateIdentifier(checkBox.isSelected());
						SystemVariableDefinitionEditor.this.editedValue = checkBox.isSelected();
					}
					break;
				}
				
				// --- Apply the change in the SystemVariableDefinition to the table model --
				int modelRow = editTable.convertRowIndexToModel(editTable.getSelectedRow());
				sysVarPanel.setSystemVariableDefinitionAtModelRow(SystemVariableDefinitionEditor.this.sysVarDef, modelRow);
				// Stopping here commits the click at once; the editor listener's editingStopped
				// does nothing further because the definition already holds the change.
				fireEditingStopped();
			}
		});
		return checkBox;
	}
	
	/**
	 * Sets the gradient values for gradient capable system variable definitions.
	 *
	 * @param sysVarDefLocal the current system variable definition
	 */
	private void setGradient(SystemVariableDefinition sysVarDefLocal) {
		
		// A fresh default of one second is built on every call, so setting the gradient time below
		// replaces any previously configured time with 1 s.
		Duration defaultDuration = new Duration();
		defaultDuration.setValue(1);
		defaultDuration.setUnit(TimeUnit.SECOND_S);
		
		if (sysVarDefLocal instanceof SystemVariableDefinitionBoolean) {
			// A gradient time is kept only for set points that are not user set points; in all
			// other cases the gradient is removed. Ontology and static model definitions fall
			// through every branch and are left unchanged.
			if (sysVarDefLocal.isSetPoint()==true && sysVarDefLocal.isSetPointForUser()==false) {
				// --- set as GradientTime ------------------------
				((SystemVariableDefinitionBoolean)sysVarDefLocal).setGradientTime(defaultDuration);
			} else {
				// --- remove GradientTime ------------------------
				((SystemVariableDefinitionBoolean)sysVarDefLocal).setGradientTime(null);
			}
			
		} else if (sysVarDefLocal instanceof SystemVariableDefinitionInteger) {
			// For Integer and Double definitions the removal also resets the gradient value to
			// zero, whereas the Boolean branch above only clears the time.
			if (sysVarDefLocal.isSetPoint()==true && sysVarDefLocal.isSetPointForUser()==false) {
				// --- set as GradientTime ------------------------
				((SystemVariableDefinitionInteger)sysVarDefLocal).setGradientTime(defaultDuration);
			} else {
				((SystemVariableDefinitionInteger)sysVarDefLocal).setGradientTime(null);
				((SystemVariableDefinitionInteger)sysVarDefLocal).setGradientValue(0);
			}
			
		} else if (sysVarDefLocal instanceof SystemVariableDefinitionDouble) {
			if (sysVarDefLocal.isSetPoint()==true && sysVarDefLocal.isSetPointForUser()==false) {
				// --- set as GradientTime ------------------------
				((SystemVariableDefinitionDouble)sysVarDefLocal).setGradientTime(defaultDuration);
			} else {
				((SystemVariableDefinitionDouble)sysVarDefLocal).setGradientTime(null);
				((SystemVariableDefinitionDouble)sysVarDefLocal).setGradientValue(0.0);
			}
		}
	}
	
	/**
	 * Adds a control range to the specified system variable definition, in
	 * case of adding a control range and one currently does not exist.
	 *
	 * @param sysVarDefLocal the current system variable definition
	 * @param hasControlRange the has control range
	 * @return the control range
	 */
	private RangeVariable getControlRange(SystemVariableDefinition sysVarDefLocal, boolean hasControlRange) {
		
		// Returns the control range that exists after the call: a new or existing range when
		// requested, null after removal or for non numeric definitions. The result becomes
		// editedValue for the control range column.
		RangeVariable rangeVariable = null;
		if (sysVarDefLocal instanceof SystemVariableDefinitionInteger) {

			SystemVariableDefinitionInteger sysVarDefInteger = (SystemVariableDefinitionInteger) sysVarDefLocal; 
			if (hasControlRange==true) {
				// --- Add a control range -----------------------------------
				if (sysVarDefInteger.getControlRange()==null) {
					// A new range starts with the same ID and the definition's full value bounds;
					// for an Integer definition with min 0 and max 100 the range is 0 to 100. An
					// existing range is kept as is.
					RangeInteger controlRange = new RangeInteger();
					controlRange.setVariableID(sysVarDefInteger.getVariableID());
					controlRange.setValueMin(sysVarDefInteger.getValueMin());
					controlRange.setValueMax(sysVarDefInteger.getValueMax());
					sysVarDefInteger.setControlRange(controlRange);
				}
				
			} else {
				// ---- Remove a control range ------------------------------
				sysVarDefInteger.setControlRange(null);
			}
			// Read back from the definition so that the caller receives exactly the object now
			// stored there, or null if it was removed.
			rangeVariable = sysVarDefInteger.getControlRange();
			
		} else if (sysVarDefLocal instanceof SystemVariableDefinitionDouble) {
			
			SystemVariableDefinitionDouble sysVarDefDouble = (SystemVariableDefinitionDouble) sysVarDefLocal; 
			if (hasControlRange==true) {
				// --- Add a control range -----------------------------------
				if (sysVarDefDouble.getControlRange()==null) {
					RangeDouble controlRange = new RangeDouble();
					controlRange.setVariableID(sysVarDefDouble.getVariableID());
					controlRange.setValueMin(sysVarDefDouble.getValueMin());
					controlRange.setValueMax(sysVarDefDouble.getValueMax());
					sysVarDefDouble.setControlRange(controlRange);
				}
			} else {
				// --- Remove a control range ------------------------------
				sysVarDefDouble.setControlRange(null);
			}
			rangeVariable = sysVarDefDouble.getControlRange();
		}
		
		return rangeVariable;
	}
	
	
	/**
	 * Returns the ComboBox for selecting the variable type.
	 *
	 * @param svd the current {@link SystemVariableDefinition}
	 * @return the combo box
	 */
	private JComboBox<SystemVariablePanel.SystemVariableType> getJComboBoxVariableType(SystemVariableDefinition svd) {
		// --- Create combo box -------------------------------------------
		JComboBox<SystemVariablePanel.SystemVariableType> combo = new JComboBox<>(getComboBoxModelVariableType());
		// --- Select the type of the current SystemVariableDefinition ----
		if (svd instanceof SystemVariableDefinitionBoolean) {
			// Preselects the entry matching the definition's runtime class; a definition of
			// another class leaves the model's default selection.
			combo.getModel().setSelectedItem(SystemVariablePanel.SystemVariableType.Boolean);
		} else if (svd instanceof SystemVariableDefinitionInteger) {
			combo.getModel().setSelectedItem(SystemVariablePanel.SystemVariableType.Integer);
		} else if (svd instanceof SystemVariableDefinitionDouble) {
			combo.getModel().setSelectedItem(SystemVariablePanel.SystemVariableType.Double);
		} else if (svd instanceof SystemVariableDefinitionOntology) {
			combo.getModel().setSelectedItem(SystemVariablePanel.SystemVariableType.Ontology);
		} else if (svd instanceof SystemVariableDefinitionStaticModel) {
			combo.getModel().setSelectedItem(SystemVariablePanel.SystemVariableType.Static);
		}
		// --- Set ActionListener to combo box ----------------------------
		combo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				
				// The chosen type enum is stored as editedValue; the actual replacement happens on
				// the definition further down.
				JComboBox<?> jCombo = (JComboBox<?>) ae.getSource();
				SystemVariablePanel.SystemVariableType selection = (SystemVariableType) jCombo.getSelectedItem();
				SystemVariableDefinitionEditor.this.editedValue = selection;
				
				// --- Create a new SystemVariableDefinition with the new type ---
				SystemVariableDefinition newSysVarDef = null;
				// The switch picks a fresh definition of the chosen class; type-specific
				// properties such as unit, bounds, control range, concept or static model are not
				// carried over and take the new object's defaults.
				switch (selection) {
				case Boolean:
					newSysVarDef = new SystemVariableDefinitionBoolean();
					break;
				case Integer:
					newSysVarDef = new SystemVariableDefinitionInteger();
					break;
				case Double:
					newSysVarDef = new SystemVariableDefinitionDouble();
					break;
				case Static:
					newSysVarDef = new SystemVariableDefinitionStaticModel();
					break;
				case Ontology:
					newSysVarDef = new SystemVariableDefinitionOntology();
					break;
				default:
					break;
				}
				// --- Copy the general Data into the new SystemVariableDefinition --
				newSysVarDef.setVariableID(sysVarDef.getVariableID());
				// Only the ID and description are copied across; the new object starts otherwise
				// empty apart from the set point flags copied below.
				newSysVarDef.setVariableDescription(sysVarDef.getVariableDescription());
				// --- Deselect SetPoint-option for type Ontology ------------------
				if (selection==SystemVariablePanel.SystemVariableType.Ontology) {
					// Cleared on the old definition before its flag is copied, so a change to the
					// Ontology type always yields a non set point definition; the user set point
					// flag is copied unchanged.
					sysVarDef.setSetPoint(false);
				}
				// Both set point flags are copied before setGradient runs, so the gradient default
				// of the new definition follows the flags just taken over.
				newSysVarDef.setSetPoint(sysVarDef.isSetPoint());
				newSysVarDef.setSetPointForUser(sysVarDef.isSetPointForUser());
				// --- Replace the current SystemVariableDefinition ----------------
				sysVarDef = newSysVarDef;
				// --- Apply the change in the SystemVariableDefinition to the table model --
				setGradient(sysVarDef);				
				// Like the check box path, the panel receives the new object at the model row of
				// the current selection; editing then stops so that the new type's columns can be
				// shown.
				int modelRow = editTable.convertRowIndexToModel(editTable.getSelectedRow());
				sysVarPanel.setSystemVariableDefinitionAtModelRow(newSysVarDef, modelRow);
				fireEditingStopped();
			}
		});
		return combo;
	}
	
	/**
	 * Returns a DefaultComboBoxModel for the available variable types.
	 * @return a DefaultComboBoxModel for the {@link SystemVariableType} that can be configured in Gui
	 */
	public static DefaultComboBoxModel<SystemVariableType> getComboBoxModelVariableType() {
		// Adds one entry per enum constant, in declaration order, so every type the panel declares
		// can be chosen.
		DefaultComboBoxModel<SystemVariableType> model = new DefaultComboBoxModel<>();
		for (SystemVariableType type : SystemVariableType.values()) {
			model.addElement(type);
		}
		return model;
	}
	
	/**
	 * For the 'class-edit-mode', i.e. the definition of the <b>concept class</b> for {@link SystemVariableDefinitionOntology}.
	 * @return the j button ontology class
	 */
	private JButton getJButtonOntologyClass() {
		// The tooltip shows the currently configured concept class name, or none when it is null.
		JButton button = new JButton("Concept");
		button.setToolTipText(((SystemVariableDefinitionOntology)sysVarDef).getConceptClass());
		button.setFont(new Font("Dialog", Font.PLAIN, 12));
		button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae) {
				SystemVariableDefinitionEditor.this.editConceptClass();
				SystemVariableDefinitionEditor.this.fireEditingStopped();
			}
		});
		return button;
	}
	/**
	 * Edits the concept class.
	 */
	private void editConceptClass() {
		
		// --- Get old and current Concept class name ------
		String conceptClassNameOld = ((SystemVariableDefinitionOntology)sysVarDef).getConceptClass();
		// The old name is kept so that a changed selection can clear the stored concept value,
		// which belongs to the previous class.
		String conceptClassNameNew = conceptClassNameOld;
		// --- Get and set data model ----------------------
		Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.editTable);
		// The dialog's pre-selection is the current concept class; setVisible is expected to block
		// until the user closes it, since its result is read right afterwards.
		ClassSelectionDialog cs = this.optionModelController.getGlobalInfo().getClassSelectionDialogForJadeConcept(owner);
		cs.setClassSelected(conceptClassNameNew);
		cs.setVisible(true);

		// On cancel nothing is changed and the dialog is only disposed.
		if (cs.isCanceled()==false) {
			// --- Get new concept class name --------------------------
			conceptClassNameNew = cs.getClassSelected();
			// An empty selection is treated as no concept; it then ends in the branch below that
			// clears the base class, concept class and value without an error message.
			if (conceptClassNameNew.equals("")==true) conceptClassNameNew = null;
			// --- Get the path of base class for the selected concept -
			Class<? extends Ontology> ontology = OntologyHelper.getOntologyForConcept(conceptClassNameNew);
			// A concept whose ontology cannot be determined is rejected: the user sees an error
			// and all three ontology fields are cleared, so the definition never keeps a concept
			// without its base class.
			if (ontology==null) {
				// --- Exception: Ontology cannot be determined ----
				if (conceptClassNameNew!=null) {
					String title = "Ontology Class could not be found";
					String msg = "The selected Concept '" + conceptClassNameNew + "' cannot be " + "\nused, because the corresponding Ontology could not be found.";
					JOptionPane.showMessageDialog(sysVarPanel, msg, title, JOptionPane.ERROR_MESSAGE);
				}
				((SystemVariableDefinitionOntology)sysVarDef).setOntologyBaseClass(null);
				((SystemVariableDefinitionOntology)sysVarDef).setConceptClass(null);
				((SystemVariableDefinitionOntology)sysVarDef).setConceptValue(null);
				
			} else {
				// --- everything is fine ... save -----------------
				((SystemVariableDefinitionOntology)sysVarDef).setOntologyBaseClass(ontology.getName());
				((SystemVariableDefinitionOntology)sysVarDef).setConceptClass(conceptClassNameNew);
				// Re-selecting the same concept keeps the stored value; any other concept
				// invalidates it.
				if (conceptClassNameNew.equals(conceptClassNameOld)==false) {
					// --- Clear current Concept-Value --------------
					((SystemVariableDefinitionOntology)sysVarDef).setConceptValue(null);
				}			
			}
		}
		// Disposed on both the cancel and the accept path, so each call works with the dialog it
		// obtains for that call.
		cs.dispose();
	}
	/**
	 * Gets the JButtonOntologyValue button for the 'value-edit-mode'.
	 *
	 * @param sysVarDef the sys var def
	 * @return the j button ontology value
	 */
	private JButton getJButtonOntologyValue(SystemVariableDefinitionOntology sysVarDef) {
		JButton button = new JButton("Edit");
		button.setFont(new Font("Dialog", Font.PLAIN, 12));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SystemVariableDefinitionEditor.this.editConceptValue();
				SystemVariableDefinitionEditor.this.fireEditingStopped();
			}
		});
		return button;
	}
	/**
	 * Edits the concept value.
	 */
	private void editConceptValue() {
		// --- If necessary, set the concept class first --
		SystemVariableDefinitionOntology sysVarOnto = (SystemVariableDefinitionOntology) sysVarDef;
		// A value needs both a concept class and an ontology base class; if either is missing the
		// user is asked to select the concept first.
		if (sysVarOnto.getConceptClass()==null || sysVarOnto.getOntologyBaseClass()==null) {
			String title = "No Concept defined";
			String msg = "Please, define the Concept that you want to use for this definition.";
			JOptionPane.showMessageDialog(sysVarPanel, msg, title, JOptionPane.INFORMATION_MESSAGE);
			this.editConceptClass();
			// If the class selection was cancelled or failed, the value dialog is not opened.
			if (sysVarOnto.getConceptClass()==null || sysVarOnto.getOntologyBaseClass()==null) return;
		}
		// --- Open editor dialog -------------------------
		Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.editTable);
		OntologyInstanceDialog oiDialog = OntologyHelper.getOntologyInstanceDialog(owner, sysVarOnto);
		// --- Enter configration of systemVariable -------
		String[] conceptValue = new String[1];
		conceptValue[0] = sysVarOnto.getConceptValue();
		oiDialog.getOntologyInstanceViewer().setConfigurationXML64(conceptValue);
		// --- Show the dialog and evaluate the result ----
		oiDialog.setVisible(true);
		// Only a confirmed dialog overwrites the stored concept value; cancelling leaves the
		// previous value untouched.
		if (oiDialog.isCancelled()==false) {
			// --- Save the result ------------------------
			conceptValue = oiDialog.getOntologyInstanceViewer().getConfigurationXML64();
			sysVarOnto.setConceptValue(conceptValue[0]);
		}
	}
	
	/**
	 * For the 'class-edit-mode', i.e. the definition of the <b>static estimation model</b> for {@link SystemVariableDefinitionStaticModel}.
	 * @return the j button static model class
	 */
	private JButton getJButtonStaticModelClass() {
		JButton button = new JButton("Model");
		button.setToolTipText(((SystemVariableDefinitionStaticModel)sysVarDef).getStaticModelClass());
		button.setFont(new Font("Dialog", Font.PLAIN, 12));
		button.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae) {
				SystemVariableDefinitionEditor.this.editStaticModelClass();
				fireEditingStopped();
			}
		});
		return button;
	}
	/**
	 * Edits the static model class.
	 */
	private void editStaticModelClass() {
		
		// --- Get old and current static model class name -
		String staticModelClassNameOld = ((SystemVariableDefinitionStaticModel)sysVarDef).getStaticModelClass();
		// As with concepts, the old name lets a change of model class discard the value belonging
		// to the previous class.
		String staticModelClassNameNew = staticModelClassNameOld;
		// --- Get and set data model ----------------------
		Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.editTable);
		ClassSelectionDialog cs = this.optionModelController.getGlobalInfo().getClassSelectionDialogForStaticModel(owner);
		cs.setClassSelected(staticModelClassNameNew);
		cs.setVisible(true);

		if (cs.isCanceled()==false) {
			// --- Get new static model class name ---------------------
			staticModelClassNameNew = cs.getClassSelected();
			// An empty selection clears the model class; the null check below then also clears the
			// stored model value.
			if (staticModelClassNameNew.equals("")==true) staticModelClassNameNew = null;
			((SystemVariableDefinitionStaticModel)sysVarDef).setStaticModelClass(staticModelClassNameNew);
			// The model value is cleared when no class is selected or the class differs; choosing
			// the same class again keeps it.
			if (staticModelClassNameNew==null || staticModelClassNameNew.equals(staticModelClassNameOld)==false) {
				// --- Clear current Static Model Value --------------
				((SystemVariableDefinitionStaticModel)sysVarDef).setStaticModelValue(null);
			}
		}
		cs.dispose();
	}
	/**
	 * Gets the JButtonStaticModelValue button for the 'value-edit-mode'.
	 *
	 * @param sysVarDef the sys var def
	 * @return the j button static model value
	 */
	private JButton getJButtonStaticModelValue(SystemVariableDefinitionStaticModel sysVarDef) {
		JButton button = new JButton("Edit");
		button.setFont(new Font("Dialog", Font.PLAIN, 12));
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SystemVariableDefinitionEditor.this.editStaticModelValue();
				SystemVariableDefinitionEditor.this.fireEditingStopped();
			}
		});
		return button;
	}
	/**
	 * Edits the static model value.
	 */
	private void editStaticModelValue() {
		// --- If necessary, set the static model class first --
		SystemVariableDefinitionStaticModel sysVarStatic = (SystemVariableDefinitionStaticModel) sysVarDef;
		// A model value cannot be edited without a model class, so the class selection is opened
		// first; if it ends without a class the method returns.
		if (sysVarStatic.getStaticModelClass()==null) {
			String title = "No Static Model defined";
			String msg = "Please, define the static model that you want to use for this definition.";
			JOptionPane.showMessageDialog(this.sysVarPanel, msg, title, JOptionPane.INFORMATION_MESSAGE);
			this.editStaticModelClass();
			if (sysVarStatic.getStaticModelClass()==null) return;
		}
		// --- Open editor dialog -------------------------
		Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.editTable);
		// The model instance is filled with the stored encoded data before its dialog is created,
		// so the dialog opens on the current value.
		AbstractStaticModel asm = this.optionModelController.getAbstractStaticModel(sysVarStatic);
		asm.setBase64EncodedStaticDataModel(sysVarStatic.getStaticModelValue());
		AbstractStaticModelDialog asmDialog = asm.getNewModelDialog(owner);
		// Modal, so setVisible below blocks until the dialog closes and isCanceled can be read
		// straight after it.
		asmDialog.setModal(true);
		// --- Center the dialog on the screen ------------
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog: on a 1920 by 1080 screen a 600 by 400 dialog gets top (1080-400)/2 =
		// 340 and left (1920-600)/2 = 660.
		int top = (screenSize.height-asmDialog.getHeight())/2;
		int left = (screenSize.width-asmDialog.getWidth())/2;
		asmDialog.setLocation(left, top);
		// ------------------------------------------------
		asmDialog.setVisible(true);
		// --- Evaluate the result of the dialog ----------
		if (asmDialog.isCanceled()==false) {
			// --- Save the result ------------------------
			sysVarStatic.setStaticModelValue(asm.getBase64EncodedStaticDataModel());
		}
	}

	/**
	 * Builds the gradient column button, labelled with the definition's current gradient text; a
	 * click runs editGradient and then stops editing.
	 */
	private JButton getJButtonGradient() {
		
		JButton jButtonGradient = new JButton();
		jButtonGradient.setText(DisplayHelper.getDisplayTextForSystemVariableGradient(sysVarDef));
		jButtonGradient.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SystemVariableDefinitionEditor.this.editGradient();
				SystemVariableDefinitionEditor.this.fireEditingStopped();
			}
		});
		return jButtonGradient;
	}
	
	/**
	 * Open the dialog for editing the variables gradient, the
	 * increasing or reducing gradient of a system variable.
	 */
	private void editGradient() {
		
		// The owner frame is looked up from the panel here, whereas the class and value dialogs
		// use the table.
		Frame ownerFrame = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.sysVarPanel);

		if (this.sysVarDef instanceof SystemVariableDefinitionBoolean) {
			
			// --- For boolean sysVar's only the Gradient time ---------
			DurationDialog dDialog = new DurationDialog(ownerFrame, this.optionModelController);
			// Boolean variables only have a gradient time, so the duration dialog is limited to
			// constant durations.
			dDialog.setConstantDurationOnly(true);
			dDialog.setDuration(((SystemVariableDefinitionBoolean)sysVarDef).getGradientTime());
			dDialog.setVisible(true);
			if (dDialog.isCanceled()==false) {
				Duration durationSelected = (Duration) dDialog.getDuration();
				((SystemVariableDefinitionBoolean)sysVarDef).setGradientTime(durationSelected);
			}
			
		} else {
			
			SystemVariableGradientDialog gDialog = null;
			// Double and Integer definitions both use the gradient dialog with their unit; the
			// value and time are read back below with casts matching the definition type.
			if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
				
				SystemVariableDefinitionDouble sysVarDefDouble = (SystemVariableDefinitionDouble) this.sysVarDef;
				gDialog = new SystemVariableGradientDialog(ownerFrame, sysVarDefDouble.getUnit());
				gDialog.setGradientValue(sysVarDefDouble.getGradientValue());
				gDialog.setGradientTime(sysVarDefDouble.getGradientTime());
				
			} else if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
				
				SystemVariableDefinitionInteger sysVarDefInteger = (SystemVariableDefinitionInteger) this.sysVarDef;
				gDialog = new SystemVariableGradientDialog(ownerFrame, sysVarDefInteger.getUnit());
				gDialog.setGradientValue(sysVarDefInteger.getGradientValue());
				gDialog.setGradientTime(sysVarDefInteger.getGradientTime());
			}

			// Shown whenever the definition is not Boolean; only a confirmed dialog writes value
			// and time back.
			gDialog.setVisible(true);
			if (gDialog.isCanceled()==false ) {
				
				// The time is applied together with the value, so a confirmed dialog replaces
				// both, including a null time if the dialog returns one.
				Duration duration = gDialog.getGradientTime();
				if (this.sysVarDef instanceof SystemVariableDefinitionDouble) {
					
					((SystemVariableDefinitionDouble)this.sysVarDef).setGradientValue((Double)gDialog.getGradientValue());
					((SystemVariableDefinitionDouble)this.sysVarDef).setGradientTime(duration);
					
				} else if (this.sysVarDef instanceof SystemVariableDefinitionInteger) {
					
					((SystemVariableDefinitionInteger)this.sysVarDef).setGradientValue((Integer)gDialog.getGradientValue());
					((SystemVariableDefinitionInteger)this.sysVarDef).setGradientTime(duration);
				}
				
			}
		}
		// The cell shows the gradient as text, so editedValue is refreshed from the definition
		// whether or not the dialog was confirmed, and editing then stops.
		this.editedValue = DisplayHelper.getDisplayTextForSystemVariableGradient(this.sysVarDef);
		this.fireEditingStopped();

	}
	
}
