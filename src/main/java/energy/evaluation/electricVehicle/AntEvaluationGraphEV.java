/*
 * Searches for a low-cost sequence of electric-vehicle states with an ant-colony scheme on a
 * lazily built EvaluationGraph. init runs AntBaseValue+1 ants, and each ant walks the graph
 * recursively in evaluate, picking among allowed edges by pheromone-weighted chance and recording
 * them in currentRunEdges. Before each ant, setAntSettings files the previous run if it reached
 * the end time. Every 1000 iterations it withers all pheromones and calls trackback, which keeps
 * the cheapest run's state IDs and deposits pheromones relative to the batch's average cost. The
 * best run is then replayed into a chain of TechnicalSystemStateEvaluations, and the last one is
 * exported.
 */
package energy.evaluation.electricVehicle;

import energy.OptionModelController;
import energy.UnitConverter;
import energy.evaluation.electricVehicle.EvaluationGraph.EvaluationGraphEdge;
import energy.evaluation.electricVehicle.EvaluationGraph.EvaluationGraphVertex;
import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.State;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalSystemState.StorageLoads;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AntEvaluationGraphEV extends AntEvaluationStrategyEV
{
	/**
	 * Created on first use by getGraph; always access it through that method.
	 */
	private EvaluationGraph graph;
	/**
	 * Completed runs of the current batch; replaced with a new list after each trackback.
	 */
	private ArrayList<ArrayList<EvaluationGraphEdge>> allRunEdges;
	/**
	 * Edges taken by the ant now walking; replaced before every ant.
	 */
	private ArrayList<EvaluationGraphEdge> currentRunEdges;
	private ArrayList<ArrayList<EvaluationGraphEdge>> resultRunEdges = new ArrayList();
	/**
	 * State IDs of the cheapest run, keyed by step number from 1, so firstEntry yields the next
	 * step in order; init consumes it entry by entry.
	 */
	private TreeMap<Integer, String> bestRunEdges = new TreeMap();
	/**
	 * Vertex most recently reached by the current ant, used to tell whether its run reached the
	 * end time.
	 */
	private EvaluationGraphVertex lastVertex;
	/**
	 * Free battery space in kWh, capacity minus current load, set in getGraph.
	 */
	private double maxEnergyAmountAsKwh;

	private double avgCost;
	/**
	 * Starts at Double.MAX_VALUE so the first scored run always becomes the best.
	 */
	private double bestCost;
	/**
	 * Factor passed to witherPheromones on every edge at each 1000-iteration batch boundary.
	 */
	private double witheringFactor;

	public AntEvaluationGraphEV(OptionModelController optionModelController)
	{
		super(optionModelController);
		// The loop in init runs from 0 to AntBaseValue inclusive, so 25001 ants and batch
		// boundaries at i = 0, 1000, …, 25000.
		AntBaseValue = 25000;
		witheringFactor = 0.75;
		bestCost = Double.MAX_VALUE;
	}

	

	@Override
	public void runEvaluation()
	{
		// create initial Vertex:
		long startTime = getInitialTechnicalSystemStateEvaluation().getGlobalTime();
		// The cumulative energy of the "Battery" interface in the initial state becomes the energy
		// of the initial vertex.
		EnergyAmount energyAmountCumulated = getEnergyFlowFromTSSByIID(getInitialTechnicalSystemStateEvaluation(), "Battery").getEnergyAmountCumulated();
		getGraph().createInitialVertex(startTime, energyAmountCumulated);
		init(getGraph().getInitialVertex());
	}

	protected void init(EvaluationGraphVertex startingState)
	{
		allRunEdges = new ArrayList();
		for (int i = 0; i <= AntBaseValue; i++)
		{
			// Must precede evaluate, because it files the previous ant's run and gives this ant a
			// fresh edge list.
			setAntSettings(i);
			evaluate(startingState);

		}
		// Empty when no scored run ever reached the end time; nothing is exported then.
		if (bestRunEdges.isEmpty()){
			return;
		}
		// Replay starts with the best run's first state ID; each used entry is removed so the next
		// firstEntry is the following step.
		String stateID = bestRunEdges.firstEntry().getValue();
		bestRunEdges.remove(bestRunEdges.firstKey());
		EvaluationGraphEdge startingEdge = getNextEdgeFromID(startingState, stateID);
		EvaluationGraphVertex nextVertex = getGraph().followEdge(startingState, startingEdge, 0.0);
		TechnicalSystemStateEvaluation tsState = getInitialTechnicalSystemStateEvaluation();
		// Each vertex reached extends the TSS chain by one state, and the replay stops once
		// followEdge yields no vertex.
		while (nextVertex != null)
		{
			tsState = createTSSFromEdgeAndVertex(tsState, startingEdge, nextVertex);
			if (!bestRunEdges.isEmpty()){
				stateID = bestRunEdges.firstEntry().getValue();
				bestRunEdges.remove(bestRunEdges.firstKey());
			}
			else{
				// Once the best run's IDs are used up, the remaining steps request the "Idle"
				// state.
				stateID = "Idle";
			}
			startingEdge = getNextEdgeFromID(nextVertex, stateID);
			nextVertex = getGraph().followEdge(nextVertex, startingEdge, 0.0);
		}
		//export result:
		this.getResultPanel().addResultState(tsState);

	}

	private EvaluationGraphEdge getNextEdgeFromID(EvaluationGraphVertex state, String ID)
	{
		EvaluationGraphEdge result = null;
		for (EvaluationGraphEdge edge : getGraph().getPossibleEdges(state)){
			// Matching ignores case; if several edges match, the last one wins.
			if (edge.getStateID().equalsIgnoreCase(ID)){
				result = edge;
			}
		}	
		return result;
	}



	/**
	 * Replays a given edge list from the initial vertex and exports only the final TSS; the local
	 * lastVertex shadows the field, so ant tracking is unaffected.
	 */
	public void getResultStates(ArrayList<EvaluationGraphEdge> edges)
	{
		// follow the edges from the initial vertex and add the resulting TSS to the result panel
		EvaluationGraphVertex lastVertex = getGraph().getInitialVertex();
		TechnicalSystemStateEvaluation tsState = getInitialTechnicalSystemStateEvaluation();

		for (EvaluationGraphEdge edge : edges)
		{
			lastVertex = getGraph().followEdge(lastVertex, edge,0.0);
			tsState = createTSSFromEdgeAndVertex(tsState, edge, lastVertex);
		}
		getResultPanel().addResultState(tsState);
	}

	@Override
	protected void setAntSettings(int i)
	{
		// A run is kept only if its last vertex reached the end time; otherwise it is dropped when
		// currentRunEdges is replaced below.
		if (lastVertex != null && lastVertex.getGlobalTime() >= getEndTime())
		{

			allRunEdges.add(currentRunEdges);
			// Cleared so the same run is not filed twice.
			lastVertex = null;
		}
		// At i = 0 the batch is still empty and trackback returns at once. Withering happens
		// before the new deposits.
		if (i % 1000 == 0)
		{

			for (EvaluationGraphEdge edge : getGraph().getAllEdges())
			{
				edge.witherPheromones(witheringFactor);
			}
			trackback(allRunEdges);
			allRunEdges = new ArrayList();
		}
		currentRunEdges = new ArrayList();
	}

	/**
	 * Builds the state reached by taking edge into nextVertex. With a null parent (used by
	 * getAllowedEdges to test one step) the battery load is the initial load plus the vertex's
	 * cumulative energy. With a parent, the loads are copied and the first one is advanced by the
	 * edge's energy difference. Returns null unless the state's first energy flow is an absolute
	 * flow in watt.
	 */
	private TechnicalSystemStateEvaluation createTSSFromEdgeAndVertex(TechnicalSystemStateEvaluation parent, EvaluationGraphEdge edge, EvaluationGraphVertex nextVertex)
	{
		// 0. create New TSS
		// 1. set ID & Time
		// 2. set Parent
		// 3. set State from stateID und Duration
		// 4. set Interfacelist
		// 5. create cumulated
		// 5.1: add cumulated from VertexNode
		// 5.2: Add interface with new amount

		TechnicalSystemStateEvaluation result = new TechnicalSystemStateEvaluation();
		State eomState = getStateFromID(edge.getStateID());
		Long durationInMs = UnitConverter.convertDurationToMilliseconds(eomState.getDuration());

		result.setConfigID(getInitialTechnicalSystemStateEvaluation().getConfigID());
		result.setGlobalTime(nextVertex.getGlobalTime());
		result.setParent(parent);
		result.setStateID(edge.getStateID());
		result.setStateTime(durationInMs);
		result.getUsageOfInterfaces().addAll(getEnergyFlowsInWattFromState(result));

		if (parent != null)
		{
			// Costs add up along the chain, so the last TSS holds the run total.
			result.setResultingCosts(parent.getResultingCosts() + edge.getCost());
			setCumulatedEnergyAmounts(result,parent);
			// The parent's loads are copied into new objects, so the child never shares load
			// objects with its parent.
			for (StorageLoads load : parent.getStorageLoads())
			{
				StorageLoads newLoad = new StorageLoads();
				newLoad.setInterfaceID(load.getInterfaceID());
				EnergyAmount loadAmount = new EnergyAmount();
				loadAmount.setSIPrefix(load.getStorageLoad().getSIPrefix());
				loadAmount.setTimeUnit(load.getStorageLoad().getTimeUnit());
				loadAmount.setValue(load.getStorageLoad().getValue());
				newLoad.setStorageLoad(loadAmount);
				result.getStorageLoads().add(newLoad);
			}
			EnergyAmount loadAmount = new EnergyAmount();
			loadAmount.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			loadAmount.setTimeUnit(TimeUnit.HOUR_H);
			// Only the first storage load is advanced, in kWh: a parent load of 10 kWh and an edge
			// difference of 2.5 kWh give 12.5 kWh.
			loadAmount.setValue(UnitConverter.convertEnergyAmount(result.getStorageLoads().get(0).getStorageLoad(), EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H) + edge.getEnergyDiffAsKwh());
			result.getStorageLoads().get(0).setStorageLoad(loadAmount);
		}
		else
		{
			StorageLoads load = getStorageLoadFromTSState(getInitialTechnicalSystemStateEvaluation(), "Battery");
			StorageLoads newLoad = new StorageLoads();
			newLoad.setInterfaceID(load.getInterfaceID());
			EnergyAmount loadAmount = new EnergyAmount();
			loadAmount.setSIPrefix(load.getStorageLoad().getSIPrefix());
			loadAmount.setTimeUnit(load.getStorageLoad().getTimeUnit());
			// The sum stays in the load's own unit: 5 kWh stored plus 1.2 kWh cumulated at the
			// vertex gives 6.2 kWh.
			loadAmount.setValue(load.getStorageLoad().getValue() + UnitConverter.convertEnergyAmount(nextVertex.getEnergyAmountCumulated(), load.getStorageLoad().getSIPrefix(), load.getStorageLoad().getTimeUnit()));
			newLoad.setStorageLoad(loadAmount);
			result.getStorageLoads().add(newLoad);
		}
		// Can have two different types of energyFlows: absolut or %-Value
		AbstractEnergyFlow abstractFlow = eomState.getEnergyFlows().get(0);
		EnergyFlowInWatt flowInWatt;
		// not an absolute flow
		if (!(abstractFlow instanceof EnergyFlow))
		{
			return null;
		}
		// not an absolute flow in watt
		else if (!(((EnergyFlow) abstractFlow).getEnergyFlow() instanceof EnergyFlowInWatt))
		{
			return null;
		}
		// absolute flow in watt
		else
		{
			flowInWatt = (EnergyFlowInWatt) ((EnergyFlow) abstractFlow).getEnergyFlow();
		}

		// get(0) throws if the state yielded no interface usage.
		result.getUsageOfInterfaces().get(0).setEnergyAmountCumulated(nextVertex.getEnergyAmountCumulated());
		result.getUsageOfInterfaces().get(0).setEnergyFlow(flowInWatt);
		return result;
	}

	private EvaluationGraphEdge getHighestPheromoneEdge(EvaluationGraphVertex startingState)
	{
		EvaluationGraphEdge result = null;
		for (EvaluationGraphEdge edge : getGraph().getPossibleEdges(startingState))
		{
			// Strict comparison means ties keep the earlier edge.
			if (result == null || edge.getPheromoneCount() > result.getPheromoneCount())
			{
				result = edge;
			}
		}
		return result;
	}

	

	protected void evaluate(EvaluationGraphVertex startingState)
	{
		if (this.isStopEvaluation())
		{
			return;
		}
		if (startingState == null)
		{
			return;
		}
		// Only edges whose one-step state can still reach the current target for this time are
		// candidates.
		ArrayList<EvaluationGraphEdge> edges = getAllowedEdges(startingState, getGraph().getPossibleEdges(startingState), getCurrentTarget(startingState.getGlobalTime()));
		if (edges.isEmpty())
		{
			return;
		}

		HashMap<EvaluationGraphEdge, Integer> stateChances = new HashMap();
		// Chances are integer percentages of the summed pheromones: counts 30 and 10 give a total
		// of 40 and chances of 75 and 25. Truncation can leave the sum below 100, for example 33
		// three times for equal counts.
		int stateValueCount = 0;
		for (EvaluationGraphEdge edge : edges)
		{
			stateValueCount += edge.getPheromoneCount();
		}
		if (stateValueCount == 0)
		{
			// Avoids division by zero; every chance is then 0, no edge is chosen and the walk
			// ends.
			stateValueCount = 1;
		}
		for (EvaluationGraphEdge edge : edges)
		{
			stateChances.put(edge, edge.getPheromoneCount() * 100 / stateValueCount);
		}
		// Transform to List

		List<Integer> sortedChancesDesc = getSortedChanceList(stateChances);
		// Roulette selection: with chances 75 and 25 and a draw of 80, the first test fails, 80-75
		// leaves 5, and 5 < 25 picks the second edge. A draw beyond the chances' sum picks
		// nothing.
		int randomInt = randomInteger(0, 100);
		for (int stateChance : sortedChancesDesc)
		{
			// The matched entry is removed, so equal chances resolve to different edges in turn.
			EvaluationGraphEdge edge = getStateByChanceValue(stateChance, stateChances);
			if (randomInt < stateChance)
			{
				EvaluationGraphVertex nextVertex = getGraph().followEdge(startingState, edge,0.0);
				// If the edge leads nowhere, the loop moves on without reducing randomInt.
				if (nextVertex != null)
				{
					currentRunEdges.add(edge);
					lastVertex = nextVertex;
					// Recursion depth equals the run's length; the break keeps each ant on a
					// single path.
					evaluate(nextVertex);
					break;
				}
			}
			else
			{
				randomInt -= stateChance;
			}
		}
	}

	private ArrayList<EvaluationGraphEdge> getAllowedEdges(EvaluationGraphVertex startingState, ArrayList<EvaluationGraphEdge> edges, TechnicalSystemStateEvaluation currentTarget)
	{
		ArrayList<EvaluationGraphEdge> result = new ArrayList();
		for (EvaluationGraphEdge edge : edges)
		{
			// Each candidate is tried as a single step with a null parent.
			TechnicalSystemStateEvaluation tssForEdge = createTSSFromEdgeAndVertex(null, edge, getGraph().followEdge(startingState, edge, 0.0));
			if (isTargetStatePossible(tssForEdge, currentTarget))
			{
				result.add(edge);
			}
		}
		return result;
	}
	
	/**
	 * Scores a batch of runs: updates the global best and deposits pheromones on every edge of
	 * each run.
	 */
	private void trackback(ArrayList<ArrayList<EvaluationGraphEdge>> allRunEdges)
	{
		if (allRunEdges.isEmpty()){
			return;
		}
		ArrayList<Double> costs = new ArrayList();
		if (allRunEdges.isEmpty()){
			return;
		}
		for (ArrayList<EvaluationGraphEdge> edges : allRunEdges)
		{			
			double currentCost = 0;
			if (edges == null)
				continue;
			for (EvaluationGraphEdge edge : edges)
			{
				currentCost += edge.getCost();
			}
			// Strict comparison, and bestCost persists across batches, so bestRunEdges changes
			// only on a new overall minimum.
			if (bestCost > currentCost){
				bestRunEdges.clear();
				int i =1;
				for (EvaluationGraphEdge edge : edges)
				{
					bestRunEdges.put(i++, edge.getStateID());
				}
				bestCost = currentCost;
			}
			costs.add(currentCost);
		}
		
		double costsCumulated = 0;
		for (double cost : costs){
			costsCumulated += cost;
		}
		// Average over the non-null runs of this batch.
		avgCost = costsCumulated / costs.size();

		for (ArrayList<EvaluationGraphEdge> edges : allRunEdges)
		{			
			double currentCost = 0;
			if (edges == null)
				continue;
			for (EvaluationGraphEdge edge : edges)
			{
				currentCost += edge.getCost();
			}
			
			double diff = avgCost - currentCost;
			double pheromoneCount = 0;
			if (diff > 0)
			{
				// Runs cheaper than average get 100 per unit saved: with an average of 12 and a
				// run cost of 10, each of its edges gains 200. Other runs get the inherited fixed
				// amount.
				pheromoneCount = diff * 100;
				resultRunEdges.add(edges);
			}
			else
			{
				pheromoneCount = phermoneAdditionValue;
			}

			for (EvaluationGraphEdge edge : edges)
			{
				edge.addPheromones(pheromoneCount);
			}
		}

	}
	private EvaluationGraphEdge getStateByChanceValue(int chance, HashMap<EvaluationGraphEdge, Integer> sourceMap)
	{
		for (Map.Entry<EvaluationGraphEdge, Integer> item : sourceMap.entrySet())
		{
			// Integer is unboxed here, so this compares values.
			if (item.getValue() == chance)
			{
				EvaluationGraphEdge result = item.getKey();
				// Removing before returning is what lets repeated equal chances yield distinct
				// edges; returns null when no entry matches.
				sourceMap.remove(result);
				return result;
			}
		}
		return null;
	}

	private List<Integer> getSortedChanceList(HashMap<EvaluationGraphEdge, Integer> sourceMap)
	{
		List<Integer> result = new ArrayList();
		for (int value : sourceMap.values())
		{
			result.add(value);
		}
		// Descending order, so the largest chances are tested first in the roulette.
		Collections.sort(result, Collections.reverseOrder());
		return result;
	}

	public double getEnergyAmountAsKwh(EnergyAmount amount)
	{
		return UnitConverter.convertEnergyAmount(amount, EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H);
	}

	private EvaluationGraph getGraph()
	{
		if (graph == null)
		{
			// The first technical interface must be a StorageInterface or the cast fails. Free
			// space is capacity minus current load in kWh, for example 60 - 20 = 40 kWh.
			StorageInterface storage = (StorageInterface) getTechnicalInterfaceConfiguration().getTechnicalInterfaces().get(0);
			EnergyAmount maxEnergyAmount = new EnergyAmount();
			maxEnergyAmount.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			maxEnergyAmount.setTimeUnit(TimeUnit.HOUR_H);
			maxEnergyAmountAsKwh = (UnitConverter.convertEnergyAmount(storage.getCapacity(), EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H) - UnitConverter.convertEnergyAmount(storage.getCurrentLoad(), EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H));

			maxEnergyAmount.setValue(maxEnergyAmountAsKwh);
			graph = new EvaluationGraph(maxEnergyAmount, getTechnicalInterfaceConfiguration(), getEnergyCostFunctionWrapper(EnergyCarrier.ELECTRICITY, Connectivity.INPUT),getEndTime());
		}
		return graph;
	}

}
