package sollera.gui;

import energy.GlobalInfo;
import energy.OptionModelNotification;
import energy.SelectionNotification;
import energy.optionModel.GroupMember;
import energy.optionModel.gui.MainPanel;

import sollera.GroupController;
import sollera.GroupNotification;
import sollera.GroupTreeNodeObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Top-level panel of the group application: tool bar, the tree of the group members and the
 * editor of the selected member (the group's own technical system for the root).
 */
public class GroupMainPanel extends JPanel implements Observer, ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Preferred size of every tool bar button, 26 by 26 pixels.
	 */
	private final Dimension jButtonSize = new Dimension(26, 26);

	private GroupController groupController;
	private JFrame parentFrame;
	private boolean isAgentGuiIntegrated;
	private boolean isGroupMemberPanel;

	private MainPanel rootEditor;

	private JToolBar jToolBar;
	private JButton jButtonAppSwitch;
	private JSeparator jButtonAppSwitchSeparator;
	private JButton jButtonNew;
	private JButton jButtonOpenFile;
	private JButton jButtonSaveFile;
	private JButton jButtonSaveAsFile;
	private JButton jButtonAddSystem;
	private JButton jButtonAddScheduleList;
	private JButton jButtonAddGroup;
	private JButton jButtonCopy;
	private JButton jButtonRemove;
	private JButton jButtonExit;

	private JSplitPane jSplitPane;
	private JScrollPane jScrollPaneTree;
	private GroupTree groupTree;

	/**
	 * Creates the panel with its own group controller.
	 */
	public GroupMainPanel() {
		this(new GroupController());
	}
	/**
	 * Creates the panel for the specified group controller.
	 * @param groupController the group controller
	 */
	public GroupMainPanel(GroupController groupController) {
		this.groupController = groupController;
		this.initialize();
	}
	/**
	 * Creates the panel with its own group controller within a JFrame.
	 * @param parentJFrame the parent JFrame
	 */
	public GroupMainPanel(JFrame parentJFrame) {
		// this() runs initialize first, so parentFrame is still null during initialize and no
		// notification sent then changes the title.
		this();
		this.parentFrame = parentJFrame;
		// Closing is left to closeOptionModelGUI, so the window stays open when the group is not closable.
		parentJFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The frame's close button runs the same close check as the Exit button.
		parentJFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				GroupMainPanel.this.closeOptionModelGUI();
			}
		});
	}

	/**
	 * Initializes this panel.
	 */
	private void initialize() {
		this.groupController.getGlobalInfo();
		// Registered as observer so selection and group notifications switch the editor and update
		// the title.
		this.groupController.addObserver(this);

		// --- The first aggregation adds the group's default configuration: before the root editor shows the system ---
		this.groupController.updateTechnicalInterfacesAndStorageInformation();
		// The root editor is built on the group's own option model controller after the
		// aggregation above.
		this.rootEditor = new MainPanel(this.groupController.getGroupOptionModelController());
		this.rootEditor.setGroupIntegrated();
		this.groupController.getGroupOptionModelController().setInitialSelection();
		GroupTreeNodeObject rootGtno = (GroupTreeNodeObject) this.groupController.getGroupTreeModel().getRootNode().getUserObject();
		rootGtno.setGroupMemberVisualisation(this.rootEditor);

		this.setLayout(new BorderLayout());
		this.add(this.getJToolBar(), BorderLayout.NORTH);
		// getJSplitPane puts rootEditor on the right, so rootEditor must exist before this first
		// call.
		this.add(this.getJSplitPane(), BorderLayout.CENTER);
		// --- An untouched group counts as unchanged ---
		this.groupController.setTechnicalSystemGroupReminder();
	}

	/**
	 * Returns the group controller.
	 * @return the group controller
	 */
	public GroupController getGroupController() {
		return this.groupController;
	}

	/**
	 * Sets that this panel is embedded in the agent-platform host.
	 */
	public void setAgentGuiIntegrated() {
		// Save and Exit are removed; Save As and the application switch remain.
		this.getJToolBar().remove(this.getJButtonSaveFile());
		this.getJToolBar().remove(this.getJButtonExit());
		this.isAgentGuiIntegrated = true;
		// Components were removed from a possibly visible container, so layout and painting are
		// redone.
		this.validate();
		this.repaint();
	}
	/**
	 * Returns if this panel is embedded in the agent-platform host.
	 * @return true, if embedded in the agent-platform host
	 */
	public boolean isAgentGuiIntegrated() {
		return this.isAgentGuiIntegrated;
	}

	/**
	 * Sets that this panel is embedded in a group.
	 */
	public void setGroupIntegrated() {
		// Unlike setAgentGuiIntegrated, this also removes the application switch and its
		// separator, and sets no flag.
		this.getJToolBar().remove(this.getJButtonAppSwitch());
		this.getJToolBar().remove(this.getJButtonAppSwitchSeparator());
		this.getJToolBar().remove(this.getJButtonSaveFile());
		this.getJToolBar().remove(this.getJButtonExit());
		this.validate();
		this.repaint();
	}

	/**
	 * Sets if this panel is the editor of a sub-group within the tree of its parent group, which
	 * lists the sub-members already: then only the editor of the sub-group's system is shown.
	 * @param value true for the editor of a sub-group
	 */
	public void setIsGroupMemberPanel(boolean value) {
		// The flag also makes setEditor ignore later selections, so this panel keeps showing the
		// root editor.
		this.isGroupMemberPanel = value;
		// The panel is rebuilt from scratch, which drops the tool bar and the split pane.
		this.removeAll();
		if (value==true) {
			// Adding rootEditor here takes it out of the split pane, since a Swing component has
			// only one parent.
			this.add(this.rootEditor, BorderLayout.CENTER);
		} else {
			// rootEditor is put back into the split pane, which an earlier call in sub-group mode
			// took it out of.
			this.getJSplitPane().setRightComponent(this.rootEditor);
			this.add(this.getJToolBar(), BorderLayout.NORTH);
			this.add(this.getJSplitPane(), BorderLayout.CENTER);
		}
		this.validate();
		this.repaint();
	}

	/**
	 * Closes the group GUI, if the group is closable, and disposes the parent frame.
	 * @return true, if closed
	 */
	public boolean closeOptionModelGUI() {
		// The controller decides with the top-level component of this panel whether the group may
		// be closed.
		Component topComponent = this.groupController.getGlobalInfo().getTopParentComponent(this);
		if (this.groupController.isClosable(topComponent)==true) {
			// Without an own frame nothing is disposed; only true is returned.
			if (this.parentFrame!=null) {
				this.parentFrame.dispose();
			}
			return true;
		}
		return false;
	}

	// --- tool bar ---

	private JToolBar getJToolBar() {
		if (this.jToolBar==null) {
			this.jToolBar = new JToolBar();
			this.jToolBar.setFloatable(false);
			// The button order matters for the setters above: they remove the application switch
			// and its separator, Save and Exit by reference.
			this.jToolBar.add(this.getJButtonAppSwitch());
			this.jToolBar.add(this.getJButtonAppSwitchSeparator());
			this.jToolBar.add(this.getJButtonNew());
			this.jToolBar.add(this.getJButtonOpenFile());
			this.jToolBar.add(this.getJButtonSaveFile());
			this.jToolBar.add(this.getJButtonSaveAsFile());
			this.jToolBar.addSeparator();
			this.jToolBar.add(this.getJButtonAddSystem());
			this.jToolBar.add(this.getJButtonAddScheduleList());
			this.jToolBar.add(this.getJButtonAddGroup());
			this.jToolBar.add(this.getJButtonCopy());
			this.jToolBar.add(this.getJButtonRemove());
			this.jToolBar.addSeparator();
			this.jToolBar.add(this.getJButtonExit());
		}
		return this.jToolBar;
	}
	/**
	 * Creates a tool bar button.
	 */
	private JButton createJButton(String toolTip, String imageFileName) {
		JButton jButton = new JButton();
		jButton.setToolTipText(toolTip);
		jButton.setIcon(GlobalInfo.getImageIcon(imageFileName));
		jButton.setPreferredSize(this.jButtonSize);
		// Every button shares this panel as listener; actionPerformed tells them apart by source.
		jButton.addActionListener(this);
		return jButton;
	}
	private JButton getJButtonAppSwitch() {
		if (this.jButtonAppSwitch==null) this.jButtonAppSwitch = this.createJButton("Switch Application ...", "Application.gif");
		return this.jButtonAppSwitch;
	}
	private JSeparator getJButtonAppSwitchSeparator() {
		// Kept as a field so setGroupIntegrated can remove it; addSeparator would give no
		// reference.
		if (this.jButtonAppSwitchSeparator==null) this.jButtonAppSwitchSeparator = new JToolBar.Separator();
		return this.jButtonAppSwitchSeparator;
	}
	private JButton getJButtonNew() {
		if (this.jButtonNew==null) this.jButtonNew = this.createJButton("New Technical System Group", "MBnew.png");
		return this.jButtonNew;
	}
	private JButton getJButtonOpenFile() {
		if (this.jButtonOpenFile==null) this.jButtonOpenFile = this.createJButton("Open File", "MBopen.png");
		return this.jButtonOpenFile;
	}
	private JButton getJButtonSaveFile() {
		if (this.jButtonSaveFile==null) this.jButtonSaveFile = this.createJButton("Save File", "MBsave.png");
		return this.jButtonSaveFile;
	}
	private JButton getJButtonSaveAsFile() {
		if (this.jButtonSaveAsFile==null) this.jButtonSaveAsFile = this.createJButton("Save File As", "MBsaveAs.png");
		return this.jButtonSaveAsFile;
	}
	private JButton getJButtonAddSystem() {
		if (this.jButtonAddSystem==null) this.jButtonAddSystem = this.createJButton("Add Technical System", "TreeIconSystemValid.png");
		return this.jButtonAddSystem;
	}
	private JButton getJButtonAddScheduleList() {
		if (this.jButtonAddScheduleList==null) this.jButtonAddScheduleList = this.createJButton("Add Schedule List", "TreeIconScheduleValid.png");
		return this.jButtonAddScheduleList;
	}
	private JButton getJButtonAddGroup() {
		if (this.jButtonAddGroup==null) this.jButtonAddGroup = this.createJButton("Add Technical System Group", "TreeIconGroupValid.png");
		return this.jButtonAddGroup;
	}
	private JButton getJButtonCopy() {
		if (this.jButtonCopy==null) this.jButtonCopy = this.createJButton("Copy Group Member", "Edit.png");
		return this.jButtonCopy;
	}
	private JButton getJButtonRemove() {
		if (this.jButtonRemove==null) this.jButtonRemove = this.createJButton("Remove Group Member", "ListMinus.png");
		return this.jButtonRemove;
	}
	private JButton getJButtonExit() {
		if (this.jButtonExit==null) this.jButtonExit = this.createJButton("Exit !", "MBclose.png");
		return this.jButtonExit;
	}

	// --- tree and editor ---

	private JSplitPane getJSplitPane() {
		if (this.jSplitPane==null) {
			// The tree is on the left, the root editor on the right; rootEditor must be set before
			// this runs.
			this.jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.getJScrollPaneTree(), this.rootEditor);
			// The tree starts 250 pixels wide.
			this.jSplitPane.setDividerLocation(250);
		}
		return this.jSplitPane;
	}
	private JScrollPane getJScrollPaneTree() {
		if (this.jScrollPaneTree==null) {
			this.jScrollPaneTree = new JScrollPane(this.getGroupTree());
		}
		return this.jScrollPaneTree;
	}
	private GroupTree getGroupTree() {
		if (this.groupTree==null) {
			this.groupTree = new GroupTree(this.groupController);
		}
		return this.groupTree;
	}

	/**
	 * Shows the specified editor on the right side.
	 */
	private void setEditor(Container editor) {
		// Ignored in sub-group mode, which shows only the root editor; a null editor keeps the
		// current one.
		if (this.isGroupMemberPanel==true || editor==null) return;
		// Exchanging a component resets the divider, so its location is kept
		int dividerLocation = this.getJSplitPane().getDividerLocation();
		this.getJSplitPane().setRightComponent(editor);
		this.getJSplitPane().setDividerLocation(dividerLocation);
		this.validate();
		this.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		GroupController gc = this.groupController;
		// Read once before the dispatch; the selected member is null when the root is selected.
		Component topComponent = gc.getGlobalInfo().getTopParentComponent(this);
		GroupMember gmSelected = gc.getSelectionModel().getSelectedGroupMember();

		if (ae.getSource()==this.getJButtonAppSwitch()) {
			gc.getGlobalInfo().showJPopupMenuApplicationSwitch(this.getJButtonAppSwitch(), GlobalInfo.ApplicationInUse.TechnicalSystemGroup, this);
		} else if (ae.getSource()==this.getJButtonNew()) {
			// A new group replaces the current one only if the controller says it may be closed;
			// the same holds for opening a file.
			if (gc.isClosable(topComponent)==true) {
				gc.resetGroupModel();
				// --- The root editor shows the default configuration, that the aggregation adds after the editor was reloaded ---
				gc.getGroupOptionModelController().setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
				// The selections are set last, after the reload notification; the option model's
				// selection comes before the group's.
				gc.getGroupOptionModelController().setInitialSelection();
				gc.setInitialSelection();
			}
		} else if (ae.getSource()==this.getJButtonOpenFile()) {
			if (gc.isClosable(topComponent)==true) {
				gc.loadOptionModelGroup(this);
			}
		} else if (ae.getSource()==this.getJButtonSaveFile()) {
			gc.saveOptionModelGroup(this);
		} else if (ae.getSource()==this.getJButtonSaveAsFile()) {
			gc.saveOptionModelGroupAs(this);
		} else if (ae.getSource()==this.getJButtonAddSystem()) {
			gc.addTechnicalSystem();
		} else if (ae.getSource()==this.getJButtonAddScheduleList()) {
			gc.addScheduleList();
		} else if (ae.getSource()==this.getJButtonAddGroup()) {
			gc.addTechnicalSystemGroup();
		} else if (ae.getSource()==this.getJButtonCopy()) {
			// --- The root (no member selected) is neither copied nor removed ---
			if (gmSelected!=null) gc.copyGroupMember(gc.getGlobalInfo().getOwnerFrameForComponent(this), gmSelected);
		} else if (ae.getSource()==this.getJButtonRemove()) {
			if (gmSelected!=null) gc.removeGroupMember(gmSelected);
		} else if (ae.getSource()==this.getJButtonExit()) {
			// The result is not needed here; without an own frame nothing is closed.
			this.closeOptionModelGUI();
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {

		if (updateObject instanceof SelectionNotification) {
			// The selected object must be a GroupMember or null; null stands for the root.
			GroupMember gm = (GroupMember) ((SelectionNotification) updateObject).getSelectedObject();
			// If a member has no visualisation, setEditor gets null and keeps the current editor.
			this.setEditor(gm==null ? this.rootEditor : this.groupController.getVisualisation(gm));

		} else if (updateObject instanceof GroupNotification) {
			GroupNotification gn = (GroupNotification) updateObject;
			switch (gn.getReason()) {
			case GroupNew:
			case GroupLoaded:
				// A new or loaded group always shows the root editor, whatever was selected
				// before.
				this.setEditor(this.rootEditor);
				break;
			case GroupFileChanged:
				// Only a panel with its own frame changes a window title.
				if (this.parentFrame!=null) {
					File file = (File) gn.getNotificationObject();
					// For example "Technical System Group - plant.xml"; a null file gives the
					// plain title.
					this.parentFrame.setTitle("Technical System Group" + (file==null ? "" : " - " + file.getName()));
				}
				break;
			// Other reasons change nothing in this panel.
			default:
				break;
			}
		}
	}

}
