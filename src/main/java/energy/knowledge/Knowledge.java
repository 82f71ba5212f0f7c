package energy.knowledge;

import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;

import java.util.Vector;

/**
 * Each row in the vector denotes a set of values for the
 * variables. As long as, the rows are not too many. The 
 * complete knowledge base can be stored inside memory.
 * 
 */
public class Knowledge {

	TechnicalSystem technicalSystem;
	TechnicalInterfaceConfiguration technicalInterfaceConfiguration;
	State state;
	EnergyFlowInWatt energyFlowInWatt;
	Vector<Object> vector;
	
	
	
	/**
	 * Prints the default object text, then each field on its own tab-indented line. Unset fields
	 * appear as null, and the vector comes last.
	 */
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();		
		
		stringBuilder.append(super.toString() + "\n");
		stringBuilder.append(("\t" + technicalSystem + "\n"));
		stringBuilder.append(("\t" + technicalInterfaceConfiguration + "\n"));
		stringBuilder.append(("\t" + state + "\n"));
		stringBuilder.append(("\t" + energyFlowInWatt + "\n"));
		stringBuilder.append(("\t" + vector));
	
		return stringBuilder.toString();
	}
	
	
	
}
