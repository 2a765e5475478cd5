// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A set whose elements must be instances of one class, kept in insertion order */
public class OiixSet
{
  private final Class m_oClass;
  private final Map m_oElements = new LinkedHashMap();

  public OiixSet(String sClassName) throws OiixInvalidDataException
  {
    try
    {
      m_oClass = Class.forName(sClassName);
    }
    catch (ClassNotFoundException e)
    {
      throw new OiixInvalidDataException(sClassName + " is not a class");
    }
  }

  /** Adds the element, or returns the equal element already held */
  public Object addElement(Object oElement) throws OiixInvalidDataException
  {
    if (!m_oClass.isInstance(oElement))
      throw new OiixInvalidDataException(oElement + " is not a " + m_oClass.getName());
    Object oHeld = m_oElements.putIfAbsent(oElement, oElement);
    return oHeld == null ? oElement : oHeld;
  }

  public Iterator iterator()
  {
    return m_oElements.keySet().iterator();
  }
}
