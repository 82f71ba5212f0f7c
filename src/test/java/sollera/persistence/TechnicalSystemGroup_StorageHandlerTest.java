/*
 * Round-trips a group through a gom file with the storage handler, then gives the handler a file
 * written directly with ObjectOutputStream. The saved group holds a storage interface with an
 * electricity domain model, and a sub group with a schedule list. That list's schedule has a
 * priority, a calculation time and a two-state tree. Loading must keep the domain model's class
 * and the calculation time, and a group whose member list holds a HashMap must make
 * loadGroupFromFile return null.
 */
package sollera.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.optionModel.TechnicalSystemStateEvaluation;

import sollera.GroupController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TechnicalSystemGroup_StorageHandlerTest {

	@Test
	@SuppressWarnings("unchecked")
	void gomFileLoadsTheGroupTheProgramWroteAndRefusesAForeignClass(@TempDir Path dir) throws Exception {
		GroupController gc = new GroupController();
		StorageInterface si = new StorageInterface();
		si.setInterfaceID("P");
		si.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		si.setDomainModel(new DefaultDomainModelElectricity());
		si.setCapacity(new EnergyAmount());
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C");
		tic.getTechnicalInterfaces().add(si);
		TechnicalSystem ts = new TechnicalSystem();
		ts.getInterfaceConfigurations().add(tic);
		gc.addTechnicalSystem(ts, null);
		// The selected sub group receives the schedule list added next, so the schedule sits one
		// group level down.
		gc.getSelectionModel().setSelectedGroupMember(gc.addTechnicalSystemGroup());
		TechnicalSystemStateEvaluation last = new TechnicalSystemStateEvaluation();
		last.setParent(new TechnicalSystemStateEvaluation());
		Schedule schedule = new Schedule();
		schedule.setPriority(2);
		schedule.setCalculationTime(7L);
		schedule.setTechnicalSystemStateEvaluation(last);
		gc.addScheduleList().getControlledSystem().getTechnicalSystemSchedules().getSchedules().add(schedule);

		TechnicalSystemGroup_StorageHandler handler = new TechnicalSystemGroup_StorageHandler(gc);
		File gom = dir.resolve("group.gom").toFile();
		assertTrue(handler.saveGroupAsFile(gom, gc.getTechnicalSystemGroup()));
		List<GroupMember> members = handler.loadGroupFromFile(gom).getGroupMember();
		// The domain model comes back as its concrete class, not only as its abstract type.
		assertTrue(members.get(0).getControlledSystem().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces().get(0).getDomainModel() instanceof DefaultDomainModelElectricity);
		Schedule loaded = members.get(1).getControlledSystem().getTechnicalSystemGroup().getGroupMember().get(0).getControlledSystem().getTechnicalSystemSchedules().getSchedules().get(0);
		assertEquals(7L, loaded.getCalculationTime());

		// --- a group whose member list holds an object of a class no group holds ---
		TechnicalSystemGroup foreign = new TechnicalSystemGroup();
		((List<Object>) (List<?>) foreign.getGroupMember()).add(new HashMap<String, String>());
		File foreignGom = dir.resolve("foreign.gom").toFile();
		// Written directly with Java serialization, without the handler; the resource block closes
		// the stream so the file is complete before it is read.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreignGom))) {
			out.writeObject(foreign);
		}
		// loadGroupFromFile returns null instead of a group when the stream holds such a class.
		assertNull(handler.loadGroupFromFile(foreignGom));
	}

}
