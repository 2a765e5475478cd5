/*
 * Builds a Solaris OS description from an XML OS element. createOS walks the element's children by
 * case-insensitive tag name: VERSION, VENDOR, UPDATE_VERSION, NAME and ARCHITECTURE set values
 * from each child's VALUE attribute, and PACKAGES, PATCHES and KERNEL children go to helper
 * methods that fill the same OS object. A required attribute that is missing raises
 * OixdInvalidDocumentException with key OUI-11101 and the element and attribute names as
 * arguments. In the PATCH-element form, the patches named in OBSOLETES, REQUIRES and INCOMPAT
 * share one cache, so within one PATCHES element the same string yields one patch object. Kernel
 * properties are typed as version, number or string from their name and value.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import oracle.sysman.oii.oiix.OiixAssert;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads Solaris OS info from XML document
 */
public class OipchSolarisOSReader extends OipchOSReader
{
    /**
     * The OS under construction; createOS replaces it with a fresh object on every call, so it
     * reflects only the latest read.
     */
    private OipchSolarisOS m_oSolarisOS = null;


    /**
     * The node and platform ID go to the supertype; createOS and the package helper read them back
     * through the inherited m_oNode and m_iPlatID.
     */
    protected OipchSolarisOSReader( Node oNode, int iPlatID )
    {
        super( oNode, iPlatID );    // call supertype constructor
    }


