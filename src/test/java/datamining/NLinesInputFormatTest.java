/*
 * Reads a 2500-line file through NLinesInputFormat's reader and checks the size and first line of
 * each chunk.
 */
package datamining;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.RecordReader;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.mapreduce.task.TaskAttemptContextImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NLinesInputFormatTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachRecordIsAChunkOf1000Lines() throws Exception {
		File file = folder.newFile("lines.txt");
		PrintWriter out = new PrintWriter(file);
		for (int i = 0; i < 2500; i++)
			out.println("line" + i);
		out.close();

		TaskAttemptContext context = new TaskAttemptContextImpl(new Configuration(), new TaskAttemptID());
		// One split covers the whole file, so every chunk comes from this single reader.
		FileSplit split = new FileSplit(new Path(file.getPath()), 0, file.length(), null);
		RecordReader<LongWritable, Text> reader = new NLinesInputFormat().createRecordReader(split, context);
		// The parent LineRecordReader opens the file in initialize, so this call must come before
		// nextKeyValue.
		reader.initialize(split, context);
		List<Integer> sizes = new ArrayList<Integer>();
		while (reader.nextKeyValue()) {
			String[] lines = reader.getCurrentValue().toString().split("\n");
			assertEquals("line" + sizes.size() * 1000, lines[0]);
			sizes.add(lines.length);
		}
		// 2500 lines give two full chunks and a last one of 500.
		assertEquals(Arrays.asList(1000, 1000, 500), sizes);
	}
}
