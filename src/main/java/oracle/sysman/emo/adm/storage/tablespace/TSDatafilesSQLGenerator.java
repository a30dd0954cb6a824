/*
 * Shared singleton handed out as the SQL generator of a tablespace's datafiles.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.EMObjectSQLGenerator;

public class TSDatafilesSQLGenerator
  implements EMObjectSQLGenerator
{
  private static TSDatafilesSQLGenerator m_instance = new TSDatafilesSQLGenerator();

  public static TSDatafilesSQLGenerator getInstance()
  {
    return m_instance;
  }
}
