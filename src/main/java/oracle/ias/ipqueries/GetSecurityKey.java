package oracle.ias.ipqueries;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/* Query Class to obtain a security key by running the KeyGenerator tool in a separate JVM */
public class GetSecurityKey 
implements OiilQuery
{

	/* OIII Framework Interface Method */
  public Object performQuery(Vector vectParams) 
                      throws OiilQueryException
  {
	  String key = null;
          String oracle_home = "";
	  String iAS_pwd = "";
	  String cp = "";
          vectParams.elements() ;
          Process p = null;
          
          // Keys are iASPassword, oracleHome and classpath. A missing classpath throws
          // NullPointerException out of this method, because the conversion below runs outside the
          // try.
          iAS_pwd = (String) retItem(vectParams, "iASPassword");
	  oracle_home = (String) retItem(vectParams, "oracleHome");
	  cp = (String) retItem(vectParams, "classpath");

          String OS = "";
          OS = System.getProperty("path.separator");
          String cmdstr = "";
          // ':' as path separator means a Unix-like platform
          if (OS.equals(":"))
		  cmdstr = oracle_home + "/jdk/bin/java";
	  else
		  cmdstr = oracle_home + "/jdk/bin/javaw";
          // The classpath is written with '/' and ';' and converted to platform separators. On
          // Unix "a/x.jar;b/y.jar" becomes "a/x.jar:b/y.jar"; on Windows it becomes
          // "a\x.jar;b\y.jar".
          String FSep = System.getProperty("file.separator");
          cmdstr = cmdstr.replace('/', FSep.charAt(0));
	  cp = cp.replace('/', FSep.charAt(0));
	  String PSep =  System.getProperty("path.separator");
	  cp = cp.replace(';', PSep.charAt(0));
          // The tool class and the password, its only program argument, go to the child in an
          // argument file that only this user can read and that the java launcher expands, so the
          // password never shows on the child's command line.
          Path argFile = null;
          try
          {
                argFile = Files.createTempFile("key", ".args");
                Files.write(argFile, ("oracle.tip.common.security.KeyGenerator \""
                  + iAS_pwd.replace("\\", "\\\\").replace("\"", "\\\"") + "\"").getBytes());
                String[] cmdarray = { cmdstr, "-classpath", cp, "@" + argFile };
                p = Runtime.getRuntime().exec(cmdarray);
                // Only standard output is read, and its first line is taken as the key.
                ProcessExecStream outStream = new ProcessExecStream((p.getInputStream()),
                                                                    "OUTPUT");

                // The reader starts before waitFor, so the child's output is drained while it runs
                // and the child does not stall on a full pipe.
                outStream.start();
                p.waitFor();
                outStream.join();
                // The child's streams are closed once it has ended and its output has been read.
                p.getInputStream().close();
                p.getErrorStream().close();
                p.getOutputStream().close();
                // The child's exit code is not used. The result is the first output line, or null
                // if there was none.
                key = outStream.returnKey();
          }

          catch(Exception ex)
          {
                // Any failure to start or wait for the child is printed and gives a null key.
                System.out.println (ex);
		key = null;
          }
          finally
          {
                try
                {
                        if (argFile != null)
                                Files.delete(argFile);
                }
                catch (Exception ex)
                {
                }
          }

          return key;
  }

  Object retItem(Vector vect, String key)
  {
    int index;
    index = OiixVectorOps.vectIndexOf(vect, key);
    if (index == -1)
      return null;
    else
    {
      return ((OiilActionInputElement)vect.elementAt(index)).getObject();
    }
  }

	/* Main method for testing purposes in standalone mode */
	public static void main(String args[])
        {
	  String oracle_home = "/ade/sample_ipmain/oracle";
	  String iAS_pwd = "<password>";
	  String cp = oracle_home + "/ip/lib/ip.jar;" + oracle_home + "/jlib/ojmisc.jar";
          Process p = null;

          String OS = "";
          OS = System.getProperty("path.separator");
          String cmdstr = "";
          if (OS.equals(":"))
                  cmdstr = oracle_home + "/jdk/bin/java";
          else
                  cmdstr = oracle_home + "/jdk/bin/javaw";
          String FSep = System.getProperty("file.separator");
          cmdstr = cmdstr.replace('/', FSep.charAt(0));
          cp = cp.replace('/', FSep.charAt(0));
          String PSep =  System.getProperty("path.separator");
          cp = cp.replace(';', PSep.charAt(0));
          String[] cmdarray = { cmdstr, "-classpath", cp,
            "oracle.tip.common.security.KeyGenerator", iAS_pwd };

          try
          {
                p = Runtime.getRuntime().exec(cmdarray);
                ProcessExecStream outStream = new ProcessExecStream((p.getInputStream()),
                                                                    "OUTPUT");

                outStream.start();
                p.waitFor();
                outStream.join();
                System.out.println ("KEY :" + outStream.returnKey());
          }

          catch(Exception ex)
          {
                System.out.println (ex);
          }

	}


}
