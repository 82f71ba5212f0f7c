/*
 * Exercises the evaluation process on one small model built in the constructor: a set point
 * variable power 0..3, states Off and On with transitions between all of them, an initial Off
 * state at T0, an end one hour later and a step-wise electricity price. JUnit creates a new test
 * instance per method, so each test gets a fresh controller and model from the field initializers
 * and the constructor. Each test reaches the process through that controller and checks one part:
 * the full run and its two graphs, a strategy writing a schedule, transition duration limits, the
 * time range reminder, delta costs, storage loads, configuration checks and node locks.
 */
package energy.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.AbstractEnergyFlowInWatt;
import energy.optionModel.Connectivity;
import energy.optionModel.CostFunction;
import energy.optionModel.CostModel;
import energy.optionModel.CostsByTime;
import energy.optionModel.DataRepetition;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowGradient;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.InputMeasurement;
import energy.optionModel.InputMeasurementByTime;
import energy.optionModel.RangeInteger;
import energy.optionModel.Schedule;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;

/**
 * Evaluation of a system with the states Off (power = 0) and On (power 1..3, 2 kW from the grid,
 * 1 kW fed in), 15 min each, all transitions allowed; one hour with a step-wise electricity price.
 */
class EvaluationProcessTest {

	/**
	 * Integer division followed by multiplication drops the remainder, so T0 is rounded down to a
	 * multiple of 3 600 000 ms, a full hour; every MIN15 step then lands on a quarter hour and
	 * lines up with the price points set every 30 minutes.
	 */
	private static final long T0 = 1_700_000_000_000L / 3_600_000L * 3_600_000L;
	/**
	 * 15 min * 60 s * 1000 ms = 900 000 ms.
	 */
	private static final long MIN15 = 900_000L;

	/**
	 * The cast selects the constructor overload taking a GlobalInfo for the null argument.
	 */
	private final OptionModelController omc = new OptionModelController((GlobalInfo) null);
	/**
	 * Shared by the constructor and the tests, which add interfaces or change states and
	 * transitions of this configuration in place.
	 */
	private final TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
	/**
	 * Kept as a field so that tests can switch it between a step and a linear series, or compare
	 * it by identity with what the reminder returns.
	 */
	private final CostFunction price = new CostFunction();

	EvaluationProcessTest() {
		TechnicalSystem ts = this.omc.getTechnicalSystem();
		SystemVariableDefinitionInteger power = new SystemVariableDefinitionInteger();
		power.setVariableID("power");
		// Set point with step size 1 up to 3; as state identifier with precision 1, each power
		// value 0, 1, 2 and 3 is a state of its own.
		power.setSetPoint(true);
		power.setValueMax(3);
		power.setEvaluationStepSize(1);
		power.setStateIdentifier(true);
		power.setStateIdentifierPrecision(1);
		ts.getSystemVariables().add(power);

		this.tic.setConfigID("C");
		this.tic.getTechnicalInterfaces().add(createInterface(new TechnicalInterface(), "El", Connectivity.INPUT));
		this.tic.getTechnicalInterfaces().add(createInterface(new TechnicalInterface(), "Feed", Connectivity.OUTPUT));
		// Off lists power as a fixed value, asserted elsewhere in the tests as power 0, and has no
		// energy flows.
		State off = this.addState("Off");
		FixedInteger powerOff = new FixedInteger();
		powerOff.setVariableID("power");
		off.getStateEvaluationRanges().add(powerOff);
		State on = this.addState("On");
		RangeInteger powerOn = new RangeInteger();
		powerOn.setVariableID("power");
		powerOn.setValueMin(1);
		powerOn.setValueMax(3);
		// On allows power 1..3, each with 2 kW drawn on El and 1 kW fed out on Feed.
		on.getStateEvaluationRanges().add(powerOn);
		on.getEnergyFlows().add(createFlow("El", 2));
		on.getEnergyFlows().add(createFlow("Feed", 1));
		// Adds one transition from each state to each state, itself included: Off gets transitions
		// to Off and On, On gets To Off at index 0 and to On at index 1, which the duration test
		// relies on.
		for (State from : this.tic.getSystemStates()) {
			for (State to : this.tic.getSystemStates()) {
				StateTransition st = new StateTransition();
				st.setNextStateID(to.getStateID());
				from.getStateTransitions().add(st);
			}
		}
		ts.getInterfaceConfigurations().add(this.tic);

		TechnicalSystemState initial = new TechnicalSystemState();
		initial.setConfigID("C");
		initial.setStateID("Off");
		initial.setGlobalTime(T0);
		initial.getIOlist().addAll(this.omc.createTechnicalSystemStateIOList(initial, true));
		// Cleared first so that the initial state and the end time one hour later are the list's
		// only two entries.
		this.omc.getEvaluationStateList().clear();
		this.omc.getEvaluationStateList().add(initial);
		TechnicalSystemStateTime end = new TechnicalSystemStateTime();
		end.setGlobalTime(T0 + 4 * MIN15);
		this.omc.getEvaluationStateList().add(end);

		CostModel costModel = this.omc.getCostModel();
		costModel.setCostUnit("EUR");
		this.price.setStepSeries(true);
		// Three price points: 0.20 at T0, 0.30 at T0 + 30 min and 0.40 at T0 + 60 min; as a step
		// series each holds until the next point.
		for (int i = 0; i <= 2; i++) {
			CostsByTime cbt = new CostsByTime();
			cbt.setPointInTime(T0 + i * 2 * MIN15);
			cbt.setCostValue(0.2 + i * 0.1);
			this.price.getCostsByTimeSeries().add(cbt);
		}
		// The price applies to electricity drawn in (INPUT) only, so the fed-out energy on Feed
		// has no cost function and costs 0.
		CostModel.CostFunctions cfs = new CostModel.CostFunctions();
		cfs.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		cfs.setDirection(Connectivity.INPUT);
		cfs.setCostFunction(this.price);
		costModel.getCostFunctions().add(cfs);
	}

