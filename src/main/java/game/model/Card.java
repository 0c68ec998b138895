/*
 * Represents a playing card as an Integer rank and a suit name string. Ranks run 2 to 14, with ace
 * high at 14. A card can be built from suit and rank, from a two-character code such as "Ts", or
 * from the integer that toInt produces. toString writes the same two-character form back.
 */
package game.model;

public class Card {
	private Integer rank;
	private String suit;

	/**
	 * These suit codes are what getSuitAsInt returns, and they set the multiples of 20 used by
	 * toInt.
	 */
	public static final int DIAMONDS = 0;
	public static final int HEARTS = 1;
	public static final int SPADES = 2;
	public static final int CLUBS = 3;

	public static final int JACK = 11;
	public static final int QUEEN = 12;
	public static final int KING = 13;
	public static final int ACE = 14;

	public Card() {
		this.rank = 0;
		this.suit = "Unsuited";
	}

	public Card(String suit, Integer rank) {
		this.rank = rank;
		this.suit = suit;
	}

	public Card(Integer suit, Integer rank) {
		this.rank = rank;
		switch (suit) {
		case DIAMONDS:
			this.suit = "Diamonds";
			break;
		case HEARTS:
			this.suit = "Hearts";
			break;
		case SPADES:
			this.suit = "Spades";
			break;
		case CLUBS:
			this.suit = "Clubs";
			break;
		default:
			this.suit = "Unsuited";
			break;
		}
	}

	/**
	 * The first character sets the rank and the second sets the suit; input shorter than two
	 * characters throws from charAt(1).
	 */
	public Card(String cardString) {
		// letter value conversion
		switch (cardString.toUpperCase().charAt(0)) {
		case 'A':
			this.rank = ACE;
			break;
		case 'K':
			this.rank = KING;
			break;
		case 'Q':
			this.rank = QUEEN;
			break;
		case 'J':
			this.rank = JACK;
			break;
		case 'T':
			this.rank = 10;
			break;
		default:
			// parse as int
			try {
				// Only one digit is read, so "10s" gives rank 1; use 'T' for ten.
				this.rank = new Integer(cardString.substring(0, 1));
			} catch (NumberFormatException e) {
				this.rank = 0;
			}
			break;
		}
		// parse suit
		switch (cardString.toLowerCase().charAt(1)) {
		case 's':
			this.suit = "Spades";
			break;
		case 'd':
			this.suit = "Diamonds";
			break;
		case 'c':
			this.suit = "Clubs";
			break;
		case 'h':
			this.suit = "Hearts";
			break;
		default:
			this.suit = "Unsuited";
			break;
		}
	}

	/**
	 * Reverses toInt, e.g. 73 is above 60, so the card is Clubs with rank 13; 22 is Hearts with
	 * rank 2.
	 */
	public Card(int both) {
		if (both > 60) {
			this.suit = "Clubs";
			this.rank = both - 60;
		} else if (both > 40) {
			this.suit = "Spades";
			this.rank = both - 40;
		} else if (both > 20) {
			this.suit = "Hearts";
			this.rank = both - 20;
		} else {
			this.suit = "Diamonds";
			this.rank = both;
		}
	}

	public Integer getRank() {
		return this.rank;
	}

	public String getSuit() {
		return this.suit;
	}

	public int getSuitAsInt() {
		if ("DIAMONDS".equalsIgnoreCase(this.suit)) {
			return DIAMONDS;
		}
		if ("HEARTS".equalsIgnoreCase(this.suit)) {
			return HEARTS;
		}
		if ("SPADES".equalsIgnoreCase(this.suit)) {
			return SPADES;
		}
		if ("CLUBS".equalsIgnoreCase(this.suit)) {
			return CLUBS;
		}
		// A suit other than the four names, such as "Unsuited", maps to -1.
		return -1;
	}

	@Override
	public String toString() {
		return this.printRank() + this.printSuit();
	}

	/**
	 * Encodes the card as suit code times 20 plus rank, e.g. the king of spades is 2*20+13 = 53.
	 */
	public int toInt() {
		return (this.getSuitAsInt() * 20) + this.getRank();
	}

	/**
	 * The suit is shown by its lowercased first letter, so "Unsuited" becomes "u".
	 */
	private String printSuit() {
		return this.suit.substring(0, 1).toLowerCase();
	}

	/**
	 * Ranks below 10 print as digits, 10 to 14 print as T, J, Q, K or A, and any other rank prints
	 * as an empty string.
	 */
	private String printRank() {
		if (this.rank < 10) {
			return this.rank.toString();
		}
		switch (this.rank) {
		case JACK:
			return "J";
		case QUEEN:
			return "Q";
		case KING:
			return "K";
		case ACE:
			return "A";
		case 10:
			return "T";
		default:
			return "";
		}
	}

}
