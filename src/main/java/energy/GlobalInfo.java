package energy;

import agentgui.core.ontologies.reflection.ReflectClassFiles;
import agentgui.envModel.graph.controller.BasicGraphGuiProperties;

import energy.agentgui.EomDataModelAdapter;
import energy.calculations.AbstractEvaluationCalculation;
import energy.calculations.AbstractOptionModelCalculation;
import energy.classSelection.ClassSelectionDialog;
import energy.classSelection.ClassSelectionPanel;
import energy.domain.gui.DomainSettingsDialog;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.gui.AboutDialog;
import energy.optionModel.gui.MainPanel;
import energy.optionModel.gui.common.PositionAndSizeReminder;
import energy.optionModel.gui.sysVariables.AbstractStaticModel;
import energy.schedule.ApplicationSchedule;
import energy.schedule.csv.ScheduleCsvImportSettings;
import energy.schedule.gui.ScheduleMainPanel;
import energy.update.VersionInfo;
import energy.update.VersionUpdater;

import zendeDex.Licence;

import sollera.ApplicationGroup;
import sollera.evaluation.AbstractGroupEvaluationStrategy;
import sollera.gui.GroupMainPanel;

import jade.content.Concept;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * This class holds global information and helper methods of the application, like
 * the JAXB context classes, the execution mode and directory, rounding methods,
 * class selection dialogs and the application switch menu.
 */
public class GlobalInfo implements ActionListener {

	public static final String EOM_STANDALONE_JAR = "eomStandalone.jar";
	public static final String EOM_AGENT_GUI_JAR  = "eom4AgentGui.jar";
	public enum EomExecutionMode {
		Standalone,
		AgentGuiLib,
		DevelopmentEnvironment
	}
	
	/**
	 * The main package of the EOM classes for the JAXBContext creation
	 */
	public static final String eomClassesMainPackage = "energy.optionModel";
	/**
	 * Caches the result of the package scan in getEomClasses.
	 */
	private static ArrayList<Class<?>> eomClassFiles;
	
	/**
	 * The default color array for chart series
	 */
	public static final Color[] DEFAULT_CHART_COLORS = new Color[] { 
		new Color(91,155,213), 	// Cornflower blue 
		new Color(237,125,49), 	// Orange 
		new Color(255,192,0), 	// gold 
		new Color(165,165,165), // grey 
		new Color(68,114,196), 	// electric blue 
		new Color(112,173,71), 	// medium green
		new Color(37,94,145), 	// teal blue
		new Color(158,72,14), 	// brown orange
		new Color(99,99,99), 	// brown grey
		new Color(153,115,0)};  // olive
	
	private static File executionDirectory;
	private static EomExecutionMode executionMode;
	
	private static final String imagePackage = "/energy/optionModel/gui/img/";
	private static File lastSelectedDirectory = null;
	

	// ----------------------------------
	// --- Position and size storage ----
	// ----------------------------------
	private static HashMap<String, PositionAndSizeReminder.PositionAndSize> windowSettingReminder;
	
		
	// --------------------------------------------------------------	
	// --- DialogModal for selection of classes ---------------------
	// --------------------------------------------------------------
	private ClassSelectionDialog classSelector4JadeConcept;
	private ClassSelectionDialog classSelector4StaticModel;
	/**
	 * This field is static, unlike the other selectors, because
	 * getClassSelectionDialogForDomainModel is static.
	 */
	private static ClassSelectionDialog classSelector4DomainModel;
	private ClassSelectionDialog classSelector4OptionModelCalculation;
	private ClassSelectionDialog classSelector4CostFunctionCalculated;
	private ClassSelectionPanel classSelectorPanel4EvaluationStrategy;
	private ClassSelectionPanel classSelectorPanel4GroupEvaluationStrategy;
	
	
	// --------------------------------------------------------------
	// ---  Properties of the actual application running  ----------
	// --------------------------------------------------------------
	/** The static defined rounding precision for double values */
	private static int roundPrecision = 5;
	/** The local decimal separator for this operating system */
	private static String decimalSeparator;
	
	// ----------------------------------------------------------------- 
	// --- From here, some vars for the GUI menu item exchange ---------
	// ----------------------------------------------------------------- 
	/** The application that is actually running */
	private ApplicationInUse applicationInUse;
	/** The JPanel of the actually used application */
	private JPanel applicationJPanel;
	// --- The gui menu-items for application switch -------------------
	private JMenuItem jMenuItemTechnicalSystem;
	private JMenuItem jMenuItemScheduleList;
	private JMenuItem jMenuItemTechnicalSystemGroup;
	private JMenuItem jMenuItemDomainSettings;
	private JMenuItem jMenuItemCheckForUpdate;
	private JMenuItem jMenuItemAbout;
	// ----------------------------------------------------------------- 
	
	private static VersionInfo versionInfo;
	private static FileProperties fileProperties;
	private static DomainSettings domainSettings;
	private static Licence licence;
	

	/** Data frame from the last csv import operation */
	private static ScheduleCsvImportSettings lastCsvImportSettings;
	
	
	/**
	 * The Constructor of this class
	 */
	public GlobalInfo() {
		// Order matters. getFileProperties starts the VersionUpdater on first creation, and
		// getDomainSettings resolves its file through the execution directory. All four are lazy
		// singletons, so a second GlobalInfo instance reuses them.
		getVersionInfo();
		getFileProperties();
		getDomainSettings();
		getLicence();
		// initialize the ontology helper
		OntologyHelper.getInstance(); 
	}

	
	
	
	/**
	 * @return the versionInfo
	 */
	public static VersionInfo getVersionInfo() {
		if (versionInfo==null) {
			versionInfo = new VersionInfo();
		}
		return versionInfo;
	}

	/**
	 * @return the fileProperties
	 */
	public static FileProperties getFileProperties() {
		// The updater is started only once, together with the first creation of the
		// FileProperties.
		if (fileProperties==null) {
			fileProperties = new FileProperties();
			// --- After creating the FileProperties, start the updater ---
			new VersionUpdater().start();
		}
		return fileProperties;
	}
	
	/**
	 * @return the domainSettings
	 */
	public static DomainSettings getDomainSettings() {
		if (domainSettings==null) {
			domainSettings = new DomainSettings(getFileDomainSettingFile());
		}
		return domainSettings;
	}
	
