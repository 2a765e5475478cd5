package oracle.sysman.oip.oipc.oipch;

/**
 * A Linux (rpm) package; its VERSION reads as EPOCH:VERSION-RELEASE
 */
public class OipchLinuxPackage extends OipchPackage
{
  protected OipchVersion createVersion(String sVersion)
    throws OipchIncorrectVersionFormatException
  {
    return new OipchLinuxVersion(sVersion);
  }
}
