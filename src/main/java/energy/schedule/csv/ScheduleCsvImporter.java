package energy.schedule.csv;

import energy.UnitConverter;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedBoolean;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.TechnicalSystemState.StorageLoads;
import energy.optionModel.TechnicalSystemState.UsageOfInterfaces;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;
import energy.schedule.csv.ScheduleCsvImportSettings.InterfaceImportSettings;
import energy.schedule.csv.ScheduleCsvImportSettings.VariableImportSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * This class imports a CSV file and adds the rows as new nodes to the currently
 * loaded schedule list.
 */
public class ScheduleCsvImporter {
	/**
	 * The settings object which specifies which columns of the CSV data should
	 * be imported and how. Basically this object describes the mapping of CSV
	 * fields to the data model.
	 */
	private ScheduleCsvImportSettings importSettings;

	/**
	 * The current schedule list when the CSV import was started. This attribute
	 * will not be updated, therefore this list has to be set by the GUI before
	 * the import and the result has to be received by the return value of the
	 * import step.
	 */
	private ScheduleList currentScheduleList;

	/**
	 * This {@link DateFormat} instance is used to convert the imported
	 * strings into the data model formate. The standard format can be specified
	 * by the {@link ScheduleCsvImportSettings}
	 */
	private DateFormat dateFormat;

	/**
	 * This field stores the last imported tsse. This is used to delta of energy
	 * usage between two imported tsse nodes (because this information is not
	 * available in the imported CSV data). If not set, some importet values may
	 * not be available.
	 */
	private TechnicalSystemStateEvaluation lastImportedTSSE;

	/**
	 * This method imports a CSV file specified by the given tableModel and
	 * settings.
	 * 
	 * @param csvData
	 *            the table model which conatains the CSV data.
	 * @param importSettings
	 *            the settings which describe how the data has to be imported.
	 * @return the {@link ScheduleList} which contains the imported schedule.
	 */
	public ScheduleList doImport(TableModel csvData,
			ScheduleCsvImportSettings importSettings) {
		// The pattern comes from the settings. An invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException before any data is touched.
		this.dateFormat = new SimpleDateFormat(importSettings.getTimeFormat());
		this.importSettings = importSettings;
		// Each import starts a chain of its own; a previous import's last node is no parent here.
		this.lastImportedTSSE = null;

		// setCurrentScheduleList must be called before doImport. This list is changed in place and
		// also returned.
		this.currentScheduleList.setSystemID(importSettings.getSystemID());
		this.currentScheduleList.setNetworkID(importSettings.getNetworkID());

		// delete all old schedule entries and interface settings
		if (importSettings.isClearScheduleList()) {
			// Clearing runs before interface settings are added, so the duplicate check below sees
			// only the settings kept from before.
			this.currentScheduleList.getSchedules().clear();
			this.currentScheduleList.getInterfaceSettings().clear();
		}

		// add all new interface settings
		if (importSettings.getAllInterfaceImportSettings() != null)
		for (InterfaceImportSettings iis : importSettings
				.getAllInterfaceImportSettings()) {
			// Interface IDs that are already present are skipped, so repeated imports into the
			// same list add each interface setting only once.
			if (getInterfaceSettingByInterfaceID(iis.getInterfaceID()) == null) {
				InterfaceSetting is = new InterfaceSetting();
				is.setInterfaceID(iis.getInterfaceID());
				is.setEnergyCarrier(iis.getEnergyCarrier());
				is.setDomainModel(iis.getDomainModel());
				this.currentScheduleList.getInterfaceSettings().add(is);
			}
		}

		// go through all rows on the data and import them
		TechnicalSystemStateEvaluation importedTSSE;
		for (int i = 0; i < csvData.getRowCount(); ++i) {
			importedTSSE = this.importTSSE(csvData, i);
			if (importedTSSE == null) continue;
			// Each row becomes the parent of nothing and the child of the previous row, so the
			// chain points backwards in time and the last row ends up as the head node.
			importedTSSE.setParent(this.lastImportedTSSE);
			this.lastImportedTSSE = importedTSSE;
		}

		// after the importing, add the last imported tsse as root node to the
		// currentScheduleList (and therefore also the testament tree)
		Schedule importedSchedule = new Schedule();
		// Only the head node is stored; earlier rows stay reachable through their parents. With
		// zero rows, null is stored.
		importedSchedule.setTechnicalSystemStateEvaluation(this.lastImportedTSSE);
		this.currentScheduleList.getSchedules().add(importedSchedule);

		return this.currentScheduleList;
	}

