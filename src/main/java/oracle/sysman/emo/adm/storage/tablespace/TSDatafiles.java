/*
 * Holds the editable datafile rows of one tablespace, kept not in this object but inside the
 * parent Tablespace's current and original TablespaceAttributes. Each row is a
 * OneTSDatafileAttributes in a Vector. The current list is edited by add and remove calls, while
 * the original list mirrors what was loaded, and rows are matched by m_id and file_id to tell rows
 * added in the UI from datafiles already in the database. Several methods query the database
 * through the tablespace's EMConnection: per-row status, ASM alias resolution, a default path
 * taken from the SYSTEM tablespace, and droppability checks. Removing an existing datafile takes
 * two calls: removeDatafileAt validates it and asks for confirmation, then doRemoveDatafileAt
 * drops the row.
 */
package oracle.sysman.emo.adm.storage.tablespace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.sysman.db.rsc.stor.DatafileMsg;
import oracle.sysman.db.rsc.stor.TablespaceMsg;
import oracle.sysman.emSDK.admObj.ComponentAttributes;
import oracle.sysman.emo.adm.ComponentDBObject;
import oracle.sysman.emo.adm.EMObjectInitializer;
import oracle.sysman.emo.adm.EMObjectSQLGenerator;
import oracle.sysman.emo.adm.EMObjectXmlInitializer;
import oracle.sysman.emo.adm.storage.datafile.DBDatafileInitializer;
import oracle.sysman.emo.adm.storage.datafile.Datafile;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * In-memory representation of the datafiles of a tablespace.
 *
 */
