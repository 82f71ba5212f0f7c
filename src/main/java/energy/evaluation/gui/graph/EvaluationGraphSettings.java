package energy.evaluation.gui.graph;

import edu.uci.ics.jung.visualization.renderers.Renderer;

import energy.GlobalInfo;
import energy.evaluation.EvaluationGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.ImageIcon;

/**
 * The visual settings of the evaluation graphs.
 */
public class EvaluationGraphSettings {

	/** The shapes of the edges. */
	public enum EdgeShapeType {
		/**
		 * Edge shape names; getEdgeShape returns only QuadCurve or Line.
		 */
		BentLine, Box, CubicCurve, Line, Loop, Orthogonal, QuadCurve, SimpleLoop, Wedge
	}
	/** The shapes of the nodes. */
	public enum NodeShapeType {
		/**
		 * Node shape names; getNodeShape returns Ellipse.
		 */
		Ellipse, Rectangle, RoundRectangle, RegularPolygon, RegularStar, ImageShape
	}

	/**
	 * Font is immutable, so this one instance is handed to every caller of getGraphFont.
	 */
	private static final Font GRAPH_FONT = new Font("Dialog", Font.PLAIN, 11);

	// --- Nodes ---------------------------------------------------------------
	/** @return the position of the node labels */
	public static Renderer.VertexLabel.Position getNodeLabelPosition() { return Renderer.VertexLabel.Position.S; }
	/** @return true, if node labels are shown */
	public static boolean isNodeShowLabel() { return true; }
	/** @return the node image reference (no node images are used) */
	public static String getNodeImageReference() { return null; }
	/** @return the colour of picked nodes */
	public static Color getNodeColorPicked() { return Color.YELLOW; }
	/** @return the colour of the nodes */
	public static Paint getNodeColor() { return Color.LIGHT_GRAY; }
	/** @return the size of the nodes */
	public static float getNodeSize() { return 15; }
	/** @return the shape of the nodes */
	public static NodeShapeType getNodeShape() { return NodeShapeType.Ellipse; }

	// --- Texts ---------------------------------------------------------------
	/** @return the font of the graph */
	public static Font getGraphFont() { return GRAPH_FONT; }
	/** @return the text colour */
	public static Color getTextColor() { return Color.BLACK; }
	/** @return the text colour of picked elements */
	public static Color getTextColorPicked() { return Color.BLUE; }

	/**
	 * Returns the image icon for a reference.
	 * @param ref the image reference
	 * @return the image icon or null
	 */
	public static ImageIcon getImageIcon(String ref) {
		// A null reference gives null without asking GlobalInfo. The node and edge image
		// references are null, so they yield no icon.
		return ref==null ? null : GlobalInfo.getImageIcon(ref);
	}

	// --- Edges ---------------------------------------------------------------
	/** @return the edge image reference (no edge images are used) */
	public static String getEdgeImageReference() { return null; }
	/** @return the offset of the edge labels */
	public static int getEdgeLabelOffset() { return 10; }
	/** @return true, if edge labels are rotated */
	public static boolean isEdgeShowLabelRotate() { return false; }
	/** @return the closeness of the edge labels to the source node */
	public static double getEdgeLabelClosenessToSource() { return 0.5; }
	/**
	 * Returns the edge shape for the intended use of a graph.
	 * @param intendedUse the intended use
	 * @return the edge shape
	 */
	public static EdgeShapeType getEdgeShape(EvaluationGraph.IntendedUse intendedUse) {
		// Only state variability graphs get curved edges. These can bend parallel edges apart by
		// the control offset increment. Every other use gets straight lines.
		return intendedUse==EvaluationGraph.IntendedUse.StateVariability ? EdgeShapeType.QuadCurve : EdgeShapeType.Line;
	}
	/** @return the control offset increment for parallel edges */
	public static float getEdgeControlOffsetIncrement() { return 20; }
	/** @return the edge width */
	public static float getEdgeWidth() { return 1.5f; }
	/** @return the edge colour */
	public static Paint getEdgeColor() { return Color.GRAY; }
	/** @return the colour of picked edges */
	public static Paint getEdgeColorPicked() { return Color.BLUE; }
	/**
	 * @param intendedUse the intended use
	 * @return true, if edge labels are shown
	 */
	public static boolean isEdgeShowLabel(EvaluationGraph.IntendedUse intendedUse) { return false; }
	/**
	 * @param intendedUse the intended use
	 * @return true, if edge tool tips are shown
	 */
	public static boolean isEdgeShowToolTip(EvaluationGraph.IntendedUse intendedUse) { return true; }
	/** @return true, if edge markers are shown */
	public static boolean isEdgeMarkerShow() { return false; }
	/** @return the width of edge markers */
	public static float getEdgeMarkerWidth() { return 4f; }
	/** @return the colour of edge markers */
	public static Color getEdgeMarkerColor() { return Color.ORANGE; }
}
