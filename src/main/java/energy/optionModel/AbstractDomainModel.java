/*
 * Abstract serializable JAXB base for domain models. Subclasses supply typed equality, a string
 * form and a configuration panel. The generic equals checks identity, then sends any other
 * AbstractDomainModel to the typed equals.
 */
package energy.optionModel;

import energy.domain.gui.DomainModelInterface;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractDomainModel")
@SuppressWarnings("serial")
public abstract class AbstractDomainModel implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;

    /**
     * Typed equality that every subclass must define; the Object overload relies on it.
     */
    public abstract boolean equals(AbstractDomainModel adm);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and objects of other types fail this test and compare unequal.
        if (obj instanceof AbstractDomainModel) {
            return (this.equals((AbstractDomainModel) obj));
        } else {
            return false;
        }
    }
    
    /**
     * Return the panel to configure the related domain model
     */
    public abstract DomainModelInterface getJPanelConfiguration();
    
    @Override
    public abstract String toString();
}
