// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

public class OiixUtil
{
  /** Null-safe equality */
  public static boolean equals(Object o1, Object o2)
  {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  public static boolean isNullOrBlank(String s, boolean bTrim)
  {
    return s == null || (bTrim ? s.trim() : s).length() == 0;
  }
}
