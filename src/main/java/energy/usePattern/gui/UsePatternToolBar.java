package energy.usePattern.gui;

import energy.OptionModelController;

import javax.swing.JToolBar;

/**
 * The tool bar at the top of the use-pattern dialog, above the lists of its technical system states.
 */
public class UsePatternToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the tool bar.
	 * @param optionModelController the controller of the option model
	 */
	public UsePatternToolBar(OptionModelController optionModelController) {
		// Not floatable, so the bar cannot be dragged out of the dialog.
		this.setFloatable(false);
	}
}
