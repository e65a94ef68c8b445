// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit;

public enum DyeColor {
	WHITE(0), ORANGE(1), MAGENTA(2), LIGHT_BLUE(3), YELLOW(4), LIME(5), GRAY(7), SILVER(8), CYAN(9), PURPLE(10),
	BLUE(11), GREEN(13), RED(14), BLACK(15);

	private final byte woolData;

	DyeColor(int woolData) {
		this.woolData = (byte) woolData;
	}

	/** The data value of wool in this colour. */
	public byte getWoolData() {
		return woolData;
	}
}
