/*
 * Modal Swing dialog that loads CSV data, lets the user configure how it is turned into a schedule
 * list, and then runs that import. A CSV controller panel sits above three tabbed configuration
 * panels, and each of those panels is registered as an observer of the controller. All of them
 * share the one ScheduleCsvImportSettings object held here. OK passes the controller's table model
 * and those settings to a ScheduleCsvImporter and keeps the result, while Cancel or closing the
 * window marks the dialog canceled. Callers read isCanceled and getImportedScheduleList once
 * setVisible(true) has returned.
 */
package energy.schedule.gui.csv;

import agentgui.core.common.csv.CsvDataControllerPanel;

import energy.GlobalInfo;
import energy.optionModel.ScheduleList;
import energy.schedule.csv.ScheduleCsvImportSettings;
import energy.schedule.csv.ScheduleCsvImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * Acts as its own ActionListener, and actionPerformed tells the OK and Cancel buttons apart by the
 * event source.
 */
public class ScheduleCsvImportDialog extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = -715187531692444763L;
	
	private JSplitPane jSplitPane;
	private JTabbedPane jTabbedPane;
	private CsvDataControllerPanel csvDataControlPanel;
	private SystemConfigurationPanel  systemConfigurationPanel;
	private InterfaceImportConfigurationPanel interfaceConfigurationPanel;
	private VariableImportConfigurationPanel ioVariablesConfigurationPanel;
	private JPanel jPanelButtons;
	private JButton jButtonOK;
	private JButton jButtonCancel;
	
	/**
	 * Schedule list supplied by the caller; it is bound to the importer when that is first created
	 * and is returned unchanged by getCurrentScheduleList.
	 */
	private ScheduleList currentScheduleList;
	/**
	 * False until Cancel or closing the window sets it; OK sets it back to false.
	 */
	private boolean canceled;
	
	private ScheduleCsvImportSettings importSettings;
	private ScheduleCsvImporter csvImporter;
	
	/**
	 * Stays null until OK runs an import; Cancel leaves it at its previous value.
	 */
	private ScheduleList importedScheduleList;

	
	/**
	 * Instantiates a new csv import dialog without an owner and shows it immediately.
	 */
	@Deprecated
	public ScheduleCsvImportDialog() {
		// Neither an owner nor a current schedule list is set here, and because the dialog is
		// modal this constructor blocks until the dialog is hidden.
		initialize();
		setVisible(true);
	}
	
	
	/**
	 * Instantiates a new Csv Import dialog.
	 *
	 * @param owner the owner of the dialog
	 * @param currentScheduleList an (inactive) {@link ScheduleList} object containing the system configuration, which shall be updated during the import process
	 */
	public ScheduleCsvImportDialog(Window owner, ScheduleList currentScheduleList) {
		super(owner);
		this.currentScheduleList = currentScheduleList;
		initialize();
	}

	public ScheduleCsvImportDialog(Window owner, File csvFile, ScheduleList currentScheduleList) {
		super(owner);
		this.currentScheduleList = currentScheduleList;
		initialize();
		// initialize has to run first because it creates the configuration panels and adds them as
		// observers of the CSV controller, so they are already registered when doImport is called.
		getCsvDataControllerPanel().getCsvDataController().setFile(csvFile);
		getCsvDataControllerPanel().getCsvDataController().doImport();
	}
	
	private void initialize() {
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getJSplitPane(), BorderLayout.CENTER);
		getContentPane().add(getJPanelButtons(),BorderLayout.SOUTH);
		
		setTitle("Schedule CSV Import");
		// Modal, so that setVisible(true) returns only after OK, Cancel or closing.
		setModal(true);
		// Closing from the window frame disposes the dialog, and the listener below still records
		// it as canceled.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				canceled = true;
			}
		});
		
		// Starting size only, replaced straight away by setToScreenSize.
		setSize(800,650);
		
		setToScreenSize();
		
		setLocationRelativeTo(null);

	}
	private void setToScreenSize() {
		
			// The dialog takes 80% of the screen in each direction; for example, a 1920x1080
			// screen gives 1536x864, and the int casts drop any fraction.
			double size = 0.8;
			
			Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
			int screenWidth = (int) (screenDimension.getWidth() * size);
			int screenHeight = (int) (screenDimension.getHeight() * size);

			setSize(screenWidth, screenHeight);
	}
	/**
	 * Gets the import settings.
	 *
	 * @return the import settings
	 */
	public ScheduleCsvImportSettings getImportSettings() {
		// Created lazily, so the configuration panels and the OK action share this one object
		// unless setImportSettings replaces it.
		if (importSettings == null) {
			importSettings = new ScheduleCsvImportSettings();
		}
		return importSettings;
	}
	/**
	 * Sets the import settings.
	 *
	 * @param importSettings the new import settings
	 */
	public void setImportSettings(ScheduleCsvImportSettings importSettings) {
		this.importSettings = importSettings;
		// The system tab always receives the new settings, but the interface and variable tabs are
		// only updated when the matching list is non-null.
		getSystemConfigurationPanel().setImportSettings(importSettings);
		if (importSettings.getAllInterfaceImportSettings()!=null) getInterfaceImportConfigurationPanel().setInterfaceImportSettings(importSettings.getAllInterfaceImportSettings());
		if (importSettings.getAllVariableImportSettings()!=null) getSystemVariablesImportConfigurationPanel().setVariableImportSettings(importSettings.getAllVariableImportSettings());
	}
	
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// With a weight of 1.0, all extra height from resizing goes to the CSV data view on
			// top and the tab area keeps its size.
			jSplitPane.setResizeWeight(1.0);
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setTopComponent(getCsvDataControllerPanel());
			jSplitPane.setBottomComponent(getJTabbedPane());
		}
		return jSplitPane;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane(JTabbedPane.TOP);
			// Building the tabs creates each configuration panel and, through its getter,
			// registers it with the CSV controller.
			jTabbedPane.add("System Configuration", this.getSystemConfigurationPanel());
			jTabbedPane.add("Interface Configuration", this.getInterfaceImportConfigurationPanel());
			jTabbedPane.add("IO Variables Configuration", this.getSystemVariablesImportConfigurationPanel());
			jTabbedPane.setPreferredSize(new Dimension(450, 250));
		}
		return jTabbedPane;
	}

	public CsvDataControllerPanel getCsvDataControllerPanel() {
		if (csvDataControlPanel == null) {
			csvDataControlPanel = new CsvDataControllerPanel();
		}
		return csvDataControlPanel;
	}

	private SystemConfigurationPanel getSystemConfigurationPanel() {
		if(systemConfigurationPanel == null) {
			systemConfigurationPanel = new SystemConfigurationPanel(this);
			// Because of the null check, each panel is added as an observer only once.
			getCsvDataControllerPanel().getCsvDataController().addObserver(systemConfigurationPanel);
		}
		return systemConfigurationPanel;
	}
	
	private InterfaceImportConfigurationPanel getInterfaceImportConfigurationPanel() {
		if(interfaceConfigurationPanel == null) {
			interfaceConfigurationPanel = new InterfaceImportConfigurationPanel(this);
			getCsvDataControllerPanel().getCsvDataController().addObserver(interfaceConfigurationPanel);
		}
		return interfaceConfigurationPanel;
	}
	
	private VariableImportConfigurationPanel getSystemVariablesImportConfigurationPanel() {
		if(ioVariablesConfigurationPanel == null) {
			ioVariablesConfigurationPanel = new VariableImportConfigurationPanel(this);
			getCsvDataControllerPanel().getCsvDataController().addObserver(ioVariablesConfigurationPanel);
		}
		return ioVariablesConfigurationPanel;
	}

	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 10));
			jPanelButtons.add(getJButtonOK());
			jPanelButtons.add(getJButtonCancel());
		}
		return jPanelButtons;
	}
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton("OK");
			jButtonOK.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonOK.setForeground(new Color(0, 153, 0));
			jButtonOK.setPreferredSize(new Dimension(100, 26));
			jButtonOK.setMaximumSize(jButtonOK.getPreferredSize());
			jButtonOK.setMinimumSize(jButtonOK.getPreferredSize());
			
			jButtonOK.addActionListener(this);
			
			// The button starts out disabled, and only setOkButtonState enables it.
			jButtonOK.setEnabled(false);
			jButtonOK.setToolTipText("Import disabled - Some required specifications are missing");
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
	public boolean isCanceled() {
		return canceled;
	}
	
	/**
	 * Gets the (unchanged) current schedule list.
	 *
	 * @return the current schedule list
	 */
	public ScheduleList getCurrentScheduleList() {
		return currentScheduleList;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == getJButtonOK()) {
			
			ScheduleCsvImporter csvImporter = getCsvImporter();
			// The loaded CSV data is read as a table model from the controller that belongs to the
			// top panel.
			TableModel csvData = csvDataControlPanel.getCsvDataController().getDataModel();
			
			// DO THE IMPORT
			importedScheduleList = csvImporter.doImport(csvData, importSettings);
			
			// Records the settings just used as the last CSV import settings in GlobalInfo.
			GlobalInfo.setLastCsvImportSettings(importSettings);
			
			canceled = false;
			// Hiding the dialog ends the caller's modal setVisible call.
			setVisible(false);
		}
		else if (ae.getSource() == getJButtonCancel()) {
			// Same flag the window-closing listener sets; the imported list is left untouched.
			canceled = true;
			setVisible(false);
		}
	}
	/**
	 * Gets the imported schedule list which is set when the dialog is confirmed.
	 * If the dialog is canceled, the returned (old) schedule list is not updated.
	 *
	 * @return the imported schedule list
	 */
	public ScheduleList getImportedScheduleList() {
		return importedScheduleList;
	}
	
	/**
	 * Gets the CSV importer used by this dialog to do the import.
	 *
	 * @return the csv importer
	 */
	public ScheduleCsvImporter getCsvImporter() {
		if(csvImporter == null) {
			csvImporter = new ScheduleCsvImporter();
			// The current schedule list is bound only once, when the importer is first created.
			csvImporter.setCurrentScheduleList(currentScheduleList);
		}
		return csvImporter;
	}
	
	/**
	 * Sets the Ok button state (import not possible, if some definitions are missing)
	 *
	 * @param enabled boolean value
	 */
	public void setOkButtonState(boolean enabled) {
		getJButtonOK().setEnabled(enabled);
		
		// The tooltip either says why the import is unavailable or, when enabled, what the button
		// does.
		if(!enabled) {
			getJButtonOK().setToolTipText("Import disabled - Some required specifications are missing");
		}
		else {
			getJButtonOK().setToolTipText("Trigger import");
		}
	}
}
