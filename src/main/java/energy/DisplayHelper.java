package energy;

import energy.optionModel.AbstractDuration;
import energy.optionModel.AbstractEnergyFlowGradient;
import energy.optionModel.AbstractEnergyFlowInWatt;
import energy.optionModel.Duration;
import energy.optionModel.DurationCalculated;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowGradient;
import energy.optionModel.EnergyFlowGradientCalculated;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.State;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.common.DurationFormat;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * This class contains pure helper methods...
 */
public class DisplayHelper {

	/**
	 * Build a display text for a time unit.
	 * @param timeUnit
	 * @return
	 */
	public static String getDisplayTextForTimeUnit(TimeUnit timeUnit) {
		if (timeUnit == null) {
			return "ms ?";
			}
		// Expects value() to hold at least two comma-separated parts and shows the second one
		// trimmed. A value without a comma throws ArrayIndexOutOfBoundsException.
		return timeUnit.value().split(",")[1].trim();
	}
	
	/**
	 * Build a display text for an energy unit factor.
	 * @param siPrefixforWatt
	 * @return
	 */
	public static String getDisplayTextForEnergyUnitFactorPrefixSI(EnergyUnitFactorPrefixSI siPrefixforWatt) {
		if(siPrefixforWatt == null) {
			return "?";
			}
		// Same rule as for time units: the second comma-separated part of value() is the shown
		// symbol.
		return siPrefixforWatt.value().split(",")[1].trim();
	}
	
	/**
	 * Builds the display text for an abstract duration.
	 * @param abstractDuration
	 * @param allowNull
	 * @return
	 */
	public static String getDisplayTextForAbstractDuration(AbstractDuration abstractDuration, boolean allowNull) {
		// With allowNull a missing or unrecognised duration gives null, otherwise "?".
		String displayText = null;
		if(!allowNull) {
			displayText = "?";
			}
		if (abstractDuration != null) {
			if (abstractDuration instanceof Duration) {
				Duration duration = (Duration) abstractDuration;
				String unit = DisplayHelper.getDisplayTextForTimeUnit(duration.getUnit());
				displayText = duration.getValue() + " " + unit;				
			} else if (abstractDuration instanceof DurationCalculated) {
				displayText = "Calculated";
				}
			}
		return displayText;
	}
	
	/**
	 * It calculates delta time and format the output.
	 * @param state
	 * @return
	 */
	public static String getDisplayTextForStateDuration(State state) {
		// Returns null unless the state has both a duration and a format unit. The duration value
		// is read as milliseconds since the epoch for DurationFormat.
		Duration duration = OptionModelControllerBase.getStateDuration(state);
		TimeUnit durationFormat = OptionModelControllerBase.getStateFormatTimeUnit(state);
		if(duration != null && durationFormat != null) {
			DurationFormat df = new DurationFormat(durationFormat);
			return df.format(new Date(duration.getValue()));
			}
		return null;
	}
	
	/**
	 * Builds the display text for an abstract energy flow in watt.
	 * @param abstractEnergyFlowInWatt
	 * @param allowNull
	 * @return
	 */
	public static String getDisplayTextForAbstractEnergyFlowInWatt(AbstractEnergyFlowInWatt abstractEnergyFlowInWatt, boolean allowNull) {
		return getDisplayTextForAbstractEnergyFlowInWatt(abstractEnergyFlowInWatt, allowNull, null);
		}
	
	/**
	 * Builds the display text for an abstract energy flow in watt.
	 * If the roundPrecision is null, then don't round.
	 * @param abstractEnergyFlowInWatt
	 * @param allowNull
	 * @param roundPrecision
	 * @return
	 */
	public static String getDisplayTextForAbstractEnergyFlowInWatt(AbstractEnergyFlowInWatt abstractEnergyFlowInWatt, boolean allowNull, Integer roundPrecision) {
		// With allowNull a null flow gives null, otherwise "?". Any subtype other than
		// EnergyFlowInWatt shows "Calculated".
		String displayText = null;
		if(!allowNull) {
			displayText = "?";
			}
		if (abstractEnergyFlowInWatt != null) {
			if (abstractEnergyFlowInWatt instanceof EnergyFlowInWatt) {
				EnergyFlowInWatt flowWatt = (EnergyFlowInWatt) abstractEnergyFlowInWatt;
				double flowValue = flowWatt.getValue();
				// Round the value if no just display.
				if(roundPrecision != null) {
					flowValue = GlobalInfo.round(flowValue, roundPrecision);
					}
				displayText = flowValue + " " + getDisplayTextForEnergyUnitFactorPrefixSI(flowWatt.getSIPrefix()) + "W";
			} else {
				displayText = "Calculated";
			}
		}
		return displayText;
	}
	
	/**
	 * Builds the display text for an energy amount.
	 * @param energyAmount
	 * @return
	 */
	public static String getDisplayTextForEnergyAmount(EnergyAmount energyAmount) {
		return getDisplayTextForEnergyAmount(energyAmount, null);
		}
	
