/*
 * Feeds item lists to KPowerSet and checks the tuples collected in NTuples and their counts.
 */
package datamining;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class KPowerSetTest {

	@Test
	public void countsEveryKSetOfALineOnce() {
		NTuples tuples = new NTuples();
		KPowerSet.combinations(2, Arrays.asList(1, 2, 3), tuples);
		// [3, 2, 2] has only one distinct pair, so just {2, 3} rises to 2. With k above the number
		// of distinct items, nothing is added.
		KPowerSet.combinations(2, Arrays.asList(3, 2, 2), tuples);
		assertEquals(Arrays.asList(new HashSet<Integer>(Arrays.asList(1, 2)),
				new HashSet<Integer>(Arrays.asList(1, 3)),
				new HashSet<Integer>(Arrays.asList(2, 3))), tuples.tuples);
		assertEquals(Arrays.asList(1, 1, 2), tuples.frequencies);

		NTuples triples = new NTuples();
		KPowerSet.combinations(3, Arrays.asList(1, 2), triples);
		assertEquals(0, triples.tuples.size());
	}
}
