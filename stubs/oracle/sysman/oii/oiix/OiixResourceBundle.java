// Stand-in for the Oracle installer infrastructure (oracle.sysman.oii), which can't be had here.
package oracle.sysman.oii.oiix;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class OiixResourceBundle
{
  public static String getString(String sBundle, String sKey)
  {
    return ResourceBundle.getBundle(sBundle).getString(sKey);
  }

  public static String getString(String sBundle, String sKey, String[] asArgs)
  {
    return MessageFormat.format(getString(sBundle, sKey), (Object[])asArgs);
  }
}
