package com.ibm.gatekeeper.common;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * This class stores the XML attributes for a USER_TASK tag. It also has additional fields for C_USER_TASK tags
 * and for FIND_GUI objects
 */
public class UserTaskNodeData {
  /**
   * Creates an empty node: no tag, not a category, enabled, and with no access or OS restrictions.
   */
  public UserTaskNodeData() {
    setInitialStuff();
  }

  /**
   * Builds a user task or category with both task parameters; every other field keeps its reset
   * value.
   */
  public UserTaskNodeData(String resourceTag, boolean category, String taskType, String parm, String parm2) {
    setInitialStuff();
    this.resourceTag = resourceTag;
    this.category = category;
    this.taskType = taskType;
    this.parm = parm;
    this.parm2 = parm2;
  }

  public UserTaskNodeData(String resourceTag, boolean category, String taskType, String parm) {
    setInitialStuff();
    this.resourceTag = resourceTag;
    this.category = category;
    this.taskType = taskType;
    this.parm = parm;
  }

  public UserTaskNodeData(String resourceTag, String taskType, String parm) {
    setInitialStuff();
    this.resourceTag = resourceTag;
    category = false;
    this.taskType = taskType;
    this.parm = parm;
  }

  /**
   * A node made from only a tag is always a category, with no task type or parameters.
   */
  public UserTaskNodeData(String resourceTag) {
    setInitialStuff();
    this.resourceTag = resourceTag;
    category = true;
  }

  /**
   * Resets only the fields listed here. The access and OS tables, mustBeRoot, wap, wes, open and
   * cid keep their declaration values, which are already their defaults in a new object.
   */
  private void setInitialStuff() {
    resourceTag = null;
    category = false;
    fromGateway = false;
    taskType = null;
    parm = null;
    parm2 = null;
    parm3Element = null;
    isEnabled = true;
    mustBeLoggedOn = false;
  }

  public void setFromGateway(boolean fromGateway) {
    this.fromGateway = fromGateway;
  }

  /**
   * Returns the table held by this node, so changes a caller makes to it change what this node
   * requires.
   */
  public Hashtable getAccessTableNeededToDisplay() {
    return accessTable;
  }

