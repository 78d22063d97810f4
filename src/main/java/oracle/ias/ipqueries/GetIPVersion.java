/*
 * Answers an installer query with the version stored in a given schema. performQuery takes the
 * schema name, password and connect string from the vector, connects through DBConnect and reads
 * the first column of the first row from MODELINFO, or from VERSION_SERVER for BPEL schemas. The
 * connection is closed in finally, and any failure returns null. main runs the same choice of
 * query and prints the result.
 */
package oracle.ias.ipqueries;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/* Class to retrieve Infrastructure version installed in the given database schema */
public class GetIPVersion 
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
      String ipversion = null ;
    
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
		      // Returning here skips the table choice below; finally has no connection to close.
		      return null ;
	      }	
	      // The user name is non-null at this point because getConnection would otherwise have
	      // failed; when it contains BPEL in any case, for example orabpel becoming ORABPEL, the
	      // query switches to the GUID column of VERSION_SERVER.
	      qry = "select RELEASE from MODELINFO";
	      // BPEL schemas keep their version in a different table
	      if (username.toUpperCase().indexOf("BPEL") != -1)
		      qry = "select GUID from VERSION_SERVER";
	      rs =  dbConn.executeQuery(connection, qry);
              // With no rows, or a null result set that makes next throw, the version stays null.
              if (rs.next())
                ipversion = rs.getString(1);
      }
      catch (Exception ex) {
	      ipversion = null ;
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
              return ipversion ;
  }
  
  /**
   * Gives null for a key that vectIndexOf does not find (-1), otherwise the object held by that
   * OiilActionInputElement.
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

	/* Main method for standalone testing */
	public static void main (String args[])
	{
       		DBConnect dbConn = new DBConnect();
		String ipversion = null;
		Connection connection = null ;
		try
		{
			String username = args[0];
			connection = dbConn.getConnection(username, args[1], args[2]);
			if (connection == null)
				ipversion = null ;
			String qry = "select RELEASE from MODELINFO";
	      		// Applies the same BPEL test as performQuery, so both paths read the same table
	      		// for a given user.
	      		if (username.toUpperCase().indexOf("BPEL") != -1)
				qry = "select GUID from VERSION_SERVER";
			System.out.println (qry);
			ResultSet rs = dbConn.executeQuery(connection, qry);
			if (rs.next())
				ipversion = rs.getString(1);
			else
				ipversion = null;
			System.out.println ("return value: " + ipversion);
		}
		catch (Exception ex)
		{
				System.out.println (ex);
		}
	}

}
