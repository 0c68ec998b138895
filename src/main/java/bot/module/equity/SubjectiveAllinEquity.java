package bot.module.equity;

import game.model.Card;

import java.util.Random;

import util.DebugOut;
import util.GameTypeInt;

/**
 * All-in equity: the share of the pot each player wins (ties split) once the board is complete,
 * if nobody folds from now on. Unknown hole cards and the missing board cards are dealt at random
 * from the cards nobody holds, over many samples.
 */
public class SubjectiveAllinEquity implements IF_Equity {

	private static final int SAMPLES = 20000;

	private final int gameType;			// see util.GameTypeInt
	private final int numBoardCards;	// board cards of a complete board
	private final Random random = new Random();

	public SubjectiveAllinEquity( final int gameType, final int numBoardCards ) {
		this.gameType = gameType;
		this.numBoardCards = numBoardCards;
	}

	/**
	 * @param gameId the game as in {@link GameTypeInt}; only hold'em is known here
	 * @param round the betting round
	 * @param cards each player's hole cards, null where unknown
	 * @param boardCards the board cards dealt so far, or null
	 * @param deadCards dead cards that no player can get, or null
	 * @return each player's equity in the order of cards, or null for a game other than hold'em
	 */
	@Override
	public double[] getEquity( final int gameId, final int round, final Card[][] cards, final Card[] boardCards, final Card[] deadCards ) {
		// Both the requested game and the one this instance was built for must be hold'em;
		// otherwise the caller gets null.
		if( gameId != gameType || gameType != GameTypeInt.GAME_HOLDEM ) {
			System.err.println("SubjectiveAllinEquity: game " + gameId + " is not supported");
			return null;
		}
		boolean[] used = new boolean[52];
		int[] board = new int[numBoardCards];
		// Known board cards fill board from index 0; the rest is dealt in each sample.
		int boardKnown = markUsed(boardCards, used, board);
		// The dead cards are only marked. The scratch array takes their indices and is dropped.
		markUsed(deadCards, used, new int[52]);
		int[][] holes = new int[cards.length][2];
		int unknown = 0;
		for( int p = 0; p < cards.length; p++ ) {
			if( cards[p] == null ) {
				unknown++;
			} else {
				// Known hole cards are written once here; unknown ones are overwritten in every
				// sample.
				markUsed(cards[p], used, holes[p]);
			}
		}
		int[] deck = new int[52];
		int deckSize = 0;
		for( int c = 0; c < 52; c++ ) {
			if( !used[c] ) {
				deck[deckSize++] = c;
			}
		}
		int needed = 2 * unknown + numBoardCards - boardKnown;
		// With every card known the result is fixed, so one sample suffices.
		int samples = needed == 0 ? 1 : SAMPLES;
		double[] equity = new double[cards.length];
		int[] values = new int[cards.length];
		int[] seven = new int[2 + numBoardCards];
		for( int s = 0; s < samples; s++ ) {
			// partial shuffle: the first cards of the deck are the ones dealt
			for( int i = 0; i < needed; i++ ) {
				// This is Fisher-Yates over the first needed positions only. It needs needed no
				// larger than deckSize, or nextInt gets a bound of zero or less and throws.
				int j = i + random.nextInt(deckSize - i);
				int tmp = deck[i];
				deck[i] = deck[j];
				deck[j] = tmp;
			}
			int next = 0;
			// Deal order: the missing board cards first, then two cards for each unknown player in
			// seat order.
			for( int i = boardKnown; i < numBoardCards; i++ ) {
				board[i] = deck[next++];
			}
			int best = -1, numBest = 0;
			for( int p = 0; p < cards.length; p++ ) {
				if( cards[p] == null ) {
					holes[p][0] = deck[next++];
					holes[p][1] = deck[next++];
				}
				seven[0] = holes[p][0];
				seven[1] = holes[p][1];
				System.arraycopy(board, 0, seven, 2, numBoardCards);
				values[p] = handValue(seven);
				if( values[p] > best ) {
					best = values[p];
					numBest = 1;
				} else if( values[p] == best ) {
					numBest++;
				}
			}
			// Each sample hands out exactly 1, split among the winners. Three tied players get 1/3
			// each, so the equities sum to 1.
			for( int p = 0; p < cards.length; p++ ) {
				if( values[p] == best ) {
					equity[p] += 1.0 / numBest;
				}
			}
		}
		for( int p = 0; p < equity.length; p++ ) {
			equity[p] /= samples;
			DebugOut.showVerbosePotEquity("equity of player " + p + ": " + equity[p]);
		}
		return equity;
	}

	/** Writes the cards' indices to into and marks them used; returns how many there are. */
	private static int markUsed( final Card[] cards, final boolean[] used, final int[] into ) {
		if( cards == null ) {
			return 0;
		}
		for( int i = 0; i < cards.length; i++ ) {
			into[i] = index(cards[i]);
			used[into[i]] = true;
		}
		return cards.length;
	}

