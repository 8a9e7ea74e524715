/*
 * Holds the element, attribute and value names used to build and read Gatekeeper XML messages, all
 * as public static final String constants with no behaviour. Other classes read them directly:
 * AuthCmdFactory passes authReq as the root element name and wraps the credentials in admid and
 * password elements, and AdminProfileOperations checks a tag name against access and reads its oc,
 * ot and op attributes. Several constants share one value, so changing one value changes the
 * message text for every caller that uses any of its twins.
 */
package com.ibm.gatekeeper.common;

/**
* This class defines the XML Tag definitions for Gatekeeper.</br>
* <p> </p>
*/

public class XMLTagDefs {

    /**
     * XML declaration written ahead of a message body; it names no encoding, so a parser falls
     * back on the detection rules of the XML standard.
     */
    public static final String fileHeader = "<?xml version=\"1.0\"?>"; 

    public static final String cmdReq = "cmdreq";
    /**
     * Used by AuthCmdFactory as the root element name of every login request it builds.
     */
    public static final String authReq = "authreq";
    public static final String cn = "cn";
    /**
     * AuthCmdFactory writes the login password as the text of an element with this name;
     * userPassword and ldappasswd further down are separate names.
     */
    public static final String password = "password";
    public static final String laReq = "licenseagreementreq";
    public static final String laRsp = "licenseagreementrsp";
    public static final String laAccept = "accept";

    public static final String adminProfile = "admProfile";
    public static final String adminList = "admList";
    public static final String adminListItem = "admListItem";

    public static final String nhits = "nhits";
    public static final String forceSend = "forceSend";
    public static final String suffix = "suffix";
    /**
     * oc, ot and op are read as attributes of an access element by AdminProfileOperations; there
     * oc and op must be non-empty, while ot may be empty.
     */
    public static final String oc = "oc";
    public static final String ot = "ot";
    public static final String rc = "rc";
    public static final String op = "op";
    public static final String multi_obj_op = "multi_obj_op";
    public static final String format = "format";
    public static final String netaddr = "netaddr";
    public static final String description = "description";
    public static final String screenid = "screenid";
    public static final String style = "style";		
    public static final String wizard = "wizard";
    public static final String properities = "properities";

    public static final String list = "list";
    public static final String search_type = "search_type";
    public static final String and = "and";
    public static final String or = "or";
    public static final String parent_obj_class = "parent_obj_class";
    public static final String depth = "depth";
    public static final String top = "top";
    public static final String toplevel = "toplevel";
    public static final String root = "root";
    /**
     * EWG and WES keep their upper case; XML names are case-sensitive, so WES is a different name
     * from the lower-case wes defined further down.
     */
    public static final String EWG = "EWG";
    public static final String WES = "WES";

    public static final String objectclass = "objectclass";
    public static final String objecttype = "objecttype";

    public static final String search = "search";
    public static final String ls = "ls";
    public static final String mk = "mk";
    /**
     * change, defined further down, holds the same "ch" value, so the two are interchangeable in
     * any comparison.
     */
    public static final String ch = "ch";
    public static final String rm = "rm";
    public static final String su = "su";
    /**
     * Capitalised "None", which differs from noneTag ("none") and the op type none ("n").
     */
    public static final String noneAcl = "None";
    public static final String statusAcl = "status";
    /**
     * Several ACL values equal plain constants below: startAcl and start, stopAcl and stop,
     * connectAcl and connect, resetflAcl and resetfl, chpwdAcl and chpwd, lockAcl and lock,
     * resetAcl and reset each hold the same text.
     */
    public static final String startAcl = "start"; 
    public static final String stopAcl = "stop";
    public static final String bcAcl = "bc";
    public static final String resetAcl = "reset";
    public static final String connectAcl = "connect";
    public static final String resetflAcl = "resetfl";
    public static final String chpwdAcl = "chpwd";
    public static final String lockAcl = "lock";
    public static final String refresh = "refresh";

    public static final String connect = "connect";

    /**
     * Named continu because continue is a Java reserved word and cannot be a field name.
     */
    public static final String continu = "continue";

