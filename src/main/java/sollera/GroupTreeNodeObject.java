package sollera;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.GroupMember;
import energy.optionModel.gui.MainPanel;
import energy.schedule.ScheduleController;
import energy.schedule.gui.ScheduleMainPanel;

import sollera.calculation.TechnicalInterfaces;
import sollera.evaluation.AbstractGroupEvaluationStrategy;
import sollera.evaluation.MemberEvaluationStrategy;
import sollera.gui.GroupMainPanel;
import sollera.gui.GroupTree;

import java.awt.Container;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class includes additional information for the tree nodes shown in the GroupTree.class. 
 */
public class GroupTreeNodeObject {
	
	private GroupController groupController;
	private GroupMember groupMember;
	private GroupController.GroupMemberType groupMemberType;
	
	private GroupController memberGroupController;
	private ScheduleController scheduleController;
	private OptionModelController optionModelController;
	
	private Container visualisation;
	private ImageIcon icon;
	
	private boolean visible = true;
	
	private Boolean hasConfigurationError;
	private String configurationError;
	
	private TechnicalInterfaces technicalInterfaces;
	private HashMap<EnergyCarrier, EnergyAmount> storageCapacityHash;
	private HashMap<EnergyCarrier, EnergyAmount> storageLoadHash;
	
	private HashMap<AbstractGroupEvaluationStrategy, MemberEvaluationStrategy> groupMemberEvaluationStrategyHash;
	

	/**
	 * Constructor of this class.
	 * @param groupController the actually valid group controller
	 */
	public GroupTreeNodeObject(GroupController groupController) {
		// Root aggregator node: groupMember and groupMemberType stay null and initiate() is not
		// run, so no member controller exists. Every method that branches on the member falls back
		// to groupController when groupMember is null.
		this.groupController = groupController;
	}
	/**
	 * Constructor of this class.
	 * @param mainGroupController the actually valid main group controller, embedding the GroupMember object
	 * @param groupMember the current group member
	 */
	public GroupTreeNodeObject(GroupController mainGroupController, GroupMember groupMember) {
		
		this.groupController = mainGroupController;
		this.groupMember = groupMember;
		
		// The type has to be resolved before initiate(), because initiate() chooses which
		// controller to create from it. Switching on a null enum throws a NullPointerException.
		this.groupMemberType = this.groupController.getGroupMemberType(this.groupMember);
		this.initiate();
	}

	/**
	 * Initiates the controller of this object.
	 */
	private void initiate() {
		
		// Exactly one of optionModelController, scheduleController or memberGroupController is
		// set, matching the type. The getters for the other two return null.
		switch (this.groupMemberType) {
		case TechnicalSystem:

			// --- Create Option Model Controller -------------------
			this.optionModelController = new OptionModelController(this.groupController.getGlobalInfo());
			this.optionModelController.setTechnicalSystem(this.groupMember.getControlledSystem().getTechnicalSystem());
			// The parent group controller observes each member controller, so changes made inside
			// the member reach the group.
			this.optionModelController.addObserver(this.groupController);
			// ------------------------------------------------------
			break;

			
		case TechnicalSystemSchedule:
			// --- Create Schedule Contoller ------------------------
			this.scheduleController = new ScheduleController(this.groupController.getGlobalInfo());
			this.scheduleController.setScheduleList(this.groupMember.getControlledSystem().getTechnicalSystemSchedules());
			this.scheduleController.addObserver(this.groupController);
			// ------------------------------------------------------
			break;

			
		case TechnicalSystemGroup:
			// --- Create sub GroupController -----------------------
			this.memberGroupController = new GroupController(this.groupController.getGlobalInfo());
			this.memberGroupController.setTechnicalSystemGroup(this.groupMember.getControlledSystem().getTechnicalSystemGroup());
			this.memberGroupController.addObserver(this.groupController);
			// Wrap OptionModelController
			this.memberGroupController.getGroupOptionModelController().addObserver(this.groupController);
			// ------------------------------------------------------
			break;

		default:
			break;
		}// end switch
		
	}
			