	/**
	 * This method imports the settings for a single tsse.
	 * 
	 * @param csvDataTableModel
	 *            the table model with all imported csv data.
	 * @param row
	 *            the index of the row in csvTableModel.
	 * @return a single {@link TechnicalSystemStateEvaluation} from a given
	 *         {@link TableModel}, or null if the row's timestamp cannot be parsed.
	 */
	private TechnicalSystemStateEvaluation importTSSE(
			TableModel csvDataTableModel, int row) {
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();

		// import configID and state ID
		if (this.importSettings.getFixedConfigurationID() != null) {
			// A fixed ID from the settings overrides the column. If neither is given, the ID stays
			// unset.
			tsse.setConfigID(this.importSettings.getFixedConfigurationID());
		} else if (this.importSettings.getColumnIndexForConfigurationID() >= 0) {
			int col = this.importSettings.getColumnIndexForConfigurationID();
			// Cells are cast to String, so the table model must hold strings in every mapped
			// column.
			tsse.setConfigID((String) csvDataTableModel.getValueAt(row, col));
		}

		if (this.importSettings.getFixedStateID() != null) {
			tsse.setStateID(this.importSettings.getFixedStateID());
		} else if (this.importSettings.getColumnIndexForStateID() >= 0) {
			int col = this.importSettings.getColumnIndexForStateID();
			tsse.setStateID((String) csvDataTableModel.getValueAt(row, col));
		}

		// import time and time format
		if (this.importSettings.getColumnIndexForGlobalTime() >= 0) {
			int col = this.importSettings.getColumnIndexForGlobalTime();
			String csvData = (String) csvDataTableModel.getValueAt(row, col);
			// A bad timestamp is logged and the row is skipped: without its global time, its state
			// duration and energy delta cannot be computed.
			try {
				Date tsseDate = this.parseGlobalTime(csvData);
				tsse.setGlobalTime(tsseDate.getTime());
			} catch (ParseException e) {
				System.err
						.println("Error parsing imported timestamp: " + csvData);
				e.printStackTrace();
				return null;
			}
		}

		// state duration
		long stateDurationMillis;
		// The first row has no predecessor, so its state lasts 0 ms.
		if (this.lastImportedTSSE == null) {
			stateDurationMillis = 0;
		} else {
			/*
			 * The state duration cannot be concluded from the csv file. But we
			 * assume that the head tsse always represents the actual state.
			 * Therefore the duration of the state between two tsse nodes is
			 * defined by the global time difference.
			 */
			stateDurationMillis = tsse.getGlobalTime()
					- this.lastImportedTSSE.getGlobalTime();
		}
		// This must be set before importInterfaceUsage runs below, because the energy delta there
		// is computed from this state time.
		tsse.setStateTime(stateDurationMillis);
		tsse.setStateTimeFormat(TimeUnit.MILLISECOND_MS);

		// import stateCosts
		if (importSettings.getColumnIndexForStateCosts() >= 0) {
			int col = importSettings.getColumnIndexForStateCosts();
			String csvValue = (String) csvDataTableModel.getValueAt(row, col);
			// Double.parseDouble throws NumberFormatException on text that is not a number and
			// NullPointerException on a null cell. Unlike timestamp errors, this stops the whole
			// import.
			tsse.setStateCosts(Double.parseDouble(csvValue));
		}

		// import resultingCosts (total cumulated costs in this branch)
		if (importSettings.getColumnIndexForResultingCosts() >= 0) {
			int col = importSettings.getColumnIndexForResultingCosts();
			String csvValue = (String) csvDataTableModel.getValueAt(row, col);
			tsse.setResultingCosts(Double.parseDouble(csvValue));
		}

		// import energyLosses
		if (importSettings.getColumnIndexForEnergyLosses() >= 0) {
			int col = importSettings.getColumnIndexForEnergyLosses();
			String csvValue = (String) csvDataTableModel.getValueAt(row, col);
			EnergyAmount energyLosses = new EnergyAmount();

			energyLosses.setValue(Double.parseDouble(csvValue));

			// set standard unit for energyLosses:
			// (TODO: guess, if this parameter is wrong)
			energyLosses.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			energyLosses.setTimeUnit(TimeUnit.HOUR_H);

			tsse.setEnergyLosses(energyLosses);
		}

		// import all usageOfInterfaces
		if (this.importSettings.getAllInterfaceImportSettings() != null) {
			for (InterfaceImportSettings iis : this.importSettings
					.getAllInterfaceImportSettings()) {
				UsageOfInterfaces usageOfInterfaces = this
						.importInterfaceUsage(tsse, csvDataTableModel, iis,
								row);
				tsse.getUsageOfInterfaces().add(usageOfInterfaces);

				// import all StorageLoads
				if (iis.getColumnIndexForStorageLoad() >= 0) {
					// The check above means importStorageLoad never returns null here.
					StorageLoads storageLoad = this.importStorageLoad(
							csvDataTableModel, iis, row);
					tsse.getStorageLoads().add(storageLoad);
				}
			}
		}

		// import all FixedVariables
		if (this.importSettings.getAllVariableImportSettings() != null) {
			for (VariableImportSettings vis : this.importSettings
					.getAllVariableImportSettings()) {
				FixedVariable var = this.importVariable(csvDataTableModel, vis,
						row);
				if (var != null) tsse.getIOlist().add(var);
			}
		}

		return tsse;
	}

