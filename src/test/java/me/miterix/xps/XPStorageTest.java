/*
 * Drives the plugin through the stub server's console, capturing what senders print and checking
 * the state that the list directive reports. Each test starts from an empty config and a fresh
 * server on which alice and bob have joined.
 */
package me.miterix.xps;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;

public class XPStorageTest {
	private static final Path CONFIG = Paths.get("plugins/XPStorage/config.yml");
	private Server server;

	@Before
	public void start() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// An empty file loads as no values, so every setting starts from the plugin's defaults.
		Files.write(CONFIG, new byte[0]);
		server = new Server(true);
		run("join alice", "join bob");
	}

	/**
	 * Senders print their messages to System.out, so it is swapped for a buffer while the lines
	 * run and put back before the buffer is returned.
	 */
	private String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		for (String line : lines) {
			server.handle(line);
		}
		System.setOut(out);
		return printed.toString();
	}

	private static void assertHas(String printed, String... expected) {
		for (String text : expected) {
			assertTrue(printed, printed.contains(text));
		}
	}

	@Test
	public void enableAddsMissingDefaultsAndKeepsValues() throws Exception {
		Files.write(CONFIG, "lvl-cost: 50\n".getBytes());
		// Constructing a server enables the plugin; the file must then keep lvl-cost 50 and gain
		// lvl-buy-enabled after it.
		new Server(true);
		assertEquals("lvl-cost: 50\nlvl-buy-enabled: true\n", new String(Files.readAllBytes(CONFIG)));
	}

	@Test
	public void storeAndGetXp() {
		run("/setxp alice 30", "give alice GLASS_BOTTLE 16");
		// Storing 16 bottles is expected to take 16 of the 30 levels, leaving 14, and to turn the
		// glass bottles into experience bottles.
		assertHas(run("alice /storexp", "list"), "alice: level 14, EXP_BOTTLE x16");
		assertHas(run("alice /getxp", "list"), "alice: level 30, GLASS_BOTTLE x16");
	}

	@Test
	public void giveAndSetXp() {
		assertHas(run("op alice", "alice /setxp alice 30", "alice /givexp bob 5", "/setxp alice 3", "list"), "alice: level 3",
				"bob: level 5");
	}

	@Test
	public void buyXpAndReload() throws Exception {
		// With the defaults, 4 levels cost 500, so each level costs 125; after the reload with
		// lvl-cost 10, 2 levels cost 20, leaving 480.
		assertHas(run("money alice 1000", "alice /buyxp 4", "list"), "alice: level 4, AIR x0, $500.0");
		Files.write(CONFIG, "lvl-buy-enabled: true\nlvl-cost: 10\n".getBytes());
		assertEquals("", run("op alice", "alice /xpsr"));
		assertHas(run("alice /buyxp 2", "list"), "$480.0");
	}

	@Test
	public void withoutVaultTheCommandsAreUnknown() throws Exception {
		// The new server has none of the earlier joins, so alice must join again.
		server = new Server(false);
		assertHas(run("join alice", "alice /storexp"), "Unknown command");
	}

	@Test
	public void storeXpRefusesTooFewLevelsAndOtherItems() {
		// Each refusal must leave the level and the held stack unchanged: alice with 5 levels and
		// 16 glass bottles, and bob holding an experience bottle rather than glass ones.
		assertHas(run("/setxp alice 5", "give alice GLASS_BOTTLE 16", "alice /storexp", "/setxp bob 5", "give bob EXP_BOTTLE 1",
				"bob /storexp", "list"), "alice: level 5, GLASS_BOTTLE x16", "bob: level 5, EXP_BOTTLE x1");
	}

	@Test
	public void giveXpRefusals() {
		run("/setxp alice 10");
		assertHas(run("alice /givexp bob"), "Usage: /givexp");
		assertHas(run("alice /givexp bob -5"), "Usage: /givexp");
		assertHas(run("alice /givexp bob 50"), "enough xp");
		assertHas(run("alice /givexp carol 5", "list"), "carol is not online", "alice: level 10", "bob: level 0");
	}

	@Test
	public void permissionsAndPlayersOnly() {
		assertHas(run("alice /setxp alice 7", "list"), "You do not have permission", "alice: level 0");
		assertHas(run("alice /xpsr"), "You do not have permission");
		assertHas(run("/buyxp 1"), "Only a player");
	}

	@Test
	public void buyXpRefusals() throws Exception {
		assertHas(run("money alice 100", "alice /buyxp 1"), "enough money");
		assertHas(run("alice /buyxp -1"), "False Usage");
		assertHas(run("money alice 125", "alice /buyxp 1", "list"), "alice: level 1, AIR x0, $0.0");
		Files.write(CONFIG, "lvl-buy-enabled: false\n".getBytes());
		assertHas(run("/xpsr", "alice /buyxp 1"), "not enabled");
	}
}
