/*
 * Builds a small technical system in the constructor, which runs again for each test because JUnit
 * creates a new instance per test method. The system has one interface, the states Off and On with
 * 15 minutes each, an initial state at T0 and an end time two steps later. One test sends a
 * default-strategy notification and checks that the result panel shows the class name while the
 * evaluation process stays the same object. The other test runs the evaluation, uses a latch to
 * wait until a listener sees the run end, and checks the button text at each step and which graphs
 * the two graph panels show.
 */
package energy.evaluation.gui.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.evaluation.EvaluationProcess;
import energy.evaluation.EvaluationProcessListener;
import energy.evaluation.FullEvaluationStrategy;
import energy.optionModel.Connectivity;
import energy.optionModel.Duration;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.FixedInteger;
import energy.optionModel.RangeInteger;
import energy.optionModel.Schedule;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;

/** The default strategy in the result tool bar, and a run shown by the button and both graph panels. */
class EvaluationRunViewTest {

	/**
	 * Rounds the instant down to a whole hour: the integer division by 3,600,000 drops the
	 * remainder, and the multiplication restores the scale.
	 */
	private static final long T0 = 1_700_000_000_000L / 3_600_000L * 3_600_000L;

	private final OptionModelController omc = new OptionModelController((GlobalInfo) null);

	/** An interface El; states Off (power 0) and On (power 1..3), 15 min each, every transition allowed; two steps from Off. */
	EvaluationRunViewTest() {
		// Defines power as a set point from 0 to 3 in steps of 1, used as a state identifier with
		// precision 1.
		SystemVariableDefinitionInteger power = new SystemVariableDefinitionInteger();
		power.setVariableID("power"); power.setSetPoint(true); power.setValueMax(3); power.setEvaluationStepSize(1);
		power.setStateIdentifier(true); power.setStateIdentifierPrecision(1);
		this.omc.getTechnicalSystem().getSystemVariables().add(power);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C");
		TechnicalInterface el = new TechnicalInterface();
		el.setInterfaceID("El"); el.setEnergyCarrier(EnergyCarrier.ELECTRICITY); el.setConnectivity(Connectivity.INPUT);
		tic.getTechnicalInterfaces().add(el);
		// Off gets a fixed power entry whose value is left unset. On gets the range 1..3.
		FixedInteger off = new FixedInteger();
		off.setVariableID("power");
		RangeInteger on = new RangeInteger();
		on.setVariableID("power"); on.setValueMin(1); on.setValueMax(3);
		for (String stateID : new String[] { "Off", "On" }) {
			State state = new State();
			state.setStateID(stateID);
			Duration duration = new Duration();
			// 15 × 60 = 900 seconds, the same 900,000 ms step used for the end time below.
			duration.setValue(15 * 60);
			duration.setUnit(energy.optionModel.TimeUnit.SECOND_S);
			state.setDuration(duration);
			state.getStateEvaluationRanges().add(stateID.equals("Off") ? off : on);
			// Each state gets a transition to both states, so every sequence of states is allowed.
			for (String next : new String[] { "Off", "On" }) {
				StateTransition st = new StateTransition();
				st.setNextStateID(next);
				state.getStateTransitions().add(st);
			}
			tic.getSystemStates().add(state);
		}
		this.omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);
		TechnicalSystemState initial = new TechnicalSystemState();
		initial.setConfigID("C"); initial.setStateID("Off"); initial.setGlobalTime(T0);
		// The I/O list is built from the controller's own definitions, so the initial state
		// carries an entry for the system's variables.
		initial.getIOlist().addAll(this.omc.createTechnicalSystemStateIOList(initial, true));
		// The list is cleared first, so the initial state comes first and the end time second.
		this.omc.getEvaluationStateList().clear();
		this.omc.getEvaluationStateList().add(initial);
		TechnicalSystemStateTime end = new TechnicalSystemStateTime();
		// T0 + 1,800,000 ms, which is exactly two 900-second steps after the start.
		end.setGlobalTime(T0 + 2 * 900_000L);
		this.omc.getEvaluationStateList().add(end);
	}

	/**
	 * Collects matches depth-first. A matching component that is itself a container is still
	 * searched further. The list passed in is filled and returned.
	 */
	private static <T> List<T> collect(Container container, Class<T> type, List<T> found) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) collect((Container) c, type, found);
		}
		return found;
	}

	@Test
	void defaultStrategyNotificationIsShownAndKeepsTheProcess() {
		EvaluationResultPanel panel = new EvaluationResultPanel(this.omc);
		EvaluationProcess process = this.omc.getEvaluationProcess();
		String className = FullEvaluationStrategy.class.getName();
		// --- what EvaluationClassDialog.setDefaultEvaluationClass does ---
		this.omc.getEvaluationSettings().setEvaluationClass(className);
		// Notifies the observers directly, exactly as the default-class dialog would, without
		// opening any dialog.
		this.omc.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.EvaluationDefaultEvaluationClassChanged, className));

		// At least one text field anywhere in the panel must show the class name.
		assertTrue(collect(panel, JTextField.class, new ArrayList<JTextField>()).stream().anyMatch(tf -> className.equals(tf.getText())));
		// The process object must not be replaced, because the tool bar is registered as a
		// listener on it.
		assertSame(process, this.omc.getEvaluationProcess(), "the tool bar stays the process listener");
		assertTrue(this.omc.getEvaluationStrategy() instanceof FullEvaluationStrategy);
	}

	@Test
	void runTurnsTheButtonToStopAndBackAndShowsBothGraphs() throws InterruptedException {
		// The strategy class is set before the panel is built, so the panel starts with it.
		this.omc.getEvaluationSettings().setEvaluationClass(FullEvaluationStrategy.class.getName());
		EvaluationResultPanel panel = new EvaluationResultPanel(this.omc);
		// Throws NoSuchElementException if no button is labelled "Evaluate".
		AbstractButton evaluate = collect(panel, AbstractButton.class, new ArrayList<AbstractButton>()).stream().filter(b -> "Evaluate".equals(b.getText())).findFirst().get();
		List<String> buttonTexts = new ArrayList<String>();
		CountDownLatch done = new CountDownLatch(1);
		// --- added after the tool bar, so it sees the button as the tool bar left it ---
		this.omc.getEvaluationProcess().addEvaluationProcessListener(new EvaluationProcessListener() {
			public void setEvaluationExecuted(boolean isExecuted) {
				buttonTexts.add(evaluate.getText());
				// The latch is counted down only when the run ends, so the wait below returns only
				// after the evaluation has finished.
				if (!isExecuted) done.countDown();
			}
			public void addEvaluationResult(Schedule schedule) { }
			public void removeEvaluationResult(Schedule schedule) { }
			public void resetEvaluationResults() { }
		});
		this.omc.getEvaluationProcess().startEvaluation();
		// The 30-second timeout keeps a run that never ends from hanging the test; a timeout
		// returns false and fails here.
		assertTrue(done.await(30, TimeUnit.SECONDS));

		// Exactly two notifications are expected: the start sees "Stop" and the end sees
		// "Evaluate" again.
		assertEquals(List.of("Stop", "Evaluate"), buttonTexts);
		assertSame(this.omc.getEvaluationProcess().getGraphForStateVariability(), panel.getJPanelEvaluationGraphStateVariability().getEvaluationGraph());
		assertSame(this.omc.getEvaluationProcess().getGraphForDeltaCosts(), panel.getJPanelEvaluationGraphDeltaCosts().getEvaluationGraph());
	}
}
