package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

/**
 * The result of a rule: its status, its details (OipcrResultDetails) and,
 * when it was not executed, why
 */
public interface OipcrIResult
{
  public String getStatus();

  public List getResultDetails();

  public String getMessage();
}
