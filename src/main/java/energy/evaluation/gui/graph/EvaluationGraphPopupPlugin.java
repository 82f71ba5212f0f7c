package energy.evaluation.gui.graph;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractPopupGraphMousePlugin;

import java.awt.event.MouseEvent;

/**
 * Popup plugin of the evaluation graph: a right click on a node or an edge is passed
 * to the {@link EvaluationGraphPanel}.
 *
 * @param <V> the vertex type
 * @param <E> the edge type
 */
public class EvaluationGraphPopupPlugin<V, E> extends AbstractPopupGraphMousePlugin {

	private EvaluationGraphPanel graphPanel;

	/**
	 * Instantiates the popup plugin.
	 * @param graphPanel the graph panel
	 */
	public EvaluationGraphPopupPlugin(EvaluationGraphPanel graphPanel) {
		this.graphPanel = graphPanel;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void handlePopup(MouseEvent me) {
		// Uses the same lookup as left clicks, so a node under the pointer wins over an edge.
		Object object = EvaluationGraphMousePlugin.getGraphObjectAt((VisualizationViewer<V, E>) me.getSource(), me);
		// Right clicks on empty canvas open nothing.
		if (object!=null) {
			this.graphPanel.handleObjectRightClick(object);
		}
	}
}