    public static final String confirm = "confirm";
    public static final String confirmtxt = "confirmtxt";

    public static final String hostname = "hostname";

    public static final String lock = "lock";
    public static final String resetfl = "resetfl";
    public static final String chpwd = "chpwd";

    public static final String start = "start";
    public static final String stop = "stop";

    public static final String accesslevel = "accesslevel";

    public static final String component = "component";
    public static final String uniqueTaskID = "uniqueTaskID";
    /**
     * nameToDisplay and nametodisplay (among the specials) differ only in case; XML matching is
     * case-sensitive, so they are two distinct names.
     */
    public static final String nameToDisplay = "nameToDisplay";

    public static final String primaryou = "primaryou";
    public static final String parent = "parent";

    public static final String ou = "ou";
    /**
     * The value "ibm-wlOtherOu" does not match the field name, so search for the value, not the
     * name, when tracing it in messages.
     */
    public static final String otherou = "ibm-wlOtherOu";
    public static final String admou = "admou";
    public static final String admoc = "admoc";
    public static final String dn = "dn";

    public static final String version = "version";
    public static final String session = "session";
    public static final String encoding = "encoding";
    public static final String builddate = "builddate";

    public static final String uid = "uid";
    /**
     * AuthCmdFactory writes the administrator ID as the text of an element with this name.
     */
    public static final String admid = "admid";

    public static final String mode		= "mode";
    /**
     * The field is readonly but the value sent is the short form "ro".
     */
    public static final String readonly	= "ro";

    //////////////////////
    //SPECIALS
    /////////////////////
    public static final String keyValue = "keyValue";
    public static final String keyField = "keyField";
    public static final String profile  = "profile";
    public static final String nametodisplay = "nametodisplay";
    public static final String noneTag  = "none";
    public static final String selector = "selector";
    public static final String repeat   = "repeat";		
    public static final String admchgpwd 	= "admchgpwd";
    public static final String userPassword	= "userPassword";
    public static final String ldappasswd	= "ldappasswd";
    public static final String allTag	= "all";

    //Wrapper tags
    public static final String authrsp = "authrsp";
    /**
     * cmdrsp and authrsp are the all lower-case response counterparts of cmdreq and authreq.
     */
    public static final String cmdrsp = "cmdrsp";
    public static final String errno	= "errno";
    public static final String unsolicitedmsg = "unsolicitedmsg";
    public static final String timeout	= "timeout";
    public static final String wlList   	= "wlList";
    public static final String wlListItem	= "wlListItem";
    public static final String wlComponentList = "wlComponentList";
    public static final String id       	= "id";

    //Hierarchical DN defines
    public static final String ldap	    = "ldap"; 
    public static final String gateway	= "gateway"; 

    //Wireless-Toolkit tags	
    public static final String wlObject		= "wlObject";
    public static final String predef		= "predef";
    //used with predefined symbols
    public static final String wlObjects   	= "wlObjects";
    public static final String cmdToList   	= "cmdToList";
    public static final String attrList    	= "AttributeList";

    //Object creation command field tags 
    public static final String screen		 = "screen";
    public static final String panel		 = "panel";
    public static final String panel_type	 = "panel_type";
    public static final String taskMenu	        = "taskMenu";
    public static final String task		 = "task";
    public static final String action		 = "action";
    public static final String separator	 = "separator";
    public static final String unix_value	 = "unix_value";
    public static final String hot_attr		 = "hot_attr";

    /**
     * Same value as ch above, so comparing against either gives the same result.
     */
    public static final String change = "ch";
    public static final String attr		= "attr"; 
    public static final String tag    	= "tag"; 
    public static final String reset   	= "reset";
    public static final String radio   	= "radio";
    public static final String hideWidgets   	= "hideWidgets";
    /**
     * The field is camel case but the value is all lower case, "checkbox".
     */
    public static final String checkBox  	= "checkbox";
    public static final String button  	= "button";

