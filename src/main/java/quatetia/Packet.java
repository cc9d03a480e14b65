/*
 * Decodes one fixed-length sonar record, whose three-letter tag the reader has already consumed,
 * by reading fields at fixed byte offsets on demand. The type string selects the layout: the long
 * IKX layout of 253 bytes carries settings, date, time and 200 echo bins, while the short ILX
 * layout of 18 bytes yields only 8 echo values, and its other getters return -1 or a marker
 * string. Multi-byte numbers are packed seven bits per byte, most significant byte first. The
 * header and terminator are checked once, in the constructor, and a failed check only prints a
 * warning.
 */
package quatetia;

public class Packet {
	
	private byte[] packet;
	private String type = "IKX";
	
	public Packet(String type, byte[] packet)
	{
		// An unrecognised tag keeps the default "IKX", so type always holds one of the two
		// literals that later == comparisons test against.
		if(type.equalsIgnoreCase("IKX"))
			this.type = "IKX";
		else if(type.equalsIgnoreCase("ILX"))
			this.type = "ILX";
		this.packet = packet;
		
		if(!isHeaderValid())
			System.out.println("INVALID HEADER");
		if(!isTerminatorValid())
			System.out.println("INVALID TERMINATOR");
	}

	public String getPacketType()
	{
		if(type.equalsIgnoreCase("IKX"))
			return "IKX";
		else if(type.equalsIgnoreCase("ILX"))
			return "ILX";
		return null;
	}
	
	public boolean isHeaderValid()
	{
		if(packet[0] == 0x1D)
			return true;
		return false;
	}

	public boolean isTerminatorValid()
	{
		String terminator = null;
		// The terminator is the last byte used by each layout: index 252 of 253 for IKX and index
		// 14 of 18 for ILX.
		if(type == "IKX")
			terminator = toHex(packet[252]);
		else if (type == "ILX")
			terminator = toHex(packet[14]);
		
		if(terminator.equalsIgnoreCase("FC"))
			return true;
		return false;
	}
	
	public String[] getSerialStatus()
	{
		String flags = toBinary(packet[1]);
		String[] values = new String[]{"", ""};
		// toBinary pads to eight digits, so character 0 is bit 7 and character 1 is bit 6 of byte
		// 1.
		if(flags.charAt(0) == '1')
			values[0] = "Character Overrun";
		if(flags.charAt(1) == '1')
			values[1] = "Switches Accepted";
		
		return values;
	}
	
	public int getPingNumber()
	{
		// Each byte's high bit is dropped, so for example bytes 0,0,1,5 give (1<<7)|5 = 133.
		return ((packet[2]&0x7F)<<21) | ((packet[3]&0x7F)<<14) | ((packet[4]&0x7F) << 7) | (packet[5]&0x7F);
	}
	
	public int getSonarRange()
	{
		if(type == "ILX")
			return -1;
		
		if(packet[6] == (byte)0x00)
			return 25;
		else if(packet[6] == (byte)0x01)
			return 50;
		else if(packet[6] == (byte)0x02)
			return 100;
		
		// Any value other than the listed codes is returned as the raw signed byte.
		return packet[6];
	}
	
	public int getGain()
	{
		if(type == "ILX")
			return -1;
		
		if(packet[7] == (byte)0x01)
			return 20;
		else if(packet[7] == (byte)0x02)
			return 40;
		return packet[7];
	}
	
	public int getFrequency()
	{
		if(type == "ILX")
			return -1;
		
		if(packet[8] == (byte)0x00)
			return 120;
		else if(packet[8] == (byte)0x01)
			return 300;
		return packet[8];
	}
	
	public int getPulseLength()
	{
		if(type == "ILX")
			return -1;
		
		if(packet[9] == (byte)0x00)
			return 100;
		return packet[9];
	}
	
