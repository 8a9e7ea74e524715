package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.xml.ExtendedXMLDoc;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class manages the persistence and retrieval of WLAdminProtocol predefs for a specific locale.
 * The PreDefManager class must be constructed with a version that represents the version of the
 * MsgProcessor's predefs.  If we need to be able to construct the PreDefManager with 
 * no MsgProcessor (XMLDoc), we should use the first constructor explained below.  If we need
 * to persist the predefs contained within a MsgProcessor (XMLDoc) we should use the second
 * constructor explained below.
 *<ul>
 *<li>
 *MsgProcessor (XMLDoc) and PreDefManager with predefs in the MsgProcessor stored to file.
 *PreDefManager(MsgProcessor processor, long version):<br>
 *This method will persist the predefs for the current MsgProcessor to files as well as make calls to 
 *classTypeTableToFile() to create references for the predefs.  The classTypeTableToFile() method 
 *puts an xml file, (ocot), on disk that is used by classTypeTableFromFile() to determine whether the
 *predefs it is looking for are in the predef cache or not.<br>
 *<li>
 *PreDefManager with previously constructed predef cache:<br> 
 *PreDefManager(long version): <br>
 *Look for a file like predefVersionLocale.xml.  From this file it will populate
 *a table called classTypeTable which will keep track of which class type pre-defs exist in 
 *the cache.<br>
 *</ul>
 */

public class PreDefManager
{
  public final static String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

    
// Private variables
    private Hashtable classTypeTable = null; 
    /**
     * Caches lookups under keys built by joining class, type and a suffix. Each method uses its
     * own suffix in this shared table.
     */
    private Hashtable classInfoTable = new Hashtable();
    private String settingsDir = CurrentUserSystem.getSettingsPredefDir();
    /**
     * Only getLocale reports this value. File names use Locale.getDefault() at the time of each
     * call.
     */
    private Locale predefLocale = Locale.getDefault();
    private Hashtable attributeTable = new Hashtable();
    private Hashtable searchableTable = new Hashtable(); 
    private long version = -1;
    private final static String traceclass = "PreDefManager::";
	public static final String PREDEF = "predef";
	public static final String XML = ".xml";
    
/* ********** CONSTRUCTORS ***************** */

/**
 * Args:  long version which is the version of the predefs that should be stored
 * in cache and retrieved from the cache.
 */
  public PreDefManager( long version ) throws FileNotFoundException,IOException {

    //set the version so that when classTypeTableFromFile is called during
    // construction it will be from the correct version
    this.version = version; 
    // The index file must be read before the loader thread starts, because the thread walks
    // classTypeTable once and does nothing if it is still null or empty. A missing or unreadable
    // index makes this constructor throw.
    classTypeTableFromFile();
    // This will spawn a thread that loads the wlObjects for the classTypes
    // read in classTypeTableFromFile and replaces their entries in the
    // classTypeTable hashtable.
    new LoadWlObjects( this );
  }
  

	/**
	 * Writes every predef in the processor to disk and fills classTypeTable with Elements
	 * directly, so no loader thread is started here.
	 */
	public PreDefManager( MsgProcessor processor, long version ) {
		this.version = version;
		savePreDefs( processor );
	} 

/**
 * This should only be called when no other threads are trying to use the PreDefManager object.
 */
  
  public void synchPredefsOnDisconnect() {
		synchronized( classTypeTable ) {
		}
  }

  /* ********** PUBLIC METHODS ***************** */

/**
   * Get the locale representing the language in which messages from
   * pre-defs are expected.
   * @return the Locale
   */
  public Locale getLocale() {
    return predefLocale;
  }

/**
 * Retrieve the version of the predefs being used. 
 */
  
  public long getVersion() {
  	return version;
  } 

  // ********** MISC METHODS ***************** //

