/*
 * Plays short heads-up matches of the bot against a dealer whose house player only checks or
 * calls, and checks the bot's replies against what each configured module should propose. Each
 * match is set up by MatchRunner from a config file, a game name, a hand count and a seed. The
 * same seed twice must give the same transcript. Further tests feed one engine a hand directly,
 * and check that the bot exits with status 1 when it cannot reach a dealer, is sent a game it
 * refuses, or loses its room.
 */
package bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bot.module.th.shc.StartingHandChart;
import bot.module.th.shc.TableBSS;
import bot.module.th.shc.TableCSV;

import game.Action;

import glassfrog.model.Gamedef;

import ixtatia.ExtProposalMC;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MatchTest {

	@ParameterizedTest
	@CsvSource({ "limit", "doyle" })
	void randomBotPlaysAMatchToTheEnd(String game) throws Exception {
		// Any reply at all shows that the bot logged in, took its seat and answered a state.
		List<String[]> replies = MatchRunner.replies(MatchRunner.play("random.ini", game, 8, 11));
		assertFalse(replies.isEmpty());
	}

	@ParameterizedTest
	@CsvSource({ "shc_bss.ini, BSS", "shc_csv.ini, chart.csv" })
	void firstRoundRepliesFollowTheChart(String config, String chartName) throws Exception {
		// The string "BSS" selects the built-in table, and any other name is read as a CSV chart
		// file.
		StartingHandChart chart = chartName.equals("BSS") ? new TableBSS() : new TableCSV(chartName);
		int firstRound = 0;
		for (String[] reply : MatchRunner.replies(MatchRunner.play(config, "limit", 30, 5))) {
			// A "/" in the betting field means a round has closed, so only first-round replies are
			// checked.
			if (reply[2].contains("/"))
				continue;
			firstRound++;
			// The bot sees only its own hole cards, so the opponent's slot is empty and removing
			// "|" leaves just the bot's two cards, e.g. "AhKd|" gives "AhKd".
			String hole = reply[3].split("/")[0].replace("|", "");
			int code = chart.getProposal(MatchRunner.cards(hole), 0, 0, 0, 0, 0, 0)[0];
			// the house only calls: the bot may check when the small blind has called
			boolean checkable = reply[2].equals("c");
			// Worked cases: code 3 gives "r" and code 1 gives "c". Code 0 gives "c" only when the
			// betting is "c", where a call is a check, and "f" when the betting is empty. A
			// negative code gives "f".
			String expected = code >= 2 ? "r" : code == 1 || (code == 0 && checkable) ? "c" : "f";
			assertEquals(expected, reply[4], String.join(":", reply));
		}
		// Whatever the bot does first, the house's call ends the first round, so each of the 30
		// hands gives exactly one first-round reply.
		assertEquals(30, firstRound);
	}

	@Test
	void potOddsBotCallsOnLaterRoundsWhenNothingIsToPay() throws Exception {
		// the house never bets, so the pot odds are 0 and any equity covers them
		int later = 0;
		for (String[] reply : MatchRunner.replies(MatchRunner.play("potodds.ini", "limit", 10, 3))) {
			// Each reply after the first round must be a call, however weak the hand.
			if (reply[2].contains("/")) {
				later++;
				assertEquals("c", reply[4], String.join(":", reply));
			}
		}
		// Guards against a pass with nothing checked, for example when every hand ended before the
		// flop.
		assertTrue(later > 0);
	}

	@ParameterizedTest
	@CsvSource({ "mc.ini, limit", "ext.ini, doyle" })
	void externalEngineDecidesAlone(String config, String game) throws Exception {
		// the engines answer from what they were fed: the same deals give the same replies
		List<String> first = MatchRunner.play(config, game, 10, 9);
		List<String> second = MatchRunner.play(config, game, 10, 9);
		// The room socket gets a free port on each run, so the ROOM line is the only one that may
		// differ between the two runs.
		first.removeIf(l -> l.startsWith("> ROOM"));
		second.removeIf(l -> l.startsWith("> ROOM"));
		assertEquals(first, second);
	}

	@Test
	void mcEngineIsFedEachPlayersTotalInTheHand() {
		ExtProposalMC mc = new ExtProposalMC();
		assertTrue(mc.initModule(new int[] { 2, 4 }, new int[] { 1, 1, 2, 2 }, new int[] { 1, 2 }, 0, "mcbot house", new int[] { 1000, 1000 }));
		mc.newHand(1);
		mc.newAction(new Action(0, 0, 'b', 1));
		mc.newAction(new Action(1, 1, 'b', 2));
		mc.newAction(new Action(3, 0, 'c', 1));	// calls to 2
		mc.newAction(new Action(4, 1, 'c', 0));
		mc.newAction(new Action(4, 0, 'c', 0));	// checks on the flop, still 2 in
		// The player in seat 0 posted 1, then called 1 more, then checked, so its total stays 1 +
		// 1 = 2.
		assertEquals(2, mc.getValue(4));
	}

	private static int exit(Process bot) throws Exception {
		// The process is killed whatever happens, so a hung bot never outlives the test, and the
		// assertion comes only after the kill.
		boolean ended = bot.waitFor(20, TimeUnit.SECONDS);
		bot.destroyForcibly();
		assertTrue(ended, "bot still running");
		return bot.exitValue();
	}

	/** Logs the bot in with a game of the given bet structure; a room it gets is closed at once. */
	private static int exitAfterLogin(int[] betStructure) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// The lobby listens on the fixed port the bot dials. The room takes a free port, which the
		// bot learns from the ROOM line. The timeouts make accept throw instead of blocking
		// forever.
		try (ServerSocket lobby = new ServerSocket(18791, 1, loopback); ServerSocket room = new ServerSocket(0, 1, loopback)) {
			lobby.setSoTimeout(20000);
			room.setSoTimeout(20000);
			Process bot = MatchRunner.java("bot.BotTH", "random.ini").start();
			try (Socket login = lobby.accept()) {
				// The bot's login line is read before the game definition is sent, in the same
				// order the dealer uses.
				new BufferedReader(new InputStreamReader(login.getInputStream())).readLine();
				ObjectOutputStream gamedef = new ObjectOutputStream(login.getOutputStream());
				gamedef.writeObject(new Gamedef(2, false, false, true, 1, new int[] { 1, 2 }, betStructure, new int[] { 0, 3, 1, 1 }, 2, 4, 0));
				gamedef.flush();
				login.getOutputStream().write(("ROOM:" + room.getLocalPort() + "\n").getBytes());
				// Only a four-entry bet structure is a game the bot accepts and joins. Closing the
				// room before any message is sent leaves the bot with a lost connection.
				if (betStructure.length == 4)
					room.accept().close();
				return exit(bot);
			}
		}
	}

	@Test
	void failedStartsAndLostConnectionsEndWithStatus1() throws Exception {
		assertEquals(1, exit(MatchRunner.java("bot.BotTH", "random.ini").start()));	// no dealer
		assertEquals(1, exitAfterLogin(new int[] { 1, 1, 2 }));	// a game it refuses
		assertEquals(1, exitAfterLogin(new int[] { 1, 1, 2, 2 }));	// the room closes before a message
	}
}
