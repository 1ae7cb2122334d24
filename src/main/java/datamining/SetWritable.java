/*
 * Holds a set of words as a Hadoop map key. The TreeSet keeps them sorted, so the bytes written,
 * the order and equality do not depend on the order in which words were added.
 */
package datamining;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.WritableComparable;

/* A set of words, kept in alphabetical order, as a map output key */
public class SetWritable implements WritableComparable<SetWritable> {

	TreeSet<String> itemSet = new TreeSet<String>();

	public void add(Text word) {
		itemSet.add(word.toString());
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(itemSet.size());
		for (String word : itemSet)
			Text.writeString(out, word);
	}

	@Override
	public void readFields(DataInput in) throws IOException {
		// Hadoop reuses key objects, so the old words must go before the new ones are read.
		itemSet.clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
			itemSet.add(Text.readString(in));
	}

	@Override
	public int compareTo(SetWritable other) {
		Iterator<String> it = itemSet.iterator();
		Iterator<String> it2 = other.itemSet.iterator();
		while (it.hasNext() && it2.hasNext()) {
			int c = it.next().compareTo(it2.next());
			if (c != 0)
				return c;
		}
		// When all shared words are equal, the shorter set sorts first: [bread] comes before
		// [bread, milk] because Boolean.compare(false, true) is -1.
		return Boolean.compare(it.hasNext(), it2.hasNext());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SetWritable && itemSet.equals(((SetWritable) o).itemSet);
	}

	@Override
	public int hashCode() {
		return itemSet.hashCode();
	}
}
