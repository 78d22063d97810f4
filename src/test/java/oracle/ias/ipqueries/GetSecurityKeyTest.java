/*
 * Checks GetSecurityKey by giving it an Oracle home whose jdk/bin/java is a shell script. The
 * query's returned key must equal the hex SHA-256 of the password, which the test computes itself.
 * A second test checks that a home without a jdk gives null.
 */
package oracle.ias.ipqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The key query, running the key tool stand-in in a separate JVM */
class GetSecurityKeyTest
{
  static Vector<OiilActionInputElement> params(String password, Path home)
  {
    Vector<OiilActionInputElement> vectParams = new Vector<>();
    vectParams.add(new OiilActionInputElement("iASPassword", password));
    vectParams.add(new OiilActionInputElement("oracleHome", home.toString()));
    vectParams.add(new OiilActionInputElement("classpath",
        Paths.get("target/classes").toAbsolutePath() + ";" + home + "/jlib/ojmisc.jar"));
    return vectParams;
  }

  /* The home's java records its command line, then runs the real one */
  @Test
  void returnsTheKeyThatTheToolPrintsAndKeepsThePasswordOffTheCommandLine(@TempDir Path home) throws Exception
  {
    Path java = Files.createDirectories(home.resolve("jdk/bin")).resolve("java");
    // The script saves its arguments to home/cmdline and then execs the current JVM's java with
    // the same arguments, so the tool's output still reaches the query.
    Files.writeString(java, "#!/bin/sh\necho \"$@\" > " + home + "/cmdline\nexec "
                      + System.getProperty("java.home") + "/bin/java \"$@\"\n");
    java.toFile().setExecutable(true);
    // The double quote, backslash and space test that the password arrives byte-for-byte, because
    // any change would alter the digest.
    String password = "wel\"come\\ 1";
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
    assertEquals(HexFormat.of().formatHex(digest), new GetSecurityKey().performQuery(params(password, home)));
    // The recorded command line must not contain any part of the password.
    assertFalse(Files.readString(home.resolve("cmdline")).contains("wel"));
  }

  @Test
  void homeWithoutJdkGivesNull(@TempDir Path home) throws Exception
  {
    // Nothing is created under home, so there is no jdk/bin/java to run.
    assertNull(new GetSecurityKey().performQuery(params("welcome1", home)));
  }
}
