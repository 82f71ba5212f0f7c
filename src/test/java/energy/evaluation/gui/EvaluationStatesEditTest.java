/*
 * Drives the state panels of the evaluation view on a controller without GlobalInfo and checks
 * their effects on the model. A target state panel and a system state panel are linked so that
 * selecting an entry shows it in the editor; edits there change the model object itself and report
 * one change event each. The tests cover resorting the evaluation list after a time edit, keeping
 * the selection when a configuration or state is removed, the IO list and energy flow tables with
 * their value choices, the SI prefix renderer, and placeholder and edge cases.
 */
package energy.evaluation.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.OptionModelNotification.Reason;
import energy.evaluation.gui.TechnicalSystemStatePanelChangeEvent.ValueChanged;
import energy.evaluation.gui.targetStates.TargetStatePanel;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedInteger;
import energy.optionModel.RangeInteger;
import energy.optionModel.State;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.components.DateTimeWidget;
import energy.optionModel.gui.components.SIPrefixComboBox;
import energy.optionModel.gui.components.SIPrefixComboElement;

/** Editing the evaluation states in the state panels of the evaluation view. */
class EvaluationStatesEditTest {

	/**
	 * JUnit creates a new instance per test method, so each test starts from a fresh controller
	 * and its default evaluation state list.
	 */
	private final OptionModelController omc = new OptionModelController((GlobalInfo) null);

