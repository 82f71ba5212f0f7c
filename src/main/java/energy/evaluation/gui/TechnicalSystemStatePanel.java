/*
 * Shows one technical system state at a point in time in a Swing panel and lets the user edit it:
 * the date, the interface configuration, the state, the elapsed time inside that state, the IO
 * list, the energy flows and, for evaluation states, the losses and costs.
 * setTechnicalSystemStateTime stores either the given state itself or a new TechnicalSystemState
 * built from a plain time entry. setTechnicalSystemStateToPanel then pushes that state into every
 * widget while the combo-box item listener is paused. User edits come back through four listener
 * methods: combo boxes via itemStateChanged, the date widget via stateChanged, the edit button via
 * actionPerformed and the IO table via tableChanged. Each writes into the held state, asks the
 * OptionModelController to rebuild the IO list or recompute energy flows, refreshes the panel and
 * then notifies the registered change listeners with a ValueChanged kind.
 */
package energy.evaluation.gui;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelControllerBase;
import energy.UnitConverter;
import energy.evaluation.gui.TechnicalSystemStatePanelChangeEvent.ValueChanged;
import energy.optionModel.Duration;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TechnicalSystemStateTime;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.DurationDialog;
import energy.optionModel.gui.components.DateTimeWidget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This JPanel is used for the user interaction to set a system state to specific
 * time within the evaluation process. The class provides methods to handle
 * specific calculating of mapped IOs and resulting costs and energy flows which
 * are connected to the state.
 */
