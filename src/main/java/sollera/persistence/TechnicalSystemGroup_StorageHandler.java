package sollera.persistence;

import energy.GlobalInfo;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.ObjectFactory;
import energy.optionModel.TechnicalSystemGroup;

import sollera.ApplicationGroup;
import sollera.GroupController;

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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.codec.binary.Base64;

/**
 * Handles the app specific process of selecting a technical system group 
 * configuration file (.xml or .gom) with a file dialog, and load the technical system group
 * from it or store the current configuration into such a file.
 * 
 */
public class TechnicalSystemGroup_StorageHandler {

	private GroupController groupController;
	private ScheduleListConverter scheduleListConverter;
	/**
	 * One encoding is used for reading and writing XML files, and for the encoding declared in the
	 * XML output.
	 */
	private final String techSysFileEncoding = "UTF-8";
	private final String fileSuffixXML = "xml";
	private final String fileSuffixGOM = "gom";
	private FileFilter fileFilterXML = new FileNameExtensionFilter("XML File", fileSuffixXML);
	private FileFilter fileFilterGOM = new FileNameExtensionFilter("GOM File", fileSuffixGOM);
	
	/** The classes a serialized group holds: the option model, its lists and numbers; all others are refused. */
	private static final ObjectInputFilter GROUP_CLASSES = ObjectInputFilter.Config.createFilter(
			"energy.optionModel.*;energy.domain.*;java.util.ArrayList;java.lang.Enum;java.lang.Number;java.lang.Integer;java.lang.Long;java.lang.Object;!*");
	/** Admits the classes of a serialized group and the domain models of any package that the domain settings may name. */
	private static final ObjectInputFilter GROUP_FILTER = filterInfo -> filterInfo.serialClass() != null && AbstractDomainModel.class.isAssignableFrom(filterInfo.serialClass())
			? ObjectInputFilter.Status.ALLOWED : GROUP_CLASSES.checkInput(filterInfo);
	
	/**
	 * Creates an instance of TechnicalSystemGroup_StorageHandler
	 * @param groupController Reference to the controller of the technical system group tree
	 */
	public TechnicalSystemGroup_StorageHandler(GroupController groupController) {
		this.groupController = groupController;
		// The converter works on the group held by the same controller, so the conversions here
		// act on that group.
		this.scheduleListConverter = new ScheduleListConverter(this.groupController);
	}
	
	/**
	 * Opens a file dialog and returns the selected file, or null if no file has been selected.
	 * @param groupController	reference to the group controller
	 * @param parentComponent	parent component of the dialog to make it a modal dialog
	 * @param caption			string to be displayed in the dialog title bar and on the approve button
	 * @param allowNewFolder	if true, the new folder button is also included for creating
	 * 							new folders for file storage
	 * @return The selected file
	 */
	public File selectFile(GroupController groupController, Component parentComponent, 
						   String caption, boolean allowNewFolder) {
		File fileSelected = null;
		
        // A new chooser is built for every call, so the filters and the new-folder setting apply
        // to this dialog only.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(GlobalInfo.getLastSelectedDirectory());
        // disable the "All files" option
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(fileFilterXML);
        fileChooser.addChoosableFileFilter(fileFilterGOM);
        fileChooser.setFileFilter(fileFilterXML);
        if(!allowNewFolder) {
        	disableNewFolderButton(fileChooser);
        }
        // The caption is shown both as the dialog title and on the approve button.
        int ret = fileChooser.showDialog(parentComponent, caption);
        if (ret == JFileChooser.APPROVE_OPTION) {
        	fileSelected = fileChooser.getSelectedFile();
        	String fileExtension = null;
        	if(fileChooser.getFileFilter() == fileFilterXML) {
        		fileExtension = new StringBuilder(".").append(fileSuffixXML).toString();
        	}
        	else if(fileChooser.getFileFilter() == fileFilterGOM) {
        		fileExtension = new StringBuilder(".").append(fileSuffixGOM).toString();
        	}
        	// Appends the suffix of the active filter. With the XML filter, "plan" becomes
        	// "plan.xml" and "plan.xml" stays as it is, but "plan.gom" becomes "plan.gom.xml". The
        	// all-files filter is turned off, so one of the two filters is always active.
        	if(!fileSelected.getAbsolutePath().endsWith(fileExtension)) {
				fileSelected = new File(fileSelected.getAbsoluteFile() + fileExtension);
			}

        	// The directory is remembered only when the user approves, so a cancelled dialog
        	// leaves the next start directory unchanged.
        	GlobalInfo.setLastSelectedDirectory(fileChooser.getCurrentDirectory());
        }
        
        return fileSelected;

	}
	/**
	 * Disables the new folder button of the file chooser dialog.
	 * @param checkContainer the container of the buttons (starting with the filechooser)
	 */
    private void disableNewFolderButton(Container checkContainer) {
        int len = checkContainer.getComponentCount();
        for (int i = 0; i < len; i++) {
          Component comp = checkContainer.getComponent(i);
          if (comp instanceof JButton) {
            JButton button = (JButton) comp;
            Icon icon = button.getIcon();
            // The button is found only by comparing its icon with the look-and-feel's new-folder
            // icon by identity. The search only works while the file chooser reuses that exact
            // icon instance.
            if (icon != null && icon == UIManager.getIcon("FileChooser.newFolderIcon")) {
              button.setEnabled(false);
              return;
            }
          } else if (comp instanceof Container) {
            // File chooser buttons sit inside nested panels, so the search goes into every child
            // container.
            disableNewFolderButton((Container) comp);
          }
        }
      }
	