    /**
     * Returns a new OipchSolarisOS on every call. Children that are not elements, such as
     * whitespace text and comments, are skipped, and element names not listed below are ignored. A
     * repeated tag calls its setter again with the later value. The first missing required
     * attribute stops the read by throwing.
     */
    protected OipchOS createOS()
            throws OixdInvalidDocumentException
    {
        m_oSolarisOS = new OipchSolarisOS();
        // The platform ID is set before any child is read, so the OS carries it even when no
        // children follow.
        m_oSolarisOS.setPlatformID( m_iPlatID );


        //
        // Read OS version, vendor, name, architecture, packages, patches and
        // kernel properties from the child elements
        //
        NodeList oOSNodes = m_oNode.getChildNodes();

        // If the child list is null, the OS is returned with only its platform ID set.
        if ( oOSNodes != null )
        {
            int nOSNodes = oOSNodes.getLength();
            Node oAttrib = null;
            NamedNodeMap oOSNodeAttribs = null;

            OipchVersion ver = null;
            OipchVendor vendor = null;

            for ( int i = 0; i < nOSNodes; i++ )
            {
                Node oOSNode = oOSNodes.item( i );

                // Only element nodes are examined, because the indentation between tags shows up
                // as text nodes in the child list.
                if ( oOSNode.getNodeType() == Node.ELEMENT_NODE )
                {
                    // Tag names match case-insensitively, so "version" and "Version" are treated
                    // the same as "VERSION".
                    if ( oOSNode.getNodeName().equalsIgnoreCase( "VERSION" ) )
                    {
                        oOSNodeAttribs = oOSNode.getAttributes();

                        if ( oOSNodeAttribs != null )
                        {
                            oAttrib = oOSNodeAttribs.getNamedItem( "VALUE" );

                            // The arguments name the element first and then the missing attribute;
                            // every OUI-11101 error in this class follows that order.
                            if ( oAttrib == null )
                            {
                                String[] args = { "VERSION","VALUE" };
                                throw new OixdInvalidDocumentException ( "OUI-11101",
                                    OiixResourceBundle.getString ( 
                                        "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                        "OUI-11101", args ) );
                            }

                            // The raw version text is wrapped in an OipchVersion before it is
                            // stored, while UPDATE_VERSION below is stored as a plain string.
                            ver = new OipchVersion( oAttrib.getNodeValue() );

                            m_oSolarisOS.setOSVersion( ver );
                        }			
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "VENDOR" ) )
                    {
                        oOSNodeAttribs = oOSNode.getAttributes();

                        if ( oOSNodeAttribs != null )
                        {
                            oAttrib = oOSNodeAttribs.getNamedItem( "VALUE" );

                            if ( oAttrib == null )
                            {
                                String[] args = { "VENDOR","VALUE" };
                                throw new OixdInvalidDocumentException ( "OUI-11101", 
                                    OiixResourceBundle.getString ( 
                                        "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                        "OUI-11101", args ) );
                            }

                            vendor = new OipchVendor( oAttrib.getNodeValue() );

                            m_oSolarisOS.setOSVendor( vendor );
                        }
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "UPDATE_VERSION" ) )
                    {
                        oOSNodeAttribs = oOSNode.getAttributes();

                        if ( oOSNodeAttribs != null )
                        {
                            oAttrib = oOSNodeAttribs.getNamedItem( "VALUE" );

                            if ( oAttrib == null )
                            {
                                String[] args = { "UPDATE_VERSION","VALUE" };
                                throw new OixdInvalidDocumentException ( "OUI-11101", 
                                    OiixResourceBundle.getString ( 
                                        "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                        "OUI-11101", args ) );
                            }

                            // The update version is kept exactly as written in the attribute and
                            // is not parsed.
                            String updateVersion = oAttrib.getNodeValue();

                            m_oSolarisOS.setOSUpdateVersion( updateVersion );
                        }
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "NAME" ) )
                    {
                        oOSNodeAttribs = oOSNode.getAttributes();

                        if ( oOSNodeAttribs != null )
                        {
                            oAttrib = oOSNodeAttribs.getNamedItem( "VALUE" );

                            if ( oAttrib == null )
                            {
                                String[] args = { "NAME","VALUE" };
                                throw new OixdInvalidDocumentException ( "OUI-11101",
                                    OiixResourceBundle.getString ( 
                                        "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                        "OUI-11101", args ) );
                            }

                            m_oSolarisOS.setOSName( oAttrib.getNodeValue() );
                        }
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "ARCHITECTURE" ) )
                    {
                        oOSNodeAttribs = oOSNode.getAttributes();

                        if ( oOSNodeAttribs != null )
                        {
                            oAttrib = oOSNodeAttribs.getNamedItem( "VALUE" );

                            if ( oAttrib == null )
                            {
                                String[] args = { "ARCHITECTURE","VALUE" };
                                throw new OixdInvalidDocumentException ( "OUI-11101", 
                                    OiixResourceBundle.getString ( 
                                        "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                        "OUI-11101", args ) );
                            }

                            m_oSolarisOS.setOSArch( oAttrib.getNodeValue() );
                        }
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "PACKAGES" ) )
                    {
                        // PACKAGES may hold either a VALUE name list or PACKAGE children;
                        // addPackageDetails handles both.
                        addPackageDetails( m_oSolarisOS, oOSNode );
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "PATCHES" ) )
                    {
                        // PATCHES may hold either a VALUE patch list or PATCH children;
                        // addPatchDetails handles both.
                        addPatchDetails( m_oSolarisOS, oOSNode );
                    }
                    else if ( oOSNode.getNodeName().equalsIgnoreCase( "KERNEL" ) &&
                              !Boolean.getBoolean( OipchRefHostReader.S_IF_REFHOST ) )
                    {
                        // KERNEL is read only when Boolean.getBoolean returns false for the system
                        // property named by OipchRefHostReader.S_IF_REFHOST, that is, unless that
                        // property is set to "true" in any letter case. Otherwise the kernel
                        // element is skipped.
                        NodeList oKernelProps = oOSNode.getChildNodes();

                        addKernelDetails( m_oSolarisOS, oKernelProps );
                    }
                }
            }
        }


        //
        // return new OS with loaded properties 
        //
        return m_oSolarisOS;
    }


    /**
     * The presence of a VALUE attribute on the PATCHES element decides the form. With VALUE, every
     * comma-separated entry becomes a patch and the child elements are not read. Without it, each
     * PATCH child becomes a patch, with its obsolete, required and incompatible patches and its
     * package names attached. Patches already added stay on the OS if a later entry fails.
     */
    private void addPatchDetails( OipchIHasPatches oOS, Node oPatches )
            throws OixdInvalidDocumentException
    {
        // Patches come either as a VALUE attribute list or as PATCH child
        // elements.

        NamedNodeMap oNodeAttribs = oPatches.getAttributes();

        Node oAttrib = oNodeAttribs.getNamedItem( "VALUE" );

        if ( oAttrib != null )
        {
            //
            // We already have a list of patches (as name/version). 
            //
            String sPatches = oAttrib.getNodeValue();

            // Get the individual patches
            String[] asPatches = OiixFunctionOps.explodeString( sPatches, "," );

            // Add each of patch to the oOS list
            for ( int i = 0; i < asPatches.length; i++ )
            {
                OipchSolarisPatch oPatch;

                try
                {
                    // Each entry is parsed by the OipchSolarisPatch constructor. A format error is
                    // wrapped in OixdInvalidDocumentException and ends the whole read.
                    oPatch = new OipchSolarisPatch( asPatches[i] );

                    oOS.addPatch( oPatch );
                }
                catch ( OipchIncorrectPatchFormatException e )
                {
                    throw new OixdInvalidDocumentException( e );

                }
            }

        }
        else
        {
            //
            // We have patch elements along with any obsolete, require, and
            // incompat patches. 
            //

            NodeList oPatchesNodeList = oPatches.getChildNodes();
            // Child-element form: only PATCH elements count, and VERSION is the one attribute each
            // must have.
            int nPatches = oPatchesNodeList.getLength();

            OipchSolarisPatch oPatch;

            HashMap oPatchesEncountered;

            // This cache is keyed by the exact token text and lasts for this one PATCHES element.
            // If "p1" appears in one patch's OBSOLETES and another's REQUIRES, both refer to the
            // same object. The patches built from VERSION are not put in it.
            oPatchesEncountered = new HashMap();

            HashMap oPatchMap = new HashMap();

            oPatch = null;

            for ( int j = 0; j < nPatches; j++ )
            {
                Node oPatchNode = oPatchesNodeList.item( j );

                // PATCH is matched case-insensitively, like the OS-level tags.
                if ( oPatchNode.getNodeType() == Node.ELEMENT_NODE &&
                     oPatchNode.getNodeName().equalsIgnoreCase( "PATCH" ) )
                {
                    oNodeAttribs = oPatchNode.getAttributes();

                    if ( oNodeAttribs != null )
                    {
                        oAttrib = oNodeAttribs.getNamedItem( "VERSION" );

                        // VERSION is the patch's own identity, so a PATCH without it cannot be
                        // built and the read fails with arguments PATCH and VERSION.
                        if ( oAttrib == null )
                        {
                            String[] args = { "PATCH","VERSION" };
                            throw new OixdInvalidDocumentException ( "OUI-11101",
                                OiixResourceBundle.getString ( 
                                    "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                    "OUI-11101", args ) );
                        }

                        try
                        {
                            // The patch object must exist before the relation lists below, because
                            // each list is attached to it.
                            oPatch = new OipchSolarisPatch( oAttrib.getNodeValue() );
                        }
                        catch ( OipchIncorrectPatchFormatException e )
                        {
                            throw new OixdInvalidDocumentException( e );
                        }

                        // OBSOLETES is a comma list turned into cached patch objects by
                        // parsePatches. A bad token becomes OixdInvalidDocumentException.
                        oAttrib = oNodeAttribs.getNamedItem( "OBSOLETES" );

                        if ( oAttrib != null )
                        {
                            try
                            {
                                List oPatchesList = parsePatches( oPatchesEncountered, oAttrib.getNodeValue() );

                                for ( int i = 0; i < oPatchesList.size(); i++ )
                                {
                                    OipchSolarisPatch patch = (OipchSolarisPatch) oPatchesList.get( i );

                                    oPatch.addObsoletePatch( patch );
                                }
                            }
                            catch ( OipchIncorrectPatchFormatException e )
                            {
                                throw new OixdInvalidDocumentException( e );
                            }
                        }


                        // REQUIRES is parsed the same way and through the same cache.
                        oAttrib = oNodeAttribs.getNamedItem( "REQUIRES" );

                        if ( oAttrib != null )
                        {
                            try
                            {
                                List oPatchesList = parsePatches( oPatchesEncountered, oAttrib.getNodeValue() );

                                for ( int i = 0; i < oPatchesList.size(); i++ )
                                {
                                    OipchSolarisPatch patch = (OipchSolarisPatch) oPatchesList.get( i );

                                    oPatch.addRequiredPatch( patch );
                                }
                            }
                            catch ( OipchIncorrectPatchFormatException e )
                            {
                                throw new OixdInvalidDocumentException( e );
                            }
                        }


                        // INCOMPAT is parsed the same way and through the same cache.
                        oAttrib = oNodeAttribs.getNamedItem( "INCOMPAT" );

                        if ( oAttrib != null )
                        {
                            try
                            {
                                List oPatchesList = parsePatches( oPatchesEncountered, oAttrib.getNodeValue() );

                                for ( int i = 0; i < oPatchesList.size(); i++ )
                                {
                                    OipchSolarisPatch patch = (OipchSolarisPatch) oPatchesList.get( i );

                                    oPatch.addIncompatiblePatch( patch );
                                }
                            }
                            catch ( OipchIncorrectPatchFormatException e )
                            {
                                throw new OixdInvalidDocumentException( e );
                            }
                        }


                        // Package names are attached as plain strings. StringTokenizer drops empty
                        // tokens, so "a,,b" adds only a and b.
                        oAttrib = oNodeAttribs.getNamedItem( "PACKAGES" );

                        if ( oAttrib != null )
                        {
                            StringTokenizer st;

                            st = new StringTokenizer( oAttrib.getNodeValue(), ",", false );

                            while ( st.hasMoreTokens() )
                            {
                                String sPackage = st.nextToken();
                                oPatch.addPackage( sPackage );
                            }
                        }

                        // The patch is added to the OS only after all its relations and packages
                        // are attached. A failure part-way leaves it off the OS.
                        oOS.addPatch( oPatch );

                    }
                }
            }
        }
    }


    /**
     * Splits sPatches on commas and returns one patch per token, in order. Each token is first
     * looked up in oPatchesEncountered, and a new patch is created and cached only on a miss. For
     * example, with an empty cache, "a,b,a" creates a and b and returns [a, b, a], and both a
     * entries are the same object. An empty string gives an empty list.
     */
    private List parsePatches( HashMap oPatchesEncountered, String sPatches )
            throws OipchIncorrectPatchFormatException
    {
        List oPatches = new ArrayList();

        StringTokenizer st;
        // StringTokenizer skips empty tokens, so leading, trailing or doubled commas create no
        // entries.
        st = new StringTokenizer( sPatches, ",", false );

        while ( st.hasMoreTokens() )
        {
            String sPatch = st.nextToken();

            OipchSolarisPatch patch = (OipchSolarisPatch)oPatchesEncountered.get( sPatch );

            if ( patch == null )
            {
                try
                {
                    patch = new OipchSolarisPatch( sPatch );

                }
                catch ( OipchIncorrectPatchFormatException e )
                {
                    OiixAssert.assertion( true, e.getMessage() );
                    // The format exception is rethrown unchanged, and the caller wraps it. Tokens
                    // cached before the bad one stay in the map.
                    throw e;
                }

                // The cache key is the raw token, so tokens that differ only in spacing or case
                // give separate objects.
                oPatchesEncountered.put( sPatch, patch );
            }

            // A cache hit is still added to the list, so repeated tokens keep their position and
            // count.
            oPatches.add( patch );
        }

        return oPatches;
    }


    /**
     * With a VALUE attribute on the PACKAGES element, every comma-separated entry becomes a
     * package that has only a name. Without it, each PACKAGE child becomes a package built from
     * all of its attributes. Packages are created through OipchPackage.createNewInstance with this
     * reader's platform ID.
     */
    private void addPackageDetails( OipchIHasPackages oOS, Node oPackages )
            throws OixdInvalidDocumentException
    {
        // Packages come either as a VALUE attribute list or as PACKAGE child
        // elements.

        NamedNodeMap oNodeAttribs = oPackages.getAttributes();

        Node oAttrib = oNodeAttribs.getNamedItem( "VALUE" );

        if ( oAttrib != null )
        {
            //
            // We already have a list of package names.
            //
            String sPkgs = oAttrib.getNodeValue();

            // Get the individual packages
            String[] asPkgs = OiixFunctionOps.explodeString( sPkgs, "," );

            // Add each of package to the oOS list
            for ( int i = 0; i < asPkgs.length; i++ )
            {
                OipchPackage oPkg;

                // createNewInstance gets the platform ID, so the package type follows the platform
                // given to the constructor.
                oPkg = OipchPackage.createNewInstance( m_iPlatID );
                oPkg.setName( asPkgs[i] );

                oOS.addPackage( oPkg );

            }

        }
        else
        {
            // We have package nodes - process them
            NodeList oPackagesNodeList = oPackages.getChildNodes();

            int nPackages = oPackagesNodeList.getLength();

            for ( int j = 0; j < nPackages; j++ )
            {
                Node oPkgNode = oPackagesNodeList.item( j );

                // oAttrib is cleared for each child, so nothing from the previous package carries
                // over.
                oAttrib = null;

                if ( oPkgNode.getNodeType() == Node.ELEMENT_NODE &&
                     oPkgNode.getNodeName().equalsIgnoreCase( "PACKAGE" ) )
                {
                    oNodeAttribs = oPkgNode.getAttributes();

                    if ( oNodeAttribs != null )
                    {
                        OipchPackage oPkg = OipchPackage.createNewInstance( m_iPlatID );

                        // Every attribute of the PACKAGE element is passed to setProperty by name.
                        // OipchPackage decides which names it accepts, and a rejected value aborts
                        // the read as OixdInvalidDocumentException.
                        for ( int i = 0; i < oNodeAttribs.getLength(); i++ )
                        {
                            oAttrib = oNodeAttribs.item( i );

                            try
                            {
                                oPkg.setProperty( oAttrib.getNodeName(), oAttrib.getNodeValue() );
                            }
                            catch ( OipchIncorrectPackageFormatException e )
                            {
                                throw new OixdInvalidDocumentException( e );
                            }
                        }

                        // A name is required once all attributes are applied. Without one, the
                        // error is raised with NAME and VALUE as its arguments.
                        if ( oPkg.getName() == null )
                        {
                            String[] args = { "NAME","VALUE" };
                            throw new OixdInvalidDocumentException ( "OUI-11101",
                                OiixResourceBundle.getString ( 
                                    "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                                    "OUI-11101", args ) );
                        }

                        // The package is added only after it passes the name check.
                        oOS.addPackage( oPkg );
                    }
                }
            }
        }
    }


    /**
     * Properties are added to the kernel object returned by oOS.getKernel(); no new kernel object
     * is created here. Unlike the other tags in this class, PROPERTY is matched case-sensitively,
     * so "property" is ignored. Each property needs both NAME and VALUE.
     */
    private void addKernelDetails( OipchIHasKernel oOS, NodeList oKernelProps )
            throws OixdInvalidDocumentException
    {
        OipchKernelInfo oKernelInfo = oOS.getKernel();
        int nKernelProps = oKernelProps.getLength();

        for ( int i = 0; i < nKernelProps; i++ )
        {
            Node oKernelPropNode = oKernelProps.item( i );
            String sName = null;
            String sValue = null;

            if ( oKernelPropNode.getNodeType() == Node.ELEMENT_NODE &&
                 oKernelPropNode.getNodeName().equals( "PROPERTY" ) )
            {
                NamedNodeMap oNodeAttribs = oKernelPropNode.getAttributes();
                OipchKernelProperty oKernelProp = null;

                // Get attributes
                Node oAttrib = oNodeAttribs.getNamedItem( "NAME" );

                // NAME is checked first, so a PROPERTY missing both attributes is reported with
                // arguments PROPERTY and NAME.
                if ( oAttrib == null )
                {
                    String[] args = { "PROPERTY","NAME" };
                    throw new OixdInvalidDocumentException ( "OUI-11101",
                        OiixResourceBundle.getString ( 
                            "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                            "OUI-11101", args ) );
                }

                sName = oAttrib.getNodeValue();


                oAttrib = oNodeAttribs.getNamedItem( "VALUE" );

                // VALUE is required even for a property whose value would be read as a string.
                if ( oAttrib == null )
                {
                    String[] args = { "PROPERTY","VALUE" };
                    throw new OixdInvalidDocumentException ( "OUI-11101",
                        OiixResourceBundle.getString ( 
                            "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes",
                            "OUI-11101", args ) );
                }

                sValue = oAttrib.getNodeValue();

                // Only a property named exactly "VERSION" is parsed as a Solaris version. A
                // lower-case "version" falls through to the number-or-string rule below.
                if ( sName.equals( "VERSION" ) )	//exception for 'version'
                {	//property - whose value
                    //looks like a number
                    //but is a SolarisVersion
                    try
                    {
                        OipchSolarisVersion oVer;		
                        oVer = new OipchSolarisVersion( sValue );	//so instantiate OipchSolarisVersion
                        oKernelProp = new OipchVerKernelProperty( sName, oVer );
                    }
                    catch ( OipchIncorrectVersionFormatException e )
                    {
                        // A malformed Solaris version is not downgraded to a string; it aborts the
                        // read.
                        throw new OixdInvalidDocumentException( e );
                    }
                }
                else
                {
                    try
                    {
                        // Any other value that fits a long becomes a numeric property; for
                        // example, "4096" gives 4096. A value such as "0x100", "abc" or one beyond
                        // the long range throws NumberFormatException and is kept as a string
                        // property instead.
                        Long lValue = new Long( sValue );
                        oKernelProp = new OipchNumKernelProperty( sName, lValue );
                    }
                    catch ( NumberFormatException e )
                    {
                        // Must be a string
                        oKernelProp = new OipchStrKernelProperty( sName, sValue );
                    }
                }
                // Add newly created prop to list
                oKernelInfo.addProperty( oKernelProp );
            }
        }
    }
}
