/*
 * Shows and edits the header data of the controller's technical system: its ID and description in
 * two text fields, and its calculation class through a selection dialog. Typing in either field
 * writes straight into the model and sends a change notification through the controller, while the
 * calculation class is written only after the dialog closes without cancelling. The panel observes
 * the controller and refills the fields when a model is created or loaded, pausing its own
 * document listener so the refill is not echoed back as an edit. Below the header, a vertical
 * split holds the interface configuration table and the technical interface table.
 */
package energy.optionModel.gui;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.classSelection.ClassSelectionDialog;
import energy.optionModel.TechnicalSystem;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Sub-panel of the base model view: tool bar, header with system ID, description and calculation
 * class, and the tables of the interface configurations and technical interfaces.
 */
public class BaseModelMainPanel extends JPanel implements Observer, ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	private MainPanel mainPanel;
	private OptionModelController optionModelController;

	private MainPanelToolBar mainPanelToolBar;
	private JPanel jPanelHeader;
	private JTextField jTextFieldSystemID;
	private JTextField jTextFieldDescription;
	private JButton jButtonCalculationClass;
	private JSplitPane jSplitPane;

	// Set while the fields are filled from the model, so that no change is written back.
	private boolean isPauseDocumentListener = false;

	/**
	 * Creates the base model panel.
	 * @param mainPanel the main panel that holds this panel
	 */
	public BaseModelMainPanel(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		this.optionModelController = mainPanel.getOptionModelController();
		this.setLayout(new BorderLayout());
		this.add(this.getMainPanelToolBar(), BorderLayout.NORTH);
		JPanel jPanelCenter = new JPanel(new BorderLayout());
		jPanelCenter.add(this.getJPanelHeader(), BorderLayout.NORTH);
		jPanelCenter.add(this.getJSplitPane(), BorderLayout.CENTER);
		this.add(jPanelCenter, BorderLayout.CENTER);
		// The fields are filled before the panel registers as observer, and the pause flag inside
		// setHeaderFields keeps this first fill from being written back into the model.
		this.setHeaderFields();
		this.optionModelController.addObserver(this);
	}

	/**
	 * Returns the tool bar of the base model view.
	 * @return the main panel tool bar
	 */
	public MainPanelToolBar getMainPanelToolBar() {
		if (this.mainPanelToolBar == null) {
			this.mainPanelToolBar = new MainPanelToolBar(this.optionModelController, this.mainPanel);
		}
		return this.mainPanelToolBar;
	}

	private JPanel getJPanelHeader() {
		if (this.jPanelHeader == null) {
			// Every component keeps the default relative grid position, so all five land in one
			// row; the 0.3 and 0.7 weights share extra width between the ID and description fields
			// in that ratio, while the labels and the button keep their preferred size.
			this.jPanelHeader = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			this.jPanelHeader.add(new JLabel("System-ID"), gbc);
			gbc.weightx = 0.3;
			this.jPanelHeader.add(this.getJTextFieldSystemID(), gbc);
			gbc.weightx = 0.0;
			this.jPanelHeader.add(new JLabel("Description"), gbc);
			gbc.weightx = 0.7;
			this.jPanelHeader.add(this.getJTextFieldDescription(), gbc);
			gbc.weightx = 0.0;
			this.jPanelHeader.add(this.getJButtonCalculationClass(), gbc);
		}
		return this.jPanelHeader;
	}

	private JTextField getJTextFieldSystemID() {
		if (this.jTextFieldSystemID == null) {
			this.jTextFieldSystemID = new JTextField(10);
			this.jTextFieldSystemID.getDocument().addDocumentListener(this);
		}
		return this.jTextFieldSystemID;
	}

	private JTextField getJTextFieldDescription() {
		if (this.jTextFieldDescription == null) {
			this.jTextFieldDescription = new JTextField(20);
			this.jTextFieldDescription.getDocument().addDocumentListener(this);
		}
		return this.jTextFieldDescription;
	}

	private JButton getJButtonCalculationClass() {
		if (this.jButtonCalculationClass == null) {
			this.jButtonCalculationClass = new JButton("Calc.-Class");
			this.jButtonCalculationClass.setToolTipText("Select the class for the individual calculations of the system");
			this.jButtonCalculationClass.addActionListener(this);
		}
		return this.jButtonCalculationClass;
	}

	private JSplitPane getJSplitPane() {
		if (this.jSplitPane == null) {
			this.jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			this.jSplitPane.setTopComponent(new TechnicalInterfaceConfigurationPanel(this.optionModelController));
			this.jSplitPane.setBottomComponent(new TechnicalInterfacePanel(this.optionModelController));
			// A resize weight of 0.5 shares any extra height equally between the configuration
			// table on top and the interface table below.
			this.jSplitPane.setResizeWeight(0.5);
		}
		return this.jSplitPane;
	}

	/**
	 * Fills the header fields from the current technical system.
	 */
	private void setHeaderFields() {
		TechnicalSystem ts = this.optionModelController.getTechnicalSystem();
		// setText replaces the text, which fires a remove and an insert event on each document;
		// with the flag set, headerFieldChanged returns at once instead of sending ID or
		// description notifications for a model that was only loaded.
		this.isPauseDocumentListener = true;
		this.getJTextFieldSystemID().setText(ts.getSystemID());
		this.getJTextFieldDescription().setText(ts.getSystemDescription());
		this.isPauseDocumentListener = false;
	}

	@Override
	public void update(Observable observable, Object updateObject) {
		if (updateObject instanceof OptionModelNotification) {
			OptionModelNotification.Reason reason = ((OptionModelNotification) updateObject).getReason();
			// Only a new or loaded model replaces the system shown; other reasons, including the
			// ID and description notifications this panel sends itself, are ignored, so editing a
			// field never triggers a refill.
			if (reason==OptionModelNotification.Reason.ModelNew || reason==OptionModelNotification.Reason.ModelLoaded) {
				this.setHeaderFields();
			}
		}
	}

	// --- DocumentListener of the header fields ---
	@Override
	public void insertUpdate(DocumentEvent de) {
		this.headerFieldChanged(de);
	}
	@Override
	public void removeUpdate(DocumentEvent de) {
		this.headerFieldChanged(de);
	}
	@Override
	public void changedUpdate(DocumentEvent de) {
		this.headerFieldChanged(de);
	}

	/**
	 * Writes the changed header field into the technical system and informs the observers.
	 */
	private void headerFieldChanged(DocumentEvent de) {
		// Every keystroke reaches this point, so the model and its observers are updated per
		// character; typing 'B1' into the ID field sends two ID notifications.
		if (this.isPauseDocumentListener==true) return;
		TechnicalSystem ts = this.optionModelController.getTechnicalSystem();
		if (de.getDocument()==this.getJTextFieldSystemID().getDocument()) {
			ts.setSystemID(this.getJTextFieldSystemID().getText());
			this.optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalSystemIDChanged, ts));
		} else {
			// Only the ID and description documents have this listener, so any other document is
			// the description field.
			ts.setSystemDescription(this.getJTextFieldDescription().getText());
			this.optionModelController.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.TechnicalSystemDescriptionChanged, ts));
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource()==this.getJButtonCalculationClass()) {
			TechnicalSystem ts = this.optionModelController.getTechnicalSystem();
			ClassSelectionDialog csd = this.optionModelController.getGlobalInfo().getClassSelectionDialogForOptionModelCalculation(this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this));
			// The dialog starts on the current class; its result is read right after setVisible
			// returns and only when it was not cancelled, so cancelling leaves the class as it
			// was.
			csd.setClassSelected(ts.getCalculationClass());
			csd.setVisible(true);
			if (!csd.isCanceled()) {
				String selected = csd.getClassSelected();
				// An empty selection clears the class: "" is stored as null, while a chosen class
				// name is stored unchanged.
				ts.setCalculationClass(selected.equals("") ? null : selected);
			}
		}
	}
}
