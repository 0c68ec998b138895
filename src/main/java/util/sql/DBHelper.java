package util.sql;

import game.model.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DBHelper {

	// this class should not be instantiable
	private DBHelper() {}

	/**
	 * Keys each row by its first column; the value is the rest of the row, so a row
	 * [id, a, b] gives id -> [a, b].
	 */
	public static HashMap<Integer, int[]> alToHmInt(ArrayList<int[]> rows) {
		HashMap<Integer, int[]> hm = new HashMap<Integer, int[]>();
		for (int[] row : rows)
			hm.put(row[0], Arrays.copyOfRange(row, 1, row.length));
		return hm;
	}

	/**
	 * As {@link #alToHmInt}, for rows of longs keyed by their first column as int.
	 */
	public static HashMap<Integer, long[]> alToHmLong(ArrayList<long[]> rows) {
		HashMap<Integer, long[]> hm = new HashMap<Integer, long[]>();
		for (long[] row : rows)
			hm.put((int) row[0], Arrays.copyOfRange(row, 1, row.length));
		return hm;
	}

	/**
	 * Turns stored card values (see {@link Card#toInt()}) back into cards.
	 */
	public static Card[] cardsDBToCardArr(int[] values) {
		// Empty input gives an empty array.
		Card[] cards = new Card[values.length];
		for (int i = 0; i < values.length; i++)
			cards[i] = new Card(values[i]);
		return cards;
	}
}
