package sollera.gui;

import energy.GlobalInfo;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * The main window of the group application.
 */
public class GroupApplicationFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the main window of the group application.
	 */
	public GroupApplicationFrame() {
		this.setTitle("Technical System Group");
		this.setIconImage(GlobalInfo.getImageIcon("Application.gif").getImage());
		// This constructor of the panel stops the frame from closing by itself and routes the
		// close button to the panel's close check.
		this.setContentPane(new GroupMainPanel(this));
		this.setSize(new Dimension(1400, 700));
		this.setLocationRelativeTo(null);
		// The constructor also shows the window, so creating the frame opens it.
		this.setVisible(true);
	}

}
