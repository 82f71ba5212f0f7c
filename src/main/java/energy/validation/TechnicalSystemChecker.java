/*
 * Validates a TechnicalSystem model and records its findings as TechnicalSystemMessage entries of
 * type Error or Note instead of throwing. setAndCheckTechnicalSystem clears the message list,
 * gives the system to the OptionModelController and then runs checkTechnicalSystem. That method
 * walks from the system ID through the system variable definitions into each interface
 * configuration, and from there into its interfaces, state graph, states, state transitions and
 * energy flows. The controller is shared state: the calculation-class check, transition counts,
 * interface lookups and energy-flow removal all go through it, so it must hold the system being
 * checked. Besides recording messages, the checks ask the controller to remove energy flows whose
 * interface is unknown, and the calculation class is checked at most once per run.
 */
package energy.validation;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.AbstractEnergyFlow;
import energy.optionModel.AbstractEnergyFlowInWatt;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowDynamic;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.EnergyFlowMeasured;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.StorageInterface;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// Checks a TechnicalSystem for consistency. Creates a list of messages.
// TODO: Check for minimal power of repeating Next-State-Trans
// TODO: Check that the EnergyFlowMeasured won't be used in the first state (maybe reset the measuredEnergy-diff?)
// TODO: Check that duration won't be repeated (message Note)?

public class TechnicalSystemChecker {
    
    /**
     * Built with the GlobalInfo in the constructor. It is set to null when a null system is
     * passed, and getOptionModelController then lazily replaces it with one made by the
     * no-argument constructor, without that GlobalInfo.
     */
    private OptionModelController optionModelController;

    // ---------------------------------------------------------------
    // Member-Operations: constructor(s)
    // ---------------------------------------------------------------

    public TechnicalSystemChecker (GlobalInfo globalInfo)
    {
        // Created eagerly, so the first setAndCheckTechnicalSystem call uses a controller built
        // with the GlobalInfo rather than the lazy no-argument fallback.
        optionModelController = new OptionModelController(globalInfo);
    }

    // ---------------------------------------------------------------
    // Member-Operations: setAndCheckTechnicalSystem
    // ---------------------------------------------------------------

