/*
 * Persists, for each energy carrier, a domain model class name and an instance of that class, by
 * Java-serializing the whole settings object to a file. The constructor either loads an existing
 * file or, when there is none, fills in defaults and writes them. Missing carriers get a default
 * class, which is instantiated by reflection through createDomainModelInstanceForClass.
 */
package energy;

import energy.domain.DefaultDomainModelElectricity;
import energy.domain.DefaultDomainModelHeat;
import energy.domain.DefaultDomainModelHydrogen;
import energy.domain.DefaultDomainModelNaturalGas;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class DomainSettings implements Serializable {
	private static final long serialVersionUID = 4322711970515433893L;
	/**
	 * Transient, so a deserialized copy carries no file; loading takes only the map from it, and
	 * this field keeps the path given to the constructor.
	 */
	private transient File fileDomainSettings;
	/**
	 * Keyed by carrier and created empty on first access through the getter, so that getter never
	 * returns null.
	 */
	private Hashtable<EnergyCarrier, DomainModelSetting> domainModelSettings;
	
	public DomainSettings(File fileDomainSettings) {
		this.fileDomainSettings = fileDomainSettings;
		// On this branch the file is rewritten inside loadDomainSettings before missing carriers
		// are added, so those additions stay in memory until a later save.
		if(this.fileDomainSettings.exists()) {
			loadDomainSettings();
			check4EnergyCarrier();
		} else {
			check4EnergyCarrier();
			saveDomainSettings();
			}
		}
	
	public Hashtable<EnergyCarrier, DomainModelSetting> getDomainModelSettings() {
		if(this.domainModelSettings == null) {
			this.domainModelSettings = new Hashtable<EnergyCarrier, DomainSettings.DomainModelSetting>();
			}
		return this.domainModelSettings;
		}
	
	/**
	 * Every replacement of the map is written straight back to the file.
	 */
	public void setDomainModelSettings(Hashtable<EnergyCarrier, DomainModelSetting> domainModelSettings) {
		this.domainModelSettings = domainModelSettings;
		saveDomainSettings();
		}
	
	/**
	 * Loads the reference to the domain settings.
	 */
	public void loadDomainSettings() {
		DomainSettings domainSettings = null;
		// Read failures are only printed and leave the map as it was; the constructor's
		// check4EnergyCarrier still fills in default entries afterwards.
		try (InputStream file = new FileInputStream(this.fileDomainSettings)) {
			InputStream buffer = new BufferedInputStream(file);
			ObjectInput input = new ObjectInputStream (buffer);
			try {
				// Deserialize the domain settings.
				domainSettings = (DomainSettings) input.readObject();
				// Copies the deserialized map into this instance, which also saves it through the
				// setter.
				setDomainModelSettings(domainSettings.getDomainModelSettings());
			} finally {
				input.close();
			}
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Called when the domain settings should be serialized/saved.
	 */
	public void saveDomainSettings() {
		try {
			// Serialization goes here
			OutputStream file = new FileOutputStream(this.fileDomainSettings);
			OutputStream buffer = new BufferedOutputStream(file);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try{
				// Writes the whole object except the transient file, including every stored domain
				// model; a non-serializable model raises NotSerializableException, which is caught
				// as an IOException and only printed.
				output.writeObject(this);
			} finally {
				output.close();
			}
			} catch(IOException ioEx){
			ioEx.printStackTrace();
		}
	}
	
	/**
	 * Check if for each energy carrier there is registered a domain model connection.
	 */
	private void check4EnergyCarrier() {
		for (EnergyCarrier ec : EnergyCarrier.values()) {
			// Only carriers without an entry get defaults, so loaded choices are kept.
			if(getDomainModelSettings().get(ec) == null) {
				Class<? extends AbstractDomainModel> dmClass = getDefaultDomainModelClassByEnergyCarrier(ec);
				AbstractDomainModel domainModel = null;
				if(dmClass != null) {
					domainModel = createDomainModelInstanceForClass(dmClass.getName());
					}
				// Add the energy carrier.
				getDomainModelSettings().put(ec, new DomainModelSetting(dmClass.getName(), domainModel));
				}
			}
		}
	
	
	/**
	 * Returns the default domain model class for the given energy carrier.
	 * @param energyCarrier
	 * @return
	 */
	public static Class<? extends AbstractDomainModel> getDefaultDomainModelClassByEnergyCarrier(EnergyCarrier energyCarrier) {
		Class<? extends AbstractDomainModel> defaultClass  = null;
		// Any carrier without a case here yields null.
		switch(energyCarrier) {
			case ELECTRICITY:
				defaultClass  = DefaultDomainModelElectricity.class;
				break;

			case NATURAL_GAS:
				defaultClass  = DefaultDomainModelNaturalGas.class;
				break;

			case HEAT:
				defaultClass  = DefaultDomainModelHeat.class;
				break;
				
			case HYDROGEN:
				defaultClass  = DefaultDomainModelHydrogen.class;
				break;
			}
		return defaultClass;
		}
	 
	/**
	 * Creates a new domain model instance for the specified energy carrier.
	 * @param energyCarrier
	 * @return
	 */
	public static AbstractDomainModel createDomainModelInstanceForEnergyCarrier(EnergyCarrier energyCarrier) {
		// Uses the class name from the global settings rather than the stored instance, so each
		// call returns a new object.
		DomainModelSetting dmSettings = GlobalInfo.getDomainSettings().getDomainModelSettings().get(energyCarrier);
		String dmClassName = dmSettings.getClassName();
		return createDomainModelInstanceForClass(dmClassName);
		}
	
	/**
	 * Creates a new domain model instance for the given class name.
	 * @param dmClassName
	 * @return
	 */
	public static AbstractDomainModel createDomainModelInstanceForClass(String dmClassName) {
		AbstractDomainModel domainModel = null;
		// A null or empty name yields null without trying to load a class.
		if(dmClassName != null && !dmClassName.equals("")){
			try {
				@SuppressWarnings("unchecked")
				Class<? extends AbstractDomainModel> dmClass = (Class<? extends AbstractDomainModel>) Class.forName(dmClassName);
				// Needs an accessible no-argument constructor; the caught failures are printed and
				// leave the result null.
				domainModel = dmClass.newInstance();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				}
			}
		return domainModel;
		}
	
	/**
	 * This inner class represents a single domain model setting.
	 */
	public class DomainModelSetting implements Serializable {
		private static final long serialVersionUID = -3920197790507348944L;
		// Property for the referenced class name.
		private String className;
		// Property for the referenced abstract domain model.
		private AbstractDomainModel domainModel;
		
		public DomainModelSetting(String className, AbstractDomainModel domainModel) {
			this.className = className;
			this.domainModel = domainModel;
			}
		
		public String getClassName() {
			return this.className;
			}
		public void setClassName(String className) {
			this.className = className;
			}
		
		public AbstractDomainModel getDomainModel() {
			return this.domainModel;
			}
		
		public void setDomainModel(AbstractDomainModel domainModel) {
			this.domainModel = domainModel;
			}
		}
	}
