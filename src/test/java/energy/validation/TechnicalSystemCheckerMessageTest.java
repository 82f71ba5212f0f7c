/*
 * Runs TechnicalSystemChecker on systems built in code and compares the texts of its error
 * messages. mendedSystem is the smallest system found without errors. The tests take it apart
 * piece by piece and expect exact message lists, so both the wording and the order of the
 * checker's messages are pinned down. The check also changes the system it is given: an energy
 * flow naming an unknown interface is removed from its state.
 */
package energy.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.optionModel.Connectivity;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TimeUnit;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The check that TechnicalSystemValidatorGUI runs yields typed messages;
 * an empty system has errors, a mended one none, and each gap of it is reported.
 */
class TechnicalSystemCheckerMessageTest {

	private static List<String> errors(TechnicalSystem ts) {
		TechnicalSystemChecker checker = new TechnicalSystemChecker(null);
		checker.setAndCheckTechnicalSystem(ts);
		// Keeps only messages of type Error, in the order the checker produced them; other message
		// types are ignored.
		return checker.getTechnicalSystemMessages().stream().filter(m -> m.getType() == TechnicalSystemMessage.Type.Error).map(TechnicalSystemMessage::getMessage).collect(Collectors.toList());
	}
	private static Duration duration(long value, TimeUnit unit) {
		Duration d = new Duration();
		d.setValue(value);
		d.setUnit(unit);
		return d;
	}
	/** ID, one variable, one configuration with an interface, an initial state and its flow. */
	private static TechnicalSystem mendedSystem() {
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID("Boiler");
		SystemVariableDefinitionBoolean svd = new SystemVariableDefinitionBoolean();
		svd.setVariableID("Pump");
		ts.getSystemVariables().add(svd);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("Config");
		tic.setInitialStateID("On");
		TechnicalInterface ti = new TechnicalInterface();
		ti.setInterfaceID("Grid");
		ti.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		ti.setConnectivity(Connectivity.INPUT);
		tic.getTechnicalInterfaces().add(ti);
		State state = new State();
		state.setStateID("On");
		// A one-hour duration with a matching format unit.
		state.setDuration(duration(1, TimeUnit.HOUR_H));
		state.setFormatTimeUnit(TimeUnit.HOUR_H);
		EnergyFlow flow = new EnergyFlow();
		flow.setInterfaceID("Grid");
		EnergyFlowInWatt watt = new EnergyFlowInWatt();
		// A kilowatt flow for the grid interface, with its value left at the default.
		watt.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		flow.setEnergyFlow(watt);
		state.getEnergyFlows().add(flow);
		tic.getSystemStates().add(state);
		ts.getInterfaceConfigurations().add(tic);
		return ts;
	}

	@Test
	void emptySystemGivesErrorMessages() {
		List<String> errors = errors(new TechnicalSystem());
		// Uses contains rather than equals because the empty system produces further errors.
		assertTrue(errors.contains("Please, specify an ID for the technical system!"));
		assertTrue(errors.contains("I/O-List: Please, specify at least one system variable!"));
		assertTrue(errors.stream().anyMatch(m -> m.startsWith("Please, specify at least one technical interface configuration")));
	}

	@Test
	void mendedSystemHasNoErrorAndEachGapIsReported() {
		assertEquals(List.of(), errors(mendedSystem()));

		TechnicalSystem ts = mendedSystem();
		// Adding the same definition object again gives two entries with the ID Pump.
		ts.getSystemVariables().add(ts.getSystemVariables().get(0));
		TechnicalInterfaceConfiguration tic = ts.getInterfaceConfigurations().get(0);
		// An empty initial state ID counts as missing.
		tic.setInitialStateID("");
		// A storage interface with neither capacity nor current load, and without a flow in state
		// On, adds three messages.
		StorageInterface tank = new StorageInterface();
		tank.setInterfaceID("Tank");
		tank.setEnergyCarrier(EnergyCarrier.HEAT);
		tank.setConnectivity(Connectivity.OUTPUT);
		tic.getTechnicalInterfaces().add(tank);
		// Exact order: variables first, then interfaces, then configuration, then state.
		assertEquals(List.of("I/O-List: Duplicate variabele 'Pump'. ID's have to be unique!",
				"SI 'Tank': Capacity of the storage is not defined!",
				"SI 'Tank': The current load of the storage is not defined!",
				"IC 'Config': Please, specify an initial state for the system!",
				"IC 'Config', S 'On': Missing Energy Flow for Interface 'Tank'!"), errors(ts));

		// --- Calculated durations need a calculation class that exists: one message however many refer to it ---
		ts = mendedSystem();
		// Two transitions, each with a calculated min and max duration, still produce a single
		// message.
		for (int i = 0; i < 2; i++) {
			StateTransition st = new StateTransition();
			st.setNextStateID("On");
			st.setMinDuration(new DurationCalculated());
			st.setMaxDuration(new DurationCalculated());
			ts.getInterfaceConfigurations().get(0).getSystemStates().get(0).getStateTransitions().add(st);
		}
		assertEquals(List.of("The class for the individual calculations is not specified!"), errors(ts));
		ts.setCalculationClass("no.such.Calculation");
		// A named class that cannot be loaded gives its own message in place of the missing-class
		// one.
		assertEquals(List.of("The Calc.-Class 'no.such.Calculation' could not be found!"), errors(ts));
		// the checker only tests that the class can be loaded
		ts.setCalculationClass(String.class.getName());
		assertEquals(List.of(), errors(ts));
	}

	@Test
	void flowOfUnknownInterfaceIsRemovedAndTheNextFlowStillChecked() {
		TechnicalSystem ts = mendedSystem();
		State state = ts.getInterfaceConfigurations().get(0).getSystemStates().get(0);
		EnergyFlow ghost = new EnergyFlow();
		ghost.setInterfaceID("Ghost");
		// Inserted before the Grid flow, so after removing this one the check has to go on with
		// the next flow.
		state.getEnergyFlows().add(0, ghost);
		assertEquals(List.of(), errors(ts));
		// Only the Grid flow is left in the state.
		assertEquals(List.of("Grid"), state.getEnergyFlows().stream().map(EnergyFlow.class::cast).map(EnergyFlow::getInterfaceID).collect(Collectors.toList()));
	}
}
