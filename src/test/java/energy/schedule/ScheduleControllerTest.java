/*
 * Exercises ScheduleController together with ScheduleList_StorageHandler around the two forms a
 * schedule takes. In tree form, a schedule points to its final state and each state points to its
 * parent. In list form, the states sit in the schedule's TechnicalSystemStateList. The fixture is
 * built in tree form, and getChain fails whenever list form is still filled, so each chain
 * comparison also proves the conversion back. The tests also follow change tracking: which
 * operations mark the controller's list as changed and which leave it closable.
 */
package energy.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.persistence.ScheduleList_StorageHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScheduleControllerTest {

	@TempDir
	File tempDir;

	/** A schedule list in tree form: one schedule with the chain S0 <- S1 <- S2 (final). */
	private static ScheduleList createScheduleList() {
		// Starting from null makes S0 the root; after the loop, parent holds S2 with time 2000 and
		// costs 2 × 1.5 = 3.0.
		TechnicalSystemStateEvaluation parent = null;
		for (int i = 0; i < 3; i++) {
			TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();
			tsse.setStateID("S" + i);
			tsse.setGlobalTime(1000L * i);
			tsse.setResultingCosts(i * 1.5);
			tsse.setParent(parent);
			parent = tsse;
		}
		Schedule schedule = new Schedule();
		schedule.setStrategyClass("energy.evaluation.SomeStrategy");
		schedule.setTechnicalSystemStateEvaluation(parent);
		ScheduleList sl = new ScheduleList();
		sl.setSystemID("System");
		sl.getSchedules().add(schedule);
		return sl;
	}
	/** The state IDs of the chain of the first schedule, final state first; the list form must be empty. */
	private static List<String> getChain(ScheduleList sl) {
		Schedule schedule = sl.getSchedules().get(0);
		assertTrue(schedule.getTechnicalSystemStateList().isEmpty());
		List<String> ids = new ArrayList<>();
		// Walks parent links from the final state until null, so the order is final state first.
		for (TechnicalSystemStateEvaluation tsse = schedule.getTechnicalSystemStateEvaluation(); tsse != null; tsse = tsse.getParent()) {
			ids.add(tsse.getStateID());
		}
		return ids;
	}

	@Test
	void newListIsUnchangedAndClosableAndResetNotifies() {
		ScheduleController sc = new ScheduleController(null);
		List<Object> notifications = new ArrayList<>();
		sc.addObserver((o, arg) -> notifications.add(arg));

		assertTrue(sc.getScheduleList().getSchedules().isEmpty());
		assertFalse(sc.hasScheduleListChanged());
		// With no change, isClosable answers true even for a null argument.
		assertTrue(sc.isClosable(null));

		// Adding to the live list, without any setter, already counts as a change.
		sc.getScheduleList().getSchedules().add(createScheduleList().getSchedules().get(0));
		assertTrue(sc.hasScheduleListChanged());
		assertEquals(List.of("S2", "S1", "S0"), getChain(sc.getScheduleList()));

		sc.resetScheduleList();
		assertEquals(ScheduleNotification.Reason.ScheduleListNew, ((ScheduleNotification) notifications.get(0)).getReason());
		assertTrue(sc.getScheduleList().getSchedules().isEmpty());
		assertFalse(sc.hasScheduleListChanged());
	}

	@Test
	void saveAndLoadThroughXmlAndSomFilesKeepTheChain() throws Exception {
		for (String suffix : new String[] { "xml", "som" }) {
			ScheduleList sl = createScheduleList();
			File file = new File(this.tempDir, "list." + suffix);
			ScheduleList_StorageHandler slsh = new ScheduleList_StorageHandler();
			assertTrue(slsh.saveScheduleAsFile(file, sl));
			if (suffix.equals("xml")) {
				// --- on disk in list form: three states, final first, no tree element ---
				String xml = Files.readString(file.toPath());
				// split returns one more piece than there are matches when text follows the last
				// match, so 4 pieces mean three list entries.
				assertEquals(4, xml.split("<TechnicalSystemStateList>").length, xml);
				assertFalse(xml.contains("<TechnicalSystemStateEvaluation>"));
				// S2 must appear after the start of the file and before S0, which is the
				// final-first order.
				assertTrue(0 < xml.indexOf(">S2<") && xml.indexOf(">S2<") < xml.indexOf(">S0<"));
			}
			// --- the saved list is back in tree form ---
			assertEquals(List.of("S2", "S1", "S0"), getChain(sl));

			ScheduleController sc = new ScheduleController(null);
			// The handler takes the controller when loading; the result is then set as the
			// controller's list.
			sc.setScheduleList(slsh.loadScheduleListFromFile(file, sc));
			assertFalse(sc.hasScheduleListChanged(), suffix);
			assertTrue(sc.isClosable(null));
			assertEquals(List.of("S2", "S1", "S0"), getChain(sc.getScheduleList()), suffix);
			assertEquals("System", sc.getScheduleList().getSystemID());
			TechnicalSystemStateEvaluation finalState = sc.getScheduleList().getSchedules().get(0).getTechnicalSystemStateEvaluation();
			// 3.0 is the final state's costs from the fixture, 2 × 1.5.
			assertEquals(3.0, finalState.getResultingCosts());
			// --- lists created on first access (e.g. by the detail charts) are no change ---
			finalState.getIOlist();
			finalState.getUsageOfInterfaces();
			assertFalse(sc.hasScheduleListChanged(), suffix);
			// Follows the parents from S2 to the root of the chain.
			assertEquals("S0", sc.getInitialTechnicalSystemStateEvaluation(finalState).getStateID());
		}
	}

	@Test
	void copyIsDeepAndInTreeFormAndLeavesTheListUnchanged() {
		ScheduleController sc = new ScheduleController(null);
		sc.setScheduleList(createScheduleList());
		ScheduleList copy = sc.getScheduleListCopy();

		// Different schedule objects show that the copy is deep, not a shared reference.
		assertNotSame(sc.getScheduleList().getSchedules().get(0), copy.getSchedules().get(0));
		assertEquals(List.of("S2", "S1", "S0"), getChain(copy));
		assertEquals(List.of("S2", "S1", "S0"), getChain(sc.getScheduleList()));
		// Emptying the copy must not mark the controller's own list as changed.
		copy.getSchedules().clear();
		assertFalse(sc.hasScheduleListChanged());

		// --- a list in list form (e.g. a group member) arrives in tree form ---
		ScheduleList listForm = createScheduleList();
		// Moves the chain into list form, which leaves the schedule's tree reference null.
		ScheduleList_StorageHandler.convertToListScheduleList(listForm);
		assertNull(listForm.getSchedules().get(0).getTechnicalSystemStateEvaluation());
		sc.setScheduleList(listForm);
		assertEquals(List.of("S2", "S1", "S0"), getChain(sc.getScheduleList()));
	}
}
