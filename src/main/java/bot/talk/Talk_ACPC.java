/*
 * Connects a bot to a poker server over a socket. initConnection registers on a first port, reads
 * a serialized Gamedef, then reads a room port and reconnects there. run loops over
 * newline-terminated messages: MATCHSTATE lines become bot state updates, and #PLAYERS, #SHOWDOWN,
 * #GAMEOVER and ENDGAME are handled separately. Outgoing actions are the most recent MATCHSTATE
 * string with ":" and the action appended. Sending, receiving and close share the socket, both
 * streams and the matchOver flag.
 */
package bot.talk;

import bot.Bot;

import game.model.Card;

import glassfrog.model.Gamedef;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import util.DebugOut;

public class Talk_ACPC extends Talk
{
	/**
	 * Player class sent as the first field of the registration line.
	 */
	private final String ClassOfPlayer = "GUIPLAYER";
	private final boolean tournament = false;


	/**
	 * Ends every message in both directions: sendMessage appends it and receiveMessage strips it.
	 */
	public static final String messageTerminator = "\n" ;
	private Socket socket;
	private InputStream is ;
	private OutputStream os ;
	/**
	 * Set by close; while true, sendMessage writes nothing and returns false.
	 */
	private boolean matchOver ;

	private boolean gameOver = false ;
	/**
	 * True when the Gamedef reports no-limit, which makes sendRaise(int) append the amount.
	 */
	private boolean protocolNoLimit = false;

	/**
	 * Latest MATCHSTATE line, used as the prefix of every action; during processMessage it still
	 * holds the previous state.
	 */
	private String lastGameStateString ;

