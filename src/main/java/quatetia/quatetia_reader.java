package quatetia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class quatetia_reader {

	private String file_name;
	private InputStream file_handle;
	
	/**
	 * Throws FileNotFoundException if the file is missing.
	 */
	public quatetia_reader(String file_name) throws FileNotFoundException{
		this.file_name = file_name;
		this.file_handle = new FileInputStream(this.file_name);
	}
	
	public Packet getNextPacket()
	{
		byte[] id = new byte[3];
		try {
			
			// Returns null at end of file and also for an unknown tag, which in both cases ends
			// the caller's loop.
			if((file_handle.read(id)) == -1)
			{
				System.out.println("END OF FILE REACHED");
				return null;
			}
			String name = new String(id);
			if(name.equalsIgnoreCase("IKX"))
			{
				byte[] packet = new byte[253];
				// A record cut short by the end of the file ends the log like an unknown tag.
				if(file_handle.readNBytes(packet, 0, packet.length) < packet.length)
					return null;
				return new Packet(name,packet);
			}
			else if (name.equalsIgnoreCase("ILX"))
			{
				byte[] packet = new byte[18];
				if(file_handle.readNBytes(packet, 0, packet.length) < packet.length)
					return null;
				return new Packet(name,packet);
			}
			return null;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
