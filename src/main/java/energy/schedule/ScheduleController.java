package energy.schedule;

import energy.EomController;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.persistence.ScheduleList_StorageHandler;

import java.awt.Component;
import java.io.File;
import java.util.Observable;

import javax.swing.JOptionPane;

/**
 * The controller of a schedule list: holds the list, its file and a reminder of the last saved or
 * loaded state, and notifies its observers with {@link ScheduleNotification}s.
 */
public class ScheduleController extends Observable implements EomController {

	private GlobalInfo globalInfo;
	private ScheduleList scheduleList;
	private OptionModelController optionModelController;
	private File currentFile;
	/**
	 * XML snapshot of the list at the last save, load or reset. Null means the list counts as
	 * changed.
	 */
	private String scheduleListReminder;

	/**
	 * Instantiates a new schedule controller.
	 * @param globalInfo the global info
	 */
	public ScheduleController(GlobalInfo globalInfo) {
		this.globalInfo = globalInfo;
	}

	/**
	 * Marks this observable as changed and notifies its observers.
	 * @param notification the notification object
	 */
	public void setChangedAndNotifyObservers(Object notification) {
		this.setChanged();
		this.notifyObservers(notification);
	}

	/**
	 * Returns the global info, created on demand.
	 * @return the global info
	 */
	public GlobalInfo getGlobalInfo() {
		// Created on demand when no GlobalInfo was passed to the constructor.
		if (this.globalInfo == null) this.globalInfo = new GlobalInfo();
		return this.globalInfo;
	}

	/**
	 * Returns the option model controller used for the services of the detail screens.
	 * @return the option model controller
	 */
	public OptionModelController getOptionModelController() {
		if (this.optionModelController == null) {
			this.optionModelController = new OptionModelController(this.getGlobalInfo());
		}
		return this.optionModelController;
	}

	// --- schedule list ---
	/**
	 * Returns the schedule list; an empty one is created if none is set.
	 * @return the schedule list
	 */
	public ScheduleList getScheduleList() {
		if (this.scheduleList == null) {
			// A newly created empty list counts as unchanged, so its reminder is taken right away.
			this.scheduleList = new ScheduleList();
			this.setScheduleListReminder();
		}
		return this.scheduleList;
	}
	/**
	 * Sets the schedule list (converted to tree form) and takes it as unchanged.
	 * @param scheduleList the new schedule list
	 */
	public void setScheduleList(ScheduleList scheduleList) {
		this.scheduleList = scheduleList;
		// Converted before the reminder is taken, so the snapshot matches the form that
		// getScheduleList() returns afterwards.
		ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
		this.setScheduleListReminder();
	}
	/**
	 * Returns a deep copy of the current schedule list (in tree form), made by a Base64 round
	 * trip in list form.
	 * @return the copy of the schedule list
	 */
	public ScheduleList getScheduleListCopy() {
		ScheduleList_StorageHandler slsh = new ScheduleList_StorageHandler();
		ScheduleList sl = this.getScheduleList();
		// The held list is put into list form only for serialising and is turned back into tree
		// form right after, so callers keep seeing it in tree form.
		ScheduleList_StorageHandler.convertToListScheduleList(sl);
		String base64 = slsh.getScheduleListAsBase64String(sl);
		ScheduleList_StorageHandler.convertToTreeScheduleList(sl);
		ScheduleList copy = slsh.getScheduleListFromBase64String(base64);
		// The decoded copy comes back in list form, so it is converted as well.
		ScheduleList_StorageHandler.convertToTreeScheduleList(copy);
		return copy;
	}
	/**
	 * Sets the reminder of the current schedule list, that is its state as unchanged. The XML
	 * form is used, since it does not differ between empty lists and lists not yet created.
	 */
	private void setScheduleListReminder() {
		this.scheduleListReminder = new ScheduleList_StorageHandler().getScheduleListAsXMLString(this.getScheduleList());
	}
	/**
	 * Returns true if the schedule list has changed since the last save, load or reset, or if it
	 * was imported from a CSV file.
	 * @return true, if changed
	 */
	public boolean hasScheduleListChanged() {
		// Set to null after a CSV import, so such a list stays changed until it is saved.
		if (this.scheduleListReminder == null) return true;
		// Only the hash codes of the two XML strings are compared, not the strings themselves.
		int currentHash = new ScheduleList_StorageHandler().getScheduleListAsXMLString(this.getScheduleList()).hashCode();
		return currentHash != this.scheduleListReminder.hashCode();
	}

