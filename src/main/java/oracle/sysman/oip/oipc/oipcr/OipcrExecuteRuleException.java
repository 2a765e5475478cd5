package oracle.sysman.oip.oipc.oipcr;

/**
 * Thrown when a rule can not be executed; the id names the message
 */
public class OipcrExecuteRuleException extends Exception
{
  public OipcrExecuteRuleException(String sID, String sMessage)
  {
    super(sMessage);
  }
}
