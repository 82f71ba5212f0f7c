// Stand-in for the agent-platform host program class-file reflection; holds only what this program calls.
package agentgui.core.ontologies.reflection;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * List of the names of the classes directly in a package (no sub-packages, no nested classes),
 * found in class folders and jar files of the class path.
 */
public class ReflectClassFiles extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Scans the class path for the classes of the given package.
	 * @param packageName the package to scan, e.g. "energy.optionModel"
	 */
	public ReflectClassFiles(String packageName) {
		String path = packageName.replace('.', '/');
		try {
			Enumeration<URL> urls = this.getClass().getClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.getProtocol().equals("file")) {
					String[] files = new File(url.toURI()).list();
					for (int i = 0; files != null && i < files.length; i++) {
						this.addClassName(packageName, files[i]);
					}
				} else if (url.getProtocol().equals("jar")) {
					JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements();) {
						String name = entries.nextElement().getName();
						if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
							this.addClassName(packageName, name.substring(path.length() + 1));
						}
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds the class name for a *.class file name (nested classes are left out).
	 */
	private void addClassName(String packageName, String fileName) {
		if (fileName.endsWith(".class") && fileName.indexOf('$') < 0) {
			this.add(packageName + "." + fileName.substring(0, fileName.length() - 6));
		}
	}

	/**
	 * Returns the classes of the found class names; names that cannot be loaded are printed and skipped.
	 * @return the list of classes
	 */
	public ArrayList<Class<?>> getClassesOfResult() {
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		for (String className : this) {
			try {
				classes.add(Class.forName(className));
			} catch (ClassNotFoundException e) {
				System.err.println("Class could not be loaded: " + className + " (" + e + ")");
			}
		}
		return classes;
	}
}
