package quatetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Builds sonar records for the tests, laid out as Packet reads them.
 */
public class Records {

	/**
	 * The bytes after the tag: IKX gets 253 and ILX (or any other tag) 18, with header 0x1D, terminator 0xFC and
	 * echo bytes of 20; an IKX record is dated 2026-12-12 9:5:3.42. Then each (index, value) pair in set is written.
	 */
	public static byte[] body(String tag, int... set)
	{
		boolean ikx = tag.equals("IKX");
		// 253 body bytes for IKX; every other tag gets the shorter 18-byte body.
		byte[] b = new byte[ikx ? 253 : 18];
		b[0] = 0x1D;
		b[ikx ? 252 : 14] = (byte)0xFC;
		// Gives 200 echo bytes (52 to 251) for IKX and 8 (6 to 13) otherwise.
		Arrays.fill(b, ikx ? 52 : 6, ikx ? 252 : 14, (byte)20);
		int[] date = ikx ? new int[]{19, 12, 20, 12, 21, 15, 22, 106, 23, 9, 24, 5, 25, 3, 27, 42} : new int[0];
		// The date is written before set, so set can override date bytes.
		for(int[] pairs : new int[][]{date, set})
			for(int i = 0; i < pairs.length; i += 2)
				b[pairs[i]] = (byte)pairs[i + 1];
		return b;
	}

	/**
	 * Writes a log of one record per tag, each the tag followed by its body.
	 */
	public static Path log(Path file, String... tags) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(String tag : tags)
		{
			// Records are written back to back with no length or separator.
			out.write(tag.getBytes());
			out.write(body(tag));
		}
		return Files.write(file, out.toByteArray());
	}
}
