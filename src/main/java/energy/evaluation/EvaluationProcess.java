package energy.evaluation;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.UnitConverter;
import energy.calculations.AbstractEvaluationCalculation;
import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.CostModel;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.Schedule;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;
import energy.schedule.ScheduleController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Runs the evaluation of a technical system (one instance per controller): starts the strategy
 * threads, holds the graphs of a run and collects the resulting schedules.
 */
public class EvaluationProcess {

	private OptionModelController optionModelController;
	/**
	 * Listeners survive reset and are told about start, end and result changes.
	 */
	private Vector<EvaluationProcessListener> listeners = new Vector<EvaluationProcessListener>();
	private ScheduleController scheduleController;

	private EvaluationGraph graphForStateVariability;
	private EvaluationGraph graphForDeltaCosts;
	private EvaluationTimeRangeReminder evaluationTimeRangeReminder;
	private TechnicalSystemStateEvaluation initialTSSE;

	private boolean reuseExistingResults = false;
	private int numberOfThreads = 1;
	private Vector<Thread> evaluationThreads = new Vector<Thread>();
	private Vector<AbstractEvaluationStrategy> evaluationStrategies = new Vector<AbstractEvaluationStrategy>();

	/**
	 * Creates the process of the controller.
	 * @param optionModelController the controller
	 */
	public EvaluationProcess(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	/** Resets graphs, per-run caches and threads; listeners and the schedule controller are kept. */
	public void reset() {
		this.graphForStateVariability = null;
		this.graphForDeltaCosts = null;
		this.resetRunCaches();
		this.evaluationThreads = new Vector<Thread>();
		this.evaluationStrategies = new Vector<AbstractEvaluationStrategy>();
	}

	private void resetRunCaches() {
		this.evaluationTimeRangeReminder = null;
		this.initialTSSE = null;
	}

	/** Returns the first evaluation state if it is a TechnicalSystemState, else null. */
	public TechnicalSystemState getInitialTechnicalSystemState() {
		List<TechnicalSystemStateTime> stateList = this.optionModelController.getEvaluationStateList();
		// A first entry of any other TechnicalSystemStateTime type gives null.
		if (stateList.size() > 0 && stateList.get(0) instanceof TechnicalSystemState) {
			return (TechnicalSystemState) stateList.get(0);
		}
		return null;
	}

	/**
	 * Returns the initial state of the run (cached): the initial state with current IO values,
	 * energy flows and storage loads (those of the state, else the current loads of the storages).
	 */
	public synchronized TechnicalSystemStateEvaluation getInitialTechnicalSystemStateEvaluation() {
		// Built once per run, because startEvaluation clears this cache through resetRunCaches.
		if (this.initialTSSE == null) {
			TechnicalSystemStateEvaluation tsse = this.optionModelController.convertToTechnicalSystemStateEvaluation(this.getInitialTechnicalSystemState());
			// The IO list is updated before the energy flows are computed, so the flows see the
			// current input measurements.
			this.getEvaluationTimeRangeReminder().updateInputMeasurementsInIOList(tsse);
			this.optionModelController.updateTechnicalSystemStateEnergyFlows(tsse, tsse.getStateTime(), true);
			// Loads the state already holds take precedence. Only when it holds none are the
			// storages' current loads used, and storages without a current load get no entry.
			if (tsse.getStorageLoads().isEmpty()) {
				for (StorageInterface si : this.optionModelController.getStorageInterfaces(this.getTechnicalInterfaceConfiguration(tsse))) {
					if (si.getCurrentLoad() == null) continue;
					this.optionModelController.getOrCreateStorageLoads(tsse, si.getInterfaceID()).setStorageLoad(this.optionModelController.copyEnergyAmount(si.getCurrentLoad()));
				}
			}
			this.initialTSSE = tsse;
		}
		return this.initialTSSE;
	}

	private TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration(TechnicalSystemState tss) {
		return this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
	}

	/** Returns the reminder for the time range of the evaluation states (cached per run). */
	public synchronized EvaluationTimeRangeReminder getEvaluationTimeRangeReminder() {
		if (this.evaluationTimeRangeReminder == null) {
			List<TechnicalSystemStateTime> stateList = this.optionModelController.getEvaluationStateList();
			// Needs a non-empty state list: the first entry's time is the start and the last
			// entry's time is the end.
			this.evaluationTimeRangeReminder = new EvaluationTimeRangeReminder(this.optionModelController, stateList.get(0).getGlobalTime(), stateList.get(stateList.size() - 1).getGlobalTime());
		}
		return this.evaluationTimeRangeReminder;
	}

	/** Returns the graph of the state variability. */
	public synchronized EvaluationGraph getGraphForStateVariability() {
		// Rebuilt lazily after reset or resetEvaluationResults has set it to null.
		if (this.graphForStateVariability == null) {
			this.graphForStateVariability = new EvaluationGraph(this.optionModelController, EvaluationGraph.IntendedUse.StateVariability);
		}
		return this.graphForStateVariability;
	}

	/** Sets the graph of the state variability. */
	public void setGraphForStateVariability(EvaluationGraph graphForStateVariability) {
		this.graphForStateVariability = graphForStateVariability;
	}

	/** Returns the graph of the evaluation by delta costs. */
	public synchronized EvaluationGraph getGraphForDeltaCosts() {
		if (this.graphForDeltaCosts == null) {
			this.graphForDeltaCosts = new EvaluationGraph(this.optionModelController, EvaluationGraph.IntendedUse.EvaluationByDeltaCosts);
		}
		return this.graphForDeltaCosts;
	}

	/** Sets the graph of the evaluation by delta costs. */
	public void setGraphForDeltaCosts(EvaluationGraph graphForDeltaCosts) {
		this.graphForDeltaCosts = graphForDeltaCosts;
	}

	/**
	 * Sets the storage loads of the delta's state to the parent's loads plus the step's amounts of
	 * the interfaces with the storage's energy carrier, rounded to the precision of state identifying storages.
	 * @return false if a load leaves the range from 0 to the capacity
	 */
	public boolean updateToValidStorageLoadsForStateIdentificationIfNeeded(TechnicalSystemStateDeltaEvaluation delta) {
		TechnicalSystemStateEvaluation tsse = delta.getTechnicalSystemStateEvaluation();
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration(tsse);
		boolean valid = true;
		for (StorageInterface si : this.optionModelController.getStorageInterfaces(tic)) {
			// A storage with no load in the parent state is skipped and keeps its current entry.
			EnergyAmount load = this.getStorageLoadAfterStep(tic, tsse.getParent(), si, delta);
			if (load == null) continue;
			// Rounding only applies to state-identifying storages with a positive precision, so
			// close loads end up with the same graph key.
			if (si.isStateIdentifier() && si.getStateIdentifierPrecision() > 0) {
				load.setValue(GlobalInfo.roundToPrecisionStep(load.getValue(), si.getStateIdentifierPrecision()));
			}
			// The load is stored even when it is out of range, and the remaining storages are
			// still processed before false is returned.
			this.optionModelController.getOrCreateStorageLoads(tsse, si.getInterfaceID()).setStorageLoad(load);
			// The load is converted to the capacity's SI prefix and time unit before the
			// comparison. Both 0 and the full capacity count as valid.
			double loadInCapacityUnits = UnitConverter.convertEnergyAmount(load, si.getCapacity().getSIPrefix(), si.getCapacity().getTimeUnit());
			if (loadInCapacityUnits < 0 || loadInCapacityUnits > si.getCapacity().getValue()) {
				valid = false;
			}
		}
		return valid;
	}

	/** Returns the load before the step plus the step's amounts of the interfaces of the configuration with the storage's carrier, null if there is no load before. */
	private EnergyAmount getStorageLoadAfterStep(TechnicalInterfaceConfiguration tic, TechnicalSystemState tssBefore, StorageInterface si, TechnicalSystemStateDeltaEvaluation delta) {
		TechnicalSystemState.StorageLoads slBefore = this.optionModelController.getStorageLoads(tssBefore, si.getInterfaceID());
		if (slBefore == null || slBefore.getStorageLoad() == null) return null;
		// Stays null when no interface matches the carrier, and then only a copy of the earlier
		// load is returned.
		EnergyAmount sum = null;
		for (TechnicalInterface ti : this.optionModelController.getTechnicalInterfacesByEnergyCarrier(tic, si.getEnergyCarrier())) {
			// Adds the step amounts of all interfaces with the storage's carrier, then the earlier
			// load. For example, load 10 with steps +3 and -1 gives 12.
			sum = this.optionModelController.sumUpEnergyAmounts(sum, delta.getTechnicalInterfaceDeltas().get(ti.getInterfaceID()).getDeltaEnergyAmountAndCosts().getEnergyAmount());
		}
		return sum == null ? this.optionModelController.copyEnergyAmount(slBefore.getStorageLoad()) : this.optionModelController.sumUpEnergyAmounts(sum, slBefore.getStorageLoad());
	}

	/**
	 * Returns the state that follows the old state by the delta step: a copy of the delta's state
	 * with the old state as parent and the times, amounts, storage loads, losses and costs summed up.
	 */
	public TechnicalSystemStateEvaluation getNextTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsseOld, TechnicalSystemStateDeltaEvaluation delta) {
		TechnicalSystemStateEvaluation tsseNext = this.optionModelController.convertToTechnicalSystemStateEvaluation(delta.getTechnicalSystemStateEvaluation());
		tsseNext.setParent(tsseOld);
		// The new time is the old global time plus the state time; for example, 1000 plus 60 gives
		// 1060.
		tsseNext.setGlobalTime(tsseOld.getGlobalTime() + tsseNext.getStateTime());
		// The loads copied from the delta are dropped and rebuilt from the old state's loads. A
		// storage without an old load gets no entry.
		tsseNext.getStorageLoads().clear();
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration(tsseOld);
		for (TechnicalSystemState.StorageLoads slOld : tsseOld.getStorageLoads()) {
			// The old state's configuration is used, and the interface of every stored load has to
			// be a storage interface.
			StorageInterface si = (StorageInterface) this.optionModelController.getTechnicalInterface(tic, slOld.getInterfaceID());
			this.optionModelController.getOrCreateStorageLoads(tsseNext, slOld.getInterfaceID()).setStorageLoad(this.getStorageLoadAfterStep(tic, tsseOld, si, delta));
		}
		CostModel costModel = this.optionModelController.getCostModel();
		// State costs are set only when the cost model, its state cost function, the class and the
		// created calculation all exist.
		if (costModel != null && costModel.getStateCostFunction() != null && costModel.getStateCostFunction().getCalculationClass() != null) {
			AbstractEvaluationCalculation aec = this.optionModelController.getEvaluationCalculation(costModel.getStateCostFunction().getCalculationClass());
			if (aec != null) tsseNext.setStateCosts(aec.getStateCosts(tsseNext));
		}
		// Applied last, after the loads and state costs of the new state are set.
		delta.applyToStateEvaluation(tsseOld, tsseNext);
		return tsseNext;
	}

