/*
 * Supplies the datafile error texts by key through ListResourceBundle; when formatted, {0} in each
 * text takes the datafile name.
 */
package oracle.sysman.db.rsc.stor;

import java.util.ListResourceBundle;

public class DatafileMsg
  extends ListResourceBundle
{
  private static final Object[][] m_contents =
  {
    { "ERR_SYSTEM_TS", "Datafile {0} belongs to the SYSTEM tablespace and cannot be dropped." },
    { "ERR_CANT_DROP", "Datafile {0} cannot be dropped because it is not empty." }
  };

  protected Object[][] getContents()
  {
    return m_contents;
  }
}
