package bot;

import game.model.Card;

import glassfrog.model.Gamedef;

/**
 * Interface provides methods to relay information to Bot and to inquiry
 * the server.
 */
public interface IF_Bot_Talk
{
	// TODO: Javadoc
	public String	getName();
	public int		getBuyin();

	/**
	 * Returns whether this bot can play the game described by matchdef.
	 */
	public boolean	newGame(Gamedef matchdef);
	public void		handleStateChange();

	public void		newRound();
	public void		setBlinds();
	public void		setBoardCards(int round, Card[] cards);
	public void		endLastRound(Card[][] cards);
	/**
	 * Bot treats the first array as winner names and the second as their gains, matched by index.
	 */
	public void		showdown(String[] names, int[] gains);
	/**
	 * Profits are indexed by seat, with 0 for this bot.
	 */
	public void		showdown(int[] profits);
	public void		addAction(int round, char action);
	/**
	 * finalInPot is the acting player's total in the pot after the action.
	 */
	public void		addAction(int round, char action, int finalInPot);

	public void		gameOver();
}
