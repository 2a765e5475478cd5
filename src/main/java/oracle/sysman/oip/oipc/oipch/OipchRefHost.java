/*
 * Holds the certification data of a reference host: its system, a list of certified OS entries,
 * and the rules for accepting OS versions above the certified ones. Entries are appended through
 * addOS, and every lookup walks that list in insertion order. The list stays null until the first
 * entry arrives, so the iterator getters return null rather than an empty iterator before then.
 * Version checks match either fully or by major number, and a full match limits the search to the
 * matched entry's platform. The inner registry, set up through the vendor-exception setters,
 * decides whether a version above the highest certified major number is still accepted, reading
 * the outer allow-all flag and the entry list.
 */
package oracle.sysman.oip.oipc.oipch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.sysman.oii.oiix.OiixUtil;

// This is a class which contains information about a reference host.
public class OipchRefHost
{
    /**
     * Starting value of allowHigherVersionsForAllVendors, so by default only vendors named in the
     * registry may exceed their certified versions.
     */
    private static final boolean DEFAULT_ALLOW_HIGHER_VERSIONS = false;
    
	private OipchSystem m_oSystem;

	/**
	 * Certified OipchOS entries in the order addOS received them; null until the first non-null
	 * entry is added, and every reader checks for that.
	 */
	private List m_oRefOSs;

	private List m_oOracleHomes;

    //Keeps the vendors for which versions higher than the certified ones are allowed, and the platform they apply to
    class VersionExceptionRegistry
    {
    	/**
    	 * Vendor names as given; lookups here are exact and case-sensitive, unlike the
    	 * case-insensitive vendor filter used when collecting a vendor's certified versions.
    	 */
    	private final Set registry = new HashSet();
    	/**
    	 * -1 means no platform was set; any other value except 46 switches the check to comparing
    	 * against the versions of all vendors.
    	 */
    	private int platformID = -1;
    	
		public int getPlatformID() {
			return platformID;
		}

		public void setPlatformID(int platformID) {
			this.platformID = platformID;
		}

		/**
		 * A name already present is ignored, so each vendor is held once.
		 */
		public void addVersionExceptionObject ( String vendorName )
    	{
    		if ( !contains ( vendorName ) ) {
        	registry.add ( vendorName );
    		}
    	}
        
        /**
         * A null array adds nothing; each element goes through addVersionExceptionObject.
         */
        public void addVersionExceptionObjects ( String[] vendorNames )
        {
        	if(vendorNames != null) {
	        	for ( int i = 0; i < vendorNames.length; i++ ) {
	        		addVersionExceptionObject ( vendorNames[i] );
	        	}
        	}
        }

        public boolean contains ( String vendor )
        {
        	return registry.contains ( vendor );
        }
        
        /**
         * Returns true only when the version's major number is above a positive highest certified
         * major number. With a platform ID set, other than 46, that maximum spans every certified
         * entry. Otherwise the vendor must be in the registry, unless the outer allow-all flag is
         * set, and the maximum covers only that vendor's entries. Example: a vendor certified at
         * majors 10 and 11 gives true for 12 and false for 11. A null vendor or version, or no
         * versioned entry (maximum -1), gives false.
         */
        public boolean areVersionExceptionConditionsSatisfied(OipchVendor vendor, OipchVersion version)
        {
        	if ( version == null || vendor == null ) {
        		return false;
        	}
        	
        	// Only the major number of this wrapper is compared in either branch.
        	OipchGenericVersion genericVersion = new OipchGenericVersion(version);
        	
            if ( platformID != -1
            	&& platformID != 46) {
            	//Compare against the highest certified version of any vendor
            	
                final int maxVersion = getHighestMajorVersionNumberCertified ();
                if ( maxVersion > 0) {
                	return genericVersion.getMajorVersion() > maxVersion;
                }
                
                return false;
            }
            
            //If all vendors are granted access
            if ( allowHigherVersionsForAllVendors == false ) {
	            //No exception object actually specified by user
	            if ( !registry.contains ( vendor.getVendor() ) ) {
	            	return false;
	            }
            }
            
            final int maxVersion = getHighestMajorVersionNumberCertified( vendor.getVendor() );
            if ( maxVersion > 0 ) {
            	return genericVersion.getMajorVersion() > maxVersion;
            }
            
            return false;
        }
    }

