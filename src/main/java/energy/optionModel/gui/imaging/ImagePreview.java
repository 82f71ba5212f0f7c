package energy.optionModel.gui.imaging;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessory of a {@link JFileChooser} that shows a small preview of the selected image.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = -2394165826352557536L;

	private ImageIcon thumbnail;

	/**
	 * Instantiates a new image preview and registers it at the file chooser.
	 * @param jfc the file chooser
	 */
	public ImagePreview(JFileChooser jfc) {
		this.setPreferredSize(new Dimension(100, 50));
		jfc.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// The listener receives every property change of the chooser, but only a change of the
		// selected file updates the preview.
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(pce.getPropertyName())) {
			File file = (File) pce.getNewValue();
			// The thumbnail is cleared first, so a deselected (null) file leaves the preview
			// empty.
			this.thumbnail = null;
			if (file!=null) {
				ImageIcon icon = new ImageIcon(file.getPath());
				if (icon.getIconWidth() > 90) {
					// Icons wider than 90 px are scaled to 90 px, leaving room in the 100 px
					// width. Height -1 keeps the aspect ratio, so 300x200 becomes 90x60.
					icon = new ImageIcon(icon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
				}
				this.thumbnail = icon;
			}
			this.repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (this.thumbnail!=null) {
			// The icon is centred. Math.max keeps an icon larger than the component at the
			// top-left corner instead of at a negative offset.
			int x = Math.max(0, this.getWidth()/2 - this.thumbnail.getIconWidth()/2);
			int y = Math.max(0, this.getHeight()/2 - this.thumbnail.getIconHeight()/2);
			this.thumbnail.paintIcon(this, g, x, y);
		}
	}
}
