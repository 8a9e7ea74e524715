package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.common.OcOtKey;
import com.ibm.gatekeeper.common.WGObjectOperations;
import com.ibm.gatekeeper.common.XMLTagDefs;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* This class contains commonly used administration functions.</br>  
* <p> </p>
*/


public class AdminProfileOperations {

    public static final String thisClassName = "AdminProfileOperations";

    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. "+
	"Example Corp. All rights reserved.\n\n";

    /**
     * Given one OU Suffix as a String find the ancestor
     * of that specific OU that is at or above it 
     *
     */
    public static String findOuStringAncestorAtOrAbove(String desiredOu, Hashtable authzRadixTreeUI) {
	// Walks up from desiredOu one comma-separated component at a time until a string equal,
	// ignoring case, to a table key is found. Example: "ou=a,ou=b,o=c" tries itself, then
	// "ou=b,o=c", then "o=c". Returns "" for a null or empty desiredOu, an empty table or no
	// match. authzRadixTreeUI must not be null.
	String methodName = "findOuStringAncestorAtOrAbove";
	boolean ancestor_found = false;
	String ancestorSuffixFound = "";
	String workingOuString = "";

	//create vector of root suffixes with which to test at and above hierarchy
	Vector rootSuffixesVector  =  getListOfRootSuffixes(authzRadixTreeUI);

	// Every key counts, not only top-level ones, so the nearest ancestor with its own entry wins.
	if (!rootSuffixesVector.isEmpty())
	{ //rootSuffixesVector is not empty
	    //begin hierarchy traversal
	    workingOuString = desiredOu;//default the working ou 
	    boolean continue_loop = true;
	    if ((workingOuString==null) || (workingOuString.equalsIgnoreCase(""))) {
		continue_loop = false;
	    }

	    while (continue_loop)
	    { //still within the while(continue_loop) loop
		//compare to root list and find ancestor off of the root list
		ancestor_found  = isStringOuInVectorStringOu(workingOuString,rootSuffixesVector );

		if (ancestor_found){
		    ancestorSuffixFound = workingOuString;
		    continue_loop = false;
		}
		else{
		    //replace workingOuString to go up to find ancestor in authzRadixTreeUI
		    workingOuString = getParentOuString(workingOuString);
		    // getParentOuString returns "" once no comma is left, and that is what ends the walk.
		    if ((workingOuString==null) || (workingOuString.equalsIgnoreCase(""))) {
			continue_loop = false;
		    }

		}//end if ancestor not found yet
	    }//end while searching for ancestor	
	    //end of hierarchical traversal

	    //output what was found
	    if (ancestor_found){
		if (ProfileMgrTrace.isLogging()) {
		    ProfileMgrTrace.trace(thisClassName+" "+methodName+" -- found an ancestor to="+desiredOu+". and the ancestor is="+ancestorSuffixFound+". from within the vector="+rootSuffixesVector+".");
		}
		}
	    else {
		if (ProfileMgrTrace.isLogging()) {
		    ProfileMgrTrace.trace(thisClassName+" "+methodName+" -- did not find an ancestor to="+desiredOu+". but should have at least found the root from within the vector="+rootSuffixesVector+".");
		}
		}
	}//end rootSuffixesVector is not empty
	// The result keeps the caller's spelling, trimmed, so it can differ in case or spacing from
	// the key it matched.
	return ancestorSuffixFound.trim();
    }



    /**
     * Given one OU Suffix as a String find all the descendants
     * of that specific OU that is at or below it 
     *
     */
    public static Vector findOuStringDescendentsAtOrBelow(String desiredOu, Hashtable authzRadixTreeUI ) {
	// Returns null, never an empty vector, when desiredOu is null or empty, the table is null or
	// empty, or nothing matches. Matching is a case-sensitive endsWith on each key, unlike the
	// case-insensitive ancestor search, so desiredOu itself is included when it is a key.
	Vector workingVector = null;

	if ((desiredOu==null) || (desiredOu.equalsIgnoreCase("")) || (authzRadixTreeUI == null)) {
	    return workingVector;//will be null at this point in the code
	} else {
	    //create vector of root suffixes with which to test
	    Vector rootSuffixesVector  = getListOfRootSuffixes(authzRadixTreeUI);

	    if ((rootSuffixesVector==null) || (rootSuffixesVector.isEmpty())) {
		return workingVector;//will be null at this point in the code
	    }

	    workingVector = getVectorOfDescendentOuStrings(desiredOu,rootSuffixesVector);

	    if ((workingVector==null) || (workingVector.isEmpty())) {
		return null;
	    } 

	}//end else (the parameters passed in were ok
	return workingVector;
    }