	/**
	 * Generic so that a subclass such as the storage interface comes back with its own type after
	 * the shared settings are applied.
	 */
	private static <T extends TechnicalInterface> T createInterface(T ti, String id, Connectivity connectivity) {
		ti.setInterfaceID(id);
		ti.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		ti.setConnectivity(connectivity);
		return ti;
	}

	private State addState(String stateID) {
		State state = new State();
		state.setStateID(stateID);
		state.setDuration(minutes(15));
		this.tic.getSystemStates().add(state);
		return state;
	}

	private static Duration minutes(long minutes) {
		Duration duration = new Duration();
		// The duration is kept in seconds: minutes(15) gives 900 s.
		duration.setValue(minutes * 60);
		duration.setUnit(energy.optionModel.TimeUnit.SECOND_S);
		return duration;
	}

	private static EnergyFlow createFlow(String interfaceID, double kiloWatt) {
		EnergyFlowInWatt efiw = new EnergyFlowInWatt();
		// With the kilo prefix the value is in kW: createFlow("El", 2) gives 2 kW.
		efiw.setValue(kiloWatt);
		efiw.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		EnergyFlow flow = new EnergyFlow();
		flow.setInterfaceID(interfaceID);
		flow.setEnergyFlow(efiw);
		return flow;
	}

	private static EnergyAmount kWh(double value) {
		EnergyAmount ea = new EnergyAmount();
		ea.setValue(value);
		ea.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		ea.setTimeUnit(energy.optionModel.TimeUnit.HOUR_H);
		return ea;
	}

	/** Step "On" ending at the given time, evaluated from the initial state. */
	private TechnicalSystemStateDeltaEvaluation stepOn(long globalTime) {
		// Converts the initial system state into an evaluation and turns it into a 15 min step in
		// On ending at globalTime, with the process's initial evaluation as parent, so the delta
		// evaluation computes amounts and costs for that quarter hour.
		TechnicalSystemStateEvaluation tsse = this.omc.convertToTechnicalSystemStateEvaluation(this.omc.getEvaluationProcess().getInitialTechnicalSystemState());
		tsse.setStateID("On");
		tsse.setGlobalTime(globalTime);
		tsse.setStateTime(MIN15);
		tsse.setParent(this.omc.getEvaluationProcess().getInitialTechnicalSystemStateEvaluation());
		return new TechnicalSystemStateDeltaEvaluation(this.omc, this.omc.createOptionModelCalculation(), tsse, true);
	}

