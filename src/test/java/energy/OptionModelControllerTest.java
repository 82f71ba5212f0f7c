/*
 * Tests OptionModelController on its own technical system. It covers configuration ID generation,
 * renaming and removal, interface renaming and removal carried into energy flows and evaluation
 * states, notifications, the closable check after changes, loading and validation, the deep copy,
 * and state transition queries. The helpers build evaluation states, states with one energy flow
 * per interface ID, and transitions.
 */
package energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import energy.optionModel.EnergyFlow;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.persistence.TechnicalSystem_StorageHandler;
import energy.validation.TechnicalSystemChecker;

class OptionModelControllerTest {

	/**
	 * JUnit 5 creates a new test instance for each test method, so each test starts with a new
	 * controller.
	 */
	private final OptionModelController omc = new OptionModelController((GlobalInfo) null);

	/**
	 * Creates the evaluation settings on first use, then appends a state that refers to configID.
	 */
	private TechnicalSystemState addEvaluationState(String configID) {
		TechnicalSystem ts = omc.getTechnicalSystem();
		if (ts.getEvaluationSettings() == null) ts.setEvaluationSettings(new EvaluationSettings());
		TechnicalSystemState tss = new TechnicalSystemState();
		tss.setConfigID(configID);
		ts.getEvaluationSettings().getEvaluationStateList().add(tss);
		return tss;
	}

	/**
	 * Each given ID becomes one energy flow, in the given order.
	 */
	private State addState(TechnicalInterfaceConfiguration tic, String stateID, String... flowInterfaceIDs) {
		State state = new State();
		state.setStateID(stateID);
		for (String id : flowInterfaceIDs) {
			EnergyFlow flow = new EnergyFlow();
			flow.setInterfaceID(id);
			state.getEnergyFlows().add(flow);
		}
		tic.getSystemStates().add(state);
		return state;
	}

	/**
	 * The transition is stored on the source state and names only the target's ID.
	 */
	private static StateTransition transitionTo(State from, String nextStateID) {
		StateTransition st = new StateTransition();
		st.setNextStateID(nextStateID);
		from.getStateTransitions().add(st);
		return st;
	}

