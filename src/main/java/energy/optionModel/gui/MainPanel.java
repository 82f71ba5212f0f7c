package energy.optionModel.gui;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.evaluation.gui.EvaluationMainPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Top-level panel of the option model GUI: holds one sub-panel (base model or evaluation) in the
 * center and a status bar in the south, and closes its parent window only when the controller
 * reports the model as closable.
 */
public class MainPanel extends JPanel {

	private static final long serialVersionUID = -8975261443052824301L;

	private OptionModelController optionModelController;
	
	private Container parentWindowOrContainer;
	private boolean isAgentGuiIntegrated;
	private boolean isGroupIntegrated;
	
	private MainPanelView currMainPanelView;
	private JPanel currDisplayPanel;
	private StatusBar statusBar;
	
	private BaseModelMainPanel  mainPanelBaseModel;
	private EvaluationMainPanel mainPanelEvaluation;

	
	/**
	 * This enumeration contains a list of possible MainPanel-Views.
	 */
	public enum MainPanelView {
		BaseModelView,
		EvaluationView,
	}// ----------------------------------
	
	/**
	 * This constructor creates an option model main panel without a controller
	 */
	public MainPanel() {
		// Without a controller one is created lazily by getOptionModelController, here when
		// initialize builds the sub-panels and the status bar.
		this.initialize();
	}
	
	/**
	 * This constructor creates an option model main panel with a controller
	 */
	public MainPanel(OptionModelController optionModelController) {
		// Must be assigned before initialize, since initialize builds sub-panels and the status
		// bar through getOptionModelController and would otherwise create a second controller.
		this.optionModelController = optionModelController;
		this.initialize();
		// --- Notify controller that a new model has been loaded ----
		if (this.optionModelController!=null) {
			// Sent only for a controller passed in from outside; a passed null gets a lazily
			// created controller during initialize and no ModelLoaded notification.
			this.optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
		}// end if
	}
	
