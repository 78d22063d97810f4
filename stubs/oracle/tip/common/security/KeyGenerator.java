/* Stand-in for the key tool, which can't be had here: prints, as its first line, a key computed from
   the password in args[0], the hex SHA-256 digest of its UTF-8 bytes. */
package oracle.tip.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public class KeyGenerator
{
  public static void main(String[] args) throws Exception
  {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(args[0].getBytes(StandardCharsets.UTF_8));
    System.out.println(HexFormat.of().formatHex(digest));
  }
}
