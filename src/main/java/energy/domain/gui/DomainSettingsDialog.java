/*
 * Modal dialog that hosts a DomainSettingsPanel and serves as its OK/Cancel listener. The panel
 * edits a copy of the global domain settings. OK copies the edited domain-model settings into
 * GlobalInfo's settings and hides the dialog. Cancel and the window's close button only hide it.
 * Escape also disposes it.
 */
package energy.domain.gui;

import energy.DomainSettings;
import energy.GlobalInfo;
import energy.optionModel.gui.common.PositionAndSizeReminder;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class DomainSettingsDialog extends JDialog implements DomainSettingsListener {

	private static final long serialVersionUID = -7481594771213306282L;
	private DomainSettingsPanel domainSettingPanel;

	/**
	 * Creates the dialog with no owner and, unlike the Frame constructor, without the window
	 * position reminder.
	 */
	@Deprecated
	public DomainSettingsDialog() {
		initialize();
	}

	public DomainSettingsDialog(Frame owner) {
		super(owner);
		initialize();		// this

		/*
		 *  store/retrieve window position (location/size)
		 */
		addWindowListener(new PositionAndSizeReminder(this));
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		setTitle("Domain Models for Energy Carrier");
		setModal(true);
		// APPLICATION_MODAL replaces the modality set just before it: while shown, the dialog
		// blocks input to all other windows of the application.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Nothing happens automatically on close; the windowClosing handler below hides the
		// dialog, which has the same effect as Cancel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(new Dimension(760, 380));
		setLocationRelativeTo(null);		// see also this.addWindowListener

		/* Add translation for Escape key (close/hide dialog) */
		registerEscapeKeyStroke();

		/*
		 * Add windows-listener:
		 */
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Ends any pending cell edit so that it is not left open when the dialog is shown
				// again.
				getDomainSettingPanel().stopCellEditing();
				setVisible(false);		// jButtonCancel
			}
		});
		GridBagLayout gridBagLayout = new GridBagLayout();
		// A single cell whose 1.0 weights let the panel take all extra space; the trailing zero
		// size and Double.MIN_VALUE weight are GridBagLayout's filler slot.
		gridBagLayout.columnWidths = new int[] {744, 0};
		gridBagLayout.rowHeights = new int[] {341, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		GridBagConstraints gbc_domainSettingPanel = new GridBagConstraints();
		gbc_domainSettingPanel.insets = new Insets(5, 5, 5, 5);
		gbc_domainSettingPanel.fill = GridBagConstraints.BOTH;
		gbc_domainSettingPanel.gridx = 0;
		gbc_domainSettingPanel.gridy = 0;
		getContentPane().add(getDomainSettingPanel(), gbc_domainSettingPanel);
	}

	/**
	 * Registered on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works
	 * whichever child has focus; the key stroke fires on key release.
	 */
	private void registerEscapeKeyStroke() {

		/* Create action listener for Escape key, hides JDialog */
		ActionListener listener = new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent e) {
				// Escape drops edits as Cancel does, but it also disposes the dialog.
				setVisible(false);
				dispose();
			}
		};

		/* Get KeyStroke for Escape key in JDialog context */
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

		/* Register KeyStroke and Escape listener in JDialog's context */
		getRootPane().registerKeyboardAction(listener, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	private DomainSettingsPanel getDomainSettingPanel() {
		if (domainSettingPanel == null) {
			domainSettingPanel = new DomainSettingsPanel(this);		// DomainSettingsListener
		}
		return domainSettingPanel;
	}

	/* (non-Javadoc)
	 * @see energy.domain.gui.DomainSettingsListener#doOkAction()
	 */
	@Override
	public void doOkAction() {
		/*
		 * accept new DomainSettings
		 */
		DomainSettings ds = getDomainSettingPanel().getDomainSettings();
		// Only the domain-model settings are taken over from the panel's working copy; other parts
		// of the global settings stay as they are.
		GlobalInfo.getDomainSettings().setDomainModelSettings(ds.getDomainModelSettings());
		setVisible(false);
	}

	/* (non-Javadoc)
	 * @see energy.domain.gui.DomainSettingsListener#doCancelAction()
	 */
	@Override
	public void doCancelAction() {
		// do not change anything
		setVisible(false);
	}


}
