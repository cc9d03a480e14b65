/*
 * Runs the converter on temporary files built by Records and expects one CSV row per record: a
 * timestamp followed by that record's echo values. Option parsing and bare row writing are checked
 * on their own.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quatetia.Records;

public class quatetia_converterTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void convertsLogToCsv() throws Exception
	{
		Path log = Records.log(dir.getRoot().toPath().resolve("log"), "IKX", "IKX", "ILX");
		Path csv = dir.getRoot().toPath().resolve("out.csv");
		quatetia_converter.main(new String[]{"--file=" + log, "--output=" + csv});
		List<String> rows = Files.readAllLines(csv);
		assertEquals(3, rows.size());
		String[] ikx = rows.get(0).split(",");
		// One timestamp plus 200 IKX echo values; the ILX row below holds one plus 8.
		assertEquals(201, ikx.length);
		assertEquals("2026-12-12 9:5:3.42", ikx[0]);
		assertEquals(0.1, Double.parseDouble(ikx[1]), 1e-9);
		// Both IKX records have identical bodies, so their rows match exactly.
		assertEquals(rows.get(0), rows.get(1));
		String[] ilx = rows.get(2).split(",");
		assertEquals(9, ilx.length);
		assertEquals("-1--1--1 ILX MODE -- INVALID REQUEST", ilx[0]);
	}

	@Test
	public void missingLogIsReportedWithoutCrash() throws Exception
	{
		Path csv = dir.getRoot().toPath().resolve("out.csv");
		quatetia_converter.main(new String[]{"--file=" + dir.getRoot().toPath().resolve("missing"), "--output=" + csv});
		// main still creates the output file but leaves it empty instead of throwing.
		assertEquals(0, Files.size(csv));
	}

	@Test
	public void parsesOptions()
	{
		assertArrayEquals(new String[]{"", "output.csv"}, quatetia_converter.parseOptions(new String[0]));
		assertArrayEquals(new String[]{"a.log", "b.csv"},
				quatetia_converter.parseOptions(new String[]{"--FILE=a.log", "--Output=b.csv"}));
		// A value holding a second '=', a flag with no '=' and an unknown flag are all passed
		// over, so both defaults come back.
		assertArrayEquals(new String[]{"", "output.csv"},
				quatetia_converter.parseOptions(new String[]{"--file=a=b", "--output", "--other=x"}));
	}

	@Test
	public void writesRowWithoutTimestamp() throws Exception
	{
		Path csv = dir.getRoot().toPath().resolve("bins.csv");
		try(FileWriter fw = new FileWriter(csv.toFile()))
		{
			quatetia_converter.toCSV(fw, new double[]{1.0, 0.5});
		}
		// The row has no timestamp column, the values appear in Double.toString form, and a
		// newline closes it.
		assertEquals("1.0,0.5\n", Files.readString(csv));
	}
}
