/*
 * A version that accepts only dot-separated groups of digits, such as "5.10"; null or any other
 * text throws.
 */
package oracle.sysman.oip.oipc.oipch;

/**
 * A Solaris version: dotted numbers, such as 5.10
 */
public class OipchSolarisVersion extends OipchVersion
{
  public OipchSolarisVersion(String sVersion)
    throws OipchIncorrectVersionFormatException
  {
    super(sVersion);
    if (sVersion == null || !sVersion.matches("\\d+(\\.\\d+)*"))
    {
      throw new OipchIncorrectVersionFormatException(sVersion);
    }
  }
}
