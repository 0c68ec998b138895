package util;

import java.security.SecureRandom;
import java.util.StringTokenizer;

public class Helper
{
	private static final SecureRandom random = new SecureRandom();

	// this class should not be instantiable
	private Helper() {}

	/**
	 * Splits a string into the tokens between the given delimiters; empty tokens are dropped.
	 */
	public static String[] myStringTokenizer(String s, String delimiters)
	{
		// Example: "a,,b" with "," gives {"a", "b"}.
		StringTokenizer st = new StringTokenizer(s, delimiters);
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = st.nextToken();
		return tokens;
	}

	/**
	 * @return a random number from 0 to n-1
	 */
	public static int getRandom(int n)
	{
		// n must be positive, or nextInt throws IllegalArgumentException.
		return random.nextInt(n);
	}
};
