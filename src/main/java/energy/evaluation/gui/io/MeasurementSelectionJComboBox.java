/*
 * Fills a combo box with one InputMeasurementSetting for each system variable of the controller's
 * technical system, sorted by variable ID. Ontology and static model variables are left out, and
 * so are set points not meant for the user. If nothing remains, a single placeholder entry named
 * NO_MEASUREMENTS_DEFINED is shown. setInputMeasurementDefined marks the entries that match a
 * measurement with its kind, and resetInputMeasurementDefined clears every mark. Both cast the
 * model and its elements, so they rely on refreshComboBoxModel having installed the model first.
 */
package energy.evaluation.gui.io;

import energy.OptionModelController;
import energy.optionModel.AbstractInputMeasurement;
import energy.optionModel.InputMeasurement;
import energy.optionModel.InputMeasurementCalculatedByState;
import energy.optionModel.InputMeasurementCalculatedSeries;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionBoolean;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.SystemVariableDefinitionOntology;
import energy.optionModel.SystemVariableDefinitionStaticModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * This jcombobox displays a list of input measurements, it might be defined or not defined. <br>
 * If measurements are defined, then the measurement might also be based on user defined states.<br>
 * Based on the enum <code>InputMeasurementType</code> the result is noted. To handle the data inside
 * the combobox, a class <code>InputMeasurementSetting</code> is added that displays also the data type 
 * of the InputMeasurement<br>
 * @see InputMeasurementSetting
 * 
 */
public class MeasurementSelectionJComboBox extends JComboBox {

	private static final long serialVersionUID = -2683859924490586404L;

	/**
	 * Variable ID of the placeholder entry; toString compares against it to leave out the data
	 * type suffix.
	 */
	public static final String NO_MEASUREMENTS_DEFINED = "Not defined ! ";

	/**
	 * toString shows these as D, S and T; a null type means the entry has no measurement defined.
	 */
	public enum InputMeasurementType {DataSeries, CalculatedDataSeries, CalculatedForStateTime};
	
	private OptionModelController optionModelController;
		
	/** Constructor of this class */
	public MeasurementSelectionJComboBox(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
		// The model is built at once, so the marking methods always find a DefaultComboBoxModel
		// holding InputMeasurementSetting elements.
		refreshComboBoxModel();
	}

	/**
	 * Entries are created anew with a null type, so any marks set earlier are lost and must be
	 * applied again after a refresh.
	 */
	public void refreshComboBoxModel() {
		DefaultComboBoxModel newModel = new DefaultComboBoxModel(); 
		
		// Find all SystemVariableDefinition's and display in a ComboBox
		List<SystemVariableDefinition> sysVarDefList = optionModelController.getTechnicalSystem().getSystemVariables();
		
		// sort the system variable definition by its name
		Collections.sort(sysVarDefList, new Comparator<SystemVariableDefinition>() {
			public int compare(SystemVariableDefinition sysVarDef1, SystemVariableDefinition sysVarDef2) {
				 return sysVarDef1.getVariableID().compareTo(sysVarDef2.getVariableID());
			}
		});
		
		// An entry is kept only if it is neither an ontology nor a static model and is either not
		// a set point or a user set point. For example, a set point whose isSetPointForUser is
		// false is dropped.
		for (SystemVariableDefinition sysVarDef : sysVarDefList) {
			// filter all inappropriate system variable definitions (Ontologies and static Model)
			if (   true
					& !(sysVarDef instanceof SystemVariableDefinitionOntology) 
					& !(sysVarDef instanceof SystemVariableDefinitionStaticModel)
					& (   !sysVarDef.isSetPoint()
							|| (   sysVarDef.isSetPoint()
								&& sysVarDef.isSetPointForUser())
							)) {
				// All appropriate system variables are collected in a combobox  
				InputMeasurementSetting ims  = new InputMeasurementSetting(sysVarDef, null);
				newModel.addElement(ims);
			}
		}
		
		// no Measurements are defined
		if (newModel.getSize() == 0) {
			// The placeholder uses a Boolean definition only to carry the ID; toString skips the
			// data type for this ID.
			SystemVariableDefinition sysVarDef = new SystemVariableDefinitionBoolean();
			sysVarDef.setVariableID(NO_MEASUREMENTS_DEFINED);
			InputMeasurementSetting ims = new InputMeasurementSetting(sysVarDef, null);
			newModel.addElement(ims);
			setEditable(false);
			setToolTipText("No measurements or user set points are defined!");
		} 
		else {
			setToolTipText("Please, select the input measurement to display");
		}
		
		setModel(newModel);
		// Index 0 always exists, because the placeholder ensures the model holds at least one
		// entry.
		setSelectedIndex(0);
	}
	
