package main;

import quatetia.Packet;
import quatetia.quatetia_reader;

import java.io.FileWriter;
import java.io.IOException;

public class quatetia_converter {

	public static void main(String[] args) {
		
		// params[0] is "" unless --file=... was given; the output defaults to output.csv.
		String[] params = parseOptions(args);
		
		try (FileWriter fw = new FileWriter(params[1])) {
			quatetia_reader reader = new quatetia_reader(params[0]);
			
			Packet packet;
			// The loop stops at the first null packet, which can be end of file, a record cut short,
			// an unknown tag or an I/O error.
			while((packet = reader.getNextPacket()) != null)
			{
				packet.print();
				double[] data = packet.getEchoData();
				toCSV(fw,packet.getTimestamp(), data);
			}
			// Closed before the completion message; the try closes it too when an exception skips this.
			fw.flush();
			fw.close();
			System.out.println("--PROGRAM COMPLETED");	

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one CSV row: the timestamp, then one column per bin (200 for IKX, 8 for ILX).
	 */
	public static void toCSV(FileWriter f, String timestamp, double[] bins)
	{		
		try {
			//write data
			StringBuilder sb = new StringBuilder();
	    sb.append(timestamp);
	    for(int i = 0; i < bins.length; i++){    	
	    	sb.append(","+bins[i]);
	    }
	    f.append(sb.toString() + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void toCSV(FileWriter f, double[] bins)
	{
		
		try {
			//write data
			StringBuilder sb = new StringBuilder();
	    // This throws if bins is empty.
	    sb.append(bins[0]);
	    for(int i = 1; i < bins.length; i++){    	
	    	sb.append(","+bins[i]);
	    }
	    f.append(sb.toString() + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String[] parseOptions(String[] args)
	{
		
		String[] options = {"","output.csv"};
		for(int i = 0; i < args.length; i++)
		{
			String[] option = args[i].split("=");
			// Arguments without exactly one '=' are ignored, so "--file=a=b" is skipped as well.
			if(option.length == 2)
			{
				if(option[0].equalsIgnoreCase("--file"))
					options[0] = option[1];
				else if(option[0].equalsIgnoreCase("--output"))
					options[1] = option[1];
			} 
		}
		return options;
	}

}
