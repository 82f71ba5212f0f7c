package sollera.evaluation;

import sollera.GroupController;
import sollera.GroupTreeNodeObject;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Walks the group tree of a {@link GroupController} and calls the node action that fits each node.
 */
public abstract class AbstractGroupTreeAction {

	/**
	 * The order in which the tree nodes are visited.
	 */
	public enum GroupTreeTraversal {
		/** Children before their parents, the root last. */
		SumUpSearch,
		/** Level by level, starting at the root. */
		TopDownBreadthFirstSearch
	}

	private GroupController groupController;
	private GroupTreeTraversal groupTreeTraversal;

	/**
	 * Creates a tree action that uses the traversal {@link GroupTreeTraversal#SumUpSearch}.
	 * @param groupController the group controller
	 */
	public AbstractGroupTreeAction(GroupController groupController) {
		// The default is post-order, so every member is handled before the group that holds it.
		this(groupController, GroupTreeTraversal.SumUpSearch);
	}
	/**
	 * Creates a tree action with the specified traversal.
	 * @param groupController the group controller
	 * @param groupTreeTraversal the traversal
	 */
	public AbstractGroupTreeAction(GroupController groupController, GroupTreeTraversal groupTreeTraversal) {
		this.groupController = groupController;
		this.groupTreeTraversal = groupTreeTraversal;
	}

	/**
	 * Returns the group controller.
	 * @return the group controller
	 */
	public GroupController getGroupController() {
		return this.groupController;
	}

	/**
	 * Walks the tree in the order of the traversal and calls the node action of each node.
	 */
	public void doGroupTreeAction() {
		// The whole tree, root included, is walked on each call.
		DefaultMutableTreeNode rootNode = this.getGroupController().getGroupTreeModel().getRootNode();
		Enumeration<TreeNode> nodes = null;
		// A null traversal makes this switch throw NullPointerException.
		switch (this.groupTreeTraversal) {
		case SumUpSearch:
			// For example, a root R with member A (child A1) and member B gives A1, A, B, R.
			nodes = rootNode.postorderEnumeration();
			break;
		case TopDownBreadthFirstSearch:
			// For the same tree this gives R, A, B, A1.
			nodes = rootNode.breadthFirstEnumeration();
			break;
		}
		while (nodes.hasMoreElements()) {
			// Every node must be a DefaultMutableTreeNode whose user object is a
			// GroupTreeNodeObject, or the casts throw.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) node.getUserObject();
			// A node without a group member is taken as the group itself; continue skips the
			// member-type switch.
			if (gtno.getGroupMember()==null) {
				this.doNodeActionForTechnicalSystemGroup(node, gtno);
				continue;
			}
			// A member type not listed here gets no call.
			switch (gtno.getGroupMemberType()) {
			case TechnicalSystem:
				this.doNodeActionForGroupMemberTechnicalSystem(node, gtno);
				break;
			case TechnicalSystemSchedule:
				this.doNodeActionForGroupMemberScheduleList(node, gtno);
				break;
			case TechnicalSystemGroup:
				this.doNodeActionForGroupMemberTechnicalSystemGroup(node, gtno);
				break;
			}
		}
	}

	/**
	 * Action for the root node (the group itself).
	 * @param node the tree node
	 * @param gtno the node object
	 */
	public abstract void doNodeActionForTechnicalSystemGroup(DefaultMutableTreeNode node, GroupTreeNodeObject gtno);
	/**
	 * Action for a member that is a technical system.
	 * @param node the tree node
	 * @param gtno the node object
	 */
	public abstract void doNodeActionForGroupMemberTechnicalSystem(DefaultMutableTreeNode node, GroupTreeNodeObject gtno);
	/**
	 * Action for a member that is a schedule list.
	 * @param node the tree node
	 * @param gtno the node object
	 */
	public abstract void doNodeActionForGroupMemberScheduleList(DefaultMutableTreeNode node, GroupTreeNodeObject gtno);
	/**
	 * Action for a member that is a technical system group.
	 * @param node the tree node
	 * @param gtno the node object
	 */
	public abstract void doNodeActionForGroupMemberTechnicalSystemGroup(DefaultMutableTreeNode node, GroupTreeNodeObject gtno);

}
