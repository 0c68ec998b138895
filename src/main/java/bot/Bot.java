package bot;

import bot.config.BotConfig;
import bot.module.IF_GetEquity;
import bot.module.IF_GetEstimation;
import bot.module.IF_GetProposal;
import bot.module.equity.SubjectiveAllinEquity;
import bot.module.th.estimation.Estimation;
import bot.module.th.shc.TableBSS;
import bot.module.th.shc.TableCSV;
import bot.talk.Talk;
import bot.talk.Talk_ACPC;

import ixtatia.ExtProposalMC;
import ixtatia.IF_IxtaTia_Feed;
import ixtatia.JNI_GetProposal;

import game.Action;
import game.Player;
import game.Round;
import game.State;
import game.gamestorage.IF_SetGameStorage;
import game.gamestorage.texas.db.SetGameStorageTH_DB;
import game.model.Card;

import glassfrog.model.Gamedef;

import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import util.DebugOut;
import util.GameTypeInt;
import util.Helper;

/**
 * Basic bot interface.
 * A bot is able to propose actions for a state.
 * <p>
 * A bot must be able to hold and maintain an instance of {@link State} as it implements {@link IF_Bot_Talk}.
 */
public abstract class Bot implements IF_Bot_Talk
{
	/** random number generator */
	SecureRandom				random;

	protected String			myname;
	protected Integer			buyin;

	protected State				state;
	protected Talk				talk;							// channel for
																// communication

	protected List<IF_GetProposal>			proposals		= new ArrayList<>();
	protected List<IF_GetEquity>			equities		= new ArrayList<>();
	protected List<IF_GetEstimation>		estimations		= new ArrayList<>();
	protected List<IF_IxtaTia_Feed>		extFeeds		= new ArrayList<>();
	protected List<IF_SetGameStorage>		gameStorage		= new ArrayList<>();

	protected abstract boolean isPlayable();

	public abstract int[] getBet();

