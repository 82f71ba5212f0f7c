package energy.optionModel.gui.imaging;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for a set of file extensions.
 */
public class ConfigurableFileFilter extends FileFilter {

	private String[] extensions;
	private String description;

	/**
	 * Instantiates a new filter for several extensions.
	 * @param extensions the extensions (without dot)
	 * @param description the description
	 */
	public ConfigurableFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}
	/**
	 * Instantiates a new filter for one extension.
	 * @param extension the extension (without dot)
	 * @param description the description
	 */
	public ConfigurableFileFilter(String extension, String description) {
		this(new String[] { extension }, description);
	}

	/**
	 * Returns the file extensions of this filter.
	 * @return the file extensions
	 */
	public String[] getFileExtension() {
		return this.extensions;
	}

	@Override
	public boolean accept(File file) {
		// Directories always pass so the user can still navigate into them.
		if (file.isDirectory()) return true;
		String name = file.getName().toLowerCase();
		for (String extension : this.extensions) {
			// The comparison ignores case, so "PHOTO.PNG" matches "png". The leading dot keeps a
			// name like "mypng" from matching.
			if (name.endsWith("." + extension.toLowerCase())) return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder(this.description).append(" (");
		for (int i = 0; i < this.extensions.length; i++) {
			// Example: {"jpg", "png"} with "Images" gives "Images (*.jpg, *.png)".
			sb.append(i==0 ? "" : ", ").append("*.").append(this.extensions[i]);
		}
		return sb.append(")").toString();
	}
}
