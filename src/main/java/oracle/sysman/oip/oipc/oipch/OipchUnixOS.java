package oracle.sysman.oip.oipc.oipch;

/**
 * A Unix operating system
 */
public abstract class OipchUnixOS
  extends OipchOS
{
}
