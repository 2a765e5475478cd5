/*
 * Builds an OipchSolarisOS for the current host by running Solaris commands and parsing their
 * output. createOS stores the new object in m_oSolarisOS and then runs the update steps in a fixed
 * order, each adding to that shared object, so the field must be set first. The OS info step runs
 * first, and both it and the patch step read the OS version from the object. Most steps follow one
 * pattern: a file named under the scratch path is reused if it already exists; otherwise a shell
 * command writes it. A command that throws or exits nonzero ends the step with nothing added;
 * otherwise a reader class parses the file and the file is deleted. Parse failures are swallowed,
 * so the returned OS simply lacks that data.
 */
package oracle.sysman.oip.oipc.oipch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixUtil;

class OipchSolarisOSCreator extends OipchOSCreator
{
    private static final String OSINFO_FILE = "osinfo.txt";
    /**
     * Stores the update version of the OS.
     */
    private static final String OSUPDATEINFO_FILE = "osupdateinfo.txt";
    /**
     * Used for releases other than 5.11: keeps /etc/release lines containing _u plus one character
     * and prints the text after the first underscore.
     */
    private static final String OSINFO_SCRIPT = "cat /etc/release | grep _u. | cut -d'_' -f2";
    /**
     * Used for 5.11: takes the Branch line of pkg info entire and prints the first word after the
     * colon.
     */
    private static final String OSINFO_SCRIPT_11 = "pkg info entire | grep Branch | cut -d':' -f2 | cut -d' ' -f2";

    private static final String PKGINFO_FILE = "pkginfo.txt";
    /**
     * Lists package names with pkginfo -x and feeds them to pkginfo -l for full records, which
     * readAllPackageDetails parses.
     */
    private static final String PKGINFO_DETAIL_SCRIPT = "pkginfo -x | cut -f1 -d' ' | xargs pkginfo -l";
    private static final String PKGINFO_SCRIPT = "pkginfo";
    /**
     * System property whose value, compared ignoring case with detailed, selects the detailed
     * package listing.
     */
    private static final String PKGINFO_TYPE_PROPERTY = "oracle.installer.solaris.package";
    private static final String PKGINFO_TYPE_DETAILED = "detailed";

    private static final String PATCHINFO_FILE = "patchinfo.txt";
    /**
     * Run the following Solaris command in solaris platform.
     */
    private static final String PATCHINFO_SCRIPT = "showrev -p";

    /**
     * Run the following solaris intel command. This is for solaris platform
     */
    private static final String PATCHINFO_SCRIPT_INTEL_SOLARIS = "/usr/sbin/patchadd -p";

    /**
     * Read directly rather than through a scratch file, so it is never deleted.
     */
    private static final String KERNELINFO_FILE = "/etc/system";

    /**
     * Stores the bit size of the Operating System
     */
    private static final String BITSIZE_FILE = "isainfo.txt";

    /**
     * The program that retrieves the bit size
     */
    private static final String BITSIZE_SCRIPT = "isainfo -b";

    /**
     * Stores the Kernel architecture and version of the Operating System
     */
    private static final String KERNEL_ARCHVER_FILE = "kernelarchver.txt";

    /**
     * The program that retrieves the kernel architecture
     */
    private static final String KERNEL_ARCH_SCRIPT = "uname -m";

    /**
     * The program that retrieves the kernel version information
     */
    private static final String KERNEL_VERSION_SCRIPT = "uname -s -r -v";

    /**
     * Stores the kernel information retrieved from running sysdef program
     */
    private static final String SYSDEF_FILE = "sysdef.txt";

    /**
     * The program that retrieves the kernel information
     */
    private static final String SYSDEF_SCRIPT = "/usr/sbin/sysdef";

    /**
     * Object under construction, shared by every update step; createOS sets it before any of them
     * runs.
     */
    private OipchSolarisOS m_oSolarisOS;

