package bot;

import bot.module.IF_GetEquity;
import bot.module.IF_GetProposal;
import bot.module.equity.IF_Equity;
import bot.module.th.shc.IF_StartingHandChart;

import game.Player;
import game.model.Card;

import ixtatia.IF_IxtaTia_Feed;
import ixtatia.IF_IxtaTia_GetProposal;

import util.DebugOut;
import util.GameTypeInt;

/**
 * Texas hold'em bot. It plays with the modules that its config loads: an external proposal
 * engine, else a starting hand chart on the first betting round and pot odds on the later ones,
 * else random bets.
 */
public class BotTH extends Bot
{
	public BotTH(String config)
	{
		super(config);
	}

	/**
	 * Starts a bot.
	 *
	 * @param args the name of a config file in bin/bot/config/data/
	 */
	public static void main(String[] args)
	{
		// Exactly one argument, the config name, is accepted. Anything else exits with status 1
		// before a bot is built.
		if (args.length != 1)
		{
			System.err.println("usage: bot.BotTH <config file in bin/bot/config/data/>");
			System.exit(1);
		}
		new BotTH(args[0]).run();
	}

	/**
	 * Accepts the hold'em games the modules are made for: four betting rounds and two blinds.
	 */
	@Override
	protected boolean isPlayable()
	{
		// Only four betting rounds and two blinds are accepted. Any other structure is refused.
		return state.getBetStructure().length == 4 && state.getBlindStructure().length == 2;
	}

	@Override
	public int[] getBet()
	{
		// An external proposal engine overrides every other module, and its proposal goes out with
		// an amount of 0.
		for (IF_IxtaTia_Feed feed : extFeeds)
		{
			if (feed instanceof IF_IxtaTia_GetProposal)
				return new int[] { ((IF_IxtaTia_GetProposal) feed).getProposal(), 0 };
		}
		// Index 0 of the players is taken as the bot itself.
		Player self = state.getPlayers()[0];
		int round = state.getCurrentRound();
		int toCall = state.getHighestBet() - self.getCurrentBet();
		// On the first round only a starting hand chart is tried. Without one the bot bets at
		// random, and equity modules are not consulted.
		if (round == 0)
		{
			for (IF_GetProposal proposal : proposals)
			{
				// The minimum raise passed is toCall plus the minimum bet. The own cash serves as
				// both the all-in and the maximum raise.
				if (proposal instanceof IF_StartingHandChart)
					return ((IF_StartingHandChart) proposal).getProposal(self.getHoleCards(), state.getPotSize(), toCall,
							self.getCurrentCash(), toCall + state.getMinBet(), self.getCurrentCash(), round);
			}
		}
		else
		{
			for (IF_GetEquity equity : equities)
			{
				if (equity instanceof IF_Equity)
					return getPotOddsBet((IF_Equity) equity, self, round, toCall);
			}
		}
		return getRandomBet();
	}

	/**
	 * Calls when the own all-in equity is at least the pot odds, the amount to call over the pot
	 * plus that amount; else checks or folds.
	 */
	private int[] getPotOddsBet(IF_Equity equity, Player self, int round, int toCall)
	{
		// There is one slot per player who has not folded, the bot included. Slots left null are
		// dealt at random by the equity module.
		int inHand = 0;
		for (Player player : state.getPlayers())
		{
			if (!player.isFolded())
				inHand++;
		}
		// the own cards first, the opponents' unknown
		Card[][] cards = new Card[inHand][];
		cards[0] = self.getHoleCards();
		double[] equities = equity.getEquity(GameTypeInt.GAME_HOLDEM, round, cards, state.getBoardCards(), state.getDeadCards());
		// Example: a pot of 8 with 4 to call gives 4 / 12 = 0.33. With nothing to call the odds
		// are 0, so the bot always calls, which is a check.
		double potOdds = (double) toCall / (state.getPotSize() + toCall);
		DebugOut.showVerbosePotEquity("equity " + equities[0] + ", pot odds " + potOdds);
		if (equities[0] >= potOdds)
			return new int[] { 1, 0 };
		return new int[] { 0, 0 };
	}
}