	/** Returns the integer and double definitions that have a control range. */
	public List<SystemVariableDefinition> getSystemVariableDefinitionsControlled() {
		List<SystemVariableDefinition> controlled = new ArrayList<SystemVariableDefinition>();
		for (SystemVariableDefinition svd : this.optionModelController.getTechnicalSystem().getSystemVariables()) {
			if ((svd instanceof SystemVariableDefinitionInteger && ((SystemVariableDefinitionInteger) svd).getControlRange() != null)
					|| (svd instanceof SystemVariableDefinitionDouble && ((SystemVariableDefinitionDouble) svd).getControlRange() != null)) {
				controlled.add(svd);
			}
		}
		return controlled;
	}

	/** Adds a result schedule and informs the listeners. */
	public synchronized void addEvaluationResult(Schedule schedule) {
		// Synchronized so that results from several evaluation threads are added one at a time.
		this.getScheduleController().getScheduleList().getSchedules().add(schedule);
		for (EvaluationProcessListener listener : this.listeners) {
			listener.addEvaluationResult(schedule);
		}
	}

	/** Returns the schedule controller holding the result list. */
	public ScheduleController getScheduleController() {
		if (this.scheduleController == null) {
			this.scheduleController = new ScheduleController(this.optionModelController.getGlobalInfo());
		}
		return this.scheduleController;
	}

