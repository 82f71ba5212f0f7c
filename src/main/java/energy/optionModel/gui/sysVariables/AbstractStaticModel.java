package energy.optionModel.gui.sysVariables;

import java.awt.Frame;

/**
 * Base class of static (estimation) models that a {@link energy.optionModel.SystemVariableDefinitionStaticModel}
 * refers to by class name. Subclasses need a public constructor without arguments.
 */
public abstract class AbstractStaticModel {

	/**
	 * Restores the model from its stored Base64 string.
	 * @param base64EncodedStaticDataModel the stored model or null for a new model
	 */
	public abstract void setBase64EncodedStaticDataModel(String base64EncodedStaticDataModel);
	
	/**
	 * Returns the current model as Base64 string.
	 * @return the Base64 encoded model
	 */
	public abstract String getBase64EncodedStaticDataModel();
	
	/**
	 * Returns a new dialog that edits this model.
	 * @param owner the owner frame
	 * @return the dialog
	 */
	public abstract AbstractStaticModelDialog getNewModelDialog(Frame owner);
	
}
