package energy.evaluation.gui.graph;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.FourPassImageShaper;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.LayeredIcon;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.PluggableGraphMouse;
import edu.uci.ics.jung.visualization.control.ScalingControl;
import edu.uci.ics.jung.visualization.decorators.AbstractEdgeShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;
import edu.uci.ics.jung.visualization.decorators.ConstantDirectionalEdgeValueTransformer;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.renderers.Checkmark;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.evaluation.EvaluationGraph;
import energy.evaluation.EvaluationGraphEdge;
import energy.evaluation.EvaluationGraphNode;
import energy.evaluation.TechnicalSystemStateDeltaEvaluation;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.EnergyAmount;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.gui.imaging.ConfigurableFileFilter;
import energy.optionModel.gui.imaging.ImageFileView;
import energy.optionModel.gui.imaging.ImagePreview;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.commons.collections15.Transformer;

public class EvaluationGraphPanel extends JPanel {

	private static final long							serialVersionUID				= 5764679914667183305L;

	private OptionModelController						optionModelController			= null;
	private EvaluationGraph.IntendedUse					intendedUse;

	private EvaluationGraphTools						evaluationGraphTools			= null;
	private JToolBar									jToolBarGraph					= null;

	private double										graphMargin						= 25.0d;
	private Point2D										defaultScaleAtPoint				= new Point2D.Double(graphMargin, graphMargin);

	private EvaluationGraphVisViewer<EvaluationGraphNode, EvaluationGraphEdge>										visView = null;
	private Layout<EvaluationGraphNode, EvaluationGraphEdge>						graphLayout = null;
	private ScalingControl								scalingControl					= new CrossoverScalingControl();

	private DefaultModalGraphMouse<	EvaluationGraphNode, EvaluationGraphEdge>		defaultModalGraphMouse			= null;
	private EvaluationGraphMousePlugin					evaluationGraphMousePlugin		= null;
	private PluggableGraphMouse							pluggableGraphMouse				= null;
	

