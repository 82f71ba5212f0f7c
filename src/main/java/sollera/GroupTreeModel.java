/*
 * Keeps a Swing tree of group members that mirrors nested technical system groups, with a map from
 * each GroupMember to its tree node for lookup. Members are added under the selected group or
 * beside the selected member, and a group brings in all of its own members recursively; removing a
 * member drops its whole subtree from both the tree and the map. Each add or remove notifies the
 * group controller's observers and asks it to refresh interface and storage information. A
 * filtered copy is built by marking each node object visible or hidden and then copying only
 * visible nodes, and the copy shares those node objects.
 */
package sollera;

import energy.OptionModelController;
import energy.optionModel.GroupMember;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.schedule.ScheduleController;

import sollera.evaluation.AbstractGroupTreeAction;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class GroupTreeModel extends DefaultTreeModel {
	
	/** Generated key for serialization. */
	private static final long serialVersionUID = 3716353590711208549L;
	
	private GroupController groupController;

	/**
	 * Holds every node below the root, keyed by its member; the root is never put here, so counts
	 * and lookups cover members only.
	 */
	private HashMap<GroupMember, DefaultMutableTreeNode> groupMemberToNodeHash;

	
	//-------------------------- constructor part and hash handling ----------------------------------------------
	
	public GroupTreeModel(GroupController groupController) {
		// The root holds a node object built from the controller alone, without a member.
		super(new DefaultMutableTreeNode(new GroupTreeNodeObject(groupController)));
		this.groupController = groupController;
	}

	public DefaultMutableTreeNode getRootNode() {
		return (DefaultMutableTreeNode) this.getRoot();
	}

	/** Returns the number of available nodes within the model */
	public int getNodeCount() {
		// Counts map entries, so the root is excluded: a root holding one group with two members
		// gives 3.
		return getGroupMemberToNodeHash().size();
	}

	public HashMap<GroupMember, DefaultMutableTreeNode> getGroupMemberToNodeHash() {
		if (groupMemberToNodeHash == null) {
			groupMemberToNodeHash = new HashMap<GroupMember, DefaultMutableTreeNode>();
		}
		return groupMemberToNodeHash;
	}
	
	/**
	 * Returns the corresponding tree node for a GroupMember
	 * 
	 * @param groupMember
	 *            the group member
	 * 
	 * @return associated tree node
	 */
	public DefaultMutableTreeNode getTreeNode(GroupMember groupMember) {
		return getGroupMemberToNodeHash().get(groupMember);
	}
	
	/**
	 * Returns the corresponding GroupTreeNodeObject for a GroupMember to be
	 * searched for
	 * 
	 * @param groupMember
	 *            the group member to be searched for
	 * 
	 * @return the corresponding GroupTreeNodeObject
	 */
	public GroupTreeNodeObject getGroupTreeNodeObject(GroupMember groupMember) {
		if (groupMember == null)
			return null;
		// The member must already be in the map; only a null member is answered with null.
		DefaultMutableTreeNode node = getTreeNode(groupMember);
		return (GroupTreeNodeObject) node.getUserObject();
	}

	/**
	 * Returns the corresponding GroupMember to for an object to be searched for
	 * 
	 * @param searchObject
	 *            object to be searched for
	 * 
	 * @return the corresponding GroupMember
	 */
	public GroupMember getGroupMember(Object searchObject) {
		GroupMember gmFound = null;
		// Scans every node and compares by identity, choosing the field to compare from the search
		// object's type; the first match ends the loop, so with several matches the HashMap order
		// decides which wins, and an object of any other type returns null.
		for (DefaultMutableTreeNode node : getGroupMemberToNodeHash().values()) {
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) node.getUserObject();

			// The checks run in this order, so an object of several of these types is matched only
			// by the first fitting branch.
			if (searchObject instanceof Container) {
				if (searchObject != gtno.getGroupMemberVisualisation()) {
					continue;
				}
				gmFound = gtno.getGroupMember();

			} else if (searchObject instanceof ScheduleController) {
				if (searchObject != gtno.getGroupMemberScheduleController()) {
					continue;
				}
				gmFound = gtno.getGroupMember();

			} else if (searchObject instanceof ScheduleList) {
				if (gtno.getGroupMemberScheduleController() == null)
					continue;
				if (gtno.getGroupMemberScheduleController().getScheduleList() != searchObject) {
					continue;
				}
				gmFound = gtno.getGroupMember();

			} else if (searchObject instanceof OptionModelController) {
				// A controller matches either the member's own system controller or the one held
				// by the member's group controller, so both single systems and groups can be
				// found.
				if (searchObject == gtno.getGroupMemberOptionModelController()) {
					gmFound = gtno.getGroupMember();
				} else {
					if (gtno.getGroupMemberGroupController() == null)
						continue;
					if (searchObject != gtno.getGroupMemberGroupController().getGroupOptionModelController()) {
						continue;
					}
					gmFound = gtno.getGroupMember();
				}

			} else if (searchObject instanceof TechnicalSystem) {
				if (gtno.getGroupMemberOptionModelController() == null)
					continue;
				if (gtno.getGroupMemberOptionModelController().getTechnicalSystem() != searchObject) {
					continue;
				}
				gmFound = gtno.getGroupMember();

			} else if (searchObject instanceof GroupController) {
				if (searchObject != gtno.getGroupMemberGroupController()) {
					continue;
				}
				gmFound = gtno.getGroupMember();

			} else if (searchObject instanceof TechnicalSystemGroup) {
				if (gtno.getGroupMemberGroupController() == null)
					continue;
				if (gtno.getGroupMemberGroupController().getTechnicalSystemGroup() != searchObject) {
					continue;
				}
				gmFound = gtno.getGroupMember();
			} else {
				continue;
			}

			// if found, stop
			break;
		}
		return gmFound;
	}
	
	//-------------------------- treenode action part ----------------------------------------------------------
	
	public void addGroupMember(GroupMember groupMember) {

		// The selection decides the parent: nothing selected adds to the root, a selected group
		// takes the new member as its child, and any other selected member gets it as a sibling
		// under its own parent.
		GroupMember groupMemberSelected = groupController.getSelectionModel().getSelectedGroupMember();

		DefaultMutableTreeNode parentToAddTo;

		if (groupMemberSelected == null) {
			// If no group member is selected, add to the root node
			parentToAddTo = this.getRootNode();
		} else {
			// look up for group machine
			parentToAddTo = getTreeNode(groupMemberSelected);
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) parentToAddTo.getUserObject();
			if (gtno.getGroupMemberType() != GroupController.GroupMemberType.TechnicalSystemGroup) {
				parentToAddTo = (DefaultMutableTreeNode) parentToAddTo.getParent();
			}
		}
		addGroupMember(parentToAddTo, groupMember);
	}
	

	public void addGroupMember(DefaultMutableTreeNode parent, GroupMember groupMember) {
		GroupTreeNodeObject gtno = new GroupTreeNodeObject(groupController, groupMember);
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(gtno);
		// insertNodeInto appends after the last child and fires the model's insert event, so views
		// of this model update.
		insertNodeInto(newNode, parent, parent.getChildCount());

		getGroupMemberToNodeHash().put(groupMember, newNode);

		// inform observers for group member added
		groupController.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberAdded, groupMember));

		// Maschinengruppe hinzufügen
		if (gtno.getGroupMemberType() == GroupController.GroupMemberType.TechnicalSystemGroup) {
			// A group brings its own members in recursively, each again notifying observers and
			// refreshing information; a group with two systems gives three notifications, the
			// group's first.
			GroupController gc = gtno.getGroupMemberGroupController();
			for (GroupMember gm : gc.getTechnicalSystemGroup().getGroupMember()) {
				addGroupMember(newNode, gm);
			}
		}
		groupController.updateTechnicalInterfacesAndStorageInformation();
	}


	/**
	 * Removes the group member.
	 * 
	 * @param groupMember
	 *            the group member to be removed
	 * 
	 * @return true if removing was successful, otherwise false
	 */
	public boolean removeGroupMember(GroupMember groupMember) {
		boolean done = false;

		if (groupMember != null) {
			DefaultMutableTreeNode node = getGroupMemberToNodeHash().get(groupMember);
			if (node != null) {
				// Descendants are collected while the node is still in the tree, because
				// removeNodeFromParent takes the whole subtree but leaves their map entries; only
				// the removed member itself is announced to observers.
				ArrayList<GroupMember> subGroupMembers = getSubGroupMembers(groupMember);
				for (GroupMember  subGroupMember : subGroupMembers) {
					getGroupMemberToNodeHash().remove(subGroupMember);
				}
				getGroupMemberToNodeHash().remove(groupMember);
				removeNodeFromParent(node);
				// Inform observers for group member removed
				groupController.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupMemberRemoved, groupMember));
				groupController.updateTechnicalInterfacesAndStorageInformation();
				done = true;
			}
		}
		// False means a null member or one not in this model.
		return done;
	}
	
	/**
	 * True for group members and also for node objects whose member type is null.
	 */
	public boolean isNodeOfTechnicalSystemGroup(DefaultMutableTreeNode groupTreeNode) {
		GroupTreeNodeObject gtno = (GroupTreeNodeObject) groupTreeNode.getUserObject();
		if (gtno.getGroupMemberType() == null)
			return true;
		if (gtno.getGroupMemberType() == GroupController.GroupMemberType.TechnicalSystemGroup)
			return true;
		return false;
	}
	
	/**
	 * Walks depth-first in preorder without the start node: children B, which has child C, and D
	 * give B, C, D.
	 */
	private ArrayList<DefaultMutableTreeNode> getSubNodeList(DefaultMutableTreeNode node) {
		ArrayList<DefaultMutableTreeNode> subNodeList = new ArrayList<DefaultMutableTreeNode>();
		if (node.getChildCount() > 0) {
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				subNodeList.add(child);
				if (child.getChildCount() > 0) {
					subNodeList.addAll(getSubNodeList(child));
				}
			}
		}
		return subNodeList;
	}

	private ArrayList<GroupMember> getSubGroupMembers(GroupMember groupMember) {
		DefaultMutableTreeNode groupNode = getTreeNode(groupMember);
		ArrayList<DefaultMutableTreeNode> subNodes = getSubNodeList(groupNode);
		ArrayList<GroupMember> subGroupMember = new ArrayList<GroupMember>();
		for (DefaultMutableTreeNode subNode : subNodes) {
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) subNode.getUserObject();
			subGroupMember.add(gtno.getGroupMember());
		}
		return subGroupMember;
	}
	
	
	public void resetTreeModel() {
		// removeAllChildren fires no model events, so reload is needed to inform listeners; the
		// root node and its object stay.
		getRootNode().removeAllChildren();
		getGroupMemberToNodeHash().clear();
	    reload(getRootNode());
	}
	
	public GroupTreeModel getFilteredCopy(final boolean filterSchedule, 
		  			          				  final boolean filterTechnicalSystem,
								   			  final boolean filterTechnicalSystemGroup,
								   			  final String filterPhrase) {
		
		// Sets the visible flag on the node objects of this model itself, so the flags persist and
		// are seen by anything sharing these objects.
		AbstractGroupTreeAction treeAction = new AbstractGroupTreeAction(groupController, AbstractGroupTreeAction.GroupTreeTraversal.SumUpSearch) {

			@Override
			public void doNodeActionForTechnicalSystemGroup(DefaultMutableTreeNode rootNode, GroupTreeNodeObject gtno) {
				// The node passed as the root is always visible.
				gtno.setVisible(true);
			}

			@Override
			public void doNodeActionForGroupMemberTechnicalSystem(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
				gtno.setVisible(isShownByFilter(gtno));
			}

			@Override
			public void doNodeActionForGroupMemberScheduleList(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
				gtno.setVisible(isShownByFilter(gtno));
			}

			@Override
			public void doNodeActionForGroupMemberTechnicalSystemGroup(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno) {
				// A group failing the filter stays visible if any direct child is visible, which
				// relies on its children's flags being set before the group is visited.
				gtno.setVisible(isShownByFilter(gtno));
				if (gtno.isVisible() == false) {
					if (GroupTreeModel.this.hasVisibleChildNodes(currentNode)) {
						gtno.setVisible(true);
					}
				}
			}
			
			private boolean isShownByFilter(GroupTreeNodeObject gtno) {
				// The text to match is the node's description plus, for systems and groups, their
				// technical system's description; schedules match on the node's description only.
				String phraseCheck = gtno.getSystemDescription(false);
				
				// A true type flag hides every member of that type before the phrase is checked.
				switch (gtno.getGroupMemberType()) {
				case TechnicalSystem:
					if (filterTechnicalSystem)
						return false;
					phraseCheck += " " + gtno.getGroupMemberOptionModelController().getTechnicalSystem().getSystemDescription();
					break;
				case TechnicalSystemSchedule:
					if (filterSchedule)
						return false;
					break;
				case TechnicalSystemGroup:
					if (filterTechnicalSystemGroup)
						return false;
					phraseCheck += " " + gtno.getGroupMemberGroupController().getGroupOptionModelController().getTechnicalSystem().getSystemDescription();
					break;
				default:
					break;
				}
				// A null phrase skips the text check; otherwise it is a case-sensitive substring
				// test, so Pump finds Heat Pump but not heat pump.
				if (filterPhrase != null && phraseCheck.contains(filterPhrase) == false) {
					return false;
				}
				return true;
			}
		};
		treeAction.doGroupTreeAction();
		
		// The new model builds its own root, which setRoot replaces with a node sharing this
		// root's object.
		GroupTreeModel gtmCopy = new GroupTreeModel(groupController);
		gtmCopy.setRoot(getNodeCopy(getRootNode()));
		if (hasVisibleChildNodes(getRootNode())) {
			copyVisibleChildNodes(gtmCopy, getRootNode(), gtmCopy.getRootNode());
		}
		return gtmCopy;
	}
	
	/**
	 * Copies visible children recursively and registers each copy in the new model's map under the
	 * same member; a hidden node drops its whole subtree, visible descendants included.
	 */
	private void copyVisibleChildNodes(GroupTreeModel gtm, DefaultMutableTreeNode sourceParent, DefaultMutableTreeNode node2AddTo) {
		for (int i = 0; i < sourceParent.getChildCount(); i++) {
				DefaultMutableTreeNode node2Copy = (DefaultMutableTreeNode) sourceParent.getChildAt(i);
				GroupTreeNodeObject gtno = (GroupTreeNodeObject) node2Copy.getUserObject();
				if (gtno.isVisible()) {
					DefaultMutableTreeNode copyOfNode = getNodeCopy(node2Copy);
					node2AddTo.add(copyOfNode);
					gtm.getGroupMemberToNodeHash().put(gtno.getGroupMember(), copyOfNode);
					if (hasVisibleChildNodes(node2Copy)) {
						copyVisibleChildNodes(gtm, node2Copy, copyOfNode);
					}
				}
		}
	}
	
	private boolean hasVisibleChildNodes(DefaultMutableTreeNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) childNode.getUserObject();
			if (gtno.isVisible()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the node is new; its object is shared and its children are not copied, so flag changes
	 * show in both models.
	 */
	private DefaultMutableTreeNode getNodeCopy(DefaultMutableTreeNode sourceNode) {
		// here copy node -> user object is a reference (keep in mind!)
		return new DefaultMutableTreeNode(sourceNode.getUserObject());
	}
}
