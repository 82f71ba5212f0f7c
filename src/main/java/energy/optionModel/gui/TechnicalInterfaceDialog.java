/*
 * Builds a form for one technical interface of the selected interface configuration: ID,
 * description, energy carrier, connectivity, a storage flag with capacity and current load, and a
 * scrollable configuration panel supplied by the interface's domain model. In Edit mode the form
 * is filled from the selected interface; in Add mode the domain model starts as the default of the
 * carrier selected in the combo. Changing the carrier replaces the domain model with that
 * carrier's default, and the storage check box enables or disables the two amount panels. OK
 * closes the dialog only after isErrorConfiguration accepts the ID and capacity;
 * getTechnicalInterface then copies the form into an interface object.
 */
package energy.optionModel.gui;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.domain.gui.DomainModelInterface;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.Connectivity;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.gui.components.EnergyAmountPanel;
import energy.optionModel.gui.components.EnergyCarrierComboBox;
import energy.optionModel.persistence.SerialClone;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

/**
 * Modal dialog to add or edit a technical interface of the selected interface configuration.
 * It is shown by its constructor; afterwards the caller reads {@link #isCanceled()} and
 * {@link #getTechnicalInterface()}.
 */
public class TechnicalInterfaceDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Add starts from empty fields, Edit from the selected technical interface. */
	public enum DialogAction {
		Add, Edit
	}

	private OptionModelController optionModelController;
	private boolean canceled = true;
	/**
	 * Null in Add mode; in Edit mode the selected interface, which getTechnicalInterface either
	 * writes into directly or replaces.
	 */
	private TechnicalInterface technicalInterface;
	private AbstractDomainModel domainModel;
	/**
	 * The configuration panel of domainModel; getTechnicalInterface reads the edited domain model
	 * from it.
	 */
	private DomainModelInterface domainModelInterface;

	private JTextField jTextFieldInterfaceID;
	private JTextArea jTextAreaDescription;
	private EnergyCarrierComboBox energyCarrierComboBox;
	private JComboBox<Connectivity> jComboBoxConnectivity;
	private JCheckBox jCheckBoxStorage;
	private EnergyAmountPanel energyAmountPanelCapacity;
	private EnergyAmountPanel energyAmountPanelCurrentLoad;
	private JScrollPane jScrollPaneDomainModel;
	private JButton jButtonOK;
	private JButton jButtonCancel;

	/**
	 * Creates and shows the dialog.
	 * @param optionModelController the controller of the option model
	 * @param dialogAction Add or Edit (of the selected technical interface)
	 */
	public TechnicalInterfaceDialog(OptionModelController optionModelController, DialogAction dialogAction) {
		this.optionModelController = optionModelController;
		this.initialize();
		// The form is filled before setVisible, because the dialog is application-modal and
		// setVisible blocks until it is hidden, after which the caller can read the result.
		if (dialogAction==DialogAction.Edit) {
			this.setTitle("Edit Technical Interface");
			this.setTechnicalInterface(optionModelController.getSelectionModel().getSelectedTechnicalInterface());
		} else {
			this.setTitle("Add Technical Interface");
			this.setDomainModel(null);
		}
		this.setVisible(true);
	}

	private void initialize() {
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new GridBagLayout());
		this.addRow(0, "Interface ID", this.getJTextFieldInterfaceID());
		this.addRow(1, "Interface Description", new JScrollPane(this.getJTextAreaDescription()));
		this.addRow(2, "Energy Carrier", this.getEnergyCarrierComboBox());
		this.addRow(3, "Connectivity", this.getJComboBoxConnectivity());
		this.addRow(4, "Is Storage Interface", this.getJCheckBoxStorage());
		this.addRow(5, "Storage Capacity", this.getEnergyAmountPanelCapacity());
		this.addRow(6, "Current Load", this.getEnergyAmountPanelCurrentLoad());

		// The domain model column: its label sits in row 0 beside the ID, and the scroll pane
		// spans rows 1 to 6, takes all extra width and shares extra height with the description
		// row.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 5, 10);
		gbc.anchor = GridBagConstraints.WEST;
		this.getContentPane().add(new JLabel("Domain Model Configuration:"), gbc);
		gbc.gridy = 1;
		gbc.gridheight = 6;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		this.getContentPane().add(this.getJScrollPaneDomainModel(), gbc);

		JPanel jPanelButtons = new JPanel();
		jPanelButtons.add(this.getJButtonOK());
		jPanelButtons.add(this.getJButtonCancel());
		gbc = new GridBagConstraints();
		// Row 7 spanning all three columns puts the buttons under both the form and the domain
		// model panel.
		gbc.gridy = 7;
		gbc.gridwidth = 3;
		this.getContentPane().add(jPanelButtons, gbc);

		// The check box starts unticked, so the amount panels start disabled to match.
		this.enableStorageItems(false);
		this.setSize(new Dimension(741, 490));
		this.setLocationRelativeTo(null);
	}

	/**
	 * Adds a label and its input component as one row of the form.
	 */
	private void addRow(int row, String label, Component component) {
		GridBagConstraints gbc = new GridBagConstraints();
		// With gridx left at its relative default, the label is the first component of its row and
		// lands in column 0; the input then goes to column 1.
		gbc.gridy = row;
		gbc.insets = new Insets(5, 10, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.getContentPane().add(new JLabel(label), gbc);
		gbc.gridx = 1;
		// Only row 1, the description text area, fills its cell and takes extra height, so the
		// area grows with the dialog while the other inputs keep their preferred size.
		gbc.fill = row==1 ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
		gbc.weighty = row==1 ? 1.0 : 0.0;
		this.getContentPane().add(component, gbc);
	}

	private JTextField getJTextFieldInterfaceID() {
		if (this.jTextFieldInterfaceID == null) {
			this.jTextFieldInterfaceID = new JTextField(15);
		}
		return this.jTextFieldInterfaceID;
	}
	private JTextArea getJTextAreaDescription() {
		if (this.jTextAreaDescription == null) {
			this.jTextAreaDescription = new JTextArea(4, 15);
		}
		return this.jTextAreaDescription;
	}
	private EnergyCarrierComboBox getEnergyCarrierComboBox() {
		if (this.energyCarrierComboBox == null) {
			this.energyCarrierComboBox = new EnergyCarrierComboBox();
			this.energyCarrierComboBox.addActionListener(this);
		}
		return this.energyCarrierComboBox;
	}
	private JComboBox<Connectivity> getJComboBoxConnectivity() {
		if (this.jComboBoxConnectivity == null) {
			this.jComboBoxConnectivity = new JComboBox<Connectivity>(Connectivity.values());
		}
		return this.jComboBoxConnectivity;
	}
	private JCheckBox getJCheckBoxStorage() {
		if (this.jCheckBoxStorage == null) {
			this.jCheckBoxStorage = new JCheckBox();
			this.jCheckBoxStorage.addActionListener(this);
		}
		return this.jCheckBoxStorage;
	}
	private EnergyAmountPanel getEnergyAmountPanelCapacity() {
		if (this.energyAmountPanelCapacity == null) {
			this.energyAmountPanelCapacity = new EnergyAmountPanel();
		}
		return this.energyAmountPanelCapacity;
	}
	private EnergyAmountPanel getEnergyAmountPanelCurrentLoad() {
		if (this.energyAmountPanelCurrentLoad == null) {
			this.energyAmountPanelCurrentLoad = new EnergyAmountPanel();
		}
		return this.energyAmountPanelCurrentLoad;
	}
	private JScrollPane getJScrollPaneDomainModel() {
		if (this.jScrollPaneDomainModel == null) {
			this.jScrollPaneDomainModel = new JScrollPane();
		}
		return this.jScrollPaneDomainModel;
	}
	private JButton getJButtonOK() {
		if (this.jButtonOK == null) {
			this.jButtonOK = new JButton("OK");
			this.jButtonOK.addActionListener(this);
		}
		return this.jButtonOK;
	}
	private JButton getJButtonCancel() {
		if (this.jButtonCancel == null) {
			this.jButtonCancel = new JButton("Cancel");
			this.jButtonCancel.addActionListener(this);
		}
		return this.jButtonCancel;
	}

	private void enableStorageItems(boolean isEnabled) {
		// Disabling keeps the values in the panels; getTechnicalInterface reads them only while
		// the storage box is ticked.
		this.getEnergyAmountPanelCapacity().setEnabled(isEnabled);
		this.getEnergyAmountPanelCurrentLoad().setEnabled(isEnabled);
	}

	/**
	 * Shows the given domain model; null takes a copy of the default model of the selected energy
	 * carrier from the domain settings.
	 */
	private void setDomainModel(AbstractDomainModel newDomainModel) {
		if (newDomainModel == null) {
			// The lookup uses the carrier currently selected in the combo: in Add mode the carrier
			// shown first, after a carrier change the newly chosen one.
			newDomainModel = SerialClone.clone(GlobalInfo.getDomainSettings().getDomainModelSettings().get(this.getEnergyCarrierComboBox().getEnergyCarrier()).getDomainModel());
		}
		this.domainModel = newDomainModel;
		// The configuration panel comes from the model and is set directly as the viewport, so it
		// has to be a Component for the cast to succeed.
		this.domainModelInterface = newDomainModel.getJPanelConfiguration();
		this.getJScrollPaneDomainModel().setViewportView((Component) this.domainModelInterface);
	}

	/**
	 * Fills the form from the technical interface to edit.
	 */
	private void setTechnicalInterface(TechnicalInterface ti) {
		this.technicalInterface = ti;
		this.getJTextFieldInterfaceID().setText(ti.getInterfaceID());
		this.getJTextAreaDescription().setText(ti.getDescription());
		// The carrier is set before the domain model: if setting it fires the combo's action and
		// installs a default model, the interface's own model on the next line replaces it.
		this.getEnergyCarrierComboBox().setEnergyCarrier(ti.getEnergyCarrier());
		this.setDomainModel(ti.getDomainModel());
		this.getJComboBoxConnectivity().setSelectedItem(ti.getConnectivity());
		// For a plain interface the storage box and amount panels keep their initial unticked,
		// disabled state.
		if (ti instanceof StorageInterface) {
			this.getJCheckBoxStorage().setSelected(true);
			this.enableStorageItems(true);
			this.getEnergyAmountPanelCapacity().setEnergyAmount(((StorageInterface) ti).getCapacity());
			this.getEnergyAmountPanelCurrentLoad().setEnergyAmount(((StorageInterface) ti).getCurrentLoad());
		}
	}

	/**
	 * Returns true when the dialog was closed without a valid OK.
	 * @return true, if canceled
	 */
	public boolean isCanceled() {
		return this.canceled;
	}

	/**
	 * Returns the technical interface with the values of the form: the edited object when its kind
	 * is unchanged, else a new (storage) interface.
	 * @return the technical interface
	 */
	public TechnicalInterface getTechnicalInterface() {
		boolean isStorage = this.getJCheckBoxStorage().isSelected();
		// A new object is made in Add mode or when the storage box no longer matches the kind of
		// the edited interface; ticking storage while editing a plain interface yields a new
		// StorageInterface that keeps only the cost-relevant flag of the old one, all other values
		// coming from the form.
		if (this.technicalInterface == null || (this.technicalInterface instanceof StorageInterface) != isStorage) {
			TechnicalInterface tiNew = isStorage ? new StorageInterface() : new TechnicalInterface();
			if (this.technicalInterface != null) {
				tiNew.setCostRelevant(this.technicalInterface.isCostRelevant());
			}
			this.technicalInterface = tiNew;
		}
		// The ID is trimmed, matching the trimmed ID that isErrorConfiguration checked for
		// emptiness and uniqueness.
		this.technicalInterface.setInterfaceID(this.getJTextFieldInterfaceID().getText().trim());
		this.technicalInterface.setDescription(this.getJTextAreaDescription().getText());
		this.technicalInterface.setEnergyCarrier(this.getEnergyCarrierComboBox().getEnergyCarrier());
		this.technicalInterface.setConnectivity((Connectivity) this.getJComboBoxConnectivity().getSelectedItem());
		// The model is taken from the configuration panel so edits made there are kept;
		// domainModel is the fallback when no panel is set.
		this.technicalInterface.setDomainModel(this.domainModelInterface == null ? this.domainModel : this.domainModelInterface.getDomainModel());
		if (isStorage) {
			((StorageInterface) this.technicalInterface).setCapacity(this.getEnergyAmountPanelCapacity().getEnergyAmount());
			((StorageInterface) this.technicalInterface).setCurrentLoad(this.getEnergyAmountPanelCurrentLoad().getEnergyAmount());
		}
		return this.technicalInterface;
	}

	/**
	 * Checks the form and shows a warning for the first fault.
	 * @return true, if the input can not be accepted
	 */
	private boolean isErrorConfiguration() {
		String id = this.getJTextFieldInterfaceID().getText().trim();
		TechnicalInterfaceConfiguration tic = this.optionModelController.getSelectionModel().getSelectedTechnicalInterfaceConfiguration();
		TechnicalInterface tiFound = this.optionModelController.getTechnicalInterface(tic, id);
		String message = null;
		if (id.equals("")) {
			message = "Please insert an Interface ID!";
		} else if (tiFound != null && tiFound != this.technicalInterface) {
			message = "The Interface ID '" + id + "' is already in use!";
		} else if (this.getJCheckBoxStorage().isSelected() && this.getEnergyAmountPanelCapacity().getEnergyAmount().getValue() <= 0) {
			message = "Please insert a value above 0.0 for the capacity!";
		}
		if (message != null) {
			JOptionPane.showMessageDialog(this, message, "Invalid input!", JOptionPane.WARNING_MESSAGE);
		}
		return message != null;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource()==this.getEnergyCarrierComboBox()) {
			// Any domain model configured so far is replaced by a fresh copy of the new carrier's
			// default.
			this.setDomainModel(null);
		} else if (ae.getSource()==this.getJCheckBoxStorage()) {
			this.enableStorageItems(this.getJCheckBoxStorage().isSelected());
		} else if (ae.getSource()==this.getJButtonOK()) {
			if (!this.isErrorConfiguration()) {
				// A failed check leaves the dialog open so the input can be corrected; canceled
				// changes only here.
				this.canceled = false;
				this.setVisible(false);
			}
		} else if (ae.getSource()==this.getJButtonCancel()) {
			// Cancel only hides the dialog; canceled stays true from its initial value.
			this.setVisible(false);
		}
	}
}
