package stubserver;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static stubserver.PluginConsole.assertInOrder;
import static stubserver.PluginConsole.sql;
import static stubserver.PluginConsole.uuid;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs both parts share with the choices kept in the table ChatColorList of the test database that .ci/run
 * starts; each part's MySQLTest extends it with the slot of its reset entry.
 */
public abstract class MySQLJobs {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected PluginConsole console;
	private final int resetSlot;

	protected MySQLJobs(int resetSlot) {
		this.resetSlot = resetSlot;
	}

	@Before
	public void setUp() throws Exception {
		sql("DROP TABLE IF EXISTS ChatColorList");
		console = new PluginConsole(folder.getRoot());
		console.mysql();
	}

	@Test
	public void startCreatesTheMissingTableAndLoadsItsRows() throws Exception {
		assertInOrder(console.run(), "[INFO] Created a new table named ChatColorList!", "[INFO] GUIChatColor ENABLED!");
		sql("INSERT INTO ChatColorList VALUES ('" + uuid("A") + "', 'A', 'RED,BOLD')");
		String out = console.run("join A", "A: hi");
		assertInOrder(out, "<A> §c§lhi");
		assertThat(out, not(containsString("Created a new table")));
	}

	@Test
	public void stopWritesRowsDeletesResetPlayersAndKeepsABackup() throws Exception {
		console.run("join A gcc.red gcc.bold", "join B gcc.blue", "A: /gcc red", "A: /gcc bold", "B: /gcc blue");
		assertEquals(Arrays.asList("A:RED,BOLD", "B:BLUE"), sql("SELECT Name, Color FROM ChatColorList ORDER BY Name"));
		assertThat(console.read("ChatColorList.yml"), containsString(uuid("B") + ":B:BLUE"));
		console.write("ChatColorList.yml", "ChatColorUsers: []\n");
		assertInOrder(console.run("join A", "join B", "A: hi", "B: /gcc", "click B " + resetSlot), "<A> §c§lhi");
		assertEquals(Arrays.asList("A:RED,BOLD"), sql("SELECT Name, Color FROM ChatColorList"));
	}

	@Test
	public void autoSaveWritesTheTableEachInterval() throws Exception {
		console.config("AutoSaveToDatabaseInterval", 1).start().send("join A gcc.red", "A: /gcc red");
		console.ticks(20);
		assertEquals(Arrays.asList("A:RED"), sql("SELECT Name, Color FROM ChatColorList"));
		console.send("stop");
	}

	@Test
	public void reloadTurnsOffATableSaveThatRanWhileTheDatabaseWasDown() throws Exception {
		String db = PluginConsole.DB_NAME + "_down";
		sql("CREATE DATABASE IF NOT EXISTS " + db);
		console.config("DatabaseName", db, "AutoSaveToDatabaseInterval", 1, "AttemptToReconnectInterval", "").start();
		try {
			console.send("join A gcc.red", "A: /gcc red");
			sql("DROP DATABASE " + db);
			assertInOrder(console.ticks(40), "[SEVERE] Could not connect to database while saving error");
			sql("CREATE DATABASE " + db);
			console.config("AutoSaveToDatabaseInterval", 0).send("gcc reload");
			console.ticks(25);
			assertEquals(Collections.emptyList(), sql("SELECT Name FROM " + db + ".ChatColorList"));
		} finally {
			console.send("stop");
			sql("DROP DATABASE IF EXISTS " + db);
		}
	}

	@Test
	public void unreachableDatabaseFallsBackToTheFileAndCatchesUpLater() throws Exception {
		console.write("ChatColorList.yml", "ChatColorUsers:\n- " + uuid("A") + ":A:RED\n");
		console.config("Password", "wrong").start();
		assertInOrder(console.send("join A", "A: hi"), "[SEVERE] Could not connect to database error: Access denied", "<A> §chi");
		console.mysql();
		console.send("gcc reload", "stop");
		assertEquals(Arrays.asList("A:RED"), sql("SELECT Name, Color FROM ChatColorList"));
	}

	@Test
	public void reconnectCommandSaysWhetherItConnected() throws Exception {
		assertInOrder(console.run("gcc mysql reconnect"), "MySQL reconnect SUCCESSFUL!");
		console.config("Password", "wrong");
		assertInOrder(console.run("gcc mysql reconnect"), "MySQL reconnect FAILED!");
	}

	@Test
	public void styleAloneSurvivesARestartThroughTheTable() throws Exception {
		console.config("LocalBackup", false).run("join A gcc.bold", "A: /gcc bold");
		assertEquals(Collections.singletonList("A:null,BOLD"), sql("SELECT Name, Color FROM ChatColorList"));
		String out = console.run("join A", "A: hi");
		assertInOrder(out, "<A> §lhi");
		assertThat(out, not(containsString("SEVERE")));
	}
}
