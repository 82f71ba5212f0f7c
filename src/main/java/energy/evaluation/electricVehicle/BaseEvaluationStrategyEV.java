/*
 * Builds a tree of time-stepped states for a technical system and walks it depth-first, one node
 * per step, from the configured start time until the evaluation end time. runEvaluation first
 * creates per-state flow evaluation objects and then prices the root node. evaluate adds children,
 * either by state transitions or by staying in the same state, and recurses into whatever
 * getChildStatesToFollow returns. Each child is built by createTechnicalSystemStateEvaluation,
 * which copies the parent's cumulated energy and storage loads and then calls
 * applyCostAndDuration. That call advances the child's times, adds the cost from the cost-function
 * wrappers and clamps storage loads at capacity. Protected helpers filter candidate children by
 * randomness, lowest cost, reachable battery target, full-charge feasibility or a repeat-count use
 * pattern.
 */
package energy.evaluation.electricVehicle;

import energy.OptionModelController;
import energy.SelectionModel;
import energy.UnitConverter;
import energy.calculations.AbstractOptionModelCalculation;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.evaluation.energyFlows.AbstractEnergyFlowEvaluation;
import energy.evaluation.energyFlows.EvaluationDynamic;
import energy.evaluation.energyFlows.EvaluationGeneral;
import energy.evaluation.energyFlows.EvaluationMeasured;
import energy.optionModel.AbstractDuration;
import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.AbstractEnergyFlowInWatt;
import energy.optionModel.Connectivity;
import energy.optionModel.CostModel;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowDynamic;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowMeasured;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.TimeUnit;
import energy.optionModel.UsePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public abstract class BaseEvaluationStrategyEV extends AbstractEvaluationStrategy {

	/**
	 * Read by getRepeatCountFromStateID. Nothing in this class assigns it, so it must be set
	 * before any use-pattern filtering runs.
	 */
	protected UsePattern usePattern;
	/**
	 * Repeat count and state ID that createUsePattern copies into its single usage entry, so both
	 * must be set before that call.
	 */
	protected int defRepeatCountLoad;
	protected String defRepeatStateID;
	/**
	 * Remaining repetitions per tree node, written and read only by getUsePatternStates. Nothing
	 * in this class creates these two maps, so they must exist before that method is called.
	 */
	protected HashMap<TechnicalSystemStateEvaluation, Integer> repeatCountMap;
	protected HashMap<TechnicalSystemStateEvaluation, String> repeatStateMap;
	/**
	 * Built lazily on the first getEnergyCostFunctionWrapper call and kept afterwards. Its key is
	 * the sum of the carrier's and the direction's hash codes.
	 */
	protected HashMap<Integer, EnergyCostFunctionWrapper> costPerCarrierAndConnectivity;
	/**
	 * One list per state ID, holding one entry per energy flow of that state, in flow order. The
	 * entry for a dynamic flow is null.
	 */
	protected HashMap<String, ArrayList<AbstractEnergyFlowEvaluation>> flowEvaluationsByStateID;
	/**
	 * Global times at which a battery load starts, appended as evaluate visits nodes. Nothing here
	 * clears the list between runs.
	 */
	protected ArrayList<Long> loadStartTimes;

	public BaseEvaluationStrategyEV(OptionModelController optionModelController) {
		super(optionModelController);
		loadStartTimes = new ArrayList<Long>();
	}

	/**
	 * Makes list.size() random draws with replacement and keeps each state the first time it is
	 * drawn. The result is a shuffled subset holding at least one and at most all states. For
	 * example, three states with draws 2, 0, 2 give [s2, s0]. An empty input is returned as the
	 * same object.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getRandomStates(List<TechnicalSystemStateEvaluation> list) {

		if (list.isEmpty()) {
			return (ArrayList<TechnicalSystemStateEvaluation>)list;
		}
		
		int random;
		TechnicalSystemStateEvaluation tmpState;
		ArrayList<TechnicalSystemStateEvaluation> result = new ArrayList<TechnicalSystemStateEvaluation>();
		
		for (int i = 0; i < list.size(); i++) {

			// randomInteger includes both bounds, so every index from 0 to size-1 can be drawn.
			random = randomInteger(0, list.size() - 1);
			tmpState = list.get(random);
			if (!result.contains(tmpState)) {
				result.add(tmpState);
			}
		}

		return result;
	}
	
	@Override
	public void runEvaluation() {

		// The flow evaluations must exist before the root is evaluated, because evaluate and
		// applyCostAndDuration look them up by state ID.
		initFlowEvaluations();

		// create the root state and go on
		init(getInitialTechnicalSystemStateEvaluation());
	}

	/**
	 * Rebuilds the map from scratch from the systemStates of the configuration named by the root
	 * node's config ID. Measured flows get an EvaluationMeasured and plain EnergyFlow objects get
	 * an EvaluationGeneral. Any other flow, including a dynamic one, gets a null entry in its
	 * state's list.
	 */
	protected void initFlowEvaluations() {

		// create an evaluation object for every measured or general EnergyFlow
		flowEvaluationsByStateID = new HashMap<String, ArrayList<AbstractEnergyFlowEvaluation>>();
		EvaluationMeasured measured;
		EvaluationGeneral general;
		for (State state : optionModelController
				.getTechnicalInterfaceConfiguration(
						getInitialTechnicalSystemStateEvaluation().getConfigID())
				.getSystemStates()) {

			// Each state gets a fresh list, so a state ID that appears twice keeps only the flows
			// of its last occurrence.
			getFlowEvaluationsByStateID().put(state.getStateID(),
					new ArrayList<AbstractEnergyFlowEvaluation>());
			AbstractEnergyFlowEvaluation evaluation;

			for (AbstractEnergyFlow flow : state.getEnergyFlows()) {

				evaluation = null;

				if (flow instanceof EnergyFlowDynamic) {
					// dynamic flows get no evaluation object here
				} else if (flow instanceof EnergyFlowMeasured) {

					measured = new EvaluationMeasured(optionModelController,
							state, flow);
					evaluation = measured;

				} else if (flow instanceof EnergyFlow) {

					general = new EvaluationGeneral(optionModelController,
							state, flow);
					evaluation = general;
				}

				getFlowEvaluationsByStateID().get(state.getStateID()).add(
						evaluation);
			}
		}
	}

	/**
	 * Prices the root for the rest of its state duration and then starts the recursive walk. Any
	 * children left from an earlier run are cleared first, so evaluate rebuilds the subtree.
	 * Example: a state duration of 15 min with a stateTime of 5 min gives a step of 600,000 ms,
	 * priced from getStartTime.
	 */
	public void init(TechnicalSystemStateEvaluation startingState) {

		startingState.getChildren().clear();
		State currState = getStateFromID(startingState.getStateID());
		Duration stateDuration = optionModelController.getStateDuration(currState);
		// applyCostAndDuration moves the root's globalTime and stateTime forward by that remaining
		// duration. So the root ends at the boundary of its current state.
		applyCostAndDuration(startingState, UnitConverter.convertDurationToMilliseconds(stateDuration) - startingState.getStateTime(), 
				getStartTime());
		evaluate(startingState);
	}

	/**
	 * Visits one node and then recurses depth-first into the children picked by
	 * getChildStatesToFollow. Children are only created when the node has none yet, the node is
	 * before the end time and its state has outgoing transitions. A node at or past the end time
	 * is added to the results. A node before the end time whose state has no transitions is a leaf
	 * and is not added. isStopEvaluation is checked on every call, so a stop request cuts every
	 * pending branch.
	 */
	protected void evaluate(TechnicalSystemStateEvaluation tsState) {

		if (isStopEvaluation()) {
			return;
		}
		
		// Determines if this state is a load-start
		addLoadStartToResults(tsState);
		
		// get the StateEOM from the tsState
		State baseState = getStateFromID(tsState.getStateID());
		
		if (tsState.getGlobalTime() < getEndTime() && !baseState.getStateTransitions().isEmpty()) {
			
			TechnicalSystemStateEvaluation childState;
			// add children by StateTransitions if no children yet
			if (tsState.getChildren().isEmpty()) {

				// Adds one child per transition. The child takes its min and max durations from
				// the first transition of the next state. If the next state has no transitions,
				// maxDuration stays null, createTechnicalSystemStateEvaluation returns null and no
				// child is added.
				for (StateTransition trans : baseState.getStateTransitions()) {

					State childBaseState = getStateFromID(trans.getNextStateID());
					
					AbstractDuration maxDuration = null;
					AbstractDuration minDuration = null;
					if (!childBaseState.getStateTransitions().isEmpty()) {
						maxDuration = childBaseState.getStateTransitions().get(0).getMaxDuration();
						minDuration = childBaseState.getStateTransitions().get(0).getMinDuration();
					}

					childState = createTechnicalSystemStateEvaluation(childBaseState,
							tsState, tsState.getResultingCosts(), tsState.getGlobalTime(), null, minDuration, maxDuration);
					if (childState != null) {
						tsState.getChildren().add(childState);
					}
				}

				// The second group of children stays in the current state and continues its
				// stateTime. There is one child per flow evaluation entry, in addition to the
				// transition children above.
				ArrayList<AbstractEnergyFlowEvaluation> flowEvaluations = getFlowEvaluationsByStateID()
						.get(baseState.getStateID());

				if (flowEvaluations != null) {

					for (AbstractEnergyFlowEvaluation flowEvaluation : flowEvaluations) {

						// A null entry, stored for dynamic flows, matches neither instanceof test
						// and falls through to the general branch.
						if (flowEvaluation instanceof EvaluationDynamic) {

							handleEvaluationDynamic(tsState, flowEvaluation);
							
						} else if (flowEvaluation instanceof EvaluationMeasured) {
							
							handleEvaluationMeasured(tsState, flowEvaluation);
							
						} else {
														
							// add new child states only if tsState actually allows
							// for this (depending on StateEOM-duration and
							// predecessor tsState)
							if (tsState.getStateTime() < UnitConverter.convertDurationToMilliseconds(baseState.getDuration())) {
								
								childState = null;
								
								// The durations come from the transition that led from the parent
								// into this state. If the parent's state has no such transition,
								// no continuing child is made. The root has no parent and so
								// continues without duration limits.
								if (tsState.getParent() != null) {
									
									// get StateTransition for tsState and its Parent
									StateTransition trans = optionModelController
											.getStateTransition(getStateFromID(tsState.getParent()
															.getStateID()), tsState.getStateID());

									if (trans != null) {
										
										childState = createTechnicalSystemStateEvaluation(
												baseState, tsState,
												tsState.getResultingCosts(), tsState.getGlobalTime(), tsState.getStateTime(), 
												trans.getMinDuration(), trans.getMaxDuration());
									}

								} else {
									childState = createTechnicalSystemStateEvaluation(
											baseState, tsState,
											tsState.getResultingCosts(), tsState.getGlobalTime(), tsState.getStateTime(), 
											null, null);
								}

								if (childState != null) {
									tsState.getChildren().add(childState);
								}
							}
						}
					}
				}

			}
		} else if (tsState.getGlobalTime() >= getEndTime()) {
			
			// evaluation end is reached
			addStateToResults(tsState);
		}

		// get all children which should be followed
		ArrayList<TechnicalSystemStateEvaluation> statesToFollow = 
				getChildStatesToFollow(tsState.getChildren());
		for (TechnicalSystemStateEvaluation childState : statesToFollow) {
			evaluate(childState);
		}
	}
	
	/**
	 * Scans the evaluation state list in its stored order and returns the first entry whose
	 * globalTime is at or after the given time. This is the nearest later target only if the list
	 * is sorted by time. It returns null when every entry is earlier.
	 */
	public TechnicalSystemStateEvaluation getCurrentTarget(long globalTime) {
		
		TechnicalSystemStateEvaluation result = null;
		
		for (TechnicalSystemStateTime tss : getEvaluationSettings().getEvaluationStateList()) {
			
			if (tss.getGlobalTime() >= globalTime) {
				
				return convertToTechnicalSystemStateEvaluation(tss);
			}
		}
		
		return result;
	}

	/**
	 * Decides whether currentState can still reach targetState's battery load. Both loads are
	 * compared in kWh. A lower target gives false. An equal target gives true unless the current
	 * state is "Load". A higher target needs the "Load" state's battery flow to be a general flow
	 * in watt.
	 */
	protected boolean isTargetStatePossible(TechnicalSystemStateEvaluation currentState, TechnicalSystemStateEvaluation targetState) {
		
		TechnicalSystemState.StorageLoads currentLoad = getStorageLoadFromTSState(currentState, "Battery");
		TechnicalSystemState.StorageLoads targetLoad = getStorageLoadFromTSState(targetState, "Battery");
		
		// A node without a battery load entry is treated as unable to reach any target.
		if (currentLoad == null) {
			return false;
		}
		
		EnergyUnitFactorPrefixSI energyUnit = EnergyUnitFactorPrefixSI.KILO_K_3;
		TimeUnit timeUnit = TimeUnit.HOUR_H;
		
		double targetLoadValue = UnitConverter.convertEnergyAmount(targetLoad.getStorageLoad(), energyUnit, timeUnit);
		double currentLoadValue = UnitConverter.convertEnergyAmount(currentLoad.getStorageLoad(), energyUnit, timeUnit);
		
		double diffAmount = targetLoadValue - currentLoadValue;
		if (diffAmount < 0) {
			return false;
		}
		
		// if diffAmount is 0 and currState is Load -> target impossible
		if (diffAmount == 0 && currentState.getStateID().equalsIgnoreCase("Load")) {
			return false;
		} // if diffAmount is 0 and currState is not Load -> target possible
		else if (diffAmount == 0 && !currentState.getStateID().equalsIgnoreCase("Load")) {
			return true;
		}
		
		// diff amount > 0
		State state = optionModelController.getState(getTechnicalInterfaceConfiguration(), "Load");
		AbstractEnergyFlow abstractFlow = optionModelController.getEnergyFlow(state, "Battery");
		if (!(abstractFlow instanceof EnergyFlow)) {
			return false;
		}
		
		if (!(((EnergyFlow)abstractFlow).getEnergyFlow() instanceof EnergyFlowInWatt)) {
			return false;
		}
		
		EnergyFlowInWatt flowInWatt = (EnergyFlowInWatt)(((EnergyFlow)abstractFlow).getEnergyFlow());

		// convert the flow amount to kW
		double flowAmount = UnitConverter.convertEnergyFlowInWatt(UnitConverter.convertEnergyFlowToWatt(flowInWatt), energyUnit);
		
		// Charging time in ms is the missing kWh divided by the load flow in kW, scaled by
		// 3,600,000. Example: 11 kWh at 11 kW gives 3,600,000 ms, which is one hour.
		long timeNeededForFullCharge = Math.round(diffAmount * 60 * 60 * 1000 / flowAmount);
		long timeLeft = targetState.getGlobalTime() - currentState.getGlobalTime();
		
		// False is returned only when all three hold: the charge takes longer than the time to the
		// target, the target is not earlier than the current node, and the charge takes longer
		// than one step of the "Load" state. A target already in the past therefore counts as
		// reachable.
		if (timeNeededForFullCharge > timeLeft && timeLeft >= 0 &&
				timeNeededForFullCharge > UnitConverter.convertDurationToMilliseconds(state.getDuration())) {
			return false;
		}
		
		return true;
	}

	/**
	 * Checks whether the storage behind the node's first interface usage can be filled before the
	 * evaluation end time. Capacity and load are converted to watt-milliseconds, so dividing by a
	 * flow in W gives milliseconds directly. Example: 3,600,000 Wms missing at 1,000 W needs 3,600
	 * ms.
	 */
	protected boolean isFullChargePossible(TechnicalSystemStateEvaluation tsState) {
		
		if (tsState.getUsageOfInterfaces().isEmpty()) {
			return false;
		}
		
		TechnicalInterface tInterface = optionModelController.getTechnicalInterface(getTechnicalInterfaceConfiguration(), 
				tsState.getUsageOfInterfaces().get(0).getInterfaceID());
		
		if (!(tInterface instanceof StorageInterface)) {
			return false;
		}
		
		StorageInterface storage = (StorageInterface)tInterface;
		TechnicalSystemState.StorageLoads load = getStorageLoadFromTSState(tsState, tInterface.getInterfaceID());
		
		if (load == null) {
			return false;
		}
		
		EnergyUnitFactorPrefixSI energyUnit = EnergyUnitFactorPrefixSI.NONE_0;
		TimeUnit timeUnit = TimeUnit.MILLISECOND_MS;
		
		double capacity = UnitConverter.convertEnergyAmount(storage.getCapacity(), energyUnit, timeUnit);
		double storageAmount = UnitConverter.convertEnergyAmount(load.getStorageLoad(), energyUnit, timeUnit);
		double diffAmount = capacity - storageAmount;
		
		// if diffAmount is 0 and currState is not Load -> target possible
		if (diffAmount == 0 &&  !tsState.getStateID().equalsIgnoreCase("Load")) {
			return true;
		} // if diffAmount is 0 and currState is Load -> target impossible
		else if (diffAmount == 0 && tsState.getStateID().equalsIgnoreCase("Load")) {
			return false;
		}
		
		// Tries the states in configuration order and returns true for the first one that can fill
		// the storage in time. It returns false as soon as a state's flow for the storage
		// interface is not a general flow in watt, so states after that one are never tried.
		for (State state : getTechnicalInterfaceConfiguration().getSystemStates()) {
		
			AbstractEnergyFlow abstractFlow = optionModelController.getEnergyFlow(state, storage.getInterfaceID());
			if (!(abstractFlow instanceof EnergyFlow)) {
				return false;
			}
			
			if (!(((EnergyFlow)abstractFlow).getEnergyFlow() instanceof EnergyFlowInWatt)) {
				return false;
			}
			
			EnergyFlowInWatt flowInWatt = (EnergyFlowInWatt)(((EnergyFlow)abstractFlow).getEnergyFlow());

			// convert the flow amount to W
			double flowAmount = UnitConverter.convertEnergyFlowInWatt(UnitConverter.convertEnergyFlowToWatt(flowInWatt), energyUnit);
			
			// The cast to long truncates toward zero. A negative flow gives a negative time, which
			// the flowAmount > 0 test below excludes.
			long timeNeededForFullCharge = (long) ((diffAmount) / flowAmount);
			long timeLeft = getEndTime() - tsState.getGlobalTime();
			
			// A state already past the end time counts as chargeable; a discharging flow never fills it.
			if ((flowAmount > 0 && timeNeededForFullCharge <= timeLeft) || timeLeft < 0) {
				return true;
			}			
		}
		
		return false;
	}
	
	/**
	 * Keeps, in input order, the nodes for which isFullChargePossible holds. It may return an
	 * empty list.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getFullyChargeableStates(List<TechnicalSystemStateEvaluation> list) {
		
		ArrayList<TechnicalSystemStateEvaluation> result = new ArrayList<TechnicalSystemStateEvaluation>();
		
		for (TechnicalSystemStateEvaluation state : list) {
			
			if (isFullChargePossible(state)) {
				result.add(state);
			}
		}
		
		return result;
	}
	
	/**
	 * Keeps, in input order, the nodes from which isTargetStatePossible says currentTarget is
	 * reachable.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getTargetReachingStates(List<TechnicalSystemStateEvaluation> list, 
			TechnicalSystemStateEvaluation currentTarget) {
		
		ArrayList<TechnicalSystemStateEvaluation> result = new ArrayList<TechnicalSystemStateEvaluation>();
		
		for (TechnicalSystemStateEvaluation state : list) {
			
			if (isTargetStatePossible(state, currentTarget)) {
				result.add(state);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns a one-element list with the cheapest node by resultingCosts. The strict less-than
	 * comparison keeps the earliest node when costs tie. An empty input gives an empty list.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getLowestCostStates(List<TechnicalSystemStateEvaluation> tsStates) {
		
		ArrayList<TechnicalSystemStateEvaluation> result = new ArrayList<TechnicalSystemStateEvaluation>();

		if (tsStates.isEmpty()) {
			return result;
		}
		
		double lowestCost = tsStates.get(0).getResultingCosts();
		TechnicalSystemStateEvaluation resultState = tsStates.get(0);
		
		for (TechnicalSystemStateEvaluation tsState : tsStates) {
			
			if (tsState.getResultingCosts() < lowestCost) {
				lowestCost = tsState.getResultingCosts();
				resultState = tsState;
			}
		}
		
		result.add(resultState);
		return result;
	}
	
	/**
	 * Applies the use pattern. While the parent still owes repetitions, only the child continuing
	 * the same state ID is taken and the loop stops. Otherwise every child is taken, and any child
	 * whose state has a repeat count starts a new chain of count-1 further repetitions. A
	 * single-element list is returned as the same object, after updating the maps.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getUsePatternStates(List<TechnicalSystemStateEvaluation> list) {

		ArrayList<TechnicalSystemStateEvaluation> result = new ArrayList<TechnicalSystemStateEvaluation>();
		
		if (list.isEmpty()) {
			return result;
		}
		
		int repeatCount;
		int parentRepeatCount;
		String parentRepeatState;
		
		// Example with a repeat count of 3 for "Load". A Load child of an unmarked parent is
		// stored with 2. Its Load child is stored with 1, and then the next one with 0. Below that
		// node the parent count is 0 again, so all children are taken and a Load child starts a
		// new chain. If no child matches a parent count above zero, the result stays empty.
		for (TechnicalSystemStateEvaluation state : list) {
							
			repeatCount = 0;
			parentRepeatCount = 0;
			parentRepeatState = "";
			
			// The maps are keyed by the parent node itself. A parent that was never marked reads
			// as count 0 and state "".
			if (repeatCountMap.containsKey(state.getParent())) {
				parentRepeatCount = repeatCountMap.get(state.getParent());
			}
			if (repeatStateMap.containsKey(state.getParent())) {
				parentRepeatState = repeatStateMap.get(state.getParent());
			}
			
			if (parentRepeatCount > 0 && state.getStateID()
					.equalsIgnoreCase(parentRepeatState)) {
				result.add(state);
				repeatCountMap.put(state, parentRepeatCount - 1);
				repeatStateMap.put(state, parentRepeatState);
				break;
			} else if (parentRepeatCount == 0) {
				result.add(state);
				repeatCount = getRepeatCountFromStateID(state.getStateID());
				if (repeatCount > 0) {
					repeatCountMap.put(state, repeatCount - 1);
					repeatStateMap.put(state, state.getStateID());
				}
			}
		}
		
		// A single candidate is always passed through, even when the repeat rule would reject it.
		// The map updates above still apply to it.
		if (list.size() == 1) {
			return (ArrayList<TechnicalSystemStateEvaluation>)list;
		}
		return result;
	}
	
	/**
	 * Returns the repeatability of the first use-pattern entry whose state ID matches, ignoring
	 * case. States not listed give 0, meaning no repetition.
	 */
	protected int getRepeatCountFromStateID(String stateID) {
		
		for (UsePattern.TechnicalSystemStateUsage entry : usePattern
				.getTechnicalSystemStateUsage()) {
			
			if (entry.getTechnialSystemState().getStateID()
					.equalsIgnoreCase(stateID)) {
				
				return entry.getRepeatability();
			}
		}
		
		return 0;
	}

	public ArrayList<Long> getLoadStartTimeList() {
		return loadStartTimes;
	}

	/**
	 * Records a load start when the node has cumulated battery energy above zero while its parent
	 * has none, or has no battery usage entry. The root, which has no parent, is never recorded,
	 * and neither is a configuration without a "Battery" interface. As a side effect, a node
	 * lacking a battery load entry gets an empty one.
	 */
	protected void addLoadStartToResults(TechnicalSystemStateEvaluation tsState) {
		
		StorageInterface storage = (StorageInterface)optionModelController.getTechnicalInterface(getTechnicalInterfaceConfiguration(), "Battery");
		
		if (storage == null || tsState.getParent() == null) {
			return;
		}
		
		TechnicalSystemState.StorageLoads load = getStorageLoadFromTSState(tsState, storage.getInterfaceID());
		TechnicalSystemState.UsageOfInterfaces interfaceUsage = getEnergyFlowFromTSSByIID(tsState, storage.getInterfaceID());
		TechnicalSystemState.UsageOfInterfaces interfaceUsageParent = getEnergyFlowFromTSSByIID(tsState.getParent(), storage.getInterfaceID());
		
		if (load == null) {
			 load = new TechnicalSystemState.StorageLoads();
			 load.setInterfaceID(storage.getInterfaceID());
			 tsState.getStorageLoads().add(load);
		}

		// A node without a usage entry for the battery interface has charged nothing.
		if (interfaceUsage != null && interfaceUsage.getEnergyAmountCumulated().getValue() > 0 && (interfaceUsageParent == null || interfaceUsageParent.getEnergyAmountCumulated().getValue() == 0)) {
			loadStartTimes.add(tsState.getGlobalTime());
		}
	}
	
	/**
	 * Builds a repeatable pattern with one usage entry: defRepeatStateID repeated
	 * defRepeatCountLoad times. getRepeatCountFromStateID reads this shape.
	 */
	protected UsePattern createUsePattern() {
		UsePattern resultPattern = new UsePattern();
		resultPattern.setRepeateble(true);
		resultPattern.setUsePatternID("EVLoadingPattern");
		
		TechnicalSystemState loadState = new TechnicalSystemState();
		loadState.setStateID(defRepeatStateID);
		
		UsePattern.TechnicalSystemStateUsage usage = new UsePattern.TechnicalSystemStateUsage();
		usage.setTechnialSystemState(loadState);
		usage.setRepeatability(defRepeatCountLoad);
		
		resultPattern.getTechnicalSystemStateUsage().add(usage);
		return resultPattern;
	}

    /**
     * Both bounds are inclusive. For example, min 0 and max 3 can give 0, 1, 2 or 3. max must be
     * at least min, or nextInt throws.
     */
    protected int randomInteger(int min, int max) {

        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
    
    /**
     * Each call creates a new Random, so draws do not share one generator.
     */
    protected long randomLong(long min, long max) {

        Random rand = new Random();
        return nextLong(rand, min, max);
    }
    
    private long nextLong(Random r, long min, long max) {
        // A uniform sample in [0, 1) keeps the result within min (inclusive) and max (exclusive).
        return min + (long)(r.nextDouble() * (max - min));
    }

	/**
	 * Creates a fresh usage entry with an empty cumulated amount for each flow of the node's state
	 * that yields a watt value. Measured flows are sampled at the node's stateTime, so that time
	 * must be set before this runs. Flows that are neither dynamic nor measured are cast to
	 * EnergyFlow.
	 */
	protected List<TechnicalSystemState.UsageOfInterfaces> getEnergyFlowsInWattFromState(TechnicalSystemStateEvaluation tsState) {
		List<TechnicalSystemState.UsageOfInterfaces> result = new ArrayList<TechnicalSystemState.UsageOfInterfaces>();
		State state = getStateFromID(tsState.getStateID());
		
		for (AbstractEnergyFlow flow : state.getEnergyFlows()) {
			
			if (flow instanceof EnergyFlowDynamic) {
			
				EnergyFlowDynamic dynamicFlow = (EnergyFlowDynamic)flow;
				if (dynamicFlow.getEnergyFlow() instanceof EnergyFlowInWatt) {

					TechnicalSystemState.UsageOfInterfaces usage = new TechnicalSystemState.UsageOfInterfaces();
					usage.setEnergyAmountCumulated(new EnergyAmount());
					usage.setInterfaceID(flow.getInterfaceID());
					usage.setEnergyFlow((EnergyFlowInWatt)dynamicFlow.getEnergyFlow());
					result.add(usage);
				}
				
			} else if (flow instanceof EnergyFlowMeasured) {
				
				EvaluationMeasured measured = new EvaluationMeasured(optionModelController, state, (EnergyFlowMeasured)flow);

				TechnicalSystemState.UsageOfInterfaces usage = new TechnicalSystemState.UsageOfInterfaces();
				usage.setEnergyAmountCumulated(new EnergyAmount());
				usage.setInterfaceID(flow.getInterfaceID());
				usage.setEnergyFlow(measured.getEnergyFlowInWattFromStateTime(tsState.getStateTime()));
				result.add(usage);
				
			} else {
				
				EnergyFlow generalFlow = (EnergyFlow)flow;
				if (generalFlow.getEnergyFlow() instanceof EnergyFlowInWatt) {

					TechnicalSystemState.UsageOfInterfaces usage = new TechnicalSystemState.UsageOfInterfaces();
					usage.setEnergyAmountCumulated(new EnergyAmount());
					usage.setInterfaceID(flow.getInterfaceID());
					usage.setEnergyFlow((EnergyFlowInWatt)generalFlow.getEnergyFlow());
					result.add(usage);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Creates one continuing child per possible flow offered by the dynamic evaluation, and then
	 * overrides each child's usage with that flow. The base flow object is first set to the node's
	 * current flow for that interface. This changes that object for later calls too.
	 */
	private void handleEvaluationDynamic(TechnicalSystemStateEvaluation tsState,
			AbstractEnergyFlowEvaluation flowEvaluation) {
		
		State baseState = getStateFromID(tsState.getStateID());
		ArrayList<AbstractEnergyFlow> possibleEnergyFlows = new ArrayList<AbstractEnergyFlow>();
		EvaluationDynamic dynamicEvaluation = (EvaluationDynamic) flowEvaluation;
		EnergyFlowDynamic baseFlow = (EnergyFlowDynamic) dynamicEvaluation
				.getEnergyFlow();
		baseFlow.setEnergyFlow(getEnergyFlowFromTSSByIID(tsState,
				baseFlow.getInterfaceID()).getEnergyFlow());
		possibleEnergyFlows.addAll(dynamicEvaluation.getPossibleEnergyFlows(baseFlow));
		
		for (AbstractEnergyFlow energyFlow : possibleEnergyFlows) {

			// A possible flow that is not a dynamic flow in watt leaves the child's flow for that
			// interface set to null.
			EnergyFlowInWatt flowInWatt = null;
			if (energyFlow instanceof EnergyFlowDynamic) {

				AbstractEnergyFlowInWatt abstractFlowInWatt = ((EnergyFlowDynamic) energyFlow)
						.getEnergyFlow();
				if (abstractFlowInWatt instanceof EnergyFlowInWatt) {
					flowInWatt = (EnergyFlowInWatt) abstractFlowInWatt;
				}
			}

			TechnicalSystemStateEvaluation childState = null;
			if (tsState.getParent() != null) {

				StateTransition trans = optionModelController
						.getStateTransition(
								getStateFromID(tsState
										.getParent().getStateID()),
								tsState.getStateID());
				childState = createTechnicalSystemStateEvaluation(
						baseState, tsState, tsState.getResultingCosts(),
						tsState.getGlobalTime(), tsState.getStateTime(), trans.getMinDuration(), trans.getMaxDuration());

			} else {
				childState = createTechnicalSystemStateEvaluation(baseState,
						tsState, tsState.getResultingCosts(),
						tsState.getGlobalTime(), tsState.getStateTime(), null, null);
			}

			getEnergyFlowFromTSSByIID(childState,
					energyFlow.getInterfaceID()).setEnergyFlow(flowInWatt);
			tsState.getChildren().add(childState);
		}
	}

	/**
	 * Creates at most one continuing child, driven by the next measured value after the node's
	 * stateTime. When the measured series has no further value, no child is added for this flow.
	 */
	private void handleEvaluationMeasured(TechnicalSystemStateEvaluation tsState, 
			AbstractEnergyFlowEvaluation flowEvaluation) {
		
		State baseState = getStateFromID(tsState.getStateID());
		EvaluationMeasured measuredEvaluation = (EvaluationMeasured) flowEvaluation;
		EnergyFlowInWatt nextFlow = measuredEvaluation.getNextEnergyFlowInWatt(tsState.getStateTime());

		if (nextFlow == null) {
			return;
		}
		
		// The child's step is capped at this slot length, so each child covers at most one
		// measured slot. Example: a 60 min maximum with a 15 min slot gives a 900,000 ms cap.
		long flowDuration = measuredEvaluation.getSlotDuration(tsState.getStateTime());
		TechnicalSystemStateEvaluation childState = null;
		
		if (tsState.getParent() != null) {

			StateTransition trans = optionModelController.getStateTransition(
					getStateFromID(tsState.getParent()
							.getStateID()), tsState.getStateID());

			if (trans != null) {
				
				AbstractDuration duration = trans.getMaxDuration();
				// Only a fixed Duration is capped. A calculated maximum is passed on unchanged and
				// resolved later in getDurationFromAbstract.
				if (duration instanceof Duration) {
					Duration maxDuration = (Duration)duration;
					// A new duration object carries the shortened value, so the transition's own
					// maximum duration in the model stays as it is.
					if (UnitConverter.convertDurationToMilliseconds(maxDuration) > flowDuration) {
						maxDuration = new Duration();
						maxDuration.setUnit(TimeUnit.MILLISECOND_MS);
						maxDuration.setValue(flowDuration);
						duration = maxDuration;
					}
				}
				childState = createTechnicalSystemStateEvaluation(baseState,
						tsState, tsState.getResultingCosts(),
						tsState.getGlobalTime(), tsState.getStateTime(), trans.getMinDuration(), duration);
			}

		} else {
			childState = createTechnicalSystemStateEvaluation(
					baseState, tsState, tsState.getResultingCosts(),
					tsState.getGlobalTime(), tsState.getStateTime(), null, null);
		}

		if (childState != null) {
			TechnicalSystemState.UsageOfInterfaces usage = 
					getEnergyFlowFromTSSByIID(childState, flowEvaluation.getInterfaceID());
			if (usage != null) {
				usage.setEnergyFlow(nextFlow);
			}
			tsState.getChildren().add(childState);
		}
	}

	/**
	 * Returns the target state IDs in the order of the state's transitions, including any repeats.
	 */
	public ArrayList<String> getNextStateIDs(State eomState) {
		ArrayList<String> nextStateIDs = new ArrayList<String>();
		for (StateTransition trans : eomState.getStateTransitions()) {
			nextStateIDs.add(trans.getNextStateID());
		}
		return nextStateIDs;
	}
	
	/**
	 * Returns the first usage entry whose interface ID matches, ignoring case, or null when there
	 * is none.
	 */
	protected TechnicalSystemState.UsageOfInterfaces getEnergyFlowFromTSSByIID(
			TechnicalSystemStateEvaluation tsState, String interfaceID) {
		
		for (TechnicalSystemState.UsageOfInterfaces interfaceUsage : tsState
				.getUsageOfInterfaces()) {

			if (interfaceUsage.getInterfaceID().equalsIgnoreCase(interfaceID)) {
				return interfaceUsage;
			}
		}

		return null;
	}

	/**
	 * Prices one step of remainingDuration ms starting at currentGlobalTime and applies it to the
	 * node. For each interface it picks the cost function, computes the energy, updates storage
	 * load and cumulated energy, and then advances cost, globalTime and stateTime. It returns only
	 * this step's cost. An interface without a matching cost function is skipped completely, with
	 * no energy, storage or cumulation change.
	 */
	private double applyCostAndDuration(TechnicalSystemStateEvaluation tsState, long remainingDuration,
			long currentGlobalTime) {

		HashMap<String, EnergyAmount> amountByInterface = new HashMap<String, EnergyAmount>();
		double result = 0;

		for (TechnicalSystemState.UsageOfInterfaces interfaceUsage : tsState
				.getUsageOfInterfaces()) {

			TechnicalInterface tInterface = optionModelController
					.getTechnicalInterface(getTechnicalInterfaceConfiguration(),
							interfaceUsage.getInterfaceID());
			TimeUnit timeUnit = TimeUnit.HOUR_H;
			EnergyUnitFactorPrefixSI energyUnit = EnergyUnitFactorPrefixSI.KILO_K_3;

			Connectivity currentConnectivity = Connectivity.INPUT;
			
			// An undirected interface is priced as output when its flow is negative and as input
			// otherwise. Example: a battery at -3,000 W uses the OUTPUT cost function.
			if (tInterface.getConnectivity() == Connectivity.UNDIRECTED) {
				if (interfaceUsage.getEnergyFlow().getValue() < 0) {
					currentConnectivity = Connectivity.OUTPUT;
				} else {
					currentConnectivity = Connectivity.INPUT;
				}
			} else {
				currentConnectivity = tInterface.getConnectivity();
			}
			
			EnergyCostFunctionWrapper cost = getEnergyCostFunctionWrapper(
					tInterface.getEnergyCarrier(), currentConnectivity);
			
			if (cost == null) {
				continue;
			}

			EnergyAmount currentAmount = new EnergyAmount();

			AbstractEnergyFlow flow = optionModelController.getEnergyFlow(
					getStateFromID(tsState.getStateID()),
					interfaceUsage.getInterfaceID());
			
			if (flow instanceof EnergyFlowMeasured) {
				EvaluationMeasured evaluation = 
						(EvaluationMeasured)getEvaluationFromStateAndInterface(tsState.getStateID(), interfaceUsage.getInterfaceID());
				
				// For a linear measured series, the step is cut at every time-slot boundary of the
				// cost function, so each piece is priced with its own slot tariff.
				if (!evaluation.isStepSeries()) {
					
					// calculate a linear amount for the measured evaluation
					List<Long> intervals = new ArrayList<Long>();
					Long nextTime = cost.getNextTimeSlot(currentGlobalTime, remainingDuration);
					
					// Each search starts from the last boundary found, with the remaining time
					// reduced by how far that boundary lies past the step start.
					while (nextTime != null) {
						
						intervals.add(nextTime);
						nextTime = cost.getNextTimeSlot(nextTime, remainingDuration - (nextTime - currentGlobalTime));
					}
					
					// With no boundary inside the step, the amount comes from getKWHLinear at the
					// step start and is priced over the whole step.
					if (intervals.size() == 0) {
						currentAmount = evaluation.getKWHLinear(currentGlobalTime);
						result += cost.getCostByAmount(currentAmount, currentGlobalTime, currentGlobalTime + remainingDuration);
					} else {
						
						long startTime = currentGlobalTime;
						long endTime = 0;
						EnergyAmount amount = new EnergyAmount();
						amount.setSIPrefix(energyUnit);
						amount.setTimeUnit(timeUnit);
						// The time after the last slot boundary up to the end of the step is
						// priced as a piece of its own; the whole step's energy is added to the
						// cumulated and storage amounts.
						if (intervals.get(intervals.size() - 1) < currentGlobalTime + remainingDuration) {
							intervals.add(currentGlobalTime + remainingDuration);
						}
						currentAmount = evaluation.getKWHLinearByInterval(currentGlobalTime, currentGlobalTime + remainingDuration);
						
						// Example: a start at 0, a 60 min step and boundaries at 20 and 40 min
						// become the intervals 20, 40 and 60. These are priced as the pieces 0-20,
						// 20-40 and 40-60.
						for (Long interval : intervals) {
							
							endTime = interval;
							amount.setValue(evaluation.getKWHLinearByInterval(startTime, endTime).getValue());
							result += cost.getCostByAmount(amount, startTime, endTime);
							startTime = endTime;
						}
					}
				} else {
				
					currentAmount = cost.getKWH(remainingDuration, interfaceUsage.getEnergyFlow());
					result += cost.getCostByDuration(interfaceUsage.getEnergyFlow(), remainingDuration, currentGlobalTime);
				}
			} else {
				currentAmount = cost.getKWH(remainingDuration, interfaceUsage.getEnergyFlow());
				result += cost.getCostByDuration(interfaceUsage.getEnergyFlow(), remainingDuration, currentGlobalTime);
			}
			
			amountByInterface.put(interfaceUsage.getInterfaceID(), currentAmount);

			// The storage update may lower currentAmount when the storage would overflow. That
			// must happen before the cumulated sum below, so only the energy actually stored is
			// counted.
			if (tInterface instanceof StorageInterface) {

				setStorageLoads(tInterface, tsState, energyUnit, timeUnit,
						amountByInterface, currentAmount);
			}

			EnergyAmount cumulatedAmount = new EnergyAmount();
			cumulatedAmount.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			cumulatedAmount.setTimeUnit(TimeUnit.HOUR_H);
			cumulatedAmount.setValue(interfaceUsage.getEnergyAmountCumulated()
					.getValue() + currentAmount.getValue());
			interfaceUsage.setEnergyAmountCumulated(cumulatedAmount);
		}

		// Times advance only after every interface has been priced, so all interfaces are priced
		// from the same start time.
		tsState.setResultingCosts(tsState.getResultingCosts() + result);
		tsState.setGlobalTime(tsState.getGlobalTime() + remainingDuration);
		tsState.setStateTime(tsState.getStateTime() + remainingDuration);
		return result;
	}
	
	/**
	 * Finds the flow evaluation for an interface within a state, skipping null entries. The ==
	 * test lets a null interface ID match a null argument, and otherwise IDs are compared ignoring
	 * case.
	 */
	private AbstractEnergyFlowEvaluation getEvaluationFromStateAndInterface(String stateID, String interfaceID) {
		
		List<AbstractEnergyFlowEvaluation> stateEvaluations = getFlowEvaluationsByStateID().get(stateID);
		if (stateEvaluations == null) {
			return null;
		}
		
		for (AbstractEnergyFlowEvaluation evaluation : stateEvaluations) {
			
			if (evaluation != null && (evaluation.getInterfaceID() == interfaceID
					|| (evaluation.getInterfaceID() != null && evaluation.getInterfaceID().equalsIgnoreCase(interfaceID)))) {	
				return evaluation;
			}
		}
		return null;
	}

	/**
	 * Returns the first storage load entry whose interface ID matches, ignoring case, or null when
	 * there is none.
	 */
	public TechnicalSystemState.StorageLoads getStorageLoadFromTSState(TechnicalSystemStateEvaluation tsState, String interfaceID) {
		for (TechnicalSystemState.StorageLoads load : tsState.getStorageLoads()) {
			
			if (load.getInterfaceID().equalsIgnoreCase(interfaceID)) {
				return load;
			}
		}
		
		return null;
	}

	/**
	 * Adds this step's energy to the storage load in kWh and caps the sum at capacity. Example:
	 * capacity 50, load 45 and a step of 10 give a load of 50. In that case currentAmount is cut
	 * by the 5 kWh overflow to 5, which is the value later cumulated. The amountByInterface entry
	 * is set to the same value.
	 */
	private void setStorageLoads(TechnicalInterface tInterface,
			TechnicalSystemStateEvaluation tsState, EnergyUnitFactorPrefixSI energyUnit,
			TimeUnit timeUnit, HashMap<String, EnergyAmount> amountByInterface, 
			EnergyAmount currentAmount) {
		
		StorageInterface storage = (StorageInterface) tInterface;
		TechnicalSystemState.StorageLoads load = getStorageLoadFromTSState(tsState, tInterface.getInterfaceID());
		
		if (load == null) {
			 load = new TechnicalSystemState.StorageLoads();
			 load.setInterfaceID(tInterface.getInterfaceID());
			 tsState.getStorageLoads().add(load);
		}
		
		double capacity = UnitConverter.convertEnergyAmount(storage.getCapacity(), energyUnit, timeUnit);
		double storageAmount = UnitConverter.convertEnergyAmount(load.getStorageLoad(), energyUnit, timeUnit);
		double flowAmount = UnitConverter.convertEnergyAmount(amountByInterface.get(load.getInterfaceID()), energyUnit, timeUnit);
		
		EnergyAmount loadAmount = new EnergyAmount();
		loadAmount.setSIPrefix(energyUnit);
		loadAmount.setTimeUnit(timeUnit);
		
		if (storageAmount + flowAmount < capacity) {
			loadAmount.setValue(storageAmount + flowAmount);
		} else if (storageAmount + flowAmount > capacity) {			
			loadAmount.setValue(capacity);
			double diffEnergyAmount = storageAmount + flowAmount - capacity;
			currentAmount.setValue(currentAmount.getValue() - diffEnergyAmount);
			amountByInterface.get(load.getInterfaceID()).setValue(currentAmount.getValue());
		} else {
			loadAmount.setValue(capacity);
		}
		
		load.setStorageLoad(loadAmount);
	}

	/**
	 * Gives the child a fresh copy of the parent's cumulated amount for each interface. Later
	 * additions to the child then leave the parent untouched. Each interface used by the child
	 * must also have a usage entry in the parent.
	 */
	protected void setCumulatedEnergyAmounts(
			TechnicalSystemStateEvaluation tsState, TechnicalSystemStateEvaluation parentTSS) {
		
		HashMap<String, EnergyAmount> parentAmountByInterface = new HashMap<String, EnergyAmount>();
		
		for (TechnicalSystemState.UsageOfInterfaces usage : parentTSS.getUsageOfInterfaces()) {
			
			parentAmountByInterface.put(usage.getInterfaceID(), usage.getEnergyAmountCumulated());
		}
		
		for (TechnicalSystemState.UsageOfInterfaces usage : tsState.getUsageOfInterfaces()) {
			EnergyAmount amount = new EnergyAmount();
			amount.setSIPrefix(parentAmountByInterface.get(usage.getInterfaceID()).getSIPrefix());
			amount.setTimeUnit(parentAmountByInterface.get(usage.getInterfaceID()).getTimeUnit());
			amount.setValue(parentAmountByInterface.get(usage.getInterfaceID()).getValue());
			usage.setEnergyAmountCumulated(amount);
		}
	}
	
	/**
	 * Calculated durations are resolved to the minimum or the maximum transition duration, as
	 * asked for. Other types give null.
	 */
	private Duration getDurationFromAbstract(AbstractDuration abstractDuration, boolean isMinDuration, TechnicalSystemStateEvaluation tsState) {

		if (abstractDuration instanceof Duration) {
			return (Duration)abstractDuration;
		} else if (abstractDuration instanceof DurationCalculated) {
			// The calculation sees the node under construction, whose state, times and interface
			// usages are already set at this point.
			SelectionModel sm = new SelectionModel();
			sm.setSelectedTechnicalInterfaceConfiguration(getTechnicalInterfaceConfiguration());
			sm.setSelectedTechnicalSystemState(tsState);
			AbstractOptionModelCalculation aomc = optionModelController.getOptionModelCalculation();
			return isMinDuration ? aomc.getStateTransitionDurationMin(sm) : aomc.getStateTransitionDurationMax(sm);
		}
		
		return null;
	}

	/**
	 * Looks the state up in the current technical interface configuration.
	 */
	public State getStateFromID(String stateID) {
		return optionModelController.getState(getTechnicalInterfaceConfiguration(),
				stateID);
	}

	/**
	 * Builds a child of parentTSS in eomState and prices its first step. It returns null when the
	 * maximum duration resolves to null or its value is Long.MIN_VALUE. A null stateTime means the
	 * child enters the state fresh, at 0.
	 */
	public TechnicalSystemStateEvaluation createTechnicalSystemStateEvaluation (
			State eomState,
			TechnicalSystemStateEvaluation parentTSS, double overallCost, 
			Long globalTime, Long stateTime, AbstractDuration minAbsDuration, AbstractDuration maxAbsDuration) {
		
		TechnicalSystemStateEvaluation tsState = new TechnicalSystemStateEvaluation();
		tsState.setStateID(eomState.getStateID());
		tsState.setConfigID(getInitialTechnicalSystemStateEvaluation().getConfigID());
		tsState.setGlobalTime(globalTime);
		tsState.setStateTimeFormat(parentTSS.getStateTimeFormat());
		tsState.setParent(parentTSS);
		tsState.setResultingCosts(parentTSS.getResultingCosts());
		
		if (stateTime == null) {
			stateTime = 0l;
		}
		tsState.setStateTime(stateTime);

		// Interface usages are added before the cumulated amounts are copied.
		// setCumulatedEnergyAmounts iterates over the child's usages, so it needs them in place.
		tsState.getUsageOfInterfaces().addAll(
				getEnergyFlowsInWattFromState(tsState));

		setCumulatedEnergyAmounts(tsState, parentTSS);

		// set loads
		for (TechnicalSystemState.StorageLoads load : parentTSS.getStorageLoads()) {
			
			TechnicalSystemState.StorageLoads newLoad = new TechnicalSystemState.StorageLoads();
			newLoad.setInterfaceID(load.getInterfaceID());
			EnergyAmount loadAmount = new EnergyAmount();
			loadAmount.setSIPrefix(load.getStorageLoad().getSIPrefix());
			loadAmount.setTimeUnit(load.getStorageLoad().getTimeUnit());
			loadAmount.setValue(load.getStorageLoad().getValue());
			newLoad.setStorageLoad(loadAmount);
			tsState.getStorageLoads().add(newLoad);
		}

		// set io list
		tsState.getIOlist().addAll(parentTSS.getIOlist());
		
		double stateCost = 0;

		Duration minDuration = getDurationFromAbstract(minAbsDuration, true, tsState);
		Duration maxDuration = getDurationFromAbstract(maxAbsDuration, false, tsState);
		
		if (maxDuration == null || maxDuration.getValue() == Long.MIN_VALUE) {
			return null;
		}
		
		// timeStep is one step of the state's own duration and is the default length of a step.
		long timeStep = UnitConverter.convertDurationToMilliseconds(eomState
				.getDuration());
		
		// A positive minimum below the maximum, or paired with a zero maximum, that has not yet
		// been served takes priority. The step then runs to the minimum. Example: a minimum of 30
		// min with a stateTime of 10 min gives a 1,200,000 ms step.
		if (minDuration != null && minDuration.getValue() > 0
				&& (UnitConverter.convertDurationToMilliseconds(minDuration) < 
						UnitConverter.convertDurationToMilliseconds(maxDuration)
						|| maxDuration.getValue() == 0)
				&& UnitConverter.convertDurationToMilliseconds(minDuration) > stateTime) {
			stateCost += applyCostAndDuration(
					tsState,
					UnitConverter.convertDurationToMilliseconds(minDuration) - stateTime, globalTime);
		} else if (maxDuration != null && maxDuration.getValue() > 0 && 
				tsState.getStateTime() + timeStep < UnitConverter.convertDurationToMilliseconds(maxDuration)) {
			
			stateCost += applyCostAndDuration(tsState, timeStep, globalTime);
		} else if (maxDuration != null && maxDuration.getValue() > 0 && 
				tsState.getStateTime() + timeStep > UnitConverter.convertDurationToMilliseconds(maxDuration)) {
			
			stateCost += applyCostAndDuration(tsState,
					UnitConverter.convertDurationToMilliseconds(maxDuration) - tsState.getStateTime(),
					globalTime);
		} else {
			
			stateCost += applyCostAndDuration(tsState,
					timeStep, globalTime);
		}
		return tsState;
	}

	/**
	 * Looks up the cost function for a carrier and direction. The map is built from the cost model
	 * on the first call and reused, so later changes to the cost model are not seen. It returns
	 * null when no cost function matches, and applyCostAndDuration then skips that interface.
	 */
	public EnergyCostFunctionWrapper getEnergyCostFunctionWrapper(EnergyCarrier carrier, Connectivity connectivity) {
		
		if (costPerCarrierAndConnectivity == null) {
			
			costPerCarrierAndConnectivity = new HashMap<Integer, EnergyCostFunctionWrapper>();
			for (CostModel.CostFunctions costFunction : optionModelController
							.getCostModel().getCostFunctions()) {
				
				costPerCarrierAndConnectivity.put(
						costFunction.getEnergyCarrier().hashCode()
								+ costFunction.getDirection()
										.hashCode(),
						new EnergyCostFunctionWrapper(
					costFunction
							.getCostFunction(),
					optionModelController,
					costFunction
							.getEnergyCarrier(),
					costFunction
							.getDirection()));
			}
		}
		
		return costPerCarrierAndConnectivity
				.get(carrier.hashCode() + connectivity.hashCode());
	}

	/**
	 * Creates an empty map on demand, so lookups before initFlowEvaluations return null lists
	 * instead of failing.
	 */
	protected HashMap<String, ArrayList<AbstractEnergyFlowEvaluation>> getFlowEvaluationsByStateID() {
		if (flowEvaluationsByStateID == null) {
			flowEvaluationsByStateID = new HashMap<String, ArrayList<AbstractEnergyFlowEvaluation>>();
		}
		return flowEvaluationsByStateID;
	}
	
	/**
	 * Decides which children evaluate recurses into. Here every child is followed, in insertion
	 * order, and the list returned is the node's own child list. The filtering helpers above all
	 * take and return lists of nodes, so an override can chain them.
	 */
	protected ArrayList<TechnicalSystemStateEvaluation> getChildStatesToFollow(
			List<TechnicalSystemStateEvaluation> list) {
		return (ArrayList<TechnicalSystemStateEvaluation>)list;
	}
}