	public OipchSystem getSystem()
	{
		return m_oSystem;
	}

	/**
	 * Collects the version of each entry, skipping null versions; returns null when no entry was
	 * ever added, but an empty iterator when entries exist without versions.
	 */
	public Iterator getOSVersions()
	{
		ArrayList versions = null;
		if(m_oRefOSs != null) {
			final int nOSs = m_oRefOSs.size();
			versions = new ArrayList(nOSs);
			for(int i = 0; i < nOSs; i++) {

				OipchOS os = (OipchOS)m_oRefOSs.get(i);
				OipchVersion ver = os.getOSVersion();
				if(ver != null) {
					versions.add(ver);
				}
			}
		}

		return versions == null ? null : versions.iterator();
	}
	
	public Iterator getOSs()
	{
		return m_oRefOSs == null ? null : m_oRefOSs.iterator();
	}

	/**
	 * Gathers the non-null update versions of every entry whose version compares EQUAL to oVer, in
	 * insertion order, so several updates of one release all appear; null when no entry was added.
	 */
	public Iterator getOSUpdateVersions(OipchVersion oVer)
	{
        ArrayList update_versions = null;
        if(m_oRefOSs != null) {
            final int nOSs = m_oRefOSs.size();
            update_versions = new ArrayList(nOSs);
            for(int i = 0; i < nOSs; i++) {

                OipchOS os = (OipchOS)m_oRefOSs.get(i);

                if(os.getOSVersion().compare(oVer) == OipchVersion.EQUAL) { // OS versions match

                    String up_ver = os.getOSUpdateVersion(); 
                    if(up_ver != null) {
                        update_versions.add(up_ver);
                    }
                }
            }
        }
        return update_versions == null ? null : update_versions.iterator();
    }

    /**
     * Among entries whose version compares EQUAL to oVer, the first non-null service pack is kept
     * unless a later match equals nativeSP, which then replaces it. Example: matches with packs 1
     * and 2 give 2 for nativeSP 2 and give 1 for nativeSP 3. Returns null when nothing matches.
     */
    public String getServicePack(OipchVersion oVer, String nativeSP)
    {
        String servicePack = null;
        if(m_oRefOSs != null) {
            final int nOSs = m_oRefOSs.size();
            for(int i = 0; i < nOSs; i++) {
                OipchOS os = (OipchOS)m_oRefOSs.get(i);
                if(os.getOSVersion().compare(oVer) == OipchVersion.EQUAL) { // OS versions match
                    if(servicePack == null || OiixUtil.equals(nativeSP, os.getOSServicePack())) {
                    	servicePack = os.getOSServicePack();
                    }
                }
            }
        }
        return servicePack;
    }

	/**
	 * Matches with equals() rather than the compare() used by the update and service-pack lookups;
	 * returns the first hit, or null for a null version or no match.
	 */
	public OipchOS getOSForVersion(OipchVersion version)
	{
		OipchOS oOS = null;
		if(m_oRefOSs != null) {
			final int nOSs = m_oRefOSs.size();
			for(int i = 0; i < nOSs; i++) {

				OipchOS os = (OipchOS)m_oRefOSs.get(i);
				OipchVersion ver = os.getOSVersion();
				if(version != null && version.equals(ver)) {
					oOS = os;
					break;
				}
			}
		}

		return oOS;
	}
    
    // A blank service pack on either side matches any service pack
    public OipchOS getOSForVersionWithServicePack(OipchVersion version, String servicePack)
    {
            OipchOS oOS = null;
            if(m_oRefOSs != null) {
                    final int nOSs = m_oRefOSs.size();
                    for(int i = 0; i < nOSs; i++) {

                            OipchOS os = (OipchOS)m_oRefOSs.get(i);
                            OipchVersion ver = os.getOSVersion();
                            // The first qualifying entry in insertion order is returned, so a
                            // blank requested pack simply yields the first entry of that version.
                            if(version != null && version.equals(ver) &&
                                    (OiixUtil.isNullOrBlank(os.getOSServicePack(), true) ||
                                     OiixUtil.isNullOrBlank(servicePack, true)           ||
                                     OiixUtil.equals(servicePack, os.getOSServicePack()) )) {

                                    oOS = os;
                                    break;
                            }
                    }
            }

            return oOS;
    }
	