	/** Set the information concerning the input measurement */
	public void setInputMeasurementDefined(AbstractInputMeasurement abstractInputMeasurement) {
		// The cast depends on the model installed by refreshComboBoxModel.
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		for (int i=0; i<model.getSize(); i++) {
			InputMeasurementSetting ims = (InputMeasurementSetting) model.getElementAt(i);
			// Entries are matched by equal variable ID, and a measurement with a null ID matches
			// nothing. Entries that do not match keep their previous type, so call reset first to
			// clear stale marks. A subclass not listed below leaves the entry unchanged.
			if (   abstractInputMeasurement.getVariableID() != null
					&& abstractInputMeasurement.getVariableID().equals(ims.getSystemVariableDefinition().getVariableID())
				) {
				if (abstractInputMeasurement instanceof InputMeasurement)
					ims.setInputMeasurementType(InputMeasurementType.DataSeries);
				else if (abstractInputMeasurement instanceof InputMeasurementCalculatedSeries)
					ims.setInputMeasurementType(InputMeasurementType.CalculatedDataSeries);
				else if (abstractInputMeasurement instanceof InputMeasurementCalculatedByState)
					ims.setInputMeasurementType(InputMeasurementType.CalculatedForStateTime);
			}
		}
		// The displayed text comes from toString, so the box is repainted to show the new marks.
		validate();
		repaint();
	}
	
	/** Reset all Information concerning the input measurements */
	public void resetInputMeasurementDefined() {
		DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
		for (int i=0; i<model.getSize(); i++) {
			InputMeasurementSetting ims = (InputMeasurementSetting) model.getElementAt(i);
			// Setting the type to null makes toString print blanks in place of the D, S or T
			// letter.
			ims.setInputMeasurementType(null);
		}
		validate();
		repaint();
	}
	
	
	
   	/**
   	 * Wraps a definition and its optional measurement type; the combo box shows each one through
   	 * toString.
   	 */
   	public class InputMeasurementSetting {
		
		private SystemVariableDefinition systemVariableDefinition; 
		private InputMeasurementType inputMeasurementType;
		
		public InputMeasurementSetting(SystemVariableDefinition sysVarDef, InputMeasurementType inputMeasurementType) {
			this.systemVariableDefinition = sysVarDef;
			this.inputMeasurementType = inputMeasurementType;
		}
		
		 /**
		  * Example: type DataSeries on a Double variable "T1" that is not a user set point gives "
		  * D  T1 [Double] ".
		  */
		 public String toString() {
			 String imDefinitionStr = " ";
			 String variableID = systemVariableDefinition.getVariableID();
			 String dataType = ""; 
			 String isUserSetPointStr = ""; 

			 if (getInputMeasurementType() == null) {
				 imDefinitionStr = imDefinitionStr 
				 				   + "   ";
			 }
			 else {
				 switch (getInputMeasurementType()) {
				 case DataSeries : 
					 imDefinitionStr = imDefinitionStr
					 			   + "D"; 
					 break;
				 case CalculatedDataSeries : 
					 imDefinitionStr = imDefinitionStr
					 			   + "S";
					 break;
				 case CalculatedForStateTime : 
					 imDefinitionStr = imDefinitionStr
					 			   + "T";
					 break;
					 }
			 }
			 if (!variableID.equals(NO_MEASUREMENTS_DEFINED)) {
				 if (systemVariableDefinition instanceof SystemVariableDefinitionBoolean)
					 dataType = "Boolean";
				 else if (systemVariableDefinition instanceof SystemVariableDefinitionInteger)
					 dataType = "Integer";
				 else if (systemVariableDefinition instanceof SystemVariableDefinitionDouble)
					 dataType = "Double";
				 // A definition of any other type still gets the suffix " [] ".
				 dataType = " [" + dataType + "] ";
			 }
			 // The non-short-circuit & evaluates both calls; the note appears only when both are
			 // true.
			 boolean isUserSetPoint = systemVariableDefinition.isSetPoint() & systemVariableDefinition.isSetPointForUser();
			 if (isUserSetPoint)
				 isUserSetPointStr = " (User Set-Point)";
			 
			 return imDefinitionStr
			 	+ "  "
			 	+ variableID
			 	+ dataType
			 	+ isUserSetPointStr;		 			 			 
		 }
		 
		 /**
		  * Two settings are equal only if they hold the very same definition object; the
		  * measurement type is ignored.
		  */
		 public boolean equals(Object compObject) {
			 boolean equal = false;
			 if (compObject instanceof InputMeasurementSetting) {
				 InputMeasurementSetting ims = (InputMeasurementSetting) compObject;
				 if (ims.getSystemVariableDefinition() == this.getSystemVariableDefinition())
					 equal = true;
			 }
			 return equal;
		 }
		
			/** @return the systemVariableDefinition */
			public SystemVariableDefinition getSystemVariableDefinition() {
				return systemVariableDefinition;
			}
		
			/** set the new system variable definition */
			public void setSystemVariableDefinition(SystemVariableDefinition newSystemVariableDefinition) {
				this.systemVariableDefinition = newSystemVariableDefinition;
			}
		
			/** @return the inputMeasurementType */
			public InputMeasurementType getInputMeasurementType() {
				return inputMeasurementType;
			}
		
			/** @param inputMeasurementType the inputMeasurementType to set */
			public void setInputMeasurementType(InputMeasurementType inputMeasurementType) {
				this.inputMeasurementType = inputMeasurementType;
			}

	}
}
