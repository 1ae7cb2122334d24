/*
 * Writes a basket file and runs either Frequents.main or only its first mapper and reducer on it.
 * It then reads part-r-00000 of each output directory and checks for expected rows and that no row
 * starts with an empty word.
 */
package datamining;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrequentsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/* of 3000 lines: bread and milk in 1500, egg(s) in 1499, caviar in 19 of the first 20 */
	private String input(int lines) throws Exception {
		File in = folder.newFolder("in");
		PrintWriter out = new PrintWriter(new File(in, "baskets.txt"));
		for (int i = 0; i < lines; i++) {
			// Even lines hold bread and milk and odd lines eggs, every other one with leading
			// spaces and a comma, so the expected rows need the words trimmed, lowercased and
			// stripped.
			String line = i % 2 == 0 ? "The breads and Milk" : i % 4 == 1 ? "  eggs," : "eggs";
			if (i < 20)
				line += " caviar";
			// The empty line at i == 5 leaves eggs in 1499 lines and caviar in 19.
			out.println(i == 5 ? "" : line);
		}
		out.close();
		return in.getPath();
	}

	private List<String> rows(String dir) throws Exception {
		List<String> rows = Files.readAllLines(new File(dir, "part-r-00000").toPath());
		for (String row : rows)
			assertFalse(row, row.matches("\\[?[], \t].*")); // no empty word
		return rows;
	}

	@Test
	public void bothPassesKeepTheSetsInAtLeastOnePercentOfTheLines() throws Exception {
		String out1 = folder.getRoot() + "/out1", out2 = folder.getRoot() + "/out2";
		Frequents.main(new String[] { input(3000), out1, out2, "3000" });

		// Bread, caviar and milk share 10 of the first 1000 lines, exactly 1% of that chunk, so
		// the first pass keeps them in one chunk. Over all 3000 lines caviar's 19 falls below 1%
		// (30), so the second pass drops it.
		assertTrue(rows(out1).contains("bread,caviar,milk,\t1"));
		List<String> rows = rows(out2);
		assertTrue(rows.contains("bread\t1500"));
		assertTrue(rows.contains("bread milk \t1500"));
		assertTrue(rows.contains("egg\t1499"));
		assertTrue(rows.contains("c0unt\t3000"));
		for (String row : rows)
			assertFalse(row, row.contains("caviar"));
	}

	@Test
	public void fewerThan1000LinesMakeOneChunk() throws Exception {
		String out1 = folder.getRoot() + "/out1", out2 = folder.getRoot() + "/out2";
		Frequents.main(new String[] { input(500), out1, out2, "500" });

		List<String> rows = rows(out2);
		// 500 lines make a single chunk, and its 250 even lines hold bread and milk.
		assertTrue(rows.contains("bread milk \t250"));
		assertTrue(rows.contains("c0unt\t500"));
	}

	@Test
	public void firstMapper2CountsTheChunksWhereASetIsFrequent() throws Exception {
		Job job = Job.getInstance(new Configuration());
		job.getConfiguration().set("stopWords", Frequents.stopW);
		job.getConfiguration().set("threshold", "1");
		job.getConfiguration().set("reverseFraction", "1");
		job.setMapperClass(Frequents.FirstMapper2.class);
		job.setReducerClass(Frequents.FirstReducer2.class);
		job.setInputFormatClass(NLinesInputFormat.class);
		job.setMapOutputKeyClass(SetWritable.class);
		job.setMapOutputValueClass(IntWritable.class);
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(IntWritable.class);
		FileInputFormat.addInputPath(job, new Path(input(3000)));
		String out = folder.getRoot() + "/out";
		FileOutputFormat.setOutputPath(job, new Path(out));
		assertTrue(job.waitForCompletion(false));

		List<String> rows = rows(out);
		// 3000 lines make three chunks, each with bread in half its lines, so [bread] counts 3;
		// the caviar triple is frequent only in the first.
		assertTrue(rows.contains("[bread]\t3"));
		assertTrue(rows.contains("[bread, milk]\t3"));
		assertTrue(rows.contains("[bread, caviar, milk]\t1"));
	}
}
