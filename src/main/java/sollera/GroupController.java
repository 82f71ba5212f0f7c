/*
 * Keeps one technical system group in step across three views: the group object itself, a
 * GroupTreeModel that shows its members, and an OptionModelController for the group's own
 * technical system. Each member wraps a schedule list, a technical system or a nested group. The
 * add, copy and remove methods change the tree first and then the matching member list, which may
 * belong to a nested group's controller. Loading and saving go through
 * TechnicalSystemGroup_StorageHandler, and unsaved changes are found by comparing the group's XML
 * hash with a reminder string taken at creation, load and save. As an Observer of member
 * controllers, update() puts replaced model objects back into their members, refreshes the
 * technical interfaces and passes a GroupMemberUpdated notification on to this controller's own
 * observers.
 */
package sollera;

import energy.EomController;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.ControlledSystem;
import energy.optionModel.GroupMember;
import energy.optionModel.ObjectFactory;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.schedule.ScheduleController;
import energy.schedule.ScheduleNotification;

import sollera.calculation.GroupCalculation;
import sollera.calculation.UpdateTechnicalInterfaceTreeAction;
import sollera.evaluation.AbstractGroupEvaluationStrategy;
import sollera.persistence.TechnicalSystemGroup_StorageHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class GroupController extends Observable implements EomController, Observer {
    
    /**
     * The three kinds of content a member's ControlledSystem can hold, as worked out by
     * getGroupMemberType.
     */
    public enum GroupMemberType {TechnicalSystem, TechnicalSystemSchedule, TechnicalSystemGroup}
    
    
    /**
     * Created lazily by getTechnicalSystemGroup. Setting it to null through
     * setTechnicalSystemGroup makes the next read build a fresh default group.
     */
    private TechnicalSystemGroup technicalSystemGroup;
    /**
     * Controller for the group's own technical system. It is created lazily, and this controller
     * registers as its observer.
     */
    private OptionModelController groupOptionModelController;
    /**
     * XML form of the group taken at creation, load, replacement and successful save. It is the
     * baseline that hasTechnicalSystemGroupChanged compares against.
     */
    private String technicalSystemGroupReminder;
    
    /**
     * Null until a file is loaded or chosen for saving. resetGroupModel sets it back to null.
     */
    private File currentFile;
    private GlobalInfo globalInfo;
    private ObjectFactory objectFactory;
    private GroupSelectionModel selectionModel;
    private GroupTreeModel groupTreeModel;
    
    /**
     * Time in milliseconds of the last throttled interface update. It starts at 0, so the first
     * throttled call always runs.
     */
    private long lastUpdateTechnicalInterfaceTreeAction;
    
    
    
    /**
     * Leaves globalInfo null, so getGlobalInfo creates a new GlobalInfo on first use.
     */
    public GroupController() {
    }
    
    
    public GroupController(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }

    
    /**
     * Observable.notifyObservers only informs observers while the changed flag is set, so
     * setChanged must come first. Every notification this controller sends goes through here.
     */
    public void setChangedAndNotifyObservers(Object notification) {
        setChanged();
        notifyObservers(notification);
    }
    
    
    public GlobalInfo getGlobalInfo() {
        // Created on first request, so the no-argument constructor still gets a usable GlobalInfo.
        if (this.globalInfo == null) this.globalInfo = new GlobalInfo();
        return this.globalInfo;
    }

    
    public ObjectFactory getObjectFactory() {
        if (this.objectFactory == null) this.objectFactory = new ObjectFactory();
        return this.objectFactory;
    }    
    

    public GroupSelectionModel getSelectionModel() {
        // The selection model is bound to this controller. After resetSelectionModel, the next
        // call builds a fresh one with no earlier selection.
        if (this.selectionModel == null)  this.selectionModel = new GroupSelectionModel(this);
        return this.selectionModel;
    }
    private void resetSelectionModel() {
        // Dropping the instance forces getSelectionModel to create a new one, so no selection that
        // points into a replaced group is left behind.
        this.selectionModel = null;
    }
    /**
     * Sets the intial selection.
     */
    public void setInitialSelection() {
        // A null member stands for "nothing selected in the group".
        this.getSelectionModel().setSelectedGroupMember(null);
    }    

    
    
    public void loadOptionModelGroup() {
        // No file and no container, so the storage handler's file dialog is always shown.
        this.loadOptionModelGroup(null, null);
    }
    
    
    public void loadOptionModelGroup(Container parentContainer) {
        this.loadOptionModelGroup(null, parentContainer);
    }

    
    public void loadOptionModelGroup(File fileToLoad) {
        this.loadOptionModelGroup(fileToLoad, null);
    }

    
    /**
     * A given file is used only if it exists. A missing or null file falls back to the open
     * dialog, and cancelling that dialog leaves everything unchanged.
     */
    public void loadOptionModelGroup(File fileToLoad, Container parentContainer) {
        
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        File fileSelected = null;
        
        if (fileToLoad != null && fileToLoad.exists()) {
            fileSelected = fileToLoad;
        } else {
            fileSelected = tssh.selectFile(this, parentContainer, "Open File", false);
        }
        
        if (fileSelected != null) {
            try {
                // A file that holds no group loads as null and leaves the group and its file as
                // they are. Otherwise the selection is cleared before the new group replaces the
                // old one.
                TechnicalSystemGroup tsgLoaded = tssh.loadGroupFromFile(fileSelected);
                if (tsgLoaded == null) return;
                this.resetSelectionModel();
                this.setTechnicalSystemGroup(tsgLoaded);
                // The file is set after the group, so the GroupFileChanged notification reaches
                // observers before the GroupLoaded one.
                this.setCurrentFile(fileSelected);
                
                // Observers are told about the load before the initial selection is set, so they
                // can rebuild from the new group first.
                this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupLoaded, null));
                this.setInitialSelection();
                
            } catch (Exception ex) {
                // An exception from loading is only printed. The group and file stay as they were
                // if it happens before setTechnicalSystemGroup.
                ex.printStackTrace();
            }
        }
    }
    
    
    
    
    /**
     * Retuns true, if a file will be overwritten and this is confirmed by the user, otherwise false.
     */
    private boolean isConfirmedOverwrite(Container parentContainer, File fileToOverwrite) {
        // The dialog's owner frame is taken from the container, which may be null.
        Frame owner = this.getGlobalInfo().getOwnerFrameForContainer(parentContainer);
        String title = "Overwrite?";
        String msg = "Overwrite existing file '" + fileToOverwrite.getName() + "'?";
        int userAnswer = JOptionPane.showConfirmDialog(owner, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer other than YES, including closing the dialog, counts as a refusal.
        if (userAnswer == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }
    
    
    
    public boolean saveOptionModelGroupAs() {
        return this.saveOptionModelGroupAs(null);
    }
    
    
    /**
     * Always asks for a file, even if one is already set, and then saves through
     * saveOptionModelGroup.
     */
    public boolean saveOptionModelGroupAs(Container parentContainer) {
        
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        File fileSelected = tssh.selectFile(this, parentContainer, "Save File As", true);
        if (fileSelected == null) return false;
        
        // A file that already exists is overwritten only after the user agrees. Refusing returns
        // false and keeps the old current file.
        if (fileSelected.exists() == true && this.isConfirmedOverwrite(parentContainer, fileSelected) == false) {
            return false;
        }
        
        // --- Speichern durchführen, wenn File-Pfad bekannt ist ----------------
        this.setCurrentFile(fileSelected);
        // The current file has already been switched here, so it stays the new file even if the
        // save then fails.
        return this.saveOptionModelGroup(parentContainer);
    }

    
    
    public boolean saveOptionModelGroup() {
        return this.saveOptionModelGroup(null);
    }

    /**
     * A file dialog appears only when no current file is set. Once a file is known, later saves
     * write to it without asking.
     */
    public boolean saveOptionModelGroup(Container parentContainer) {
        // --- Save-Dialog aufrufen, wenn File-Pfad nicht bekannt ist ------------
        boolean saved = false;
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        // Cancelling the dialog returns false before anything is written, and the current file
        // stays null.
        if (this.getCurrentFile() == null) {
            File fileSelected = tssh.selectFile(this, parentContainer, "Save File", true);
            if (fileSelected == null) return false;
            this.setCurrentFile(fileSelected);
        }
        
        // --- Speichern durchführen, wenn File-Pfad bekannt ist ----------------
        try {
            saved = tssh.saveGroupAsFile(this.getCurrentFile(), this.getTechnicalSystemGroup());
            // Only a successful save sets the new reminder, which marks the saved state as
            // unchanged.
            if (saved) this.setTechnicalSystemGroupReminder();
            
        } catch (Exception ex) {
            // After an exception, saved stays false and the reminder is not updated, so the group
            // still counts as changed.
            ex.printStackTrace();
        }
        return saved;
    }
    
    
    /**
     * Returns true in case of a NO or if it makes no difference, or false in case of CANCEL.
     * @param parentComponent
     * @return true or false
     * @see JOptionPane#showConfirmDialog
     */
    public boolean isClosable(Component parentComponent) {

        boolean closable = true;
        // Unchanged groups are closable at once, with no dialog shown.
        if (this.hasTechnicalSystemGroupChanged() == true) {
            String title = "Save changes in Technical System Group?";
            String msg = "Do you want to save the changes in Technical System Group?";
            int answer = JOptionPane.showConfirmDialog(parentComponent, msg, title, JOptionPane.YES_NO_CANCEL_OPTION);
            switch (answer) {
            case JOptionPane.YES_OPTION: // --- Yes, save Model --------------
                // Closing is allowed only if the save succeeds. Cancelling the save dialog or a
                // failed save therefore keeps the group open.
                closable = this.saveOptionModelGroup();
                break;
            case JOptionPane.NO_OPTION: // --- No, close Application ---------
                closable = true;
                break;
            case JOptionPane.CANCEL_OPTION: // --- Cancel -----------------------
                closable = false;
                break;
            // Any other result, such as closing the dialog window, leaves closable true.
            default: // --- some default ?!? -------------
                break;
            }
        }
        return closable;
    }

    
    /**
     * Returns true if the tsg of the option model has changed since last save or load 
     * @return boolean true = has changed, false = has not changed
     */
    public boolean hasTechnicalSystemGroupChanged() {

        boolean changed = false;
        
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        // The getter runs before the reminder is read. If no group existed yet, it creates one and
        // sets the reminder, so a fresh default group reports no change.
        int currentTsHash = tssh.getTechnicalSystemGroupAsXMLString(this.getTechnicalSystemGroup()).hashCode();
        // Only the hash codes are compared, so an edit counts as a change when the current XML's
        // hash differs from the hash of the reminder.
        if (currentTsHash != this.technicalSystemGroupReminder.hashCode()) {
            changed = true;
        }

        return changed;
        
    }

    
    /**
     * Sets the reminder string for the current TechnicalSystemGroup.
     */
    public void setTechnicalSystemGroupReminder() {
        // Called after every load, replacement, creation and successful save. Editing the group
        // afterwards makes its XML differ from this snapshot.
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        this.technicalSystemGroupReminder = tssh.getTechnicalSystemGroupAsXMLString(this.getTechnicalSystemGroup());
    }
    
    
    /**
     * Clears everything for a new group. Setting the group to null makes setTechnicalSystemGroup,
     * through the lazy getter, build a default "New Technical System Group".
     */
    public void resetGroupModel() {
        this.resetSelectionModel();
        // Setting the file to null also sends a GroupFileChanged notification carrying null.
        this.setCurrentFile(null);
        this.setTechnicalSystemGroup(null);
        
        // The tree is reset here again after the group change, and then GroupNew tells observers
        // to rebuild.
        this.getGroupTreeModel().resetTreeModel();
        this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupNew, null));
    }
    
    
    /**
     * Sets the specified TechnicalSystemGroup to the group controller.
     * @param newTechnicalSystemGroup - the new TechnicalSystemGroup 
     */
    public void setTechnicalSystemGroup(TechnicalSystemGroup newTechnicalSystemGroup) {
        
        // The old selection may point into the group being replaced, so it is dropped first.
        this.resetSelectionModel();
        this.technicalSystemGroup = newTechnicalSystemGroup;
        // The getter is used rather than the argument, so a null argument is replaced by a new
        // default group before its technical system is handed on.
        this.getGroupOptionModelController().setTechnicalSystem(this.getTechnicalSystemGroup().getTechnicalSystem());
        // The tree must be empty before the members are added below, or the old group's nodes
        // would remain.
        this.getGroupTreeModel().resetTreeModel();
        // This controller observes its option model controller. So this notification already runs
        // update(), which syncs the system back into the group and refreshes the interfaces.
        this.getGroupOptionModelController().setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
        
        // Runs after the ModelLoaded notification, so the option model views are built before the
        // selection is set.
        this.getGroupOptionModelController().setInitialSelection();
        
        // --------------------------------------------------------------
        // --- Füge Group-Komponenten in die GUI-Struktur ein -----------
        // --------------------------------------------------------------
        for (GroupMember gm : this.getTechnicalSystemGroup().getGroupMember()) {
            // Only the direct members of this group are handed to the tree model here, in list
            // order.
            this.getGroupTreeModel().addGroupMember(gm);
        }
        // --- Reminder setzen --------------------------------------------
        setTechnicalSystemGroupReminder();
    }
    /**
     * Returns the technical system group.
     * @return the TechnicalSystemGroup
     * @see TechnicalSystemGroup
     */
    public TechnicalSystemGroup getTechnicalSystemGroup() {
        
        // Creates the default group on first access. getGroupOptionModelController can call back
        // into this method while it is being created.
        if (this.technicalSystemGroup == null) {
            // Clearing the controller's system and then reading it back lets the group and the
            // option model controller start from the same system object.
            this.getGroupOptionModelController().setTechnicalSystem(null);
            TechnicalSystem ts = this.getGroupOptionModelController().getTechnicalSystem();
            ts.setSystemID("New Technical System Group");
            // The default group's system is computed by GroupCalculation, named by its class name.
            ts.setCalculationClass(GroupCalculation.class.getName());
            technicalSystemGroup = new TechnicalSystemGroup();
            technicalSystemGroup.setTechnicalSystem(ts);
            technicalSystemGroup.getGroupMember();
            // --- Reminder setzen --------------------------------------------
            setTechnicalSystemGroupReminder();
        }
        
        return technicalSystemGroup;
        
    }
    
    
    /**
     * Gets a copy of the group's TechnicalSystemGroup.
     * @return the technical system group copy
     * @see TechnicalSystemGroup
     */
    public TechnicalSystemGroup getTechnicalSystemGroupCopy() {
        // The copy is made by writing the group to a Base64 string and reading it back.
        // copyGroupMember uses it for nested groups.
        TechnicalSystemGroup_StorageHandler tssh = new TechnicalSystemGroup_StorageHandler(this);
        return tssh.getTechnicalSystemGroupFromBase64String(tssh.getTechnicalSystemGroupAsBase64String(this.getTechnicalSystemGroup()));
    }

    
    public void setCurrentFile(File currentFile) {
        // Every call sends GroupFileChanged with the new value, including null.
        this.currentFile = currentFile;
        this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupFileChanged, this.currentFile));
    }
    public File getCurrentFile() {
        return currentFile;
    }
    

    
    /**
     * Returns the option model controller for the group's technical system.
     * @return the option model controller
     * @see OptionModelController 
     */
    public OptionModelController getGroupOptionModelController() {
        // The field is assigned before getTechnicalSystemGroup is called, so when that getter
        // calls back in here, it receives this controller instead of recursing.
        if (this.groupOptionModelController == null) {
            this.groupOptionModelController = new OptionModelController(this.getGlobalInfo());
            this.groupOptionModelController.setGroupController(this);
            this.groupOptionModelController.setTechnicalSystem(this.getTechnicalSystemGroup().getTechnicalSystem());
            // This ModelLoaded notification goes out before addObserver, so this controller does
            // not receive it. Only later notifications reach update().
            this.groupOptionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
            this.groupOptionModelController.setInitialSelection();
            // From here on, the controller's notifications run update(), which keeps the group's
            // system in step with the controller.
            this.groupOptionModelController.addObserver(this);
        }
        return groupOptionModelController;
    }
    
    
    /**
     * Returns the {@link GroupMemberType} of the specified {@link GroupMember}
     * @param groupMember - the group member
     * @return the group member's type
     * @see GroupMemberType
     */
    public GroupMemberType getGroupMemberType(GroupMember groupMember) {
        // Stays null if the ControlledSystem holds none of the three kinds.
        GroupMemberType gmt = null;
        
        // The checks run in a fixed order: schedules, then technical system, then group. A
        // ControlledSystem holding both schedules and a system is reported as
        // TechnicalSystemSchedule.
        if (groupMember.getControlledSystem().getTechnicalSystemSchedules() != null) {
            gmt = GroupMemberType.TechnicalSystemSchedule;
            
        } else if (groupMember.getControlledSystem().getTechnicalSystem() != null) {
            gmt = GroupMemberType.TechnicalSystem;
            
        } else if (groupMember.getControlledSystem().getTechnicalSystemGroup() != null) {
            gmt = GroupMemberType.TechnicalSystemGroup;
        }
        
        return gmt;
    }
    
    
    /**
     * Returns the {@link GroupTreeModel} of the current group. If the stored GroupTreeModel is null, a new 
     * GroupTreeModel is created via the constructor GroupTreeModel(this).
     * @return the GroupTreeModel
     * @see GroupTreeModel
     * @see GroupTreeModel#GroupTreeModel(GroupController)
     */
    public GroupTreeModel getGroupTreeModel() {
        if (this.groupTreeModel == null) {
            this.groupTreeModel = new GroupTreeModel(this);
        }
        return this.groupTreeModel;
    }
    
    
    /**
     * Gets visualisation.
     * @param groupMember the group member
     * @return the visualisation
     */
    public Container getVisualisation(GroupMember groupMember) {
        // Null is returned when the member has no node object in the tree.
        Container visContainer = null;
        GroupTreeNodeObject gtno = this.getGroupTreeModel().getGroupTreeNodeObject(groupMember);
        if (gtno != null) {
            visContainer = gtno.getGroupMemberVisualisation();
        }
        return visContainer;
    }
    
    
    /**
     * Adds a new empty schedule list.
     * @return the new {@link GroupMember}
     * @see GroupMember
     */
    public GroupMember addScheduleList() {
        
        // A new ScheduleController supplies the schedule list that the member will hold.
        ScheduleController sc = new ScheduleController(this.getGlobalInfo());
        ScheduleList sl = sc.getScheduleList();
        // The name is based on the current tree size: with getNodeCount() returning 3, the list is
        // named "Technical System No. 4".
        sl.setSystemID("Technical System No. " + (this.getGroupTreeModel().getNodeCount() + 1));
                        
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystemSchedules(sl);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        gm.setNetworkID("Unlocated Network Component");
        
        // The tree insertion must come first, because addGroupMemberToTechnicalSystemGroup finds
        // the owning group from the member's parent node.
        this.getGroupTreeModel().addGroupMember(gm);
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }
    
    
    /**
     * Adds a TechnicalSystemSchedule to the group or a subgroup
     * @param sl - TechnicalSystemSchedule
     * @return the new GroupMember
     * @see GroupMember
     */
    public GroupMember addScheduleList(ScheduleList sl, DefaultMutableTreeNode parentGroupNode) {

        // With a null parent node, the member goes under the root. Otherwise the parent must be a
        // group node, or null is returned and nothing is added.
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystemSchedules(sl);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        // The schedule list's own network ID is kept when it is non-empty. A null or "" ID gets
        // the placeholder instead.
        if (sl.getNetworkID() != null && sl.getNetworkID().equals("") == false) {
            gm.setNetworkID(sl.getNetworkID());
        } else {
            gm.setNetworkID("Unlocated Network Component");
        }
        
        if (parentGroupNode == null) {
            this.getGroupTreeModel().addGroupMember(gm);
        } else {
            
            boolean nodeIsTechnicalSystemGroup = this.getGroupTreeModel().isNodeOfTechnicalSystemGroup(parentGroupNode);
            if (nodeIsTechnicalSystemGroup == false) {
                System.err.println("Cancel to add new GroupMember: Parent node is not of type TechnicalSystemGroup!");
                return null;
            }
            
            this.getGroupTreeModel().addGroupMember(parentGroupNode, gm);
        }
        // Reached only after a successful tree insertion, so the member list and the tree get the
        // same member.
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }
    
    
    /**
     * Adds a technical system.
     * @return the new GroupMember
     * @see GroupMember
     */
    public GroupMember addTechnicalSystem() {
        
        // A separate OptionModelController supplies the new member's technical system.
        OptionModelController omc = new OptionModelController(this.getGlobalInfo());
        TechnicalSystem ts = omc.getTechnicalSystem();
        // Named from the tree size as well, for example "Technical System No. 6" when
        // getNodeCount() returns 5.
        ts.setSystemID("Technical System No. " + (this.getGroupTreeModel().getNodeCount() + 1));
        
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystem(ts);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        gm.setNetworkID("Unlocated Network Component");
        
        this.getGroupTreeModel().addGroupMember(gm);
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }
    
    
    /**
     * Adds a TechnicalSystem to the group or a subgroup
     * @param ts - TechnicalSystem
     * @return the new GroupMember
     * @see GroupMember
     */
    public GroupMember addTechnicalSystem(TechnicalSystem ts, DefaultMutableTreeNode parentGroupNode) {

        // Works like the schedule-list variant, except that the network ID is always the
        // placeholder and never taken from the system.
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystem(ts);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        gm.setNetworkID("Unlocated Network Component");
        
        if (parentGroupNode == null) {
            this.getGroupTreeModel().addGroupMember(gm);
        } else {
            
            boolean nodeIsTechnicalSystemGroup = this.getGroupTreeModel().isNodeOfTechnicalSystemGroup(parentGroupNode);
            if (nodeIsTechnicalSystemGroup == false) {
                System.err.println("Cancel to add new GroupMember: Parent node is not of type TechnicalSystemGroup!");
                return null;
            }
            
            this.getGroupTreeModel().addGroupMember(parentGroupNode, gm);
        }
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }
    
    
    /**
     * Adds a new empty technical system group.
     * @return the new {@link GroupMember}
     * @see GroupMember
     */
    public GroupMember addTechnicalSystemGroup() {
        // A separate controller with the same GlobalInfo builds the nested default group that the
        // member wraps.
        GroupController gc = new GroupController(this.getGlobalInfo());
        
        TechnicalSystemGroup tsg = gc.getTechnicalSystemGroup();
        TechnicalSystem ts = gc.getGroupOptionModelController().getTechnicalSystem();
        // The nested group's system name uses the count from this tree, for example "System Group
        // No. 3" when getNodeCount() returns 2.
        ts.setSystemID("System Group No. " + (this.getGroupTreeModel().getNodeCount() + 1));
                        
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystemGroup(tsg);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        gm.setNetworkID("Unlocated Network Group");
        
        this.getGroupTreeModel().addGroupMember(gm);
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }
    
    
    /**
     * Adds a TechnicalSystemGroup to the group or a subgroup
     * @param tsg - TechnicalSystemGroup
     * @return the new GroupMember
     * @see GroupMember
     */
    public GroupMember addTechnicalSystemGroup(TechnicalSystemGroup tsg, DefaultMutableTreeNode parentGroupNode) {

        // Same parent-node rules as the other variants: a null parent means the root, and a parent
        // that is not a group node makes it return null.
        ControlledSystem cs = new ControlledSystem();
        cs.setTechnicalSystemGroup(tsg);
        
        GroupMember gm = new GroupMember();
        gm.setControlledSystem(cs);
        gm.setNetworkID("Unlocated Network Group");
        
        if (parentGroupNode == null) {
            this.getGroupTreeModel().addGroupMember(gm);
        } else {
            
            boolean nodeIsTechnicalSystemGroup = this.getGroupTreeModel().isNodeOfTechnicalSystemGroup(parentGroupNode);
            if (nodeIsTechnicalSystemGroup == false) {
                System.err.println("Cancel to add new GroupMember: Parent node is not of type TechnicalSystemGroup!");
                return null;
            }
            
            this.getGroupTreeModel().addGroupMember(parentGroupNode, gm);
        }
        this.addGroupMemberToTechnicalSystemGroup(gm);
        return gm;
    }

    
    /**
     * Adds the specified {@link GroupMember} to the group so that the 
     * technical system group management gets updated.
     * @param groupMember - the group member
     */
    private void addGroupMemberToTechnicalSystemGroup(GroupMember groupMember) {
        // The member must already be in the tree, because its parent node decides which group's
        // member list receives it.
        DefaultMutableTreeNode groupMemberNode = this.getGroupTreeModel().getTreeNode(groupMember);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) groupMemberNode.getParent();
        // Under the root, the member belongs to this controller's group. Under another node, it
        // goes into the list of the nested group whose controller is held by that node's object.
        if (parent == this.getGroupTreeModel().getRootNode() ) {
            this.getTechnicalSystemGroup().getGroupMember().add(groupMember);
        } else {
            GroupTreeNodeObject gtnoParent = (GroupTreeNodeObject) parent.getUserObject();
            GroupController gcParent = gtnoParent.getGroupMemberGroupController();
            gcParent.getTechnicalSystemGroup().getGroupMember().add(groupMember);
        }
    }
    

    /**
     * Copies the specified {@link GroupMember}.
     * @param owner - the owner frame
     * @param groupMember2Copy - the {@link GroupMember} to copy
     * @see GroupMember
     */
    public void copyGroupMember(Frame owner, GroupMember groupMember2Copy) {
        
        // Without an owner frame, no dialog is shown and exactly one copy is made.
        int noOfCopies = 1;
        
        if (owner != null) {
            String title = "Number of Copies?";
            String msg = "Please, specify the number of copies!";
            // The input dialog starts at 1. Cancelling returns null, and the method returns
            // without copying.
            Object noOfCopiesObject = JOptionPane.showInputDialog(owner, msg, title, JOptionPane.QUESTION_MESSAGE, null, null, 1);
            if (noOfCopiesObject == null) return;

            try {
                if (noOfCopiesObject instanceof String) {
                    // Typed input arrives as a String: "3" gives three copies, while "abc" throws
                    // and leads to the error dialog below.
                    noOfCopies = Integer.parseInt((String) noOfCopiesObject);
                } else if (noOfCopiesObject instanceof Integer) {
                    noOfCopies = (Integer) noOfCopiesObject;
                }
            } catch (Exception ex) {
                title = "Invalid Specification";
                msg = "Please, specify an integer value for the number of copies!";
                JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // A count of zero or less passes the checks but makes the loop below run no times, so
        // nothing is copied.
        this.copyGroupMember(groupMember2Copy, noOfCopies);
        
    }
    
    
    /**
     * Copies the specified {@link GroupMember}.
     * @param gm2Copy - the {@link GroupMember} to copy
     * @param noOfCopies - the number of copies
     * @see GroupMember
     */
    public void copyGroupMember(GroupMember gm2Copy, int noOfCopies) {
        
        GroupMember gmAddedFirst = null;
        GroupMember gmAdded = null;
        
        DefaultMutableTreeNode gmNode = this.getGroupTreeModel().getTreeNode(gm2Copy);
        // A member that has no tree node or node object cannot be copied and is ignored.
        if (gmNode == null || gmNode.getUserObject() == null) return;

        GroupTreeNodeObject gtno = (GroupTreeNodeObject) gmNode.getUserObject();
                
        // Each pass makes a new copy from the original member's controller, so copies never share
        // objects with each other.
        for (int i=0; i<noOfCopies; i++) {
            
            gmAdded = null;
            switch (gtno.getGroupMemberType()) {
            case TechnicalSystem:
                // --------------------------------------------
                // --- Kopiere das TechnicalSystem ------------
                // --------------------------------------------
                TechnicalSystem tsCopy = gtno.getGroupMemberOptionModelController().getTechnicalSystemCopy(); 
                // Copies are placed under the original's parent node, as group copies are.
                gmAdded = this.addTechnicalSystem(tsCopy, (DefaultMutableTreeNode) gmNode.getParent());
                break;

            case TechnicalSystemSchedule:
                // --------------------------------------------
                // --- Kopiere die ScheduleList ---------------
                // --------------------------------------------
                ScheduleList slCopy = gtno.getGroupMemberScheduleController().getScheduleListCopy();
                // The add method returns null when the parent node is not a group node, and then
                // no copy is made in this pass.
                gmAdded = this.addScheduleList(slCopy, (DefaultMutableTreeNode) gmNode.getParent());
                break;
                
            case TechnicalSystemGroup:
                // --------------------------------------------
                // --- Kopiere die Technical System Group -----
                // --------------------------------------------
                TechnicalSystemGroup tsgCopy = gtno.getGroupMemberGroupController().getTechnicalSystemGroupCopy();
                // Nested groups are copied through their own controller's Base64 round trip.
                gmAdded = this.addTechnicalSystemGroup(tsgCopy, (DefaultMutableTreeNode) gmNode.getParent());
                break;
                
            default:
                break;
            }

            // --------------------------------------------
            // --- GroupMember wurde kopiert --------------
            // --------------------------------------------
            if (gmAddedFirst == null && gmAdded != null) gmAddedFirst = gmAdded;
            
        }
        
        // --------------------------------------------------------------------
        // --- Ist etwas kopiert worden, dann selektiere die erste Kopie ------
        // --------------------------------------------------------------------
        if (gmAddedFirst != null) {
            // Only the first copy made is selected, however many were added.
            this.getSelectionModel().setSelectedGroupMember(gmAddedFirst);            
        }
        
    }
    
    
    /**
     * Removes a GroupMember from the group.
     * @param groupMember - the group member
     * @return true, if successful
     * @see GroupMember
     */
    public boolean removeGroupMember(GroupMember groupMember) {
        GroupController groupController;
        // As with adding, the parent tree node decides whether this controller or a nested group's
        // controller owns the member.
        DefaultMutableTreeNode groupMemberNode = this.getGroupTreeModel().getTreeNode(groupMember);
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) groupMemberNode.getParent();
        if (parent == this.getGroupTreeModel().getRootNode()) {
            groupController = this;
        } else {
            GroupTreeNodeObject gtno = (GroupTreeNodeObject) parent.getUserObject();
            groupController = gtno.getGroupMemberGroupController();
        }
        
        // The member is looked up with List.indexOf. A member missing from the owning list returns
        // false and leaves the tree untouched.
        int indexGM = groupController.getTechnicalSystemGroup().getGroupMember().indexOf(groupMember);
        if (indexGM != -1) {
            groupController.getTechnicalSystemGroup().getGroupMember().remove(indexGM);
            // The tree node is removed only after the model list entry, and the tree's result
            // becomes the return value.
            boolean removed = this.getGroupTreeModel().removeGroupMember(groupMember); 
            
            int lastIndex = groupController.getTechnicalSystemGroup().getGroupMember().size() - 1;
            // When the owning list is now empty, the selection is left as it is.
            if (lastIndex >= 0) {
                // The selection stays at the same position, or moves to the new last member. For
                // [A, B, C], removing C selects B, and removing A also selects B, which is now at
                // index 0.
                if (lastIndex < indexGM) indexGM = lastIndex;
                GroupMember newSelection = groupController.getTechnicalSystemGroup().getGroupMember().get(indexGM);
                this.getSelectionModel().setSelectedGroupMember(newSelection);
            }
            
            return removed;
            
        }

        return false;
    }
    
    /**
     * Updates the technical interfaces and storage information without an evaluation strategy.
     */
    public void updateTechnicalInterfacesAndStorageInformation() {
        // Passing null skips the throttling below, so the tree action is always built and run.
        this.updateTechnicalInterfacesAndStorageInformation(null);
    }
    /**
     * Updates the technical interfaces and storage information.
     * @param ages - the evaluation strategy
     * @return true, if the technical interfaces have changed
     */
    public synchronized boolean updateTechnicalInterfacesAndStorageInformation(AbstractGroupEvaluationStrategy ages) {
        
        UpdateTechnicalInterfaceTreeAction utita = null;
        if (ages == null) {
            utita = new UpdateTechnicalInterfaceTreeAction(this);
            utita.hasChangedTechnicalInterfaces();
            
        } else {
            // --- Um nicht zu viele Aufrufe je Sekunde zu erhalten -------- 
            if (System.currentTimeMillis() - this.lastUpdateTechnicalInterfaceTreeAction > 1000) {
                this.lastUpdateTechnicalInterfaceTreeAction = System.currentTimeMillis();
                utita = new UpdateTechnicalInterfaceTreeAction(this);
            }
        }
        
        // A call that was throttled away reports false, meaning no change, without checking the
        // interfaces.
        if (utita == null) return false;
        else               return utita.hasChangedTechnicalInterfaces();
    }
    
    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object updateObject) {
        
        // Can stay null, for example for the group's own option model controller, and it is still
        // passed on in the GroupMemberUpdated notification.
        GroupMember gm = null;

        // --- Die ScheduleList hat sich geändert ---------------------------
        if (updateObject instanceof ScheduleNotification) {
            // A ScheduleNotification is assumed to come from a ScheduleController, as the cast
            // requires.
            ScheduleController sc = (ScheduleController) observable;
            ScheduleNotification sn = (ScheduleNotification) updateObject;
            switch (sn.getReason()) {
            case ScheduleListNew:
            case ScheduleListLoaded:
                gm = this.getGroupTreeModel().getGroupMember(sc);
                if (gm != null) {
                    GroupTreeNodeObject gtno = this.getGroupTreeModel().getGroupTreeNodeObject(gm);
                    if (gtno.getGroupMemberScheduleController() != null) {
                        ScheduleList sl = gtno.getGroupMemberScheduleController().getScheduleList();
                        // A newly created or loaded list is a different object, so the member is
                        // pointed at the list the controller now holds. Identical references are
                        // left alone.
                        if (gm.getControlledSystem().getTechnicalSystemSchedules() != sl) {
                            gm.getControlledSystem().setTechnicalSystemSchedules(sl);
                        }
                    }
                }
                // --- Aktualisiere die Technischen Schnittstellen -------------
                this.updateTechnicalInterfacesAndStorageInformation();
                // Observers are told after the interfaces have been refreshed, so they see the
                // updated state.
                this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberUpdated, gm));
                break;

            default:
                break;
            }

            
        // --- Der TechnicalSystem hat sich geändert ---------------------------
        } else if (updateObject instanceof OptionModelNotification) {
            TechnicalSystem ts = null;
            OptionModelController omc = (OptionModelController) observable;
            OptionModelNotification omn = (OptionModelNotification) updateObject;
            
            switch (omn.getReason()) {
            case ModelNew:
            case ModelLoaded:
                gm = this.getGroupTreeModel().getGroupMember(omc);
                if (gm == null) {
                    // A notification from a controller that has no member in the tree is used only
                    // when it is this group's own controller. Its system then replaces the group's
                    // system if it is a different object.
                    if (omc == this.getGroupOptionModelController()) {
                        // --- omc ist das omc der TechnicalSystemGroup ---
                        ts = this.getGroupOptionModelController().getTechnicalSystem();
                        if (this.getTechnicalSystemGroup().getTechnicalSystem() != ts) {
                            this.getTechnicalSystemGroup().setTechnicalSystem(ts);
                        }
                    }
                } else {
                    GroupTreeNodeObject gtno = this.getGroupTreeModel().getGroupTreeNodeObject(gm);
                    switch (gtno.getGroupMemberType()) {
                    case TechnicalSystem:
                        // --- omc ist das omc des TechnicalSystem ---
                        ts = gtno.getGroupMemberOptionModelController().getTechnicalSystem();
                        if (gm.getControlledSystem().getTechnicalSystem() != ts) {
                            gm.getControlledSystem().setTechnicalSystem(ts);
                        }
                        break;
                        
                    case TechnicalSystemGroup:
                        // --- omc ist das omc der untergeordneten TechnicalSystemGroup ---
                        ts = gtno.getGroupMemberGroupController().getGroupOptionModelController().getTechnicalSystem();
                        if (gm.getControlledSystem().getTechnicalSystemGroup().getTechnicalSystem() != ts) {
                            gm.getControlledSystem().getTechnicalSystemGroup().setTechnicalSystem(ts);
                        }
                        break;
                        
                    default:
                        break;
                    }
                }
                // --- Aktualisiere die Technischen Schnittstellen -------------
                this.updateTechnicalInterfacesAndStorageInformation();
                this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberUpdated, gm));
                break;

            case TechnicalSystemIDChanged:
            case TechnicalSystemDescriptionChanged:
                // --- den GroupMember über das omc ermitteln -------
                gm = this.getGroupTreeModel().getGroupMember(omc);
                this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberUpdated, gm));
                break;
                
            default:
                break;
            }

        
        // --- Die TechnicalSystemGroup hat sich geändert -------------------
        } else if (updateObject instanceof GroupNotification) {

            // The cast requires a GroupNotification to come from a nested GroupController.
            GroupController gc = (GroupController) observable;
            GroupNotification gn = (GroupNotification) updateObject;
            switch (gn.getReason()) {
            case GroupNew:
            case GroupLoaded:
                gm = this.getGroupTreeModel().getGroupMember(gc);
                if (gm != null) {
                    GroupTreeNodeObject gtno = this.getGroupTreeModel().getGroupTreeNodeObject(gm);
                    if (gtno.getGroupMemberGroupController() != null) {
                        TechnicalSystemGroup tsg = gtno.getGroupMemberGroupController().getTechnicalSystemGroup();
                        // A nested controller that created or loaded a group holds a new group
                        // object, and this member is pointed at that object.
                        if (gm.getControlledSystem().getTechnicalSystemGroup() != tsg) {
                            gm.getControlledSystem().setTechnicalSystemGroup(tsg);
                        }
                    }
                }
                // --- Aktualisiere die Technischen Schnittstellen -------------
                this.updateTechnicalInterfacesAndStorageInformation();
                this.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberUpdated, gm));
                break;

            default:
                break;
            }
        } 
    }
    
}
