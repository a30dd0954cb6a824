/*
 * Supplies the tablespace error text by key through ListResourceBundle; the tests read it under
 * the key "datafilesTable".
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

public class TablespaceMsg
  extends ListResourceBundle
{
  private static final Object[][] m_contents =
  {
    { "ERROR_CANNOT_DELETE_EXISTING_DATAFILE", "An existing datafile can be deleted only on a database of version 10.2.0 or higher." }
  };

  protected Object[][] getContents()
  {
    return m_contents;
  }
}