	public Iterator getOracleHomes()
	{
		return m_oOracleHomes == null ? null : m_oOracleHomes.iterator();
	}

	void setSystem(OipchSystem system)
	{
		m_oSystem = system;
	}
	
	/**
	 * Null is ignored; the list is created on first use, which is why the readers treat a null
	 * list as having no entries.
	 */
	void addOS(OipchOS os)
	{
		if(os != null) {
			if(m_oRefOSs == null) {
				m_oRefOSs = new ArrayList();
			}
			m_oRefOSs.add(os);
		}
	}

    //properties specific to the vendor exceptions
    private VersionExceptionRegistry versionExceptionRegistry = new VersionExceptionRegistry();
    /**
     * Read by the registry's check: when true, a vendor need not be listed in the registry to be
     * allowed higher versions.
     */
    private boolean allowHigherVersionsForAllVendors = DEFAULT_ALLOW_HIGHER_VERSIONS;
    /**
     * @return true if higher versions are allowed by default for all vendors.
     * False if this is configured vendor specific exceptions.
     */
    public boolean isAllowHigherVersionsForAllVendors() {
		return allowHigherVersionsForAllVendors;
	}

    /**
     * @param allowHigherVersionsForAllVendors Set this to true to allow higher versions by default. 
     */
	public void setAllowHigherVersionsForAllVendors(boolean allowHigherVersionsForAllVendors) {
		this.allowHigherVersionsForAllVendors = allowHigherVersionsForAllVendors;
	}

	public VersionExceptionRegistry getVersionExceptionRegistry() {
		return versionExceptionRegistry;
	}

	/**
	 * Any ID other than -1 and 46 makes the exception check compare against all vendors and ignore
	 * both the vendor list and the allow-all flag.
	 */
	public void setVendorExceptionPlatform ( int platformID )
    {
    	versionExceptionRegistry.setPlatformID ( platformID );
    }
    
    public void addVendorForWhomHigherVersionsAreAllowed ( String vendorName )
    {
    	versionExceptionRegistry.addVersionExceptionObject ( vendorName );
    }
    
    public void addVendorsForWhomHigherVersionsAreAllowed ( String[] vendorNames )
    {
    	versionExceptionRegistry.addVersionExceptionObjects ( vendorNames );
    }
    
    /**
     * Checks if exactly the specified version is certified.
     *
     * @param   version - The version that needs to be checked
     * @return  boolean - true if version is cerified, false otherwise.
     */
	public boolean isExactVersionCertified(OipchVersion version)
	{
        // Passing false means a same-platform entry must compare equal in full, not just by major
        // number.
        return isVersionCertified( version , false);
    }

    /**
     * Checks if the specified version is certified.
     *
     * @param   version - The version that needs to be checked
     * @param   checkOnlyMajorVersions If set to true, only the major versions are compared
     * @return  boolean - true if version is cerified, false otherwise.
     */
	public boolean isVersionCertified(OipchVersion version, boolean checkOnlyMajorVersions)
	{
		// Looked up first so a full check can fail early and so matching below can be limited to
		// this entry's platform ID.
		OipchOS otherOS = getOSForVersion(version);
		// Only a major-number check of a non-null version with no equal entry gets past here with
		// otherOS null; entries of every platform are then compared.
		if(otherOS == null && (version == null || checkOnlyMajorVersions == false)) {
			
			return false;
		}
		
                if(m_oRefOSs != null) {
                        final int nOSs = m_oRefOSs.size();
                        for(int i = 0; i < nOSs; i++) {

                                OipchOS thisOS = (OipchOS)m_oRefOSs.get(i);
                                // Example: a full check of a version held by an entry of platform
                                // 5 compares only entries whose platform ID is 5.
                                if(otherOS == null || otherOS.getPlatformID() == thisOS.getPlatformID()) {

                                        OipchVersion thisVersion = thisOS.getOSVersion();
                                        if(thisVersion != null) {
                                        	
                                        	if(checkOnlyMajorVersions == false
                                        			&& OipchGenericVersion.compare ( thisVersion , version ) == 0 ) {
                                        		
                                        		return true;
                                        	} else if ( checkOnlyMajorVersions
                                        			&& OipchGenericVersion.areMajorVersionsSame ( thisVersion , version ) ) {
                                            	
                                        		return true;
                                        	}
                                        }
                                }
                        }
                }
		return false;
    }

