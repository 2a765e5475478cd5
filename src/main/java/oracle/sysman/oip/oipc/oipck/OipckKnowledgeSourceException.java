package oracle.sysman.oip.oipc.oipck;

/**
 * Thrown when a knowledge source can not be built
 */
public class OipckKnowledgeSourceException extends Exception
{
  public OipckKnowledgeSourceException(String sMessage)
  {
    super(sMessage);
  }
}
