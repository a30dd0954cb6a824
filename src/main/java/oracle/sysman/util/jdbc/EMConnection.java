/*
 * Wraps a JDBC connection, passes statements through to it, and compares the server version with a
 * given one. The version is read from v$instance on the first comparison and kept for the life of
 * the object.
 */
package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a JDBC connection to the database server.
 */
public class EMConnection
{
  private Connection m_connection   = null;

  private String     m_version      = null;

  private boolean    m_bVersionRead = false;

  public EMConnection(Connection connection)
  {
    m_connection = connection;
  }

  public PreparedStatement prepareStatement(String sql)
    throws SQLException
  {
    return m_connection.prepareStatement(sql);
  }

  /**
   * Compares the server version with the given one, number by number; a missing part counts as 0.
   * Returns false when the server version can't be read.
   */
  public boolean isVersionEqualOrHigher(String version)
  {
    // The version is read only once. If the read fails or finds no row, m_version stays null and
    // every later call returns false without querying again.
    if (!m_bVersionRead)
    {
      m_bVersionRead = true;
      PreparedStatement stmt = null;
      ResultSet result = null;
      try
      {
        stmt = this.prepareStatement("select version from v$instance");
        result = stmt.executeQuery();
        if (result.next())
        {
          m_version = result.getString(1);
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

    if (m_version == null)
    {
      return false;
    }

    // The version is split on dots only. A part that is not a number makes parseInt throw
    // NumberFormatException.
    String[] server = m_version.split("\\.");
    String[] given = version.split("\\.");

    for (int i = 0; i < Math.max(server.length, given.length); i++)
    {
      int diff = versionPart(server, i) - versionPart(given, i);
      if (diff != 0)
      {
        return diff > 0;
      }
    }
    return true;
  }

  private static int versionPart(String[] parts, int i)
  {
    // Surrounding spaces in a part are ignored.
    return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
  }
}
