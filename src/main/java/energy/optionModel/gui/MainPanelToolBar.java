/*
 * A horizontal, non-floatable tool bar for the option model GUI whose buttons are created lazily
 * by getters, each with this tool bar as its ActionListener. actionPerformed finds the clicked
 * button by reference and either calls the OptionModelController, opens a dialog or switches the
 * MainPanel view. The tool bar also observes the controller and recolours the validate button when
 * an ErrorStateChanged notification arrives. The constructor registers the observer before
 * building the buttons and running a first validation, and the view-dependent button is chosen
 * once from the MainPanel at that time.
 */
package energy.optionModel.gui;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.gui.sysVariables.SystemVariableDialog;
import energy.usePattern.gui.UsePatternDialog;
import energy.validation.TechnicalSystemValidatorGUI;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class MainPanelToolBar extends JToolBar implements ActionListener, Observer {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared preferred size for every button; the tool bar itself uses the same 26 pixel height.
	 */
	private final Dimension jButtonSize = new Dimension(26, 26);

	private OptionModelController optionModelController;
	private MainPanel mainPanel;
	/**
	 * Created on first use by getTechnicalSystemValidatorGUI and reused afterwards, so the
	 * validation window and its state survive repeated clicks.
	 */
	private TechnicalSystemValidatorGUI technicalSystemValidatorGUI;

	private JButton jButtonAppSwitch;
	private JSeparator  jButtonAppSwitchSeparator;
	private JButton jButtonOpenFile;
	private JButton jButtonSaveFile;
	private JButton jButtonSaveAsFile;
	private JButton jButtonNew;
	private JButton jButtonValidate;
	private JButton jButtonIOvalues;
	
	private JButton jButtonBaseModel;
	private JButton jButtonEvaluate;
	
	private JButton jButtonExit;
	private JButton jButtonUsePattern;
	
	
	/**
	 * This is the constructor of the ToolBar.
	 */
	public MainPanelToolBar(OptionModelController optionModelController, MainPanel mainPanel) {
		this.optionModelController = optionModelController;
		// Registered before initialize and checkTechnicalSystem, so an error state change raised
		// by the first validation already reaches update and sets the validate icon.
		this.optionModelController.addObserver(this);
		
		this.mainPanel = mainPanel;
		
		// Requires mainPanel to be set, because initialize reads its current view to decide which
		// view-switch button to add.
		this.initialize();
		this.checkTechnicalSystem();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		// -------------------------------------------------------------------
		// --- Set up the toolbar of the main window
		// -------------------------------------------------------------------
		this.setOrientation(JToolBar.HORIZONTAL);
		this.setPreferredSize(new Dimension(26, 26));
		this.setFloatable(false);
		
		this.add(this.getJButtonAppSwitch());
		this.add(this.getJButtonAppSwitchSeparator());
		
		this.add(this.getJButtonNew());
		this.add(this.getJButtonOpenFile());
		this.add(this.getJButtonSaveFile());
		this.add(this.getJButtonSaveAsFile());
		
		this.addSeparator();
		this.add(this.getJButtonValidate());
		this.addSeparator();
		this.add(this.getJButtonIOvalues());
		
		this.addSeparator();
		
		// The view is read only here, so this instance keeps the button it got at construction; in
		// BaseModelView it gets the evaluate button, in EvaluationView the base model button.
		switch (this.mainPanel.getMainPanelView()) {
		case BaseModelView:
			this.add(this.getJButtonEvaluate());
			break;
		case EvaluationView:
			this.add(this.getJButtonBaseModel());
			break;
		default:
			break;
		}
		
		this.addSeparator();
		this.add(this.getJButtonExit());
	}

	/**
	 * Informs this toolbar that the option model is now in agent GUI 
	 * operation mode.
	 */
	public void setAgentGuiIntegrated() {
		// Only save and exit are removed here; Container.remove ignores a component that is not a
		// child, so calling this again after MainPanel.setMainPanelView reapplies the mode does no
		// harm.
		this.remove(this.getJButtonSaveFile());
		this.remove(this.getJButtonExit());
		this.validate();
		this.repaint();
	}
	/**
	 * Informs this toolbar that the option model is now in group mode.
	 */
	public void setGroupIntegrated() {
		// Group mode removes the application switch and its separator in addition to the buttons
		// removed in agent GUI mode.
		this.remove(this.getJButtonAppSwitch());
		this.remove(this.getJButtonAppSwitchSeparator());
		this.remove(this.getJButtonSaveFile());
		this.remove(this.getJButtonExit());
		this.validate();
		this.repaint();
	}
	
	/**
	 * Gets the application switch button.
	 * @return the button for the application switch
	 */
	private JButton getJButtonAppSwitch() {
		if (jButtonAppSwitch == null) {
			jButtonAppSwitch = new JButton();
			jButtonAppSwitch.setToolTipText("Switch Application ...");
			jButtonAppSwitch.setPreferredSize(jButtonSize);
			jButtonAppSwitch.setIcon(GlobalInfo.getImageIcon("Application.gif"));
			jButtonAppSwitch.addActionListener(this);
		}
		return jButtonAppSwitch;
	}
	/**
	 * Kept in a field, unlike the separators from addSeparator, so setGroupIntegrated can remove
	 * exactly this separator together with the switch button.
	 */
	private JSeparator getJButtonAppSwitchSeparator() {
		if (jButtonAppSwitchSeparator == null) {
			jButtonAppSwitchSeparator = new Separator();
		}
		return jButtonAppSwitchSeparator;
	}
	
	
	/**
	 * This method initializes jButtonNew	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonNew() {
		if (jButtonNew == null) {
			jButtonNew = new JButton();
			jButtonNew.setToolTipText("New Technical System");
			jButtonNew.setPreferredSize(jButtonSize);
			jButtonNew.setIcon(GlobalInfo.getImageIcon("MBnew.png"));
			jButtonNew.addActionListener(this);
		}
		return jButtonNew;
	}
	
	/**
	 * This method initializes jButtonOpenFile	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonOpenFile() {
		if (jButtonOpenFile == null) {
			jButtonOpenFile = new JButton();
			jButtonOpenFile.setToolTipText("Open File");
			jButtonOpenFile.setIcon(GlobalInfo.getImageIcon("MBopen.png"));
			jButtonOpenFile.setPreferredSize(jButtonSize);
			jButtonOpenFile.addActionListener(this);
		}
		return jButtonOpenFile;
		
	}
	
	/**
	 * This method initializes jButtonSaveFile	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonSaveFile() {
		if (jButtonSaveFile == null) {
			jButtonSaveFile = new JButton();
			jButtonSaveFile.setToolTipText("Save File");
			jButtonSaveFile.setIcon(GlobalInfo.getImageIcon("MBsave.png"));
			jButtonSaveFile.setPreferredSize(jButtonSize);
			jButtonSaveFile.addActionListener(this);
		}
		return jButtonSaveFile;
		
	}
	
	/**
	 * This method initializes jButtonSaveAsFile	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonSaveAsFile() {
		if (jButtonSaveAsFile == null) {
			jButtonSaveAsFile = new JButton();
			jButtonSaveAsFile.setToolTipText("Save File As");
			jButtonSaveAsFile.setIcon(GlobalInfo.getImageIcon("MBsaveAs.png"));
			jButtonSaveAsFile.setPreferredSize(jButtonSize);
			jButtonSaveAsFile.addActionListener(this);
		}
		return jButtonSaveAsFile;
		
	}
	
	/**
	 * This method initializes jButtonValidate	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonValidate() {
		if (jButtonValidate == null) {
			jButtonValidate = new JButton();
			jButtonValidate.setToolTipText("Validate settings of the Technical System");
			jButtonValidate.setIcon(GlobalInfo.getImageIcon("MBcheckGreen.png"));
			jButtonValidate.setPreferredSize(jButtonSize);
			jButtonValidate.addActionListener(this);
		}
		return jButtonValidate;
	}
	/**
	 * Sets the color of the validation button (Green = ok / Red = error)
	 */
	private void setTechnicalSystemConfigError() {
		// Picks red or green from the controller's current error flag rather than from the
		// notification, so it also works when called outside update.
		if (this.optionModelController.hasConfigurationErrors()==true) {
			this.getJButtonValidate().setIcon(GlobalInfo.getImageIcon("MBcheckRed.png"));
			this.getJButtonValidate().setToolTipText("Errors were found in the configuration of the Technical System!");
		} else {
			this.getJButtonValidate().setIcon(GlobalInfo.getImageIcon("MBcheckGreen.png"));
			this.getJButtonValidate().setToolTipText("No errors were found!");
		}
	}
	
	/**
	 * This methods initializes the JButton for the In- / Output handling of the Technical System
	 * @return the JButton object
	 */
	private JButton getJButtonIOvalues() {
		if (jButtonIOvalues == null) {
			jButtonIOvalues = new JButton();
			jButtonIOvalues.setToolTipText("I/O - Definitions of the Technical System ... ");
			jButtonIOvalues.setPreferredSize(jButtonSize);
			jButtonIOvalues.setIcon(GlobalInfo.getImageIcon("IOvalues.png"));
			jButtonIOvalues.addActionListener(this);
		}
		return jButtonIOvalues;
	}
	
	private JButton getJButtonUsePattern() {
		if (jButtonUsePattern == null) {
			jButtonUsePattern = new JButton();
			jButtonUsePattern.setToolTipText("New Use Pattern");
			jButtonUsePattern.setPreferredSize(jButtonSize);
			jButtonUsePattern.setIcon(GlobalInfo.getImageIcon("UsePattern.png"));
			jButtonUsePattern.addActionListener(this);
		}
		return jButtonUsePattern;
		
	}
	
	/**
	 * This method initializes jButtonBaseModel	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonBaseModel() {
		if (jButtonBaseModel == null) {
			jButtonBaseModel = new JButton();
			jButtonBaseModel.setToolTipText("Base Model ...");
			jButtonBaseModel.setIcon(GlobalInfo.getImageIcon("MBTools.png"));
			jButtonBaseModel.setPreferredSize(jButtonSize);
			jButtonBaseModel.addActionListener(this);
		}
		return jButtonBaseModel;
	}
	
	/**
	 * This method initializes jButtonEvaluate	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonEvaluate() {
		if (jButtonEvaluate == null) {
			jButtonEvaluate = new JButton();
			jButtonEvaluate.setToolTipText("Evaluate ...");
			jButtonEvaluate.setIcon(GlobalInfo.getImageIcon("MBplay.png"));
			jButtonEvaluate.setPreferredSize(jButtonSize);
			jButtonEvaluate.addActionListener(this);
		}
		return jButtonEvaluate;
	}
	
	private JButton getJButtonExit() {
		if (jButtonExit == null) {
			jButtonExit = new JButton();
			jButtonExit.setToolTipText("Exit !");
			jButtonExit.setIcon(GlobalInfo.getImageIcon("MBclose.png"));
			jButtonExit.setPreferredSize(jButtonSize);
			jButtonExit.addActionListener(this);
		}
		return jButtonExit;
	}
	
	
	private TechnicalSystemValidatorGUI getTechnicalSystemValidatorGUI() {
		// Returns null while no controller is set, which is why checkTechnicalSystem and the
		// validate action test the result before use.
		if(this.technicalSystemValidatorGUI == null && this.optionModelController != null) {
			// The owner frame is looked up from the main panel, not from the tool bar, so the
			// dialog is tied to the window that holds the whole option model GUI.
			Frame owner = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this.mainPanel);
			this.technicalSystemValidatorGUI = new TechnicalSystemValidatorGUI(owner, this.optionModelController);
		}
		return technicalSystemValidatorGUI;
	}
	
	/**
	 * Checks the current technical system for errors
	 */
	public void checkTechnicalSystem() {
		// Only starts a check; the button colour changes later through update, when the controller
		// reports ErrorStateChanged.
		TechnicalSystemValidatorGUI tsv = this.getTechnicalSystemValidatorGUI();
		if (tsv!=null) {
			tsv.checkTechnicalSystem();
		}		
	}
	
	// =========================================================
	// --- ActionListener for the buttons or menu bar ----------
	// =========================================================
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		
		
		// Each getter creates its button on first call, so a comparison always has a non-null
		// reference; a button created just for the comparison cannot be the event source and the
		// chain simply moves on.
		if (ae.getSource()==this.getJButtonAppSwitch()) {
			// --- Show popup menu for application switch -------------
			optionModelController.getGlobalInfo().showJPopupMenuApplicationSwitch(this.getJButtonAppSwitch(), GlobalInfo.ApplicationInUse.TechnicalSystem, this.mainPanel);
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonNew()) {
			// --- Reset the current instance of the option model ---
			if (optionModelController.isClosable(optionModelController.getGlobalInfo().getTopParentComponent(this))==true) {
				// The view is switched back to the base model before the reset, so the new, empty
				// model is shown in the base model panel; all three steps run only if isClosable
				// allows discarding the current model.
				this.mainPanel.setMainPanelView(MainPanel.MainPanelView.BaseModelView);
				optionModelController.resetOptionModel();
				this.checkTechnicalSystem();
			}
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonOpenFile()) {
			// Loading replaces the current model, so the same closable check as for a new system
			// runs first; the model is validated again after the load.
			if (optionModelController.isClosable(optionModelController.getGlobalInfo().getTopParentComponent(this))==true) {
				// --- Open FileLoader --------------------------------
				optionModelController.loadOptionModel(this);
				this.checkTechnicalSystem();
			}
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonSaveFile()) {
			// Validation runs before saving so the error state shown on the validate button
			// matches the model being written.
			this.checkTechnicalSystem();
			optionModelController.saveOptionModel(this);		
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonSaveAsFile()) {
			this.checkTechnicalSystem();
			optionModelController.saveOptionModelAs(this);	
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonValidate()) {
			// --- Start the information window on the current configuration errors in the option model
			TechnicalSystemValidatorGUI tsv = this.getTechnicalSystemValidatorGUI();
			// The window is made visible before the check so its results are shown in the open
			// window.
			if (tsv!=null) {
				tsv.setVisible(true);
				tsv.checkTechnicalSystem();
			}
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonIOvalues()) {
			// --- Start the information window to set the system variables --------------------------
			Frame owner = optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
			SystemVariableDialog svd = new SystemVariableDialog(owner, optionModelController);
			// The dialog is filled with the system variables of the current technical system
			// before it is shown.
			svd.setSystemVariableDefinitions(optionModelController.getTechnicalSystem().getSystemVariables());
			svd.setVisible(true);
			svd.dispose();
			svd = null;
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonUsePattern()) {
			// --- Start the use pattern dialog --------------------------
			Frame owner = optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
			new UsePatternDialog(owner, optionModelController);
								
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonEvaluate()) {

			// Validating before the switch lets the evaluation view start with an up-to-date error
			// state.
			this.checkTechnicalSystem();
			this.mainPanel.setMainPanelView(MainPanel.MainPanelView.EvaluationView);
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonBaseModel()) {
			
			// MainPanel.setMainPanelView swaps the centre panel, updates the window title and
			// reapplies agent GUI or group mode to the newly shown panel's tool bar.
			this.checkTechnicalSystem();
			this.mainPanel.setMainPanelView(MainPanel.MainPanelView.BaseModelView);
			
		// ----------------------------------------------------------------------	
		} else if (ae.getSource()==this.getJButtonExit()) {
			// --- Check if it is closable ! ----------------------			
			mainPanel.closeOptionModelGUI();
			
		} else {
			System.out.println("Unknown action performed form: ");
		}
		
	}


	// ------------------------------------------------------------
	// --- From here on the interface Observer will be implemented
	// ------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {
		
		// Only OptionModelNotification objects are handled; any other update object from the
		// controller is ignored.
		if (updateObject instanceof OptionModelNotification) {
			// --- Update the validation button on changed error states ------
			OptionModelNotification omn = (OptionModelNotification) updateObject;
			// Other reasons, such as ModelLoaded sent by the MainPanel constructor, leave the
			// validate button unchanged.
			if (omn.getReason()==OptionModelNotification.Reason.ErrorStateChanged) {
				this.setTechnicalSystemConfigError();
			}
		}
	}
	
}