	/** Records the results a process reports and the end of a run. */
	private static class Listener implements EvaluationProcessListener {
		/**
		 * Counted down once, when a run reports it has ended, so a test can wait for the
		 * background run to finish.
		 */
		private final CountDownLatch done = new CountDownLatch(1);
		private final List<Schedule> results = new ArrayList<Schedule>();
		private boolean started;
		public void setEvaluationExecuted(boolean isExecuted) {
			// true marks the start of a run; false marks its end and releases the latch.
			if (isExecuted) this.started = true; else this.done.countDown();
		}
		public void addEvaluationResult(Schedule schedule) { this.results.add(schedule); }
		public void removeEvaluationResult(Schedule schedule) { }
		public void resetEvaluationResults() { }
	}

	@Test
	void fullEvaluationBuildsStateVariabilityAndDeltaCostGraphs() throws InterruptedException {
		this.omc.getEvaluationSettings().setEvaluationClass(FullEvaluationStrategy.class.getName());
		EvaluationProcess process = this.omc.getEvaluationProcess();
		assertNull(process.hasConfigurationErrors());
		Listener listener = new Listener();
		process.addEvaluationProcessListener(listener);
		// results are kept (tool bar check box), so no schedule controller and no GlobalInfo are needed
		process.setReuseExistingResults(true);
		process.startEvaluation();
		// The evaluation runs on another thread; the latch waits up to 30 s for it to report its
		// end before the graphs are inspected.
		assertTrue(listener.done.await(30, TimeUnit.SECONDS));
		assertTrue(listener.started);
		assertFalse(process.isRunning());

		// states Off(power 0), On(power 1), On(2), On(3); every state may follow every state
		assertEquals(4, process.getGraphForStateVariability().getVertexCount());
		assertEquals(16, process.getGraphForStateVariability().getEdgeCount());
		// initial node + 4 nodes at each of the 4 steps; 4 edges from the initial node, 16 from each node before the end
		assertEquals(1 + 4 * 4, process.getGraphForDeltaCosts().getVertexCount());
		assertEquals(4 + 3 * 16, process.getGraphForDeltaCosts().getEdgeCount());
		// no state object is a node of both graphs (each graph view sorts the IO lists of its nodes in its own thread)
		Set<TechnicalSystemState> variabilityStates = Collections.newSetFromMap(new IdentityHashMap<TechnicalSystemState, Boolean>());
		variabilityStates.addAll(process.getGraphForStateVariability().getTechnicalSystemStatesFromNodes());
		for (TechnicalSystemState tss : process.getGraphForDeltaCosts().getTechnicalSystemStatesFromNodes()) {
			assertFalse(variabilityStates.contains(tss), tss.getStateID() + " at " + (tss.getGlobalTime() - T0));
		}
		System.out.println("Graph for states: " + process.getGraphForStateVariability().getVertexCount() + " nodes, " + process.getGraphForStateVariability().getEdgeCount()
				+ " edges; graph for delta costs: " + process.getGraphForDeltaCosts().getVertexCount() + " nodes, " + process.getGraphForDeltaCosts().getEdgeCount() + " edges");

		// Resetting keeps the same process object but empties its delta cost graph.
		this.omc.resetEvaluationProcess();
		assertSame(process, this.omc.getEvaluationProcess());
		assertEquals(0, process.getGraphForDeltaCosts().getVertexCount());
	}

