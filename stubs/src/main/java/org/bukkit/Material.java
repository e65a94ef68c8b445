// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit;

public enum Material {
	AIR, WOOL, IRON_FENCE, STAINED_GLASS_PANE, BARRIER, BOOK_AND_QUILL
}
