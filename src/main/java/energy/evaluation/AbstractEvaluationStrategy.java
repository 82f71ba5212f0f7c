package energy.evaluation;

import edu.uci.ics.jung.graph.util.EdgeType;

import energy.OptionModelController;
import energy.OptionModelControllerBase;
import energy.UnitConverter;
import energy.calculations.AbstractEvaluationCalculation;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.Connectivity;
import energy.optionModel.CostFunction;
import energy.optionModel.CostModel;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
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

import sollera.evaluation.AbstractGroupEvaluationStrategy;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class AbstractEvaluationStrategy {

	protected OptionModelController optionModelController;
	private AbstractOptionModelCalculation optionModelCalculation;
	private Thread evaluationThread;
	private volatile boolean stopEvaluation = false;
	private boolean printToConsole = true;

	private TechnicalInterfaceConfiguration technicalInterfaceConfiguration;

	private Boolean stateCostFunctionAvailable;
	private String stateCostFunctionClass;

	private EnergyUnitFactorPrefixSI defaultSIPrefix;

	protected long evaluationStart;

	//Methods for subclasses
	public AbstractEvaluationStrategy(OptionModelController optionModelController) {
		super();
		this.optionModelController = optionModelController;
		// Set again in executeEvaluation, so calculation times measure from the latest run rather
		// than from construction.
		evaluationStart = System.currentTimeMillis();
	}

	public AbstractOptionModelCalculation getOptionModelCalculation() {
		if (optionModelCalculation == null) {
			optionModelCalculation = optionModelController.createOptionModelCalculation();
		}
		return optionModelCalculation;
	}

	public void setEvaluationThread(Thread currentEvaluationThread) {
		this.evaluationThread = currentEvaluationThread;
	}

	/**
	 * On first call the strategy binds to whichever thread calls it, and later callers from other
	 * threads still get that first thread. Its name is written into every schedule, and the thread
	 * is the owner passed when graph nodes are locked.
	 */
	public Thread getEvaluationThread() {
		if (evaluationThread == null) {
			evaluationThread = Thread.currentThread();
		}
		return evaluationThread;
	}

	public EvaluationProcess getEvaluationProcess() {
		return optionModelController.getEvaluationProcess();
	}

	public EvaluationSettings getEvaluationSettings() {
		return optionModelController.getEvaluationSettings();
	}

	public CostModel getCostModel() {
		return getEvaluationSettings().getCostModel();
	}

	/**
	 * Computed once and cached, so later changes to the cost model's state cost function are not
	 * picked up. It also fills stateCostFunctionClass, which calculateAndSetStateCosts needs, so
	 * callers must go through this method first.
	 */
	public boolean hasStateCostFunction() {
		if (stateCostFunctionAvailable == null) {
			if (getCostModel().getStateCostFunction() != null && getCostModel().getStateCostFunction().getCalculationClass() != null) {
				stateCostFunctionAvailable = true;
				stateCostFunctionClass = getCostModel().getStateCostFunction().getCalculationClass();
			} else {
				stateCostFunctionAvailable = false;
				stateCostFunctionClass = null;
			}
		}
		return stateCostFunctionAvailable;
	}

	protected CostFunction getCostFunction(EnergyCarrier energyCarrier, Connectivity connectivity) {
		return getEvaluationTimeRangeReminder().getCostFunction(energyCarrier, connectivity);
	}

	/**
	 * Falls back to KILO_K_3 when the controller has no cost model. The result is cached on first
	 * use.
	 */
	protected EnergyUnitFactorPrefixSI getDefaultSIPrefix() {
		if (defaultSIPrefix == null) {
			if (optionModelController.getCostModel() == null) {
				defaultSIPrefix = EnergyUnitFactorPrefixSI.KILO_K_3;
			} else {
				defaultSIPrefix = optionModelController.getEvaluationSettings().getCostModel().getSIPrefix();
			}
		}
		return defaultSIPrefix;
	}

	public TechnicalSystemStateEvaluation getInitialTechnicalSystemStateEvaluation() {
		return getEvaluationProcess().getInitialTechnicalSystemStateEvaluation();
	}

	/**
	 * Requires a non-empty evaluation state list. The start is the global time of the first entry.
	 */
	public long getStartTime() {
		return getEvaluationSettings().getEvaluationStateList().get(0).getGlobalTime();
	}

	/**
	 * Requires a non-empty evaluation state list. The end is the global time of the last entry,
	 * and the cost graph recursion stops there.
	 */
	public long getEndTime() {
		return getEvaluationSettings().getEvaluationStateList().get(getEvaluationSettings().getEvaluationStateList().size() -1).getGlobalTime();
	}

	public EvaluationTimeRangeReminder getEvaluationTimeRangeReminder() {
		return getEvaluationProcess().getEvaluationTimeRangeReminder();
	}

	protected TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration() {
		if (technicalInterfaceConfiguration == null) {
			String configID = getEvaluationProcess().getInitialTechnicalSystemState().getConfigID();
			technicalInterfaceConfiguration = optionModelController.getTechnicalInterfaceConfiguration(configID);
		}
		return technicalInterfaceConfiguration;
	}

	protected TechnicalSystemState copyTechnicalSystemState(TechnicalSystemState tss) {
		return optionModelController.copyTechnicalSystemState(tss);
	}

	protected TechnicalSystemStateEvaluation convertToTechnicalSystemStateEvaluation(
			TechnicalSystemStateTime tsst) {
		return optionModelController.convertToTechnicalSystemStateEvaluation(tsst);
	}

	protected EnergyFlowInWatt copyEnergyFlowInWatt(EnergyFlowInWatt energyFlowInWatt) {
		return optionModelController.copyEnergyFlowInWatt(energyFlowInWatt);
	}

	protected EnergyAmount copyEnergyAmount(EnergyAmount energyAmount) {
		return optionModelController.copyEnergyAmount(energyAmount);
	}

	protected TechnicalSystemState.StorageLoads copyStorageLoads(TechnicalSystemState.StorageLoads storageLoads) {
		return optionModelController.copyStorageLoads(storageLoads);
	}

	public Schedule addStateToResults(TechnicalSystemStateEvaluation tsStateEval) {
		return addStateToResults(tsStateEval, 1);
	}

	/**
	 * Calculation time is measured from evaluationStart. For example, a start at 1_000 and a call
	 * at 4_500 records 3_500 ms.
	 */
	protected Schedule addStateToResults(TechnicalSystemStateEvaluation tsStateEval, int priority) {
		Schedule schedule = new Schedule();
		schedule.setStrategyClass(this.getClass().getName());
		schedule.setSourceThread(getEvaluationThread().getName());
		schedule.setPriority(priority);
		schedule.setCalculationTime(System.currentTimeMillis() - evaluationStart);
		schedule.setTechnicalSystemStateEvaluation(tsStateEval);
		getEvaluationProcess().addEvaluationResult(schedule);
		return schedule;
	}

	//Method the subclasses need to implement
	public abstract Vector<JComponent> getCustomToolBarElements();
	public abstract void runEvaluation();

	//Public methods for the "outside" world
	public void executeEvaluation() {
		// Any exception from runEvaluation is printed and swallowed, so the caller cannot tell a
		// failed run from a finished one.
		try {
			evaluationStart = System.currentTimeMillis();
			runEvaluation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopEvaluation() {
		// The flag is never reset in this class. Once set, waitUntilGraphNodeUnlock returns early
		// and subclasses can poll isStopEvaluation.
		stopEvaluation = true;
	}

	protected boolean isStopEvaluation() {
		return this.stopEvaluation;
	}

	public void print(String message, boolean isError) {
		if (isEnabledPrintToConsole()) {
			String className = this.getClass().getSimpleName();
			message = className + ": " + message;
			if (isError) {
				System.err.println(message);
			} else {
				System.out.println(message);
			}
		}
	}

	public void setEnablePrintToConsole(boolean enablePrintToConsole) {
		this.printToConsole = enablePrintToConsole;
	}

	protected boolean isEnabledPrintToConsole() {
		return this.printToConsole;
	}

	protected EvaluationGraph getGraphForStateVariability() {
		return getEvaluationProcess().getGraphForStateVariability();
	}

	protected void setGraphForStateVariability(EvaluationGraph newGraphForStateVariability) {
		getEvaluationProcess().setGraphForStateVariability(newGraphForStateVariability);
	}


	/**
	 * Builds the state variability graph on demand the first time a state is asked for, then reads
	 * the successors from that state's node.
	 */
	protected Vector<TechnicalSystemState> getAllPossibleSubsequentStatesByDefinition(TechnicalSystemState tss) {

		EvaluationGraphNode evalGraphNode = getGraphForStateVariability().getEvaluationGraphNode(tss);
		if (evalGraphNode == null) {
			recursivelyCreateEvaluationGraphForSubsequentStates(copyTechnicalSystemState(tss));
			evalGraphNode = getGraphForStateVariability().getEvaluationGraphNode(tss);
		}
		StateEvaluator se = evalGraphNode.getStateEvaluator();
		return se.getSubsequentTechnicalSystemStates();
	}

	/**
	 * Depth-first build. The source node is added before its successors are visited, so a cycle
	 * back to it finds the existing node and the recursion terminates.
	 */
	private void recursivelyCreateEvaluationGraphForSubsequentStates(TechnicalSystemState tss) {

		EvaluationGraphNode evalSourceNode = getGraphForStateVariability().getEvaluationGraphNode(tss);
		if (evalSourceNode == null) {
			evalSourceNode = getGraphForStateVariability().createEvaluationGraphNode(tss);
			getGraphForStateVariability().addVertex(evalSourceNode);
		}

		Vector<TechnicalSystemState> subseqTSSVector = evalSourceNode.getStateEvaluator().getSubsequentTechnicalSystemStates();
		for (TechnicalSystemState subseqTSS : subseqTSSVector) {

			EvaluationGraphNode evalDestinNode = getGraphForStateVariability().getEvaluationGraphNode(subseqTSS);
			if (evalDestinNode == null) {
				recursivelyCreateEvaluationGraphForSubsequentStates(subseqTSS);
				evalDestinNode = getGraphForStateVariability().getEvaluationGraphNode(subseqTSS);
			}

			// Adds at most one directed edge per source and destination pair, so repeated visits
			// do not duplicate edges.
			EvaluationGraphEdge edge = getGraphForStateVariability().findEdge(evalSourceNode, evalDestinNode);
			if (edge == null) {
				edge = getGraphForStateVariability().createEvaluationGraphEdgeForStateVariability(subseqTSS);
				getGraphForStateVariability().addEdge(edge, evalSourceNode, evalDestinNode, EdgeType.DIRECTED);
			}
		}

	}



	protected EvaluationGraph getGraphForDeltaCosts() {
		return getEvaluationProcess().getGraphForDeltaCosts();
	}

	protected void setGraphForDeltaCosts(EvaluationGraph newGraphForEvaluationByDeltaCosts) {
		getEvaluationProcess().setGraphForDeltaCosts(newGraphForEvaluationByDeltaCosts);
	}

	public Vector<TechnicalSystemStateDeltaEvaluation> getAllDeltaEvaluationsStartingFromTechnicalSystemState(TechnicalSystemStateEvaluation tsse) {

		Vector<TechnicalSystemStateDeltaEvaluation> subTSSDeltaEval = new Vector<TechnicalSystemStateDeltaEvaluation>();
		Collection<EvaluationGraphEdge> outEdges = getEvaluationGraphEdgesFromGraphForCostsOverTime(tsse);

		//3) .. and create TechnicalSystemStateDeltaEvaluations based on the Edges, filtered by criteria..
		if (outEdges != null && outEdges.size() != 0) {
			subTSSDeltaEval = getAllDeltaEvaluationsFilteredByDurationsAndStorageLoad(tsse, outEdges);
		}
		return subTSSDeltaEval;

	}



	/**
	 * Provides the outgoing edges of the delta costs graph for the given state, i.e. the subsequent
	 * TechnicalSystemStates and related cost information. Missing edges are created first.
	 * The edges will be filtered by the allowed state transitions before they are returned.
	 * @param startingTSSE for which the subsequent states/actions should be determined
	 * @return the outgoing EvaluationGraphEdges
	 */
	private Collection<EvaluationGraphEdge> getEvaluationGraphEdgesFromGraphForCostsOverTime(TechnicalSystemStateEvaluation startingTSSE) {

		// True only when this call holds the lock on sourceNode. Only in that case is the lock
		// released at the end of the method.
		boolean nodeLockedByMyself = false;
		EvaluationGraph graph = this.getGraphForDeltaCosts();
		//1) check if the sourceNode is already there, if not add a new one
		EvaluationGraphNode sourceNode = graph.getEvaluationGraphNode(startingTSSE);
		if (sourceNode == null) {
			sourceNode = graph.createEvaluationGraphNode(startingTSSE);
			//Lock the node immediately
			sourceNode.setLockNode(true, getEvaluationThread());
			//Finally add the created new node to the graph
			EvaluationGraphNode nodeAdded = graph.addVertexSynchronized(sourceNode);
			if (nodeAdded == sourceNode) {
				nodeLockedByMyself = true;
			} else {
				//The node was already added by a different thread ==> use that one instead
				sourceNode = nodeAdded;
			}
		}

		//2) check if sub-graph exists (edges, ...), if not add subsequent possible EvaluationGraphNodes..
		//Get all outgoing edges that are linked to the graph node
		Collection<EvaluationGraphEdge> outEdges = null;
		boolean addSubsequentNodes = false;
		// Three cases. A node we just added always needs edges. A node locked by another thread is
		// waited on. An unlocked node gets edges only when it has none yet.
		if (nodeLockedByMyself) {
			//The recently added node was not locked before this method has just locked it. In order to
			//not to have a sleep/wake up cycle when there are no prev. edges we know already that we
			//need to add some
			addSubsequentNodes = true;
		} else if (sourceNode.isLockNode()) {
			//Another Thread started already the creation of outgoing edges for this node.
			//->wait until the node is unlocked from the other thread and then get the outgoing edges again
			waitUntilGraphNodeUnlock(sourceNode);
		} else {
			//Try to get and check for/add outgoing edges
			outEdges = graph.getOutgoingEdges(sourceNode);
			if (outEdges == null || outEdges.size() == 0) {
				// setLockNode returns whether the lock was obtained. If another thread got it
				// first, we wait for its edges instead.
				nodeLockedByMyself = sourceNode.setLockNode(true, getEvaluationThread());
				if (nodeLockedByMyself) {
					addSubsequentNodes = true;
				} else {
					waitUntilGraphNodeUnlock(sourceNode);
				}
			}
		}

		if (addSubsequentNodes) {
			// Add nodes for the subsequent TechnicalSystemStateEvaluations
			// but filter allowed states by state variability conditions that are defined in the evaluation graph
			TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration();
			// Successors come from the state variability graph. They are further filtered below
			// and again by validateSubsequentStates.
			Vector<TechnicalSystemState> subSeqTSS = getAllPossibleSubsequentStatesByDefinition(startingTSSE);
			for (TechnicalSystemState tss : subSeqTSS) {
				//Get state/state transition related information
				State stateEnd = optionModelController.getState(tic, tss.getStateID());
				Duration stateDuration = OptionModelControllerBase.getStateDuration(stateEnd);
				long stateDurationMillis = UnitConverter.convertDurationToMilliseconds(stateDuration);
				// For example, a start at 3_600_000 ms and a 15 minute state duration give
				// 3_600_000 + 900_000 = 4_500_000 ms.
				long newGlobalTime = startingTSSE.getGlobalTime() + stateDurationMillis;

				//create a new TechnicalSystemStateEvaluation
				TechnicalSystemStateEvaluation newTSSE = this.convertToTechnicalSystemStateEvaluation(tss);
				newTSSE.setDescription("Evaluation Step");
				newTSSE.setGlobalTime(newGlobalTime);
				newTSSE.setStateTime(stateDurationMillis);
				newTSSE.setParent(startingTSSE);

				//Create a TechnicalSystemStateDeltaEvaluation that compares the source with the new TSSE
				TechnicalSystemStateDeltaEvaluation tssDelta =
					new TechnicalSystemStateDeltaEvaluation(this.optionModelController, this.getOptionModelCalculation(), newTSSE, true);
				//Avoid zero-movements
				if (tssDelta.getTechnicalInterfaceDeltas().size() > 0) {

					//Check for "correct storage level", i.e. if not, correct it
					boolean isUsableStorageLevel = getEvaluationProcess().updateToValidStorageLoadsForStateIdentificationIfNeeded(tssDelta);
					//The parent of the TSSE should be set to null again, - we do not want a recursive enlargement of the reference list
					newTSSE.setParent(null);
					if (isUsableStorageLevel) {

						EvaluationGraphNode destinNode = graph.getEvaluationGraphNode(newTSSE);
						if (destinNode == null) {
							destinNode = graph.createEvaluationGraphNode(newTSSE);
							//Try to add the node and check if we are the Thread that really added it.
							//(There might be a concurrency problem, when between getEvaluationGraphNode and add, another thread added
							//the node (when both are trying to add the node -> both will create a new Node, since they both didn't find one,
							//but only one instance can be added. Thus only one Thread (=the one that is returned by addVertexSynchronized) can
							//add the corresponding edge
							EvaluationGraphNode nodeAdded = graph.addVertexSynchronized(destinNode);
							// Another thread added an equal node first. Its instance is used, and
							// if that thread is still building edges we wait until it is done.
							if (nodeAdded != destinNode) {
								//Node was already added by another Thread, thus we discard our creation and wait instead for a lock to be unlocked...
								destinNode = nodeAdded;
								if (destinNode.isLockNode()) {
									//Another thread has already started to create the edges, thus wait until the node is unlocked again
									waitUntilGraphNodeUnlock(destinNode);
								}
							}
							// The edge to a newly added destination node is created here. A
							// duplicate is only logged and not treated as an error.
							EvaluationGraphEdge edge = graph.createEvaluationGraphEdgeForDeltaCosts(sourceNode, destinNode, tssDelta);
							if (graph.addEdgeSynchronized(edge, sourceNode, destinNode, EdgeType.DIRECTED) != edge) {
								//Edge was already added by another Process.. - this should never happen!
								System.err.println("EvaluationGraphEdge was already there !");
							}
						} else {
							//Find the Edge that was added already from the other thread
							EvaluationGraphEdge edge = graph.findEdge(sourceNode, destinNode);
							if (edge == null) {
								edge = graph.createEvaluationGraphEdgeForDeltaCosts(sourceNode, destinNode, tssDelta);
								if (graph.addEdgeSynchronized(edge, sourceNode, destinNode, EdgeType.DIRECTED) != edge) {
									//Edge was already added by another Process.. - this should never happen!
									System.err.println("EvaluationGraphEdge was already there !");
								}
							}
						}

					}
				}
			}
		}

		//Finally release the locked node and validate the outgoing edges
		if (nodeLockedByMyself) {
			// A lock held by another thread is never released here.
			sourceNode.setLockNode(false, getEvaluationThread());
		}
		// Runs on every path, including after waiting for another thread, so callers only receive
		// transitions allowed from the starting state's ID.
		outEdges = validateSubsequentStates(startingTSSE, graph.getOutgoingEdges(sourceNode));

		return outEdges;

	}

	/**
	 * Removes from edgesFound every edge whose next state ID is not a transition target of the
	 * starting state. A null collection is returned unchanged.
	 */
	private Collection<EvaluationGraphEdge> validateSubsequentStates(TechnicalSystemStateEvaluation startingTSSE, Collection<EvaluationGraphEdge> edgesFound) {

		if (edgesFound != null) {
			//Find the state transitions that are allowed from this state
			Vector<String> allowedNextStates = new Vector<String>();
			State startingState = optionModelController.getState(this.getTechnicalInterfaceConfiguration(), startingTSSE.getStateID());
			for (StateTransition transition : startingState.getStateTransitions()) {
				allowedNextStates.add(transition.getNextStateID());
			}

			//Loop through the already covered states and remove the transitions from the found collection, that are not allowed from the starting state
			Vector<EvaluationGraphEdge> edgeVectorToCheck = new Vector<EvaluationGraphEdge>(edgesFound);
			for (EvaluationGraphEdge edge : edgeVectorToCheck) {
				TechnicalSystemStateEvaluation nextTSSE = edge.getTechnicalSystemStateDeltaEvaluation().getTechnicalSystemStateEvaluation();
				if (!allowedNextStates.contains(nextTSSE.getStateID())) {
					edgesFound.remove(edge);
					System.err.println("Removed wrong subsequent state that was defined in the evaluation graph !");
				}
			}

			return edgesFound;
		} else {
			return edgesFound;
		}
	}

	/**
	 * Returns only when the node is unlocked or a stop was requested. An interrupt is printed and
	 * polling continues, because sleep clears the interrupt flag when it throws.
	 */
	private void waitUntilGraphNodeUnlock(EvaluationGraphNode node) {

		//Poll every 50 milliseconds if the Lock is still set
		while (node.isLockNode()) {
			try {
				Thread.sleep(50);
				if (stopEvaluation) {
					break;
				}
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}


	/**
	 * Determines the next TechnicalSystemStateEvaluation based on the previous one and the given delta evaluation.
	 * The work is delegated to the EvaluationProcess.
	 * @param tsseOld the previous TechnicalSystemStateEvaluation
	 * @param tssDeltaEvaluation the delta evaluation that leads to the next state
	 * @return the next TechnicalSystemStateEvaluation
	 */
	public TechnicalSystemStateEvaluation getNextTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsseOld, TechnicalSystemStateDeltaEvaluation tssDeltaEvaluation) {
		return getEvaluationProcess().getNextTechnicalSystemStateEvaluation(tsseOld, tssDeltaEvaluation);
	}

	/**
	 * Keeps the delta steps that pass four checks in order: minimum duration, maximum duration,
	 * storage limits and controlled system variables. State costs are set on every step that is
	 * kept.
	 */
	private Vector<TechnicalSystemStateDeltaEvaluation> getAllDeltaEvaluationsFilteredByDurationsAndStorageLoad(TechnicalSystemStateEvaluation tsseSource, Collection<EvaluationGraphEdge> possibleOutEdges) {

		//Some status variables for debugging
		boolean keepDeltaStep;
		boolean debug = false;
		if (debug) {
			System.out.println("Source State: " + tsseSource.getStateID());
			printlnGlobalTime(tsseSource.getGlobalTime(), "End Time: ", "");
		}
		//Filter the DeltaSteps by time, storage level;
		Vector<TechnicalSystemStateDeltaEvaluation> filteredDeltaSteps = new Vector<TechnicalSystemStateDeltaEvaluation>();
		State sourceState = optionModelController.getState(getTechnicalInterfaceConfiguration(), tsseSource.getStateID());
		for (EvaluationGraphEdge outEdge : possibleOutEdges) {


			keepDeltaStep = true;

			TechnicalSystemStateDeltaEvaluation deltaStep = outEdge.getTechnicalSystemStateDeltaEvaluation();
			TechnicalSystemStateEvaluation tsseNext = deltaStep.getTechnicalSystemStateEvaluation();
			StateTransition stateTrans = optionModelController.getStateTransition(sourceState, tsseNext.getStateID());


			if (debug) {
				System.out.println("- Checking next State: " + tsseNext.getStateID());
				printlnGlobalTime(tsseNext.getGlobalTime(), "End Time: ", "");
			}

			//Check for minimum duration of the very recent state (timeframe in the past!)
			if (keepDeltaStep) {
				// Leaving the state is allowed only if it has been held for at least the
				// transition's minimum duration. For example, a source at 10:00 with a 15 minute
				// minimum needs the same state back to 09:45.
				if (!isEqualEvaluationState(tsseSource, tsseNext)) {
					Duration minDuration = optionModelController.getDuration(AbstractOptionModelCalculation.DurationType.StateTransitionDurationMin, stateTrans.getMinDuration(), tsseSource);
					if (minDuration != null) {
						if (minDuration.getValue() > 0) {
							long globalTimeSince = tsseSource.getGlobalTime() - UnitConverter.convertDurationToMilliseconds(minDuration);
							keepDeltaStep = isConstantStateSinceGlobalTime(tsseSource, globalTimeSince);
						}
					}
				}
			}

			//Finally check for a maximum duration of the recent state, i.e. timeframe in the past, and discard staying
			//in the same state if that time frame was reached
			if (keepDeltaStep) {
				// Staying in the same state is dropped once the maximum duration is reached. A
				// zero or null maximum means there is no limit.
				if (isEqualEvaluationState(tsseSource, tsseNext)) {
					Duration maxDuration = optionModelController.getDuration(AbstractOptionModelCalculation.DurationType.StateTransitionDurationMax, stateTrans.getMaxDuration(), tsseSource);
					if (maxDuration != null) {
						if (maxDuration.getValue() > 0) {
							long maxDurationLong = UnitConverter.convertDurationToMilliseconds(maxDuration);
							if (stateTrans.getMaxDuration() instanceof Duration) {
								//We need to find the first state in this sequence in order to see if that max. duration is exceeded
								//Note: The next state is equal to the very recent state.. - this is the logic behind this check ;-)
								TechnicalSystemStateEvaluation tsseFirst = getFirstTechnicalSystemStateEvaluationWithEqualState(tsseSource);
								// For example, with a sequence start of 0, a 60 min maximum and a
								// next step ending at 60 min, the stay is dropped because
								// 3_600_000 >= 0 + 3_600_000.
								if (tsseNext.getGlobalTime() >= tsseFirst.getGlobalTime() + maxDurationLong) {
									keepDeltaStep = false;
								}
							} else if (stateTrans.getMaxDuration() instanceof DurationCalculated) {
								//The calculated duration only accounts for the very recent (time)step
								if (tsseNext.getGlobalTime() >= tsseSource.getGlobalTime() + maxDurationLong) {
									keepDeltaStep = false;
								}
							}

						}
					}
				}
			}

			//Check storage capacities; when exceeded --> discard delta step
			if (keepDeltaStep) {

				//For Group Optimization we consider a complete different methodology and addressing of a group storage
				//thus the check is skipped here..
				if (!(this instanceof AbstractGroupEvaluationStrategy)) {
					// For each storage, the deltas of all interfaces with the storage's energy
					// carrier are added to the current load. The step is kept only while the new
					// load stays within 0 and the capacity.
					for (TechnicalSystemState.StorageLoads storageLoad : tsseSource.getStorageLoads()) {
						StorageInterface si = (StorageInterface)optionModelController.getTechnicalInterface(getTechnicalInterfaceConfiguration(), storageLoad.getInterfaceID());
						Vector<TechnicalInterface> tiVector = optionModelController.getTechnicalInterfacesByEnergyCarrier(this.getTechnicalInterfaceConfiguration(), si.getEnergyCarrier());

						//Now we need to loop through every TechnicalInterface that fits to the energyCarrier...
						EnergyAmount eaCapacity = si.getCapacity();
						EnergyAmount eaLoad = storageLoad.getStorageLoad();
						EnergyAmount eaLoadDelta = null;

						for (TechnicalInterface ti : tiVector) {
							TechnicalSystemStateDeltaEvaluation.TechnicalInterfaceCondition tiCond = deltaStep.getTechnicalInterfaceDeltas().get(ti.getInterfaceID());
							eaLoadDelta = optionModelController.sumUpEnergyAmounts(eaLoadDelta, tiCond.getDeltaEnergyAmountAndCosts().getEnergyAmount());
						}

						EnergyAmount eaLoadNew = optionModelController.sumUpEnergyAmounts(eaLoadDelta, eaLoad);
						//Convert so that the new load is comparable with the capacity with regards to time-unit and SI-prefix
						double eaLoadNewDouble = UnitConverter.convertEnergyAmount(eaLoadNew, eaCapacity.getSIPrefix(), eaCapacity.getTimeUnit());
						if (eaLoadNewDouble > eaCapacity.getValue() || eaLoadNewDouble < 0) {
							keepDeltaStep=false;
						}

					}
				}
			}


			//Check if system variables are inside controlled values; If they are not, the step is discarded
			//if it moves the value further away from the controlled range
			if (keepDeltaStep) {
				// A value outside the control range is still accepted when it is unchanged or
				// moving back toward the range. For example, with a range of 20 to 25 and a
				// previous value of 18, 19 is kept and 17 is dropped.
				if (getEvaluationProcess().getSystemVariableDefinitionsControlled().size() > 0) {
					for (SystemVariableDefinition sysVarDef : getEvaluationProcess().getSystemVariableDefinitionsControlled()) {
						double minControlled = 0;
						double maxControlled = 0;
						double nextValue = 0;
						double prevValue = 0;
						if (sysVarDef instanceof SystemVariableDefinitionInteger) {
							SystemVariableDefinitionInteger sysVarDefInt = (SystemVariableDefinitionInteger)sysVarDef;
							minControlled = sysVarDefInt.getControlRange().getValueMin();
							maxControlled = sysVarDefInt.getControlRange().getValueMax();

							FixedInteger fixedInteger = (FixedInteger)optionModelController.getVariableState(tsseSource.getIOlist(), sysVarDef.getVariableID());
							prevValue = fixedInteger.getValue();
							fixedInteger = (FixedInteger)optionModelController.getVariableState(tsseNext.getIOlist(), sysVarDef.getVariableID());
							nextValue = fixedInteger.getValue();

						} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
							SystemVariableDefinitionDouble sysVarDefDbl = (SystemVariableDefinitionDouble)sysVarDef;
							minControlled = sysVarDefDbl.getControlRange().getValueMin();
							maxControlled = sysVarDefDbl.getControlRange().getValueMax();

							FixedDouble fixedDouble = (FixedDouble)optionModelController.getVariableState(tsseSource.getIOlist(), sysVarDef.getVariableID());
							prevValue = fixedDouble.getValue();
							fixedDouble = (FixedDouble)optionModelController.getVariableState(tsseNext.getIOlist(), sysVarDef.getVariableID());
							nextValue = fixedDouble.getValue();
						}

						// Definitions that are neither integer nor double leave every value at 0,
						// so they never discard a step.
						if (((nextValue < minControlled) || (nextValue > maxControlled)) && nextValue != prevValue) {
							if (nextValue < minControlled && nextValue < prevValue) {
								//Below the controlled range and still decreasing
								keepDeltaStep = false;
								break;
							} else if (nextValue > maxControlled && nextValue > prevValue) {
								//Above the controlled range and still increasing
								keepDeltaStep = false;
								break;
							}
						}
					}
				}
			}


			if (keepDeltaStep){
				calculateAndSetStateCosts(deltaStep.getTechnicalSystemStateEvaluation());
				filteredDeltaSteps.add(deltaStep);
			}
			if (debug) {
				if (keepDeltaStep) {
					System.out.println("=> State kept");
				} else {
					System.out.println("=> State removed");
				}
			}
		}

		if (debug) {
			System.out.println("Delta steps kept: " + filteredDeltaSteps.size() + "/" + possibleOutEdges.size());
		}


		//Decision backup
		if (filteredDeltaSteps.size() == 0) {
			TechnicalSystemStateDeltaEvaluation backup = getDeltaEvaluationBackupDecision(possibleOutEdges);
			if (backup != null) {
				calculateAndSetStateCosts(backup.getTechnicalSystemStateEvaluation());
				filteredDeltaSteps.add(backup);
				if (debug) {
					System.out.println("Backup solution added (" + filteredDeltaSteps.size() + ")");
				}
			}
		}
		if (debug) {
			System.out.println();
		}


		return filteredDeltaSteps;

	}


	/**
	 * Picks the first out edge whose delta energy amount is exactly 0, in iteration order. Returns
	 * null if no such edge exists.
	 */
	private TechnicalSystemStateDeltaEvaluation getDeltaEvaluationBackupDecision(Collection<EvaluationGraphEdge> possibleOutEdges) {

		//Use the first delta evaluation without any energy amount as backup
		TechnicalSystemStateDeltaEvaluation backup = null;
		for (EvaluationGraphEdge outEdge : possibleOutEdges) {
			TechnicalSystemStateDeltaEvaluation tssdeSearch = outEdge.getTechnicalSystemStateDeltaEvaluation();
			if (tssdeSearch.getDeltaEnergyAmountAndCosts().getEnergyAmount().getValue() == 0) {
				backup = tssdeSearch;
				break;
			}
		}

		return backup;
	}



	/**
	 * Recursively creates the evaluation graph for delta costs, starting with the initial
	 * TechnicalSystemStateEvaluation up to the end time of the evaluation. The graph can be
	 * accessed via "getGraphForDeltaCosts".
	 */
	protected void recursivelyCreateEvaluationGraphForCostsOverTime() {
		//Recursively create an evaluation graph that has the subsequent states of all states
		//linked as outgoing edges to each corresponding node.
		long timeToStop = this.getEndTime();
		TechnicalSystemStateEvaluation tsseStart = getInitialTechnicalSystemStateEvaluation();
		recursivelyCreateEvaluationGraphForCostsOverTime(tsseStart, timeToStop);

	}


	/**
	 * Recursively creates the evaluation graph for delta costs, starting with the given
	 * TechnicalSystemStateEvaluation. The graph can be accessed via "getGraphForDeltaCosts".
	 * @param tsseStart the TechnicalSystemStateEvaluation to start from
	 * @param timeToStop, globaltime at which further recursion stops
	 */
	protected void recursivelyCreateEvaluationGraphForCostsOverTime(TechnicalSystemStateEvaluation tsseStart, long timeToStop) {
		//Recursively create an evaluation graph that has the subsequent states of all states
		//linked as outgoing edges to each corresponding node.

		Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsseStart);
		// Only nodes with no outgoing edges yet are expanded, so states reached by several paths
		// are expanded once per graph.
		for (int i=0;i<deltaSteps.size(); i++) {
			TechnicalSystemStateDeltaEvaluation deltaEval = deltaSteps.get(i);
			TechnicalSystemStateEvaluation newTSSE = deltaEval.getTechnicalSystemStateEvaluation();
			boolean doRecursion = false;

			EvaluationGraphNode newSourceNode = this.getGraphForDeltaCosts().getEvaluationGraphNode(newTSSE);

			Collection<EvaluationGraphEdge> outEdges = newSourceNode == null ? null : getGraphForDeltaCosts().getOutgoingEdges(newSourceNode);
			if (outEdges == null || outEdges.size() == 0) {
				doRecursion = true;
			}

			//if this is a possible state and all of its subsequent states aren't created or linked yet, go into recursion, so the state will get updated
			if (((newTSSE.getGlobalTime()-newTSSE.getStateTime()) < timeToStop) && doRecursion) {
				recursivelyCreateEvaluationGraphForCostsOverTime(newTSSE, timeToStop);
			}
		}
	}

	/**
	 * Compares the state IDs of the two states with each other.
	 * @param tsse1
	 * @param tsse2
	 * @return true, if both are null or have equal state IDs
	 */
	private boolean isEqualEvaluationState(TechnicalSystemState tsse1, TechnicalSystemState tsse2) {

		if (tsse1 == null && tsse2 == null) {
			return true;
		} else if (tsse1 != null && tsse2 != null) {
			if (tsse1.getStateID() == null && tsse2.getStateID() == null) {
				return true;
			} else if (tsse1.getStateID() != null && tsse2.getStateID() != null) {
				return tsse1.getStateID().equals(tsse2.getStateID());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	protected TechnicalSystemStateEvaluation getFirstTechnicalSystemStateEvaluationWithEqualState(TechnicalSystemStateEvaluation tsse) {

		if (tsse == null) return null;
		if (tsse.getStateID() == null) return null;

		TechnicalSystemStateEvaluation tsseWork;

		tsseWork = tsse;
		// Walks up while the parent has the same state ID, to the earliest step of that state.
		while (isEqualEvaluationState(tsseWork, tsseWork.getParent())) {
			tsseWork = tsseWork.getParent();
		}

		return tsseWork;

	}

	/**
	 * Method provides a boolean status if a specific TechnicalSystemStateEvaluation has a constant State from a global
	 * time to the evaluation step of the TechnicalSystemStateEvaluation that is checked.
	 *
	 * @param tsse, corresponding to the time step that is checked
	 * @param globalTimeSince
	 * @return true, in case the state was constant from the given globalTime up to the tsse
	 */
	protected boolean isConstantStateSinceGlobalTime(TechnicalSystemStateEvaluation tsse, long globalTimeSince) {

		// Also true when the parent chain ends before globalTimeSince is reached. The step of tsse
		// itself counts from its start.
		if (tsse.getGlobalTime() - tsse.getStateTime() <= globalTimeSince) return true;
		boolean isConstantStateSinceGlobalTime = true;
		String stateID2Hold = tsse.getStateID();
		TechnicalSystemStateEvaluation tsseWork = tsse;
		while (tsseWork.getParent() != null) {
			tsseWork = tsseWork.getParent();
			long tsseStartTime = tsseWork.getGlobalTime() - tsseWork.getStateTime();
			if (!tsseWork.getStateID().equals(stateID2Hold)) {
				isConstantStateSinceGlobalTime = false;
				break;
			} else if (tsseStartTime <= globalTimeSince) {
				isConstantStateSinceGlobalTime = true;
				break;
			}
		}

		return isConstantStateSinceGlobalTime;
	}

	/**
	 * Costs are set only when a calculation class is configured and the controller returns a
	 * calculation for it. Otherwise the state costs are left untouched.
	 */
	protected void calculateAndSetStateCosts(TechnicalSystemStateEvaluation tsse) {

		if (hasStateCostFunction()) {
			AbstractEvaluationCalculation aec = optionModelController.getEvaluationCalculation(stateCostFunctionClass);
			if (aec != null) {
				tsse.setStateCosts(aec.getStateCosts(tsse));
			}
		}

	}



	protected void printlnGlobalTime(long timeToPrint, String prefixText, String suffixText) {
		printlnGlobalTime(timeToPrint, "dd.MM.yy HH:mm:ss", prefixText, suffixText);
	}


	protected void printlnGlobalTime(long timeToPrint, String pattern, String prefixText, String suffixText) {
		// A new formatter is created on each call and uses the default time zone.
		String printText = new SimpleDateFormat(pattern).format(new Date(timeToPrint));
		if (prefixText != null) printText = prefixText + printText;
		if (suffixText != null) printText = printText + suffixText;
		System.out.println(printText);
	}

}
