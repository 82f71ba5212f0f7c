package energy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JOptionPane;

import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.persistence.SerialClone;
import energy.optionModel.persistence.TechnicalSystem_StorageHandler;
import energy.optionModel.AbstractInputMeasurement;
import energy.optionModel.FixedVariable;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.VariableState;
import energy.optionModel.gui.sysVariables.AbstractStaticModel;
import sollera.GroupController;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BiFunction;
import java.util.function.ToLongFunction;
import energy.calculations.AbstractEvaluationCalculation;
import energy.calculations.AbstractOptionModelCalculation;
import energy.calculations.AbstractOptionModelCalculation.DurationType;
import energy.calculations.AbstractOptionModelCalculation.EnergyFlowType;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.evaluation.EvaluationProcess;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.AbstractDuration;
import energy.optionModel.AbstractEnergyFlowInWatt;
import energy.optionModel.Connectivity;
import energy.optionModel.CostFunction;
import energy.optionModel.CostModel;
import energy.optionModel.CostsByTime;
import energy.optionModel.DataRepetition;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.InputMeasurement;
import energy.optionModel.InputMeasurementByTime;
import energy.optionModel.RangeDouble;
import energy.optionModel.RangeInteger;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

/**
 * The controller of a technical system (energy option model): holds the model, its file,
 * the selection, the validation state and the evaluation objects, and notifies its observers.
 */
public class OptionModelController extends OptionModelControllerBase implements EomController {

	// --- model, file and selection ---
	private GlobalInfo globalInfo;
	private TechnicalSystem technicalSystem;
	private File currentFile;
	/**
	 * XML snapshot of the system as last set, loaded or saved, compared by
	 * hasTechnicalSystemChanged.
	 */
	private String technicalSystemReminder;
	private SelectionModel selectionModel;
	private GroupController groupController;
	private boolean configurationErrors;

	/**
	 * Creates a controller with its own {@link GlobalInfo} (created at once).
	 */
	public OptionModelController() {
		// Called only to create the GlobalInfo now instead of on first use.
		this.getGlobalInfo();
	}
	/**
	 * Creates a controller that uses the given {@link GlobalInfo}.
	 * @param globalInfo the global info
	 */
	public OptionModelController(GlobalInfo globalInfo) {
		this.globalInfo = globalInfo;
	}

	/**
	 * Returns the {@link GlobalInfo}, created on demand.
	 * @return the global info
	 */
	public GlobalInfo getGlobalInfo() {
		if (this.globalInfo == null) this.globalInfo = new GlobalInfo();
		return this.globalInfo;
	}

	/**
	 * Marks this observable as changed and notifies its observers.
	 * @param notification an {@link OptionModelNotification} or a {@link SelectionNotification}
	 */
	public void setChangedAndNotifyObservers(Object notification) {
		this.setChanged();
		this.notifyObservers(notification);
	}

	/**
	 * Returns the technical system; a new one is created if none is set.
	 * @return the technical system
	 */
	public TechnicalSystem getTechnicalSystem() {
		if (this.technicalSystem == null) {
			this.technicalSystem = new TechnicalSystem();
			// A freshly created system gets its reminder at once, so an untouched new system never
			// counts as changed.
			this.setTechnicalSystemReminder();
		}
		return this.technicalSystem;
	}
	/**
	 * Sets the technical system (null allowed) and its reminder; sends no notification.
	 * @param technicalSystem the technical system
	 */
	public void setTechnicalSystem(TechnicalSystem technicalSystem) {
		this.technicalSystem = technicalSystem;
		// The reminder is built through getTechnicalSystem, so passing null immediately puts a new
		// empty system in place.
		this.setTechnicalSystemReminder();
	}
	/**
	 * Returns a deep copy of the technical system.
	 * @return the copy
	 */
	public TechnicalSystem getTechnicalSystemCopy() {
		return SerialClone.clone(this.getTechnicalSystem());
	}
	/**
	 * Remembers the current state of the technical system as unchanged, as the XML it would be saved
	 * as: unlike a serialised snapshot, an empty list the editor has touched equals the missing list
	 * of a new or loaded system.
	 */
	private void setTechnicalSystemReminder() {
		this.technicalSystemReminder = new TechnicalSystem_StorageHandler().getTechnicalSystemAsXMLString(this.getTechnicalSystem());
	}
	/**
	 * Returns true if the technical system differs from the last loaded, saved or set state.
	 * @return true if changed
	 */
	private boolean hasTechnicalSystemChanged() {
		// Comparing the XML strings rather than the objects means only differences that would be
		// saved count as changes.
		return Objects.equals(new TechnicalSystem_StorageHandler().getTechnicalSystemAsXMLString(this.getTechnicalSystem()), this.technicalSystemReminder) == false;
	}

	/**
	 * Returns the selection model, created on demand.
	 * @return the selection model
	 */
	public SelectionModel getSelectionModel() {
		if (this.selectionModel == null) this.selectionModel = new SelectionModel(this);
		return this.selectionModel;
	}
	/**
	 * Selects the first interface configuration of the technical system (or none).
	 */
	public void setInitialSelection() {
		List<TechnicalInterfaceConfiguration> tics = this.getTechnicalSystem().getInterfaceConfigurations();
		// With no configurations the selection is cleared rather than left pointing into a
		// previous system.
		this.getSelectionModel().setSelectedTechnicalInterfaceConfiguration(tics.isEmpty() ? null : tics.get(0));
	}

