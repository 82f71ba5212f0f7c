/*
 * Combo box whose items are the variable IDs of the controller's technical system, added once at
 * construction in the order getSystemVariables returns them.
 */
package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.optionModel.SystemVariableDefinition;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxSelectIO extends JComboBox
{
	private static final long serialVersionUID = -2683859924490586504L;

	private OptionModelController optionModelController;
	
	public JComboBoxSelectIO(OptionModelController optionModelController)
	{
		this.optionModelController = optionModelController;
		fillModel();
	}
	
	private void fillModel()
	{
		// The cast relies on JComboBox's default model being a DefaultComboBoxModel; the first ID
		// added becomes the selection.
		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) this.getModel();
		for(SystemVariableDefinition var: optionModelController.getTechnicalSystem().getSystemVariables())
		{	model.addElement(var.getVariableID());	}
	}
}
