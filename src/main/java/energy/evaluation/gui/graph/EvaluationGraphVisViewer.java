package energy.evaluation.gui.graph;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import java.awt.Graphics;

/**
 * The visualization viewer of an evaluation graph; its painting can be held while
 * evaluation threads change the graph.
 *
 * @param <V> the vertex type
 * @param <E> the edge type
 */
public class EvaluationGraphVisViewer<V, E> extends VisualizationViewer<V, E> {

	private static final long serialVersionUID = -4563384521657340573L;

	/**
	 * While true, paintComponent draws nothing.
	 */
	private boolean actionToPreventPaintComponent;

	/**
	 * Instantiates a new evaluation graph viewer.
	 * @param layout the graph layout
	 */
	public EvaluationGraphVisViewer(Layout<V, E> layout) {
		super(layout);
	}

	/**
	 * Holds (true) or releases (false) the painting of the graph.
	 * @param value true, to paint nothing
	 */
	public void setActionToPreventPaintComponent(boolean value) {
		this.actionToPreventPaintComponent = value;
		// Releasing repaints once, so changes made while painting was held become visible.
		if (value==false) this.repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// While held, no graph is rendered, so a graph half-changed by an evaluation thread is
		// never drawn.
		if (this.actionToPreventPaintComponent==true) return;
		super.paintComponent(g);
	}
}
