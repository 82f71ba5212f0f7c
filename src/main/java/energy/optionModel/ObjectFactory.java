package energy.optionModel;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the root elements of the model files: technical system, schedule list and technical
 * system group.
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _TechnicalSystem_QNAME = new QName("", "TechnicalSystem");
    private final static QName _ScheduleList_QNAME = new QName("", "ScheduleList");
    private final static QName _TechnicalSystemGroup_QNAME = new QName("", "TechnicalSystemGroup");

    /** Creates the factory for the model root elements. */
    public ObjectFactory() {
    }

    /** Creates the root element of a technical system file. */
    @XmlElementDecl(namespace = "", name = "TechnicalSystem")
    public JAXBElement<TechnicalSystem> createTechnicalSystem(TechnicalSystem value) {
        // A null scope makes this a global element, which lets it serve as the document root of a
        // file.
        return new JAXBElement<TechnicalSystem>(_TechnicalSystem_QNAME, TechnicalSystem.class, null, value);
    }

    /** Creates the root element of a schedule list file. */
    @XmlElementDecl(namespace = "", name = "ScheduleList")
    public JAXBElement<ScheduleList> createScheduleList(ScheduleList value) {
        return new JAXBElement<ScheduleList>(_ScheduleList_QNAME, ScheduleList.class, null, value);
    }

    /** Creates the root element of a technical system group file. */
    @XmlElementDecl(namespace = "", name = "TechnicalSystemGroup")
    public JAXBElement<TechnicalSystemGroup> createTechnicalSystemGroup(TechnicalSystemGroup value) {
        return new JAXBElement<TechnicalSystemGroup>(_TechnicalSystemGroup_QNAME, TechnicalSystemGroup.class, null, value);
    }
}
