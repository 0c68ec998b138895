/*
 * Adds one getEquity method to the equity marker: game id, round, cards in, doubles out.
 */
package bot.module.equity;

import bot.module.IF_GetEquity;

import game.model.Card;

public interface IF_Equity extends IF_GetEquity {
	double[] getEquity( int gameId, int round, Card[][] cards, Card[] boardCards, Card[] deadCards );
}
