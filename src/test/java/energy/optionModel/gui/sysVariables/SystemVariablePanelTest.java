/*
 * Each test gets a new controller with an empty technical system and a panel bound to that
 * system's variable list. The table is taken from the panel's child 1, and the buttons from the
 * panel in child 0: index 0 adds and index 1 removes the selected row. Text edits apply as they
 * are typed or when stopCellEditing commits them, while check boxes and combo boxes take effect at
 * once. The assertions read the list objects and the table values.
 */
package energy.optionModel.gui.sysVariables;

import static org.junit.jupiter.api.Assertions.*;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.FixedBoolean;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.validation.TechnicalSystemChecker;
import energy.optionModel.gui.sysVariables.SystemVariablePanel.SystemVariableType;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Edits of the I/O values table, through the {@link SystemVariableDefinitionEditor} (headless).
 */
class SystemVariablePanelTest {

	private OptionModelController omc;
	private List<SystemVariableDefinition> list;
	private SystemVariablePanel panel;
	private JTable table;
	
	@BeforeEach
	void setUp() {
		this.omc = new OptionModelController((GlobalInfo) null);
		// A new technical system makes the variable list start empty.
		this.omc.setTechnicalSystem(new TechnicalSystem());
		this.list = this.omc.getTechnicalSystem().getSystemVariables();
		this.panel = new SystemVariablePanel(this.omc);
		// The panel works on this same list, so the assertions on it see the panel's changes.
		this.panel.setSystemVariableDefinitions(this.list);
		this.table = (JTable) ((JScrollPane) this.panel.getComponent(1)).getViewport().getView();
	}
	private void clickButton(int index) {
		((JButton) ((JPanel) this.panel.getComponent(0)).getComponent(index)).doClick();
	}
	/**
	 * Selects the row first, then requires editCellAt to succeed, and returns the editor.
	 */
	private Component editCell(int row, int column) {
		this.table.setRowSelectionInterval(row, row);
		assertTrue(this.table.editCellAt(row, column));
		return this.table.getEditorComponent();
	}
	
	@Test
	void addCreatesUniqueIDsAndRemoveDropsTheSelectedDefinition() {
		this.clickButton(0);
		this.clickButton(0);
		this.clickButton(0);
		// Each add picks a unique ID by adding a numbered suffix.
		assertEquals(List.of("Variable", "Variable_1", "Variable_2"), this.list.stream().map(SystemVariableDefinition::getVariableID).collect(Collectors.toList()));
		this.table.setRowSelectionInterval(1, 1);
		this.clickButton(1);
		assertEquals(List.of("Variable", "Variable_2"), this.list.stream().map(SystemVariableDefinition::getVariableID).collect(Collectors.toList()));
		// Row 1 now shows the list's second object, "Variable_2".
		assertSame(this.list.get(1), this.table.getValueAt(1, 0));
	}
	
	@Test
	void typedIDRenamesTheReferencesAndCancelRestoresBoth() {
		this.clickButton(0);
		FixedBoolean io = new FixedBoolean();
		io.setVariableID("Variable");
		TechnicalSystemState tss = new TechnicalSystemState();
		// A state I/O entry refers to "Variable", which shows that a rename follows references in
		// the evaluation states.
		tss.getIOlist().add(io);
		EvaluationSettings es = new EvaluationSettings();
		es.getEvaluationStateList().add(tss);
		this.omc.getTechnicalSystem().setEvaluationSettings(es);
		
		JTextField textField = (JTextField) this.editCell(0, 0);
		// Setting the text, without any commit, already renames both the definition and the
		// reference.
		textField.setText("Pump");
		assertEquals("Pump", this.list.get(0).getVariableID());
		assertEquals("Pump", io.getVariableID());
		// --- ESC key of the table ---
		this.table.getActionMap().get(this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))).actionPerformed(null);
		assertEquals("Variable", this.list.get(0).getVariableID());
		assertEquals("Variable", io.getVariableID());
	}
	
	@Test
	void setPointCheckBoxSetsTheGradientAndRefreshesTheRow() {
		this.clickButton(0);
		((JCheckBox) this.editCell(0, 2)).doClick();
		SystemVariableDefinitionBoolean sysVarDef = (SystemVariableDefinitionBoolean) this.list.get(0);
		assertTrue(sysVarDef.isSetPoint());
		assertFalse(sysVarDef.isStateIdentifier());
		// Switching to a set point gives a gradient time of 1 and turns the state identifier off.
		assertEquals(1, sysVarDef.getGradientTime().getValue());
		// Column 10 shows the display text for the new gradient.
		assertEquals(DisplayHelper.getDisplayTextForSystemVariableGradient(sysVarDef), this.table.getValueAt(0, 10));
	}
	
	@Test
	void typeChangeReplacesTheDefinitionInListAndRow() {
		this.clickButton(0);
		this.list.get(0).setVariableDescription("Valve");
		((JComboBox<?>) this.editCell(0, 5)).setSelectedItem(SystemVariableType.Integer);
		SystemVariableDefinition sysVarDef = this.list.get(0);
		assertInstanceOf(SystemVariableDefinitionInteger.class, sysVarDef);
		assertEquals("Valve", sysVarDef.getVariableDescription());
		assertSame(sysVarDef, this.table.getValueAt(0, 0));
		assertEquals(SystemVariableType.Integer, this.table.getValueAt(0, 5));
		assertEquals(0, this.table.getValueAt(0, 7));
		// assertSame passes only if the cell holds the identical "-" string object, as it does for
		// string literals.
		assertSame("-", this.table.getValueAt(0, 11));
	}
	
	@Test
	void integerBoundsAndControlRangeAreEditedInTheDefinition() {
		this.clickButton(0);
		((JComboBox<?>) this.editCell(0, 5)).setSelectedItem(SystemVariableType.Integer);
		((JTextField) this.editCell(0, 8)).setText("3000");
		this.panel.stopCellEditing();
		((JCheckBox) this.editCell(0, 4)).doClick();
		SystemVariableDefinitionInteger sysVarDef = (SystemVariableDefinitionInteger) this.list.get(0);
		assertEquals(3000, sysVarDef.getValueMax());
		assertEquals(3000, sysVarDef.getControlRange().getValueMax());
		((JTextField) this.editCell(0, 12)).setText("2500");
		this.panel.stopCellEditing();
		assertEquals(2500, sysVarDef.getControlRange().getValueMax());
		assertEquals(2500, this.table.getValueAt(0, 12));
	}
	
	@Test
	void emptyIDIsKeptByTheEditorAndRejectedByTheChecker() {
		this.clickButton(0);
		((JTextField) this.editCell(0, 0)).setText("");
		this.panel.stopCellEditing();
		// The editor keeps an empty ID, and the checker then reports it.
		assertEquals("", this.list.get(0).getVariableID());
		TechnicalSystemChecker checker = new TechnicalSystemChecker(null);
		checker.setAndCheckTechnicalSystem(this.omc.getTechnicalSystem());
		assertTrue(checker.getTechnicalSystemMessages().stream().anyMatch(m -> m.getMessage().equals("I/O-List: Variabele with empty ID found!")));
	}
	
}
