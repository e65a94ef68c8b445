/*
 * Runs the shared database jobs with 31, the Reset slot this part's menu test expects, plus two
 * reconnect tests: retrying until the database appears, and retrying that stops or never starts.
 */
package me.SyraTor.gcc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static stubserver.PluginConsole.assertInOrder;
import static stubserver.PluginConsole.sql;

import org.junit.Test;

import stubserver.MySQLJobs;
import stubserver.PluginConsole;

/** Part 001 on the test database: the jobs both parts share, and its retrying of a failed connect. */
public class MySQLTest extends MySQLJobs {
	public MySQLTest() {
		super(31);
	}

	@Test
	public void failedConnectIsRetriedUntilItWorks() throws Exception {
		// Dropping the database makes the first connect fail; the finally block drops it again so
		// a rerun starts the same way.
		sql("DROP DATABASE IF EXISTS " + PluginConsole.DB_NAME + "_retry");
		console.config("DatabaseName", PluginConsole.DB_NAME + "_retry", "AttemptToReconnectInterval", "1/1").start();
		try {
			String out = console.ticks(20);
			assertInOrder(out, "[SEVERE] Could not connect to database error", "Attempting to reconnect", "Attempting to reconnect");
			assertThat(out, not(containsString("SUCCESSFUL")));
			sql("CREATE DATABASE " + PluginConsole.DB_NAME + "_retry");
			assertInOrder(console.ticks(20), "[INFO] GUIChatColors > MySQL reconnect SUCCESSFUL!");
		} finally {
			console.send("stop");
			sql("DROP DATABASE IF EXISTS " + PluginConsole.DB_NAME + "_retry");
		}
	}

	@Test
	public void retryingEndsWhenItsMinutesRunOutIsSilentOrOff() throws Exception {
		console.config("Password", "wrong", "AttemptToReconnectInterval", "1/0.02-silent").start();
		String out = console.ticks(60);
		assertInOrder(out, "Attempting to reconnect", "[INFO] GUIChatColors > MySQL reconnect FAILED!");
		// Split with limit -1 keeps a trailing empty part, so two parts means exactly one attempt,
		// even if the output ends with it.
		assertEquals(2, out.split("Attempting to reconnect", -1).length);
		assertEquals(2, console.send("stop").split("FAILED", -1).length);
		console.config("AttemptToReconnectInterval", "");
		console.start();
		// With the interval set empty, sixty ticks must pass without any attempt.
		assertThat(console.ticks(60), not(containsString("Attempting")));
		console.send("stop");
	}
}
