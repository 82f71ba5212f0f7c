/*
 * Builds the panel where a user maps columns of imported CSV data onto the fields of a schedule
 * import and enters fixed identifiers, writing each change straight into the import settings held
 * by the owning ScheduleCsvImportDialog. The panel listens to its own controls: combo box, button,
 * radio button and check box actions go through actionPerformed, text fields commit in focusLost,
 * and a CsvDataController notification through update rebuilds the column combo boxes from the new
 * table. The configuration ID and state ID each occupy one grid cell that holds either a column
 * combo box or a text field, swapped by the switchTo methods so that only one source is set in the
 * settings. A chosen time format is tested against the first data row, and the result drives the
 * button icon and the dialog's OK button. setImportSettings loads stored settings back into the
 * controls.
 */
package energy.schedule.gui.csv;

import agentgui.core.common.csv.CsvDataController;

import energy.optionModel.gui.common.TimeFormatEditor;
import energy.optionModel.gui.common.TimeFormatEditorInterface;
import energy.schedule.csv.ScheduleCsvImportSettings;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Acts as the listener for its own controls, as the observer of the CSV data controller, and as
 * the TimeFormatEditorInterface that the time format editor reports back to through setTimeFormat
 * and getTimeFormat.
 */
public class SystemConfigurationPanel extends JPanel implements ActionListener, FocusListener, Observer, TimeFormatEditorInterface {
	
	private static final long serialVersionUID = 7545930476495029558L;

	private JLabel jLabelSystemID = null;
	private JTextField jTextFieldSystemID = null;
	private JLabel jLabelStateTime = null;
	private JComboBox<String> jComboBoxGlobalTimeColumn = null;
	private JButton jButtonEditTimeFormat = null;
	private JLabel jLabelStateCosts = null;
	private JComboBox<String> jComboBoxStateCostsColumn = null;
	private JLabel jLabelResultingCosts = null;
	private JComboBox<String> jComboBoxResultingCostsColumn = null;
	private JLabel jLabelConfID = null;
	private JComboBox<String> jComboBoxConfigurationIdColumn = null;
	private JLabel jLabelStateID = null;
	private JComboBox<String> jComboBoxStateIdColumn = null;
	private JRadioButton jRadioButtonFixedConfigurationID = null;
	private JRadioButton jRadioButtonImportedConfigurationID = null;
	private JRadioButton jRadioButtonFixedStateID = null;
	private JRadioButton jRadioButtonImportedStateID = null;
	private ButtonGroup buttonGroupConfID = null;
	private ButtonGroup buttonGroupStateID = null;
	private JTextField jTextFieldConfigurationID = null;
	private JTextField jTextFieldStateID = null;
	private JLabel jLabelNetworkID = null;
	private JTextField jTextFieldNetworkID = null;
	private JLabel jLabelEnergyLosses = null;
	private JComboBox<String> jComboBoxEnergyLossesColumn = null;
	
	/**
	 * Kept as fields so the switchTo methods can put the combo box or the text field back into the
	 * same grid cell (column 1, rows 2 and 3) after removing the other one.
	 */
	private GridBagConstraints gbcForConfigurationIdDefinitionComponent;
	private GridBagConstraints gbcForStateIdDefinitionComponent;
	
	/**
	 * Pattern that the constructor writes into the parent's settings and that the time format
	 * button shows, in italics, as its first label.
	 */
	private String defaultTimeFormat = "dd.MM.yy HH:mm:ss";
	/**
	 * Owner of the import settings that every handler writes to; only the one-argument constructor
	 * sets it, and only after initialize has built the components.
	 */
	private ScheduleCsvImportDialog parent;
	private JCheckBox jCheckBoxClearScheduleList;

	
	/**
	 * Builds the components without an owning dialog, so parent stays null for instances made this
	 * way.
	 */
	@Deprecated
	public SystemConfigurationPanel() {
		initialize();
	}
	/**
	 * initialize can run before parent is assigned because building the components fires no action
	 * events: setSelected on the radio buttons raises no ActionEvent.
	 */
	public SystemConfigurationPanel(ScheduleCsvImportDialog parent) {
		initialize();
		this.parent = parent;
		// Seeds the parent's settings with the default pattern so that getTimeFormat and
		// checkTimeFormat have a pattern before the editor is ever opened, matching the initial
		// button label.
		this.parent.getImportSettings().setTimeFormat(this.defaultTimeFormat);
	}