	/**
	 * Reads the config in order. Sections are processed one after another, so an
	 * OPPONENTRECOGNITION section that appears before GAMESTORAGE creates its own storage module.
	 * A GAMESTORAGE section that follows would add a second one that is never used. If the file is
	 * not found, the stack trace is printed and the process exits with status 1.
	 */
	public Bot(String config)
	{
		random = new SecureRandom();
		try
		{
			List<HashMap<String,String>> botconfig = BotConfig.getBotConfig(config);
			for(HashMap<String,String> section: botconfig)
			{
				// general settings
				if(section.get("Section").equals("GENERAL"))
				{
					DebugOut.showVerboseBotConfig("Section: general");
					String botName = section.get("botname");
					if(botName != null)
					{
						DebugOut.showVerboseBotConfig("bot name: "+botName);
						myname = botName;
					}
					else
						myname = "default_botname";
					// A missing or non-numeric buyin falls back to 1000. Integer.valueOf(null)
					// throws NumberFormatException, so a missing key takes the same path.
					try
					{
						buyin = Integer.valueOf(section.get("buyin"));
					}
					catch(NumberFormatException e)
					{
						buyin = 1000;
					}
				}
				// server configurations
				else if(section.get("Section").equals("SERVER"))
				{
					// Only ACPC version 1.0 creates a channel. Any other protocol leaves talk
					// null, and run() then returns without connecting.
					if (section.get("protocol").equals("ACPC") && section.get("version").equals("1.0"))
					{
						int room = Integer.parseInt(section.get("port"));
						String serverAdress = section.get("IP");
						talk = new Talk_ACPC(this, serverAdress, room);
					}
				}
				// stuff storage modules
				else if(section.get("Section").equals("GAMESTORAGE"))
				{
					// game storage as SQL database
					gameStorage.add(new SetGameStorageTH_DB());
					// Exits with status 1 when the database is unreachable.
					if(!gameStorage.isEmpty() && gameStorage.get(0)!=null && 
							!((SetGameStorageTH_DB)gameStorage.get(0)).connectionSuccess())
					{
						System.err.println("ERROR: No connection to db. Shutting down... ");
						System.exit(1);
					}
				}
				// starting hand openings charts
				else if(section.get("Section").equals("STARTINGHANDCHART"))
				{
					if(section.get("name").equals("BSS"))
					{
						DebugOut.showVerboseBotConfig("proposals.add(new TableBSS())");
						proposals.add(new TableBSS());
					}
					else
						proposals.add(new TableCSV(section.get("name")));
				}
				else if(section.get("Section").equals("POTODDS"))
					equities.add(new SubjectiveAllinEquity(GameTypeInt.GAME_HOLDEM, 5));
				else if(section.get("Section").equals("BLUFFING"))
				{
					// TODO: Bot config for bluffing module
				}
				else if(section.get("Section").equals("SQUEEZING"))
				{
					// TODO: Bot config for squeezing module
				}
				// opponent recognition modules
				else if(section.get("Section").equals("OPPONENTRECOGNITION"))
				{
					DebugOut.showVerboseBotConfig("opponent recognition:");
					if(section.get("name").equals("estimation"))
					{
						DebugOut.showVerboseBotConfig("Loading estimation");
						// required module: game storage
						if(gameStorage.isEmpty() || !(gameStorage.get(0) instanceof SetGameStorageTH_DB))
						{
							gameStorage.add(new SetGameStorageTH_DB());
						}
						// check successful connection to db
						if(!gameStorage.isEmpty() && gameStorage.get(0)!=null && 
								!((SetGameStorageTH_DB)gameStorage.get(0)).connectionSuccess())
						{
							System.err.println("ERROR: No connection to db. Shutting down... ");
							System.exit(1);
						}
						
						String begin_at = section.get("begin_at");
						DebugOut.showVerboseBotConfig( begin_at);

						Calendar begin_atCal = Calendar.getInstance();	// time reference point for logs 
						// begin_at must be "0", "now" or a six-field date. The string "0" means
						// all stored history is used.
						long beginAt = 0;
						// estimations starting at the
						if(begin_at.equals("0"))
							beginAt = 0;
						// beginning of times. Possibly very long calculation.
						else if(begin_at.equals("now"))
							beginAt = begin_atCal.getTimeInMillis();	// estimate from this time on
						else
						{
							// The date needs exactly six dash-separated fields. For example,
							// "2015-3-1-12-0-0" gives year 2015, Calendar month 2 (March), day 1,
							// 12:00:00. Fewer fields throw ArrayIndexOutOfBoundsException.
							String[] begin_atSAr = Helper.myStringTokenizer(begin_at, "-");	// year-month-day-hour-minute-second
							int[] begin_atIAr = new int[begin_atSAr.length];
							for(int i=0; i<begin_atSAr.length; i++)
								begin_atIAr[i] = Integer.parseInt(begin_atSAr[i]);
							// Calendar months are zero-based, so the configured month is reduced
							// by one.
							begin_atIAr[1] = begin_atIAr[1]-1;
							begin_atCal.set(begin_atIAr[0], begin_atIAr[1], begin_atIAr[2], begin_atIAr[3], begin_atIAr[4], begin_atIAr[5]);
							beginAt = begin_atCal.getTimeInMillis();
						}
						String restrict_to_players = section.get("restrict_to_players");
						DebugOut.showVerboseBotConfig(restrict_to_players);
						ArrayList<String> restrictToPlayers = new ArrayList<String>();
						// The value "0" means no restriction. An empty list is passed on, and
						// otherwise the comma-separated names are collected.
						if(!restrict_to_players.equals("0"))
						{
							// restrict estimation to the listed players
							String[] restrict_to_playersSAr = Helper.myStringTokenizer(restrict_to_players, ",");
							for(int i=0; i<restrict_to_playersSAr.length; i++)
								restrictToPlayers.add(restrict_to_playersSAr[i]);
						}
						estimations.add(new Estimation(getName(), beginAt, restrictToPlayers));
					}
				}
				// external proposal feeders
				else if(section.get("Section").equals("EXT_PROPOSAL"))
				{
					if(section.get("name").equals("mc"))
					{
						DebugOut.showVerboseBotConfig("Loading MC proposal");
						extFeeds.add(new ExtProposalMC());	// TODO: MC needs an internal equity module
															// TODO: MC required fields (folding, calling, raising equities)
															// are still attached to this module and unreachable from outside
					}
					else
					{
						DebugOut.showVerboseBotConfig("Loading  ExtProposal");
						extFeeds.add(new JNI_GetProposal());
					}
				}
				else
					System.err.println("NO modules loaded");
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Returns without connecting only when talk is null. A failed connection exits the process
	 * with status 1.
	 */
	public void run()
	{
		if(talk == null)
			return;
		if(!talk.initConnection())
			System.exit(1);
		talk.run();
	}

	/**
	 * Propose a random action.
	 *
	 * @return random action proposal
	 */
	protected int[] getRandomBet()
	{
		int[] action = new int[2];
		switch(Helper.getRandom(10))
		{
			// 10% fold
			case 0:
				action[0] = -1;
				break;
				
			// 30% raise
			case 1:
			case 2:
			case 3:
				action[0] = 5;
				break;
				
			// 60% call
			default:
				action[0] = 1;
		}
		return action;
	}

	/**
	 * This method gets called when it's the bots turn to act.
	 * The proposal of {@link #getBet()} is sent via channel to the server.
	 */
	@Override
	public void handleStateChange()
	{
		int numActives = state.getActivePlayers().length;
		if (state.isMyMove() && (numActives > 1 || !state.isCheckable()))
		{
			int[] proposal = getBet();

			Player self = state.getPlayers()[0];

			// calculate true cash values for all players
			int[] cashs = new int[state.getActivePlayers().length];
			for (int i = 0; i < cashs.length; i++)
			{
				Player player = state.getActivePlayers()[i];
				// Effective stack is remaining cash plus chips already bet this round.
				// isCall20able compares against this value.
				cashs[i] = player.getCurrentCash() + player.getCurrentBet();
			}
			switch (proposal[0])
			{
				// fold
				case -1:
					talk.sendFold();
					break;

				// check or fold
				case 0:
					if (state.isCheckable())
						talk.sendCall();
					else
						talk.sendFold();
					break;

				// call or check
				case 1:
					talk.sendCall();
					break;

				// minraise
				case 2:
					talk.sendRaise();
					break;

				// fixed Amount or percentage raises
				case 3:
				case 4:
				case 5:
					// Codes 3 to 5 carry a raise increment in proposal[1]. The value sent is the
					// total bet, current bet plus increment, not the increment alone.
					talk.sendRaise(self.getCurrentBet() + proposal[1]);
					break;

				// allin
				// TODO: cover possibility for different calls, e.g. chiplead chases full bet
				case 9:
					// All-in is expressed as a raise to current bet plus everything left.
					talk.sendRaise(self.getCurrentBet() + self.getCurrentCash());
					break;

				// call20
				case 20:
					// try to call20. Do this only if there is at least one opponent that could be covered
					if(isCall20able(cashs, state.getHighestBet() - self.getCurrentBet()))
						talk.sendCall();
					else
						talk.sendFold();
					break;
	
				default:
					System.err.println("default switch case: sending call");
					talk.sendCall();
					break;
			}
		}
	}

	@Override
	public boolean newGame(Gamedef gamedef)
	{
		// A fresh State is created per game, so earlier hands do not carry over. Estimation runs
		// before the playability check and can be slow on long history.
		state = new State(gamedef);
		// registers the game definition with the game storage, if any
		int gamedefId = setGetGamedef();
		// start new competition, e.g. estimate all opponents from ground zero
		if(!estimations.isEmpty() && estimations.get(0) != null)
		{
			((Estimation)estimations.get(0)).estimateCompletedCompetitions(gamedefId);
		}
		return isPlayable();
	}

	/** 
	 * Print information on current state, e.g. all variables.
	 * of type {@link State}
	 */
	public void printState()
	{
		state.printState();
	}

	@Override
	public void showdown(String[] names, int[] gains)
	{
		// Maps player names to seat indices. Players not named keep a profit of 0, and a name
		// appearing twice overwrites its earlier gain.
		int[] winners = new int[names.length];
		for (int i = 0; i < winners.length; i++) 
		{
			winners[i] = state.getPlayerByName(names[i]);
		}
		int[] profitsPerPlayer = new int[state.getPlayers().length]; 
		for (int i = 0; i < winners.length; i++) 
		{
			profitsPerPlayer[winners[i]] = gains[i];
		}
		showdown(profitsPerPlayer);
	}

	@Override
	public void showdown(int[] profitsPerPlayer)
	{
		// State is updated before modules are notified. endHand then reads the final pot and
		// deltas from the updated state.
		state.showdown(profitsPerPlayer);
		// TODO: screen arrays for 0;0 etc.
		provideShowdownInformation(profitsPerPlayer);
		endHand();
	}

	/**
	 * Transmit list of players and buy ins to {@link State} object.
	 * The attributes of a {@link Player} object are filled.
	 *
	 * @param names list of player names
	 * @param buyins list of buy ins for the players
	 */
	public void setPlayers(String[] names, int[] buyins)
	{
		state.setPlayers(names, buyins);
	}

	/**
	 * Transmit blind values to {@link State} object.
	 */
	@Override
	public void setBlinds()
	{
		// Each row is taken as [player, amount] and replayed to modules as a 'b' action in round
		// 0.
		int[][] blinds = state.setGetBlinds();
		for (int i=0; i<blinds.length; i++)
		{
			Action action = new Action(0, blinds[i][0], 'b', blinds[i][1]);
			provideNewActionInformation(action);
		}
	}

	/**
	 * Update state with current hand information, e.g. button position, stacks etc.
	 * 
	 * @param position button position
	 * @param hand number of hand since game start
	 */
	public void setHand(int position, int hand)
	{
		state.setHand(position, hand);
		// Hand 0 marks a new competition. External modules are initialised and start data is
		// stored before the first hand's information goes out.
		if(hand==0)
		{
			if(!extFeeds.isEmpty())
				initExtProposal();	// initialize external proposals, estimations and opponent recognition
			
			// Store competition start
			storeCompetitionStartData();
			// calculate player infos for all players now, since new competition has begun
			if(!estimations.isEmpty() && estimations.get(0) != null)
				if(!((Estimation)estimations.get(0)).initNewCompetition())
					System.err.println("Error: Bot.setHand: !estimation.initNewCompetition()");
		}
		// The round argument is always 0 here and is not used by the method.
		provideNewHandInformation(state.getButton(), 0);
	}

	/**
	 * Transmit current hole cards to {@link Player}.
	 *
	 * @param player index of {@link Player}.
	 * @param cards array of {@link Card} to whom to attach.
	 */
	public void setHoleCards(int player, Card[] cards)
	{
		state.setHoleCards(player, cards);
		provideNewHoleCardsInformation(player, cards);
	}

	@Override
	public void endLastRound(Card[][] cards)
	{
		state.setHoleCards(cards);
		state.setCurrentPlayer(-1);
	}

	/**
	 * Store some information relevant to the opponent recognition:
	 * <ul>
	 *   <li> the result of the showdown
	 *   <li> the holecards seen
	 *   <li> the final balances
	 *   <li> history
	 *   <li> board cards
	 * </ul>
	 */
	public void endHand()
	{
		state.setCurrentPlayer(-1);
		// store hand start data after the player hole cards are revealed
		storeHandStartData();
		int currentRound = state.getCurrentRound(); 
		// store round end data additionally
		for(int i=0; i <= currentRound; i++)
		{
			storeRoundEndData(i);
		}
		// now store remaining hand end data
		storeHandEndData();
		if(!estimations.isEmpty() && estimations.get(0) != null)
			if(!((Estimation)estimations.get(0)).estimate())
				System.err.println("Error: Bot.endHand: !estimation.estimate()");
	}

	/**
	 * Set new board cards to be dealt.
	 * The attributes of {@link State} are filled with data for the
	 * different {@link Round}s.
	 *
	 * @param round index of round to deal board cards to
	 * @param cards to be dealt to board in this round
	 */
	@Override
	public void setBoardCards(int round, Card[] cards)
	{
		state.setBoardCards(round, cards);
		// A null card array updates state but is not forwarded to modules.
		if(cards != null){
			provideNewRoundInformation(round, cards);
		}
	}

	/**
	 * Update state with a new active player.
	 */
	public void setNextActivePlayer()
	{
		state.setNextActivePlayer();
	}

	/**
	 * Add action information to state that has played by server.
	 * <p>
	 * This information is used by {@link State} to to update the player stacks
	 * and decide from where actions are still to be proposed.
	 *
	 * @param round in which the action is done
	 * @param actionChar type of action, i.e. fold, call, bet etc.
	 */
	@Override
	public void addAction(int round, char actionChar)
	{
		Action action = state.addAction(round, actionChar);
		provideNewActionInformation(action);
	}

	@Override
	public void addAction(int round, char actionChar, int finalInPot)
	{
		Action action = state.addAction(round, actionChar, finalInPot);
		provideNewActionInformation(action);
	}

	/**
	 * Update state to a new round.
	 */
	@Override
	public void newRound()
	{
		state.newRound();
	}

	/** {@inheritDoc}
	 * Return team name. 
	 */
	@Override
	public String getName()
	{
		return myname;
	}

	/** {@inheritDoc}
	 * Return buyin amount. 
	 */
	@Override
	public int getBuyin()
	{
		// Auto-unboxing throws NullPointerException if the config was never loaded.
		return buyin;
	}

	/**
	 * Gets a gamedef id from game_storage. For this the game configuration
	 * attributes of {@link State} used by {@link IF_SetGameStorage#setGetGamedef} are set.
	 * @return the gamedef_id from the db or -1 if there is no game storage.
	 */
	public int setGetGamedef()
	{
		// Returns -1 without storage. Estimation still receives that id in newGame.
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			int limited = state.getLimit();
			int minBet = state.getMinBet();
			int maxBet = state.getMaxBet();
			int numPlayers = state.getGamedefsMinPlayers();
			int style = state.getStyle();
			int buyin = state.getBuyin();
			return gameStorage.get(0).setGetGamedef(limited, minBet, maxBet, numPlayers, style, buyin);
		}
		return -1;
	}

	/**
	 * Store all start data for a new competition, i.e. the {@link IF_SetGameStorage#setStartCompetition}
	 * method is called.
	 */
	public void storeCompetitionStartData()
	{
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			Player[] players = state.getPlayers();
			String[] playerNames = new String[players.length];
			int[] initCash = new int[players.length];
			for (int i = 0; i < players.length; i++) 
			{
				playerNames[i] = players[i].getName();
				initCash[i] = players[i].getCurrentCash();
			}
			gameStorage.get(0).setStartCompetition(playerNames, initCash);
		}
	}

	public void storeHandStartData()
	{
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			// setStartHand
			int sb = state.getSmallBlind();
			int bb = state.getBigBlind();
			int ante = state.getAnte();
			/////// TODO: Arrays to get nearly all Player Variables instead of getting getting positions and init cash and hole cards out of the Player objects
			Player[] players = state.getPlayers();
			int[] positions = new int[players.length];
			int[] cashInits = new int[players.length];
			// Only the observer's own hole cards are known at the start of a hand, in slot 0.
			Card[] holeCards = players[0].getHoleCards();	// observers holecard
			for (int i = 0; i < players.length; i++) 
			{
				positions[i] = players[i].getCurrentPosition();
				cashInits[i] = players[i].getCashAtStartOfHand();
			}
			((SetGameStorageTH_DB)gameStorage.get(0)).setHand(positions, sb, bb, ante, cashInits, holeCards);
		}
	}

