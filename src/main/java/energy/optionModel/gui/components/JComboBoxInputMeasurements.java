package energy.optionModel.gui.components;

import energy.OptionModelController;
import energy.optionModel.AbstractInputMeasurement;
import energy.optionModel.InputMeasurement;
import energy.optionModel.InputMeasurementCalculated;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * This is a combo box for input measurement selection.
 */
public class JComboBoxInputMeasurements extends JComboBox {

	/**
	 * The serial Version UID.
	 */
	private static final long serialVersionUID = -2683859924490586404L;	
	
	/**
	 * Standard name for undefined selector.
	 */
	public static final String NO_MEASUREMENTS_DEFINED = "Not defined ! ";
	
	/**
	 * Reference to the controller.
	 */
	private OptionModelController optionModelController;
	
	
	/**
	 * Represents the input measurement types.
	 */
	public enum InputMeasurementType{
		/**
		 * This type represents a time series.
		 */
		DataSeries,
		/**
		 * This type represents an calculation formula to approximate a
		 * technical system input variable.
		 */
		Calculation
	}
	
	/**
	 * Creates the model for this combo box.
	 * @param optionModelController the controller, where the input measurements are stored.
	 */
	public JComboBoxInputMeasurements(OptionModelController optionModelController) {
		this.optionModelController=optionModelController;
		//initialize model
		fillModel();
	}
	
	/**
	 * Fills the combo box.
	 */
	private void fillModel(){
		//set default combo box model
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();

		//sort the system variable definition list
		List<SystemVariableDefinition> sysVarDefList = optionModelController.getTechnicalSystem().getSystemVariables();
		// The sort is done in place on the list returned by the technical system, so the system's
		// own variable order changes as well.
		Collections.sort(sysVarDefList,new Comparator<SystemVariableDefinition>(){

			public int compare(SystemVariableDefinition sysVarDef1,SystemVariableDefinition sysVarDef2) {
				// Sorting is by variable ID only, so entries appear alphabetically by ID; a null
				// ID here would throw, since compareTo is called on it.
				return sysVarDef1.getVariableID().compareTo(sysVarDef2.getVariableID());
			}
		
		});
		
		//fill variables
		for(SystemVariableDefinition sysVarDef:sysVarDefList){
			// Ontology variables are never listed, and set points only appear when they are also
			// user set points; plain variables always appear.
			if(!(sysVarDef instanceof SystemVariableDefinitionOntology)&& //no objects
				(!sysVarDef.isSetPoint() || (sysVarDef.isSetPoint() && sysVarDef.isSetPointForUser())	)	){//no system set point
				InputMeasurementSetting ims = new InputMeasurementSetting(sysVarDef,null);
				model.addElement(ims);
			}
		}
				
		//handle: no measurements
		if(model.getSize()==0){
			// When nothing qualifies, a placeholder Boolean definition is added so the box is
			// never empty; toString recognises it by its ID and omits the data type.
			SystemVariableDefinition sysVarDef = new SystemVariableDefinitionBoolean();
			sysVarDef.setVariableID(NO_MEASUREMENTS_DEFINED);
			InputMeasurementSetting ims = new InputMeasurementSetting(sysVarDef,null);
			model.addElement(ims);
			//no editable
			setEditable(false);
			setToolTipText("No measurements or user set points are defined!");
		}else{
			//set tool tip for help
			setToolTipText("Please, select the input measurement to display");
		}
		
	}
	
	
	/**
	 * Sets an input measurement in the combo box selection.<br>
	 * Sets a flag with the type of the input measurement.
	 * @param abstractInputMeasurement input measurement defined in the opt. model controller for this systemm
	 */
	public void setInputMeasurementDefined(AbstractInputMeasurement abstractInputMeasurement ){
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for(int i=0;i<model.getSize();i++){
			InputMeasurementSetting ims = (InputMeasurementSetting) model.getElementAt(i);
			// Matching is by variable ID, not by identity, so a measurement whose ID is null marks
			// nothing.
			if(
					(abstractInputMeasurement.getVariableID()!=null)&&
					(abstractInputMeasurement.getVariableID().equals(ims.getSystemVariableDefinition().getVariableID()))
			){
				//test, if it is calculation or time series measurement
				if(abstractInputMeasurement instanceof InputMeasurement){
					// Measurement types other than these two leave the existing flag unchanged.
					ims.setInputMeasurementType(InputMeasurementType.DataSeries);
				}else if(abstractInputMeasurement instanceof InputMeasurementCalculated){
					ims.setInputMeasurementType(InputMeasurementType.Calculation);
				}
			}
		}//for
		// The entries are changed in place and no model event is fired, so a repaint is needed for
		// the list to show the new markers.
		validate();
		repaint();
	}
	
