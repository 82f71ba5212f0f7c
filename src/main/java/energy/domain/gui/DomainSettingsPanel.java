/*
 * Panel that lists every energy carrier with its domain-model setting and lets the user change the
 * domain-model class and its configuration. All edits go to a copy of the global domain settings,
 * made on first access in getDomainSettings; the panel itself never writes the global settings.
 * Selecting a table row makes that carrier current, updates the header label and shows the model's
 * own configuration panel on the right. The edit and default buttons replace the current carrier's
 * model, then refresh the table and select the row again. OK and Cancel are only forwarded to the
 * DomainSettingsListener.
 */
package energy.domain.gui;

import energy.DomainSettings;
import energy.DomainSettings.DomainModelSetting;
import energy.GlobalInfo;
import energy.classSelection.ClassSelectionDialog;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.persistence.SerialClone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class DomainSettingsPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 801175875288195154L;
	/**
	 * Working copy, cloned from GlobalInfo on first use; every read and write of settings in this
	 * panel goes through getDomainSettings.
	 */
	private DomainSettings domainSettings;
	/**
	 * Receives OK and Cancel; the dialog passes itself here.
	 */
	private DomainSettingsListener domainSettingsListener;		// default OK/Cancel handling
	/**
	 * Carrier of the selected row, which the header buttons act on; it stays null until the first
	 * selection, which the constructor triggers by selecting row 0.
	 */
	private EnergyCarrier energyCarrierSelected;
	private JScrollPane jScrollPaneClassSelection;
	/**
	 * Column 0 holds the EnergyCarrier and column 1 its DomainModelSetting object, or null when
	 * the carrier has none; DomainSettingsRenderer draws both.
	 */
	private DefaultTableModel defaultTableModelDomainSettings;
	private JTable jTableDomainSettings;
	/**
	 * Right-hand area whose view is swapped to the current carrier's configuration panel.
	 */
	private JScrollPane jScrollPaneModelConfig;
	private JLabel jLabelSelectedEnergycarrier;
	private JButton jButtonEditInterface;
	private JPanel jPanelWindowControl;
	private JButton jButtonDefaultClass;
	private JPanel jPanelHeaderSelection;
	private JLabel jLabelDefaultConfiguration;
	private JButton jButtonOK;
	private JButton jButtonCancel;

	public DomainSettingsPanel(DomainSettingsListener domainSettingsListener) {
		this.domainSettingsListener = domainSettingsListener;
		initialize();			// this

		/*
		 * Fill table and select the first row:
		 */
		fillTable();
		// The table and its selection listener already exist, so selecting row 0 sets the first
		// carrier and fills the configuration area; with no rows, the listener's row-count check
		// skips this.
		getJTableDomainSettings().getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * Clones only on the first call; later calls return the same object, so edits survive changes
	 * of selection and are what the OK handler reads.
	 */
	public DomainSettings getDomainSettings() {
		if (domainSettings == null) {
			domainSettings = SerialClone.clone(GlobalInfo.getDomainSettings());		// work on a local copy of the domain-settings
		}
		return domainSettings;
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two real columns and three real rows, each array ending in a filler slot; only column 1
		// and row 1 have weight, so extra width goes to the configuration area and extra height to
		// the table row.
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[4];
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_jPanelHeaderSelection = new GridBagConstraints();
		gbc_jPanelHeaderSelection.insets = new Insets(5, 5, 0, 5);
		gbc_jPanelHeaderSelection.fill = GridBagConstraints.BOTH;
		gbc_jPanelHeaderSelection.gridx = 0;
		gbc_jPanelHeaderSelection.gridy = 0;
		add(getJPanelHeaderSelection(), gbc_jPanelHeaderSelection);
		GridBagConstraints gbc_jLabelDefaultConfiguration = new GridBagConstraints();
		gbc_jLabelDefaultConfiguration.fill = GridBagConstraints.VERTICAL;
		gbc_jLabelDefaultConfiguration.anchor = GridBagConstraints.WEST;
		gbc_jLabelDefaultConfiguration.insets = new Insets(5, 5, 0, 5);
		gbc_jLabelDefaultConfiguration.gridx = 1;
		gbc_jLabelDefaultConfiguration.gridy = 0;
		add(getJLabelDefaultConfiguration(), gbc_jLabelDefaultConfiguration);
		GridBagConstraints gbc_jScrollPaneClassSelection = new GridBagConstraints();
		gbc_jScrollPaneClassSelection.insets = new Insets(5, 5, 5, 5);
		gbc_jScrollPaneClassSelection.fill = GridBagConstraints.BOTH;
		gbc_jScrollPaneClassSelection.gridx = 0;
		gbc_jScrollPaneClassSelection.gridy = 1;
		add(getJScrollPaneClassSelection(), gbc_jScrollPaneClassSelection);
		GridBagConstraints gbc_jPanelDefaultConfig = new GridBagConstraints();
		// Spans rows 1 and 2, so the configuration area reaches down beside the OK/Cancel panel.
		gbc_jPanelDefaultConfig.gridheight = 2;
		gbc_jPanelDefaultConfig.insets = new Insets(5, 5, 5, 5);
		gbc_jPanelDefaultConfig.fill = GridBagConstraints.BOTH;
		gbc_jPanelDefaultConfig.gridx = 1;
		gbc_jPanelDefaultConfig.gridy = 1;
		add(getJScrollPaneModelConfig(), gbc_jPanelDefaultConfig);
		GridBagConstraints gbc_jPanelWindowControl = new GridBagConstraints();
		gbc_jPanelWindowControl.insets = new Insets(5, 5, 5, 5);
		gbc_jPanelWindowControl.fill = GridBagConstraints.BOTH;
		gbc_jPanelWindowControl.gridx = 0;
		gbc_jPanelWindowControl.gridy = 2;
		add(getJPanelWindowControl(), gbc_jPanelWindowControl);
	}

	private JPanel getJPanelHeaderSelection() {
		if (jPanelHeaderSelection == null) {
			jPanelHeaderSelection = new JPanel();
			GridBagLayout gbl_jPanelHeaderSelection = new GridBagLayout();
			gbl_jPanelHeaderSelection.columnWidths = new int[] {0, 0, 0, 0};
			gbl_jPanelHeaderSelection.rowHeights = new int[]{0, 0};
			// The label column takes all extra width, which pushes both buttons to the right edge.
			gbl_jPanelHeaderSelection.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_jPanelHeaderSelection.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			jPanelHeaderSelection.setLayout(gbl_jPanelHeaderSelection);
			GridBagConstraints gbc_jLabelSelectedEnergycarrier = new GridBagConstraints();
			gbc_jLabelSelectedEnergycarrier.fill = GridBagConstraints.BOTH;
			gbc_jLabelSelectedEnergycarrier.insets = new Insets(0, 0, 0, 5);
			gbc_jLabelSelectedEnergycarrier.gridx = 0;
			gbc_jLabelSelectedEnergycarrier.gridy = 0;
			jPanelHeaderSelection.add(getJLabelSelectedEnergycarrier(), gbc_jLabelSelectedEnergycarrier);
			GridBagConstraints gbc_jButtonEditInterface = new GridBagConstraints();
			gbc_jButtonEditInterface.insets = new Insets(0, 0, 0, 5);
			gbc_jButtonEditInterface.gridx = 1;
			gbc_jButtonEditInterface.gridy = 0;
			jPanelHeaderSelection.add(getJButtonEditInterface(), gbc_jButtonEditInterface);
			GridBagConstraints gbc_jButtonDefaultClass = new GridBagConstraints();
			gbc_jButtonDefaultClass.gridx = 2;
			gbc_jButtonDefaultClass.gridy = 0;
			jPanelHeaderSelection.add(getJButtonDefaultClass(), gbc_jButtonDefaultClass);
		}
		return jPanelHeaderSelection;
	}

	private JLabel getJLabelSelectedEnergycarrier() {
		if (jLabelSelectedEnergycarrier == null) {
			jLabelSelectedEnergycarrier = new JLabel("<html><b>Selected EnergyCarrier:</b></html>");
			jLabelSelectedEnergycarrier.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return jLabelSelectedEnergycarrier;
	}

	private JButton getJButtonEditInterface() {
		if (jButtonEditInterface == null) {
			jButtonEditInterface = new JButton();
			jButtonEditInterface.setToolTipText("Edit Domain Model Class ...");
			jButtonEditInterface.setIcon(GlobalInfo.getImageIcon("Edit.png"));
			jButtonEditInterface.setPreferredSize(new Dimension(28, 26));
			// Both header buttons and OK/Cancel share this panel's actionPerformed, which tells
			// them apart by event source.
			jButtonEditInterface.addActionListener(this);
		}
		return jButtonEditInterface;
	}

	private JButton getJButtonDefaultClass() {
		if (jButtonDefaultClass == null) {
			jButtonDefaultClass = new JButton();
			jButtonDefaultClass.setToolTipText("Set Default Class");
			jButtonDefaultClass.setPreferredSize(new Dimension(28, 26));
			jButtonDefaultClass.setIcon(GlobalInfo.getImageIcon("MBreset.png"));
			jButtonDefaultClass.addActionListener(this);
		}
		return jButtonDefaultClass;
	}

	private JLabel getJLabelDefaultConfiguration() {
		if (jLabelDefaultConfiguration == null) {
			jLabelDefaultConfiguration = new JLabel("Default Domain Model Configuraion:");
			jLabelDefaultConfiguration.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelDefaultConfiguration;
	}

	private JScrollPane getJScrollPaneClassSelection() {
		if (jScrollPaneClassSelection == null) {
			jScrollPaneClassSelection = new JScrollPane();
			jScrollPaneClassSelection.setViewportView(getJTableDomainSettings());
		}
		return jScrollPaneClassSelection;
	}

	private JTable getJTableDomainSettings() {
		if (jTableDomainSettings == null) {
			jTableDomainSettings = new JTable(getDefaultTableModelDomainSettings());
			jTableDomainSettings.setFillsViewportHeight(true);
			jTableDomainSettings.setFont(new Font("Dialog", Font.PLAIN, 12));
			// With single selection, getSelectedRow names the one carrier that the buttons act on.
			jTableDomainSettings.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTableDomainSettings.getTableHeader().setReorderingAllowed(false);

			/*
			 * Define default cell-renderer for this table:
			 */
			DomainSettingsRenderer dsr = new DomainSettingsRenderer();
			TableColumnModel tcm = jTableDomainSettings.getColumnModel();
			tcm.getColumn(0).setCellRenderer(dsr);				// Energy Carrier
			// The carrier column is fixed at 90 pixels; the class column takes the remaining
			// width.
			tcm.getColumn(0).setMaxWidth(90);
			tcm.getColumn(0).setMinWidth(90);
			tcm.getColumn(1).setCellRenderer(dsr);				// Domain Model Class

			/*
			 * add listener
			 */
			jTableDomainSettings.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent lse) {
					// Skips intermediate events while the selection is still changing, so the
					// configuration panel is rebuilt once per final selection.
					if (!lse.getValueIsAdjusting()) {
						if (getDefaultTableModelDomainSettings().getRowCount() > 0) {
							int tableRow = jTableDomainSettings.getSelectedRow();
							// A result of -1 occurs when the selection is cleared, for example by
							// fireTableDataChanged; energyCarrierSelected then keeps its previous
							// value.
							if (tableRow == -1) {
								// no row selected ...
							} else {
								// get EnergyCarrier for this row ...
								int modelRow = jTableDomainSettings.convertRowIndexToModel(tableRow);
								// Converting to the model index keeps this lookup correct if the
								// view is ever sorted; column 0 of the model holds the carrier.
								EnergyCarrier ec = (EnergyCarrier) getDefaultTableModelDomainSettings().getValueAt(modelRow, 0);
								setEnergyCarrierSelected(ec);
							}
						}
					}
				}
			});
		}
		return jTableDomainSettings;
	}

	private DefaultTableModel getDefaultTableModelDomainSettings() {
		if (defaultTableModelDomainSettings == null) {
			Vector<String> header = new Vector<String>();
			header.add("Energy Carrier");
			header.add("Domain Model Class");
			defaultTableModelDomainSettings = new DefaultTableModel(null, header) {
			    private static final long serialVersionUID = 5020829471298147886L;
			    // No cell can be edited in place, so settings change only through the header
			    // buttons.
			    @Override
			  	public boolean isCellEditable(int row, int column) {
			    	return false;
			    }
			};
		}
		return defaultTableModelDomainSettings;
	}

	private void fillTable() {

		// collect all energy carriers
		List<EnergyCarrier> ecList = new ArrayList<EnergyCarrier>();
		for (EnergyCarrier ec :EnergyCarrier.values()) {
			ecList.add(ec);
		}
		// Rows follow the enum's natural order, which is its declaration order.
		Collections.sort(ecList);

		// fill table -- for all energy carriers
		for (EnergyCarrier ec :ecList) {
			// A carrier with no entry gets null in column 1 until addDomainModelSetting fills it
			// in.
			addRow(ec, getDomainSettings().getDomainModelSettings().get(ec));		// build and append row
		}
	}

	private void addRow(EnergyCarrier ec, DomainModelSetting dms) {
		Vector<Object> row = new Vector<Object>();

		row.add(ec);
		row.add(dms);

		getDefaultTableModelDomainSettings().addRow(row);
	}

	/**
	 * Called by the dialog before it hides on window close; because no cell is editable, the
	 * editor is normally null and nothing happens.
	 */
	public void stopCellEditing() {
		if (getJTableDomainSettings().getCellEditor() != null) {
			getJTableDomainSettings().getCellEditor().stopCellEditing();
		}
	}

	private JPanel getJPanelWindowControl() {
		if (jPanelWindowControl == null) {
			jPanelWindowControl = new JPanel();
			jPanelWindowControl.setMinimumSize(new Dimension(450, 56));
			jPanelWindowControl.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			GridBagLayout gbl_jPanelWindowControl = new GridBagLayout();
			gbl_jPanelWindowControl.columnWidths = new int[] {0, 0, 0};
			gbl_jPanelWindowControl.rowHeights = new int[]{0, 0};
			// Both columns weigh 1.0, so each button is centred in its half, and the 20-pixel
			// outer insets pull the two toward each other.
			gbl_jPanelWindowControl.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
			gbl_jPanelWindowControl.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			jPanelWindowControl.setLayout(gbl_jPanelWindowControl);
			GridBagConstraints gbc_jButtonOK = new GridBagConstraints();
			gbc_jButtonOK.insets = new Insets(0, 20, 0, 0);
			gbc_jButtonOK.gridx = 0;
			gbc_jButtonOK.gridy = 0;
			jPanelWindowControl.add(getJButtonOK(), gbc_jButtonOK);
			GridBagConstraints gbc_jButtonCancel = new GridBagConstraints();
			gbc_jButtonCancel.insets = new Insets(0, 0, 0, 20);
			gbc_jButtonCancel.gridx = 1;
			gbc_jButtonCancel.gridy = 0;
			jPanelWindowControl.add(getJButtonCancel(), gbc_jButtonCancel);
		}
		return jPanelWindowControl;
	}

	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton("OK");
			jButtonOK.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonOK.setForeground(new Color(0, 153, 0));
			jButtonOK.setPreferredSize(new Dimension(100, 26));
			// Equal minimum, preferred and maximum sizes keep the layout from stretching or
			// shrinking the button; Cancel is set up the same way.
			jButtonOK.setMaximumSize(jButtonOK.getPreferredSize());
			jButtonOK.setMinimumSize(jButtonOK.getPreferredSize());
			jButtonOK.addActionListener(this);
		}
		return jButtonOK;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JButton("Cancel");
			jButtonCancel.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonCancel.setForeground(new Color(153, 0, 0));
			jButtonCancel.setPreferredSize(new Dimension(100, 26));
			jButtonCancel.setMinimumSize(jButtonCancel.getPreferredSize());
			jButtonCancel.setMaximumSize(jButtonCancel.getPreferredSize());
			jButtonCancel.addActionListener(this);
		}
		return jButtonCancel;
	}

	private JScrollPane getJScrollPaneModelConfig() {
		if (jScrollPaneModelConfig == null) {
			jScrollPaneModelConfig = new JScrollPane();
			jScrollPaneModelConfig.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		}
		return jScrollPaneModelConfig;
	}

	/**
	 * This method
	 * - assigns the new energy-carrier and
	 * - manages the JScrollPane
	 *
	 * @param ecSelected
	 */
	private void setEnergyCarrierSelected(EnergyCarrier ecSelected) {
		energyCarrierSelected = ecSelected;

		// update label
		String selectionDisplay = new StringBuilder("<html><b>Selected EnergyCarrier:</b> ").append(energyCarrierSelected.value()).append("</html>").toString();
		// The header shows EnergyCarrier.value() after the bold prefix, so it always names the
		// carrier whose panel is displayed.
		getJLabelSelectedEnergycarrier().setText(selectionDisplay);

		// update panel
		DomainModelSetting dmSetting = getDomainSettings().getDomainModelSettings().get(energyCarrierSelected);
		// A carrier without a setting gets a blank JPanel, so the previous carrier's configuration
		// is cleared from view.
		if (dmSetting == null) {
			// no panel
			getJScrollPaneModelConfig().setViewportView(new JPanel());
		} else {
			AbstractDomainModel dmModel = dmSetting.getDomainModel();
			// The returned object is cast to Component, so it must be a component or null;
			// DefaultDomainModelNaturalGas returns null, which leaves the viewport without a view.
			getJScrollPaneModelConfig().setViewportView((Component) dmModel.getJPanelConfiguration());
		}
	}

	/**
	 * Adds an empty setting for the selected energy carrier to the local copy and to its table row.
	 * @return the new setting
	 */
	private DomainModelSetting addDomainModelSetting() {
		// The qualified new binds the setting to this working copy; both values start null, and
		// each caller sets the class name and model right after.
		DomainModelSetting dmSetting = getDomainSettings().new DomainModelSetting(null, null);
		getDomainSettings().getDomainModelSettings().put(energyCarrierSelected, dmSetting);
		// == is enough for enum constants; fillTable adds each carrier once, so exactly one row
		// gets the new setting in column 1.
		for (int modelRow = 0; modelRow < getDefaultTableModelDomainSettings().getRowCount(); modelRow++) {
			if (getDefaultTableModelDomainSettings().getValueAt(modelRow, 0) == energyCarrierSelected) {
				getDefaultTableModelDomainSettings().setValueAt(dmSetting, modelRow, 1);
			}
		}
		return dmSetting;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == getJButtonEditInterface()) {

			// get selected domain-model
			DomainModelSetting dmSetting = getDomainSettings().getDomainModelSettings().get(energyCarrierSelected);
			// With no setting, the selection dialog opens with no class preselected.
			String domainModelClassNameOld = dmSetting==null ? null : dmSetting.getClassName();
			String domainModelClassNameNew = domainModelClassNameOld;

			// Walks up from this panel; because a window's parent is its owner, a panel inside the
			// dialog resolves to the dialog's owner frame.
			Frame owner = getOwnerFrameForContainer(this);
			ClassSelectionDialog cs = GlobalInfo.getClassSelectionDialogForDomainModel(owner);
			cs.setClassSelected(domainModelClassNameNew);
			// The result is read right after this call, which depends on the selection dialog
			// blocking until it is closed.
			cs.setVisible(true);
			if (!cs.isCanceled()) {
				domainModelClassNameNew = cs.getClassSelected();
				// An empty selection is treated as no class, so the setting stays unchanged.
				if (domainModelClassNameNew.equals("")) {
					domainModelClassNameNew = null;
				}
				if (domainModelClassNameNew != null) {			// user-selection -- no cancel
					// Choosing the class that is already set keeps the existing model and its
					// configuration.
					if (!domainModelClassNameNew.equals(domainModelClassNameOld)) {

						// selected class-name is new
						AbstractDomainModel domainModel = DomainSettings.createDomainModelInstanceForClass(domainModelClassNameNew);
						// Only a non-null instance is stored; otherwise the setting is left as it
						// was.
						if (domainModel != null) {		// valid class

							// set new DomainModel -- a carrier without a setting gets one
							if (dmSetting == null) {
								dmSetting = addDomainModelSetting();
							}
							dmSetting.setClassName(domainModelClassNameNew);
							dmSetting.setDomainModel(domainModel);

							/*
							 * update GUI -- re-set editor to new ...
							 */
							int tableRowSelected = getJTableDomainSettings().getSelectedRow();
							// Besides redrawing the rows, this makes JTable clear its selection;
							// the listener sees row -1 and leaves energyCarrierSelected unchanged.
							getDefaultTableModelDomainSettings().fireTableDataChanged();		// data-change: re-look, re-feel
							// Puts back the row that the refresh deselected; this refires the
							// listener, and the call below rebuilds the configuration panel for
							// the new model in any case.
							getJTableDomainSettings().getSelectionModel().setSelectionInterval(tableRowSelected, tableRowSelected);
							setEnergyCarrierSelected(energyCarrierSelected);
						}

					}
				}
			}
			// Disposed on every path through this branch, including when the user cancels.
			cs.dispose();

		} else if (ae.getSource() == getJButtonDefaultClass()) {

			DomainModelSetting dmSetting = getDomainSettings().getDomainModelSettings().get(energyCarrierSelected);
			// Always replaces the model with a new instance of the default class, even when that
			// class is already set, so its earlier configuration is discarded. A carrier without a
			// setting gets one.
			if (dmSetting == null) {
				dmSetting = addDomainModelSetting();
			}
			// The class name is taken from the default Class object, and the new instance below is
			// created from that same name.
			dmSetting.setClassName(DomainSettings.getDefaultDomainModelClassByEnergyCarrier(energyCarrierSelected).getName());   // default class-name
			AbstractDomainModel domainModel = DomainSettings.createDomainModelInstanceForClass(dmSetting.getClassName());
			dmSetting.setDomainModel(domainModel);

			/*
			 * update GUI -- re-set editor to new ...
			 */
			int tableRowSelected = getJTableDomainSettings().getSelectedRow();
			getDefaultTableModelDomainSettings().fireTableDataChanged();		// data-change: re-look, re-feel
			// As in the edit branch, the refresh cleared the selection, so the saved row is
			// selected again.
			getJTableDomainSettings().getSelectionModel().setSelectionInterval(tableRowSelected, tableRowSelected);

			// update panel
			setEnergyCarrierSelected(energyCarrierSelected);

		} else if (ae.getSource() == getJButtonOK()) {

			// The listener decides what OK means; the dialog copies getDomainSettings() into the
			// global settings.
			domainSettingsListener.doOkAction();		// DomainSettingsListener

		} else if (ae.getSource() == getJButtonCancel()) {

			domainSettingsListener.doCancelAction();		// DomainSettingsListener

		}
	}

	/**
	 * This helper method searches for the top-level frame
	 * and returns it, if it was found.
	 * Otherwise, it returns null.
	 *
	 * @param container
	 * @return Frame or null
	 */
	private Frame getOwnerFrameForContainer(Container container) {
		// A null start returns null at once; otherwise the loop also yields null when no Frame
		// lies on the parent chain.
		if (container == null) { return null; }

		java.awt.Frame frameFound     = null;
		java.awt.Container currContainer = container;

		// walk up the parent chain to the top-level frame ...
		while (currContainer != null) {
			// The first Frame met going upward is returned, even if it has a further parent.
			if (currContainer instanceof java.awt.Frame) {
				frameFound = (java.awt.Frame) currContainer;
			   	break;
			}
			currContainer = currContainer.getParent();
		}
		return frameFound;
	}

}
