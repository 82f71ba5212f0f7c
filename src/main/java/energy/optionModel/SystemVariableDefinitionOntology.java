package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * System variable given by an ontology concept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinitionOntology", propOrder = {
    "conceptClass",
    "conceptValue",
    "ontologyBaseClass"
})
@SuppressWarnings("serial")
public class SystemVariableDefinitionOntology extends SystemVariableDefinition implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    // All three are plain strings, null when absent. Nothing here resolves or validates them. They
    // are written after the inherited base elements in the order ConceptClass, ConceptValue,
    // OntologyBaseClass.
    @XmlElement(name = "ConceptClass")
    protected String conceptClass;
    @XmlElement(name = "ConceptValue")
    protected String conceptValue;
    @XmlElement(name = "OntologyBaseClass")
    protected String ontologyBaseClass;

    /** Gets the value of the conceptClass property. */
    public String getConceptClass() {
        return conceptClass;
    }

    /** Sets the value of the conceptClass property. */
    public void setConceptClass(String value) {
        this.conceptClass = value;
    }

    /** Gets the value of the conceptValue property. */
    public String getConceptValue() {
        return conceptValue;
    }

    /** Sets the value of the conceptValue property. */
    public void setConceptValue(String value) {
        this.conceptValue = value;
    }

    /** Gets the value of the ontologyBaseClass property. */
    public String getOntologyBaseClass() {
        return ontologyBaseClass;
    }

    /** Sets the value of the ontologyBaseClass property. */
    public void setOntologyBaseClass(String value) {
        this.ontologyBaseClass = value;
    }
}
