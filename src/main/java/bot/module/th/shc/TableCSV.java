package bot.module.th.shc;

import bot.config.BotConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * A starting hand chart read from a CSV file in the config data folder: 13 lines of 13
 * comma-separated codes laid out as in {@link StartingHandChart}; lines starting with # and
 * empty lines are skipped.
 */
public class TableCSV extends StartingHandChart {

	public TableCSV( final String name ) {
		int row = 0;
		try( Scanner scanner = new Scanner(new File(BotConfig.configPath + name)) ) {
			while( scanner.hasNextLine() ) {
				String line = scanner.nextLine().trim();
				if( line.isEmpty() || line.startsWith("#") ) {
					continue;
				}
				String[] codes = line.split(",");
				// The check runs before writing, so a fourteenth line or a short line fails here.
				// Split drops trailing empty fields, so "1,2,," counts as short.
				if( row >= 13 || codes.length != 13 ) {
					throw new IllegalArgumentException("TableCSV: " + name + ": not 13 by 13 at line: " + line);
				}
				for( int i = 0; i < 13; i++ ) {
					// A code that is not an integer throws NumberFormatException out of the
					// constructor.
					chart[row][i] = Integer.parseInt(codes[i].trim());
				}
				row++;
			}
		} catch( FileNotFoundException e ) {
			throw new IllegalArgumentException("TableCSV: no chart " + BotConfig.configPath + name, e);
		}
		// Fewer than 13 rows are caught only after the whole file is read.
		if( row != 13 ) {
			throw new IllegalArgumentException("TableCSV: " + name + ": " + row + " rows instead of 13");
		}
	}
}
