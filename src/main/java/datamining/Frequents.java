/*
 * Finds sets of words that appear together in many lines of a text input, using two Hadoop
 * MapReduce jobs. In the first job each mapper gets a chunk of lines and searches that chunk on
 * its own. It counts normalized words per line and keeps those above a threshold scaled to the
 * chunk, then builds and filters pairs, triples and larger sets until a level yields nothing,
 * writing each surviving set. The reducer counts how often each set was written. firstMROutput
 * turns that output into a newline-separated candidate list, which main puts in the second job's
 * configuration; the second job scans every line, counts the lines holding all words of each
 * candidate, and keeps candidates that reach the global threshold.
 */
package datamining;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

/**
 * Holds the mappers and reducers of both jobs, the stop-word list and the driver; main runs the
 * first job to completion before firstMROutput reads its output directory.
 */
public class Frequents {

	/**
	 * Rebuilds a Model from scratch on every map call; a word's position in
	 * model.frequentItems.frequents is the id stored in tuples, so ids mean something only within
	 * one chunk.
	 */
	public static class FirstMapper extends
			Mapper<LongWritable, Text, Text, IntWritable> {

		/**
		 * Filled at the start of each map call; every helper reads it, so none may run before map
		 * sets it.
		 */
		List<String> stopWords;

		public void startup(Context context) {
		}

		/**
		 * The map method is run once for each chunk of input lines
		 */
		@Override
		public void map(LongWritable key, Text value, Context context)
				throws IOException, InterruptedException {

			// Configuration.getStrings splits the comma-separated list that main stored under
			// "stopWords".
			stopWords = Arrays.asList(context.getConfiguration().getStrings(
					"stopWords"));
			Model model = new Model();

			// threshold is a percentage of lines (main sets "1"), reverseFraction approximates the
			// number of chunks, and totalLines is the whole input's line count from args[3].
			int t = Integer.parseInt(context.getConfiguration().get("threshold"));
			int fraction = Integer.parseInt(context.getConfiguration().get("reverseFraction"));
			int totalLines = Integer.parseInt(context.getConfiguration().get("totalLines"));
			// Each value is a chunk of lines from NLinesInputFormat; each line is one basket.
			String[] lines = value.toString().split("\n");
			int numLines = lines.length;
			for (int i = 0; i < numLines; i++) 
				processWordsOfOneBasket(model, i, lines[i]);

			// Must run before getPairsOfLine, because pairs are built from positions in the
			// filtered word list; filtering later would shift those ids.
			firstFilter(model, context, fraction, t, totalLines);

			NTuples nonFilteredTuples = new NTuples(); // candidates
			NTuples filteredTuples = new NTuples(); // frequent ntuples
			for (int i = 0; i < numLines; i++)
				getPairsOfLine(model, lines[i], nonFilteredTuples);
			boolean flag = false;
			// True when at least one pair reached the threshold; otherwise no larger sets are
			// tried.
			flag = multipleFilter(model, context, filteredTuples, nonFilteredTuples, fraction, t, totalLines);
			int n = 2;
			
			// Each round raises n by one, builds size-n candidates from each line, and stops at
			// the first level where no candidate reaches the threshold.
			while (flag) {
				n++;
				filteredTuples = new NTuples(); // frequent ntuples
				nonFilteredTuples = new NTuples(); // candidates

				for (int i = 0; i < numLines; i++)
					multiplePass(model, lines[i], n, nonFilteredTuples);
				flag = multipleFilter(model, context, filteredTuples, nonFilteredTuples, fraction, t, totalLines);

			}

		}

		/**
		 * Adds one to the count of each distinct normalized word of the line. Example: "The
		 * Apples, apples!" becomes "the apples apples", the set {"the","apples"}; "the" is a stop
		 * word and "apples" becomes "apple", counted once. Duplicates are removed before the
		 * trailing 's' is cut, so "apple apples" raises "apple" twice.
		 */
		private void processWordsOfOneBasket(Model model, int lineCount,
				String line) throws IOException, InterruptedException {
			// Only ASCII letters and spaces survive before lowercasing; a line starting with a
			// space yields an empty first token, which the length checks below pass over.
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String word = it.next();
				// The stop-word test sees the word before its trailing 's' is removed.
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					// frequents and frequencies are parallel lists; indexOf scans linearly, so
					// cost grows with the chunk's distinct words.
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1) { // if exists
						model.frequentItems.frequencies.set(pos,
								model.frequentItems.frequencies.get(pos) + 1);
					} else if (word.length() > 0) { // else add
						model.frequentItems.frequents.add(word);
						model.frequentItems.frequencies.add(1);

					}
				}

			}

		}

		/**
		 * Keeps words whose count reaches (t*numLines)/(fraction*100) under integer division, and
		 * writes each kept word once with value 1. Example: t=1, numLines=1000, fraction=10 gives
		 * 1000/1000 = 1, so every word seen passes; with fraction=1 the bar is 10.
		 */
		private void firstFilter(Model model, Context context, int fraction, int t,
				int numLines) throws IOException, InterruptedException {

			List<String> help = new ArrayList<String>();
			List<Integer> helpf = new ArrayList<Integer>();
			int length = model.frequentItems.frequents.size();

			for (int i = 0; i < length; i++) {
					if (model.frequentItems.frequencies.get(i) >= (t * numLines)
							/ (fraction * 100)) {
						help.add(model.frequentItems.frequents.get(i));
						context.write(new Text(model.frequentItems.frequents
								.get(i)), new IntWritable(1));
						helpf.add(model.frequentItems.frequencies.get(i));
					}

			}

			// Both lists are replaced together so positions stay aligned; from here on, ids refer
			// to the filtered list.
			model.frequentItems.frequencies = helpf;
			model.frequentItems.frequents = help;

		}

		/**
		 * Normalizes the line as processWordsOfOneBasket does, collects the positions of its words
		 * that survived firstFilter, and hands them with size 2 to KPowerSet.combinations;
		 * twoTuples gathers candidates across all lines of the chunk.
		 */
		private void getPairsOfLine(Model model, String line,
				NTuples twoTuples) {
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			List<Integer> frequentWordsOfLine = new ArrayList<Integer>();

			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1) {
						frequentWordsOfLine.add(pos);
					}
				}

			}
			KPowerSet.combinations(2, frequentWordsOfLine, twoTuples);
		}

		/**
		 * Copies each candidate whose frequency reaches the threshold into frequentNTuples,
		 * relying on oldNTuples.tuples and frequencies being parallel lists, and returns true if
		 * any passed. Each kept set is written as its words sorted and joined with trailing
		 * commas: ids {7,3} naming "pear" and "apple" give "apple,pear,". Sorting by word makes
		 * the same set from chunks with different ids meet under one reducer key.
		 */
		public boolean multipleFilter(Model model, Context context, NTuples frequentNTuples,
				NTuples oldNTuples, int fraction, int t, int numLines)
				throws IOException, InterruptedException {
			boolean flag = false;
			int threshold = ((numLines * t) / (100 * fraction));

			int length = oldNTuples.frequencies.size();
			for (int i = 0; i < length; i++) {
				Integer frequency = oldNTuples.frequencies.get(i);

				if (frequency >= threshold) {
					flag = true;
					frequentNTuples.frequencies.add(frequency);
					frequentNTuples.tuples.add(oldNTuples.tuples.get(i));
					String st = "";
					Iterator<Integer> it = oldNTuples.tuples.get(i).iterator();

					List<String> wordSet = new ArrayList<String>();
					while (it.hasNext()) {
						wordSet.add(model.frequentItems.frequents.get(it.next()));
					}
					Collections.sort(wordSet);
					Iterator<String> it2 = wordSet.iterator();
					while (it2.hasNext()) {
						st += it2.next() + ",";
					}
					context.write(new Text(st), new IntWritable(1));
				}

			}
			// The level is stored even when empty.
			model.frequentTuples.add(frequentNTuples);
			return flag;
		}

		/**
		 * Same as getPairsOfLine for size n, except a word's position is kept only when
		 * model.searchIfWordExistsInPreviousTuple(pos, n) also holds.
		 */
		public void multiplePass(Model model, String line, int n, NTuples nonFilteredTuples) {
			
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			List<Integer> frequentWordsOfLine = new ArrayList<Integer>();

			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1
							&& model.searchIfWordExistsInPreviousTuple(pos,
									n)) {
						frequentWordsOfLine.add(pos);
					}
				}

			}
			KPowerSet.combinations(n, frequentWordsOfLine,
					nonFilteredTuples);
		}

	}

	/**
	 * Runs the same chunk search as FirstMapper but writes SetWritable keys, and its threshold is
	 * based on the chunk's own line count rather than totalLines. Single words and pairs are
	 * written with their chunk counts; larger sets are written with 1.
	 */
	public static class FirstMapper2 extends
			Mapper<LongWritable, Text, SetWritable, IntWritable> {

		List<String> stopWords;
		/**
		 * Rebuilt on every map call; the helpers read this field instead of taking it as a
		 * parameter.
		 */
		Model model;

		public void startup(Context context) {
		}

		/**
		 * The map method is run once for each chunk of input lines
		 */
		@Override
		public void map(LongWritable key, Text value, Context context)
				throws IOException, InterruptedException {

			stopWords = Arrays.asList(context.getConfiguration().getStrings(
					"stopWords"));
			model = new Model();

			int t = Integer.parseInt(context.getConfiguration().get("threshold"));
			int fraction =Integer.parseInt(context.getConfiguration().get("reverseFraction"));
			String[] lines = value.toString().split("\n");
			int numLines = lines.length;

			for (int i = 0; i < numLines; i++) {
				processWordsOfOneBasket(context, i, lines[i]);
			}
			// numLines here is the chunk's line count: 500 lines with t=1 and fraction=1 gives
			// 500/100 = 5.
			firstFilter(fraction, t, numLines);

			int length = model.frequentItems.frequents.size();
			for (int i = 0; i < length; i++) { // for all frequent items
					SetWritable aSet = new SetWritable();
					aSet.add(new Text(model.frequentItems.frequents.get(i)));
					context.write(aSet, new IntWritable(
							model.frequentItems.frequencies.get(i)));

			}

			NTuples nonFilteredTuples = new NTuples(); // candidates
			NTuples filteredTuples = new NTuples(); // frequent ntuples
			boolean flag = false;

			

			for (int i = 0; i < numLines; i++)
				getPairsOfLine(lines[i], nonFilteredTuples);

			flag = multipleFilter(filteredTuples, nonFilteredTuples, fraction,
					t, numLines);
			
			int tuplesSize = filteredTuples.tuples.size();
			for (int i = 0; i < tuplesSize; i++) {
				SetWritable set = new SetWritable();
				Set<Integer> curWordSet = filteredTuples.tuples.get(i);
				Iterator<Integer> iter = curWordSet.iterator();
				while (iter.hasNext()) {
					set.add(new Text( model.frequentItems.frequents.get(iter.next())));
				}
				context.write(set,
						new IntWritable(filteredTuples.frequencies.get(i)));

			}
			// This class's multipleFilter does not store levels, so map appends each one to
			// model.frequentTuples itself before the next multiplePass runs.
			model.frequentTuples.add(filteredTuples);
			int n = 2;
			while (flag) {
				n++;
				filteredTuples = new NTuples(); // frequent ntuples
				nonFilteredTuples = new NTuples(); // candidates

				for (int i = 0; i < numLines; i++)
					multiplePass(lines[i], n, nonFilteredTuples);
				flag = multipleFilter(filteredTuples, nonFilteredTuples, fraction,
						t, numLines);

				// Context logs
				tuplesSize = filteredTuples.tuples.size();
				for (int i = 0; i < tuplesSize; i++) {
					Set<Integer> curWordSet = filteredTuples.tuples.get(i);
					SetWritable set = new SetWritable();
					Iterator<Integer> iter = curWordSet.iterator();
					while (iter.hasNext()) {
						set.add(new Text(model.frequentItems.frequents.get(iter.next())));
					}
					// Sets larger than pairs are written with 1, not their chunk count.
					context.write(set, new IntWritable(1));
				}

				model.frequentTuples.add(filteredTuples);

			}

		}

		public void multiplePass(String line, int n,
				NTuples nonFilteredTuples) {
					
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			List<Integer> frequentWordsOfLine = new ArrayList<Integer>();

			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1
							&& model.searchIfWordExistsInPreviousTuple(pos,
									n)) {
						frequentWordsOfLine.add(pos);
					}
				}

			}
			KPowerSet.combinations(n, frequentWordsOfLine,
					nonFilteredTuples);
		}

		/**
		 * Same selection as FirstMapper.multipleFilter, without writing output or storing the
		 * level.
		 */
		public boolean multipleFilter(NTuples frequentNTuples,
				NTuples oldNTuples, int fraction, int t, int numLines) {
			boolean flag = false;
			int threshold = ((numLines * t) / (100 * fraction));// minimum
																// necessary
																// support
			int length = oldNTuples.frequencies.size();
			for (int i = 0; i < length; i++) {
				Integer frequency = oldNTuples.frequencies.get(i);

				if (frequency >= threshold) {
					flag = true;
					frequentNTuples.frequencies.add(frequency);
					frequentNTuples.tuples.add(oldNTuples.tuples.get(i));
				}

			}
			// list has changed
			return flag;

		}

		/**
		 * Same cut as FirstMapper.firstFilter, without writing the kept words.
		 */
		private void firstFilter(int fraction, int t, int numLines) {

			List<String> help = new ArrayList<String>();
			List<Integer> helpf = new ArrayList<Integer>();
			int length = model.frequentItems.frequents.size();

			for (int i = 0; i < length; i++) {
				if (model.frequentItems.frequencies.get(i) >= (t * numLines)
						/ (fraction * 100)) {
					help.add(model.frequentItems.frequents.get(i));
					helpf.add(model.frequentItems.frequencies.get(i));
				}

			}

			model.frequentItems.frequencies = helpf;
			model.frequentItems.frequents = help;

		}

		private void getPairsOfLine(String line, NTuples twoTuples) {
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			List<Integer> frequentWordsOfLine = new ArrayList<Integer>();

			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1) {
						frequentWordsOfLine.add(pos);
					}
				}

			}
			KPowerSet.combinations(2, frequentWordsOfLine, twoTuples);
		}

		private void processWordsOfOneBasket(Context context, int lineCount,
				String line) throws IOException, InterruptedException {
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) {
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = model.frequentItems.frequents.indexOf(word);
					if (pos != -1) { // if exists
						model.frequentItems.frequencies.set(pos,
								model.frequentItems.frequencies.get(pos) + 1);
					} else if (word.length() > 0) { // else add
						model.frequentItems.frequents.add(word);
						model.frequentItems.frequencies.add(1);

					}
				}

			}

		}

	}

	/**
	 * Counts how many values arrived, ignoring their contents; since FirstMapper always writes 1,
	 * the result is how many times the key was written across all chunks, and TextOutputFormat
	 * writes lines like "apple,pear,<tab>3".
	 */
	public static class FirstReducer extends
			Reducer<Text, IntWritable, Text, IntWritable> {

		@Override
		public void reduce(Text key, Iterable<IntWritable> values,
				Context context) throws IOException, InterruptedException {
			int counter = 0;
			for (IntWritable ints : values) {
				counter++;
			}

			context.write(key, new IntWritable(counter));
		}
	}

	/**
	 * Counts values without reading them, so the chunk counts from FirstMapper2 do not change the
	 * result; the key is written as the text of its itemSet.
	 */
	public static class FirstReducer2 extends
			Reducer<SetWritable, IntWritable, Text, IntWritable> {

		@Override
		public void reduce(SetWritable key, Iterable<IntWritable> values,
				Context context) throws IOException, InterruptedException {

			int counter = 0;
			for(IntWritable ints : values) {
				counter++;
			}
			Text keyS = new Text(key.itemSet.toString());
			context.write(keyS, new IntWritable(counter));
		}
	}

	/**
	 * The static fields are shared by mapper instances in the same JVM; setup fills them before
	 * any map call of the task.
	 */
	public static class SecondMapper extends
			Mapper<LongWritable, Text, Text, IntWritable> {

		static List<String> stopWords;
		static List<String> results;

		protected void setup(Context context) throws java.io.IOException,
				InterruptedException {
			stopWords = Arrays.asList(context.getConfiguration().getStrings(
					"stopWords"));
			// getRaw returns the value without variable expansion; "result" holds one candidate
			// per line, its words joined by "B".
			String result = context.getConfiguration().getRaw("result");
			results = new ArrayList<String>();
			for (String avalue : result.split("\n"))
				results.add(avalue);
		}

		/**
		 * The map method is run once for each line of input
		 */
		@Override
		public void map(LongWritable key, Text value, Context context)
				throws IOException, InterruptedException {

			// counts every input line
			context.write(new Text("c0unt"), new IntWritable(1));
			// The key "c0unt" holds a digit, so no candidate, made of letters only, can equal it;
			// SecondReducer reports the line total under it.
			List<String> atomicItems = new ArrayList<String>();

			// Normalization matches the first job so candidate words can be found in the line.
			processWordsOfOneBasket(value.toString(), atomicItems, stopWords);
			int length = results.size();
			for (int i = 0; i < length; i++) {

				// candidate words are joined with "B"
				String curString = results.get(i);
				// split drops trailing empty strings, so "appleBpearB" gives ["apple","pear"];
				// candidate words are lowercase, so an uppercase B cannot occur inside them.
				String[] potentialFrequentSet = curString.split("B");
				int cardinality = potentialFrequentSet.length;
				// pos stays non-negative only if every word is found; the loop stops at the first
				// missing one. Example: candidate "appleBpear" on a line with only "apple" ends
				// with pos -1 at "pear", and nothing is written.
				int pos = -1;
				for (int j = 0; j < cardinality; j++) {
					String curWord = potentialFrequentSet[j];
					pos = atomicItems.indexOf(curWord);
					if (pos == -1)
						break;
				}
				// The key becomes words separated by spaces, e.g. "appleBpearB" turns into "apple
				// pear ".
				if (pos != -1)
					context.write(new Text(curString.replaceAll("B", " ")), new IntWritable(1));
			}

		}

		/**
		 * Builds the line's distinct normalized words, with the same stop-word test and
		 * trailing-'s' cut as the first job.
		 */
		private void processWordsOfOneBasket(String line,
				List<String> atomicItems, List<String> stopWords) {
			String[] words = line.replaceAll("[^a-zA-Z ]", "").toLowerCase()
					.split("\\s+");
			Set<String> set = new HashSet<String>(Arrays.asList(words));
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String word = it.next();
				if (!stopWords.contains(word)) { // not a stop word
					if (word.length() > 0)
						if (word.charAt(word.length() - 1) == 's')
							word = word.substring(0, word.length() - 1);
					int pos = atomicItems.indexOf(word);
					if (pos == -1) {
						atomicItems.add(word);
					}
				}

			}

		}

	}

	/* The reducer sums the counts of every key and keeps those reaching the threshold */
	public static class SecondReducer extends
			Reducer<Text, IntWritable, Text, IntWritable> {

		/**
		 * Example: totalLines 1000 and threshold 1 give 1000*1/100 = 10; multiplying first means
		 * 150 lines give 1 rather than 0.
		 */
		@Override
		public void reduce(Text key, Iterable<IntWritable> values,
				Context context) throws IOException, InterruptedException {

			int counter = 0;
			for (IntWritable value : values)
				counter += value.get();
			// Both settings are read and parsed on every reduce call.
			int lines = Integer.parseInt(context.getConfiguration().get(
					"totalLines"));
			int threshold = Integer.parseInt(context.getConfiguration().get(
					"threshold"));
			if (counter >= lines * threshold / 100)
				context.write(key, new IntWritable(counter));

		}
	}

	/**
	 * Comma-separated stop words, read back through getStrings; entries are compared with
	 * letter-only, lowercased words before their trailing 's' is removed.
	 */
	public static String stopW = "without,see,unless,due,also,must,might,like,],[,},{,<,>,?,\\,/,),(,will,may,can,much,every,the,in,other,this,the,many,any,an,or,for,in,a,is,a,about,above,after,again,against,all,am,an,and,any,are,aren't,as,at,be,because,been,before,being,below,between,both,but,by,can’t,cannot,could,couldn’t,did,didn’t,do,does,doesn’t,doing,don’t,down,during,each,few,for,from,further,had,hadn’t,has,hasn’t,have,haven’t,having,he,he’d,he’ll,he’s,her,here,here’s,hers,herself,him,himself,his,how,how’s,i , i,i’d,i’ll,i’m,i’ve,if,in,into,is,isn’t,it,it’s,its,itself,let’s,me,more,most,mustn’t,my,myself,no,nor,not,of,off,on,once,only,ought,our,ours,ourselves,out,over,own,same,shan’t,she,she’d,she’ll,she’s,should,shouldn’t,so,some,such,than,that,that’s,their,theirs,them,themselves,then,there,there’s,these,they,they’d,they’ll,they’re,they’ve,this,those,through,to,too,under,until,up,very,was,wasn’t,we,we’d,we’ll,we’re,we’ve,were,weren’t,what,what’s,when,when’s,where,where’s,which,while,who,who’s,whom,why,why’s,with,won’t,would,wouldn’t,you,you’d,you’ll,you’re,you’ve,your,yours,yourself,yourselves,)";

	/**
	 * Reads every file listed under outPath line by line. Example: "apple,pear,<tab>3" becomes
	 * "appleBpearB<tab>3" and then "appleBpearB"; "apple<tab>5" becomes "apple". On an exception
	 * the trace is printed and whatever was collected so far, possibly nothing, is returned.
	 */
	public static String firstMROutput(String outPath,Configuration conf) {

		Path pt = new Path(outPath);
		StringBuilder firstMROutput = new StringBuilder();
		try {

			FileSystem fs = FileSystem.get(conf);
			FileStatus[] status = fs.listStatus(pt);
			for (int i = 0; i < status.length; i++) {
				BufferedReader brIn = new BufferedReader(new InputStreamReader(
						fs.open(status[i].getPath())));
				for (String line = brIn.readLine(); line != null; line = brIn
						.readLine()) {
					// commas between words become "B"; the tab separator and
					// the count are stripped
					line = line.replace(",","B");
					// Removes the tab, the count digits and anything else that is not a letter;
					// the inserted B separators survive because they are letters.
					line = line.replaceAll("[^a-zA-Z]", "");
					line += "\n";
					firstMROutput.append(line);
				}
				brIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstMROutput.toString();

	}

	/**
	 * The main method specifies the characteristics of the map-reduce job by
	 * setting the Mapper and Reducer class to the ones define above. This class
	 * will also specify the format of the input and output data. Since for the
	 * word counter output we specify (Text, IntWritable), this must be the
	 * input format of the reducer too. Additionally, we set the input and
	 * output directories: - arg[0] = input directory containing one or more txt
	 * documents - arg[1] = target directory of the first job - arg[2] = target
	 * directory of the second job - arg[3] = total number of input lines
	 */
	public static void main(final String[] args) throws Exception {

		/** FIRST MAPREDUCE JOB **/

		final Configuration conf = new Configuration();

		// args[3] must be a whole number, the total input line count, supplied by the caller.
		final Job job = Job.getInstance(conf);
		job.getConfiguration().set("stopWords", Frequents.stopW);
		// Read as a percentage: SecondReducer divides by 100.
		job.getConfiguration().set("threshold", "1");
		String totalLines = args[3];
		job.getConfiguration().set("totalLines", totalLines);
		// Estimates the number of chunks; when totalLines is below
		// NLinesInputFormat.NUMBEROFLINESPERMAP the quotient is 0, and Math.max raises it to 1 so
		// the mapper's division by fraction*100 never divides by zero.
		int reverseFraction = Math.max(1, Integer.parseInt(totalLines) / NLinesInputFormat.NUMBEROFLINESPERMAP);
		job.getConfiguration().set("reverseFraction", Integer.toString(reverseFraction));
		job.getConfiguration().setInt("mapreduce.input.fileinputformat.split.minsize",20);
		job.setJarByClass(Frequents.class);
		job.setMapperClass(FirstMapper.class);
		job.setReducerClass(FirstReducer.class);
		// NLinesInputFormat gives each map call a chunk of lines rather than one line.
		job.setInputFormatClass(NLinesInputFormat.class);
		job.setOutputFormatClass(TextOutputFormat.class);

		// No separate map output types are set, so these must also match FirstMapper's output.
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(IntWritable.class);

		FileInputFormat.addInputPath(job, new Path(args[0]));
		FileOutputFormat.setOutputPath(job, new Path(args[1]));

		// The second job runs only if the first succeeded, and firstMROutput reads args[1] only
		// after completion.
		if (job.waitForCompletion(true)) {

			String out = firstMROutput(args[1],conf);
			/** SECOND MAPREDUCE JOB **/
			final Configuration conf2 = new Configuration();
			final Job job2 = Job.getInstance(conf2);
			job2.getConfiguration().set("stopWords", Frequents.stopW);
			// The whole candidate list travels inside the configuration.
			job2.getConfiguration().set("result",out);
			job2.getConfiguration().set("totalLines", totalLines);
			job2.getConfiguration().set("threshold", "1");
			job2.setJarByClass(Frequents.class);
			job2.setMapperClass(SecondMapper.class);
			job2.setReducerClass(SecondReducer.class);
			// TextInputFormat gives one line per map call, which SecondMapper treats as a single
			// basket.
			job2.setInputFormatClass(TextInputFormat.class);
			job2.setOutputFormatClass(TextOutputFormat.class);

			job2.setOutputKeyClass(Text.class);
			job2.setOutputValueClass(IntWritable.class);

			// Reads the same input as the first job, so counts cover every line.
			FileInputFormat.addInputPath(job2, new Path(args[0]));
			FileOutputFormat.setOutputPath(job2, new Path(args[2]));
			job2.waitForCompletion(true);
		}

	}
}
