package bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bot.module.th.shc.StartingHandChart;
import bot.module.th.shc.TableBSS;
import bot.module.th.shc.TableCSV;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MatchTest {

	@ParameterizedTest
	@CsvSource({ "limit", "doyle" })
	void randomBotPlaysAMatchToTheEnd(String game) throws Exception {
		List<String[]> replies = MatchRunner.replies(MatchRunner.play("random.ini", game, 8, 11));
		assertFalse(replies.isEmpty());
	}

	@ParameterizedTest
	@CsvSource({ "shc_bss.ini, BSS", "shc_csv.ini, chart.csv" })
	void firstRoundRepliesFollowTheChart(String config, String chartName) throws Exception {
		StartingHandChart chart = chartName.equals("BSS") ? new TableBSS() : new TableCSV(chartName);
		int firstRound = 0;
		for (String[] reply : MatchRunner.replies(MatchRunner.play(config, "limit", 30, 5))) {
			if (reply[2].contains("/"))
				continue;
			firstRound++;
			String hole = reply[3].split("/")[0].replace("|", "");
			int code = chart.getProposal(MatchRunner.cards(hole), 0, 0, 0, 0, 0, 0)[0];
			// the house only calls: the bot may check when the small blind has called
			boolean checkable = reply[2].equals("c");
			String expected = code >= 2 ? "r" : code == 1 || (code == 0 && checkable) ? "c" : "f";
			assertEquals(expected, reply[4], String.join(":", reply));
		}
		assertEquals(30, firstRound);
	}

	@Test
	void potOddsBotCallsOnLaterRoundsWhenNothingIsToPay() throws Exception {
		// the house never bets, so the pot odds are 0 and any equity covers them
		int later = 0;
		for (String[] reply : MatchRunner.replies(MatchRunner.play("potodds.ini", "limit", 10, 3))) {
			if (reply[2].contains("/")) {
				later++;
				assertEquals("c", reply[4], String.join(":", reply));
			}
		}
		assertTrue(later > 0);
	}

	@ParameterizedTest
	@CsvSource({ "mc.ini, limit", "ext.ini, doyle" })
	void externalEngineDecidesAlone(String config, String game) throws Exception {
		// the engines answer from what they were fed: the same deals give the same replies
		List<String> first = MatchRunner.play(config, game, 10, 9);
		List<String> second = MatchRunner.play(config, game, 10, 9);
		first.removeIf(l -> l.startsWith("> ROOM"));
		second.removeIf(l -> l.startsWith("> ROOM"));
		assertEquals(first, second);
	}
}
