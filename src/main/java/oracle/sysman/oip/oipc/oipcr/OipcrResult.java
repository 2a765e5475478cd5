package oracle.sysman.oip.oipc.oipcr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The result of a rule. A result made of details takes its status from
 * them: FAILED if any failed, else NOT_EXECUTED if any was not executed,
 * else PASSED.
 */
public class OipcrResult
  implements OipcrIResult
{
  public static final String PASSED = "PASSED";
  public static final String FAILED = "FAILED";
  public static final String NOT_EXECUTED = "NOT_EXECUTED";

  public static final OipcrIResult PASSED_RESULT = new OipcrResult(PASSED, null);
  public static final OipcrIResult FAILED_RESULT = new OipcrResult(FAILED, null);
  public static final OipcrIResult NOT_EXECUTED_RESULT = new OipcrResult(NOT_EXECUTED, null);

  private String m_sStatus;
  private String m_sMessage;
  private List m_oResultDetails = new ArrayList();

  private OipcrResult(String sStatus, String sMessage)
  {
    m_sStatus = sStatus;
    m_sMessage = sMessage;
  }

  public OipcrResult(List oResultDetails)
  {
    m_oResultDetails = oResultDetails;
    m_sStatus = PASSED;
    for (Iterator i = oResultDetails.iterator(); i.hasNext(); )
    {
      String sStatus = ((OipcrResultDetails)i.next()).getResult().getStatus();
      if (sStatus.equals(FAILED) || (sStatus.equals(NOT_EXECUTED) && m_sStatus.equals(PASSED)))
      {
        m_sStatus = sStatus;
      }
    }
  }

  /**
   * A result not executed because of the exception, keeping its message
   */
  public static OipcrIResult getNotExecutedResult(Exception e)
  {
    return new OipcrResult(NOT_EXECUTED, e.getMessage());
  }

  public String getStatus()
  {
    return m_sStatus;
  }

  public List getResultDetails()
  {
    return m_oResultDetails;
  }

  public String getMessage()
  {
    return m_sMessage;
  }
}