	/**
	 * This method imports the {@link UsageOfInterfaces}.
	 * 
	 * @param tsse
	 *            the {@link TechnicalSystemStateEvaluation} where the imported
	 *            {@link UsageOfInterfaces} will be added to.
	 * @param csvData
	 *            the imported csv data.
	 * @param interfaceImportSettings
	 *            the {@link InterfaceImportSettings} for importing the
	 *            interface.
	 * @param currentRow
	 *            the current row of the csv data.
	 */
	private UsageOfInterfaces importInterfaceUsage(
			TechnicalSystemStateEvaluation tsse, TableModel csvData,
			InterfaceImportSettings interfaceImportSettings, int currentRow) {
		UsageOfInterfaces usageOfInterface = new UsageOfInterfaces();
		String csvValue;
		usageOfInterface.setInterfaceID(interfaceImportSettings
				.getInterfaceID());
		usageOfInterface.setEnergyCarrier(interfaceImportSettings
				.getEnergyCarrier());

		/*
		 * If the current row in the csv data contains energyFlow data, set the
		 * current energyFlow. Determination of the cumulated energy amount will
		 * be done later in this method.
		 */
		if (interfaceImportSettings.getColumnIndexForEnergyFlow() >= 0) {
			EnergyFlowInWatt energyFlow = new EnergyFlowInWatt();
			int col = interfaceImportSettings.getColumnIndexForEnergyFlow();
			csvValue = (String) csvData.getValueAt(currentRow, col);
			energyFlow.setValue(Double.parseDouble(csvValue));
			// The CSV value is taken to be in watts scaled by this prefix, and the prefix is set
			// per interface.
			energyFlow.setSIPrefix(interfaceImportSettings
					.getEnergyFlowSIPrefix());
			usageOfInterface.setEnergyFlow(energyFlow);
		}

		/*
		 * Calculate the energyAmountCumulated. The value for the parent
		 * interfaceUsage is in SI units (usually kWh).
		 */
		double cumulated = 0;

		// add value of parentUsageOfInterface (most times the usage of the last
		// imported interface)
		if (this.lastImportedTSSE != null) {
			UsageOfInterfaces uoi = this.getInterfaceUsageByID(
					this.lastImportedTSSE,
					interfaceImportSettings.getInterfaceID());
			// This relies on the previous node having a usage for the same interface ID. It has
			// one because every node gets one usage per interface import setting in the loop
			// below. The running total is carried from row to row.
			cumulated += uoi.getEnergyAmountCumulated().getValue();
		}

		// TODO: read cumulated value from csv data if available in the future

		// add delta of energyFlow multiplied by stateDuration
		if (usageOfInterface.getEnergyFlow() != null) {
			// The state time is given in milliseconds, so the flow of this row is applied over the
			// gap back to the previous row.
			long stateDurationInMilliSeconds = UnitConverter
					.convertDurationToMilliseconds(tsse.getStateTime(),
							tsse.getStateTimeFormat());
			double stateDurationInEnergyAmountTimeUnit = UnitConverter
					.convertDuration(stateDurationInMilliSeconds,
							ScheduleCsvImportSettings.DEFAULT_TIME_UNIT_FOR_ENERGY_AMOUNTS);
			EnergyFlowInWatt energyFlowInEnergyAmountSiUnit = UnitConverter
					.convertEnergyFlowInWatt(usageOfInterface.getEnergyFlow(),
							ScheduleCsvImportSettings.DEFAULT_SI_PREFIX_FOR_ENERGY_AMOUNTS);
			// If the defaults are kilo and hour, a flow of 2000 W over 15 minutes becomes 2 ×
			// 0.25, which adds 0.5 kWh to the cumulated amount.
			double deltaEnergyAmount = energyFlowInEnergyAmountSiUnit.getValue()
					* stateDurationInEnergyAmountTimeUnit;
			cumulated += deltaEnergyAmount;
		}

		// create energyAmountCumulated with default time for energyAmountCumulated values
		EnergyAmount eaCumulated = new EnergyAmount();
		eaCumulated.setValue(cumulated);
		eaCumulated
				.setSIPrefix(ScheduleCsvImportSettings.DEFAULT_SI_PREFIX_FOR_ENERGY_AMOUNTS);
		eaCumulated
				.setTimeUnit(ScheduleCsvImportSettings.DEFAULT_TIME_UNIT_FOR_ENERGY_AMOUNTS);

		usageOfInterface.setEnergyAmountCumulated(eaCumulated);

		return usageOfInterface;
	}