	public Talk_ACPC(Bot bot, String serverAdress, int port)
	{
		super(bot,serverAdress,port);
	}
	/**
	 * Returns false if the host is unknown, any I/O fails or the bot rejects the game definition;
	 * a missing Gamedef class only prints a trace and leaves playable false.
	 */
	public boolean initConnection()
	{
		InetAddress iaddr = null ;
		try
		{
			iaddr = InetAddress.getByName(serverAdress);

			connect(iaddr, port) ;

			String name = bot.getName();
			int buyin = bot.getBuyin() ;
			// Registration line of the form GUIPLAYER:<name>:<buyin>.
			this.sendMessage(ClassOfPlayer + ":" + name + ":" + buyin) ;

			// The first reply on this socket is a Java-serialized Gamedef, read from the same raw
			// stream.
			ObjectInputStream ois = new ObjectInputStream(is) ;
			boolean playable = false;
			try
			{
				Gamedef gamedef = (Gamedef) ois.readObject() ;
				playable = bot.newGame(gamedef);

				if (gamedef.isNoLimit())
				{
				    protocolNoLimit = true;
				}
			} catch (ClassNotFoundException e)
			{
                e.printStackTrace();
			}

			if (playable)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				// After the object comes a text line whose second colon-separated field is the
				// room port, so "x:9001" yields 9001.
				String portString = br.readLine();

				String[] st = portString.split(":");
				int roomPort = Integer.valueOf(st[1]);

				// The registration socket is closed before connect replaces socket, is and os with
				// the room connection; matchOver is reset so sends work again.
				socket.close() ;
				connect(iaddr, roomPort) ;
				matchOver = false ;

				sendMessage("VERSION:1.0.0") ;
			}
			else
				return false ;
		} catch (UnknownHostException e)
		{
			e.printStackTrace();
			return false ;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false ;
		}
		DebugOut.showVerboseMain("Successful connection to " + iaddr);
		return true;
	}

	/**
	 * Any exception, including a lost connection, prints a trace and exits the JVM with status 1.
	 */
	public void run()
	{
		try
		{
			gameLoop() ;
			close() ;
		} catch (Exception e)
		{
			e.printStackTrace();
			System.err.println(e);
			System.exit(1) ;
		}
	}


	public boolean sendFold()
	{
	    return sendAction('f');
	}
	public boolean sendCall()
	{
	    return sendAction('c');
	}

	public boolean sendRaise()
	{
	    return sendAction('r');
	}
	/**
	 * In no-limit the raise carries its amount, e.g. "r300"; otherwise the amount is ignored and a
	 * bare "r" is sent.
	 */
	public boolean sendRaise(int finalInPot)
	{
	    if (protocolNoLimit)
	    {
	        return sendAction("r" + finalInPot);
	    }
	    else
	    {
	        return sendAction('r');
	    }
	}


	/**
	 * Loops until #GAMEOVER sets gameOver or ENDGAME breaks out; a null message from a failed read
	 * becomes an IOException that run turns into an exit.
	 */
	private void gameLoop() throws IOException
	{
		while (!gameOver)
		{
			String message = receiveMessage();
			if (message == null)
				throw new IOException("no message from the server") ;

			if(message.startsWith("MATCHSTATE:"))
			{
				// processMessage runs before lastGameStateString is replaced, so it can compare
				// the new betting string with the previous one.
				processMessage(message);
				lastGameStateString = message;
				bot.handleStateChange();
			}
			else if (message.startsWith("#PLAYERS"))
			{
			    // Skips the 8-character tag plus two more characters, then splits the entries on
			    // "||".
			    String[] playerDesc = message.substring(10).split("\\|\\|");

				DebugOut.showVerboseBotTalk("Setting " + playerDesc.length + " players ...");

				setPlayers(playerDesc);

			}
			else if (message.startsWith("#SHOWDOWN"))
			{
				// Opponents' revealed cards come from the last MATCHSTATE, not from this message.
				setEnemyHoleCards(lastGameStateString);
				// Past the first 11 characters, winners are separated by ":"; each is
				// space-separated with the name first and the amount as the third token.
				String[] winnerStrings = message.substring(11).split(":");
				String[] winner = new String[winnerStrings.length];
				int[] amount = new int[winnerStrings.length];
				for(int i = 0; i < winnerStrings.length;i++)
				{
					String[] perWinner = winnerStrings[i].split(" ");
					winner[i] = perWinner[0];
					amount[i] = Integer.valueOf(perWinner[2]);
				}

				bot.showdown(winner, amount);

				DebugOut.showVerboseBotTalk(message);

				bot.printState();
			}
			else if(message.equals("#GAMEOVER"))
			{
				// Streams are closed here, and run's close call closes them again after the loop
				// ends.
				bot.gameOver();
				gameOver = true;
				DebugOut.showVerboseBotTalk(message);

				DebugOut.showVerboseMain("Closing socket,...");
				is.close() ;
				os.close() ;
				socket.close() ;
			}
			else if(message.equals("ENDGAME"))
			{
				DebugOut.showVerboseBotTalk("ENDGAME");
				break;
			}
		}
	}


	/**
	 * Replaces the shared socket and both streams without closing the old socket, so callers close
	 * it first, as initConnection does.
	 */
	private void connect(InetAddress iaddr, int port) throws IOException
	{
		socket = new Socket(iaddr, port) ;
		is = socket.getInputStream() ;
		os = socket.getOutputStream() ;
	}


	/**
	 * Synchronized with close, so a send cannot interleave with shutdown; getBytes uses the
	 * platform default charset.
	 */
	private synchronized boolean sendMessage(String message)
	{
		DebugOut.showVerboseBotTalk("CLIENT SENDS:"+message);
		try
		{
			message = message + messageTerminator ;
			byte[] messageData = message.getBytes() ;
			if (matchOver)
			{
				return false ;
			}
			os.write(messageData);
			return true;
		} catch (IOException e)
		{
			e.printStackTrace() ;
			return false ;
		}
	}

	/**
	 * matchOver is set first so later sends are refused; then there is a one-second pause before
	 * output, input and socket are closed.
	 */
	private synchronized void close() throws IOException
	{
		matchOver = true ;
		try
		{
			Thread.sleep(1000) ;
		} catch (InterruptedException ie)
		{ }
		os.close() ;
		is.close() ;
		socket.close() ;
	}


	private boolean isComplete(String message)
	{
		return message.endsWith(messageTerminator) ;
	}


	private boolean sendAction(char action)
	{
		DebugOut.showVerboseBotTalk("action: " + action);

		return sendAction("" + action);
	}

	private boolean sendAction(String action)
	{
		DebugOut.showVerboseBotTalk(lastGameStateString + ":" + action);

		return sendMessage(lastGameStateString + ":" + action);
	}

	/**
	 * Reads one byte at a time, casting each to char, until the buffer ends with the terminator;
	 * EOF or a read error prints a trace and returns null.
	 */
	private String receiveMessage()
	{
		StringBuffer responseBuffer = new StringBuffer() ;
		try
		{
			do
			{
				int c = is.read() ;
				if (c == -1)
					throw new EOFException("the server closed the connection") ;
				responseBuffer.append((char) c) ;
			} while (!isComplete(responseBuffer.toString()));
			String response = responseBuffer.substring(0, responseBuffer.length() - messageTerminator.length()) ;
			DebugOut.showVerboseBotTalk("CLIENT RECEIVES:" + responseBuffer);
			return response ;
		} catch (IOException e)
		{
			e.printStackTrace() ;
			return null ;
		}
	}

	/**
	 * Fields are MATCHSTATE:position:hand:betting:cards, where the cards hold seats split by "|"
	 * and then rounds by "/". For "MATCHSTATE:0:5:cr/:AsKd|/2c3d4h", position is 0, betting is
	 * "cr/", seat 0 holds As and Kd, and the board is 2c3d4h.
	 */
	private void processMessage(String message)
	{

		String[] splittedMessage = message.split(":");

		int ownPosition = Integer.valueOf(splittedMessage[1]);
        int hand = Integer.valueOf(splittedMessage[2]);
        String bettingString = splittedMessage[3];
        String[] cardStringArray = splittedMessage[4].split("/");
        String[] holeCardStrings = cardStringArray[0].split("\\|");
        Card[][] holeCards = new Card[holeCardStrings.length][];
        for (int i = 0; i < holeCards.length; i++)
        {
            holeCards[i] = extractCards(holeCardStrings[i]);
        }

        Card[] boardCards = null;
        if (cardStringArray.length > 1)
        {
            boardCards = extractCards(cardStringArray[1]);
		}

		// An empty betting string or one of only blinds such as "b10b20" starts a new hand.
		if (!bettingString.isEmpty() &&
		        !bettingString.matches("^(b[0-9]+)+$"))
		{
		    if (!bettingString.endsWith("/"))
			{
		        String[] splittedOldMessage = lastGameStateString.split(":");
			    // An unchanged betting string means the round ended and the message carries
			    // revealed cards, not a new action.
			    if (splittedMessage[3].equals(splittedOldMessage[3]))
		        {
			    	DebugOut.showVerboseBotTalk("Last round ended!");

			    	bot.endLastRound(holeCards);
		        }
		        else
		        {
		        	DebugOut.showVerboseBotTalk("Ordinary message!");

		        	updateState(bettingString);
		        }
			}
		    else
		    {
		        updateState(bettingString);
		        if (cardStringArray.length > 1)
		        {
		          // The index of the newest card group is the round, so "AsKd|/2c3d4h" sets round
		          // 1 to 2c3d4h.
		          setBoardCards(cardStringArray.length - 1, cardStringArray[cardStringArray.length - 1]); 
		        } 
		    }
		}
		else
		{
			// The bot's own cards are picked out by its seat position.
			initHand(ownPosition, hand, holeCards[ownPosition], boardCards);
			bot.setBlinds();
		}
	}



	private void setBoardCards( int roundNumber, String cardString)
	{
		Card[] cards = extractCards(cardString);
		bot.setBoardCards(roundNumber, cards);
	}

	/**
	 * Scans backward, prepending characters until the prefix starts with b, f, c or r, so "cr300"
	 * yields "r300" and "rc" yields "c"; with none of these letters the whole string is returned.
	 */
	private String extractLastAction(String roundHistory)
	{
		StringBuffer strB = new StringBuffer();
		for (int i = roundHistory.length() -1; i>=0; i--) {
			strB.insert(0, roundHistory.charAt(i));
			if (strB.charAt(0) == 'b' || strB.charAt(0) == 'f' || strB.charAt(0) == 'c' || strB.charAt(0) == 'r') {
				break;
			}
		}
		return strB.toString();

	}

	/**
	 * Reports the newest action of the latest round. "cr/c" splits into "cr" and "c", giving
	 * addAction(1, 'c'). For "cr/" split drops the trailing empty piece, so round 0's last action
	 * 'r' is reported and newRound follows.
	 */
	private void updateState(String bettingString) 
	{
		String[] bettingPerRound = bettingString.split("/");
		int currentRound = bettingPerRound.length - 1;
		String roundHistory = bettingPerRound[currentRound];
		char action;
		String actionString;
		for(String string : bettingPerRound)
		{
			DebugOut.showVerboseBotTalk("bettingPerRound: " + string);
		}
		if (bettingString.length() > 0 && ! bettingString.endsWith("/")) 
		{
			actionString = extractLastAction(roundHistory);
			action = actionString.charAt(0);
			if (actionString.length() == 1) 
			{
				bot.addAction(currentRound, action);				
			} 
			else
			{
				// A multi-character action holds the amount after its letter, e.g. "r250" gives
				// 250.
				int  finalInPot = Integer.valueOf(actionString.substring(1));
				bot.addAction(currentRound,action, finalInPot);
			}
			 
		} 
		else if (!roundHistory.isEmpty() && ! roundHistory.equals(""))
		{	   
			actionString = extractLastAction(roundHistory);	
			action = actionString.charAt(0);
			if (actionString.length() == 1) 
			{
				bot.addAction(currentRound, action);				
			} 
			else
			{
				int  finalInPot = Integer.valueOf(actionString.substring(1));
				bot.addAction(currentRound,action, finalInPot);
			}
			bot.newRound();
		}
	}



	/**
	 * Both the own hole cards and the initial board (null when none) are passed with 0 as the
	 * first argument.
	 */
	private void initHand(int position, int hand, Card[] holeCards, Card[] boardCards)
	{
        bot.setHand(position, hand);
        bot.setHoleCards(0, holeCards);
        bot.setBoardCards(0, boardCards);
	}

	/**
	 * Two characters per card, so "AsKd" gives cards from "As" and "Kd"; the string is assumed to
	 * have even length, and an empty string gives null rather than an empty array.
	 */
	private Card[] extractCards(String cardString)
	{
	    if (cardString.isEmpty())
	    {
	        return null;
	    }

	    Card[] cards = new Card[cardString.length() / 2];

	    for (int i = 0; i < cardString.length(); i = i + 2)
	    {
	        cards[i/2] = new Card(cardString.substring(i, i+2));
	    }

	    return cards;
	}




	/**
	 * Sized to the bot's player count. Seats with an empty string or beyond the server's list stay
	 * null, e.g. "AsKd||7c7h" leaves seat 1 null.
	 */
	private void setEnemyHoleCards(String message)
	{

		String[] splittedMessage = message.split(":");

        String[] cardStringArray = splittedMessage[4].split("/");
        String[] holeCardStrings = cardStringArray[0].split("\\|");
        Card[][] holeCards = new Card[bot.getNumPlayers()][];

        for (int i = 0; i < holeCards.length && i < holeCardStrings.length; i++)
        {
        	DebugOut.showVerboseBotTalk("holeCardStrings[" + i + "]: " + holeCardStrings[i]);
        	if (holeCardStrings[i].length() > 0)
        	{
        		holeCards[i] = extractCards(holeCardStrings[i]);
			}			
        }

		bot.endLastRound(holeCards);
	}

	/**
	 * Each entry is colon-separated with the name second and the buy-in third, e.g. "p:BotA:1000".
	 */
	private void setPlayers(String[] playerDesc)
	{
	    int n = playerDesc.length;

	    String[] names = new String[n];
	    int[] buyins = new int[n];

	    for(int i = 0; i < n; i++)
	    {
	        String[] playerI = playerDesc[i].split(":");
	        names[i] = playerI[1];
	        buyins[i] = Integer.valueOf(playerI[2]);
	    }
	    bot.setPlayers(names, buyins);
	}
}
