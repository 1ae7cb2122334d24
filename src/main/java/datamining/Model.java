package datamining;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Model {

	FrequentItems frequentItems = new FrequentItems();
	List<NTuples> frequentTuples = new ArrayList<NTuples>(); // frequent n-tuples of every n

	/**
	 * True when the item pos stands in one of the frequent (n-1)-tuples
	 */
	public boolean searchIfWordExistsInPreviousTuple(int pos, int n) {
		// Tuples of every size are scanned but only size n-1 counts; with none the answer is
		// false.
		for (NTuples nTuples : frequentTuples)
			for (Set<Integer> tuple : nTuples.tuples)
				if (tuple.size() == n - 1 && tuple.contains(pos))
					return true;
		return false;
	}
}
