package oracle.sysman.oip.oipc.oipch;

/**
 * Thrown when a package is not in a format that can be read
 */
public class OipchIncorrectPackageFormatException extends Exception
{
  public OipchIncorrectPackageFormatException(String sPackage)
  {
    super("Incorrect package format: " + sPackage);
  }
}