  /**
   * desiredOu must not be null and elements must be Strings. Comparison ignores case, and an empty
   * vector gives false.
   */
  public static boolean isStringOuInVectorStringOu( String desiredOu, Vector searchVector ) {	
     	boolean inListFound_  = false;
     	for (int i=0; i<searchVector.size(); i++) {
	     	String testItem =(String) searchVector.elementAt(i);
	     	if (desiredOu.equalsIgnoreCase(testItem)) {
		     	inListFound_  = true;
		     	break;
	     	}
     	} //end for            
     	return inListFound_;      
    }//end isStringOuInVectorStringOu()
    

    
    /**
     * Returns null for an empty searchVector. Capacity is the input size because every element
     * could match.
     */
    private static Vector getVectorOfDescendentOuStrings( String desiredOu, Vector searchVector ) {	
      	Vector workingVector = null ;
      	String methodName= "getListOfRootSuffixes()";
      	if (!searchVector.isEmpty()){//define the size of the vector needed
      		int searchVectorSize = searchVector.size();
      		workingVector = new Vector( searchVectorSize ); 
      	}else {
      		return workingVector;//it will already be null
      	}
      	//iterate through the search and if a string ends with the desiredOU place it in the vector
      	String oneStringOU;
      	for (int i=0; i<searchVector.size(); i++) {
      		oneStringOU = (String) searchVector.elementAt(i);
      		if (oneStringOU.endsWith(desiredOu))
      			workingVector.addElement(oneStringOU);
      	}
      	//return what is found
      	return workingVector;
    }//end getVectorOfDescendentOuStrings()



    /**
     * Keys must be Strings. A Hashtable holds no null values, so every key has its own entry and
     * the upward walk stops at the key itself. The result order follows Hashtable enumeration,
     * which is unspecified.
     */
    public static Vector vectorOfOUStringsMatchThisOcOtKeyAndWGOO( OcOtKey ocOtKeyToMatch, WGObjectOperations wgooToMatch, Hashtable authzRadixTreeUI) {
	Hashtable authzRadixTreeUIOfOUsThatMatch = new Hashtable(); 
	Vector rc = new Vector(authzRadixTreeUI.size());
	Enumeration authzKeys = authzRadixTreeUI.keys();
	String authzRadixTreeUIOuKey;

	//run through all the keys and check to see if a WGOO at that OuKey matches
	while (authzKeys.hasMoreElements()){
	    authzRadixTreeUIOuKey = (String) authzKeys.nextElement();
	    if ( isThisOcOtKeyAndWGOOAllowedAtThisOu( ocOtKeyToMatch, wgooToMatch, authzRadixTreeUIOuKey, authzRadixTreeUI)){
		rc.addElement(authzRadixTreeUIOuKey);
		//now have a vector of what matches as strings
	    }//end if match is found
	}///end while check if the next key matches

	if (ProfileMgrTrace.isLogging()) {
	    ProfileMgrTrace.trace(thisClassName+"  vectorOfOUStringsMatchThisOcOtKeyAndWGOO() -- inside rc="+rc.toString()+".");
	}
	return rc;
    }//end vectorOfOUStringsMatchThisOcOtKeyAndWGOO


