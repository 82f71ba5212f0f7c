/*
 * Builds a fixed toolbar with a caption and an IO selection combo box, whose entries come from the
 * technical system's variables. It passes the chosen entry to the parent dialog's setChartIOData
 * once when the toolbar is built, then again on each action event from the combo box.
 */
package energy.evaluation.gui.results;

import energy.OptionModelController;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class EvaluationDetailsChartToolbar extends JToolBar implements ActionListener
{
	private static final long serialVersionUID = 1423797756696966918L;
	// references
	private OptionModelController optionModelController;
	private EvaluationDetailsDialog parentDialog;
	//left
	private JLabel lblSelectIO;@SuppressWarnings("rawtypes")
	private JComboBoxSelectIO cboxSelectIO;

	private Vector<JComponent> customToolBarElements;
	
	
	/** Constructor without arguments, should not be used. */
	@Deprecated
	public EvaluationDetailsChartToolbar(){}

	public EvaluationDetailsChartToolbar(OptionModelController optionModelController, EvaluationDetailsDialog parent)
	{
		this.optionModelController = optionModelController;
		this.parentDialog = parent;
		// Both references must be assigned before this call, because initialize fills the combo
		// box from the controller and at once reports its selection to the parent dialog.
		initialize();
	}
	
	
	/**
	 * The listener is registered only after the combo box is filled, so filling raises no callback
	 * here. The explicit setChartIOData call below supplies the first selection: the first
	 * variable ID, or null when there are no variables.
	 */
	private void initialize()
	{
		// Toolbar basic settings
		this.setFloatable(false);

		// layout
		add(getLblIOSelect());
		add(getJComboBoxSelectIO());
		
		// load data
		parentDialog.setChartIOData((String)getJComboBoxSelectIO().getSelectedItem());
	}
	
	
	private JLabel getLblIOSelect() 
	{
		if(lblSelectIO == null){
			lblSelectIO = new JLabel("Select IO value: ");
			lblSelectIO.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return lblSelectIO;
	}
	@SuppressWarnings("unchecked")
	public JComboBoxSelectIO getJComboBoxSelectIO()	{
		// The box is created once and cached, so actionPerformed can match the event source
		// against this same instance by reference.
		if(cboxSelectIO == null){
			cboxSelectIO = new JComboBoxSelectIO(this.optionModelController);	
			cboxSelectIO.setToolTipText("Please, select to display the IO values.");
			cboxSelectIO.addActionListener(this);
		}
		return cboxSelectIO;
	}

	// action events
	@Override
	@SuppressWarnings("rawtypes")
	public void actionPerformed(ActionEvent ae) 
	{
		// IO Selection Box
		if(ae.getSource() == getJComboBoxSelectIO()){	parentDialog.setChartIOData((String)getJComboBoxSelectIO().getSelectedItem());	}	
				
	}
}