  /**
   * Gets the element representing a given class+type option for the locale
   * @param String - class
   * @param String - type
   * @return Element - the class+type option in the current locale
   */
  public Element getClassTypeInfo(String wlClass, String wlType){
    Element opt = null;
    
    // Returns null for a blank class, when nothing is loaded, or when the class has no listed
    // types. A blank type stands for the class's own entry, which is keyed by the class name.
    if( wlClass == null || (wlClass!= null && wlClass.trim().equals("")) ) {
        return opt;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {   
        return opt;
    }
    
    if( wlType == null || (wlType != null && wlType.trim().equals("")) ) {
        wlType = wlClass;
    }
    // Each class maps to a table of type to value. The value is either the type name as a String,
    // read from the index file and not yet loaded, or the predef Element once loaded. Only classes
    // already in this table are ever loaded from disk.
    Hashtable wlObjects = ( Hashtable ) classTypeTable.get( wlClass );
    
    if( wlObjects == null || (wlObjects != null && wlObjects.isEmpty()) ) {
       return opt;
    }   

    // Locks the per-class table that the LoadWlObjects thread also locks, so a type is not loaded
    // and stored by both at once.
    synchronized( wlObjects ) {

      try {
        opt = (Element) wlObjects.get( wlType );
      } catch( ClassCastException e ) { //the entry still holds the type name read from the cache file
        opt = null;
      }

      if( opt == null){
       
        // Loads on demand from the per-type file. If that fails, null is returned and the String
        // placeholder stays, so the next call reads the disk again.
        opt = getWlObject( wlClass, wlType );
        if(opt != null ) {
          if( wlObjects == null ) {
            wlObjects = new Hashtable();
            classTypeTable.put( wlClass, wlObjects );
          }
          wlObjects.put( wlType, opt );
        }
      }
    }  //end synchronization block
    return opt;
  }

  
  public Element getFieldAttributeInfo(String wlClass, String wlType){
    Element opt = null;
    // The cache key is class+type+"AttributeList". For example, "user" and "admin" give
    // "useradminAttributeList".
    if( !classInfoTable.isEmpty() ) {
      opt = (Element) classInfoTable.get( wlClass + wlType + "AttributeList" );
    }
    //if the field not in classInfoTable but the class is in classTypeTable
    if( opt == null ) {
      Element wlObject = getClassTypeInfo( wlClass, wlType );
      if( wlObject != null ) {
        opt = XMLDoc.getFirstChildElement( wlObject, "AttributeList" );
        if( opt != null ) {
          classInfoTable.put( wlClass + wlType + "AttributeList", opt );
        }
      }
    }
    return opt;
  }

/**
 * Method used to extract a Hashtable which holds a ring
 * table into memory from a given attribute XML Element.
 * @param Element - the attribute element
 * @return Hashtable
 */
  public Hashtable getRingTable(Element keyFieldAttr ) {
    // Maps stored values to display values by position. unix_values "1,2" with disp_values
    // "On,Off" give {"1"="On", "2"="Off"}. Returns null for a null element, blank disp_values, or
    // lists of unequal length.
    String unixList, dispList;
    Hashtable ringTable = null;
    if( keyFieldAttr != null ) {
      unixList = keyFieldAttr.getAttribute( "unix_values" );
      dispList = keyFieldAttr.getAttribute( "disp_values" );
      if( dispList==null || ( dispList.trim().equals("") ) ) return ringTable;
      if( unixList != null && ( !unixList.trim().equals("") ) ){
        dispList = dispList.trim();
        unixList = unixList.trim();
        Vector unixVec = StringOperations.stringVectorFromSepList( unixList, "," );
        Vector dispVec = StringOperations.stringVectorFromSepList( dispList, "," );
        // well, this should always be true
        if( unixVec.size() == dispVec.size() ) {
          ringTable = new Hashtable();
          for( int i=0; i<unixVec.size(); i++ ) {
            ringTable.put( unixVec.elementAt( i ).toString(), dispVec.elementAt( i ).toString() );
          }
          // A unix list that starts with a comma also gets the entry "-1" mapped to a single
          // space.
          if( unixList.charAt(0) == ',' ) {
             ringTable.put( "-1", " " );
          }
        }
      } else if( unixList==null || unixList.trim().equals("") ) {
          // Without unix_values, each display value maps to itself. "Red,Blue" gives {"Red"="Red",
          // "Blue"="Blue"}.
          dispList = dispList.trim();
          Vector dispVec = StringOperations.stringVectorFromSepList( dispList, "," );
          ringTable = new Hashtable();
          for( int i=0; i<dispVec.size(); i++ ) {
            String key = dispVec.elementAt(i).toString();
            ringTable.put( key, key );
          }
      } 
    }
    return ringTable;
  }
	
  public Hashtable getRingTable(String wlClass, String wlType, String attrName ) {
    // The key is class+type+attribute name. Only non-null tables are cached, so a missing
    // attribute is looked up again on every call.
    Hashtable ringTable = null;
   
    if( attributeTable != null && !attributeTable.isEmpty() ) {
      ringTable = (Hashtable) attributeTable.get( wlClass + wlType + attrName );
    }

    if( ringTable == null ) {//figure it out
      Element attributes = getFieldAttributeInfo( wlClass, wlType );
      if( attributes != null ) {
        ringTable = getRingTable( XMLDoc.getFirstChildElement( attributes, attrName ) );
        if( ringTable != null ) {
          attributeTable.put( wlClass + wlType + attrName, ringTable );
        }
      }
    }
    return ringTable;
  }
  

  public String getKeyField( String wlClass, String wlType ){
    // Returns "" when no predef is found for the pair; otherwise returns the keyField attribute.
    String tag = "";
    Element opt = getClassTypeInfo( wlClass, wlType );
    if( opt != null ) {
      tag = opt.getAttribute( "keyField" );
      if( tag == null ) {
        tag = new String("");
      }
    }
    return tag;
  }

  /**
   * Get the keyfields for all of the types implemented for the specified class of object.
   * @param String representing the class of interest
   * @return a Hashtable of the keyFields indexed by their associated types
   */
  public Hashtable getAllKeyFieldsForClass(String wlClass){
    // Returns null when the class is unknown. A table with no key fields is not cached and is
    // rebuilt on the next call.
    Hashtable keyFields = null;
    
    if( !classInfoTable.isEmpty() ) {
      keyFields = (Hashtable) classInfoTable.get( "keyField" + wlClass );
    }
    if( keyFields == null && wlClass != null && classTypeTable != null && !classTypeTable.isEmpty() ) {
      Hashtable types = ( Hashtable ) classTypeTable.get( wlClass );
      String type;
      if( types != null ) {
        keyFields = new Hashtable();
        Enumeration en = types.keys();
        while( en.hasMoreElements() ) {
          type = en.nextElement().toString();
          // Each listed type is loaded here, which may read its file from disk.
          Element opt = getClassTypeInfo( wlClass, type );
          if( opt != null ) {
            String keyField = opt.getAttribute( "keyField" );
            if( keyField != null && !keyField.equals("") ) {
              keyFields.put( type, keyField );
            }
          }
        }
      }
      if( keyFields != null && !keyFields.isEmpty() ) {
        classInfoTable.put( "keyField" + wlClass, keyFields );
      }
    }
    //return a clone so that the original key fields cannot be changed
    if( keyFields != null ) {
      // The copy is shallow, but the caller cannot add or remove entries in the cached table
      // through it.
      return (Hashtable) keyFields.clone();
    }
      return keyFields;
  }

  public Hashtable getAllClasses(){
    // Maps every listed class name to itself, or returns null when no classes are listed.
    Hashtable wlClasses = null;
    String wlClass;
    Enumeration en;

    if( classTypeTable != null && !classTypeTable.isEmpty() ) {
      wlClasses = new Hashtable();
      en = classTypeTable.keys();
      while( en.hasMoreElements() ) {
        wlClass = en.nextElement().toString();
        wlClasses.put( wlClass, wlClass );
      }
    }
    return wlClasses;
  }

  /**
   * Returns the immediate parent (static) object class.
   * @param wlClass - a String representing the object class
   * @return String - representing the objectclass of the immediate parent.
   */
  public String getImmediateParentObjectClass( String wlClass ) {

    // Uses the cached value under "parent_obj_class"+class if present. Otherwise reads
    // parent_obj_class from the class's own entry, the one whose type equals the class.
    String staticParentClass = null;

    if( classInfoTable != null && !classInfoTable.isEmpty() ) {
      staticParentClass = (String) classInfoTable.get( "parent_obj_class" + wlClass );
    }

    if( staticParentClass == null ) {
      //look in the class definition for the object for a parent_obj_class
      staticParentClass = XMLDoc.getAttrIgnoreCase( getClassTypeInfo( wlClass, wlClass ), "parent_obj_class" );
    }

    return staticParentClass;
  }

  /**
   * Returns the ancestor of an object class whose parent is wlOu
   * @param wlClass - a String representing the object class
   * @return String - representing the object class of the ancestor.
   */
  public String getAncestorThatIsChildOfOu( String wlClass ) {

    // Walks parent_obj_class links upward for at most 10 steps and returns the class whose parent
    // is wlOu, ignoring case. For A -> B -> wlOu it returns B.
    String staticParentClass = null;
    String childClass = wlClass;

    if( classInfoTable != null && !classInfoTable.isEmpty() ) {
      staticParentClass = (String) classInfoTable.get( "ancestor_of_ou" + wlClass );
    }

    if( staticParentClass == null && childClass != null ) {
      // stop after 10 levels if we still haven't found an ancestor
      int maxTries = 0;
      // look in the class definition for the object for a parent_obj_class
      Element classInfo = getClassTypeInfo( childClass, childClass );
      while( classInfo != null && maxTries < 10) {

        String parentClass = XMLDoc.getAttrIgnoreCase( classInfo, "parent_obj_class" );
        if( parentClass == null || parentClass.trim().equals("") ) {
          break;
        }
        parentClass = parentClass.trim();

        if( parentClass.equalsIgnoreCase( "wlOu" ) ) {
          //return the child of the wlOu.
          staticParentClass = childClass;
          break;
        }
        childClass = parentClass;
        classInfo = getClassTypeInfo( childClass, childClass );
        maxTries++;
      }

      // Only a found ancestor is cached. Otherwise the last class reached is returned, which is
      // wlClass itself when it has no predef or no parent.
      if( staticParentClass != null ) {
        //have to synchronize the classInfoTable if using another method of PreDefMgr
        classInfoTable.put( "ancestor_of_ou" + wlClass, staticParentClass );
      } else {
        staticParentClass = childClass;
      }
    }

    return staticParentClass;
  }

  public int getNumOfTypesForClass( String wlClass ){

    // Counts listed types whether or not their predefs are loaded yet.
    int numOfTypes = 0;

    if( wlClass == null ) {
        return numOfTypes;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty()) ) {
        return numOfTypes;
    }
    
    Hashtable types = (Hashtable) classTypeTable.get( wlClass );
    if( types != null ) {
      numOfTypes = types.size();
    }

    return numOfTypes;
  }