	public String getMode()
	{
		if(type == "ILX")
			return ("ILX MODE -- INVALID REQUEST");
		
		if(packet[10] == (byte)0x00)
			return "normal";
		else if(packet[10] == (byte)0x01)
			return "glider";
		else if( packet[10] == (byte)0x02)
			return "stand-alone";
		return "";
	}
	
	public int getPingRate()
	{
		if(type == "ILX")
			return -1;
		return ((packet[11]&0x7F)<<7) | (packet[12]&0x7F);		
	}

	public int getDiveType()
	{
		if(type == "ILX")
			return -1;
		return (packet[16]&0x40) >> 6;
	}
	
	public int getDiveNum()
	{
		if(type == "ILX")
			return -1;
		// The low two bits of byte 16 become bits 14 and 15, above two seven-bit bytes, so the
		// result fits in 16 bits.
		return ((packet[16]&0x03)<<14) | ((packet[17] & 0x7F) << 7)|(packet[18]&0x7F);
	}
	
	public int getDay()
	{
		if(type == "ILX")
			return -1;
		return packet[19];
	}
	
	public int getMonth()
	{
		if(type == "ILX")
			return -1;
		return packet[20];
	}
	
	public int getYear()
	{
		if(type == "ILX")
			return -1;
		return ((packet[21]&0x7F)<<7) | packet[22]&0x7F;
	}
	
	public String getTime()
	{
		if(type == "ILX")
			return ("ILX MODE -- INVALID REQUEST");
		
		byte hours = packet[23];
		byte mins  = packet[24];
		byte secs  = packet[25];
		int  hundredths = ((packet[26]&0x7F)<<7) | packet[27]&0x7F;
		
		return hours + ":" + mins + ":" + secs + "." + hundredths;
	}
	
	public double[] getEchoData()
	{
		double[] values = null;
		if(type == "IKX")
		{
			values = new double[200];
			for(int i = 0; i < 200; i++)
			{	
				// Each bin byte is treated as a level in decibels below 1.0, so a byte of 20 gives
				// 0.1 and a byte of 0 gives 1.0. A negative signed byte gives more than 1.
				values[i] = Math.pow(10.0, -(double)packet[52+i]/20);
			}
		}
		else if(type == "ILX")
		{
			values = new double[8];
			for(int i = 0; i < 8; i++)
			{
				values[i] = Math.pow(10.0, -(double)packet[6+i]/20);
			}
		}
		return values;
	}
	
	public String getTimestamp()
	{
		// For ILX every part is a placeholder, giving "-1--1--1 ILX MODE -- INVALID REQUEST".
		return	("" +getYear() +"-"+ getMonth() +"-"+ getDay()  +" "+ getTime());
	}
	
	//print all packet metadata
	public void print()
	{
		String[] serial = getSerialStatus();
		
		System.out.println("SERIAL: FLAG1 " + serial[0]+ " FLAG2 " + serial[1]);
		System.out.println("PING:"+getPingNumber());
		System.out.println("PING RATE: "+getPingRate());
		System.out.println("SONAR:"+getSonarRange());
		System.out.println("GAIN:"+getGain());
		System.out.println("FREQ: " + getFrequency());
		System.out.println("PULSE LENGTH:"+getPulseLength());
		System.out.println("MODE: "+getMode());
		System.out.println("DIVE TYPE: "+getDiveType());
		System.out.println("DIVE NUM: "+getDiveNum());
		System.out.println("YEAR: "+getYear());
		System.out.println("MONTH: "+getMonth());
		System.out.println("DAY: "+getDay());
		System.out.println("TIME: "+getTime());
		
	}

	private String toBinary(byte x)
	{
	   // Masking with 0xFF avoids the 32-bit sign extension of negative bytes.
	   return String.format("%8s", Integer.toBinaryString(x & 0xFF)).replace(' ', '0');
	}
	
	private String toHex(byte x)
	{
		// %02x prints the byte as two hex digits of its unsigned value, for example "fc" for 0xFC.
		return String.format("%02x", x);
	}
}
