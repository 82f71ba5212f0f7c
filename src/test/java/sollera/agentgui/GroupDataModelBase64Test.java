/*
 * Encodes a group into a Base64 string with the storage handler of one controller, then decodes
 * the string with the handler of a second controller and sets the result there. The group holds a
 * system member and a sub group, with a schedule list inside the sub group. The test checks that
 * the system's ID and carrier survive and that the decoded schedule is in tree form with an empty
 * state list. It also checks that encoding leaves the original schedule in tree form.
 */
package sollera.agentgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.optionModel.EnergyCarrier;
import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.optionModel.TechnicalSystemStateEvaluation;

import sollera.GroupController;
import sollera.persistence.TechnicalSystemGroup_StorageHandler;

import org.junit.jupiter.api.Test;

class GroupDataModelBase64Test {

	@Test
	void aGroupWithContentSurvivesTheBase64DataModelOfTheHost() {
		GroupController gc = new GroupController();
		TechnicalInterface ti = new TechnicalInterface();
		ti.setInterfaceID("P");
		ti.setEnergyCarrier(EnergyCarrier.HEAT);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C");
		tic.getTechnicalInterfaces().add(ti);
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID("Boiler");
		ts.getInterfaceConfigurations().add(tic);
		gc.addTechnicalSystem(ts, null);
		GroupMember subGroup = gc.addTechnicalSystemGroup();
		// Selecting the sub group makes the next addScheduleList put the list inside it, which is
		// the path read back below.
		gc.getSelectionModel().setSelectedGroupMember(subGroup);
		TechnicalSystemStateEvaluation first = new TechnicalSystemStateEvaluation();
		TechnicalSystemStateEvaluation last = new TechnicalSystemStateEvaluation();
		// Linking last to first through setParent puts the schedule in tree form.
		last.setParent(first);
		Schedule schedule = new Schedule();
		schedule.setTechnicalSystemStateEvaluation(last);
		gc.addScheduleList().getControlledSystem().getTechnicalSystemSchedules().getSchedules().add(schedule);

		String encoded = new TechnicalSystemGroup_StorageHandler(gc).getTechnicalSystemGroupAsBase64String(gc.getTechnicalSystemGroup());
		assertSame(last, schedule.getTechnicalSystemStateEvaluation(), "tree form again after encoding");
		// --- decoded and set as GroupDataModelAdapter does it for the controller of the host window ---
		GroupController gcHost = new GroupController();
		// The string is decoded with the second controller's handler and then set on that
		// controller, whose tree model then shows the decoded group.
		TechnicalSystemGroup tsg = new TechnicalSystemGroup_StorageHandler(gcHost).getTechnicalSystemGroupFromBase64String(encoded);
		gcHost.setTechnicalSystemGroup(tsg);

		assertEquals(3, gcHost.getGroupTreeModel().getNodeCount());
		TechnicalSystem tsDecoded = tsg.getGroupMember().get(0).getControlledSystem().getTechnicalSystem();
		assertEquals("Boiler", tsDecoded.getSystemID());
		assertEquals(EnergyCarrier.HEAT, tsDecoded.getInterfaceConfigurations().get(0).getTechnicalInterfaces().get(0).getEnergyCarrier());
		Schedule decoded = tsg.getGroupMember().get(1).getControlledSystem().getTechnicalSystemGroup().getGroupMember().get(0)
				.getControlledSystem().getTechnicalSystemSchedules().getSchedules().get(0);
		// The parent link between the states is restored, and the list form stays empty.
		assertNotNull(decoded.getTechnicalSystemStateEvaluation().getParent());
		assertTrue(decoded.getTechnicalSystemStateList().isEmpty());
	}

}
