package energy.evaluation.gui.graph;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.renderers.BasicEdgeRenderer;

import energy.evaluation.EvaluationGraphEdge;
import energy.evaluation.EvaluationGraphNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import org.apache.commons.collections15.Transformer;

/**
 * Edge renderer that can draw a marker (a wider, coloured line) below an edge.
 */
public abstract class EvaluationEdgeRenderer extends BasicEdgeRenderer<EvaluationGraphNode, EvaluationGraphEdge> {

	/**
	 * Checks if a marker is to be drawn for the edge.
	 * @param edge the edge
	 * @return true, if a marker is to be shown
	 */
	public abstract boolean isShowMarker(EvaluationGraphEdge edge);
	/**
	 * Returns the stroke width of the marker.
	 * @param edge the edge
	 * @return the marker stroke width
	 */
	public abstract float getMarkerStrokeWidth(EvaluationGraphEdge edge);
	/**
	 * Returns the colour of the marker.
	 * @param edge the edge
	 * @return the marker colour
	 */
	public abstract Color getMarkerColor(EvaluationGraphEdge edge);

	@Override
	protected void drawSimpleEdge(RenderContext<EvaluationGraphNode, EvaluationGraphEdge> rc, Layout<EvaluationGraphNode, EvaluationGraphEdge> layout, EvaluationGraphEdge edge) {
		// The marker is drawn first, so the normal edge drawn afterwards lies on top of the wider
		// marker line.
		if (this.isShowMarker(edge)) {
			// --- Draw the edge shape once with the marker stroke and colour ---
			Transformer<EvaluationGraphEdge, Stroke> strokeTransformer = rc.getEdgeStrokeTransformer();
			Transformer<EvaluationGraphEdge, Paint> paintTransformer = rc.getEdgeDrawPaintTransformer();
			Stroke markerStroke = new BasicStroke(this.getMarkerStrokeWidth(edge));
			Paint markerPaint = this.getMarkerColor(edge);
			// The render context is shared by all edges, so these constant transformers hold only
			// until they are restored below.
			rc.setEdgeStrokeTransformer(e -> markerStroke);
			rc.setEdgeDrawPaintTransformer(e -> markerPaint);
			super.drawSimpleEdge(rc, layout, edge);
			// Restore the original transformers before the normal drawing; otherwise this edge and
			// every later edge would be drawn with the marker stroke and colour.
			rc.setEdgeStrokeTransformer(strokeTransformer);
			rc.setEdgeDrawPaintTransformer(paintTransformer);
		}
		super.drawSimpleEdge(rc, layout, edge);
	}
}
