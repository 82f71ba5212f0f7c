package energy.schedule.gui;

import energy.GlobalInfo;

import javax.swing.JFrame;

/**
 * The main window of the schedule list application.
 */
public class ScheduleApplicationFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the frame with a {@link ScheduleMainPanel}.
	 */
	public ScheduleApplicationFrame() {
		this.setTitle("Schedule List");
		this.setIconImage(GlobalInfo.getImageIcon("Application.gif").getImage());
		// The panel's JFrame constructor takes over close handling, so closing the window asks to
		// save changes instead of closing directly.
		this.setContentPane(new ScheduleMainPanel(this));
		this.setSize(800, 640);
		this.setLocationRelativeTo(null);
		// Shown last, after size and location are set, so the window appears centred at full size.
		this.setVisible(true);
	}
}
