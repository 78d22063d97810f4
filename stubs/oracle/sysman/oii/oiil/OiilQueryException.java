/* Stand-in for the installer framework, which loads the query classes; only what they call. */
package oracle.sysman.oii.oiil;

/* Failure of a query */
public class OiilQueryException extends Exception
{
}
