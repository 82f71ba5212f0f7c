package energy;

import agentgui.core.ontologies.gui.OntologyInstanceDialog;
import agentgui.core.ontologies.reflection.ReflectClassFiles;

import energy.optionModel.SystemVariableDefinitionOntology;

import jade.content.onto.Ontology;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for ontology based system variables: finds the ontology of a concept class and
 * provides the dialog that edits a concept value.
 */
public class OntologyHelper {

	private static OntologyHelper thisInstance;
	
	private OntologyHelper() { }
	
	/**
	 * Returns the single instance of the OntologyHelper.
	 * @return the instance
	 */
	public static OntologyHelper getInstance() {
		if (thisInstance==null) {
			thisInstance = new OntologyHelper();
		}
		return thisInstance;
	}
	
	/**
	 * Returns the ontology class of the package of the specified concept class. If the package holds several
	 * ontologies, the one that has a schema for the concept is taken.
	 *
	 * @param conceptClassName the full class name of the concept
	 * @return the ontology class or null, if none was found
	 */
	public static Class<? extends Ontology> getOntologyForConcept(String conceptClassName) {
		if (conceptClassName==null) return null;
		try {
			Class<?> conceptClass = Class.forName(conceptClassName);
			List<Class<? extends Ontology>> ontologies = new ArrayList<>();
			for (Class<?> cls : new ReflectClassFiles(conceptClass.getPackage().getName()).getClassesOfResult()) {
				if (Ontology.class.isAssignableFrom(cls)) ontologies.add(cls.asSubclass(Ontology.class));
			}
			// With exactly one ontology in the package it is returned without checking that it has
			// a schema for the concept.
			if (ontologies.size()==1) return ontologies.get(0);
			for (Class<? extends Ontology> ontologyClass : ontologies) {
				// Each ontology class must offer a static no-argument getInstance method, called
				// here with a null receiver; without it an exception ends the search with null.
				Ontology ontology = (Ontology) ontologyClass.getMethod("getInstance").invoke(null);
				if (ontology.getSchema(conceptClass)!=null) return ontologyClass;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns a new dialog for editing the concept value of the specified system variable definition.
	 *
	 * @param owner the owner frame
	 * @param sysVarDef the ontology based system variable definition
	 * @return the ontology instance dialog
	 */
	public static OntologyInstanceDialog getOntologyInstanceDialog(Frame owner, SystemVariableDefinitionOntology sysVarDef) {
		String conceptClass = sysVarDef.getConceptClass();
		// Only the simple class name goes into the title: "a.b.Heater" gives "Value of Heater". A
		// name without a dot has lastIndexOf -1, so the whole name is used.
		return new OntologyInstanceDialog(owner, "Value of " + conceptClass.substring(conceptClass.lastIndexOf('.')+1));
	}
	
}
