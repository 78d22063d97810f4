/* Stand-in for the database's JDBC driver, which can't be had here: it opens jdbc:oracle:thin URLs
   on an H2 TCP server at the same host:port, the service naming the database. */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
  private static final String PREFIX = "jdbc:oracle:thin:";

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException ex)
    {
      throw new ExceptionInInitializerError(ex);
    }
  }

  /* Takes "jdbc:oracle:thin:@//host:port/service" or "jdbc:oracle:thin:user/pswd@//host:port/service",
     with user and password in info; null for any other URL */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String user = info.getProperty("user");
    if ("sys".equalsIgnoreCase(user) && !"sysdba".equalsIgnoreCase(info.getProperty("internal_logon")))
      throw new SQLException("user " + user + " may log on only as sysdba");
    String address = url.substring(url.indexOf("@//") + 3);
    return DriverManager.getConnection("jdbc:h2:tcp://" + address + ";NON_KEYWORDS=VALUE",
                                       user, info.getProperty("password"));
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX) && url.indexOf("@//") != -1;
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
