package energy.optionModel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy carriers of the interfaces.
 */
@XmlType(name = "EnergyCarrier")
@XmlEnum
public enum EnergyCarrier {

    @XmlEnumValue("Electricity")
    ELECTRICITY("Electricity"),
    /**
     * The XML text has a space, "Natural Gas", which fromValue needs exactly; the constant name
     * NATURAL_GAS does not match.
     */
    @XmlEnumValue("Natural Gas")
    NATURAL_GAS("Natural Gas"),
    @XmlEnumValue("Heat")
    HEAT("Heat"),
    @XmlEnumValue("Hydrogen")
    HYDROGEN("Hydrogen");
    private final String value;

    private EnergyCarrier(String v) {
        value = v;
    }

    /** Returns the XML value of the constant. */
    public String value() {
        return value;
    }

    /** Returns the constant with the exact XML value; any other string throws IllegalArgumentException. */
    public static EnergyCarrier fromValue(String v) {
        for (EnergyCarrier c : EnergyCarrier.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
