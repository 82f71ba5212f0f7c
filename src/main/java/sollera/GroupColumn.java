/*
 * Defines the columns of the group member table, each with a display label and an editable flag,
 * and maps between a column and its zero-based position.
 */
package sollera;

public enum GroupColumn {
	NETWORK_ID("Network-ID", true), 
	SYSTEM_ID("System-ID", false), 
	SYSTEM_Description("Description", false), 
	SYSTEM_Valid("Valid Model", false);

	/** The text, which should be displayed. */
	private final String text;
	private final boolean editable;

	GroupColumn(String text, boolean editable) {
		this.text = text;
		this.editable = editable;
	}

	@Override
	public String toString() {
		return text;
	}

	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Counts the entries declared before the match, so NETWORK_ID gives 0 and SYSTEM_Valid gives
	 * 3; a null column gives -1.
	 */
	public static int getIndex(GroupColumn groupColumn) {
		int pos = -1;
		if (groupColumn != null) {
			pos = 0;
			for (GroupColumn col : GroupColumn.values()) {
				if (col == groupColumn) {
					break;
				} else {
					pos++;
				}
			}
		}
		return pos;
	}
	
	public static GroupColumn getGroupColumnByIndex(int indexPosition) {
		GroupColumn groupColumn = null;
		// Any index outside 0 to values().length - 1 returns null instead of throwing.
		if (indexPosition >= 0 && indexPosition <= values().length - 1) {
			groupColumn = values()[indexPosition];
		}
		return groupColumn;
	}
}
