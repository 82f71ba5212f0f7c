package energy.schedule.csv;

import energy.optionModel.AbstractDomainModel;
import energy.optionModel.Connectivity;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TimeUnit;
import energy.schedule.gui.csv.VariableImportConfigurationPanel;

import java.util.Vector;

/**
 * Plain holder of CSV import choices; it performs no validation, and the column indexes default to
 * -1, which marks a column as not assigned.
 */
public class ScheduleCsvImportSettings {

	
	/** The SI-Prefix, to which all entries in the file shall be mapped to. Note, there is no
	 * automatic conversion included, if the file carries a different factor than the one given
	 * in this definition. Variables
	 */
	public static final EnergyUnitFactorPrefixSI DEFAULT_SI_PREFIX_FOR_ENERGY_FLOWS = EnergyUnitFactorPrefixSI.KILO_K_3;
	
	/** The SI-Prefix, to which all entries in the file shall be mapped to. Note, there is no
	 * automatic conversion included, if the file carries a different factor than the one given
	 * in this definition. Variables
	 */
	public static final EnergyUnitFactorPrefixSI DEFAULT_SI_PREFIX_FOR_ENERGY_AMOUNTS = EnergyUnitFactorPrefixSI.KILO_K_3;
	
	/** The time unit, to which all energy amounts in the file shall be mapped to. Note, there is no
	 * automatic conversion included, if the file carries a different unit than the one given
	 * in this definition.
	 */
	public static final TimeUnit DEFAULT_TIME_UNIT_FOR_ENERGY_AMOUNTS = TimeUnit.HOUR_H;
	
	
	private String systemID = null;;
	private boolean clearScheduleList = false;
	private String networkID = null;
	private String timeFormat = null;
	private String fixedConfigurationID = null;
	private String fixedStateID = null;
	private int columnIndexForConfigurationID = -1;
	private int columnIndexForStateID = -1;
	private int columnIndexForGlobalTime = -1;
	private int columnIndexForStateCosts = -1;
	private int columnIndexForResultingCosts = -1;
	private int columnIndexForEnergyLosses = -1;
	
	/**
	 * Both lists stay null until the first add, so getAll... can return null and callers must
	 * check before iterating.
	 */
	private Vector<InterfaceImportSettings> interfaceImportSettings;
	private Vector<VariableImportSettings> variableImportSettings;
	