    /**
     * given an XML_Element which describes an access check-
     * 
     * get the oc,ot and op from the XML_Element (accessToStringCheck)
     * then if the oc,ot is allowed at this OU (ouToCheck)
     * return true if allowed and false if it is not
     **/
    public static boolean accessAtThisOuAllowed( Element accessToStringCheck, String ouToCheck, Hashtable authzRadixTreeUI){
	boolean rc = false;
	// Any element other than access is logged and denied.
	String accessTagXMLTagName = accessToStringCheck.getTagName();
	if (!accessTagXMLTagName.equalsIgnoreCase(XMLTagDefs.access)){
	    //this is not an access tag
	    if (ProfileMgrTrace.isLogging()) {
		ProfileMgrTrace.trace((new StringBuffer()).append("ERROR inside AdminProfileOperations accessAtThisOuAllowed() -- this is not an <access> tag.  Instead found: ").append(accessTagXMLTagName).toString());
	    }
	} else {
	    Object ocx = null;
	    Object otx = null;
	    Object opx = null;
	    String lpword;
	    // Breaking out of this block skips the remaining reads. A missing oc or op then leads to
	    // the denial below.
	    goodConfigXML:
    {
	//is OC
	lpword = XMLTagDefs.oc;
	String ocString = accessToStringCheck.getAttribute(lpword);
	if ((ocString != null) && (!ocString.equals(""))) {
	    ocx = ocString;
	} else
	    break goodConfigXML;
	//is OT
	lpword = XMLTagDefs.ot;
	// Unlike oc and op, ot is not checked and goes into the key as read.
	String otString = accessToStringCheck.getAttribute(lpword);
	otx = otString;
	//is OP
	lpword = XMLTagDefs.op;
	String opString = accessToStringCheck.getAttribute(lpword);
	if ((opString != null) && (!opString.equals(""))) {
	    opx = opString;
	} else
	    break goodConfigXML;
    }

    if ((ocx != null) && (opx != null)) {
	OcOtKey theOcOtKey = new OcOtKey((String) ocx,
	                (String) otx);
	WGObjectOperations theAccessWGOO = new WGObjectOperations((String) opx);
	rc = isThisOcOtKeyAndWGOOAllowedAtThisOu(theOcOtKey, theAccessWGOO, ouToCheck, authzRadixTreeUI);
    } else {
	if (ProfileMgrTrace.isLogging()) {
	    ProfileMgrTrace
		    .trace(
		            "ERROR inside AdminProfileOperations accessAtThisOuAllowed() -- this is not a properly-defined <access> tag.  Either oc or op is null ")
		    ;
	}
	}
    }//end else this an access_to_string element
    return rc;
}//end accessAtThisOuAllowed()




	/**
	 * Climbs from ouToCheck through its parents to the nearest OU with its own entry. Only that
	 * entry is used, and entries higher up are never consulted. Reaching the top with no entry
	 * denies.
	 */
	private static boolean isThisOcOtKeyAndWGOOAllowedAtThisOu(OcOtKey ocOtKeyToCheck, WGObjectOperations wgooToCheck, String ouToCheck, Hashtable authzRadixTreeUI){
	    boolean allowed = false;
	    Hashtable ocotKeyWgooMapAtThisOu = null;
	    //start with given OU and test each parent until root reached and test for existence
	    boolean continue_loop = true;
	    while (continue_loop)
	    {
		goodConfigXML: {
		    // An ouToCheck that is not a key yields null here, which moves the walk on to the
		    // parent.
		    ocotKeyWgooMapAtThisOu = getObjectOperationsHashtableValueFromHashtable(ouToCheck, authzRadixTreeUI,ocotKeyWgooMapAtThisOu);
		    //check got it yet?
		    if (ocotKeyWgooMapAtThisOu != null) {
			continue_loop = false;
			break goodConfigXML;

		    } else {
			    //not found so move up to test next parent
			    ouToCheck = getParentOuString(ouToCheck);
			    if ((ouToCheck == null) || (ouToCheck.equals(""))) {
				continue_loop = false;
			    }//hit the end, no parent OU left

		    }
		}
	    }//end while

	    if (ocotKeyWgooMapAtThisOu != null) {
		    // An exact oc/ot key is tried first, then a key for the oc alone.
		    WGObjectOperations accessWGOO = getWGObjectOperationsValueFromHashtable(ocOtKeyToCheck, ocotKeyWgooMapAtThisOu, new WGObjectOperations());		 
			if ( ( wgooToCheck != null ) && (accessWGOO != null )  ) {
			    // Allowed only if every requested bit is granted. Example: requesting 0110 against
			    // a grant of 0100 gives 0100, so it is denied; a grant of 1110 gives 0110, so it
			    // is allowed. A requested mask of 0 passes whenever an entry exists.
			    allowed = ((wgooToCheck.getMask() & accessWGOO.getMask()) == wgooToCheck.getMask());
			}
			else {
			    if (ProfileMgrTrace.isLogging()) {
				ProfileMgrTrace.trace("AdminProfileOperations private isThisOcOtKeyAndWGOOAllowedAtThisOu() -- wgoo is null or theAccessWGOO is null -- will use false");
			    }		    		
			    allowed = false;
			}
	    }
	    else {//no ocotKeyWgooMapAtThisOu at this ouToCheck so deny permission for the OcOtKey now
		    allowed = false;
	    }//end else	    

	    return allowed;
	}//end isThisOcOtKeyAndWGOOAllowedAtThisOu


