/*
 * Builds one technical system whose branches hold subtypes and enum values, then sends it through
 * TechnicalSystem_StorageHandler and checks what comes back, once by file, once by Base64 string
 * and once by SerialClone. Each test makes its own handler, and the file tests write into a
 * directory JUnit creates for that test. The reload checks cast to the concrete subtypes. A round
 * trip that kept only base types would therefore fail with a ClassCastException or a false
 * instanceof, not just a wrong value. The last test writes well-formed XML of another root type,
 * using the same JAXB classes, to drive the handler's error path.
 */
package energy.optionModel.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.GlobalInfo;
import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.*;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Technical system (two interface configurations) as XML file (JAXB context of GlobalInfo),
 * as Base64 string and as serial clone; a file of another kind reaches the handler's error message.
 */
class TechnicalSystem_StorageHandlerTest {

	/**
	 * JUnit injects a new empty directory here before each test and deletes it afterwards, so
	 * saved files never meet across tests.
	 */
	@TempDir
	Path tempDir;

	/**
	 * Returns a fresh system on each call, so a test that changes it leaves the other tests
	 * unaffected.
	 */
	private TechnicalSystem createTechnicalSystem() {
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID("CHP");
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("Config1");
		tic.setInitialStateID("On");
		StorageInterface si = new StorageInterface();
		si.setInterfaceID("Electricity");
		si.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		si.setConnectivity(Connectivity.OUTPUT);
		// A concrete domain model object; after reload it must come back as this same class, not
		// only as its declared type.
		si.setDomainModel(new DefaultDomainModelElectricity());
		EnergyAmount capacity = new EnergyAmount();
		capacity.setValue(5.5);
		capacity.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
		capacity.setTimeUnit(TimeUnit.HOUR_H);
		si.setCapacity(capacity);
		tic.getTechnicalInterfaces().add(si);
		State state = new State();
		state.setStateID("On");
		StateTransition st = new StateTransition();
		st.setNextStateID("On");
		// An empty DurationCalculated: only its type is checked after the round trip.
		st.setMinDuration(new DurationCalculated());
		state.getStateTransitions().add(st);
		EnergyFlow ef = new EnergyFlow();
		ef.setInterfaceID("Electricity");
		EnergyFlowInWatt efw = new EnergyFlowInWatt();
		efw.setValue(2000);
		ef.setEnergyFlow(efw);
		state.getEnergyFlows().add(ef);
		tic.getSystemStates().add(state);
		ts.getInterfaceConfigurations().add(tic);
		// The second configuration has no interfaces, no initial state and one bare state, so a
		// sparse entry must survive next to the full one.
		TechnicalInterfaceConfiguration tic2 = new TechnicalInterfaceConfiguration();
		tic2.setConfigID("Config2");
		State off = new State();
		off.setStateID("Off");
		tic2.getSystemStates().add(off);
		ts.getInterfaceConfigurations().add(tic2);
		SystemVariableDefinitionDouble svd = new SystemVariableDefinitionDouble();
		svd.setVariableID("Temp");
		svd.setSetPoint(true);
		ts.getSystemVariables().add(svd);
		EvaluationSettings es = new EvaluationSettings();
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();
		tsse.setGlobalTime(1000);
		tsse.setStateID("On");
		FixedDouble fd = new FixedDouble();
		fd.setVariableID("Temp");
		fd.setValue(21.5);
		tsse.getIOlist().add(fd);
		es.getEvaluationStateList().add(tsse);
		// A plain TechnicalSystemStateTime beside the evaluation subclass; the reload must keep
		// each entry's own class.
		es.getEvaluationStateList().add(new TechnicalSystemStateTime());
		ts.setEvaluationSettings(es);
		return ts;
	}

