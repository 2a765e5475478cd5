// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

public class OiixAssert
{
  public static void assertion(boolean bCondition, String sMessage)
  {
    if (!bCondition)
      throw new AssertionError(sMessage);
  }
}
