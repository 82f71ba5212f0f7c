/*
 * Records the order in which AbstractGroupTreeAction visits the group tree under both traversals.
 * The anonymous subclass in visit appends "root", or kind:caption, for each node it is handed; the
 * caption is the node object's text.
 */
package sollera.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import energy.optionModel.GroupMember;

import sollera.GroupController;
import sollera.GroupTreeNodeObject;
import sollera.evaluation.AbstractGroupTreeAction.GroupTreeTraversal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class AbstractGroupTreeActionTest {

	/** Visits the tree of the controller and returns the visited nodes as "kind:caption". */
	private static List<String> visit(GroupController gc, GroupTreeTraversal traversal) {
		List<String> visited = new ArrayList<>();
		new AbstractGroupTreeAction(gc, traversal) {
			public void doNodeActionForTechnicalSystemGroup(DefaultMutableTreeNode node, GroupTreeNodeObject gtno) { visited.add("root"); }
			public void doNodeActionForGroupMemberTechnicalSystem(DefaultMutableTreeNode node, GroupTreeNodeObject gtno) { visited.add("system:" + gtno); }
			public void doNodeActionForGroupMemberScheduleList(DefaultMutableTreeNode node, GroupTreeNodeObject gtno) { visited.add("list:" + gtno); }
			public void doNodeActionForGroupMemberTechnicalSystemGroup(DefaultMutableTreeNode node, GroupTreeNodeObject gtno) { visited.add("group:" + gtno); }
		}.doGroupTreeAction();
		return visited;
	}

	@Test
	void sumUpVisitsChildrenBeforeParentsAndTopDownGoesLevelByLevel() {
		GroupController gc = new GroupController();
		gc.addTechnicalSystem();
		GroupMember subGroup = gc.addTechnicalSystemGroup();
		// Selecting the sub group puts the schedule list under it. The tree is then the root with
		// system No. 1 and group No. 2, and list No. 3 below the group; the numbers follow the
		// order of creation across all kinds.
		gc.getSelectionModel().setSelectedGroupMember(subGroup);
		gc.addScheduleList();

		// Sum-up visits each node after its children: the list before its group, and the root
		// last.
		assertEquals(List.of("system:Technical System No. 1", "list:Technical System No. 3", "group:System Group No. 2", "root"),
				visit(gc, GroupTreeTraversal.SumUpSearch));
		// Top-down goes level by level: the root, then both top members, then the list.
		assertEquals(List.of("root", "system:Technical System No. 1", "group:System Group No. 2", "list:Technical System No. 3"),
				visit(gc, GroupTreeTraversal.TopDownBreadthFirstSearch));
	}

}
