// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OiixFunctionOps
{
  /** The trimmed, non-empty parts of s between separators */
  public static String[] explodeString(String s, String sSep)
  {
    List oParts = new ArrayList();
    StringTokenizer st = new StringTokenizer(s, sSep);
    while (st.hasMoreTokens())
    {
      String sPart = st.nextToken().trim();
      if (sPart.length() > 0)
        oParts.add(sPart);
    }
    return (String[])oParts.toArray(new String[oParts.size()]);
  }

  public static String implodeList(String[] asParts, String sSep)
  {
    return String.join(sSep, asParts);
  }
}
