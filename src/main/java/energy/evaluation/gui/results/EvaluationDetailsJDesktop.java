package energy.evaluation.gui.results;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;

/**
 * Non-modal dialog with a desktop that shows several {@link EvaluationDetailsJInternalFrame}s, tiled.
 */
public class EvaluationDetailsJDesktop extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the desktop with the specified internal frames.
	 * @param owner the owner frame (may be null)
	 * @param internalFrames the internal frames to show
	 */
	public EvaluationDetailsJDesktop(Frame owner, Vector<EvaluationDetailsJInternalFrame> internalFrames) {
		super(owner, "Evaluation Details");
		// Without an owner, the dialog is sized from the screen instead.
		Dimension size = owner != null ? owner.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
		// Takes 90% of the reference size, e.g. 1000 x 800 gives 900 x 720.
		this.setSize((int) (size.width * 0.9), (int) (size.height * 0.9));
		this.setLocationRelativeTo(owner);

		JDesktopPane jDesktopPane = new JDesktopPane();
		this.setContentPane(jDesktopPane);
		// --- tile the frames in a grid of columns x rows ---
		int n = internalFrames.size();
		// For n = 5, columns = 3 and rows = 2. An empty list gives 0 columns, and the width
		// division below then throws.
		int columns = (int) Math.ceil(Math.sqrt(n));
		int rows = (int) Math.ceil((double) n / columns);
		int width = this.getWidth() / columns;
		// 40 pixels of the dialog height are not given to the frames.
		int height = (this.getHeight() - 40) / rows;
		for (int i = 0; i < n; i++) {
			EvaluationDetailsJInternalFrame frame = internalFrames.get(i);
			jDesktopPane.add(frame);
			// Frames fill the grid row by row; with 3 columns, frame 4 lands in column 1, row 1.
			frame.setBounds((i % columns) * width, (i / columns) * height, width, height);
			frame.setVisible(true);
		}
		// JDialog(owner, title) is non-modal, so the constructor returns while the dialog stays
		// open.
		this.setVisible(true);
	}
}
