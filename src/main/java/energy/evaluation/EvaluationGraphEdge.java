package energy.evaluation;

import energy.optionModel.TechnicalSystemState;

/**
 * An edge of an {@link EvaluationGraph}: for the state variability it leads to a subsequent
 * state, for the delta costs it holds the delta evaluation of the step. Equality is by identity.
 */
public class EvaluationGraphEdge {

	private TechnicalSystemState technicalSystemState;
	private TechnicalSystemStateDeltaEvaluation technicalSystemStateDeltaEvaluation;
	private Integer graphEdgeKey;

	/**
	 * Creates a state variability edge to the given state.
	 * @param evaluationGraph the graph
	 * @param technicalSystemState the subsequent state
	 */
	public EvaluationGraphEdge(EvaluationGraph evaluationGraph, TechnicalSystemState technicalSystemState) {
		this.technicalSystemState = technicalSystemState;
		// Built exactly like the node key of the subsequent state, so this edge's key equals the
		// key of the node it leads to.
		this.graphEdgeKey = EvaluationGraphNode.getGraphNodeKey(evaluationGraph, technicalSystemState);
	}

	/**
	 * Creates a delta costs edge.
	 * @param evaluationGraph the graph
	 * @param sourceNode the source node
	 * @param destinNode the destination node
	 * @param tssDelta the delta evaluation of the step
	 */
	public EvaluationGraphEdge(EvaluationGraph evaluationGraph, EvaluationGraphNode sourceNode, EvaluationGraphNode destinNode, TechnicalSystemStateDeltaEvaluation tssDelta) {
		this.technicalSystemStateDeltaEvaluation = tssDelta;
		// The edge's state is the evaluated state inside the delta, not a separate copy.
		this.technicalSystemState = tssDelta.getTechnicalSystemStateEvaluation();
		// The key is the hash of "sourceKey|destinKey". The separator keeps, for example, keys 1
		// and 23 apart from keys 12 and 3.
		this.graphEdgeKey = (sourceNode.getGraphNodeKey() + "|" + destinNode.getGraphNodeKey()).hashCode();
	}

	/** Returns the key of the edge. */
	public Integer getGraphEdgeKey() {
		return this.graphEdgeKey;
	}

	/** Returns the (subsequent) state of the edge. */
	public TechnicalSystemState getTechnicalSystemState() {
		return this.technicalSystemState;
	}

	/** Returns the delta evaluation, null for state variability edges. */
	public TechnicalSystemStateDeltaEvaluation getTechnicalSystemStateDeltaEvaluation() {
		return this.technicalSystemStateDeltaEvaluation;
	}

}
