/*
 * JAXB enumeration of connection directions, undirected, input or output, each tied to the exact
 * string used in XML; value() and fromValue convert between the two.
 */
package energy.optionModel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Connectivity")
@XmlEnum
public enum Connectivity {

    @XmlEnumValue("Undirected")
    UNDIRECTED("Undirected"),
    @XmlEnumValue("Input")
    INPUT("Input"),
    @XmlEnumValue("Output")
    OUTPUT("Output");
    private final String value;

    private Connectivity(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive: "Input" gives INPUT, while "input" or null throws
     * IllegalArgumentException with the given value as its message.
     */
    public static Connectivity fromValue(String v) {
        for (Connectivity c : Connectivity.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
