package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.common.OcOtKey;
import com.ibm.gatekeeper.common.WGObjectOperations;
import com.ibm.gatekeeper.wgRasMgr.WGRASMgr;
import com.ibm.gatekeeper.xml.ExtendedXMLDoc;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * class used to hold the security profile.
 */
public class AdminProfile extends Thread {

  /**
   * ctor for the admin profile.
   * - used when the security profile is known before hand.
   * - uses passed in security root.
   * - parsing runs on a low priority background thread.
   */
  public AdminProfile(Element securityProfRoot, PreDefManager preDefs, boolean isWesGateway){
    // set up preDefs for building the default access hash table
    this.preDefs = preDefs;

    // inialize the variable with the security profile passed in
    this.securityProfRoot = securityProfRoot;
    
    // set the flag for being a gateway
    this.isWesGateway = isWesGateway;

    // the rest is initialized by run()
    setPriority(Thread.MIN_PRIORITY);
    // Started last, after every field run() reads has been set. All public getters except
    // isRootNow, isOcAccessibleSpanningAllOus, getAdminProfileHashtable and toString block in
    // waitForAdminProfile until run() ends.
    start();
  }

  
  /**
   * All parsing happens here, on the profile's own low-priority thread. If run() ends early for
   * any reason, the waiters are released with whatever tables were built so far.
   */
  public void run(){
    
    setUsingCurrentAdminSecurityProfileRoot();
    
  }

  // Blocks until the profile has been parsed.
  public void waitForAdminProfile() {
    // Once run() has finished, isAlive is false and the call returns at once, so repeated calls
    // cost nothing.
    if (this.isAlive()) {
      try {
        // join also makes the tables and flags written by run() visible to the calling thread. If
        // the caller is interrupted it returns early and reads whatever has been parsed so far.
        this.join();
      } catch (InterruptedException e) {
      }
    }
  }
   
  // Returns the ACL table built for the admin profile dialog, keyed by OU.
  public Hashtable getAclHashtableForAdminProfileDlg() {
    
    waitForAdminProfile();
    // Only non-root parsing fills this table, so for a root admin it is empty.
    return aclHashtable;
  }

