/*
 * Callbacks a module receives: setup with bets, blinds and players, then per hand the button,
 * cards, actions, rounds and showdown gains.
 */
package ixtatia;

import game.Action;

public interface IF_IxtaTia_Feed {

	public boolean initModule(int[] betSizes, int[] betStructure,
			int[] blindStructure, int ante, String playerNames,
			int[] cashOfPlayer);

	public void newHand(int button);

	public void newHoleCards(int player, int[] cardsAsInt);

	public void newAction(Action action);

	public void newRound(int round, int[] newCards);

	public void showdown(int player, int gain);
}
