package energy.usePattern.gui;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.gui.common.PositionAndSizeReminder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This class provides the use pattern dialog.
 */
public class UsePatternDialog extends JDialog implements Observer {
	
	private static final long serialVersionUID = -6427435044520712984L;
	
	private OptionModelController optionModelController;
	private UsePatternToolBar patternToolbar;
	private PatternUsageTable patternUsageTable;
	private JSplitPane splitPane;
	private JPanel panel;

	
	/**
	 * Use pattern dialog constructor.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public UsePatternDialog() {
		this(null, null);
	}

	/**
	 * This constructor creates a use pattern dialog.
	 * 
	 * @param optionModelController	option model controller of the dialog
	 */
	public UsePatternDialog(Frame owner, OptionModelController optionModelController) {
		super(owner);
		this.optionModelController = optionModelController;
		if (this.optionModelController != null) {
			// The dialog is registered as observer before the checks in initialize; it is removed
			// again when it is disposed, also if those checks stop early.
			this.optionModelController.addObserver(this);
		}
		this.initialize();
	}
	
	private void initialize() {
		String title = null;
		String msg = null;
		
		// Only when at least one interface configuration and a state in the first one exist is the
		// content built and shown. Otherwise an error message appears and the empty dialog is
		// disposed.
		boolean ticConfigured = this.optionModelController!=null && this.optionModelController.getTechnicalSystem().getInterfaceConfigurations().size()>0;
		if (!ticConfigured) {
			title = "Missing Technical Interface Configuration!";
			msg = "Please, define at least one Technical Interface Configuration!";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			this.dispose();
			return;
		}
		
		// Only the first configuration is checked for states; later configurations are not
		// inspected.
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalSystem().getInterfaceConfigurations().get(0);
		boolean stateConfigured = tic.getSystemStates().size()>0;
		if (!stateConfigured) {
			title = "Missing State for Technical Interface Configuration '"+tic.getConfigID()+"'!";
			msg = "Please, define at least one State for the Technical Interface Configuration '" +tic.getConfigID()+"'!";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
			this.dispose();
			return;
		}
		
		this.setTitle("UsePattern Dialog");	//$NON-NLS-1$
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(1000, 650));
		this.setLocationRelativeTo(null);
		this.addWindowListener(new PositionAndSizeReminder(this));
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(getUsePatternToolBar(), BorderLayout.NORTH);
		this.getContentPane().add(getSplitPane(), BorderLayout.CENTER);		
		// Shown only after all content is added; the dialog is not modal, so this call returns
		// immediately.
		this.setVisible(true);
	}
	
	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPane.setOneTouchExpandable(true);
			// In a vertical split the left component is the top one and the right component is the
			// bottom one.
			splitPane.setLeftComponent(this.getPatternTechnicalSystemStateLists());
			splitPane.setRightComponent(getPanel());
			// Set after the component is attached; this minimum limits how far the divider can be
			// dragged down.
			splitPane.getRightComponent().setMinimumSize(new Dimension(380, 77));
		}
		return splitPane;
	}

	private UsePatternToolBar getUsePatternToolBar() {
		if (this.patternToolbar == null) {
			this.patternToolbar = new UsePatternToolBar(this.optionModelController);
		}
		return this.patternToolbar;
	}

	/**
	 * Returns the pattern usage table, creating it on first access.
	 * 
	 * @return the pattern usage table
	 */
	public PatternUsageTable getPatternTechnicalSystemStateLists() {
		if (this.patternUsageTable == null) {
			this.patternUsageTable = new PatternUsageTable(this.optionModelController);
		}
		return this.patternUsageTable;
	}
	
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
		}
		return panel;
	}

	/* (non-Javadoc)
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void dispose() {
		if (this.optionModelController != null) {
			this.optionModelController.deleteObserver(this);
		}
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object updateObject) {
		// Updates that are not option model notifications are ignored.
		if (updateObject instanceof OptionModelNotification) {
			OptionModelNotification omn = (OptionModelNotification) updateObject;
			switch (omn.getReason()) {
			case UsePatternEmpty:
				// delete all entries of pattern table
				this.getPatternTechnicalSystemStateLists().setTechnicalSystemStateUsage(null);
				break;
			default:
				break;
			}
		}
	}
	
}
