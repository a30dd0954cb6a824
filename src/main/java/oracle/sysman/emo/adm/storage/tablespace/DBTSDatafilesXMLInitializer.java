/*
 * Shared singleton handed out as the XML initializer of a tablespace's datafiles.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emo.adm.EMObjectXmlInitializer;

public class DBTSDatafilesXMLInitializer
  implements EMObjectXmlInitializer
{
  private static DBTSDatafilesXMLInitializer m_instance = new DBTSDatafilesXMLInitializer();

  public static DBTSDatafilesXMLInitializer instance()
  {
    return m_instance;
  }
}
