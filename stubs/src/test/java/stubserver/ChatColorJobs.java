package stubserver;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static stubserver.PluginConsole.assertInOrder;
import static stubserver.PluginConsole.uuid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs both parts share, with the choices kept in ChatColorList.yml; each part's GccTest extends it with its
 * colours and menu slots.
 */
public abstract class ChatColorJobs {
	protected static final String BUY = "§cYou have not bought this yet!";
	protected static final String TITLE = "\"           §6Chat Colors\"";

	/** Command word, permission, chat code and menu name of each colour. */
	private final String[][] colours;
	private final boolean wildcard;
	private final int size;
	private final int boldSlot;
	private final int fillerSlot;
	private final int resetSlot;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected PluginConsole console;

	/** wildcard tells whether gcc.* grants every colour. */
	protected ChatColorJobs(String[][] colours, boolean wildcard, int size, int boldSlot, int fillerSlot, int resetSlot) {
		this.colours = colours;
		this.wildcard = wildcard;
		this.size = size;
		this.boldSlot = boldSlot;
		this.fillerSlot = fillerSlot;
		this.resetSlot = resetSlot;
	}

	@Before
	public void setUp() {
		console = new PluginConsole(folder.getRoot());
	}

	@Test
	public void startWritesConfigAndLoadsSavedChoices() throws Exception {
		console.write("ChatColorList.yml", "ChatColorUsers:\n- " + uuid("Steve") + ":Steve:RED,BOLD\n");
		String out = console.run("join Steve", "Steve: hi");
		assertTrue(console.file("config.yml").exists());
		assertInOrder(out, "[INFO] GUIChatColor ENABLED!", "<Steve> §c§lhi");
	}

	@Test
	public void eachColourNeedsItsOwnPermissionOrTheWildcard() throws Exception {
		List<String> lines = new ArrayList<String>();
		lines.add("join Any gcc.*");
		lines.add("join None");
		for (String[] colour : colours) {
			lines.add("join " + colour[0] + " gcc." + colour[1]);
			lines.add(colour[0] + ": /gcc " + colour[0]);
			lines.add(colour[0] + ": hi");
			lines.add("Any: /gcc " + colour[0]);
			lines.add("Any: hi");
			lines.add("None: /gcc " + colour[0]);
		}
		String out = console.run(lines.toArray(new String[0]));
		for (String[] colour : colours) {
			String given = "§aYour chat colour is now " + colour[2] + colour[3] + "§a!";
			assertInOrder(out, "[" + colour[0] + "] " + given, "<" + colour[0] + "> " + colour[2] + "hi");
			assertInOrder(out, wildcard ? "[Any] " + given : "[Any] " + BUY, "<Any> " + (wildcard ? colour[2] : "") + "hi");
		}
		assertThat(out, not(containsString("[None] §aYour")));
		assertTrue(out.split("\\[None\\] " + BUY, -1).length == colours.length + 1);
	}

	@Test
	public void styleCommandsWithAndWithoutAColour() throws Exception {
		String out = console.run("join A gcc.bold gcc.italic gcc.underline gcc.red", "A: /gcc bold", "A: /gcc red",
				"A: /gcc italic", "A: /gcc UNDERLINE", "join B gcc.red", "B: /gcc bold");
		assertInOrder(out, "[A] §aYour chat style is now §lBold§a!", "[A] §aYour chat colour is now §cRed§a!",
				"[A] §aYour chat style is now §c§oItalic§a!", "[A] §aYour chat style is now §c§nUnderline§a!", "[B] " + BUY);
	}

	@Test
	public void unknownWordAndTwoWordsAnswerThePlayer() throws Exception {
		String out = console.run("join A gcc.red", "A: /gcc orange", "A: /gcc red bold", "A: hi");
		assertInOrder(out, "[A] §cThis value isn't a valid color!", "[A] Usage: gcc [ChatColor]", "<A> hi");
	}

	@Test
	public void menuClicksGiveLockOrReset() throws Exception {
		String out = console.run("join A gcc.red gcc.bold", "A: /gcc", "click A 5", "A: /gcc", "click A " + boldSlot, "A: hi",
				"A: /gcc", "click A 0", "click A " + fillerSlot, "click A " + resetSlot, "A: hi");
		assertInOrder(out, "[A] §aYour chat colour is now §cRed§a!", "* A closed " + TITLE, "* click cancelled",
				"[A] §aYour chat style is now §c§lBold§a!", "* A closed", "* click cancelled", "<A> §c§lhi",
				"[A] " + BUY, "* click cancelled", "* click cancelled", "[A] §aYour chat colour and style are reset.",
				"* click cancelled", "<A> hi");
	}

