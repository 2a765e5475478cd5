package oracle.sysman.oip.oipc.oipch;

/**
 * The system of a reference host
 */
public class OipchSystem
{
}
