package oracle.sysman.oip.oipc.oipch;

/**
 * Thrown when a version is not in a format that can be read
 */
public class OipchIncorrectVersionFormatException extends Exception
{
  public OipchIncorrectVersionFormatException(String sVersion)
  {
    super("Incorrect version format: " + sVersion);
  }
}