	/**
	 * Drops everything up to and including the first comma, then trims. Example: "ou=a, o=b" gives
	 * "o=b", while "o=b" or a trailing comma gives "". ouString must not be null.
	 */
	public static String getParentOuString(String ouString) {
	    String parent = "";
    	//tie off the string immediately after finding a comma
    	int comma_index;
    	if ((comma_index = ouString.indexOf(",")) != -1) {
		//found a comma a ou string such that can chop it off
		if (ouString.length() > comma_index) {
		    parent = ouString.substring(comma_index + 1);
		}
    	}			

    	return parent.trim();
    }


	
    /**
     * ou must be a key of radixTree, because for any other ou the looked-up map is null.
     */
    public static Vector getVectorOfOcOtKeys(String ou,Hashtable radixTree) {
	    String methodName = "getVectorOfOcOtKeys()";
        if (ProfileMgrTrace.isLogging()) {
            ProfileMgrTrace.trace("AdminProfileOperations", methodName, " -- inside -- ou=" + ou);	
        }
	Hashtable ocotKeyWgooMapAtThisOu = null;
	Enumeration keysAtOuKeyOcOt = null;
	ocotKeyWgooMapAtThisOu = (Hashtable) getObjectOperationsHashtableValueFromHashtable(ou, radixTree, new Hashtable());
	Vector vectorOfOcot = new Vector(ocotKeyWgooMapAtThisOu.size());
	keysAtOuKeyOcOt=ocotKeyWgooMapAtThisOu.keys();
	while(keysAtOuKeyOcOt.hasMoreElements()){
	    vectorOfOcot.addElement((OcOtKey)keysAtOuKeyOcOt.nextElement());
	}//end while loop through ocot keys
    return vectorOfOcot;
}//end getVectorOfOcOtKeys()



    

