/*
 * Names JPEG, PNG and GIF files by their extension in a file chooser; every other file gets no own
 * description.
 */
package energy.optionModel.gui.imaging;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * File view that describes image files by their extension.
 */
public class ImageFileView extends FileView {

	@Override
	public String getTypeDescription(File file) {
		// Lower case, so "photo.JPG" matches too.
		String name = file.getName().toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "JPEG Image";
		if (name.endsWith(".png")) return "PNG Image";
		if (name.endsWith(".gif")) return "GIF Image";
		// Null leaves the description to the look and feel.
		return null;
	}
}
