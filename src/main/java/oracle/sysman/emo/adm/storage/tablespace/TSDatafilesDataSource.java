/*
 * Stores the datafiles a console table shows; it only keeps the reference it is given.
 */
package oracle.sysman.emo.adm.storage.tablespace;

/**
 * The data source of the console's datafiles table, bound to the TSDatafiles it shows.
 */
public class TSDatafilesDataSource
{
  private TSDatafiles m_tsDatafiles = null;

  public TSDatafilesDataSource(TSDatafiles tsDatafiles)
  {
    m_tsDatafiles = tsDatafiles;
  }
}