    /**
     * Looks only at this OU, never its parents. ocot must not be null. When nothing matches,
     * including when ou has no entry, an empty WGObjectOperations is returned.
     */
    public static WGObjectOperations getObjectOperations( String ou, OcOtKey ocot, Hashtable radixTree ) {
	    String methodName = "getObjectOperations()";
        if (ProfileMgrTrace.isLogging()) {
            ProfileMgrTrace.trace("AdminProfileOperations", methodName, " -- inside -- ou=" + ou + " ocotkey="
                    + ocot.toString());
        }		    	
	Hashtable ocotKeyWgooMapAtThisOu = null;
	Hashtable wgoo_ocotKeyPairsAtThisOu = null;
	WGObjectOperations accessWGOO = new WGObjectOperations();
	ocotKeyWgooMapAtThisOu = getObjectOperationsHashtableValueFromHashtable(ou, radixTree, new Hashtable());
	wgoo_ocotKeyPairsAtThisOu = (Hashtable) ocotKeyWgooMapAtThisOu;
	accessWGOO = getWGObjectOperationsValueFromHashtable(ocot, wgoo_ocotKeyPairsAtThisOu, accessWGOO);
    return accessWGOO;
    }//end getObjectOperations()

	

	    
	/**
	 * Scans the keys with OcOtKey.equals, first for the exact key, then, if ocot has an oc, for
	 * the oc-only key, so an oc-wide entry covers any ot without its own. Never returns null: it
	 * falls back to defaultWgoo, or to a new WGObjectOperations when that is null.
	 */
	private static WGObjectOperations getWGObjectOperationsValueFromHashtable(OcOtKey ocot, Hashtable ocotKeyWgooMapAtThisOu, WGObjectOperations defaultWgoo) {
	    String methodName = "getWGObjectOperationsValueFromHashtable()";

	    boolean found = false;
	    OcOtKey ocotKeyOfHashtable;
	    WGObjectOperations valueOfCorrespondingHashtableElement = null;
		if (ocotKeyWgooMapAtThisOu!=null)
		{
		    Enumeration ocotKeys = ocotKeyWgooMapAtThisOu.keys();
		    while (ocotKeys.hasMoreElements()) {


				ocotKeyOfHashtable = (OcOtKey) ocotKeys.nextElement();
				if (ocot.equals(ocotKeyOfHashtable))
				{
				    valueOfCorrespondingHashtableElement = (WGObjectOperations) ocotKeyWgooMapAtThisOu.get(ocotKeyOfHashtable);			
				    found = true;
				    break;
				}							
		    }//end while
		}//end if authorization exists at this OU it will be returned below as found
		
		if ((!found)&&(!ocot.isOcEmpty()))//try if oc match on this OCOT key
		{
		    OcOtKey ocOnlyKey = new OcOtKey(ocot.getOc());
		    if (ocotKeyWgooMapAtThisOu!=null)
		    {
				Enumeration ocotKeys = ocotKeyWgooMapAtThisOu.keys();
		
			    while (ocotKeys.hasMoreElements()) {
					
					ocotKeyOfHashtable = (OcOtKey) ocotKeys.nextElement();
					if (ocOnlyKey.equals(ocotKeyOfHashtable))
					{
					    valueOfCorrespondingHashtableElement = (WGObjectOperations) ocotKeyWgooMapAtThisOu.get(ocotKeyOfHashtable);			
					    found = true;
					    break;
					}					
					
			    }//end while
		    }//end if authorization exists at this OU it will be returned below as found
		}//end if oc match was asked for

		if (found){
        		return valueOfCorrespondingHashtableElement;
		}//end if found the entry at this OU already
		else{//not found check if default is ok else make an empty wgoo and return that
			if (defaultWgoo!=null) return defaultWgoo; else return new WGObjectOperations();
		}//end else
	}
	

    
    /**
     * Hashtable.get throws NullPointerException only for a null ou or null radixTree, and only
     * then is the default returned. A non-null ou absent from the table yields null.
     */
    public static Hashtable getObjectOperationsHashtableValueFromHashtable(String ou,Hashtable radixTree,Hashtable defaultWgooHashtable){
	    String methodName = "getObjectOperationsHashtableValueFromHashtable()";
	    Hashtable myWgooHashtable = null;
	    try{
        		myWgooHashtable = (Hashtable) radixTree.get(ou);
	  }
	  catch(NullPointerException npe)
	  {        	
		myWgooHashtable = defaultWgooHashtable;
	  }
	  
	  return myWgooHashtable;
	}//end getObjectOperationsHashtableValueFromHashtable



    /**
     * Lists every key of the table as a String, not only top-level OUs, in unspecified order.
     * authzRadixTreeUI must not be null.
     */
    public static Vector getListOfRootSuffixes(Hashtable authzRadixTreeUI) {
	String methodName = "getListOfRootSuffixes()";
	Vector rootList = new Vector(authzRadixTreeUI.size());
	Object oneRootSuffixObject;
	String oneRootSuffix;
	Enumeration rootKeys = authzRadixTreeUI.keys();
	while (rootKeys.hasMoreElements()) {
	    oneRootSuffixObject = rootKeys.nextElement();
	    oneRootSuffix = oneRootSuffixObject.toString();
	    if (ProfileMgrTrace.isLogging()) {
		WGRASMgr.trace("ProfileMgrTrace", "3", "AdminProfileOperations", methodName, "-- oneRootSuffix is " + oneRootSuffix);
	    }
	    rootList.addElement(oneRootSuffix);
		}//end while rootKeys.hasMoreElements()
		return rootList;
	}//end getListOfRootSuffixes()

}//end AdminProfileOperations