	/**
	 * @return the licence
	 */
	public static Licence getLicence() {
		if (licence==null) {
			licence = new Licence();
		}
		return licence;
	}
	
	
	
	/**
	 * This method is to be used while creating a JAXBContext using ClassLoader
	 * @return The path of the package
	 */
	public static String getJAXBContextPackage() {
		// This value must match eomClassesMainPackage.
		return "energy.optionModel";
	}
	/**
	 * This method is to be used while creating a JAXBContext using Class[]
	 * @return The class array of all classes taking part in XML (un)marshalling
	 */
	public static Class<?>[] getJAXBContextClasses(){
		// --- Get all classes of the main package ------------------------
		ArrayList<Class<?>> eomMainClassesList = new ArrayList<Class<?>>(getEomClasses());
		// --- Add the domain model classes of the energy carriers --------
		ArrayList<Class<?>> eomDomainClassList = new ArrayList<Class<?>>();
		// Every energy carrier needs an entry in the domain model settings. An empty or null class
		// name means no domain model for that carrier. A class that cannot be loaded is printed
		// and left out of the context.
		for (EnergyCarrier ec : EnergyCarrier.values()) {
			DomainSettings.DomainModelSetting dms = getDomainSettings().getDomainModelSettings().get(ec);
			if (dms.getClassName()!=null && dms.getClassName().equals("")==false)	{
				try {
					Class<?> dmClass = Class.forName(dms.getClassName());
					if (dmClass!=null) {
						eomDomainClassList.add(dmClass);
					}
				} catch (ClassNotFoundException cnfe) {
					cnfe.printStackTrace();
				}
			}
		}
		eomMainClassesList.addAll(eomDomainClassList);
		// toArray fills the given array because it has exactly the list's size.
		Class<?>[] classArray = new Class[eomMainClassesList.size()];
		classArray = eomMainClassesList.toArray(classArray);
		
		return classArray;
	}
	/**
	 * Gets the eom classes.
	 * @return the eom classes
	 */
	private static ArrayList<Class<?>> getEomClasses() {
		if (eomClassFiles==null) {
			// The package scan runs once, and its result is cached for all later calls. The
			// package-info entry is removed so that only real model classes reach the JAXB
			// context.
			ReflectClassFiles classReferences = new ReflectClassFiles("energy.optionModel");
			// --- Remove package-info.java ---
			classReferences.remove("energy.optionModel.package-info");
			eomClassFiles = classReferences.getClassesOfResult();
		}
		return eomClassFiles;
	}

	
	
	/**
	 * This method returns the rounding precision that is actually used
	 * @return the roundingPrecision
	 */
	public static int getRoundPrecision() {
		return roundPrecision;
	}
	/**
	 * This method sets the rounding precision to be used
	 * @param roundPrecision the roundingPrecision to set
	 */
	public static void setRoundPrecision(int roundPrecision) {
		GlobalInfo.roundPrecision = roundPrecision;
	}
	
	
	/**
	 * Sets the last selected directory.
	 *
	 * @param lastSelectedFolder the new last selected directory
	 */
	public static void setLastSelectedDirectory(File lastSelectedFolder) {
		lastSelectedDirectory = lastSelectedFolder;
	}
	
