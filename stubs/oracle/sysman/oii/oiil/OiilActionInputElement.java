/* Stand-in for the installer framework, which loads the query classes; only what they call. */
package oracle.sysman.oii.oiil;

/* One named parameter that the installer hands to a query */
public class OiilActionInputElement
{
  private String name;
  private Object object;

  public OiilActionInputElement(String name, Object object)
  {
    this.name = name;
    this.object = object;
  }

  public String getName()
  {
    return name;
  }

  public Object getObject()
  {
    return object;
  }
}