	/**
	 * Loads a technical system group from an .xml or .gom file.
	 * @param technicalSystemFile The file containing the technical system group definition.
	 * @return The technical system group to configure the desired technical system group.
	 */
	public TechnicalSystemGroup loadGroupFromFile(File technicalSystemFile) {
		// The suffix check is case-sensitive, so "group.GOM" or a file with no suffix is read as
		// XML.
		if(technicalSystemFile.getAbsolutePath().endsWith(new StringBuilder(".").append(fileSuffixGOM).toString())) {
			return getTechnicalSystemGroupFromGOMFile(technicalSystemFile);
		}
		else {
			return getTechnicalSystemGroupFromXMLFile(technicalSystemFile);
		}
	}

	/**
	 * Stores a technical system group into an .xml or .gom file
	 * @param technicalSystemFile The file where the technical system group is stored to
	 * @param technicalSystemGroup The technical system group to store
	 * @return true, if the technical system group has been stored successfully
	 */
	public boolean saveGroupAsFile(File technicalSystemFile, TechnicalSystemGroup technicalSystemGroup) {
		// Same rule as for loading: only a path ending in ".gom" is written as a serialized
		// object, and everything else is written as XML.
		if(technicalSystemFile.getAbsolutePath().endsWith(new StringBuilder(".").append(fileSuffixGOM).toString())) {
			return saveTechnicalSystemGroupAsGOMFile(technicalSystemFile, technicalSystemGroup);
		}
		else {
			return saveTechnicalSystemGroupAsXMLFile(technicalSystemFile, technicalSystemGroup);
		}
	}

	/**
	 * Creates an XML stream reader that neither processes DTDs nor resolves external entities.
	 * @param reader the reader to read the XML from
	 * @return the XML stream reader
	 * @throws XMLStreamException if the stream reader could not be created
	 */
	private XMLStreamReader createXMLStreamReader(Reader reader) throws XMLStreamException {
		XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
		// DTD processing and external entities are both turned off before any file or string
		// content is parsed.
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return xmlInputFactory.createXMLStreamReader(reader);
	}

	/**
	 * Loads a technical system group from a xml definition file (JAXB).
	 * @param groupFile	The .xml file to load from
	 * @return technical system group that has been loaded from the xml file, or null if the xml
	 * 			file does not contain a technical system group
	 */
	@SuppressWarnings("unchecked")
	public TechnicalSystemGroup getTechnicalSystemGroupFromXMLFile(File groupFile) {
		TechnicalSystemGroup tsg = null;
		
		try {
            // create a JAXBContext
        	JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());

            //unMarsh is not thread safe:
            Unmarshaller unMarsh = context.createUnmarshaller();

            // Load the group from file
            InputStream inputStream = new FileInputStream(groupFile);
            InputStreamReader isReader = new InputStreamReader(inputStream, techSysFileEncoding );

			JAXBElement<TechnicalSystemGroup> jaxbElement;
			// The readers are closed even if unmarshalling throws, before the result is checked.
			try {
				jaxbElement = (JAXBElement) unMarsh.unmarshal(createXMLStreamReader(isReader));
			} finally {
				isReader.close();
				inputStream.close();
			}
			if(jaxbElement != null) {
				Object loadedObject = jaxbElement.getValue();
				if(loadedObject instanceof TechnicalSystemGroup) {
					tsg = (TechnicalSystemGroup)loadedObject;
				}
				else {
					// Reached when the XML parses but its root holds another model type, such as a
					// single technical system or a schedule.
					JOptionPane.showMessageDialog(ApplicationGroup.getInstance().getGroupApplicationFrame(), 
							getWarningString(), "Wrong object type", 
							JOptionPane.ERROR_MESSAGE);
				}
			}
            
        } catch (JAXBException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Loaded models are always brought into tree schedule list form, even when reading
			// fails and null is returned.
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}