	/**
	 * Sets the group member visualisation.
	 * @param visualisation the visualisation for this group member
	 */
	public void setGroupMemberVisualisation(Container visualisation) {
		this.visualisation = visualisation;
	}
	/**
	 * Gets (or lazy loads) the visualisation for the current group member.
	 * @return the visualisation for the current group member
	 */
	public Container getGroupMemberVisualisation() {

		// The panel is built once and cached. The switch needs a member type, so for the root node
		// the visualisation has to be set with setGroupMemberVisualisation beforehand.
		if (this.visualisation==null) {
			switch (this.groupMemberType) {
			case TechnicalSystem:

				// --- Create MainPanel of OptionModel --------------
				MainPanel mainPanel = new MainPanel(this.optionModelController);
				mainPanel.setGroupIntegrated();
				this.optionModelController.setInitialSelection();	
				this.visualisation = mainPanel;
				// --------------------------------------------------
				break;
	
				
			case TechnicalSystemSchedule:
				// --- Create ScheduleMainPanel ---------------------
				ScheduleMainPanel scheduleMainPanel = new ScheduleMainPanel(this.scheduleController);
				scheduleMainPanel.setGroupIntegrated();
				this.visualisation = scheduleMainPanel;
				// --------------------------------------------------
				break;
	
	
			case TechnicalSystemGroup:
				// --- Show Group in a GroupMainPanel ---------------
				GroupMainPanel groupMainPanel = new GroupMainPanel(this.memberGroupController);
				groupMainPanel.setGroupIntegrated();
				groupMainPanel.setIsGroupMemberPanel(true);
				this.memberGroupController.setInitialSelection();
				this.visualisation = groupMainPanel;
				// --------------------------------------------------
				break;
				
			}// end switch
		}
		return this.visualisation;
	}
	
	@Override
	public String toString() {
		// Without a caption style only the system ID is shown.
		return this.toString(null);
	}
	/**
	 * Renders the description for this tree node object.
	 * @param captionStyle the chosen caption style for the node
	 */
	public String toString(GroupTree.GroupNodeCaptionStyle captionStyle) {

		String networkID = null;
		String systemID = null;
		
		// For the root node the label is "Aggregator" and the system ID of the controller's own
		// technical system group.
		if (this.getGroupMember()==null) {
			networkID = "Aggregator";
			systemID = this.groupController.getTechnicalSystemGroup().getTechnicalSystem().getSystemID();
			
		} else {
			networkID = this.getGroupMember().getNetworkID();
			switch (this.groupMemberType) {
			case TechnicalSystem:
				systemID = this.optionModelController.getTechnicalSystem().getSystemID();
				break;
			case TechnicalSystemSchedule:
				systemID = this.scheduleController.getScheduleList().getSystemID();
				break;
			case TechnicalSystemGroup:
				systemID = this.memberGroupController.getTechnicalSystemGroup().getTechnicalSystem().getSystemID();
				break;
			}// end switch
		}

		String description = null;
		// With network ID "N1" and system ID "S1", NetworkID gives "N1", SystemID gives "S1" and
		// Both gives "N1 - S1".
		if (captionStyle==null) {
			description = systemID;

		} else {
			switch (captionStyle) {
			case NetworkID:
				description = networkID;
				break;
			case SystemID:
				description = systemID;
				break;
			case Both:
				description = networkID + " - " + systemID;
				break;
			}// end switch			
		}
		return description;
	}
	
	/**
	 * Returns the tooltip (this is the system description shown as HTML) for the selected tree node.
	 * Invokes the method {@link #getSystemDescription(boolean)} with HTML on
	 * 
	 * @return the system description for the selected tree node
	 */
	public String getTooltip() {
		return this.getSystemDescription(true);
	}
	/**
	 * Returns the system description for this tree node
	 * @param useHTML if set to 'true', the tooltip will be formated with HTML
	 * @return the system description for this tree node
	 */
	public String getSystemDescription(boolean useHTML) {

		String networkID = null;
		String systemID = null;
		GroupMember gm = this.getGroupMember();
		// Same ID lookup as toString(GroupTree.GroupNodeCaptionStyle), but through the getters.
		if (gm==null) {
			networkID = "Aggregator";
			systemID = this.getGroupController().getTechnicalSystemGroup().getTechnicalSystem().getSystemID();
			
		} else {
			networkID = gm.getNetworkID();
			switch (this.getGroupMemberType()) {
			case TechnicalSystem:
				systemID = this.getGroupMemberOptionModelController().getTechnicalSystem().getSystemID();
				break;		
			case TechnicalSystemSchedule:
				systemID = this.getGroupMemberScheduleController().getScheduleList().getSystemID();
				break;			
			case TechnicalSystemGroup:
				systemID = this.getGroupMemberGroupController().getTechnicalSystemGroup().getTechnicalSystem().getSystemID();
				break;
			}// end switch
		}		
		
		String systemDescription = null;
		// With "N1" and "S1" the plain form reads "Network-ID: N1 - System-ID: S1". The HTML form
		// puts each on its own line with a bold label.
		if (useHTML==true) {
			systemDescription = "<html><body><b>Network-ID: </b>" + networkID + "<br><b>System-ID: </b>" + systemID + "</body></html>";
		} else {
			systemDescription = "Network-ID: " + networkID + " - System-ID: " + systemID;
		}
		return systemDescription;
	}
	
