/*
 * Describes one tablespace being edited or created: its name, connection, locale and whether it is
 * new. It starts with fresh empty attributes for both current and original state. Child objects
 * such as the datafiles reach the connection and name through it.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Locale;

import oracle.sysman.emo.adm.DBObject;
import oracle.sysman.util.jdbc.EMConnection;

public class Tablespace
  extends DBObject
{
  private String       m_name         = null;

  private EMConnection m_emConnection = null;

  private Locale       m_locale       = null;

  private boolean      m_bCreating    = false;

  public Tablespace(String name, EMConnection conn, Locale locale, boolean creating)
  {
    m_name = name;
    m_emConnection = conn;
    m_locale = locale;
    m_bCreating = creating;
    // Both snapshots start as separate objects whose m_tsDatafilesAttr is null until a caller puts
    // a datafiles list there.
    this.setCurrentAttributes(new TablespaceAttributes());
    this.setOriginalAttributes(new TablespaceAttributes());
  }

  public String getName()
  {
    return m_name;
  }

  public EMConnection getEMConnection()
  {
    return m_emConnection;
  }

  public Locale getLocale()
  {
    return m_locale;
  }

  public boolean isCreating()
  {
    return m_bCreating;
  }
}
