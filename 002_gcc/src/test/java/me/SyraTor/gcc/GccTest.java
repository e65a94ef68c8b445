/*
 * Checks the menu part 002's nine-colour table produces for a player holding gcc.red, gcc.bold and
 * gcc.gray, alongside the jobs ChatColorJobs shares.
 */
package me.SyraTor.gcc;

import static stubserver.PluginConsole.assertInOrder;

import org.junit.Test;

import stubserver.ChatColorJobs;

/** Part 002 in the stand-in server: the jobs both parts share, and its own menu. */
public class GccTest extends ChatColorJobs {
	public GccTest() {
		// With nine colours in slots 0 to 8, the output expects a pane at 9, Bold at 10, Italic
		// three on at 13, Reset at 22 and a pane in the last of 27 slots.
		super(new String[][] { { "lightgray", "gray", "§7", "Light Gray" }, { "blue", "blue", "§9", "Blue" },
				{ "aqua", "aqua", "§b", "Aqua" }, { "green", "green", "§a", "Green" }, { "yellow", "yellow", "§e", "Yellow" },
				{ "red", "red", "§c", "Red" }, { "pink", "pink", "§d", "Pink" }, { "purple", "purple", "§5", "Purple" },
				{ "white", "white", "§f", "White" } }, false, 27, 10, 9, 22);
	}

	@Test
	public void menuShowsPermittedEntriesAndLocksTheRest() throws Exception {
		String out = console.run("join A gcc.red gcc.bold gcc.gray", "A: /gcc");
		assertInOrder(out, "* A opened " + TITLE + " (27 slots)", "  0 WOOL:7 \"§7Light Gray\"",
				"  1 IRON_FENCE:0 \"§9Blue\" lore [§cLocked, §7Buy it to use it.]", "  5 WOOL:14 \"§cRed\"", "  9 STAINED_GLASS_PANE:15 \" \"",
				"  10 BOOK_AND_QUILL:0 \"Bold\"", "  13 IRON_FENCE:0 \"Italic\" lore", "  22 BARRIER:0 \"§cReset\" lore [§7Clears your colour and style.]",
				"  26 STAINED_GLASS_PANE:15 \" \"", "[A] §aPick a chat colour or style.");
	}
}