	/** Adds a listener. */
	public void addEvaluationProcessListener(EvaluationProcessListener listener) {
		this.listeners.add(listener);
	}

	/** Returns true if results and graphs of earlier runs are kept on a new start. */
	public boolean isReuseExistingResults() {
		return this.reuseExistingResults;
	}

	/** Sets whether results and graphs of earlier runs are kept on a new start. */
	public void setReuseExistingResults(boolean reuseExistingResults) {
		this.reuseExistingResults = reuseExistingResults;
	}

	/** Returns the number of evaluation threads. */
	public int getNumberOfThreads() {
		return this.numberOfThreads;
	}

	/** Sets the number of evaluation threads. */
	public void setNumberOfThreads(int numberOfThreads) {
		this.numberOfThreads = numberOfThreads;
	}

	/**
	 * Checks the evaluation states, and that a calculated energy flow or transition duration has its calculation class.
	 * @return null if the evaluation can start, else the error message
	 */
	public String hasConfigurationErrors() {
		List<TechnicalSystemStateTime> stateList = this.optionModelController.getEvaluationStateList();
		// Needs at least two entries: the initial state and the end time.
		if (stateList.size() < 2) {
			return "At least an initial state and an end time are required for the evaluation!";
		}
		TechnicalSystemState tss = this.getInitialTechnicalSystemState();
		if (tss == null || this.optionModelController.getState(this.getTechnicalInterfaceConfiguration(tss), tss.getStateID()) == null) {
			return "The initial state must be a technical system state with an existing configuration and state!";
		}
		// The end has to be strictly later; an end equal to the start is rejected.
		if (stateList.get(stateList.size() - 1).getGlobalTime() <= stateList.get(0).getGlobalTime()) {
			return "The end time of the evaluation must be after the time of the initial state!";
		}
		for (TechnicalInterfaceConfiguration tic : this.optionModelController.getTechnicalSystem().getInterfaceConfigurations()) {
			for (State state : tic.getSystemStates()) {
				for (AbstractEnergyFlow aef : state.getEnergyFlows()) {
					if (aef instanceof EnergyFlow && ((EnergyFlow) aef).getEnergyFlow() instanceof EnergyFlowInWattCalculated) {
						// --- The calculated flows need the class for the individual calculations ---
						if (this.optionModelController.createOptionModelCalculation() != null) return null;
						return "State '" + state.getStateID() + "' holds a calculated energy flow, but the class for the individual calculations is missing!";
					}
				}
				for (StateTransition trans : state.getStateTransitions()) {
					if (trans.getMinDuration() instanceof DurationCalculated || trans.getMaxDuration() instanceof DurationCalculated) {
						// --- The calculated durations need the class for the individual calculations too ---
						if (this.optionModelController.createOptionModelCalculation() != null) return null;
						return "State '" + state.getStateID() + "' holds a calculated duration, but the class for the individual calculations is missing!";
					}
				}
			}
		}
		return null;
	}

