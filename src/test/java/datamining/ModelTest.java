/*
 * Builds frequent tuples with KPowerSet and queries them through Model.
 */
package datamining;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ModelTest {

	@Test
	public void aWordOfAnNTupleMustStandInAFrequentPreviousTuple() {
		Model model = new Model();
		NTuples pairs = new NTuples();
		KPowerSet.combinations(2, Arrays.asList(0, 1), pairs);
		NTuples triples = new NTuples();
		KPowerSet.combinations(3, Arrays.asList(0, 1, 2), triples);
		model.frequentTuples.add(pairs);
		model.frequentTuples.add(triples);

		// n = 3 searches the pair {0, 1}, which holds 1 but not 2; n = 4 searches the triple {0,
		// 1, 2}.
		assertTrue(model.searchIfWordExistsInPreviousTuple(1, 3));
		assertFalse(model.searchIfWordExistsInPreviousTuple(2, 3));
		assertTrue(model.searchIfWordExistsInPreviousTuple(2, 4));
	}
}
