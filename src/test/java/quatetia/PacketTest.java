/*
 * Checks how Packet decodes bodies from Records.body: the IKX fields, the codes it maps to fixed
 * values and the ones it passes through raw, the -1 and invalid-request answers of an ILX, and the
 * header and terminator checks.
 */
package quatetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PacketTest {

	private static final String INVALID = "ILX MODE -- INVALID REQUEST";

	/**
	 * The tag is passed in lower case, yet getPacketType still reports IKX.
	 */
	private static Packet ikx(int... set)
	{
		return new Packet("ikx", Records.body("IKX", set));
	}

	@Test
	public void decodesIkxFields()
	{
		Packet p = ikx(1, 0xC0, 2, 0, 3, 0, 4, 1, 5, 0x82, 6, 1, 7, 2, 8, 1, 9, 0, 10, 2,
				11, 1, 12, 3, 16, 0x43, 17, 0, 18, 5);
		assertEquals("IKX", p.getPacketType());
		assertTrue(p.isHeaderValid());
		assertTrue(p.isTerminatorValid());
		assertArrayEquals(new String[]{"Character Overrun", "Switches Accepted"}, p.getSerialStatus());
		assertEquals(130, p.getPingNumber());
		assertEquals(50, p.getSonarRange());
		assertEquals(40, p.getGain());
		assertEquals(300, p.getFrequency());
		assertEquals(100, p.getPulseLength());
		// Code 2 in byte 10 maps to stand-alone. In the next test, 0 gives normal, 1 gives glider
		// and 5 gives an empty string.
		assertEquals("stand-alone", p.getMode());
		assertEquals(131, p.getPingRate());
		assertEquals(1, p.getDiveType());
		assertEquals((3 << 14) | 5, p.getDiveNum());
		assertEquals("2026-12-12 9:5:3.42", p.getTimestamp());
		// Every echo byte starts at 20 from Records.body. Byte 52 set to 0 reads as 1.0, 20 reads
		// as 0.1, and byte 251 at -20 reads as 10.0.
		double[] echo = ikx(52, 0, 251, -20).getEchoData();
		assertEquals(200, echo.length);
		assertEquals(1.0, echo[0], 1e-9);
		assertEquals(0.1, echo[1], 1e-9);
		assertEquals(10.0, echo[199], 1e-9);
	}

	@Test
	public void mapsCodesAndPassesOthersRaw()
	{
		Packet low = ikx(6, 0, 7, 1, 8, 0, 10, 0);
		assertArrayEquals(new String[]{"", ""}, low.getSerialStatus());
		assertEquals(25, low.getSonarRange());
		assertEquals(20, low.getGain());
		assertEquals(120, low.getFrequency());
		assertEquals("normal", low.getMode());
		assertEquals(0, low.getDiveType());
		Packet mid = ikx(6, 2, 10, 1);
		assertEquals(100, mid.getSonarRange());
		assertEquals("glider", mid.getMode());
		Packet raw = ikx(6, 0x90, 7, 7, 8, 9, 9, 3, 10, 5);
		// Unmapped range codes come back as the signed byte, so 0x90 reads as -112.
		assertEquals((byte)0x90, raw.getSonarRange());
		assertEquals(7, raw.getGain());
		assertEquals(9, raw.getFrequency());
		assertEquals(3, raw.getPulseLength());
		assertEquals("", raw.getMode());
	}

	@Test
	public void ilxAnswersSentinelsAndEightEchoes()
	{
		Packet p = new Packet("ILX", Records.body("ILX", 6, 0));
		assertEquals("ILX", p.getPacketType());
		assertTrue(p.isTerminatorValid());
		for(int value : new int[]{p.getSonarRange(), p.getGain(), p.getFrequency(), p.getPulseLength(), p.getPingRate(),
				p.getDiveType(), p.getDiveNum(), p.getDay(), p.getMonth(), p.getYear()})
			assertEquals(-1, value);
		assertEquals(INVALID, p.getMode());
		assertEquals(INVALID, p.getTime());
		// The timestamp joins the three -1 date parts with dashes, then adds a space and the time
		// string.
		assertEquals("-1--1--1 " + INVALID, p.getTimestamp());
		double[] echo = p.getEchoData();
		assertEquals(8, echo.length);
		assertEquals(1.0, echo[0], 1e-9);
		assertEquals(0.1, echo[7], 1e-9);
	}

	@Test
	public void badHeaderOrTerminatorIsReported()
	{
		assertFalse(ikx(0, 0).isHeaderValid());
		assertFalse(ikx(252, 0).isTerminatorValid());
		// The ILX terminator sits at body index 14 and the IKX one at 252. Either must hold 0xFC,
		// and the header at index 0 must hold 0x1D.
		assertFalse(new Packet("ILX", Records.body("ILX", 14, 0)).isTerminatorValid());
	}
}
