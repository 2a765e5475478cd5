// Stand-in for the Oracle installer XML infrastructure (oracle.sysman.oix), which can't be had here.
package oracle.sysman.oix.oixd;

public class OixdInvalidDocumentException extends Exception
{
  public OixdInvalidDocumentException(String sID, String sMessage)
  {
    super(sMessage);
  }

  public OixdInvalidDocumentException(Exception oCause)
  {
    super(oCause.getMessage(), oCause);
  }
}