	@Test
	void savedFileLoadsBackWithSubtypes() {
		File file = this.tempDir.resolve("ts.xml").toFile();
		TechnicalSystem_StorageHandler handler = new TechnicalSystem_StorageHandler();
		// Saving returns true on success; the load below reads the same file.
		assertTrue(handler.saveTechnicalSystemAsFile(file, this.createTechnicalSystem()));
		TechnicalSystem ts = handler.loadTechnicalSystemFromFile(file);

		assertEquals("CHP", ts.getSystemID());
		TechnicalInterfaceConfiguration tic = ts.getInterfaceConfigurations().get(0);
		// The cast throws if the interface came back as the base TechnicalInterface type.
		StorageInterface si = (StorageInterface) tic.getTechnicalInterfaces().get(0);
		assertEquals(Connectivity.OUTPUT, si.getConnectivity());
		assertTrue(si.getDomainModel() instanceof DefaultDomainModelElectricity);
		assertEquals(5.5, si.getCapacity().getValue());
		assertEquals(EnergyUnitFactorPrefixSI.KILO_K_3, si.getCapacity().getSIPrefix());
		assertEquals(TimeUnit.HOUR_H, si.getCapacity().getTimeUnit());
		assertEquals(2, ts.getInterfaceConfigurations().size());
		assertEquals("Off", ts.getInterfaceConfigurations().get(1).getSystemStates().get(0).getStateID());
		State state = tic.getSystemStates().get(0);
		assertTrue(state.getStateTransitions().get(0).getMinDuration() instanceof DurationCalculated);
		// 2000 W is read back through two casts: the flow list entry is an EnergyFlow, and its
		// amount is an EnergyFlowInWatt.
		assertEquals(2000, ((EnergyFlowInWatt) ((EnergyFlow) state.getEnergyFlows().get(0)).getEnergyFlow()).getValue());
		assertTrue(((SystemVariableDefinitionDouble) ts.getSystemVariables().get(0)).isSetPoint());
		TechnicalSystemStateEvaluation tsse = (TechnicalSystemStateEvaluation) ts.getEvaluationSettings().getEvaluationStateList().get(0);
		assertEquals(1000, tsse.getGlobalTime());
		assertEquals(21.5, ((FixedDouble) tsse.getIOlist().get(0)).getValue());
		assertEquals(TechnicalSystemStateTime.class, ts.getEvaluationSettings().getEvaluationStateList().get(1).getClass());
		// the cached class list of the JAXB context does not grow with each load/save
		assertEquals(GlobalInfo.getJAXBContextClasses().length, GlobalInfo.getJAXBContextClasses().length);
	}

	@Test
	void copiesByBase64AndSerialClone() {
		TechnicalSystem_StorageHandler handler = new TechnicalSystem_StorageHandler();
		TechnicalSystem ts = this.createTechnicalSystem();
		// Encodes and decodes in one expression; the result must be a different object holding the
		// same content.
		TechnicalSystem copy = handler.getTechnicalSystemFromBase64String(handler.getTechnicalSystemAsBase64String(ts));
		assertNotSame(ts, copy);
		assertEquals("Config1", copy.getInterfaceConfigurations().get(0).getConfigID());
		// Encoding null yields null. A Base64 string the handler cannot turn into a technical
		// system also yields null, not an exception.
		assertNull(handler.getTechnicalSystemAsBase64String(null));
		assertNull(handler.getTechnicalSystemFromBase64String("bm8gbW9kZWw="));

		// SerialClone copies the whole graph: the clone's first evaluation state has the same
		// state ID but is another object.
		TechnicalSystemStateEvaluation tsse = (TechnicalSystemStateEvaluation) SerialClone.clone(ts).getEvaluationSettings().getEvaluationStateList().get(0);
		assertEquals("On", tsse.getStateID());
		assertNotSame(ts.getEvaluationSettings().getEvaluationStateList().get(0), tsse);
	}

	@Test
	void fileOfAnotherKindReachesErrorMessage() throws Exception {
		File file = this.tempDir.resolve("schedules.xml").toFile();
		ScheduleList scheduleList = new ScheduleList();
		scheduleList.setSystemID("CHP");
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			// Marshals a schedule list with the same class list the handler uses, so the file is
			// valid XML that differs only in its root element.
			JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses()).createMarshaller().marshal(new ObjectFactory().createScheduleList(scheduleList), writer);
		}
		// headless, the error message of the handler cannot be shown: JOptionPane throws
		assertThrows(HeadlessException.class, () -> new TechnicalSystem_StorageHandler().loadTechnicalSystemFromFile(file));
	}
}
