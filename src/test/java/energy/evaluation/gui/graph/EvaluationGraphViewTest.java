/*
 * Tests an evaluation graph panel through its Swing parts. Tool bar buttons are found by their
 * text and clicked, and the zoom is read back from the render context's transformers. Painting is
 * checked on an offscreen image with the paint-prevention flag on and off. Fitting runs on the
 * event thread after a recursive layout pass. The last test feeds a file filter an upper-case
 * extension, a directory and a bare name.
 */
package energy.evaluation.gui.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import edu.uci.ics.jung.visualization.Layer;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.evaluation.EvaluationGraph;
import energy.evaluation.EvaluationGraphEdge;
import energy.evaluation.EvaluationGraphNode;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.gui.imaging.ConfigurableFileFilter;

/** The tool bar of an evaluation graph, fitting it into the view and the image export filters. */
class EvaluationGraphViewTest {

	/**
	 * Clicks every button whose text equals the given text. With no match nothing is clicked, so a
	 * renamed button surfaces as a failing assertion after this call rather than here.
	 */
	private static void click(JToolBar toolBar, String text) {
		for (Component c : toolBar.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(text)) ((AbstractButton) c).doClick();
		}
	}

	/**
	 * Lays out the container first and then each nested container. The panel is never shown in a
	 * window, so no layout pass would otherwise give the inner components their sizes.
	 */
	private static void layOut(Container container) {
		container.doLayout();
		for (Component c : container.getComponents()) {
			if (c instanceof Container) layOut((Container) c);
		}
	}

	/**
	 * The effective zoom is the layout-layer scale times the view-layer scale, so zooming on
	 * either layer counts; for example 1.1 × 1.0 gives 1.1.
	 */
	private static double scale(EvaluationGraphVisViewer<?, ?> vv) {
		return vv.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getScale() * vv.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).getScale();
	}

	@Test
	void toolBarZoomsAndPaintingCanBeHeld() {
		EvaluationGraphPanel panel = new EvaluationGraphPanel(new OptionModelController((GlobalInfo) null), EvaluationGraph.IntendedUse.EvaluationByDeltaCosts);
		EvaluationGraphVisViewer<?, ?> vv = panel.getVisView();
		JToolBar toolBar = panel.getStateGraphTools().getJToolBarEdit();
		assertFalse(toolBar.isFloatable());

		click(toolBar, "Zoom +");
		// The 1e-6 tolerance absorbs rounding from multiplying the two transformer scales.
		assertEquals(1.1, scale(vv), 1e-6);
		click(toolBar, "1:1");
		assertEquals(1.0, scale(vv), 1e-6);

		// --- while an evaluation runs, nothing is painted (not even the background) ---
		vv.setSize(20, 20);
		// A new ARGB image is fully transparent, so a pixel value of 0 means nothing at all was
		// drawn there, not even the background.
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		vv.setActionToPreventPaintComponent(true);
		vv.paint(image.getGraphics());
		assertEquals(0, image.getRGB(10, 10));
		vv.setActionToPreventPaintComponent(false);
		vv.paint(image.getGraphics());
		// 0xFFFFFFFF is opaque white, the background that is painted once the flag is cleared.
		assertEquals(0xFFFFFFFF, image.getRGB(10, 10));
	}

	@Test
	void fitCentresAGraphThatStartsAtZero() throws Exception {
		OptionModelController omc = new OptionModelController((GlobalInfo) null);
		EvaluationGraphPanel panel = new EvaluationGraphPanel(omc, EvaluationGraph.IntendedUse.StateVariability);
		EvaluationGraph graph = new EvaluationGraph(omc, EvaluationGraph.IntendedUse.StateVariability);
		// The two nodes lie at x 0 and x 200, both at y 100, so their centre is (100, 100). A fit
		// that centres the graph must map that point to the centre of the visible rectangle.
		for (int x : new int[] { 0, 200 }) {
			TechnicalSystemState tss = new TechnicalSystemState();
			tss.setStateID("S" + x);
			EvaluationGraphNode node = graph.createEvaluationGraphNode(tss);
			node.setPosition(new Point2D.Double(x, 100));
			graph.addVertex(node);
		}
		EvaluationGraphVisViewer<EvaluationGraphNode, EvaluationGraphEdge> vv = panel.getVisView();
		vv.getGraphLayout().setGraph(graph);
		// --- on the event thread, where the panel's resize listener fits it too ---
		SwingUtilities.invokeAndWait(() -> {
			panel.setSize(400, 300);
			layOut(panel);
			panel.zoomFit2Window();
		});
		// An empty task queued after the first one runs only after the events that the first one
		// posted, such as the resize listener's own fit. The transform is therefore read once it
		// has settled.
		SwingUtilities.invokeAndWait(() -> { });
		// Maps the layout point (100, 100) through both transformer layers to view coordinates.
		Point2D centre = vv.getRenderContext().getMultiLayerTransformer().transform(new Point2D.Double(100, 100));
		// Guards that the layout gave the viewer a real width, wider than the graph's 200-unit
		// spread, before the centres are compared.
		assertTrue(vv.getVisibleRect().getWidth() > 200);
		assertEquals(vv.getVisibleRect().getCenterX(), centre.getX(), 1e-6);
		assertEquals(vv.getVisibleRect().getCenterY(), centre.getY(), 1e-6);
	}

	@Test
	void exportFiltersAcceptTheirExtensionsOnly() {
		ConfigurableFileFilter jpeg = new ConfigurableFileFilter(new String[] { "jpg", "jpeg" }, "JPEG - Image");
		// The extension match ignores case, so "JPEG" matches the lower-case "jpeg".
		assertTrue(jpeg.accept(new File("graph.JPEG")));
		// A directory is accepted whatever its name.
		assertTrue(jpeg.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertFalse(jpeg.accept(new File("graph.png")));
		// A name that only equals an extension, with no dot before it, is rejected.
		assertFalse(jpeg.accept(new File("jpg")));
	}
}