	/**
	 * Returns the node icon rendered for this tree node object
	 * @return the node icon
	 */
	public Icon getNodeIcon() {
		// The icon is chosen once and cached. The root node and sub-group members share the group
		// icon.
		if (this.icon==null) {

			// --- Set the requested icon ---------------------------
			if (this.getGroupMember()==null) {
				this.icon = GlobalInfo.getImageIcon("TreeIconGroupValid.png");

			} else {
				
				switch (this.getGroupMemberType()) {
				case TechnicalSystem:
					this.icon = GlobalInfo.getImageIcon("TreeIconSystemValid.png");
					break;				
				case TechnicalSystemSchedule:
					this.icon = GlobalInfo.getImageIcon("TreeIconScheduleValid.png");
					break;			
				case TechnicalSystemGroup:
					this.icon = GlobalInfo.getImageIcon("TreeIconGroupValid.png");
					break;
				}// end switch
			}
			// ------------------------------------------------------
		}
		return this.icon;
	}
	
	/**
	 * Returns if this tree node is visualised in the tree that is listening to this instance.
	 * @return true, if the node is visible in the tree
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * Sets the visible status of this tree node.
	 * @param visible the visible status to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Returns the current group member.
	 * @return the current group member (which is null in case of the root aggregator node)
	 */
	public GroupMember getGroupMember() {
		return groupMember;
	}
	/**
	 * Returns the current group member type.
	 * 
	 * @return the current group member type (has a value of 'null' in case of the root aggregator node)
	 */
	public GroupController.GroupMemberType getGroupMemberType() {
		return groupMemberType;
	}
	/**
	 * Returns the root group controller, embedding this group member.
	 * @return the root group controller, embedding this group member
	 */
	public GroupController getGroupController() {
		return groupController;
	}
	/**
	 * Returns the group member option model controller.
	 * @return the group member option model controller or null at this place
	 */
	public OptionModelController getGroupMemberOptionModelController() {
		return optionModelController;
	}
	/**
	 * Returns the group member schedule controller.
	 * @return the group member schedule controller or null at this place
	 */
	public ScheduleController getGroupMemberScheduleController() {
		return scheduleController;
	}
	/**
	 * Returns the group member group controller.
	 * @return the group member group controller or null at this place
	 */
	public GroupController getGroupMemberGroupController() {
		return memberGroupController;
	}

	/**
	 * Sets a configuration error to this tree node object.
	 * It is possible to commit a null object, what re-sets the detected evaluation error.
	 * @param configError the configuration error to set
	 */
	public void setEvaluationError(String configError) {
		// A null argument clears the flag and the message.
		if (configError!=null) { 
			this.hasConfigurationError = true;
			this.configurationError = configError;
		} else {
			this.hasConfigurationError = false;
			this.configurationError = null;
		}
	}
	/**
	 * Indicates if the current tree node has a configuration error.
	 * @return true, if configuration error
	 */
	public Boolean hasConfigurationError() {
		// Returns null until setEvaluationError has been called once. Auto-unboxing that null in a
		// condition throws a NullPointerException.
		return hasConfigurationError;
	}
	/**
	 * Returns the explicit configuration error as string.
	 * @return the configuration error as string or null, of there is no configuration error at hand
	 */
	public String getConfigurationError() {
		return configurationError;
	}
	
