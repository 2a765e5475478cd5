/*
 * Keeps kernel properties keyed by name in the order they were added; adding a name that is
 * already present replaces its property but keeps its first position.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kernel properties of a system, by name
 */
public class OipchKernelInfo
{
  private Map m_oProperties = new LinkedHashMap();

  public void addProperty(OipchKernelProperty oProperty)
  {
    m_oProperties.put(oProperty.getName(), oProperty);
  }

  public Collection getProperties()
  {
    return m_oProperties.values();
  }

  public OipchKernelProperty getProperty(String sName)
  {
    return (OipchKernelProperty)m_oProperties.get(sName);
  }
}
