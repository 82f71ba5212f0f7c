/*
 * Drives ScheduleCsvImporter from raw CSV text. The text goes to a file, CsvDataController reads
 * it into a TableModel, and doImport maps its columns to states following a
 * ScheduleCsvImportSettings. Each import builds one chain of states, linked by parent from the
 * last row back to the first. It appends that chain as a new schedule to the list given by
 * setCurrentScheduleList and returns that list. The tests cover interface energy, boolean
 * variables, a variable without a data column, repeated imports and a row whose time cannot be
 * parsed.
 */
package energy.schedule.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agentgui.core.common.csv.CsvDataController;

import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedBoolean;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.csv.ScheduleCsvImportSettings.InterfaceImportSettings;
import energy.schedule.csv.ScheduleCsvImportSettings.VariableImportSettings;
import energy.schedule.gui.csv.VariableImportConfigurationPanel.SystemVariableType;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScheduleCsvImporterTest {

	@TempDir
	File tempDir;

	/**
	 * Each call writes the same file name, replacing the previous content before it is read.
	 */
	private TableModel readCsv(String content) throws Exception {
		File csvFile = new File(this.tempDir, "schedule.csv");
		Files.writeString(csvFile.toPath(), content);
		CsvDataController csvDataController = new CsvDataController();
		csvDataController.setFile(csvFile);
		csvDataController.doImport();
		return csvDataController.getDataModel();
	}
	private static ScheduleCsvImportSettings createSettings() {
		ScheduleCsvImportSettings settings = new ScheduleCsvImportSettings();
		settings.setSystemID("CSV System");
		// The pattern must match the CSV cells, as in 01.01.20 00:15:00; rows that do not match
		// are skipped.
		settings.setTimeFormat("dd.MM.yy HH:mm:ss");
		settings.setColumnIndexForGlobalTime(0);
		settings.setColumnIndexForStateID(1);
		settings.setColumnIndexForResultingCosts(2);
		return settings;
	}

	@Test
	void csvRowsBecomeOneScheduleWithCumulatedEnergy() throws Exception {
		// Semicolon-separated with a header row; the three data rows become three states.
		TableModel csvData = this.readCsv("Time;State;Costs;Power;Pump\n"
				+ "01.01.20 00:00:00;A;1.5;2000;true\n"
				+ "01.01.20 00:15:00;B;2.5;2000;false\n"
				+ "01.01.20 00:30:00;A;3.0;4000;true\n");
		ScheduleCsvImportSettings settings = createSettings();
		InterfaceImportSettings iis = settings.addNewInterfaceImportSettings("Electricity");
		iis.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		// No SI prefix: the power column is read in plain watts.
		iis.setEnergyFlowSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		iis.setColumnIndexForEnergyFlow(3);
		VariableImportSettings vis = settings.addNewVariableImportSettings("Pump");
		vis.setDataType(SystemVariableType.Boolean);
		vis.setColumnIndexForDataColumn(4);

		ScheduleCsvImporter importer = new ScheduleCsvImporter();
		importer.setCurrentScheduleList(new ScheduleList());
		ScheduleList sl = importer.doImport(csvData, settings);

		assertEquals("CSV System", sl.getSystemID());
		assertEquals(1, sl.getSchedules().size());
		assertEquals("Electricity", sl.getInterfaceSettings().get(0).getInterfaceID());
		Schedule schedule = sl.getSchedules().get(0);
		TechnicalSystemStateEvaluation last = schedule.getTechnicalSystemStateEvaluation();
		TechnicalSystemStateEvaluation middle = last.getParent();
		assertEquals("A", last.getStateID());
		assertEquals(3.0, last.getResultingCosts());
		assertEquals("B", middle.getStateID());
		// State time is the gap to the previous row: 00:15 minus 00:00 gives 900000 ms.
		assertEquals(15 * 60 * 1000L, last.getStateTime());
		// The first row has no interval before it, so its cumulated energy is zero.
		assertEquals(0.0, middle.getParent().getUsageOfInterfaces().get(0).getEnergyAmountCumulated().getValue(), 1e-9);
		// --- 2 kW over 15 min, then 4 kW over 15 min (kWh) ---
		assertEquals(0.5, middle.getUsageOfInterfaces().get(0).getEnergyAmountCumulated().getValue(), 1e-9);
		// Each row's own power covers the interval since the previous row: 0.5 plus 4 kW × 0.25 h
		// gives 1.5 kWh.
		assertEquals(1.5, last.getUsageOfInterfaces().get(0).getEnergyAmountCumulated().getValue(), 1e-9);
		assertEquals(null, middle.getParent().getParent());
		// The boolean column reads true for the third row and false for the second.
		assertEquals(List.of(true, false), List.of(((FixedBoolean) last.getIOlist().get(0)).isValue(), ((FixedBoolean) middle.getIOlist().get(0)).isValue()));
	}

	@Test
	void csvWithoutInterfacesOrVariableColumnsIsImported() throws Exception {
		TableModel csvData = this.readCsv("Time;State;Costs\n01.01.20 00:00:00;A;1.5\n01.01.20 01:00:00;B;2.5\n");
		ScheduleCsvImportSettings settings = createSettings();
		// --- a variable left at data column "none" reads no column ---
		settings.addNewVariableImportSettings("Temperature").setDataType(SystemVariableType.Double);
		ScheduleCsvImporter importer = new ScheduleCsvImporter();
		importer.setCurrentScheduleList(new ScheduleList());
		ScheduleList sl = importer.doImport(csvData, settings);
		assertEquals("B", sl.getSchedules().get(0).getTechnicalSystemStateEvaluation().getStateID());
		// One hour lies between the two rows, which is 3600000 ms.
		assertEquals(3600000L, sl.getSchedules().get(0).getTechnicalSystemStateEvaluation().getStateTime());

		// --- a second import on the same importer starts a chain of its own ---
		sl = importer.doImport(this.readCsv("Time;State;Costs\n01.01.20 05:00:00;C;1.0\n"), settings);
		// This is the second schedule of the same list; the first import's schedule stays at index
		// 0.
		TechnicalSystemStateEvaluation second = sl.getSchedules().get(1).getTechnicalSystemStateEvaluation();
		assertEquals(null, second.getParent());
		// A single row gives a chain without a parent and with zero state time.
		assertEquals(0L, second.getStateTime());
	}

	@Test
	void rowWithUnparsableTimestampIsSkipped() throws Exception {
		// The middle timestamp uses a format other than the settings' pattern.
		TableModel csvData = this.readCsv("Time;State;Costs\n01.01.20 00:00:00;A;1.5\n2020-01-01 00:30;B;2.0\n01.01.20 01:00:00;C;2.5\n");
		ScheduleCsvImporter importer = new ScheduleCsvImporter();
		importer.setCurrentScheduleList(new ScheduleList());
		TechnicalSystemStateEvaluation last = importer.doImport(csvData, createSettings()).getSchedules().get(0).getTechnicalSystemStateEvaluation();
		// B is dropped, so C links to A, and its state time is the full hour from 00:00 to 01:00.
		assertEquals(List.of("C", 3600000L, "A"), List.of(last.getStateID(), last.getStateTime(), last.getParent().getStateID()));
	}
}
