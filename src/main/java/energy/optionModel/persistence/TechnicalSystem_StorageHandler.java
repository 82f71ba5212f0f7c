package energy.optionModel.persistence;

import energy.GlobalInfo;
import energy.optionModel.ObjectFactory;
import energy.optionModel.TechnicalSystem;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.io.OutputStreamWriter;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.codec.binary.Base64;

/**
 * Selects technical system files (.xml) with a file dialog, loads a technical system from such a
 * file or stores it into one, and converts a technical system to and from a Base64 string.
 */
public class TechnicalSystem_StorageHandler {

	private final String techSysFileEncoding = "UTF-8";
	private final String fileSuffixXML = "xml";
	private FileFilter fileFilterXML = new FileNameExtensionFilter("XML File", fileSuffixXML);
	/**
	 * This holds the parent from the last selectFile call and is the owner of the wrong-type
	 * message. It is null until selectFile has been called.
	 */
	private Component parentComponent;

	/**
	 * Opens a file dialog and returns the selected file, or null if no file has been selected.
	 * @param parentComponent	parent component of the dialog (also owner of the load error message)
	 * @param caption			string to be displayed in the dialog title bar and on the approve button
	 * @param allowNewFolder	if true, the new folder button is enabled
	 * @return The selected file
	 */
	public File selectFile(Component parentComponent, String caption, boolean allowNewFolder) {
		this.parentComponent = parentComponent;
		File fileSelected = null;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(GlobalInfo.getLastSelectedDirectory());
		// disable the "All files" option
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(fileFilterXML);
		if (!allowNewFolder) {
			this.disableNewFolderButton(fileChooser);
		}
		if (fileChooser.showDialog(parentComponent, caption) == JFileChooser.APPROVE_OPTION) {
			fileSelected = fileChooser.getSelectedFile();
			// ".xml" is appended when missing, so "plant" becomes "plant.xml". The check is
			// case-sensitive.
			if (!fileSelected.getAbsolutePath().endsWith("." + fileSuffixXML)) {
				fileSelected = new File(fileSelected.getAbsoluteFile() + "." + fileSuffixXML);
			}
			// The directory is only remembered when a file was approved.
			GlobalInfo.setLastSelectedDirectory(fileChooser.getCurrentDirectory());
		}
		return fileSelected;
	}
	/**
	 * Disables the new folder button of the file chooser dialog.
	 * @param checkContainer the container of the buttons (starting with the file chooser)
	 */
	private void disableNewFolderButton(Container checkContainer) {
		for (int i = 0; i < checkContainer.getComponentCount(); i++) {
			Component comp = checkContainer.getComponent(i);
			if (comp instanceof JButton) {
				Icon icon = ((JButton) comp).getIcon();
				// The new folder button is found by the look and feel's icon instance. Only the
				// first match is disabled before returning.
				if (icon != null && icon == UIManager.getIcon("FileChooser.newFolderIcon")) {
					comp.setEnabled(false);
					return;
				}
			} else if (comp instanceof Container) {
				// Nested containers are searched recursively. A JButton is also a Container but is
				// handled by the first branch.
				this.disableNewFolderButton((Container) comp);
			}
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
		xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return xmlInputFactory.createXMLStreamReader(reader);
	}

	/**
	 * Loads a technical system from an XML file (JAXB).
	 * @param file the .xml file to load from
	 * @return the technical system, or null if the file could not be read or holds no technical system
	 */
	public TechnicalSystem loadTechnicalSystemFromFile(File file) {
		TechnicalSystem ts = null;
		// The file is read as UTF-8, the same encoding the marshaller declares and writes.
		try (InputStreamReader isReader = new InputStreamReader(new FileInputStream(file), techSysFileEncoding)) {
			// The classes from GlobalInfo must include TechnicalSystem and its content types.
			JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
			// The root is expected as a JAXBElement, as marshalTechnicalSystem writes it through
			// ObjectFactory.
			JAXBElement<?> jaxbElement = (JAXBElement<?>) context.createUnmarshaller().unmarshal(this.createXMLStreamReader(isReader));
			if (jaxbElement != null) {
				if (jaxbElement.getValue() instanceof TechnicalSystem) {
					ts = (TechnicalSystem) jaxbElement.getValue();
				} else {
					// A file with another root type shows this message and returns null. A read
					// error only prints the stack trace and also returns null.
					JOptionPane.showMessageDialog(this.parentComponent, this.getWarningString(), "Wrong object type", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (JAXBException | XMLStreamException | IOException e) {
			e.printStackTrace();
		}
		return ts;
	}

	private String getWarningString() {
		return "The specified XML file does not contain a technical system!\n"
				+ "If you try to open a technical system group or schedule, please switch"
				+ " to the corresponding application mode.";
	}

	/**
	 * Saves a technical system into an XML file.
	 * @param file the xml file to save into
	 * @param ts the technical system to be saved
	 * @return true, if the technical system has been saved successfully
	 */
	public boolean saveTechnicalSystemAsFile(File file, TechnicalSystem ts) {
		// Opening with append set to false truncates an existing file before writing starts.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), techSysFileEncoding)) {
			this.marshalTechnicalSystem(ts, writer);
			return true;
		} catch (JAXBException | IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a technical system as the XML string that a file of it would hold.
	 * @param ts the technical system
	 * @return the XML string, or null if it could not be written
	 */
	public String getTechnicalSystemAsXMLString(TechnicalSystem ts) {
		try {
			StringWriter writer = new StringWriter();
			this.marshalTechnicalSystem(ts, writer);
			return writer.toString();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes a technical system as XML (JAXB, formatted) into the writer.
	 * @param ts the technical system
	 * @param writer the writer
	 * @throws JAXBException if the technical system could not be written
	 */
	private void marshalTechnicalSystem(TechnicalSystem ts, Writer writer) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(GlobalInfo.getJAXBContextClasses());
		Marshaller marsh = context.createMarshaller();
		// The encoding goes into the XML declaration. A StringWriter target also gets a UTF-8
		// declaration.
		marsh.setProperty(Marshaller.JAXB_ENCODING, techSysFileEncoding);
		marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// The ObjectFactory wrapper supplies the root element name that loading expects.
		marsh.marshal(new ObjectFactory().createTechnicalSystem(ts), writer);
	}

	/**
	 * Writes a technical system into a serialized, Base64 encoded string.
	 * @param ts the technical system
	 * @return Base64 string, or null if ts is null or could not be serialized
	 */
	public String getTechnicalSystemAsBase64String(TechnicalSystem ts) {
		if (ts == null) return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(ts);
			// close() flushes the buffered object data before the bytes are taken.
			oos.close();
			// Base64 output is ASCII, so the platform charset used by new String yields the same
			// text on ASCII-compatible platforms.
			return new String(Base64.encodeBase64(baos.toByteArray()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets a technical system from a serialized, Base64 encoded string.
	 * @param base64String the string to interpret
	 * @return the technical system, or null on failure
	 */
	public TechnicalSystem getTechnicalSystemFromBase64String(String base64String) {
		if (base64String == null) return null;
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(base64String)))) {
			// A stream holding another class throws ClassCastException to the caller, which is not
			// caught here.
			return (TechnicalSystem) ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
