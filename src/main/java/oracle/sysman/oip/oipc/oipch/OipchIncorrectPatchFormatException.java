package oracle.sysman.oip.oipc.oipch;

/**
 * Thrown when a patch is not in a format that can be read
 */
public class OipchIncorrectPatchFormatException extends Exception
{
  public OipchIncorrectPatchFormatException(String sPatch)
  {
    super("Incorrect patch format: " + sPatch);
  }
}
