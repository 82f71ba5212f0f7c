package energy.schedule.persistence;

import energy.GlobalInfo;
import energy.optionModel.ObjectFactory;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.ApplicationSchedule;
import energy.schedule.ScheduleController;
import energy.schedule.gui.csv.ScheduleCsvImportDialog;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.codec.binary.Base64;

public class ScheduleList_StorageHandler {
	
	private final String techSysFileEncoding = "UTF-8";
	private final String fileSuffixXML = "xml";
	private final String fileSuffixSOM = "som";
	private final String fileSuffixCSV = "csv";
	
	private FileFilter fileFilterXML = new FileNameExtensionFilter("XML Schedule-File",fileSuffixXML);
	private FileFilter fileFilterSOM = new FileNameExtensionFilter("Schedule File", fileSuffixSOM);
	private FileFilter fileFilterCSV = new FileNameExtensionFilter("CSV Schedule File", fileSuffixCSV);

	/**
	 * Shows a file-Chooser dialog and returns the file-name selected 
	 * by the user.
	 * 
	 * @return the selected file; null when the user discarded the selection
	 */
	public File selectFile(ScheduleController scheduleController, Component parentComponent, String caption, boolean allowNewFolder) {
		
		File fileSelected = null;

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(GlobalInfo.getLastSelectedDirectory());
		// With "All files" disabled, the active filter is always one of the three below, so
		// fileExtension is never null when endsWith is called.
		fileChooser.setAcceptAllFileFilterUsed(false);

		fileChooser.addChoosableFileFilter(fileFilterXML);
		fileChooser.addChoosableFileFilter(fileFilterSOM);
		fileChooser.addChoosableFileFilter(fileFilterCSV);

		fileChooser.setFileFilter(fileFilterXML);

		if (allowNewFolder == false) {
			this.disableNewFolderButton(fileChooser);
		}

		int ret = fileChooser.showDialog(parentComponent, caption);

		if (ret == JFileChooser.APPROVE_OPTION) {
			fileSelected = fileChooser.getSelectedFile();
			String fileExtension = null;
			// The filters are compared by identity, so they must stay the same instances that were
			// added to the chooser.
			if (fileChooser.getFileFilter() == this.fileFilterXML) {
				fileExtension = new StringBuilder(".").append(fileSuffixXML).toString();
			} else if (fileChooser.getFileFilter() == this.fileFilterSOM) {
				fileExtension = new StringBuilder(".").append(fileSuffixSOM).toString();
			} else if (fileChooser.getFileFilter() == this.fileFilterCSV) {
				fileExtension = new StringBuilder(".").append(fileSuffixCSV).toString(); 
			}
			
			// The match is case-sensitive and only checks the end of the name. With the XML
			// filter, "plan" becomes "plan.xml" and "plan.som" becomes "plan.som.xml".
			if (fileSelected.getAbsolutePath().endsWith(fileExtension) == false) {
				// ensure the file-extension of the selected filter is appended to the selected file
				fileSelected = new File(fileSelected.getAbsoluteFile() + fileExtension);
			}
			// The directory is remembered only on approval, so a cancelled dialog keeps the
			// previous start directory.
			GlobalInfo.setLastSelectedDirectory(fileChooser.getCurrentDirectory());
		}
		return fileSelected;
	}