	/**
	 * This method imports the {@link StorageLoads} for a single interface.
	 * 
	 * @param csvData
	 *            the imported csv data.
	 * @param interfaceImportSettings
	 *            the {@link InterfaceImportSettings} for importing the
	 *            interface.
	 * @param currentRow
	 *            the current row of the csv data.
	 */
	private StorageLoads importStorageLoad(TableModel csvData,
			InterfaceImportSettings interfaceImportSettings, int currentRow) {
		StorageLoads storageLoad = null;

		// import energyAmount
		if (interfaceImportSettings.getColumnIndexForStorageLoad() >= 0) {
			EnergyAmount energyAmountForStorageLoad = new EnergyAmount();
			int col = interfaceImportSettings.getColumnIndexForStorageLoad();
			String csvValue = (String) csvData.getValueAt(currentRow, col);
			energyAmountForStorageLoad.setValue(Double.parseDouble(csvValue));

			// set standard unit for the storage load:
			// (TODO: guess, if this parameter is wrong)
			energyAmountForStorageLoad.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_K_3);
			// Storage loads are always read as kWh, whatever unit the CSV used.
			energyAmountForStorageLoad.setTimeUnit(TimeUnit.HOUR_H);

			storageLoad = new StorageLoads();
			storageLoad.setStorageLoad(energyAmountForStorageLoad);
			storageLoad.setInterfaceID(interfaceImportSettings
					.getInterfaceID());
		}