		return tsg;
	}
	
	private String getWarningString() {
		return "The specified XML file does not contain a technical system group!\n"
			                   +"If you try to open a technical system or schedule, please switch"
			                   +" to the corresponding application mode.";
	}

	/**
	 * Saves a technical system group into an xml file.
	 * @param groupFile	the xml file to save into
	 * @param technicalSystemGroup	the technical system group to be saved
	 * @return true, if the technical system group has been saved successfully
	 */
	public boolean saveTechnicalSystemGroupAsXMLFile(File groupFile, TechnicalSystemGroup technicalSystemGroup) {
		boolean success = false;
		try {
			// Convert the schedule lists into list schedule lists before storing
			scheduleListConverter.convertScheduleListTo(
			    ScheduleListConverter.ConvertScheduleListTo.ListScheduleList);
			// create a JAXBContext
        	JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());

            //marsh is not thread safe:
        	Marshaller marsh = context.createMarshaller();
        	marsh.setProperty(Marshaller.JAXB_ENCODING, techSysFileEncoding);
        	marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        	// The file is overwritten rather than appended to. The same encoding is set on the
        	// writer and declared by the marshaller, so the XML header matches the bytes.
        	Writer writer = new OutputStreamWriter(new FileOutputStream(groupFile, false), techSysFileEncoding);
   
        	try {
        		// The group is wrapped by the ObjectFactory because JAXB needs a root element to
        		// marshal it.
        		marsh.marshal(new ObjectFactory().createTechnicalSystemGroup(technicalSystemGroup), writer);
        	} finally {
        		writer.close();
        	}
        	// Reached only if marshalling and closing the writer both succeeded.
        	success = true;
        } catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Convert the schedule lists back into tree schedule lists
			scheduleListConverter.convertScheduleListTo(
				ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}

		return success;		
	}

	/**
	 * Gets an xml model from a string
	 * @param xmlString the string to interpret
	 * @return technical system group from the xml model
	 */
	public TechnicalSystemGroup getTechnicalSystemGroupFromXMLString(String xmlString) {
		TechnicalSystemGroup tsg = null;

		try {
			// A null string returns null without parsing. The schedule lists are still set to tree
			// form.
			if(xmlString != null) {
	            // create a JAXBContext
	        	JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
        	
	            //unMarsh is not thread safe, should be created for each unmarshalling:
	            Unmarshaller unMarsh = context.createUnmarshaller();
	
	            StringReader reader = new StringReader(xmlString);
	            @SuppressWarnings("unchecked")
				JAXBElement<TechnicalSystemGroup> jaxbElement = (JAXBElement) unMarsh.unmarshal(createXMLStreamReader(reader));
	            reader.close();
				if(jaxbElement != null) {
					tsg = jaxbElement.getValue();
				}
			}
	
        } catch (JAXBException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} finally {
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}

		return tsg;
	}

	/**
	 * Writes technical system group into an xml model string
	 * @param technicalSystemGroup the technical system group to write into a string
	 * @return xml model string
	 */
	public String getTechnicalSystemGroupAsXMLString(TechnicalSystemGroup technicalSystemGroup) {
		String modelString = null;
		
		try {
			// A null group returns null, and no conversion to list form happens in that case.
			if(technicalSystemGroup != null) {
				// Convert the schedule lists into list schedule lists before storing
				scheduleListConverter.convertScheduleListTo(
				    ScheduleListConverter.ConvertScheduleListTo.ListScheduleList);
				
				StringWriter sw = new StringWriter();
				// create a JAXBContext
	        	JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());

	            //marsh is not thread safe:
	        	Marshaller marsh = context.createMarshaller();
	        	marsh.setProperty(Marshaller.JAXB_ENCODING, techSysFileEncoding);
	        	marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
	        	
	        	marsh.marshal(new ObjectFactory().createTechnicalSystemGroup(technicalSystemGroup), sw);
				modelString = sw.toString();
			}
        } catch (JAXBException e) {
			e.printStackTrace();
		} finally {
			// Convert the schedule lists back into tree schedule lists
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}
        
		return modelString;
	}


	/**
	 * Loads a technical system group from a .gom definition file.
	 * @param groupFile	The .gom file to load from
	 * @return technical system group that has been loaded from the .gom file, else null
	 */
	public TechnicalSystemGroup getTechnicalSystemGroupFromGOMFile(File groupFile) {
		TechnicalSystemGroup tsg = null;
		
		try {
			InputStream file = new FileInputStream(groupFile);
			InputStream buffer = new BufferedInputStream(file);
			// Closing the buffered stream also closes the file stream. This happens even when the
			// stream header is invalid and the ObjectInputStream constructor throws.
			try {
				ObjectInputStream input = new ObjectInputStream(buffer);
				// The filter must be set before readObject; otherwise the classes in the stream
				// are not checked.
				input.setObjectInputFilter(GROUP_FILTER);
				//deserialize the technical system group
				tsg = (TechnicalSystemGroup)input.readObject();
			}
			finally {
				buffer.close();
			}
		}
		catch(ClassNotFoundException ex){
			ex.printStackTrace();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally {
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}
		return tsg;
	}

	/**
	 * Saves a technical system group into an .gom file.
	 * @param technicalSystemFile	the .gom file to save into
	 * @param technicalSystemGroup	the technical system group to save
	 * @return true, if the technical system group has been saved successfully
	 */
	public boolean saveTechnicalSystemGroupAsGOMFile(File technicalSystemFile, TechnicalSystemGroup technicalSystemGroup) {
		boolean success = false;
		
		try {
			// Convert the schedule lists into list schedule lists before storing
			scheduleListConverter.convertScheduleListTo(
			    ScheduleListConverter.ConvertScheduleListTo.ListScheduleList);
			
			OutputStream file = new FileOutputStream(technicalSystemFile);
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try {
				output.writeObject(technicalSystemGroup);
			}
			finally {
				// Closing the object stream flushes it and closes the buffered and file streams
				// underneath. success is set only after that.
				output.close();
			}
			success = true;
		}
		catch(IOException ioEx){
			ioEx.printStackTrace();
		}
		finally{
			// Convert the schedule lists back into tree schedule lists
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}
		return success;
	}

	/**
	 * Writes a technical system group into a serialized, Base64 encoded string
	 * @param technicalSystemGroup the technical system group to write into a model string
	 * @return Base64 string
	 */
	public String getTechnicalSystemGroupAsBase64String(TechnicalSystemGroup technicalSystemGroup) {
		String modelString = null;
		
		try {
			if(technicalSystemGroup != null) {
				// Convert the schedule lists into list schedule lists before storing
				scheduleListConverter.convertScheduleListTo(
				    ScheduleListConverter.ConvertScheduleListTo.ListScheduleList);
				
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			     ObjectOutputStream oos = new ObjectOutputStream(baos);
			     oos.writeObject(technicalSystemGroup);
			     // The object stream must be closed (flushed) before the bytes are taken.
			     // Otherwise buffered data would be missing from the encoded string.
			     oos.close();
			     modelString = new String(Base64.encodeBase64(baos.toByteArray()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Convert the schedule lists back into tree schedule lists
			scheduleListConverter.convertScheduleListTo(
					ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
		}
        
		return modelString;
	}
	
	/**
	 * Gets a technical system group from a serialized, Base64 encoded string
	 * @param base64EncodedModel the string to interpret
	 * @return technical system group from the model string
	 */
	public TechnicalSystemGroup getTechnicalSystemGroupFromBase64String(String base64EncodedModel) {
		TechnicalSystemGroup tsg = null;

		try {
			if(base64EncodedModel != null) {
				byte[] data = Base64.decodeBase64(base64EncodedModel.getBytes());
	            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
	            ois.setObjectInputFilter(GROUP_FILTER);
	            tsg = (TechnicalSystemGroup)ois.readObject();
	            ois.close();
	            // Unlike the other loaders, the tree conversion runs only after a successful read.
	            // A null input or a failed read leaves the schedule lists as they were.
	            scheduleListConverter.convertScheduleListTo(
	            	ScheduleListConverter.ConvertScheduleListTo.TreeScheduleList);
			}
	
        } catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfex) {
			cnfex.printStackTrace();
		} 
        

		return tsg;
	}
}
