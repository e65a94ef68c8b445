// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);

	List<String> getLore();

	void setLore(List<String> lore);
}
