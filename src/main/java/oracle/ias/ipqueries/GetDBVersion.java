/*
 * Answers an installer query with the database release. performQuery reads the connection
 * parameters from the vector, connects through DBConnect, fetches NLS_RDBMS_VERSION from
 * NLS_DATABASE_PARAMETERS and always closes the connection in finally. A missing parameter, a
 * refused login or a failed query all end in a null return rather than an exception, and main runs
 * the same query from command-line arguments.
 */
package oracle.ias.ipqueries;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/* Class to retrieve Database version for given database connection parameters.  */
public class GetDBVersion 
implements OiilQuery
{
	/* OIII Framework Interface method */
  public Object performQuery(Vector vectParams) 
                      throws OiilQueryException
  {
      String qry = "" ;
      String username= "";
      String password = "";
      String connectstr = "";
      ResultSet rs = null;
      String dbversion = null ;
    
      vectParams.elements() ;

      username = (String) retItem(vectParams, "SchemaName");
      password = (String) retItem(vectParams, "SchemaPassword");
      connectstr = (String) retItem(vectParams, "ConnectString");

      Connection connection = null;
      DBConnect dbConn = new DBConnect();          
      try {
	      connection = dbConn.getConnection(username, password, connectstr);
              if(connection == null)
      	      {
		      // A null connection means getConnection swallowed its error, so there is nothing to
		      // query or close.
		      return null ;
	      }	
	      qry = "select VALUE from NLS_DATABASE_PARAMETERS where PARAMETER='NLS_RDBMS_VERSION'";
	      rs =  dbConn.executeQuery(connection, qry);
              // Only the first row's VALUE is used; with no rows the version stays null.
              if (rs.next())
                dbversion = rs.getString(1);
      }
      catch (Exception ex) {
	      // Errors are folded into a null result, so the caller cannot tell a failed login from a
	      // missing row.
	      dbversion = null ;
      }
      finally {
	      // Closing the connection also closes its statement and result set.
	      try {
		      if (connection != null)
			      connection.close();
	      }
	      catch (Exception ex) {
	      }
      }
              return dbversion ;
  }
  
  /**
   * Returns null when vectIndexOf reports -1; otherwise it unwraps the OiilActionInputElement at
   * that index.
   */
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

	/* Main method to test in standalone mode */
	public static void main (String args[])
	{
       		DBConnect dbConn = new DBConnect();
		String dbversion = null;
		Connection connection = null ;
		try
		{
			connection = dbConn.getConnection(args[0], args[1], args[2]);
			if (connection == null)
				dbversion = null ;
			String qry = "select VALUE from NLS_DATABASE_PARAMETERS where PARAMETER='NLS_RDBMS_VERSION'";
			System.out.println (qry);
			ResultSet rs = dbConn.executeQuery(connection, qry);
			if (rs.next())
				dbversion = rs.getString(1);
			else
				dbversion = null;
			System.out.println ("return value: " + dbversion);
		}
		catch (Exception ex)
		{
				System.out.println (ex);
		}
	}

}
