/*
 * Drives a GroupController through the jobs of the group application and checks the results in its
 * tree model, selection model and group option model controller. The system helper builds a
 * one-state technical system and seeds its evaluation state list through a throwaway
 * OptionModelController. The open helper puts a system into a controller and sends a ModelLoaded
 * notification, which is how a member's system reaches the group. groupInterfaceIDs reads back the
 * interface IDs of the group system's first configuration, so the tests can see what the group
 * aggregated. Each test builds its own controller, so the tests share no state.
 */
package sollera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.evaluation.EvaluationProcess;
import energy.evaluation.EvaluationProcessListener;
import energy.evaluation.FullEvaluationStrategy;
import energy.optionModel.Connectivity;
import energy.optionModel.Duration;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlow;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.TimeUnit;

import sollera.calculation.GroupCalculation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the group application, through the group controller and its tree model. */
class GroupControllerJobsTest {

	/**
	 * Start time on a full hour: integer division by 3_600_000 ms drops the remainder, e.g.
	 * 1_700_000_000_000 / 3_600_000 = 472_222, and 472_222 times 3_600_000 gives
	 * 1_699_999_200_000.
	 */
	private static final long T0 = 1_700_000_000_000L / 3_600_000L * 3_600_000L;

	/** A system with one configuration "C": the interfaces, a 15 min state "On" drawing 2 kW at each, initial state "On" at T0, end at T0 + 30 min. */
	private static TechnicalSystem system(String systemID, EnergyCarrier... carriers) {
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C");
		State on = new State();
		on.setStateID("On");
		// 900 s, so the 30 min span between the initial state and the end time holds exactly two
		// steps in this state.
		Duration duration = new Duration();
		duration.setValue(900);
		duration.setUnit(TimeUnit.SECOND_S);
		on.setDuration(duration);
		// A transition from "On" back to itself lets the evaluation go on in the only state after
		// each step.
		StateTransition stay = new StateTransition();
		stay.setNextStateID("On");
		on.getStateTransitions().add(stay);
		tic.getSystemStates().add(on);
		// One input interface per carrier, with the ID systemID + "-" + carrier value, e.g.
		// "A-Electricity". Each interface gets a 2 kW flow in "On" that refers to it by that ID,
		// so the flow and the interface must agree on the ID.
		for (EnergyCarrier carrier : carriers) {
			TechnicalInterface ti = new TechnicalInterface();
			ti.setInterfaceID(systemID + "-" + carrier.value());
			ti.setEnergyCarrier(carrier);
			ti.setConnectivity(Connectivity.INPUT);
			tic.getTechnicalInterfaces().add(ti);
			EnergyFlowInWatt efiw = new EnergyFlowInWatt();
			efiw.setValue(2);
			efiw.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			EnergyFlow flow = new EnergyFlow();
			flow.setInterfaceID(ti.getInterfaceID());
			flow.setEnergyFlow(efiw);
			on.getEnergyFlows().add(flow);
		}
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID(systemID);
		ts.getInterfaceConfigurations().add(tic);
		// A controller without global info, used here only to write the evaluation state list into
		// the system; the cast selects the constructor when null is passed.
		OptionModelController omc = new OptionModelController((energy.GlobalInfo) null);
		omc.setTechnicalSystem(ts);
		TechnicalSystemState initial = new TechnicalSystemState();
		initial.setConfigID("C");
		initial.setStateID("On");
		initial.setGlobalTime(T0);
		TechnicalSystemStateTime end = new TechnicalSystemStateTime();
		end.setGlobalTime(T0 + 1_800_000L);
		// Cleared first so the list holds just the initial state at T0 and the end time at T0 +
		// 1_800_000 ms (30 min).
		omc.getEvaluationStateList().clear();
		omc.getEvaluationStateList().addAll(List.of(initial, end));
		return ts;
	}

	/** Opens the system in the editor of the controller, as its "Open" does. */
	private static void open(OptionModelController omc, TechnicalSystem ts) {
		// Setting the system alone notifies no one; the controller's observers react to the
		// ModelLoaded notification that follows.
		omc.setTechnicalSystem(ts);
		omc.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
	}

	private static List<String> groupInterfaceIDs(GroupController gc) {
		return gc.getGroupOptionModelController().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces()
				.stream().map(TechnicalInterface::getInterfaceID).collect(Collectors.toList());
	}

