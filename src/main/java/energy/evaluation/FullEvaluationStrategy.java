/*
 * Exhaustively builds the evaluation graphs by taking every delta evaluation reachable from the
 * initial system state and expanding each resulting state depth-first until the end time.
 * Afterwards it prints the vertex and edge counts of the state-variability graph and the
 * delta-cost graph.
 */
package energy.evaluation;

import energy.OptionModelController;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.util.Vector;

import javax.swing.JComponent;

public class FullEvaluationStrategy extends AbstractEvaluationStrategy
{

	public FullEvaluationStrategy(OptionModelController optionModelController)
	{
		super(optionModelController);
	}

	@Override
	public Vector<JComponent> getCustomToolBarElements()
	{
		// No custom tool bar components are offered; the result is null, not an empty vector.
		return null;
	}

	@Override
	public void runEvaluation()
	{
		TechnicalSystemStateEvaluation initialTSS = getInitialTechnicalSystemStateEvaluation();

		// The delta steps of the start state seed the recursive expansion below.
		Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = getAllDeltaEvaluationsStartingFromTechnicalSystemState(initialTSS);

		recursivelyCreateEvaluationGraphForCostsOverTime(deltaSteps);

		System.out.println("GraphNodes for States: " + getGraphForStateVariability().getVertexCount());
		System.out.println("GraphEdges for States: " + getGraphForStateVariability().getEdgeCount());
		System.out.println("Delta Costs Nodes: " + getGraphForDeltaCosts().getVertexCount());
		System.out.println("Delta Costs Edges: " + getGraphForDeltaCosts().getEdgeCount());
	}

	private void recursivelyCreateEvaluationGraphForCostsOverTime(Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps)
	{
		for (int i = 0; i < deltaSteps.size(); i++)
		{
			TechnicalSystemStateDeltaEvaluation deltaEval = deltaSteps.get(i);
			TechnicalSystemStateEvaluation newTSS = deltaEval.getTechnicalSystemStateEvaluation();

			EvaluationGraphNode node = getGraphForDeltaCosts().getEvaluationGraphNode(newTSS);

			// A state absent from the delta-cost graph counts as having zero out-edges; a state
			// that already has out-edges was expanded earlier, so it is not walked again when
			// reached by another path.
			int outEdges = node == null ? 0 : getGraphForDeltaCosts().getOutEdges(node).size();

			// only expand states before the end time that have not been expanded yet
			if (newTSS.getGlobalTime() < getEndTime() && (node == null || outEdges == 0))
			{
				// Recursion depth grows with the number of steps between the start and the end
				// time.
				recursivelyCreateEvaluationGraphForCostsOverTime(getAllDeltaEvaluationsStartingFromTechnicalSystemState(newTSS));
			}
		}
	}

}
