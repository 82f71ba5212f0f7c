/*
 * Tests DomainSettings on a file in a JUnit temporary directory and the settings panel. A new
 * instance holds the default domain model of each energy carrier. A changed table given to
 * setDomainModelSettings is read back by a second instance on the same file. The panel's "Set
 * Default Class" button fills in a carrier whose setting was removed, and the find helper locates
 * the panel's table and button.
 */
package energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import energy.domain.DefaultDomainModelElectricity;
import energy.domain.DefaultDomainModelHeat;
import energy.domain.DefaultDomainModelHydrogen;
import energy.domain.DefaultDomainModelNaturalGas;
import energy.domain.gui.DomainSettingsPanel;
import energy.optionModel.EnergyCarrier;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A new settings file gets the default domain model of each energy carrier;
 * a choice set as the settings dialog does is written and read back by the next start; the dialog's
 * default button also serves a carrier without setting.
 */
class DomainSettingsTest {

	/**
	 * A fresh directory for each test, so the settings file does not exist when the first instance
	 * is created.
	 */
	@TempDir
	Path tempDir;

	@Test
	void defaultsAndChoiceSurviveARestart() {
		File file = this.tempDir.resolve("domainSettings.bin").toFile();
		DomainSettings settings = new DomainSettings(file);
		Hashtable<EnergyCarrier, DomainSettings.DomainModelSetting> dms = settings.getDomainModelSettings();
		assertEquals(DefaultDomainModelElectricity.class.getName(), dms.get(EnergyCarrier.ELECTRICITY).getClassName());
		assertInstanceOf(DefaultDomainModelNaturalGas.class, dms.get(EnergyCarrier.NATURAL_GAS).getDomainModel());
		assertInstanceOf(DefaultDomainModelHeat.class, dms.get(EnergyCarrier.HEAT).getDomainModel());
		assertInstanceOf(DefaultDomainModelHydrogen.class, dms.get(EnergyCarrier.HYDROGEN).getDomainModel());

		String naturalGas = DefaultDomainModelNaturalGas.class.getName();
		// A separate table is changed and then handed over, so the stored result depends on
		// setDomainModelSettings.
		Hashtable<EnergyCarrier, DomainSettings.DomainModelSetting> changed = new Hashtable<>(dms);
		// DomainModelSetting is an inner class and needs the settings instance; hydrogen gets the
		// natural gas model so that a non-default choice is what must persist.
		changed.put(EnergyCarrier.HYDROGEN, settings.new DomainModelSetting(naturalGas, DomainSettings.createDomainModelInstanceForClass(naturalGas)));
		settings.setDomainModelSettings(changed);

		// A second instance on the same file stands for the next start.
		DomainSettings restarted = new DomainSettings(file);
		assertEquals(naturalGas, restarted.getDomainModelSettings().get(EnergyCarrier.HYDROGEN).getClassName());
		assertInstanceOf(DefaultDomainModelNaturalGas.class, restarted.getDomainModelSettings().get(EnergyCarrier.HYDROGEN).getDomainModel());
		// Four entries: the change replaced hydrogen's entry and added none.
		assertEquals(4, restarted.getDomainModelSettings().size());
	}

	/**
	 * Depth-first search that returns the first component of the type, with a matching tool tip
	 * when one is given. The tool tip check casts to JButton, so a tool tip may only be passed
	 * together with JButton.class.
	 */
	private static Component find(Container container, Class<?> type, String toolTip) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (toolTip == null || toolTip.equals(((JButton) c).getToolTipText()))) return c;
			// Swing components are themselves Containers, so the search also goes into buttons and
			// tables.
			Component found = c instanceof Container ? find((Container) c, type, toolTip) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	void defaultButtonGivesACarrierWithoutSettingItsDefault() {
		DomainSettingsPanel panel = new DomainSettingsPanel(null);
		// Removes HEAT from the panel's own settings, so its row has no setting before the click.
		panel.getDomainSettings().getDomainModelSettings().remove(EnergyCarrier.HEAT);
		JTable table = (JTable) find(panel, JTable.class, null);
		table.setRowSelectionInterval(2, 2);		// rows in the carriers' order: HEAT is the third
		((JButton) find(panel, JButton.class, "Set Default Class")).doClick();
		DomainSettings.DomainModelSetting heat = panel.getDomainSettings().getDomainModelSettings().get(EnergyCarrier.HEAT);
		assertEquals(DefaultDomainModelHeat.class.getName(), heat.getClassName());
		assertInstanceOf(DefaultDomainModelHeat.class, heat.getDomainModel());
		// The table must show the very object that is stored, not an equal copy.
		assertSame(heat, table.getValueAt(2, 1));
	}
}
