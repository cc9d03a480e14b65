package quatetia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class quatetia_reader {

	private String file_name;
	private InputStream file_handle;
	
	/**
	 * If the file is missing, only the stack trace is printed and file_handle stays null, so the
	 * first read throws NullPointerException.
	 */
	public quatetia_reader(String file_name){
		try{
			this.file_name = file_name;
			this.file_handle = new FileInputStream(this.file_name);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	public Packet getIKXPacket()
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
				// The return value of read is not checked, so a short read leaves trailing zero
				// bytes.
				file_handle.read(packet);
				return new Packet(name,packet);
			}
			else if (name.equalsIgnoreCase("ILX"))
			{
				byte[] packet = new byte[18];
				file_handle.read(packet);
				return new Packet(name,packet);
			}
			return null;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
