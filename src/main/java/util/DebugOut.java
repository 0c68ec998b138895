/*
 * Gates console debug output by subsystem. Each showVerbose method prints its string with
 * System.out.println only when its own flag is true, and mapToString builds a printable form of a
 * map for such messages. The flags are static final constants, so turning a channel on or off
 * means editing the flag and recompiling. With the values shown, only main is true, so
 * showVerboseMain is the one method that prints.
 */
package util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*! \class DebugOut 
    \brief Blocks private/protected/public methods from beeing called when not necessary

		These methods do nothing at all (only consume a very small ammount of
		processor time). JavaC can even eleminate the method calls from the
		code if it is set to do that.
*/
public class DebugOut
{
      // this class should not be instantiable
  private DebugOut() {}

	/**
	 * Each flag is a constant expression, so when a flag is false the body of its if is dead code
	 * that the compiler may leave out.
	 */
	private static final boolean main = true;
	private static final boolean botconfig = false;
	private static final boolean bot = false;
	private static final boolean botTalk = false;
	private static final boolean player = false;
	private static final boolean estimation = false;
	private static final boolean bluffing = false;
	private static final boolean potOdds = false;
	private static final boolean shc = false;
	private static final boolean gameStorage = false;
	private static final boolean game = false;
	private static final boolean model = false;
	private static final boolean state = false;
	private static final boolean sql = false;
	private static final boolean sqlHandler = false;
	private static final boolean sqlQuery = false;
	private static final boolean sqlCM = false;
	private static final boolean jni = false;
	private static final boolean util = false;
	
	// Main
	public static void showVerboseMain(String s) {
		if (main == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseBotConfig(String s) {
		if (botconfig == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseBot(String s) {
		if (bot == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseBotTalk(String s) {
		if (botTalk == true) {
      System.out.println(s);
		}
	}
	public static void showVerbosePlayer(String s) {
		if (player == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseEstimation(String s) {
		if (estimation == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseBluffing(String s) {
		if (bluffing == true) {
      System.out.println(s);
		}
	}
	/**
	 * This method is gated by potOdds, not by a flag named after pot equity, so enabling its
	 * output means setting potOdds.
	 */
	public static void showVerbosePotEquity(String s) {
		if (potOdds == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseShc(String s) {
		if (shc == true) {
      System.out.println(s);
		}
	}
	/**
	 * This method is gated by gameStorage, not by a flag named history.
	 */
	public static void showVerboseHistory(String s) {
		if (gameStorage == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseGame(String s) {
		if (game == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseModel(String s) {
		if (model == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseState(String s) {
		if (state == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseSql(String s) {
		if (sql == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseSqlHandler(String s) {
		if (sqlHandler == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseSqlQuery(String s) {
		if (sqlQuery == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseSqlCM(String s) {
		if (sqlCM == true) {
      // This is the only channel that prefixes its output, so "query" prints as "# query".
      System.out.println("# " + s);
		}
	}
	public static void showVerboseJni(String s) {
		if (jni == true) {
      System.out.println(s);
		}
	}
	public static void showVerboseUtil(String s) {
		if (util == true) {
      System.out.println(s);
		}
	}
	/**
	 * Appends each key's toString directly followed by its value's toString, with no separator,
	 * and ends each entry with a newline, in the map's iteration order. For example, a map from a
	 * to 1 gives "a1\n", and an empty map gives "". A null key or value throws
	 * NullPointerException.
	 */
	public static String mapToString(Map<?, ?> m) {
		StringBuffer buf = new StringBuffer();
		Set entries = m.entrySet();
		Iterator i = entries.iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			buf.append(entry.getKey().toString());
			buf.append(entry.getValue().toString() + "\n");
		}
		return buf.toString();
	}
};