	/**
	 * Returns the first state of the chain of the specified state (the one without parent).
	 * @param tsse the state
	 * @return the initial state
	 */
	public TechnicalSystemStateEvaluation getInitialTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse) {
		TechnicalSystemStateEvaluation initial = tsse;
		// Follows parent links up to the state without parent. tsse must not be null.
		while (initial.getParent() != null) {
			initial = initial.getParent();
		}
		return initial;
	}

	// --- files ---
	/**
	 * Resets to a new, empty schedule list without file.
	 */
	public void resetScheduleList() {
		this.currentFile = null;
		// Nulling the list first makes getScheduleList() build a fresh empty list together with
		// its reminder, so the new list counts as unchanged.
		this.scheduleList = null;
		this.getScheduleList();
		this.setChangedAndNotifyObservers(new ScheduleNotification(ScheduleNotification.Reason.ScheduleListNew, null));
	}
	/**
	 * Asks for a file (XML, SOM or CSV for import) and loads the schedule list from it.
	 * @param parentComponent the parent component for the dialogs
	 */
	public void loadScheduleList(Component parentComponent) {
		ScheduleList_StorageHandler slsh = new ScheduleList_StorageHandler();
		File fileSelected = slsh.selectFile(this, parentComponent, "Open File", false);
		// Cancelling the dialog or a failed load leaves the current list and file as they were.
		if (fileSelected == null) return;
		ScheduleList slLoaded = slsh.loadScheduleListFromFile(fileSelected, this);
		if (slLoaded == null) return;
		// --- CSV is imported only: no file holds the list yet, so it counts as changed ---
		boolean isCsvImport = fileSelected.getName().endsWith(".csv");
		// A CSV file is not kept as the current file, so a later Save asks for a target instead of
		// writing over the CSV.
		this.currentFile = isCsvImport ? null : fileSelected;
		this.setScheduleList(slLoaded);
		// Must come after setScheduleList(), which sets the reminder. Clearing it afterwards makes
		// the import count as changed.
		if (isCsvImport) this.scheduleListReminder = null;
		this.setChangedAndNotifyObservers(new ScheduleNotification(ScheduleNotification.Reason.ScheduleListLoaded, null));
	}
	/**
	 * Asks for a new file and saves the schedule list into it.
	 * @param parentComponent the parent component for the dialogs
	 * @return true, if saved
	 */
	public boolean saveScheduleListAs(Component parentComponent) {
		File fileSelected = new ScheduleList_StorageHandler().selectFile(this, parentComponent, "Save File As", true);
		if (fileSelected == null) return false;
		if (fileSelected.exists()) {
			String msg = "Overwrite existing file '" + fileSelected.getName() + "'?";
			int answer = JOptionPane.showConfirmDialog(parentComponent, msg, "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Any answer but YES, including closing the dialog, aborts before the current file is
			// replaced.
			if (answer != JOptionPane.YES_OPTION) return false;
		}
		// Set before saving because saveScheduleList() writes to the current file.
		this.currentFile = fileSelected;
		return this.saveScheduleList(parentComponent);
	}
	/**
	 * Saves the schedule list into the current file (asks for one if there is none).
	 * @param parentComponent the parent component for the dialogs
	 * @return true, if saved
	 */
	public boolean saveScheduleList(Component parentComponent) {
		ScheduleList_StorageHandler slsh = new ScheduleList_StorageHandler();
		if (this.currentFile == null) {
			File fileSelected = slsh.selectFile(this, parentComponent, "Save File", true);
			if (fileSelected == null) return false;
			this.currentFile = fileSelected;
		}
		boolean saved = slsh.saveScheduleAsFile(this.currentFile, this.getScheduleList());
		// The reminder moves only on success, so a failed save keeps the list marked as changed.
		if (saved) this.setScheduleListReminder();
		return saved;
	}
	/**
	 * Returns true in case of a NO or if nothing changed, or false in case of CANCEL (or a
	 * failed save after YES).
	 * @param parentComponent the parent component for the dialog
	 * @return true, if the schedule list can be closed
	 */
	public boolean isClosable(Component parentComponent) {
		boolean closable = true;
		if (this.hasScheduleListChanged()) {
			String title = "Save changes in Schedule List?";
			String msg = "Do you want to save the changes in the Schedule List?";
			// Closing the dialog gives CLOSED_OPTION, which is neither YES nor CANCEL, so it is
			// treated like NO and allows closing.
			int answer = JOptionPane.showConfirmDialog(parentComponent, msg, title, JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				closable = this.saveScheduleList(parentComponent);
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				closable = false;
			}
		}
		return closable;
	}
}
