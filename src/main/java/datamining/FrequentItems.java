package datamining;

import java.util.ArrayList;
import java.util.List;

/* The words and, at the same index, how many lines hold each one */
public class FrequentItems {

	/**
	 * Parallel lists: frequencies.get(i) belongs to frequents.get(i), so both must grow together.
	 */
	List<String> frequents = new ArrayList<String>();
	List<Integer> frequencies = new ArrayList<Integer>();
}
