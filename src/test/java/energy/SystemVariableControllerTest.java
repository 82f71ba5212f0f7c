/*
 * Tests the controller members for system variables. Renaming a variable ID must reach the
 * definition, its control range, state evaluation ranges, the IO lists of evaluation states and
 * input measurements, and leave other IDs alone. A truth table checks which definitions require a
 * gradient. A static model is created from its class name, or null is returned for an unknown
 * name.
 */
package energy;

import static org.junit.jupiter.api.Assertions.*;

import energy.optionModel.EvaluationSettings;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedInteger;
import energy.optionModel.InputMeasurement;
import energy.optionModel.RangeInteger;
import energy.optionModel.State;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.gui.sysVariables.AbstractStaticModel;
import energy.optionModel.gui.sysVariables.AbstractStaticModelDialog;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

/**
 * Tests of the controller members for the I/O definitions (system variables).
 */
class SystemVariableControllerTest {

	/** A static model, found by its class name. */
	public static class TestStaticModel extends AbstractStaticModel {
		/**
		 * Empty members only make the class concrete; the test checks nothing but the instance
		 * type.
		 */
		public void setBase64EncodedStaticDataModel(String value) { }
		public String getBase64EncodedStaticDataModel() { return null; }
		public AbstractStaticModelDialog getNewModelDialog(Frame owner) { return null; }
	}
	
	@Test
	void renameChangesDefinitionAndAllReferencesButNoOtherIDs() {
		TechnicalSystem ts = new TechnicalSystem();
		SystemVariableDefinitionInteger defA = new SystemVariableDefinitionInteger();
		defA.setVariableID("A");
		RangeInteger controlRangeA = new RangeInteger();
		controlRangeA.setVariableID("A");
		defA.setControlRange(controlRangeA);
		SystemVariableDefinitionBoolean defB = new SystemVariableDefinitionBoolean();
		defB.setVariableID("B");
		ts.getSystemVariables().add(defA);
		ts.getSystemVariables().add(defB);
		
		// One reference to A and one to B sit side by side in the state, so the rename must pick
		// by ID.
		RangeInteger rangeA = new RangeInteger();
		rangeA.setVariableID("A");
		FixedBoolean fixedB = new FixedBoolean();
		fixedB.setVariableID("B");
		State state = new State();
		state.getStateEvaluationRanges().add(rangeA);
		state.getStateEvaluationRanges().add(fixedB);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.getSystemStates().add(state);
		ts.getInterfaceConfigurations().add(tic);
		
		FixedInteger ioA = new FixedInteger();
		ioA.setVariableID("A");
		TechnicalSystemState tss = new TechnicalSystemState();
		tss.getIOlist().add(ioA);
		InputMeasurement measurementA = new InputMeasurement();
		measurementA.setVariableID("A");
		EvaluationSettings es = new EvaluationSettings();
		// A time entry stands before the state, so the rename must pass over an entry without an
		// IO list of A.
		es.getEvaluationStateList().add(new TechnicalSystemStateTime());
		es.getEvaluationStateList().add(tss);
		es.getInputMeasurements().add(measurementA);
		ts.setEvaluationSettings(es);
		
		OptionModelController omc = new OptionModelController((GlobalInfo) null);
		omc.setTechnicalSystem(ts);
		// Renaming A to X must change all five A references and neither B reference.
		omc.renameSystemVariableDefinition("A", "X");
		
		assertEquals("X", defA.getVariableID());
		assertEquals("X", controlRangeA.getVariableID());
		assertEquals("X", rangeA.getVariableID());
		assertEquals("X", ioA.getVariableID());
		assertEquals("X", measurementA.getVariableID());
		assertEquals("B", defB.getVariableID());
		assertEquals("B", fixedB.getVariableID());
		
		// --- A system without evaluation settings -----
		ts.setEvaluationSettings(null);
		// Also renames to an empty string, and the system has no evaluation settings at this
		// point.
		omc.renameSystemVariableDefinition("X", "");
		assertEquals("", defA.getVariableID());
		assertEquals("", rangeA.getVariableID());
	}
	
	@Test
	void gradientIsRequiredForBooleanAndNumericSetPointsNotSetByTheUser() {
		// Boolean, integer and double set points not set by the user require a gradient. A user
		// set point or a non-set point does not. Ontology and static model definitions do not even
		// as set points.
		assertTrue(requiresGradient(new SystemVariableDefinitionBoolean(), true, false));
		assertTrue(requiresGradient(new SystemVariableDefinitionInteger(), true, false));
		assertTrue(requiresGradient(new SystemVariableDefinitionDouble(), true, false));
		assertFalse(requiresGradient(new SystemVariableDefinitionDouble(), true, true));
		assertFalse(requiresGradient(new SystemVariableDefinitionInteger(), false, false));
		assertFalse(requiresGradient(new SystemVariableDefinitionOntology(), true, false));
		assertFalse(requiresGradient(new SystemVariableDefinitionStaticModel(), true, false));
	}
	/**
	 * Sets both flags, then asks the static check.
	 */
	private boolean requiresGradient(SystemVariableDefinition sysVarDef, boolean setPoint, boolean setPointForUser) {
		sysVarDef.setSetPoint(setPoint);
		sysVarDef.setSetPointForUser(setPointForUser);
		return OptionModelController.isSystemVariableThatRequiresGradient(sysVarDef);
	}
	
	@Test
	void staticModelIsCreatedFromItsClassNameOrNull() {
		OptionModelController omc = new OptionModelController((GlobalInfo) null);
		SystemVariableDefinitionStaticModel sysVarDef = new SystemVariableDefinitionStaticModel();
		sysVarDef.setStaticModelClass(TestStaticModel.class.getName());
		// getName gives the binary name of the nested class, which the controller can load and
		// instantiate.
		assertInstanceOf(TestStaticModel.class, omc.getAbstractStaticModel(sysVarDef));
		sysVarDef.setStaticModelClass("no.such.StaticModel");
		// An unknown class name gives null, not an exception.
		assertNull(omc.getAbstractStaticModel(sysVarDef));
	}
	
}