public class TechnicalSystemStatePanel extends JPanel implements ActionListener, ItemListener, ChangeListener,
		TableModelListener {

	// ---------------------------------------------------------------------------------
	// --- Class variables and -methods ------------------------------------------------
	// ---------------------------------------------------------------------------------
	private static final long serialVersionUID = -5965999282512645688L;

	/** Selection option of the JComboBoxes 'InterfaceConfiguration' and 'States' */
	private static final String PLEASE_SELECT = "Please select ...";

	// ---------------------------------------------------------------------------------
	// --- Instances variables and -methods --------------------------------------------
	// ---------------------------------------------------------------------------------
	/** Instance of the OptionModelController*/
	private OptionModelController optionModelController;

	/**
	 * The current {@link TechnicalSystemStateTime} of the {@link TechnicalSystemStatePanel},<br>
	 * which was the &quot;&nbsp;master&nbsp;&quot;when this TechnicalSystemStatePanel was invoked<br>
	 * or <code>null</code> if there was no master.
	 * @see #setTechnicalSystemStateTime(TechnicalSystemStateTime)
	 */
	private TechnicalSystemStateTime technicalSystemStateTime;

	/**
	 * The current {@link TechnicalSystemState} of the {@link TechnicalSystemStatePanel}.
	 * @see #setTechnicalSystemStateTime(TechnicalSystemStateTime)
	 */
	private TechnicalSystemState technicalSystemState;

	/** Listener for value changes within the TechnicalSystemStatePanel */
	private Vector<TechnicalSystemStatePanelChangeListener> changeListeners;

	private JLabel labelInterfaceConfiguration;
	private JComboBox<String> jComboBoxInterfaceConfiguration;
	/**
	 * Replaced by a new instance on every call of refreshComboBoxModel4InterfaceConfiguration; its
	 * first element is PLEASE_SELECT, followed by the configuration IDs of the technical system.
	 */
	private DefaultComboBoxModel<String> comboBoxModelInterfaceConfiguration;

	private JLabel labelState;
	private JComboBox<String> jComboBoxState;
	/**
	 * Replaced by a new instance on every call of refreshComboBoxModel4States; its first element
	 * is PLEASE_SELECT, followed by the state IDs of the selected configuration or by the stored
	 * state ID alone.
	 */
	private DefaultComboBoxModel<String> comboBoxModelState;

	private JLabel labelStateDuration;
	/**
	 * Read-only display of the overall duration of the selected state. It shows "-" without a
	 * configuration and is empty when the configuration has no such state.
	 */
	private JTextField textStateDuration;

	private EvaluationIOListPanel ioListPanel;
	private EvaluationUsageOfInterfacesPanel energyFlowsPanel;
	private JLabel jLabelHeader;
	private DateTimeWidget startEvalTime;
	private JButton jButtonEditDuration;
	private JPanel panelDurationState;
	/**
	 * Read-only display of the elapsed time inside the state (the state time), converted into the
	 * state's time format or into seconds.
	 */
	private JTextField textDurationPointSelected;
	private JSeparator separator;
	// Scope: Itemlistener may be paused, and restarted if needed.
	private boolean pauseComboBoxItemListener;
	private JPanel jPanelResults;
	private JLabel jLabelLosses;
	private JTextField jTextFieldLosses;
	private JLabel jLabelStateCosts;
	private JTextField jTextFieldStateCosts;
	private JLabel jLabelResultingCosts;
	private JTextField jTextFieldResultingCosts;

	
	// ---------------------------------------------------------------------------------
	// --- Constructor -----------------------------------------------------------------
	// ---------------------------------------------------------------------------------
	/**
	 * Constructor of this class.<br>
	 * <b>Attention:</b><br>
	 * The parameters {@link OptionModelController} and {@link TechnicalSystemStateTime} should be specified.<br>
	 * @deprecated Use {@link #TechnicalSystemStatePanel(OptionModelController, TechnicalSystemStateTime)} instead.
	 */
	@Deprecated
	public TechnicalSystemStatePanel() {
		// The resulting panel has no controller, so the combo boxes offer only the placeholder and
		// the edit button gets no icon.
		this(null, null);
	}
	/**
	 * Constructor of this class.
	 * @param optionModelController the option model controller
	 * @param technicalSystemStateTime the current state on the time line
	 */
	public TechnicalSystemStatePanel(OptionModelController optionModelController, TechnicalSystemStateTime technicalSystemStateTime) {
		
		// Stored before initialize() runs because several lazy getters read it while the widgets
		// are built: the interface configuration model, the edit button icon and the two
		// sub-panels.
		this.optionModelController = optionModelController;
		this.initialize();
		// Both values are needed because setTechnicalSystemStateToPanel queries the controller.
		// Without them the widgets keep their initial placeholders, and getTechnicalSystemState
		// lazily supplies an empty TechnicalSystemState.
		if (this.optionModelController!=null && technicalSystemStateTime!=null) {
			this.setTechnicalSystemStateTime(technicalSystemStateTime);
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Two columns, where only the second grows. Rows: 0 header, 1 date widget, 2 separator, 3
		// configuration, 4 state, 5 duration, 6 IO list, 7 energy flows, 8 results. Only rows 6
		// and 7 have a weight, so the two tables share any extra height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[10];
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);

		GridBagConstraints gbc_jLblStartEvalDuration = new GridBagConstraints();
		gbc_jLblStartEvalDuration.fill = GridBagConstraints.VERTICAL;
		gbc_jLblStartEvalDuration.anchor = GridBagConstraints.WEST;
		gbc_jLblStartEvalDuration.gridwidth = 2;
		gbc_jLblStartEvalDuration.insets = new Insets(0, 0, 5, 0);
		gbc_jLblStartEvalDuration.gridx = 0;
		gbc_jLblStartEvalDuration.gridy = 0;
		// The header spans both columns. setTechnicalSystemStateToPanel replaces its initial text
		// with the state description.
		this.add(getJLabelHeader(), gbc_jLblStartEvalDuration);

		GridBagConstraints gbc_startEvalTime = new GridBagConstraints();
		gbc_startEvalTime.insets = new Insets(0, 0, 5, 0);
		gbc_startEvalTime.gridwidth = 2;
		gbc_startEvalTime.fill = GridBagConstraints.HORIZONTAL;
		gbc_startEvalTime.gridx = 0;
		gbc_startEvalTime.gridy = 1;
		this.add(getDateTimeWidgetStartEvaluationTime(), gbc_startEvalTime);

		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridwidth = 2;
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 2;
		this.add(getSeparator(), gbc_separator);

		GridBagConstraints gbc_labelInterfaceConfiguration = new GridBagConstraints();
		gbc_labelInterfaceConfiguration.fill = GridBagConstraints.VERTICAL;
		gbc_labelInterfaceConfiguration.anchor = GridBagConstraints.WEST;
		gbc_labelInterfaceConfiguration.insets = new Insets(0, 0, 5, 5);
		gbc_labelInterfaceConfiguration.gridx = 0;
		gbc_labelInterfaceConfiguration.gridy = 3;
		this.add(getLabelInterfaceConfiguration(), gbc_labelInterfaceConfiguration);

		GridBagConstraints gbc_jComboBoxInterfaceConfiguration = new GridBagConstraints();
		gbc_jComboBoxInterfaceConfiguration.fill = GridBagConstraints.BOTH;
		gbc_jComboBoxInterfaceConfiguration.insets = new Insets(0, 0, 5, 0);
		gbc_jComboBoxInterfaceConfiguration.gridx = 1;
		gbc_jComboBoxInterfaceConfiguration.gridy = 3;
		this.add(getJComboBoxInterfaceConfiguration(), gbc_jComboBoxInterfaceConfiguration);

		GridBagConstraints gbc_labelCurrentState = new GridBagConstraints();
		gbc_labelCurrentState.fill = GridBagConstraints.VERTICAL;
		gbc_labelCurrentState.anchor = GridBagConstraints.WEST;
		gbc_labelCurrentState.insets = new Insets(0, 0, 5, 5);
		gbc_labelCurrentState.gridx = 0;
		gbc_labelCurrentState.gridy = 4;
		this.add(getLabelState(), gbc_labelCurrentState);

		GridBagConstraints gbc_jComboBoxCurrentState = new GridBagConstraints();
		gbc_jComboBoxCurrentState.fill = GridBagConstraints.BOTH;
		gbc_jComboBoxCurrentState.insets = new Insets(0, 0, 5, 0);
		gbc_jComboBoxCurrentState.gridx = 1;
		gbc_jComboBoxCurrentState.gridy = 4;
		this.add(getJComboBoxState(), gbc_jComboBoxCurrentState);

		GridBagConstraints gbc_labelDuration = new GridBagConstraints();
		gbc_labelDuration.fill = GridBagConstraints.VERTICAL;
		gbc_labelDuration.anchor = GridBagConstraints.WEST;
		gbc_labelDuration.insets = new Insets(0, 0, 5, 5);
		gbc_labelDuration.gridx = 0;
		gbc_labelDuration.gridy = 5;
		this.add(getLabelStateDuration(), gbc_labelDuration);

		GridBagConstraints gbc_jPanelResults = new GridBagConstraints();
		gbc_jPanelResults.insets = new Insets(0, 0, 5, 0);
		gbc_jPanelResults.fill = GridBagConstraints.BOTH;
		gbc_jPanelResults.gridx = 1;
		gbc_jPanelResults.gridy = 5;
		// The duration sub-panel sits in column 1 of row 5, beside its label in column 0.
		this.add(this.getPanelDuration4CurrentState(), gbc_jPanelResults);

		GridBagConstraints gbcPanelSetPoints = new GridBagConstraints();
		gbcPanelSetPoints.gridwidth = 2;
		gbcPanelSetPoints.insets = new Insets(0, 0, 5, 0);
		gbcPanelSetPoints.fill = GridBagConstraints.BOTH;
		gbcPanelSetPoints.gridx = 0;
		gbcPanelSetPoints.gridy = 6;
		this.add(this.getJPanelIOList(), gbcPanelSetPoints);

		GridBagConstraints gbcPanelEnergyFlows = new GridBagConstraints();
		gbcPanelEnergyFlows.gridwidth = 2;
		gbcPanelEnergyFlows.insets = new Insets(0, 0, 5, 0);
		gbcPanelEnergyFlows.fill = GridBagConstraints.BOTH;
		gbcPanelEnergyFlows.gridx = 0;
		gbcPanelEnergyFlows.gridy = 7;
		this.add(this.getJPanelEnergyFlows(), gbcPanelEnergyFlows);

		GridBagConstraints gbc_jPanelEvalResults = new GridBagConstraints();
		gbc_jPanelEvalResults.gridwidth = 2;
		gbc_jPanelEvalResults.fill = GridBagConstraints.BOTH;
		gbc_jPanelEvalResults.gridx = 0;
		gbc_jPanelEvalResults.gridy = 8;
		this.add(this.getJPanelResults(), gbc_jPanelEvalResults);
	}

	/**
	 * The initial text is only shown until a state is set. Each refresh writes the state's
	 * description here.
	 */
	public JLabel getJLabelHeader() {
		if (jLabelHeader == null) {
			jLabelHeader = new JLabel("Point in Time");
			jLabelHeader.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelHeader;
	}

	private DateTimeWidget getDateTimeWidgetStartEvaluationTime() {
		if (startEvalTime == null) {
			startEvalTime = new DateTimeWidget();
			// Registering this panel routes every date edit to stateChanged, which writes the new
			// global time into the held state.
			startEvalTime.addChangeListener(this);
		}
		return startEvalTime;
	}

	private JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
		}
		return separator;
	}
	
	private JLabel getLabelInterfaceConfiguration() {
		if (labelInterfaceConfiguration == null) {
			labelInterfaceConfiguration = new JLabel("Interface Configuration");
			labelInterfaceConfiguration.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelInterfaceConfiguration;
	}
	private JComboBox<String> getJComboBoxInterfaceConfiguration() {
		if (jComboBoxInterfaceConfiguration == null) {
			jComboBoxInterfaceConfiguration = new JComboBox<String>(this.getComboBoxModelInterfaceConfiguration());
			jComboBoxInterfaceConfiguration.setPreferredSize(new Dimension(120, 26));
			jComboBoxInterfaceConfiguration.setToolTipText("Please, specify the Interface Configuration for the Evaluation Process");
			// The selection then reaches itemStateChanged, which ignores events while
			// pauseComboBoxItemListener is set.
			jComboBoxInterfaceConfiguration.addItemListener(this);
		}
		return jComboBoxInterfaceConfiguration;
	}
	private DefaultComboBoxModel<String> getComboBoxModelInterfaceConfiguration() {
		// Without a controller the model holds only the placeholder.
		if (comboBoxModelInterfaceConfiguration == null) {
			this.refreshComboBoxModel4InterfaceConfiguration();
		}
		return comboBoxModelInterfaceConfiguration;
	}
	private void refreshComboBoxModel4InterfaceConfiguration() {
		// A new model is built on each call instead of clearing the old one. The combo box is
		// switched to it at the end of this method, so earlier selections are not carried over.
		comboBoxModelInterfaceConfiguration = new DefaultComboBoxModel<String>();
		comboBoxModelInterfaceConfiguration.addElement(PLEASE_SELECT);
		if (this.optionModelController!=null) {
			// Configuration IDs are added in the order the technical system lists them. Without a
			// controller the model holds only the placeholder.
			List<TechnicalInterfaceConfiguration> list = this.optionModelController.getTechnicalSystem().getInterfaceConfigurations();
			for (int i = 0; i < list.size(); i++) {
				this.comboBoxModelInterfaceConfiguration.addElement(list.get(i).getConfigID());
			}
		}
		// Must run after the model is filled so the combo box shows the complete list.
		this.getJComboBoxInterfaceConfiguration().setModel(this.comboBoxModelInterfaceConfiguration);
	}

	private JLabel getLabelState() {
		if (labelState == null) {
			labelState = new JLabel("Current State");
			labelState.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelState;
	}
	private JComboBox<String> getJComboBoxState() {
		if (jComboBoxState == null) {
			jComboBoxState = new JComboBox<String>(this.getComboBoxModelState());
			jComboBoxState.setPreferredSize(new Dimension(120, 26));
			jComboBoxState.setToolTipText("Please, specify the Current State for the Evaluation Process.");
			// Stays disabled until a configuration is set; setTechnicalSystemStateToPanel enables
			// or disables it from the stored configuration ID.
			jComboBoxState.setEnabled(false);
			jComboBoxState.addItemListener(this);
		}
		return jComboBoxState;
	}
	private DefaultComboBoxModel<String> getComboBoxModelState() {
		if (comboBoxModelState == null) {
			this.refreshComboBoxModel4States();
		}
		return comboBoxModelState;
	}
	private void refreshComboBoxModel4States() {
		comboBoxModelState = new DefaultComboBoxModel<String>();
		comboBoxModelState.addElement(PLEASE_SELECT);
		// --- Add each available state ------------------------
		if (this.getTechnicalSystemState().getConfigID()!=null && ! this.getTechnicalSystemState().getConfigID().equals(PLEASE_SELECT)) {
			// When the configuration can be found, all of its states are offered. When it cannot,
			// the stored state ID becomes the only entry, so the current selection can still be
			// shown.
			TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.getTechnicalSystemState().getConfigID());
			if (tic!=null) {
				List<State> list = tic.getSystemStates();
				for (int i = 0; i < list.size(); i++) {
					this.comboBoxModelState.addElement(list.get(i).getStateID());
				}
			} else {
				String stateID = this.getTechnicalSystemState().getStateID();
				if (stateID!=null) { // Hmm, maybe the selected state is deleted? Keep the Item!
					this.comboBoxModelState.addElement(stateID);
				}			
			}
		}
		// The state combo box is switched to the freshly built model, so it shows only the states
		// of the current configuration.
		this.getJComboBoxState().setModel(this.comboBoxModelState);
	}
	
	private JPanel getPanelDuration4CurrentState() {
		if (panelDurationState == null) {
			panelDurationState = new JPanel();
			GridBagLayout gbl_panelDuration = new GridBagLayout();
			// Three columns: the two text fields share the width equally and the edit button keeps
			// its fixed size.
			gbl_panelDuration.columnWidths = new int[4];
			gbl_panelDuration.rowHeights = new int[2];
			gbl_panelDuration.columnWeights = new double[]{1.0, 1.0, 0.0, Double.MIN_VALUE};
			gbl_panelDuration.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			panelDurationState.setLayout(gbl_panelDuration);

			GridBagConstraints gbc_textDuration = new GridBagConstraints();
			gbc_textDuration.fill = GridBagConstraints.HORIZONTAL;
			gbc_textDuration.insets = new Insets(0, 0, 0, 5);
			gbc_textDuration.gridx = 0;
			gbc_textDuration.gridy = 0;
			panelDurationState.add(this.getJTextFieldStateDuration(), gbc_textDuration);

			GridBagConstraints gbc_textDurationPointSelected = new GridBagConstraints();
			gbc_textDurationPointSelected.insets = new Insets(0, 0, 0, 5);
			gbc_textDurationPointSelected.fill = GridBagConstraints.HORIZONTAL;
			gbc_textDurationPointSelected.gridx = 1;
			gbc_textDurationPointSelected.gridy = 0;
			panelDurationState.add(this.getJTextDurationPointSelected(), gbc_textDurationPointSelected);

			GridBagConstraints gbc_btnEditDuration = new GridBagConstraints();
			gbc_btnEditDuration.gridx = 2;
			gbc_btnEditDuration.gridy = 0;
			panelDurationState.add(this.getJButtonDuration(), gbc_btnEditDuration);
		}
		return panelDurationState;
	}

	private Component getLabelStateDuration() {
		if (labelStateDuration == null) {
			labelStateDuration = new JLabel("Duration (Point in time)");
			labelStateDuration.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelStateDuration;
	}
	private JTextField getJTextFieldStateDuration() {
		if (textStateDuration == null) {
			textStateDuration = new JTextField();
			textStateDuration.setPreferredSize(new Dimension(80, 26));
			textStateDuration.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Not editable, because the state time is changed only through the duration dialog
			// opened by the edit button.
			textStateDuration.setEditable(false);
		}
		return textStateDuration;
	}
	private JTextField getJTextDurationPointSelected() {
		if (textDurationPointSelected == null) {
			textDurationPointSelected = new JTextField();
			textDurationPointSelected.setPreferredSize(new Dimension(80, 26));
			textDurationPointSelected.setFont(new Font("Dialog", Font.PLAIN, 12));
			textDurationPointSelected.setEditable(false);
		}
		return textDurationPointSelected;
	}
	
	/**
	 * Returns the button duration.
	 * @return the j button duration
	 */
	private JButton getJButtonDuration() {
		// Created on first use. The icon is set only when a controller exists. The button starts
		// disabled and is enabled once a valid state is shown. A click reaches actionPerformed and
		// opens the duration dialog.
		if (jButtonEditDuration == null) {
			jButtonEditDuration = new JButton();
			jButtonEditDuration.setToolTipText("Edit Duration for the Current State");
			if (this.optionModelController!=null) {
				jButtonEditDuration.setIcon(GlobalInfo.getImageIcon("Edit.png"));
			}
			jButtonEditDuration.setPreferredSize(new Dimension(26, 26));
			jButtonEditDuration.setEnabled(false);
			jButtonEditDuration.addActionListener(this);
		}
		return jButtonEditDuration;
	}

	/**
	 * Returns the JPanel for the IOList.
	 * @return the JPanel for the IOList
	 */
	public EvaluationIOListPanel getJPanelIOList() {
		if (ioListPanel == null) {
			// The sub-panel gets the controller and this panel. Listening on its table model lets
			// tableChanged recompute energy flows after the user edits an IO value.
			ioListPanel = new EvaluationIOListPanel(this.optionModelController, this);
			ioListPanel.getJTableIOList().getModel().addTableModelListener(this);
		}
		return ioListPanel;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent tme) {

		// --------------------------------------------------------------
		// --- Is the table model of the IOList panel was changed? ------
		// --------------------------------------------------------------
		if (tme.getSource() == this.getJPanelIOList().getJTableIOList().getModel()) {
			// Only row-level UPDATE and DELETE events with a valid first row trigger a
			// recalculation. Structure changes carry a first row of -1 (HEADER_ROW) and are
			// ignored, and so are INSERT events.
			if (tme.getFirstRow()>=0 && (tme.getType() == TableModelEvent.UPDATE || tme.getType()==TableModelEvent.DELETE)) {
				// Energy flows are recomputed for the current state time and passed with true. The
				// flows table is then refreshed before listeners are told that the IO list
				// changed, so they read updated values.
				this.optionModelController.updateTechnicalSystemStateEnergyFlows(this.getTechnicalSystemState(), this.getTechnicalSystemState().getStateTime(), true);
				this.refreshTableModelEnergyFlows4CurrentState();
				this.notifyValueChanged(ValueChanged.IOlist);
			}
		}

	}
	/**
	 * Updates and de-/activates the IO list.
	 */
	private void updateIOList() {

		// ----------------------------------------------------------------
		// --- Update the IO list ---------------------------------------
		// ----------------------------------------------------------------
		this.getJPanelIOList().getJTableIOList().getModel().removeTableModelListener(this);

		// --- Get the current specified system state ---------------
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.getTechnicalSystemState().getConfigID());
		// The table listener was removed just before, so filling the table here does not come back
		// through tableChanged and trigger a recalculation. The listener is added again at the end
		// of this branch.
		if (tic!=null) {
			// --- Get the state instance of the system state --------------
			State state = this.optionModelController.getState(tic, this.getTechnicalSystemState().getStateID());
			// If the state exists, the controller first brings the state's IO list up to date and
			// the table then shows that list. Otherwise the stored IO list is emptied and the
			// table is given null.
			if (state!=null) {
				// --- De-/activate IO list for the current system state ---
				this.optionModelController.updateTechnicalSystemStateIOList(this.getTechnicalSystemState());
				this.getJPanelIOList().setIOList(this.getTechnicalSystemState().getIOlist());
			} else {
				// --- Clear IO list -------------------------------------
				this.getTechnicalSystemState().getIOlist().clear();
				this.getJPanelIOList().setIOList(null);
			}
			// Re-registered only after the table has been refilled, so that only later user edits
			// reach tableChanged.
			this.getJPanelIOList().getJTableIOList().getModel().addTableModelListener(this);
			
		} else {
			// No configuration could be found for the stored ID, so the stored IO list is shown as
			// it is, without a controller update.
			this.getJPanelIOList().setIOList(this.getTechnicalSystemState().getIOlist());
		}
		
	}
	/**
	 * Creates the IO list.
	 */
	private void reCreateIOList() {

		// ----------------------------------------------------------------
		// --- Re-/Create the IO list -----------------------------------
		// ----------------------------------------------------------------
		if (this.getTechnicalSystemState().getConfigID()!=null && this.getTechnicalSystemState().getStateID()!=null) {
			// --- Get the current specified system state ---------------
			TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.getTechnicalSystemState().getConfigID());
			// --- Get the state instance of the system state --------------
			State state = this.optionModelController.getState(tic, this.getTechnicalSystemState().getStateID());
			// Only when the state exists is the content of the state's IO list replaced by a list
			// the controller creates. The list object held by the state stays the same.
			if (state!=null) {
				this.getTechnicalSystemState().getIOlist().clear();
				this.getTechnicalSystemState().getIOlist().addAll(this.optionModelController.createTechnicalSystemStateIOList(this.getTechnicalSystemState(), true));
			}
		}
	}

	/**
	 * Returns the JPanel that contains the JTable for the usage of interfaces
	 * @return the JPanel that contains the JTable for the usage of interfaces
	 */
	public EvaluationUsageOfInterfacesPanel getJPanelEnergyFlows() {
		// Created on first use with the controller and this panel;
		// refreshTableModelEnergyFlows4CurrentState fills it.
		if (energyFlowsPanel == null) {
			energyFlowsPanel = new EvaluationUsageOfInterfacesPanel(this.optionModelController, this);
		}
		return energyFlowsPanel;
	}
	private void refreshTableModelEnergyFlows4CurrentState() {
		
		// The table is emptied first, so it stays empty when there is no controller or no state
		// ID. A state is passed to the panel only in the other case.
		this.getJPanelEnergyFlows().setUsageOfInterfaces(null);		
		if (this.optionModelController!=null) {
			if (this.getTechnicalSystemState().getStateID()!=null && this.getTechnicalSystemState().getStateID()!=PLEASE_SELECT) {
				this.getJPanelEnergyFlows().setTechnicalSystemState(this.getTechnicalSystemState());
			}
		}
		
	}
	
	private JPanel getJPanelResults() {
		if (jPanelResults == null) {
			jPanelResults = new JPanel();
			GridBagLayout gbl_jPanelResults = new GridBagLayout();
			// Two rows: row 0 holds losses and state costs side by side; row 1 holds resulting
			// costs, right-aligned under the costs column.
			gbl_jPanelResults.columnWidths = new int[]{0, 80, 0, 80, 0};
			gbl_jPanelResults.rowHeights = new int[3];
			gbl_jPanelResults.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
			gbl_jPanelResults.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			jPanelResults.setLayout(gbl_jPanelResults);

			GridBagConstraints gbc_jLabelLosses = new GridBagConstraints();
			gbc_jLabelLosses.insets = new Insets(0, 0, 5, 5);
			gbc_jLabelLosses.anchor = GridBagConstraints.WEST;
			gbc_jLabelLosses.gridx = 0;
			gbc_jLabelLosses.gridy = 0;
			jPanelResults.add(this.getJLabelLosses(), gbc_jLabelLosses);

			GridBagConstraints gbc_jTextFieldLosses = new GridBagConstraints();
			gbc_jTextFieldLosses.insets = new Insets(0, 0, 5, 5);
			gbc_jTextFieldLosses.fill = GridBagConstraints.HORIZONTAL;
			gbc_jTextFieldLosses.gridx = 1;
			gbc_jTextFieldLosses.gridy = 0;
			jPanelResults.add(this.getJTextFieldLosses(), gbc_jTextFieldLosses);

			GridBagConstraints gbc_jLabelStateCosts = new GridBagConstraints();
			gbc_jLabelStateCosts.anchor = GridBagConstraints.EAST;
			gbc_jLabelStateCosts.insets = new Insets(0, 0, 5, 5);
			gbc_jLabelStateCosts.gridx = 2;
			gbc_jLabelStateCosts.gridy = 0;
			jPanelResults.add(this.getJLabelStateCosts(), gbc_jLabelStateCosts);

			GridBagConstraints gbc_jTextFieldStateCosts = new GridBagConstraints();
			gbc_jTextFieldStateCosts.insets = new Insets(0, 0, 5, 0);
			gbc_jTextFieldStateCosts.fill = GridBagConstraints.HORIZONTAL;
			gbc_jTextFieldStateCosts.gridx = 3;
			gbc_jTextFieldStateCosts.gridy = 0;
			jPanelResults.add(this.getJTextFieldStateCosts(), gbc_jTextFieldStateCosts);

			GridBagConstraints gbc_jLabelResultingCosts = new GridBagConstraints();
			gbc_jLabelResultingCosts.gridwidth = 2;
			gbc_jLabelResultingCosts.anchor = GridBagConstraints.EAST;
			gbc_jLabelResultingCosts.insets = new Insets(0, 20, 0, 5);
			gbc_jLabelResultingCosts.gridx = 1;
			gbc_jLabelResultingCosts.gridy = 1;
			jPanelResults.add(this.getJLabelResultingCosts(), gbc_jLabelResultingCosts);

			GridBagConstraints gbc_jTextResultingCosts = new GridBagConstraints();
			gbc_jTextResultingCosts.fill = GridBagConstraints.HORIZONTAL;
			gbc_jTextResultingCosts.gridx = 3;
			gbc_jTextResultingCosts.gridy = 1;
			jPanelResults.add(this.getJTextFieldResultingCosts(), gbc_jTextResultingCosts);
		}
		return jPanelResults;
	}
	/**
	 * Returns the j label losses.
	 * @return the j label losses
	 */
	private JLabel getJLabelLosses() {
		if (jLabelLosses == null) {
			jLabelLosses = new JLabel("Energy Losses:");
			jLabelLosses.setFont(new Font("Dialog", Font.BOLD, 12));
			jLabelLosses.setToolTipText("Cumulative Energy Losses");
		}
		return jLabelLosses;
	}
	/**
	 * Starts at "0" and is overwritten only when the held state is a
	 * TechnicalSystemStateEvaluation.
	 */
	private JTextField getJTextFieldLosses() {
		if (jTextFieldLosses == null) {
			jTextFieldLosses = new JTextField();
			jTextFieldLosses.setToolTipText("Cumulative Energy Losses");
			jTextFieldLosses.setText("0");
			jTextFieldLosses.setEditable(false);
		}
		return jTextFieldLosses;
	}
	private JLabel getJLabelStateCosts() {
		if (jLabelStateCosts == null) {
			jLabelStateCosts = new JLabel("State Costs:");
			jLabelStateCosts.setFont(new Font("Dialog", Font.BOLD, 12));
			jLabelStateCosts.setToolTipText("Cumulative State Costs");
		}
		return jLabelStateCosts;
	}
	/**
	 * Shows the rounded state costs followed by the cost unit of the controller's cost model, and
	 * only for evaluation states.
	 */
	private JTextField getJTextFieldStateCosts() {
		if (jTextFieldStateCosts == null) {
			jTextFieldStateCosts = new JTextField();
			jTextFieldStateCosts.setToolTipText("Cumulative State Costs");
			jTextFieldStateCosts.setText("0");
			jTextFieldStateCosts.setEditable(false);
		}
		return jTextFieldStateCosts;
	}
	private JLabel getJLabelResultingCosts() {
		if (jLabelResultingCosts == null) {
			jLabelResultingCosts = new JLabel("Resulting Costs:");
			jLabelResultingCosts.setFont(new Font("Dialog", Font.BOLD, 12));
			jLabelResultingCosts.setToolTipText("Cumulative Resulting Costs");
		}
		return jLabelResultingCosts;
	}
	/**
	 * Shows the rounded resulting costs followed by the same cost unit, and only for evaluation
	 * states.
	 */
	private JTextField getJTextFieldResultingCosts() {
		if (jTextFieldResultingCosts == null) {
			jTextFieldResultingCosts = new JTextField();
			jTextFieldResultingCosts.setToolTipText("Cumulative Resulting Costs");
			jTextFieldResultingCosts.setEditable(false);
			jTextFieldResultingCosts.setText("0");
		}
		return jTextFieldResultingCosts;
	}
	
	
	/**
	 * Returns an evaluation state.
	 * @return the current evaluation state
	 * @see #setTechnicalSystemStateTime(TechnicalSystemStateTime) 
	 */
	public TechnicalSystemStateTime getTechnicalSystemStateTime() {
		TechnicalSystemStateTime tsst = null;
		// A stored configuration ID (even an empty one) makes the full state the result. Without
		// one the master time entry is returned. For example, after a plain
		// TechnicalSystemStateTime is set, this returns that master until the user picks a
		// configuration. At that point setTechnicalSystemStateToPanel drops the master and this
		// returns the state.
		if (this.getTechnicalSystemState().getConfigID()!=null) {
			// --- The value of the configuration is set -> use the state instance ---------------------
			tsst = this.getTechnicalSystemState();
		} else {
			// --- The value of the configurations is not set -> use master instance ------------------
			tsst = this.technicalSystemStateTime;
		}
		return tsst;
	}
	/**
	 * Return the current of {@link TechnicalSystemState} or of a extending
	 * class {@link TechnicalSystemStateEvaluation}<br>
	 * @return the technical system state
	 * @see #setTechnicalSystemStateTime(TechnicalSystemStateTime)
	 */
	public TechnicalSystemState getTechnicalSystemState() {
		// Lazily creates an empty state, so callers in this class never receive null, even before
		// any state was set.
		if (technicalSystemState==null) {
			technicalSystemState = new TechnicalSystemState();
		}
		return technicalSystemState;
	}
	/**
	 * Sets an evaluation state to this TechnicalSystemStatePanel.<br>
	 * @param technicalSystemStateTime {@link TechnicalSystemStateTime} or a implementing class such as {@link TechnicalSystemState} or {@link TechnicalSystemStateEvaluation}
	 */
	public void setTechnicalSystemStateTime(TechnicalSystemStateTime technicalSystemStateTime) {
		
		// TechnicalSystemStateEvaluation is tested first because it is a TechnicalSystemState, and
		// the second test would otherwise catch it. Both state branches drop the master because
		// the state is then edited directly.
		if (technicalSystemStateTime instanceof TechnicalSystemStateEvaluation) {
			// ----------------------------------------------------------------
			// --- Explicit set an evaluation state ---------------------------
			// ----------------------------------------------------------------
			this.technicalSystemStateTime = null;
			this.technicalSystemState = (TechnicalSystemStateEvaluation) technicalSystemStateTime;
			
		} else if (technicalSystemStateTime instanceof TechnicalSystemState) {
			// ----------------------------------------------------------------
			// --- Explicit set a simulation state ----------------------------
			// ----------------------------------------------------------------
			this.technicalSystemStateTime = null;
			this.technicalSystemState = (TechnicalSystemState) technicalSystemStateTime;
			
		} else if (technicalSystemStateTime instanceof TechnicalSystemStateTime) {
			// ----------------------------------------------------------------
			// --- Set date master to the state -------------------------------
			// ----------------------------------------------------------------
			this.technicalSystemStateTime = technicalSystemStateTime;
			// A plain time entry becomes the master. A new state copies only its global time and
			// description, so configuration and state show placeholders. A null argument matches
			// no branch and the panel is simply refreshed with the current fields.
			this.technicalSystemState = new TechnicalSystemState();
			this.technicalSystemState.setGlobalTime(this.technicalSystemStateTime.getGlobalTime());
			this.technicalSystemState.setDescription(this.technicalSystemStateTime.getDescription());
		}
		// Always refreshes the widgets, even when the argument matched no branch.
		this.setTechnicalSystemStateToPanel();
	}
	/**
	 * Sets the current configuration of the TechnicalSystemStatePanel.<br>
	 * The values of the TechnicalSystemStateTime are mapped to GUI elements.
	 */
	private void setTechnicalSystemStateToPanel() {

		// Both are filled while the combo boxes are set and reused further down for the duration
		// text, so each is looked up at most once per refresh.
		TechnicalInterfaceConfiguration tic = null;
		State state = null;

		// --- Set the flag for pausing the ItemListener -----------------------------------------
		pauseComboBoxItemListener = true;
		
		// ---------------------------------------------------------------------------------------
		// --- Show Name and Comment of the state within the head line ---------------------------
		// ---------------------------------------------------------------------------------------
		this.getJLabelHeader().setText(this.getTechnicalSystemState().getDescription());

		// ---------------------------------------------------------------------------------------
		// --- Set timestamp -----------------------------------------------------------------
		// ---------------------------------------------------------------------------------------
		this.getDateTimeWidgetStartEvaluationTime().setDate(this.getTechnicalSystemState().getGlobalTime());

		// ---------------------------------------------------------------------------------------
		// --- Define the interface configuration of the state -----------------------------------
		// ---------------------------------------------------------------------------------------
		this.refreshComboBoxModel4InterfaceConfiguration();
		// An empty string counts as no configuration here. When a configuration is set while a
		// master still exists, the master is dropped and listeners hear TechSysStateTypeChanged.
		// From then on getTechnicalSystemStateTime returns the full state.
		if (this.getTechnicalSystemState().getConfigID()!=null && !this.getTechnicalSystemState().getConfigID().equals("") ) {
			// --- The value of the specific configurations is set --------------------------
			this.getComboBoxModelInterfaceConfiguration().setSelectedItem(this.getTechnicalSystemState().getConfigID());
			this.getJComboBoxState().setEnabled(true);
			tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.getTechnicalSystemState().getConfigID());
			if (this.technicalSystemStateTime!=null) {
				this.technicalSystemStateTime = null;
				this.notifyValueChanged(ValueChanged.TechSysStateTypeChanged);
			}
		} else {
			// --- The value of the specific configurations is not set ----------------------
			this.getComboBoxModelInterfaceConfiguration().setSelectedItem(PLEASE_SELECT);
			// Without a configuration, selecting a state makes no sense. A master is created from
			// the state's time and description if none exists, and the type change is announced.
			this.getJComboBoxState().setEnabled(false);
			if (this.technicalSystemStateTime==null) {
				this.technicalSystemStateTime = new TechnicalSystemStateTime();
				this.technicalSystemStateTime.setGlobalTime(this.getTechnicalSystemState().getGlobalTime());
				this.technicalSystemStateTime.setDescription(this.getTechnicalSystemState().getDescription());
				this.notifyValueChanged(ValueChanged.TechSysStateTypeChanged);
			}
		}
		
		// ---------------------------------------------------------------------------------------
		// --- Define the state of the configuration ---------------------------------------------
		// ---------------------------------------------------------------------------------------
		this.refreshComboBoxModel4States();
		// A stored state ID is shown as selected unless the configuration exists and lacks that
		// state. In that case the placeholder is selected and the edit button is disabled. When
		// the configuration is missing, the stored ID is the only state entry, so it can still be
		// selected.
		if (this.getTechnicalSystemState().getStateID()!=null && !this.getTechnicalSystemState().getStateID().equals("")) {
			// --- The value of the specific state is set --------------------------
			state = this.optionModelController.getState(tic, this.getTechnicalSystemState().getStateID());
			if (tic!=null && state==null) {
				// --- Technical interface configuration is set, but the state is missing ! --------
				this.getComboBoxModelState().setSelectedItem(PLEASE_SELECT);
				this.getJButtonDuration().setEnabled(false);
			} else {
				// --- set the specified state -----------------------------------------
				this.getComboBoxModelState().setSelectedItem(this.getTechnicalSystemState().getStateID());
				this.getJButtonDuration().setEnabled(true);
			}
		} else {
			// --- The value of the specific state is not set -----------------------
			this.getComboBoxModelState().setSelectedItem(PLEASE_SELECT);
			this.getJButtonDuration().setEnabled(false);
		}

		// ---------------------------------------------------------------------------------------
		// --- Set duration of the evaluated state -----------------------------------------------
		// ---------------------------------------------------------------------------------------
		if (tic!=null) {
			// "-" means no configuration, empty means a configuration without this state, and
			// otherwise the state's overall duration is shown.
			if (state==null) {
				this.getJTextFieldStateDuration().setText(null);
			} else {
                this.getJTextFieldStateDuration().setText(DisplayHelper.getDisplayTextForStateDuration(state)); 
			}
		} else {
			this.getJTextFieldStateDuration().setText("-");
		}

		// ---------------------------------------------------------------------------------------
		// --- Set PointInTime of the selected StateTime -----------------------------------------
		// ---------------------------------------------------------------------------------------
		TimeUnit displayTimeUnit = TimeUnit.SECOND_S;
		// The stored time format takes precedence over seconds, so the value is shown in the unit
		// the user last chose in the duration dialog.
		if (this.getTechnicalSystemState().getStateTimeFormat()!=null) {
			displayTimeUnit = this.getTechnicalSystemState().getStateTimeFormat();
		} 
		// The state time, which setUserSelectedStateTime stores in milliseconds, is converted into
		// the display unit and followed by that unit's display text.
		double pointInTime = UnitConverter.convertDuration(this.getTechnicalSystemState().getStateTime(), displayTimeUnit);
		this.getJTextDurationPointSelected().setText(new StringBuilder(String.valueOf(pointInTime)).append(" ").append(DisplayHelper.getDisplayTextForTimeUnit(displayTimeUnit)).toString());

		// ---------------------------------------------------------------------------------------
		// --- Set the IO list for the current state ---------------------------------------------
		// ---------------------------------------------------------------------------------------
		this.updateIOList();

		// ---------------------------------------------------------------------------------------
		// --- Set the energy flows for the current state -----------------------------------------
		// ---------------------------------------------------------------------------------------
		this.refreshTableModelEnergyFlows4CurrentState();
		
		// ---------------------------------------------------------------------------------------
		// --- If evaluation, fill some more fields ----------------------------------------------
		// ---------------------------------------------------------------------------------------
		if (this.getTechnicalSystemState()!=null && this.getTechnicalSystemState() instanceof TechnicalSystemStateEvaluation) {
			// Only evaluation states carry losses and costs. For any other state these three
			// fields keep their previous text. A null cost unit is shown as an empty suffix.
			TechnicalSystemStateEvaluation tsse = (TechnicalSystemStateEvaluation) this.getTechnicalSystemState();
			// --- Energy losses for the state ----------------------------------
			this.getJTextFieldLosses().setText(DisplayHelper.getDisplayTextForEnergyAmount(tsse.getEnergyLosses(), 5));
			// --- Costs for the state ------------------------------------------
			String costUnit = this.optionModelController.getCostModel().getCostUnit();
			if (costUnit==null) costUnit="";
			// Costs are rounded to five decimal places before display, matching the five digits
			// used for the energy losses.
			double stateCosts = GlobalInfo.round(tsse.getStateCosts(), 5);
			this.getJTextFieldStateCosts().setText(new StringBuilder(Double.toString(stateCosts)).append(" ").append(costUnit).toString());
			// --- Resulting costs for the state --------------------------------
			double resultingCosts = GlobalInfo.round(tsse.getResultingCosts(), 5);
			this.getJTextFieldResultingCosts().setText(new StringBuilder(Double.toString(resultingCosts)).append(" ").append(costUnit).toString());
		}

		// --- Reset the flag for pausing the ItemListener ---------------------------------------
		pauseComboBoxItemListener = false;
	}
	/**
	 * Activates the user input to comprise the duration of the current selected state.
	 */
	private void setUserSelectedStateTime() {

		// ----------------------------------------------------------------------
		// --- Get duration of the selected state -------------------------------
		// ----------------------------------------------------------------------
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(this.getTechnicalSystemState().getConfigID());
		// Looks up the configuration and state again from the stored IDs. The state's overall
		// duration is the limit that the dialog result is checked against.
		State state = this.optionModelController.getState(tic, this.getTechnicalSystemState().getStateID());
		
		// ----------------------------------------------------------------------
		// --- Get duration to display, selected or actual state ----------------
		// ----------------------------------------------------------------------
		Duration stateDuration = OptionModelControllerBase.getStateDuration(state);
		// The dialog's default is the state's duration expressed as an integer duration in
		// seconds. When a time format was stored before, the current state time in that format
		// replaces it and is truncated to a whole number, e.g. 2.7 of that unit becomes 2.
		Duration integerDuration = this.optionModelController.getDurationAsIntegerDuration(stateDuration, TimeUnit.SECOND_S);
		if (this.getTechnicalSystemState().getStateTimeFormat()!=null) {
			double initialDurationValue = UnitConverter.convertDuration(this.getTechnicalSystemState().getStateTime(), this.getTechnicalSystemState().getStateTimeFormat());
			integerDuration = new Duration();
			integerDuration.setValue((long) initialDurationValue);
			integerDuration.setUnit(this.getTechnicalSystemState().getStateTimeFormat());
		}

		// ----------------------------------------------------------------------
		// --- Call the duration dialog -----------------------------------------
		// ----------------------------------------------------------------------
		Frame ownerFrame = this.optionModelController.getGlobalInfo().getOwnerFrameForComponent(this);
		// The dialog is owned by the frame that contains this panel and only allows constant
		// durations.
		DurationDialog dDialog = new DurationDialog(ownerFrame, this.optionModelController);
		dDialog.setConstantDurationOnly(true);
		dDialog.setDuration(integerDuration);
		
		// ----------------------------------------------------------------------
		// --- Manage the returned duration specification -----------------------
		// ----------------------------------------------------------------------
		boolean done = false;
		// The dialog is reopened until the user either cancels or enters a value that does not
		// exceed the state's duration. The previous input stays set in the dialog between rounds.
		while (!done) {
			dDialog.setVisible(true);
			if (dDialog.isCanceled()==false) {
				
				long durationSelectedValueMillis = 0;
				Duration durationSelected = (Duration) dDialog.getDuration();
				durationSelectedValueMillis = UnitConverter.convertDurationToMilliseconds(durationSelected.getValue(), durationSelected.getUnit());	
				// The choice is converted to milliseconds and compared against the value of the
				// state's overall duration. A larger value shows an error and keeps the loop
				// running.
				if (durationSelectedValueMillis > stateDuration.getValue()) {
					
					String title = "Duration is too big!";
					String durationSelectedText = DisplayHelper.getDisplayTextForAbstractDuration(durationSelected, false);
					String msg = new StringBuilder("The chosen duration of ").append(durationSelectedText).append(" is greater than the overall duration of the state (").append(DisplayHelper.getDisplayTextForStateDuration(state)).append(") !").toString();
					JOptionPane.showMessageDialog(ownerFrame, msg, title, JOptionPane.ERROR_MESSAGE);
					done = false;
					
				} else {
					
					// Energy flows are recomputed only when the time actually changes, and this
					// happens before the new time is stored, because the controller gets the new
					// time as an argument.
					if (this.getTechnicalSystemState().getStateTime() != durationSelectedValueMillis) {
						this.optionModelController.updateTechnicalSystemStateEnergyFlows(this.getTechnicalSystemState(), durationSelectedValueMillis, true);
					}
					this.getTechnicalSystemState().setStateTime(durationSelectedValueMillis);
					this.getTechnicalSystemState().setStateTimeFormat(durationSelected.getUnit());
					// The refresh shows the new point in time in the chosen unit before listeners
					// are told that the state time changed.
					this.setTechnicalSystemStateToPanel();
					this.notifyValueChanged(ValueChanged.StateTime);
					done = true;
				}
				
			} else {
				// Cancel leaves the state unchanged and sends no notification.
				done = true;
			}
		}
		
	}
	
	// ---------------------------------------------------------------------------------
	// --- From here, all important interfaces are handled -----------------------------
	// ---------------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		// The duration button is the only component registered with this action listener.
		if (ae.getSource()==this.getJButtonDuration()) {
			// --------------------------------------------------------------
			// --- Process if selected state duration was edit -------------------
			// --------------------------------------------------------------
			this.setUserSelectedStateTime();
		}
		
	}
	/**
	 * Checks if a technical interface configuration was selected
	 * @return true, if is selected technical interface configuration
	 */
	private boolean isSelectedTechnicalInterfaceConfiguration() {
		// A null or empty selection counts as unselected, and so does the placeholder.
		String selection = (String) this.getComboBoxModelInterfaceConfiguration().getSelectedItem();
		if (selection==null || selection.equals("") || selection.equals(PLEASE_SELECT)) {
			return false;
		}
		return true;
	}
	/**
	 * Checks if a state was selected
	 * @return true, if is selected state
	 */
	private boolean isSelectedState() {
		// Same rules as for the configuration: null, empty and the placeholder mean no state is
		// selected.
		String selection = (String) this.getComboBoxModelState().getSelectedItem();
		if (selection==null || selection.equals("") || selection.equals(PLEASE_SELECT)) {
			return false;
		}
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent ce) {
		
		// --------------------------------------------------------------
		// --- Is the DateTimeWidgetStartEvaluationTime edited? ----------
		// --------------------------------------------------------------
		if (ce.getSource()==this.getDateTimeWidgetStartEvaluationTime()) {

			// The new date goes into the held state and into whatever getTechnicalSystemStateTime
			// returns: the state itself, or the master when no configuration is set. That keeps
			// both in step.
			DateTimeWidget dtw = this.getDateTimeWidgetStartEvaluationTime();
			this.getTechnicalSystemState().setGlobalTime(dtw.getDate().getTime());
			if (this.getTechnicalSystemStateTime()!=null) {
				this.getTechnicalSystemStateTime().setGlobalTime(dtw.getDate().getTime());
				// The IO list is refreshed for every date change, but energy flows are recomputed
				// (with false) and the panel refreshed only when both a configuration and a state
				// are selected.
				this.updateIOList();
				if (this.isSelectedTechnicalInterfaceConfiguration() && this.isSelectedState()) {
					this.optionModelController.updateTechnicalSystemStateEnergyFlows(this.getTechnicalSystemState(), this.getTechnicalSystemState().getStateTime(), false);
					this.setTechnicalSystemStateToPanel();
				}
			}
			// Sent even when getTechnicalSystemStateTime returned null and nothing else was
			// updated.
			this.notifyValueChanged(ValueChanged.GlobalTime);
		}
		
	}
	/* 
	 * (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent ie) {
		
		// ----------------------------------------------------------------------------------------
		// --- Via ItemStateChanged of 'InterfaceConfigurations' or 'States' the	------------------
		// --- selected interface configuration and system state of the 	------------------
		// --- current system model will be stored into the TechnicalSystemState------------------
		// ----------------------------------------------------------------------------------------
		if (this.pauseComboBoxItemListener==false && ie.getStateChange()==ItemEvent.SELECTED) {
			
			// ------------------------------------------------------------------------------------
			// --- Process the comboBoxInterfaceConfiguration -----------------
			// ------------------------------------------------------------------------------------
			if (ie.getSource()==this.getJComboBoxInterfaceConfiguration()) {
				
				// Picking the placeholder clears everything that depends on the configuration:
				// state ID, state time, time format, IO list, usage of interfaces and storage
				// loads. Picking a real configuration only stores its ID, and the refresh then
				// decides whether the old state ID still fits.
				if (this.isSelectedTechnicalInterfaceConfiguration()==false) {
					// --- Selected value is not valid ---------------------
					this.getTechnicalSystemState().setConfigID(null);
					this.getTechnicalSystemState().setStateID(null);
					this.getTechnicalSystemState().setStateTime(0);
					this.getTechnicalSystemState().setStateTimeFormat(null);
					this.getTechnicalSystemState().getIOlist().clear();
					this.getTechnicalSystemState().getUsageOfInterfaces().clear();
					this.getTechnicalSystemState().getStorageLoads().clear();
				} else {
					// --- Selected value is valid -------------------------
					this.getTechnicalSystemState().setConfigID((String) this.getComboBoxModelInterfaceConfiguration().getSelectedItem());	
				}
				// --- Refresh the current state --------------------------
				this.setTechnicalSystemStateToPanel();
				// Sent after the refresh, so listeners see the widgets and the held state already
				// updated.
				this.notifyValueChanged(ValueChanged.ConfigID);
				
			// ------------------------------------------------------------------------------------
			// --- Process the comboBoxTechnicalSystemState -------------------
			// ------------------------------------------------------------------------------------
			} else if (ie.getSource()==this.getJComboBoxState()) {
				
				// Picking the placeholder clears the state data but keeps the configuration ID.
				if (this.isSelectedState()==false) {
					// --- Selected value is not valid ---------------------
					this.getTechnicalSystemState().setStateID(null);
					this.getTechnicalSystemState().setStateTime(0);
					this.getTechnicalSystemState().setStateTimeFormat(null);
					this.getTechnicalSystemState().getIOlist().clear();
					this.getTechnicalSystemState().getUsageOfInterfaces().clear();
					this.getTechnicalSystemState().getStorageLoads().clear();
				} else {
					// --- Selected value is valid -------------------------
					this.getTechnicalSystemState().setStateID((String) this.getComboBoxModelState().getSelectedItem());
					// A newly chosen state starts at time 0. Its IO list is rebuilt before the
					// energy flows are computed, because the flows are calculated from that IO
					// list at time 0.
					this.getTechnicalSystemState().setStateTime(0);
					this.reCreateIOList();
					this.optionModelController.updateTechnicalSystemStateEnergyFlows(this.getTechnicalSystemState(), this.getTechnicalSystemState().getStateTime(), true);
				}
				// --- Refresh the current state --------------------------
				this.setTechnicalSystemStateToPanel();
				// As with the configuration, listeners are informed only after the refresh.
				this.notifyValueChanged(ValueChanged.StateID);
			}
		}
		
	}
	
	public void setEditable(boolean editable) {
		// Switches all user inputs together. The energy flows table is disabled whatever the
		// argument is, and the date widget follows the argument through its own setEditable.
		this.getJComboBoxInterfaceConfiguration().setEnabled(editable);
		this.getJComboBoxState().setEnabled(editable);
		this.getJButtonDuration().setEnabled(editable);
		this.getJPanelIOList().getJTableIOList().setEnabled(editable);
		this.getJPanelEnergyFlows().getJTableUsageOfInterfaces().setEnabled(false);
		this.getDateTimeWidgetStartEvaluationTime().setEditable(editable);
	}
	
	/**
	 * This method is used to extend the TechnicalSystemStatePanel
	 * several listener which also provide the handling of value changes via the user interface.
	 * @see TechnicalSystemStatePanelChangeListener
	 * @param valueChanged the value changed
	 */
	public void notifyValueChanged(ValueChanged valueChanged) {
		// One event object is shared by all listeners, which are called synchronously in
		// registration order on the calling thread.
		TechnicalSystemStatePanelChangeEvent tsspcChEv = new TechnicalSystemStatePanelChangeEvent(this, valueChanged);
		for (int i = 0; i < this.getChangeListener().size(); i++) {
			this.getChangeListener().get(i).stateChanged(tsspcChEv);
		} 
	}
	/**
	 * This method creates a vector list and returns a single instance of it every time.
	 * @see TechnicalSystemStatePanelChangeListener
	 * @return the change listener
	 */
	private Vector<TechnicalSystemStatePanelChangeListener> getChangeListener() {
		// Created on first use. A listener added twice is stored twice and is notified twice per
		// change.
		if (changeListeners==null) {
			changeListeners = new Vector<TechnicalSystemStatePanelChangeListener>();
		}
		return changeListeners;
	}
	/**
	 * Adds a change listener to the this {@link TechnicalSystemStatePanel}.
	 * @param listener the listener to add
	 */
	public void addChangeListener(TechnicalSystemStatePanelChangeListener listener) {
		this.getChangeListener().add(listener);
	}
	/**
	 * Removes a change listener from the this {@link TechnicalSystemStatePanel}.
	 * @param listener the listener to remove
	 */
	public void removeChangeListener(TechnicalSystemStatePanelChangeListener listener) {
		// Vector.remove(Object) removes only the first matching entry, so a listener added twice
		// needs two removals.
		this.getChangeListener().remove(listener);
	}


}