  /**
   * The task type checks ignore case and return false while no type is set; for example,
   * "StatusGUI" satisfies isStatusGui.
   */
  public boolean isBigHtmlWindow() {
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("bightmlwindow");
    }
    return result;
  }

  public boolean isStatusGui() {
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("statusgui");
    }
    return result;
  }

  public boolean isNewJvm() {
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("newjvm");
    }
    return result;
  }

  public boolean isAddResource() {
    // special case to add a resource
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("addresource");
    }
    return result;
  }

  public boolean isUserTaskFromGateway() {
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("usertaskfromgateway");
    }
    return result;
  }

  public boolean isFindGui() {
    // tells to show FIND_GUI stuff
    boolean result = false;
    if (taskType != null) {
      result = taskType.equalsIgnoreCase("findgui");
    }
    return result;
  }

  /**
   * Unset text fields read back as an empty string, so callers need no null check; toString and
   * getResourceTag follow the same rule.
   */
  public String getTaskType() {
    if (taskType != null) {
      return taskType;
    }
    return "";
  }

  public String getParm() {
    if (parm != null) {
      return parm;
    }
    return "";
  }

  public String getParm2() {
    if (parm2 != null) {
      return parm2;
    }
    return "";
  }

  public boolean isCategory() {
    return category;
  }

  public boolean isFromGateway() {
    return fromGateway;
  }

  public String toString() {
    if (resourceTag != null) {
      return resourceTag;
    }
    return "";
  }

  public Element getParm3Element() {
    return parm3Element;
  }

  /**
   * Categories print only cid, tag, access, wap, wes and open; unset strings print as "null".
   */
  public String dumpInfoAsString() {
    if (category) {
      return new StringBuffer().append("category cid=[").append(cidValue).append("] tag=").append(resourceTag).append(" accessTable=HASH=").append(accessTable.toString()).append(" wapOnly=").append(new Boolean(wapOnly).toString()).append(" wes=").append(wesValue).append(" open=").append(new Boolean(defaultOpen).toString()).toString();
    }

    return new StringBuffer().append("usertask cid=[").append(cidValue).append("] resourceTag=").append(resourceTag).append(" taskType=").append(taskType).append(" parm=").append(parm).append(" parm2=").append(parm2).append(" isEnabled=").append(new Boolean(isEnabled).toString()).append(" mustBeLoggedOn=").append(new Boolean(mustBeLoggedOn).toString()).append(" fromGateway=").append(new Boolean(fromGateway).toString()).append(" accessTable=HASH=").append(accessTable.toString()).append(" wapOnly=").append(new Boolean(wapOnly).toString()).append(" wes=").append(wesValue).toString();
  }

  public String getResourceTag() {
    if (resourceTag != null) {
      return resourceTag;
    }
    return "";
  }

  public void setResourceTag(String resourceTag) {
    this.resourceTag = resourceTag;
  }

  public void setCategory(boolean category) {
    this.category = category;
  }

  public void setTaskType(String taskType) {
    this.taskType = taskType;
  }

  public void setParm(String parm) {
    this.parm = parm;
  }

  public void setParm2(String parm2) {
    this.parm2 = parm2;
  }

  public void setParm3Element(Element parm3Element) {
    this.parm3Element = parm3Element;
  }

  public void setMustBeLoggedOn(boolean mustBeLoggedOn) {
    this.mustBeLoggedOn = mustBeLoggedOn;
  }

  public void setIsEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  /**
   * Returns false only when the table lists the current OS code; an empty table allows every OS.
   */
  public boolean allowedToShowInThisOpSys() {
    // check if this category or user task may be displayed in the current OS environment
    boolean allowed = true;
    if (!osRestrictionTable.isEmpty()) {
      int opSys = CurrentUserSystem.determineOpSys();
      // Keys are compared with the plain decimal form of the code, so a key of "03" never matches
      // code 3.
      String opSysString = (new Integer(opSys)).toString();

      for(Enumeration enumeration = osRestrictionTable.keys(); enumeration.hasMoreElements();) {
        String oneOsString = (String) enumeration.nextElement();
        if (opSysString.equals(oneOsString)) {
          return false;
        }
      }
    }
    else {
      allowed = true;
    }

    return allowed;
  }

  /**
   * Null is ignored; the OS string is both key and value, so adding the same one twice keeps one
   * entry.
   */
  public void addOpSysRestriction(String opSys) {
    if (opSys != null) {
      osRestrictionTable.put(opSys, opSys);
    }
  }

  /**
   * An "su" level in any case needs a logged-on root subject and adds nothing to the table.
   * Otherwise a null object class records nothing, while a non-null class requires log-on and
   * stores the level's operation mask under its class and name.
   */
  public void addAccessRequired(String objectClass, String objectName, String accessLevel) {
    // build hash table for access required to show this category or user task
    if (accessLevel != null && accessLevel.equalsIgnoreCase("su")) {
      mustBeLoggedOn = true;
      mustBeRoot = true;
    }
    else {
      if (objectClass != null) {
        mustBeLoggedOn = true;
        OcOtKey key = new OcOtKey(objectClass, objectName);
        WGObjectOperations operations = new WGObjectOperations(accessLevel);
        accessTable.put(key, operations);
      }
    }
  }

  public void addAccessRequired(String accessLevel) {
    // only "su" marks the item as requiring a logged-on root subject
    if (accessLevel != null && accessLevel.equalsIgnoreCase("su")) {
      mustBeLoggedOn = true;
      mustBeRoot = true;
    }
  }

  public String getOtherDebugString() {
    if (category) {
      return new StringBuffer().append("category isEnabled=").append(new Boolean(isEnabled).toString()).append(" wap=").append(new Boolean(wapOnly).toString()).append(" wes=").append(new Boolean(hasWesAttr()).toString()).toString();
    }

    return new StringBuffer().append("non-category isEnabled=").append(new Boolean(isEnabled).toString()).append(" wap=").append(new Boolean(wapOnly).toString()).append(" wes=").append(new Boolean(hasWesAttr()).toString()).toString();
  }

  /**
   * Root takes precedence over the ACL list. The OS part is always added, and the final trim drops
   * the trailing space.
   */
  public String getAccessRequiredDebugString() {
    // produces a string for the debug messages showing the access attributes
    StringBuffer buffer = new StringBuffer();
    if (!mustBeLoggedOn) {
      buffer.append("Always Visible");
    }
    else {
      buffer.append("Must Be Logged On ");
      if (mustBeRoot) {
        buffer.append("And Must Be Root ");
      }
      else {
        // check for ACL
        if (accessTable.size() != 0) {
          buffer.append(new StringBuffer().append("And Must Have At Least One ACL With ").append(accessTable.toString()).toString());
        }
      }
    }

    if (!osRestrictionTable.isEmpty()) {
      buffer.append("And Cannot Show in Following OpSys [");
      for(Enumeration enumeration = osRestrictionTable.keys(); enumeration.hasMoreElements();) {
        String oneOsString = (String) enumeration.nextElement();
        buffer.append(new StringBuffer().append(oneOsString).append(" ").toString());
      }
      buffer.append("]");
    }
    else {
      buffer.append("And NO OpSys Restrictions ");
    }
    return buffer.toString().trim();
  }

  /**
   * The open flag counts only on a category; on a user task it is ignored.
   */
  public boolean showOpen() {
    // indicates if user wants to show this Category open by default

    if (isCategory()) {
      if (defaultOpen == true) {
        return true; // yes - want this Category open by default
      }
    }

    return false; // no - do not open this Category by default
  }

  /**
   * There is no way to clear this flag once it is set.
   */
  public void setOpenAttr() {
    defaultOpen = true;
  }

  /**
   * Each flag adds a filter, and with both false every item is shown. For example, wapRequired
   * with wapOnly false hides the item whatever its wes value.
   */
  public boolean showItem(boolean wapRequired, boolean wesExcluded) {
    // checks whether this item should be shown or not

    if (wapRequired) {
      if (!hasWapAttr()) {
        return false;
      }
    }

    if (wesExcluded) {
      if (hasWesAttr()) {
        return false;
      }
    }

    return true;
  }

  public boolean hasWapAttr() {
    return wapOnly;
  }

  public void setWapAttr() {
    wapOnly = true;
  }

  /**
   * Only "1" or "2" exactly count; null, other values or padded text such as " 1" do not.
   */
  public boolean hasWesAttr() {
    if (wesValue != null) {
      if (wesValue.equalsIgnoreCase("1") || wesValue.equalsIgnoreCase("2")) {
        return true;
      }
      return false;
    }
    return false;
  }

  public String getWesAttr() {
    return wesValue;
  }

  public void setWesAttr(String wesValue) {
    this.wesValue = wesValue;
  }

  public String getCidValue() {
    return cidValue;
  }

  public void setCidValue(String cidValue) {
    this.cidValue = cidValue;
  }

  private boolean fromGateway = false;  // true if tree node is added from gateway
  public boolean isEnabled = true;  // tells whether this USER_TASK is enabled or not
  private String resourceTag = null;      // resource tag shown for this node
  private boolean category = false;   // indicates whether this is a Category tag
  private String taskType = null;      // kind of task, e.g. 'statusgui' or 'findgui'
  private String parm = null;      // first task parameter
  private String parm2 = null;      // second task parameter
  /**
   * Keys are OcOtKey objects and values are WGObjectOperations masks, filled by addAccessRequired.
   */
  private Hashtable accessTable = new Hashtable(); // LDAP ACL access information needed to show
  // a Category or User Task in the Navigation tree
  private Hashtable osRestrictionTable = new Hashtable(); // operating system restrictions on the current Category or User Task
  private Element parm3Element = null;      // optional for FIND_GUI
  public boolean mustBeLoggedOn = false;  // if true, subject must be logged in
  public boolean mustBeRoot = false;   // if true, subject must be root
  private boolean wapOnly = false;    // if true, item is allowed to be shown in Web Access Port
  private String wesValue = null;     // "1" or "2" counts as a wes attribute
  private boolean defaultOpen = false;  // want this Category to be shown open or closed by default
  private String cidValue = null;     // internal cid number

  public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
