/*
 * Closes a result set and then its statement. Each close has its own try, so a failing result
 * close still lets the statement close. Null arguments are skipped and close errors are dropped.
 */
package oracle.sysman.util.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil
{
  public static void close(Statement stmt, ResultSet result)
  {
    try
    {
      if (result != null)
      {
        result.close();
      }
    }
    catch (SQLException e)
    {
    }

    try
    {
      if (stmt != null)
      {
        stmt.close();
      }
    }
    catch (SQLException e)
    {
    }
  }
}
