/*
 * Configures and runs a Hadoop MapReduce job over text input given as the first and second program
 * arguments. The mapper splits each record's text on line breaks and emits an empty SetWritable
 * paired with the resulting line count. The reducer writes each key with the first value in its
 * group, then appends the key's text, with parentheses stripped, to the "res" configuration entry.
 * The "threshold" and "res" entries that main sets must be present before the tasks run.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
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

public class Frequents {

	public static class FirstMapper extends Mapper<LongWritable, Text, SetWritable, IntWritable> {
		/**
		 * Instance field overwritten on every map call, so it only holds the count for the latest
		 * record.
		 */
		private int lineCount;

		@Override
		public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
			Model model = new Model();
			List<String> words = new ArrayList<>();
			List<List<String>> sents = new ArrayList<>();
			List<Set<String>> sets = new ArrayList<>();
			SetWritable set;
			// Parsed on every record; if "threshold" were absent, parseInt would receive null and
			// throw NumberFormatException.
			Integer threshold = Integer.parseInt(context.getConfiguration().get("threshold"));
			// Runs of CR and LF count as one separator, so "a\r\nb\n\nc" yields 3 pieces; an empty
			// text still yields one piece.
			String[] multilines = value.toString().split("[\\r\\n]+");
			lineCount = multilines.length;
			// Emits an empty set keyed with the number of lines in this record
			set = new SetWritable();
			context.write(set, new IntWritable(lineCount));
		}
	}

	public static class MyReducer extends Reducer<SetWritable, IntWritable, SetWritable, IntWritable> {

		@Override
		public void reduce(SetWritable key, Iterable<IntWritable> values, Context context)
				throws IOException, InterruptedException {
			// Delegates to the Iterator overload, which holds the actual reduce logic.
			reduce(key, values.iterator(), context);
		}

		public void reduce(SetWritable key, Iterator<IntWritable> values, Context context)
				throws IOException, InterruptedException {

			// Only the first value of the group is written.
			context.write(key, values.next());
			String res = context.getConfiguration().get("res");
			// Removes every parenthesis, so "(a, b)" becomes "a, b".
			String curRes = key.toString().replaceAll("[()]", "");

			// Because main starts "res" as "", the first append gives a leading newline.
			context.getConfiguration().set("res", res + "\n" + curRes);
		}

	}

	public static void main(String[] args) throws Exception {
		Configuration conf = new Configuration();
		Job job = Job.getInstance(conf);
		// Stored as a single comma-separated string.
		job.getConfiguration().set("stopWords",
				"without,see,unless,due,also,must,might,like,],[,},{,<,>,?,\\,/,),(," +
						"will,may,can,much,every," +
						"the,in,other,this,the," +
						"many,any,an,or,for,in,a,is,a," +
						"about,above,after,again,against,all,am,an,and,any,are,aren't,as,at," +
						"be,because,been,before,being,below,between,both,but,by,can’t,cannot,could,couldn’t," +
						"did,didn’t,do,does,doesn’t,doing,don’t,down,during,each," +
						"few,for,from,further,had,hadn’t,has,hasn’t,have,haven’t,having,he,he’d,he’ll,he’s,her,here,here’s,hers,herself,him,himself,his,how,how’s," +
						"i , i,i’d,i’ll,i’m,i’ve,if,in,into,is,isn’t,it,it’s,its,itself," +
						"let’s,me,more,most,mustn’t,my,myself,no,nor,not,of,off,on,once,only,ought,our,ours,ourselves,out,over,own," +
						"same,shan’t,she,she’d,she’ll,she’s,should,shouldn’t,so,some,such," +
						"than,that,that’s,their,theirs,them,themselves,then,there,there’s,these,they,they’d,they’ll,they’re,they’ve,this,those,through,to,too,under,until,up,very,was,wasn’t,we,we’d,we’ll,we’re,we’ve,were,weren’t,what,what’s,when,when’s,where,where’s," +
						"which,while,who,who’s,whom,why,why’s,with,won’t,would,wouldn’t," +
						"you,you’d,you’ll,you’re,you’ve,your,yours,yourself,yourselves," +
						")");
		job.getConfiguration().set("threshold", "1");
		job.getConfiguration().set("res", "");
		job.setJarByClass(Frequents.class);
		job.setMapperClass(FirstMapper.class);
		job.setReducerClass(MyReducer.class);
		job.setInputFormatClass(TextInputFormat.class);
		job.setOutputFormatClass(TextOutputFormat.class);
		// No separate map output classes are set, so the map output types default to these, which
		// match what FirstMapper writes.
		job.setOutputKeyClass(SetWritable.class);
		job.setOutputValueClass(IntWritable.class);
		// Needs at least two arguments, input then output, or indexing throws
		// ArrayIndexOutOfBoundsException.
		FileInputFormat.addInputPath(job, new Path(args[0]));
		FileOutputFormat.setOutputPath(job, new Path(args[1]));

		job.waitForCompletion(true);
	}

}
