package oracle.sysman.oip.oipc.oipch;

import java.util.Iterator;

import oracle.sysman.oii.oiix.OiixInvalidDataException;
import oracle.sysman.oii.oiix.OiixSet;

public class OipchLinuxOS
  extends OipchUnixOS
  implements OipchIHasPackages
{
  /**
   * This is null until the first addPackage call. It is protected, so subclasses may read it
   * directly.
   */
  protected OiixSet m_oPackages;
  private OipchLinuxGlibcVersion m_oGLibCVersion;
  private String m_sServicePack;

  /**
   * Return an iterator over all of the Packages
   * on this Linux system, or null if none have
   * been added
   */
  public Iterator getPackages()
  {
    // just return the iterator
    return m_oPackages == null ? null : m_oPackages.iterator();
  }

  /**
   * Add a package element to the collection.
   *
   * @param pkg the package element to add
   */
  public OipchPackage addPackage(OipchPackage pkg)
  {
    OipchPackage oPackage = pkg;


    // if the collection has not yet been initialized
    // set it to consist of LinuxPackage objects
    if (m_oPackages == null)
    {
      try
      {
        // The set is created lazily and keyed by the OipchLinuxPackage class name. If creation
        // fails, the exception is only printed and the field stays null.
        m_oPackages =
          new OiixSet(Class.forName("oracle.sysman.oip.oipc.oipch.OipchLinuxPackage").
                      getName());
      } catch (OiixInvalidDataException e)
      {
        e.printStackTrace();
      } catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
    }

    // add the package and keep the element returned by the set
    try
    {
      // If addElement throws, the exception is printed and the argument itself is returned.
      oPackage = (OipchPackage)m_oPackages.addElement(oPackage);
    } catch (OiixInvalidDataException e)
    {
      e.printStackTrace();
    }

    return oPackage;
  }

  /**
   * Return a compatible Linux package for
   * the supplied package; currently always null
   */
  public OipchPackage getCompatiblePackage(OipchPackage oPackage)
  {
    OipchPackage pkg = null;


    // if we are looking for a Linux package
    if (oPackage instanceof OipchLinuxPackage)
    {

    }

    return pkg;
  }

  /**
   * Set the OS version
   */
  public void setOSVersion(OipchVersion ver)
  {
    super.setOSVersion(ver);
  }


  public OipchLinuxGlibcVersion getGLibCVersion()
  {
    return m_oGLibCVersion;
  }

  /**
   * This is package-private, so only classes in this package can set the glibc version.
   * setServicePack is package-private too.
   */
  void setGLibCVersion(OipchLinuxGlibcVersion oGLibCVersion)
  {
    m_oGLibCVersion = oGLibCVersion;
  }

  public String getServicePack()
  {
    return m_sServicePack;
  }

  void setServicePack(String sServicePack)
  {
    m_sServicePack = sServicePack;
  }

}
