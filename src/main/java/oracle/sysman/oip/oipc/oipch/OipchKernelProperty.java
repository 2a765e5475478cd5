package oracle.sysman.oip.oipc.oipch;

/**
 * A named kernel property
 */
public abstract class OipchKernelProperty
{
  private String m_sName;
  private Object m_oValue;

  protected OipchKernelProperty(String sName, Object oValue)
  {
    m_sName = sName;
    m_oValue = oValue;
  }

  public String getName()
  {
    return m_sName;
  }

  public Object getValue()
  {
    return m_oValue;
  }

  /**
   * A number property where the value reads as a (decimal, hex or octal)
   * number, else a string property
   */
  static OipchKernelProperty create(String sName, String sValue)
  {
    try
    {
      return new OipchNumKernelProperty(sName, Long.decode(sValue));
    }
    catch (NumberFormatException e)
    {
      return new OipchStrKernelProperty(sName, sValue);
    }
  }
}