    protected OipchSolarisOSCreator(int iPlatID)
    {
	super(iPlatID);
    }

    protected OipchOS createOS()
    {
	m_oSolarisOS = new OipchSolarisOS();

	updateOSInfo(m_oSolarisOS);
	updateKernelInfo();

	updateKernelBitSize();
	updateKernelArchAndVersion();
	updateSysdefKernelInfo();
	updatePackageInfo();
	updatePatchInfo();

	return m_oSolarisOS;
    }

    /**
     * Stores the first line of the scratch output as the update version. Unlike the other steps,
     * it does not create the scratch directory first. An empty file or a failed read stores a null
     * update version; a file that cannot be opened stores nothing.
     */
    private void updateOSInfo(OipchSolarisOS oSolarisOS)
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), OSUPDATEINFO_FILE);
	File oFile = new File(sFile);
	super.updateOSInfo(oSolarisOS);
	if(!oFile.exists()) 
	{
	    // Compared as a string, so only a version whose toString is exactly 5.11 uses the pkg
	    // command; 5.10 takes the /etc/release command.
	    String sVer = oSolarisOS.getOSVersion().toString();
	    String sCommand;
	    if (OiixUtil.equals(sVer, "5.11"))
	    {
		sCommand = OSINFO_SCRIPT_11 + ">" + sFile;
	    }
	    else
	    {
		sCommand = OSINFO_SCRIPT + ">" + sFile;
	    }
	    int result = 0;
	    try
	    {
		result = OiipuUnixOps.sysFunctionEnglish(sCommand);
	    }
	    catch (OiilNativeException e)
	    {
		e.printStackTrace();
		return;
	    }
	    if(result != 0)
	    {
		return;
	    }
	}

	BufferedReader in = null;
	
	try {
	    in = new BufferedReader(new FileReader(oFile));
	} catch (FileNotFoundException e1) {
	    e1.printStackTrace();
	    return;
	}
	
	String updateVersion = null;
	try {
	    updateVersion = in.readLine();
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
	
	try {
	    in.close();
	} catch (IOException e1) {
	    e1.printStackTrace();
	}
	oSolarisOS.setOSUpdateVersion(updateVersion);
	
	// Delete the temporary file
	try
	{
	    // Deleted even when reading failed, so the next run recomputes it; any deletion error is
	    // ignored.
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}
    }

    /**
     * Copies each property parsed from /etc/system into the OS kernel info; an IOException leaves
     * the kernel without these properties.
     */
    private void updateKernelInfo()
    {
	try
	{
	    OipchKernelInfo oKernelInfo = OipchSolarisKernelReader.readKernelInfo(KERNELINFO_FILE);
	    OipchKernelInfo oOSKernelInfo = m_oSolarisOS.getKernel();
	    Collection props = oKernelInfo.getProperties();
	    Iterator iter = props.iterator();
	    while(iter.hasNext())
	    {
		oOSKernelInfo.addProperty((OipchKernelProperty) iter.next());
	    }

	}
	catch(IOException e)
	{
	    
	}
    }

    private void updateKernelBitSize()
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), BITSIZE_FILE);
	File oFile = new File(sFile);
	if(!oFile.exists())
	{
	    // Creates the scratch directory before the command writes its output into it.
	    String sParent = OiixPathOps.getParentDir(sFile);
	    OiixFileOps.mkdirs(new File(sParent));
	    
	    String sCommand = BITSIZE_SCRIPT + ">" + sFile;
	    int result = 0;
	    try
	    {
		result = OiipuUnixOps.sysFunctionEnglish(sCommand);
	    }
	    catch (OiilNativeException e)
	    {
		e.printStackTrace();
		return;
	    }
	    if(result != 0)
	    {
		return;
	    }
	}
	
	OipchKernelInfo oOSKernelInfo = m_oSolarisOS.getKernel();

	try
	{
	    // Adds the single bit-size property parsed from the isainfo -b output; on IOException none
	    // is added, but the file is still deleted.
	    oOSKernelInfo.addProperty(OipchSolarisKernelReader.getKernelBitSize(sFile));
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	}
	
	// Delete the temporary file
	try
	{
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}
    }

    private void updateKernelArchAndVersion()
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), KERNEL_ARCHVER_FILE);
	File oFile = new File(sFile);
	if (!oFile.exists())
	{
	    String sParent = OiixPathOps.getParentDir(sFile);
	    OiixFileOps.mkdirs(new File(sParent));

	    // The first command truncates the file with > and the second appends with >>, so the
	    // architecture comes first, followed by the kernel name, release and version. If the first
	    // command throws, the second never runs.
	    String sCommand1 = KERNEL_ARCH_SCRIPT + ">" + sFile;
	    String sCommand2 = KERNEL_VERSION_SCRIPT + ">>" + sFile;

	    int result1 = 0, result2 = 0;
	    try
	    {
		result1 = OiipuUnixOps.sysFunctionEnglish(sCommand1);
		result2 = OiipuUnixOps.sysFunctionEnglish(sCommand2);
	    }
	    catch (OiilNativeException e)
	    {
		return;
	    }
	    // Both commands must succeed before the file is parsed.
	    if(result1 != 0 || result2 != 0)
	    {
		return;
	    }
	}

	try
	{
	    OipchKernelInfo oKernelInfo = OipchSolarisKernelReader.getKernelArchVerInfo(sFile);
	    OipchKernelInfo oOSKernelInfo = m_oSolarisOS.getKernel();

		Collection props = oKernelInfo.getProperties();
		Iterator iter = props.iterator();
		while(iter.hasNext())
		{
			oOSKernelInfo.addProperty((OipchKernelProperty) iter.next());
		}
	}
	catch(IOException e)
	{

	}

	// Delete the temporary file
	try
	{
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}
    }

    private void updateSysdefKernelInfo()
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), SYSDEF_FILE);
	File oFile = new File(sFile);
	if (!oFile.exists())
	{
	    String sParent = OiixPathOps.getParentDir(sFile);
	    OiixFileOps.mkdirs(new File(sParent));
	    
	    String sCommand = SYSDEF_SCRIPT + ">" + sFile;

	    int result = 0;
	    try
	    {
		result = OiipuUnixOps.sysFunctionEnglish(sCommand);
	    }
	    catch (OiilNativeException e)
	    {
		e.printStackTrace();
		return;
	    }
	    if(result != 0)
	    {
		return;
	    }
	}
	
	try
	{
	    // Parses the sysdef output; its properties join those already added by the earlier kernel
	    // steps.
	    OipchKernelInfo oKernelInfo = OipchSolarisKernelReader.readSysdefKernelInfo(sFile);
	    OipchKernelInfo oOSKernelInfo = m_oSolarisOS.getKernel();

	    Collection props = oKernelInfo.getProperties();
	    Iterator iter = props.iterator();
	    while(iter.hasNext())
	    {
		oOSKernelInfo.addProperty((OipchKernelProperty) iter.next());
	    }
	}
	catch(IOException e)
	{
	    
	}
	
	
	
	// Delete the temporary file
	try
	{
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}
    }

    private void updatePackageInfo()
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), PKGINFO_FILE);
	File oFile = new File(sFile);
	// Computed once and used both to pick the command and to pick the parser, so the two agree on
	// the format.
	boolean bDetailedPkgInfo = System.getProperty(PKGINFO_TYPE_PROPERTY, "").equalsIgnoreCase(PKGINFO_TYPE_DETAILED);
	if (!oFile.exists())
	{
	    String sParent = OiixPathOps.getParentDir(sFile);
	    OiixFileOps.mkdirs(new File(sParent));
	    
	    String sCommand;
	    if (bDetailedPkgInfo)
	    {
		sCommand = PKGINFO_DETAIL_SCRIPT + ">" + sFile;
	    }
	    else
	    {
		sCommand = PKGINFO_SCRIPT + ">" + sFile;
	    }

	    int result = 0;
	    try
	    {
		// Run the pkginfo command in the English locale.
		result = OiipuUnixOps.sysFunctionEnglish(sCommand);
	    }
	    catch (OiilNativeException e)
	    {
		return;
	    }
	    if(result != 0)
	    {
		return;
	    }
	}
	
	try 
	{
            Collection oPackages = null;
            if (bDetailedPkgInfo)
            {
        	oPackages = OipchSolarisPackageReader.readAllPackageDetails(sFile);
            }
            else
            {
        	oPackages = OipchSolarisPackageReader.readPackageDetails(sFile);
            }
            Iterator iter = oPackages.iterator();
            while(iter.hasNext())
            {
        	m_oSolarisOS.addPackage((OipchPackage) iter.next());
            }
	}
	catch(IOException e)
	{
	}
	
	// Delete the temporary file
	try
	{
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}

    }

    /**
     * Collects patches only on platform 453 (showrev -p) or 173 (patchadd -p), and only for
     * versions below 5.11; elsewhere the step returns before running anything. A patch file
     * already in the scratch path is parsed without these checks.
     */
    private void updatePatchInfo()
    {
	String sFile = OiixPathOps.concatPath(getScratchPath(), PATCHINFO_FILE);
	File oFile = new File(sFile);
	if(!oFile.exists())
	{
	    String sParent = OiixPathOps.getParentDir(sFile);
	    OiixFileOps.mkdirs(new File(sParent));
	    
	    int iPlat = OiixPlatform.getCurrentPlatform ();
	    
	    // Patch information is not collected for platforms other than solaris specific ones
	    OipchVersion actualVer = m_oSolarisOS.getOSVersion();
	    OipchVersion testVer = new OipchVersion("5.11");
	    String sCommand = null;
	    
	    // True when 5.11 compares GREATER than the host version: 5.10 gives true, while 5.11 gives
	    // EQUAL and so false.
	    boolean doPatchesExistInVersion = testVer.compare(actualVer) == OipchVersion.GREATER;	    

	    if(iPlat == 453 && doPatchesExistInVersion)
	    {
		// Only for these command patch information is collected so that we get to know all applied patches
		sCommand = PATCHINFO_SCRIPT + ">" + sFile;
	    }
	    else if (iPlat == 173 && doPatchesExistInVersion)
	    {
		sCommand = PATCHINFO_SCRIPT_INTEL_SOLARIS + ">" + sFile;
	    }
	    else
	    {
		return;
	    }
	    
	    
	    int result = 0;
	    try
	    {
		result = OiipuUnixOps.sysFunctionEnglish(sCommand);
	    }
	    catch (OiilNativeException e)
	    {
		return;
	    }
	    if(result != 0)
	    {
		return;
	    }
	}
	
	try 
	{
            Collection oPatches = null;
            // Each parsed patch is added to the OS; an IOException adds none, and the file is
            // still deleted.
            oPatches = OipchSolarisPatchReader.readPatchDetails(sFile);
            Iterator iter = oPatches.iterator();
            while(iter.hasNext())
            {
        	m_oSolarisOS.addPatch((OipchPatch) iter.next());
            }
	}
	catch(IOException e)
	{
	}
	
	// Delete the temporary file
	try
	{
	    File tmpFile = new File(sFile);
	    if (tmpFile.exists()) 
		tmpFile.delete();
	    
	}
	catch(Exception e)
	{
	    
	}
    }
    
    /**
     * Base directory for every scratch file, from the oracle.installer.scratchPath system
     * property; an unset property yields the empty string.
     */
    private String getScratchPath()
    {
	return System.getProperty("oracle.installer.scratchPath", "");
    }
}
