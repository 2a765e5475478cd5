package oracle.sysman.oip.oipc.oipch;

/**
 * A Solaris patch: number and revision, such as 118833-36
 */
public class OipchSolarisPatch extends OipchPatch
{
  public OipchSolarisPatch(String sPatch)
    throws OipchIncorrectPatchFormatException
  {
    super(sPatch);
    if (sPatch == null || !sPatch.matches("\\d+-\\d+"))
    {
      throw new OipchIncorrectPatchFormatException(sPatch);
    }
  }
}
