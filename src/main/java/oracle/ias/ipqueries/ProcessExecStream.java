/*
 * Reads the output of a child process on its own thread: run stores the first line of the stream,
 * and returnKey hands that line back.
 */
package oracle.ias.ipqueries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/* Thread that reads the first line of a process output stream */
class ProcessExecStream extends Thread 
{
        InputStream inputStream;
        String streamType ;
	String  returnValue;

        ProcessExecStream(InputStream inputStream, String streamType)
        {
                this.inputStream =  inputStream;
                this.streamType = streamType;
        }

        public String returnKey()
        {
                // Callers read this only after join, so the line stored by run is visible; it
                // stays null if the stream ends before any line or reading fails.
                return returnValue;
        }
          
        public void run()
        {
                try
                {
                        InputStreamReader inputStreamReader = new
                        InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new
                                BufferedReader(inputStreamReader);
                        this.returnValue = bufferedReader.readLine();

                }
                catch (IOException ioe)
                {
                        ioe.printStackTrace();
                        System.out.println(ioe.getMessage());
                }
        }
}
