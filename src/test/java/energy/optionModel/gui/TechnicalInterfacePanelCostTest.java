/*
 * Builds a configuration with one interface and creates the panel on the event thread. Selecting
 * the configuration fills the table, and the name cell's renderer is checked. Editing of the cost
 * column then starts and its check box is clicked within the same event. After the event queue
 * drains, the test checks the model flag, a notification about this interface and the rendered
 * check box.
 */
package energy.optionModel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A click on the "Cost" check box of the technical interface table reaches the model
 * through TechnicalInterfaceEditor and TableCellListener, also
 * when the click arrives before the listener has taken the edited cell.
 */
class TechnicalInterfacePanelCostTest {

	/**
	 * Returns the first table found depth-first, or null if there is none.
	 */
	private static JTable findTable(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTable) return (JTable) c;
			if (c instanceof Container && findTable((Container) c) != null) return findTable((Container) c);
		}
		return null;
	}

	@Test
	void costClickSetsCostRelevantAndNotifies() throws Exception {
		OptionModelController omc = new OptionModelController((GlobalInfo) null);
		TechnicalInterface ti = new TechnicalInterface();
		ti.setInterfaceID("Grid");
		ti.setDescription("Grid connection");
		ti.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		ti.setConnectivity(Connectivity.INPUT);
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("Config");
		tic.getTechnicalInterfaces().add(ti);
		omc.getTechnicalSystem().getInterfaceConfigurations().add(tic);

		List<Object> notes = new ArrayList<>();
		// A one-element array lets the lambda below hand the table out, since a lambda cannot
		// assign a local variable.
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			TechnicalInterfacePanel panel = new TechnicalInterfacePanel(omc);
			// The observer is added before the selection, so all later notifications are recorded.
			omc.addObserver((o, arg) -> notes.add(arg));
			omc.getSelectionModel().setSelectedTechnicalInterfaceConfiguration(tic);
			table[0] = findTable(panel);
			// The label shows the interface ID as text and the description as its tooltip.
			Component c0 = table[0].prepareRenderer(table[0].getCellRenderer(0, 0), 0, 0);
			assertEquals("Grid", ((JLabel) c0).getText());
			assertEquals("Grid connection", ((JLabel) c0).getToolTipText());
			// A fast click: editing starts and the check box is clicked in one event.
			table[0].editCellAt(0, 6);
			((JCheckBox) table[0].getEditorComponent()).doClick();
		});
		// An empty task runs after the events posted during the click, so the checks see their
		// effects.
		SwingUtilities.invokeAndWait(() -> { });

		assertTrue(ti.isCostRelevant());
		assertTrue(notes.stream().anyMatch(n -> n instanceof OptionModelNotification
				&& ((OptionModelNotification) n).getReason() == OptionModelNotification.Reason.TechnicalInterfaceEdited
				&& ((OptionModelNotification) n).getNotificationObject() == ti));
		// The renderer is read on the event thread as well.
		SwingUtilities.invokeAndWait(() -> assertTrue(((JCheckBox) table[0].prepareRenderer(table[0].getCellRenderer(0, 6), 0, 6)).isSelected()));
	}
}