	/**
	 * Gets the last selected directory.
	 *
	 * @return the last selected directory
	 */
	public static File getLastSelectedDirectory() {
		// With no directory chosen yet, the execution directory is used and then kept as the last
		// selected one.
		if (lastSelectedDirectory==null) {
			// --- No last selected folder : Start with current executionPath ----
			try {
				lastSelectedDirectory = GlobalInfo.getExecutionDirectory();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return lastSelectedDirectory;
	}

	
	/**
	 * Finds the jar file the given class has been loaded from.
	 * @param contextClass class to get the containing jar File.
	 * @return the jar File containing the given class, null if not found
	 * or the context class was not loaded from a jar
	 */
	public static File findJar(Class<?> contextClass) {
		// The resource is looked up by the class's simple name relative to its own package, which
		// gives the location of its .class file.
		if (contextClass==null) return null;
		
		URL selfResource = contextClass.getResource(contextClass.getSimpleName()+".class");
		return getJarForResource(selfResource);
	}


	/**
	 * Returns the jar file for the specified resource.
	 * @param selfResource the resource obtained via a call to getResource()
	 * @return the jar file or null, if the resource is not located in a jar
	 */
	private static File getJarForResource(URL selfResource) {
		// Only "jar:" URLs point into an archive. Classes loaded from a plain directory yield null
		// here, and getExecutionMode relies on that null.
		if (selfResource.getProtocol().equals("jar")==false) {
			return null;
		}
		String resPath = selfResource.getPath();
		try {
			File jarFile = new File(new URI(resPath));
			// The jar URL path looks like "file:/dir/x.jar!/energy/GlobalInfo.class". Each pass
			// cuts off the part after the last "!/" until an existing file remains, so nested "!/"
			// levels are peeled from the inside out. A path with no "!/" left gives null.
			while (jarFile != null && jarFile.exists()==false) {
				String path = resPath;
				if (path.contains("!/")==false) return null;
				
				resPath = path.substring(0, path.lastIndexOf("!/"));
				jarFile = new File(new URI(resPath));
			}
			return jarFile;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Returns the current execution mode.
	 * @return the execution mode
	 */
	public static EomExecutionMode getExecutionMode() {
		// The mode is worked out once and then cached. The order of checks matters. If GlobalInfo
		// is not in a jar, the Eclipse jar-in-jar loader class shows a packed standalone launch;
		// otherwise it is the development environment. If it is in a jar, the jar's file name
		// decides the mode, and any other name also counts as the development environment.
		if (executionMode == null) {
			// --- Check whether to run as 'jar' ----------
			File globalInfoJar = GlobalInfo.findJar(GlobalInfo.class);
			if (globalInfoJar==null) {
				// --- Check for rsrc class --------------- 
				Class<?> rsrcClass = getJarRsrcLoaderClass();
				if (rsrcClass==null) {
					executionMode = EomExecutionMode.DevelopmentEnvironment;	
				} else {
					executionMode = EomExecutionMode.Standalone;
				}
				
			} else if (globalInfoJar.getName().equals(EOM_STANDALONE_JAR)) {
				// --- EOM Standalone - launcher -------- 
				executionMode = EomExecutionMode.Standalone;
				
			} else if (globalInfoJar.getName().equals(EOM_AGENT_GUI_JAR)) {
				// --- If the jar-File is used by an AgentGUI -----
				executionMode = EomExecutionMode.AgentGuiLib;
				
			} else {
				executionMode = EomExecutionMode.DevelopmentEnvironment;	
			}
		}
		return executionMode;
	}
	/**
	 * Returns org.eclipse.jdt.internal.jarinjarloader.JarRsrcLoader.class when available.
	 *
	 * @return the jar rsrc loader class
	 */
	private static Class<?> getJarRsrcLoaderClass() {
		Class<?> clazz = null;
		try {
			// The class is only probed by name. Its absence is the normal case outside a packed
			// launcher, so the exception is swallowed and null is returned.
			clazz = Class.forName("org.eclipse.jdt.internal.jarinjarloader.JarRsrcLoader");
		} catch (ClassNotFoundException e) {}
		return clazz;
	}
	
	
	/**
	 * This method returns the execution directory
	 * @return the executionDirectory
	 */
	public static File getExecutionDirectory() {
		if (executionDirectory==null) {
			// The result depends on the execution mode and is cached after the first call. In
			// AgentGuiLib mode findJar cannot be null, because that mode was derived from the
			// jar's name. In the development environment the directory is the JVM's current
			// working directory.
			switch (getExecutionMode()) {
			case Standalone:
				executionDirectory = getExecutionDirectoryStandalone();
				break;
			case AgentGuiLib:
				executionDirectory = findJar(GlobalInfo.class).getParentFile();
				break;
			case DevelopmentEnvironment:
				executionDirectory = new File(new File("").getAbsolutePath());
				break;
			}
		}
		return executionDirectory;
	}
	/**
	 * This method returns the execution directory if running standalone.
	 * @return the executionDirectory
	 */
	private static File getExecutionDirectoryStandalone() {

		File eomFile = null;
		// Scans the class path entries in order. An entry equal to or ending with the standalone
		// jar name is taken, but only an existing file stops the loop. The jar's parent directory
		// is returned, or null when no entry matches.
		String[] jcpFiles = System.getProperty("java.class.path").split(System.getProperty("path.separator"));
		for (int i = 0; i < jcpFiles.length; i++) {
			if (jcpFiles[i].equals(EOM_STANDALONE_JAR)) {
				eomFile = new File(new File(jcpFiles[i]).getAbsolutePath());
			} else if (jcpFiles[i].endsWith(EOM_STANDALONE_JAR)) {
				eomFile = new File(new File(jcpFiles[i]).getAbsolutePath());
			}
			if (eomFile!=null && eomFile.exists()==true) {
				// --- First Container found - abort now ----------------------
				break; 
			}
		}
		if (eomFile!=null) {
			eomFile = eomFile.getParentFile();
		} 
		return eomFile;
	}

	/**
	 * This method returns the File for saving user specific properties
	 * @return File
	 */
	public static File getFilePropertyFile() {
		return new File(getExecutionDirectory().getAbsoluteFile() + "/properties/eom.ini");
	}

	/**
	 * This method returns the File for saving the domain settings
	 * @return File
	 */
	public static File getFileDomainSettingFile() {
		return new File(getExecutionDirectory().getAbsoluteFile() + "/properties/domainSettings.bin");
	}

	/**
	 * Returns the image package.
	 * @return the image package, which is /energy/optionModel/gui/img/
	 */
	public static String getImagePackage() {
		return imagePackage;
	}	
	/**
	 * Returns an ImageIcon using the icon file name.
	 * @param fileName the icon file name
	 */
	public static ImageIcon getImageIcon(String fileName) {
		
		String imagePackage = getImagePackage();
		ImageIcon imageIcon = null;
		try {
			// A missing resource makes the ImageIcon constructor throw. The error is printed and
			// null is returned, so callers must allow for a missing icon.
			imageIcon = new ImageIcon(GlobalInfo.class.getResource(imagePackage + fileName));
		} catch (Exception err) {
			System.err.println("Error while searching for image file '" + fileName + "' in " + imagePackage);
			err.printStackTrace();
		}
		return imageIcon;
	}
	
	/**
	 * This method helps to find the top parent component to a given component
	 * It might help looking for something like a container or frame.
	 *
	 * @param component the component
	 * @return The top parent component if one exists
	 */
	public Component getTopParentComponent(Component component) {
		
		// Walks up to the root container and returns it. A component without a parent is its own
		// top, and null input gives null.
		Component compFound = component;
		if (compFound!=null) {
			while (compFound.getParent() != null) {
				compFound = compFound.getParent();
			}
			return compFound;
		}
		return compFound;
	}
	
	/**
	 * This method looks for the first container 'Frame' of a specified component.
	 *  
	 * @param component the component
	 * @return the owner frame
	 */
	public Frame getOwnerFrameForComponent(JComponent component) {
		if (component==null) return null;
		// The search starts at the parent. A JComponent can never itself be a Frame.
		Container parentContainer = component.getParent();
		return getOwnerFrameForContainer(parentContainer);
	}
	/**
	 * This method looks for the first container 'Frame' of a specified container. 
	 * This method is useful, for example if you want to get the main Frame container as 
	 * owner for a new dialog.
	 *
	 * @param container the container component on which to look for the owner frame
	 * @return the Frame container or null if not found
	 */
	public Frame getOwnerFrameForContainer(Container container) {
		
		if (container==null) return null;
		
		Frame frameFound = null;
		Container currComp = container;
		while (currComp!=null) {
			if (currComp instanceof Frame) {
				frameFound = (Frame) currComp;
				break;
			}
			currComp = currComp.getParent();
		}
		return frameFound;
	}
	
	/**
	 * This method looks for the first container 'Dialog' of a specified component.
	 * This method is useful, for example if you want to get the dialog container as 
	 * owner for a new dialog.
	 *  
	 * @param component the component
	 * @return the owner dialog
	 */
	public Dialog getOwnerDialogForComponent(JComponent component) {
		
		Dialog dialogFound = null;
		// component must not be null; there is no null check before getParent.
		Container currComp = component.getParent();
		while (currComp!=null) {
			if (currComp instanceof Dialog) {
				dialogFound = (Dialog) currComp;
				break;
			}
			currComp = currComp.getParent();
		}
		return dialogFound;
	}
	
	/**
	 * This method looks for the first container 'JInternalFrame' of a specified component.
	 *  
	 * @param component the component
	 * @return the JInternalFrame
	 */
	public JInternalFrame getOwnerJInternalFrameForComponent(JComponent component) {
		
		JInternalFrame frameFound = null;
		// component must not be null; there is no null check before getParent.
		Container currComp = component.getParent();
		while (currComp!=null) {
			if (currComp instanceof JInternalFrame) {
				frameFound = (JInternalFrame) currComp;
				break;
			}
			currComp = currComp.getParent();
		}
		return frameFound;
	}
	
	
	/**
	 * This method provides a HashMap for reminding frame positions 
	 * @return the coordinate reminder
	 */
	private static HashMap<String, PositionAndSizeReminder.PositionAndSize> getWindowSettingReminder() {
		if (windowSettingReminder==null) {
			windowSettingReminder = new HashMap<String, PositionAndSizeReminder.PositionAndSize>();
		}
		return windowSettingReminder;
	}
	/**
	 * This method returns the reminded coordinates of a frame or its size
	 * @param windowClassName the name of the class of the window
	 * @return the coordinate to be set
	 */
	public static PositionAndSizeReminder.PositionAndSize getWindowPositionAndSize(String windowClassName) {
		// The map is kept in memory only, with one entry per window class name. Null means nothing
		// has been stored yet for that class.
		return getWindowSettingReminder().get(windowClassName);
	}
	/**
	 * This method sets the position and size of a window
	 *
	 * @param windowClassName the name of the class of the window
	 * @param pas the position and size to set
	 */
	public static void setWindowPositionAndSize(String windowClassName, PositionAndSizeReminder.PositionAndSize pas) {
		// A later call for the same class name replaces the stored position and size.
		getWindowSettingReminder().put(windowClassName, pas);
	}
	
	/**
	 * This method returns the ClassSelectionDialog for choosing ontology concepts.
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog
	 */
	public ClassSelectionDialog getClassSelectionDialogForJadeConcept(Frame owner) {
		// Each selection dialog is created once per GlobalInfo instance. The owner passed on later
		// calls is ignored.
		if (classSelector4JadeConcept==null) {
			String clazz2Search4Description = "<html>Please, select an ontology '<i>Concept</i>' class below!</html>";
			classSelector4JadeConcept = new ClassSelectionDialog(owner, Concept.class, null, null, clazz2Search4Description, true);
		}
		return classSelector4JadeConcept;
	}
	
	/**
	 * This method returns the ClassSelectionDialog for choosing static models for simulation.
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog
	 */
	public ClassSelectionDialog getClassSelectionDialogForStaticModel(Frame owner) {
		if (classSelector4StaticModel==null) {
			String clazz2Search4Description = "<html>Please, select an extended <i>AbstractStaticModel</i> class below!</html>";
			classSelector4StaticModel = new ClassSelectionDialog(owner, AbstractStaticModel.class, null, null, clazz2Search4Description, true);
		}
		return classSelector4StaticModel;
	}
	/**
	 * This method returns the ClassSelectionDialog for choosing domain models.
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog
	 */
	public static ClassSelectionDialog getClassSelectionDialogForDomainModel(Frame owner) {
		
		// This selector is static, so it is shared by all GlobalInfo instances and keeps its first
		// owner.
		if (classSelector4DomainModel==null) {
			String clazz2Search4Description = "<html>Please, select an extended <i>AbstractDomainModel</i> class below!</html>";
			classSelector4DomainModel = new ClassSelectionDialog(owner, AbstractDomainModel.class, null, null, clazz2Search4Description, false);
		}
		return classSelector4DomainModel;
	}

	/**
	 * This method returns the ClassSelectionDialog for choosing OptionModelCalculation objects.
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog
	 */
	public ClassSelectionDialog getClassSelectionDialogForOptionModelCalculation(Frame owner) {
		
		if (classSelector4OptionModelCalculation==null) {
			String clazz2Search4Description = "<html>Please, select an extended '<i>OptionModelCalculation</i>' below!</html>";
			classSelector4OptionModelCalculation = new ClassSelectionDialog(owner, AbstractOptionModelCalculation.class, null, null, clazz2Search4Description, true);
		}
		return classSelector4OptionModelCalculation;
	}
	/**
	 * This method returns the ClassSelectionDialog for choosing EvaluationCalculation classes.
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog
	 */
	public ClassSelectionDialog getClassSelectionDialogForEvaluationCalculation(Frame owner) {
		
		if (classSelector4CostFunctionCalculated==null) {
			String clazz2Search4Description = "<html>Please, select an extended '<i>EvaluationCalculation</i'> below!</html>";
			classSelector4CostFunctionCalculated = new ClassSelectionDialog(owner, AbstractEvaluationCalculation.class, null, null, clazz2Search4Description, false);
		}
		return classSelector4CostFunctionCalculated;
	}


	/**
	 * This Method returns a ClassSelectionPanel for Selection of a user designed 'EvaluationStrategy'.
	 * @return the Class selection panel for the EvaluationStrategy
	 */
	public ClassSelectionPanel getClassSelectionPanelForEvaluationStrategy() {
		if (classSelectorPanel4EvaluationStrategy==null) {
			String clazz2Search4Description = "<html><nobr>Please, select an extended '<i>AbstractEvaluationStrategy</i>' below!</nobr></html>";
			classSelectorPanel4EvaluationStrategy = new ClassSelectionPanel(AbstractEvaluationStrategy.class, null, null, clazz2Search4Description, true);
		}
		return classSelectorPanel4EvaluationStrategy;
	}
	/**
	 * This Method returns a ClassSelectionDialog for Selection of a user designed 'EvaluationStrategy'.
	 *
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog for the EvaluationStrategy
	 */
	public ClassSelectionDialog getClassSelectionDialogForEvaluationStrategy(Frame owner) {
		// A new dialog is built on each call, but all of them share the one cached selection
		// panel.
		ClassSelectionDialog cs4es = new ClassSelectionDialog(owner);
		cs4es.setClassSelectionPanel(this.getClassSelectionPanelForEvaluationStrategy());
		return cs4es;
	}

	
	/**
	 * This Method returns a ClassSelectionPanel for Selection of a user designed 'GroupEvaluationStrategy'.
	 * @return the Class selection panel for the GroupEvaluationStrategy
	 */
	public ClassSelectionPanel getClassSelectionPanelForGroupEvaluationStrategy() {
		if (classSelectorPanel4GroupEvaluationStrategy==null) {
			String clazz2Search4Description = "<html><nobr>Please, select an extended '<i>GroupEvaluationStrategy</i>' below!</nobr></html>";
			classSelectorPanel4GroupEvaluationStrategy = new ClassSelectionPanel(AbstractGroupEvaluationStrategy.class, null, null, clazz2Search4Description, true);
		}
		return classSelectorPanel4GroupEvaluationStrategy;
	}
	/**
	 * This Method returns a ClassSelectionDialog for Selection of a user designed 'GroupEvaluationStrategy'.
	 *
	 * @param owner An owning frame or dialog
	 * @return The ClassSelectionDialog for the GroupEvaluationStrategy
	 */
	public ClassSelectionDialog getClassSelectionDialogForGroupEvaluationStrategy(Frame owner) {
		// A new dialog is built on each call, but all of them share the one cached selection
		// panel.
		ClassSelectionDialog cs4ges = new ClassSelectionDialog(owner);
		cs4ges.setClassSelectionPanel(this.getClassSelectionPanelForGroupEvaluationStrategy());
		return cs4ges;
	}


	/**
	 * Sets the selection colors for any JTable cell by the 'cellRenderer'.
	 *
	 * @param table the table to pass
	 * @param component the component of the table cell to adjust
	 * @param isSelected is selected
	 * @param hasFocus the has focus
	 * @param row the row to adjust color
	 */
	public static void setTableCellColors(JTable table, JComponent component, boolean isSelected, boolean hasFocus, int row) {
		
		if (component==null) return;
		component.setOpaque(true);
		

		// A focused cell in a selected row gets table background with black text and border, so it
		// stands out from the rest of the selected row.
		if (isSelected==true) { // --- Focused is selected ----------
			if (hasFocus==true) {
				// --- Click an Icon in a selected row --------		
				component.setForeground(Color.BLACK);
				component.setBackground(table.getBackground());
				component.setBorder(BorderFactory.createLineBorder(Color.BLACK));
				
			} else {
				component.setForeground(table.getSelectionForeground());
				component.setBackground(table.getSelectionBackground());
				component.setBorder(BorderFactory.createLineBorder(table.getSelectionBackground()));
			}

		} else { 			 	 // --- Not Focused or selected --- 
			component.setForeground(table.getForeground());
			// Unselected rows alternate: even rows take the table background and odd rows white.
			if (row%2 == 0) {
				component.setBackground(table.getBackground());	
			} else {
				component.setBackground(Color.WHITE);
			}
		}
	}

	/**
	 * Gets the local decimal separator.
	 * @return the local decimal separator
	 */
	public static String getLocalDecimalSeparator() {
		// The separator is read once from the default locale and cached. A later change of the
		// default locale is not picked up.
		if (decimalSeparator==null) {
			DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
			DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
			char sep = symbols.getDecimalSeparator();
			decimalSeparator = Character.toString(sep);	
		}
		return decimalSeparator;
	}


	/**
	 * Rounds a double value with a specified rounding precision
	 * @param doubleValue the double value
	 * @param precision the precision
	 * @return the rounded double value
	 */
	public static double round(double doubleValue, double precision){
		// Example: round(2.345678, 2) scales to 234.5678, Math.round gives 235, and dividing back
		// gives 2.35. Math.round rounds halves up toward positive infinity.
		return Math.round(doubleValue * Math.pow(10.0, precision)) / Math.pow(10.0, precision);
	}
	
	/**
	 * This method rounds to the precision set by GlobalInfo.setRoundPrecision()
	 * @param doubleValue the double value
	 * @return the rounded double value
	 */
	public static double round(double doubleValue){
		// Same as round(double, double), using the shared precision, which defaults to 5 decimal
		// places.
		return Math.round(doubleValue * Math.pow(10.0, GlobalInfo.getRoundPrecision())) / Math.pow(10.0, GlobalInfo.getRoundPrecision());
	}
	/**
	 * Gets the number of decimal places.
	 *
	 * @param doubleValue the double value
	 * @return the number of decimal places
	 */
	public static int getNumberOfDecimalPlaces(double doubleValue) {
		
		// The pattern "#" has no minimum digits, so 0.25 is formatted as ".25", 2.5 as "2.5" and
		// 3.0 as "3". At most 15 fraction digits are counted.
		DecimalFormat df = new DecimalFormat("#");
		df.setMaximumFractionDigits(15);
		String toSplit = df.format(doubleValue);
		// The formatter uses the default locale, so the split has to use the same locale's
		// separator. Splitting on a hard-coded "." would find no fraction on comma locales. The
		// separator is quoted because "." is a regex metacharacter.
		String[] split = toSplit.split(Pattern.quote(GlobalInfo.getLocalDecimalSeparator()));
		int decimalPlaces = 0;
		// No separator means a whole number, which has 0 decimal places. For ".25" the split gives
		// ["", "25"], which is 2 places.
		if (split.length==1) {
			decimalPlaces = 0;
		} else {
			decimalPlaces = split[1].length();
		}
		
		return decimalPlaces;
	}

	/**
	 * Rounds a double value to an interval given by a precisionStepValue
	 * @param doubleValue the double value
	 * @param precisionStepValue the precision step value
	 * @return the rounded double value
	 */
	public static double roundToPrecisionStep(double doubleValue, double precisionStepValue) {

		// A zero step has no grid to snap to, so the value is returned unchanged. This also avoids
		// dividing by zero below. Example for a normal step: 7 with step 2.5 gives comp1 = 7.5 and
		// comp2 = 5.0, and the result is 7.5.
		if (precisionStepValue==0) {
			return doubleValue; 
		}

		double result = 0;
		precisionStepValue = Math.abs(precisionStepValue); 
		// Negative steps are treated like their absolute value. The step's decimal places set the
		// scale used below to strip floating-point noise, e.g. 0.1 * 3 = 0.30000000000000004 is
		// rounded back to 0.3 because a step of 0.1 has one decimal place.
		int stepScale = GlobalInfo.getNumberOfDecimalPlaces(precisionStepValue);

		// --- Calculate first comparison value ------------
		double comp1 = round(precisionStepValue * Math.round(doubleValue/precisionStepValue), stepScale);

		// --- Check for trivial equation ------------------
		if (comp1==doubleValue) return comp1;

		// --- Calculate second comparison value -----------
		double comp2 = 0;
		// comp1 is the nearest multiple of the step, so comp2 is the neighbouring multiple on the
		// other side of the value. The value always lies between comp1 and comp2.
		if (comp1<doubleValue) {
			comp2 = comp1 + precisionStepValue;
		} else {
			comp2 = comp1 - precisionStepValue;
		}

		// --- Check for equal distance to comparison values
		if (Math.abs(doubleValue-comp1)==Math.abs(doubleValue-comp2)) {
			// On a tie the result is rounded away from zero. For 1.25 with step 0.5, comp1 = 1.5
			// and comp2 = 1.0, so the result is 1.5. For -1.25, Math.round(-2.5) = -2 gives comp1
			// = -1.0 and comp2 = -1.5, so the result is -1.5. A value of 0 never gets here,
			// because 0 is a multiple of every step.
			if (Math.signum(doubleValue)>0){
				// positive value ---
				result = Math.max(comp1, comp2);
			} else {
				// negative value ---
				result = Math.min(comp1, comp2);
			}
		} else if (Math.abs(doubleValue-comp1)<Math.abs(doubleValue-comp2)) {
			result = comp1;
		} else {
			result = comp2;
		}
		
		return result; 
	}
	
	/**
	 * Creates a random int value in the given range.
	 * @param lowerBound the lower bound of the integer range
	 * @param upperBound the upper bound of the integer range
	 * @return the random int
	 */
	public static int getRandomInteger(int lowerBound, int upperBound) {
		// Both bounds are inclusive, because r lies in [lowerBound, upperBound + 1) and is rounded
		// down, also below zero. Example: (1, 6) gives r in [1, 7), which yields 1 to 6.
		int range = upperBound + 1;
		// --- Create random value in range: lowerBound <= r < upperBound + 1 --- 
		double r = Math.random() * (range - lowerBound) + lowerBound;
		return (int)Math.floor(r);
	}
	
	/**
	 * Creates a random float value in the given range.
	 * @param lowerBound the lower bound of the float range
	 * @param upperBound the upper bound of the float range
	 * @return the random float
	 */
	public static float getRandomFloat(float lowerBound, float upperBound) {
		Random rand = new Random();
		// The result lies in [lowerBound, upperBound), since nextFloat returns values in [0, 1).
		return rand.nextFloat() * (upperBound-lowerBound) + lowerBound;
	}
	
	/**
	 * Creates a random boolean value and returns it.
	 * @return the random boolean
	 */
	public static boolean getRandomBoolean() {
		Random rand = new Random();
		return rand.nextBoolean();
	}
	
	/**
	 * Interpolates a y value for a x value within the range (x1, y1) and (x2, y2).
	 *
	 * @param x1 the first x value of the search interval
	 * @param y1 the y value for the first x value
	 * @param x2 the second x value of the search interval
	 * @param y2 the y value for the second x value
	 * @param x the x value for which to interpolate the match y value
	 * @return the interpolated y value
	 */
	public static double interpolateLinear(double x1, double y1, double x2, double y2, double x) {
		// Example: (0, 0) and (10, 20) with x = 5 give a = 2, b = 0 and y = 10. An x outside [x1,
		// x2] is extrapolated. With x1 == x2 the double division gives Infinity or NaN.
		double a = (y2-y1)/(x2-x1);
		double b = y1 - a*x1;
		return a*x+b;
	}
	/**
	 * Interpolates a y value for a time value within the range (time1, y1) and (time2, y2).
	 *
	 * @param time1 the first time value of the search window
	 * @param y1 the y value for the first time value
	 * @param time2 the second time value of the search window
	 * @param y2 the y value for the second time value
	 * @param timeSearch the time value for which to interpolate the match y value
	 * @return the y value
	 */
	public static double interpolateLinearOverTime(long time1, double y1, long time2, double y2, long timeSearch) {
		// The longs are widened to double first, so the slope is a floating-point division and not
		// an integer one.
		double t1 = time1;
		double t2 = time2;
		double a = (y2-y1)/(t2-t1);
		double b = y1 - a*t1;
		return a*timeSearch+b;
	}

	/**
	 * Gets the chart color for chart series.
	 *
	 * @param seriesIndex the series index
	 * @return the chart color
	 */
	public static Color getChartColor(int seriesIndex) {
		// Series beyond the ten colours wrap around, e.g. index 12 gets index 2. The index must be
		// non-negative, because Java's % keeps the sign and a negative index would throw.
		return DEFAULT_CHART_COLORS[seriesIndex % DEFAULT_CHART_COLORS.length];
	}
	
	/**
	 * This method capitalizes the first letter of an inputString
	 * and return a capitalized outputString 
	 *
	 * @param inputString the input string
	 * @return the string
	 */
	public static String capitalizeFirstLetter(String inputString) {
		
		if(inputString==null || inputString.length()==0) { 
			return inputString; 
		}
		String outputString = "";
		// Only the first character is upper-cased and all others are lower-cased, e.g. "hELLO"
		// becomes "Hello". Null and empty input are returned as they are.
		String[] stringArray = inputString.split("");
		for (int i = 0; i < stringArray.length; i++) {
			if(i==0) {
				outputString += stringArray[i].toUpperCase();
			} else {
				outputString += stringArray[i].toLowerCase();
			}
		}
		return outputString;
	}
	

	/**
	 * Show JPopup-menu for application switching for the specified application.
	 *
	 * @param invoker the invoker
	 * @param appInUse the application in use
	 * @param appJPanel the application JPanel
	 */
	public void showJPopupMenuApplicationSwitch(Component invoker, ApplicationInUse appInUse, JPanel appJPanel) {
		// --- Remember application -----------------------
		this.applicationInUse = appInUse;
		// The application and panel are remembered here because actionPerformed later needs them
		// to switch away from them.
		this.applicationJPanel = appJPanel;
		// --- Show menu ----------------------------------
		getJPopupMenuAppSwitch().show(invoker, 0, invoker.getHeight());
	}
	/**
	 * Gets the JPopup-Menu for application switching.
	 * @return the JPopupMenu for application switching
	 */
	private JPopupMenu getJPopupMenuAppSwitch() {

		JPopupMenu jPopupMenuAppSwitch = new JPopupMenu("Application Switch");
		jPopupMenuAppSwitch.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
		
		// The menu is rebuilt on every call and lists only the two applications not in use.
		// applicationInUse must already be set, which showJPopupMenuApplicationSwitch does first;
		// a switch on a null enum throws a NullPointerException.
		switch (applicationInUse) {
		case ScheduleList:
			jPopupMenuAppSwitch.add(getJMenuItemTechnicalSystem());
			jPopupMenuAppSwitch.add(getJMenuItemTechnicalSystemGroup());
			break;

		case TechnicalSystem:
			jPopupMenuAppSwitch.add(getJMenuItemScheduleList());
			jPopupMenuAppSwitch.add(getJMenuItemTechnicalSystemGroup());
			break;
			
		case TechnicalSystemGroup:
			jPopupMenuAppSwitch.add(getJMenuItemTechnicalSystem());
			jPopupMenuAppSwitch.add(getJMenuItemScheduleList());
			break;
		}
		jPopupMenuAppSwitch.addSeparator();
		jPopupMenuAppSwitch.add(getJMenuItemDomainSettings());
		jPopupMenuAppSwitch.addSeparator();
		jPopupMenuAppSwitch.add(getJMenuItemCheckForUpdate());
		jPopupMenuAppSwitch.add(getJMenuItemAbout());
		
		return jPopupMenuAppSwitch;
	}
	/**
	 * @return the jMenuItemTechnicalSystem
	 */
	private JMenuItem getJMenuItemTechnicalSystem() {
		if (jMenuItemTechnicalSystem == null) {
			jMenuItemTechnicalSystem = new JMenuItem();
			jMenuItemTechnicalSystem.setText("Switch to Application for single Technical Systems");
			jMenuItemTechnicalSystem.setIcon(GlobalInfo.getImageIcon("TreeIconSystemValid.png"));
			jMenuItemTechnicalSystem.addActionListener(this);
		}
		return jMenuItemTechnicalSystem;
	}
	/**
	 * @return the jMenuItemScheduleList
	 */
	private JMenuItem getJMenuItemScheduleList() {
		if (jMenuItemScheduleList == null) {
			jMenuItemScheduleList = new JMenuItem();
			jMenuItemScheduleList.setText("Switch to Application for Schedules");
			jMenuItemScheduleList.setIcon(GlobalInfo.getImageIcon("TreeIconScheduleValid.png"));
			jMenuItemScheduleList.addActionListener(this);
		}
		return jMenuItemScheduleList;
	}
	
	/**
	 * @return the jMenuItemTechnicalSystemGroup
	 */
	private JMenuItem getJMenuItemTechnicalSystemGroup() {
		if (jMenuItemTechnicalSystemGroup == null) {
			jMenuItemTechnicalSystemGroup = new JMenuItem();
			jMenuItemTechnicalSystemGroup.setText("Switch to Application for Technical System Groups");
			jMenuItemTechnicalSystemGroup.setIcon(GlobalInfo.getImageIcon("TreeIconGroupValid.png"));
			jMenuItemTechnicalSystemGroup.addActionListener(this);
		}
		return jMenuItemTechnicalSystemGroup;
	}
	
	/**
	 * @return the jMenuItemDomainSettings
	 */
	private JMenuItem getJMenuItemDomainSettings() {
		if (jMenuItemDomainSettings == null) {
			jMenuItemDomainSettings = new JMenuItem();
			jMenuItemDomainSettings.setText("Domain Models for Energy Carrier");
			jMenuItemDomainSettings.addActionListener(this);
		}
		return jMenuItemDomainSettings;
	}
	
	/**
	 * @return the jMenuItemCheckForUpdate
	 */
	private JMenuItem getJMenuItemCheckForUpdate() {
		if (jMenuItemCheckForUpdate == null) {
			jMenuItemCheckForUpdate = new JMenuItem();
			jMenuItemCheckForUpdate.setText("Check for update !");
			jMenuItemCheckForUpdate.addActionListener(this);
		}
		return jMenuItemCheckForUpdate;
	}
	
	/**
	 * @return the jMenuItemAbout
	 */
	private JMenuItem getJMenuItemAbout() {
		if (jMenuItemAbout == null) {
			jMenuItemAbout = new JMenuItem();
			jMenuItemAbout.setText("About / Settings");
			jMenuItemAbout.addActionListener(this);
		}
		return jMenuItemAbout;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		// Menu items are created once and cached, so the event source can be compared by identity.
		if (ae.getSource() == this.getJMenuItemTechnicalSystem()) {
			this.switchApplication(this.applicationInUse, this.applicationJPanel, ApplicationInUse.TechnicalSystem);
			
		} else if(ae.getSource() == this.getJMenuItemScheduleList()) {
			this.switchApplication(this.applicationInUse, this.applicationJPanel, ApplicationInUse.ScheduleList);

		} else if(ae.getSource() == this.getJMenuItemTechnicalSystemGroup()) {
			this.switchApplication(this.applicationInUse, this.applicationJPanel, ApplicationInUse.TechnicalSystemGroup);

		} else if(ae.getSource() == this.getJMenuItemDomainSettings()) {
			Frame owner = this.getOwnerFrameForComponent(this.getJMenuItemDomainSettings());
			DomainSettingsDialog dsDialog = new DomainSettingsDialog(owner);
			// The dialog is disposed as soon as setVisible returns.
			dsDialog.setVisible(true);
			dsDialog.dispose();
			dsDialog = null;
			
		} else if(ae.getSource() == this.getJMenuItemCheckForUpdate()) {
			new VersionUpdater(true).start();

		} else if(ae.getSource() == this.getJMenuItemAbout()) {
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.setVisible(true);
			aboutDialog.dispose();
			aboutDialog = null;
		}
	}

	/**
	 * Switch the application.
	 *
	 * @param inUse the application that is actually in use
	 * @param jpanel the JPanel of the application that is currently in use
	 * @param toUse the new application to execute
	 */
	public void switchApplication(ApplicationInUse inUse, JPanel jpanel, ApplicationInUse toUse) {
		
		// --- In a case of an error ----------------------------
		if (inUse==null) return;
		if (jpanel==null) return;
		if (toUse==null) return;

		// The property frame is looked up from the panel that is still shown, before its close is
		// attempted. If closeOptionModelGUI returns false, the method returns and nothing is
		// switched or started.
		boolean isAgentGuiIntegrated = false;
		BasicGraphGuiProperties propFrame = null;
		
		// --- Close the application currently in use -----------
		switch (inUse) {
		case TechnicalSystem:
			// jpanel must be the panel class that matches inUse; otherwise this cast throws a
			// ClassCastException. The same holds for the other two cases.
			MainPanel mainPanel = (MainPanel) jpanel;
			isAgentGuiIntegrated = mainPanel.isAgentGuiIntegrated();
			if (isAgentGuiIntegrated==true) {
				propFrame = this.getAgentGuiPropertyFrame(mainPanel);
			}
			if (mainPanel.closeOptionModelGUI()==false) {
				return;
			}
			Application.getInstance().setApplicationFrame(null);
			break;

		case ScheduleList:
			ScheduleMainPanel scheduleMainPanel = (ScheduleMainPanel) jpanel;
			isAgentGuiIntegrated = scheduleMainPanel.isAgentGuiIntegrated();
			if (isAgentGuiIntegrated==true) {
				propFrame = this.getAgentGuiPropertyFrame(scheduleMainPanel);
			}
			if (scheduleMainPanel.closeOptionModelGUI()==false) {
				return;
			}
			ApplicationSchedule.getInstance().setScheduleApplicationFrame(null);
			break;
			
		case TechnicalSystemGroup:
			GroupMainPanel groupMainPanel = (GroupMainPanel) jpanel;
			isAgentGuiIntegrated = groupMainPanel.isAgentGuiIntegrated();
			if (isAgentGuiIntegrated==true) {
				propFrame = this.getAgentGuiPropertyFrame(groupMainPanel);
			}
			if (groupMainPanel.closeOptionModelGUI()==false) {
				return;
			}
			ApplicationGroup.getInstance().setGroupApplicationFrame(null);
			break;
		}
		
		// --- If necessary, replace the JPanel -----------------
		if (isAgentGuiIntegrated==true && propFrame!=null) {
			
			JPanel jPanelToAdd = null;
			switch (toUse) {
			case TechnicalSystem:
				MainPanel mainPanel = new MainPanel();
				mainPanel.setAgentGuiIntegrated();
				jPanelToAdd = mainPanel;
				break;

			case ScheduleList:
				ScheduleMainPanel scheduleMainPanel = new ScheduleMainPanel();
				scheduleMainPanel.setAgentGuiIntegrated();
				jPanelToAdd = scheduleMainPanel;
				break;
				
			case TechnicalSystemGroup:
				GroupMainPanel groupMainPanel = new GroupMainPanel();
				groupMainPanel.setAgentGuiIntegrated();
				jPanelToAdd = groupMainPanel;
				break;
			}
			
			// --- Exchange visualization and refresh view in AgentGUI -------
			EomDataModelAdapter eomAdapter = (EomDataModelAdapter) propFrame.getNetworkComponentAdapter4DataModel();
			eomAdapter.setVisualisationComponent(jPanelToAdd);
			propFrame.exchangeJPanelContent(jPanelToAdd);
			
		} else {
			// --- Start new application ------------------
			switch (toUse) {
			case TechnicalSystem:
				Application.main(null);
				break;

			case ScheduleList:
				ApplicationSchedule.main(null);
				break;
				
			case TechnicalSystemGroup:
				ApplicationGroup.main(null);
				break;
			}	
		}
	}
	
	/**
	 * This method searches for a EOM property frame -> the container of this parameter panel.
	 *
	 * @param currentJPanelInPropertyFrame the current JPanel within property frame
	 * @return the AgentGUI property frame
	 */
	private BasicGraphGuiProperties getAgentGuiPropertyFrame(JPanel currentJPanelInPropertyFrame) {

		// The search starts at the parent, so the panel itself is never returned. Null means the
		// panel does not sit in a BasicGraphGuiProperties container.
		if (currentJPanelInPropertyFrame==null) return null;
		Container currContainer = currentJPanelInPropertyFrame;
		while (currContainer.getParent()!=null) {
			currContainer = currContainer.getParent();
			if (currContainer instanceof BasicGraphGuiProperties) {
				return (BasicGraphGuiProperties) currContainer;
			}
		}
		return null;
	}
	
	/**
	 * This enumeration holds the different renderers for charts
	 * 
	 */
	public enum ChartRenderer {
		Area_Renderer,
		Line_Renderer,
		Line_and_Shape_Renderer,
		Step_Renderer,
		Step_Area_Renderer
	}

	
	/**
	 * This enumeration holds all application that are possible at the moment.
	 */
	public enum ApplicationInUse {
		TechnicalSystem,
		ScheduleList, 
		TechnicalSystemGroup
	}

	/**
	 * Gets the last data frame from the last csv import operation.
	 * @return the last data frame from the last csv import operation
	 */
	public static ScheduleCsvImportSettings getLastCsvImportSettings() {
		return lastCsvImportSettings;
	}
	/**
	 * Sets the last data frame from the last csv import operation.
	 * @param lastCsvImportSettings the new last data frame from the last csv import operation
	 */
	public static void setLastCsvImportSettings(ScheduleCsvImportSettings lastCsvImportSettings) {
		GlobalInfo.lastCsvImportSettings = lastCsvImportSettings;
	}
	
}
