package energy.validation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.optionModel.TechnicalSystem;

import org.junit.jupiter.api.Test;

/**
 * Job E5 (headless part): the check that TechnicalSystemValidatorGUI runs yields typed messages;
 * an empty system has errors (missing ID, no system variable, no interface configuration).
 */
class TechnicalSystemCheckerMessageTest {

	@Test
	void emptySystemGivesErrorMessages() {
		TechnicalSystemChecker checker = new TechnicalSystemChecker(null);
		checker.setAndCheckTechnicalSystem(new TechnicalSystem());
		assertTrue(checker.getTechnicalSystemMessages().stream().anyMatch(m -> m.getType() == TechnicalSystemMessage.Type.Error
				&& m.getMessage().equals("Please, specify an ID for the technical system!")));
		assertTrue(checker.getTechnicalSystemMessages().stream().anyMatch(m -> m.getType() == TechnicalSystemMessage.Type.Error
				&& m.getMessage().startsWith("Please, specify at least one technical interface configuration")));
	}
}