	/**
	 * Lays out eight rows in a four-column grid, with labels in column 0, inputs in column 1, and
	 * radio buttons, the check box and the time format button in columns 2 and 3. The
	 * configuration and state ID rows start with their combo boxes, matching the preselected
	 * imported radio buttons.
	 */
	private void initialize() {
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
		// Only column 1 has a real weight, so it alone stretches when the panel widens; all row
		// weights are zero apart from the trailing Double.MIN_VALUE.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_jLabelSystemID = new GridBagConstraints();
		gbc_jLabelSystemID.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelSystemID.anchor = GridBagConstraints.EAST;
		gbc_jLabelSystemID.gridx = 0;
		gbc_jLabelSystemID.gridy = 0;
		add(getJLabelSystemID(), gbc_jLabelSystemID);

		GridBagConstraints gbc_jTextFieldSystemID = new GridBagConstraints();
		gbc_jTextFieldSystemID.insets = new Insets(0, 0, 5, 5);
		gbc_jTextFieldSystemID.fill = GridBagConstraints.HORIZONTAL;
		gbc_jTextFieldSystemID.gridx = 1;
		gbc_jTextFieldSystemID.gridy = 0;
		add(getJTextFieldSystemID(), gbc_jTextFieldSystemID);

		GridBagConstraints gbc_jCheckBoxClearScheduleList = new GridBagConstraints();
		gbc_jCheckBoxClearScheduleList.anchor = GridBagConstraints.WEST;
		// Spans columns 2 and 3, above the two radio button columns.
		gbc_jCheckBoxClearScheduleList.gridwidth = 2;
		gbc_jCheckBoxClearScheduleList.insets = new Insets(5, 5, 5, 5);
		gbc_jCheckBoxClearScheduleList.gridx = 2;
		gbc_jCheckBoxClearScheduleList.gridy = 0;
		add(getJCheckBoxClearScheduleList(), gbc_jCheckBoxClearScheduleList);

		GridBagConstraints gbc_jLabelNetworkID = new GridBagConstraints();
		gbc_jLabelNetworkID.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelNetworkID.anchor = GridBagConstraints.EAST;
		gbc_jLabelNetworkID.gridx = 0;
		gbc_jLabelNetworkID.gridy = 1;
		add(getJLabelNetworkID(), gbc_jLabelNetworkID);

		GridBagConstraints gbc_jTextFieldNetworkID = new GridBagConstraints();
		gbc_jTextFieldNetworkID.insets = new Insets(0, 0, 5, 5);
		gbc_jTextFieldNetworkID.fill = GridBagConstraints.HORIZONTAL;
		gbc_jTextFieldNetworkID.gridx = 1;
		gbc_jTextFieldNetworkID.gridy = 1;
		add(getJTextFieldNetworkID(), gbc_jTextFieldNetworkID);

		GridBagConstraints gbc_jLabelConfID = new GridBagConstraints();
		gbc_jLabelConfID.anchor = GridBagConstraints.EAST;
		gbc_jLabelConfID.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelConfID.gridx = 0;
		gbc_jLabelConfID.gridy = 2;
		add(getJLabelConfID(), gbc_jLabelConfID);

		// The same constraints are reused when switchToFixedConfigurationID and
		// switchToImportedConfigurationID swap the component in this cell.
		this.gbcForConfigurationIdDefinitionComponent = new GridBagConstraints();
		this.gbcForConfigurationIdDefinitionComponent.insets = new Insets(0, 0, 5, 5);
		this.gbcForConfigurationIdDefinitionComponent.fill = GridBagConstraints.HORIZONTAL;
		this.gbcForConfigurationIdDefinitionComponent.gridx = 1;
		this.gbcForConfigurationIdDefinitionComponent.gridy = 2;
		add(getJComboBoxConfigurationIdColumn(), this.gbcForConfigurationIdDefinitionComponent);

		GridBagConstraints gbc_jRadioButtonConfigurationIdImported = new GridBagConstraints();
		gbc_jRadioButtonConfigurationIdImported.insets = new Insets(0, 0, 5, 5);
		gbc_jRadioButtonConfigurationIdImported.gridx = 2;
		gbc_jRadioButtonConfigurationIdImported.gridy = 2;
		add(getJRadioButtonImportedConfigurationID(), gbc_jRadioButtonConfigurationIdImported);

		GridBagConstraints gbc_jRadioButtonConfigurationIdFixed = new GridBagConstraints();
		gbc_jRadioButtonConfigurationIdFixed.anchor = GridBagConstraints.WEST;
		gbc_jRadioButtonConfigurationIdFixed.insets = new Insets(0, 0, 5, 0);
		gbc_jRadioButtonConfigurationIdFixed.gridx = 3;
		gbc_jRadioButtonConfigurationIdFixed.gridy = 2;
		add(getJRadioButtonFixedConfigurationID(), gbc_jRadioButtonConfigurationIdFixed);

		GridBagConstraints gbc_jLabelStateID = new GridBagConstraints();
		gbc_jLabelStateID.anchor = GridBagConstraints.EAST;
		gbc_jLabelStateID.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelStateID.gridx = 0;
		gbc_jLabelStateID.gridy = 3;
		add(getJLabelStateID(), gbc_jLabelStateID);
		
		this.gbcForStateIdDefinitionComponent = new GridBagConstraints();
		this.gbcForStateIdDefinitionComponent.insets = new Insets(0, 0, 5, 5);
		this.gbcForStateIdDefinitionComponent.fill = GridBagConstraints.HORIZONTAL;
		this.gbcForStateIdDefinitionComponent.gridx = 1;
		this.gbcForStateIdDefinitionComponent.gridy = 3;
		add(getJComboBoxStateIdColumn(), this.gbcForStateIdDefinitionComponent);

		GridBagConstraints gbc_jRadioButtonStateIdImported = new GridBagConstraints();
		gbc_jRadioButtonStateIdImported.anchor = GridBagConstraints.WEST;
		gbc_jRadioButtonStateIdImported.insets = new Insets(0, 0, 5, 5);
		gbc_jRadioButtonStateIdImported.gridx = 2;
		gbc_jRadioButtonStateIdImported.gridy = 3;
		add(getJRadioButtonImportedStateID(), gbc_jRadioButtonStateIdImported);

		GridBagConstraints gbc_jRadioButtonStateIdFixed = new GridBagConstraints();
		gbc_jRadioButtonStateIdFixed.anchor = GridBagConstraints.WEST;
		gbc_jRadioButtonStateIdFixed.insets = new Insets(0, 0, 5, 0);
		gbc_jRadioButtonStateIdFixed.gridx = 3;
		gbc_jRadioButtonStateIdFixed.gridy = 3;
		add(getJRadioButtonFixedStateID(), gbc_jRadioButtonStateIdFixed);

		GridBagConstraints gbc_jLabelStateTime = new GridBagConstraints();
		gbc_jLabelStateTime.anchor = GridBagConstraints.EAST;
		gbc_jLabelStateTime.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelStateTime.gridx = 0;
		gbc_jLabelStateTime.gridy = 4;
		add(getJLabelStateTime(), gbc_jLabelStateTime);
		
		GridBagConstraints gbc_jComboBoxTimeColumn = new GridBagConstraints();
		gbc_jComboBoxTimeColumn.insets = new Insets(0, 0, 5, 5);
		gbc_jComboBoxTimeColumn.fill = GridBagConstraints.HORIZONTAL;
		gbc_jComboBoxTimeColumn.gridx = 1;
		gbc_jComboBoxTimeColumn.gridy = 4;
		add(getJComboBoxGlobalTimeColumn(), gbc_jComboBoxTimeColumn);

		GridBagConstraints gbc_jButtonConfigureTimeFormat = new GridBagConstraints();
		// Spans both radio button columns to leave room for the 180-pixel-wide button.
		gbc_jButtonConfigureTimeFormat.gridwidth = 2;
		gbc_jButtonConfigureTimeFormat.anchor = GridBagConstraints.WEST;
		gbc_jButtonConfigureTimeFormat.insets = new Insets(0, 0, 5, 0);
		gbc_jButtonConfigureTimeFormat.gridx = 2;
		gbc_jButtonConfigureTimeFormat.gridy = 4;
		add(getJButtonEditTimeFormat(), gbc_jButtonConfigureTimeFormat);

		GridBagConstraints gbc_jLabelStateCosts = new GridBagConstraints();
		gbc_jLabelStateCosts.anchor = GridBagConstraints.EAST;
		gbc_jLabelStateCosts.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelStateCosts.gridx = 0;
		gbc_jLabelStateCosts.gridy = 5;
		add(getJLabelStateCosts(), gbc_jLabelStateCosts);

		GridBagConstraints gbc_jComboBoxStateCostsColumn = new GridBagConstraints();
		gbc_jComboBoxStateCostsColumn.insets = new Insets(0, 0, 5, 5);
		gbc_jComboBoxStateCostsColumn.fill = GridBagConstraints.HORIZONTAL;
		gbc_jComboBoxStateCostsColumn.gridx = 1;
		gbc_jComboBoxStateCostsColumn.gridy = 5;
		add(getJComboBoxStateCostsColumn(), gbc_jComboBoxStateCostsColumn);

		GridBagConstraints gbc_jLabelResultingCosts = new GridBagConstraints();
		gbc_jLabelResultingCosts.anchor = GridBagConstraints.EAST;
		gbc_jLabelResultingCosts.insets = new Insets(0, 0, 5, 5);
		gbc_jLabelResultingCosts.gridx = 0;
		gbc_jLabelResultingCosts.gridy = 6;
		add(getJLabelResultingCosts(), gbc_jLabelResultingCosts);

		GridBagConstraints gbc_jComboBoxResultingCostsColumn = new GridBagConstraints();
		gbc_jComboBoxResultingCostsColumn.insets = new Insets(0, 0, 5, 5);
		gbc_jComboBoxResultingCostsColumn.fill = GridBagConstraints.HORIZONTAL;
		gbc_jComboBoxResultingCostsColumn.gridx = 1;
		gbc_jComboBoxResultingCostsColumn.gridy = 6;
		add(getJComboBoxResultingCostsColumn(), gbc_jComboBoxResultingCostsColumn);
		
		GridBagConstraints gbc_jLabelEnergyLosses = new GridBagConstraints();
		gbc_jLabelEnergyLosses.insets = new Insets(0, 0, 0, 5);
		gbc_jLabelEnergyLosses.anchor = GridBagConstraints.EAST;
		gbc_jLabelEnergyLosses.gridx = 0;
		gbc_jLabelEnergyLosses.gridy = 7;
		add(getJLabelEnergyLosses(), gbc_jLabelEnergyLosses);
		
		GridBagConstraints gbc_jComboBoxEnergyLosses = new GridBagConstraints();
		gbc_jComboBoxEnergyLosses.insets = new Insets(0, 0, 0, 5);
		gbc_jComboBoxEnergyLosses.fill = GridBagConstraints.HORIZONTAL;
		gbc_jComboBoxEnergyLosses.gridx = 1;
		gbc_jComboBoxEnergyLosses.gridy = 7;
		add(getJComboBoxEnergyLossesColumn(), gbc_jComboBoxEnergyLosses);
	}
	private JLabel getJLabelSystemID() {
		if (jLabelSystemID == null) {
			jLabelSystemID = new JLabel("System ID");
			jLabelSystemID.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelSystemID.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelSystemID;
	}
	/**
	 * Text fields write to the settings only in focusLost, so typed text takes effect once focus
	 * leaves the field.
	 */
	private JTextField getJTextFieldSystemID() {
		if (jTextFieldSystemID == null) {
			jTextFieldSystemID = new JTextField();
			jTextFieldSystemID.setColumns(10);
			jTextFieldSystemID.addFocusListener(this);
		}
		return jTextFieldSystemID;
	}
	private JLabel getJLabelNetworkID() {
		if (jLabelNetworkID == null) {
			jLabelNetworkID = new JLabel("Network ID");
			jLabelNetworkID.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelNetworkID;
	}
	private JTextField getJTextFieldNetworkID() {
		if (jTextFieldNetworkID == null) {
			jTextFieldNetworkID = new JTextField();
			jTextFieldNetworkID.setColumns(10);
			jTextFieldNetworkID.addFocusListener(this);
		}
		return jTextFieldNetworkID;
	}
	private JLabel getJLabelStateTime() {
		if (jLabelStateTime == null) {
			jLabelStateTime = new JLabel("Global time");
			jLabelStateTime.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabelStateTime.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jLabelStateTime;
	}
	/**
	 * Action events from each column combo box reach actionPerformed, which stores the chosen
	 * column index.
	 */
	private JComboBox<String> getJComboBoxGlobalTimeColumn() {
		if (jComboBoxGlobalTimeColumn == null) {
			jComboBoxGlobalTimeColumn = new JComboBox<String>();
			jComboBoxGlobalTimeColumn.addActionListener(this);
		}
		return jComboBoxGlobalTimeColumn;
	}
	private JButton getJButtonEditTimeFormat() {
		if (jButtonEditTimeFormat == null) {
			jButtonEditTimeFormat = new JButton();
			// In right-to-left orientation the trailing side is the left, so the status icon
			// appears to the right of the text.
			jButtonEditTimeFormat.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			// HTML wrapping renders the default pattern in italics; setTimeFormat and
			// setImportSettings later replace it with plain text.
			jButtonEditTimeFormat.setText("<html><i>" + defaultTimeFormat + "</i></html>");
			jButtonEditTimeFormat.setToolTipText("Edit Time Format");
			jButtonEditTimeFormat.setPreferredSize(new Dimension(180, 22));
			jButtonEditTimeFormat.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// Starts with the red icon because no pattern has been checked against data yet.
			jButtonEditTimeFormat.setIcon(new ImageIcon(ScheduleCsvImportDialog.class.getResource("/energy/optionModel/gui/img/MBcheckRed.png")));
			jButtonEditTimeFormat.addActionListener(this);
		}
		return jButtonEditTimeFormat;
	}
	private JLabel getJLabelStateCosts() {
		if (jLabelStateCosts == null) {
			jLabelStateCosts = new JLabel("State Costs");
			jLabelStateCosts.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelStateCosts.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelStateCosts;
	}
	private JComboBox<String> getJComboBoxStateCostsColumn() {
		if (jComboBoxStateCostsColumn == null) {
			jComboBoxStateCostsColumn = new JComboBox<String>();
			jComboBoxStateCostsColumn.addActionListener(this);
		}
		return jComboBoxStateCostsColumn;
	}
	private JLabel getJLabelResultingCosts() {
		if (jLabelResultingCosts == null) {
			jLabelResultingCosts = new JLabel("Resulting Costs");
			jLabelResultingCosts.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelResultingCosts.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelResultingCosts;
	}
	private JComboBox<String> getJComboBoxResultingCostsColumn() {
		if (jComboBoxResultingCostsColumn == null) {
			jComboBoxResultingCostsColumn = new JComboBox<String>();
			jComboBoxResultingCostsColumn.addActionListener(this);
		}
		return jComboBoxResultingCostsColumn;
	}
	private JLabel getJLabelEnergyLosses() {
		if (jLabelEnergyLosses == null) {
			jLabelEnergyLosses = new JLabel("Energy Losses");
			jLabelEnergyLosses.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelEnergyLosses;
	}
	private JComboBox<String> getJComboBoxEnergyLossesColumn() {
		if (jComboBoxEnergyLossesColumn == null) {
			jComboBoxEnergyLossesColumn = new JComboBox<String>();
			jComboBoxEnergyLossesColumn.addActionListener(this);
		}
		return jComboBoxEnergyLossesColumn;
	}
	private JLabel getJLabelConfID() {
		if (jLabelConfID == null) {
			jLabelConfID = new JLabel("Configuration ID");
			jLabelConfID.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelConfID;
	}
	private JComboBox<String> getJComboBoxConfigurationIdColumn() {
		if (jComboBoxConfigurationIdColumn == null) {
			jComboBoxConfigurationIdColumn = new JComboBox<String>();
			jComboBoxConfigurationIdColumn.addActionListener(this);
		}
		return jComboBoxConfigurationIdColumn;
	}
	private JLabel getJLabelStateID() {
		if (jLabelStateID == null) {
			jLabelStateID = new JLabel("State ID");
			jLabelStateID.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelStateID.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelStateID;
	}
	private JComboBox<String> getJComboBoxStateIdColumn() {
		if (jComboBoxStateIdColumn == null) {
			jComboBoxStateIdColumn = new JComboBox<String>();
			jComboBoxStateIdColumn.addActionListener(this);
		}
		return jComboBoxStateIdColumn;
	}

	/**
	 * Gives each of the six column combo boxes its own ColumnSelectionComboBoxModel over the same
	 * table, so their selections stay independent. Elsewhere, combo entry i is read as CSV column
	 * i-1, so entry 0 yields -1, the value the code uses for no column.
	 */
	private void setComboBoxModels(AbstractTableModel csvDataTableModel) {
		getJComboBoxConfigurationIdColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
		getJComboBoxResultingCostsColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
		getJComboBoxStateCostsColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
		getJComboBoxStateIdColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
		getJComboBoxGlobalTimeColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
		getJComboBoxEnergyLossesColumn().setModel(new ColumnSelectionComboBoxModel(csvDataTableModel, true));
	}

	private JRadioButton getJRadioButtonImportedConfigurationID() {
		if (jRadioButtonImportedConfigurationID == null) {
			jRadioButtonImportedConfigurationID = new JRadioButton("imported");
			jRadioButtonImportedConfigurationID.setFont(new Font("Dialog", Font.PLAIN, 12));
			jRadioButtonImportedConfigurationID.addActionListener(this);
			// Preselected so the ID starts out column-based, consistent with initialize placing
			// the combo box in this cell.
			jRadioButtonImportedConfigurationID.setSelected(true);
			this.getButtonGroupConfID().add(jRadioButtonImportedConfigurationID);
		}
		return jRadioButtonImportedConfigurationID;
	}
	private JRadioButton getJRadioButtonFixedConfigurationID() {
		if (jRadioButtonFixedConfigurationID == null) {
			jRadioButtonFixedConfigurationID = new JRadioButton("fixed");
			jRadioButtonFixedConfigurationID.setFont(new Font("Dialog", Font.PLAIN, 12));
			jRadioButtonFixedConfigurationID.addActionListener(this);
			this.getButtonGroupConfID().add(jRadioButtonFixedConfigurationID);
		}
		return jRadioButtonFixedConfigurationID;
	}
	private JRadioButton getJRadioButtonImportedStateID() {
		if (jRadioButtonImportedStateID == null) {
			jRadioButtonImportedStateID = new JRadioButton("imported");
			jRadioButtonImportedStateID.setFont(new Font("Dialog", Font.PLAIN, 12));
			jRadioButtonImportedStateID.addActionListener(this);
			jRadioButtonImportedStateID.setSelected(true);
			this.getButtonGroupStateID().add(jRadioButtonImportedStateID);
		}
		return jRadioButtonImportedStateID;
	}
	private JRadioButton getJRadioButtonFixedStateID() {
		if (jRadioButtonFixedStateID == null) {
			jRadioButtonFixedStateID = new JRadioButton("fixed");
			jRadioButtonFixedStateID.setFont(new Font("Dialog", Font.PLAIN, 12));
			jRadioButtonFixedStateID.addActionListener(this);
			this.getButtonGroupStateID().add(jRadioButtonFixedStateID);
		}
		return jRadioButtonFixedStateID;
	}
	/**
	 * One group per ID row makes imported and fixed mutually exclusive for that ID.
	 */
	private ButtonGroup getButtonGroupConfID() {
		if (this.buttonGroupConfID == null) {
			this.buttonGroupConfID = new ButtonGroup();
		}
		return this.buttonGroupConfID;
	}
	private ButtonGroup getButtonGroupStateID() {
		if (this.buttonGroupStateID == null) {
			this.buttonGroupStateID = new ButtonGroup();
		}
		return this.buttonGroupStateID;
	}

	/**
	 * Not placed by initialize; it enters the layout only when switchToFixedConfigurationID swaps
	 * it in for the combo box.
	 */
	private JTextField getJTextFieldConfigurationID() {
		if (jTextFieldConfigurationID == null) {
			jTextFieldConfigurationID = new JTextField();
			jTextFieldConfigurationID.setColumns(10);
			jTextFieldConfigurationID.addFocusListener(this);
		}
		return jTextFieldConfigurationID;
	}
	private JTextField getJTextFieldStateID() {
		if (jTextFieldStateID == null) {
			jTextFieldStateID = new JTextField();
			jTextFieldStateID.setColumns(10);
			jTextFieldStateID.addFocusListener(this);
		}
		return jTextFieldStateID;
	}


	/**
	 * Callback from the time format editor. The pattern is always stored, but it is tested against
	 * data only once a global time column is chosen (index 0 or above); otherwise the icon and OK
	 * button state are left untouched.
	 */
	@Override
	public void setTimeFormat(String timeFormat) {
		// Plain text replaces the italic HTML of the default label.
		getJButtonEditTimeFormat().setText(timeFormat);
		this.parent.getImportSettings().setTimeFormat(timeFormat);
		if(this.parent.getImportSettings().getColumnIndexForGlobalTime()>=0) {
			this.checkTimeFormat();
		}
	}
	/**
	 * Validates the stored pattern against row 0 only: the cell in the global time column of the
	 * first row is parsed, and the outcome sets both the icon and the dialog's OK button state.
	 * Both callers check that a time column is selected before calling.
	 */
	private void checkTimeFormat() {
		int globalTimeColumn = this.parent.getImportSettings().getColumnIndexForGlobalTime();
		TableModel csvData = this.parent.getCsvDataControllerPanel().getCsvDataController().getDataModel();
		String exampleData = (String) csvData.getValueAt(0, globalTimeColumn);
		boolean parsingSuccessful;
		
		try {
			DateFormat dateFormat = new SimpleDateFormat(this.parent.getImportSettings().getTimeFormat());
			// Only whether parse throws matters, and the parsed Date is discarded.
			// DateFormat.parse(String) is lenient by default and ignores text after a matching
			// prefix, so a sample with extra trailing characters still counts as success.
			dateFormat.parse(exampleData); //Parsing attempt to test for success
			parsingSuccessful = true;
		}catch(ParseException e) {
			parsingSuccessful = false;
		}

		this.setIconForTimeFormatButton(parsingSuccessful);
		// The same flag drives the icon and the OK button, so the two always change together here.
		this.parent.setOkButtonState(parsingSuccessful);
		
	}
	/**
	 * Picks the green check and success tooltip when parsing worked, and the red check otherwise;
	 * the red tooltip also covers the unchecked state the button starts in.
	 */
	private void setIconForTimeFormatButton(boolean parsingSuccessful) {
		Icon icon = null;
		String toolTipText = null;
		if(parsingSuccessful) {
			icon = new ImageIcon(ScheduleCsvImportDialog.class.getResource("/energy/optionModel/gui/img/MBcheckGreen.png"));
			toolTipText = "Parsing successful";
		}else {
			icon = new ImageIcon(ScheduleCsvImportDialog.class.getResource("/energy/optionModel/gui/img/MBcheckRed.png"));
			toolTipText = "Parsing failed or specification incomplete";
		}
		this.getJButtonEditTimeFormat().setIcon(icon);
		this.getJButtonEditTimeFormat().setToolTipText(toolTipText);
	}
	/**
	 * Reads through to the parent's settings, so the editor sees the pattern stored last, whether
	 * by the constructor or by setTimeFormat.
	 */
	@Override
	public String getTimeFormat() {
		return this.parent.getImportSettings().getTimeFormat();
	}
	/**
	 * Loads stored settings into the controls, and a null argument leaves the panel unchanged.
	 * setSelectedIndex on a combo box fires an action event, so actionPerformed writes each
	 * selected index back into the parent's settings, and selecting the time column can run
	 * checkTimeFormat. Radio buttons fire nothing on setSelected, so the matching switchTo method
	 * is called explicitly.
	 */
	public void setImportSettings(ScheduleCsvImportSettings importSettings) {
		if(importSettings!=null) {
			
			this.getJTextFieldSystemID().setText(importSettings.getSystemID());
			this.getJTextFieldNetworkID().setText(importSettings.getNetworkID());
			
			// A fixed ID wins over a column index. For example, a fixed ID "C1" together with
			// column index 4 shows the text field with C1, and switchToFixedConfigurationID sets
			// the column index in the parent's settings to -1. With neither set, the row keeps its
			// current state.
			if(importSettings.getFixedConfigurationID()!=null) {
				this.switchToFixedConfigurationID();
				this.getJRadioButtonFixedConfigurationID().setSelected(true);
				this.getJTextFieldConfigurationID().setText(importSettings.getFixedConfigurationID());
			}else if(importSettings.getColumnIndexForConfigurationID()>=0){
				this.switchToImportedConfigurationID();
				this.getJRadioButtonImportedConfigurationID().setSelected(true);
				this.getJComboBoxConfigurationIdColumn().setSelectedIndex(importSettings.getColumnIndexForConfigurationID()+1); //Index for dropdown field = column index +1!
			}

			if(importSettings.getFixedStateID()!=null) {
				this.switchToFixedStateID();
				this.getJRadioButtonFixedStateID().setSelected(true);
				this.getJTextFieldStateID().setText(importSettings.getFixedStateID());
			}else if(importSettings.getColumnIndexForStateID()>=0){
				this.switchToImportedStateID();
				this.getJRadioButtonImportedStateID().setSelected(true);
				this.getJComboBoxStateIdColumn().setSelectedIndex(importSettings.getColumnIndexForStateID() + 1); //Index for dropdown field = column index +1!
			}
			
			// Negative indices mean no column, so those combo boxes keep their current selection.
			if(importSettings.getColumnIndexForGlobalTime()>=0) {
				this.getJComboBoxGlobalTimeColumn().setSelectedIndex(importSettings.getColumnIndexForGlobalTime() + 1); //Index for dropdown field = column index +1!
			}
			// This only relabels the button; unlike setTimeFormat, it does not store the pattern
			// in the parent's settings or check it.
			if(importSettings.getTimeFormat()!=null) {
				this.getJButtonEditTimeFormat().setText(importSettings.getTimeFormat());
			}
			if(importSettings.getColumnIndexForStateCosts()>=0) {
				this.getJComboBoxStateCostsColumn().setSelectedIndex(importSettings.getColumnIndexForStateCosts() + 1);
			}
			if(importSettings.getColumnIndexForResultingCosts()>=0) {
				this.getJComboBoxResultingCostsColumn().setSelectedIndex(importSettings.getColumnIndexForResultingCosts() + 1);
			}
			if(importSettings.getColumnIndexForEnergyLosses()>=0) {
				getJComboBoxEnergyLossesColumn().setSelectedIndex(importSettings.getColumnIndexForEnergyLosses() + 1);
			}
			
			// setSelected on a check box fires no ActionEvent, so actionPerformed does not run for
			// this change.
			this.getJCheckBoxClearScheduleList().setSelected(importSettings.isClearScheduleList());
		}
	}

	/**
	 * Reacts only to a CsvDataController notification whose argument equals the Integer 0; any
	 * other observable or argument returns without changes. The controller's current data model
	 * becomes the basis of new models for all six column combo boxes through setComboBoxModels.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(o instanceof CsvDataController && arg.equals(0)) {

			DefaultTableModel newCsvDataTableModel = ((CsvDataController)o).getDataModel();
			String[] columnTitles = new String[newCsvDataTableModel.getColumnCount()];
			for(int i=0; i<newCsvDataTableModel.getColumnCount(); i++){
				columnTitles[i] = newCsvDataTableModel.getColumnName(i);
			}

			//Update all combo box model and data
			this.setComboBoxModels(newCsvDataTableModel);
			
		}else {
			return;
		}

	}
	/**
	 * Dispatches on the event source. For a combo box, the selected index minus one becomes the
	 * CSV column index in the parent's settings, so entry 0 stores -1 and entry 3 stores column 2.
	 * Radio buttons swap the ID cell and store the value it shows, the time format button opens
	 * the editor, and the check box copies its state.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		//ComboBoxes
		if(ae.getSource() instanceof JComboBox) {
			int selection = ((JComboBox<?>)ae.getSource()).getSelectedIndex()-1; //-1 to address the CsvColumn index NOT the combo box selection index!
			
			if(ae.getSource()==this.getJComboBoxConfigurationIdColumn()) {
				this.parent.getImportSettings().setColumnIndexForConfigurationID(selection);
			}else if(ae.getSource()==this.getJComboBoxStateIdColumn()) {
				this.parent.getImportSettings().setColumnIndexForStateID(selection);
			}else if(ae.getSource()==this.getJComboBoxStateCostsColumn()) {
				this.parent.getImportSettings().setColumnIndexForStateCosts(selection);
			}else if(ae.getSource()==this.getJComboBoxResultingCostsColumn()) {
				this.parent.getImportSettings().setColumnIndexForResultingCosts(selection);
			}else if(ae.getSource()==this.getJComboBoxEnergyLossesColumn()) {
				this.parent.getImportSettings().setColumnIndexForEnergyLosses(selection);
			}else if(ae.getSource()==this.getJComboBoxGlobalTimeColumn()) {
				// Choosing a time column rechecks the current pattern at once; entry 0 (stored as
				// -1) or a missing pattern skips the check and leaves the icon and OK state as
				// they were.
				this.parent.getImportSettings().setColumnIndexForGlobalTime(selection);
				if(selection>=0 && this.parent.getImportSettings().getTimeFormat()!=null) {
					this.checkTimeFormat();
				}
			}

		//Buttons
		}else if(ae.getSource()==getJButtonEditTimeFormat()) {
			// The editor gets the dialog as its owner and this panel as the interface that
			// receives the chosen pattern through setTimeFormat.
			TimeFormatEditor timeFormatEditor = new TimeFormatEditor(this.parent, this);
			
			//Adapt dialog position
			int posX = (int) getJButtonEditTimeFormat().getLocationOnScreen().getX();
			// Places the editor directly under the button: same screen x, with y shifted down by
			// the button's height. getLocationOnScreen needs the button to be showing, which holds
			// while it is being clicked.
			int posY = (int) getJButtonEditTimeFormat().getLocationOnScreen().getY() + getJButtonEditTimeFormat().getHeight();
			timeFormatEditor.setLocation(posX, posY);

		//RadioButtons		
		}else if(ae.getSource() instanceof JRadioButton) {
			// The shown text field or column takes effect again, as it does when it is edited.
			if(ae.getSource()==this.getJRadioButtonFixedConfigurationID()) {
				this.switchToFixedConfigurationID();
				// For example, switching to fixed with "C1" in the field clears the column index
				// to -1 and then stores C1.
				this.parent.getImportSettings().setFixedConfigurationID(this.getJTextFieldConfigurationID().getText());
			}else if(ae.getSource()==this.getJRadioButtonImportedConfigurationID()) {
				this.switchToImportedConfigurationID();
				// The combo box keeps its selection while hidden, so switching back restores the
				// column chosen before the switch, with the usual minus one.
				this.parent.getImportSettings().setColumnIndexForConfigurationID(this.getJComboBoxConfigurationIdColumn().getSelectedIndex()-1);
			}else if(ae.getSource()==this.getJRadioButtonFixedStateID()) {
				this.switchToFixedStateID();
				this.parent.getImportSettings().setFixedStateID(this.getJTextFieldStateID().getText());
			}else if(ae.getSource()==this.getJRadioButtonImportedStateID()) {
				this.switchToImportedStateID();
				this.parent.getImportSettings().setColumnIndexForStateID(this.getJComboBoxStateIdColumn().getSelectedIndex()-1);
			}

		}else if(ae.getSource()==this.getJCheckBoxClearScheduleList()) {
			// The check box state is copied on every toggle.
			this.parent.getImportSettings().setClearScheduleList(this.getJCheckBoxClearScheduleList().isSelected());
		}
	}


	/**
	 * Makes the fixed ID the only source. The column index is cleared to -1, and then the text
	 * field replaces the combo box in the stored grid cell.
	 */
	private void switchToFixedConfigurationID() {
		this.parent.getImportSettings().setColumnIndexForConfigurationID(-1);
		this.remove(this.getJComboBoxConfigurationIdColumn());
		add(this.getJTextFieldConfigurationID(), this.gbcForConfigurationIdDefinitionComponent);
		// After removing and adding a child, revalidate lays the container out again and repaint
		// redraws it; without them, the removed component can stay on screen.
		repaint();
		revalidate();
		
	}
	/**
	 * Mirror of switchToFixedConfigurationID: the fixed ID is cleared to null, which
	 * setImportSettings reads as not fixed.
	 */
	private void switchToImportedConfigurationID() {
		this.parent.getImportSettings().setFixedConfigurationID(null);
		this.remove(this.getJTextFieldConfigurationID());
		add(this.getJComboBoxConfigurationIdColumn(), this.gbcForConfigurationIdDefinitionComponent);
		repaint();
		revalidate();
	}
	/**
	 * The same swap for the state ID row, using the state constraints and clearing the state
	 * column index.
	 */
	private void switchToFixedStateID() {
		this.parent.getImportSettings().setColumnIndexForStateID(-1);
		this.remove(this.getJComboBoxStateIdColumn());
		add(this.getJTextFieldStateID(), this.gbcForStateIdDefinitionComponent);
		repaint();
		revalidate();
		
	}
	/**
	 * Clears the fixed state ID to null and puts the state column combo box back into its cell.
	 */
	private void switchToImportedStateID() {
		this.parent.getImportSettings().setFixedStateID(null);
		this.remove(this.getJTextFieldStateID());
		add(this.getJComboBoxStateIdColumn(), this.gbcForStateIdDefinitionComponent);
		repaint();
		revalidate();
	}
	
	/**
	 * Nothing to do on focus gain; values are committed in focusLost.
	 */
	@Override
	public void focusGained(FocusEvent fe) {
	}
	/**
	 * Commits the text of whichever field lost focus to the parent's settings. An emptied ID field
	 * passes an empty string, not null; setImportSettings tests only for null, so if stored as
	 * given it would still count as a fixed ID.
	 */
	@Override
	public void focusLost(FocusEvent fe) {
		if(fe.getSource() == this.getJTextFieldSystemID()) {
			this.parent.getImportSettings().setSystemID(this.getJTextFieldSystemID().getText());
			
		}else if(fe.getSource() == this.getJTextFieldNetworkID()){
			this.parent.getImportSettings().setNetworkID(this.getJTextFieldNetworkID().getText());
		}else if(fe.getSource() == this.getJTextFieldConfigurationID()) {
			this.parent.getImportSettings().setFixedConfigurationID(this.getJTextFieldConfigurationID().getText());

		}else if(fe.getSource() == this.getJTextFieldStateID()){
			this.parent.getImportSettings().setFixedStateID(this.getJTextFieldStateID().getText());
		}
	}
	/**
	 * Its action events reach actionPerformed, which stores the checked state as the
	 * clear-schedule-list flag in the parent's settings.
	 */
	private JCheckBox getJCheckBoxClearScheduleList() {
		if (jCheckBoxClearScheduleList == null) {
			jCheckBoxClearScheduleList = new JCheckBox("Clear schedule list");
			jCheckBoxClearScheduleList.setFont(new Font("Dialog", Font.PLAIN, 12));
			jCheckBoxClearScheduleList.addActionListener(this);
		}
		return jCheckBoxClearScheduleList;
	}
}
