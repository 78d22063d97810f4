package oracle.ias.ipqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

  @Test
  void returnsTheKeyThatTheToolPrints(@TempDir Path home) throws Exception
  {
    Files.createSymbolicLink(home.resolve("jdk"), Paths.get(System.getProperty("java.home")));
    byte[] digest = MessageDigest.getInstance("SHA-256").digest("welcome1".getBytes(StandardCharsets.UTF_8));
    assertEquals(HexFormat.of().formatHex(digest), new GetSecurityKey().performQuery(params("welcome1", home)));
  }

  @Test
  void homeWithoutJdkGivesNull(@TempDir Path home) throws Exception
  {
    assertNull(new GetSecurityKey().performQuery(params("welcome1", home)));
  }
}
