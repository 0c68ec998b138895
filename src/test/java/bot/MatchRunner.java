package bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.model.Card;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays a match as the README starts it: the dealer stand-in, then the bot with a shipped config
 * (all of them name the dealer on localhost:18791).
 */
public class MatchRunner {

	/** @return the dealer's transcript: "> " lines sent, "< " lines received */
	public static List<String> play(String config, String game, int hands, long seed) throws Exception {
		// Port 18791 is fixed, the one all shipped configs name, so two matches cannot run at
		// once.
		Process dealer = java("glassfrog.Dealer", "18791", "" + hands, "" + seed, game).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(dealer.getInputStream()));
		List<String> lines = new ArrayList<String>();
		// Waiting for the dealer's first line means the bot only starts once the dealer listens.
		lines.add(out.readLine());	// listening
		// The bot's stdout is discarded so a full pipe cannot stall it; its stderr shows in the
		// test output.
		Process bot = java("bot.BotTH", config).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// This reads until the dealer closes its output, which ends the transcript.
		for (String line; (line = out.readLine()) != null;)
			lines.add(line);
		assertTrue(bot.waitFor(60, TimeUnit.SECONDS), "bot still running");
		assertEquals(0, bot.exitValue());
		assertEquals(0, dealer.waitFor());
		assertTrue(lines.contains("> #GAMEOVER"), "no #GAMEOVER");
		// One showdown line per hand means every hand was played to the end.
		assertEquals(hands, lines.stream().filter(l -> l.startsWith("> #SHOWDOWN")).count());
		return lines;
	}

	static ProcessBuilder java(String... args) {
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=bin", "-cp", "bin" + File.pathSeparator + "bin/lib/*"));
		cmd.addAll(List.of(args));
		return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT);
	}

	/** Cards written as the dealer writes them, e.g. "AhKd". */
	public static Card[] cards(String s) {
		// Each card takes two characters; an odd last character is ignored.
		Card[] cards = new Card[s.length() / 2];
		for (int i = 0; i < cards.length; i++)
			cards[i] = new Card(s.substring(2 * i, 2 * i + 2));
		return cards;
	}

	/**
	 * The bot's replies that the dealer took: {position, hand, betting, cards, action} each.
	 */
	public static List<String[]> replies(List<String> transcript) {
		List<String[]> replies = new ArrayList<String[]>();
		for (String line : transcript) {
			if (line.startsWith("< MATCHSTATE:") && !line.endsWith("(skipped)"))
				replies.add(line.substring("< MATCHSTATE:".length()).split(":", -1));
		}
		return replies;
	}
}