	private static <T> T find(Container container, Class<T> type) {
		// Depth-first: a direct child of the wanted type wins before its own children are
		// searched; null comes back if no component in the tree matches.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A configuration "C1" with state "On" (set point "power" in 2..6), a storage "bat" and an integer and a double variable. */
	private TechnicalSystemState buildModel() {
		SystemVariableDefinitionInteger power = new SystemVariableDefinitionInteger();
		// Integer set point 0..10 in steps of 2.
		power.setVariableID("power"); power.setSetPoint(true); power.setValueMin(0); power.setValueMax(10); power.setEvaluationStepSize(2);
		SystemVariableDefinitionDouble temp = new SystemVariableDefinitionDouble();
		// Double set point 0..1 in steps of 0.25, giving five choices 0, 0.25, 0.5, 0.75 and 1.0.
		temp.setVariableID("temp"); temp.setSetPoint(true); temp.setValueMin(0); temp.setValueMax(1); temp.setEvaluationStepSize(0.25);
		omc.getTechnicalSystem().getSystemVariables().add(power);
		omc.getTechnicalSystem().getSystemVariables().add(temp);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C1");
		StorageInterface si = new StorageInterface();
		si.setInterfaceID("bat");
		tic.getTechnicalInterfaces().add(si);
		State on = new State();
		on.setStateID("On");
		RangeInteger range = new RangeInteger();
		// The state narrows power to 2..6, so its choices become 2, 4 and 6 instead of those from
		// the definition.
		range.setVariableID("power"); range.setValueMin(2); range.setValueMax(6);
		on.getStateEvaluationRanges().add(range);
		tic.getSystemStates().add(on);
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);

		TechnicalSystemState tss = new TechnicalSystemState();
		tss.setConfigID("C1");
		tss.setStateID("On");
		// The IO list is created from the model; the stateShows test below finds power at 2 in it.
		tss.getIOlist().addAll(omc.createTechnicalSystemStateIOList(tss, true));
		EnergyAmount load = new EnergyAmount();
		load.setValue(3); load.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3); load.setTimeUnit(TimeUnit.HOUR_H);
		// A 3 kWh load on bat, displayed in the flow table as 3.0 kWh.
		omc.getOrCreateStorageLoads(tss, "bat").setStorageLoad(load);
		// Fills the usage of interfaces so the energy flow table has a row for bat.
		omc.updateTechnicalSystemStateEnergyFlows(tss, 0, true);
		return tss;
	}

	@Test
	void selectingATargetAndEditingItsTimeResortsTheList() {
		List<TechnicalSystemStateTime> states = omc.getEvaluationStateList();
		// The controller's default list holds the initial state at index 0 and the end time at
		// index 1.
		TechnicalSystemStateTime initial = states.get(0);
		long endTime = states.get(1).getGlobalTime();
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, null);
		TargetStatePanel targetStatePanel = new TargetStatePanel(omc, tssPanel);
		List<ValueChanged> events = new ArrayList<ValueChanged>();
		tssPanel.addChangeListener(e -> events.add(e.getChangedValue()));

		targetStatePanel.setTechnicalSystemStateTimeSelected(states.get(1));
		// Selecting another entry and back shows the initial state in the editor without any
		// change event.
		targetStatePanel.setTechnicalSystemStateTimeSelected(initial);
		assertSame(initial, tssPanel.getTechnicalSystemStateTime());
		assertEquals(List.of(), events, "showing a state sends no change");

		// --- the user moves the initial state behind the end time ---
		find(find(tssPanel, DateTimeWidget.class), JSpinner.class).setValue(new Date(endTime + 3600000L));
		assertEquals(List.of(ValueChanged.GlobalTime), events);
		assertEquals(endTime + 3600000L, initial.getGlobalTime());
		// After the edit the list is sorted by time again, so the initial state moves behind the
		// end time.
		assertSame(initial, omc.getEvaluationStateList().get(1), "re-sorted");
		assertSame(initial, targetStatePanel.getTechnicalSystemStateTimeSelected());
	}

	/** Removes the configuration or the state of the selected entry; the replacement stays selected and in the editor. */
	private void removeFromTheSelectedEntry(Reason reason) {
		TechnicalSystemState tss = this.buildModel();
		List<TechnicalSystemStateTime> states = omc.getEvaluationStateList();
		// The built state takes the end time and replaces the second entry, which is selected
		// below.
		tss.setGlobalTime(states.get(1).getGlobalTime());
		states.set(1, tss);
		// --- the initial state has a configuration, but no state chosen yet ---
		TechnicalSystemState noState = new TechnicalSystemState();
		// C2 names no configuration of the model and no state ID is set.
		noState.setConfigID("C2");
		noState.setGlobalTime(states.get(0).getGlobalTime());
		states.set(0, noState);
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, null);
		TargetStatePanel targetStatePanel = new TargetStatePanel(omc, tssPanel);
		targetStatePanel.setTechnicalSystemStateTimeSelected(tss);

		TechnicalInterfaceConfiguration tic = omc.getTechnicalSystem().getInterfaceConfigurations().get(0);
		// Removes either the state On or the configuration C1 that the selected entry uses, then
		// notifies the observers with the reason and the removed object.
		Object removed = reason==Reason.StateRemoved ? tic.getSystemStates().remove(0) : omc.getTechnicalSystem().getInterfaceConfigurations().remove(0);
		omc.setChangedAndNotifyObservers(new OptionModelNotification(reason, removed));
		// The assertion reads the replacement from the list, not the original tss object.
		assertSame(states.get(1), tssPanel.getTechnicalSystemStateTime(), "the editor shows the replacement");
		assertSame(states.get(1), targetStatePanel.getTechnicalSystemStateTimeSelected(), "and it stays selected");
		// The entry at index 0 stays the same object.
		assertSame(noState, states.get(0));
	}

	@Test
	void removingTheConfigurationOfTheSelectedEntryKeepsItSelected() {
		this.removeFromTheSelectedEntry(Reason.TechnicalInterfaceConfigurationRemoved);
	}

	@Test
	void removingTheStateOfTheSelectedEntryKeepsItSelected() {
		this.removeFromTheSelectedEntry(Reason.StateRemoved);
	}

	@Test
	void stateShowsIOListAndStorageLoadAndSetPointIsEditable() {
		TechnicalSystemState tss = this.buildModel();
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, tss);
		List<ValueChanged> events = new ArrayList<ValueChanged>();
		tssPanel.addChangeListener(e -> events.add(e.getChangedValue()));

		JTable flows = tssPanel.getJPanelEnergyFlows().getJTableUsageOfInterfaces();
		// Row 0 of the energy flow table is the storage bat; column 4 shows its load with prefix
		// and unit.
		assertEquals("bat", flows.getValueAt(0, 0));
		assertEquals("3.0 kWh", flows.getValueAt(0, 4));

		JTable ioList = tssPanel.getJPanelIOList().getJTableIOList();
		// One row per system variable: power and temp.
		assertEquals(2, ioList.getRowCount());
		// Column 0 holds the variable object itself, column 5 its value.
		FixedInteger power = (FixedInteger) ioList.getValueAt(0, 0);
		assertEquals("power", power.getVariableID());
		assertEquals(2, ioList.getValueAt(0, 5));

		// --- choices: from the state's range for "power", from the definition for "temp" ---
		EvaluationIOListPanel ioListPanel = tssPanel.getJPanelIOList();
		ComboBoxModel<Object> powerChoices = ioListPanel.getComboBoxModel4IOListVariable(omc.getTechnicalSystem().getSystemVariables().get(0), power);
		// From the state's range 2..6 in steps of 2: (6 - 2) / 2 + 1 = 3 choices.
		assertEquals(List.of(2, 4, 6), List.of(powerChoices.getElementAt(0), powerChoices.getElementAt(1), powerChoices.getElementAt(2)));
		assertEquals(3, powerChoices.getSize());
		// The current value 2 is preselected.
		assertEquals(2, powerChoices.getSelectedItem());
		ComboBoxModel<Object> tempChoices = ioListPanel.getComboBoxModel4IOListVariable(omc.getTechnicalSystem().getSystemVariables().get(1), tss.getIOlist().get(1));
		// (1 - 0) / 0.25 + 1 = 5 choices from the definition, since the state has no range for
		// temp.
		assertEquals(5, tempChoices.getSize());
		assertEquals(1.0, tempChoices.getElementAt(4));

		// --- the user picks 6 for "power" ---
		ioList.editCellAt(0, 5);
		((JComboBox<?>) ioList.getEditorComponent()).setSelectedItem(6);
		assertEquals(6, power.getValue());
		assertEquals(6, ioList.getValueAt(0, 5));
		// The pick changes the variable itself and reports exactly one IOlist change.
		assertEquals(List.of(ValueChanged.IOlist), events);
	}

	@Test
	@SuppressWarnings("deprecation")
	void aPanelWithoutControllerOffersThePlaceholderOnly() {
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel();
		// The first combo box found depth-first holds a single entry.
		assertEquals(1, find(tssPanel, JComboBox.class).getItemCount());
	}

	@Test
	void storageLoadPrefixBoxShowsThePrefixOnly() {
		SIPrefixComboBox box = new SIPrefixComboBox();
		box.setEnergyUnitFactorPrefixSI(EnergyUnitFactorPrefixSI.KILO_K_3);
		// Index -1 is the call Swing makes to draw the selected value in the box itself.
		JLabel shown = (JLabel) box.getRenderer().getListCellRendererComponent(new JList<SIPrefixComboElement>(), (SIPrefixComboElement) box.getSelectedItem(), -1, false, false);
		assertEquals("k", shown.getText(), "the storage load dialog puts \"W\" and the time unit behind it");
	}

	@Test
	void choosingAStateWithACalculatedFlowAndNoCalculationClassShowsZeroWatt() {
		TechnicalSystemState tss = this.buildModel();
		EnergyFlow calculated = new EnergyFlow();
		calculated.setInterfaceID("bat");
		calculated.setEnergyFlow(new EnergyFlowInWattCalculated());
		omc.getTechnicalSystem().getInterfaceConfigurations().get(0).getSystemStates().get(0).getEnergyFlows().add(calculated);
		// With no state ID, the state is chosen below through the panel's combo box.
		tss.setStateID(null);
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, tss);
		List<Component> comboBoxes = new ArrayList<Component>(List.of(tssPanel.getComponents()));
		// Keeps only the panel's direct combo boxes; the one at index 1 sets the state ID.
		comboBoxes.removeIf(c -> c instanceof JComboBox == false);
		((JComboBox<?>) comboBoxes.get(1)).setSelectedItem("On");
		assertEquals("On", tss.getStateID());
		// No calculation class is set, so the calculated flow on bat shows 0 W instead of failing.
		assertEquals(0, tss.getUsageOfInterfaces().get(0).getEnergyFlow().getValue(), 0);
		assertEquals("bat", tssPanel.getJPanelEnergyFlows().getJTableUsageOfInterfaces().getValueAt(0, 0));
	}

	@Test
	void aStepSizeOfZeroGivesOneChoice() {
		TechnicalSystemState tss = this.buildModel();
		((SystemVariableDefinitionInteger) omc.getTechnicalSystem().getSystemVariables().get(0)).setEvaluationStepSize(0);
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, tss);
		// The choice model holds a single entry.
		assertEquals(1, tssPanel.getJPanelIOList().getComboBoxModel4IOListVariable(omc.getTechnicalSystem().getSystemVariables().get(0), tss.getIOlist().get(0)).getSize());
	}
}