	@Test
	void membersShowInTheTreeWithTheirIconsAndTheRootHoldsTheGroupsSystem() {
		// Adds one member of each kind to the root in this order, so child i of the root node
		// belongs to members.get(i).
		GroupController gc = new GroupController();
		GroupMember system = gc.addTechnicalSystem();
		GroupMember list = gc.addScheduleList();
		GroupMember group = gc.addTechnicalSystemGroup();

		DefaultMutableTreeNode root = gc.getGroupTreeModel().getRootNode();
		assertEquals(3, root.getChildCount());
		List<GroupMember> members = List.of(system, list, group);
		for (int i = 0; i < 3; i++) {
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
			assertSame(members.get(i), gtno.getGroupMember());
			assertNotNull(gtno.getNodeIcon());
		}
		assertEquals(List.of(GroupController.GroupMemberType.TechnicalSystem, GroupController.GroupMemberType.TechnicalSystemSchedule, GroupController.GroupMemberType.TechnicalSystemGroup),
				members.stream().map(gc::getGroupMemberType).collect(Collectors.toList()));
		// The root node stands for the group itself. It carries no member, and the group's system
		// is the same object that the group option model controller edits.
		GroupTreeNodeObject rootGtno = (GroupTreeNodeObject) root.getUserObject();
		assertNull(rootGtno.getGroupMember());
		assertSame(gc.getTechnicalSystemGroup().getTechnicalSystem(), gc.getGroupOptionModelController().getTechnicalSystem());
	}

	@Test
	void aSystemOpenedInAMemberReachesTheGroupAndItsInterfaces() {
		GroupController gc = new GroupController();
		GroupMember gm = gc.addTechnicalSystem();
		TechnicalSystem opened = system("A", EnergyCarrier.ELECTRICITY, EnergyCarrier.HEAT);
		open(gc.getGroupTreeModel().getGroupTreeNodeObject(gm).getGroupMemberOptionModelController(), opened);

		assertSame(opened, gm.getControlledSystem().getTechnicalSystem());
		// The group names its interfaces by carrier rather than by the member's IDs, so the
		// member's interfaces show as "Elec" and "Heat".
		assertEquals(List.of("Elec", "Heat"), groupInterfaceIDs(gc));
	}

	@Test
	void copiesAreAddedAndRemovingOneSelectsItsNeighbour() {
		GroupController gc = new GroupController();
		// Two copies of the original give three members; the copies get their own system objects
		// but keep the ID "A".
		GroupMember original = gc.addTechnicalSystem(system("A", EnergyCarrier.ELECTRICITY), null);
		gc.copyGroupMember(original, 2);
		List<GroupMember> members = List.copyOf(gc.getTechnicalSystemGroup().getGroupMember());
		assertEquals(3, members.size());
		assertNotSame(original.getControlledSystem().getTechnicalSystem(), members.get(1).getControlledSystem().getTechnicalSystem());
		assertEquals("A", members.get(2).getControlledSystem().getTechnicalSystem().getSystemID());
		// After copying, the first copy is the selected member.
		assertSame(members.get(1), gc.getSelectionModel().getSelectedGroupMember());

		// Removing the selected middle member drops its tree node and moves the selection to its
		// right neighbour.
		assertTrue(gc.removeGroupMember(members.get(1)));
		assertEquals(List.of(members.get(0), members.get(2)), gc.getTechnicalSystemGroup().getGroupMember());
		assertEquals(2, gc.getGroupTreeModel().getRootNode().getChildCount());
		assertSame(members.get(2), gc.getSelectionModel().getSelectedGroupMember());
	}

