/*
 * Groups input lines into records of up to NUMBEROFLINESPERMAP lines, so each map call sees a
 * whole chunk instead of one line. The parent LineRecordReader still fetches single lines. This
 * reader joins them and keeps its own key and value, which the two getters return in place of the
 * parent's.
 */
package datamining;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.LineRecordReader;

/* Each record is a chunk of up to 1000 lines joined by "\n", its key the offset of its first line */
public class NLinesInputFormat extends FileInputFormat<LongWritable, Text> {

	public static final int NUMBEROFLINESPERMAP = 1000;

	@Override
	public RecordReader<LongWritable, Text> createRecordReader(InputSplit split,
			TaskAttemptContext context) {
		return new LineRecordReader() {
			LongWritable key;
			Text value;

			@Override
			public boolean nextKeyValue() throws IOException {
				StringBuilder chunk = new StringBuilder();
				int numLines = 0;
				while (numLines < NUMBEROFLINESPERMAP && super.nextKeyValue()) {
					// The first line fixes the key at its byte offset; each later line gets a
					// separator first, so the chunk has no trailing newline.
					if (numLines == 0)
						key = new LongWritable(super.getCurrentKey().get());
					else
						chunk.append("\n");
					chunk.append(super.getCurrentValue().toString());
					numLines++;
				}
				value = new Text(chunk.toString());
				// False only when no line was left; a short last chunk, such as 500 of 2500 lines,
				// is still returned.
				return numLines > 0;
			}

			@Override
			public LongWritable getCurrentKey() {
				return key;
			}

			@Override
			public Text getCurrentValue() {
				return value;
			}
		};
	}
}
