package energy.optionModel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * SI prefixes; the value is "name, symbol, exponent".
 */
@XmlType(name = "EnergyUnitFactorPrefixSI")
@XmlEnum
public enum EnergyUnitFactorPrefixSI {

    /**
     * These XML values must match the schema strings exactly, including the empty symbol and the
     * spaces after the commas.
     */
    @XmlEnumValue("None, , 0")
    NONE_0("None, , 0"),
    @XmlEnumValue("Kilo, k, 3")
    KILO_K_3("Kilo, k, 3");
    private final String value;

    private EnergyUnitFactorPrefixSI(String v) {
        value = v;
    }

    /** Returns the XML value of the constant. */
    public String value() {
        return value;
    }

    /** Returns the constant with the exact XML value; any other string throws IllegalArgumentException. */
    public static EnergyUnitFactorPrefixSI fromValue(String v) {
        for (EnergyUnitFactorPrefixSI c : EnergyUnitFactorPrefixSI.values()) {
            // The match is exact and case-sensitive. A null argument matches nothing and ends in
            // the exception below.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
