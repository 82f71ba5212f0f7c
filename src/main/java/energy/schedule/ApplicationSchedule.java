package energy.schedule;

import energy.schedule.gui.ScheduleApplicationFrame;

/**
 * The base class to start the schedule list application.
 */
public class ApplicationSchedule {

	/** Eager singleton created when the class loads. */
	private static final ApplicationSchedule APPLICATION_INSTANCE = new ApplicationSchedule();

	/** The application's main window. */
	private ScheduleApplicationFrame mainWindow;

	/**
	 * Private, so the eagerly created instance stays the only one.
	 */
	private ApplicationSchedule() {
	}

	/**
	 * Starts the application: creates and shows the frame when there is none.
	 * @param args not used
	 */
	public static void main(String[] args) {
		// A second call to main() while a frame is set opens no further window. Setting the frame
		// to null lets the next call create one again.
		if (APPLICATION_INSTANCE.mainWindow == null) {
			APPLICATION_INSTANCE.mainWindow = new ScheduleApplicationFrame();
		}
	}

	/**
	 * Returns the singleton instance.
	 * @return the instance
	 */
	public static ApplicationSchedule getInstance() {
		return APPLICATION_INSTANCE;
	}

	/**
	 * Returns the application's main window (null when none was started).
	 * @return the schedule application frame
	 */
	public ScheduleApplicationFrame getScheduleApplicationFrame() {
		return mainWindow;
	}

	/**
	 * Replaces the application's main window; null allows main() to create a new one.
	 * @param newFrame the new frame
	 */
	public void setScheduleApplicationFrame(ScheduleApplicationFrame newFrame) {
		mainWindow = newFrame;
	}
}
