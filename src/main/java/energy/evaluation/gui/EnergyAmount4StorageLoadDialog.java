/*
 * Shows a modal dialog for editing the current load of one storage interface in a technical system
 * state, beside that interface's capacity, which is shown read-only. A caller passes the load in
 * with setStorageLoads, opens the dialog, and after it closes reads isCanceled and, if OK was
 * accepted, getEnergyAmount4StorageLoad. The capacity is resolved through the option model
 * controller, using the config ID of the state held by the usage-of-interfaces panel and the
 * load's interface ID. On OK, hasErrors checks that the entry is present, numeric, no larger than
 * the capacity once both are converted to kilo and hour, and not negative.
 */
package energy.evaluation.gui;

import energy.OptionModelController;
import energy.UnitConverter;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.StorageInterface;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.common.KeyAdapter4Numbers;
import energy.optionModel.gui.components.SIPrefixComboBox;
import energy.optionModel.gui.components.TimeUnitComboBox;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EnergyAmount4StorageLoadDialog extends JDialog implements ActionListener {

	
	private static final long serialVersionUID = -5685957764241485130L;
	
	/**
	 * Resolves the interface configuration and technical interface behind a storage load, in both
	 * setStorageLoads and hasErrors.
	 */
	private OptionModelController optionModelController;
	
	/**
	 * Supplies the TechnicalSystemState whose config ID selects the interface configuration.
	 */
	private EvaluationUsageOfInterfacesPanel usageOfInterfacesPanel;
	
	/**
	 * true if the dialog was canceled
	 */
	private boolean canceled = true;
	
	/**
	 * The EnergyAmount to be defined
	 */
	private TechnicalSystemState.StorageLoads storageLoads;
	
	/**
	 * UI-components
	 */
	private JLabel lblDef;
	private JLabel lblCapacity;
	private JTextField textFieldCapacity;
	private JLabel lblCurrentLoad;
	private JTextField textFieldCurrentLoad;
	private SIPrefixComboBox siPrefixComboBox;
	private TimeUnitComboBox timeUnitComboBox;
	private JPanel panelButtons;
	private JButton buttonOk;
	private JButton buttonCancel;
	private JLabel wattLabel;

	
	/**
	 * Leaves the controller and the panel null, so only a null storage load can be shown, and
	 * hasErrors then returns false before it needs either.
	 */
	@Deprecated
	public EnergyAmount4StorageLoadDialog() {
		initialize();
	}
	
	
	/**
	 * Both references must be set before setStorageLoads is called with a non-null load, because
	 * that lookup goes through them.
	 */
	public EnergyAmount4StorageLoadDialog(Frame owner, OptionModelController optionModelController, EvaluationUsageOfInterfacesPanel usageOfInterfacesPanel) {
		super(owner);
		this.optionModelController = optionModelController;
		this.usageOfInterfacesPanel = usageOfInterfacesPanel;
		initialize();
	}
	
	
	/**
	 * Builds a grid with the header in row 0, the capacity in row 1, the current load and its unit
	 * pickers in row 2, and the buttons in row 3.
	 */
	private void initialize() {
		
		setTitle("Edit EnergyAmount For The Current StorageLoads");
	    setSize(new Dimension(450, 200));
	    setLocationRelativeTo(null);
	    setModal(true);
	    // As an application-modal dialog, setVisible(true) blocks the caller until one of the
	    // buttons calls setVisible(false).
	    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
	    // Closing the window leaves canceled at its starting value of true, so the caller treats
	    // it like Cancel.
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
	    
	    // Runs setView again once the window is shown, so that the current-load field has focus
	    // and its whole text is selected, and typing replaces the value.
	    addWindowListener(new WindowAdapter() {
	    	@Override
	    	public void windowOpened(WindowEvent e) {
	    		setView();
	    	}
	    });
		
        
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[4];
		gridBagLayout.rowHeights = new int[5];
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE, 0.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		GridBagConstraints gbc_lblDefHeader = new GridBagConstraints();
		gbc_lblDefHeader.insets = new Insets(10, 10, 5, 5);
		gbc_lblDefHeader.anchor = GridBagConstraints.WEST;
		gbc_lblDefHeader.gridwidth = 6;
		gbc_lblDefHeader.gridx = 0; gbc_lblDefHeader.gridy = 0;
		getContentPane().add(getLblDef(), gbc_lblDefHeader);
		
		GridBagConstraints gbc_lblCapacity = new GridBagConstraints();
		gbc_lblCapacity.insets = new Insets(10, 10, 5, 5);
		gbc_lblCapacity.anchor = GridBagConstraints.WEST;
		gbc_lblCapacity.gridwidth = 2;
		gbc_lblCapacity.gridx = 0; gbc_lblCapacity.gridy = 1;
		getContentPane().add(getLblCapacity(), gbc_lblCapacity);
		
		GridBagConstraints gbc_textFieldCapacity = new GridBagConstraints();
		gbc_textFieldCapacity.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldCapacity.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldCapacity.gridx = 2; gbc_textFieldCapacity.gridy = 1;
		getContentPane().add(getTextFieldCapacity(), gbc_textFieldCapacity);
		
		GridBagConstraints gbc_lblCurrentLoad = new GridBagConstraints();
		gbc_lblCurrentLoad.insets = new Insets(10, 10, 5, 5);
		gbc_lblCurrentLoad.anchor = GridBagConstraints.WEST;
		gbc_lblCurrentLoad.gridwidth = 2;
		gbc_lblCurrentLoad.gridx = 0; gbc_lblCurrentLoad.gridy = 2;
		getContentPane().add(getLblCurrentLoad(), gbc_lblCurrentLoad);
		
		GridBagConstraints gbc_textFieldCurrentLoad = new GridBagConstraints();
		gbc_textFieldCurrentLoad.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldCurrentLoad.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldCurrentLoad.gridx = 2; gbc_textFieldCurrentLoad.gridy = 2;
		getContentPane().add(getTextFieldCurrentLoad(), gbc_textFieldCurrentLoad);
		
		// The prefix combo, the fixed "W" label and the time-unit combo in columns 3 to 5 make up
		// the unit of the editable current load.
		GridBagConstraints gbc_unitFactorPrefixSIComboBox = new GridBagConstraints();
	    gbc_unitFactorPrefixSIComboBox.insets = new Insets(0, 0, 5, 5);
	    gbc_unitFactorPrefixSIComboBox.anchor = GridBagConstraints.WEST;
	    gbc_unitFactorPrefixSIComboBox.gridx = 3; gbc_unitFactorPrefixSIComboBox.gridy = 2;
	    getContentPane().add(getSiPrefixComboBox(), gbc_unitFactorPrefixSIComboBox);
	    
	    GridBagConstraints gbc_wattLabel = new GridBagConstraints();
	    gbc_wattLabel.insets = new Insets(0, 5, 5, 5);
	    gbc_wattLabel.gridx = 4; gbc_wattLabel.gridy = 2;
	    getContentPane().add(getWattLabel(), gbc_wattLabel);
	    
		GridBagConstraints gbc_timeUnit = new GridBagConstraints();
		gbc_timeUnit.insets = new Insets(0, 0, 5, 10);
		gbc_timeUnit.anchor = GridBagConstraints.WEST;
		gbc_timeUnit.gridx = 5; gbc_timeUnit.gridy = 2;
		getContentPane().add(getTimeUnitComboBox(), gbc_timeUnit);
		
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridwidth = 5;
		gbc_panel.insets = new Insets(20, 0, 0, 0);
		gbc_panel.fill = GridBagConstraints.VERTICAL;
		gbc_panel.gridx = 1; gbc_panel.gridy = 3;
		getContentPane().add(getPanelButtons(), gbc_panel);
		
	}
	
	
	private JLabel getLblDef() {
		if(lblDef == null) {
			lblDef = new JLabel("Set Energy Amount Parameters\r\n");
			lblDef.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return lblDef;
	}
	
	
	private JLabel getLblCapacity() {
		if(lblCapacity == null) {
			lblCapacity = new JLabel("Capacity Of Load: ");
			lblCapacity.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return lblCapacity;
	}
	
	
	private JTextField getTextFieldCapacity() {
		if(textFieldCapacity == null) {
			textFieldCapacity = new JTextField();
			
			textFieldCapacity.setPreferredSize(new Dimension(130, 26));
			// Read-only, because it only shows the interface's capacity as text built in
			// setStorageLoads.
			textFieldCapacity.setEditable(false);
		}
		return textFieldCapacity;
	}
	
	
	private JLabel getLblCurrentLoad() {
		if(lblCurrentLoad == null) {
			lblCurrentLoad = new JLabel("Current Load: ");
			lblCurrentLoad.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return lblCurrentLoad;
	}
	
	
	private JTextField getTextFieldCurrentLoad() {
		if(textFieldCurrentLoad == null) {
			textFieldCurrentLoad = new JTextField();
			
			textFieldCurrentLoad.setPreferredSize(new Dimension(130, 26));
			textFieldCurrentLoad.addKeyListener(new KeyAdapter4Numbers(true));
			textFieldCurrentLoad.setEditable(true);
		}
		return textFieldCurrentLoad;
	}
	
	
	private SIPrefixComboBox getSiPrefixComboBox() {
		if(siPrefixComboBox == null) {
			siPrefixComboBox = new SIPrefixComboBox();
		}
		return siPrefixComboBox;
	}

	private TimeUnitComboBox getTimeUnitComboBox() {
		if(timeUnitComboBox == null) {
			timeUnitComboBox = new TimeUnitComboBox();
		}
		return timeUnitComboBox;
	}
	
	
	private JPanel getPanelButtons() {
		if(panelButtons == null) {
			
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0, 0};
			gbl_panel.rowHeights = new int[]{0, 0};
			gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			
			GridBagConstraints gbc_button = new GridBagConstraints();
			gbc_button.anchor = GridBagConstraints.WEST;
			gbc_button.insets = new Insets(0, 0, 0, 40);
			gbc_button.gridx = 0; gbc_button.gridy = 0;
			
			GridBagConstraints gbc_button_1 = new GridBagConstraints();
			gbc_button_1.insets = new Insets(0, 40, 0, 40);
			gbc_button_1.gridx = 1; gbc_button_1.gridy = 0;
			
			panelButtons = new JPanel();
			panelButtons.setLayout(gbl_panel);
			panelButtons.add(getButtonOk(), gbc_button);
			panelButtons.add(getButtonCancel(), gbc_button_1);
		}
		return panelButtons;
	}
	
	
	private JButton getButtonOk() {
		if(buttonOk == null) {
			buttonOk = new JButton("OK");
			
			buttonOk.setPreferredSize(new Dimension(100, 26));
			buttonOk.setMinimumSize(new Dimension(100, 26));
			buttonOk.setMaximumSize(new Dimension(100, 26));
			buttonOk.setForeground(new Color(0, 153, 0));
			buttonOk.setFont(new Font("Dialog", Font.BOLD, 12));
			
			// The dialog itself handles both buttons, and actionPerformed tells them apart by
			// event source.
			buttonOk.addActionListener(this);
		}
		return buttonOk;
	}
	
	
	private JButton getButtonCancel() {
		if(buttonCancel == null) {
			buttonCancel = new JButton("Cancel");
			
			buttonCancel.setPreferredSize(new Dimension(100, 26));
			buttonCancel.setMinimumSize(new Dimension(100, 26));
			buttonCancel.setMaximumSize(new Dimension(100, 26));
			buttonCancel.setForeground(new Color(153, 0, 0));
			buttonCancel.setFont(new Font("Dialog", Font.BOLD, 12));
			
			buttonCancel.addActionListener(this);
		}
		return buttonCancel;
	}
	
	
	/**
	 * Set if the dialog was canceled
	 * 
	 * @param canceled
	 */
	public void setCanceled(boolean canceled) {
		// When the window is closed, canceled keeps whatever was last set here.
		this.canceled = canceled;
	}
	
	
	/**
	 * Returns true, if the dialog was canceled else false
	 * 
	 * @return
	 */
	public boolean isCanceled() {
		// Starts as true and becomes false only after OK passes hasErrors.
		return canceled;
	}
	
	
	/**
	 * Keeps a reference to the given object, which getEnergyAmount4StorageLoad later changes in
	 * place.
	 */
	public void setStorageLoads(TechnicalSystemState.StorageLoads storageLoads) {
		this.storageLoads = storageLoads;
		// With no load there is no interface to look up, so both fields show "0.0" with no prefix
		// and hours.
		if(storageLoads == null) {
			getTextFieldCapacity().setText("0.0");
			getTextFieldCurrentLoad().setText("0.0");
			getSiPrefixComboBox().setEnergyUnitFactorPrefixSI(EnergyUnitFactorPrefixSI.NONE_0);
			getTimeUnitComboBox().setTimeUnit(TimeUnit.HOUR_H);
		} else {
			// The config ID of the panel's state selects the interface configuration, and the
			// load's interface ID selects the interface in it, which is then cast to
			// StorageInterface.
			TechnicalInterface ti = this.optionModelController.getTechnicalInterface(this.optionModelController.getTechnicalInterfaceConfiguration(this.usageOfInterfacesPanel.getTechnicalSystemState().getConfigID()), storageLoads.getInterfaceID());

			
			//get the SI prefix symbol of the capacity
			EnergyUnitFactorPrefixSI myEnergyUnitFactorPrefixSI = ((StorageInterface)ti).getCapacity().getSIPrefix();
			String enumValue = myEnergyUnitFactorPrefixSI.value();
			// The enum's value() string is split at commas, and its second part, trimmed, is used
			// as the display symbol, so each value must contain at least one comma.
			String[] enumParameter = enumValue.split(",");
			String symbol = enumParameter[1].trim();
			//get the time unit symbol of the capacity
			TimeUnit myTimeUnit = ((StorageInterface)ti).getCapacity().getTimeUnit();
			String enumValueTime = myTimeUnit.value();
			String[] enumParameterTime = enumValueTime.split(",");
			String symbolTime = enumParameterTime[1].trim();						
			// Builds the capacity text as the number, a space, the prefix symbol, "W" and the time
			// symbol.
			getTextFieldCapacity().setText("" + Double.toString(((StorageInterface)ti).getCapacity().getValue())+ " "+symbol + "W"+symbolTime);
			getTextFieldCurrentLoad().setText(Double.toString(this.storageLoads.getStorageLoad().getValue()));
			
			// The pickers start from the stored load's own prefix and time unit, which may differ
			// from the capacity's.
			getSiPrefixComboBox().setEnergyUnitFactorPrefixSI(this.storageLoads.getStorageLoad().getSIPrefix());
			getTimeUnitComboBox().setTimeUnit(this.storageLoads.getStorageLoad().getTimeUnit());
			
			setView();
		}
	}

	
	/**
	 * Called both from windowOpened and at the end of setStorageLoads.
	 */
	private void setView() {
		getTextFieldCurrentLoad().requestFocus();
		getTextFieldCurrentLoad().selectAll();
	}
	
	
	/**
	 * Parses the field and writes the value, prefix and time unit into the existing storage load,
	 * then returns that same object. It needs a non-null load and numeric text, which hasErrors
	 * guarantees when OK was accepted with a non-null load.
	 */
	public TechnicalSystemState.StorageLoads getEnergyAmount4StorageLoad() {
		String currentLoadText = getTextFieldCurrentLoad().getText();
		double currentLoad = Double.parseDouble(currentLoadText);
		this.storageLoads.getStorageLoad().setValue(currentLoad);
		this.storageLoads.getStorageLoad().setSIPrefix(getSiPrefixComboBox().getEnergyUnitFactorPrefixSI());
		this.storageLoads.getStorageLoad().setTimeUnit(getTimeUnitComboBox().getTimeUnit());
		return this.storageLoads;
	}

	
	private JLabel getWattLabel() {
		if(wattLabel == null) {
			wattLabel = new JLabel("W");
			wattLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		}
		return wattLabel;
	}
	
	
	/**
	 * If the dialog has errors
	 * true is returned else false
	 * @return
	 */
	private boolean hasErrors() {
		// With no load there is no capacity to compare against, so everything is accepted.
		if(this.storageLoads == null) {
			return false;
		}
		
		TechnicalInterface ti = this.optionModelController.getTechnicalInterface(this.optionModelController.getTechnicalInterfaceConfiguration(this.usageOfInterfacesPanel.getTechnicalSystemState().getConfigID()), this.storageLoads.getInterfaceID());
		
		// Checked before parsing, so blank input gets its own message rather than the
		// invalid-number message.
		if(getTextFieldCurrentLoad().getText() == null || getTextFieldCurrentLoad().getText().equals("")) {
			JOptionPane.showMessageDialog(this.getOwner(), "Please define the Current Load for the Storage Interface!", "Missing CurrentLoad!", JOptionPane.ERROR_MESSAGE);
			getTextFieldCurrentLoad().requestFocus();
			getTextFieldCurrentLoad().selectAll();
			return true;
		}
		
		// Text that is not a valid double, such as a lone sign, gets a message as well.
		double currentLoadValue;
		// Text that gets past the key filter, such as a lone sign, is caught here, and the dialog
		// stays open.
		try {
			currentLoadValue = Double.parseDouble(getTextFieldCurrentLoad().getText());
		} catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(this.getOwner(), "Please define a valid number for the Current Load!", "Invalid CurrentLoad!", JOptionPane.ERROR_MESSAGE);
			getTextFieldCurrentLoad().requestFocus();
			getTextFieldCurrentLoad().selectAll();
			return true;
		}
		
		EnergyAmount amount=new EnergyAmount();
		amount.setValue(currentLoadValue);
		amount.setSIPrefix(getSiPrefixComboBox().getEnergyUnitFactorPrefixSI());
		amount.setTimeUnit(getTimeUnitComboBox().getTimeUnit());
		
		// Both the entry and the capacity are converted to kilo and hour, so that amounts with
		// different prefixes or time units compare on one scale.
		double finalValue=UnitConverter.convertEnergyAmount(amount,EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H);
		double finalValueMax= UnitConverter.convertEnergyAmount(((StorageInterface)ti).getCapacity(),EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H);
		
		// For example, a converted load of 2.5 against a converted capacity of 2.0 shows this
		// message and returns true, and equal values pass.
		if(finalValue > finalValueMax) {
			JOptionPane.showMessageDialog(this.getOwner(), "The Current Load should be lower than The Capacity of Load!", "Upper CurrentLoad!", JOptionPane.ERROR_MESSAGE);
			getTextFieldCurrentLoad().requestFocus();
			getTextFieldCurrentLoad().selectAll();
			return true;
		} else {
			// Reached only when the load is within the capacity, and unlike the other errors it
			// leaves the focus where it is.
			if(currentLoadValue < 0) {
				JOptionPane.showMessageDialog(this.getOwner(), "Please, define a Current Load >=0!", "CurrentLoad < 0!", JOptionPane.ERROR_MESSAGE);
				return true;
			} else {
				return false;
			}
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent ae) {

		// Cancel hides the dialog without disposing of it, so the caller can still query it.
		if(ae.getSource() == getButtonCancel()) {
			setCanceled(true);
		    setVisible(false);
		}
		
		// When hasErrors finds a problem it has already shown a message, so the dialog stays open
		// and canceled stays unchanged.
		if(ae.getSource() == getButtonOk()) {
			if(hasErrors()) {
				return;
			}
			setCanceled(false);
		    setVisible(false);
		}
	}

}
