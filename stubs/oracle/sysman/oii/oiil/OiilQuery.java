/* Stand-in for the installer framework, which loads the query classes; only what they call. */
package oracle.sysman.oii.oiil;

import java.util.Vector;

/* A query that the installer runs with its named parameters */
public interface OiilQuery
{
  Object performQuery(Vector vectParams) throws OiilQueryException;
}
