package glassfrog;

import bot.module.equity.SubjectiveAllinEquity;

import game.model.Card;

import glassfrog.model.Gamedef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * STAND-IN for the dealer server, which cannot be had: a plain heads-up dealer for one bot
 * against a house player that always checks or calls. It speaks the text protocol that
 * bot.talk.Talk_ACPC reads and prints every line it sends (&gt;) and receives (&lt;).
 * <p>
 * Usage: {@code java glassfrog.Dealer <port> <hands> <seed> <limit|doyle>}
 */
public class Dealer
{
	private static final String HOUSE = "house";
	private static final int[] LIMIT_CAPS = { 3, 4, 4, 4 };	// raises per round in the limit game
	private static final String RANKS = "23456789TJQKA";
	private static final String SUITS = "dhsc";

	private final Gamedef gamedef;
	private final int hands;
	private final Random random;
	private BufferedReader in;
	private OutputStream out;
	private String[] names = new String[2];		// seat 0 the bot, seat 1 the house
	private int[] stacks = new int[2];

	// the hand being played
	private int button;
	private int[] bets;
	private boolean[] folded;
	private Card[][] holes;
	private Card[] board;
	private int boardDealt;
	private StringBuffer betting;
	private String lastState;

	public Dealer(Gamedef gamedef, int hands, long seed)
	{
		this.gamedef = gamedef;
		this.hands = hands;
		this.random = new Random(seed);
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length != 4 || !(args[3].equals("limit") || args[3].equals("doyle")))
		{
			System.err.println("usage: Dealer <port> <hands> <seed> <limit|doyle>");
			System.exit(1);
		}
		Gamedef gamedef;
		if (args[3].equals("limit"))
			gamedef = new Gamedef(2, false, false, true, 1, new int[] {1, 2}, new int[] {1, 1, 2, 2},
					new int[] {0, 3, 1, 1}, 2, 4, 0);
		else
			gamedef = new Gamedef(2, true, true, true, 1, new int[] {1, 2}, new int[] {1, 1, 1, 1},
					new int[] {0, 3, 1, 1}, 2, 400, 400);
		new Dealer(gamedef, Integer.parseInt(args[1]), Long.parseLong(args[2])).serve(Integer.parseInt(args[0]));
	}

	/** Logs one bot in, then plays the match with it. */
	public void serve(int port) throws IOException
	{
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (ServerSocket lobby = new ServerSocket(port, 1, loopback);
				ServerSocket room = new ServerSocket(0, 1, loopback))
		{
			System.out.println("dealer listening on port " + port);
			try (Socket login = lobby.accept())
			{
				BufferedReader loginIn = new BufferedReader(new InputStreamReader(login.getInputStream()));
				String hello = loginIn.readLine();
				System.out.println("< " + hello);
				String[] fields = hello.split(":");
				names[0] = fields[1];
				names[1] = HOUSE;
				stacks[0] = stacks[1] = gamedef.isDoylesGame() ? gamedef.getStackSize() : Integer.parseInt(fields[2]);
				ObjectOutputStream oos = new ObjectOutputStream(login.getOutputStream());
				oos.writeObject(gamedef);
				oos.flush();
				send(login.getOutputStream(), "ROOM:" + room.getLocalPort());
				try (Socket player = room.accept())
				{
					player.setSoTimeout(60000);
					in = new BufferedReader(new InputStreamReader(player.getInputStream()));
					out = player.getOutputStream();
					System.out.println("< " + in.readLine());
					playMatch();
				}
			}
		}
	}

	private void playMatch() throws IOException
	{
		send("#PLAYERS||0:" + names[0] + ":" + stacks[0] + "||1:" + names[1] + ":" + stacks[1]);
		for (int hand = 0; hand < hands; hand++)
		{
			if (gamedef.isDoylesGame())
				stacks[0] = stacks[1] = gamedef.getStackSize();
			else if (Math.min(stacks[0], stacks[1]) < maxLimitHandCost())
				break;		// no all in in the limit game
			playHand(hand);
		}
		send("#GAMEOVER");
		System.out.println("final stacks: " + names[0] + " " + stacks[0] + ", " + names[1] + " " + stacks[1]);
	}

	private int maxLimitHandCost()
	{
		int cost = gamedef.getBlind(1);
		for (int r = 0; r < LIMIT_CAPS.length; r++)
			cost += LIMIT_CAPS[r] * gamedef.getBet(r);
		return cost;
	}

	private void playHand(int hand) throws IOException
	{
		button = (1 + hand) % 2;		// the button has the last position and moves one seat a hand
		bets = new int[2];
		folded = new boolean[2];
		betting = new StringBuffer();
		deal();
		// heads-up with reverse blinds: the button posts the small blind
		post(button, gamedef.getBlind(0));
		post(1 - button, gamedef.getBlind(1));
		sendState(hand, false);
		int numRounds = gamedef.getNumPublicCards().length;
		for (int round = 0; round < numRounds; round++)
			if (playRound(hand, round, round == numRounds - 1))
				break;
		boolean showdown = !folded[0] && !folded[1];
		if (showdown)
		{
			boardDealt = board.length;
			sendState(hand, true);
		}
		settle(showdown);
	}

	/** Plays a betting round; returns true when the hand ends with it. */
	private boolean playRound(int hand, int round, boolean last) throws IOException
	{
		int actor = round == 0 ? button : 1 - button;
		boolean[] acted = new boolean[2];
		int raises = 0;
		int lastRaise = gamedef.getBlind(1);
		while (true)
		{
			String action = actor == 0 ? askBot() : "c";
			int highest = Math.max(bets[0], bets[1]);
			int total = -1;		// the actor's total after a raise
			if (action.startsWith("r") && !gamedef.isNoLimit() && raises < LIMIT_CAPS[round])
				total = highest + gamedef.getBet(round);
			else if (action.startsWith("r") && gamedef.isNoLimit() && action.length() > 1)
			{
				total = Math.max(Integer.parseInt(action.substring(1)), highest + lastRaise);
				total = Math.min(total, bets[actor] + stacks[actor]);
				if (total <= highest)
					total = -1;	// all in for no more than a call
			}
			String written;
			if (action.startsWith("f"))
			{
				folded[actor] = true;
				written = "f";
			}
			else if (total > 0)
			{
				lastRaise = total - highest;
				raises++;
				pay(actor, total - bets[actor]);
				written = "r";
			}
			else
			{
				pay(actor, Math.min(highest - bets[actor], stacks[actor]));
				written = "c";
			}
			if (gamedef.isNoLimit() && !written.equals("f"))
				written += bets[actor];
			betting.append(written);
			acted[actor] = true;
			boolean settled = bets[0] == bets[1];
			boolean allIn = settled && (stacks[0] == 0 || stacks[1] == 0);
			boolean over = folded[actor] || allIn || (settled && acted[0] && acted[1]);
			if (over && !last && !folded[actor] && !allIn)
			{
				// the state that closes a round shows the next round's board
				betting.append('/');
				boardDealt += gamedef.getNumPublicCards()[round + 1];
				sendState(hand, false);
				return false;
			}
			sendState(hand, false);
			if (over)
				return true;
			actor = 1 - actor;
		}
	}

	/** Waits for the bot's reply to the last state; replies to other states are skipped. */
	private String askBot() throws IOException
	{
		while (true)
		{
			String reply = in.readLine();
			if (reply == null)
				throw new IOException("bot left the match");
			int split = reply.lastIndexOf(':');
			if (split > 0 && reply.substring(0, split).equals(lastState))
			{
				System.out.println("< " + reply);
				return reply.substring(split + 1);
			}
			System.out.println("< " + reply + " (skipped)");
		}
	}

	private void deal()
	{
		List<Card> deck = new ArrayList<Card>();
		for (char suit : SUITS.toCharArray())
			for (char rank : RANKS.toCharArray())
				deck.add(new Card("" + rank + suit));
		Collections.shuffle(deck, random);
		holes = new Card[][] { { deck.get(0), deck.get(1) }, { deck.get(2), deck.get(3) } };
		board = deck.subList(4, 9).toArray(new Card[5]);
		boardDealt = 0;
	}

	private void post(int seat, int blind)
	{
		pay(seat, blind);
		if (gamedef.isNoLimit())
			betting.append("b" + blind);
	}

	private void pay(int seat, int amount)
	{
		bets[seat] += amount;
		stacks[seat] -= amount;
	}

	/** Pays the pot: to the one left in, or to the better hand, split on a tie. */
	private void settle(boolean showdown) throws IOException
	{
		int pot = bets[0] + bets[1];
		int[] won = new int[2];
		int winner = folded[0] ? 1 : 0;
		if (showdown)
		{
			int[] value = new int[2];
			for (int seat = 0; seat < 2; seat++)
			{
				Card[] seven = new Card[7];
				seven[0] = holes[seat][0];
				seven[1] = holes[seat][1];
				System.arraycopy(board, 0, seven, 2, 5);
				value[seat] = SubjectiveAllinEquity.handValue(seven);
			}
			winner = value[0] > value[1] ? 0 : value[1] > value[0] ? 1 : -1;
		}
		if (winner >= 0)
			won[winner] = pot;
		else
		{
			// the odd chip goes to the seat after the button
			won[1 - button] = pot - pot / 2;
			won[button] = pot / 2;
		}
		StringBuffer msg = new StringBuffer("#SHOWDOWN||");
		for (int seat = 0; seat < 2; seat++)
		{
			if (won[seat] > 0)
			{
				stacks[seat] += won[seat];
				msg.append(msg.length() > 11 ? ":" : "").append(names[seat] + " won " + won[seat]);
			}
		}
		send(msg.toString());
	}

	/** MATCHSTATE:position:hand:betting:cards, with only the bot's hole cards unless at showdown. */
	private void sendState(int hand, boolean showdown) throws IOException
	{
		StringBuffer cards = new StringBuffer();
		for (int position = 0; position < 2; position++)
		{
			int seat = (button + 1 + position) % 2;
			if (position > 0)
				cards.append('|');
			if (seat == 0 || showdown)
				cards.append(holes[seat][0].toString() + holes[seat][1].toString());
		}
		int dealt = 0;
		for (int round = 1; round < gamedef.getNumPublicCards().length && dealt < boardDealt; round++)
		{
			cards.append('/');
			for (int i = 0; i < gamedef.getNumPublicCards()[round]; i++)
				cards.append(board[dealt++].toString());
		}
		int position = 1 - button;		// the bot's, at seat 0
		lastState = "MATCHSTATE:" + position + ":" + hand + ":" + betting + ":" + cards;
		send(lastState);
	}

	private void send(String message) throws IOException
	{
		send(out, message);
	}

	private static void send(OutputStream os, String message) throws IOException
	{
		System.out.println("> " + message);
		os.write((message + "\n").getBytes());
		os.flush();
	}
}