	/**
	 * Reset all measurements defined to the not defined state.
	 */
	public void resetInputMeasurementDefined(){
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for(int i=0;i<model.getSize();i++){
			InputMeasurementSetting ims = (InputMeasurementSetting) model.getElementAt(i);
			// Clearing the type makes toString show blank space instead of the D or C marker.
			ims.setInputMeasurementType(null);
		}
		validate();
		repaint();		
	}
	
	/**
	 * Represents a input measurement setting.
	 *
	 */
	public class InputMeasurementSetting{
		
		private SystemVariableDefinition systemVariableDefinition;
		private InputMeasurementType inputMeasurementType;
		
		public InputMeasurementSetting(SystemVariableDefinition sysVarDef, InputMeasurementType inputMeasurementType){
			this.systemVariableDefinition=sysVarDef;
			this.inputMeasurementType=inputMeasurementType;
		}

		/**
		 * Overwrites the to string method.
		 */
		public String toString(){
			// The type marker column is " D" or " C" when set and four blanks when unset, so IDs
			// line up roughly in the drop-down.
			String imDefinitionStr=" ";
			String variableID = systemVariableDefinition.getVariableID();
			String dataType = "";
			String isUserSetPointStr="";
			//add measurement type info
			if(getInputMeasurementType()==null){ 
				imDefinitionStr+="   ";
			}else{
				switch(getInputMeasurementType()){
				case DataSeries:
					imDefinitionStr+="D";
					break;
				case Calculation:
					imDefinitionStr+="C";
					break;
				}
			}
			//add data type
			if(!variableID.equals(NO_MEASUREMENTS_DEFINED)){
				if(systemVariableDefinition instanceof SystemVariableDefinitionBoolean){
					dataType = "Boolean";
				}else if(systemVariableDefinition instanceof SystemVariableDefinitionInteger){
					dataType ="Integer";
				}else if(systemVariableDefinition instanceof SystemVariableDefinitionDouble){
					dataType = "Double";
				}
				// A variable of any other definition type still gets brackets, shown as " [] ".
				dataType = " ["+dataType+"] ";
			}
			//add is user set-point
			boolean isUserSetPoint = systemVariableDefinition.isSetPoint()&systemVariableDefinition.isSetPointForUser();
			if(isUserSetPoint){
				isUserSetPointStr = " (User Set-Point)";
			}
			return (imDefinitionStr+"  "+variableID+dataType+isUserSetPointStr);
		}//toString()
		
		/**
		 * Returns true, if both settings refer to the same system variable definition.
		 */
		public boolean equals(Object compObject){
			boolean equal = false;
			if(compObject instanceof InputMeasurementSetting){
				InputMeasurementSetting ims = (InputMeasurementSetting) compObject;
				// Equality is reference identity of the definition, so two settings with equal IDs
				// but distinct definition objects are unequal; hashCode is not overridden to
				// match.
				if(ims.getSystemVariableDefinition()==this.getSystemVariableDefinition()) equal=true;
			}
			return equal;
		}
		
		public SystemVariableDefinition getSystemVariableDefinition() {
			return systemVariableDefinition;
		}
		public void setSystemVariableDefinition(
				SystemVariableDefinition newSystemVariableDefinition) {
			this.systemVariableDefinition = newSystemVariableDefinition;
		}

		public InputMeasurementType getInputMeasurementType() {
			return inputMeasurementType;
		}
		public void setInputMeasurementType(
				InputMeasurementType inputMeasurementType) {
			this.inputMeasurementType = inputMeasurementType;
		}
	}//InputMeasurementSetting

	
}
