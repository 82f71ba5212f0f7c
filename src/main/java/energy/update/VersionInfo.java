package energy.update;

/**
 * Gives the version of the running program.
 */
public class VersionInfo {

	/**
	 * Returns the implementation version of the jar manifest, or "development" if there is none.
	 * @return the version
	 */
	public String getVersion() {
		String version = VersionInfo.class.getPackage().getImplementationVersion();
		// The manifest has no implementation version when the classes are not run from a packaged
		// jar.
		return version == null ? "development" : version;
	}
}
