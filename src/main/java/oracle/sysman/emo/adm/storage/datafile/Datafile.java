/*
 * Declares a subclass of DBObject that adds no members, inheriting all behaviour unchanged.
 */
package oracle.sysman.emo.adm.storage.datafile;

import oracle.sysman.emo.adm.DBObject;

public class Datafile
  extends DBObject
{
}
