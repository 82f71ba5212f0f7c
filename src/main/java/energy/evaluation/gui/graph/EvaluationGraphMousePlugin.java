package energy.evaluation.gui.graph;

import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.PickingGraphMousePlugin;

import energy.OptionModelController;
import energy.evaluation.EvaluationGraphEdge;
import energy.evaluation.EvaluationGraphNode;

import java.awt.event.MouseEvent;

/**
 * Mouse plugin of the evaluation graph: picking and dragging as the superclass, clicks
 * on a node or an edge are passed to the {@link EvaluationGraphPanel}.
 */
public class EvaluationGraphMousePlugin extends PickingGraphMousePlugin<EvaluationGraphNode, EvaluationGraphEdge> {

	private EvaluationGraphPanel graphPanel;

	/**
	 * Instantiates the mouse plugin.
	 * @param optionModelController the option model controller (not needed by the plugin)
	 * @param graphPanel the graph panel
	 */
	public EvaluationGraphMousePlugin(OptionModelController optionModelController, EvaluationGraphPanel graphPanel) {
		this.graphPanel = graphPanel;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent me) {
		// The superclass still does the picking, so the graph panel only adds its own reaction to
		// the click.
		super.mouseClicked(me);
		// Assumes the event comes from a VisualizationViewer; any other source fails with a
		// ClassCastException.
		VisualizationViewer<EvaluationGraphNode, EvaluationGraphEdge> vv = (VisualizationViewer<EvaluationGraphNode, EvaluationGraphEdge>) me.getSource();
		Object object = getGraphObjectAt(vv, me);
		// Clicks on empty canvas are ignored.
		if (object==null) return;
		this.graphPanel.handleObjectLeftClick(object);
		// A double click also reaches the left-click handler, because both of its clicks arrive
		// here and the second one has a click count of 2.
		if (me.getClickCount()==2) {
			this.graphPanel.handleObjectDoubleClick(object);
		}
	}

	/**
	 * Returns the node (else the edge) under the mouse or null.
	 * @param vv the visualization viewer
	 * @param me the mouse event
	 * @return the graph object or null
	 */
	static <V, E> Object getGraphObjectAt(VisualizationViewer<V, E> vv, MouseEvent me) {
		GraphElementAccessor<V, E> pickSupport = vv.getPickSupport();
		Layout<V, E> layout = vv.getGraphLayout();
		// Nodes take precedence: an edge is looked up only when no node is under the pointer.
		Object object = pickSupport.getVertex(layout, me.getX(), me.getY());
		if (object==null) {
			object = pickSupport.getEdge(layout, me.getX(), me.getY());
		}
		return object;
	}
}
