package oracle.sysman.oip.oipc.oipcr;

/**
 * One checked item of a rule's result: the actual and expected values, and
 * the item's result
 */
public class OipcrResultDetails
{
  private String m_sActualValue;
  private String m_sExpectedValue;
  private OipcrIResult m_oResult;

  public OipcrResultDetails(String sActualValue, String sExpectedValue, OipcrIResult oResult)
  {
    m_sActualValue = sActualValue;
    m_sExpectedValue = sExpectedValue;
    m_oResult = oResult;
  }

  public String getActualValue()
  {
    return m_sActualValue;
  }

  public String getExpectedValue()
  {
    return m_sExpectedValue;
  }

  public OipcrIResult getResult()
  {
    return m_oResult;
  }
}
