/*
 * Gives every attributes class a public clone. Because the class is Cloneable, super.clone cannot
 * throw here.
 */
package oracle.sysman.emSDK.admObj;

/**
 * Base of every attributes class. A clone is shallow.
 */
public class ComponentAttributes
  implements Cloneable
{
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e);
    }
  }
}