	private static int index( final Card card ) {
		// This assumes suits 0 to 3 and ranks 2 to 14, so indices run 0 to 51, the range of used
		// and deck.
		return card.getSuitAsInt() * 13 + card.getRank() - 2;
	}

	/**
	 * Hold'em hand ranking: the value of the best five of the given cards (five to seven);
	 * a higher value is a better hand, equal values split the pot.
	 */
	public static int handValue( final Card[] cards ) {
		int[] indices = new int[cards.length];
		// The used array here is a throwaway; only the indices matter.
		markUsed(cards, new boolean[52], indices);
		return handValue(indices);
	}

	private static int handValue( final int[] cards ) {
		int[] count = new int[13];
		int[] suitMask = new int[4];
		int rankMask = 0;
		for( int card : cards ) {
			// The rank index is 0 for the lowest rank and 12 for the highest; card / 13 is the
			// suit.
			int r = card % 13;
			count[r]++;
			suitMask[card / 13] |= 1 << r;
			rankMask |= 1 << r;
		}
		// with seven cards a flush rules out quads and a full house
		for( int s = 0; s < 4; s++ ) {
			if( Integer.bitCount(suitMask[s]) >= 5 ) {
				int high = straightHigh(suitMask[s]);
				if( high >= 0 ) {
					return value(8, new int[] { high });
				}
				return value(5, topRanks(suitMask[s], 5));
			}
		}
		int quads = -1, trips = -1, pairHigh = -1, pairLow = -1;
		for( int r = 12; r >= 0; r-- ) {
			if( count[r] == 4 ) {
				quads = r;
			} else if( count[r] >= 2 ) {
				// A second three of a kind drops to the pair checks, so two trips make a full
				// house with the lower one as the pair.
				if( count[r] == 3 && trips < 0 ) {
					trips = r;
				} else if( pairHigh < 0 ) {
					pairHigh = r;
				} else if( pairLow < 0 ) {
					pairLow = r;
				}
			}
		}
		if( quads >= 0 ) {
			// The kicker is the best other rank.
			return value(7, quads, topRanks(rankMask & ~(1 << quads), 1));
		}
		if( trips >= 0 && pairHigh >= 0 ) {
			return value(6, new int[] { trips, pairHigh });
		}
		int straight = straightHigh(rankMask);
		if( straight >= 0 ) {
			return value(4, new int[] { straight });
		}
		if( trips >= 0 ) {
			return value(3, trips, topRanks(rankMask & ~(1 << trips), 2));
		}
		if( pairLow >= 0 ) {
			return value(2, pairHigh, pairLow, topRanks(rankMask & ~(1 << pairHigh) & ~(1 << pairLow), 1));
		}
		if( pairHigh >= 0 ) {
			return value(1, pairHigh, topRanks(rankMask & ~(1 << pairHigh), 3));
		}
		return value(0, topRanks(rankMask, 5));
	}

	/** The highest rank of a five-card straight in the mask, the ace also low; -1 for none. */
	private static int straightHigh( final int mask ) {
		// Example: A-2-3-4-5 sets bits 0 to 4 here and returns 3, the rank index of the five; ten
		// to ace returns 12.
		int withLowAce = (mask << 1) | ((mask >> 12) & 1);	// bit 0: ace as one
		for( int high = 12; high >= 3; high-- ) {
			int run = 0x1F << (high - 3);
			if( (withLowAce & run) == run ) {
				return high;
			}
		}
		return -1;
	}

	private static int[] topRanks( final int mask, final int n ) {
		int[] ranks = new int[n];
		int found = 0;
		for( int r = 12; r >= 0 && found < n; r-- ) {
			if( (mask & (1 << r)) != 0 ) {
				ranks[found++] = r;
			}
		}
		return ranks;
	}

	private static int value( final int category, final int[] ranks ) {
		return value(category, -1, -1, ranks);
	}

	private static int value( final int category, final int first, final int[] ranks ) {
		return value(category, first, -1, ranks);
	}

	/** Category first, then up to five ranks of four bits each, the most telling rank first. */
	private static int value( final int category, final int first, final int second, final int[] ranks ) {
		int v = category;
		int slots = 0;
		for( int r : new int[] { first, second } ) {
			if( r >= 0 ) {
				v = (v << 4) | r;
				slots++;
			}
		}
		for( int r : ranks ) {
			v = (v << 4) | r;
			slots++;
		}
		// Shifting by the unused slots aligns every value, so the category sits in the same four
		// bits and always outweighs the ranks. Example: a pair of aces with Q, J, T gives 0x1CA98,
		// shifted once more to 0x1CA980.
		return v << (4 * (5 - slots));
	}
}
