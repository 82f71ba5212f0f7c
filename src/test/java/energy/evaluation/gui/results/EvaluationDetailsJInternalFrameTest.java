/*
 * Imports a small CSV schedule and opens it in a results frame. The CSV text goes through the CSV
 * data controller into a data model, then through the schedule importer using per-column settings,
 * into a schedule controller. The test then checks the frame's title, the number of tabs and the
 * plotted values, and that a series check box in the south tool bar hides only its own series.
 */
package energy.evaluation.gui.results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agentgui.core.common.csv.CsvDataController;

import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.schedule.ScheduleController;
import energy.schedule.csv.ScheduleCsvImportSettings;
import energy.schedule.csv.ScheduleCsvImporter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A fresh temporary directory is injected for each test and receives the CSV file.
 */
class EvaluationDetailsJInternalFrameTest {

	@TempDir
	File tempDir;

	@Test
	void importedScheduleShowsChartsAndHidesASeries() throws Exception {
		// --- a CSV schedule without state IDs: time, two interfaces (W and kW) ---
		File csvFile = new File(this.tempDir, "schedule.csv");
		// There are two rows 15 minutes apart. Elec is given in W (no prefix) and Heat in kW, so
		// the second row holds 4000 W and 2 kW.
		Files.writeString(csvFile.toPath(), "Time;Elec;Heat\n2020-01-01 00:00;2000;1\n2020-01-01 00:15;4000;2\n");
		CsvDataController csvDataController = new CsvDataController();
		csvDataController.setFile(csvFile);
		csvDataController.doImport();
		ScheduleCsvImportSettings settings = new ScheduleCsvImportSettings();
		settings.setSystemID("CSV System");
		settings.setTimeFormat("yyyy-MM-dd HH:mm");
		settings.setColumnIndexForGlobalTime(0);
		// Columns 1 and 2 each become an interface named after their header; column 0 holds the
		// time.
		for (int i = 1; i <= 2; i++) {
			ScheduleCsvImportSettings.InterfaceImportSettings iis = settings.addNewInterfaceImportSettings(csvDataController.getDataModel().getColumnName(i));
			// Elec uses no prefix and Heat uses kilo, which is why the two columns' raw numbers
			// differ by a factor of 1000 in scale.
			iis.setEnergyFlowSIPrefix(i == 1 ? EnergyUnitFactorPrefixSI.NONE_0 : EnergyUnitFactorPrefixSI.KILO_K_3);
			iis.setColumnIndexForEnergyFlow(i);
		}
		ScheduleCsvImporter importer = new ScheduleCsvImporter();
		// The importer is given an empty current list before it imports.
		importer.setCurrentScheduleList(new ScheduleList());
		ScheduleController sc = new ScheduleController(null);
		sc.setScheduleList(importer.doImport(csvDataController.getDataModel(), settings));
		Schedule schedule = sc.getScheduleList().getSchedules().get(0);

		// --- as "Open all result schedules" does it ---
		EvaluationDetailsJInternalFrame frame = new EvaluationDetailsJInternalFrame(null, sc, schedule);
		// The part after "Final State: " is empty because the CSV carries no state IDs.
		assertEquals("CSV System - Final State: ", frame.getTitle());
		BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
		JTabbedPane tabs = (JTabbedPane) layout.getLayoutComponent(BorderLayout.CENTER);
		assertEquals(5, tabs.getTabCount());
		XYPlot flowPlot = ((ChartPanel) tabs.getComponentAt(0)).getChart().getXYPlot();
		XYDataset flows = flowPlot.getDataset();
		assertEquals(2, flows.getSeriesCount());
		// Series 0 (Elec) shows its 4000 W as 4.0, so the flow chart plots kW, while Heat's 2 kW
		// stays 2.0.
		assertEquals(4.0, flows.getYValue(0, 1), 1e-9);
		assertEquals(2.0, flows.getYValue(1, 1), 1e-9);
		XYDataset amounts = ((ChartPanel) tabs.getComponentAt(1)).getChart().getXYPlot().getDataset();
		// The amount chart's second point for series 0 is 1.0, which equals 4 kW × 0.25 h.
		assertEquals(1.0, amounts.getYValue(0, 1), 1e-9);

		// --- hiding "Heat" hides its series only ---
		JCheckBox heat = null;
		// The check box is found by its text in the tool bar at the south of the border layout. If
		// it is not found, heat stays null and the click below throws a NullPointerException.
		for (Component c : ((JToolBar) layout.getLayoutComponent(BorderLayout.SOUTH)).getComponents()) {
			if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals("Heat")) heat = (JCheckBox) c;
		}
		heat.doClick();
		// Series index 1 is Heat because the series follow the column order.
		assertFalse(flowPlot.getRenderer().isSeriesVisible(1));
		assertTrue(flowPlot.getRenderer().isSeriesVisible(0));
	}
}
