// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

public class OiixInvalidDataException extends Exception
{
  public OiixInvalidDataException(String sMessage)
  {
    super(sMessage);
  }
}
