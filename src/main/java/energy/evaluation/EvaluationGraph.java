package energy.evaluation;

import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.graph.util.Pair;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.EnergyAmount;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sparse JUNG graph that keeps three side indexes in step with the graph: node key to node, edge
 * key to edge, and source node to its outgoing edges. The overridden add and remove methods update
 * the indexes together with the graph, so nodes and edges should only be changed through these
 * methods.
 */
public class EvaluationGraph extends SparseGraph<EvaluationGraphNode, EvaluationGraphEdge> {
		
	private static final long serialVersionUID = -6091717929254644093L;
	
	/** The OM.Management object to which this evaluation graph is related to */
	private OptionModelController optionModelController;

	/** Indicates the desired use case of the <code>EvaluationGraph</code> that is valid in 
	 * context with the TechnicalSystemStates that are added to the <code>EvaluationGraph</code> */
	private IntendedUse intendedUse;

	
	/** The <code>ConcurrentHashMap</code> used for search for the corresponding <code>EvaluationGraphNodes</code> */
	private ConcurrentHashMap<Integer, EvaluationGraphNode> graphNodeHash = new ConcurrentHashMap<Integer, EvaluationGraphNode>();
	
	/** The <code>ConcurrentHashMap</code> used for search for the corresponding <code>EvaluationGraphEdges</code> */
	private ConcurrentHashMap<Integer, EvaluationGraphEdge> graphEdgeHash = new ConcurrentHashMap<Integer, EvaluationGraphEdge>();

	/** Control hash representing (Key) each  <code>EvaluationGraphNode</code> with a HashSet of
	 * the out <code>EvaluationGraphEdge</code> of this node */
	private ConcurrentHashMap<EvaluationGraphNode, Collection<EvaluationGraphEdge>> graphNodeOutEdges = new ConcurrentHashMap<EvaluationGraphNode, Collection<EvaluationGraphEdge>>(); 
	
	/** A Hash (Key=TechnicalSystemVariableName, Value=PrecisionStep) for all those variables that
	 * are taken into the state identifier generation */
	private HashMap<String, Double> stateIdentifierPrecisionHashIO = null;
	/** A Hash (Key=InterfaceKey, Value=PrecisionStep) for all those storages that
	 * are taken into the state identifier generation */
	private HashMap<String, Double> stateIdentifierPrecisionHashStorageLoad = null;
	
	
	/**
	 * Initializes a new <code>EvaluationGraph</code>.
	 * @param optionModelController - the corresponding {@link OptionModelController}
	 * @param intendedUse - defines what kind of usage of the evaluation graph is desired 
	 */
	public EvaluationGraph(OptionModelController optionModelController, IntendedUse intendedUse) {
		this.optionModelController = optionModelController;
		// The intended use is fixed at construction, since the setter is private.
		this.setIntendedUse(intendedUse);
	}
	
	/**
	 * Gets the usage for which the evaluation graph is intended to
	 * @return usage
	 */
	public IntendedUse getIntendedUse() {
		return intendedUse;
	}
	/**
	 * Sets the usage for which the evaluation graph is intended to
	 * @param intendedUse the usage
	 */
	private void setIntendedUse(IntendedUse intendedUse) {
		this.intendedUse = intendedUse;
	}