	/** Returns true while an evaluation thread is alive. */
	public boolean isRunning() {
		// False before the first start, when the list is empty.
		for (Thread thread : this.evaluationThreads) {
			if (thread.isAlive()) return true;
		}
		return false;
	}

	/**
	 * Starts the evaluation: thread 0 runs the controller's strategy, further threads new instances
	 * of its class. The listeners are told the start and, on the event dispatch thread, the end.
	 */
	public void startEvaluation() {
		AbstractEvaluationStrategy strategy = this.optionModelController.getEvaluationStrategy();
		// Without a strategy nothing is started and no listener is informed.
		if (strategy == null) return;
		if (!this.isReuseExistingResults()) {
			this.resetEvaluationResults();
		}
		// Cleared on every start, even when results are reused, so the initial state and time
		// range are rebuilt from the current model.
		this.resetRunCaches();
		for (EvaluationProcessListener listener : this.listeners) {
			listener.setEvaluationExecuted(true);
		}
		final Vector<Thread> threads = new Vector<Thread>();
		this.evaluationStrategies = new Vector<AbstractEvaluationStrategy>();
		// With zero threads nothing runs, and the watcher reports the end right away.
		for (int i = 0; i < this.getNumberOfThreads(); i++) {
			AbstractEvaluationStrategy threadStrategy = strategy;
			if (i > 0) {
				try {
					// Extra threads need a public constructor taking the controller. Without one,
					// that thread is logged and skipped, so fewer threads run than configured.
					threadStrategy = strategy.getClass().getConstructor(OptionModelController.class).newInstance(this.optionModelController);
				} catch (ReflectiveOperationException ex) {
					ex.printStackTrace();
					continue;
				}
			}
			final AbstractEvaluationStrategy runStrategy = threadStrategy;
			Thread thread = new Thread(runStrategy::executeEvaluation, "Evaluation-" + i);
			// Each strategy gets its thread before any thread starts.
			runStrategy.setEvaluationThread(thread);
			this.evaluationStrategies.add(runStrategy);
			threads.add(thread);
		}
		// Replaced before starting, so isRunning checks this run's threads.
		this.evaluationThreads = threads;
		Thread watcher = new Thread(() -> {
			for (Thread thread : threads) {
				try {
					thread.join();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
			// The end is reported on the event dispatch thread, while the start was reported on
			// the calling thread.
			SwingUtilities.invokeLater(() -> {
				for (EvaluationProcessListener listener : this.listeners) {
					listener.setEvaluationExecuted(false);
				}
			});
		}, "Evaluation-Watcher");
		// All threads are created and registered before any of them starts, so stopEvaluation
		// reaches every strategy.
		for (Thread thread : threads) {
			thread.start();
		}
		watcher.start();
	}

	/** Asks every running strategy to stop. */
	public void stopEvaluation() {
		for (AbstractEvaluationStrategy strategy : this.evaluationStrategies) {
			// This only asks the strategies to stop; isRunning stays true until their threads end.
			strategy.stopEvaluation();
		}
	}

	/** Removes the result schedules and both graphs and informs the listeners. */
	public void resetEvaluationResults() {
		this.getScheduleController().getScheduleList().getSchedules().clear();
		// Both graphs are rebuilt empty on their next get.
		this.graphForStateVariability = null;
		this.graphForDeltaCosts = null;
		for (EvaluationProcessListener listener : this.listeners) {
			listener.resetEvaluationResults();
		}
	}

	/**
	 * Returns the member results of a group result; no strategy of the program records them, so null.
	 */
	public HashMap<DefaultMutableTreeNode, Schedule> getSubSchedules(Schedule mainResult) {
		return null;
	}

}
