/*
 * Walks the datafiles of tablespace USERS through adding, status loading and removal against an
 * in-memory database. It seeds the rows first, then builds the tablespace, attaches the datafiles
 * to it and adds two existing datafiles. After that it adds one new datafile and tries to remove
 * all three from the last down.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;

import oracle.sysman.util.jdbc.EMConnection;

/**
 * Runs the datafiles jobs against an in-memory H2 database laid out by stubs/schema.sql.
 */
public class TSDatafilesExample
{
  public static void main(String[] args)
    throws SQLException
  {
    Connection con = openDatabase();
    // The server version 19.0.0.0.0 is at least 10.2, so deleting existing datafiles is allowed.
    execute(con, "insert into v$instance values (?)", "19.0.0.0.0");
    execute(con, "insert into dba_data_files values (?, ?, ?, ?)", "/u01/oradata/orcl/system01.dbf", 1, "SYSTEM", "SYSTEM");
    execute(con, "insert into dba_data_files values (?, ?, ?, ?)", "/u01/oradata/orcl/users01.dbf", 4, "USERS", "ONLINE");
    execute(con, "insert into dba_data_files values (?, ?, ?, ?)", "/u01/oradata/orcl/users02.dbf", 5, "USERS", "OFFLINE");
    // The extent sits in file 4, users01.dbf, so only that datafile is refused as not empty;
    // users02.dbf has none.
    execute(con, "insert into dba_extents values (?, ?)", 4, "EMP");

    Tablespace tbs = new Tablespace("USERS", new EMConnection(con), Locale.ENGLISH, false);
    TSDatafiles datafiles = new TSDatafiles();
    // The parent must be set before the datafiles are added, because addExistingDatafile reads the
    // tablespace name and the original list from it.
    datafiles.setParentAdminObject(tbs);
    addExistingDatafile(datafiles, "/u01/oradata/orcl/users01.dbf", 4);
    addExistingDatafile(datafiles, "/u01/oradata/orcl/users02.dbf", 5);
    datafiles.initDatafilesForEditing();

    // Neither the datafile names nor the SYSTEM path start with "+", and no disk groups are
    // listed, so the new row prints disk group ''.
    datafiles.addDatafile();
    OneTSDatafileAttributes added = datafiles.getDatafileAt(2);
    System.out.println("added: name " + added.name + ", tablespace " + added.m_tablespace + ", disk group '" + added.m_diskGroup + "'");

    for (int i = 0; i < 2; i++)
    {
      // Only indexes 0 and 1 are existing datafiles; the new row at index 2 is skipped.
      datafiles.initializeStatusforDatafileAt(i, tbs);
      OneTSDatafileAttributes df = datafiles.getDatafileAt(i);
      System.out.println(df.name + ": status " + df.m_status + ", online " + df.m_bOnline);
    }

    System.out.println("delete disabled: " + datafiles.getDisableDelete());
    // Rows are removed from the last index down, so a removal never shifts a row that is still to
    // be visited. The new row goes at once, users02.dbf needs confirmation and is removed, and
    // users01.dbf is refused with the not empty error.
    for (int i = 2; i >= 0; i--)
    {
      Hashtable errors = new Hashtable();
      String name = datafiles.getDatafileAt(i).name;
      boolean bConfNeeded = datafiles.removeDatafileAt(i, errors);
      System.out.println("remove " + name + ": confirmation needed " + bConfNeeded + ", errors " + errors);
      if (bConfNeeded)
      {
        datafiles.doRemoveDatafileAt(i);
      }
    }
    // One row is left, and a single row keeps delete disabled.
    System.out.println("datafiles left: " + datafiles.getDatafileCount() + ", delete disabled: " + datafiles.getDisableDelete());
    con.close();
  }

  static Connection openDatabase()
    throws SQLException
  {
    // An unnamed in-memory H2 URL gives each connection its own empty database, which the INIT
    // script lays out on opening.
    return DriverManager.getConnection("jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'stubs/schema.sql'");
  }

  static void execute(Connection con, String sql, Object... values)
    throws SQLException
  {
    PreparedStatement stmt = con.prepareStatement(sql);
    for (int i = 0; i < values.length; i++)
    {
      // Values bind by position: index 0 goes to parameter 1.
      stmt.setObject(i + 1, values[i]);
    }
    stmt.execute();
    stmt.close();
  }

  /**
   * Puts a datafile read from the database into the original list, and its clone into the current one.
   */
  static OneTSDatafileAttributes addExistingDatafile(TSDatafiles datafiles, String name, int fileId)
  {
    OneTSDatafileAttributes df = new OneTSDatafileAttributes();
    df.name = name;
    df.file_id = fileId;
    df.m_tablespace = ((Tablespace) datafiles.getParentAdminObject()).getName();
    // Ids come from the JVM-wide counter, so they keep growing across runs within one JVM.
    df.m_id = DBTSDatafilesInitializer.getInstance().generateNextDatafileID();
    ((TSDatafilesAttributes) datafiles.getOriginalAttributes()).m_datafileList.addElement(df);
    // The current list gets a clone, so edits to it leave the original row alone.
    datafiles.addDatafile((OneTSDatafileAttributes) df.clone());
    return df;
  }
}
