package oracle.sysman.oip.oipc.oipch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.oii.oiic.OiicSystemPropertyOps;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixUtil;
import oracle.sysman.oix.oixd.OixdDOMReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class OipchLinuxOSCreator extends OipchOSCreator 
{
  
  private static final String LINUX_VENDOR_LIST_FILE = "LinuxVendors.xml";
  private static final String LINUX_VENDOR = "LinuxVendor_output.txt";
  private static final String LINUX_VENDOR_SCRIPT = "ls ";

  private static final String PKGINFO_FILE = "pkginfo.txt";
  /**
   * One line per package in the form "NAME EPOCH:VERSION-RELEASE ARCH", which is the form the
   * package reader parses.
   */
  private static final String PKGINFO_SCRIPT = "/bin/rpm -qa --queryformat \"%{NAME} " +
                                "%{EPOCH}:%{VERSION}-%{RELEASE} %{ARCH}\n\"";

  private static final String GLIBC_FILE = "glibc.txt";
  private static final String GLIBC_SCRIPT = "/bin/rpm -q glibc --queryformat \"%{EPOCH}:" +
                               "%{VERSION}-%{RELEASE}\n\"";

  private OipchLinuxOS m_oLinuxOS;

  private static final String LINUX_RELEASE_SCRIPT = "/usr/bin/lsb_release -r";
  private static final String LSB_RELEASE_COMMAND_LOCATION = "/usr/bin/lsb_release";
  private static final String LINUX_RELEASE_FILE = "LinuxRelease_output.txt";

  private static final String SERVICE_PACK_SCRIPT = "cat /etc/SuSE-release | grep PATCHLEVEL | cut -f3 -d' '";
  private static final String SERVICE_PACK_FILE = "ServicePack.txt";
  
  protected OipchLinuxOSCreator(int iPlatID)
  {
    super(iPlatID);
  }

  protected OipchOS createOS()
  {
    // The field must be assigned before updateOSInfo runs, because every update method writes into
    // m_oLinuxOS.
    this.m_oLinuxOS = new OipchLinuxOS();
    updateOSInfo();

    return this.m_oLinuxOS; 
  }

  protected void updateOSInfo()
  {
    this.m_oLinuxOS.setPlatformID(OiixPlatform.getCurrentPlatform());

    this.m_oLinuxOS.setOSName(OiixPlatform.getCurrentPlatformOSName());

    this.setOSVendorAndVersion();
 
    this.m_oLinuxOS.setOSArch(OiixPlatform.getCurrentPlatformArch());

    // Update the Package info
    this.updatePackageInfo();

    // Update the Kernel info
    this.updateKernelInfo();

    // Update glibc version
    this.updateGlibcInfo();

  }
  
  /**
   * StringTokenizer drops empty tokens, so repeated separators yield no empty entries and an empty
   * source gives an empty array.
   */
  private String[] splitString(String Source, String separator)
  {
    StringTokenizer strtok = new StringTokenizer(Source,separator);
    String [] retArr = new String[strtok.countTokens()];
    int i=0;  
    while(strtok.hasMoreTokens())
    {
      retArr[i]=strtok.nextToken();
      i++;
    }
    return retArr;
  }

  private void updateGlibcInfo()
  {
    String sGlibc = "";

    String sFile = OiixPathOps.concatPath(this.getScratchPath(), GLIBC_FILE);

    File oFile = new File(sFile);

    // An existing glibc.txt is reused without rerunning rpm; it is deleted at the end, so the next
    // call queries again.
    if (!oFile.exists())
    {
      // Create the path for the directory if it does not exists
      String sParent = OiixPathOps.getParentDir(sFile);
      OiixFileOps.mkdirs(new File(sParent));

      // Build the command, redirecting its output to the file
      String sCommand = GLIBC_SCRIPT + ">" + sFile;

      // Run the command to get the information
      try
      {
        // A failed command is ignored here; whether the output file exists decides what happens
        // next.
        OiipuUnixOps.sysFunctionEnglish(sCommand);
      }
      catch (OiilNativeException e)
      {
      }

      // Check whether the file exists.
      File oTmpFile = new File(sFile);

      if (oTmpFile.exists() == false)
      {
        return;
      }
    }


    BufferedReader reader = null;
    // Read the file containing the glibc version. Note that this file will
    // contain the information in the following format:
    // EPOCH:VERSION-RELEASE
    // Parse this file to get the required information.


    try
    {
      reader = new BufferedReader(new FileReader(sFile));
      String sCurrentGlibc = reader.readLine();

      // sGlibc will contain the biggest glibc value
      // Check each line in the file and use the
      // comparator in OipchLinuxVersion to find out the
      // maximum information

      sGlibc = sCurrentGlibc;

      // rpm may print several glibc lines, and the greatest version among them is kept.
      while(sCurrentGlibc != null)
      {
        try
        {
          OipchLinuxVersion ver1 = new OipchLinuxVersion(sGlibc);
          OipchLinuxVersion ver2 = new OipchLinuxVersion(sCurrentGlibc);
          if(ver2.compare(ver1) == OipchVersion.GREATER)
          {
            sGlibc = sCurrentGlibc;
          }
        }
        catch(OipchIncorrectVersionFormatException oOivfe)
        {
          // Continue currently
        } 
        // Read the next line
        sCurrentGlibc = reader.readLine();
      }
    }

    catch(IOException e)
    {
      // This has to be handled.
      e.printStackTrace();
    }
    finally
    {
      if( reader != null)
      {
        try
        {
          reader.close();
        }
        catch(IOException e)
        {
        }
      }
    }
    try
    {
      // sGlibc is null only when the file was empty, and then no glibc version is set.
      if(sGlibc != null)
      {
        this.m_oLinuxOS.setGLibCVersion(new OipchLinuxGlibcVersion(sGlibc));
      }
    }
    catch(OipchIncorrectVersionFormatException e)
    {
      e.printStackTrace();
    }

    // Remove the file containing the Glibc information
    try
    {
      File tmpFile = new File(sFile);
      if (tmpFile.exists())
      {
        tmpFile.delete();
      }
    } 
    catch (Exception e)
    {
      // no-op
    }
  }

  private List getVendorList(String sFile)
  {

    List vendorList = new ArrayList();
    try
    {
      Document oDoc = OixdDOMReader.getDocument(sFile);

      Element root = oDoc.getDocumentElement();

      NamedNodeMap oVendMap = root.getAttributes();

      Node oAttrib = oVendMap.getNamedItem("VALUES");

      if (oAttrib != null )
      {
        // Fill up the vendorList
        StringTokenizer strtok = new StringTokenizer(oAttrib.getNodeValue(), ",");
        // Tokens are not trimmed, so the VALUES attribute must not have spaces around commas or
        // the /etc path gets them too.
        while(strtok.hasMoreTokens())
        {
          vendorList.add(strtok.nextToken());
        }
      }
    }
    catch(IOException e)
    {
      // Need to handle the exception
      e.printStackTrace();
    }
    catch(SAXException e)
    {
      // Need to handle the exception
      e.printStackTrace();
    }
    catch(ParserConfigurationException e)
    {
      // Need to handle the exception
      e.printStackTrace();
    }
    return vendorList;
  }

  private void setOSVendorAndVersion()
  {
    String sVendors = OiixPathOps.concatPath(this.getPrereqLoc(),
                                           LINUX_VENDOR_LIST_FILE);
    String sFile = OiixPathOps.concatPath(this.getScratchPath(), LINUX_VENDOR);

    String sCurrentVendor = "";

    File oFile = new File(sVendors);
    if (oFile.exists())
    {
      // An unreadable or malformed vendor list yields an empty list, leaving vendor and version
      // unset.
      List vendor_list = this.getVendorList(sVendors);
      for(int i=0; i< vendor_list.size();i++)
      {
        String sParent = OiixPathOps.getParentDir(sFile);

        OiixFileOps.mkdirs(new File(sParent));

        String sCurrentFile = "/etc/" + (String)vendor_list.get(i) + "-release";

        // Both stdout and stderr go to the file, so a missing release file shows up as the ls
        // error text rather than as empty output.
        String sCommand = LINUX_VENDOR_SCRIPT + sCurrentFile + " > " + sFile + " 2>&1";

        int result = 0;
        try
	{
          result = OiipuUnixOps.sysFunctionEnglish(sCommand);
          File oTmpFile = new File(sFile);
          // ls exits non-zero for a missing file, so the file's content decides, not the exit code
          // alone.
          if(result == 0 || oTmpFile.exists() == true)
          {
            BufferedReader reader = new BufferedReader(new FileReader(sFile));
            String sOutput = reader.readLine();

            reader.close();
            // The match relies on the English wording of the ls error message.
            if(sOutput.indexOf("No such file") < 0)
            {
              
              File fileObj = new File(LSB_RELEASE_COMMAND_LOCATION);
              if(fileObj.exists())
              {                    
                String releaseOutFile = OiixPathOps.concatPath(this.getScratchPath(), LINUX_RELEASE_FILE);
                String sReleaseCommand = LINUX_RELEASE_SCRIPT + " > " + releaseOutFile + " 2>&1";

                // Run the command
                result = OiipuUnixOps.sysFunctionEnglish(sReleaseCommand);
                File oTmpReleaseFile = new File(releaseOutFile);
                if(result == 0 || oTmpReleaseFile.exists() == true)
                {  
                  BufferedReader releaseReader = new BufferedReader(new FileReader(releaseOutFile));
                  // Read the first output line. This command line will have the information
                  // in the following format: Release <vendor>:<version>
                  String sReleaseOutput = releaseReader.readLine();
                  // An empty or "Permission denied" lsb_release result falls back to parsing the
                  // vendor's /etc release file.
                  if((sReleaseOutput == null) || (sReleaseOutput != null && sReleaseOutput.contains("Permission denied") == true))
                  {
                    releaseReader.close();
                    this.readAndAssignVersion(sCurrentFile,(String)vendor_list.get(i));
                    break;
                  }
                  releaseReader.close();
                  releaseReader = null;
                  if(sReleaseOutput != null && sReleaseOutput.indexOf("No such file") < 0)
                  {    
                    //sReleaseOutput contains the information in the following format
                    //Release <vendor>:<version>
  
                    // Parse this command to get the vendor and version information
                    int index = sReleaseOutput.indexOf(":");

                    String version;
                    if(index != -1)
                    {
                      version = sReleaseOutput.substring(index+1);

                      this.m_oLinuxOS.setOSVendor(new OipchVendor((String)vendor_list.get(i)));
                      this.m_oLinuxOS.setOSVersion(new OipchLinuxOSVersion((String)vendor_list.get(i)+"-"+version.trim()));
                      // Set the service pack 
                      //This should be done only for SUSE LINUX. 
                      OipchVendor testVen = new OipchVendor("SuSE"); 
                      // The service pack is read only on this lsb_release path, so a version taken
                      // from the release file never gets one.
                      if((testVen.compare(this.m_oLinuxOS.getOSVendor()) == OipchVersion.EQUAL))
                      {
                        this.updateServicePack();
                      }
                    }
                    else
                    {
                      // For all other cases, parse the original file to get the information.
                      this.readAndAssignVersion(sCurrentFile,(String)vendor_list.get(i));
                    }
                  }
                  else
                  {
                    // The release output does not have the requested information,
                    // so read the original file to get the information.
                    this.readAndAssignVersion(sCurrentFile,(String)vendor_list.get(i));
                  }
                }
                else
                {
                  // The release command gave no output, so parse the original file.
                  this.readAndAssignVersion(sCurrentFile,(String)vendor_list.get(i));
                }
              }
              else
              {
                // For all other cases, parse the original file to get the information.
                this.readAndAssignVersion(sCurrentFile,(String)vendor_list.get(i));
              }
              // The first vendor whose release file exists wins; later entries in the vendor list
              // are never probed, so list order sets priority.
              break;
            }
	  }
	}
        catch (OiilNativeException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
      }
      // Remove the file containing the vendor and version information
      try
      {
        File tmpFile = new File(sFile);
        if (tmpFile.exists())
        {
          tmpFile.delete();
        }
      } 
      catch (Exception e)
      {
        // no-op
      }
    }

  }

  private void updateServicePack()
  {
    String sFile = OiixPathOps.concatPath(this.getScratchPath(), SERVICE_PACK_FILE);

    File oFile = new File(sFile);

    // Unlike the other queries, this command always reruns and overwrites any existing file.
    if (!oFile.exists())
    {
      // Create the path for the directory if it does not exists
      String sParent = OiixPathOps.getParentDir(sFile);
      OiixFileOps.mkdirs(new File(sParent));
    }

    // Build the command, redirecting its output to the file
    String sCommand = SERVICE_PACK_SCRIPT + " > " + sFile + " 2>&1";

    // Run the command to get the information
    try
    {
      OiipuUnixOps.sysFunctionEnglish(sCommand);
    }
    catch (OiilNativeException e)
    {
      e.printStackTrace();
    }

    // Read the service pack.
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new FileReader(sFile));

      // Read the line
      String sServicePack = reader.readLine();

      // Blank or missing output leaves the service pack unset.
      if(OiixUtil.isNullOrBlank(sServicePack,true) == false)
      {
        this.m_oLinuxOS.setOSServicePack(sServicePack);
      }    
    }
    catch(IOException e)
    {
      // This has to be handled.
      e.printStackTrace();
    }
    finally
    {
      if( reader != null)
      {
        try
        {
          reader.close();
        }
        catch(IOException e)
        {
        }
      }
    }

    try
    {
      if (oFile.exists())
      {
      }
    } 
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void readAndAssignVersion(String sCurrentFile, String vendor)
                                     throws OiilNativeException, IOException
  {
    // The vendor is set even when no version can be found in the file.
    BufferedReader etcReader = new BufferedReader(new FileReader(sCurrentFile));
    this.m_oLinuxOS.setOSVendor(new OipchVendor(vendor));

    // File contains the information in the following format:
    // SuSE Linux <Operating System Vendor Version> <Other text>
    // Split the string using space as a separator. The first entry
    // that parses as a number is taken as the operating system vendor version.
    String sLine = etcReader.readLine();
    etcReader.close();
    etcReader = null;
    // An empty file gives no tokens, so only the vendor is recorded.
    String[] etcFileLine = sLine == null ? new String[0] : sLine.split(" ");

    int count = 0;

    // Find the index which can be parsed as a number
    while (count < etcFileLine.length)
    {
      try
      {
        // The first token that parses as a float is the version: "SuSE Linux 10 (x86_64)" gives
        // "10". A token such as "5.4.1" does not parse and is skipped. Empty tokens from repeated
        // spaces are skipped too.
        Float.parseFloat(etcFileLine[count]);
        break;
      }
      catch (Exception e)
      {
        // Not a number, check the next entry
        ++count;
      }

    }

    // No entry parses as a number: the version stays unknown
    if (count < etcFileLine.length)
    {
      this.m_oLinuxOS.setOSVersion(new OipchLinuxOSVersion(vendor+"-"+etcFileLine[count].trim()));
    }
  } 

  private void updatePackageInfo()
  {
    String sFile = OiixPathOps.concatPath(this.getScratchPath(), PKGINFO_FILE);

    File oFile = new File(sFile);

    // An existing pkginfo.txt is reused; deleting it below forces a fresh rpm query on the next
    // call.
    if (!oFile.exists())
    {
      // Create the path for the directory if it does not exists
      String sParent = OiixPathOps.getParentDir(sFile);
      OiixFileOps.mkdirs(new File(sParent));

      // Build the command, redirecting its output to the file
      String sCommand = PKGINFO_SCRIPT + ">" + sFile;

      // Run the command to get the information
      try
      {
        OiipuUnixOps.sysFunctionEnglish(sCommand);
      }
      catch (OiilNativeException e)
      {
      }
      


      // Check whether the file exists.
      File oTmpFile = new File(sFile);

      if (oTmpFile.exists() == false)
      {
        return;
      }
    }

    try
    {
      // Read the package details from the file using the 
      // OipchLinuxPackageReader class

      Collection oPackages = null;

      oPackages = OipchLinuxPackageReader.readPackageDetails(sFile);

      // Update the package container the data read using
      // the OipchLinuxPackageReader
      Iterator iter = oPackages.iterator();
      // Packages are appended to whatever the OS object already holds.
      while(iter.hasNext())
      {
        this.m_oLinuxOS.addPackage((OipchPackage)iter.next());
      } 
    }
    catch (IOException e)
    {
      // Need to handle the exception
      e.printStackTrace();
    }

    // Remove the file containing the package information
    try
    { 
      File tmpFile = new File(sFile);
      if (tmpFile.exists())
      {
        tmpFile.delete();
      }
    } 
    catch (Exception e)
    {
      // no-op
    }
  }

  private void updateKernelInfo()
  {
    OipchKernelInfo oOSKernelInfo = this.m_oLinuxOS.getKernel();
    try
    {
      // Get the kernel parameters using the OipchLinuxKernelReader class
      OipchKernelProperty[] oOSKernParams = OipchLinuxKernelReader.getKernelParameters();
      // Update the information in the oOSKernelInfo
      for(int i=0;i<oOSKernParams.length;i++)
      {
        // Properties are appended one by one, so an IOException leaves no properties added from
        // this call.
        oOSKernelInfo.addProperty (oOSKernParams[i]);
      }
    }
    catch(IOException e)
    {
      // Need to handle the exception 
      e.printStackTrace();
    }
  }

  private String getScratchPath()
  {
    return OiicSystemPropertyOps.getScratchPath();
  }

  private String getPrereqLoc()
  {
    return OiicSystemPropertyOps.getPrereqLoc();
  }
}
