/*
 * Plays a limit match whose bot writes to a local MariaDB database, then reads back the newest
 * competition. It compares the game definition, players, hands, pots, deltas, hole cards, rounds,
 * bets and boards with the dealer's transcript. Other tests write a round directly through the
 * storage class and exercise SQLHandler's error paths. Each SQLHandler test needs the database
 * running.
 */
package game.gamestorage.texas.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bot.MatchRunner;

import game.Action;
import game.model.Card;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameStorageTest {

	private static Connection db() throws Exception {
		// Opens a connection of its own, separate from the handler under test, and the caller
		// closes it.
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/holdem_bot", "root", "");
	}

	private static List<String> rows(Connection db, String sql, Object... params) throws Exception {
		List<String> rows = new ArrayList<String>();
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			statement.setObject(i + 1, params[i]);
		try (statement; ResultSet rs = statement.executeQuery()) {
			while (rs.next()) {
				StringBuffer row = new StringBuffer();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private static String values(String cards) {
		int[] values = Arrays.stream(MatchRunner.cards(cards)).mapToInt(Card::toInt).toArray();
		// Sorting makes the comparison independent of the order in which cards are dealt or
		// stored.
		Arrays.sort(values);
		return Arrays.toString(values);
	}

	/** stored card values, sorted */
	private static String stored(Connection db, String sql, Object param) throws Exception {
		return Arrays.toString(rows(db, sql, param).stream().mapToInt(Integer::parseInt).sorted().toArray());
	}

	@Test
	void matchIsStoredAsTheDealerPlayedIt() throws Exception {
		List<String> transcript = MatchRunner.play("storage.ini", "limit", 6, 21);
		try (Connection db = db()) {
			// Relies on the match just played being the newest competition.
			String comp = rows(db, "SELECT MAX(id) FROM competition").get(0);
			assertEquals(List.of("1 2 4 2 1 0"), rows(db, "SELECT limited, minBet, maxBet, num_players, style, buyin FROM gamedef"
					+ " JOIN competition ON gamedef.id = gamedef_id WHERE competition.id = ?", comp));
			// The transcript ends with the dealer's "final stacks" line. Keeping only digits and
			// spaces leaves the two stacks, e.g. "final stacks: storebot 1012, house 988" gives
			// 1012 and 988.
			String[] stacks = transcript.get(transcript.size() - 1).replaceAll("[^0-9 ]", "").trim().split(" +");
			int botCash = Integer.parseInt(stacks[0]), houseCash = Integer.parseInt(stacks[1]);
			// Rank 0 goes to the richer player, and on equal stacks to both.
			assertEquals(List.of("storebot 1000 " + (botCash >= houseCash ? 0 : 1), "house 1000 " + (houseCash >= botCash ? 0 : 1)),
					rows(db, "SELECT alias, cash_init, rank FROM competition_player_map JOIN player ON player.id = player_id"
							+ " WHERE competition_id = ? ORDER BY competition_player_map.id", comp));
			List<String> hands = rows(db, "SELECT id, sb, bb, finalpot FROM hand WHERE competition_id = ? ORDER BY id", comp);
			assertEquals(6, hands.size());
			// Hand index into the stored hands, and the bot's cash carried from hand to hand,
			// starting at the buy-in.
			int hand = -1, cash = 1000;
			String[] last = null;
			for (String line : transcript) {
				if (line.startsWith("> MATCHSTATE:")) {
					// A showdown message follows the state that ended its hand, so the last state
					// seen holds that hand's cards and betting.
					last = line.split(":", -1);
					continue;
				}
				if (!line.startsWith("> #SHOWDOWN"))
					continue;
				String[] h = hands.get(++hand).split(" ");
				int pot = 0;
				// The amounts won are summed, so a split pot counts both halves, e.g. "storebot
				// won 3:house won 3" gives 6.
				for (String winner : line.substring(11).split(":"))
					pot += Integer.parseInt(winner.split(" ")[2]);
				assertEquals("1 2 " + pot, h[1] + " " + h[2] + " " + h[3]);
				String[] cards = last[4].split("/");
				// Limit -1 keeps an empty slot for the opponent's unshown cards, which must then
				// match no stored cards.
				String[] holes = cards[0].split("\\|", -1);
				int position = Integer.parseInt(last[1]);
				List<String> players = rows(db, "SELECT alias, position, cash_init, cash_delta, hand_player_map.id FROM hand_player_map"
						+ " JOIN player ON player.id = player_id WHERE hand_id = ? ORDER BY hand_player_map.id", h[0]);
				// The bot is expected to be the first hand_player_map row of each hand.
				String[] me = players.get(0).split(" ");
				assertEquals("storebot " + position + " " + cash, me[0] + " " + me[1] + " " + me[2]);
				// A heads-up hand is zero-sum, so the two deltas must cancel.
				assertEquals(0, Integer.parseInt(me[3]) + Integer.parseInt(players.get(1).split(" ")[3]), "deltas of hand " + hand);
				cash += Integer.parseInt(me[3]);
				assertEquals(values(holes[position]), stored(db, "SELECT value FROM card_of_player WHERE hand_player_map_id = ?", me[4]));
				assertEquals(values(holes[1 - position]), stored(db,
						"SELECT value FROM card_of_player WHERE hand_player_map_id = ?", players.get(1).split(" ")[4]));
				String[] betting = last[3].split("/");
				List<String> rounds = rows(db, "SELECT id FROM round WHERE hand_id = ? ORDER BY id", h[0]);
				// Each "/" separates betting rounds, and in the limit game each action is one
				// character, so a character count gives the bets of a round.
				assertEquals(betting.length, rounds.size());
				for (int r = 0; r < rounds.size(); r++) {
					assertEquals(betting[r].length(), rows(db, "SELECT id FROM bet WHERE round_id = ?", rounds.get(r)).size());
					// Round 0 has no board, and rounds past the cards dealt store none.
					String board = r == 0 || r >= cards.length ? "" : cards[r];
					assertEquals(values(board), stored(db, "SELECT value FROM card_common WHERE round_id = ?", rounds.get(r)));
				}
			}
			// The stored deltas must add up to the dealer's final stack.
			assertEquals(botCash, cash);
		}
	}

	@Test
	void noDatabaseNoConnection() {
		// Nothing listens on port 1, so the connection must fail and not hang.
		assertFalse(new SQLHandler("org.mariadb.jdbc.Driver", "jdbc:mariadb://127.0.0.1:1/holdem_bot", "root", "", 1).connectionSuccess());
	}

	@Test
	void roundWithoutBetsKeepsItsBoard() throws Exception {
		// as after an all in: the later rounds are dealt without a bet
		SetGameStorageTH_DB storage = new SetGameStorageTH_DB();
		storage.setGetGamedef(1, 2, 4, 2, 1, 0);
		storage.setStartCompetition(new String[] { "storebot", "house" }, new int[] { 1000, 1000 });
		storage.setHand(new int[] { 0, 1 }, 1, 2, 0, new int[] { 1000, 1000 }, MatchRunner.cards("AhKd"));
		storage.setEndRound(System.currentTimeMillis(), new ArrayList<Action>(), MatchRunner.cards("2c3c4c"));
		try (Connection db = db()) {
			// The newest round must hold the flop, even though its action list is empty.
			assertEquals(values("2c3c4c"), stored(db, "SELECT value FROM card_common WHERE round_id = ?", rows(db, "SELECT MAX(id) FROM round").get(0)));
		}
	}

	@Test
	void queriesReadFromTheFirstRowAndFailedOnesGiveTheirConnectionBack() throws Exception {
		SQLHandler h = new SQLHandler();
		ResultSet rs = h.sqlGetResultSet("SELECT 1 UNION ALL SELECT 2");
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		assertTrue(rs.next());
		// The connection id read before and after the failing calls must be the same, showing that
		// each failed statement gives its connection back.
		int connection = h.sqlGetInt("SELECT CONNECTION_ID()");
		assertFalse(h.sqlSet("no sql"));
		assertNull(h.sqlSetReturnIDs("no sql"));
		assertEquals(-11, h.sqlGetInt("no sql"));
		assertEquals(connection, h.sqlGetInt("SELECT CONNECTION_ID()"));
	}
}