	/**
	 * Returns true if the last validation found errors.
	 * @return the error state
	 */
	public boolean hasConfigurationErrors() {
		return this.configurationErrors;
	}
	/**
	 * Sets the result of the last validation and sends {@link OptionModelNotification.Reason#ErrorStateChanged}.
	 * @param configurationErrors true if errors were found
	 */
	public void setConfigurationErrors(boolean configurationErrors) {
		this.configurationErrors = configurationErrors;
		this.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ErrorStateChanged, null));
	}

	/**
	 * Starts a new, empty technical system and sends {@link OptionModelNotification.Reason#ModelNew}.
	 */
	public void resetOptionModel() {
		this.currentFile = null;
		// The file is cleared first so a later save asks for a file instead of overwriting the
		// previous one.
		this.setTechnicalSystem(null);
		// The selection model is dropped and recreated on demand for the new system.
		this.selectionModel = null;
		this.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelNew, null));
	}

	/**
	 * Lets the user select a file and loads the technical system from it.
	 * @param parentContainer the parent for the dialogs
	 */
	public void loadOptionModel(Container parentContainer) {
		TechnicalSystem_StorageHandler tssh = new TechnicalSystem_StorageHandler();
		File fileSelected = tssh.selectFile(parentContainer, "Open File", false);
		if (fileSelected == null) return;
		TechnicalSystem tsLoaded = tssh.loadTechnicalSystemFromFile(fileSelected);
		// A failed load returns before anything is changed, so the current system, file and
		// selection stay as they were.
		if (tsLoaded == null) return;
		// The old selection is dropped before the new system is set, and the initial selection is
		// made only after observers got ModelLoaded.
		this.selectionModel = null;
		this.setTechnicalSystem(tsLoaded);
		this.currentFile = fileSelected;
		this.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
		this.setInitialSelection();
	}

	/**
	 * Asks the user to confirm overwriting an existing file.
	 */
	private boolean isConfirmedOverwrite(Container parentContainer, File fileToOverwrite) {
		Frame owner = this.getGlobalInfo().getOwnerFrameForContainer(parentContainer);
		String msg = "Overwrite existing file '" + fileToOverwrite.getName() + "'?";
		return JOptionPane.showConfirmDialog(owner, msg, "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
	}
	/**
	 * Saves the technical system to a file the user selects with the dialog of the given caption.
	 */
	private boolean saveOptionModelToSelectedFile(Container parentContainer, String caption) {
		File fileSelected = new TechnicalSystem_StorageHandler().selectFile(parentContainer, caption, true);
		if (fileSelected == null) return false;
		// An existing file is only used after the user confirms; declining leaves currentFile
		// unchanged.
		if (fileSelected.exists() && this.isConfirmedOverwrite(parentContainer, fileSelected) == false) return false;
		// The file is set before saving, so saveOptionModel does not ask again; it stays set even
		// if that save fails.
		this.currentFile = fileSelected;
		return this.saveOptionModel(parentContainer);
	}
	/**
	 * Saves the technical system to a file selected by the user.
	 * @param parentContainer the parent for the dialogs
	 * @return true if saved
	 */
	public boolean saveOptionModelAs(Container parentContainer) {
		return this.saveOptionModelToSelectedFile(parentContainer, "Save File As");
	}
	/**
	 * Saves the technical system to the current file (asks for a file if there is none) and sends
	 * {@link OptionModelNotification.Reason#ModelSaved}.
	 * @param parentContainer the parent for the dialogs
	 * @return true if saved
	 */
	public boolean saveOptionModel(Container parentContainer) {
		// Without a file, the dialog path sets currentFile before calling back here, so this
		// recursion is at most one level deep.
		if (this.currentFile == null) return this.saveOptionModelToSelectedFile(parentContainer, "Save File");
		boolean saved = new TechnicalSystem_StorageHandler().saveTechnicalSystemAsFile(this.currentFile, this.getTechnicalSystem());
		if (saved) {
			// The reminder is renewed only after a successful save, so a failed save still leaves
			// the system marked as changed.
			this.setTechnicalSystemReminder();
			this.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelSaved, this.currentFile));
		}
		return saved;
	}
	/**
	 * Returns the current file of the technical system.
	 * @return the file or null
	 */
	public File getCurrentFile() {
		return this.currentFile;
	}

	/**
	 * Returns true if the technical system can be closed: unchanged, saved (Yes) or dropped (No); false on Cancel.
	 * @param parentComponent the parent of the dialog
	 * @return true if closable
	 */
	public boolean isClosable(Component parentComponent) {
		if (this.hasTechnicalSystemChanged() == false) return true;
		String msg = "Do you want to save the changes in Technical System?";
		int answer = JOptionPane.showConfirmDialog(parentComponent, msg, "Save changes in Technical System?", JOptionPane.YES_NO_CANCEL_OPTION);
		// Yes returns the save result, so a cancelled file dialog or failed save keeps the system
		// open. Any answer other than Cancel, including No, returns true.
		if (answer == JOptionPane.YES_OPTION) return this.saveOptionModel(null);
		return answer != JOptionPane.CANCEL_OPTION;
	}

	/**
	 * Sets the group controller if this technical system is part of a group.
	 * @param groupController the group controller
	 */
	public void setGroupController(GroupController groupController) {
		this.groupController = groupController;
	}
	/**
	 * Returns the group controller, or null.
	 * @return the group controller
	 */
	public GroupController getGroupController() {
		return this.groupController;
	}

	/**
	 * Returns the interface configuration with the given ID, or null.
	 * @param configID the configuration ID
	 * @return the interface configuration
	 */
	public TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration(String configID) {
		if (configID == null) return null;
		for (TechnicalInterfaceConfiguration tic : this.getTechnicalSystem().getInterfaceConfigurations()) {
			if (configID.equals(tic.getConfigID())) return tic;
		}
		return null;
	}
	/**
	 * Creates a new interface configuration with an unused ID; it is not added to the system.
	 * @return the new interface configuration
	 */
	public TechnicalInterfaceConfiguration createTechnicalInterfaceConfiguration() {
		String configID = "Config";
		// The first free ID is taken: with "Config" and "Config_1" present the result is
		// "Config_2".
		for (int i = 1; this.getTechnicalInterfaceConfiguration(configID) != null; i++) {
			configID = "Config_" + i;
		}
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID(configID);
		tic.setConfigDescription("");
		return tic;
	}
	/**
	 * Removes the interface configuration with the given ID from the system.
	 * @param configID the configuration ID
	 */
	public void removeTechnicalInterfaceConfiguration(String configID) {
		// An unknown ID yields null from the lookup, and removing null from the list removes
		// nothing.
		this.getTechnicalSystem().getInterfaceConfigurations().remove(this.getTechnicalInterfaceConfiguration(configID));
	}
	/**
	 * Renames an interface configuration and the references of the evaluation states to it.
	 * @param oldConfigID the old ID
	 * @param newConfigID the new ID
	 */
	public void renameTechnicalInterfaceConfiguration(String oldConfigID, String newConfigID) {
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration(oldConfigID);
		if (tic != null) tic.setConfigID(newConfigID);
		// The evaluation states are renamed even when no configuration with the old ID exists.
		for (TechnicalSystemState tss : this.getEvaluationStates(oldConfigID)) {
			tss.setConfigID(newConfigID);
		}
	}
	/**
	 * Returns the evaluation states of the system that use the given configuration.
	 */
	private List<TechnicalSystemState> getEvaluationStates(String configID) {
		List<TechnicalSystemState> tssList = new ArrayList<>();
		EvaluationSettings es = this.getTechnicalSystem().getEvaluationSettings();
		if (es == null || configID == null) return tssList;
		for (TechnicalSystemStateTime tsst : es.getEvaluationStateList()) {
			// Only TechnicalSystemState entries refer to a configuration; plain time entries are
			// skipped.
			if (tsst instanceof TechnicalSystemState && configID.equals(((TechnicalSystemState) tsst).getConfigID())) {
				tssList.add((TechnicalSystemState) tsst);
			}
		}
		return tssList;
	}

	/**
	 * Returns the technical interface with the given ID of the configuration, or null.
	 * @param tic the interface configuration
	 * @param interfaceID the interface ID
	 * @return the technical interface
	 */
	public TechnicalInterface getTechnicalInterface(TechnicalInterfaceConfiguration tic, String interfaceID) {
		int index = this.getIndexOfTechnicalInterface(tic, interfaceID);
		return index == -1 ? null : tic.getTechnicalInterfaces().get(index);
	}
	/**
	 * Returns the index of the technical interface with the given ID in the configuration, or -1.
	 * @param tic the interface configuration
	 * @param interfaceID the interface ID
	 * @return the index
	 */
	public int getIndexOfTechnicalInterface(TechnicalInterfaceConfiguration tic, String interfaceID) {
		if (tic == null || interfaceID == null) return -1;
		for (int i = 0; i < tic.getTechnicalInterfaces().size(); i++) {
			if (interfaceID.equals(tic.getTechnicalInterfaces().get(i).getInterfaceID())) return i;
		}
		return -1;
	}
	/**
	 * Renames the references to a technical interface within the configuration: the energy flows of its
	 * states and the storage loads and interface usages of the evaluation states using the configuration.
	 * @param tic the interface configuration
	 * @param oldInterfaceID the old ID
	 * @param newInterfaceID the new ID
	 * @param sameInstance true if the edited interface object already carries the new ID, false if a new object replaces it
	 */
	public void renameTechnicalInterface(TechnicalInterfaceConfiguration tic, String oldInterfaceID, String newInterfaceID, boolean sameInstance) {
		// Only references are renamed; the interface object itself is not touched here.
		for (State state : tic.getSystemStates()) {
			for (AbstractEnergyFlow flow : state.getEnergyFlows()) {
				if (oldInterfaceID.equals(flow.getInterfaceID())) flow.setInterfaceID(newInterfaceID);
			}
		}
		for (TechnicalSystemState tss : this.getEvaluationStates(tic.getConfigID())) {
			for (TechnicalSystemState.StorageLoads sl : tss.getStorageLoads()) {
				if (oldInterfaceID.equals(sl.getInterfaceID())) sl.setInterfaceID(newInterfaceID);
			}
			for (TechnicalSystemState.UsageOfInterfaces uoi : tss.getUsageOfInterfaces()) {
				if (oldInterfaceID.equals(uoi.getInterfaceID())) uoi.setInterfaceID(newInterfaceID);
			}
		}
	}
	/**
	 * Removes the technical interface from the configuration and its energy flows from the states.
	 * @param tic the interface configuration
	 * @param ti the technical interface
	 */
	public void removeTechnicalInterface(TechnicalInterfaceConfiguration tic, TechnicalInterface ti) {
		tic.getTechnicalInterfaces().remove(ti);
		for (State state : tic.getSystemStates()) {
			// The interface ID is read after the interface left the list; the object itself is
			// unchanged, so its flows are still found.
			this.removeEnergyFlow(state, ti.getInterfaceID());
		}
	}
	/**
	 * Returns the technical interfaces of the configuration with the given energy carrier.
	 * @param tic the interface configuration
	 * @param energyCarrier the energy carrier
	 * @return the technical interfaces
	 */
	public Vector<TechnicalInterface> getTechnicalInterfacesByEnergyCarrier(TechnicalInterfaceConfiguration tic, EnergyCarrier energyCarrier) {
		Vector<TechnicalInterface> tis = new Vector<>();
		if (tic == null) return tis;
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			if (ti.getEnergyCarrier() == energyCarrier) tis.add(ti);
		}
		return tis;
	}
	/**
	 * Returns the storage interfaces of the configuration.
	 * @param tic the interface configuration
	 * @return the storage interfaces (empty for null)
	 */
	public Vector<StorageInterface> getStorageInterfaces(TechnicalInterfaceConfiguration tic) {
		Vector<StorageInterface> sis = new Vector<>();
		if (tic == null) return sis;
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			if (ti instanceof StorageInterface) sis.add((StorageInterface) ti);
		}
		return sis;
	}

	/**
	 * Returns the state with the given ID of the configuration, or null.
	 * @param tic the interface configuration
	 * @param stateID the state ID
	 * @return the state
	 */
	public State getState(TechnicalInterfaceConfiguration tic, String stateID) {
		if (tic == null || stateID == null) return null;
		for (State state : tic.getSystemStates()) {
			if (stateID.equals(state.getStateID())) return state;
		}
		return null;
	}
	/**
	 * Returns the transitions of the states of the same configuration that lead to the state.
	 * @param state the state
	 * @param includeSelf true if a transition of the state to itself counts
	 * @return the incoming transitions
	 */
	public List<StateTransition> getIncomingStateTransitions(State state, boolean includeSelf) {
		List<StateTransition> incoming = new ArrayList<>();
		for (TechnicalInterfaceConfiguration tic : this.getTechnicalSystem().getInterfaceConfigurations()) {
			// Transitions are only searched in configurations that hold this very state object, so
			// same-named states elsewhere are ignored.
			if (tic.getSystemStates().contains(state) == false) continue;
			for (State other : tic.getSystemStates()) {
				if (other == state && includeSelf == false) continue;
				for (StateTransition st : other.getStateTransitions()) {
					// Transitions point to states by ID, so the state's ID must not be null.
					if (state.getStateID().equals(st.getNextStateID())) incoming.add(st);
				}
			}
		}
		return incoming;
	}
	/**
	 * Returns the transitions of the state.
	 * @param state the state
	 * @param includeSelf true if a transition of the state to itself counts
	 * @return the outgoing transitions
	 */
	public List<StateTransition> getOutgoingStateTransitions(State state, boolean includeSelf) {
		List<StateTransition> outgoing = new ArrayList<>();
		for (StateTransition st : state.getStateTransitions()) {
			// A self transition is one whose next state ID equals the state's own ID.
			if (includeSelf || state.getStateID().equals(st.getNextStateID()) == false) outgoing.add(st);
		}
		return outgoing;
	}

	/**
	 * Removes the energy flows of the given interface from the state.
	 * @param state the state
	 * @param interfaceID the interface ID
	 */
	public void removeEnergyFlow(State state, String interfaceID) {
		// The interface ID must not be null; every flow of that interface is removed, not only the
		// first.
		state.getEnergyFlows().removeIf(flow -> interfaceID.equals(flow.getInterfaceID()));
	}
	/**
	 * Removes the energy flow from the state.
	 * @param state the state
	 * @param energyFlow the energy flow
	 */
	public void removeEnergyFlow(State state, AbstractEnergyFlow energyFlow) {
		state.getEnergyFlows().remove(energyFlow);
	}
	/**
	 * Returns the first energy flow of the state for the given interface, or null.
	 * @param state the state
	 * @param interfaceID the interface ID
	 * @return the energy flow
	 */
	public AbstractEnergyFlow getEnergyFlow(State state, String interfaceID) {
		for (AbstractEnergyFlow flow : state.getEnergyFlows()) {
			// A null interface ID never matches, so the result is then null.
			if (flow.getInterfaceID() != null && flow.getInterfaceID().equals(interfaceID)) return flow;
		}
		return null;
	}

	/**
	 * Returns the storage load of the evaluation state for the given interface, or null.
	 * @param tss the technical system state
	 * @param interfaceID the interface ID
	 * @return the storage load
	 */
	public TechnicalSystemState.StorageLoads getStorageLoads(TechnicalSystemState tss, String interfaceID) {
		for (TechnicalSystemState.StorageLoads sl : tss.getStorageLoads()) {
			if (sl.getInterfaceID() != null && sl.getInterfaceID().equals(interfaceID)) return sl;
		}
		return null;
	}
	/**
	 * Returns the storage load of the evaluation state for the given interface; a new one is added if absent.
	 * @param tss the technical system state
	 * @param interfaceID the interface ID
	 * @return the storage load
	 */
	public TechnicalSystemState.StorageLoads getOrCreateStorageLoads(TechnicalSystemState tss, String interfaceID) {
		TechnicalSystemState.StorageLoads sl = this.getStorageLoads(tss, interfaceID);
		if (sl == null) {
			sl = new TechnicalSystemState.StorageLoads();
			sl.setInterfaceID(interfaceID);
			tss.getStorageLoads().add(sl);
		}
		return sl;
	}


	// --- I/O definitions ---
	/**
	 * Renames the system variable definition with the old ID and all references to it: its control range,
	 * the variable states of the system states, the IO lists of the evaluation states and the input measurements.
	 * @param oldID the current variable ID
	 * @param newID the new variable ID
	 */
	public void renameSystemVariableDefinition(String oldID, String newID) {
		TechnicalSystem ts = this.getTechnicalSystem();
		SystemVariableDefinition sysVarDef = this.getSystemVariableDefinition(ts.getSystemVariables(), oldID);
		if (sysVarDef!=null) sysVarDef.setVariableID(newID);
		// If no definition has the old ID, sysVarDef is null, both instanceof tests fail and the
		// references below are still renamed.
		VariableState controlRange = sysVarDef instanceof SystemVariableDefinitionInteger ? ((SystemVariableDefinitionInteger) sysVarDef).getControlRange() : sysVarDef instanceof SystemVariableDefinitionDouble ? ((SystemVariableDefinitionDouble) sysVarDef).getControlRange() : null;
		if (controlRange!=null) controlRange.setVariableID(newID);
		for (TechnicalInterfaceConfiguration tic : ts.getInterfaceConfigurations()) {
			for (State state : tic.getSystemStates()) {
				for (VariableState vs : state.getStateEvaluationRanges()) {
					if (oldID.equals(vs.getVariableID())) vs.setVariableID(newID);
				}
			}
		}
		EvaluationSettings es = ts.getEvaluationSettings();
		// Without evaluation settings only the definition and the state evaluation ranges are
		// renamed.
		if (es==null) return;
		for (TechnicalSystemStateTime tsst : es.getEvaluationStateList()) {
			if (tsst instanceof TechnicalSystemState) {
				for (FixedVariable fv : ((TechnicalSystemState) tsst).getIOlist()) {
					if (oldID.equals(fv.getVariableID())) fv.setVariableID(newID);
				}
			}
		}
		for (AbstractInputMeasurement im : es.getInputMeasurements()) {
			if (oldID.equals(im.getVariableID())) im.setVariableID(newID);
		}
	}
	/**
	 * Returns a new instance of the static model class of the specified definition.
	 * @param sysVarDef the static model definition
	 * @return the static model or null, if it cannot be created
	 */
	public AbstractStaticModel getAbstractStaticModel(SystemVariableDefinitionStaticModel sysVarDef) {
		try {
			// The static model class needs a no-argument constructor reachable by reflection; any
			// failure is printed and gives null.
			return (AbstractStaticModel) Class.forName(sysVarDef.getStaticModelClass()).getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	/**
	 * Checks if the system variable needs a gradient: a Boolean, Integer or Double set point that is not set by the user.
	 * @param sysVarDef the system variable definition
	 * @return true, if a gradient is required
	 */
	public static boolean isSystemVariableThatRequiresGradient(SystemVariableDefinition sysVarDef) {
		boolean isGradientType = sysVarDef instanceof SystemVariableDefinitionBoolean || sysVarDef instanceof SystemVariableDefinitionInteger || sysVarDef instanceof SystemVariableDefinitionDouble;
		// Boolean, Integer and Double set points that the user does not set need a gradient; other
		// definition types never do.
		return isGradientType && sysVarDef.isSetPoint() && sysVarDef.isSetPointForUser()==false;
	}

	// --- evaluation ---
	private EvaluationProcess evaluationProcess;
	private AbstractEvaluationStrategy evaluationStrategy;
	/**
	 * Cache of calculation instances keyed by class name, emptied by resetEvaluationCalculations.
	 */
	private HashMap<String, AbstractEvaluationCalculation> evaluationCalculations = new HashMap<String, AbstractEvaluationCalculation>();

	/**
	 * Returns the evaluation settings of the technical system; created when missing with a cost
	 * model (kWh) and two evaluation states: the initial state at the current hour and the end time 24 h later.
	 * @return the evaluation settings
	 */
	public EvaluationSettings getEvaluationSettings() {
		if (this.getTechnicalSystem().getEvaluationSettings() == null) {
			EvaluationSettings es = new EvaluationSettings();
			CostModel costModel = new CostModel();
			costModel.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			costModel.setTimeUnit(TimeUnit.HOUR_H);
			es.setCostModel(costModel);
			// The integer division cuts the time down to a whole hour since the epoch: 10:37:12
			// becomes 10:00:00.
			long hour = System.currentTimeMillis() / HOUR_MS * HOUR_MS;
			es.getEvaluationStateList().add(this.createTechnicalSystemStateTime("Initial State", hour));
			// 24 * 3,600,000 ms = 86,400,000 ms, one day after the initial state.
			es.getEvaluationStateList().add(this.createTechnicalSystemStateTime("End Time", hour + 24 * HOUR_MS));
			this.getTechnicalSystem().setEvaluationSettings(es);
		}
		return this.getTechnicalSystem().getEvaluationSettings();
	}
	private static final long HOUR_MS = 3600000L;
	private TechnicalSystemStateTime createTechnicalSystemStateTime(String description, long globalTime) {
		TechnicalSystemStateTime tsst = new TechnicalSystemStateTime();
		tsst.setDescription(description);
		tsst.setGlobalTime(globalTime);
		return tsst;
	}
	/** @return the cost model of the evaluation settings */
	public CostModel getCostModel() {
		return this.getEvaluationSettings().getCostModel();
	}
	/** @return the evaluation process of this controller (one per controller) */
	public EvaluationProcess getEvaluationProcess() {
		if (this.evaluationProcess == null) this.evaluationProcess = new EvaluationProcess(this);
		return this.evaluationProcess;
	}
	/** @return the (cached) instance of the evaluation class of the settings, or null */
	public AbstractEvaluationStrategy getEvaluationStrategy() {
		String className = this.getEvaluationSettings().getEvaluationClass();
		// Once created, the strategy is kept even if the evaluation class in the settings changes,
		// until resetEvaluationStrategy clears it.
		if (this.evaluationStrategy == null && className != null) {
			this.evaluationStrategy = (AbstractEvaluationStrategy) this.createInstance(className);
		}
		return this.evaluationStrategy;
	}
	/** Creates an instance of the class by its (OptionModelController) constructor; null on failure. */
	private Object createInstance(String className) {
		try {
			// The class needs a public constructor taking an OptionModelController; any failure is
			// printed and yields null.
			return Class.forName(className).getConstructor(OptionModelController.class).newInstance(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	/** Resets the evaluation process in place (graphs, per-run caches, threads). */
	public void resetEvaluationProcess() {
		if (this.evaluationProcess != null) this.evaluationProcess.reset();
	}
	/** Clears the cache of the evaluation calculations. */
	public void resetEvaluationCalculations() {
		this.evaluationCalculations.clear();
	}
	/** Drops the cached evaluation strategy. */
	public void resetEvaluationStrategy() {
		this.evaluationStrategy = null;
	}
	/** @return a new instance of the calculation class of the technical system, or null */
	public AbstractOptionModelCalculation createOptionModelCalculation() {
		String className = this.getTechnicalSystem().getCalculationClass();
		// A new calculation instance is made on every call; nothing is cached here.
		return className == null ? null : (AbstractOptionModelCalculation) this.createInstance(className);
	}
	/**
	 * @param className the class of the calculation
	 * @return the (cached) instance of the evaluation calculation, or null
	 */
	public AbstractEvaluationCalculation getEvaluationCalculation(String className) {
		AbstractEvaluationCalculation aec = this.evaluationCalculations.get(className);
		if (aec == null) {
			aec = (AbstractEvaluationCalculation) this.createInstance(className);
			// A failed creation is not cached, so the next call tries again.
			if (aec != null) this.evaluationCalculations.put(className, aec);
		}
		return aec;
	}
	/** @return the (live) list of the evaluation states */
	public List<TechnicalSystemStateTime> getEvaluationStateList() {
		return this.getEvaluationSettings().getEvaluationStateList();
	}
	/** Sorts the evaluation states by their global time. */
	public void sortEvaluationStateList(List<TechnicalSystemStateTime> list) {
		Collections.sort(list, TechnicalSystemStateHelper.getComparatorGlobalTime());
	}
	/** @return the index of the (identical: the model classes keep Object.equals) evaluation state in the list, -1 if absent */
	public int getIndexOfEvaluationState(List<TechnicalSystemStateTime> list, TechnicalSystemStateTime tsst) {
		// indexOf relies on equals, which here means identity, so an equal-looking copy is not
		// found.
		return list.indexOf(tsst);
	}
	/** Appends a new target state one hour after the last evaluation state and returns it. */
	public TechnicalSystemStateTime addEvaluationState() {
		List<TechnicalSystemStateTime> list = this.getEvaluationStateList();
		// The list must not be empty. The new time follows the last entry, not the latest time, so
		// an unsorted list can give an earlier time; last at 12:00 gives 13:00.
		TechnicalSystemStateTime tsst = this.createTechnicalSystemStateTime("Target State", list.get(list.size() - 1).getGlobalTime() + HOUR_MS);
		list.add(tsst);
		return tsst;
	}
	/** @return a deep copy of the state */
	public TechnicalSystemState copyTechnicalSystemState(TechnicalSystemState tss) {
		TechnicalSystemState copy = new TechnicalSystemState();
		this.copyTechnicalSystemStateFields(tss, copy);
		return copy;
	}
	private void copyTechnicalSystemStateFields(TechnicalSystemState from, TechnicalSystemState to) {
		to.setConfigID(from.getConfigID());
		to.setStateID(from.getStateID());
		to.setStateTime(from.getStateTime());
		to.setStateTimeFormat(from.getStateTimeFormat());
		for (FixedVariable fv : from.getIOlist()) to.getIOlist().add(this.copyFixedVariable(fv));
		for (TechnicalSystemState.StorageLoads sl : from.getStorageLoads()) to.getStorageLoads().add(this.copyStorageLoads(sl));
		for (TechnicalSystemState.UsageOfInterfaces uoi : from.getUsageOfInterfaces()) {
			TechnicalSystemState.UsageOfInterfaces uoiCopy = new TechnicalSystemState.UsageOfInterfaces();
			uoiCopy.setInterfaceID(uoi.getInterfaceID());
			uoiCopy.setEnergyCarrier(uoi.getEnergyCarrier());
			uoiCopy.setEnergyFlow(this.copyEnergyFlowInWatt(uoi.getEnergyFlow()));
			uoiCopy.setEnergyAmountCumulated(this.copyEnergyAmount(uoi.getEnergyAmountCumulated()));
			to.getUsageOfInterfaces().add(uoiCopy);
		}
		to.setGlobalTime(from.getGlobalTime());
		to.setDescription(from.getDescription());
	}
	/** @return a new evaluation state with copies of the fields of the given state; costs 0, no parent */
	public TechnicalSystemStateEvaluation convertToTechnicalSystemStateEvaluation(TechnicalSystemStateTime tsst) {
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();
		if (tsst instanceof TechnicalSystemState) {
			// A TechnicalSystemState has all its fields copied; any other entry only brings time
			// and description.
			this.copyTechnicalSystemStateFields((TechnicalSystemState) tsst, tsse);
		} else {
			tsse.setGlobalTime(tsst.getGlobalTime());
			tsse.setDescription(tsst.getDescription());
		}
		return tsse;
	}
	/** @return a copy of the energy flow, or null */
	public EnergyFlowInWatt copyEnergyFlowInWatt(EnergyFlowInWatt energyFlowInWatt) {
		if (energyFlowInWatt == null) return null;
		EnergyFlowInWatt copy = new EnergyFlowInWatt();
		copy.setValue(energyFlowInWatt.getValue());
		copy.setSIPrefix(energyFlowInWatt.getSIPrefix());
		return copy;
	}
	/** @return a copy of the energy amount, or null */
	public EnergyAmount copyEnergyAmount(EnergyAmount energyAmount) {
		if (energyAmount == null) return null;
		EnergyAmount copy = new EnergyAmount();
		copy.setValue(energyAmount.getValue());
		copy.setSIPrefix(energyAmount.getSIPrefix());
		copy.setTimeUnit(energyAmount.getTimeUnit());
		return copy;
	}
	/** @return a copy of the storage loads, or null */
	public TechnicalSystemState.StorageLoads copyStorageLoads(TechnicalSystemState.StorageLoads storageLoads) {
		if (storageLoads == null) return null;
		TechnicalSystemState.StorageLoads copy = new TechnicalSystemState.StorageLoads();
		copy.setInterfaceID(storageLoads.getInterfaceID());
		copy.setStorageLoad(this.copyEnergyAmount(storageLoads.getStorageLoad()));
		return copy;
	}
	/** @return a copy of the fixed variable, or null */
	public FixedVariable copyFixedVariable(FixedVariable fv) {
		// Only Boolean, Integer and Double variables are copied; any other type gives null.
		if (fv instanceof FixedBoolean) return this.createFixedBoolean(fv.getVariableID(), ((FixedBoolean) fv).isValue());
		if (fv instanceof FixedInteger) return this.createFixedInteger(fv.getVariableID(), ((FixedInteger) fv).getValue());
		if (fv instanceof FixedDouble) return this.createFixedDouble(fv.getVariableID(), ((FixedDouble) fv).getValue());
		return null;
	}
	/**
	 * @param ea1 the first amount (may be null)
	 * @param ea2 the second amount
	 * @return the sum in the SI prefix and time unit of the second amount
	 */
	public EnergyAmount sumUpEnergyAmounts(EnergyAmount ea1, EnergyAmount ea2) {
		EnergyAmount sum = this.copyEnergyAmount(ea2);
		// ea2 must not be null. ea1 is converted into ea2's prefix and time unit before adding, so
		// the sum keeps ea2's units.
		if (ea1 != null) sum.setValue(ea2.getValue() + UnitConverter.convertEnergyAmount(ea1, ea2.getSIPrefix(), ea2.getTimeUnit()));
		return sum;
	}
	/** @return a new fixed integer */
	public FixedVariable createFixedInteger(String variableID, int value) {
		FixedInteger fi = new FixedInteger();
		fi.setVariableID(variableID);
		fi.setValue(value);
		return fi;
	}
	/** @return a new fixed double */
	public FixedVariable createFixedDouble(String variableID, double value) {
		FixedDouble fd = new FixedDouble();
		fd.setVariableID(variableID);
		fd.setValue(value);
		return fd;
	}
	/** @return a new fixed boolean */
	public FixedVariable createFixedBoolean(String variableID, boolean value) {
		FixedBoolean fb = new FixedBoolean();
		fb.setVariableID(variableID);
		fb.setValue(value);
		return fb;
	}
	/** @return the first variable state with that ID, or null */
	public <T extends VariableState> T getVariableState(List<T> list, String variableID) {
		for (T vs : list) {
			if (vs.getVariableID() != null && vs.getVariableID().equals(variableID)) return vs;
		}
		return null;
	}
	/** Removes the variable states with that ID from the list. */
	public void removeVariableState(List<FixedVariable> list, String variableID) {
		// The variable ID must not be null; all entries with that ID are removed.
		list.removeIf(fv -> variableID.equals(fv.getVariableID()));
	}
	/** @return the definition with that ID, or null */
	public SystemVariableDefinition getSystemVariableDefinition(List<SystemVariableDefinition> list, String variableID) {
		for (SystemVariableDefinition svd : list) {
			if (svd.getVariableID() != null && svd.getVariableID().equals(variableID)) return svd;
		}
		return null;
	}
	/** @return the input measurement of the evaluation settings for the variable, or null */
	public AbstractInputMeasurement getInputMeasurement(SystemVariableDefinition sysVarDef) {
		for (AbstractInputMeasurement aim : this.getEvaluationSettings().getInputMeasurements()) {
			// The definition's variable ID must not be null.
			if (sysVarDef.getVariableID().equals(aim.getVariableID())) return aim;
		}
		return null;
	}
	/**
	 * For DAILY: a new measurement that repeats the first day of the series, shifted by whole days, over [start, end].
	 * @return the repeated measurement, null for other repetitions
	 */
	public AbstractInputMeasurement applyDataRepetitionToInputMeasurement(InputMeasurement im, DataRepetition dataRepetition, long start, long end) {
		if (dataRepetition != DataRepetition.DAILY) return null;
		InputMeasurement imNew = new InputMeasurement();
		imNew.setVariableID(im.getVariableID());
		imNew.setStepSeries(im.isStepSeries());
		// Every copied point gets a copy of its value, so the new series shares no values with the
		// original.
		this.repeatFirstDay(im.getInputMeasurementByTimeSeries(), InputMeasurementByTime::getPointInTime, (imbt, shift) -> {
			InputMeasurementByTime imbtNew = new InputMeasurementByTime();
			imbtNew.setPointInTime(imbt.getPointInTime() + shift);
			imbtNew.setValue(this.copyFixedVariable(imbt.getValue()));
			return imbtNew;
		}, imNew.getInputMeasurementByTimeSeries(), start, end);
		return imNew;
	}
	private static final long DAY_MS = 24 * HOUR_MS;
	/**
	 * Adds to the target the shifted copies of the first day of the series, for every whole-day
	 * shift that covers [start, end] (one day more at either end).
	 */
	private <T> void repeatFirstDay(List<T> series, ToLongFunction<T> pointInTime, BiFunction<T, Long, T> copyShiftedBy, List<T> target, long start, long end) {
		// The series must not be empty and must be sorted by time: the first point fixes the start
		// of the day that is repeated.
		long first = pointInTime.applyAsLong(series.get(0));
		// floorDiv rounds toward minus infinity, so times before the first point still give the
		// right day. With first at 0, start 2.5 days and end 4.2 days, shifts from 1 to 5 days are
		// added.
		for (long day = Math.floorDiv(start - first, DAY_MS) - 1; day <= Math.floorDiv(end - first, DAY_MS) + 1; day++) {
			for (T item : series) {
				// Points at or beyond one day after the first end the copying of that day, so
				// later data is ignored.
				if (pointInTime.applyAsLong(item) >= first + DAY_MS) break;
				// The shift is a whole number of days; day 0 repeats the first day in place when
				// it falls in the range.
				target.add(copyShiftedBy.apply(item, day * DAY_MS));
			}
		}
	}
	/**
	 * For DAILY: a new cost function that repeats the first day of the series, shifted by whole days, over [start, end].
	 * @return the repeated cost function, null for other repetitions
	 */
	public CostFunction applyDataRepetitionToCostFunction(CostFunction costFunction, DataRepetition dataRepetition, long start, long end) {
		if (dataRepetition != DataRepetition.DAILY) return null;
		CostFunction cfNew = new CostFunction();
		cfNew.setStepSeries(costFunction.isStepSeries());
		this.repeatFirstDay(costFunction.getCostsByTimeSeries(), CostsByTime::getPointInTime, (cbt, shift) -> {
			CostsByTime cbtNew = new CostsByTime();
			cbtNew.setPointInTime(cbt.getPointInTime() + shift);
			cbtNew.setCostValue(cbt.getCostValue());
			return cbtNew;
		}, cfNew.getCostsByTimeSeries(), start, end);
		return cfNew;
	}
	/** @return the cost function (not a calculated one) of the cost model for carrier and direction, or null */
	public CostFunction getCostFunction(CostModel costModel, EnergyCarrier energyCarrier, Connectivity direction) {
		if (costModel == null) return null;
		for (CostModel.CostFunctions cfs : costModel.getCostFunctions()) {
			// Only plain CostFunction entries count; other cost function types for the same
			// carrier and direction are skipped.
			if (cfs.getEnergyCarrier() == energyCarrier && cfs.getDirection() == direction && cfs.getCostFunction() instanceof CostFunction) {
				return (CostFunction) cfs.getCostFunction();
			}
		}
		return null;
	}
	/** @return the duration itself, the calculated duration, or null */
	public Duration getDuration(DurationType durationType, AbstractDuration duration, TechnicalSystemStateEvaluation tsse) {
		if (duration instanceof Duration) return (Duration) duration;
		// A calculated duration is asked from a new calculation instance each time.
		if (duration instanceof DurationCalculated) return this.createOptionModelCalculation().getDuration(durationType, tsse);
		return null;
	}
	/** @return the transition of the state to the next state, or null */
	public StateTransition getStateTransition(State sourceState, String nextStateID) {
		for (StateTransition st : sourceState.getStateTransitions()) {
			if (st.getNextStateID() != null && st.getNextStateID().equals(nextStateID)) return st;
		}
		return null;
	}
	/** @return a new duration in the time unit, truncated to whole units */
	public Duration getDurationAsIntegerDuration(Duration duration, TimeUnit timeUnit) {
		Duration integerDuration = new Duration();
		// The cast cuts toward zero: 90 minutes in hours is 1.5, stored as 1.
		integerDuration.setValue((long) UnitConverter.convertDuration(UnitConverter.convertDurationToMilliseconds(duration), timeUnit));
		integerDuration.setUnit(timeUnit);
		return integerDuration;
	}
	/**
	 * Creates the IO list of a state: set points with the value of the state's evaluation range
	 * (fixed value or range minimum) or the definition's minimum/false; with measurements also the
	 * other variables with minimum/false. Sorted by variable ID.
	 */
	public Collection<? extends FixedVariable> createTechnicalSystemStateIOList(TechnicalSystemState tss, boolean withMeasurements) {
		List<FixedVariable> ioList = new ArrayList<FixedVariable>();
		State state = this.getState(this.getTechnicalInterfaceConfiguration(tss.getConfigID()), tss.getStateID());
		for (SystemVariableDefinition svd : this.getTechnicalSystem().getSystemVariables()) {
			// Without measurements only set points go into the list.
			if (!svd.isSetPoint() && !withMeasurements) continue;
			// Only set points take a value from the state's evaluation range; other variables
			// always start at their minimum or false.
			VariableState range = (svd.isSetPoint() && state != null) ? this.getVariableState(state.getStateEvaluationRanges(), svd.getVariableID()) : null;
			String id = svd.getVariableID();
			if (svd instanceof SystemVariableDefinitionBoolean) {
				// A missing range or one of another type gives false.
				ioList.add(this.createFixedBoolean(id, range instanceof FixedBoolean && ((FixedBoolean) range).isValue()));
			} else if (svd instanceof SystemVariableDefinitionInteger) {
				int value = range instanceof FixedInteger ? ((FixedInteger) range).getValue() : range instanceof RangeInteger ? ((RangeInteger) range).getValueMin() : ((SystemVariableDefinitionInteger) svd).getValueMin();
				ioList.add(this.createFixedInteger(id, value));
			} else if (svd instanceof SystemVariableDefinitionDouble) {
				double value = range instanceof FixedDouble ? ((FixedDouble) range).getValue() : range instanceof RangeDouble ? ((RangeDouble) range).getValueMin() : ((SystemVariableDefinitionDouble) svd).getValueMin();
				ioList.add(this.createFixedDouble(id, value));
			}
		}
		// Sorting makes the order independent of the order of the definitions.
		Collections.sort(ioList, TechnicalSystemStateHelper.getComparatorFixedVariable());
		return ioList;
	}
	/** Aligns the IO list of the state with its definitions, keeping the existing values of the right type. */
	public void updateTechnicalSystemStateIOList(TechnicalSystemState tss) {
		List<FixedVariable> aligned = new ArrayList<FixedVariable>();
		for (FixedVariable fvNew : this.createTechnicalSystemStateIOList(tss, true)) {
			FixedVariable fvOld = this.getVariableState(tss.getIOlist(), fvNew.getVariableID());
			// An old value is kept only if it has the same class; variables no longer defined are
			// dropped and new ones get the defaults.
			aligned.add(fvOld != null && fvOld.getClass() == fvNew.getClass() ? fvOld : fvNew);
		}
		// The list is replaced only now, because the loop above still reads the old entries.
		tss.getIOlist().clear();
		tss.getIOlist().addAll(aligned);
	}
	/**
	 * Rebuilds the interface usages of the state: one per interface of its configuration with the
	 * state's energy flow (calculated flows by the calculation class, none = 0 W) and the cumulated amount (kept or 0).
	 * @param tss the state
	 * @param stateTime the state time used for calculated flows
	 * @param replace true clears the usages first
	 */
	public void updateTechnicalSystemStateEnergyFlows(TechnicalSystemState tss, long stateTime, boolean replace) {
		// Clearing first means no old usage is reused, so cumulated amounts start again at zero.
		if (replace) tss.getUsageOfInterfaces().clear();
		TechnicalInterfaceConfiguration tic = this.getTechnicalInterfaceConfiguration(tss.getConfigID());
		// With an unknown configuration the usages stay as they are, or empty if replace cleared
		// them.
		if (tic == null) return;
		State state = this.getState(tic, tss.getStateID());
		List<TechnicalSystemState.UsageOfInterfaces> usages = new ArrayList<TechnicalSystemState.UsageOfInterfaces>();
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			TechnicalSystemState.UsageOfInterfaces uoi = new TechnicalSystemState.UsageOfInterfaces();
			for (TechnicalSystemState.UsageOfInterfaces uoiOld : tss.getUsageOfInterfaces()) {
				// The last usage with a matching interface ID is reused, keeping its cumulated
				// amount.
				if (ti.getInterfaceID().equals(uoiOld.getInterfaceID())) uoi = uoiOld;
			}
			uoi.setInterfaceID(ti.getInterfaceID());
			uoi.setEnergyCarrier(ti.getEnergyCarrier());
			AbstractEnergyFlow aef = state == null ? null : this.getEnergyFlow(state, ti.getInterfaceID());
			AbstractEnergyFlowInWatt flow = aef instanceof EnergyFlow ? ((EnergyFlow) aef).getEnergyFlow() : null;
			EnergyFlowInWatt efiw = null;
			if (flow instanceof EnergyFlowInWatt) {
				efiw = this.copyEnergyFlowInWatt((EnergyFlowInWatt) flow);
			} else if (flow instanceof EnergyFlowInWattCalculated) {
				AbstractOptionModelCalculation calculation = this.createOptionModelCalculation();
				// A plain state is converted to a copy so that setting the state time does not
				// change it; an evaluation state itself gets the new state time.
				TechnicalSystemStateEvaluation tsse = tss instanceof TechnicalSystemStateEvaluation ? (TechnicalSystemStateEvaluation) tss : this.convertToTechnicalSystemStateEvaluation(tss);
				tsse.setStateTime(stateTime);
				efiw = calculation == null ? null : calculation.getEnergyFlow(EnergyFlowType.EnergyFlow, tsse, ti, false);
			}
			// An interface with no flow in the state, a missing state or no calculation gets a new
			// flow without SI prefix.
			if (efiw == null) {
				efiw = new EnergyFlowInWatt();
				efiw.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
			}
			uoi.setEnergyFlow(efiw);
			// An existing cumulated amount is kept; a missing one becomes zero in kWh.
			if (uoi.getEnergyAmountCumulated() == null) {
				EnergyAmount zero = new EnergyAmount();
				zero.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
				zero.setTimeUnit(TimeUnit.HOUR_H);
				uoi.setEnergyAmountCumulated(zero);
			}
			usages.add(uoi);
		}
		// The usages follow the order of the interfaces of the configuration; usages of interfaces
		// no longer configured are dropped.
		tss.getUsageOfInterfaces().clear();
		tss.getUsageOfInterfaces().addAll(usages);
	}

}