	/**
	 * This constructor creates a main panel within a JFrame Window
	 * @param parentJFrame the parent JFrame window of this main panel
	 */
	public MainPanel(final JFrame parentJFrame) {
		super();
		this.parentWindowOrContainer = parentJFrame;
		// Closing is left to closeOptionModelGUI, so the window stays open when the controller
		// refuses to close.
		parentJFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		parentJFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// --- Commit transaction in progress ------------
				MainPanel.this.getMainPanelToolBar().requestFocus();
				MainPanel.this.closeOptionModelGUI();
			}
		});//end Listener
		// Called after the listener is registered; the controller is created lazily here, so
		// closeOptionModelGUI can rely on it.
		this.initialize();
	}
	
	/**
	 * This constructor creates a main panel within a JDialog Window
	 * @param parentJDialog the parent JDialog window of this main panel
	 */
	public MainPanel(final JDialog parentJDialog) {
		super();
		this.parentWindowOrContainer = parentJDialog;
		parentJDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		parentJDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// --- Commit transaction in progress ------------
				MainPanel.this.getMainPanelToolBar().requestFocus();
				MainPanel.this.closeOptionModelGUI();
			}	
		});//end Listener
		this.initialize();
	}

	/**
	 * This constructor creates a main panel within a JInternalFrame Window
	 * @param parentJInternalFrame the parent JInternalFrame Window of this main panel
	 */
	public MainPanel(JInternalFrame parentJInternalFrame) {
		super();
		this.parentWindowOrContainer = parentJInternalFrame;
		// Same close handling as the JFrame constructor, via an internal frame listener instead of
		// a window listener.
		parentJInternalFrame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		parentJInternalFrame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent ife) {
				MainPanel.this.getMainPanelToolBar().requestFocus();
				MainPanel.this.closeOptionModelGUI();
			}
		});//end Listener
		this.initialize();
	}
	
	
	/**
	 * Returns the tool bar according to the active sub-GUI of the option model
	 * @return the main tool bar
	 */
	public MainPanelToolBar getMainPanelToolBar() {
		// Stays null only for a view not listed in the switch; the two current views always give a
		// tool bar.
		MainPanelToolBar toolBar = null;
		switch (this.getMainPanelView()) {
		case BaseModelView:
			toolBar = this.getBaseModelMainPanel().getMainPanelToolBar();
			break;
		case EvaluationView:
			toolBar = this.getEvaluationMainPanel().getMainPanelToolBar();
			break;

		default:
			break;
		}
		return toolBar;
	}
	
	/**
	 * Returns the parent window / container for this Panel
	 * @return the current window or container of this Panel (when it was added)
	 */
	public Container getParentWindowOrContainer() {
		return this.parentWindowOrContainer;
	}
	
	
	/**
	 * Sets that the option model has been switched to embedded mode for Agent.GUI.
	 */
	public void setAgentGuiIntegrated() {
		// The tool bar of the sub-panel visible now is changed; setMainPanelView calls this again
		// after a switch so the newly shown tool bar matches.
		this.getMainPanelToolBar().setAgentGuiIntegrated();
		// --- Remove the status bar, since this is no more required ----
		this.remove(this.getStatusBar());
		// Kept so that later view switches repeat the integration on the other sub-panel.
		this.isAgentGuiIntegrated = true;
	}
	/**
	 * Returns if this option model has been switched to embedded mode for Agent.GUI.
	 * @return true, if is agent GUI integrated
	 */
	public boolean isAgentGuiIntegrated() {
		return this.isAgentGuiIntegrated;
	}
	
	/**
	 * Sets that this main panel of the option model has been switched to group mode.
	 */
	public void setGroupIntegrated() {
		// Same pattern as setAgentGuiIntegrated; the flag makes setMainPanelView reapply group
		// mode after each switch.
		this.getMainPanelToolBar().setGroupIntegrated();
		// --- Remove the status bar, since this is no more required ----
		this.remove(this.getStatusBar());
		this.isGroupIntegrated = true;
	}
	/**
	 * Returns if this main panel has been switched to group mode.
	 * @return true, if this main panel has been switched to group mode
	 */
	public boolean isGroupIntegrated() {
		return this.isGroupIntegrated;
	}
	
	/**
	 * Closes the option model GUI while using the parent windows, containers or frames / dialogs.
	 *
	 * @return true, if successful
	 */
	public boolean closeOptionModelGUI() {
		
		// Relies on a non-null controller; the constructors taking a window set one up through
		// initialize.
		Component topComponent = this.optionModelController.getGlobalInfo().getTopParentComponent(this);
		if (this.optionModelController.isClosable(topComponent)==true) {	
			// ------------------------------------------------------------------------
			// --- Dispose the parent JInternalFrame, Dialog or Frame --------------------
			// ------------------------------------------------------------------------
			Container parentContainer = this.getParentWindowOrContainer();
			// Dialog and Frame also cover JDialog and JFrame; any other container, or none, is
			// left as is, yet true is still returned.
			if (parentContainer instanceof JInternalFrame) {
				((JInternalFrame)parentContainer).dispose();				
			} else if (parentContainer instanceof Dialog) {
				((Dialog)parentContainer).dispose();
			} else if (parentContainer instanceof Frame) {
				((Frame)parentContainer).dispose();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Default size 800 x 640 pixels, both as current and preferred size.
		this.setSize(new Dimension(800, 640));
		this.setPreferredSize(new Dimension(800, 640));
		this.setLayout(new BorderLayout(0, 0));
		// Runs before the status bar is added; with no parent set, the window title is left
		// unchanged.
		this.setMainPanelView(MainPanelView.BaseModelView);
		// --- Add some Components to this main panel ---------
		this.add(this.getStatusBar(), BorderLayout.SOUTH);
		
	}
	
	/**
	 * Sets the main panel view which has to be displayed.
	 * @param mainPanelView the current main panel view
	 */
	public void setMainPanelView(MainPanelView mainPanelView) {
		
		// Switching view drops the old sub-panel from the layout, but both sub-panels are cached
		// and keep their state.
		this.currMainPanelView = mainPanelView;
		if (this.currDisplayPanel!=null) {
			this.remove(this.currDisplayPanel);
		}
		switch (this.currMainPanelView) {
		case BaseModelView:
			this.currDisplayPanel = this.getBaseModelMainPanel();
			this.setTitleAddition("Base Model");
			break;
		case EvaluationView:
			this.currDisplayPanel = this.getEvaluationMainPanel();
			this.setTitleAddition("Evaluation Settings");
			break;
		}
		this.add(this.currDisplayPanel, BorderLayout.CENTER);
		
		// Each sub-panel has its own tool bar, so buttons removed for integrated mode must be
		// removed again on the newly shown one.
		if (this.isAgentGuiIntegrated==true) {
			this.setAgentGuiIntegrated();
		}
		if (this.isGroupIntegrated==true) {
			this.setGroupIntegrated();
		}
		// Needed after adding or removing children of a visible container so the layout and
		// display update.
		this.validate();
		this.repaint();
	}

	/**
	 * Returns the current main panel view that is displayed.
	 * @return the mainPanelView
	 */
	public MainPanelView getMainPanelView() {
		// Falls back to BaseModelView so callers running before the first setMainPanelView never
		// get null.
		if (this.currMainPanelView==null) {
			this.currMainPanelView = MainPanelView.BaseModelView;
		}
		return this.currMainPanelView;
	}
	
	/**
	 * Returns the main panel for the base model.
	 */
	private BaseModelMainPanel getBaseModelMainPanel() {
		if (this.mainPanelBaseModel==null) {
			this.mainPanelBaseModel = new BaseModelMainPanel(this);
		}
		return this.mainPanelBaseModel;
	}
	/**
	 * Returns the main panel for the evaluation.
	 */
	private EvaluationMainPanel getEvaluationMainPanel() {
		if (this.mainPanelEvaluation==null) {
			this.mainPanelEvaluation = new EvaluationMainPanel(this);
		}
		return this.mainPanelEvaluation;
	}
	
	/**
	 * This method defines the string which should be added to the title of the current
	 * window.
	 * @param addThis the String that should be added to the title describing the content
	 * behind
	 */
	private void setTitleAddition(String addThis) {
		// For example "Base Model" gives the title "Energy Option Model - Base Model".
		String title = "Energy Option Model - " +addThis;
		Container parentContainer = this.getParentWindowOrContainer();
		if (parentContainer instanceof JInternalFrame) {
			((JInternalFrame)parentContainer).setTitle(title);				
		} else if (parentContainer instanceof Dialog) {
			((Dialog)parentContainer).setTitle(title);
		} else if (parentContainer instanceof Frame) {
			((Frame)parentContainer).setTitle(title);
		}
	}
	
	/**
	 * This method initializes the status bar of this Panel.
	 * @return the status bar of the user interface
	 */
	private StatusBar getStatusBar() {
		if (this.statusBar==null) {
			// Creating the status bar may also create the controller when none was given.
			this.statusBar = new StatusBar(this.getOptionModelController());
		}
		return this.statusBar;
	}
	
	/**
	 * Returns the option model controller.
	 * @return the option model controller
	 */
	public OptionModelController getOptionModelController() {
		if (this.optionModelController==null) {
			this.optionModelController = new OptionModelController();
		}
		return this.optionModelController;
	}
	
}