	/**
	 * This method disables the 'New Folder' button in the FileChooser dialog
	 * 
	 * @param checkContainer JFileChooser dialog
	 */
	private void disableNewFolderButton(Container checkContainer) {

		// This searches the chooser's component tree depth-first. The button is found by identity
		// with the look-and-feel's new-folder icon, so a look-and-feel without that icon leaves
		// the button enabled.
		int len = checkContainer.getComponentCount();
		for (int i = 0; i < len; i++) {
			Component comp = checkContainer.getComponent(i);
			if (comp instanceof JButton) {
				JButton button = (JButton)comp;
				Icon icon = button.getIcon();
				if (icon != null && icon == UIManager.getIcon("FileChooser.newFolderIcon")) {
					button.setEnabled(false);
					// This return only ends the current recursion level; the callers' loops keep
					// scanning their remaining components.
					return;
				}
			} else if (comp instanceof Container) {
				disableNewFolderButton((Container)comp);
			}
		}
	}
	// End - Methods for file-dialogs.
	// ------------------------------------------------------------------------------
	
	
	/**
	 * This method handles loading of ScheduleLists, it supports XML, SOM and CSV files.
	 * 
	 * @param scheduleListFile file containing the schedule list
	 * @param scheduleController 
	 * @return the loaded ScheduleList; files without SOM or CSV suffix are read as XML
	 */
	public ScheduleList loadScheduleListFromFile(File scheduleListFile, ScheduleController scheduleController) {

		// The suffix checks are case-sensitive, so "plan.SOM" or "plan.CSV" falls through to the
		// XML reader.
		if (scheduleListFile.getAbsolutePath().endsWith("." + fileSuffixSOM ) == true) {
			return this.getScheduleListFromSOMFile(scheduleListFile);
		}
		else if (scheduleListFile.getAbsolutePath().endsWith("." + fileSuffixCSV) == true) {
			return this.getScheduleListFromCSVFile(scheduleListFile, scheduleController);
		}
		else {
			return this.getScheduleListFromXMLFile(scheduleListFile);
		}
	}
	
