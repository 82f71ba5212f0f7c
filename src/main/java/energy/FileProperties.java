package energy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user properties of the program, kept in the file properties/eom.ini.
 */
public class FileProperties extends Properties {

	private static final long serialVersionUID = -5416370617870548385L;

	/**
	 * Creates the properties folder if missing and loads the properties file (an empty one is stored if none exists).
	 */
	public FileProperties() {
		File propertyFile = GlobalInfo.getFilePropertyFile();
		propertyFile.getParentFile().mkdirs();
		try {
			if (propertyFile.exists()) {
				// The folder is created before the existence check so that storing the empty file
				// in the else branch has a parent directory to write into.
				try (InputStream in = new FileInputStream(propertyFile)) {
					this.load(in);
				}
			} else {
				try (OutputStream out = new FileOutputStream(propertyFile)) {
					this.store(out, null);
				}
			}
		} catch (IOException ex) {
			// A read or write failure is only printed, so construction never throws and the
			// properties may simply stay empty.
			ex.printStackTrace();
		}
	}
}
