import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.WritableComparable;

// A set of strings used as a Hadoop key, kept sorted so that equal sets write and compare alike.
public class SetWritable implements WritableComparable<SetWritable> {
	private final TreeSet<String> items = new TreeSet<>();

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(items.size());
		for (String item : items) {
			Text.writeString(out, item);
		}
	}

	@Override
	public void readFields(DataInput in) throws IOException {
		items.clear();
		for (int count = in.readInt(); count > 0; count--) {
			items.add(Text.readString(in));
		}
	}

	@Override
	public int compareTo(SetWritable other) {
		// Item by item in sorted order; a set that runs out first comes first
		Iterator<String> mine = items.iterator();
		Iterator<String> theirs = other.items.iterator();
		while (mine.hasNext() && theirs.hasNext()) {
			int order = mine.next().compareTo(theirs.next());
			if (order != 0) {
				return order;
			}
		}
		return Boolean.compare(mine.hasNext(), theirs.hasNext());
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}

	@Override
	public String toString() {
		return "(" + String.join(",", items) + ")";
	}
}
