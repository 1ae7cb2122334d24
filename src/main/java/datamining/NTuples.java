package datamining;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/* The tuples of item indexes and, at the same index, how often each one was found */
public class NTuples {

	/**
	 * Parallel lists: frequencies.get(i) counts tuples.get(i).
	 */
	List<Set<Integer>> tuples = new ArrayList<Set<Integer>>();
	List<Integer> frequencies = new ArrayList<Integer>();
}
