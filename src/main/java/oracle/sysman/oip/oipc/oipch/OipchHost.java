package oracle.sysman.oip.oipc.oipch;

/**
 * The host the installer runs on
 */
public class OipchHost
{
  private OipchOS m_oOS;

  /**
   * Return the OS of this machine, collected on first use
   */
  public OipchOS getOS()
  {
    if (m_oOS == null)
    {
      m_oOS = OipchOSCreator.createCurrentOS();
    }
    return m_oOS;
  }
}
