/*
 * Marker interface with no methods; the DBTSDatafilesXMLInitializer singleton implements it.
 */
package oracle.sysman.emo.adm;

public interface EMObjectXmlInitializer
{
}