	/**
	 * Gets the technical interfaces for the current tree node object, which is either 
	 * be a group member or the root node.
	 * @return the technical interfaces for the current tree node object
	 */
	public TechnicalInterfaces getTechnicalInterfaces() {
		// Created on first access, and the same instance is returned afterwards, so callers fill
		// it in place.
		if (this.technicalInterfaces==null) {
			this.technicalInterfaces = new TechnicalInterfaces();
		}
		return technicalInterfaces;
	}
	/**
	 * Returns the storage capacity hash for the current tree node object, which is either 
	 * be a group member or the root node.
	 * @return the storage capacity hash for the current tree node object
	 */
	public HashMap<EnergyCarrier, EnergyAmount> getStorageCapacityHash() {
		// Created on first access and then shared, so entries written by callers persist on this
		// node.
		if (this.storageCapacityHash==null) {
			this.storageCapacityHash = new HashMap<EnergyCarrier, EnergyAmount>();
		}
		return storageCapacityHash;
	}
	/**
	 * Returns the storage loads hash for the current tree node object, which is either 
	 * be a group member or the root node.
	 * @return the storage load hash for the current tree node object
	 */
	public HashMap<EnergyCarrier, EnergyAmount> getStorageLoadHash() {
		// Created on first access and then shared, so entries written by callers persist on this
		// node.
		if (this.storageLoadHash==null) {
			this.storageLoadHash = new HashMap<EnergyCarrier, EnergyAmount>();
		}
		return storageLoadHash;
	}
	
	/**
	 * Returns the group member evaluation strategy hash for the current tree node object, which is either 
	 * be a group member or the root node.
	 * @return the group member evaluation strategy hash
	 */
	private HashMap<AbstractGroupEvaluationStrategy, MemberEvaluationStrategy> getGroupMemberEvaluationStrategyHash() {
		if (this.groupMemberEvaluationStrategyHash==null) {
			this.groupMemberEvaluationStrategyHash = new HashMap<AbstractGroupEvaluationStrategy, MemberEvaluationStrategy>();
		}
		return groupMemberEvaluationStrategyHash;
	}
	/**
	 * Resets evaluation variables related to the {@link AbstractGroupEvaluationStrategy}.
	 */
	public synchronized void resetGroupMemberEvaluationStrategies() {
		// The next access creates a fresh, empty map, so every earlier member strategy lookup then
		// returns null.
		this.groupMemberEvaluationStrategyHash = null;
	}
	/**
	 * Sets the group member evaluation strategy related to a group evaluation strategy.
	 *
	 * @param groupEvaluationStrategy the group evaluation strategy, which also holds the evaluation
	 *        strategies for the group members, is set by this method
	 * @param evaluationStrategy the actual valid evaluation strategy to set
	 */
	public synchronized void setGroupMemberEvaluationStrategy(AbstractGroupEvaluationStrategy groupEvaluationStrategy, MemberEvaluationStrategy evaluationStrategy) {
		// A null group strategy is ignored. A null member strategy removes the entry for that
		// group strategy instead of storing null.
		if (groupEvaluationStrategy!=null) {
			// Readers, writers and the reset also lock on this node object, so the map is created
			// once and no access runs against another.
			synchronized (this.getGroupMemberEvaluationStrategyHash()) {
				if (evaluationStrategy==null) {
					this.getGroupMemberEvaluationStrategyHash().remove(groupEvaluationStrategy);	
				} else {
					this.getGroupMemberEvaluationStrategyHash().put(groupEvaluationStrategy, evaluationStrategy);	
				}
			}
		}		
	}
	/**
	 * Returns the group member evaluation strategy for a group evaluation strategy.
	 * 
	 * @param groupEvaluationStrategy the group evaluation strategy, which also holds the evaluation
	 *        strategies for the group members
	 * @return the group member evaluation strategy
	 */
	public synchronized MemberEvaluationStrategy getGroupMemberEvaluationStrategy(AbstractGroupEvaluationStrategy groupEvaluationStrategy) {
		// Returns null when no member strategy is registered for the key, or after
		// resetGroupMemberEvaluationStrategies().
		return this.getGroupMemberEvaluationStrategyHash().get(groupEvaluationStrategy);
	}
	
	
}