  /**
   * retrurns the WGObjectOperations object from the admin hashtable for a given ou, oc and ot
   * @param ou 
   * @param oc 
   * @param ot 
   * @return 
   */
  public WGObjectOperations getWGOO(String ou, String oc, String ot) {
    String thisSubroutineName = "getWGOO";
    waitForAdminProfile();

    String returnVal = null;
    
    WGObjectOperations wGWO = null;

    // 1. use up table of ctrl -> subtree, find closest ancestor subtree
    String subtreeStringThatIsParentCtrlOrMoreAncestral = AdminProfileOperations.findOuStringAncestorAtOrAbove(ou,ou2ObjectOperations);
    
    // No managed subtree at or above the OU gives operations built from "0". This differs from the
    // no-argument object used for a blank oc.
    if ((subtreeStringThatIsParentCtrlOrMoreAncestral == null) || (subtreeStringThatIsParentCtrlOrMoreAncestral.equalsIgnoreCase(""))) { 
      // no managed subtree found
      wGWO = new WGObjectOperations("0");
    } else {
      // A blank oc yields an empty operations object, which the caller may add to.
      if ((oc == null) || (oc.equalsIgnoreCase(""))) { // "" is the default empty string
        wGWO = new WGObjectOperations();  // empty being constructed here - ready for adds.
      } else { 
        // get and set our ancestor oc
        String ocFromPreDefs = preDefs.getAncestorThatIsChildOfOu(oc);
        // fetch the operations
        wGWO = AdminProfileOperations.getObjectOperations(subtreeStringThatIsParentCtrlOrMoreAncestral,new OcOtKey(ocFromPreDefs,ot),ou2ObjectOperations);
      }
    }
    return wGWO;
  }
  
  
  public boolean isCheckBoxEnabled(String ou, String oc, String ot, String mcId) {
    String thisSubroutineName = "isCheckBoxEnabled";

    boolean flag = false;
    waitForAdminProfile();

    // Root gets everything, except on a Wes gateway, where even root goes through the ACL lookup
    // in isMenuItemEnabled.
    if ((isLoggedOnAsRoot) && (isWesGateway != true)) {
      if (ProfileMgrTrace.isLogging())
      {
          WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName," -- isLoggedOnAsRoot && !isWesGateway is TRUE -- so returning TRUE -- ou="+ou+". oc="+oc+". ot="+ot+". op="+mcId+".");
      }
      flag = true;
    } else {
      if (ProfileMgrTrace.isLogging())
      {
          WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName," -- isLoggedOnAsRoot && !isWesGateway is FALSE -- so asking isMenuItemEnabled() -- ou="+ou+". oc="+oc+". ot="+ot+". op="+mcId+".");
      }
      flag = this.isMenuItemEnabled(ou, oc, ot, mcId);
    }
    return flag;
  }

  // Tell whether a specified OU, OC, OT, and mc ID is enabled via the user's
  // ACL.
  public boolean isMenuItemEnabled(String ou, String oc, String ot, String mcId) {
    String thisSubroutineName = "isMenuItemEnabled";

    // Assume that the permissions are not allowed.
    boolean flag = false;

    // Wait for user to be initialized.
    waitForAdminProfile();

    if ((isLoggedOnAsRoot) && (isWesGateway != true)) {
      if (ProfileMgrTrace.isLogging())
      {
          WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName," -- isLoggedOnAsRoot && !isWesGateway is TRUE -- so returning TRUE -- ou="+ou+". oc="+oc+". ot="+ot+". op="+mcId+".");
      }
      flag = true;
    } else {
      if (ProfileMgrTrace.isLogging())
      {
          WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName," -- isLoggedOnAsRoot && !isWesGateway is FALSE -- so trying to figure it out -- ou="+ou+". oc="+oc+". ot="+ot+". op="+mcId+".");
      }
      String subtreeStringThatIsParentCtrlOrMoreAncestral = AdminProfileOperations.findOuStringAncestorAtOrAbove(ou,ou2ObjectOperations);

      // if the subtree string is null then the item is not enabled.
      if ((subtreeStringThatIsParentCtrlOrMoreAncestral == null) || (subtreeStringThatIsParentCtrlOrMoreAncestral.equalsIgnoreCase(""))) { 
        // No managed subtree or a blank oc means denied. For non-root admins nothing is granted by
        // default.
        flag = false;
      } else if ((oc == null) || (oc.equalsIgnoreCase(""))) { 
        // "" is the default empty string, null means it was not set up
        flag = false;
      } else {
        String ocFromPreDefs = preDefs.getAncestorThatIsChildOfOu(oc);
        // fetch the operations
        WGObjectOperations wgwo = AdminProfileOperations.getObjectOperations(subtreeStringThatIsParentCtrlOrMoreAncestral,new OcOtKey(ocFromPreDefs,ot),ou2ObjectOperations);
        if (wgwo.isOn(mcId)) {
          flag = true;  
        } else {
          flag = false;
        }
      }
    }
    return flag;
  }

  public String getSliderMaxValue(String ou, String oc, String ot) {
    String thisSubroutineName = "getSliderMaxValue";

    // start with a default value here
    String returnVal = "None";

    // Wait for user to be initialized.
    waitForAdminProfile();

    // 1. use up table of ctrl -> subtree, find closest ancestor subtree
    // if ths doesn't succeed, just return the default.  

    String subtreeStringThatIsParentCtrlOrMoreAncestral = AdminProfileOperations.findOuStringAncestorAtOrAbove(ou,ou2ObjectOperations);
    
    if ((subtreeStringThatIsParentCtrlOrMoreAncestral == null) || (subtreeStringThatIsParentCtrlOrMoreAncestral.equalsIgnoreCase(""))) { 
      // return just none from above
    } else { 
      // get and set our ancestor oc
      String ocFromPreDefs = preDefs.getAncestorThatIsChildOfOu(oc);
      // fetch the operations
      WGObjectOperations wgo =AdminProfileOperations.getObjectOperations(subtreeStringThatIsParentCtrlOrMoreAncestral, new OcOtKey(ocFromPreDefs,ot), ou2ObjectOperations);
        returnVal = wgo.getSliderMaxValue();
    }
    return returnVal;
  }
  
  public boolean isRoot() {
    waitForAdminProfile();
    return this.isLoggedOnAsRoot;
  }

  // Returns the root flag without waiting for parsing to finish.
  public boolean isRootNow() {
    // Reads the flag without waiting. Before parsing finishes it reports the initial value false,
    // even for a root admin.
    return this.isLoggedOnAsRoot;
  }
  

  public void setUsingCurrentAdminSecurityProfileRoot(){
    String thisSubroutineName = "setUsingCurrentAdminSecurityProfileRoot()";
    String bypassAccessTableBuild = "";
    String bypassAccessObjectOperationsBuild = "";

    // Parse the top 2 layers of tags in the security profile and
    // determine whether we have a root administrator or a non root
    // administrator.
    //
    // If we have a root administrator (admList tags present), the profile
    // is a series of administered subtrees.  Loop through each subtree.
    //
    // If we have a non root administrator (admou tags), loop through
    // the <access> tags.

    if (ProfileMgrTrace.isLogging())
    {
        WGRASMgr.trace("ProfileMgrTrace","C3E",this,thisSubroutineName,"-- entering-- ");
    }

    XMLDoc bootStrap = new ExtendedXMLDoc(this.securityProfRoot);

    if (ProfileMgrTrace.isLogging())
    {
        WGRASMgr.trace("ProfileMgrTrace","C3E",this,thisSubroutineName,"input parm Element msgProc.printWithFormat()  =");
        StringWriter stringWriterForTrace = new StringWriter();
	bootStrap.toFormatedString(stringWriterForTrace);
	WGRASMgr.trace("ProfileMgrTrace","C3E",this,thisSubroutineName,stringWriterForTrace.toString());
    }


    Element root = bootStrap.getRootElement();

    // check to make sure root element is there
    if (root == null) {
      if (ProfileMgrTrace.isLogging())
      {
          String U = "Root Element admProfile is null"+trcMsg1;
          WGRASMgr.trace("ProfileMgrTrace","C3ER",this,thisSubroutineName,trcMsg0+U);
      }
      WGRASMgr.message("WGCFG_0003E");
    } else {
      
      // this is the tag we expected.
      String elementTagName = root.getTagName();
      if (!"admProfile".equalsIgnoreCase(elementTagName)) {
        if (ProfileMgrTrace.isLogging())
        {
            String U = "Root Element admProfile not found.  Instead found: "+elementTagName+trcMsg1;
            WGRASMgr.trace("ProfileMgrTrace","C3ER",this,thisSubroutineName,trcMsg0+U);
        }
        WGRASMgr.message("WGCFG_0003E");
      } else {
        // check to make sure the root element has no attributes!
        NamedNodeMap NNMofAttributes = root.getAttributes();
        // Attributes on admProfile only raise a message; parsing still goes on.
        if (NNMofAttributes.getLength() != 0) {
          if (ProfileMgrTrace.isLogging())
          {
              String U = "warning -- Root Element admProfile has some attributes! "+trcMsg1;
              WGRASMgr.trace("ProfileMgrTrace","C2",this,thisSubroutineName,trcMsg0+"-- Root Element "+"admProfile"+" has "+new Integer(NNMofAttributes.getLength()).toString()+" attributes");
              for (int i=0  ;  i < NNMofAttributes.getLength() ;)   {
	        Attr oneAttr = (Attr)NNMofAttributes.item(i);
	        //  Attr.getName() returns any prefix, Attr.getLocalName() returns locla part.

	        WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,"-- Root Element admProfile has attributeName="+oneAttr.getName());
	        WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,"-- Root Element admProfile has attributeValue="+oneAttr.getValue());
	        i++;
	      }
            }
            WGRASMgr.message("WGCFG_0003E");
          }
                        
        // admou - non root admin.
	// admList - root admin.

        NodeList admouElems = XMLDoc.getChildElements(root,"admou");
	NodeList admListElems = XMLDoc.getChildElements(root,"admList");
      
	// admList wins: if both admList and admou are present, the profile is parsed as root. With
	// neither, the flag stays false and all tables stay empty.
	if ((admListElems.getLength() == 0) &&
            (admouElems.getLength() == 0)) {
	  // in this case we have neither list and it is really an unknown situation after all.
	  if (ProfileMgrTrace.isLogging())
	  {
	      WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,trcMsg0+trcMsg2+" -- there was no adminList so not root -- there was no admou so no adminid");
	  }
	  WGRASMgr.message("WGCFG_0003E");
        } else if (admListElems.getLength() == 0) {
	  // good old known non root admin tree.
	  if (ProfileMgrTrace.isLogging())
	  {
	      WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName," -- did not find adminList -- assume not root -- assume adminid and parse accordingly");
          }
	  this.isLoggedOnAsRoot = false;
	  parseAdminProfileXmlStreamAsIfItWasAnAdminId(root);
        } else {
	  if (ProfileMgrTrace.isLogging())
	  {
	      WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName," -- found adminList -- assume root and parse accordingly");
          }
          this.isLoggedOnAsRoot = true;
          parseAdminProfileXmlStreamAsIfItWasRoot(root);
        }
      } // if the element is really an admProfile tag
    } // if the element is not null

    // LAST STEP OF CONSTRUCTION
    loadingAdminProfileIsDone = true;
    if (ProfileMgrTrace.isLogging())
    {
        WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName,"-- leaving ctor --");
    }
  }

  
  // parses the admou/access tags of a non root admin.
  private void parseAdminProfileXmlStreamAsIfItWasAnAdminId(Element root) {
    
    String thisSubroutineName = "parseAdminProfileXmlStreamAsIfItWasAnAdminId()";

    // get the admou element set.
    NodeList nlForAccessElems = XMLDoc.getChildElements(root,"admou");

    if (ProfileMgrTrace.isLogging())
    {
        WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,"Admin can administer number of root elements="+new Integer (nlForAccessElems.getLength()).toString());
    }

    // Must run before the loop, because every admou iteration clones defaultAccessTable.
    createDefaultAccessTable();

    // We now want to loop through each admou tag and add the information
    // to ou2ObjectOperations and aclHashtable.

    for (int k=0 ; k < nlForAccessElems.getLength() ;) {
      // Each admou gets its own copy of the defaults, so overrides for one OU never show up under
      // another. The copy is shallow, but rows here are only replaced, never modified, so the
      // shared default rows stay as built.
      Hashtable accessTable = new Hashtable();
 
      // start from the default access entries and override them below
      Hashtable aclTable = (defaultAccessTable != null) ? (Hashtable)defaultAccessTable.clone() : new Hashtable();
      String aclKey = "";

      Element k1Node = (Element)nlForAccessElems.item(k);
      NodeList accessFromattrElems = XMLDoc.getChildElements(k1Node,"access");
      String aclHashtableKey = XMLDoc.getElementText(k1Node);      

      int aNamedListOfAttributesAccess = accessFromattrElems.getLength();
      if (aNamedListOfAttributesAccess != 0) { 
        for(int i=0; i < aNamedListOfAttributesAccess ; ) {
          boolean ocExists = false;
          OcOtKey ocotk = new OcOtKey();
          WGObjectOperations wgar = new WGObjectOperations();

          // fetch the ith access element from the set of all the access elements
          Element attributeElement = (Element)accessFromattrElems.item(i);

          // ask element for its named array of attributes and their values.
          NamedNodeMap namedListOfAttrNames = attributeElement.getAttributes();

          // If there are no atributes then the list will be null, but if there are some
          // then we can get the length.
          int attributesCount = 0;
          if (namedListOfAttrNames != null) {
            attributesCount = namedListOfAttrNames.getLength();
          }

          // attribute name -> value entry for the ACL table
          Hashtable aclEntry = new Hashtable();

          if (namedListOfAttrNames != null) {
            int j=0;
            String aclOc = null;
            String aclOt = null;
    
            // LOOP ALL THE ATTRIBUTES OCOT GRANTS - PARSING. Fill in the WGAR
            while (j < attributesCount) {
              // fetch the name and value of the jth attribute
              Attr                attribute        = (Attr)namedListOfAttrNames.item(j);
              String              attributeName    = attribute.getNodeName();
              String              attributeValue   = attribute.getNodeValue();

              if (attributeName.equalsIgnoreCase("oc")) {
                ocExists = true;
                aclOc = attributeValue;
                aclEntry.put("oc",aclOc);  
              } else if (attributeName.equalsIgnoreCase("ot")) {
                aclOt = attributeValue;
                // An empty ot stays out of the ACL entry, so the row looks like a default row
                // without ot.
                if (aclOt==null || aclOt.equals("")) {
                  // ot is null, better if we leave it out of the table.
                } else {
                  aclEntry.put("ot", aclOt);
                }
              } else {
                aclEntry.put(attributeName, attributeValue);

                // accesslevel grants the operation named by its value. Any other attribute grants
                // the operation named by the attribute, but only when its value is "1". Other
                // values are kept in the ACL entry without granting anything.
                if (attributeName.equalsIgnoreCase("accesslevel")) {
                  // normal (non atomic) case.
                  wgar.addOp(attributeValue); 
                } else {
                  // the atomic case: a flag attribute set to "1" grants that operation.
                  if (attributeValue.equalsIgnoreCase("1")) {
                    wgar.addOp(attributeName);
                  }
                }
              }
              j++;
            }// loopiing through attributes of a single access tag.
            

	    // this is the value and key build for the ACL table.
            if (aclOc != null) {
              // The key is oc followed by ot, or oc twice when ot is absent or empty, so it
              // matches the default rows built in createDefaultAccessTable. For example, oc
              // "group" with no ot gives "groupgroup" and replaces that default row.
              if (aclOt != null && !aclOt.equals("")) {
                aclKey = aclOc+aclOt;
                ocotk.setOc(aclOc);
                // ot goes into the key only when it differs from oc, so oc=ot and a missing ot
                // give the same OcOtKey.
                if (!aclOc.equalsIgnoreCase(aclOt)) ocotk.setOt(aclOt);
              } else {
                aclKey = aclOc+aclOc;
                ocotk.setOc(aclOc);
              }
            } else {
              // lets tracepoint a problem.
              if (ProfileMgrTrace.isLogging())
              {
                  WGRASMgr.trace("ProfileMgrTrace","C2",this,thisSubroutineName," oc is null -- problem creating hash table dana needs");
              }
            }
          }
          // finished parsing the access tag.
          if (ocExists) {
			accessTable.put(ocotk,wgar);
			aclTable.put(aclKey,aclEntry);
			// if there is a read then add to this table.
			if ((wgar.getMask() & 1L) != 0L) {
			  ocsSpanningAllOusThatHaveAtLeastReadAccess.put(ocotk.getOc(),ocotk.getOc());
			}
          }
          i++;
        }
      } else {
        // With no access tags, the OU is still stored below, with an empty operations table and an
        // ACL table holding only the defaults.
        if (ProfileMgrTrace.isLogging())
        {
            WGRASMgr.trace("ProfileMgrTrace","C3R",this,thisSubroutineName,trcMsg0+trcMsg3+" there are no <access> tags");
        }
        WGRASMgr.message("WGCFG_0003E");
      }

      // attach accessTable and aclTable to the hashtables under the ou key
      if(aclHashtableKey != null) {
        // Keyed by the trimmed text of the admou element. A repeated OU replaces the earlier
        // entry.
        ou2ObjectOperations.put(aclHashtableKey.trim(),accessTable);
        aclHashtable.put(aclHashtableKey.trim(),aclTable);
      }
      k++;   // go back to the next root tag iteration
    }// loop through the root accesses - map : each suffix to access built.
  }

  // parses the admList/admListItem tags of a root admin.
  private void parseAdminProfileXmlStreamAsIfItWasRoot(Element root) {
    String thisSubroutineName = "parseAdminProfileXmlStreamAsIfItWasRoot()";
    String bypassAccessTableBuild = "";
    String bypassAccessObjectOperationsBuild = "";

    // LOOP FOR ALL OF THE SUBTREES - EACH SUFFIX ONE AT A TIME.
    NodeList admListElems = XMLDoc.getChildElements(root,"admList");

    if (ProfileMgrTrace.isLogging())
    {
        WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,"Admin can administer number of root elements="+new Integer (admListElems.getLength()).toString());
    }

    for (int k=0 ; k < admListElems.getLength() ; ) {
      Hashtable ou2ObjectOperationsAsWeFetchModVectorElement = new Hashtable();
      String aclHashtableKey = "";
      
      // fetch an element from the list of elements passed in for processing.
      Element k1NodeFromList = (Element) admListElems.item(k);

      // ask the element for its suffix attribute.
      Attr aclHashtableKeyAttribute = k1NodeFromList.getAttributeNode("suffix");

      // A missing suffix is reported, and an empty table is still stored under the key "". The
      // lookups above treat an empty ancestor as no managed subtree.
      if (aclHashtableKeyAttribute == null) {
        // no suffix: trace the error and go on with an empty key.
        aclHashtableKey = "";
        if (ProfileMgrTrace.isLogging())
        {
          String U = "admList t1["+new Integer (k).toString()+"] has no attributes! Cannot know the suffix that the admin manages"+trcMsg1;
          WGRASMgr.trace("ProfileMgrTrace","C3",this,thisSubroutineName,trcMsg0+U);
        }
        WGRASMgr.message("WGCFG_0003E");
      } else {
        // get at the value of the suffix attribute.
        aclHashtableKey = aclHashtableKeyAttribute.getValue();
	String debugMeh = "t1["+new Integer (k).toString()+"]"+"admList"+" w/attribute "+"suffix"+"=["+aclHashtableKey+"]";
	if (ProfileMgrTrace.isLogging())
	{
	    WGRASMgr.trace("ProfileMgrTrace","C1",this,thisSubroutineName,"found an OU that this admin manages: "+aclHashtableKey);
        }

	// LOOP THROUGH THE ADMLISTITEMS IN THE ADMLIST. build up the WGOO 1 item at a time.
	NodeList listItemElems = XMLDoc.getChildElements(k1NodeFromList,"admListItem");
	int l = 0;
	if (listItemElems != null) {  l = listItemElems.getLength(); }
	if (l==0) { 
	  if (ProfileMgrTrace.isLogging())
	  {
	      String U = debugMeh+trcMsg3;
	      WGRASMgr.trace("ProfileMgrTrace","C3R",this,thisSubroutineName,trcMsg0+U);
	  }
	  WGRASMgr.message("WGCFG_0003E");
	}
        
        for(int j=0; j < l ; ) {
	  // loop to add wgoos from each listitem for a single suffix
  	  Element listItemElem = null;
  	  Attr elemAttr = null;
  	  String ocString = null;

	  OcOtKey wgookey = new OcOtKey();
	  try {
            listItemElem = (Element) listItemElems.item(j);
            elemAttr = listItemElem.getAttributeNode("oc");
	    if (elemAttr == null) {
	      // missing oc in the profile sent by the gateway; trace it.
	      if (ProfileMgrTrace.isLogging())
	      {
	          String U = debugMeh+" has no "+"oc"+" attribute"+trcMsg1;
	          WGRASMgr.trace("ProfileMgrTrace","C1R",this,thisSubroutineName,trcMsg0+U);
              }
              WGRASMgr.message("WGCFG_0003E");
            } else {
              ocString = elemAttr.getValue(); 
              wgookey.setOc(ocString);
	    }
	    try {
	      // try to get ot, if null then we don't give it to key
	      elemAttr = listItemElem.getAttributeNode("ot");
	      if (elemAttr != null){
	        String ot = elemAttr.getValue();
                wgookey.setOt(ot);
              }
	    } catch ( java.lang.NullPointerException e ) {
              // Failure to know OT is ok.
	    }
            String text = XMLDoc.getElementText(listItemElem);
            // Without element text, the item's operations are built from the empty string.
            if (text != null ) { text = text.trim(); } else { text = ""; }  // no element text means no operations
            WGObjectOperations wgoo = new WGObjectOperations(text);

	    ou2ObjectOperationsAsWeFetchModVectorElement.put((OcOtKey)wgookey,(WGObjectOperations)wgoo);
		
	    // add the oc of this object to a hashtable recording within it all ocs that the 
	    // user has at least read access to.  
	    if ((wgoo.getMask() & 1L) != 0L ) {
	      ocsSpanningAllOusThatHaveAtLeastReadAccess.put(wgookey.getOc(),wgookey.getOc());
	    }
	  } catch ( java.lang.NullPointerException e ) {
	    if (ProfileMgrTrace.isLogging())
	    {
	        String U = debugMeh+" has no "+"oc"+" attribute."+"  JavaNullPointerException"+trcMsg1;
	        WGRASMgr.trace("ProfileMgrTrace","C1R",this,thisSubroutineName,trcMsg0+U);
            }
            WGRASMgr.message("WGCFG_0003E");
          }  
	  j++;
	}
      } // end of else perspective.. from if (aclHashtableKeyAttribute == null).
      if(aclHashtableKey != null) {
        // A repeated suffix replaces the earlier suffix's table.
        ou2ObjectOperations.put(aclHashtableKey.trim(),ou2ObjectOperationsAsWeFetchModVectorElement);
      }
      k++;
      // go back to the next root tag iteration
    }
    return;
  }

  public String toString() {
    return ou2ObjectOperations.toString();
  }

  // Returns true when every oc/ot key of the task table matches at least one
  // managed OU with the required operations (always true for root).
  public boolean checkUserTaskAccessHashtable(Hashtable checkTheseTaskAccessTables) {
    // An empty table passes. Every key must match at least one managed OU. The loop does not stop
    // at the first miss, so every failing key gets traced.
    boolean flag = true;
    waitForAdminProfile(); // for root case

    // Root always passes here, even on a Wes gateway, unlike isMenuItemEnabled, which checks the
    // ACL for root on a gateway.
    if (isLoggedOnAsRoot == true) {
	flag = true;
    } else if (checkTheseTaskAccessTables.size() > 0) {
	// for every key that is here, retrieve every 
	// subtree it matches at... It may match at many
	// subtrees.
	//
	// IF NOT ALL OF THE VECTORS ARE LENGTH NON-ZERO
	// THEN YOU DO NOT HAVE PERMISSIONS!!
	Enumeration keysOfTasks = checkTheseTaskAccessTables.keys();
        while (keysOfTasks.hasMoreElements()) {
	  OcOtKey ocotk = (OcOtKey)keysOfTasks.nextElement();
	  WGObjectOperations WGOOToCheckFor = (WGObjectOperations)checkTheseTaskAccessTables.get(ocotk);
	
	  // check all subtrees
	  Vector v =
	    AdminProfileOperations.vectorOfOUStringsMatchThisOcOtKeyAndWGOO(ocotk,WGOOToCheckFor,ou2ObjectOperations);
	  if (v.size() <= 0) {
	    if (ProfileMgrTrace.isLogging())
	    {
	        ProfileMgrTrace.trace("AdminProfile::checkUserTaskAccessHashtable(): AdminProfile checkUserTaskAccessHashtable() -- inside -- false (vector v<=0) -- for key=["+ocotk+"] wgoo=["+WGOOToCheckFor+"]");
            }
	    flag = false;
	  }
	}
    } else { 
      flag = true;  // there is no entry in the table
    }
    return flag;
  }

  // Is the OC accessible at the root level.
  // The code will return TRUE
  //  1. when an OC has an immediate entry.
  //  2. when the OC's ancestor that is a child of the ou has an entry.
  // Otherwise it returns false.
  public boolean isOcAccessibleSpanningAllOus(String oc) {

    // Does not wait for parsing. A null oc gives false, and if the oc itself is absent, its
    // preDefs ancestor is tried only when it differs from the oc.
    boolean returnValue = false;

    if (oc != null) {
      if (ocsSpanningAllOusThatHaveAtLeastReadAccess.get((String)oc) == null) {
        // get the ancestor that is a direct child of the ou
	String ancestor = preDefs.getAncestorThatIsChildOfOu(oc);

	// if the ancestor and the passed in oc match, return false;
	// otherwise look the ancestor up in the table.

	if ((ancestor != null) && (!ancestor.equalsIgnoreCase(oc)) && ((String)ocsSpanningAllOusThatHaveAtLeastReadAccess.get(ancestor) != null)) {
	  returnValue = true;
	} else { 
	  returnValue = false;
	}
      } else {
	returnValue = true; 
      }
    } 
    return  returnValue;
  }

  // Returs all OCs that are accessible by this user within their context.
  public Vector getAccessibleOCsSpanningAllOUs() {
    waitForAdminProfile();
    String thisSubroutineName = "getAccessibleOCsSpanningAllOUs()";
    Vector ocsVector = new Vector(ocsSpanningAllOusThatHaveAtLeastReadAccess.size());
    Enumeration E = ocsSpanningAllOusThatHaveAtLeastReadAccess.keys();
    while (E.hasMoreElements()) {
      // Order follows Hashtable key enumeration, so it is unspecified.
      String oneOC = (String)E.nextElement().toString();
      if (ProfileMgrTrace.isLogging())
      {
          WGRASMgr.trace("ProfileMgrTrace","3",this,thisSubroutineName,"-- oneOC is "+oneOC);
      }
      ocsVector.addElement((String)oneOC);
    }
    return ocsVector;
  }

  //this is the internal downloaded info...
  public Hashtable getAdminProfileHashtable() {
    // Returns the live table itself and does not wait for parsing.
    return ou2ObjectOperations;
  }
    
  // Builds the default ACL entries (keyed by oc+ot) from the wlAcl panels.
  private void createDefaultAccessTable() {
    if (preDefs != null) {
      NodeList panels = preDefs.getPanelsByScreenID("wlAcl", "wlAcl", "mk");
      if (panels != null && panels.getLength() > 0) {
        // We need to get the default access for each of the ocs.
        Hashtable table = new Hashtable();
        for (int i = 0; i < panels.getLength(); i++) {
          Element panel = (Element)panels.item(i);
          String panelTag = panel.getAttribute("tag");
          if (panelTag != null && panelTag.equalsIgnoreCase("admoc")) {
            String oc = panel.getAttribute("oc"), ot = panel.getAttribute("ot");
            if (oc != null && !oc.equals("")) {
              // A blank ot falls back to oc, so the row key below is oc+oc, the same form the
              // admou parser builds for an access tag without ot.
              if (ot == null || ot.trim().equals("")) ot = oc;
              if (ProfileMgrTrace.isLogging()) {
                ProfileMgrTrace.trace("AdminProfile::createDefaultAccessTable(): Getting the access for oc="+oc+" and ot="+ot+".");
              }
              Vector checkBoxes = new Vector();
              NodeList widgets = XMLDoc.getChildElements(panel, "attr");
              if (widgets != null && widgets.getLength() > 0) {
                String minValue = null;
                for (int j = 0; j < widgets.getLength(); j++) {
                  Element widget = (Element)widgets.item(j);
                  String widgetTag = widget.getAttribute("tag");
                  if (widgetTag != null && widgetTag.equalsIgnoreCase("accesslevel")) {
                    Element button = XMLDoc.getFirstChildElement(widget, "button");
                    if (button != null) {
                      // The minimum access level is the unix_value of the first button under an
                      // accesslevel attr. If a panel has several, the last one with a button wins.
                      minValue = button.getAttribute("unix_value");
                      if (ProfileMgrTrace.isLogging()) {
                        ProfileMgrTrace.trace("AdminProfile::createDefaultAccessTable(): got the minvalue="+minValue+".");
                      }
                    }
                    NodeList checks = XMLDoc.getChildElements(widget, "attr");
                    if (checks != null && checks.getLength() > 0) {
                      for (int k = 0; k < checks.getLength(); k++) {
                        Element check = (Element)checks.item(k);
                        String opType = check.getAttribute("op_type");
                        if (opType != null && opType.equalsIgnoreCase("checkbox")) {
                          String key = check.getAttribute("tag");
                          if (key != null && !key.equals("")) {
                            checkBoxes.addElement(key);
                            if (ProfileMgrTrace.isLogging()) {
                              ProfileMgrTrace.trace("AdminProfile::createDefaultAccessTable(): got a check with a key of "+key+".");
                            }
                          }
                        }
                      }
                    }
                  }
                }
                // Panels without an accesslevel button get no default row.
                if (minValue != null) {
                  if (ProfileMgrTrace.isLogging()) {
                    ProfileMgrTrace.trace("AdminProfile::createDefaultAccessTable(): Building the new table entry");
                  }
                  Hashtable row = new Hashtable();
                  row.put("accesslevel", minValue);
                  row.put("oc", oc);
                  if (!oc.equalsIgnoreCase(ot)) {
                    row.put("ot", ot);
                  }
                  if (checkBoxes.size() > 0) {
                    for (int k = 0; k < checkBoxes.size(); k++) {
                      // Each checkbox operation defaults to "0". The admou parser grants such an
                      // operation only for the value "1".
                      row.put((String)checkBoxes.elementAt(k), "0");
                    }
                  }
                  // Key is oc+ot, for example "user"+"user" = "useruser" when the panel has no ot.
                  // Each admou clones this table, and its access tags replace rows with the same
                  // key.
                  table.put(oc+ot, row);
                }
              }
            }
          }
        }
        defaultAccessTable = table;
      }
    }
  }

  // <<<<<<<<<< MEMBER DATA >>>>>>>>>> 

  private String thisClassName = "AdminProfile";

  // the security profile passed in; parsed by run().
  private Element securityProfRoot = null;
  private boolean loadingAdminProfileIsDone = false;
  private boolean isLoggedOnAsRoot = false;
  /**
   * Static, so every AdminProfile shares one default table, and each call to
   * createDefaultAccessTable replaces it for all of them. It is only replaced when wlAcl panels
   * are found; otherwise the previous value stays.
   */
  private static Hashtable defaultAccessTable = null;
  private PreDefManager preDefs = null;
  private Hashtable aclHashtable = new Hashtable();
  private boolean isWesGateway = false;

  // used to retrieve security information. Key is subtree, object is hashtable
  //
  // The object is another hashtable that indexes operations
  // by an oc/ot key.
  private Hashtable ou2ObjectOperations = new Hashtable();
  

  private String trcMsg0 = "Parsing error in communication with the gateway. Gatekeeper is not expecting what Gateway is sending. ";
  private String trcMsg1 = ". Problem with communication protocol with Gateway or method called with incorrect root.";
  private String trcMsg2 = "There were NO admList elements found in the Root Element admProfile.  This adminid does not manage any suffixes.";
  private String trcMsg3 = "There were NO admListItem elements found in an admList level.  Assume that this adminid does not manage any objects in this suffix Possible "+trcMsg1;
  private String trcMsg4 = "There were NO wlListItem elements found in the Root Element wlList.  This adminid does not manage any suffixes.";
  private String trcMsg5 = "There were NO wlListItem elements found in an wlList level.  Assume that this adminid does not manage any objects in this suffix Possible "+trcMsg1;
  
  // caches the objectclasses the admin has at least read access to.
  private Hashtable ocsSpanningAllOusThatHaveAtLeastReadAccess = new Hashtable();
  

  // tracing literal. just trace class
  private static final String traceclass        = "AdminProfile::";

  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
}