	/**
	 * Builds the display text for an energy amount and round it.
	 * If the roundPrecision value is null, it doesn't round.
	 * @param energyAmount
	 * @param roundPrecision
	 * @return
	 */
	public static String getDisplayTextForEnergyAmount(EnergyAmount energyAmount, Integer roundPrecision) {
		String displayText = "";
		if(energyAmount != null) {
			String si = getDisplayTextForEnergyUnitFactorPrefixSI(energyAmount.getSIPrefix());
			String tu = getDisplayTextForTimeUnit(energyAmount.getTimeUnit());
			double energyAmountValue = energyAmount.getValue();
			// Round the value if no just display.
			if(roundPrecision != null) {
				energyAmountValue = GlobalInfo.round(energyAmountValue, roundPrecision);
				}
			// The time unit is appended right after "W", for example 3.5 with prefix "k" and unit
			// "h" gives "3.5 kWh". A null amount gives "" rather than "?".
			displayText = energyAmountValue + " " + si + "W" + tu;
			}
		return displayText;
	}
	
	/**
	 * Build the correspondent display text for the system variable gradient.
	 * @param sysVarDef
	 * @return
	 */
	public static String getDisplayTextForSystemVariableGradient(SystemVariableDefinition sysVarDef) {
		// Calculate the gradient if necessary.
		String displayText = new String();
		// Variables without a gradient show "-", those with one but no gradient time show "?".
		if(OptionModelController.isSystemVariableThatRequiresGradient(sysVarDef)) {
			Duration duration = null;
			// Get the duration.
			if(sysVarDef instanceof SystemVariableDefinitionBoolean) {
				duration = ((SystemVariableDefinitionBoolean) sysVarDef).getGradientTime();
				} else if(sysVarDef instanceof SystemVariableDefinitionInteger) {
					duration = ((SystemVariableDefinitionInteger) sysVarDef).getGradientTime();
				} else if(sysVarDef instanceof SystemVariableDefinitionDouble) {
					duration = ((SystemVariableDefinitionDouble) sysVarDef).getGradientTime();
					}
			// If a duration is present, then build the text.
			if(duration != null) {
				double deltaUnitValue = 0;
				String deltaUnit = null;
				// Gradient of a boolean is always 1 / given duration.
				if(sysVarDef instanceof SystemVariableDefinitionBoolean) {
					deltaUnitValue = 1;
				} else if(sysVarDef instanceof SystemVariableDefinitionInteger) {
					deltaUnitValue = ((SystemVariableDefinitionInteger) sysVarDef).getGradientValue();
					deltaUnit = ((SystemVariableDefinitionInteger) sysVarDef).getUnit();
				} else if(sysVarDef instanceof SystemVariableDefinitionDouble) {
					deltaUnitValue = ((SystemVariableDefinitionDouble) sysVarDef).getGradientValue();
					deltaUnit = ((SystemVariableDefinitionDouble) sysVarDef).getUnit();
					}
				if(deltaUnit == null) {
					deltaUnit = "";
					}
				// Display the text.
				if(sysVarDef instanceof SystemVariableDefinitionBoolean) {
					// A boolean always changes by exactly one step per gradient time, so only the
					// duration is shown.
					displayText = "1x / " + getDisplayTextForAbstractDuration(duration, false);
				} else {
					Double gradientValue = 0.0;
					String gradientValueString = "";
					// A zero duration shows "Err" instead of dividing by zero. For example, a
					// value of 10 over a duration of 4 shows "2.5 <unit> / <time unit>".
					if(duration.getValue() != 0) {
						// Calculate the gradient.
						gradientValue = GlobalInfo.round(deltaUnitValue / duration.getValue(), 2.0);
						gradientValueString = gradientValue.toString();
					} else {
						gradientValueString = "Err";
						}
					displayText = gradientValueString + " " + deltaUnit + " / " + getDisplayTextForTimeUnit(duration.getUnit()).trim();
					}
			} else {
				displayText = "?";
				}
		} else {
			displayText = "-";
			}
		// Trimming removes the trailing space left when deltaUnit is empty.
		return displayText.trim();
	}
	
	/**
	 * Builds the display text for an abstract energy flow gradient.
	 * @param abstractEnergyFlowGradient
	 * @param allowNull
	 * @return
	 */
	public static String getDisplayTextForAbstractEnergyFlowGradient(AbstractEnergyFlowGradient abstractEnergyFlowGradient, boolean allowNull) {
		// With allowNull a missing gradient gives null, otherwise "?".
		String displayText = null;
		if(!allowNull) {
			displayText = "?";
			}
		if (abstractEnergyFlowGradient != null) {
			if (abstractEnergyFlowGradient instanceof EnergyFlowGradient) {
				EnergyFlowGradient energyFlowGradient = (EnergyFlowGradient) abstractEnergyFlowGradient;
				EnergyFlowInWatt flowWatt = energyFlowGradient.getDeltaE();
				// Reads the prefix and unit symbols directly, so a null prefix or unit throws here
				// rather than showing "?" as the helper methods do.
				String siPrefix = flowWatt.getSIPrefix().value().split(",")[1].trim();
				Duration duration = energyFlowGradient.getDeltaT();
				String unit = duration.getUnit().value().split(",")[1].trim();
				// Calculate the gradient.
				if(duration.getValue() == 0) {
					displayText = "NaN";
				} else {
					double calcGradient = flowWatt.getValue() / duration.getValue();
					DecimalFormat decimalFormat = new DecimalFormat("#.##");
					displayText = decimalFormat.format(calcGradient);
					}				
				displayText += " " + siPrefix + "W / " + unit;
			} else if (abstractEnergyFlowGradient instanceof EnergyFlowGradientCalculated) {
				displayText = "Calculated";
				}
			}
		return displayText;
	}
}
