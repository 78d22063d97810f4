import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;

/* Does the installer's part: runs a query class with key=value parameters and prints its result.
   Usage: java -cp "target/classes:target/lib/*" examples/RunQuery.java <query class> key=value ... */
public class RunQuery
{
  public static void main(String args[]) throws Exception
  {
    Vector<OiilActionInputElement> vectParams = new Vector<>();
    for (int i = 1; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      vectParams.add(new OiilActionInputElement(args[i].substring(0, eq), args[i].substring(eq + 1)));
    }
    OiilQuery query = (OiilQuery) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    System.out.println(query.performQuery(vectParams));
  }
}