	/**
	 * Buffers and returns a <code>HashMap</code> with the relevant Inputs / Outputs
	 * that define the state of the TechnicalSystem. <br>As key of the HashMap
	 * the VariableID is used. The value represents the corresponding precision step
	 * on which the TechnicalSystemVariable is quantised.
	 * @return a HashMap with the precision step of the Input / Output Variables that
	 * are related to the States of the evaluated TechnicalSystem 
	 */
	public HashMap<String, Double> getStateIdentifierPrecisionHashIO() {
		// Built once on the first call and cached for the lifetime of the graph. Later changes to
		// the system variable definitions are not picked up.
		if (this.stateIdentifierPrecisionHashIO==null) {
			this.stateIdentifierPrecisionHashIO = new HashMap<String, Double>();
			List<SystemVariableDefinition> sysVarDefs = this.optionModelController.getTechnicalSystem().getSystemVariables();
			for (int i = 0; i < sysVarDefs.size(); i++) {
				SystemVariableDefinition sysVarDef = sysVarDefs.get(i);
				// Ontology and static model variables are skipped before the state identifier flag
				// is even read.
				if (sysVarDef instanceof SystemVariableDefinitionOntology || sysVarDef instanceof SystemVariableDefinitionStaticModel) continue;
				if (sysVarDef.isStateIdentifier()==true) {
					if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
						// Booleans are never rounded. The 0.0 entry only marks the variable as
						// part of the state identifier.
						this.stateIdentifierPrecisionHashIO.put(sysVarDef.getVariableID(), 0.0);
					} else if (sysVarDef instanceof SystemVariableDefinitionInteger) {
						this.stateIdentifierPrecisionHashIO.put(sysVarDef.getVariableID(), (double) ((SystemVariableDefinitionInteger) sysVarDef).getStateIdentifierPrecision());						
					} else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
						this.stateIdentifierPrecisionHashIO.put(sysVarDef.getVariableID(), ((SystemVariableDefinitionDouble) sysVarDef).getStateIdentifierPrecision());						
					}
				}
			}
		}
		return this.stateIdentifierPrecisionHashIO;
	}
	
	/**
	 * Buffers and returns a <code>HashMap</code> with the relevant InterfaceIDs
	 * of relevant Storages that define the state of the TechnicalSystem. <br>
	 * The value represents the precision step on which the storage state is quantized.
	 * @return a HashMap with the precision step of the storages that
	 * are related to the States of the evaluated TechnicalSystem 
	 */
	public HashMap<String, Double> getStateIdentifierPrecisionHashStorageLoad() {
		// Built once and cached. If no configuration can be found, an empty map is cached and no
		// storage takes part in StateIdentifier keys.
		if (this.stateIdentifierPrecisionHashStorageLoad==null) {
			this.stateIdentifierPrecisionHashStorageLoad = new HashMap<String, Double>();
			// --- Get the current storage state identifier settings --------------------- 
			TechnicalSystemStateTime tsst = this.optionModelController.getEvaluationStateList().get(0);
			if (tsst instanceof TechnicalSystemState) {
				String configID = ((TechnicalSystemState)tsst).getConfigID();
				if (configID!=null && configID.equals("")==false) {
					TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(configID);
					Vector<StorageInterface> siVector = this.optionModelController.getStorageInterfaces(tic);
					if (siVector!=null) {
						for (StorageInterface si : siVector) {
							if (si.isStateIdentifier()==true) {
								this.stateIdentifierPrecisionHashStorageLoad.put(si.getInterfaceID(), si.getStateIdentifierPrecision());
							}
						}	
					}
				}				
			}
		}
		return this.stateIdentifierPrecisionHashStorageLoad;
	}

	
	/**
	 * Returns the <code>ConcurrentHashMap</code> which holds the <code>EvaluationGraphNodes</code> by the evaluation graph key 
	 * @return the graph node hash
	 */
	private ConcurrentHashMap<Integer, EvaluationGraphNode> getGraphNodeHash() {
		if (this.graphNodeHash==null) {
			this.graphNodeHash = new ConcurrentHashMap<Integer, EvaluationGraphNode>();	
		}
		return this.graphNodeHash;
	}
	
	/**
	 * Adds the vertex to the <code>graph</code>. Should be used in case of a multi-thread access to the evaluation graph.
	 * For single threaded access just use {@link #addVertex(EvaluationGraphNode)}.
	 * @param evaluationGraphNode - the state to be added
	 * @return the reference to the state object, which is maybe another object, because this method is optimized for being called in multi-threaded applications. Therefore the result 
	 * is synchronized to be sure that the same instance of a node is used in case that two threads want to add a similar node.
	 */
	public synchronized EvaluationGraphNode addVertexSynchronized(EvaluationGraphNode evaluationGraphNode) {
		// --- check if node already exists in graph --------------------------------
		EvaluationGraphNode nodeFound = this.getGraphNodeHash().get(evaluationGraphNode.getGraphNodeKey());
		if (nodeFound==null) {
			// --- add vertex to graph ----------------
			if (this.addVertex(evaluationGraphNode)==true) {
				nodeFound = evaluationGraphNode;
			} else {
				System.err.println("GraphNode was not added !!!");
				nodeFound = null;
			}			
		}
		// --- return reference to vertex -------------------------------------------
		return nodeFound;
	}

	/**
	 * Adds the specified node to the graph
	 */
	@Override
	public boolean addVertex(EvaluationGraphNode evaluationGraphNode) {
		if (super.addVertex(evaluationGraphNode)==true) {
			// The index entry is written only after the graph accepted the node. A later node with
			// the same key replaces the entry.
			this.getGraphNodeHash().put(evaluationGraphNode.getGraphNodeKey(), evaluationGraphNode);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the specified node from the graph.
	 */
	@Override
	public boolean removeVertex(EvaluationGraphNode evaluationGraphNode) {
		// The node's outgoing edge index entry is dropped as a whole, together with its key entry.
		this.getGraphNodeHash().remove(evaluationGraphNode.getGraphNodeKey());
		this.getGraphNodeOutEdgesHash().remove(evaluationGraphNode);
		return super.removeVertex(evaluationGraphNode);
	} 

	
	/**
	 * Creates an evaluation graph node that is related to a specific TechnicalSystemState.
	 * Whether the node already exists in the graph, it can be checked afterwards via calling
	 * {@link #getEvaluationGraphNode(TechnicalSystemState)}. 
	 * @param technicalSystemState - the technical system state related to this node
	 * @return the Evaluation Graph Node
	 */
	public EvaluationGraphNode createEvaluationGraphNode(TechnicalSystemState technicalSystemState) {
		return new EvaluationGraphNode(this.optionModelController, this, technicalSystemState);
	}
	
	/**
	 * Gets the corresponding evaluation graph node of the specified technical system state.
	 * If no node is stored that fits to the specified technical system state, this method returns null.
	 * @param technicalSystemState - the TechnicalSystemState, for which the corresponding EvaluationGraphNode is in search
	 */
	public EvaluationGraphNode getEvaluationGraphNode(TechnicalSystemState technicalSystemState) {
		// A temporary node is built only to compute its key. The match is by key, not by identity,
		// and the temporary node is not added.
		EvaluationGraphNode evalGraphNodeSearch = this.createEvaluationGraphNode(technicalSystemState);
		return this.getGraphNodeHash().get(evalGraphNodeSearch.getGraphNodeKey());
	}
	
	
	/**
	 * Returns the <code>ConcurrentHashMap</code> which holds the <code>EvaluationGraphEdge</code> by the evaluation graph key 
	 * @return the graph edge hash
	 */
	private ConcurrentHashMap<Integer, EvaluationGraphEdge> getGraphEdgeHash() {
		if (this.graphEdgeHash==null) {
			this.graphEdgeHash = new ConcurrentHashMap<Integer, EvaluationGraphEdge>();	
		}
		return this.graphEdgeHash;
	}
	
	/**
	 * Adds the edge to the <code>graph</code>. Should be used in case of a multi-thread access to the evaluation graph.
	 * For single threaded access just use {@link #addEdge(EvaluationGraphEdge, EvaluationGraphNode, EvaluationGraphNode, EdgeType)}.
	 * @param edgeToAdd - the edge to be added
	 * @param sourceNode the source node
	 * @param destinationNode the destination node
	 * @param edge_type the edge type
	 * @return the reference to the edge object, which is maybe a different object, because this method is optimized for being called in multi-threaded applications. 
	 * Therefore the result is synchronized to be sure that the same instance of a edge is used in case that two threads want to add a similar edge.
	 */
	public synchronized EvaluationGraphEdge addEdgeSynchronized(EvaluationGraphEdge edgeToAdd, EvaluationGraphNode sourceNode, EvaluationGraphNode destinationNode, EdgeType edge_type) {
		// --- check if edge already exists in graph --------------------------------
		EvaluationGraphEdge edgeFound = this.getGraphEdgeHash().get(edgeToAdd.getGraphEdgeKey());
		if (edgeFound==null) {
			// --- add edge to graph ----------------
			if (this.addEdge(edgeToAdd, sourceNode, destinationNode, edge_type)==true) {
				edgeFound = edgeToAdd;
			} else {
				System.err.println("GraphEddge was not added !!!");
				edgeFound = null;
			}
		}
		// --- return reference to edge ---------------------------------------------
		return edgeFound;
	}
	
	/**
	 * Adds the specified <code>EvaluationGraphEdge</code>.<br>
	 * For single threaded access to the evaluation graph.
	 * @param edgeToAdd the edge to add
	 * @param sourceNode the source node
	 * @param destinationNode the destination node
	 * @param edge_type the edge type
	 */
	@Override
	public boolean addEdge(EvaluationGraphEdge edgeToAdd, EvaluationGraphNode sourceNode, EvaluationGraphNode destinationNode, EdgeType edge_type) {
		if (super.addEdge(edgeToAdd, sourceNode, destinationNode, edge_type)==true) {
			this.getGraphEdgeHash().put(edgeToAdd.getGraphEdgeKey(), edgeToAdd);
			// Outgoing edges are indexed only under the source argument, even for undirected edge
			// types.
			this.addOutEdge(sourceNode, edgeToAdd);
			return true;
		}
		return false;
	}

	/**
	 * Removes the specified edge from the graph.
	 * @param edge the edge to remove
	 */
	@Override
	public boolean removeEdge(EvaluationGraphEdge edge) {
		// The index must be cleaned before super.removeEdge, because removeOutEdge looks up the
		// source through getEndpoints, which needs the edge to still be in the graph.
		this.getGraphEdgeHash().remove(edge.getGraphEdgeKey());
		this.removeOutEdge(edge);
		return super.removeEdge(edge);
	}
	
	
	/**
	 * Creates an evaluation graph edge that is related to the specified technical system state;
	 * used for the state variability.
	 * @param technicalSystemState - the technicalSystemState that is related to this edge
	 * @return the Evaluation Graph Edge
	 */
	public EvaluationGraphEdge createEvaluationGraphEdgeForStateVariability(TechnicalSystemState technicalSystemState) {
		return new EvaluationGraphEdge(this, technicalSystemState);
	}
	/**
	 * Gets the corresponding evaluation graph edge of the specified technical system state.
	 * If no edge is stored that fits to the specified technical system state, this method returns null.
	 * @param technicalSystemState - the TechnicalSystemState, for which the corresponding EvaluationGraphEdge is in search
	 */
	public EvaluationGraphEdge getEvaluationGraphEdgeForStateVariability(TechnicalSystemState technicalSystemState) {
		// A temporary edge is built only to compute its key. Nothing is added to the graph.
		EvaluationGraphEdge evalGraphEdgeSearch = this.createEvaluationGraphEdgeForStateVariability(technicalSystemState);
		return this.getGraphEdgeHash().get(evalGraphEdgeSearch.getGraphEdgeKey());
	}
	
	
	/**
	 * Creates an evaluation graph edge that is related to a source and a destination node and a delta;
	 * used for the evaluation by delta costs.
	 * @param sourceNode - the source node of this edge
	 * @param destinNode - the destination node of this edge
	 * @param tssDelta - the delta as <code>TechnicalSystemStateDeltaEvaluation</code>
	 * @return the Evaluation Graph Edge
	 */
	public EvaluationGraphEdge createEvaluationGraphEdgeForDeltaCosts(EvaluationGraphNode sourceNode, EvaluationGraphNode destinNode, TechnicalSystemStateDeltaEvaluation tssDelta) {
		return new EvaluationGraphEdge(this, sourceNode, destinNode, tssDelta);
	}
	/**
	 * Gets the corresponding evaluation graph edge of the specified technical system state delta evaluation .
	 * If no edge is stored that fits to the specified technical system state, this method returns null.
	 * @param sourceNode - the source node of the edge
	 * @param destinNode - the destination node of the edge
	 * @param tssDelta - the delta as <code>TechnicalSystemStateDeltaEvaluation</code>
	 */
	public EvaluationGraphEdge getEvaluationGraphEdgeForDeltaCosts(EvaluationGraphNode sourceNode, EvaluationGraphNode destinNode, TechnicalSystemStateDeltaEvaluation tssDelta) {
		EvaluationGraphEdge evalGraphEdgeSearch = this.createEvaluationGraphEdgeForDeltaCosts(sourceNode, destinNode, tssDelta);
		return this.getGraphEdgeHash().get(evalGraphEdgeSearch.getGraphEdgeKey());
	}

	/**
	 * Returns the hash of the outgoing edges of the nodes.
	 * @return a <code>ConcurrentHashMap</code> holding all <code>EvaluationGraphNodes</code> as key and all corresponding out edges in a HashSet as value.
	 */
	private ConcurrentHashMap<EvaluationGraphNode, Collection<EvaluationGraphEdge>> getGraphNodeOutEdgesHash() {
		if (this.graphNodeOutEdges==null) {
			graphNodeOutEdges = new ConcurrentHashMap<EvaluationGraphNode, Collection<EvaluationGraphEdge>>();
		}
		return this.graphNodeOutEdges;
	}
	/**
	 * Gets the outgoing edges for the specified evaluation graph node.
	 * @param sourceNode - the corresponding source node
	 * @return the out edges
	 */
	public Collection<EvaluationGraphEdge> getOutgoingEdges(EvaluationGraphNode sourceNode) {
		// Returns null, not an empty collection, for nodes without outgoing edges. The returned
		// set is the stored one.
		return this.getGraphNodeOutEdgesHash().get(sourceNode);
	}
	/**
	 * Adds an outgoing edge to the specified evaluation graph node.
	 * @param sourceNode - the corresponding source node
	 * @param edge - the out edge to be added
	 */
	private void addOutEdge(EvaluationGraphNode sourceNode, EvaluationGraphEdge edge) {
		// Getting and then putting the set is not one atomic step. Concurrent additions rely on
		// the lock held by addEdgeSynchronized.
		Collection<EvaluationGraphEdge> outEdges = this.getGraphNodeOutEdgesHash().get(sourceNode);
		if (outEdges==null) {
			outEdges = new HashSet<EvaluationGraphEdge>();
			outEdges.add(edge);
			this.getGraphNodeOutEdgesHash().put(sourceNode, outEdges);
		} else {
			outEdges.add(edge);
		}
	}
	/**
	 * Removes an outgoing edge from the corresponding evaluation graph node.
	 * @param outEdgeToRemove - the out edge to be removed
	 */
	private void removeOutEdge(EvaluationGraphEdge outEdgeToRemove) {
		// The edge is indexed under the source argument of addEdge, also for undirected edges; an
		// edge that is not in the graph has no endpoints and no index entry.
		Pair<EvaluationGraphNode> endpoints = this.getEndpoints(outEdgeToRemove);
		EvaluationGraphNode sourceNode = endpoints==null ? null : endpoints.getFirst();
		Collection<EvaluationGraphEdge> outEdges = sourceNode==null ? null : this.getGraphNodeOutEdgesHash().get(sourceNode);
		if (outEdges!=null) {
			outEdges.remove(outEdgeToRemove);
			// Empty sets are removed, so getOutgoingEdges returns null once a node's last outgoing
			// edge is gone.
			if (outEdges.size()==0) {
				this.getGraphNodeOutEdgesHash().remove(sourceNode);
			}
		}
	}
	
	/**
	 * Create the key of the evaluation graph that depends on the given global time.
	 * @param tss the {@link TechnicalSystemState}
	 * @return the key string
	 */
	public String getKeyStringGlobalTime(TechnicalSystemState tss) {
		
		String keyStringGlobalTime = null;
		
		if (tss!=null) {
			Long globalTime = tss.getGlobalTime();
			// For a global time of 123456, the key is "123456|".
			keyStringGlobalTime = new StringBuilder(globalTime.toString() + "|").toString();
		}
		return keyStringGlobalTime;
	}
	
	/**
	 * Create the base identifier of a {@link TechnicalSystemState} that depends on the 
	 * technical interface configuration ID and the current state.
	 * @param tss the tss
	 * @return the key string
	 */
	public String getKeyStringBaseConfiguration(TechnicalSystemState tss) {

		String keyStringBase = null;
		
		if (tss!=null) {
			
			// For configuration "C1" and state "S1", the key is "C1|S1|". A null ID is appended as
			// "null".
			StringBuffer stringKey = new StringBuffer();
			stringKey.append(tss.getConfigID());
			stringKey.append("|");
			stringKey.append(tss.getStateID());
			stringKey.append("|");
			keyStringBase = stringKey.toString();
		}
		return keyStringBase;
	}
	
	/**
	 * Create the identifier of a {@link TechnicalSystemState} that depends on the 
	 * values of its IO list. For the state identifier, the values are rounded to
	 * their precision step and set back to the TechnicalSystemState.
	 * @param tss the tss
	 * @param ioListType the type of IO list to be used
	 * @return the key string
	 */
	public String getKeyStringIOList(TechnicalSystemState tss, IOListType ioListType) {

		String keyStringIO = null;
		
		// Returns null for a null state or an empty IO list.
		if (tss!=null && tss.getIOlist().size()>0) {
			
			// A sorted copy is walked: other evaluation threads may iterate the state's own list.
			List<FixedVariable> ioList = new ArrayList<FixedVariable>(tss.getIOlist());
			if (ioList!=null && ioList.size()>0) {
				
				// --- Make sure that the IOList is sorted for the string ---
				Collections.sort(ioList, TechnicalSystemStateHelper.getComparatorFixedVariable());
				
				// --- Determine the variables that are part of the key (null = all)
				List<String> stateSetPointVariableIDs = null;
				switch (ioListType) {
				case SetPointValues:
					// ----------------------------------------------------------
					// --- Part for generating the state identifier according to the current state setpoint values
					// ----------------------------------------------------------
					TechnicalInterfaceConfiguration tic= this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
					// SetPointValues keeps only the variables named in the state's evaluation
					// ranges. Their values are not rounded.
					State state = this.optionModelController.getState(tic, tss.getStateID());	
					stateSetPointVariableIDs = this.getStateSetPointVariableIDs(state);
					break;
				case StateIdentifier:				
					// ----------------------------------------------------------
					// --- Part for generating the state identifier according to the state identifier settings
					// ----------------------------------------------------------
					// --- Get all defined state identifiers : IO variables
					stateSetPointVariableIDs = new ArrayList<String>(getStateIdentifierPrecisionHashIO().keySet());
				
					break;
				}
				
				// --- Generate the KeyString now - - - - - - - - - - - - - - - - - -
				StringBuffer stringKey = new StringBuffer();
				for (FixedVariable fVariable : ioList) {

					// --- Check if the variable is to be a part of the string -----
					String variableID = fVariable.getVariableID();
					boolean addVariable = true;
					if (stateSetPointVariableIDs!=null) {
						addVariable = stateSetPointVariableIDs.contains(variableID);
					}
					if (addVariable==false) {
						continue;
					}
					
					String variableValue = null;
					
					if (fVariable instanceof FixedBoolean) {
						
						// --- For boolean -- - - - - - - - - - - - - - - - - - - - - 
						variableValue = Boolean.valueOf(((FixedBoolean) fVariable).isValue()).toString();
						
					} else if (fVariable instanceof FixedInteger) {

						// --- For integer -- - - - - - - - - - - - - - - - - - - - - 
						FixedInteger fInteger = (FixedInteger) fVariable;
						int intValue = fInteger.getValue();
						if (ioListType==IOListType.StateIdentifier) {
							// --- Round by precision step - - - - - - - - - -
							double precisionStep = getStateIdentifierPrecisionHashIO().get(variableID);
							// Math.round returns a long, so the result is cast back to int.
							intValue = (int) Math.round(GlobalInfo.roundToPrecisionStep(intValue, precisionStep));
							
							// -- Set back to TSS ---------------------------
							fInteger.setValue(intValue);
						}
						variableValue = Integer.valueOf(intValue).toString();
						
					} else if (fVariable instanceof FixedDouble) {
						
						// --- For double - - - - - - - - - - - - - - - - - - - - - - 
						FixedDouble fDouble = (FixedDouble) fVariable;
						double dblValue = fDouble.getValue();
						if (ioListType==IOListType.StateIdentifier) {
							// --- Round by precision step - - - - - - - - - -
							double precisionStep = getStateIdentifierPrecisionHashIO().get(variableID);
							dblValue = GlobalInfo.roundToPrecisionStep(dblValue, precisionStep);
							
							// --- Set back to TSS ----------------------------
							fDouble.setValue(dblValue);
						}
						variableValue = Double.valueOf(dblValue).toString();
					}
					
					// --- Add to KeyString ---------------------------------------
					stringKey.append(variableID);
					stringKey.append("=");
					stringKey.append(variableValue);
					stringKey.append("|");
				}
				keyStringIO = stringKey.toString();
			}
		}
		return keyStringIO;
	}
	
	/**
	 * Returns the variable IDs that are relevant for the evaluation of the 
	 * setpoints values according to the current state.
	 *
	 * @param state the {@link State}
	 * @return the state set point variable ids
	 */
	private List<String> getStateSetPointVariableIDs(State state)  {
		List<String> stateSetPointVariableIDs = new ArrayList<String>();
		for (int i=0; i < state.getStateEvaluationRanges().size(); i++) {
			stateSetPointVariableIDs.add(state.getStateEvaluationRanges().get(i).getVariableID());
		}
		return stateSetPointVariableIDs;
	}

	/**
	 * Create the unique identifier for the specified {@link TechnicalSystemState} that depends on the
	 * storage loads.
	 * @param tss the tss
	 * @param storageListType the storage list type
	 * @return the key string
	 */
	public String getKeyStringStorageLoads(TechnicalSystemState tss, StorageListType storageListType) {
		
		String keyStringStorages = null;
		
		// Returns null for a null state or when there are no storage loads.
		if (tss!=null && tss.getStorageLoads().size()>0) {
			
			// --- Make sure that the loads are sorted for the string (a copy, as for the IO list) ---
			List<TechnicalSystemState.StorageLoads> storageLoads = new ArrayList<TechnicalSystemState.StorageLoads>(tss.getStorageLoads());
			Collections.sort(storageLoads, TechnicalSystemStateHelper.getComparatorStorageLoads());
			
			// --- Get all defined state identifiers : InterfaceID -------		
			List<String> stateStorageLoadsInterfaceIDs = null;
			switch (storageListType) {
			// AllIoValues leaves the filter null, so every storage is included with its unrounded
			// load.
			case AllIoValues:
				break;
			case StateIdentifier:				
				// --- Get all defined state identifiers : InterfaceID ---- 			
				stateStorageLoadsInterfaceIDs = new ArrayList<String>(getStateIdentifierPrecisionHashStorageLoad().keySet());
				break;
			default:
				break;
			}
						
			// --- Generate the KeyString now - - - - - - - - - - - - - - - - - -
			StringBuffer stringKey = new StringBuffer();
			for (TechnicalSystemState.StorageLoads storageLoad : storageLoads) {
	
				// --- Check if the variable is to be a part of the string -----
				String interfaceID = storageLoad.getInterfaceID();
				
				boolean addVariable = true;
				if (stateStorageLoadsInterfaceIDs!=null) {
					addVariable = stateStorageLoadsInterfaceIDs.contains(interfaceID);
				}
				if (addVariable==false) {
					continue;
				}
				
				EnergyAmount load = storageLoad.getStorageLoad();
				// The ID is always in the precision map here, because the StateIdentifier filter
				// above only lets mapped IDs through, so unboxing the Double cannot meet a missing
				// key. A precision step of 0 means no rounding, so the load is used as it is.
				if (storageListType==StorageListType.StateIdentifier && getStateIdentifierPrecisionHashStorageLoad().get(interfaceID)!=0) {
					// --- Round by precision step - - - - - - - - - -
					load = this.optionModelController.copyEnergyAmount(load);
					double loadValue = GlobalInfo.roundToPrecisionStep(load.getValue(), getStateIdentifierPrecisionHashStorageLoad().get(interfaceID));
					load.setValue(loadValue);
					
					// -- Set back to TSS ---------------------------
					storageLoad.setStorageLoad(load);
				}
				
				// --- Get the energy amount  as string -----------
				String loadString = DisplayHelper.getDisplayTextForEnergyAmount(load);				
				
				// --- Add to KeyString ---------------------------------------
				stringKey.append(interfaceID);
				stringKey.append("=");
				stringKey.append(loadString);
				stringKey.append("|");
			}
			keyStringStorages = stringKey.toString();
			
			
		}
		
		return keyStringStorages;
	}
	
	
	/**
	 * Returns a vector of all <code>TechnicalSystemState</code> objects of all existing nodes.
	 * @return the technical system states from nodes vector
	 */
	public Vector<TechnicalSystemState> getTechnicalSystemStatesFromNodes() {
		Vector<TechnicalSystemState> tssVector = new Vector<TechnicalSystemState>();
		// Copies the vertex collection before iterating, so the loop does not iterate the graph's
		// own vertex collection.
		Vector<EvaluationGraphNode> nodeVector = new Vector<EvaluationGraphNode>(this.getVertices());
		for (int i = 0; i < nodeVector.size(); i++) {
			if (nodeVector.get(i).getTechnicalSystemState()!=null) {
				tssVector.add(nodeVector.get(i).getTechnicalSystemState());	
			}
		}
		return tssVector;
	}
	/**
	 * Returns a vector of all <code>TechnicalSystemState</code> objects of all existing nodes. Can be sorted by State.
	 * 
	 * @param sortByStateID the sort by state id
	 * @return the technical system states from nodes
	 */
	public Vector<TechnicalSystemState> getTechnicalSystemStatesFromNodes(boolean sortByStateID) {
		Vector<TechnicalSystemState> tssVector = this.getTechnicalSystemStatesFromNodes();
		if(sortByStateID==true) {
			Collections.sort(tssVector, TechnicalSystemStateHelper.getComparatorState());
		}
		return tssVector;
	}
	/**
	 * Returns a unique vector of the states involved within the specified vector of technicalSystemStates.<br> 
	 * <b>Attention:</b> The configuration and the state of the first TechnicalSystemState within the vector
	 * are used as starting point; all states reachable from there by state transitions are collected
	 * in the order they are found. Therefore it may occur that StateIDs are returned that do not occur
	 * in any of the <code>TechnicalSystemState</code> objects. If no state can be determined this way,
	 * the unique StateIDs of the specified TechnicalSystemStates are returned.
	 * @param tssVector the tss vector
	 * @return the unique state ids or null, if the vector is empty
	 */
	public Vector<String> getUniqueStateIDs(Vector<TechnicalSystemState> tssVector) {
		
		// An empty vector gives null, not an empty result.
		if (tssVector.size() == 0) {
			return null;
		}
		
		Vector<String> stateVector = new Vector<String>();
		
		// --- get the StateView ----------------------------------------
		TechnicalSystemState tss = tssVector.get(0);
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
		// The reachability search below only runs when the first state's configuration and state
		// both exist.
		if (tic==null || optionModelController.getState(tic, tss.getStateID())==null) {
			// --- State not defined OR StateView not existing  ----------- 
		} else {
			
			Vector<String> searchVector = new Vector<String>();
			stateVector.add(tss.getStateID());
			searchVector.add(tss.getStateID());
			
			// Breadth-first search along the state transitions. stateVector serves as the visited
			// set, so cycles between states end the search.
			while (searchVector.size() > 0) {

				State state = optionModelController.getState(tic, searchVector.get(0));
				for (StateTransition stateTrans : state.getStateTransitions()) {
					if (stateVector.contains(stateTrans.getNextStateID())==false) {
						stateVector.add(stateTrans.getNextStateID());
						searchVector.add(stateTrans.getNextStateID());
					}
				}
				searchVector.remove(0);
			}
			
		}

		// stateVector is only empty here when the first state could not be resolved. Otherwise it
		// holds at least the start state. The fallback collects the distinct state IDs in vector
		// order.
		if (stateVector.size() == 0) {
			for (int i = 0; i < tssVector.size(); i++) {
				String stateID = tssVector.get(i).getStateID();
				if (stateVector.contains(stateID) == false) {
					stateVector.add(stateID);
				}
			}
			return stateVector;
		}
		
		return stateVector;
	}
	/**
	 * Returns a vector that contains all <code>TechnicalSystemState</code> objects that fits to the TechnicalSystem State ID which
	 * is stored in {@link TechnicalSystemState#getStateID()}.
	 * @param tssVector - a vector of <code>TechnicalSystemState</code> objects to be searched
	 * @param stateID2Search4 - the StateID to search for
	 * @return a vector of all <code>TechnicalSystemState</code> objects that fit to the specified StateID
	 */
	public Vector<TechnicalSystemState> getTechnicalSystemStatesFilteredByStateID(Vector<TechnicalSystemState> tssVector, String stateID2Search4) {
		Vector<TechnicalSystemState> filteredTSS = new Vector<TechnicalSystemState>();
		for (int i = 0; i < tssVector.size(); i++) {
			TechnicalSystemState tss = tssVector.get(i);
			// Every state in the vector must have a non-null state ID.
			if (tss.getStateID().equals(stateID2Search4)) {
				filteredTSS.add(tss);
			}
		}
		return filteredTSS;
	}
	
	/**
	 * The List type that is used for the creation of the key string.
	 */
	public enum IOListType {
		/**
		 * Every IO variable is part of the key, without rounding.
		 */
		AllIoValues,
		/**
		 * Only the setpoint variables of the current state are part of the key, without rounding.
		 */
		SetPointValues,
		/**
		 * Only the state identifier variables are part of the key. They are rounded to their
		 * precision step, and the rounded values are written back to the state.
		 */
		StateIdentifier
	}

	/**
	 * The List type that is used for the creation of the key string.
	 */
	public enum StorageListType {
		/**
		 * Every storage load is part of the key, without rounding.
		 */
		AllIoValues,
		/**
		 * Only the state identifier storages are part of the key. Loads with a non-zero precision
		 * step are rounded and written back.
		 */
		StateIdentifier
	}

	/**
	 * Defines the usage of the evaluation graph that depends on the state of the TechnicalSystem 
	 * or the state with the difference and further data that is aligned to an <code>EvaluationGraphEdge</code>
	 */
	public enum IntendedUse {
		/** The evaluation graph is used for StateViewer */ 
		StateVariability,
		/** The evaluation graph is used for getting internal Delta evaluation cost values */
		EvaluationByDeltaCosts		
	}
	
}
