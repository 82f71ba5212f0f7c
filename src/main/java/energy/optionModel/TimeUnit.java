package energy.optionModel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Time units; the value is "name, symbol".
 */
@XmlType(name = "TimeUnit")
@XmlEnum
public enum TimeUnit {

    @XmlEnumValue("Millisecond, ms")
    MILLISECOND_MS("Millisecond, ms"),
    @XmlEnumValue("Second, s")
    SECOND_S("Second, s"),
    @XmlEnumValue("Hour, h")
    HOUR_H("Hour, h");
    private final String value;

    private TimeUnit(String v) {
        value = v;
    }

    /** Returns the XML value of the constant. */
    public String value() {
        return value;
    }

    /** Returns the constant with the exact XML value; any other string throws IllegalArgumentException. */
    public static TimeUnit fromValue(String v) {
        // The match is exact and case-sensitive. "second, s" or null finds no constant and throws.
        for (TimeUnit c : TimeUnit.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
