package energy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import energy.domain.DefaultDomainModelElectricity;
import energy.domain.DefaultDomainModelHeat;
import energy.domain.DefaultDomainModelHydrogen;
import energy.domain.DefaultDomainModelNaturalGas;
import energy.optionModel.EnergyCarrier;

import java.io.File;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job E12 (headless part): a new settings file gets the default domain model of each energy carrier;
 * a choice set as the settings dialog does is written and read back by the next start.
 */
class DomainSettingsTest {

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
		Hashtable<EnergyCarrier, DomainSettings.DomainModelSetting> changed = new Hashtable<>(dms);
		changed.put(EnergyCarrier.HYDROGEN, settings.new DomainModelSetting(naturalGas, DomainSettings.createDomainModelInstanceForClass(naturalGas)));
		settings.setDomainModelSettings(changed);

		DomainSettings restarted = new DomainSettings(file);
		assertEquals(naturalGas, restarted.getDomainModelSettings().get(EnergyCarrier.HYDROGEN).getClassName());
		assertInstanceOf(DefaultDomainModelNaturalGas.class, restarted.getDomainModelSettings().get(EnergyCarrier.HYDROGEN).getDomainModel());
		assertEquals(4, restarted.getDomainModelSettings().size());
	}
}
