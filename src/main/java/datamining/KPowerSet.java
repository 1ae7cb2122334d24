package datamining;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KPowerSet {

	/**
	 * Counts in tuples every set of k of the items (the item indexes of one line)
	 */
	public static void combinations(int k, List<Integer> items, NTuples tuples) {
		// Duplicates are dropped first, so an item twice in a line still counts each k-set once.
		combinations(k, new ArrayList<Integer>(new HashSet<Integer>(items)), 0,
				new HashSet<Integer>(), tuples);
	}

	private static void combinations(int k, List<Integer> items, int start,
			Set<Integer> tuple, NTuples tuples) {
		if (tuple.size() == k) {
			// indexOf uses Set.equals, so item order inside a tuple does not matter; the search is
			// linear.
			int pos = tuples.tuples.indexOf(tuple);
			if (pos != -1) { // if exists
				tuples.frequencies.set(pos, tuples.frequencies.get(pos) + 1);
			} else { // else add
				// A copy is stored because tuple keeps changing as the recursion goes on.
				tuples.tuples.add(new HashSet<Integer>(tuple));
				tuples.frequencies.add(1);
			}
			return;
		}
		for (int i = start; i < items.size(); i++) {
			tuple.add(items.get(i));
			combinations(k, items, i + 1, tuple, tuples);
			tuple.remove(items.get(i));
		}
	}
}
