/*
 * Links a database object to its parent object. setParentAdminObject stores the parent first and
 * then calls the subclass hook, so the hook can already read the new parent.
 */
package oracle.sysman.emo.adm;

/**
 * A component of a parent database object.
 */
public abstract class ComponentDBObject
  extends DBObject
{
  private DBObject m_parentAdminObject = null;

  public DBObject getParentAdminObject()
  {
    return m_parentAdminObject;
  }

  public void setParentAdminObject(DBObject parent)
  {
    m_parentAdminObject = parent;
    this.setCurrentAndOriginal();
  }

  protected abstract void setCurrentAndOriginal();
}
