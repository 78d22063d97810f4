/*
 * Loads an H2 database from stubs/database.sql into a temporary directory, serves it over TCP on a
 * free port, and checks three query classes against it through performQuery and through their main
 * methods. startDatabase runs once before any test and sets the shared static server and
 * connectString. params puts connectString into every parameter vector, and stopDatabase shuts the
 * server down after the last test. The tests check the returned values, null for a wrong password
 * or a missing connect string, an unchanged session count, and the printed output.
 */
package oracle.ias.ipqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The three database queries against the stand-in database loaded from stubs/database.sql */
class DatabaseQueriesTest
{
  @TempDir
  static Path baseDir;
  static Server server;
  static String connectString;

  @BeforeAll
  static void startDatabase() throws Exception
  {
    // The script creates database orcl under baseDir as sys/sys before the server starts, so the
    // file already exists when clients connect over TCP.
    RunScript.execute("jdbc:h2:" + baseDir + "/orcl", "sys", "sys", "stubs/database.sql",
                      StandardCharsets.UTF_8, false);
    int port;
    // Port 0 makes the OS choose a free port, and the socket is closed so that the H2 server can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    // With -baseDir, the name orcl in a TCP URL resolves to the file created by RunScript.
    server = Server.createTcpServer("-tcpPort", "" + port, "-baseDir", baseDir.toString()).start();
    connectString = "localhost:" + port + "/orcl";
  }

  @AfterAll
  static void stopDatabase()
  {
    server.stop();
  }

  /**
   * Leaving connect null omits the ConnectString element entirely, which is the missing-parameter
   * case.
   */
  static Vector<OiilActionInputElement> params(String user, String password, String connect)
  {
    Vector<OiilActionInputElement> vectParams = new Vector<>();
    vectParams.add(new OiilActionInputElement("SchemaName", user));
    vectParams.add(new OiilActionInputElement("SchemaPassword", password));
    if (connect != null)
      vectParams.add(new OiilActionInputElement("ConnectString", connect));
    return vectParams;
  }

  /**
   * Swaps System.out for an autoflushing buffer, and the finally restores the real stream even if
   * main throws; the text is decoded with the default charset.
   */
  static String mainOutput(Runnable main)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try
    {
      main.run();
    }
    finally
    {
      System.setOut(out);
    }
    return buffer.toString();
  }

  @Test
  void dbVersionAsSysdbaAndWithWrongPassword() throws Exception
  {
    assertEquals("10.1.0.3.0", new GetDBVersion().performQuery(params("SYS", "sys", connectString)));
    // A wrong password must produce null rather than an exception.
    assertNull(new GetDBVersion().performQuery(params("sys", "wrong", connectString)));
  }

  @Test
  void characterSetAndMissingConnectString() throws Exception
  {
    assertEquals("AL32UTF8", new GetDBCharacterset().performQuery(params("ip", "ip", connectString)));
    assertNull(new GetDBCharacterset().performQuery(params("ip", "ip", null)));
  }

  @Test
  void ipVersionFromModelInfoOrForBpelFromVersionServer() throws Exception
  {
    assertEquals("10.1.2.0.0", new GetIPVersion().performQuery(params("ip", "ip", connectString)));
    assertEquals("10.1.2.0.2", new GetIPVersion().performQuery(params("orabpel", "orabpel", connectString)));
  }

  static int sessions(Connection admin) throws Exception
  {
    // This count includes the admin connection's own session.
    try (ResultSet rs = admin.createStatement().executeQuery("select count(*) from INFORMATION_SCHEMA.SESSIONS"))
    {
      rs.next();
      return rs.getInt(1);
    }
  }

  @Test
  void queriesCloseTheirSessions() throws Exception
  {
    try (Connection admin = DriverManager.getConnection("jdbc:h2:tcp://" + connectString, "sys", "sys"))
    {
      // The baseline is taken while admin is open, so an equal count afterward means no query left
      // its connection open.
      int before = sessions(admin);
      new GetDBVersion().performQuery(params("sys", "sys", connectString));
      new GetDBCharacterset().performQuery(params("ip", "ip", connectString));
      new GetIPVersion().performQuery(params("orabpel", "orabpel", connectString));
      assertEquals(before, sessions(admin));
    }
  }

  @Test
  void mainsPrintQueryAndValue()
  {
    String out = mainOutput(() -> GetDBVersion.main(new String[] { "sys", "sys", connectString }));
    // The output is passed as the failure message so that a mismatch shows what was printed.
    assertTrue(out.contains("PARAMETER='NLS_RDBMS_VERSION'") && out.contains("return value: 10.1.0.3.0"), out);
    out = mainOutput(() -> GetDBCharacterset.main(new String[] { "ip", "ip", connectString }));
    assertTrue(out.contains("PARAMETER='NLS_CHARACTERSET'") && out.contains("return value: AL32UTF8"), out);
    out = mainOutput(() -> GetIPVersion.main(new String[] { "orabpel", "orabpel", connectString }));
    assertTrue(out.contains("select GUID from VERSION_SERVER") && out.contains("return value: 10.1.2.0.2"), out);
    // Only two arguments are given, and the test needs main to print the exception rather than
    // throw it, since a thrown exception would fail the test.
    out = mainOutput(() -> GetIPVersion.main(new String[] { "ip", "ip" }));
    assertTrue(out.contains("ArrayIndexOutOfBoundsException"), out);
  }
}
