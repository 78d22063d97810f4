/* Stand-in for the installer framework, which loads the query classes; only what they call. */
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

/* Lookups in the installer's parameter vectors */
public class OiixVectorOps
{
  /* Index of the first input element named key, or -1 when there is none */
  public static int vectIndexOf(Vector vect, String key)
  {
    for (int i = 0; i < vect.size(); i++)
    {
      Object elem = vect.elementAt(i);
      if (elem instanceof OiilActionInputElement
          && key.equals(((OiilActionInputElement) elem).getName()))
        return i;
    }
    return -1;
  }
}
