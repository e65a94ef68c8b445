// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
