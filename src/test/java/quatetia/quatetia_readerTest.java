/*
 * Reads logs written by Records through quatetia_reader, which hands back one Packet per record in
 * file order and null once no record can be read.
 */
package quatetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class quatetia_readerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void readsEachRecordThenNullAtEndOfFile() throws Exception
	{
		quatetia_reader reader = new quatetia_reader(Records.log(dir.getRoot().toPath().resolve("log"), "IKX", "ILX").toString());
		assertEquals("IKX", reader.getNextPacket().getPacketType());
		assertEquals("ILX", reader.getNextPacket().getPacketType());
		assertNull(reader.getNextPacket());
	}

	@Test
	public void unknownTagGivesNull() throws Exception
	{
		quatetia_reader reader = new quatetia_reader(Records.log(dir.getRoot().toPath().resolve("log"), "XYZ", "IKX").toString());
		// An unknown leading tag yields null even though a valid IKX record follows it.
		assertNull(reader.getNextPacket());
	}
}
