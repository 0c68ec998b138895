/*
 * The dummy protection module proposes {0, 0} whatever round, amounts or cards it is given.
 */
package bot.module.th.dummy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class Dummy_ProtectionHolecardsTest {

	@Test
	void answersTwoZeros() {
		assertArrayEquals(new int[] { 0, 0 }, new Dummy_ProtectionHolecards().getProposal(3, new int[] { 1, 2 }, null));
	}
}