	/**
	 * This method handles saving of ScheduleLists, it supports XML, SOM and CSV files.
	 * 
	 * @param scheduleListFile The schedule-list is saved here.
	 * @param scheduleList ScheduleList to be saved
	 * @return Essentially just true, when no error occurs.
	 */
	public boolean saveScheduleAsFile(File scheduleListFile, ScheduleList scheduleList) {
		
		// The file type is chosen by suffix in the same order as in loadScheduleListFromFile, so a
		// file saved here is read back by the matching reader.
		if (scheduleListFile.getAbsolutePath().endsWith("." + fileSuffixSOM ) == true) {
			return saveScheduleListAsSOMFile(scheduleListFile, scheduleList);
		}
		else if (scheduleListFile.getAbsolutePath().endsWith("." + fileSuffixCSV ) == true) {
			return saveScheduleListAsCsvFile(scheduleListFile, scheduleList);
		}
		else {
			return saveScheduleListAsXMLFile(scheduleListFile, scheduleList);
		}
	}

	
	/** 
	 * This method reads a schedule list from an XML file. 
	 * Shows a user warning when the file does not contain a ScheduleList.
	 * 
	 * @param scheduleFile XML-file containing the schedule list
	 * @return instance of ScheduleList, null on error
	 */
	public ScheduleList getScheduleListFromXMLFile(File scheduleFile) {

		ScheduleList scheduleList = null;
		try {
			// unmarshalling of the xml-structure to an object-structure ...		
			JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
			Unmarshaller unMarsh = context.createUnmarshaller();
			JAXBElement<ScheduleList> jaxbElement;
			// The file is decoded explicitly as UTF-8, the same encoding the marshaller declares
			// when saving.
			try (InputStream inputStream = new FileInputStream(scheduleFile);
					InputStreamReader isReader = new InputStreamReader(inputStream, techSysFileEncoding)) {
				jaxbElement = (JAXBElement<ScheduleList>) unMarsh.unmarshal(isReader);
			}
			
			if (jaxbElement != null) {
				Object loadedObject = jaxbElement.getValue();
				// A file whose root holds another model type is reported to the user and yields
				// null.
				if (loadedObject instanceof ScheduleList) {
					scheduleList = (ScheduleList) loadedObject;
				}
				else {
					JOptionPane.showMessageDialog(ApplicationSchedule.getInstance().getScheduleApplicationFrame(), getWarningString(), "Wrong object type", JOptionPane.ERROR_MESSAGE);	
				}
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs on the loaded result and on null alike. The null check in
			// convertToTreeScheduleList makes the error path a no-op.
			ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
		}
		return scheduleList;
	}
	
	/**
	 * The text of a user warning, when the opened file did not contain the expected 
	 * type of data-structure.
	 * 
	 * @return the text for the corresponding Warning dialog
	 */
	private String getWarningString() {
		
		return "The specified XML file does not contain a schedule list!\n" +
				"If you try to open a technical system or group, please switch to the "
				+ "corresponding application mode.";
	}

	/**
	 * This method takes a schedule list and saves it to a file. A XML-file is produced. 
	 * 
	 * @param scheduleFile - the target-file for saving the schedule list
	 * @param scheduleList ScheduleList to be saved to the specified file
	 * @return boolean indicating, whether saving was successful
	 */
	public boolean saveScheduleListAsXMLFile(File scheduleFile, ScheduleList scheduleList) {

		boolean success = false;
		try {
			// The list is changed in place into list form for marshalling. The finally block turns
			// it back into a tree even when marshalling fails, so the caller's object ends in tree
			// form either way.
			ScheduleList_StorageHandler.convertToListScheduleList(scheduleList);
			JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
			Marshaller marsh = context.createMarshaller();
			// The declared XML encoding must match the writer's charset, or the file header would
			// not match its bytes.
			marsh.setProperty("jaxb.encoding", this.techSysFileEncoding);
			marsh.setProperty("jaxb.formatted.output", Boolean.TRUE);
			// The false flag overwrites any existing file instead of appending to it.
			try (Writer writer = new FileWriter(scheduleFile, Charset.forName(this.techSysFileEncoding), false)) {
				marsh.marshal(new ObjectFactory().createScheduleList(scheduleList), writer);
			}
			success = true;
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
		}
		return success;
	}

	
	/**
	 * This method takes a schedule-List in xml-format as a String 
	 * and returns the corresponding schedule-List object. 
	 * 
	 * @param xmlString the schedule-List-object as a string
	 * @return scheduleList the schedule-List-object
	 */
	public ScheduleList getScheduleListFromXMLString(String xmlString) {

		ScheduleList scheduleList = null;
		try {
			// unmarshalling of the xml-structure to an object-structure ...		
			if (xmlString != null) {
				JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
				Unmarshaller unMarsh = context.createUnmarshaller();
				StringReader reader = new StringReader(xmlString);
				JAXBElement<ScheduleList> jaxbElement = (JAXBElement<ScheduleList>) unMarsh.unmarshal(reader);
				reader.close();
				if (jaxbElement != null) {
					scheduleList = jaxbElement.getValue();
				}
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} finally {
			ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
		}
		return scheduleList;
	}
	
	/**
	 * This method takes a schedule-List-object and returns it as a String. 
	 * The schedule-List-String is produced in a xml-format. 
	 * 
	 * @param scheduleList the schedule-List-object
	 * @return modelString the schedule-List-object saved as a string in xml-format
	 */
	public String getScheduleListAsXMLString(ScheduleList scheduleList) {

		String modelString = null;
		try {
			// marshalling of the object-structure to a xml-structure ...		
			if (scheduleList != null) {
				// This is guarded by the null check above because convertToListScheduleList does
				// not accept null.
				ScheduleList_StorageHandler.convertToListScheduleList(scheduleList);
				StringWriter sw = new StringWriter();
				JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
				Marshaller marsh = context.createMarshaller();
				marsh.setProperty("jaxb.encoding", this.techSysFileEncoding);
				marsh.setProperty("jaxb.formatted.output", Boolean.TRUE);
				marsh.marshal(new ObjectFactory().createScheduleList(scheduleList), sw);
				modelString = sw.toString(); // store the model-string ...
			}			
		} catch (JAXBException e) {
			e.printStackTrace();
		} finally {
			// This restores the tree form of the caller's list after it was changed in place
			// above.
			ScheduleList_StorageHandler.convertToTreeScheduleList(scheduleList);
		}
		return modelString;
	}

	/** 
	 * This method reads a serialized schedule list from disk. 
	 * 
	 * @param scheduleFile SOM-file containing the serialized schedule list
	 * @return instance of ScheduleList, null on error
	 */
	public ScheduleList getScheduleListFromSOMFile(File scheduleFile) {

		ScheduleList scheduleList = null;
		// Java deserialization reads the object graph exactly as written, so no tree/list
		// conversion is needed here, unlike XML.
		try (InputStream file = new FileInputStream(scheduleFile);
				InputStream buffer = new BufferedInputStream(file);
				ObjectInput input = new ObjectInputStream (buffer)) {
			//cast to ScheduleList object
			scheduleList = (ScheduleList) input.readObject();
		}  
		catch(ClassNotFoundException ex){
			ex.printStackTrace();
		}
		catch(IOException ex) {
			ex.printStackTrace();
		}
		return scheduleList;
	}
	
	/**
	 * This method takes a schedule-List and saves it to a file. A som-file is produced. 
	 * 
	 * @param scheduleListFile - the target-file for saving the schedule list
	 * @return boolean indicating, whether saving was successful
	 */
	public boolean saveScheduleListAsSOMFile(File scheduleListFile, ScheduleList scheduleList){

		boolean success = false;
		try {
			OutputStream file = new FileOutputStream(scheduleListFile);
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try {
				// The schedule list is serialized as it stands, in tree form, without conversion.
				output.writeObject(scheduleList);
				success = true;
			}	finally {
					// Closing the ObjectOutputStream flushes the buffer and closes the file
					// streams beneath it.
					output.close();
			}
		}  
		catch(IOException ioEx){
			ioEx.printStackTrace();
		}
		return success;
	}
	
	/**
	 * This method takes a schedule-List-object and returns it as a String. 
	 * The schedule-List-String is produced in a base64 format. 
	 * 
	 * @param treeScheduleList the schedule-List-object
	 * @return modelString the schedule-List-object saved as a string in base64 format
	 */
	public String getScheduleListAsBase64String(ScheduleList treeScheduleList) {

		String modelString = null;
		try {
			if (treeScheduleList != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				// This closes the stream before reading the bytes so that all buffered data
				// reaches baos.
				oos.writeObject(treeScheduleList);
				oos.close();
				// Get the bytes of the serialized object
				modelString = new String(Base64.encodeBase64(baos.toByteArray()));
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return modelString;
	}
	
	/**
	 * This method takes a schedule-List-object as a base64 String and returns 
	 * the corresponding schedule-List-object. 
	 * 
	 * @param base64EncodedModel the schedule-List-object in base64-format
	 * @return scheduleList the decoded schedule-List-object
	 */
	public ScheduleList getScheduleListFromBase64String(String base64EncodedModel) {
		ScheduleList scheduleList = null;
		try {
			if (base64EncodedModel != null) {
				// A null input yields null. Decoding uses the platform default charset, matching
				// the encoding side.
				byte[] data = Base64.decodeBase64(base64EncodedModel.getBytes());
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
				scheduleList = (ScheduleList) ois.readObject();
				ois.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfex) {
			cnfex.printStackTrace();
		}
		return scheduleList;
	}

	/**
	 * This method imports a schedule-List from a CSV file by using the CSV import dialog. 
	 * 
	 * @param scheduleFile the CSV file to import
	 * @param scheduleController the controller providing the current schedule list
	 * @return the imported schedule-List
	 */
	public ScheduleList getScheduleListFromCSVFile(File scheduleFile, ScheduleController scheduleController) {
		
		// The dialog works on a copy of the controller's current schedule list.
		ScheduleCsvImportDialog importDialog = new ScheduleCsvImportDialog(
				ApplicationSchedule.getInstance().getScheduleApplicationFrame(), scheduleFile, scheduleController.getScheduleListCopy());
		// Settings from the last CSV import are offered again when present.
		if (GlobalInfo.getLastCsvImportSettings()!=null) {
			importDialog.setImportSettings(GlobalInfo.getLastCsvImportSettings());
		}
		// Because the dialog is modal, setVisible blocks until it is closed, so the imported list
		// is ready below. It may be null.
		importDialog.setModal(true);
		importDialog.setVisible(true);
		
		return importDialog.getImportedScheduleList();
	}
	/**
	 * This method should save a schedule-List as CSV file; the export is not implemented yet. 
	 * 
	 * @param csvFile - the target-file
	 * @return always false
	 */
	public boolean saveScheduleListAsCsvFile(File csvFile, ScheduleList scheduleList){
		
		boolean success = false;
		System.err.println("CSV export is not yet implemented!");
		
		return success;
	}
	
	
	// =============================================================================
	// =============================================================================
	/**
	 * This helper method converts the provided list-ScheduleList
	 * to a tree-ScheduleList ...
	 * 
	 * @param listScheduleList the list-ScheduleList to be converted to a tree-ScheduleList
	 */
	public static void convertToTreeScheduleList(ScheduleList listScheduleList) {
		if (listScheduleList != null) {
			for (Schedule listSchedule : listScheduleList.getSchedules()) {
				ScheduleList_StorageHandler.convertToTreeSchedule(listSchedule);
			}
		}
	}
	/**
	 * This helper method converts the provided list-Schedule
	 * to a tree-Schedule.
	 * 
	 * @param listSchedule the list-schedule to be converted
	 */
	public static void convertToTreeSchedule(Schedule listSchedule) {
		
		if (listSchedule == null) return;
		// An empty state list leaves the schedule untouched, including any tree that is already
		// set.
		if (listSchedule.getTechnicalSystemStateList().size() > 0) {
			// convert the 1st entry ...
			TechnicalSystemStateEvaluation tsseFinal = listSchedule.getTechnicalSystemStateList().get(0);
			TechnicalSystemStateEvaluation tsseNext = tsseFinal;
			for (int i=1; i<listSchedule.getTechnicalSystemStateList().size(); i++) {
				TechnicalSystemStateEvaluation tsse = listSchedule.getTechnicalSystemStateList().get(i);
				tsseNext.setParent(tsse);
				// Each entry becomes the parent of the entry before it. For a list [C, B, A], C's
				// parent is B, B's parent is A, and C becomes the tree head. A's parent is not
				// changed here.
				tsseNext = tsse;
			}
			// set the tree ...
			listSchedule.setTechnicalSystemStateEvaluation(tsseFinal);
			// ... and clear the list
			listSchedule.getTechnicalSystemStateList().clear();
		}
	}
	
	/**
	 * This helper method converts the provided tree-ScheduleList
	 * to a list-ScheduleList.
	 * 
	 * @param treeScheduleList the tree-ScheduleList to be converted to a list-ScheduleList
	 */
	public static void convertToListScheduleList(ScheduleList treeScheduleList) {
	
		// The list must not be null; unlike convertToTreeScheduleList, this does not check for it.
		for (Schedule treeSchedule : treeScheduleList.getSchedules()) {
			ScheduleList_StorageHandler.convertToListSchedule(treeSchedule);
		}
	}
	/**
	 * This helper method converts the provided tree-Schedule to a 
	 * list-Schedule.
	 * 
	 * @param treeSchedule the tree-Schedule to be converted
	 */
	public static void convertToListSchedule(Schedule treeSchedule) {
		
		if (treeSchedule == null) return;
		TechnicalSystemStateEvaluation tsseTree = treeSchedule.getTechnicalSystemStateEvaluation();
		if (tsseTree != null) {
			// Walks from the tree head up through the parent links, so the list is ordered head
			// first. A chain C→B→A becomes [C, B, A], which convertToTreeSchedule turns back into
			// the same chain. Entries are appended to whatever the list already holds.
			do {
				// append the TechnicalSystemStateEvaluation to the list and detach it from its parent ...
				treeSchedule.getTechnicalSystemStateList().add(tsseTree);
				TechnicalSystemStateEvaluation tsseTreeParent = tsseTree.getParent();
				// Parent links are cut so each entry holds only its own data while in list form.
				// convertToTreeSchedule rebuilds the links from the list order.
				tsseTree.setParent(null);
				tsseTree = tsseTreeParent;
			} while (tsseTree != null);
		}
		treeSchedule.setTechnicalSystemStateEvaluation(null);
	}
	
	
}