	/** Takes the most expensive step up to the end time and adds the state reached to the results. */
	public static class MostExpensiveStepStrategy extends AbstractEvaluationStrategy {
		/**
		 * A minimal strategy: it supplies no tool bar elements and walks from the initial
		 * evaluation to the end time, one step at a time.
		 */
		public MostExpensiveStepStrategy(OptionModelController omc) {
			super(omc);
		}
		public Vector<JComponent> getCustomToolBarElements() {
			return null;
		}
		public void runEvaluation() {
			TechnicalSystemStateEvaluation tsse = this.getInitialTechnicalSystemStateEvaluation();
			// Each step picks the delta with the highest costs among all steps allowed from the
			// current evaluation; Collections.max throws NoSuchElementException if that list is
			// empty. With the input price only, a step On costs more than a step Off, which costs
			// 0.
			while (tsse.getGlobalTime() < this.getEndTime()) {
				tsse = this.getNextTechnicalSystemStateEvaluation(tsse, Collections.max(this.getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse),
						Comparator.comparingDouble(delta -> delta.getDeltaEnergyAmountAndCosts().getCosts())));
			}
			// Only the final evaluation is added; its chain of parents holds the whole path back
			// to the initial state.
			this.addStateToResults(tsse);
		}
	}

	/**
	 * Runs the strategy directly on the test thread, so the schedule is present as soon as
	 * runEvaluation returns.
	 */
	@Test
	void strategyAddsItsScheduleToTheResultsAndTheListeners() {
		EvaluationProcess process = this.omc.getEvaluationProcess();
		Listener listener = new Listener();
		process.addEvaluationProcessListener(listener);
		new MostExpensiveStepStrategy(this.omc).runEvaluation();

		Schedule schedule = process.getScheduleController().getScheduleList().getSchedules().get(0);
		assertEquals(List.of(schedule), listener.results);
		assertEquals(MostExpensiveStepStrategy.class.getName(), schedule.getStrategyClass());
		// four steps "On", 0.5 kWh each, priced 0.20, 0.20, 0.30, 0.30
		TechnicalSystemStateEvaluation tsse = schedule.getTechnicalSystemStateEvaluation();
		// 0.5 kWh * (0.20 + 0.20 + 0.30 + 0.30) = 0.5 in total, and four 15 min steps from T0
		// reach T0 + 1 h.
		assertEquals(T0 + 4 * MIN15, tsse.getGlobalTime());
		assertEquals(0.5, tsse.getResultingCosts(), 1e-9);
		// Four parent links lead back from the fourth step to the process's own initial evaluation
		// object.
		assertSame(process.getInitialTechnicalSystemStateEvaluation(), tsse.getParent().getParent().getParent().getParent());
	}

	private static Set<String> nextStateIDs(AbstractEvaluationStrategy strategy, TechnicalSystemStateEvaluation tsse) {
		// A set, so the deltas for power 1, 2 and 3 all collapse into the single ID On.
		return strategy.getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse).stream().map(delta -> delta.getTechnicalSystemStateEvaluation().getStateID()).collect(Collectors.toSet());
	}

	private static TechnicalSystemStateEvaluation stepTo(AbstractEvaluationStrategy strategy, TechnicalSystemStateEvaluation tsse, String stateID) {
		// Takes the first delta in list order whose state ID matches; get() throws
		// NoSuchElementException if no step to that state is allowed.
		return strategy.getNextTechnicalSystemStateEvaluation(tsse, strategy.getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse).stream()
				.filter(delta -> delta.getTechnicalSystemStateEvaluation().getStateID().equals(stateID)).findFirst().get());
	}

	@Test
	void minimumAndMaximumStateDurationsFilterTheSteps() {
		State on = this.tic.getSystemStates().get(1);
		Duration minDurationOn = minutes(30);
		// Index 0 is the transition On to Off and index 1 is On to On, as built by the nested
		// loops in the constructor.
		on.getStateTransitions().get(0).setMinDuration(minDurationOn);
		on.getStateTransitions().get(1).setMaxDuration(minutes(30));
		AbstractEvaluationStrategy strategy = new MostExpensiveStepStrategy(this.omc);
		TechnicalSystemStateEvaluation on15 = stepTo(strategy, strategy.getInitialTechnicalSystemStateEvaluation(), "On");
		// On since 00:00: at 00:15 "Off" needs 30 min in "On", staying up to 00:30 is allowed
		assertEquals(Set.of("On"), nextStateIDs(strategy, on15));
		// The same Duration object is held by the transition, so changing its value to 900 s
		// lowers the minimum to 15 min without setting it again.
		minDurationOn.setValue(15 * 60);
		assertEquals(Set.of("Off", "On"), nextStateIDs(strategy, on15));
		// at 00:30 staying up to 00:45 would exceed the 30 min maximum
		assertEquals(Set.of("Off"), nextStateIDs(strategy, stepTo(strategy, on15, "On")));
	}

	@Test
	void reminderFindsMeasuredValuesAndCostFunctionsOfTheTimeRange() {
		SystemVariableDefinitionDouble temperature = new SystemVariableDefinitionDouble();
		temperature.setVariableID("temp");
		this.omc.getTechnicalSystem().getSystemVariables().add(temperature);
		InputMeasurement im = new InputMeasurement();
		im.setVariableID("temp");
		im.setStepSeries(true);
		// Measured temperatures 10 at T0, 20 at T0 + 30 min and 30 at T0 + 60 min.
		for (int i = 0; i <= 2; i++) {
			InputMeasurementByTime imbt = new InputMeasurementByTime();
			imbt.setPointInTime(T0 + i * 2 * MIN15);
			imbt.setValue(this.omc.createFixedDouble("temp", 10 + i * 10));
			im.getInputMeasurementByTimeSeries().add(imbt);
		}
		this.omc.getEvaluationSettings().getInputMeasurements().add(im);
		EvaluationTimeRangeReminder reminder = this.omc.getEvaluationProcess().getEvaluationTimeRangeReminder();
		TechnicalSystemState tss = new TechnicalSystemState();
		// step series: the last sample at or before the point in time (10 at 00:00, 20 at 00:30, 30 at 01:00)
		for (int quarter = 0; quarter <= 4; quarter++) {
			tss.setGlobalTime(T0 + quarter * MIN15);
			// Integer division pairs the quarters: quarters 0 and 1 give 10, 2 and 3 give 20,
			// quarter 4 gives 30.
			assertEquals(10 + quarter / 2 * 10, ((FixedDouble) reminder.getInputMeasurement4PointInTime(tss, "temp")).getValue(), 1e-9, "quarter " + quarter);
		}
		im.setStepSeries(false);
		tss.setGlobalTime(T0 + 3 * MIN15);
		// Linear series at 00:45: halfway between 20 at 00:30 and 30 at 01:00 gives 25.
		assertEquals(25, ((FixedDouble) reminder.getInputMeasurement4PointInTime(tss, "temp")).getValue(), 1e-9);
		// an IO entry whose variable has no definition (any more) is dropped, the others are updated
		tss.getIOlist().add(this.omc.createFixedDouble("temp", 0));
		tss.getIOlist().add(this.omc.createFixedDouble("zz", 1));
		// The state's global time is still 00:45, so the temp entry takes the interpolated 25, and
		// zz, which has no definition in the system variables, is removed.
		reminder.updateInputMeasurementsInIOList(tss);
		assertEquals(1, tss.getIOlist().size());
		assertEquals(25, ((FixedDouble) tss.getIOlist().get(0)).getValue(), 1e-9);

		// the price covers the time range; the feed-in tariff of the day before only when repeated daily
		assertSame(this.price, reminder.getCostFunction(EnergyCarrier.ELECTRICITY, Connectivity.INPUT));
		CostFunction tariff = new CostFunction();
		CostsByTime cbt = new CostsByTime();
		// 96 quarters are 24 hours, so the tariff's only point lies exactly one day before T0.
		cbt.setPointInTime(T0 - 96 * MIN15);
		cbt.setCostValue(0.08);
		tariff.getCostsByTimeSeries().add(cbt);
		CostModel.CostFunctions cfs = new CostModel.CostFunctions();
		cfs.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		cfs.setDirection(Connectivity.OUTPUT);
		cfs.setCostFunction(tariff);
		this.omc.getCostModel().getCostFunctions().add(cfs);
		// Without repetition the tariff has no point inside the evaluated hour, so no cost
		// function is found for the fed-out direction.
		assertNull(reminder.getCostFunction(EnergyCarrier.ELECTRICITY, Connectivity.OUTPUT));
		this.omc.getEvaluationSettings().setDataRepetition(DataRepetition.DAILY);
		// With daily repetition the tariff's point reappears shifted by one day to T0 with the
		// same value 0.08.
		assertTrue(reminder.getCostFunction(EnergyCarrier.ELECTRICITY, Connectivity.OUTPUT).getCostsByTimeSeries().stream()
				.anyMatch(costs -> costs.getPointInTime() == T0 && costs.getCostValue() == 0.08));
	}

	/** A calculation with constant losses of 400 W. */
	public static class LossCalculation extends AbstractOptionModelCalculation {
		public LossCalculation(OptionModelController omc) {
			super(omc);
		}
		/**
		 * Only the losses are supplied; every other calculation returns null, so fixed energy
		 * flows from the states are used.
		 */
		public Duration getDuration(DurationType type, TechnicalSystemStateEvaluation tsse) {
			return null;
		}
		public EnergyFlowGradient getEnergyFlowGradient(EnergyFlowGradientType type, TechnicalSystemStateEvaluation tsse, TechnicalInterface ti) {
			return null;
		}
		public EnergyFlowInWatt getEnergyFlowForLosses(TechnicalSystemStateEvaluation tsse) {
			EnergyFlowInWatt efiw = new EnergyFlowInWatt();
			// 400 W over one 15 min step gives 0.4 kW * 0.25 h = 0.1 kWh of losses.
			efiw.setValue(400);
			efiw.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
			return efiw;
		}
		public EnergyFlowInWatt getEnergyFlow(EnergyFlowType type, TechnicalSystemStateEvaluation tsse, TechnicalInterface ti, boolean additional) {
			return null;
		}
	}

	@Test
	void deltaEvaluationSignsAmountsAndPricesThemOverTime() {
		// The calculation class is set by name, so the losses come from LossCalculation.
		this.omc.getTechnicalSystem().setCalculationClass(LossCalculation.class.getName());
		// step 00:15-00:30, step price 0.20 (0.30 from 00:30)
		TechnicalSystemStateDeltaEvaluation delta = this.stepOn(T0 + 2 * MIN15);
		TechnicalSystemStateDeltaEvaluation.EnergyAmountAndCosts in = delta.getTechnicalInterfaceDeltas().get("El").getDeltaEnergyAmountAndCosts();
		TechnicalSystemStateDeltaEvaluation.EnergyAmountAndCosts out = delta.getTechnicalInterfaceDeltas().get("Feed").getDeltaEnergyAmountAndCosts();
		// El: 2 kW * 0.25 h = 0.5 kWh drawn in, priced at the step value 0.20 valid from 00:00, so
		// 0.5 * 0.20 = 0.10.
		assertEquals(0.5, in.getEnergyAmount().getValue(), 1e-9);
		assertEquals(0.10, in.getCosts(), 1e-9);
		// Feed counts as a negative amount, 1 kW * 0.25 h = -0.25 kWh, with no cost function for
		// output, so no costs.
		assertEquals(-0.25, out.getEnergyAmount().getValue(), 1e-9);
		assertEquals(0, out.getCosts(), 1e-9);
		// The total amount is the signed sum 0.5 - 0.25 = 0.25 kWh.
		assertEquals(0.25, delta.getDeltaEnergyAmountAndCosts().getEnergyAmount().getValue(), 1e-9);
		assertEquals("EUR", delta.getDeltaEnergyAmountAndCosts().getCostUnit());
		assertEquals(0.1, delta.getEnergyLosses().getValue(), 1e-9);
		TechnicalSystemStateEvaluation tsse = delta.getTechnicalSystemStateEvaluation();
		// The costs and losses of the delta are also written into its state evaluation.
		assertEquals(0.10, tsse.getResultingCosts(), 1e-9);
		assertEquals(0.1, tsse.getEnergyLosses().getValue(), 1e-9);
		assertEquals(0.5, tsse.getUsageOfInterfaces().stream().filter(u -> u.getInterfaceID().equals("El")).findFirst().get().getEnergyAmountCumulated().getValue(), 1e-9);

		// linear series: the price at 00:15 lies between 0.20 (00:00) and 0.30 (00:30)
		this.price.setStepSeries(false);
		// With linear interpolation the price at 00:15 is 0.25, so 0.5 kWh * 0.25 = 0.125.
		assertEquals(0.125, this.stepOn(T0 + 2 * MIN15).getDeltaEnergyAmountAndCosts().getCosts(), 1e-9);
	}

	@Test
	void storageLoadsFollowTheStepsOfTheirEnergyCarrier() {
		StorageInterface battery = createInterface(new StorageInterface(), "Bat", Connectivity.UNDIRECTED);
		battery.setCapacity(kWh(1));
		battery.setCurrentLoad(kWh(0.5));
		battery.setStateIdentifier(true);
		// With a state identifier precision of 0.2 kWh the storage load also tells states apart.
		battery.setStateIdentifierPrecision(0.2);
		this.tic.getTechnicalInterfaces().add(battery);
		EvaluationProcess process = this.omc.getEvaluationProcess();
		TechnicalSystemStateEvaluation initial = process.getInitialTechnicalSystemStateEvaluation();
		assertEquals(0.5, this.omc.getStorageLoads(initial, "Bat").getStorageLoad().getValue(), 1e-9);

		// El +0.5 kWh, Feed -0.25 kWh, Bat 0: the load rises from 0.5 to 0.75, identified as 0.8
		TechnicalSystemStateDeltaEvaluation delta = this.stepOn(T0 + MIN15);
		// true means a load valid for state identification was found and stored on the delta's
		// state evaluation.
		assertTrue(process.updateToValidStorageLoadsForStateIdentificationIfNeeded(delta));
		assertEquals(0.8, this.omc.getStorageLoads(delta.getTechnicalSystemStateEvaluation(), "Bat").getStorageLoad().getValue(), 1e-9);

		TechnicalSystemStateEvaluation next = process.getNextTechnicalSystemStateEvaluation(initial, delta);
		assertSame(initial, next.getParent());
		assertEquals(T0 + MIN15, next.getGlobalTime());
		// The next evaluation keeps the exact load 0.75 rather than the identified 0.8, and its
		// costs are 0.5 kWh * 0.20 = 0.10 for 00:00 to 00:15.
		assertEquals(0.75, this.omc.getStorageLoads(next, "Bat").getStorageLoad().getValue(), 1e-9);
		assertEquals(0.10, next.getResultingCosts(), 1e-9);

		// from 0.9 the load would reach 1.15 > capacity 1
		this.omc.getStorageLoads(initial, "Bat").setStorageLoad(kWh(0.9));
		assertFalse(process.updateToValidStorageLoadsForStateIdentificationIfNeeded(this.stepOn(T0 + MIN15)));
	}

	@Test
	void configurationErrorsAndNodeLocks() {
		EvaluationProcess process = this.omc.getEvaluationProcess();
		// Null means no configuration error; otherwise a message text is returned, checked below
		// by substrings, and each change is undone before the next check where the model must stay
		// usable.
		assertNull(process.hasConfigurationErrors());
		// --- a calculated energy flow needs the class for the individual calculations ---
		EnergyFlow flow = (EnergyFlow) this.tic.getSystemStates().get(1).getEnergyFlows().get(0);
		AbstractEnergyFlowInWatt fixed = flow.getEnergyFlow();
		flow.setEnergyFlow(new EnergyFlowInWattCalculated());
		assertTrue(process.hasConfigurationErrors().contains("'On' holds a calculated energy flow"));
		flow.setEnergyFlow(fixed);
		// --- so does a calculated transition duration ---
		StateTransition transition = this.tic.getSystemStates().get(1).getStateTransitions().get(1);
		transition.setMaxDuration(new DurationCalculated());
		assertTrue(process.hasConfigurationErrors().contains("'On' holds a calculated duration"));
		transition.setMaxDuration(null);
		// An end time before the initial time is reported.
		this.omc.getEvaluationStateList().get(1).setGlobalTime(T0 - MIN15);
		assertTrue(process.hasConfigurationErrors().contains("end time"));
		// Replacing the first entry with a plain time point, not a system state, is reported as an
		// invalid initial state.
		this.omc.getEvaluationStateList().set(0, new TechnicalSystemStateTime());
		assertTrue(process.hasConfigurationErrors().contains("initial state must be"));
		// With a single entry left the list is too short.
		this.omc.getEvaluationStateList().remove(1);
		assertTrue(process.hasConfigurationErrors().contains("At least"));

		// --- a node key leaves the state's IO list as it is, as other evaluation threads iterate it ---
		TechnicalSystemState tss = new TechnicalSystemState();
		tss.setConfigID("C");
		tss.setStateID("On");
		tss.getIOlist().add(this.omc.createFixedInteger("power", 1));
		tss.getIOlist().add(this.omc.createFixedDouble("a", 1));
		Iterator<FixedVariable> reading = tss.getIOlist().iterator();
		reading.next();
		// Building the node key must not add, remove or reorder IO entries, otherwise the iterator
		// opened above could fail or return a different variable.
		process.getGraphForDeltaCosts().getEvaluationGraphNode(tss);
		assertEquals("a", reading.next().getVariableID());

		EvaluationGraphNode node = new EvaluationGraphNode(this.omc, process.getGraphForStateVariability(), new TechnicalSystemState());
		Thread other = new Thread();
		// The owning thread may lock again; a second thread can neither lock nor unlock the node.
		assertTrue(node.setLockNode(true, Thread.currentThread()));
		assertTrue(node.setLockNode(true, Thread.currentThread()));
		assertFalse(node.setLockNode(true, other));
		assertFalse(node.setLockNode(false, other));
		assertTrue(node.isLockNode());
		// A single unlock by the owner clears the lock, even after two lock calls.
		assertTrue(node.setLockNode(false, Thread.currentThread()));
		assertFalse(node.isLockNode());
	}

}
