/*
 * Shows the group controller's tree model in a JTree with single selection and keeps the tree's
 * selection and the controller's member selection in step. A click travels through the selection
 * listener into the controller's selection model. The controller's notifications come back through
 * update, which selects, scrolls to, repaints or expands nodes. The isPauseSelectionListener flag
 * is shared by both paths, so a selection shown because of a notification is not sent back to the
 * controller.
 */
package sollera.gui;

import energy.SelectionNotification;
import energy.optionModel.GroupMember;

import sollera.GroupController;
import sollera.GroupNotification;
import sollera.GroupTreeNodeObject;

import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the members of a technical system group; its selection is the member selection of
 * the group controller.
 */
public class GroupTree extends JTree implements Observer {

	private static final long serialVersionUID = 1L;

	/**
	 * The possible captions of a tree node.
	 */
	public enum GroupNodeCaptionStyle {
		NetworkID,
		SystemID,
		Both
	}

	private GroupController groupController;
	/**
	 * True only while update sets a selection path, so the listener skips the event that this
	 * causes; it is reset right after.
	 */
	private boolean isPauseSelectionListener;

	/**
	 * Creates the tree over the tree model of the group controller.
	 * @param groupController the group controller
	 */
	public GroupTree(GroupController groupController) {
		super(groupController.getGroupTreeModel());
		this.groupController = groupController;
		// Registers before initialize, so controller notifications reach update from the start.
		this.groupController.addObserver(this);
		this.initialize();
	}

	/**
	 * Initializes renderer, selection mode and selection listener.
	 */
	private void initialize() {
		this.setRootVisible(true);
		// One path at most, which matches the single selected member the listener passes on
		// through getSelectionPath.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// A JTree shows the renderer's tool tips only once it is registered with the
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this);
		this.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Each node must be a DefaultMutableTreeNode holding a GroupTreeNodeObject; any
				// other user object fails here with a ClassCastException.
				GroupTreeNodeObject gtno = (GroupTreeNodeObject) ((DefaultMutableTreeNode) value).getUserObject();
				this.setIcon(gtno.getNodeIcon());
				this.setText(gtno.toString(GroupNodeCaptionStyle.Both));
				this.setToolTipText(gtno.getTooltip());
				return this;
			}
		});
		this.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent tse) {
				if (GroupTree.this.isPauseSelectionListener==true) return;
				GroupMember groupMember = null;
				TreePath selectionPath = GroupTree.this.getSelectionPath();
				// A null path means the selection was cleared, and then null is sent so the
				// controller's selection is cleared too.
				if (selectionPath!=null) {
					groupMember = ((GroupTreeNodeObject) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject()).getGroupMember();
				}
				GroupTree.this.groupController.getSelectionModel().setSelectedGroupMember(groupMember);
			}
		});
	}

	/**
	 * Returns the tree node of the member, the root node for null.
	 */
	private DefaultMutableTreeNode getTreeNode(Object groupMember) {
		// Null stands for the root, so a notification selecting nothing selects the root node.
		if (groupMember==null) return this.groupController.getGroupTreeModel().getRootNode();
		return this.groupController.getGroupTreeModel().getTreeNode((GroupMember) groupMember);
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {

		if (updateObject instanceof SelectionNotification) {
			// --- Show the selection without sending it again ------
			DefaultMutableTreeNode node = this.getTreeNode(((SelectionNotification) updateObject).getSelectedObject());
			if (node!=null) {
				// The flag wraps only setSelectionPath, the one call that fires the listener.
				this.isPauseSelectionListener = true;
				this.setSelectionPath(new TreePath(node.getPath()));
				this.isPauseSelectionListener = false;
			}

		} else if (updateObject instanceof GroupNotification) {
			GroupNotification gn = (GroupNotification) updateObject;
			switch (gn.getReason()) {
			case GroupMemberAdded:
				// scrollPathToVisible also expands the parents, so a newly added member is shown
				// even inside a collapsed branch.
				this.scrollPathToVisible(new TreePath(this.getTreeNode(gn.getNotificationObject()).getPath()));
				break;
			case GroupMemberUpdated:
				DefaultMutableTreeNode node = this.getTreeNode(gn.getNotificationObject());
				// nodeChanged makes the model fire a change, so the renderer redraws the member's
				// icon, caption and tool tip.
				if (node!=null) this.groupController.getGroupTreeModel().nodeChanged(node);
				break;
			case GroupNew:
			case GroupLoaded:
				// A new or loaded group opens with the root expanded, so its first level of
				// members can be seen.
				this.expandPath(new TreePath(this.groupController.getGroupTreeModel().getRootNode()));
				break;
			default:
				break;
			}
		}
	}

}
