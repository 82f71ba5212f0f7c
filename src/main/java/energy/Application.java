/*
 * Keeps one eagerly created Application whose main method opens the window by lazily building an
 * ApplicationFrame; later calls reuse that frame.
 */
package energy;

import energy.optionModel.gui.ApplicationFrame;

public class Application {
	private static final Application APPLICATION_INSTANCE = new Application();
	private ApplicationFrame mainWindow;
	
	private Application() {
		// singleton pattern
	}
	
	public static void main(String[] args) {
		getInstance().getApplicationFrame();
	}
	
	public static Application getInstance() {
		return APPLICATION_INSTANCE;
	}
	
	public ApplicationFrame getApplicationFrame() {
		// Built only on the first request, or again after the frame has been set to null.
		if (this.mainWindow == null) {
			this.mainWindow = new ApplicationFrame();
		}
		return this.mainWindow;
	}

	public void setApplicationFrame(ApplicationFrame newFrame) {
		this.mainWindow = newFrame;
	}
}
