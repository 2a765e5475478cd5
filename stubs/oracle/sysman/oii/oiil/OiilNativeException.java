// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiil;

public class OiilNativeException extends Exception
{
  public OiilNativeException(Throwable oCause)
  {
    super(oCause);
  }
}
