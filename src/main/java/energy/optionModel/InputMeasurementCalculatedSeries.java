/*
 * Marks an input measurement as a calculated series; unlike InputMeasurementCalculatedByState it
 * names no calculation class and adds no fields, only its XML type name.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Input measurement calculated as a series.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMeasurementCalculatedSeries")
@SuppressWarnings("serial")
public class InputMeasurementCalculatedSeries extends InputMeasurementCalculated implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