		return storageLoad;
	}

	/**
	 * This method imports a single {@link FixedVariable} by the given
	 * {@link VariableImportSettings} .
	 * 
	 * @param csvData
	 *            the imported csv data.
	 * @param variableImportSettings
	 *            the {@link VariableImportSettings} for importing the variable.
	 * @param currentRow
	 *            the current row of the csv data.
	 * @return the imported {@link FixedVariable}.
	 */
	private FixedVariable importVariable(TableModel csvData,
			VariableImportSettings variableImportSettings, int currentRow) {
		// The result stays null when the column index is negative or the data type matches none of
		// the three cases.
		FixedVariable variable = null;

		if (variableImportSettings.getColumnIndexForDataColumn() >= 0) {
			int col = variableImportSettings.getColumnIndexForDataColumn();

			switch (variableImportSettings.getDataType()) {
			case Boolean:
				String csvValue = (String) csvData.getValueAt(currentRow, col);
				// parseBoolean never throws. Only "true", in any letter case, gives true; any
				// other text or null gives false.
				boolean boolValue = Boolean.parseBoolean(csvValue);

				FixedBoolean fb = new FixedBoolean();
				fb.setVariableID(variableImportSettings.getVariableID());
				fb.setValue(boolValue);
				variable = fb;
				break;

			case Integer:
				csvValue = (String) csvData.getValueAt(currentRow, col);
				// parseInt accepts whole numbers only. Text such as "1.0" throws
				// NumberFormatException.
				int intValue = Integer.parseInt(csvValue);

				FixedInteger fi = new FixedInteger();
				fi.setVariableID(variableImportSettings.getVariableID());
				fi.setValue(intValue);
				variable = fi;
				break;

			case Double:
				csvValue = (String) csvData.getValueAt(currentRow, col);
				double doubleValue = Double.parseDouble(csvValue);

				FixedDouble fd = new FixedDouble();
				fd.setVariableID(variableImportSettings.getVariableID());
				fd.setValue(doubleValue);
				variable = fd;
				break;
			}

		}

		return variable;
	}

	/**
	 * This method parses the globalTime from a string. The string must be
	 * formated according to the time format which has to be specified in the
	 * {@link #importSettings} field in this object.
	 * 
	 * @param csvData
	 *            the string from the csv data which contains a time string.
	 * @return a {@link Date} object which represents the global time from the
	 *         imported data.
	 * @throws ParseException
	 *             if the data cannot be parsed according to the format
	 *             specified in the {@link #importSettings}.
	 */
	private Date parseGlobalTime(String csvData) throws ParseException {
		// DateFormat.parse reads from the start of the string and ignores trailing text. It throws
		// ParseException only if no date can be read from the beginning.
		return this.dateFormat.parse(csvData);
	}

	/**
	 * This method returns the usageOfInterface for the given tsse and id.
	 * 
	 * @param tsse
	 *            the {@link TechnicalSystemStateEvaluation} where the
	 *            usageOfInterface should be imported from.
	 * @param interfaceID
	 *            the interfaceID for the {@link UsageOfInterfaces}.
	 * @return the corresponding {@link UsageOfInterfaces} which belongs to the
	 *         given {@link TechnicalSystemStateEvaluation} or
	 *         <code>null</code>, if the usageOfInterface was not found.
	 */
	private UsageOfInterfaces getInterfaceUsageByID(
			TechnicalSystemStateEvaluation tsse, String interfaceID) {
		// The first usage with a matching ID wins. The result is null if the node has no usage for
		// that interface.
		for (UsageOfInterfaces uoi : tsse.getUsageOfInterfaces()) {
			if (uoi.getInterfaceID().equals(interfaceID)) {
				return uoi;
			}
		}

		return null;
	}

	/**
	 * @param currentScheduleList
	 *            the currentScheduleList to set
	 */
	public void setCurrentScheduleList(ScheduleList currentScheduleList) {
		this.currentScheduleList = currentScheduleList;
	}

	/**
	 * This method searches the {@link InterfaceSetting} list for an entry with
	 * the given interfaceID.
	 * 
	 * @param interfaceID
	 *            the interfaceID to search.
	 * @return the first matching interfaceSettings or <code>null</code>, if no
	 *         interfaceSettings was found.
	 */
	private InterfaceSetting getInterfaceSettingByInterfaceID(
			String interfaceID) {
		// The first setting with a matching ID wins.
		for (InterfaceSetting is : this.currentScheduleList
				.getInterfaceSettings()) {
			if (is.getInterfaceID().equals(interfaceID)) {
				return is;
			}
		}
		return null;
	}
}