	public ScheduleCsvImportSettings(){
	}
	
	
	public String getSystemID() {
		return systemID;
	}




	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}


	public boolean isClearScheduleList() {
		return clearScheduleList;
	}


	public void setClearScheduleList(boolean clearScheduleList) {
		this.clearScheduleList = clearScheduleList;
	}


	public String getNetworkID() {
		return networkID;
	}



	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}



	public String getTimeFormat() {
		return timeFormat;
	}



	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}



	public int getColumnIndexForConfigurationID() {
		return columnIndexForConfigurationID;
	}



	public void setColumnIndexForConfigurationID(int columnIndexForConfigurationID) {
		this.columnIndexForConfigurationID = columnIndexForConfigurationID;
	}



	public int getColumnIndexForStateID() {
		return columnIndexForStateID;
	}



	public void setColumnIndexForStateID(int columnIndexForStateID) {
		this.columnIndexForStateID = columnIndexForStateID;
	}



	public String getFixedConfigurationID() {
		return fixedConfigurationID;
	}



	public void setFixedConfigurationID(String fixedConfigurationID) {
		this.fixedConfigurationID = fixedConfigurationID;
	}



	public String getFixedStateID() {
		return fixedStateID;
	}



	public void setFixedStateID(String fixedStateID) {
		this.fixedStateID = fixedStateID;
	}



	public int getColumnIndexForGlobalTime() {
		return columnIndexForGlobalTime;
	}



	public void setColumnIndexForGlobalTime(int columnIndexForGlobalTime) {
		this.columnIndexForGlobalTime = columnIndexForGlobalTime;
	}



	public int getColumnIndexForStateCosts() {
		return columnIndexForStateCosts;
	}



	public void setColumnIndexForStateCosts(int columnIndexForStateCosts) {
		this.columnIndexForStateCosts = columnIndexForStateCosts;
	}



	public int getColumnIndexForResultingCosts() {
		return columnIndexForResultingCosts;
	}



	public void setColumnIndexForResultingCosts(int columnIndexForResultingCosts) {
		this.columnIndexForResultingCosts = columnIndexForResultingCosts;
	}



	public int getColumnIndexForEnergyLosses() {
		return columnIndexForEnergyLosses;
	}



	public void setColumnIndexForEnergyLosses(int columnIndexForEnergyLosses) {
		this.columnIndexForEnergyLosses = columnIndexForEnergyLosses;
	}





	/*
	 * ADD  A N D  G E T   I M P O R T  S E T T I N G S  F O R   E N E R G Y-F L O W S
	 */
	/**
	 * Adds an InterfaceImportSettings instance to this object.
	 * @param interfaceSettings
	 */
	public void addInterfaceImportSettings(InterfaceImportSettings interfaceSettings){
		// Lazily created on first add; duplicates with the same interface ID are not rejected.
		if (this.interfaceImportSettings == null){
			this.interfaceImportSettings = new Vector<InterfaceImportSettings>();
		}

		this.interfaceImportSettings.add(interfaceSettings);
	}

	
	
	
	/**
	 * Returns a interface settings object. 
	 * @param index
	 * @return the desired interface settings object or null in case
	 * 		   no interface settings were added yet.
	 */
	public InterfaceImportSettings getInterfaceImportSettings(int index){
		InterfaceImportSettings interfaceSettings = null;
		if (this.interfaceImportSettings != null){
			// Only the empty-list case returns null; an index outside the list still throws
			// ArrayIndexOutOfBoundsException from Vector.get.
			interfaceSettings = this.interfaceImportSettings.get(index);
		}
		
		return interfaceSettings;
	}

	
	
	/**
	 * Returns all interface settings objects.
	 */
	public Vector<InterfaceImportSettings> getAllInterfaceImportSettings(){
		// Returns the internal Vector itself, so changes made by the caller alter these settings;
		// null if nothing was added.
		return this.interfaceImportSettings;
	}
	

	
	
	/**
	 * Adds a new InterfaceImportSettings instance to this object and
	 * returns this new instance.
	 * @param interfaceID
	 * @return
	 */
	public InterfaceImportSettings addNewInterfaceImportSettings(String interfaceID){
		// Not a static nested class, so new instances are bound to this settings object.
		InterfaceImportSettings iis = new InterfaceImportSettings();
		iis.setInterfaceID(interfaceID);
		this.addInterfaceImportSettings(iis);
		return iis;
	}

	
	
	
	public InterfaceImportSettings getInterfaceImportSettingsByInterfaceID(String interfaceID){
		if (this.interfaceImportSettings != null){
			for (InterfaceImportSettings iis : this.getAllInterfaceImportSettings()) {
				// Returns the first match; an entry whose interface ID is null makes this throw
				// NullPointerException.
				if (iis.getInterfaceID().equals(interfaceID)) return iis;
			}
		}

		return null;
	}

	
	
	
	public void removeInterfaceImportSettingsByInterfaceID(String interfaceID){
		InterfaceImportSettings iis2remove = null;
		
		if (this.interfaceImportSettings != null){
			for (InterfaceImportSettings iis : this.getAllInterfaceImportSettings()) {
				// The loop does not stop on a match, so the last entry with this ID is the one
				// removed; earlier duplicates stay.
				if (iis.getInterfaceID().equals(interfaceID)) iis2remove = iis;
			}
		}
		
		if (iis2remove != null) {
			// Removal happens after the loop, avoiding a ConcurrentModificationException from
			// changing the Vector while iterating it.
			this.getAllInterfaceImportSettings().remove(iis2remove);
		}
	}
	
	
	
	
	
	/*
	 * ADD  A N D  G E T   I M P O R T  S E T T I N G S  F O R   V A R I A B L E S 
	 */
	/**
	 * Adds an VariableImportSettings instance to this object.
	 * @param variableSettings
	 */
	public void addVariableImportSettings(VariableImportSettings variableSettings){
		if (this.variableImportSettings == null){
			this.variableImportSettings = new Vector<VariableImportSettings>();
		}

		// Same lazy creation as for interfaces; addElement and add behave alike on a Vector.
		this.variableImportSettings.addElement(variableSettings);
	}

	
	
	
	/**
	 * Returns a variables settings object. 
	 * @param index
	 * @return the desired variable settings object or null in case
	 * 		   no variable settings were added yet.
	 */
	public VariableImportSettings getVariableSettings(int index){
		VariableImportSettings variableSettings = null;
		if (this.variableImportSettings != null){
			// Null only when nothing was added; a bad index still throws.
			variableSettings = this.variableImportSettings.get(index);
		}
		
		return variableSettings;
	}


	
	
	/**
	 * Returns all variable settings objects.
	 */
	public Vector<VariableImportSettings> getAllVariableImportSettings(){
		return this.variableImportSettings;
	}
	

	
	
	/**
	 * Adds a new VariableImportSettings instance to this object and
	 * returns this new instance.
	 * @param variableID
	 * @return
	 */
	public VariableImportSettings addNewVariableImportSettings(String variableID){
		VariableImportSettings vis = new VariableImportSettings(); 
		vis.setVariableID(variableID);
		this.addVariableImportSettings(vis);
		return vis;
	}

	
	
	

	public VariableImportSettings getVariableImportSettingsByVariableID(String variableID){
		if (this.variableImportSettings != null){
			for (VariableImportSettings vis : this.getAllVariableImportSettings()) {
				// First match wins; a null variable ID in any earlier entry throws
				// NullPointerException.
				if (vis.getVariableID().equals(variableID)) return vis;
			}
		}
		return null;
	}

	
	
	
	public void removeVariableImportSettingsByVariableID(String variableID){
		VariableImportSettings vis2remove = null;

		if (this.variableImportSettings != null){
			for (VariableImportSettings vis : this.getAllVariableImportSettings()) {
				// Only the last entry matching the ID is removed, and only after iteration has
				// finished.
				if (vis.getVariableID().equals(variableID)) vis2remove = vis;
			}
		}

		if (vis2remove != null) {
			this.getAllVariableImportSettings().remove(vis2remove);
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/*
	 * -------------------   V A R I A B L E   I M P O R T S  E T T N G S
	 */
	public class VariableImportSettings {
		private String variableID;
		private VariableImportConfigurationPanel.SystemVariableType dataType;
		private String unit;
		private int columnIndexForDataColumn = -1;
		
		
		public String getVariableID() {
			return variableID;
		}
		public void setVariableID(String variableID) {
			this.variableID = variableID;
		}
		public VariableImportConfigurationPanel.SystemVariableType getDataType() {
			return dataType;
		}
		public void setDataType(VariableImportConfigurationPanel.SystemVariableType dataType) {
			this.dataType = dataType;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public int getColumnIndexForDataColumn() {
			return columnIndexForDataColumn;
		}
		public void setColumnIndexForDataColumn(int columnIndexForDataColumn) {
			this.columnIndexForDataColumn = columnIndexForDataColumn;
		}
		
		
	}

	/*
	 * -------------------   E N E R G Y-F L O W   I M P O R T S  E T T N G S
	 */
	public class InterfaceImportSettings {
		private String interfaceID;
		/**
		 * -1 means no CSV column holds the energy flow for this interface.
		 */
		private int columnIndexForEnergyFlow = -1;
		private int columnIndexForStorageLoad = -1;
		private EnergyUnitFactorPrefixSI energyFlowSIPrefix;
		private EnergyUnitFactorPrefixSI storageLoadSIPrefix;
		private TimeUnit storageLoadTimeUnit;
		private EnergyCarrier energyCarrier;
		private boolean storageInterface;
		private EnergyAmount storageCapacity;
		private Connectivity connectivity;
		private AbstractDomainModel domainModel;

		
		public String getInterfaceID() {
			return interfaceID;
		}
		public void setInterfaceID(String interfaceID) {
			this.interfaceID = interfaceID;
		}
		
		public int getColumnIndexForEnergyFlow() {
			return columnIndexForEnergyFlow;
		}
		public void setColumnIndexForEnergyFlow(int columnIndexForEnergyFlow) {
			this.columnIndexForEnergyFlow = columnIndexForEnergyFlow;
		}
		public EnergyUnitFactorPrefixSI getEnergyFlowSIPrefix() {
			// Falls back to the class default kilo prefix when none was set; no value conversion
			// is done either way.
			if (this.energyFlowSIPrefix != null){
				return energyFlowSIPrefix;	
			} else {
				return DEFAULT_SI_PREFIX_FOR_ENERGY_FLOWS;
			}
		}
		public void setEnergyFlowSIPrefix(EnergyUnitFactorPrefixSI energyFlowSIPrefix) {
			this.energyFlowSIPrefix = energyFlowSIPrefix;
		}
		public EnergyUnitFactorPrefixSI getStorageLoadSIPrefix() {
			// Unlike the energy-flow prefix, this returns null when unset;
			// DEFAULT_SI_PREFIX_FOR_ENERGY_AMOUNTS is not applied here.
			return storageLoadSIPrefix;
		}
		public void setStorageLoadSIPrefix(EnergyUnitFactorPrefixSI storageLoadSIPrefix) {
			this.storageLoadSIPrefix = storageLoadSIPrefix;
		}

		public TimeUnit getStorageLoadTimeUnit() {
			// Also null when unset; DEFAULT_TIME_UNIT_FOR_ENERGY_AMOUNTS is not substituted.
			return storageLoadTimeUnit;
		}
		public void setStorageLoadTimeUnit(TimeUnit storageLoadTimeUnit) {
			this.storageLoadTimeUnit = storageLoadTimeUnit;
		}
		public EnergyCarrier getEnergyCarrier() {
			return energyCarrier;
		}
		public void setEnergyCarrier(EnergyCarrier energyCarrier) {
			this.energyCarrier = energyCarrier;
		}
		public boolean isStorageInterface() {
			return storageInterface;
		}
		public void setStorageInterface(boolean storageInterface) {
			this.storageInterface = storageInterface;
		}
		public EnergyAmount getStorageCapacity() {
			return storageCapacity;
		}
		public void setStorageCapacity(EnergyAmount storageCapacity) {
			this.storageCapacity = storageCapacity;
		}
		public Connectivity getConnectivity() {
			return connectivity;
		}
		public void setConnectivity(Connectivity connectivity) {
			this.connectivity = connectivity;
		}
		public int getColumnIndexForStorageLoad() {
			return columnIndexForStorageLoad;
		}
		public void setColumnIndexForStorageLoad(int columnIndexForStorageLoad) {
			this.columnIndexForStorageLoad = columnIndexForStorageLoad;
		}
		public AbstractDomainModel getDomainModel() {
			return domainModel;
		}
		public void setDomainModel(AbstractDomainModel domainModel) {
			this.domainModel = domainModel;
		}
		
		
		
	}
}
