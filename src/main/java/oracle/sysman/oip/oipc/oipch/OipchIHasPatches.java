package oracle.sysman.oip.oipc.oipch;

import java.util.Iterator;

/**
 * A system that holds patches
 */
public interface OipchIHasPatches
{
  public Iterator getPatches();

  public void addPatch(OipchPatch patch);
}
