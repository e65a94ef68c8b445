/*
 * Checks the chat-colour menu that part 001's fifteen-colour table produces, for one player with
 * two permissions and one with gcc.*. The constructor passes the table, a flag and four slot
 * numbers to ChatColorJobs, whose shared jobs also run here.
 */
package me.SyraTor.gcc;

import static stubserver.PluginConsole.assertInOrder;

import org.junit.Test;

import stubserver.ChatColorJobs;

/** Part 001 in the stand-in server: the jobs both parts share, and its own menu. */
public class GccTest extends ChatColorJobs {
	public GccTest() {
		// Row order gives the slot: Red, the sixth row, is expected at 5. The expected output
		// shows 36 as the size, 19 as Bold and 31 as Reset.
		super(new String[][] { { "light_gray", "gray", "§7", "Light Gray" }, { "blue", "blue", "§9", "Blue" },
				{ "aqua", "aqua", "§b", "Aqua" }, { "green", "green", "§a", "Green" }, { "yellow", "yellow", "§e", "Yellow" },
				{ "red", "red", "§c", "Red" }, { "pink", "pink", "§d", "Pink" }, { "purple", "purple", "§5", "Purple" },
				{ "white", "white", "§f", "White" }, { "dark_gray", "dark_gray", "§8", "Dark Gray" },
				{ "black", "black", "§0", "Black" }, { "gold", "gold", "§6", "Gold" }, { "dark_red", "dark_red", "§4", "Dark Red" },
				{ "dark_green", "dark_green", "§2", "Dark Green" }, { "dark_blue", "dark_blue", "§1", "Dark Blue" } },
				true, 36, 19, 15, 31);
	}

	@Test
	public void menuShowsPermittedEntriesAndLocksTheRest() throws Exception {
		// ConsolePlayer matches permission names exactly, so B seeing every entry unlocked depends
		// on the menu checking gcc.* itself.
		String out = console.run("join A gcc.red gcc.bold", "A: /gcc", "join B gcc.*", "B: /gcc");
		assertInOrder(out, "* A opened " + TITLE + " (36 slots)", "  0 IRON_FENCE:0 \"§7Light Gray\" lore [§cLocked, §7Buy it to use it.]",
				"  5 WOOL:14 \"§cRed\"", "  12 IRON_FENCE:0 \"§4Dark Red\" lore", "  15 STAINED_GLASS_PANE:15 \" \"",
				"  19 BOOK_AND_QUILL:0 \"Bold\"", "  22 IRON_FENCE:0 \"Italic\" lore", "  31 BARRIER:0 \"§cReset\" lore [§7Clears your colour and style.]",
				"  35 STAINED_GLASS_PANE:15 \" \"", "[A] §aPick a chat colour or style.",
				"* B opened", "  0 WOOL:8 \"§7Light Gray\"", "  14 WOOL:11 \"§1Dark Blue\"", "  25 BOOK_AND_QUILL:0 \"Underline\"", "[B] §aPick");
	}
}