    public void setAndCheckTechnicalSystem(TechnicalSystem technicalSystem)
    {
        // Reset message list:
        setTechnicalSystemMessages(null);
        
        // For a null system nothing is checked, so the message list stays empty after the reset
        // above, and the controller is dropped together with whatever system it held.
        if (technicalSystem == null)
        {
            // Reset the OptionMOdelcontroller:
            setOptionModelController(null);
        }
        else
        {
            // The controller must hold the system before any check runs. checkCalculationClass
            // reads the calculation class from the controller's system, and checkState and
            // checkEnergyFlow ask the controller about transitions and interfaces.
            getOptionModelController().setTechnicalSystem(technicalSystem);
            // Messages from this run go into the list that was reset above, so after this call
            // getTechnicalSystemMessages holds only this system's findings.
            checkTechnicalSystem(technicalSystem);
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: getOptionModelController
    // ---------------------------------------------------------------
    
    private OptionModelController getOptionModelController ()
    {
        // Lazily recreated after setAndCheckTechnicalSystem(null) has cleared the field. The
        // replacement is built without a GlobalInfo and only gets a system when
        // setAndCheckTechnicalSystem passes one to it.
        if (optionModelController == null)
            optionModelController = new OptionModelController();
        return optionModelController;
    }

    // ---------------------------------------------------------------
    // Member-Operations: setOptionModelController
    // ---------------------------------------------------------------
    
    private void setOptionModelController(OptionModelController newOptionModelController)
    {
        optionModelController = newOptionModelController;
    }

    // ---------------------------------------------------------------
    // Member-Operations: getTechnicalSystemMessages
    // ---------------------------------------------------------------
    
    // List of the messages.

    private ArrayList<TechnicalSystemMessage> tsMessages;

    /**
     * Returns the live list, not a copy. It is created lazily, so callers never get null. Each
     * setAndCheckTechnicalSystem call replaces the list with a new one, so a reference fetched
     * before a run does not show that run's messages; fetch the list after the run.
     */
    public ArrayList<TechnicalSystemMessage> getTechnicalSystemMessages ()
    {
        if (tsMessages == null)
            tsMessages = new ArrayList<>();
        return tsMessages;
    }

    // ---------------------------------------------------------------
    // Member-Operations: setTechnicalSystemMessages
    // ---------------------------------------------------------------
    
    /**
     * Set new Messages (new Array). Please use this method carefully. It will reset the whole test.
     */

    private void setTechnicalSystemMessages (ArrayList<TechnicalSystemMessage> newMessages)
    {
        // Passing null, as setAndCheckTechnicalSystem does, drops every earlier message. The next
        // addMessage then starts a new list through the lazy getter.
        tsMessages = newMessages;
    }

    // ---------------------------------------------------------------
    // Member-Operations: addMessage
    // ---------------------------------------------------------------
    
    /**
     * Adding a single TechnicalSystemMessage to the list.
     * @param newMessage New Text.
     * @param messageType Type of the message
     */

    private void addMessage(String newMessage, TechnicalSystemMessage.Type messageType)
    {
        // Goes through the getter rather than the field, so the first message after a reset
        // creates the list instead of failing on null.
        getTechnicalSystemMessages().add(new TechnicalSystemMessage (newMessage, messageType));
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkTechnicalSystem
    // ---------------------------------------------------------------
    
    public void checkTechnicalSystem(TechnicalSystem ts)
    {
        // Reset on every call, so checkCalculationClass reports a missing or unloadable class once
        // per call here, however many transitions or flows use calculated values. Unlike
        // setAndCheckTechnicalSystem, calling this method directly does not clear earlier
        // messages. It also relies on the controller already holding ts, because the calculation
        // class is read from the controller's system.
        calculationClassWasAlreadyChecked = false;
        
        // Check for ID of the system:
        if (ts.getSystemID() == null || ts.getSystemID().equals("")) {
            // Null and empty IDs are treated alike. The checks below still run, so all problems
            // are reported together in one pass.
            addMessage("Please, specify an ID for the technical system!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Check System Variables:
        checkSystemVariableDefinitions(ts.getSystemVariables());
        
        // Check technical interfaces/configurations:
        checkTechnicalInterfaceConfigurations(ts.getInterfaceConfigurations());
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkCalculationClass
    // ---------------------------------------------------------------
    
    private boolean calculationClassWasAlreadyChecked; // used for checkCalculationClass

    /**
     * Called wherever a calculated value is found: a DurationCalculated minimum or maximum, or an
     * EnergyFlowInWattCalculated. The flag turns the second and later calls in one run into
     * no-ops, so at most one message about the class appears. Example: three transitions with
     * calculated minimum and maximum durations and an unknown class make six calls but yield one
     * Error.
     */
    private void checkCalculationClass ()
    {
        if (!calculationClassWasAlreadyChecked)
        {
            // Check Calc-Class:
            TechnicalSystem ts = getOptionModelController().getTechnicalSystem();
            // The name comes from the controller's system, not from a parameter, so the result
            // depends on setTechnicalSystem having been called with the system under check.
            String calcClass = ts.getCalculationClass();
            // An empty name is normalised to null, so both cases produce the same 'not specified'
            // Error and never reach Class.forName.
            if (calcClass != null && calcClass.equals("")) calcClass = null;
            if (calcClass == null) {
                addMessage("The class for the individual calculations is not specified!", TechnicalSystemMessage.Type.Error);
            }
            else {
                boolean accessible = false;
                try {
                    // Class.forName loads and initialises the named class through this class's
                    // loader. Only ClassNotFoundException is caught; other errors from loading or
                    // initialising the class propagate to the caller and end the whole check.
                    Class.forName(calcClass);
                    accessible = true;
                }
                catch (ClassNotFoundException cnfe) {
                    // The failure is written to standard error here, and the accessible flag still
                    // being false adds it to the message list below.
                    System.err.println(new ClassNotFoundException() +
                            ": " + cnfe.getLocalizedMessage() +
                            " - Please, check your settings for the Calc.-Class!");
                }
                if (!accessible) addMessage("The Calc.-Class '" +
                        calcClass + "' could not be found!", TechnicalSystemMessage.Type.Error);
            }
            calculationClassWasAlreadyChecked = true;
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkSystemVariableDefinitions
    // ---------------------------------------------------------------
    
    public void checkSystemVariableDefinitions(List<SystemVariableDefinition> sysVarDefs)
    {
        // Check if there are system variable definitions:
        if (sysVarDefs.size() != 0)
        {
            // Check for duplicate variable definitions:
            checkSystemVariablesDuplicate(sysVarDefs);

            // Check all system variable definitions:
            for (int i=0; i<sysVarDefs.size(); i++)
                checkSystemVariableDefinition(sysVarDefs.get(i));
        }
        else addMessage("I/O-List: Please, specify at least one system variable!", TechnicalSystemMessage.Type.Error);
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkSystemVariablesDuplicate
    // ---------------------------------------------------------------
    
    public void checkSystemVariablesDuplicate(List<SystemVariableDefinition> sysVarDefs)
    {
        // Finds repeated variable IDs with a linear Vector.contains scan, which compares with
        // equals and also matches null, so two variables with null IDs are reported as a duplicate
        // named 'null'. The first occurrence is kept silently and each later repeat adds its own
        // Error; for example, IDs a, b, a, a give two messages.
        String sysVarID; // Temporary variable for the System Variable ID
        Vector<String> idVector = new Vector<>(); // Vector to store the IDs

        for (int i=0; i<sysVarDefs.size(); i++)
        {
            // Get next System Variable ID:
            sysVarID = sysVarDefs.get(i).getVariableID();
            
            // Check for duplicate IDs:
            if (idVector.contains(sysVarID)) addMessage("I/O-List: Duplicate variabele '" + sysVarID +
                    "'. ID's have to be unique!", TechnicalSystemMessage.Type.Error);
            else idVector.add(sysVarID); // If no duplicate was found, add the ID to the Vector
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkSystemVariableDefinition
    // ---------------------------------------------------------------
    
    public void checkSystemVariableDefinition(SystemVariableDefinition sysVarDef)
    {
        // Check for empty IDs:
        String systemsVarID = sysVarDef.getVariableID();
        // Null and empty IDs are reported here, and the type-specific checks still run under a
        // placeholder name so their messages remain readable.
        if (systemsVarID == null || systemsVarID.equals(""))
        {
            addMessage("I/O-List: Variabele with empty ID found!", TechnicalSystemMessage.Type.Error);
            systemsVarID = "Unnamed System Variable Definition";
        }

        // Variable type specific tests:
        if (sysVarDef instanceof SystemVariableDefinitionBoolean) {
            // No additional tests for boolean variables.
            // Names are already checked.
        }
        else {
            // Only the Integer, Double, Ontology and StaticModel subtypes get extra checks. Any
            // other subtype falls through every branch, and only its ID is checked.
            if (sysVarDef instanceof SystemVariableDefinitionInteger) {
                SystemVariableDefinitionInteger sysVarDefInt = (SystemVariableDefinitionInteger)sysVarDef;
                if (sysVarDefInt.getUnit() == null ||
                        sysVarDefInt.getUnit().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"' has no unit definition!",
                            TechnicalSystemMessage.Type.Error);
                }
                // Equal bounds and inverted bounds are exclusive cases, so at most one of these
                // two Errors appears. The step-size checks below run either way.
                if (sysVarDefInt.getValueMin() == sysVarDefInt.getValueMax())
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"' has equal Min/Max definition!",
                            TechnicalSystemMessage.Type.Error);
                }
                else if (sysVarDefInt.getValueMin() > sysVarDefInt.getValueMax())
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID +
                            "': Min value is bigger than the Max value!", TechnicalSystemMessage.Type.Error);
                }
                
                // The absolute difference still gives a range width when the bounds are inverted.
                // Example: min 10 and max 2 give 8, so a step of 5 passes and a step of 9 is
                // reported as too big, alongside the inverted-bounds Error above.
                int diffMinMax = Math.abs(sysVarDefInt.getValueMax() - sysVarDefInt.getValueMin());
                // A zero step is reported on its own, and only a nonzero step is compared with the
                // width. With equal bounds the width is 0, so any positive step adds a second
                // Error after the equal-bounds one.
                if (sysVarDefInt.getEvaluationStepSize() == 0)
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': Step Size is 0!",
                            TechnicalSystemMessage.Type.Error);
                }
                else if (sysVarDefInt.getEvaluationStepSize() > diffMinMax)
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID +
                            "': Step Size is bigger than the difference between Min and May value!",
                            TechnicalSystemMessage.Type.Error);
                }
            }
            else if (sysVarDef instanceof SystemVariableDefinitionDouble) {
                SystemVariableDefinitionDouble sysVarDefDbl = (SystemVariableDefinitionDouble)sysVarDef;
                if (sysVarDefDbl.getUnit() == null ||
                        sysVarDefDbl.getUnit().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"' has no unit definition!",
                            TechnicalSystemMessage.Type.Error);
                }
                // Exact floating-point comparison: bounds that differ only in their last digits
                // count as different and go on to the ordering test.
                if (sysVarDefDbl.getValueMin() == sysVarDefDbl.getValueMax())
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"' has equal Min/Max definition!",
                            TechnicalSystemMessage.Type.Error);
                }
                else if (sysVarDefDbl.getValueMin() > sysVarDefDbl.getValueMax())
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID +
                            "': Min value is bigger than the Max value!", TechnicalSystemMessage.Type.Error);
                }
                
