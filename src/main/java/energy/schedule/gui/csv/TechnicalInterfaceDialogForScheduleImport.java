/*
 * Lets a user enter or edit one technical interface in a modal dialog and builds a
 * TechnicalInterface or StorageInterface from the form. The form holds an ID, a description, an
 * energy carrier, a connectivity, a storage flag and a capacity. Each constructor fills the form,
 * lays it out and then shows the dialog, which blocks the calling thread until OK or Cancel closes
 * it; the caller then reads isCanceled and getTechnicalInterface. The right-hand pane shows a
 * domain model's configuration panel, taken from the edited interface or cloned from the global
 * default for the selected energy carrier, and is replaced whenever the user picks another
 * carrier. OK runs isErrorConfiguration and closes only when it finds no error.
 */
package energy.schedule.gui.csv;

import energy.DomainSettings;
import energy.GlobalInfo;
import energy.domain.gui.DomainModelInterface;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.gui.components.EnergyAmountPanel;
import energy.optionModel.gui.components.EnergyCarrierComboBox;
import energy.optionModel.persistence.SerialClone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Acts as its own listener for the carrier combo box, the storage checkbox and both buttons;
 * actionPerformed tells them apart by comparing the event source with each component.
 */
public class TechnicalInterfaceDialogForScheduleImport extends JDialog implements
		ActionListener {

	/**
	 * Picks the window title, and for Edit makes initialize apply the stored interface to the form
	 * once more.
	 */
	public enum DialogAction {
		Add, Edit
	}

	// Fields
	private static final long serialVersionUID = 1L;
	/**
	 * Set by each constructor before initialize reads it in its switch.
	 */
	private DialogAction dialogAction;
	/**
	 * Starts true, so closing the window with its close button, which only disposes, still reports
	 * a cancel; only an OK that passes validation sets it to false.
	 */
	private boolean canceled = true;
	/**
	 * Interface being edited, or null after the one-argument constructor until
	 * getTechnicalInterface creates one; when present, getTechnicalInterface and
	 * setDomainModelForEnergyCarrier update this same object in place.
	 */
	private TechnicalInterface technicalInterface;
	/**
	 * Configuration panel now shown in the right-hand scroll pane; its getDomainModel supplies the
	 * model that getTechnicalInterface writes into the result.
	 */
	private DomainModelInterface domainModelInterface;
	// Components
	private JLabel labelInterfaceID;
	private JTextField textFieldInterfaceID;
	private JLabel labelInterfaceDescription;
	private JScrollPane scrollPaneInterfaceDescription;
	private JTextArea textAreaInterfaceDescription;
	private JLabel labelEnergyCarrier;
	private EnergyCarrierComboBox comboBoxEnergyCarrier;
	private JLabel labelConnectivity;
	private JComboBox<Connectivity> comboBoxConnectivity;
	private JButton buttonOK;
	private JButton buttonCancel;
	// Components for StorageInterface
	private JLabel labelStorageInterface;
	private JCheckBox checkBoxStorageInterface;
	private JLabel labelCapacity;
	private EnergyAmountPanel capacityEnergyFlowOverTimePanel;
	private JPanel jPanelButtons;
	private JScrollPane jScrollPaneModelConfig;
	private JLabel jLabelDomainModel;

	/**
	 * Same as the constructor with DialogAction.Add.
	 */
	@Deprecated
	public TechnicalInterfaceDialogForScheduleImport() {
		this(DialogAction.Add);
	}

	/**
	 * Opens an empty form. Before layout it loads the default domain model for the combo box's
	 * initial carrier, so the right-hand pane has content; since technicalInterface is still null,
	 * that model is held only by the panel. Because the dialog is application modal,
	 * setVisible(true) returns only after the dialog closes.
	 */
	public TechnicalInterfaceDialogForScheduleImport(DialogAction dialogAction) {
		this.dialogAction = dialogAction;
		setDomainModelForEnergyCarrier(null);
		initialize();
		this.setVisible(true);
	}

	/**
	 * Opens a form filled from the given interface, which must not be null because
	 * setTechnicalInterface reads its fields at once; like the other constructor, it returns only
	 * after the dialog closes.
	 */
	public TechnicalInterfaceDialogForScheduleImport(DialogAction dialogAction,
			TechnicalInterface technicalInterface) {
		this.dialogAction = dialogAction;
		setTechnicalInterface(technicalInterface);
		initialize();
		this.setVisible(true);
	}

	/**
	 * Sets the title and window behaviour, then places every component in a three-column
	 * GridBagLayout: labels in column 0, inputs in column 1 and the domain model pane in column 2.
	 */
	private void initialize() {
		switch (dialogAction) {
		case Add:
			this.setTitle("Add Technical Interface");
			break;
		case Edit:
			this.setTitle("Edit Technical Interface");
			// Repeats the fill that the two-argument constructor has already done, writing the
			// same values again into the components created then.
			this.setTechnicalInterface(technicalInterface);
			break;
		}
		// With application modality, the setVisible(true) call in each constructor blocks until
		// the dialog is hidden or disposed.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(741, 490));
		this.setLocationRelativeTo(null);

		// Layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Given these weights, columns 1 and 2 split any extra width equally, and row 1, the
		// description, takes all the extra height.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 24, 22, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0,
				0.0, Double.MIN_VALUE };
		this.getContentPane().setLayout(gridBagLayout);

		// Adding components
		// Interface ID
		GridBagConstraints gbcLabelInterfaceID = new GridBagConstraints();
		gbcLabelInterfaceID.anchor = GridBagConstraints.WEST;
		gbcLabelInterfaceID.insets = new Insets(20, 20, 5, 5);
		gbcLabelInterfaceID.gridx = 0;
		gbcLabelInterfaceID.gridy = 0;
		this.getContentPane().add(getLabelInterfaceID(), gbcLabelInterfaceID);

		GridBagConstraints gbcTextFieldInterfaceID = new GridBagConstraints();
		gbcTextFieldInterfaceID.insets = new Insets(20, 5, 5, 10);
		gbcTextFieldInterfaceID.fill = GridBagConstraints.BOTH;
		gbcTextFieldInterfaceID.gridx = 1;
		gbcTextFieldInterfaceID.gridy = 0;
		this.getContentPane().add(getTextFieldInterfaceID(),
				gbcTextFieldInterfaceID);

		GridBagConstraints gbc_jLabelDomainModel = new GridBagConstraints();
		gbc_jLabelDomainModel.anchor = GridBagConstraints.WEST;
		gbc_jLabelDomainModel.insets = new Insets(20, 0, 5, 20);
		gbc_jLabelDomainModel.gridx = 2;
		gbc_jLabelDomainModel.gridy = 0;
		this.getContentPane().add(getJLabelDomainModel(),
				gbc_jLabelDomainModel);

		// Interface Description
		GridBagConstraints gbcLabelInterfaceDescription = new GridBagConstraints();
		gbcLabelInterfaceDescription.anchor = GridBagConstraints.NORTHWEST;
		gbcLabelInterfaceDescription.insets = new Insets(3, 20, 5, 5);
		gbcLabelInterfaceDescription.gridx = 0;
		gbcLabelInterfaceDescription.gridy = 1;
		this.getContentPane().add(getLabelInterfaceDescription(),
				gbcLabelInterfaceDescription);

		GridBagConstraints gbcScrollPaneInterfaceDescription = new GridBagConstraints();
		gbcScrollPaneInterfaceDescription.insets = new Insets(3, 5, 5, 10);
		gbcScrollPaneInterfaceDescription.fill = GridBagConstraints.BOTH;
		gbcScrollPaneInterfaceDescription.gridx = 1;
		gbcScrollPaneInterfaceDescription.gridy = 1;
		this.getContentPane().add(getScrollPaneInterfaceDescription(),
				gbcScrollPaneInterfaceDescription);

		GridBagConstraints gbc_jScrollPaneModelConfig = new GridBagConstraints();
		// Spans rows 1 to 6, so the model panel runs beside every input row and the button row.
		gbc_jScrollPaneModelConfig.gridheight = 6;
		gbc_jScrollPaneModelConfig.insets = new Insets(3, 0, 20, 20);
		gbc_jScrollPaneModelConfig.fill = GridBagConstraints.BOTH;
		gbc_jScrollPaneModelConfig.gridx = 2;
		gbc_jScrollPaneModelConfig.gridy = 1;
		this.getContentPane().add(getJScrollPaneModelConfig(),
				gbc_jScrollPaneModelConfig);

		// Energy Carrier
		GridBagConstraints gbcLabelEnergyCarrier = new GridBagConstraints();
		gbcLabelEnergyCarrier.anchor = GridBagConstraints.WEST;
		gbcLabelEnergyCarrier.insets = new Insets(3, 20, 5, 5);
		gbcLabelEnergyCarrier.gridx = 0;
		gbcLabelEnergyCarrier.gridy = 2;
		this.getContentPane().add(getLabelEnergyCarrier(),
				gbcLabelEnergyCarrier);

		GridBagConstraints gbcComboBoxEnergyCarrier = new GridBagConstraints();
		gbcComboBoxEnergyCarrier.insets = new Insets(3, 5, 5, 5);
		gbcComboBoxEnergyCarrier.anchor = GridBagConstraints.WEST;
		// Fills only vertically, so the combo box keeps its preferred 120-pixel width at the left
		// of column 1 instead of stretching across it.
		gbcComboBoxEnergyCarrier.fill = GridBagConstraints.VERTICAL;
		gbcComboBoxEnergyCarrier.gridx = 1;
		gbcComboBoxEnergyCarrier.gridy = 2;
		this.getContentPane().add(getComboBoxEnergyCarrier(),
				gbcComboBoxEnergyCarrier);

		// Connectivity
		GridBagConstraints gbcLabelConnectivity = new GridBagConstraints();
		gbcLabelConnectivity.anchor = GridBagConstraints.WEST;
		gbcLabelConnectivity.insets = new Insets(3, 20, 5, 5);
		gbcLabelConnectivity.gridx = 0;
		gbcLabelConnectivity.gridy = 3;
		this.getContentPane().add(getLabelConnectivity(),
				gbcLabelConnectivity);

		GridBagConstraints gbcComboBoxConnectivity = new GridBagConstraints();
		gbcComboBoxConnectivity.insets = new Insets(3, 5, 5, 5);
		gbcComboBoxConnectivity.anchor = GridBagConstraints.WEST;
		gbcComboBoxConnectivity.fill = GridBagConstraints.VERTICAL;
		gbcComboBoxConnectivity.gridx = 1;
		gbcComboBoxConnectivity.gridy = 3;
		this.getContentPane().add(getComboBoxConnectivity(),
				gbcComboBoxConnectivity);

		// Storage Interface
		GridBagConstraints gbcLabelStorageInterface = new GridBagConstraints();
		gbcLabelStorageInterface.anchor = GridBagConstraints.WEST;
		gbcLabelStorageInterface.insets = new Insets(10, 20, 5, 5);
		gbcLabelStorageInterface.gridx = 0;
		gbcLabelStorageInterface.gridy = 4;
		this.getContentPane().add(getLabelStorageInterface(),
				gbcLabelStorageInterface);

		GridBagConstraints gbcCheckBoxStorageInterface = new GridBagConstraints();
		gbcCheckBoxStorageInterface.anchor = GridBagConstraints.WEST;
		gbcCheckBoxStorageInterface.insets = new Insets(10, 5, 5, 5);
		gbcCheckBoxStorageInterface.gridx = 1;
		gbcCheckBoxStorageInterface.gridy = 4;
		this.getContentPane().add(getCheckBoxStorageInterface(),
				gbcCheckBoxStorageInterface);

		// Storage Capacity
		GridBagConstraints gbcLabelCapacity = new GridBagConstraints();
		gbcLabelCapacity.anchor = GridBagConstraints.WEST;
		gbcLabelCapacity.insets = new Insets(0, 20, 5, 5);
		gbcLabelCapacity.gridx = 0;
		gbcLabelCapacity.gridy = 5;
		this.getContentPane().add(getLabelCapacity(), gbcLabelCapacity);

		GridBagConstraints gbcTextFieldCapacity = new GridBagConstraints();
		gbcTextFieldCapacity.anchor = GridBagConstraints.WEST;
		gbcTextFieldCapacity.insets = new Insets(0, 5, 5, 5);
		gbcTextFieldCapacity.gridx = 1;
		gbcTextFieldCapacity.gridy = 5;
		this.getContentPane().add(getEnergyFlowOverTimePanelCapacity(),
				gbcTextFieldCapacity);

		// Buttons
		GridBagConstraints gbc_panelButtons = new GridBagConstraints();
		gbc_panelButtons.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 0 and 1 only, leaving column 2 to the domain model pane.
		gbc_panelButtons.gridwidth = 2;
		gbc_panelButtons.insets = new Insets(15, 20, 20, 10);
		gbc_panelButtons.anchor = GridBagConstraints.NORTH;
		gbc_panelButtons.gridx = 0;
		gbc_panelButtons.gridy = 6;
		this.getContentPane().add(getJPanelButtons(), gbc_panelButtons);
	}

	/**
	 * Like every component getter here, creates and configures its component on the first call and
	 * then returns the same instance, so setTechnicalInterface can fill components before
	 * initialize adds them.
	 */
	private JLabel getLabelInterfaceID() {
		if (labelInterfaceID == null) {
			labelInterfaceID = new JLabel("Interface ID");
			labelInterfaceID.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelInterfaceID;
	}

	private JTextField getTextFieldInterfaceID() {
		if (textFieldInterfaceID == null) {
			textFieldInterfaceID = new JTextField();
			textFieldInterfaceID.setPreferredSize(new Dimension(100, 26));
			textFieldInterfaceID.setMinimumSize(new Dimension(100, 26));
			textFieldInterfaceID.setFont(new Font("Dialog", Font.PLAIN, 12));
			textFieldInterfaceID.setColumns(10);
		}
		return textFieldInterfaceID;
	}

	private JLabel getLabelInterfaceDescription() {
		if (labelInterfaceDescription == null) {
			labelInterfaceDescription = new JLabel("Interface Description");
			labelInterfaceDescription.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelInterfaceDescription;
	}

	private JScrollPane getScrollPaneInterfaceDescription() {
		if (scrollPaneInterfaceDescription == null) {
			scrollPaneInterfaceDescription = new JScrollPane();
			scrollPaneInterfaceDescription.setFont(new Font("Dialog",
					Font.PLAIN, 12));
			scrollPaneInterfaceDescription.setPreferredSize(new Dimension(100,
					78));
			scrollPaneInterfaceDescription.setMinimumSize(new Dimension(100,
					78));
			scrollPaneInterfaceDescription
					.setViewportView(getTextAreaInterfaceDescription());
		}
		return scrollPaneInterfaceDescription;
	}

	private JTextArea getTextAreaInterfaceDescription() {
		if (textAreaInterfaceDescription == null) {
			textAreaInterfaceDescription = new JTextArea();
			textAreaInterfaceDescription.setFont(new Font("Dialog", Font.PLAIN,
					12));
		}
		return textAreaInterfaceDescription;
	}

	private JLabel getLabelEnergyCarrier() {
		if (labelEnergyCarrier == null) {
			labelEnergyCarrier = new JLabel("Energy Carrier");
			labelEnergyCarrier.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelEnergyCarrier;
	}

	private EnergyCarrierComboBox getComboBoxEnergyCarrier() {
		if (comboBoxEnergyCarrier == null) {
			comboBoxEnergyCarrier = new EnergyCarrierComboBox();
			comboBoxEnergyCarrier.setMinimumSize(new Dimension(120, 26));
			comboBoxEnergyCarrier.setPreferredSize(new Dimension(120, 26));
			comboBoxEnergyCarrier.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Each selection event reaches actionPerformed, which swaps in the default domain
			// model for the newly selected carrier.
			comboBoxEnergyCarrier.addActionListener(this);
		}
		return comboBoxEnergyCarrier;
	}

	private JLabel getLabelConnectivity() {
		if (labelConnectivity == null) {
			labelConnectivity = new JLabel("Connectivity");
			labelConnectivity.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelConnectivity;
	}

	private JComboBox<Connectivity> getComboBoxConnectivity() {
		if (comboBoxConnectivity == null) {
			comboBoxConnectivity = new JComboBox<Connectivity>();
			comboBoxConnectivity.setPreferredSize(new Dimension(120, 26));
			comboBoxConnectivity.setMinimumSize(new Dimension(120, 26));
			// Offers every Connectivity constant, and the model selects the first one until
			// setTechnicalInterface chooses another.
			comboBoxConnectivity.setModel(new DefaultComboBoxModel<Connectivity>(
					Connectivity.values()));
			comboBoxConnectivity.setFont(new Font("Dialog", Font.PLAIN, 12));
		}
		return comboBoxConnectivity;
	}

	// Domain model GUI
	private JLabel getJLabelDomainModel() {
		if (jLabelDomainModel == null) {
			jLabelDomainModel = new JLabel("Domain Model Configuration:");
			jLabelDomainModel.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return jLabelDomainModel;
	}

	/**
	 * Stays empty until setDomainModelInterface puts a configuration panel into its viewport.
	 */
	private JScrollPane getJScrollPaneModelConfig() {
		if (jScrollPaneModelConfig == null) {
			jScrollPaneModelConfig = new JScrollPane();
			jScrollPaneModelConfig.setBorder(new EtchedBorder(
					EtchedBorder.LOWERED, null, null));
		}
		return jScrollPaneModelConfig;
	}

	/**
	 * Stores the panel and shows it in the viewport; the cast needs the DomainModelInterface to be
	 * a Swing Component, otherwise a ClassCastException ends the call.
	 */
	private void setDomainModelInterface(DomainModelInterface domainModelInterface) {
		this.domainModelInterface = domainModelInterface;
		getJScrollPaneModelConfig().setViewportView(
				(Component) domainModelInterface);
	}

	/**
	 * Loads the panel from the stored interface's domain model when none is set yet; both
	 * constructors set a panel first, so this branch runs only if that did not happen, and it then
	 * needs technicalInterface to be non-null.
	 */
	private DomainModelInterface getDomainModelInterface() {
		if (this.domainModelInterface == null)
			this.setDomainModelForEnergyCarrier(this.technicalInterface.getDomainModel());
		return domainModelInterface;
	}

	// Storage Interface
	private JLabel getLabelStorageInterface() {
		if (labelStorageInterface == null) {
			labelStorageInterface = new JLabel("Is Storage Interface");
			labelStorageInterface.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelStorageInterface;
	}

	/**
	 * Each toggle reaches actionPerformed, which enables or disables the capacity label and
	 * capacity panel.
	 */
	private JCheckBox getCheckBoxStorageInterface() {
		if (checkBoxStorageInterface == null) {
			checkBoxStorageInterface = new JCheckBox("");
			checkBoxStorageInterface.setPreferredSize(new Dimension(26, 26));
			checkBoxStorageInterface.setMinimumSize(new Dimension(26, 26));
			checkBoxStorageInterface.setMaximumSize(new Dimension(26, 26));
			checkBoxStorageInterface.setFont(new Font("Dialog", Font.PLAIN, 12));
			checkBoxStorageInterface.addActionListener(this);
		}
		return checkBoxStorageInterface;
	}

	/**
	 * Starts disabled and is enabled only while the storage box is ticked.
	 */
	private JLabel getLabelCapacity() {
		if (labelCapacity == null) {
			labelCapacity = new JLabel("Storage Capacity");
			labelCapacity.setEnabled(false);
			labelCapacity.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return labelCapacity;
	}

	/**
	 * Starts disabled; setting its minimum size to its preferred size stops GridBagLayout from
	 * shrinking it when the dialog is narrow.
	 */
	private EnergyAmountPanel getEnergyFlowOverTimePanelCapacity() {
		if (capacityEnergyFlowOverTimePanel == null) {
			capacityEnergyFlowOverTimePanel = new EnergyAmountPanel();
			capacityEnergyFlowOverTimePanel.setEnabled(false);
			capacityEnergyFlowOverTimePanel
					.setMinimumSize(capacityEnergyFlowOverTimePanel
							.getPreferredSize());
		}
		return capacityEnergyFlowOverTimePanel;
	}

	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setBorder(new EtchedBorder(EtchedBorder.LOWERED,
					null, null));
			GridBagLayout gbl_panelButtons = new GridBagLayout();
			gbl_panelButtons.columnWidths = new int[] { 0, 0, 0 };
			gbl_panelButtons.rowHeights = new int[] { 0, 0 };
			gbl_panelButtons.columnWeights = new double[] { 1.0, 1.0,
					Double.MIN_VALUE };
			gbl_panelButtons.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			jPanelButtons.setLayout(gbl_panelButtons);
			GridBagConstraints gbc_buttonOK = new GridBagConstraints();
			gbc_buttonOK.insets = new Insets(10, 40, 10, 0);
			gbc_buttonOK.gridx = 0;
			gbc_buttonOK.gridy = 0;
			jPanelButtons.add(getButtonOK(), gbc_buttonOK);
			GridBagConstraints gbc_buttonCancel = new GridBagConstraints();
			gbc_buttonCancel.insets = new Insets(10, 0, 10, 40);
			gbc_buttonCancel.gridx = 1;
			gbc_buttonCancel.gridy = 0;
			jPanelButtons.add(getButtonCancel(), gbc_buttonCancel);
		}
		return jPanelButtons;
	}

	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton("OK");
			buttonOK.setFont(new Font("Dialog", Font.BOLD, 12));
			buttonOK.setForeground(new Color(0, 153, 0));
			buttonOK.setPreferredSize(new Dimension(100, 26));
			buttonOK.setMaximumSize(buttonOK.getPreferredSize());
			buttonOK.setMinimumSize(buttonOK.getPreferredSize());
			buttonOK.addActionListener(this);
		}
		return buttonOK;
	}

	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton("Cancel");
			buttonCancel.setFont(new Font("Dialog", Font.BOLD, 12));
			buttonCancel.setForeground(new Color(153, 0, 0));
			buttonCancel.setPreferredSize(new Dimension(100, 26));
			buttonCancel.setMinimumSize(buttonCancel.getPreferredSize());
			buttonCancel.setMaximumSize(buttonCancel.getPreferredSize());
			buttonCancel.addActionListener(this);
		}
		return buttonCancel;
	}

	/**
	 * actionPerformed sets this flag whenever OK or Cancel closes the dialog.
	 */
	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * True unless OK was pressed and the form passed isErrorConfiguration.
	 */
	public boolean isCanceled() {
		return this.canceled;
	}

	/**
	 * Builds the result from the form, and the storage checkbox decides the type. With no stored
	 * interface, it creates a new StorageInterface or TechnicalInterface. If the stored object has
	 * the other type, a fresh object replaces it, so fields the form does not show are not carried
	 * over. Otherwise the stored object itself is updated. Example: editing a plain
	 * TechnicalInterface with the box ticked returns a new StorageInterface, and this method
	 * leaves the caller's object untouched.
	 */
	public TechnicalInterface getTechnicalInterface() {
		if (technicalInterface == null) {
			if (getCheckBoxStorageInterface().isSelected()) {
				technicalInterface = new StorageInterface();
			} else {
				technicalInterface = new TechnicalInterface();
			}
		} else if (!(technicalInterface instanceof StorageInterface)
				&& getCheckBoxStorageInterface().isSelected()) {
			technicalInterface = new StorageInterface();
		} else if (technicalInterface instanceof StorageInterface
				&& !getCheckBoxStorageInterface().isSelected()) {
			technicalInterface = new TechnicalInterface();
		}

		technicalInterface.setInterfaceID(getTextFieldInterfaceID()
				.getText());
		technicalInterface.setDescription(getTextAreaInterfaceDescription()
				.getText());
		technicalInterface.setEnergyCarrier(getComboBoxEnergyCarrier()
				.getEnergyCarrier());
		// The model is read back from the panel, so edits made in the right-hand pane become part
		// of the result.
		DomainModelInterface dmi = getDomainModelInterface();
		if (dmi == null) {
			technicalInterface.setDomainModel(null);
		} else {
			technicalInterface.setDomainModel(dmi.getDomainModel());
		}
		technicalInterface.setConnectivity((Connectivity) getComboBoxConnectivity().getSelectedItem());
		// Capacity is copied only for a storage interface; with the box unticked, any amount left
		// in the panel is ignored.
		if (technicalInterface instanceof StorageInterface)
			((StorageInterface) technicalInterface)
					.setCapacity(getEnergyFlowOverTimePanelCapacity()
							.getEnergyAmount());
		return technicalInterface;
	}

	/**
	 * Copies each field of the interface into the form. The checkbox is only ever ticked here,
	 * never cleared, so for a plain interface it keeps its default unticked state.
	 */
	private void setTechnicalInterface(TechnicalInterface newTechnicalInterface) {
		this.technicalInterface = newTechnicalInterface;
		getTextFieldInterfaceID().setText(this.technicalInterface.getInterfaceID());
		getTextAreaInterfaceDescription().setText(
				this.technicalInterface.getDescription());
		getComboBoxEnergyCarrier().setEnergyCarrier(
				this.technicalInterface.getEnergyCarrier());
		// Runs after the carrier has been set, so an interface without a domain model falls back
		// to a clone of the default for its own carrier.
		setDomainModelForEnergyCarrier(this.technicalInterface.getDomainModel());
		getComboBoxConnectivity().setSelectedItem(
				this.technicalInterface.getConnectivity());
		if (this.technicalInterface instanceof StorageInterface) {
			this.getCheckBoxStorageInterface().setSelected(true);
			this.enableStorageItems(true);
			getEnergyFlowOverTimePanelCapacity()
					.setEnergyAmount(
							((StorageInterface) this.technicalInterface)
									.getCapacity());
		}
	}

	/**
	 * Shows the configuration panel of the given model, or of a default one when the model is
	 * null, and also stores that model on the interface if one is set.
	 */
	private void setDomainModelForEnergyCarrier(
			AbstractDomainModel domainModel) {
		if (domainModel == null) {
			// Use a copy of the configured default model for the selected energy carrier
			EnergyCarrier ec = this.getComboBoxEnergyCarrier().getEnergyCarrier();
			DomainSettings.DomainModelSetting dmSetting = GlobalInfo.getDomainSettings().getDomainModelSettings().get(ec);
			// Cloning keeps edits made in this dialog out of the globally configured default model
			// shared through GlobalInfo.
			domainModel = SerialClone.clone(dmSetting.getDomainModel());
		}
		setDomainModelInterface(domainModel.getJPanelConfiguration());
		// Only update the technical interface if one is already set
		if(this.technicalInterface != null)
			this.technicalInterface.setDomainModel(domainModel);
	}

	/**
	 * Switches only the capacity label and capacity panel; the checkbox itself stays enabled.
	 */
	private void enableStorageItems(boolean isEnabled) {
		getLabelCapacity().setEnabled(isEnabled);
		getEnergyFlowOverTimePanelCapacity().setEnabled(isEnabled);
	}

	/**
	 * Returns true and shows a warning when the input cannot be accepted. An ID that is empty or
	 * only whitespace is rejected. A storage interface with a capacity not above 0 is also
	 * rejected.
	 */
	private boolean isErrorConfiguration() {
		// The checks run in a fixed order and stop at the first failure, so at most one warning
		// appears; for example, an empty ID with the box ticked and capacity 0 reports only the
		// missing ID.
		boolean err = false;
		boolean duplicate = false;

		// Interface ID is set
		if (getTextFieldInterfaceID().getText() != null
				&& !getTextFieldInterfaceID().getText().trim().equals("")) {
			if (getCheckBoxStorageInterface().isSelected()) {
				// The capacity check applies only when the storage box is ticked; a capacity of
				// 0.0 or below fails, while 0.1 passes.
				if (getEnergyFlowOverTimePanelCapacity().getEnergyAmount()
						.getValue() <= 0) {
					err = true;
					JOptionPane.showMessageDialog(this.getParent().getParent(),
							"Please insert a value above 0.0 for the capacity!",
							"Invalid capacity value!", JOptionPane.WARNING_MESSAGE);
				}
			} else if(duplicate) {
				err = true;
					JOptionPane.showMessageDialog(this.getParent().getParent(),
							"Please insert another Interface ID!",
							"Duplicate Interface ID!", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			err = true;
			JOptionPane.showMessageDialog(this.getParent().getParent(),
					"Please insert an Interface ID!", "Missing Interface ID!",
					JOptionPane.WARNING_MESSAGE);
		}

		return err;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// A carrier change drops the current panel and any edits made in it, and puts a fresh
		// clone of the new carrier's default in its place.
		if (ae.getSource() == getComboBoxEnergyCarrier()) {
			setDomainModelForEnergyCarrier(null);
		} else if (ae.getSource() == getButtonOK()) {
			// If validation fails, the warning has already been shown, canceled keeps its value
			// and the dialog stays open for correction.
			if (!isErrorConfiguration()) {
				setCanceled(false);
				this.setVisible(false);
				// Disposing ends the modal wait, so the constructor returns; the components stay
				// referenced by their fields, which lets getTechnicalInterface still read them
				// afterwards.
				this.dispose();
			}
		} else if (ae.getSource() == getButtonCancel()) {
			setCanceled(true);
			this.setVisible(false);
			this.dispose();
		} else if (ae.getSource() == getCheckBoxStorageInterface()) {
			if (getCheckBoxStorageInterface().isSelected()) {
				enableStorageItems(true);
				// Writes the panel's current amount back into it right after enabling, so the
				// value already entered is kept rather than reset.
				getEnergyFlowOverTimePanelCapacity()
						.setEnergyAmount(
								getEnergyFlowOverTimePanelCapacity()
										.getEnergyAmount());
			} else {
				// Unticking keeps the entered amount, so ticking the box again shows it unchanged.
				enableStorageItems(false);
			}
		}
	}

}
