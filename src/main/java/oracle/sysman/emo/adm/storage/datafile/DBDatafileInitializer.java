/*
 * Chooses the disk group for a datafile in two steps. The first takes the group named in the file
 * name or in the SYSTEM datafile path. The second checks that group against the groups the server
 * lists in V$ASM_DISKGROUP and falls back to the first listed one. Both steps write
 * dfAttr.m_diskGroup, so they must run in that order.
 */
package oracle.sysman.emo.adm.storage.datafile;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.storage.tablespace.OneTSDatafileAttributes;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DBDatafileInitializer
  implements EMObjectInitializer
{
  /**
   * Sets the disk group that the datafile name names ("+DATA/..." names DATA), else the one the
   * SYSTEM datafile path names, else "".
   */
  public static void fixDiskGroupName(OneTSDatafileAttributes dfAttr, EMConnection conn, String systemPath)
  {
    // For example, "+DATA/orcl/b.dbf" gives DATA, while "/u01/a.dbf" gives null, so the SYSTEM
    // path is tried next.
    String diskGroup = getDiskGroup(dfAttr.name);

    if (diskGroup == null)
    {
      diskGroup = getDiskGroup(systemPath);
    }

    // The value is never left null, so the next step can compare it with equals.
    dfAttr.m_diskGroup = (diskGroup == null) ? "" : diskGroup;
  }

  /**
   * Keeps diskGroup when the server lists it, else takes the first disk group listed. With none
   * listed, m_diskGroup stays as it is.
   */
  public static void fixDiskGroupsTemplates(OneTSDatafileAttributes dfAttr, EMConnection conn, String diskGroup)
  {
    PreparedStatement stmt = null;
    ResultSet result = null;

    try
    {
      // Ordering by group_number makes "first" mean the lowest number. With DATA at 2 and FRA at
      // 1, a name that is not listed falls back to FRA.
      stmt = conn.prepareStatement("select name from V$ASM_DISKGROUP order by group_number");
      result = stmt.executeQuery();

      String firstDiskGroup = null;
      while (result.next())
      {
        String name = result.getString(1);
        // A null or "" diskGroup never matches a listed name, so it always falls back to the first
        // group.
        if (name.equals(diskGroup))
        {
          dfAttr.m_diskGroup = diskGroup;
          return;
        }
        if (firstDiskGroup == null)
        {
          firstDiskGroup = name;
        }
      }

      // With no rows listed the earlier value stays, for example "" on a server without ASM.
      if (firstDiskGroup != null)
      {
        dfAttr.m_diskGroup = firstDiskGroup;
      }
    }
    catch (SQLException e)
    {
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }

  private static String getDiskGroup(String fileName)
  {
    if (fileName == null || !fileName.startsWith("+"))
    {
      return null;
    }

    // Only a forward slash ends the group name; "+DATA" with no slash gives DATA.
    int index = fileName.indexOf("/");
    return (index < 0) ? fileName.substring(1) : fileName.substring(1, index);
  }
}