    public static final String type	     	= "type"; 
    public static final String op_type   	= "op_type"; 
    public static final String size    	= "size";
    public static final String required   = "required";
    public static final String searchable	= "searchable";
    public static final String has_children	= "has_children";
    public static final String descr     	= "descr"; 
    public static final String disp_values	= "disp_values";
    public static final String unix_values  = "unix_values";
    public static final String max_values 	= "max_values";
    public static final String range     	= "range";
    public static final String help      	= "help";

    public static final String   wap        = "wap"; 

    public static final String  wes		      = "wes";   
    /**
     * wesNoShow and wesShowDisabled are stored as the strings "1" and "2", so a check must compare
     * text, not an int.
     */
    public static final String  wesNoShow	  = "1";   
    public static final String  wesShowDisabled	  = "2";   

    public static final String	mapid		= "mapid";
    public static final String 	cid		    = "cid";

    //Op types
    public static final String  integer       = "int";
    public static final String  u_int         = "u_int";
    public static final String  string        = "string";
    public static final String  bool          = "bool";
    public static final String  hex           = "hex";
    public static final String  ip_addr       = "ip_addr";
    public static final String  keydata       = "keydata";
    public static final String  date          = "date";
    public static final String  clearableDate          = "clearableDate";
    /**
     * Several op types are one-letter codes (none "n", ring "r", singleSelList "l", infoOnly "i",
     * multiSelList "m", passwordOpType "p"); a duplicate letter would make two op types
     * indistinguishable.
     */
    public static final String  none          = "n";
    public static final String  ip_addr_range = "ip_addr_range";
    public static final String  mlString      = "mlString";
    public static final String  ring          = "r";
    public static final String  singleSelList = "l";
    /**
     * "lnone" is the single-select code "l" followed by "none".
     */
    public static final String	singleSelListWithBlank = "lnone";
    public static final String  infoOnly      = "i";
    public static final String  multiSelList  = "m";
    public static final String  passwordOpType = "p";
    public static final String  confirm_pw = "confirm_pw";
    public static final String  singleSelTreeOpType = "st";
    public static final String  multiSelTreeOpType  = "mt";
    public static final String  noneAllBox	    = "nabox";
    public static final String  slider = "slider";

    public static final String  minactive   = "minactive";
    public static final String  minchecked   = "minchecked";
    public static final String allDisplayValue   = "all_disp_value";
    public static final String noneDisplayValue  = "none_display_value";

    public static final String listItem		= "listItem";
    public static final String disp_value   = "disp_value";

    public static final String  label        = "label";

    ////////////////
    //GROUP TAG
    /////////////////
    public static final String  group = "group";
    public static final String  drbcastaddr = "drbcastaddr";

    /**
     * floattype, multiSelTable and ipMaskList follow the same short-code style as the op types
     * above, as "flt", "mst" and "ipml".
     */
    public static final String floattype = "flt";
    public static final String multiSelTable = "mst";


    public static final String ipMaskList = "ipml";




    //MULTIVAL TAGS
    public static final String multiVal          = "multiVal";

    //----------------------------------------------------------------
    // object definitions
    //
    //----------------------------------------------------------------
    public static final String wlAdmin = "wlAdmin"; 
    public static final String wlAcl       = "wlAcl";
    public static final String wlMni          = "wlMni";
    public static final String wlMnc          = "wlMnc";
    /**
     * The value holds a hyphen, which Java identifiers cannot contain, so the field name drops it.
     */
    public static final String ipwdp = "ip-wdp";

    //----------------------------------------------------------------
    //wireless tk objects
    //
    //----------------------------------------------------------------

