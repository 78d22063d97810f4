/*
 * Answers an installer query with the database character set. performQuery takes the schema name,
 * password and connect string from the parameter vector through retItem, opens a connection with
 * DBConnect, reads the NLS_CHARACTERSET row of NLS_DATABASE_PARAMETERS and closes the connection.
 * Any failure gives null instead of an exception, and main repeats the query from three
 * command-line arguments.
 */
package oracle.ias.ipqueries;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/* Class to retrieve database character set for given database connection parameters */
public class GetDBCharacterset 
implements OiilQuery
{
	/* OIII Framework Interface Method */
  public Object performQuery(Vector vectParams) 
                      throws OiilQueryException
  {
      String qry = "" ;
      String username= "";
      String password = "";
      String connectstr = "";
      ResultSet rs = null;
      String dbcharacterset = null ;
    
      vectParams.elements() ;

      // A key missing from the vector gives null here; a null user name makes getConnection fail
      // and return null, so the query returns null.
      username = (String) retItem(vectParams, "SchemaName");
      password = (String) retItem(vectParams, "SchemaPassword");
      connectstr = (String) retItem(vectParams, "ConnectString");

      Connection connection = null;
      DBConnect dbConn = new DBConnect();          
      try {
	      connection = dbConn.getConnection(username, password, connectstr);
              if(connection == null)
      	      {
		      // The finally block still runs on this return but has no connection to close.
		      return null ;
	      }	
	      qry = "select VALUE from NLS_DATABASE_PARAMETERS where PARAMETER='NLS_CHARACTERSET'";
	      rs =  dbConn.executeQuery(connection, qry);
              // A null result set from executeQuery makes this call throw, and the catch leaves
              // the value null; an empty result also leaves it null.
              if (rs.next())
                dbcharacterset = rs.getString(1);
      }
      catch (Exception ex) {
	      dbcharacterset = null ;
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
              return dbcharacterset ;
  }
  
  /**
   * Looks up the element for key with OiixVectorOps.vectIndexOf, where -1 means absent, and
   * returns the object that OiilActionInputElement carries.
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

	/* Main method for testing purpose in standalone mode */
	public static void main (String args[])
	{
       		DBConnect dbConn = new DBConnect();
		String dbcharacterset = null;
		Connection connection = null ;
		try
		{
			connection = dbConn.getConnection(args[0], args[1], args[2]);
			if (connection == null)
				dbcharacterset = null ;
			String qry = "select VALUE from NLS_DATABASE_PARAMETERS where PARAMETER='NLS_CHARACTERSET'";
			System.out.println (qry);
			ResultSet rs = dbConn.executeQuery(connection, qry);
			if (rs.next())
				dbcharacterset = rs.getString(1);
			else
				dbcharacterset = null;
			System.out.println ("return value: " + dbcharacterset);
		}
		catch (Exception ex)
		{
				System.out.println (ex);
		}
	}

}
