/*
 * Holds the datafiles attributes of one tablespace; this is null until set.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emSDK.admObj.ComponentAttributes;

public class TablespaceAttributes
  extends ComponentAttributes
{
  public TSDatafilesAttributes m_tsDatafilesAttr = null;
}