public class TSDatafiles
  extends ComponentDBObject
{
  /*
   * Reference SQL Generator for CRUD operation
   */
  private TSDatafilesSQLGenerator m_tsDatafilesSQLGenerator = null;

  /**
   * Static, so every instance shares it: getDatafileObjectAt overwrites it with each Datafile it
   * builds, and createDatafileObject returns it, creating one only when none exists yet.
   */
  private static Datafile         m_datafile                = null;

  /**
   * Created on first use by getDatafilesUIDataSource and then reused for the life of this
   * instance.
   */
  private TSDatafilesDataSource   m_datafilesUIDS           = null;

  /*************************************************************************************
  * Util method - Changes created flag to "false" for existing control attributes
  *************************************************************************************/
  public void initDatafilesForEditing()
  {
    OneTSDatafileAttributes datafile;
    Vector datafileList = this.getDatafileList();

    // getRowCount is the size of the current list, so this walks exactly the entries of
    // datafileList.
    for (int iLoop = 0; iLoop < this.getRowCount(); iLoop++)
    {
      datafile = (OneTSDatafileAttributes) datafileList.elementAt(iLoop);
      datafile.m_bCreating = false;
    }

    // initialize m_bCreating for original list
    TSDatafilesAttributes orig = (TSDatafilesAttributes) this.getOriginalAttributes();
    // The original container must already exist; setCurrentAndOriginal is what creates it when
    // missing.
    Vector origList = orig.m_datafileList;
    for (int iLoop = 0; iLoop < origList.size(); iLoop++)
    {
      datafile = (OneTSDatafileAttributes) origList.elementAt(iLoop);
      datafile.m_bCreating = false;
    }
  }

  public EMObjectXmlInitializer getXmlInitializer()
  {
    return DBTSDatafilesXMLInitializer.instance();
  }

  public Vector getDatafileList()
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();
    return current.m_datafileList;
  }

  /**
   * Reads the database status of the row at index and stores it in both that row and the original
   * row at the same index: ONLINE or SYSTEM give m_status 0, OFFLINE or SYSOFF give 1, RECOVER
   * gives 2, and any other value leaves m_status unchanged. The call does nothing when the index
   * is past either list or the row was already initialized. An SQLException returns before the
   * initialized flags are set, so a later call queries again; an empty result still sets both
   * flags and leaves the status fields as they were.
   */
  public void initializeStatusforDatafileAt(int index, Tablespace tbs)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index < current.m_datafileList.size())
    {
      OneTSDatafileAttributes curr = (OneTSDatafileAttributes) current.m_datafileList.elementAt(index);

      if (curr.m_bStatusInitialized) // already been initialized
      {
        return;
      }

      TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();

      if (index >= original.m_datafileList.size())
      {
        return;
      }

      OneTSDatafileAttributes orig = (OneTSDatafileAttributes) original.m_datafileList.elementAt(index);

      PreparedStatement stmt = null;
      ResultSet result = null;

      EMConnection conn = tbs.getEMConnection();

      try
      {
        String query = null;

        // Releases from 10.2.0 on read online_status from dba_data_files; older ones read status
        // from v$datafile.
        if (conn.isVersionEqualOrHigher("10.2.0"))
        {
          query = "SELECT online_status from dba_data_files where file_name = ?";
        }
        else
        {
          query = "SELECT status from v$datafile where name = ?";
        }

        stmt = conn.prepareStatement(query);
        stmt.setString(1, curr.name);
        result = stmt.executeQuery();

        // If several rows match the name, the last one read decides the status.
        while (result.next())
        {
          String status = result.getString(1);

          orig.m_bOnline = curr.m_bOnline = status.equals("ONLINE") || status.equals("SYSTEM");

          if (status.equals("ONLINE") || status.equals("SYSTEM"))
          {
            curr.m_status = 0;
            orig.m_status = 0;
          }
          else if (status.equals("OFFLINE") || status.equals("SYSOFF"))
          {
            curr.m_status = 1;
            orig.m_status = 1;
          }
          else if (status.equals("RECOVER"))
          {
            curr.m_status = 2;
            orig.m_status = 2;
          }
        }

        curr.m_bStatusInitialized = true;
        orig.m_bStatusInitialized = true;
      }
      catch (SQLException e)
      {
        return;
      }
      finally
      {
        JDBCUtil.close(stmt, result);
      }
    }
  }

  /**
   * Resolves an ASM file name held in the original row into its disk group, file name, file number
   * and file type, writing each into the original row and, except for the type, into the current
   * row too. The name is split on '/' if it has one, else on backslash, and the first token minus
   * its first character becomes the disk group, e.g. '+DG/a/b/f' gives 'DG'. The directory tokens
   * are then walked through V$ASM_ALIAS to find the parent index under which the last token is
   * looked up.
   */
  public void intAsmFileProp(int index, Tablespace tbs)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index < current.m_datafileList.size())
    {
      OneTSDatafileAttributes curr = (OneTSDatafileAttributes) current.m_datafileList.elementAt(index);

      TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();

      if (index >= original.m_datafileList.size())
      {
        return;
      }

      OneTSDatafileAttributes attr = (OneTSDatafileAttributes) original.m_datafileList.elementAt(index);

      EMConnection conn = tbs.getEMConnection();
      int refIndex = 0;
      String seperator = "\\";
      if (attr.name.length() > 0 && attr.name.indexOf("/") != -1)
      {
        seperator = "/";
      }

      String[] tokens = attr.name.split(Pattern.quote(seperator));

      curr.m_osm_diskGroup = attr.m_osm_diskGroup = tokens[0].substring(1);
      PreparedStatement stmt = null;
      ResultSet result = null;

      // With only one token, just the disk group is set and no file lookup is made.
      if (tokens.length < 2)
      {
        return;
      }
      else if (tokens.length == 2)
      {
        // Two tokens mean the file sits right under the disk group; the fixed parent index
        // 16777216 is then used for the final lookup.
        refIndex = 16777216;
      }
      else
      {
        try
        {
          // The first directory is matched case-insensitively by name within the disk group, with
          // no parent filter.
          stmt = conn.prepareStatement("select REFERENCE_INDEX from V$ASM_ALIAS where upper(NAME) = upper(?)" + " and  GROUP_NUMBER = (select GROUP_NUMBER from V$ASM_DISKGROUP where name=?)");

          stmt.setString(1, tokens[1]);
          stmt.setString(2, attr.m_osm_diskGroup);
          result = stmt.executeQuery();

          if (result.next())
          {
            refIndex = result.getInt(1);
          }

          // Closed here because stmt and result are reassigned inside the loop; the finally block
          // then closes whatever the last iteration opened.
          JDBCUtil.close(stmt, result);

          // Each middle token is looked up under the previous refIndex. For '+DG/a/b/f', 'a' is
          // found above, 'b' at i = 2 here, and 'f' in the final query. A token with no match
          // keeps the previous refIndex.
          for (int i = 2; i < tokens.length - 1; i++)
          {
            stmt = conn.prepareStatement(" select REFERENCE_INDEX from V$ASM_ALIAS where PARENT_INDEX = ? and " + "upper(NAME) = upper(?) and  GROUP_NUMBER = (select GROUP_NUMBER from V$ASM_DISKGROUP where name=?)");

            stmt.setInt(1, refIndex);
            stmt.setString(2, tokens[i]);
            stmt.setString(3, attr.m_osm_diskGroup);
            result = stmt.executeQuery();

            if (result.next())
            {
              refIndex = result.getInt(1);
            }
            JDBCUtil.close(stmt, result);
          }
        }
        catch (SQLException e)
        {
          return;
        }
        finally
        {
          JDBCUtil.close(stmt, result);
        }
      }

      // The last token is resolved here, under whatever refIndex the walk reached. A failed walk
      // returns before this lookup.
      try
      {
        // Set before the query runs, so the file name stays assigned even if the lookup fails.
        curr.m_fileName = attr.m_fileName = tokens[tokens.length - 1];

        stmt = conn.prepareStatement(" select file_number, system_created from V$ASM_ALIAS where PARENT_INDEX = ? and upper" + "(NAME) = upper(?) and  GROUP_NUMBER = (select GROUP_NUMBER from V$ASM_DISKGROUP where name=?)");

        stmt.setInt(1, refIndex);
        stmt.setString(2, tokens[tokens.length - 1]);
        stmt.setString(3, attr.m_osm_diskGroup);
        result = stmt.executeQuery();

        if (result.next())
        {
          curr.m_fileNumber = attr.m_fileNumber = result.getInt(1) + "";

          // The type is written to the original row only: 'Y' in system_created gives FILES,
          // anything else gives ALIAS.
          if ("Y".equals(result.getString(2)))
          {
            attr.m_fileType = "FILES";
          }
          else
          {
            attr.m_fileType = "ALIAS";
          }
        }

      }
      catch (SQLException e)
      {
        return;
      }
      finally
      {
        JDBCUtil.close(stmt, result);
      }

    }

  }

  public int getDatafileCount()
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();
    return current.m_datafileList.size();
  }

  /**
   * Wraps the row in a new Datafile whose original attributes are the list entry itself and whose
   * current attributes are its clone(); the Datafile is also stored in the shared static field.
   * Returns null when index is past the current list.
   */
  public Datafile getDatafileObjectAt(int index)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index >= current.m_datafileList.size())
    {
      return null;
    }

    Datafile datafile = m_datafile = new Datafile();
    datafile.setOriginalAttributes((OneTSDatafileAttributes) current.m_datafileList.elementAt(index));
    datafile.setCurrentAttributes((OneTSDatafileAttributes) datafile.getOriginalAttributes().clone());
    datafile.initializedWithAttributes();
    return datafile;
  }

  /**
   * Returns the live list entry rather than a copy, so changes made through it edit the current
   * list directly.
   */
  public OneTSDatafileAttributes getDatafileAt(int index)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index >= current.m_datafileList.size())
    {
      return null;
    }

    OneTSDatafileAttributes curr = (OneTSDatafileAttributes) current.m_datafileList.elementAt(index);

    return curr;
  }

  /**
   * Remove datafile which is selected by the user at index.
   * Datafiles that already exist in the database are not removed here.
   * @param index :row index of datafile that will be removed
   * @param errors :error hashtable
   * @return boolean : it returns true if confirmation message is needed further.
   */
  public boolean removeDatafileAt(int index, Hashtable errors)
  {
    boolean bConfNeeded = false;

    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index >= current.m_datafileList.size())
    {
      return bConfNeeded;
    }

    boolean bTablespaceCreating = ((Tablespace) this.getParentAdminObject()).isCreating();

    if (!bTablespaceCreating) // tablespace has been created
    {
      OneTSDatafileAttributes currentOneAttr = (OneTSDatafileAttributes) current.m_datafileList.elementAt(index);
      TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();
      OneTSDatafileAttributes originalOneAttr = original.getAttribute(currentOneAttr.m_id);

      // No original entry with this m_id, or one with a different file_id, marks a row added in
      // the UI since loading; isNewDatafile applies the same test.
      if (originalOneAttr == null || originalOneAttr.file_id != currentOneAttr.file_id)
      {
        current.m_datafileList.remove(index); // newly created in the UI. just throw away!
      }
      else
      {
        Tablespace tbsp = (Tablespace) this.getParentAdminObject();
        EMConnection conn = tbsp.getEMConnection();

        // Before 10.2.0 an existing datafile cannot be removed here at all, and only an error is
        // recorded.
        if (!conn.isVersionEqualOrHigher("10.2.0"))
        {
          ResourceBundle rb = ResourceBundle.getBundle(TablespaceMsg.class.getName(), ((Tablespace) this.getParentAdminObject()).getLocale());
          errors.put("datafilesTable", rb.getString("ERROR_CANNOT_DELETE_EXISTING_DATAFILE"));
        }
        else
        {
          // This data file originally belongs to the SYSTEM tablespace. Can't be dropped
          if ("SYSTEM".equals(currentOneAttr.m_tablespace))
          {
            // Every error goes under the 'datafilesTable' key and is formatted with the datafile
            // name as its only argument.
            ResourceBundle rb = ResourceBundle.getBundle(DatafileMsg.class.getName(), ((Tablespace) this.getParentAdminObject()).getLocale());

            MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_SYSTEM_TS"));

            Object args[] = { currentOneAttr.name };

            errors.put("datafilesTable", msgFmt.format(args));
          }
          else if (!((DBTSDatafilesInitializer) this.getInitializer()).isDatafileDroppable(conn, currentOneAttr.name))
          {
            ResourceBundle rb = ResourceBundle.getBundle(DatafileMsg.class.getName(), ((Tablespace) this.getParentAdminObject()).getLocale());

            MessageFormat msgFmt = new MessageFormat(rb.getString("ERR_CANT_DROP"));

            Object args[] = { currentOneAttr.name };

            errors.put("datafilesTable", msgFmt.format(args));
          }
          else
          {
            // The row is left in place; after the user confirms, the caller is expected to call
            // doRemoveDatafileAt with the same index.
            bConfNeeded = true;

          }
        }
      }
    }
    else
    // tablespace is newly created in the UI
    {
      current.m_datafileList.remove(index);
    }

    return bConfNeeded;
  }

  
  
  /**
   * Removes the row with no checks at all; validation belongs to removeDatafileAt, which should be
   * called first.
   */
  public void doRemoveDatafileAt(int index)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index >= current.m_datafileList.size())
    {
      return;
    }

    current.m_datafileList.remove(index);
  }

  /**
   * Every row counts as new while the whole tablespace is being created. Otherwise a row is new
   * when the original list has no entry with its m_id, or that entry's file_id differs. An index
   * past the list gives false.
   */
  public boolean isNewDatafile(int index)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    if (index >= current.m_datafileList.size())
    {
      return false;
    }

    boolean bTablespaceCreating = ((Tablespace) this.getParentAdminObject()).isCreating();

    if (bTablespaceCreating)
    {
      return true;
    }

    OneTSDatafileAttributes currentOneAttr = (OneTSDatafileAttributes) current.m_datafileList.elementAt(index);
    TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();
    OneTSDatafileAttributes originalOneAttr = original.getAttribute(currentOneAttr.m_id);

    if (originalOneAttr == null || originalOneAttr.file_id != currentOneAttr.file_id)
    {
      return true;// newly created in the UI or newly created DB object
    }
    else
    {
      return false;
    }
  }

  public void removeAllElements()
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();
    current.m_datafileList.removeAllElements();
  }

  public void addDatafile(OneTSDatafileAttributes dfAttr)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();
    current.m_datafileList.addElement(dfAttr);
  }

  /**
   * Appends a row whose name is the default directory path and whose m_id comes from the
   * initializer. DBDatafileInitializer then fills in the disk group and templates, using the
   * SYSTEM datafile path as a reference, and m_osm_diskGroup is copied from the disk group it
   * chose.
   */
  public void addDatafile()
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();
    OneTSDatafileAttributes dfAttr = new OneTSDatafileAttributes();
    dfAttr.name = getDefaultDatafilePath((Tablespace) this.getParentAdminObject());
    dfAttr.m_osm_name = dfAttr.name;
    dfAttr.m_tablespace = ((Tablespace) this.getParentAdminObject()).getName();
    dfAttr.m_id = ((DBTSDatafilesInitializer) this.getInitializer()).generateNextDatafileID();
    current.m_datafileList.addElement(dfAttr);

    Tablespace tbsp = (Tablespace) this.getParentAdminObject();
    EMConnection conn = tbsp.getEMConnection();

    DBDatafileInitializer.fixDiskGroupName(dfAttr, conn, this.getSystemDatafilePath(tbsp));
    DBDatafileInitializer.fixDiskGroupsTemplates(dfAttr, conn, dfAttr.m_diskGroup);

    dfAttr.m_osm_diskGroup = dfAttr.m_diskGroup;

  }

  /**
   * Only initialization type 0 gets the database initializer; any other type returns null.
   */
  public EMObjectInitializer getInitializer()
  {
    int iniType = this.getParentAdminObject().getInitializationType();
    if (iniType == 0)
    {
      return DBTSDatafilesInitializer.getInstance();
    }
    else
    {
      return null;
    }
  }


  /**
   * Fetches the generator once per instance and caches it.
   */
  public EMObjectSQLGenerator getSQLGenerator()
  {
    if (m_tsDatafilesSQLGenerator == null)
    {

      m_tsDatafilesSQLGenerator = TSDatafilesSQLGenerator.getInstance();

    }

    return m_tsDatafilesSQLGenerator;
  }

  /*************************************************************************************
   * Sets the tablespace name for each datafile's attributes,
   * in both the current and the original list
   * @param   String tablespace name
   *************************************************************************************/
  public void setTablespaceName(String tablespaceName)
  {
    TSDatafilesAttributes current = (TSDatafilesAttributes) this.getCurrentAttributes();

    for (int i = 0; i < current.m_datafileList.size(); i++)
    {
      OneTSDatafileAttributes oneDatafileAttributes = (OneTSDatafileAttributes) current.m_datafileList.elementAt(i);
      oneDatafileAttributes.m_tablespace = tablespaceName;
    }

    TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();

    for (int i = 0; i < original.m_datafileList.size(); i++)
    {
      OneTSDatafileAttributes oneDatafileAttributes = (OneTSDatafileAttributes) original.m_datafileList.elementAt(i);
      oneDatafileAttributes.m_tablespace = tablespaceName;
    }
  }

  ////////////////////////////////////////////////////////
  //Protected methods
  ////////////////////////////////////////////////////////

  /********************************************************************************************
   * Initializes default datafile path from last datafile path
   * @return String : default datafile path.
   ********************************************************************************************/
  protected String getDefaultDatafilePath(Tablespace tablespace)
  {
    boolean creating = tablespace.isCreating();

    if (creating)
    {
      return this.getSystemDatafilePath(tablespace);
    }

    String lastDatafilePath = "";

    TSDatafilesAttributes original = (TSDatafilesAttributes) this.getOriginalAttributes();

    if (original.m_datafileList.size() > 0)
    {
      OneTSDatafileAttributes lastDatafileAttr = (OneTSDatafileAttributes) original.m_datafileList.elementAt(original.m_datafileList.size() - 1);
      String datafileName = lastDatafileAttr.name;

      if (datafileName != null)
      {
        String fileSeparator = "\\";
        if (datafileName.length() > 0 && datafileName.indexOf("/") != -1)
        {
          fileSeparator = "/";
        }
        int index = datafileName.lastIndexOf(fileSeparator);
        if (index >= 0)
        {
          lastDatafilePath = datafileName.substring(0, index + 1);
        }
        else
        {
          lastDatafilePath = "";
        }

      }
    }

    if (lastDatafilePath == null || lastDatafilePath.equals(""))
    {
      lastDatafilePath = this.getSystemDatafilePath(tablespace);
    }
    return lastDatafilePath;
  }

  ////////////////////////////////////////////////////////
  //Private methods
  ////////////////////////////////////////////////////////

  /********************************************************************************************
   * retrieve file_name of SYSTEM tablespace.
   * @return String : which saves the path of SYSTEM.
   ********************************************************************************************/
  private String getSystemDatafilePath(Tablespace tablespace)
  {
    String defaultPath = "";
    String dataFile = "";
    PreparedStatement stmt = null;
    ResultSet result = null;

    EMConnection conn = tablespace.getEMConnection();

    try
    {
      stmt = conn.prepareStatement("SELECT file_name FROM dba_data_files WHERE tablespace_name like 'SYSTEM'");

      result = stmt.executeQuery();

      if (result.next())
      {
        dataFile = result.getString(1);
      }

      String fileSeparator = "\\";
      if (dataFile.length() > 0 && dataFile.charAt(0) == '/')
      {
        fileSeparator = "/";
      }

      if (dataFile != null && dataFile.startsWith("+"))
      {
        fileSeparator = "/";
      }

      int index = dataFile.lastIndexOf(fileSeparator);

      if (index >= 0)
      {
        defaultPath = dataFile.substring(0, index + 1);
      }
    }
    catch (SQLException e)
    {
      defaultPath = "";
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }

    return defaultPath;
  }

  /**
   * Package-level access to the shared static Datafile.
   */
  static Datafile createDatafileObject()
  {
    if (m_datafile == null)
    {
      m_datafile = new Datafile();
    }
    return m_datafile;
  }

  public int getRowCount()
  {
    return getDatafileList().size();
  }

  /**
   * Creates empty containers on the parent tablespace's current and original attributes when they
   * are missing and keeps any that already exist. The accessors below cast and dereference these
   * containers, so they expect them to be present.
   */
  protected void setCurrentAndOriginal()
  {
    Tablespace tablespace = (Tablespace) this.getParentAdminObject();
    TablespaceAttributes curTablespaceAttr = (TablespaceAttributes) tablespace.getCurrentAttributes();

    if (curTablespaceAttr.m_tsDatafilesAttr == null)
    {
      curTablespaceAttr.m_tsDatafilesAttr = new TSDatafilesAttributes();
    }

    TablespaceAttributes oriTablespaceAttr = (TablespaceAttributes) tablespace.getOriginalAttributes();

    if (oriTablespaceAttr.m_tsDatafilesAttr == null)
    {
      oriTablespaceAttr.m_tsDatafilesAttr = new TSDatafilesAttributes();
    }
  }

  /**
   * No state is held here: both getters read the container straight from the parent tablespace, so
   * replacing the tablespace's attributes changes what they return.
   */
  public ComponentAttributes getCurrentAttributes()
  {
    Tablespace tablespace = (Tablespace) this.getParentAdminObject();
    return ((TablespaceAttributes) tablespace.getCurrentAttributes()).m_tsDatafilesAttr;
  }

  public ComponentAttributes getOriginalAttributes()
  {
    Tablespace tablespace = (Tablespace) this.getParentAdminObject();
    return ((TablespaceAttributes) tablespace.getOriginalAttributes()).m_tsDatafilesAttr;
  }

  public void setCurrentAttributes(ComponentAttributes obj)
  {
    Tablespace tablespace = (Tablespace) this.getParentAdminObject();
    ((TablespaceAttributes) tablespace.getCurrentAttributes()).m_tsDatafilesAttr = (TSDatafilesAttributes) obj;
  }

  public void setOriginalAttributes(ComponentAttributes obj)
  {
    Tablespace tablespace = (Tablespace) this.getParentAdminObject();
    ((TablespaceAttributes) tablespace.getOriginalAttributes()).m_tsDatafilesAttr = (TSDatafilesAttributes) obj;
  }

  public TSDatafilesDataSource getDatafilesUIDataSource()
  {
    if (null == m_datafilesUIDS)
    {
      m_datafilesUIDS = new TSDatafilesDataSource(this);
    }
    return m_datafilesUIDS;
  }

  /**
   * Returns true if delete should be disabled; false otherwise
   */
  public boolean getDisableDelete()
  {
    int numCurr = getRowCount();

    if (numCurr <= 1)
    {
      return true;
    }

    if (numCurr > ((TSDatafilesAttributes) getOriginalAttributes()).m_datafileList.size())
    {
      return false;
    }

    Tablespace tbsp = (Tablespace) this.getParentAdminObject();
    EMConnection conn = tbsp.getEMConnection();

    if (!conn.isVersionEqualOrHigher("10.2.0"))
    {
      return true;
    }
    else
    {
      return false;
    }

  }

  /**
   * Looks in the management repository for the osm_instance target whose SID matches,
   * case-insensitively, the OSMInstance property of the named target and which runs on that
   * target's host. Any exception, no row or a null value gives an empty string. It runs on the
   * connection passed in, not the tablespace's connection.
   */
  public String getAsmTargetName(Connection con, String targetName, String targetType)
  {
    PreparedStatement stmt = null;
    ResultSet result = null;
    String name = "";
    try
    {
      stmt = con.prepareCall("SELECT target_name FROM mgmt_targets t, mgmt_target_properties p WHERE t.target_type    =" + " 'osm_instance' AND p.property_name  = 'SID' AND t.target_guid    = p.target_guid AND upper(p.property_value) =" + " ( SELECT upper(property_value) FROM mgmt$target_properties WHERE property_name = 'OSMInstance' AND target_name = ? " + " AND property_value != ' ') AND t.host_name=(SELECT host_name  FROM mgmt_targets WHERE target_name = ? " + " AND target_type = ? )");

      stmt.setString(1, targetName);
      stmt.setString(2, targetName);
      stmt.setString(3, targetType);
      result = stmt.executeQuery();

      if (result != null)
      {
        if (result.next())
        {
          if (result.getString(1) != null)
          {
            name = result.getString(1);
          }
        }
      }
    }
    catch (Exception e)
    {
      return name;
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return name;
  }
}
