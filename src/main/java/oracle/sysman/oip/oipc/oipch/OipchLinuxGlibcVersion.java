package oracle.sysman.oip.oipc.oipch;

/**
 * The version of the glibc package: EPOCH:VERSION-RELEASE
 */
public class OipchLinuxGlibcVersion extends OipchLinuxVersion
{
  public OipchLinuxGlibcVersion(String sVersion)
    throws OipchIncorrectVersionFormatException
  {
    super(sVersion);
  }
}
