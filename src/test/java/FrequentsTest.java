/*
 * Tests the Frequents job end to end and its FirstMapper on its own. The job test runs main on a
 * temporary input file and checks the single reducer output file. The mapper tests feed records
 * through a mocked context that returns a chosen Configuration, then check what the mapper writes
 * or throws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.file.Files;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrequentsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void jobWritesOneLinePerKeyWithItsFirstCount() throws Exception {
		File input = folder.newFile("input.txt");
		// Four lines, one of them blank; the expected output is one line whose key prints as the
		// empty set "()" with count 1.
		Files.writeString(input.toPath(), "a b\nc\n\nd\n");
		File output = new File(folder.getRoot(), "output");

		Frequents.main(new String[] { input.getPath(), output.getPath() });

		assertEquals("()\t1\n", Files.readString(new File(output, "part-r-00000").toPath()));
	}

	@SuppressWarnings("unchecked")
	private static Frequents.FirstMapper.Context mapperContext(Configuration conf) {
		// Mapper.Context is a raw generic type here, so the returned mock needs the unchecked
		// warning suppressed.
		Frequents.FirstMapper.Context context = mock(Mapper.Context.class);
		when(context.getConfiguration()).thenReturn(conf);
		return context;
	}

	@Test
	public void mapperCountsLinesOfEachRecord() throws Exception {
		// Passing false skips default resources, so only keys set in the test exist.
		Configuration conf = new Configuration(false);
		conf.set("threshold", "1");
		Frequents.FirstMapper.Context context = mapperContext(conf);

		// A record with CRLF breaks and a blank line must give count 2, and an empty record must
		// give 1.
		new Frequents.FirstMapper().map(new LongWritable(0), new Text("a\r\n\r\nb"), context);
		new Frequents.FirstMapper().map(new LongWritable(0), new Text(""), context);

		verify(context).write(any(SetWritable.class), eq(new IntWritable(2)));
		verify(context).write(any(SetWritable.class), eq(new IntWritable(1)));
	}

	@Test
	public void mapperRejectsUnsetThreshold() {
		// With no "threshold" key set, reading it as a number fails with NumberFormatException.
		Frequents.FirstMapper.Context context = mapperContext(new Configuration(false));

		assertThrows(NumberFormatException.class,
				() -> new Frequents.FirstMapper().map(new LongWritable(0), new Text("a"), context));
	}
}
