// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiis;

public class OiisVariable
{
  private final Object m_oValue;

  OiisVariable(Object oValue)
  {
    m_oValue = oValue;
  }

  public Object getValue()
  {
    return m_oValue;
  }
}
