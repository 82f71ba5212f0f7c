package sollera.calculation;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.State;
import energy.optionModel.StorageCapacity;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.persistence.SerialClone;
import energy.schedule.ScheduleController;

import sollera.GroupController;
import sollera.GroupTreeNodeObject;
import sollera.evaluation.AbstractGroupTreeAction;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class UpdateTechnicalInterfaceTreeAction extends AbstractGroupTreeAction {
    // ========== Attributes ========================
    private boolean changedTechnicalInterfaces;

    // ========== Constructor =======================
    public UpdateTechnicalInterfaceTreeAction(GroupController groupController) {
	// The whole tree update runs inside the constructor, so hasChangedTechnicalInterfaces()
	// already holds the result once the object has been built.
	super(groupController);
	doGroupTreeAction();
    }
    // ==============================================
    @Override
    public void doNodeActionForTechnicalSystemGroup(DefaultMutableTreeNode rootNode, GroupTreeNodeObject gtno) {
	GroupController gc = gtno.getGroupController();
	setTechnicalInterfaceSettingForTechnicalSystemGroup(rootNode, gtno, gc);
    }

    // ==============================================
    /*
     * Read TechnicalInterfaces from the initial state configuration and write
     * into node for technical system
     */
    @Override
    public void doNodeActionForGroupMemberTechnicalSystem(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
	setTechnicalInterfaceSettingForTechnicalSystem(gtno);
    }

    // ==============================================
    /*
     * Read Schedule Technical Interfaces from schedule list and write into node
     * for Technical System.
     */
    @Override
    public void doNodeActionForGroupMemberScheduleList(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
	setTechnicalInterfaceSettingForScheduleList(gtno);
    }

    // ==============================================
    @Override
    public void doNodeActionForGroupMemberTechnicalSystemGroup(DefaultMutableTreeNode currentNode,
	    GroupTreeNodeObject gtno) {
	GroupController gc = gtno.getGroupMemberGroupController();
	setTechnicalInterfaceSettingForTechnicalSystemGroup(currentNode, gtno, gc);
    }

    // ==============================================
    /**
     * Returns true if changes on TechnicalInterface; false otherwise.
     * 
     * @return true if technical interfaces were changed
     */
    public boolean hasChangedTechnicalInterfaces() {
	return changedTechnicalInterfaces;
    }

    /**
     * The flag is only ever set to true and never reset.
     */
    private void setChangedTechnicalInterfaces() {
	changedTechnicalInterfaces = true;
    }

    // ==============================================
    /**
     * Read technical interfaces from ScheduleList. If schedule list does not
     * have interface settings for technical interfaces, the interfaces used in
     * the schedules' state evaluations will be used.
     * 
     * @param gtno
     */
    private void setTechnicalInterfaceSettingForScheduleList(GroupTreeNodeObject gtno) {
	ScheduleController sc = gtno.getGroupMemberScheduleController();
	ScheduleList sList = sc.getScheduleList();
	TechnicalSystemStateEvaluation tsseLast = null;
	// The storages are read anew, so those of a former schedule list are dropped
	gtno.getStorageCapacityHash().clear();
	gtno.getStorageLoadHash().clear();
	// Hole die technische Beschreibung vom ScheduleController
	for (InterfaceSetting intSetting : sList.getInterfaceSettings()) {
	    gtno.getTechnicalInterfaces().addInterfaceSetting(intSetting);
	}
	// Schedule-based interfaces are used only when the schedule list itself provides no interface
	// settings at all.
	if (gtno.getTechnicalInterfaces().getInterfaceSettings().size() == 0) {
	    /*
	     * There are no Interface settings for measured interfaces, therefore
	     * we use interface settings from schedules.
	     */
	    for (Schedule schedule : sList.getSchedules()) {
		// tsseLast is overwritten for every schedule, including with null, so it ends up as the
		// evaluation of the last schedule only.
		tsseLast = schedule.getTechnicalSystemStateEvaluation();
		if (tsseLast != null) {
		    for (TechnicalSystemState.UsageOfInterfaces uoi : tsseLast.getUsageOfInterfaces()) {
			gtno.getTechnicalInterfaces().addInterfaceSetting(uoi.getInterfaceID(),
				uoi.getEnergyCarrier(), null);
		    }
		}
	    }
	}
	// hole Speichergroessen
	for (StorageCapacity sCap : sList.getStorageCapacities()) {
	    gtno.getStorageCapacityHash().put(sCap.getEnergyCarrier(), sCap.getCapacity());
	}
	// if there is no tsseLast: nothing to do
	if (tsseLast != null && gtno.getStorageCapacityHash().size() > 0) {
	    TechnicalSystemStateEvaluation tsseInitial = sc.getInitialTechnicalSystemStateEvaluation(tsseLast);
	    OptionModelController omc = getGroupController().getGroupOptionModelController();
	    for (TechnicalSystemState.UsageOfInterfaces uoi : tsseInitial.getUsageOfInterfaces()) {
		// Loads are taken only for energy carriers that have a storage capacity in the schedule
		// list and only where the initial state holds a load for the interface.
		if (gtno.getStorageCapacityHash().get(uoi.getEnergyCarrier()) != null) {
		    TechnicalSystemState.StorageLoads sl = omc.getStorageLoads(tsseInitial, uoi.getInterfaceID());
		    if (sl != null) {
			gtno.getStorageLoadHash().put(uoi.getEnergyCarrier(), sl.getStorageLoad());
		    }
		}
	    }
	}
    }

    // ==============================================
    /**
     * Read technical interfaces from the TechnicalInterfaceConfiguration of the
     * initial state of the Optionmodel.
     * 
     * @param gtno
     */
    private void setTechnicalInterfaceSettingForTechnicalSystem(GroupTreeNodeObject gtno) {
	TechnicalInterfaceConfiguration tic;
	TechnicalSystemState tss;
	OptionModelController omc = gtno.getGroupMemberOptionModelController();
	// The storages are read anew, so those of a former system are dropped
	gtno.getStorageCapacityHash().clear();
	gtno.getStorageLoadHash().clear();
	// hole aktuelle Konfiguration
	tss = omc.getEvaluationProcess().getInitialTechnicalSystemState();
	if (tss != null) {
	    tic = omc.getTechnicalInterfaceConfiguration(tss.getConfigID());
	    if (tic != null) {
		// hole Technische Interfaces
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
		    gtno.getTechnicalInterfaces().addInterfaceSetting(ti);
		}
		// hole max. Ladung, letzte Ladung
		Vector<StorageInterface> sInterfaces = omc.getStorageInterfaces(tic);
		if (sInterfaces != null) {
		    for (StorageInterface si : sInterfaces) {
			gtno.getStorageCapacityHash().put(si.getEnergyCarrier(), si.getCapacity());
			// A storage load stored in the initial state takes precedence. The interface's own
			// current load is used only when the state has none.
			TechnicalSystemState.StorageLoads sl = omc.getStorageLoads(tss, si.getInterfaceID());
			if (sl == null) {
			    gtno.getStorageLoadHash().put(si.getEnergyCarrier(), si.getCurrentLoad());
			} else {
			    gtno.getStorageLoadHash().put(si.getEnergyCarrier(), sl.getStorageLoad());
			}
		    }
		}
	    }
	}
    }

    // ==============================================
    /**
     * Read technical interfaces from sub-nodes and put it together for this node
     * 
     * 
     * @param nodeParent
     * @param gtnoParent
     * @param groupController
     */
    private void setTechnicalInterfaceSettingForTechnicalSystemGroup(DefaultMutableTreeNode nodeParent,
	    GroupTreeNodeObject gtnoParent, GroupController groupController) {
	OptionModelController omcGroup = groupController.getGroupOptionModelController();
	DefaultMutableTreeNode nodeChild;
	GroupTreeNodeObject gtnoChild;
	List<TechnicalInterfaceConfiguration> ticList = omcGroup.getTechnicalSystem().getInterfaceConfigurations();
	// erstelle Default Konfiguration, falls keine vorhanden
	if (ticList.size() == 0) {
	    TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
	    tic.setConfigID("Conf");
	    tic.setConfigDescription("Default Configuration");
	    ticList.add(tic);
	}
	// hole Interfaces der Default-Konfiguration und lege auf eigenem
	// Knoten intern ab
	gtnoParent.getTechnicalInterfaces().getInterfaceSettings().clear();
	TechnicalInterfaceConfiguration ticDefault = ticList.get(0);
	for (TechnicalInterface ti : ticDefault.getTechnicalInterfaces()) {
	    gtnoParent.getTechnicalInterfaces().addInterfaceSetting(ti);

	}
	// hole Speicher
	HashMap<EnergyCarrier, EnergyAmount> myStorageCapacity = gtnoParent.getStorageCapacityHash();
	myStorageCapacity.clear();
	HashMap<EnergyCarrier, EnergyAmount> myStorageLoad = gtnoParent.getStorageLoadHash();
	myStorageLoad.clear();

	// ================================================================================
	// ================================================================================
	for (int i = 0; i < nodeParent.getChildCount(); i++) {
	    nodeChild = (DefaultMutableTreeNode) nodeParent.getChildAt(i);
	    gtnoChild = (GroupTreeNodeObject) nodeChild.getUserObject();
	    // hole Interfaces
	    TechnicalInterfaces tisChild = gtnoChild.getTechnicalInterfaces();
	    TechnicalInterfaces tisParent = gtnoParent.getTechnicalInterfaces();
	    Vector<EnergyCarrier> enCaChild = tisChild.getEnergyCarrier();
	    Vector<InterfaceSetting> interSetEnCaChild;
	    for (EnergyCarrier energyCarrier : enCaChild) {
		interSetEnCaChild = tisChild.getInterfaceSettings(energyCarrier);
		for (InterfaceSetting intSet : interSetEnCaChild) {
		    // Child interfaces are merged by energy carrier and domain model. A child interface is
		    // added only if no parent interface has the same pair, and it then gets a fresh parent
		    // ID rather than the child's ID.
		    if (tisParent.getInterfaceID(energyCarrier, intSet.getDomainModel()) == null) {
			String newInterfaceID = getNewInterfaceID(tisParent, energyCarrier);
			// the interface does not exist yet, therefore it is
			// added to the parent interfaces
			if (intSet.getDomainModel() == null) {
			    tisParent.addInterfaceSetting(newInterfaceID, energyCarrier, null);
			} else {
			    // The parent receives its own copy of the domain model and does not share the
			    // child's object.
			    tisParent.addInterfaceSetting(newInterfaceID, energyCarrier,
				    SerialClone.clone(intSet.getDomainModel()));
			}
		    }
		}
	    }
	    // hole storage capacity and load
	    HashMap<EnergyCarrier, EnergyAmount> childCapacities = gtnoChild.getStorageCapacityHash();
	    HashMap<EnergyCarrier, EnergyAmount> childLoads = gtnoChild.getStorageLoadHash();
	    // Capacities and loads are summed per energy carrier over all children. For example,
	    // electricity capacities of 10 and 5 give 15 on the parent. A carrier appears in the sums
	    // only if a child has a capacity for it. A child's load that is missing for that carrier
	    // adds nothing.
	    for (EnergyCarrier energyCarrier : childCapacities.keySet()) {
		EnergyAmount childCapacity = childCapacities.get(energyCarrier);
		EnergyAmount myOldCapacity = myStorageCapacity.get(energyCarrier);
		EnergyAmount myNewCapacity = omcGroup.sumUpEnergyAmounts(myOldCapacity, childCapacity);
		myStorageCapacity.put(energyCarrier, myNewCapacity);

		EnergyAmount childLoad = childLoads.get(energyCarrier);
		EnergyAmount myOldLoad = myStorageLoad.get(energyCarrier);
		EnergyAmount myNewLoad = childLoad == null ? myOldLoad : omcGroup.sumUpEnergyAmounts(myOldLoad, childLoad);
		myStorageLoad.put(energyCarrier, myNewLoad);
	    }
	}
	// ================================================================================
	// ================================================================================

	// schreibe diese auf Konfigurationen, wenn noch nicht vorhanden

	TechnicalInterfaces techInterfaces = gtnoParent.getTechnicalInterfaces();
	// Every configuration is reconciled with every interface of this node. The branches are: no
	// storage needed and interface missing, which creates a plain interface; no storage needed and
	// interface is a storage, which turns it back into a plain one; storage needed and interface
	// missing, which creates a plain or storage interface; storage needed and interface present,
	// which updates or converts it.
	for (TechnicalInterfaceConfiguration tic : ticList) {// alle
	    // Konfigurationen

	    for (InterfaceSetting interfaceSetting : techInterfaces.getInterfaceSettings()) {// alle
		// Interfaces,
		// die
		// im
		// Knoten
		// vorhanden
		// sind

		String interfaceID = interfaceSetting.getInterfaceID();
		EnergyCarrier energyCarrier = interfaceSetting.getEnergyCarrier();
		AbstractDomainModel domainModel = interfaceSetting.getDomainModel();

		TechnicalInterface ti = omcGroup.getTechnicalInterface(tic, interfaceID);
		StorageInterface si = null;
		// If the interface is not itself a storage, any storage interface with the same energy
		// carrier in this configuration counts as the available storage.
		if (ti != null && ti instanceof StorageInterface) {
		    si = (StorageInterface) ti;
		} else {
		    Vector<TechnicalInterface> tiVector = omcGroup.getTechnicalInterfacesByEnergyCarrier(tic,
			    energyCarrier);
		    si = getStorageInterface(tiVector);
		}

		boolean isStorageRequired = myStorageCapacity.get(energyCarrier) != null;
		boolean isCreateInterface = ti == null;
		boolean isStorageAvailable = si != null;
		// This is true only when the interface found by ID is itself the storage. It is read only
		// in branches where ti is not null.
		boolean isInterfaceStorageInterface = ti == si;

		if (!isStorageRequired) {
		    // unsere Interfaces hat keinen Speicher
		    if (isCreateInterface) {// das Interface hat es noch nicht
			TechnicalInterface tiNew = createTechnicalInterface(interfaceID, energyCarrier, domainModel);
			tic.getTechnicalInterfaces().add(tiNew);
			// Only newly added interfaces get calculated energy flows in all states. Converted
			// interfaces keep their existing flows.
			setCalculatedEnergyFlowsToState(omcGroup, tic, interfaceID);
			checkStorageLoadsInEvaluationSettings(omcGroup, tiNew);
			updateVisualisation(omcGroup, OptionModelNotification.Reason.TechnicalInterfaceAdded, tiNew);
			setChangedTechnicalInterfaces();
		    } else {// das Interface hat das Interface als Speicher
			if (isInterfaceStorageInterface) {// Interface ist
			    // Speicher
			    // Darf nicht so sein -> erstelle Interface
			    TechnicalInterface tiNew = createTechnicalInterface(si);
			    // The plain interface replaces the storage at the same index, so the interface
			    // order of the configuration is kept.
			    int pos = tic.getTechnicalInterfaces().indexOf(ti);
			    tic.getTechnicalInterfaces().remove(pos);
			    tic.getTechnicalInterfaces().add(pos, tiNew);
			    checkStorageLoadsInEvaluationSettings(omcGroup, tiNew);
			    updateVisualisation(omcGroup, OptionModelNotification.Reason.TechnicalInterfaceAdded, tiNew);
			    setChangedTechnicalInterfaces();
			}
		    }
		} else {
		    // unsere Interfaces hat Speicher
		    if (isCreateInterface) { // das Interface hat es noch nicht
			TechnicalInterface tiNew = null;
			// A storage already exists at another interface of this carrier, so the new interface
			// stays plain and the carrier does not get a second storage.
			if (isStorageAvailable) { // Interface hat Speicher an
			    // anderer Stelle
			    tiNew = createTechnicalInterface(interfaceID, energyCarrier, domainModel);
			} else { // Interface soll neu erstellt werden + Speicher
			    // neu hinzufuegen
			    tiNew = createStorageInterface(interfaceID, energyCarrier, domainModel,
				    myStorageCapacity.get(energyCarrier), myStorageLoad.get(energyCarrier));
			}
			tic.getTechnicalInterfaces().add(tiNew);
			setCalculatedEnergyFlowsToState(omcGroup, tic, interfaceID);
			checkStorageLoadsInEvaluationSettings(omcGroup, tiNew);
			updateVisualisation(omcGroup, OptionModelNotification.Reason.TechnicalInterfaceAdded, tiNew);
			setChangedTechnicalInterfaces();
		    } else { // das Interface hat das Interface als Speicher
			// si may be ti itself or another storage interface of the same carrier. Either way it
			// receives the summed capacity and load.
			if (isStorageAvailable) {// Interface hat bereits einen
			    // Speicher
			    // Darf so sein
			    si.setCapacity(myStorageCapacity.get(energyCarrier));
			    si.setCurrentLoad(myStorageLoad.get(energyCarrier));
			} else { // Interface ist kein Speicher-> Speicher
			    // hinzufuegen
			    si = createStorageInterface(ti, myStorageCapacity.get(energyCarrier),
				    myStorageLoad.get(energyCarrier));
			    // The new storage interface takes the old interface's index, which keeps the order
			    // of the configuration.
			    int pos = tic.getTechnicalInterfaces().indexOf(ti);
			    tic.getTechnicalInterfaces().remove(pos);
			    tic.getTechnicalInterfaces().add(pos, si);
			}
			// evtl. sind neue Interfaces vorhanden
			checkStorageLoadsInEvaluationSettings(omcGroup, si);
			updateVisualisation(omcGroup, OptionModelNotification.Reason.TechnicalInterfaceAdded, si);
			setChangedTechnicalInterfaces();
		    }
		}
	    }
	}
    }

    private void updateVisualisation(OptionModelController omcGroup, OptionModelNotification.Reason updateReason,
	    Object notificationObject) {
	// Observers are notified later on the Swing event thread, not during this tree walk.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		omcGroup.setChangedAndNotifyObservers(new OptionModelNotification(updateReason, notificationObject));
	    }
	});
    }

    /*
     * Sets or removes the storage loads of the interface in all evaluation
     * states, depending on whether it is a storage interface.
     */
    private void checkStorageLoadsInEvaluationSettings(OptionModelController omc, TechnicalInterface ti) {
	List<TechnicalSystemStateTime> evaluationStates = omc.getEvaluationSettings().getEvaluationStateList();
	TechnicalSystemStateTime tsst;
	TechnicalSystemState tss;
	for (int i = 0; i < evaluationStates.size(); i++) {
	    tsst = evaluationStates.get(i);
	    // Only entries that are TechnicalSystemState are changed. Other evaluation state entries
	    // are skipped.
	    if (tsst instanceof TechnicalSystemState) {
		tss = (TechnicalSystemState) tsst;
		// Storage interfaces get the interface's current load in every evaluation state. Plain
		// interfaces have any leftover storage load removed.
		if (ti instanceof StorageInterface) {
		    StorageInterface si = (StorageInterface) ti;
		    EnergyAmount eaSL = omc.copyEnergyAmount(si.getCurrentLoad());
		    TechnicalSystemState.StorageLoads sl = omc.getOrCreateStorageLoads(tss, si.getInterfaceID());
		    sl.setStorageLoad(eaSL);
		} else {
		    TechnicalSystemState.StorageLoads sl = omc.getStorageLoads(tss, ti.getInterfaceID());
		    if (sl != null) {
			tss.getStorageLoads().remove(sl);
		    }
		}
	    }
	}
    }

    /*
     * Ensures every state of the configuration has a calculated energy flow
     * for the interface.
     */
    private void setCalculatedEnergyFlowsToState(OptionModelController omc, TechnicalInterfaceConfiguration tic,
	    String interfaceID) {
	for (State state : tic.getSystemStates()) {
	    AbstractEnergyFlow aef = omc.getEnergyFlow(state, interfaceID);
	    if (aef != null) {
		// An existing EnergyFlow is switched to a calculated value. Any other kind of flow is
		// removed and replaced by a new calculated EnergyFlow, so each state ends with exactly one
		// calculated flow for the ID.
		if (aef instanceof EnergyFlow) {
		    EnergyFlow ef = (EnergyFlow) aef;
		    ef.setEnergyFlow(new EnergyFlowInWattCalculated());
		} else {
		    omc.removeEnergyFlow(state, aef);
		    EnergyFlow ef = new EnergyFlow();
		    ef.setInterfaceID(interfaceID);
		    ef.setEnergyFlow(new EnergyFlowInWattCalculated());
		    state.getEnergyFlows().add(ef);
		}
	    } else {
		EnergyFlow ef = new EnergyFlow();
		ef.setInterfaceID(interfaceID);
		ef.setEnergyFlow(new EnergyFlowInWattCalculated());
		state.getEnergyFlows().add(ef);
	    }
	}
    }

    // ==============================================
    /**
     * Returns a new interface ID for the energy carrier that is not yet used in
     * the given interfaces. If the plain prefix exists, a unique ID with an
     * underline and a number is generated.
     * 
     * @param tInts
     * @param energyCarrier
     */
    private String getNewInterfaceID(TechnicalInterfaces tInts, EnergyCarrier energyCarrier) {
	int suffixCount = 0;
	String prefix = null;
	String newID = null;
	// For example, electricity yields "Elec", then "Elec_1", "Elec_2" and so on, as long as the
	// earlier IDs are already taken. HEAT uses the full value().
	switch (energyCarrier) {
	case ELECTRICITY:
	    prefix = "Elec";
	    break;
	case NATURAL_GAS:
	    prefix = "NatGas";
	    break;
	case HEAT:
	    prefix = energyCarrier.value();
	    break;
	case HYDROGEN:
	    prefix = "Hydro";
	    break;
	default:
	    // Other carriers use the first two characters of value(), so that value must have at least
	    // two characters.
	    prefix = energyCarrier.value().substring(0, 2);
	}
	// The suffix grows by one per taken ID, so the loop ends with the first free ID.
	do {
	    if (suffixCount == 0) {
		newID = prefix;
	    } else {
		newID = prefix + "_" + (suffixCount);
	    }
	    if (tInts.getInterfaceSetting(newID) != null) {
		// schon vorhanden
		newID = null;
		suffixCount++;
	    }
	} while (newID == null);
	return newID;
    }

    // ==============================================
    private TechnicalInterface createTechnicalInterface(String interfaceID, EnergyCarrier energyCarrier,
	    AbstractDomainModel domainModel) {
	TechnicalInterface ti = new TechnicalInterface();
	ti.setInterfaceID(interfaceID);
	ti.setEnergyCarrier(energyCarrier);
	ti.setConnectivity(Connectivity.UNDIRECTED);
	ti.setDomainModel(domainModel);
	ti.setCostRelevant(true);
	return ti;
    }

    /**
     * Capacity and current load of the storage are not carried over to the plain interface.
     */
    private TechnicalInterface createTechnicalInterface(StorageInterface si) {
	TechnicalInterface ti = new TechnicalInterface();
	ti.setInterfaceID(si.getInterfaceID());
	ti.setDescription(si.getDescription());
	ti.setEnergyCarrier(si.getEnergyCarrier());
	ti.setConnectivity(Connectivity.UNDIRECTED);
	ti.setDomainModel(si.getDomainModel());
	ti.setCostRelevant(true);
	return ti;
    }

    // ==============================================
    private StorageInterface createStorageInterface(String interfaceID, EnergyCarrier energyCarrier,
	    AbstractDomainModel domainModel, EnergyAmount storageCapacity, EnergyAmount storageLoad) {
	StorageInterface si = new StorageInterface();
	si.setInterfaceID(interfaceID);
	si.setEnergyCarrier(energyCarrier);
	si.setConnectivity(Connectivity.UNDIRECTED);
	si.setDomainModel(domainModel);
	si.setCostRelevant(true);
	si.setCapacity(storageCapacity);
	si.setCurrentLoad(storageLoad);
	return si;
    }

    /**
     * The ID, description, carrier and domain model of the plain interface are kept. Only the
     * storage values are added.
     */
    private StorageInterface createStorageInterface(TechnicalInterface ti, EnergyAmount storageCapacity,
	    EnergyAmount storageLoad) {
	StorageInterface si = new StorageInterface();
	si.setInterfaceID(ti.getInterfaceID());
	si.setDescription(ti.getDescription());
	si.setEnergyCarrier(ti.getEnergyCarrier());
	si.setConnectivity(Connectivity.UNDIRECTED);
	si.setDomainModel(ti.getDomainModel());
	si.setCostRelevant(true);
	si.setCapacity(storageCapacity);
	si.setCurrentLoad(storageLoad);
	return si;
    }

    // ==============================================
    /*
     * Returns the first storage interface of the vector or null.
     */
    private StorageInterface getStorageInterface(Vector<TechnicalInterface> tiVector) {
	// This returns null for a null vector or when no storage interface is present.
	StorageInterface si = null;
	if (tiVector != null) {
	    for (TechnicalInterface ti : tiVector) {
		if (ti instanceof StorageInterface) {
		    si = (StorageInterface) ti;
		    break;
		}
	    }
	}
	return si;
    }
}
