package glassfrog.model;

import java.io.Serializable;

/**
 * STAND-IN for the dealer's game definition. The real dealer cannot be had; this class holds only
 * the getters that the bot and the dealer stand-in call, and travels serialized from the dealer
 * to the bot at login.
 */
public class Gamedef implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int minPlayers;
	private final boolean noLimit;
	private final boolean doylesGame;
	private final boolean reverseBlinds;
	private final int smallBlind;
	private final int[] blindStructure;	// multiples of the small blind, one per blind
	private final int[] betStructure;	// multiples of the minimum bet, one per round
	private final int[] numPublicCards;	// board cards dealt at each round
	private final int minBet;
	private final int maxBet;
	private final int stackSize;

	public Gamedef(int minPlayers, boolean noLimit, boolean doylesGame, boolean reverseBlinds, int smallBlind,
			int[] blindStructure, int[] betStructure, int[] numPublicCards, int minBet, int maxBet, int stackSize)
	{
		this.minPlayers = minPlayers;
		this.noLimit = noLimit;
		this.doylesGame = doylesGame;
		this.reverseBlinds = reverseBlinds;
		this.smallBlind = smallBlind;
		this.blindStructure = blindStructure;
		this.betStructure = betStructure;
		this.numPublicCards = numPublicCards;
		this.minBet = minBet;
		this.maxBet = maxBet;
		this.stackSize = stackSize;
	}

	public int getMinPlayers() { return minPlayers; }
	public boolean isNoLimit() { return noLimit; }
	public boolean isDoylesGame() { return doylesGame; }
	public boolean isReverseBlinds() { return reverseBlinds; }
	public int getSmallBlind() { return smallBlind; }
	public int[] getBlindStructure() { return blindStructure; }
	public int[] getBetStructure() { return betStructure; }
	public int[] getNumPublicCards() { return numPublicCards; }
	public int getMinBet() { return minBet; }
	public int getMaxBet() { return maxBet; }
	public int getStackSize() { return stackSize; }

	/** Size of blind i: its multiple times the small blind. */
	public int getBlind(int i) { return blindStructure[i] * smallBlind; }

	/** Fixed bet size of a round in a limit game: its multiple times the minimum bet. */
	public int getBet(int round) { return betStructure[round] * minBet; }
}
