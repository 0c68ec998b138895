/*
 * Writes a config file with stray lines, an empty value, a disabled section and an unknown
 * section. It loads the file through BotConfig and checks which sections survive. It also counts
 * the errors reported on stderr, which is captured for the call and restored afterwards.
 */
package bot.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class BotConfigTest {

	@Test
	void keepsGeneralServerAndUsedSectionsAndReportsStrayLines() throws Exception {
		File file = new File(BotConfig.configPath + "botconfigtest.ini");
		Files.writeString(file.toPath(), "stray=line\n# comment\n\n[GENERAL]\nbotname=b\nbuyin=\nnoequals\n[POTODDS]\nuse=false\n"
				+ "[UNKNOWN]\nkey=value\n[SERVER]\nport=1\n[STARTINGHANDCHART]\nuse=true\nname=BSS\n");
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Autoflush makes each error reach the buffer as soon as it is printed.
		System.setErr(new PrintStream(errors, true));
		List<HashMap<String, String>> config;
		try {
			config = BotConfig.getBotConfig(file.getName());
		} finally {
			// Restoring stderr and deleting the file in finally keeps a failed load from affecting
			// later tests.
			System.setErr(err);
			file.delete();
		}
		// Each kept section is a map that holds its name under "Section", in file order. POTODDS
		// with use=false and the unknown section are not returned.
		assertEquals(List.of("GENERAL", "SERVER", "STARTINGHANDCHART"), config.stream().map(s -> s.get("Section")).toList());
		assertEquals("b", config.get(0).get("botname"));
		assertEquals("", config.get(0).get("buyin"));	// an empty value, not a lost config
		assertEquals("BSS", config.get(2).get("name"));
		// the line before any section and the one in the unknown section
		assertEquals(2, errors.toString().split("Error: Section is null!", -1).length - 1);
	}
}
