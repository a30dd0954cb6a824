/*
 * Holds the fields of one datafile row. The tests keep one copy in the original list and a clone
 * in the current list, so editing a row leaves its original copy alone.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import oracle.sysman.emSDK.admObj.ComponentAttributes;

/**
 * The attributes of one datafile of a tablespace.
 */
public class OneTSDatafileAttributes
  extends ComponentAttributes
{
  public String  name                 = null;

  public String  m_osm_name           = null;

  public String  m_tablespace         = null;

  public String  m_diskGroup          = null;

  public String  m_osm_diskGroup      = null;

  public String  m_fileName           = null;

  public String  m_fileNumber         = null;

  public String  m_fileType           = null;

  /**
   * This is a row id from generateNextDatafileID, and getAttribute looks rows up by it.
   */
  public int     m_id                 = 0;

  public int     file_id              = 0;

  /*
   * 0: online, 1: offline, 2: recover
   */
  public int     m_status             = 0;

  /**
   * Rows start out marked as being created; the tests show that initDatafilesForEditing clears the
   * mark in both lists.
   */
  public boolean m_bCreating          = true;

  /**
   * This stays false for rows whose status was never loaded, such as a datafile added in the
   * console.
   */
  public boolean m_bStatusInitialized = false;

  public boolean m_bOnline            = false;
}