	@Test
	void interfaceConfigurationCreateRenameRemove() {
		TechnicalInterfaceConfiguration tic1 = omc.createTechnicalInterfaceConfiguration();
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic1);
		// The second ID is "Config_1" only because the first configuration was added to the system
		// before this call.
		TechnicalInterfaceConfiguration tic2 = omc.createTechnicalInterfaceConfiguration();
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic2);
		assertEquals("Config", tic1.getConfigID());
		assertEquals("Config_1", tic2.getConfigID());
		assertEquals("", tic1.getConfigDescription());

		omc.getTechnicalSystem().setEvaluationSettings(new EvaluationSettings());
		// A time entry comes before the two states, so the rename must pass over a list entry that
		// is not one of them.
		omc.getTechnicalSystem().getEvaluationSettings().getEvaluationStateList().add(new TechnicalSystemStateTime());
		TechnicalSystemState tssOfTic1 = addEvaluationState("Config");
		TechnicalSystemState tssOfTic2 = addEvaluationState("Config_1");

		omc.renameTechnicalInterfaceConfiguration("Config", "Heating");
		assertEquals("Heating", tic1.getConfigID());
		assertEquals("Heating", tssOfTic1.getConfigID());
		assertEquals("Config_1", tssOfTic2.getConfigID());
		assertSame(tic1, omc.getTechnicalInterfaceConfiguration("Heating"));
		assertNull(omc.getTechnicalInterfaceConfiguration("Config"));
		// After the rename "Config" is free again, so a new configuration gets it.
		assertEquals("Config", omc.createTechnicalInterfaceConfiguration().getConfigID());

		omc.removeTechnicalInterfaceConfiguration("Heating");
		assertEquals(List.of(tic2), omc.getTechnicalSystem().getInterfaceConfigurations());
	}

	@Test
	void interfaceRenameAndRemoveUpdateFlowsAndEvaluationStates() {
		TechnicalInterfaceConfiguration tic = omc.createTechnicalInterfaceConfiguration();
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);
		TechnicalInterface tiEl = new TechnicalInterface();
		tiEl.setInterfaceID("el");
		// The storage subtype makes gas the only storage interface, which is the count of 1
		// checked below.
		TechnicalInterface tiGas = new StorageInterface();
		tiGas.setInterfaceID("gas");
		tic.getTechnicalInterfaces().add(tiEl);
		tic.getTechnicalInterfaces().add(tiGas);
		State state = addState(tic, "On", "el", "gas");
		TechnicalSystemState tss = addEvaluationState(tic.getConfigID());
		// tssOther belongs to another configuration, so its "el" must not change in the rename.
		omc.getOrCreateStorageLoads(tss, "el");
		TechnicalSystemState.UsageOfInterfaces usage = new TechnicalSystemState.UsageOfInterfaces();
		usage.setInterfaceID("el");
		tss.getUsageOfInterfaces().add(usage);
		TechnicalSystemState tssOther = addEvaluationState("Other");
		omc.getOrCreateStorageLoads(tssOther, "el");

		// The interface object is renamed first; the controller call then carries the old and new
		// IDs into every reference.
		tiEl.setInterfaceID("power");
		omc.renameTechnicalInterface(tic, "el", "power", true);
		assertSame(tiEl, omc.getTechnicalInterface(tic, "power"));
		assertEquals("power", state.getEnergyFlows().get(0).getInterfaceID());
		assertEquals("power", tss.getStorageLoads().get(0).getInterfaceID());
		assertEquals("power", usage.getInterfaceID());
		// The rename reaches only evaluation states of the renamed interface's configuration.
		assertEquals("el", tssOther.getStorageLoads().get(0).getInterfaceID());
		assertEquals(1, omc.getStorageInterfaces(tic).size());

		// Removing the interface also removes its energy flow from the state.
		omc.removeTechnicalInterface(tic, tiGas);
		assertEquals(List.of(tiEl), tic.getTechnicalInterfaces());
		assertEquals(1, state.getEnergyFlows().size());
		assertNull(omc.getEnergyFlow(state, "gas"));
		assertEquals(-1, omc.getIndexOfTechnicalInterface(tic, "gas"));
	}

	@Test
	void newSelectionAndErrorStateNotify() {
		// Collects every notification in order, so the checks below use list positions.
		List<Object> notes = new ArrayList<>();
		omc.addObserver((o, arg) -> notes.add(arg));
		TechnicalInterfaceConfiguration tic = omc.createTechnicalInterfaceConfiguration();
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);

		omc.setInitialSelection();
		assertSame(tic, ((SelectionNotification) notes.get(0)).getSelectedObject());
		assertSame(tic, omc.getSelectionModel().getSelectedTechnicalInterfaceConfiguration());

		omc.setConfigurationErrors(true);
		omc.setConfigurationErrors(true);
		// ModelNew at index 3 means exactly three notifications came before the reset, the last of
		// them ErrorStateChanged.
		assertEquals(OptionModelNotification.Reason.ErrorStateChanged, ((OptionModelNotification) notes.get(2)).getReason());
		assertTrue(omc.hasConfigurationErrors());

		TechnicalSystem old = omc.getTechnicalSystem();
		omc.resetOptionModel();
		assertEquals(OptionModelNotification.Reason.ModelNew, ((OptionModelNotification) notes.get(3)).getReason());
		assertNotSame(old, omc.getTechnicalSystem());
		assertTrue(omc.getTechnicalSystem().getInterfaceConfigurations().isEmpty());
		assertNull(omc.getSelectionModel().getSelectedTechnicalInterfaceConfiguration());
		assertNull(omc.getCurrentFile());
		// the validation run after New touches the model's lists; still unchanged, so closable without asking
		new TechnicalSystemChecker(null).setAndCheckTechnicalSystem(omc.getTechnicalSystem());
		// Validation alone does not count as a change, so no save prompt is needed.
		assertTrue(omc.isClosable(null));
	}

	@Test
	void loadedSystemStaysUnchangedAfterValidation() throws Exception {
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID("Boiler");
		TechnicalInterfaceConfiguration tic = omc.createTechnicalInterfaceConfiguration();
		addState(tic, "On");
		ts.getInterfaceConfigurations().add(tic);
		// The file is deleted when the JVM exits.
		File file = File.createTempFile("system", ".xml");
		file.deleteOnExit();
		TechnicalSystem_StorageHandler tssh = new TechnicalSystem_StorageHandler();
		assertTrue(tssh.saveTechnicalSystemAsFile(file, ts));
		// The loaded system is the unchanged baseline, and the validation below must not change
		// that.
		omc.setTechnicalSystem(tssh.loadTechnicalSystemFromFile(file));
		new TechnicalSystemChecker(null).setAndCheckTechnicalSystem(omc.getTechnicalSystem());
		assertEquals("Boiler", omc.getTechnicalSystem().getSystemID());
		assertTrue(omc.isClosable(null));
	}

	@Test
	void onlyAChangedSystemAsksToBeSaved() {
		omc.getTechnicalSystem().setSystemID("Boiler");
		// headless, the save prompt cannot be shown: JOptionPane throws
		assertThrows(HeadlessException.class, () -> omc.isClosable(null));
		// Setting the same system again makes its current content the unchanged baseline.
		omc.setTechnicalSystem(omc.getTechnicalSystem());
		assertTrue(omc.isClosable(null));
		omc.getTechnicalSystem().getInterfaceConfigurations().add(omc.createTechnicalInterfaceConfiguration());
		// Adding a configuration counts as a change again.
		assertThrows(HeadlessException.class, () -> omc.isClosable(null));
	}

	@Test
	void technicalSystemCopyIsDeep() {
		omc.getTechnicalSystem().setSystemID("Boiler");
		omc.getTechnicalSystem().getInterfaceConfigurations().add(omc.createTechnicalInterfaceConfiguration());
		TechnicalSystem copy = omc.getTechnicalSystemCopy();
		assertNotSame(omc.getTechnicalSystem(), copy);
		assertEquals("Boiler", copy.getSystemID());
		assertEquals("Config", copy.getInterfaceConfigurations().get(0).getConfigID());
		// Different objects at the second level show that the copy is deep, not just a new top
		// object.
		assertNotSame(omc.getTechnicalSystem().getInterfaceConfigurations().get(0), copy.getInterfaceConfigurations().get(0));
	}

	@Test
	void stateTransitionsCountSelfOnlyWhenAsked() {
		TechnicalInterfaceConfiguration tic = omc.createTechnicalInterfaceConfiguration();
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);
		State a = addState(tic, "A");
		State b = addState(tic, "B");
		// A self-transition on A, plus A to B and B to A: incoming to A are 1 without self and 2
		// with it; outgoing from A are 1 and 2.
		transitionTo(a, "A");
		transitionTo(a, "B");
		StateTransition bToA = transitionTo(b, "A");
		assertEquals(List.of(bToA), omc.getIncomingStateTransitions(a, false));
		assertEquals(2, omc.getIncomingStateTransitions(a, true).size());
		assertEquals(1, omc.getOutgoingStateTransitions(a, false).size());
		assertEquals(2, omc.getOutgoingStateTransitions(a, true).size());
		assertSame(b, omc.getState(tic, "B"));
	}
}
