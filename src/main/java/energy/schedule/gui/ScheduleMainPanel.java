package energy.schedule.gui;

import energy.GlobalInfo;
import energy.schedule.ScheduleController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Top-level panel of the schedule list application: a tool bar and the {@link ScheduleListTable}.
 */
public class ScheduleMainPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared preferred size of all tool bar buttons.
	 */
	private final Dimension jButtonSize = new Dimension(26, 26);

	private ScheduleController scheduleController;
	private JFrame parentFrame;
	private boolean isAgentGuiIntegrated;

	private JToolBar jToolBar;
	private JButton jButtonAppSwitch;
	private JSeparator jButtonAppSwitchSeparator;
	private JButton jButtonNew;
	private JButton jButtonOpenFile;
	private JButton jButtonSaveFile;
	private JButton jButtonSaveAsFile;
	private JButton jButtonExit;

	/**
	 * Creates a schedule main panel with its own controller.
	 */
	public ScheduleMainPanel() {
		// For standalone use: the panel gets its own controller with a new GlobalInfo.
		this(new ScheduleController(new GlobalInfo()));
	}
	/**
	 * Creates a schedule main panel for the specified controller.
	 * @param scheduleController the schedule controller
	 */
	public ScheduleMainPanel(ScheduleController scheduleController) {
		this.scheduleController = scheduleController;
		this.initialize();
	}
	/**
	 * Creates a schedule main panel with its own controller within a JFrame.
	 * @param parentJFrame the parent JFrame
	 */
	public ScheduleMainPanel(JFrame parentJFrame) {
		this();
		this.parentFrame = parentJFrame;
		// The frame no longer closes itself; closeOptionModelGUI() disposes it only if the list
		// may be closed (nothing changed, NO, or a successful save).
		parentJFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		parentJFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				ScheduleMainPanel.this.closeOptionModelGUI();
			}
		});
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(800, 640));
		this.setLayout(new BorderLayout(0, 0));
		this.add(this.getJToolBar(), BorderLayout.NORTH);
		this.add(new ScheduleListTable(this), BorderLayout.CENTER);
	}

	/**
	 * Returns the schedule controller.
	 * @return the schedule controller
	 */
	public ScheduleController getScheduleController() {
		return this.scheduleController;
	}

	// --- tool bar ---
	private JToolBar getJToolBar() {
		// Built once. The lazy getters always return the same buttons, so actionPerformed can
		// compare event sources by identity and the integration methods remove the buttons that
		// are really in the bar.
		if (this.jToolBar == null) {
			this.jToolBar = new JToolBar();
			this.jToolBar.setFloatable(false);
			this.jToolBar.add(this.getJButtonAppSwitch());
			this.jToolBar.add(this.getJButtonAppSwitchSeparator());
			this.jToolBar.add(this.getJButtonNew());
			this.jToolBar.add(this.getJButtonOpenFile());
			this.jToolBar.add(this.getJButtonSaveFile());
			this.jToolBar.add(this.getJButtonSaveAsFile());
			this.jToolBar.addSeparator();
			this.jToolBar.add(this.getJButtonExit());
		}
		return this.jToolBar;
	}
	private JButton createButton(String toolTip, String image) {
		JButton jButton = new JButton();
		jButton.setToolTipText(toolTip);
		jButton.setIcon(GlobalInfo.getImageIcon(image));
		jButton.setPreferredSize(this.jButtonSize);
		// Every button click is handled by this panel's actionPerformed.
		jButton.addActionListener(this);
		return jButton;
	}
	private JButton getJButtonAppSwitch() {
		if (this.jButtonAppSwitch == null) this.jButtonAppSwitch = this.createButton("Switch Application ...", "Application.gif");
		return this.jButtonAppSwitch;
	}
	private JSeparator getJButtonAppSwitchSeparator() {
		if (this.jButtonAppSwitchSeparator == null) this.jButtonAppSwitchSeparator = new JToolBar.Separator();
		return this.jButtonAppSwitchSeparator;
	}
	private JButton getJButtonNew() {
		if (this.jButtonNew == null) this.jButtonNew = this.createButton("New Schedule List", "MBnew.png");
		return this.jButtonNew;
	}
	private JButton getJButtonOpenFile() {
		if (this.jButtonOpenFile == null) this.jButtonOpenFile = this.createButton("Open File", "MBopen.png");
		return this.jButtonOpenFile;
	}
	private JButton getJButtonSaveFile() {
		if (this.jButtonSaveFile == null) this.jButtonSaveFile = this.createButton("Save File", "MBsave.png");
		return this.jButtonSaveFile;
	}
	private JButton getJButtonSaveAsFile() {
		if (this.jButtonSaveAsFile == null) this.jButtonSaveAsFile = this.createButton("Save File As", "MBsaveAs.png");
		return this.jButtonSaveAsFile;
	}
	private JButton getJButtonExit() {
		if (this.jButtonExit == null) this.jButtonExit = this.createButton("Exit !", "MBclose.png");
		return this.jButtonExit;
	}

	// --- integrated modes ---
	/**
	 * Sets that this panel is embedded in the agent-platform host (no Save and Exit).
	 */
	public void setAgentGuiIntegrated() {
		// Save As stays, so the list can still be written to a file.
		this.getJToolBar().remove(this.getJButtonSaveFile());
		this.getJToolBar().remove(this.getJButtonExit());
		this.getJToolBar().validate();
		this.getJToolBar().repaint();
		this.isAgentGuiIntegrated = true;
	}
	/**
	 * Returns if this panel is embedded in the agent-platform host.
	 * @return true, if agent GUI integrated
	 */
	public boolean isAgentGuiIntegrated() {
		return this.isAgentGuiIntegrated;
	}
	/**
	 * Sets that this panel shows a member of a group (no application switch, Save and Exit).
	 */
	public void setGroupIntegrated() {
		// Same as agent integration, plus the application switch and its separator are removed.
		this.getJToolBar().remove(this.getJButtonAppSwitch());
		this.getJToolBar().remove(this.getJButtonAppSwitchSeparator());
		this.getJToolBar().remove(this.getJButtonSaveFile());
		this.getJToolBar().remove(this.getJButtonExit());
		this.getJToolBar().validate();
		this.getJToolBar().repaint();
	}

	/**
	 * Closes the schedule list GUI, if the schedule list is closable, and disposes the parent frame.
	 * @return true, if closed
	 */
	public boolean closeOptionModelGUI() {
		Component topComponent = this.scheduleController.getGlobalInfo().getTopParentComponent(this);
		// CANCEL or a failed save after YES keeps the GUI open.
		if (this.scheduleController.isClosable(topComponent) == false) return false;
		// Without a parent frame nothing is disposed; the return value tells the embedding code
		// that closing may proceed.
		if (this.parentFrame != null) this.parentFrame.dispose();
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		ScheduleController sc = this.scheduleController;
		Component topComponent = sc.getGlobalInfo().getTopParentComponent(this);
		if (ae.getSource() == this.getJButtonAppSwitch()) {
			sc.getGlobalInfo().showJPopupMenuApplicationSwitch(this.getJButtonAppSwitch(), GlobalInfo.ApplicationInUse.ScheduleList, this);
		} else if (ae.getSource() == this.getJButtonNew()) {
			// New and Open first ask to save pending changes. CANCEL aborts the action.
			if (sc.isClosable(topComponent)) sc.resetScheduleList();
		} else if (ae.getSource() == this.getJButtonOpenFile()) {
			if (sc.isClosable(topComponent)) sc.loadScheduleList(this);
		} else if (ae.getSource() == this.getJButtonSaveFile()) {
			// Save and Save As act at once, without asking about changes.
			sc.saveScheduleList(this);
		} else if (ae.getSource() == this.getJButtonSaveAsFile()) {
			sc.saveScheduleListAs(this);
		} else if (ae.getSource() == this.getJButtonExit()) {
			this.closeOptionModelGUI();
		}
	}
}
