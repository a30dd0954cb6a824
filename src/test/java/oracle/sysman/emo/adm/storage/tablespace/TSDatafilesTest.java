/*
 * JUnit tests for the datafiles of a tablespace against a fresh in-memory H2 database per test. A
 * helper builds a USERS tablespace with a chosen server version and existing datafiles. The tests
 * cover edit setup, status loading, ASM file properties, datafile objects, removal rules, new-row
 * detection, adding rows, renaming, delete enabling, ASM target lookup and the parts the datafiles
 * hand out.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;

import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.util.jdbc.EMConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TSDatafilesTest
{
  private Connection m_con = null;

  @Before
  public void openDatabase()
    throws SQLException
  {
    // Each test opens its own connection and therefore gets its own freshly scripted database.
    m_con = TSDatafilesExample.openDatabase();
  }

  @After
  public void closeDatabase()
    throws SQLException
  {
    m_con.close();
  }

  private void execute(String sql, Object... values)
    throws SQLException
  {
    TSDatafilesExample.execute(m_con, sql, values);
  }

  /**
   * The datafiles of tablespace USERS on a server of the given version (none when null), with
   * existing datafiles of the given names and file ids 10, 11, ...
   */
  private TSDatafiles datafiles(String version, boolean creating, String... names)
    throws SQLException
  {
    // v$instance is cleared first so a second call in one test can set another version. The
    // EMConnection is created new, so it reads the version anew.
    execute("delete from v$instance");
    if (version != null)
    {
      execute("insert into v$instance values (?)", version);
    }
    TSDatafiles datafiles = new TSDatafiles();
    datafiles.setParentAdminObject(new Tablespace("USERS", new EMConnection(m_con), Locale.ENGLISH, creating));
    for (int i = 0; i < names.length; i++)
    {
      // File ids start at 10, which the tests reuse when seeding dba_data_files rows.
      TSDatafilesExample.addExistingDatafile(datafiles, names[i], i + 10);
    }
    return datafiles;
  }

  private static OneTSDatafileAttributes original(TSDatafiles datafiles, int index)
  {
    // Reads the untouched copy that addExistingDatafile put in the original list.
    return (OneTSDatafileAttributes) ((TSDatafilesAttributes) datafiles.getOriginalAttributes()).m_datafileList.elementAt(index);
  }

  private static Tablespace tablespace(TSDatafiles datafiles)
  {
    return (Tablespace) datafiles.getParentAdminObject();
  }

  @Test
  public void initDatafilesForEditingClearsCreatingInBothLists()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf", "/u01/b.dbf");
    // Existing datafiles begin marked as creating; editing setup must clear the mark in the
    // current and original lists alike.
    datafiles.initDatafilesForEditing();
    for (int i = 0; i < 2; i++)
    {
      assertFalse(datafiles.getDatafileAt(i).m_bCreating);
      assertFalse(original(datafiles, i).m_bCreating);
    }
  }

  @Test
  public void statusComesFromOnlineStatusFrom10_2AndFromVDatafileBefore()
    throws SQLException
  {
    // On a 10.2 server these online_status values map to status 0, 1 and 2 in order, and only
    // SYSTEM counts as online. Every v$datafile row says OFFLINE, so a status of 0 proves that
    // v$datafile was not read.
    String[] statuses = { "SYSTEM", "SYSOFF", "RECOVER" };
    TSDatafiles datafiles = datafiles("10.2", false, "/u01/a.dbf", "/u01/b.dbf", "/u01/c.dbf");
    for (int i = 0; i < 3; i++)
    {
      execute("insert into dba_data_files values (?, ?, ?, ?)", datafiles.getDatafileAt(i).name, i + 10, "USERS", statuses[i]);
      execute("insert into v$datafile values (?, ?)", datafiles.getDatafileAt(i).name, "OFFLINE");
    }
    // A new row with no database rows must stay uninitialized while the loop still visits it.
    datafiles.addDatafile(new OneTSDatafileAttributes());
    for (int i = 0; i < 4; i++)
    {
      datafiles.initializeStatusforDatafileAt(i, tablespace(datafiles));
    }
    for (int i = 0; i < 3; i++)
    {
      assertEquals(i, datafiles.getDatafileAt(i).m_status);
      assertEquals(i, original(datafiles, i).m_status);
      assertEquals(i == 0, original(datafiles, i).m_bOnline);
      assertTrue(original(datafiles, i).m_bStatusInitialized);
    }
    assertFalse(datafiles.getDatafileAt(3).m_bStatusInitialized);

    // The v$datafile row inserted above still holds /u01/a.dbf as OFFLINE. Before 10.2 that row
    // decides the status, giving 1 and not online.
    TSDatafiles older = datafiles("9.2.0.8", false, "/u01/a.dbf");
    older.initializeStatusforDatafileAt(0, tablespace(older));
    assertEquals(1, older.getDatafileAt(0).m_status);
    assertFalse(older.getDatafileAt(0).m_bOnline);
  }

  @Test
  public void asmFilePropertiesWalkTheAliasDirectories()
    throws SQLException
  {
    // The third name uses a backslash, so it reaches file number 258 as a flat entry.
    TSDatafiles datafiles = datafiles("19.0", false, "+DATA/orcl/datafile/users01.dbf", "+DATA/users02.dbf",
      "+DATA\\users03.dbf");
    execute("insert into V$ASM_DISKGROUP values (?, ?)", 1, "DATA");
    String sql = "insert into V$ASM_ALIAS values (?, 1, ?, ?, ?, ?)";
    // The alias rows give USERS01.DBF twice. The test expects the path through the orcl and
    // datafile directories to pick number 256, not the other row's 999.
    execute(sql, "ORCL", 0, 16777217, 16777216, "N");
    execute(sql, "DATAFILE", 0, 16777218, 16777217, "N");
    execute(sql, "USERS01.DBF", 999, 0, 16777217, "Y");
    execute(sql, "USERS01.DBF", 256, 0, 16777218, "N");
    execute(sql, "USERS02.DBF", 257, 0, 16777216, "Y");
    execute(sql, "USERS03.DBF", 258, 0, 16777216, "Y");
    datafiles.intAsmFileProp(0, tablespace(datafiles));
    datafiles.intAsmFileProp(1, tablespace(datafiles));
    datafiles.intAsmFileProp(2, tablespace(datafiles));

    OneTSDatafileAttributes curr = datafiles.getDatafileAt(0);
    assertEquals("DATA", curr.m_osm_diskGroup);
    assertEquals("users01.dbf", curr.m_fileName);
    assertEquals("256", curr.m_fileNumber);
    // A name found through directories is typed ALIAS, and one found directly under the group is
    // typed FILES. The properties land in both the current and the original row.
    assertEquals("ALIAS", original(datafiles, 0).m_fileType);
    assertEquals("257", original(datafiles, 1).m_fileNumber);
    assertEquals("FILES", original(datafiles, 1).m_fileType);
    assertEquals("258", datafiles.getDatafileAt(2).m_fileNumber);
  }

  @Test
  public void datafileObjectHoldsTheRowAndACloneOfIt()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf");
    Datafile datafile = datafiles.getDatafileObjectAt(0);
    // The datafile object's original is the current row itself, and its current attributes are a
    // separate clone.
    assertSame(datafiles.getDatafileAt(0), datafile.getOriginalAttributes());
    assertNotSame(datafile.getOriginalAttributes(), datafile.getCurrentAttributes());
    assertEquals("/u01/a.dbf", ((OneTSDatafileAttributes) datafile.getCurrentAttributes()).name);
    assertEquals(1, datafile.getInitializationType());
    // createDatafileObject returns the object made by the last getDatafileObjectAt call.
    assertSame(datafile, TSDatafiles.createDatafileObject());
    // An index past the last row gives null rather than throwing.
    assertNull(datafiles.getDatafileObjectAt(1));
  }

  @Test
  public void removeOfAnExistingDatafileIsCheckedAndConfirmed()
    throws SQLException
  {
    Hashtable errors = new Hashtable();
    TSDatafiles older = datafiles("9.2.0.8", false, "/u01/a.dbf");
    // Before 10.2 an existing datafile cannot be removed; the error goes under the key
    // datafilesTable and the call returns false.
    assertFalse(older.removeDatafileAt(0, errors));
    assertEquals("An existing datafile can be deleted only on a database of version 10.2.0 or higher.", errors.get("datafilesTable"));

    TSDatafiles datafiles = datafiles("19.0", false, "/u01/system01.dbf", "/u01/a.dbf", "/u01/b.dbf");
    // Marking the row as SYSTEM is enough to refuse it; no database row is needed.
    datafiles.getDatafileAt(0).m_tablespace = "SYSTEM";
    execute("insert into dba_data_files values (?, ?, ?, ?)", "/u01/a.dbf", 11, "USERS", "ONLINE");
    execute("insert into dba_extents values (?, ?)", 11, "EMP");
    assertFalse(datafiles.removeDatafileAt(0, errors));
    assertEquals("Datafile /u01/system01.dbf belongs to the SYSTEM tablespace and cannot be dropped.", errors.get("datafilesTable"));
    assertFalse(datafiles.removeDatafileAt(1, errors));
    assertEquals("Datafile /u01/a.dbf cannot be dropped because it is not empty.", errors.get("datafilesTable"));

    errors.clear();
    // b.dbf has no dba_data_files row, so no extent is found and removal needs confirmation. The
    // row stays until doRemoveDatafileAt runs.
    assertTrue(datafiles.removeDatafileAt(2, errors));
    assertTrue(errors.isEmpty());
    assertEquals(3, datafiles.getDatafileCount());
    datafiles.doRemoveDatafileAt(2);
    assertEquals(2, datafiles.getDatafileCount());
    // The refused datafile in the other tablespace was never removed.
    assertEquals(1, older.getDatafileCount());
  }

  @Test
  public void removeOfANewDatafileDropsItAtOnce()
    throws SQLException
  {
    Hashtable errors = new Hashtable();
    TSDatafiles datafiles = datafiles("9.2.0.8", false, "/u01/a.dbf");
    datafiles.addDatafile();
    // A row added in the console is removed at once even before 10.2; false here means no
    // confirmation is needed, not a refusal.
    assertFalse(datafiles.removeDatafileAt(1, errors));
    assertEquals(1, datafiles.getDatafileCount());

    TSDatafiles creating = datafiles("9.2.0.8", true, "/u01/a.dbf");
    // In a tablespace being created every row is new, so it is removed at once with no error.
    assertFalse(creating.removeDatafileAt(0, errors));
    assertEquals(0, creating.getDatafileCount());
    assertTrue(errors.isEmpty());
  }

  @Test
  public void isNewDatafile()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf", "/u01/b.dbf");
    // Once file_id no longer matches the original row, the row counts as new.
    datafiles.getDatafileAt(1).file_id = 99;
    datafiles.addDatafile();
    assertFalse(datafiles.isNewDatafile(0));
    assertTrue(datafiles.isNewDatafile(1));
    assertTrue(datafiles.isNewDatafile(2));
    // Every row of a tablespace being created counts as new.
    assertTrue(datafiles("19.0", true, "/u01/a.dbf").isNewDatafile(0));
  }

  @Test
  public void addDatafileTakesTheLastDatafilesDirectoryAndDiskGroup()
    throws SQLException
  {
    // The last existing row decides the directory and disk group of each added row.
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf", "+DATA/orcl/b.dbf");
    execute("insert into dba_data_files values (?, ?, ?, ?)", "/u01/system01.dbf", 1, "SYSTEM", "SYSTEM");
    execute("insert into V$ASM_DISKGROUP values (?, ?)", 2, "DATA");
    // FRA has the lower group number; DATA is still kept because the name gives DATA and the
    // server lists it.
    execute("insert into V$ASM_DISKGROUP values (?, ?)", 1, "FRA");
    datafiles.addDatafile();
    datafiles.addDatafile();

    OneTSDatafileAttributes added = datafiles.getDatafileAt(2);
    // The directory is the name up to and including the last slash, and the ASM name gets the same
    // value.
    assertEquals("+DATA/orcl/", added.name);
    assertEquals("+DATA/orcl/", added.m_osm_name);
    assertEquals("USERS", added.m_tablespace);
    assertEquals("DATA", added.m_diskGroup);
    assertEquals("DATA", added.m_osm_diskGroup);
    // Every added row gets its own id from the shared counter.
    assertTrue(added.m_id != original(datafiles, 1).m_id && added.m_id != datafiles.getDatafileAt(3).m_id);
  }

  @Test
  public void addDatafileWithoutDatafilesTakesTheSystemDirectory()
    throws SQLException
  {
    // With no datafiles at all, the directory comes from the SYSTEM datafile row in
    // dba_data_files.
    TSDatafiles datafiles = datafiles("19.0", false);
    execute("insert into dba_data_files values (?, ?, ?, ?)", "/u01/oradata/system01.dbf", 1, "SYSTEM", "SYSTEM");
    execute("insert into V$ASM_DISKGROUP values (?, ?)", 2, "DATA");
    execute("insert into V$ASM_DISKGROUP values (?, ?)", 1, "FRA");
    datafiles.addDatafile();
    assertEquals("/u01/oradata/", datafiles.getDatafileAt(0).name);
    // The SYSTEM path names no group, so the first group by number, FRA, is taken.
    assertEquals("FRA", datafiles.getDatafileAt(0).m_diskGroup);

    execute("delete from V$ASM_DISKGROUP");
    datafiles.addDatafile();
    // With no groups listed the disk group stays "".
    assertEquals("", datafiles.getDatafileAt(1).m_diskGroup);
  }

  @Test
  public void setTablespaceNameRenamesEveryRow()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf", "/u01/b.dbf");
    // Renaming updates the tablespace name in the current and original lists alike.
    datafiles.setTablespaceName("USERS2");
    for (int i = 0; i < 2; i++)
    {
      assertEquals("USERS2", datafiles.getDatafileAt(i).m_tablespace);
      assertEquals("USERS2", original(datafiles, i).m_tablespace);
    }
  }

  @Test
  public void deleteIsDisabledForTheLastRowAndForExistingRowsBefore10_2()
    throws SQLException
  {
    // A single row can never be deleted.
    assertTrue(datafiles("19.0", false, "/u01/a.dbf").getDisableDelete());
    // With no readable version the comparison fails, so existing rows count as undeletable even
    // when there are two.
    assertTrue(datafiles(null, false, "/u01/a.dbf", "/u01/b.dbf").getDisableDelete());
    TSDatafiles older = datafiles("9.2.0.8", false, "/u01/a.dbf", "/u01/b.dbf");
    assertTrue(older.getDisableDelete());
    // Adding a deletable new row enables delete again on the older server.
    older.addDatafile();
    assertFalse(older.getDisableDelete());
    assertFalse(datafiles("10.2.0", false, "/u01/a.dbf", "/u01/b.dbf").getDisableDelete());
  }

  @Test
  public void asmTargetIsTheAsmInstanceOnTheTargetsHost()
    throws SQLException
  {
    String sql = "insert into mgmt_targets values (?, ?, ?, ?)";
    // The database runs on host1. Of the two ASM instances whose SID matches its OSMInstance
    // property, only the one on host1 is returned.
    execute(sql, "orcl", "oracle_database", "G1", "host1");
    execute(sql, "+ASM_host2", "osm_instance", "G2", "host2");
    execute(sql, "+ASM_host1", "osm_instance", "G3", "host1");
    sql = "insert into mgmt_target_properties values (?, ?, ?)";
    execute(sql, "G1", "OSMInstance", "+asm");
    execute(sql, "G2", "SID", "+ASM");
    execute(sql, "G3", "SID", "+ASM");
    TSDatafiles datafiles = new TSDatafiles();
    assertEquals("+ASM_host1", datafiles.getAsmTargetName(m_con, "orcl", "oracle_database"));
    // A target type with no matching target yields "" rather than null.
    assertEquals("", datafiles.getAsmTargetName(m_con, "orcl", "rac_database"));
  }

  @Test
  public void rowsAreTheCurrentList()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false, "/u01/a.dbf", "/u01/b.dbf");
    assertEquals(2, datafiles.getDatafileCount());
    assertEquals(2, datafiles.getRowCount());
    // Rows are the current list's elements themselves, not copies, and they are distinct from the
    // originals.
    assertSame(datafiles.getDatafileList().elementAt(1), datafiles.getDatafileAt(1));
    assertNotSame(original(datafiles, 1), datafiles.getDatafileAt(1));
    // An index past the end gives null.
    assertNull(datafiles.getDatafileAt(2));
    datafiles.removeAllElements();
    assertEquals(0, datafiles.getRowCount());
  }

  @Test
  public void attributesLiveInTheParentTablespace()
    throws SQLException
  {
    Tablespace tbs = new Tablespace("USERS", new EMConnection(m_con), Locale.ENGLISH, false);
    TSDatafilesAttributes kept = new TSDatafilesAttributes();
    ((TablespaceAttributes) tbs.getOriginalAttributes()).m_tsDatafilesAttr = kept;
    TSDatafiles datafiles = new TSDatafiles();
    datafiles.setParentAdminObject(tbs);
    assertSame(kept, datafiles.getOriginalAttributes());
    assertEquals(0, datafiles.getDatafileCount());

    TSDatafilesAttributes other = new TSDatafilesAttributes();
    datafiles.setCurrentAttributes(other);
    datafiles.setOriginalAttributes(other);
    // Setting attributes on the datafiles writes through to the parent tablespace's current and
    // original snapshots.
    assertSame(other, ((TablespaceAttributes) tbs.getCurrentAttributes()).m_tsDatafilesAttr);
    assertSame(other, ((TablespaceAttributes) tbs.getOriginalAttributes()).m_tsDatafilesAttr);
  }

  @Test
  public void partsHandedOut()
    throws SQLException
  {
    TSDatafiles datafiles = datafiles("19.0", false);
    assertTrue(datafiles.getInitializer() instanceof DBTSDatafilesInitializer);
    assertTrue(datafiles.getSQLGenerator() instanceof TSDatafilesSQLGenerator);
    assertTrue(datafiles.getXmlInitializer() instanceof DBTSDatafilesXMLInitializer);
    // Each datafiles object keeps one data source and gives it out again on every call, while
    // another datafiles object gets its own.
    assertSame(datafiles.getDatafilesUIDataSource(), datafiles.getDatafilesUIDataSource());
    assertNotSame(datafiles.getDatafilesUIDataSource(), new TSDatafiles().getDatafilesUIDataSource());
    tablespace(datafiles).initializedWithAttributes();
    // Once the tablespace is marked as initialized with attributes, no database initializer is
    // handed out.
    assertNull(datafiles.getInitializer());
  }
}
