package energy.classSelection;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Shows a description and the list of the concrete classes on the class path that extend or
 * implement a given class.
 */
public class ClassSelectionPanel extends JPanel {

	private static final long serialVersionUID = -6390416427521856402L;

	/** The list entry that stands for "no class". */
	private static final String NO_CLASS = "- no class -";

	private Class<?> search4;
	private boolean allowNull;

	private JLabel jLabelDescription;
	private JList<String> jListClasses;
	private DefaultListModel<String> listModel;

	/**
	 * Creates the panel and scans the class path.
	 * @param search4 the class or interface the classes have to extend or implement
	 * @param currentValue the class name to preselect
	 * @param defaultValue the class name to preselect if there is no current value
	 * @param description the description (HTML)
	 * @param allowNull true if "no class" can be selected
	 */
	public ClassSelectionPanel(Class<?> search4, String currentValue, String defaultValue, String description, boolean allowNull) {
		this.search4 = search4;
		this.allowNull = allowNull;
		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.getJLabelDescription().setText(description);
		this.add(this.getJLabelDescription(), BorderLayout.NORTH);
		this.add(new JScrollPane(this.getJListClasses()), BorderLayout.CENTER);
		// The "no class" entry goes in before the scan results, so it is always first in the list.
		// getClassSelected turns it back into "".
		if (this.allowNull) this.getListModel().addElement(NO_CLASS);
		for (String className : this.findClasses()) {
			this.getListModel().addElement(className);
		}
		// setSelectedValue does nothing for a name that is not in the list, so an unknown current
		// or default class leaves nothing selected.
		this.setClassSelected(currentValue != null ? currentValue : defaultValue);
	}

	private JLabel getJLabelDescription() {
		if (this.jLabelDescription == null) {
			this.jLabelDescription = new JLabel();
		}
		return this.jLabelDescription;
	}
	private DefaultListModel<String> getListModel() {
		if (this.listModel == null) {
			this.listModel = new DefaultListModel<>();
		}
		return this.listModel;
	}
	private JList<String> getJListClasses() {
		if (this.jListClasses == null) {
			this.jListClasses = new JList<>(this.getListModel());
			this.jListClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return this.jListClasses;
	}

	/**
	 * Returns the selected class name; "" for "no class" or no selection.
	 */
	String getClassSelected() {
		String selected = this.getJListClasses().getSelectedValue();
		// Both the "no class" entry and an empty selection give "", the same value
		// setClassSelected accepts for "no class".
		return (selected == null || selected.equals(NO_CLASS)) ? "" : selected;
	}
	/**
	 * Preselects the class name ("no class" for null or "" if allowed).
	 */
	void setClassSelected(String className) {
		// Null and "" both mean "no class". Without allowNull there is no such entry, so the
		// selection is cleared.
		if (className == null || className.equals("")) {
			if (this.allowNull) {
				this.getJListClasses().setSelectedValue(NO_CLASS, true);
			} else {
				this.getJListClasses().clearSelection();
			}
		} else {
			this.getJListClasses().setSelectedValue(className, true);
		}
	}

	/**
	 * Returns the sorted names of the concrete classes on the class path assignable to the searched class.
	 */
	private Set<String> findClasses() {
		// Bootstrap classes report a null loader, so the system class loader is used to load the
		// candidates instead.
		ClassLoader loader = this.search4.getClassLoader() != null ? this.search4.getClassLoader() : ClassLoader.getSystemClassLoader();
		// Holds absolute paths in insertion order, so an entry given both relative and absolute,
		// or found in both sources, is scanned once.
		Set<String> entries = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// An empty segment, as in "a::b" or a trailing separator, would resolve to the working
			// directory, so it is skipped.
			if (entry.isEmpty() == false) entries.add(new File(entry).getAbsolutePath());
		}
		// A URL class loader can hold entries that are not in the java.class.path property.
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				try {
					// Non-file URLs make the File constructor or toURI throw, and such entries are
					// ignored.
					entries.add(new File(url.toURI()).getAbsolutePath());
				} catch (Exception ex) {
					// not a file URL
				}
			}
		}
		List<String> classNames = new ArrayList<>();
		for (String entry : entries) {
			File file = new File(entry);
			if (file.isDirectory()) {
				try (Stream<Path> paths = Files.walk(file.toPath())) {
					// Paths are made relative to the root and use '/', so directory entries look
					// like jar entries, for example "a/b/C.class".
					paths.forEach(path -> classNames.add(file.toPath().relativize(path).toString().replace(File.separatorChar, '/')));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (file.isFile()) {
				// Any other regular file is opened as a jar; a file that is not a jar fails here
				// and is only logged.
				try (JarFile jar = new JarFile(file)) {
					for (Enumeration<JarEntry> jarEntries = jar.entries(); jarEntries.hasMoreElements();) {
						classNames.add(jarEntries.nextElement().getName());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Sorted by name. A class found in several entries is listed only once.
		Set<String> found = new TreeSet<>();
		for (String path : classNames) {
			// Names with "$" are skipped, which drops nested and anonymous classes.
			if (path.endsWith(".class") == false || path.contains("$")) continue;
			// Six is the length of ".class", so "a/b/C.class" becomes "a.b.C".
			String className = path.substring(0, path.length() - 6).replace('/', '.');
			try {
				// Loaded without initialization, so scanning runs no static initializers.
				Class<?> clazz = Class.forName(className, false, loader);
				// The searched type itself, interfaces and abstract classes are left out, even
				// though they are assignable.
				if (clazz != this.search4 && this.search4.isAssignableFrom(clazz) && clazz.isInterface() == false && Modifier.isAbstract(clazz.getModifiers()) == false) {
					found.add(className);
				}
			} catch (Throwable th) {
				// not loadable: skipped
			}
		}
		return found;
	}
}