	/**
	 * This is the initializing constructor for this {@link JPanel}
	 * @param optionModelController
	 * @param intendedUse 
	 */
	public EvaluationGraphPanel(OptionModelController optionModelController, EvaluationGraph.IntendedUse intendedUse) {
		this.optionModelController = optionModelController;
		this.intendedUse = intendedUse;
		this.initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {

		this.setVisible(true);
		this.setSize(300, 300);
		this.setLayout(new BorderLayout());
		this.setDoubleBuffered(true);

		this.add(getJPanelToolBars(), BorderLayout.NORTH);
		this.add(new GraphZoomScrollPane(this.getVisView()), BorderLayout.CENTER);

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				zoomFit2Window();
			}
		});

	}

	/**
	 * @return the evaluation graph tools
	 */
	public EvaluationGraphTools getStateGraphTools() {
		if (evaluationGraphTools==null) {
			evaluationGraphTools=new EvaluationGraphTools(optionModelController, this);
		}
		return evaluationGraphTools;
	}
	
	private JToolBar getJPanelToolBars() {
		if (jToolBarGraph==null) {
			jToolBarGraph=this.getStateGraphTools().getJToolBarEdit();
		}
		return jToolBarGraph;
	}

	/**
	 * This method initializes and returns the visView
	 * @return a EvaluationGraphVisViewer
	 */
	public EvaluationGraphVisViewer<EvaluationGraphNode, EvaluationGraphEdge>getVisView() {
		if (visView==null) {
			// --- Initial building of the graph is done using the StateVariability ---------------
			EvaluationGraph graph = new EvaluationGraph(this.optionModelController, EvaluationGraph.IntendedUse.StateVariability);
			// The StaticLayout takes the positions stored in the nodes, so node positions drive
			// where the nodes are drawn.
			graphLayout = new StaticLayout<EvaluationGraphNode, EvaluationGraphEdge>(graph);
			graphLayout.setInitializer(new Transformer<EvaluationGraphNode, Point2D>(){
				@Override
				public Point2D transform(EvaluationGraphNode node) {
					return node.getPosition();
				}
			});
			
			visView = new EvaluationGraphVisViewer<EvaluationGraphNode, EvaluationGraphEdge>(graphLayout);
			visView.setBackground(java.awt.Color.WHITE);
			visView.setDoubleBuffered(true);
			visView.setGraphMouse(this.getPluggableGraphMouse());
			
			// --- Define labels for the nodes --------------------------------------------------
			visView.getRenderer().getVertexLabelRenderer().setPosition(EvaluationGraphSettings.getNodeLabelPosition());
			visView.getRenderContext().setVertexFontTransformer(new Transformer<EvaluationGraphNode, Font>(){
				@Override
				public Font transform(EvaluationGraphNode node) {
					return EvaluationGraphSettings.getGraphFont();
				}
			});
			visView.setVertexToolTipTransformer(new Transformer<EvaluationGraphNode, String>(){
				@Override
				public String transform(EvaluationGraphNode node) {
					
					String toolTip = "<html>";
					
					if (node.getTechnicalSystemState()!=null) {
						// Line breaks in the state text become HTML breaks so the tool tip keeps
						// several lines.
						toolTip += TechnicalSystemStateHelper.toString(node.getTechnicalSystemState()).replace("\n", "<br>");
					}
					
					toolTip += "</html>";
					return toolTip;
				}
			});
			visView.getRenderContext().setVertexLabelTransformer(new Transformer<EvaluationGraphNode, String>(){
				@Override
				public String transform(EvaluationGraphNode node) {
					if (EvaluationGraphSettings.isNodeShowLabel()==true) {
						Color color = EvaluationGraphSettings.getTextColor();
						if (visView.getPickedVertexState().isPicked(node)) {
							color = EvaluationGraphSettings.getTextColorPicked();
						}
						// The colour is written as a hex HTML colour. Example: Color(255, 0, 0)
						// becomes "#ff0000".
						String htmlColor = String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
						String content = "";
						if (node.getTechnicalSystemState()!=null) {
							content = node.getTechnicalSystemState().getStateID();
						}
						String textDisplay = "<html><center><font color='[COLOR]'>[CONTENT]</font></center></html>";
						textDisplay = textDisplay.replace("[COLOR]", htmlColor);
						textDisplay = textDisplay.replace("[CONTENT]", content);
						return textDisplay;
					} else {
						// Returning null suppresses the node label completely.
						return null;
					}
				}
			});
			visView.getRenderContext().setVertexShapeTransformer(new VertexShapeSizeAspect<EvaluationGraphNode, EvaluationGraphEdge>());
			
			// --- Define icons for the nodes ---------------------------------------------------
			visView.getRenderContext().setVertexIconTransformer(new Transformer<EvaluationGraphNode, Icon>() {
				// Icons are cached per image path, with the picked variant stored under the path
				// plus this postfix. On a cache miss both variants are built together, and the
				// picked one carries a checkmark in the picked node colour.
				private final String pickedPostfix="[picked]";
				private HashMap<String, LayeredIcon> iconHash = new HashMap<String, LayeredIcon>();
				@Override
				public Icon transform(EvaluationGraphNode node) {
					LayeredIcon icon=null;
					boolean isPicked = visView.getPickedVertexState().isPicked(node);
					
					// --- A node icon is only shown if a node image is configured --------------
					String nodeImagePath = EvaluationGraphSettings.getNodeImageReference();
					// A null reference or the value "MissingIcon" means no icon, and the node is
					// drawn with its shape only.
					if (nodeImagePath==null) return icon;
					if (nodeImagePath.equals("MissingIcon")) return icon;
					
					// --- Cache the unpicked and the picked icon per image path ----------------
					LayeredIcon layeredIcon = null;
					if (isPicked==true) {
						layeredIcon = iconHash.get(nodeImagePath + this.pickedPostfix);
					} else {
						layeredIcon = iconHash.get(nodeImagePath);
					}
					if (layeredIcon == null) {
						ImageIcon imageIcon = EvaluationGraphSettings.getImageIcon(EvaluationGraphSettings.getNodeImageReference());
						// If the image cannot be loaded, nothing is cached and null is returned,
						// so loading is tried again on the next paint.
						if (imageIcon!=null) {
							// --- An imported Icon has been found -- create a LayeredIcon ----------
							LayeredIcon layeredIconUnPicked = new LayeredIcon(imageIcon.getImage());
							iconHash.put(nodeImagePath, layeredIconUnPicked);
							
							LayeredIcon layeredIconPicked = new LayeredIcon(imageIcon.getImage());
							layeredIconPicked.add(new Checkmark(EvaluationGraphSettings.getNodeColorPicked()));
							iconHash.put(nodeImagePath + this.pickedPostfix, layeredIconPicked);
							
							if (isPicked==true) {
								layeredIcon = layeredIconPicked;
							} else {
								layeredIcon = layeredIconUnPicked;
							}
						}
					}					
					icon = layeredIcon;
					return icon;
				}
			});
			
			// --- Define color of the nodes ----------------------------------------------------
			visView.getRenderContext().setVertexFillPaintTransformer(new Transformer<EvaluationGraphNode, Paint>() {
				@Override
				public Paint transform(EvaluationGraphNode node) {
					if (visView.getPickedVertexState().isPicked(node)) {
						return EvaluationGraphSettings.getNodeColorPicked(); 
					} else {
						return EvaluationGraphSettings.getNodeColor();
					}
				}
			});
			
			// ------------------------------------------------------------------------------------
			// --- Edge settings and rendering ----------------------------------------------------
			// ------------------------------------------------------------------------------------

			// --- Define the labeling of the edges -----------------------------------------------
			visView.getRenderContext().setLabelOffset(EvaluationGraphSettings.getEdgeLabelOffset());
			visView.getRenderContext().getEdgeLabelRenderer().setRotateEdgeLabels(EvaluationGraphSettings.isEdgeShowLabelRotate());
			visView.getRenderContext().setEdgeLabelClosenessTransformer(new ConstantDirectionalEdgeValueTransformer<EvaluationGraphNode, EvaluationGraphEdge>(EvaluationGraphSettings.getEdgeLabelClosenessToSource(), EvaluationGraphSettings.getEdgeLabelClosenessToSource()));
			visView.getRenderContext().setEdgeFontTransformer(new Transformer<EvaluationGraphEdge, Font>() {
				@Override
				public Font transform(EvaluationGraphEdge edge) {
					return EvaluationGraphSettings.getGraphFont(); 
				}
			});
			
			// --- Define the edge shape ----------------------------------------------------------
			switch (EvaluationGraphSettings.getEdgeShape(intendedUse)) {
				case BentLine:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.BentLine<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case Box:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Box<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case CubicCurve:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.CubicCurve<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case Line:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case Loop:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Loop<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case Orthogonal:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Orthogonal<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case QuadCurve:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.QuadCurve<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case SimpleLoop:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.SimpleLoop<EvaluationGraphNode, EvaluationGraphEdge>());
					break;

				case Wedge:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Wedge<EvaluationGraphNode, EvaluationGraphEdge>(5));
					break;

				default:
					visView.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line<EvaluationGraphNode, EvaluationGraphEdge>());
					break;
			}
			// --- Set control handler for the edge shape -----------------------------------------
			AbstractEdgeShapeTransformer<EvaluationGraphNode, EvaluationGraphEdge> edgeShapeTransformer = (AbstractEdgeShapeTransformer<EvaluationGraphNode, EvaluationGraphEdge>) visView.getRenderContext().getEdgeShapeTransformer();
			// The control offset increment spreads parallel edges between the same two nodes
			// apart.
			edgeShapeTransformer.setControlOffsetIncrement(EvaluationGraphSettings.getEdgeControlOffsetIncrement());
			
			// --- Definition of the edge width and color -----------------------------------------
			visView.getRenderContext().setEdgeStrokeTransformer(new Transformer<EvaluationGraphEdge, Stroke>() {
				@Override
				public Stroke transform(EvaluationGraphEdge edge) {
					return new BasicStroke(EvaluationGraphSettings.getEdgeWidth());
				}
			});
			Transformer<EvaluationGraphEdge, Paint> edgePaint = new Transformer<EvaluationGraphEdge, Paint>() {
				@Override
				public Paint transform(EvaluationGraphEdge edge) {
					if (visView.getPickedEdgeState().isPicked(edge)) {
						return EvaluationGraphSettings.getEdgeColorPicked();
					} else {
						return EvaluationGraphSettings.getEdgeColor(); 
					}
				}
			};
			visView.getRenderContext().setEdgeDrawPaintTransformer(edgePaint);
			visView.getRenderContext().setArrowFillPaintTransformer(edgePaint);
			visView.getRenderContext().setArrowDrawPaintTransformer(edgePaint);
			
			// --- Define the edge label ----------------------------------------------------------
			visView.getRenderContext().setEdgeLabelTransformer(new Transformer<EvaluationGraphEdge, String>() {
				@Override
				public String transform(EvaluationGraphEdge evaluationGraphEdge) {
					
					String imageRef = EvaluationGraphSettings.getEdgeImageReference();	
					boolean isShowLabel = EvaluationGraphSettings.isEdgeShowLabel(intendedUse);
					Color color = EvaluationGraphSettings.getTextColor();
					if (visView.getPickedEdgeState().isPicked(evaluationGraphEdge)) {
						color = EvaluationGraphSettings.getTextColorPicked();
					}
					String htmlColor = String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
					String content = "";
					
					if (isShowLabel==true) {
							// --- Analyze use ---------------------------------------------
							switch (intendedUse) {
							case StateVariability:
								// --- State variability ------------------------------------
								if (evaluationGraphEdge.getTechnicalSystemState()!=null) {
									content = evaluationGraphEdge.getTechnicalSystemState().getStateID();
								}
								break;
								
							case EvaluationByDeltaCosts:
								// --- Delta evaluation -------------------------------------								
								if (evaluationGraphEdge.getTechnicalSystemStateDeltaEvaluation()!=null) {
									String losses = "";
									EnergyAmount eaLosses = evaluationGraphEdge.getTechnicalSystemStateDeltaEvaluation().getEnergyLosses();
									if (eaLosses==null) {
										losses += "- Ws";
									} else {
										losses += DisplayHelper.getDisplayTextForEnergyAmount(eaLosses);
									}
									TechnicalSystemStateDeltaEvaluation.EnergyAmountAndCosts eaac = evaluationGraphEdge.getTechnicalSystemStateDeltaEvaluation().getDeltaEnergyAmountAndCosts();
									// Costs are rounded to two decimals and followed by their
									// unit. Missing losses are shown as "- Ws".
									String costs = GlobalInfo.round(eaac.getCosts(), 2) + " " + eaac.getCostUnit();
									content = losses + " / " + costs;
								}
								break;

							default:
								break;
							}
					}
					
					// --- Do we have an image for the edge? --------------------------------
					if (imageRef!=null) {
						URL url = this.getClass().getResource(imageRef);
						if (url!=null) {
							if (isShowLabel==true) {
								content += "<br><img src='" + url + "'>";
							} else {
								content = "<img src='" + url + "'>";
							}
						}
					}
						
					// --- Create HTML based label text -----------------------------------------
					String textDisplay = "<html><center><font color='[COLOR]'>[CONTENT]</font></center></html>";
					textDisplay = textDisplay.replace("[COLOR]", htmlColor);
					textDisplay = textDisplay.replace("[CONTENT]", content);
					return textDisplay;
				}
			});
			visView.setEdgeToolTipTransformer(new Transformer<EvaluationGraphEdge, String>(){
				@Override
				public String transform(EvaluationGraphEdge evaluationGraphEdge) {
					
					// When tool tips are switched off for the intended use, null is returned and
					// no tool tip is shown.
					String toolTip = null;
					
					boolean isShowLabel = EvaluationGraphSettings.isEdgeShowToolTip(intendedUse);
					String content = "";
					
					if (isShowLabel==true) {
						// --- Analyze use ---------------------------------------------
						switch (intendedUse) {
						case StateVariability:
							// --- State variability -------------------------------------
							if (evaluationGraphEdge.getTechnicalSystemState()!=null) {
								content = evaluationGraphEdge.getTechnicalSystemState().getStateID();
							}
							break;
								
						case EvaluationByDeltaCosts:
							// --- Delta evaluation --------------------------------------
							if (evaluationGraphEdge.getTechnicalSystemStateDeltaEvaluation()!=null) {
								content = evaluationGraphEdge.getTechnicalSystemStateDeltaEvaluation().toString();
							}
							break;
							
						default:
							break;
						}

						// --- Create final tool tip ------------------------------------
						toolTip = "<html>"; 
						if (!content.equals("")) {
							toolTip += content.replace("\n", "<br>");
						}
						toolTip += "</html>";
					}
					return toolTip;
				}
			});
			// --- Define the edge renderer with its markers ----------------------------
			visView.getRenderer().setEdgeRenderer(new EvaluationEdgeRenderer() {
				@Override
				public boolean isShowMarker(EvaluationGraphEdge edge) {
					return EvaluationGraphSettings.isEdgeMarkerShow();
				}
				@Override
				public float getMarkerStrokeWidth(EvaluationGraphEdge edge) {
					return EvaluationGraphSettings.getEdgeMarkerWidth();
				}
				@Override
				public Color getMarkerColor(EvaluationGraphEdge edge) {
					return EvaluationGraphSettings.getEdgeMarkerColor();
				}
			});

		}
		return visView;
	}

	/**
	 * Returns the scaling control.
	 * @return the scalingControl
	 */
	private ScalingControl getScalingControl() {
		return scalingControl;
	}
	
	/**
	 * Creates the EvaluationGraphMousePlugin.
	 * @param reCreate
	 * @return the graph environment mouse plugin
	 */
	private EvaluationGraphMousePlugin getGraphEnvironmentMousePlugin(boolean reCreate) {
		// With reCreate set, a new plugin is always built and replaces the previous one.
		if (reCreate==true) {
			this.evaluationGraphMousePlugin = new EvaluationGraphMousePlugin(this.optionModelController, this);
		} else {
			if (this.evaluationGraphMousePlugin==null) {
				this.evaluationGraphMousePlugin = new EvaluationGraphMousePlugin(this.optionModelController, this);
			}
		}
		return evaluationGraphMousePlugin;
	}

	/**
	 * Creates the PluggableGraphMouse for using with the EvaluationGraphMousePlugin.
	 * @return the PluggableGraphMouse
	 */
	public PluggableGraphMouse getPluggableGraphMouse() {
		// The pluggable mouse is built once. The mouse plugin is added before the popup plugin.
		if (this.pluggableGraphMouse==null) {
			EvaluationGraphPopupPlugin<EvaluationGraphNode, EvaluationGraphEdge> popupPlugin = new EvaluationGraphPopupPlugin<EvaluationGraphNode, EvaluationGraphEdge>(this);
			this.pluggableGraphMouse=new PluggableGraphMouse();
			this.pluggableGraphMouse.add(this.getGraphEnvironmentMousePlugin(true));
			this.pluggableGraphMouse.add(popupPlugin);
		}
		return this.pluggableGraphMouse;
	}
	
	/**
	 * Return a pre-specified DefaultModalGraphMouse, which allows to move, translate, scale and rotate
	 * the graph by using the mouse. 
	 * @return the default modal graph mouse
	 */
	private DefaultModalGraphMouse<EvaluationGraphNode, EvaluationGraphEdge> getDefaultModalGraphMouse() {
		if (defaultModalGraphMouse==null) {
			// The wheel factors match zoomIn() and zoomOut(), 10/11 for out and 1.1 for in.
			defaultModalGraphMouse = new DefaultModalGraphMouse<EvaluationGraphNode, EvaluationGraphEdge>(10.0f/11.0f, 1.1f);	
		}
		return defaultModalGraphMouse;
	}

	/**
	 * With this method the used GraphMousePlugin will be replaced by the 
	 * EvaluationGraphMousePlugin, using the given PluggableGraphMouse together 
	 * with the PopupPlugin.
	 */
	public void setGraphMousePicking() {
		this.getVisView().setGraphMouse(this.getPluggableGraphMouse());
	}
	/**
	 * With this method the used GraphMousePlugin will be replaced by the 
	 * DefaultModalGraphMouse, allowing this way to move, translate, scale 
	 * and rotate the graph by using the mouse.
	 */
	public void setGraphMouseTransforming() {
		this.getVisView().setGraphMouse(this.getDefaultModalGraphMouse());
	}
	
	
	/**
	 * Returns in any case a Point2D default point, no matter of
	 * visible rectangle is empty or not. 
	 * @return the DefaultScaleAtPoint
	 */
	private Point2D getDefaultScaleAtPoint() {
		// The centre of the visible area is remembered each time it is non-empty. While the view
		// has never been laid out, the initial point at (margin, margin) = (25, 25) is used.
		Rectangle2D rectVis = this.visView.getVisibleRect();
		if (rectVis.isEmpty()==false) {
			defaultScaleAtPoint = new Point2D.Double(rectVis.getCenterX(), rectVis.getCenterY());
		}
		return defaultScaleAtPoint;
	}
	
	/**
	 * This method has to be called from a PopupPlugin.
	 * @param pickedObject the picked object
	 */
	public void handleObjectLeftClick(Object pickedObject) {
		this.selectObject(pickedObject);
	}
	/**
	 * This method has to be called from a PopupPlugin.
	 * @param pickedObject the picked object
	 */
	public void handleObjectRightClick(Object pickedObject) {
		this.selectObject(pickedObject);
	}
	/**
	 * This method has to be called from a PopupPlugin.
	 * @param pickedObject the picked object
	 */
	public void handleObjectDoubleClick(Object pickedObject) {
		this.selectObject(pickedObject);
	}
	
	/**
	 * This method clears the picked vertices and edges
	 */
	private void clearPickedObjects() {
		if (visView!=null) {
			visView.getPickedVertexState().clear();
			visView.getPickedEdgeState().clear();
		}
	}
	
	/**
	 * Sets a picked graph object.
	 * @param object the new picked graph object
	 */
	private void setPickedGraphObject(Object object) {
		if (object instanceof EvaluationGraphEdge) {
			visView.getPickedEdgeState().pick((EvaluationGraphEdge) object, true);
		} else if (object instanceof EvaluationGraphNode) {
			visView.getPickedVertexState().pick((EvaluationGraphNode) object, true);
		}
	}
	/**
	 * Sets a picked graph objects.
	 * @param objects the vector of picked objects
	 */
	public void setPickedObjects(Vector<Object> objects) {
		// Objects are added to the current picking without clearing it first. Elements that are
		// neither nodes nor edges are ignored.
		Iterator<Object> objIter = objects.iterator();
		while (objIter.hasNext()) {
			this.setPickedGraphObject(objIter.next());
		}
	}
	
	/**
	 * Returns the picked single node, only if a single node has been selected. 
	 * @return the picked single node
	 */
	public EvaluationGraphNode getPickedSingleNode() {
		Set<EvaluationGraphNode> nodeSet = this.getVisView().getPickedVertexState().getPicked();
		// Returns null both when nothing is picked and when several nodes are picked.
		if (nodeSet.size()==1) {
			return nodeSet.iterator().next();
		}
		return null;
	}
	/**
	 * Returns all current picked nodes.
	 * @return the picked nodes
	 */
	public Set<EvaluationGraphNode> getPickedNodes() {
		return visView.getPickedVertexState().getPicked();
	}
	
	/**
	 * Returns the picked single edge, only if a single edge has been selected. 
	 * @return the picked single edge
	 */
	public EvaluationGraphEdge getPickedSingleEdge() {
		Set<EvaluationGraphEdge> edgeSet = this.getVisView().getPickedEdgeState().getPicked();
		// Returns null both when nothing is picked and when several edges are picked.
		if (edgeSet.size()==1) {
			return edgeSet.iterator().next();
		}
		return null;
	}
	/**
	 * Returns all currently picked edges.
	 * @return the picked edges as set
	 */	
	public Set<EvaluationGraphEdge> getPickedEdges() {
		return visView.getPickedEdgeState().getPicked();
	}
	
	/**
	 * Select object.
	 * @param selection the selection
	 */
	private void selectObject(Object selection) {
		
		// Clearing first makes every click leave exactly one picked object. A selection that is
		// neither node nor edge just clears the current picking.
		this.clearPickedObjects();

		if (selection instanceof EvaluationGraphNode) {
			EvaluationGraphNode stateNode = (EvaluationGraphNode) selection;
			this.setPickedGraphObject(stateNode);
			
		} else if (selection instanceof EvaluationGraphEdge) {
			EvaluationGraphEdge edge = (EvaluationGraphEdge) selection;
			this.setPickedGraphObject(edge);
			
		}
		
	}
		
	/**
	 * Export the current visualization of the graph as image.
	 */
	public void exportAsImage() {
		
		File currentFolder = GlobalInfo.getLastSelectedDirectory();
		
		JFileChooser jfc = new JFileChooser();
		jfc.setMultiSelectionEnabled(false);
		// Without the accept-all filter, every selectable filter is a ConfigurableFileFilter,
		// which is what the cast after approval relies on.
		jfc.setAcceptAllFileFilterUsed(false);
		jfc.setFileView(new ImageFileView());
		jfc.setAccessory(new ImagePreview(jfc));
		
		String[] extensionsJPEG = { "jpg", "jpeg" };
		ConfigurableFileFilter filterJPG = new ConfigurableFileFilter(extensionsJPEG,"JPEG - Image");
		ConfigurableFileFilter filterPNG = new ConfigurableFileFilter("png", "PNG - File");
		ConfigurableFileFilter filterGIF = new ConfigurableFileFilter("gif", "GIF - Image");
		jfc.addChoosableFileFilter(filterGIF);
		jfc.addChoosableFileFilter(filterJPG);
		jfc.addChoosableFileFilter(filterPNG);
		jfc.setFileFilter(filterPNG);

		if (currentFolder!=null) {
			jfc.setCurrentDirectory(currentFolder);
		}

		int state = jfc.showSaveDialog(this);
		if (state==JFileChooser.APPROVE_OPTION) {
			ConfigurableFileFilter cff = (ConfigurableFileFilter) jfc.getFileFilter();
			// The extension comes from the first entry of the selected filter, so the JPEG filter
			// always writes ".jpg". A path not ending in that extension gets it appended. Example:
			// "chart.jpeg" under the JPEG filter becomes "chart.jpeg.jpg".
			String selectedExtension = cff.getFileExtension()[0];
			String mustExtension = "." + selectedExtension;
			File selectedFile = jfc.getSelectedFile();
			if (selectedFile!=null) {
				String selectedPath = selectedFile.getAbsolutePath();
				if (selectedPath.endsWith(mustExtension)==false) {
					selectedPath += mustExtension;
				}
				this.exportAsImage(this.getVisView(), selectedPath, selectedExtension);
				GlobalInfo.setLastSelectedDirectory(jfc.getCurrentDirectory());				
			}
		}
	}
	/**
	 * Export the current visualization of the graph as image.
	 * @param vv - The visualization viewer
	 * @param path2File - The file path to write to
	 * @param extension - The file extension, specifies the image file type
	 */
	private void exportAsImage(EvaluationGraphVisViewer<EvaluationGraphNode, EvaluationGraphEdge> vv, String path2File, String extension) {
		
		if (vv==null) return;
		
		// --- Check if the file already exists ---------------------------------
		File writeFile = new File(path2File);
		if (writeFile.exists()==true) {
			String msgHead = "Overwrite?";
			String msgText = "Overwrite existing file?";
			int msgAnswer = JOptionPane.showInternalConfirmDialog(this, msgText, msgHead, JOptionPane.YES_NO_OPTION);
			// Only an explicit No cancels. Closing the dialog any other way goes on to overwrite
			// the file.
			if (msgAnswer==JOptionPane.NO_OPTION) {
				return;	
			}
		}
		
		// --- Prepare paint it in the Graphics object of the BufferedImage ---- 
		int width = vv.getSize().width;
		int height = vv.getSize().height;
		// JPEG has no alpha channel, so its image is built without one (no JPEG writer takes it).
		BufferedImage bi = new BufferedImage(width, height, extension.equals("jpg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = bi.createGraphics();
		graphics.fillRect(0, 0, width, height);

		// --- Save the double-buffering status and switch it off ---------------
		boolean wasDoubleBuffered = vv.isDoubleBuffered();
		// Double buffering is switched off while painting so the viewer draws straight into the
		// image graphics. The earlier setting is restored afterwards.
		vv.setDoubleBuffered(false);
		
		// --- Paint the picture ------------------------------------------------
		vv.paint(graphics);
		vv.paintComponents(graphics);
		
		// --- Restore the double-buffering status ------------------------------
		vv.setDoubleBuffered(wasDoubleBuffered);
		
		// --- Write image to the file ------------------------------------------
		try {
			// A write failure, or no writer for the image, is shown to the user.
			if (ImageIO.write(bi, extension, writeFile)==false) {
				throw new IOException("No image writer found for '" + extension + "'.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "The image could not be written to '" + path2File + "':\n" + e.getMessage(), "Export failed!", JOptionPane.ERROR_MESSAGE);
		}
	}

	
	/**
	 * Prepared action.
	 */
	public void zoomIn() {
		// Zoom in by 1.1 and zoom out by 10/11 multiply to exactly 1, so one step each returns to
		// the previous scale. The modal graph mouse uses the same pair.
		this.getScalingControl().scale(this.getVisView(), 1.1f, this.getDefaultScaleAtPoint());
	}

	/**
	 * Prepared Action.
	 */
	public void zoomOut() {	
		this.getScalingControl().scale(this.getVisView(), 10.0f/11.0f, this.getDefaultScaleAtPoint());
	}
	
	/**
	 * Prepared Action.
	 */
	public void zoomOneToOne() {
		// Both transformers are reset, so the graph is shown at scale 1 before the margin shift is
		// applied.
		this.getVisView().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).setToIdentity();
		this.getVisView().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).setToIdentity();
		Graph<EvaluationGraphNode,EvaluationGraphEdge> graph = this.getVisView().getGraphLayout().getGraph();

		// --- Get Graph Dimensions ------------------------
		Rectangle2D graphDimension = this.getGraphSpreadDimension(graph);
		
		double moveXOnVisView = graphDimension.getX();
		double moveYOnVisView = graphDimension.getY();
		
		// The view is only moved when the graph starts beyond the margin, and then it is pulled
		// back to the margin. Example: with x = 100 and a margin of 25, it is translated by -75. A
		// graph already within the margin is not moved.
		if (moveXOnVisView<=this.graphMargin) {
			moveXOnVisView=0d;
		} else {
			moveXOnVisView = this.graphMargin - graphDimension.getX();
		}
		if (moveYOnVisView<=this.graphMargin) {
			moveYOnVisView=0d;
		} else {
			moveYOnVisView = this.graphMargin - graphDimension.getY();
		}
		if (moveXOnVisView!=0f || moveYOnVisView!=0f) {
			this.getVisView().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).translate(moveXOnVisView, moveYOnVisView);
		}
		
	}

	/**
	 * Prepared Action.
	 */
	public void zoomFit2Window() {

		// Both transformers are reset first, so repeated calls, for example on every resize, do
		// not compound earlier translations and scalings.
		this.visView.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).setToIdentity();
		this.visView.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).setToIdentity();
		Graph<EvaluationGraphNode,EvaluationGraphEdge> currGraph = this.visView.getGraphLayout().getGraph();
		
		// --- Get Graph Dimensions ---------------------------------
		Rectangle2D rectGraph = this.getGraphSpreadDimension(currGraph);
		// --- Get Vis-Area Dimensions ------------------------------
		Rectangle2D rectVis = this.visView.getVisibleRect();

		// --- Don't forget to figure out wether vis-area is empty ---
		if (rectVis.isEmpty()==true) return;
		
		// The margin is added on both sides. Example: a 550 x 250 graph with margin 25 becomes 600
		// x 300. In a 400 x 300 visible area this gives scaleX 0.667 and scaleY 1.0, and the
		// smaller value, 0.667, is used so the whole graph fits.
		double graphWidth = rectGraph.getWidth() + (2d*graphMargin);
		double graphHeight = rectGraph.getHeight() + (2d*graphMargin);
		double visWidth = rectVis.getWidth();
		double visHeight = rectVis.getHeight();
	
		// ----------------------------------------------------------
		// --- Determine what scaling factor to use for the px dimension
		// ----------------------------------------------------------
		float scaleX = (float) (visWidth / graphWidth);
		float scaleY = (float) (visHeight / graphHeight);
		// --- Don't scale over 100% --------------------------------
		if (scaleX>1.0f) scaleX = 1.0f;
		if (scaleY>1.0f) scaleY = 1.0f;
		// --- Find the smaller scaling factor ----------------------
		float scale = scaleX;
		if (scaleX > scaleY) {
			scale = scaleY;
		} 

		// --- Determine positioning values on x- and y-axis --------
		double moveX = rectVis.getCenterX() - rectGraph.getCenterX();
		double moveY = rectVis.getCenterY() - rectGraph.getCenterY();
		this.visView.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).translate(moveX, moveY);
		
		// A factor of 1 needs no scaling, and a factor of 0 would collapse the view, so both are
		// skipped.
		if (scale!=0.0f && scale!=1.0f) {
			// --- Use the standard scaling -------------------------------------------------------------------
			scalingControl.scale(this.visView, scale, this.getDefaultScaleAtPoint());
		}
		
	}
	
	/**
	 * Calculates the real dimensions of the Graph
	 * @param graph - The graph
	 */
	public Rectangle2D getGraphSpreadDimension(Graph<EvaluationGraphNode, EvaluationGraphEdge> graph) {
		if (graph==null) {
			return new Rectangle2D.Double(0.0, 0.0, 0.0, 0.0);
		} else {
			return this.getGraphSpreadDimension(graph.getVertices());
		}
	}
	/**
	 * Gets the graph spread dimension.
	 * @param graphNodes the graph nodes
	 * @return the graph spread dimension
	 */
	public Rectangle2D getGraphSpreadDimension(Collection<EvaluationGraphNode> graphNodes) {
		
		double x_min = 0.0d;
		double x_max = 0.0d;
		double y_min = 0.0d;
		double y_max = 0.0d;
		boolean boundsSeeded = false;
		
		EvaluationGraphNode[] nodes = graphNodes.toArray(new EvaluationGraphNode[graphNodes.size()]);
		for (EvaluationGraphNode node : nodes) {
			
			if (node==null) continue;
			if (node.getPosition()==null) continue;  

			double x = node.getPosition().getX();
			double y = node.getPosition().getY();
			
			// The first positioned node seeds the bounds instead of being compared, also when it
			// lies at the origin. Nodes that are null or have no position are skipped; if none
			// remain, the result is the empty rectangle at (0,0).
			if (boundsSeeded==false) {
				x_min = x;
				x_max = x;
				y_min = y;
				y_max = y;
				boundsSeeded = true;
			} 
			if (x<x_min) { x_min = x; }
			if (x>x_max) { x_max = x; }
			if (y<y_min) { y_min = y; }
			if (y>y_max) { y_max = y; }
			
		}
		
		// Example: nodes at (10,20) and (40,5) give x 10..40 and y 5..20, so the rectangle is (10,
		// 5, 30, 15).
		return new Rectangle2D.Double(x_min, y_min, x_max-x_min, y_max-y_min);
	}
	
	/**
	 * Sets the evaluation graph.
	 * @param evaluationGraph the new evaluation graph
	 */
	public void setEvaluationGraph(EvaluationGraph evaluationGraph) {
		// The graph is set on the existing layout, so the viewer and its renderers stay the same.
		// The zoom here runs before the background layouter has placed the nodes, and the layouter
		// fits the view again when it finishes.
		this.getVisView().getGraphLayout().setGraph(evaluationGraph);
		
		// --- Set positions to nodes, if the Layout is a StaticLayout
		if (this.graphLayout instanceof StaticLayout<?, ?>) {
			this.setStaticLayout();
		}
		this.getVisView().validate();
		this.getVisView().repaint();
		this.zoomFit2Window();
	}
	
	/**
	 * Return the current evaluation graph.
	 * @return the evaluation graph
	 */
	public EvaluationGraph getEvaluationGraph() {
		return (EvaluationGraph) this.getVisView().getGraphLayout().getGraph();
	}
	
	/**
	 * Sets the graph layout to a specified {@link Layout}
	 * @param graphLayout the new graph layout
	 */
	public void setGraphLayout(Layout<EvaluationGraphNode, EvaluationGraphEdge> graphLayout) {
		
		this.graphLayout = graphLayout;
		// The new layout is first initialised from the current layout's positions, so switching
		// layouts keeps the nodes where they are. For a StaticLayout this is then replaced by the
		// positions stored in the nodes, followed by the radial placement.
		this.graphLayout.setInitializer(this.getVisView().getGraphLayout());
		this.getVisView().setGraphLayout(this.graphLayout);
		
		if (this.graphLayout instanceof StaticLayout<?, ?>) {
			// --- Actions needed on an StaticLayout --------------
			this.graphLayout.setInitializer(new Transformer<EvaluationGraphNode, Point2D>(){
				@Override
				public Point2D transform(EvaluationGraphNode node) {
					return node.getPosition();
				}
			});
			this.setStaticLayout();
		}
		
	}
	
	/**
	 * Sets the static layout.
	 */
	private void setStaticLayout() {
		
		if (this.getEvaluationGraph()==null) return;
		
		// ------------------------------------------------------------------------
		// --- Create thread that will do the layouting ---------------------------
		// ------------------------------------------------------------------------
		Runnable layouter = new Runnable() {
			@Override
			public void run() {

				Vector<TechnicalSystemState> tssVector = getEvaluationGraph().getTechnicalSystemStatesFromNodes(true);
				Vector<String> stateIdVector = getEvaluationGraph().getUniqueStateIDs(tssVector);
				if (stateIdVector==null || stateIdVector.size()==0) return;
				
				// Each distinct state ID gets its own ray from the layout centre, and states
				// sharing an ID are placed outward along that ray. Example: node size 20 gives a
				// start radius of 40 and a step of 30. With 4 IDs the rays lie 90 degrees apart,
				// and the third state of an ID sits at radius 100.
				double centerX = graphLayout.getSize().getWidth() / 2.0d;
				double centerY = graphLayout.getSize().getHeight() / 2.0d;
				double radiusStepStart = (double) EvaluationGraphSettings.getNodeSize()*2;
				double radiusStep = (double) EvaluationGraphSettings.getNodeSize()*1.5d;
				double radius = radiusStepStart;
				double angleStep = 2*Math.PI / stateIdVector.size();
				double angle = 0;
				
				for (int i = 0; i < stateIdVector.size(); i++) {

					if (getEvaluationGraph()==null) return;
					
					Vector<TechnicalSystemState> tssStateVector = getEvaluationGraph().getTechnicalSystemStatesFilteredByStateID(tssVector, stateIdVector.get(i));
					// For delta-cost evaluation the states of one ID are ordered by global time,
					// so the distance from the centre grows with time.
					if (intendedUse==EvaluationGraph.IntendedUse.EvaluationByDeltaCosts) {
						Collections.sort(tssStateVector, TechnicalSystemStateHelper.getComparatorGlobalTime());
					}
					for (int j = 0; j < tssStateVector.size(); j++) {
						TechnicalSystemState tss = tssStateVector.get(j);
						if (getEvaluationGraph()==null) return;
						EvaluationGraphNode node = getEvaluationGraph().getEvaluationGraphNode(tss);
						if (node==null) {
							System.err.println("Graph layout for " + intendedUse.name() + ": Could not find EvaluationGraphNode for: " + TechnicalSystemStateHelper.toString(tss, false));
						} else {
							double nodeX = centerX + radius * Math.cos(angle);
							double nodeY = centerY + radius * Math.sin(angle);
							node.setPosition(new Point2D.Double(nodeX, nodeY));
						}
						// The radius also grows for states whose node was not found, so the
						// positions of the remaining states on that ray do not shift.
						radius += radiusStep;
					}
					angle += angleStep;
					// The radius is reset for every new ray.
					radius = radiusStepStart;
				}

				// Once the positions are set, the view is refreshed and fitted to the new spread on
				// the event thread, which paints and zooms the view.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getVisView().validate();
						getVisView().repaint();
						zoomFit2Window();
					}
				});
			}
		};
		Thread layoutThread = new Thread(layouter, "Static_Layouter");
		layoutThread.start();
		
	}
		
	
	/**
	 * The Class VertexShapeSizeAspect will be used in order to change the size 
	 * of the vertexes or nodes in the graph.
	 * (Click-) shape will change with size.
	 *
	 * @param <V> the vertex type
	 * @param <E> the edge type
	 */
	private final class VertexShapeSizeAspect<V,E> extends AbstractVertexShapeTransformer<EvaluationGraphNode> implements Transformer<EvaluationGraphNode,Shape> {

		private Map<String, Shape> shapeMap = new HashMap<String, Shape>();
		
		/**
		 * Instantiates a new vertex shape size aspect.
		 */
		public VertexShapeSizeAspect() {
			super();
			// Every node gets the same size, taken from the settings on each call, so a changed
			// node size applies on the next repaint.
			this.setSizeTransformer(new Transformer<EvaluationGraphNode,Integer>() {
				@Override
				public Integer transform(EvaluationGraphNode node) {
					return (int) EvaluationGraphSettings.getNodeSize();
				}
			});
		}

		@Override
		public Shape transform(EvaluationGraphNode node) {

			Shape shape = factory.getEllipse(node);
			
			switch (EvaluationGraphSettings.getNodeShape()) {
			case Ellipse:
				shape = factory.getEllipse(node);
				break;
			case Rectangle:
				shape = factory.getRectangle(node);
				break;
			case RoundRectangle:
				shape = factory.getRoundRectangle(node);
				break;
			case RegularPolygon:
				// Polygon and star shapes are drawn with 6 corners or points.
				shape = factory.getRegularPolygon(node, 6);
				break;
			case RegularStar:
				shape = factory.getRegularStar(node, 6);
				break;
			case ImageShape:
				String imageRef = EvaluationGraphSettings.getNodeImageReference();
				// Image shapes are cached per image reference. A shape is only cached when its
				// bounds are non-empty, so an image that produces no outline is traced again on
				// the next call.
				shape = shapeMap.get(imageRef);
				if (shape==null) {
					ImageIcon imageIcon = EvaluationGraphSettings.getImageIcon(imageRef);
					if (imageIcon!=null) {
						Image image = imageIcon.getImage();
						shape = FourPassImageShaper.getShape(image, 30);
						if (shape.getBounds().getWidth() > 0 && shape.getBounds().getHeight()> 0) {
							// Re-center the shape to fit the image 
							int width = image.getWidth(null);
							int height = image.getHeight(null);
							// The traced outline starts at the image's top-left corner. Shifting
							// it by half the image size centres it on the vertex. Example: a 40 x
							// 30 image is moved by (-20, -15), using integer division.
							AffineTransform transform = AffineTransform.getTranslateInstance(-width / 2, -height / 2);
							shape = transform.createTransformedShape(shape);
							shapeMap.put(imageRef, shape);
						}
					} else {
						System.err.println("Could not find node image '" + imageRef + "'");
					}
					
				}
				break;
				
			default:
				shape = factory.getEllipse(node);
				break;
			}
			
			return shape;
		}

	}
	
	
}
