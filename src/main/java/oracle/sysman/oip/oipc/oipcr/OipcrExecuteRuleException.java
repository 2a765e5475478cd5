package oracle.sysman.oip.oipc.oipcr;

/**
 * Thrown when a rule can not be executed; the id names the message
 */
public class OipcrExecuteRuleException extends Exception
{
  private String m_sID;

  /**
   * sID names the message and is kept apart from the message text.
   */
  public OipcrExecuteRuleException(String sID, String sMessage)
  {
    super(sMessage);
    m_sID = sID;
  }

  public String getID()
  {
    return m_sID;
  }
}