	/**
	 * Store all round related information, i.e. the {@link SetGameStorageTH_DB#setEndRound}
	 * method is called.
	 * 
	 * Does nothing when gameStorage is empty.
	 */
	public void storeRoundEndData()
	{
		// Stores only the current round. endHand stores every round by index instead.
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
			storeRoundEndData(state.getCurrentRound());
	}

	/**
	 * See {@link #storeRoundEndData()}
	 *
	 * @param n roundId
	 */
	public void storeRoundEndData(int n)
	{
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			// setEndRound
			Round round = state.getRound(n);
			long timestamp = round.getTimestamp();
			ArrayList<Action> actions = round.getHistory();
			Card[] boardCards = round.getBoardCards();
			((SetGameStorageTH_DB)gameStorage.get(0)).setEndRound(timestamp, actions, boardCards);
		}
	}

	public void storeHandEndData()
	{
		// setEndHand
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			int finalpot = state.getPotSize();
			int[] cashDeltas = state.getCashDeltas();
			//////// TODO: Array for all Player specific infos
			Player[] players = state.getPlayers();
			Card[][] holeCards = new Card[players.length][];
			for (int i = 0; i < players.length; i++) 
			{
				holeCards[i] = players[i].getHoleCards();
			}
			((SetGameStorageTH_DB)gameStorage.get(0)).setEndHand(finalpot, cashDeltas, holeCards);
		}
	}
	
	public void storeCompetitionEndData()
	{
		// setEndCompetition
		if(!gameStorage.isEmpty() && gameStorage.get(0)!=null)
		{
			int[] rankings = state.getRankings();
			gameStorage.get(0).setEndCompetition(rankings);
		}
	}

	/** {@inheritDoc}
	 * Sends a hint to game storage that the competition has ended.
	 */
	@Override
	public void gameOver()
	{
		// TODO: Notify the player over game_storage that match is over?
		storeCompetitionEndData();
	}
	
	public int getNumPlayers()
	{
		return state.getPlayers().length;
	}

	/**
	 * Determine if the current info set is call20able.
	 * Two conditions must hold:
	 * <ul>
	 * <li> Current Player's cash must cover the call20.
	 * <li> There has to be another player's cash that is covered by the call20
	 * </ul>
	 * The method takes all in players into account as these are active
	 * players but has no cash left. The Bots cash is on first position in the cashs array.
	 *
	 * @param cashs list of stacks of all active players including allin ones
	 * @param raiseDelta amount that would be facing to be raised to call a call20
	 * @return true if call20 is possible.
	 */
	private boolean isCall20able(int[] cashs, int raiseDelta)
	{
		// TODO: Take maximal possible raise by other players into account (behind)!
		// old comment:
		// if other players chase more than i can call20 his weakest chasecall is
		// inside his potodds + my call20
		if(cashs[0] >= 20*raiseDelta)
		{
			for(int i=1; i<cashs.length; i++)
				if(cashs[i] >= 20*raiseDelta)
					return true;
		}
		return false;
	}

	private void initExtProposal()
	{
		// initialize every external proposal as given in config
		
		// game configuration information
		int[] betSizes = new int[2]; betSizes[0] = state.getMinBet(); betSizes[1] = state.getMaxBet();
		int[] betStructure = state.getBetStructure();
		int[] blindStructure = state.getBlindStructure();
		int ante = state.getAnte();
		
		// players and cash
		Player[] players = state.getPlayers();
		StringBuffer namesBuffer = new StringBuffer();
		int[] cashs = new int[players.length];
		for (int i = 0; i < players.length; i++)
		{
			namesBuffer.append(players[i].getName()+" ");
			cashs[i] = players[i].getCurrentCash();
		}

		// modules that fail to initialize are dropped
		for(int i=0; i<extFeeds.size();)
		{
			boolean loaded = extFeeds.get(i).initModule(betSizes, betStructure, blindStructure,
					ante, namesBuffer.toString(), cashs);
			if(loaded)
				i++;
			else
				extFeeds.remove(i);
		}
	}
	
	/** Notifies all external proposal modules of a new hand with the button position. */
	private void provideNewHandInformation(int button, int round)
	{
		if(!extFeeds.isEmpty())
			for(IF_IxtaTia_Feed proposal: extFeeds)
				proposal.newHand(button);
	}
	
	/** Gives the cards as information to any module */
	private void provideNewHoleCardsInformation(int player, Card[] cards)
	{
		if(!extFeeds.isEmpty())
			for(IF_IxtaTia_Feed proposal: extFeeds)
			{
				// Cards are converted separately for each module. A null card array throws
				// NullPointerException.
				int[] intCards = new int[cards.length];
				for(int i=0; i<cards.length; i++)
					intCards[i] = cards[i].toInt();
				proposal.newHoleCards(player, intCards);
			}
	}
	
	/** Gives all external proposal modules the incremental bets of the current round as information for their calculations. */
	private void provideNewActionInformation(Action action)
	{
		if(!extFeeds.isEmpty())
			for(IF_IxtaTia_Feed proposal: extFeeds)
				proposal.newAction(action);
	}


	/** Passes new board cards to all external proposal modules. This operation is done every time when new cards arrive on board including the empty arrays for rounds with no new cards.*/
	private void provideNewRoundInformation(int round, Card[] newCards)
	{
		if(!extFeeds.isEmpty()){
			for(IF_IxtaTia_Feed proposal: extFeeds)
			{
				int[] intCards = new int[newCards.length];
				for(int i=0; i<newCards.length; i++)
					intCards[i] = newCards[i].toInt();
				proposal.newRound(round, intCards);
			}
		}
	}

	/** Gives all external proposal modules the results of a showdown.
	 * @param winsPerPlayer this array has the number of chips the corresponding players win (see bot.state.showdown(...)) */
	private void provideShowdownInformation(int[] winsPerPlayer)
	{
		if(!extFeeds.isEmpty())
		{
			// first activate all opp poke hands; provideNewHoleCardsInformation gives them to every module
			// pay attention: opp position = array position in bot.
			// array: 0 is own pos.  opp1 starts with ind 1. etc.
			for(int i=1; i < state.getPlayers().length; i++){
				Card[] cards = state.getPlayers()[i].getHoleCards();
				if(cards!=null){
					// bring cards in right format: 
					provideNewHoleCardsInformation(i,cards);
				}
			}	
			for(IF_IxtaTia_Feed proposal: extFeeds)
			{
				// then transfer showdown - info
				for(int i=0; i < winsPerPlayer.length; i++){
					proposal.showdown(i, winsPerPlayer[i]);
				}
			}
		}
		
	}
	
}
