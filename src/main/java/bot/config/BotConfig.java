package bot.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Parses an INI-like file into one map per section, all held in static state, so repeated loads
 * keep adding to the same lists and nothing here guards concurrent calls.
 */
public final class BotConfig {
	
	public static String configPath = "bin/bot/config/data/";
	/**
	 * Tracks the section of the line being parsed; it stays set between calls, so a second file
	 * with no header continues the last section.
	 */
	private static Section section = null;
	private static HashMap<String, String> general;
	private static HashMap<String, String> server;
	private static HashMap<String, String> gamestorage;
	private static HashMap<String, String> startinghandchart;
	private static HashMap<String, String> potodds;
	private static HashMap<String, String> bluffing;
	private static HashMap<String, String> squeezing;
	private static HashMap<String, String> opponentrecognition;
	private static HashMap<String, String> ext_proposal;
	/**
	 * Each header appends a new map, so a repeated header leaves two maps of the same section
	 * here.
	 */
	private static List<HashMap<String, String>> botConfig = new ArrayList<HashMap<String, String>>();
	
	public enum Section {
		GENERAL {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.general, line); }
		},
		SERVER {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.server, line); }
		},
		GAMESTORAGE {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.gamestorage, line); }
		},
		STARTINGHANDCHART {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.startinghandchart, line); }
		},
		POTODDS {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.potodds, line); }
		},
		BLUFFING {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.bluffing, line); }
		},
		SQUEEZING {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.squeezing, line); }
		},
		OPPONENTRECOGNITION {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.opponentrecognition, line); }
		},
		EXT_PROPOSAL {
			void processTokens(final String line)  { BotConfig.processMyTokens(BotConfig.ext_proposal, line); }
		};
		
		abstract void processTokens(String line);
	}
	
	
	/**
	 * readConfig reads a config-file for the bot
	 * 
	 * 
	 * @param	configFile - the file to read
	 * @return	void
	 */
	private static final void readConfig( final File configFile ) throws FileNotFoundException {
		// Throws FileNotFoundException before the try, so there is no scanner to close on that
		// path.
		final Scanner scanner = new Scanner(configFile);
		try {
			String line;
			while (scanner.hasNextLine()) {
				line = scanner.nextLine();
				// skip comments and empty lines
				if (!line.startsWith("#") && !line.isEmpty()) {
					BotConfig.processLine(line);
				}
			}
		} finally {
			scanner.close();
		}
	}
		
	
	/**
	 * processLine analyze and processes a given line
	 * 
	 * 
	 * @param	line a String from a config
	 * @return	void
	 */
	private static void processLine( final String line ) {
		// Any line starting with "[" switches sections; an unknown header yields null, and its
		// lines are then reported as errors instead of being parsed.
		if (line.startsWith("[")) 
			section = BotConfig.initSection(line); 
		else if (section != null)
			section.processTokens(line);
		else
			System.err.println("Error: Section is null!");
	}
	
	
	/**
	 * initSection determines the section according to the line
	 * 
	 * 
	 * @param	line - a String
	 * @return	a section||null
	 */
	private static Section initSection( final String line ) {
		// Uses startsWith, so trailing text after the bracket, such as a comment, is still
		// accepted.
		if( line.startsWith("[GENERAL]") ) {
			BotConfig.general = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.general);
			return BotConfig.Section.GENERAL;
		} else if( line.startsWith("[SERVER]") ) {
			BotConfig.server = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.server);
			return BotConfig.Section.SERVER;
		} else if( line.startsWith("[GAMESTORAGE]") ) {
			BotConfig.gamestorage = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.gamestorage);
			return BotConfig.Section.GAMESTORAGE;
		} else if( line.startsWith("[STARTINGHANDCHART]") ) {
			BotConfig.startinghandchart = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.startinghandchart);
			return BotConfig.Section.STARTINGHANDCHART;
		} else if( line.startsWith("[POTODDS]") ) {
			BotConfig.potodds = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.potodds);
			return BotConfig.Section.POTODDS;
		} else if( line.startsWith("[BLUFFING]") ) {
			BotConfig.bluffing = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.bluffing);
			return BotConfig.Section.BLUFFING;
		} else if( line.startsWith("[SQUEEZING]") ) {
			BotConfig.squeezing = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.squeezing);
			return BotConfig.Section.SQUEEZING;
		} else if( line.startsWith("[OPPONENTRECOGNITION]") ) {
			BotConfig.opponentrecognition = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.opponentrecognition);
			return BotConfig.Section.OPPONENTRECOGNITION;
		} else if( line.startsWith("[EXT_PROPOSAL]") ) {
			BotConfig.ext_proposal = new HashMap<String, String>(); 
			BotConfig.botConfig.add(BotConfig.ext_proposal);
			return BotConfig.Section.EXT_PROPOSAL;
		} else {
			return null;
		}
	}
	
	
	/**
	 * processMyTokens puts value and key of a chart in the hashmap
	 * 
	 * 
	 * @param	map - hashmap which contains keys and values like "lowCall-rate=1"
	 * @param 	line - "lowCall-rate=1"
	 * @return	void
	 */
	private static void processMyTokens( final Map<String, String> map, final String line ) {
		// The first key put into a fresh map records the section name, which cleanUpBotConfig uses
		// to keep GENERAL and SERVER.
		if( map.isEmpty() ) map.put("Section", BotConfig.section.toString());
		final Scanner scanner = new Scanner(line);
		scanner.useDelimiter("=");
		String name, value;
		if (scanner.hasNext()) {
			name  = scanner.next();
			// A line with no "=" or with an empty value keeps an empty value; a line with a second
			// "=" keeps only the text before it. A repeated key overwrites the earlier value.
			value = scanner.hasNext() ? scanner.next() : "";
			map.put(name, value);
		} else {
			System.err.println("ERROR: BotConfig: Unable to processMyTokens.");
		}
		scanner.close();
	}
	
	
	/**
	 * cleanUpBotConfig removes BotConfig's empty and unused lists
	 * 
	 * 
	 * @return the used sections plus GENERAL and SERVER
	 */
	private static List<HashMap<String, String>> cleanUpBotConfig() {
		final List<HashMap<String, String>> usedSections = new ArrayList<HashMap<String, String>>();
		for( HashMap<String, String> section : BotConfig.botConfig ) {
			// A section survives only if its "use" key is exactly "true", apart from GENERAL and
			// SERVER, which are always kept.
			if( (section.containsKey("use") && section.get("use").equals("true")) || "GENERAL".equals(section.get("Section")) || "SERVER".equals(section.get("Section")) ) 
				usedSections.add(section);
		}
		return usedSections;
	}
	
	
	/**
	 * getBotConfig reads the given config-file specified by the parameter configName
	 * 
	 * 
	 * @param	configName - the name of the config-file without path (configPath is "bin/bot/config/data/" )
	 * @return	the sections of the config in use
	 */
	public static List<HashMap<String, String>> getBotConfig( final String configName ) throws FileNotFoundException {
		// The path is relative to the working directory, not to the classpath.
		final File configFile = new File(BotConfig.configPath + configName);
		BotConfig.readConfig(configFile);
		BotConfig.botConfig = BotConfig.cleanUpBotConfig();
		return BotConfig.botConfig;
	}	
	
}
