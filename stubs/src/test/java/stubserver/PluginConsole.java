package stubserver;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Test helper: runs the plug-in of the module under test (target/classes) in the stand-in server, in-process,
 * handing it console lines as its console does. The database settings come from GCC_DB_IP, GCC_DB_USER,
 * GCC_DB_PASSWORD and GCC_DB_NAME, with the defaults that .ci/run sets up.
 */
public final class PluginConsole {
	public static final String DB_IP = setting("GCC_DB_IP", "localhost:3306");
	public static final String DB_USER = setting("GCC_DB_USER", "gcc");
	public static final String DB_PASSWORD = setting("GCC_DB_PASSWORD", "gccpass");
	public static final String DB_NAME = setting("GCC_DB_NAME", "gcctest");

	private final File dir;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private ConsoleServer server;

	public PluginConsole(File dir) {
		this.dir = dir;
	}

	private static String setting(String name, String value) {
		return System.getenv(name) == null ? value : System.getenv(name);
	}

	/** The UUID the server gives a player of that name. */
	public static String uuid(String name) {
		return ConsolePlayer.uuid(name).toString();
	}

	/** A file in the plug-in's data folder. */
	public File file(String name) {
		return new File(dir, "plugins/GUIChatColor/" + name);
	}

	public String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	public void write(String name, String text) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Sets keys of config.yml, starting from the plug-in's own config.yml when there is none yet. */
	public PluginConsole config(Object... keysAndValues) throws IOException {
		if (!file("config.yml").exists()) {
			write("config.yml", new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8));
		}
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		for (int i = 0; i < keysAndValues.length; i += 2) {
			config.set((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		config.save(file("config.yml"));
		return this;
	}

	/** Points config.yml at the test database. */
	public PluginConsole mysql() throws IOException {
		return config("User", DB_USER, "Password", DB_PASSWORD, "IP", DB_IP, "DatabaseName", DB_NAME);
	}

	public PluginConsole start() throws Exception {
		bytes.reset();
		server = new ConsoleServer(new File("target/classes"), dir, new PrintStream(bytes, true, "UTF-8"));
		server.start();
		return this;
	}

	/** Hands the lines to the server; gives all it printed since it started. */
	public String send(String... lines) {
		for (String line : lines) {
			server.handle(line);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Lets that many ticks pass; gives all the server printed since it started. */
	public String ticks(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return send();
	}

	/** Starts the server, hands it the lines, stops it and gives all it printed. */
	public String run(String... lines) throws Exception {
		start();
		send(lines);
		return send("stop");
	}

	/** Fails unless each part stands in the text, each after the one before. */
	public static void assertInOrder(String text, String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = text.indexOf(part, at);
			if (found < 0) {
				fail("\"" + part + "\" not found after position " + at + " in:\n" + text);
			}
			at = found + part.length();
		}
	}

	/** Runs a statement on the test database; a query gives its rows, columns joined by ':'. */
	public static List<String> sql(String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + DB_IP + "/" + DB_NAME, DB_USER, DB_PASSWORD);
				Statement statement = connection.createStatement()) {
			if (statement.execute(sql)) {
				ResultSet result = statement.getResultSet();
				while (result.next()) {
					StringBuilder row = new StringBuilder(String.valueOf(result.getString(1)));
					for (int i = 2; i <= result.getMetaData().getColumnCount(); i++) {
						row.append(':').append(result.getString(i));
					}
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}
}