  public Vector getAllTypesForClass( String wlClass ) {
    // Returns null for an unknown class; otherwise returns the type names in no set order.
    Vector types = null;

    if( wlClass == null ) {
        return types;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {
        return types;
    }

    Hashtable wlObjects = ( Hashtable ) classTypeTable.get( wlClass );
    if( wlObjects == null ) {
        return types;
    }

    types = new Vector();
    Enumeration en = wlObjects.keys();
    while( en.hasMoreElements() ) {
      types.addElement( en.nextElement().toString() );
    }
    return types;
  }
  
  
  public String getDescription( String wlClass, String wlType ){
    String desc = "";
    Element opt = getClassTypeInfo( wlClass, wlType );  
    if( opt != null ) {
      desc = opt.getAttribute( "descr" );
      if( desc == null ) {
        if( wlClass != null ) {
          desc = new String(wlClass);
        } else {
          desc = new String("");
        }
      }
    }
    return desc;
  }


  /**
   * Retrieve whether the predef has its wap attribute set.
   * @param String - wlClass
   * @param String - wlType
   * @return boolean - whether the wlObject has wap objects
   */      
  public boolean isWapObject( String wlClass, String wlType ) {
		// Only "1", ignoring surrounding spaces, counts as set.
		boolean hasWap = false;
    Element opt = getClassTypeInfo( wlClass, wlType );  
    if( opt != null ) {
			String wap = opt.getAttribute( "wap" );
			if( wap != null && wap.trim().equals("1") ){
				hasWap = true;
			}
    }
    return hasWap;
  }

	public String getWesAttribute( String wlClass, String wlType ) {
		// Defaults to "0" when the attribute is absent or blank. A value that is present is
		// returned untrimmed.
		String wes = "0";
    Element opt = getClassTypeInfo( wlClass, wlType );  
    if( opt != null ) {
			String myWes = opt.getAttribute( "wes" );
			if( myWes != null && !myWes.trim().equals("") ){
				wes = myWes;
			}
    }
    return wes;
	}

	public String getCidAttribute( String wlClass, String wlType ) {
    // Same rule as getWesAttribute: "0" by default, and a present value is returned untrimmed.
    String cid = "0";
    Element opt = getClassTypeInfo( wlClass, wlType );  
    if( opt != null ) {
			String myCid = opt.getAttribute( "cid" );
			if( myCid != null && !myCid.trim().equals("") ){
				cid = myCid;
			}
    }
    return cid;
	}

  public Element getScreenByOp( String wlClass, String wlType, String myOpType ) {
    // Returns the first screen whose op_type matches, ignoring case, and caches it under
    // class+type+"op"+opType.
    Element screen = null;
    if( !classInfoTable.isEmpty() ) {
      screen = (Element) classInfoTable.get( wlClass + wlType + "op" + myOpType );
    }
    if( screen == null ) {
      Element wlObject = getClassTypeInfo( wlClass, wlType );
      if( wlObject != null ) {
        NodeList screens = XMLDoc.getChildElements( wlObject, "screen" );
        if( screens != null ) {
          String indexOfOp;
          for( int i=0; i<screens.getLength(); i++ ) {
            Element anOpt = (Element) screens.item( i );
            indexOfOp = anOpt.getAttribute( "op_type" );
            if( indexOfOp != null && indexOfOp.equalsIgnoreCase( myOpType ) ) {
              screen = anOpt;
              classInfoTable.put( wlClass + wlType + "op" + myOpType, screen );
              break;
            }
          }
        }
      }
    }
    return screen;
  }

  public Element getScreenByScreenID( String wlClass, String wlType, String screenID ){
    Element screen = null;
    // A null screenID always gives null.
    if( screenID != null ) {
      if( !classInfoTable.isEmpty() ) {
				if(ConnMgrTrace.isLogging()){
					ConnMgrTrace.trace(traceclass + "getScreenByScreenID(): Getting a screen by id")	;
					ConnMgrTrace.trace(traceclass + "getScreenByScreenID(): the index is " +wlClass + wlType + "screenid" + screenID);
				}

        screen = (Element) classInfoTable.get( wlClass + wlType + "screenid" + screenID );
      }
  
      if( screen == null ) {
        Element wlObject = getClassTypeInfo( wlClass, wlType );
        if( wlObject != null ) {
          NodeList screens = XMLDoc.getChildElements( wlObject, "screen" );
          if( screens != null ) {
            String indexOfID;
            for( int i=0; i<screens.getLength(); i++ ) {
              Element anOpt = (Element) screens.item( i );
              indexOfID = anOpt.getAttribute( "screenid" );
              if( indexOfID != null && screenID.equalsIgnoreCase( indexOfID ) ) {
                screen = anOpt;
                // The key uses the screenid as written in the predef, so a later call with
                // different letter case misses the cache and scans again.
                classInfoTable.put( wlClass + wlType + "screenid" + indexOfID, screen);
                break;
              }
            }
          }
        }
      }
    }
    return screen;
  }

/**
 * Retrieve the attributes displayed in the list pane for a object class/object type
 * pair. 
 * </BR>
 * @param wlClass
 * @param wlType
 * @return Vector of Strings representing the tags of those attributes specified for display in the list pane.
 */
  public Vector getAttrsInListPanel(String wlClass, String wlType  ) {
    // Never returns null. Only the first panel of the "ls" screen is read, and attrs with an empty
    // tag are skipped.
    Vector attrs = new Vector();
    if( wlClass != null && wlType != null ) {
      Element listScreen = getScreenByScreenID( wlClass, wlType, "ls" );
      if( listScreen != null ) {
        Element panel = XMLDoc.getFirstChildElement( listScreen, "panel" );
        if( panel != null ) {
          NodeList attrNodes = XMLDoc.getChildElements( panel, "attr" );
          if( attrNodes != null && attrNodes.getLength() > 0 ) {
           for( int i=0; i<attrNodes.getLength(); i++ ) {
             Element attr = (Element) attrNodes.item( i );
             String tag = attr.getAttribute( "tag" );
             if( tag != null && !tag.equals("") ) {
              attrs.addElement( tag );
             }
           }
          }
        }
      }
    }
    return attrs;
  }

  public NodeList getPanelsByScreenID( String wlClass, String wlType, String screenID ){
    NodeList panels = null;
    Element screen = getScreenByScreenID( wlClass, wlType, screenID );
    if( screen != null ) {
      panels = XMLDoc.getChildElements( screen, "panel" );
    }
    return panels;
  }

  public Element getACLPanel( String wlClass, String wlType, String screenID, String tag,
                              String objectClass, String originalObjectType ){

    Element panel = null;
    if( objectClass == null || tag == null ) {
      return panel;
    }
    String index = "";
    
    // The original object type is part of the key only when one is given, so calls with and
    // without it are cached separately.
    index = index + wlClass + wlType + "screenid" + screenID + "paneltag" + tag + objectClass;
    if( originalObjectType != null ) {
      index = index + originalObjectType;
    }
    if( !classInfoTable.isEmpty() ) {
      panel = (Element) classInfoTable.get( index );
    }

    if( panel == null ) {
      NodeList panels = getPanelsByScreenID( wlClass, wlType, screenID );
      if( panels != null && panels.getLength() > 0 ) {
        boolean isFirstPanel = false;
        boolean isSecondPanel = false;
        boolean isThirdPanel = false;
        Element aPanel;
        String objType, objClass, panelTag;
        for( int i=0; i<panels.getLength(); i++ ) {
          isFirstPanel = false;
          isSecondPanel = false;
          isThirdPanel = false;
          aPanel = (Element) panels.item( i );
         
          // With no original object type, every panel passes the ot test. oc and tag must still
          // match, ignoring case.
          if( originalObjectType == null ) {
            isFirstPanel = true;
          } else {
            objType = aPanel.getAttribute( "ot" );
            if( objType != null && objType.equalsIgnoreCase( originalObjectType ) ) {
              isFirstPanel = true;
            }
          }
          objClass = aPanel.getAttribute( "oc" );
          if( objClass != null && objClass.equalsIgnoreCase( objectClass ) ) {
            isSecondPanel = true;
          } 
          panelTag = aPanel.getAttribute( "tag" );
          if( panelTag != null && panelTag.equalsIgnoreCase( tag ) ) {
            isThirdPanel = true;
          }
          if( isFirstPanel && isSecondPanel && isThirdPanel ) {
            panel = aPanel;
            classInfoTable.put( index, panel );
            break;
          }
        }
      }
    }
    return panel;
  }
  

  public Element getTaskMenu( String wlClass, String wlType ){
    Element menus = null;

    if( !classInfoTable.isEmpty() ) {
      menus = (Element) classInfoTable.get( wlClass + wlType + "taskMenu" );
    }

    if( menus == null ) {
      Element wlObject = getClassTypeInfo( wlClass, wlType );
      if( wlObject != null ) {
        NodeList taskMenus = XMLDoc.getChildElements( wlObject, "taskMenu" );
        if( taskMenus != null && taskMenus.getLength() > 0 ) {
            // Only the first taskMenu element is used.
            menus = (Element) taskMenus.item( 0 );
            classInfoTable.put( wlClass + wlType + "taskMenu", menus );
        }
      }
    }
    return menus;
  }

  /**
   * Retrieve if the wlClass/wlType has children.
   * @param String - wlClass
   * @param String - wlType
   * @return boolean - whether the wlObject has children
   */
  public boolean objHasChildren( String wlClass, String wlType ) {
    // has_children must be "1" after trimming. A blank type returns false here rather than falling
    // back to the class.
    boolean hasChildren = false;  

    if( wlClass == null || (wlClass != null && wlClass.trim().equals("")) ) {
        return hasChildren;
    }
    if( wlType == null || (wlType != null && wlType.trim().equals("")) ) {
        return hasChildren;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {
        return hasChildren;
    }
		
		String myHasChildren;
    Element wlObject = getClassTypeInfo( wlClass, wlType );
    if( wlObject != null ) {
      myHasChildren = XMLDoc.getAttrIgnoreCase( wlObject, "has_children" );
			if( myHasChildren != null && myHasChildren.trim().equals("1") ){
				hasChildren = true;
			}
    }
    return hasChildren;
  }

  /**
   * Retrieve if the wlClass is searchable based on the searchable attribute implemented for any objectype
   * @param String - wlClass
   * @return boolean - whether the wlClass is searchable
   */
  public boolean isClassSearchable( String wlClass ) {
    // True when any listed type of the class is searchable. Each check may load that type's
    // predef.
    boolean isSearchable = false;  

    if( wlClass == null || (wlClass != null && wlClass.trim().equals("")) ) {
        return isSearchable;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {
        return isSearchable;
    }

    Vector wlTypes = getAllTypesForClass(wlClass);
    if( wlTypes == null || (wlTypes != null && wlTypes.size() <= 0 ) ) {
      return isSearchable;
    }

    for( int i=0; i<wlTypes.size(); i++ ) {
      isSearchable = isObjSearchable(wlClass, wlTypes.elementAt(i).toString() );
      if( isSearchable ){        
        break; 
      } 
    }
    return isSearchable;
  }

  /**
   * Retrieve if predef of wlClass/wlType is searchable
   * @param String - wlClass
   * @param String - wlType
   * @return boolean - whether the wlObject is searchable or not
   */
  public boolean isObjSearchable( String wlClass, String wlType ) {
    boolean isSearchable = false;  

    if( wlClass == null || (wlClass != null && wlClass.trim().equals("")) ) {
        return isSearchable;
    }
    if( wlType == null || (wlType != null && wlType.trim().equals("")) ) {
        return isSearchable;
    }
    
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {
        return isSearchable;
    }

    // Results are stored with the "wlObject" suffix, so they never share a key with the attribute
    // Vectors that getSearchableAttrs keeps in the same table.
    boolean isFound = false;
    if( !searchableTable.isEmpty() ) {
      Boolean obj = (Boolean) searchableTable.get( wlClass + wlType + "wlObject" );
      if( obj != null ) {
        isFound = true;
        isSearchable = obj.booleanValue();
      }
    }
    if( !isFound ) {
      Element wlObject = getClassTypeInfo( wlClass, wlType );
      if( wlObject != null ) {
        String myIsSearchable = XMLDoc.getAttrIgnoreCase( wlObject, "searchable" );
        if( myIsSearchable != null && myIsSearchable.trim().equals("1") ){
          isSearchable = true;
        }
        // Nothing is cached when the predef cannot be found, so the lookup repeats on the next
        // call.
        searchableTable.put( wlClass + wlType + "wlObject", new Boolean(isSearchable) );
      }
    }
    return isSearchable;
  }

  /**
   * Gets a vector of the tags of attributes that are searchable for the specified class+type option
   * @param String - class
   * @param String - type
   * @return Vector - the attribute tags in the current locale
   */
  public Vector getSearchableAttrs( String wlClass, String wlType) {
    // The cached Vector itself is returned, so changes made by the caller alter later results. An
    // empty result is cached too.
    boolean isFound = false;
    Element attributes;
    Vector attrTable = null;

    if( !searchableTable.isEmpty() ) {
      attrTable = (Vector) searchableTable.get( wlClass + wlType );
      if( attrTable != null ) {
        isFound = true;
      }
    }

    if( !isFound ) {
      attrTable = new Vector();

      attributes = getFieldAttributeInfo( wlClass, wlType );
      if(attributes != null && attributes.hasChildNodes() ){
        for(Node i = attributes.getFirstChild(); i!=null; i=i.getNextSibling() ) {
          if( i.getNodeType() == Node.ELEMENT_NODE) {
            Element attr = (Element) i;
            String isSearchable = attr.getAttribute( "searchable" );
            if( isSearchable != null && isSearchable.trim().equals("1") ) {
              // The element's node name, not a tag attribute, identifies the attribute.
              attrTable.addElement( attr.getNodeName());
            }
          }
        }
      }
      searchableTable.put( wlClass + wlType, attrTable );
    }
    return attrTable;
  }

  
  public static String getTagFromScreenAttrElement( Element screenAppElement ){
    // The element must not be null.
    String tag = screenAppElement.getAttribute( "tag" );
    if( tag == null ) {
      tag = new String("");
    }
    return tag;
  }

  /* ********** PRIVATE METHODS ***************** */

  /**
   * Method for saving each WL_Object option to disk and to the classTypeTable option list,
   * then writing the list of saved class/type pairs to disk.
   */
  private void savePreDefs( MsgProcessor proc ) { 
    // The table is replaced before the lock is taken, so the lock is held on the new table.
    classTypeTable = new Hashtable();
		synchronized( classTypeTable ) {
			Element container, wlObject;
			if( proc != null ) {
				container = ( ( XMLDoc ) proc ).getRootElement();
				
				NodeList wlObjects = XMLDoc.getChildElements( container, "wlObject" );
				if( wlObjects != null && wlObjects.getLength() > 0 ) {
					String className, typeName;
					for( int i=0; i<wlObjects.getLength(); i++ ) {
						
						wlObject = (Element) wlObjects.item( i );
						className = wlObject.getAttribute( "oc" );
						typeName = wlObject.getAttribute( "ot" );
						// Objects without an oc are skipped. A blank ot is stored under the class
						// name, as in addWlObject.
						if( className != null && !className.trim().equals("") ) {
							if( typeName == null || typeName.trim().equals("") ) {
								typeName = className;
							}
	
							// The object is added to the table before its file is written, so the
							// index lists it even if the write is skipped or fails.
							addWlObject( wlObject );
	
							//save the wlObject to its own file
							String filePath = settingsDir+ PREDEF + version + className + typeName + Locale.getDefault() + XML;
							// The name is settingsDir+"predef"+version+class+type+locale+".xml".
							// For example, version 3, class and type "user", locale en_US gives
							// "predef3useruseren_US.xml". getWlObject must build the same name. A
							// path outside the predef folder is not written.
							if( !isInSettingsDir( filePath ) ) {
								continue;
							}
							try {
								FileOutputStream outStream = new FileOutputStream( filePath );
								try {
									ExtendedXMLDoc.writeDoc( wlObject, new OutputStreamWriter( outStream, "UTF8" ) );
								} catch( UnsupportedEncodingException e2 ) {
								//do nothing
								} finally {
									// Write errors are ignored. A file that is missing later shows up
									// as a null from getWlObject.
									outStream.close();
								}
							} catch(IOException e ) {
							//do nothing
							}
						}
					}
					// The index is written once, after all objects, and only when the processor
					// held at least one wlObject.
					classTypeTableToFile();
				}
			}
		}
	}

  /**
   * Adds a wlObject option to the classType hash-table
   */
  private void addWlObject( Element newWlObject ) {
    // A later object with the same class and type replaces the earlier one in the table.
    if( newWlObject != null ) {
      String wlClass = newWlObject.getAttribute( "oc" );
      String wlType = newWlObject.getAttribute( "ot" );
   
      if( wlClass==null || wlClass.trim().equals("") ) {
         return;
      }
      if( wlType==null || wlType.trim().equals("") ) {
        wlType = wlClass;
      }
      if( classTypeTable == null ) {
         classTypeTable = new Hashtable();
      }
      Hashtable wlObjects = null;
      if( !classTypeTable.isEmpty() ) {
        wlObjects = ( Hashtable ) classTypeTable.get( wlClass );
      }
      if( wlObjects == null ) {
        wlObjects = new Hashtable();
        classTypeTable.put( wlClass, wlObjects );
      }
      wlObjects.put( wlType, newWlObject );
    }
  }


  /**
   * Fetch the wlObject from disk.  Returns null if the file cannot be read.
   */
  private Element getWlObject( String wlClass, String wlType ) {
    Element wlObject = null;
    XMLDoc proc;
    // Must match the name savePreDefs writes. Locale.getDefault() is read on each call, so
    // changing the default locale points at other files.
    String filePath = settingsDir + PREDEF + version + wlClass + wlType + Locale.getDefault() + XML;
    if( !isInSettingsDir( filePath ) ) {
      return wlObject;
    }
    try {
      FileInputStream inStream = new FileInputStream( filePath );
      try {
        proc = new ExtendedXMLDoc( inStream );
        wlObject = proc.getRootElement();
      } finally {
        inStream.close();
      }
    } catch(FileNotFoundException e) {
    //do nothing
    }catch( IOException e ) {
    // do nothing
    }
    return wlObject;
  }

  /**
   * Whether the given predef file path lies within the folder that holds the predef files.
   */
  private boolean isInSettingsDir( String filePath ) {
    // The folder is the canonical parent of settingsDir+"predef", which is where the predef files
    // sit. Comparing canonical paths keeps class or type names holding ".." or links from reaching
    // outside it.
    try {
      String base = new File( settingsDir + PREDEF ).getCanonicalFile().getParent();
      if( base == null ) {
        return false;
      }
      // The trailing separator stops a sibling folder such as "/x/settings2" from matching the
      // base "/x/settings".
      if( !base.endsWith( File.separator ) ) {
        base = base + File.separator;
      }
      return new File( filePath ).getCanonicalPath().startsWith( base );
    } catch( IOException e ) {
      return false;
    }
  }

  /** 
   * Save the contents of the classTypeTable file to disk in the format:
   * <wlList>
   *  <wlList oc='user'>
   *    <wlListItem ot='customatt156297368\customatt1' />
   *  </wlList>
   * </wlList>
   */
  private void classTypeTableToFile() {
    // An empty table writes no index, so any earlier index file stays in place.
    if( classTypeTable == null || (classTypeTable != null && classTypeTable.isEmpty() ) ) {
        return;
    }
		Hashtable wlObjects;
    String wlClassName;
    Enumeration classes;
    XMLDoc proc = new XMLDoc( "wlList", null );
    classes = classTypeTable.keys();
    
    while( classes.hasMoreElements() ) {
			
      wlClassName = classes.nextElement().toString();
      wlObjects = (Hashtable) classTypeTable.get( wlClassName );
			
      // Each class gets a nested wlList holding one wlListItem per type key, whether that type is
      // loaded or only named.
      proc.newNode( "wlList", null ).setAttribute( "oc", wlClassName );
      if( wlObjects != null ) {
				
        Enumeration wlTypes = wlObjects.keys();
        String wlType;
        while( wlTypes.hasMoreElements() ){
				
          wlType = wlTypes.nextElement().toString();
          proc.newNode( "wlListItem", null).setAttribute("ot", wlType );
          proc.endNode( "wlListItem" );
        }
      }
      proc.endNode( "wlList" );
    }

    // The index name has no class or type; for example, version 3 in en_US gives
    // "predef3en_US.xml". classTypeTableFromFile reads the same name.
    String filePath = settingsDir+ PREDEF + version + Locale.getDefault() + XML;
    try {
      FileOutputStream outStream = new FileOutputStream( filePath );
      try {
        ExtendedXMLDoc.writeDoc( proc, new OutputStreamWriter( outStream,"UTF8") );
      } catch( UnsupportedEncodingException e2 ) {
      //do nothing
      } finally {
        outStream.close();
      }
    } catch( IOException e ) {
    // do nothing
    }
  }

  /**
   * Each class key in classTypeTable is mapped to a hash-table that lists the
   * types whose predefs are on disk.
   * Get the contents of the classTypeTable file from disk in the format:
   * <wlList>
   *  <wlList oc='user'>
   *    <wlListItem ot='customatt156297368\customatt1' />
   *  </wlList>
   * </wlList>
   */
  private void classTypeTableFromFile() throws FileNotFoundException, IOException {
    // A missing index throws FileNotFoundException out to the constructor.
    String filePath = settingsDir+ PREDEF + version + Locale.getDefault() +  XML;
    FileInputStream inStream = new FileInputStream( filePath );
    XMLDoc proc;
    try {
      proc = new ExtendedXMLDoc( inStream );
    } finally {
      inStream.close();
    }
    Element wlList = proc.getRootElement();
    if( wlList != null ) {
      NodeList wlTypes = XMLDoc.getChildElements( wlList, "wlList" );
      // If the root is null, the table stays null and every lookup returns null.
      classTypeTable = new Hashtable();
      if( wlTypes != null && wlTypes.getLength() > 0 ) {
        for( int i=0; i<wlTypes.getLength(); i++ ) {
          Element wlClass = (Element) wlTypes.item(i);
          String className = wlClass.getAttribute("oc");
          NodeList wlListItems= XMLDoc.getChildElements( wlClass, "wlListItem" );
          // Classes with no wlListItem are left out of the table.
          if( wlListItems != null && wlListItems.getLength() > 0 ) {
            Hashtable wlTypesInClass = new Hashtable();
            classTypeTable.put( className, wlTypesInClass );
            for( int j=0; j<wlListItems.getLength(); j++) {
              Element wlListItem = (Element) wlListItems.item( j );
              String typeName = wlListItem.getAttribute( "ot" );
              // Each value is the type name as a placeholder until the Element replaces it.
              wlTypesInClass.put( typeName, typeName );
            }
          }
        }
      }
    }
  }

  /**
   * Loads each listed predef in the background, replacing the String placeholders with Elements.
   * getClassTypeInfo loads the same entries on demand if it is asked first.
   */
  private static class LoadWlObjects extends Thread {
    final private PreDefManager outer;
    final private String traceclass = "LoadWlObjects::";

    public LoadWlObjects( final PreDefManager outerInstance ) {
      outer = outerInstance;
      setPriority( Thread.MIN_PRIORITY ); //try to make predef loading not interfere with other operations already going.
      start();
    }

    public void run(){
      if( outer.classTypeTable == null || (outer.classTypeTable != null && outer.classTypeTable.isEmpty() ) ) {
        return;
      }

      Hashtable wlObjects;
      Enumeration wlClasses = outer.classTypeTable.keys();
      String wlClass;
      while( wlClasses.hasMoreElements() ) {
        wlClass = wlClasses.nextElement().toString();
        wlObjects = (Hashtable) outer.classTypeTable.get( wlClass );
        // Holds the class table's lock while every type of that class loads, so getClassTypeInfo
        // waits on that class until the loop moves on.
        synchronized( wlObjects ) {
          String wlType;
          Element wlObject;
          String deleteThis = null;
          Enumeration types = wlObjects.keys();
          while( types.hasMoreElements() ) {
            wlType = types.nextElement().toString();
            try {
              // entries that already hold an Element fail this cast and are skipped
              deleteThis = (String) wlObjects.get( wlType );
              wlObject = outer.getWlObject( wlClass, wlType );
              if( wlObject != null ) {
                // This only replaces the value of a key that is already present, so the
                // enumeration over these keys sees no new entries. A type whose file cannot be
                // read keeps its placeholder.
                wlObjects.put( wlType, wlObject );
              }
            } catch( ClassCastException e ) {
            // Do nothing
            }
          }
        }
      }
    }
  }
}
