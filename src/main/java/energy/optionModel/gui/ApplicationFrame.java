package energy.optionModel.gui;

import energy.GlobalInfo;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Main window of the option model application; it holds the main panel, which sets the title and
 * handles the closing of this window.
 */
public class ApplicationFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the main window.
	 */
	public ApplicationFrame() {
		ImageIcon icon = GlobalInfo.getImageIcon("Application.gif");
		// Without the icon file the frame keeps the default icon.
		if (icon!=null) {
			this.setIconImage(icon.getImage());
		}
		this.getContentPane().add(new MainPanel(this));
		this.pack();
		// --- Wide enough for the evaluation view: its states and the result tool bar ---
		this.setSize(new Dimension(1200, this.getHeight()));
		this.setLocationRelativeTo(null);
		// The constructor shows the frame itself, so callers do not call setVisible.
		this.setVisible(true);
	}
}