    public static final String wlUser                 = "wlUser"; 
    public static final String wlOu                   = "wlOu"; 
    public static final String wlGk                   = "wlGk"; 
    public static final String wlCfg                  = "wlCfg"; 
    public static final String wlGateway              = "wlGateway"; 
    public static final String wlDevice               = "wlDevice"; 
    /**
     * The value "ibm-ldapServerPtr" does not follow the wl prefix of the field name; match on the
     * value.
     */
    public static final String wlDirServer            = "ibm-ldapServerPtr"; 
    public static final String wlGroup                = "wlGroup"; 
    public static final String wlModemProfile         = "wlModemProfile"; 
    public static final String wlFilter               = "wlFilter";
    public static final String ePasswordPolicy        = "ePasswordPolicy";
    public static final String ibmwlPasswordPolicy    = "ibm-wlPasswordPolicy";
    /**
     * The value uses a lower-case m ("wlPktmap") while the field uses PktMap; only the value
     * counts in XML.
     */
    public static final String wlPktMap               = "wlPktmap";
    public static final String wlRoute			 	  = "wlRoute";
    public static final String wlWapStack	          = "wlWapStack";
    public static final String wlWapService	  		  = "wlWapService";

    public static final String wlCm                   = "wlCm"; 

    /**
     * Fields prefixed ibm drop the hyphen the values carry, e.g. ibmwlResource holds
     * "ibm-wlResource".
     */
    public static final String ibmwlResource     = "ibm-wlResource";	
    public static final String ibmSdpUser        = "ibm-SdpUser";	

    //WAP Push 
    public static final String wlPushProxy       = "wlpushproxy";	
    public static final String wlXWapApp         = "wlxwapapp";	
    public static final String wlWapIdClient     = "wlwapidclient";	

    public static final String ibmwlApplService        	= "ibm-wlApplService";	
    public static final String ibmwlPassthruService    	= "ibm-wlPassthruService";	
    public static final String ibmwlNat   				= "ibm-wlNat";	
    public static final String ibmwlAuthMethod         	= "ibm-wlAuthMethod";	
    public static final String ibmwlAuthRadius         	= "ibm-wlAuthRadius";	
    public static final String ibmwlAuthCert   			= "ibm-wlAuthCert";	
    public static final String ibmwlAuthLdap         	= "ibm-wlAuthLdap";	
    public static final String ibmwlDataProfile       	= "ibm-wlDataProfile";	
    public static final String ibmwlHttpService   		= "ibm-wlHttpService";	
    public static final String ibmwlGateway         	= "ibm-wlGateway";	
    public static final String ibmwlPushServer   		= "ibm-wlPushServer";	
    public static final String ibmwlWapServer   		= "ibm-wlWapServer";	
    public static final String ibmwlWapService  	 	= "ibm-wlWapService";	
    public static final String ibmwlWlpServer   		= "ibm-wlWlpServer";	
    public static final String ibmwlIdClient   			= "ibm-wlIdClient";	


    public static final String browse       = "browse";	
    /**
     * Field and value differ: waptcpapplication holds "wap-tcp".
     */
    public static final String waptcpapplication = "wap-tcp";
    public static final String useencryption = "useencryption";	

    //WAP symbols
    public static final String broadcast    = "broadcast";	
    public static final String smspkt       = "smspkt";	
    public static final String wappkt       = "wappkt";	
    public static final String pkt          = "pkt";	
    public static final String login        = "login";	
    public static final String logout       = "logout";	
    public static final String disc         = "disc";	
    public static final String hold         = "hold";	

    //BATCH TASKS  
    public static final String usertasksdef	= "usertasksdef";
    public static final String wlUserTaskList	= "wlUserTaskList";
    public static final String wlUserTask	= "wlUserTask";
    public static final String notavailable	= "notavailable";	
    public static final String os	        = "os";	

    //BATCH TAGS
    public static final String access	= "access";
    public static final String restag	= "restag";
    public static final String open		= "open";
    public static final String tasktype	= "tasktype";
    public static final String parm		= "parm";
    public static final String parm2	= "parm2";
    public static final String bightmlwindow = "bightmlwindow";
    public static final String newjvm = "newjvm";
    public static final String wgacct = "wgacct";
    public static final String wgtrace = "wgtrace";
    public static final String wglog = "wglog";
    public static final String addresource = "addresource";
    public static final String usertaskfromgateway="usertaskfromgateway";
    public static final String statusgui="statusgui";
    public static final String findgui="findgui";

    final public static String copyright = "\n\n(C) Copyright (c) 1998, 2002. "+
	"Example Corp. All rights reserved.\n\n";
}