                // Same rules as the integer branch, using doubles. Example: min 0.0, max 1.0 and
                // step 0.25 pass; step 1.5 exceeds the width 1.0 and adds an Error.
                double diffMinMax = Math.abs(sysVarDefDbl.getValueMax() - sysVarDefDbl.getValueMin());
                // Only an exact zero counts here; a very small positive step is accepted and then
                // compared with the width.
                if (sysVarDefDbl.getEvaluationStepSize() == 0)
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': Step Size is 0!",
                            TechnicalSystemMessage.Type.Error);
                }
                else if (sysVarDefDbl.getEvaluationStepSize() > diffMinMax)
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID +
                            "': Step Size is bigger than the difference between Min and May value!",
                            TechnicalSystemMessage.Type.Error);
                }
            }
            else if (sysVarDef instanceof SystemVariableDefinitionOntology) {
                SystemVariableDefinitionOntology sysVarDefOnto = (SystemVariableDefinitionOntology)sysVarDef;
                // A missing concept class is an Error, while a missing concept value below is only
                // a Note, so the checker accepts an ontology variable without a value.
                if (sysVarDefOnto.getConceptClass() == null ||
                        sysVarDefOnto.getConceptClass().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': No concept class defined!",
                            TechnicalSystemMessage.Type.Error);
                }
                if (sysVarDefOnto.getConceptValue() == null ||
                        sysVarDefOnto.getConceptValue().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': No concept value defined!",
                            TechnicalSystemMessage.Type.Note);
                }
            }
            else if (sysVarDef instanceof SystemVariableDefinitionStaticModel) {
                SystemVariableDefinitionStaticModel sysVarDefStatic = (SystemVariableDefinitionStaticModel)sysVarDef;
                // As with ontology variables, a missing class is an Error and a missing value
                // below is only a Note.
                if (sysVarDefStatic.getStaticModelClass() == null ||
                    sysVarDefStatic.getStaticModelClass().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': No static model class defined!",
                            TechnicalSystemMessage.Type.Error);
                }
                if (sysVarDefStatic.getStaticModelValue() == null ||
                    sysVarDefStatic.getStaticModelValue().equals(""))
                {
                    addMessage("I/O-List: Variabele '"+systemsVarID+"': No static model value defined!",
                            TechnicalSystemMessage.Type.Note);
                }
            }
        }
        
        // Add try-method to test the evaluation range with the start value (with the Calc.-Class?)
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkTechnicalInterfaceConfigurations
    // ---------------------------------------------------------------
    
    public void checkTechnicalInterfaceConfigurations(List<TechnicalInterfaceConfiguration> tics)
    {
        // An empty list is itself an Error. Otherwise repeated IDs across all configurations are
        // reported first, and then each configuration is checked fully, so duplicate messages
        // appear before any per-configuration ones.
        if (tics.size() != 0)
        {
            // Check for duplicate Interface Configurations:
            checkTechnicalInterfaceConfigurationDuplicate(tics);

            // Check all Interface Configurations:
            for (int i=0; i<tics.size(); i++)
                checkTechnicalInterfaceConfiguration(tics.get(i));
        }
        else addMessage("Please, specify at least one technical interface configuration!", TechnicalSystemMessage.Type.Error);
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkTechnicalInterfaceConfigurationDuplicate
    // ---------------------------------------------------------------
    
    public void checkTechnicalInterfaceConfigurationDuplicate(List<TechnicalInterfaceConfiguration> tics)
    {
        // Same scan as for system variables, applied to configuration IDs: the first occurrence is
        // kept, each later repeat adds an Error, and null IDs count as equal to each other.
        String configID; // Temporary variable for the configuration ID
        Vector<String> idVector = new Vector<>(); // Vector to store the IDs

        for (int i=0; i<tics.size(); i++)
        {
            // Get next configuration ID:
            configID = tics.get(i).getConfigID();
            
            // Check for duplicate IDs:
            if (idVector.contains(configID)) addMessage("IC: Duplicate configuration '" + configID +
                    "'. ID's have to be unique!", TechnicalSystemMessage.Type.Error);
            else idVector.add(configID); // If no duplicate was found, add the ID to the Vector
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkTechnicalInterfaceConfiguration
    // ---------------------------------------------------------------
    
    public void checkTechnicalInterfaceConfiguration(TechnicalInterfaceConfiguration tic)
    {
        // Check for empty IDs:
        if (tic.getConfigID() == null || tic.getConfigID().equals(""))
            addMessage("IC: Configuration with empty ID found!", TechnicalSystemMessage.Type.Error);

        // Check Interfaces:
        if (tic.getTechnicalInterfaces().size() != 0) {
            // Each interface is checked together with its configuration so that an interface
            // without an ID can still be located by its configuration ID in the message.
            for (TechnicalInterface ti : tic.getTechnicalInterfaces())
                checkTechnicalInterface(tic, ti);
        }
        else {
            // The ID check above does not stop the method, so a null or empty configuration ID
            // appears as 'null' or '' in this and the following messages.
            addMessage("IC '"+tic.getConfigID() +
                    "': Please, specify at least one Technical Interface!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Check initial state:
        if (tic.getInitialStateID()==null || tic.getInitialStateID().equals("")) {
            // Only the presence of the initial state ID is tested here; the states themselves are
            // checked further down.
            addMessage("IC '"+tic.getConfigID() +
                    "': Please, specify an initial state for the system!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Check states overall for the Graph:
        checkStateGraph(tic);
        
        // Check system states of the configuration:
        if (tic.getSystemStates().size() != 0) {
            // Each state is checked against the whole configuration, because checkState compares
            // the state's energy flows with the configuration's interface list and needs the state
            // count to judge connections.
            for (State state : tic.getSystemStates())
                checkState(tic, state);
        }
        else {
            addMessage("IC '"+tic.getConfigID() +
                    "': Please, specify at least one Operating State for this configuration!",
                    TechnicalSystemMessage.Type.Error);
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkStateGraph
    // ---------------------------------------------------------------
    
    private void checkStateGraph(TechnicalInterfaceConfiguration tic)
    {
        // n states need at least n-1 transitions to be connected, so fewer is an Error. Only the
        // total is compared, not which states the transitions link, and a single state or none
        // needs no transition.
        int stateCount = tic.getSystemStates().size();
        int stateTransitionCount = countStateTransitions(tic);

        // Example: 4 states with 2 transitions give 2 < 3, which is an Error; 3 transitions pass
        // even if they all leave the same state, and per-state gaps are then left to checkState.
        if (stateCount > 1 && stateTransitionCount < stateCount-1) {
            addMessage("IC '" + tic.getConfigID() + "': If there are more than one State, StateTransition's should connect these States!", TechnicalSystemMessage.Type.Error);
        }
    }
    
    // ---------------------------------------------------------------
    // Member-Operations: countStateTransitions
    // ---------------------------------------------------------------

    public int countStateTransitions(TechnicalInterfaceConfiguration tic) 
    {
        // Sums the outgoing transition lists of all states, so each transition is counted once, at
        // the state that owns it. A configuration without states yields 0.
        int numberOfStateTransitions = 0;

        for (State state : tic.getSystemStates()) {
            numberOfStateTransitions += state.getStateTransitions().size();
        }

        return numberOfStateTransitions;
    }
    
    // ---------------------------------------------------------------
    // Member-Operations: checkTechnicalInterface
    // ---------------------------------------------------------------
    
    public void checkTechnicalInterface(TechnicalInterfaceConfiguration tic, TechnicalInterface ti)
    {
        // Check for empty IDs:
        String interfaceID = ti.getInterfaceID();
        // The placeholder keeps the later messages readable; connectivity, carrier and storage
        // checks still run for an interface without an ID.
        if (interfaceID == null || interfaceID.equals(""))
        {
            addMessage("IC '" + tic.getConfigID() + "': Interface with empty ID found!",
                    TechnicalSystemMessage.Type.Error);
            interfaceID = "Unnamed Technical Interface";
        }
        
        // Check connectivity:
        if (ti.getConnectivity() == null) {
            // Connectivity and energy carrier are tested only for null, and each missing one adds
            // its own Error.
            addMessage("TI '" + interfaceID + "': No connectivity defined!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Check energy carrier:
        if (ti.getEnergyCarrier() == null) {
            addMessage("TI '" + interfaceID + "': No energy carrier defined!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Check additional specialized attributes:
        if (ti instanceof StorageInterface) {
            // Storage interfaces also need a capacity and a current load. Both are tested only for
            // null, not for their values or for whether the load fits the capacity.
            StorageInterface si = (StorageInterface)ti;
            if (si.getCapacity() == null) {
                addMessage("SI '" + interfaceID + "': Capacity of the storage is not defined!",
                        TechnicalSystemMessage.Type.Error);
            }
            if (si.getCurrentLoad() == null) {
                addMessage("SI '" + interfaceID +
                        "': The current load of the storage is not defined!",
                        TechnicalSystemMessage.Type.Error);
            }
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkState
    // ---------------------------------------------------------------
    
    private void checkState(TechnicalInterfaceConfiguration tic, State state)
    {
        // Check for empty IDs:
        String stateID = state.getStateID();
        // The placeholder is used only in this method's messages. checkStateTransition and
        // checkEnergyFlow read state.getStateID() themselves and so show the raw null or empty ID.
        if (stateID == null || stateID.equals(""))
        {
            addMessage("IC '" + tic.getConfigID() + "': State with an empty ID found!",
                    TechnicalSystemMessage.Type.Error);
            stateID = "Unnamed State";
        }
        
        // Duration of the state:
        Duration duration = state.getDuration();
        // false means a state's own duration must be greater than 0, unlike transition durations,
        // which are checked with zero allowed.
        checkDuration(duration, false, "IC '" + tic.getConfigID() +
                "', S '" + stateID + "'");
        
        // Time unit:
        if (state.getFormatTimeUnit() == null)
        {
            addMessage("IC '" + tic.getConfigID() + "', S '" + stateID +
                    "': No duration defined!", TechnicalSystemMessage.Type.Error);
        }
        
        // Check if there are incoming or outgoing state transitions:
        int  incomingTransitionCount = getOptionModelController().getIncomingStateTransitions(state, false).size();
        // The counts come from the controller and cover both directions, so a state that only
        // receives transitions counts as connected.
        int  outgoingTransitionCount = getOptionModelController().getOutgoingStateTransitions(state, false).size();
        int  transitionCount = incomingTransitionCount+outgoingTransitionCount;
        // The condition below accepts a lone state without transitions, and any state with at
        // least one incoming or outgoing transition; in both cases the state's own outgoing
        // transitions are checked. Example: with states A, B and C and only A->B, C gets the 'no
        // connection' Error and A's transition is checked.
        int  stateCount = tic.getSystemStates().size();
        
        // If more than one state exists, empty State Transition's are not allowed.
        // TODO: All states should be connected (even it there are some like a diamond)
        if (stateCount <= 1 || transitionCount != 0) {
            // Check out-going transitions:
            for( StateTransition trans : state.getStateTransitions() )
                checkStateTransition(tic, state, trans);
        }
        else
        {
            addMessage("IC '" + tic.getConfigID() + "', S '" + stateID +
                       "': No connection to another State is defined!",
                       TechnicalSystemMessage.Type.Error);
        }

        // Find corresponding energy flows for the TI's:
        Vector<String> interfaceIDs = new Vector<>();
        // Collects every interface ID of the configuration. Each flow checked below removes its
        // ID, and whatever remains has no flow in this state.
        for(TechnicalInterface ti : tic.getTechnicalInterfaces()) {
            interfaceIDs.add(ti.getInterfaceID());
        }
        
        // All technical interfaces shuold have an energy flow:
        // A copy, since the check removes the flows of unknown interfaces from the state:
        List<AbstractEnergyFlow> energyFlowList = new ArrayList<>(state.getEnergyFlows());
        // Null entries in the copy are skipped and so cover no interface.
        for (AbstractEnergyFlow energyFlow : energyFlowList)
        {
            if (energyFlow != null) {
                checkEnergyFlow(tic, state, energyFlow);
                // Vector.remove drops only the first equal entry, so two interfaces sharing an ID
                // need two flows to clear both. For a flow of an unknown interface the ID is not
                // in the vector, so removing it changes nothing.
                interfaceIDs.remove(energyFlow.getInterfaceID());
            }
        }
        // One Error per interface left without an energy flow in this state.
        for (String interfaceID : interfaceIDs) {
            addMessage("IC '"+tic.getConfigID()+"', S '"+stateID +
                    "': Missing Energy Flow for Interface '"+interfaceID+"'!",
                    TechnicalSystemMessage.Type.Error);
        }
        
        // Ranges:
        // Add code when you know what you need here...
        state.getStateEvaluationRanges();
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkDuration
    // ---------------------------------------------------------------
    
    public void checkDuration(Duration duration, boolean allowValueToBeZero, String prefixText)
    {
        // A null duration ends the check with a single Error. Otherwise the value and unit checks
        // are independent, and both may report.
        if (duration == null) {
            addMessage(prefixText + ": No duration defined!", TechnicalSystemMessage.Type.Error);
        }
        else
        {
            // When zero is allowed the value is not tested at all, so transition durations pass
            // with any value. When it is not allowed, 0 and negative values are reported.
            if (!allowValueToBeZero) {
                if (duration.getValue() <= 0) {
                    addMessage(prefixText + ": Duration value has to be greater than 0!", TechnicalSystemMessage.Type.Error);
                }
            }
            if (duration.getUnit() == null) {
                addMessage(prefixText + ": Duration is missing a time unit!", TechnicalSystemMessage.Type.Error);
            }
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkStateTransition
    // ---------------------------------------------------------------

    public void checkStateTransition(TechnicalInterfaceConfiguration tic, State state, StateTransition trans)
    {
        // Only null is tested. The ID is still used in the later messages of this method, where a
        // null value shows up as 'null'.
        String nextStateID = trans.getNextStateID();
        
        if (nextStateID == null) {
            addMessage("IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
                    "': Found State Transition with undefined next state!", TechnicalSystemMessage.Type.Error);
        }
        
        // Minimum and maximum duration of the state:
        if (trans.getMinDuration() == null) {
            // Min and max are checked independently with the same pattern, and no comparison
            // between them is made here.
            addMessage("IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
                    "', Next State '"+nextStateID + "': Min-Duration is not defined!!",
                    TechnicalSystemMessage.Type.Error);
        }
        else if (trans.getMinDuration() instanceof Duration) {
            // The value may be a fixed Duration or a DurationCalculated. Fixed ones are checked
            // with zero allowed, and calculated ones only trigger the once-per-run calculation
            // class check; a value of any other type gets no check.
            checkDuration((Duration)trans.getMinDuration(), true,
                    "IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
                    "', Next State '"+nextStateID + "' - Min Duration");
        }
        else if (trans.getMinDuration() instanceof DurationCalculated) {
            // Check Calc-Class:
            checkCalculationClass();
        }
        // Same handling as the minimum: null is an Error, a fixed duration is checked with zero
        // allowed, and a calculated one defers to the calculation class.
        if (trans.getMaxDuration() == null) {
            addMessage("IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
                    "', Next State '"+nextStateID + "': Max-Duration is not defined!!",
                    TechnicalSystemMessage.Type.Error);
        }
        else if (trans.getMaxDuration() instanceof Duration) {
            checkDuration((Duration)trans.getMaxDuration(), true,
                    "IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
                    "', Next State '"+nextStateID + "' - Max Duration");
        }
        else if (trans.getMaxDuration() instanceof DurationCalculated) {
            // Check Calc-Class:
            checkCalculationClass();
        }
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkEnergyFlow
    // ---------------------------------------------------------------
    
    private void checkEnergyFlow(TechnicalInterfaceConfiguration tic, State state, AbstractEnergyFlow energyFlow)
    {
        // Do something with all forms of energy flows:
        String interfaceID = energyFlow.getInterfaceID();
        // The prefix names the configuration, state and interface. The type-specific checks extend
        // it, and checkEnergyFlowDynamic rewrites its colons to label which of its flows failed.
        String tsMesgPrefix = "IC '"+tic.getConfigID()+"', S '"+state.getStateID() +
            "', TI '"+interfaceID+"': ";
        // Looks up the flow's interface within this configuration through the controller. A null
        // result means no interface in this configuration matches the flow's ID.
        TechnicalInterface ti = getOptionModelController().getTechnicalInterface(tic, interfaceID);
        if (ti == null)
        {
            // Remove energy flows that have no corresponding Interface!
            addMessage(tsMesgPrefix + "Energy Flow found for unknown Technical Interface '" +
                    interfaceID + "'! - Energy Flow will be removed!",
                    TechnicalSystemMessage.Type.Note);
            // Changes the model: the flow is removed from the state, and the Note is its only
            // message. Returning at once means no type-specific checks run for a removed flow.
            getOptionModelController().removeEnergyFlow(state, interfaceID);
            return;
        }

        // Special methods for energy-flow type:
        if (energyFlow instanceof EnergyFlowDynamic)
            checkEnergyFlowDynamic(tsMesgPrefix, (EnergyFlowDynamic)energyFlow);
        else if (energyFlow instanceof EnergyFlow)
            checkEnergyFlow(tsMesgPrefix, (EnergyFlow)energyFlow);
        else if (energyFlow instanceof EnergyFlowMeasured)
        {
            checkEnergyFlowMeasured(tsMesgPrefix, (EnergyFlowMeasured)energyFlow);
        }
    }
    
    /**
     * Reached for EnergyFlow values. The instanceof tests in the caller are tried in order,
     * EnergyFlowDynamic first, and the first match wins.
     */
    private void checkEnergyFlow(String tsMsgPrefix, EnergyFlow energyFlow)
    {
        // A missing power value is an Error. Otherwise only its form, fixed or calculated, is
        // checked.
        if (energyFlow.getEnergyFlow() == null)
        {
            addMessage(tsMsgPrefix + "Missing configuration for the energy flow!", TechnicalSystemMessage.Type.Error);
        }
        else
        {
            checkAbstractEnergyFlowInWatt(tsMsgPrefix, energyFlow.getEnergyFlow());
        }
    }
    
    /**
     * Checks the actual, minimal and maximal flows the same way. Each missing one adds its own
     * Error, and each present one is checked under its own label.
     */
    private void checkEnergyFlowDynamic(String tsMsgPrefix, EnergyFlowDynamic energyFlowDynamic)
    {
        // Energy flows can be defined. They can also be calculated.
        
        // Check dynamic EnergyFlow specific variables:
        
        // Check if an energy-flow is defined:
        if (energyFlowDynamic.getEnergyFlow() == null)
        {
            addMessage(tsMsgPrefix + "Missing configuration for the actual energy flow!",
                    TechnicalSystemMessage.Type.Error);
        }
        else
        {
            // replace changes every colon in the prefix, turning "... TI 'x': " into "... TI 'x',
            // Actual Flow: ", so the message says which of the three flows failed.
            checkAbstractEnergyFlowInWatt(tsMsgPrefix.replace(":", ", Actual Flow:"), energyFlowDynamic.getEnergyFlow());
        }
        
        // Check if the min energy-flow is defined:
        if (energyFlowDynamic.getMinEnergyFlow() == null)
        {
            addMessage(tsMsgPrefix + "Missing configuration for the minimal energy flow!",
                    TechnicalSystemMessage.Type.Error);
        }
        else
        {
            checkAbstractEnergyFlowInWatt(tsMsgPrefix.replace(":", ", Min Flow:"), energyFlowDynamic.getMinEnergyFlow());
        }
        
        // Check if the max energy-flow is defined:
        if (energyFlowDynamic.getMaxEnergyFlow() == null)
        {
            addMessage(tsMsgPrefix + "Missing configuration for the maximal energy flow!",
                    TechnicalSystemMessage.Type.Error);
        }
        else
        {
            checkAbstractEnergyFlowInWatt(tsMsgPrefix.replace(":", ", Max Flow:"), energyFlowDynamic.getMaxEnergyFlow());
        }
        
        // Power increase, decrease and granularity can be calculated:
        energyFlowDynamic.getPowerIncrease();
        energyFlowDynamic.getPowerDecrease();
        energyFlowDynamic.getGranularity();
    }
    
    // ---------------------------------------------------------------
    // Member-Operations: checkEnergyFlowMeasured
    // ---------------------------------------------------------------

    private void checkEnergyFlowMeasured(String tsMsgPrefix, EnergyFlowMeasured energyFlowMeasured)
    {
    }

    // ---------------------------------------------------------------
    // Member-Operations: checkAbstractEnergyFlowInWatt
    // ---------------------------------------------------------------

    private void checkAbstractEnergyFlowInWatt(String tsMsgPrefix, AbstractEnergyFlowInWatt abstractEnergyFlowInWatt)
    {
        // Do something with all forms of energy flows:
        if (abstractEnergyFlowInWatt instanceof EnergyFlowInWatt)
        {
            // A fixed power value needs an SI prefix, and only null is tested. A calculated value
            // only triggers the once-per-run calculation class check, and any other subtype passes
            // without a message.
            EnergyFlowInWatt energyFlowInWatt = (EnergyFlowInWatt)abstractEnergyFlowInWatt;
            if (energyFlowInWatt.getSIPrefix() == null)
            {
                addMessage(tsMsgPrefix + "No SI-Prefix is defined for the energy flow!",
                        TechnicalSystemMessage.Type.Error);
            }
        }
        else if (abstractEnergyFlowInWatt instanceof EnergyFlowInWattCalculated) {
            // Check Calc-Class:
            checkCalculationClass();
        }
    }
}
