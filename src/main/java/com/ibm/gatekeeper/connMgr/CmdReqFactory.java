package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.Comm;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.xml.XMLDoc;

public class CmdReqFactory extends MsgProcessor
{
  // Copyright string
  public final static String copyright =
  "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";


  /*************************************************************************
  * Constructor. Creates a cmdreq message and gives it a unique message ID. *
  *************************************************************************/
  public CmdReqFactory()
  {
    // The root element is always "cmdreq", and every create method below only sets attributes or
    // adds children on it. Calling two of them on one instance merges them, and later values
    // replace earlier ones under the same attribute name.
    super("cmdreq", null);
    // ConnMgr keeps getMsgID() of each request it sends and compares it with the ID of incoming
    // messages to recognise the reply.
    this.rootElement.setAttribute("msgid", Integer.toString(Comm.generateUniqueMsgID()));
  }

  /**
  * Create a message requesting a list of predefined types for devices.
  * This message requests all predefinitions
  * @return always true
  */
  public boolean createPredefinedTypesListReq()
  {
    this.rootElement.setAttribute("op", "ls");
    this.rootElement.setAttribute("type", "predef");
    return true;
  }

  /**
  * Create a message requesting a list of devices.
  * This message requests device information for all of the
  * devices that match the given criteria.
  * @param object_class class for devices to be listed
  * @param object_type type for devices to be listed, may be null
  * @param key_value which parameter to use to select the devices for
  *                 which the information is desired.
  * @param format String, may be null
  * @return false if object_class or key_value is null, otherwise true
  */
  public boolean createDeviceListReq(String object_class, String object_type,
                                   String key_value, String format)
  {
    boolean addKeyValue = false;
    // Both null checks run before any attribute is set, so a false return leaves the message
    // unchanged.
    if(object_class == null) return addKeyValue;
    if(key_value == null) return addKeyValue;
    this.rootElement.setAttribute("op", "ls");
    this.rootElement.setAttribute("oc", object_class);
    if(object_type != null)
    {
      this.rootElement.setAttribute("ot", object_type);
    }
    this.rootElement.setAttribute("keyValue", key_value);
    if(format != null)
    {
      this.rootElement.setAttribute("format", format);
    }
    addKeyValue = true;
    return addKeyValue;
  }

  /********************************************************************
  * createDeviceListReq()                                             *
  * Requests a full list of all device's of a particular class/type.  *
  *                                                                   *
   * @param object_class
   * @param object_type may be null
   * @param format
   * @return false if object_class is null, otherwise true
  *********************************************************************/
  public boolean createDeviceListReq(String object_class, String object_type, String format)
  {
    /******************************************************************/
    /* Must have at least an object class to do anything useful       */
    /******************************************************************/
    boolean haveObject = false;
    // Checked before any attribute is written, so a false return leaves the message unchanged.
    if(object_class == null) return haveObject;

    haveObject = true;

    this.rootElement.setAttribute("op", "ls");
    this.rootElement.setAttribute("oc", object_class);
    if(object_type != null)
    {
      this.rootElement.setAttribute("ot", object_type);
    }
    this.rootElement.setAttribute("format", format);

    return haveObject;
  }

  /********************************************************************
  * createOrgUnitListReq()                                            *
  * Adds organisation unit to an existing ls cmdreq                   *
  *                                                                   *
  * @param ou Name of the organisation unit                           *
  *********************************************************************/
  public void createOrgUnitListReq(String ou)
  {
    this.rootElement.setAttribute("op", "ls");
    // Each call adds another "ou" child, so several units can go in one request.
    this.newNode("ou", null);
    this.nodeText(ou);
    this.endNode("ou");
  }

  /********************************************************************
  * createTopLevelOrgUnitListRefreshReq()                             *
  * Refresh the top level org unit list                               *
  *                                                                   *
  * @param format format attribute, ignored when null or blank
  *********************************************************************/
  public void createTopLevelOrgUnitListRefreshReq(String format)
  {
    this.rootElement.setAttribute("op", "refresh");
    // The empty branch means a null or whitespace-only format leaves any format attribute that is
    // already set untouched.
    if(format==null || format.trim().equals("")){
    }
    else
    this.rootElement.setAttribute("format", format);
  }


  /**
  * Create a message requesting the admin profile.
  * This message will produce a response that lists everything in the admin profile.
  */
  public void createAdminProfileRequest()
  {
    this.rootElement.setAttribute("op", "profile");
  }

  /**
  * Create a message requesting the initiation of a change command.
  * The suffix is only added when it is not null or empty.
  */
  public  void createChangeReq(String objectClass, String objectType,
                                  String keyValue, String suffix)
  {
    this.rootElement.setAttribute("op", "ch");
    this.rootElement.setAttribute("oc", objectClass);
    this.rootElement.setAttribute("ot", objectType);
    this.rootElement.setAttribute("keyValue", keyValue);
    // Only null and "" are skipped here; unlike the format check in the refresh request, a
    // whitespace-only suffix is still sent.
    if( suffix != null && !suffix.equals("") )
    this.rootElement.setAttribute("suffix", suffix);
  }

  /**
  * Create a message requesting the initiation of a make command.
  * The suffix is only added when it is not null or empty.
  */
  public  void createMakeReq(String object_class, String object_type, String suffix)
  {
    this.rootElement.setAttribute("op", "mk");
    this.rootElement.setAttribute("oc", object_class);
    this.rootElement.setAttribute("ot", object_type);
    if( suffix != null && !suffix.equals("") )
    this.rootElement.setAttribute("suffix", suffix);
  }

  /**
  * Create a message requesting an LDAP search, where the user
  * enters search criteria for LDAP searches.  A blank object type
  * defaults to the object class.
  */
  public void createSearchReq(String object_class, String object_type, 
	  String suffix, boolean performANDsearch)
  {
    this.rootElement.setAttribute("op", "search");
    this.rootElement.setAttribute("oc", object_class);

    // The blank test trims, so an object type of "  " also falls back to the class; ("user", " ")
    // sends oc="user" and ot="user".
    if( object_type == null ||
	object_type.trim().equals("") )
      object_type = object_class;

    this.rootElement.setAttribute("ot", object_type);

    // true sends search_type="and", false sends "or".
    this.rootElement.setAttribute("search_type", performANDsearch?"and":"or");

    if( suffix != null && !suffix.equals("") )
      this.rootElement.setAttribute("suffix", suffix);
  }

  /**
  * Adds a child element with the given text to the message.
  */
  public void addElementAndText(String elementName, String elementText)
  {
    // newNode and endNode are paired by the same name around the text; the element gets no
    // attributes.
    this.newNode(elementName, null);
    this.nodeText(elementText);
    this.endNode(elementName);
  }	

}