    /**
     * Returns a list of certified version numbers in the reference host
     *
     * @return  List - A list of certified version numbers. If there are no certfied versions, an empty
     *                 list is returned. Never returns null.
     */
	public List getCertifiedVersions()
	{
		// Display names of every versioned entry, duplicates included; an empty list when there
		// are none.
		List certifiedVersions = new ArrayList();
		
	    if(m_oRefOSs != null) {
	            final int nOSs = m_oRefOSs.size();
	            for(int i = 0; i < nOSs; i++) {

	                    OipchOS thisOS = (OipchOS)m_oRefOSs.get(i);
	                    OipchVersion thisVersion = thisOS.getOSVersion();
	                    if(thisVersion != null) {
	                    	certifiedVersions.add( thisVersion.getDisplayName() );
	                    }
	            }
	    }
	    
	    return certifiedVersions;
    }

	public boolean areVersionExceptionConditionsSatisfied(OipchVendor vendor, OipchVersion version)
    {
    	return versionExceptionRegistry.areVersionExceptionConditionsSatisfied( vendor , version );
    }
    
    /**
     * Sorts ascending by OipchGenericVersion's natural order and takes the major number of the
     * last, greatest element; -1 when the vendor has no versioned entry. Example: majors 9, 11, 10
     * sort to 9, 10, 11 and give 11.
     */
    private int getHighestMajorVersionNumberCertified ( String vendorName )
    {
    	final OipchGenericVersion[] certifiedVersions = getCertifiedVersions ( vendorName );
    	if ( certifiedVersions.length != 0 ) {
    		Arrays.sort( certifiedVersions );
    		
    		return certifiedVersions[certifiedVersions.length - 1 ].getMajorVersion ();
    	}
    	
    	return -1;
    }
    
    /**
     * Same as the vendor form, but over every versioned entry regardless of vendor.
     */
    private int getHighestMajorVersionNumberCertified ()
    {
    	final OipchGenericVersion[] certifiedVersions = getAllCertifiedVersions ();
    	if ( certifiedVersions.length != 0 ) {
    		Arrays.sort( certifiedVersions );
    		
    		return certifiedVersions[certifiedVersions.length - 1 ].getMajorVersion ();
    	}
    	
    	return -1;
    }
    
    /**
     * Vendor names are compared ignoring case, and entries with a null version are skipped.
     */
    private OipchGenericVersion[] getCertifiedVersions(String vendorName)
	{
		List certifiedVersions = new ArrayList();
		
	    if(m_oRefOSs != null) {
	            final int nOSs = m_oRefOSs.size();
	            for(int i = 0; i < nOSs; i++) {

	                    OipchOS thisOS = (OipchOS)m_oRefOSs.get(i);
	                    OipchVersion thisVersion = thisOS.getOSVersion();
	                    if(thisVersion != null
	                    		&& thisOS.getOSVendor ().getVendor ().equalsIgnoreCase ( vendorName ) ) {
	                    	
	                    	certifiedVersions.add( new OipchGenericVersion ( thisVersion) );
	                    }
	            }
	    }
	    
	    return (OipchGenericVersion[]) certifiedVersions.toArray ( new OipchGenericVersion[0] );
    }
    
    private OipchGenericVersion[] getAllCertifiedVersions()
	{
		List certifiedVersions = new ArrayList();
		
	    if(m_oRefOSs != null) {
	            final int nOSs = m_oRefOSs.size();
	            for(int i = 0; i < nOSs; i++) {

	                    OipchOS thisOS = (OipchOS)m_oRefOSs.get(i);
	                    OipchVersion thisVersion = thisOS.getOSVersion();
	                    if(thisVersion != null) {
	                    	
	                    	certifiedVersions.add( new OipchGenericVersion ( thisVersion) );
	                    }
	            }
	    }
	    
	    return (OipchGenericVersion[]) certifiedVersions.toArray ( new OipchGenericVersion[0] );
    }

}
