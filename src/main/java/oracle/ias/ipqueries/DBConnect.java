package oracle.ias.ipqueries;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/* Generic class to handle Database Connection and query execution */
public class DBConnect
{

/* Establishes database connection and returns it, or null on failure.
   Parameters: username, password, connect string */

    public Connection getConnection(String username,String password, String dbString)
    {
                Connection connect = null ;
		String url = "" ;
                try
                {
	        	// Loading the Oracle driver class lets DriverManager resolve the thin URL; if the
	        	// driver is absent this throws and the method returns null.
	        	Class.forName("oracle.jdbc.driver.OracleDriver");
			// A user named "sys" in any letter case logs on as SYSDBA through the internal_logon
			// property. The connect string follows "@//", as in host:port/service.
			if (username.equalsIgnoreCase("sys"))
			{
				Properties properties = new Properties();
				properties.put("user", username);
				properties.put("password", password);
				properties.put("internal_logon", "sysdba");
				url = "jdbc:oracle:thin:@//"+dbString;
				connect = DriverManager.getConnection(url,properties);
			}
			else
			{
	     			url = "jdbc:oracle:thin:"+username+"/"+password+"@//"+dbString;
				connect = DriverManager.getConnection(url,username,password);
			}
                }
                catch(Exception ex)
                {
	                // Any failure, including a null username, gives null rather than an exception,
	                // so callers must check.
	                connect = null;
		}
		return connect;
    }

/* Executes generic select query and returns ResultSet, or null on failure */
  public ResultSet executeQuery(Connection connect,String queryString)
  {
	 // Returns null when the connection is null or the statement fails.
	 ResultSet rs = null;
	 Statement st = null;
         try
         {
          st = connect.createStatement( ) ;
          rs= st.executeQuery (queryString) ;
         }
         catch(Exception ex) {
	  // A statement whose query failed is closed; on success it stays open for the ResultSet.
	  try {
		  if (st != null)
			  st.close();
	  }
	  catch(Exception e) {
	  }
	 }
	return rs;
  }

}
