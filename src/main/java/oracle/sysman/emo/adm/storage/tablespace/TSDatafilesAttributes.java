/*
 * Wraps the datafile rows of a tablespace.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import java.util.Vector;

import oracle.sysman.emSDK.admObj.ComponentAttributes;

/**
 * The datafiles of a tablespace: a Vector of OneTSDatafileAttributes.
 */
public class TSDatafilesAttributes
  extends ComponentAttributes
{
  /**
   * This is a raw Vector, so any element that is not a OneTSDatafileAttributes fails the cast in
   * getAttribute.
   */
  public Vector m_datafileList = new Vector();

  public OneTSDatafileAttributes getAttribute(int id)
  {
    // This is a linear scan that returns the first row with the id, or null when none has it.
    for (int i = 0; i < m_datafileList.size(); i++)
    {
      OneTSDatafileAttributes attr = (OneTSDatafileAttributes) m_datafileList.elementAt(i);
      if (attr.m_id == id)
      {
        return attr;
      }
    }
    return null;
  }
}
