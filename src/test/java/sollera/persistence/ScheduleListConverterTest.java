/*
 * Saves a group whose sub group holds a schedule list with a two-state schedule in tree form, then
 * reads the XML text and loads the file into a second controller. The file must hold the states in
 * list form, and the schedule in memory must be back in tree form after the save. Loading must
 * restore the tree form.
 */
package sollera.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemStateEvaluation;

import sollera.GroupController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScheduleListConverterTest {

	@Test
	void saveWritesSubGroupSchedulesInListFormAndOpenRestoresTreeForm(@TempDir Path dir) throws Exception {
		GroupController gc = new GroupController();
		GroupMember subGroup = gc.addTechnicalSystemGroup();
		gc.getSelectionModel().setSelectedGroupMember(subGroup);
		ScheduleList sl = gc.addScheduleList().getControlledSystem().getTechnicalSystemSchedules();
		TechnicalSystemStateEvaluation first = new TechnicalSystemStateEvaluation();
		TechnicalSystemStateEvaluation last = new TechnicalSystemStateEvaluation();
		last.setParent(first);
		Schedule schedule = new Schedule();
		schedule.setTechnicalSystemStateEvaluation(last);
		sl.getSchedules().add(schedule);

		File file = dir.resolve("group.xml").toFile();
		gc.setCurrentFile(file);
		assertTrue(gc.saveOptionModelGroup());
		String xml = Files.readString(file.toPath());
		// Splitting on the tag gives one part more than it has occurrences, so 3 parts means the
		// tag occurs twice, once per state.
		assertEquals(3, xml.split("<TechnicalSystemStateList").length, "two states in list form");
		// No parent links are written; the tree exists only in memory.
		assertFalse(xml.contains("<Parent"));
		assertSame(last, schedule.getTechnicalSystemStateEvaluation(), "tree form again after saving");
		assertSame(first, last.getParent());

		GroupController gcLoaded = new GroupController();
		gcLoaded.loadOptionModelGroup(file);
		Schedule loaded = gcLoaded.getTechnicalSystemGroup().getGroupMember().get(0).getControlledSystem().getTechnicalSystemGroup()
				.getGroupMember().get(0).getControlledSystem().getTechnicalSystemSchedules().getSchedules().get(0);
		// After loading, the parent link is back and the list form is empty.
		assertNotNull(loaded.getTechnicalSystemStateEvaluation().getParent());
		assertTrue(loaded.getTechnicalSystemStateList().isEmpty());
	}

}