	@Test
	public void itemsInTheOwnInventoryBelowTheMenuGrantNothing() throws Exception {
		String out = console.run("join A", "give A WOOL §cRed", "A: /gcc", "click A " + size, "A: hi");
		assertInOrder(out, "* click not cancelled", "<A> hi");
		assertThat(out, not(containsString("[A] §aYour")));
	}

	@Test
	public void chatGetsColourThenStyle() throws Exception {
		String out = console.run("join A gcc.red gcc.bold", "join B", "A: /gcc bold", "A: x", "A: /gcc red", "A: y", "B: z");
		assertInOrder(out, "<A> §lx", "<A> §c§ly", "<B> z");
	}

	@Test
	public void reloadTakesConfigEditsAndClosesMenus() throws Exception {
		console.start().send("join A gcc.red", "A: /gcc");
		console.config("Red.Name", "&cScarlet", "ColorGiveMessage", "&bNow [COLOR]");
		String out = console.send("gcc reload", "A: /gcc red", "stop");
		assertInOrder(out, "* A closed", "[INFO] GCC RELOADED!", "[A] §bNow §cScarlet");
	}

	@Test
	public void tooLongInventoryNameShutsThePluginDown() throws Exception {
		console.start().send("join A gcc.red");
		console.config("InventoryName", "&6This menu name is much too long!");
		String out = console.send("gcc reload", "A: /gcc red", "A: hi", "stop");
		assertInOrder(out, "[SEVERE] The inventory name can not be longer then 32 characters!", "[INFO] GUIChatColors DISABLED!",
				"[A] Cannot execute command 'gcc'", "<A> hi");
	}

	@Test
	public void consoleUsageLines() throws Exception {
		String out = console.run("gcc", "gcc a b c", "gcc foo", "gcc mysql", "gcc mysql foo", "gcc mysql reconnect");
		assertInOrder(out, "Usage: gcc reload/mysql reconnect\nUsage: gcc reload/mysql reconnect\nUsage: gcc reload/mysql reconnect\n"
				+ "Usage: gcc mysql reconnect\nUsage: gcc mysql reconnect\n"
				+ "The plugin cannot connect without atleast a username reload the config!");
	}

	@Test
	public void choicesAreSavedAtStopAndComeBackAfterARestart() throws Exception {
		console.run("join A gcc.red gcc.bold", "A: /gcc red", "A: /gcc bold", "A: /gcc");
		assertThat(console.read("ChatColorList.yml"), containsString("- " + uuid("A") + ":A:RED,BOLD"));
		assertInOrder(console.run("join A", "A: hi"), "<A> §c§lhi");
	}

	@Test
	public void autoSaveWritesTheFileEachInterval() throws Exception {
		console.config("AutoSaveInterval", 1).start().send("join A gcc.red gcc.blue", "A: /gcc red");
		console.ticks(19);
		assertThat(console.read("ChatColorList.yml"), not(containsString(uuid("A"))));
		console.ticks(1);
		assertThat(console.read("ChatColorList.yml"), containsString(uuid("A") + ":A:RED"));
		console.send("A: /gcc blue");
		console.ticks(20);
		assertThat(console.read("ChatColorList.yml"), containsString(uuid("A") + ":A:BLUE"));
	}

	@Test
	public void styleAloneSurvivesARestart() throws Exception {
		console.run("join A gcc.bold", "A: /gcc bold");
		assertThat(console.read("ChatColorList.yml"), containsString(uuid("A") + ":A:null,BOLD"));
		String out = console.run("join A", "A: hi");
		assertInOrder(out, "<A> §lhi");
		assertThat(out, not(containsString("SEVERE")));
	}

	@Test
	public void inventoryNameLimitCountsWithoutTheCenterMark() throws Exception {
		String name = "&6Exactly thirty-two characters!";
		console.config("InventoryName", "[CENTER]" + name);
		assertInOrder(console.run("join A", "A: /gcc"), "* A opened \"§6Exactly thirty-two characters!\" (" + size + " slots)");
		console.config("InventoryName", name + "!");
		assertInOrder(console.run(), "[SEVERE] The inventory name can not be longer then 32 characters!");
	}

	@Test
	public void styleMessageWithOnlyOnePlaceholder() throws Exception {
		console.config("ChatStyleGiveMessage", "&a[STYLE] on");
		assertInOrder(console.run("join A gcc.bold", "A: /gcc bold"), "[A] §a§lBold on");
		console.config("ChatStyleGiveMessage", "&a[COLOR] on");
		assertInOrder(console.run("join A gcc.bold gcc.red", "A: /gcc red", "A: /gcc bold"), "[A] §a§cBold on");
	}
}
