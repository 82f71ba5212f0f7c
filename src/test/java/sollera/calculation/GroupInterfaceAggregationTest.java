/*
 * Checks how a GroupController merges the interfaces of its members into the first configuration
 * of the group's own system. Helpers build interfaces, electricity storages with a capacity and a
 * current load in kWh, and systems whose initial evaluation state names configuration "C", which
 * holds the given interfaces. The tests add members with fixed systems or a schedule list, replace
 * a member's system through the member's own controller, or reset the group. They then read the
 * group's interfaces through the group option model controller.
 */
package sollera.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.StorageCapacity;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

import sollera.GroupController;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GroupInterfaceAggregationTest {

	/**
	 * Fills in an interface passed by the caller, so the same helper serves plain interfaces and
	 * storage interfaces.
	 */
	private static TechnicalInterface ti(TechnicalInterface ti, String id, EnergyCarrier ec, AbstractDomainModel dm) {
		ti.setInterfaceID(id);
		ti.setEnergyCarrier(ec);
		ti.setDomainModel(dm);
		return ti;
	}
	private static StorageInterface storage(String id, double capacityKWh, double loadKWh) {
		StorageInterface si = (StorageInterface) ti(new StorageInterface(), id, EnergyCarrier.ELECTRICITY, new DefaultDomainModelElectricity());
		si.setCapacity(kWh(capacityKWh));
		si.setCurrentLoad(kWh(loadKWh));
		return si;
	}
	/**
	 * An energy amount in kWh: SI prefix kilo with time unit hour.
	 */
	private static EnergyAmount kWh(double value) {
		EnergyAmount ea = new EnergyAmount();
		ea.setValue(value);
		ea.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		ea.setTimeUnit(TimeUnit.HOUR_H);
		return ea;
	}
	/** A system whose initial evaluation state uses the configuration holding the interfaces. */
	private static TechnicalSystem system(TechnicalInterface... interfaces) {
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("C");
		tic.getTechnicalInterfaces().addAll(List.of(interfaces));
		TechnicalSystemState initial = new TechnicalSystemState();
		initial.setConfigID("C");
		EvaluationSettings es = new EvaluationSettings();
		es.getEvaluationStateList().add(initial);
		TechnicalSystem ts = new TechnicalSystem();
		ts.getInterfaceConfigurations().add(tic);
		ts.setEvaluationSettings(es);
		return ts;
	}

	@Test
	void membersInterfacesAreMergedByCarrierAndDomainModelAndStoragesSummedUp() {
		GroupController gc = new GroupController();
		// Member a has electricity storage P (capacity 10 kWh, load 4 kWh) and heat interface Q
		// without a domain model. The second member has storage E (5 kWh, 1 kWh) and electricity
		// interface E2 without a domain model.
		GroupMember a = gc.addTechnicalSystem(system(storage("P", 10, 4), ti(new TechnicalInterface(), "Q", EnergyCarrier.HEAT, null)), null);
		gc.addTechnicalSystem(system(storage("E", 5, 1), ti(new TechnicalInterface(), "E2", EnergyCarrier.ELECTRICITY, null)), null);

		List<TechnicalInterface> groupInterfaces = gc.getGroupOptionModelController().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces();
		// P and E share carrier and domain model and merge into "Elec", and Q becomes "Heat". E2
		// carries electricity without a domain model, so it gets its own entry with the suffix
		// "_1".
		assertEquals(List.of("Elec", "Heat", "Elec_1"), groupInterfaces.stream().map(TechnicalInterface::getInterfaceID).collect(Collectors.toList()));
		StorageInterface elec = (StorageInterface) groupInterfaces.get(0);
		// The storages are summed: capacity 10 + 5 = 15 and load 4 + 1 = 5.
		assertEquals(15, elec.getCapacity().getValue(), 1e-9);
		assertEquals(5, elec.getCurrentLoad().getValue(), 1e-9);
		assertFalse(groupInterfaces.get(2) instanceof StorageInterface, "the carrier's storage exists already");
		// --- repeated updates replace a member's entries instead of adding them again ---
		assertEquals(2, gc.getGroupTreeModel().getGroupTreeNodeObject(a).getTechnicalInterfaces().getInterfaceSettings().size());
	}

	@Test
	void aScheduleListWithStorageCapacityButNoLoadAddsItsCapacityOnly() {
		GroupController gc = new GroupController();
		gc.addTechnicalSystem(system(storage("P", 10, 4)), null);
		// The schedule's first state uses electricity interface B. Last is linked to it as its
		// parent, so the schedule is in tree form.
		TechnicalSystemStateEvaluation initial = new TechnicalSystemStateEvaluation();
		TechnicalSystemState.UsageOfInterfaces usage = new TechnicalSystemState.UsageOfInterfaces();
		usage.setInterfaceID("B");
		usage.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		initial.getUsageOfInterfaces().add(usage);
		TechnicalSystemStateEvaluation last = new TechnicalSystemStateEvaluation();
		last.setParent(initial);
		Schedule schedule = new Schedule();
		schedule.setTechnicalSystemStateEvaluation(last);
		// The list declares 5 kWh of electricity storage capacity but gives no current load.
		StorageCapacity capacity = new StorageCapacity();
		capacity.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		capacity.setCapacity(kWh(5));
		ScheduleList sl = new ScheduleList();
		sl.getSchedules().add(schedule);
		sl.getStorageCapacities().add(capacity);
		gc.addScheduleList(sl, null);

		StorageInterface elec = (StorageInterface) gc.getGroupOptionModelController().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces().get(0);
		// Capacity becomes 10 + 5 = 15, while the load stays at the member system's 4.
		assertEquals(15, elec.getCapacity().getValue(), 1e-9);
		assertEquals(4, elec.getCurrentLoad().getValue(), 1e-9);
	}

	@Test
	void aMemberThatOpensASystemWithoutStorageLeavesTheGroupWithoutStorage() {
		GroupController gc = new GroupController();
		GroupMember gm = gc.addTechnicalSystem(system(storage("P", 10, 4)), null);
		OptionModelController omc = gc.getGroupTreeModel().getGroupTreeNodeObject(gm).getGroupMemberOptionModelController();
		// The member's controller gets a system whose P is a plain electricity interface, and the
		// ModelLoaded notification passes it on to the group.
		omc.setTechnicalSystem(system(ti(new TechnicalInterface(), "P", EnergyCarrier.ELECTRICITY, new DefaultDomainModelElectricity())));
		omc.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
		// The group's electricity entry follows the new system and is no longer a storage.
		assertFalse(gc.getGroupOptionModelController().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces().get(0) instanceof StorageInterface);
	}

	@Test
	void newGroupKeepsNoInterfaceOfTheFormerMembers() {
		GroupController gc = new GroupController();
		gc.addTechnicalSystem(system(ti(new TechnicalInterface(), "P", EnergyCarrier.ELECTRICITY, null)), null);
		// Resetting the group leaves its own system without any interface.
		gc.resetGroupModel();
		assertTrue(gc.getGroupOptionModelController().getTechnicalSystem().getInterfaceConfigurations().get(0).getTechnicalInterfaces().isEmpty());
	}

}
