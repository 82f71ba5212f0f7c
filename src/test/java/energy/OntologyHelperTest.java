package energy;

import static org.junit.jupiter.api.Assertions.*;

import jade.domain.FIPAAgentManagement.DFAgentDescription;
import jade.domain.FIPAAgentManagement.FIPAManagementOntology;
import jade.domain.JADEAgentManagement.CreateAgent;
import jade.domain.JADEAgentManagement.JADEManagementOntology;

import org.junit.jupiter.api.Test;

/**
 * Tests finding the ontology of a JADE concept class.
 */
class OntologyHelperTest {

	@Test
	void findsTheOntologyOfTheConceptsPackage() {
		// --- The only ontology of the package ---
		assertEquals(JADEManagementOntology.class, OntologyHelper.getOntologyForConcept(CreateAgent.class.getName()));
		// --- Two ontologies in the package: the one with a schema for the concept ---
		assertEquals(FIPAManagementOntology.class, OntologyHelper.getOntologyForConcept(DFAgentDescription.class.getName()));
		// A null concept name gives null rather than an exception.
		assertNull(OntologyHelper.getOntologyForConcept(null));
		// A class name that cannot be found also gives null.
		assertNull(OntologyHelper.getOntologyForConcept("no.such.Concept"));
	}
	
}