	@Test
	void aGroupSavedAsXmlOrGomIsBackAfterNewAndCountsAsUnchangedUntilEdited(@TempDir Path dir) {
		for (String suffix : new String[] {"xml", "gom"}) {
			GroupController gc = new GroupController();
			gc.addTechnicalSystem(system("A", EnergyCarrier.ELECTRICITY), null);
			// With the new sub group selected, the schedule list lands inside it, so the top level
			// holds two members and the sub group holds one.
			gc.getSelectionModel().setSelectedGroupMember(gc.addTechnicalSystemGroup());
			gc.addScheduleList();
			File file = dir.resolve("group." + suffix).toFile();
			gc.setCurrentFile(file);
			assertTrue(gc.saveOptionModelGroup());
			// resetGroupModel empties the group, so the members seen after loading can only come
			// from the file.
			gc.resetGroupModel();
			assertTrue(gc.getTechnicalSystemGroup().getGroupMember().isEmpty());

			gc.loadOptionModelGroup(file);
			List<GroupMember> members = gc.getTechnicalSystemGroup().getGroupMember();
			assertEquals(2, members.size(), suffix);
			assertEquals("A-Electricity", members.get(0).getControlledSystem().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces().get(0).getInterfaceID());
			assertEquals(1, members.get(1).getControlledSystem().getTechnicalSystemGroup().getGroupMember().size());
			// The group's interfaces are rebuilt from the loaded member, whose electricity
			// interface shows as "Elec".
			assertEquals(List.of("Elec"), groupInterfaceIDs(gc));
			// --- reading a member's lists as its editor does creates empty lists: no change ---
			members.get(1).getControlledSystem().getTechnicalSystemGroup().getTechnicalSystem().getSystemVariables();
			assertFalse(gc.hasTechnicalSystemGroupChanged(), suffix);
			gc.getTechnicalSystemGroup().getTechnicalSystem().setSystemDescription("edited");
			assertTrue(gc.hasTechnicalSystemGroupChanged(), suffix);
		}
	}

	@Test
	void aFailedSaveLeavesTheGroupChanged(@TempDir Path dir) {
		GroupController gc = new GroupController();
		gc.addTechnicalSystem();
		// The directory "missing" is never created, so writing fails and the save returns false.
		gc.setCurrentFile(dir.resolve("missing").resolve("group.xml").toFile());
		assertFalse(gc.saveOptionModelGroup());
		assertTrue(gc.hasTechnicalSystemGroupChanged());
	}

	@Test
	void aFileThatHoldsNoGroupLeavesTheGroupAndItsFile(@TempDir Path dir) throws Exception {
		GroupController gc = new GroupController();
		GroupMember gm = gc.addTechnicalSystem();
		File groupFile = dir.resolve("group.xml").toFile();
		gc.setCurrentFile(groupFile);
		File notAGroup = Files.writeString(dir.resolve("notes.xml"), "no group").toFile();
		gc.loadOptionModelGroup(notAGroup);
		// Loading a file that holds no group changes nothing: the former member and the former
		// current file both stay.
		assertEquals(List.of(gm), gc.getTechnicalSystemGroup().getGroupMember());
		assertSame(groupFile, gc.getCurrentFile());
	}

	@Test
	void theRootsSystemIsEvaluatedWithFullEvaluationStrategy() throws InterruptedException {
		GroupController gc = new GroupController();
		gc.addTechnicalSystem(system("A", EnergyCarrier.HEAT), null);
		OptionModelController omcGroup = gc.getGroupOptionModelController();
		TechnicalSystem root = system("Root", EnergyCarrier.ELECTRICITY);
		// With GroupCalculation as its calculation class, this becomes the group's root system,
		// and opening it makes the group merge the member's heat into it.
		root.setCalculationClass(GroupCalculation.class.getName());
		open(omcGroup, root);
		// --- the member's heat is aggregated into the root's system, with a calculated flow in its state ---
		assertEquals(List.of("Root-Electricity", "Heat"), groupInterfaceIDs(gc));

		omcGroup.getEvaluationSettings().setEvaluationClass(FullEvaluationStrategy.class.getName());
		EvaluationProcess process = omcGroup.getEvaluationProcess();
		CountDownLatch done = new CountDownLatch(1);
		// The listener is registered before startEvaluation, so the end of a fast evaluation
		// cannot be missed while the latch waits out its 30 s.
		process.addEvaluationProcessListener(new EvaluationProcessListener() {
			// Only the executed flag turning false releases the latch; the test takes that as the
			// end of the evaluation.
			public void setEvaluationExecuted(boolean isExecuted) { if (!isExecuted) done.countDown(); }
			public void addEvaluationResult(Schedule schedule) { }
			public void removeEvaluationResult(Schedule schedule) { }
			public void resetEvaluationResults() { }
		});
		process.setReuseExistingResults(true);
		process.startEvaluation();
		assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS));
		// --- state "On" only; the initial node and one node for each of the two 15 min steps ---
		assertEquals(1, process.getGraphForStateVariability().getVertexCount());
		assertEquals(3, process.getGraphForDeltaCosts().getVertexCount());
	}

}
