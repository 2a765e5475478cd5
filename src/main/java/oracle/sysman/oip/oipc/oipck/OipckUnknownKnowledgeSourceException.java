package oracle.sysman.oip.oipc.oipck;

/**
 * Thrown when a knowledge source is asked for by a name the rules engine does not know
 */
public class OipckUnknownKnowledgeSourceException extends Exception
{
  public OipckUnknownKnowledgeSourceException(String sMessage)
  {
    super(sMessage);
  }
}
