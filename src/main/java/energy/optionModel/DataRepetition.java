package energy.optionModel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Repetition of input data.
 */
@XmlType(name = "DataRepetition")
@XmlEnum
public enum DataRepetition {

    /**
     * The XML text is "Daily". fromValue compares case-sensitively, so "daily" throws
     * IllegalArgumentException.
     */
    @XmlEnumValue("Daily")
    DAILY("Daily");
    private final String value;

    private DataRepetition(String v) {
        value = v;
    }

    /** Returns the XML value of the constant. */
    public String value() {
        return value;
    }

    /** Returns the constant with the exact XML value; any other string throws IllegalArgumentException. */
    public static DataRepetition fromValue(String v) {
        for (DataRepetition c : DataRepetition.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
