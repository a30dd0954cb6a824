/*
 * Shared singleton that hands out datafile row ids and asks the server whether a datafile can be
 * dropped.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

public class DBTSDatafilesInitializer
  implements EMObjectInitializer
{
  /**
   * There is one instance per JVM, so every TSDatafiles draws its ids from the same counter.
   */
  private static DBTSDatafilesInitializer m_instance       = new DBTSDatafilesInitializer();

  private int                             m_lastDatafileID = 0;

  public static DBTSDatafilesInitializer getInstance()
  {
    return m_instance;
  }

  /**
   * Ids start at 1 and are never reset, so each call returns a value unique within the JVM;
   * synchronized keeps two callers from getting the same id.
   */
  public synchronized int generateNextDatafileID()
  {
    return ++m_lastDatafileID;
  }

  /**
   * A datafile can be dropped when no extent lies in it.
   */
  public boolean isDatafileDroppable(EMConnection conn, String fileName)
  {
    PreparedStatement stmt = null;
    ResultSet result = null;

    try
    {
      // The name must match dba_data_files.file_name exactly. A name with no row there gives no
      // extents and so counts as droppable.
      stmt = conn.prepareStatement("select e.segment_name from dba_extents e, dba_data_files d where e.file_id = d.file_id and d.file_name = ?");
      stmt.setString(1, fileName);
      result = stmt.executeQuery();
      // A single extent row is enough to refuse the drop.
      return !result.next();
    }
    catch (SQLException e)
    {
      // A failing query counts as not droppable.
      return false;
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }
}
