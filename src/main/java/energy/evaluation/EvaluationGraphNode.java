package energy.evaluation;

import energy.OptionModelController;
import energy.evaluation.EvaluationGraph.IOListType;
import energy.evaluation.EvaluationGraph.StorageListType;
import energy.optionModel.TechnicalSystemState;

import java.awt.geom.Point2D;
import java.util.Objects;

/**
 * A node of an {@link EvaluationGraph}, holding one technical system state. Its key depends on
 * the intended use of the graph; equality is by identity.
 */
public class EvaluationGraphNode {

	private OptionModelController optionModelController;
	private EvaluationGraph evaluationGraph;
	private TechnicalSystemState technicalSystemState;
	/**
	 * Null until the first call of getGraphNodeKey.
	 */
	private Integer graphNodeKey;
	private StateEvaluator stateEvaluator;
	/**
	 * Volatile because isLockNode reads it without holding the monitor.
	 */
	private volatile Thread lockOwner;
	/**
	 * The node stays at the origin until a position is set.
	 */
	private Point2D position = new Point2D.Double(0, 0);

	/**
	 * Creates a node for the state (the key is built on first use).
	 * @param optionModelController the controller
	 * @param evaluationGraph the graph the key belongs to
	 * @param technicalSystemState the state of the node
	 */
	public EvaluationGraphNode(OptionModelController optionModelController, EvaluationGraph evaluationGraph, TechnicalSystemState technicalSystemState) {
		this.optionModelController = optionModelController;
		this.evaluationGraph = evaluationGraph;
		this.technicalSystemState = technicalSystemState;
	}

	/** Returns the key of the node (hash code of the graph's key string for the state). */
	public Integer getGraphNodeKey() {
		if (this.graphNodeKey == null) {
			// Computed once, so later changes to the state do not change the node's key.
			this.graphNodeKey = getGraphNodeKey(this.evaluationGraph, this.technicalSystemState);
		}
		return this.graphNodeKey;
	}

	/** Builds the key of a state for the intended use of the graph. */
	static Integer getGraphNodeKey(EvaluationGraph graph, TechnicalSystemState tss) {
		String key;
		if (graph.getIntendedUse() == EvaluationGraph.IntendedUse.StateVariability) {
			// Only the configuration and set point values count, so states that differ in time or
			// storage loads share one key. A null part counts as "".
			key = Objects.toString(graph.getKeyStringBaseConfiguration(tss), "") + Objects.toString(graph.getKeyStringIOList(tss, IOListType.SetPointValues), "");
		} else {
			// For delta costs, the global time, the state-identifying IO values and the storage
			// loads are also part of the key.
			key = Objects.toString(graph.getKeyStringGlobalTime(tss), "") + Objects.toString(graph.getKeyStringBaseConfiguration(tss), "")
					+ Objects.toString(graph.getKeyStringIOList(tss, IOListType.StateIdentifier), "") + Objects.toString(graph.getKeyStringStorageLoads(tss, StorageListType.StateIdentifier), "");
		}
		// Only the string's hash code is kept as the key.
		return key.hashCode();
	}

	/** Returns the state of the node. */
	public TechnicalSystemState getTechnicalSystemState() {
		return this.technicalSystemState;
	}

	/** Returns the evaluator of the subsequent states of this node. */
	public StateEvaluator getStateEvaluator() {
		if (this.stateEvaluator == null) {
			this.stateEvaluator = new StateEvaluator(this.optionModelController, this.technicalSystemState);
		}
		return this.stateEvaluator;
	}

	/**
	 * Locks or unlocks the node.
	 * @param lock true to lock, false to unlock
	 * @param owner the thread that locks or unlocks
	 * @return true if the lock is (or stays) held by the owner, resp. if it was released
	 */
	public synchronized boolean setLockNode(boolean lock, Thread owner) {
		if (lock) {
			// Does not wait: a node held by another thread returns false at once. Locking again by
			// the same owner succeeds.
			if (this.lockOwner != null && this.lockOwner != owner) return false;
			this.lockOwner = owner;
			return true;
		}
		// Only the owner can unlock. An unlocked node passed a null owner also returns true.
		if (this.lockOwner != owner) return false;
		this.lockOwner = null;
		return true;
	}

	/** Returns true if the node is locked. */
	public boolean isLockNode() {
		return this.lockOwner != null;
	}

	/** Returns the position of the node in the graph view. */
	public Point2D getPosition() {
		return this.position;
	}

	/** Sets the position of the node in the graph view. */
	public void setPosition(Point2D position) {
		this.position = position;
	}

}
