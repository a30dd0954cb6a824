/*
 * Holds an admin object's current and original attribute objects as plain references, and nothing
 * is copied here. A caller that sets the same object as both must clone it to keep them apart.
 */
package oracle.sysman.emo.adm;

import oracle.sysman.emSDK.admObj.ComponentAttributes;

/**
 * A database object with its current and original attributes.
 */
public class DBObject
{
  /**
   * This is what callers edit; it may be the same object as the original when a caller sets it
   * that way.
   */
  private ComponentAttributes m_currentAttributes  = null;

  private ComponentAttributes m_originalAttributes = null;

  /*
   * 0: attributes come from the database through the object's initializer, 1: they were handed in
   */
  private int                 m_initializationType = 0;

  public ComponentAttributes getCurrentAttributes()
  {
    return m_currentAttributes;
  }

  public void setCurrentAttributes(ComponentAttributes obj)
  {
    m_currentAttributes = obj;
  }

  public ComponentAttributes getOriginalAttributes()
  {
    return m_originalAttributes;
  }

  public void setOriginalAttributes(ComponentAttributes obj)
  {
    m_originalAttributes = obj;
  }

  public int getInitializationType()
  {
    return m_initializationType;
  }

  /**
   * The flag only moves from 0 to 1 and is never reset. The tests show that a tablespace marked
   * this way stops its datafiles from handing out an initializer.
   */
  public void initializedWithAttributes()
  {
    m_initializationType = 1;
  }
}
