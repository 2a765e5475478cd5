// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiis;

import java.util.Map;

/** The installer session's variables; the host gives their values */
public class OiisVariableOwner
{
  private final Map m_oValues;

  public OiisVariableOwner(Map oValues)
  {
    m_oValues = oValues;
  }

  /** The variable of the name, or null if the session has none */
  public OiisVariable getVariable(String sName)
  {
    return m_oValues.containsKey(sName) ? new OiisVariable(m_oValues.get(sName)) : null;
  }
}
