package sollera;

import sollera.gui.GroupApplicationFrame;

/**
 * The base class to start the application.
 */
public class ApplicationGroup {

	/**
	 * Eager singleton created when the class loads; the private constructor blocks any other
	 * instance.
	 */
	private static final ApplicationGroup APPLICATION_INSTANCE = new ApplicationGroup();

	/** The application's main window, the GroupApplicationFrame. */
	private GroupApplicationFrame mainWindow;

	private ApplicationGroup() {

	}

	public static void main(String[] args) {
		// Starting the program just creates the main window lazily.
		APPLICATION_INSTANCE.getGroupApplicationFrame();
	}

	public static ApplicationGroup getInstance() {
		return APPLICATION_INSTANCE;
	}

	/**
	 * Gets the application's main window, the GroupApplicationFrame.
	 * 
	 * @return the group application frame
	 */
	public GroupApplicationFrame getGroupApplicationFrame() {
		// Lazy creation; not synchronized, so the first call should come from a single thread.
		if (mainWindow == null) {
			mainWindow = new GroupApplicationFrame();
		}
		return mainWindow;
	}

	/**
	 * Replaces the cached window; passing null makes the next get create a new frame.
	 */
	public void setGroupApplicationFrame(GroupApplicationFrame newFrame) {
		mainWindow = newFrame;
	}

}
