package com.ibm.ras;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** The RASMessageLogger implementation
 *
 */

public class RASMessageLogger extends RASLogger implements RASIMessageLogger, RASIMessageEvent {
  private static final String COPYRIGHT
    = "(C) Copyright IBM Corp. 1998.";

  /**
   * Kept fixed so serialized instances stay compatible when the class changes.
   */
  static final long serialVersionUID = -774966808967971274L;

  /** The name of a component */
  private String component;

  /** The name of a organization */
  private String organization;

  /** The name of a product */
  private String product;

  /** The name of a message file to use for the translations */
  private String messageFile;

  /** The set of message keys that are to be suppressed.  The default is no suppressed messages */
  private Vector suppressedKeys;

  /**
   * Default constructor.
   */
  public RASMessageLogger() {
    super();
  }

  /**
   * Constructor.
   * @param uniqueServer: The unique identifier for the server application instance
   */
  public RASMessageLogger(String uniqueServer) {
    super(uniqueServer);
  }

  /**
   * Constructor
   * @param uniqueServer : The unique identifier for the server application instance
   * @param uniqueClient : The unique identified for the client application instance
   */
  public RASMessageLogger(String uniqueServer, String uniqueClient) {
    super(uniqueServer, uniqueClient);
  }

  /**
   * Constructor setting the RASMessageLogger and RASLogger attributes
   * @param uniqueServer : The unique identifier for the server application instance
   * @param uniqueClient : The unique identified for the client application instance
   * @param organization : The organization
   * @param product : The product
   * @param component : The component
   * @param server : The server
   * @param client : The client
   */
  public RASMessageLogger(String uniqueServer, String uniqueClient, String organization,
      String product, String component, String server, String client) {
    // The RASLogger constructor runs first. A null argument to the setters below is ignored and
    // leaves the earlier value.
    super(uniqueServer, uniqueClient);
    setOrganization(organization);
    setProduct(product);
    setComponent(component);
    setServer(server);
    setClient(client);
  }

  /**
   * Sets the message logger fields on top of the RASLogger defaults. Organization, product and
   * component become empty strings rather than null.
   */
  protected void init() {
    super.init();
    setComponent("");
    setOrganization("");
    setProduct("");
    // The setter ignores null, so any message file already set is kept. A field never set stays
    // null.
    setMessageFile(null);
    // This is a fresh list, so any earlier suppressions are dropped.
    suppressedKeys = new Vector();
    setLogging(true);                   // set the default logging to true or on
    // Registers the event class that logMsg creates and fires.
    addMessageEventClass("com.ibm.ras.RASMessageEvent");
  }

  /** Get the configuration params
   * @return Hashtable of parameters
   */
  public Hashtable getConfig() {
    // Adds this class's settings to the map from RASLogger. messageFile is left out when it is
    // unset. The suppressed keys are stored as one string, which setConfig turns back into a list.
    Hashtable config = super.getConfig();
    config.put("organization", getOrganization());
    config.put("product", getProduct());
    config.put("component", getComponent());
    String msgFile = getMessageFile();
    if ( msgFile != null ) {
      config.put("messageFile", msgFile);
    }
    config.put("suppressedKeys",RASUtil.vectorToString(suppressedKeys));
    return config;
  }

  /** Set the configuration params
   * @param c : a Hashtable of parameters
   */
  public void setConfig(Hashtable c) {
    // Only keys present in the map change, and absent keys keep their current values. Each value
    // must be a String, or the cast throws ClassCastException.
    super.setConfig(c);

    if (c.containsKey("organization"))
      setOrganization((String)c.get("organization"));

    if (c.containsKey("product"))
      setProduct((String)c.get("product"));

    if (c.containsKey("component"))
      setComponent((String)c.get("component"));

    if (c.containsKey("messageFile")) {
      // A Hashtable holds no null values, so assigning directly has the same effect as
      // setMessageFile.
      messageFile = (String)c.get("messageFile");
    }

    // The whole list is replaced, not merged with the keys already suppressed.
    if (c.containsKey("suppressedKeys"))
      suppressedKeys = RASUtil.stringToVector((String)c.get("suppressedKeys"));
  }

  /** Get the organization
   * @return String  organization
   */
  public String getOrganization() {
    return organization;
  }

  /** Set the organization
   * @param orgIn    the company/organization
   */
  public void setOrganization(String orgIn) {
    // Null is ignored, so the previous organization stays.
    if (orgIn != null)
      this.organization = orgIn;

  }

  /** Get the product
   * @return String  product
   */
  public String getProduct() {
    return product;
  }

  /** Set the product
   * @param prodIn    the product
   */
  public void setProduct(String prodIn) {
    // Null is ignored, so the previous product stays.
    if (prodIn != null)
      this.product = prodIn;
  }

  /** Get the component of the client or server
   * @return String - component
   */
  public String getComponent() {
    return component;
  }

  /** Set the component of the client or server
   * @param compIn - the component of the server or client...
   */
  public void setComponent(String compIn) {
    // Null is ignored, so the previous component stays.
    if (compIn != null)
      this.component = compIn;
  }

  /** Get the message file name.
   * @return messageFile property.
   */
  public String getMessageFile() {
    // returns null if property not set
    return this.messageFile;
  }

  /** Set the message file name.
   * @param messageFile name of the message file.
   */
  public void setMessageFile(String messageFile) {
    // Null is ignored, so a message file once set cannot be cleared through this method.
    if (messageFile != null) {
      this.messageFile = messageFile;
    }
  }

  /**
   * Add a key to the list of message keys to be suppressed
   * @param keyIn  the message key identifier
   */
  public void addSuppressedKey(String keyIn) {
    // Null and duplicate keys are skipped, so this method adds each key at most once.
    if (keyIn != null) {
      if (!suppressedKeys.contains(keyIn))
        suppressedKeys.addElement(keyIn);
    }
  }

  /**
   * Remove a key from the list of message keys to be suppressed
   * @param keyIn  the message key identifier
   */
  public void removeSuppressedKey(String keyIn) {
    // A null key or a key not in the list is ignored.
    if (keyIn != null) {
      if (suppressedKeys.contains(keyIn))
        suppressedKeys.removeElement(keyIn);
    }
  }

  /**
   * Get the list of suppressed keys
   * @return Vector  : The vector of entries
   */
  public Vector getSuppressedKeys() {
    // Returns the live list, not a copy. Changes made through it take effect on the next logMsg
    // call.
    return suppressedKeys;
  }

  //
  // RASIMessageLogger implementation
  //

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   */
  public void message(long level, Object callerObj, String callerMethod, String longMessageName) {
    // The level is checked first, so no array or class name is built for a message that will not
    // be logged. callerObj must be non-null when the level is loggable, because its class name is
    // read.
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      // Uses the configured message file. If none is set, logMsg gets null and the message cannot
      // be suppressed.
      logMsg(level, className, callerMethod, longMessageName, getMessageFile(), (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void message(long level, Object callerObj, String callerMethod, String longMessageName, Object parmValue) {
    if ( isLoggable(level) ) {
      // The single value becomes argument 0 of the message.
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, getMessageFile(), msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void message(long level, Object callerObj, String callerMethod, String longMessageName, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      // The values become arguments 0 and 1, in the order given.
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, getMessageFile(), msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue[]      An Object array of the message parameters
   */
  public void message(long level, Object callerObj, String callerMethod, String longMessageName, Object[] parmValue) {
    // The array is passed as given, and null means no arguments.
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, getMessageFile(), parmValue, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   */
  public void message(long level, String callerClass, String callerMethod, String longMessageName) {
    // Same as the object form, but the caller's class name is given directly, so no caller object
    // is needed.
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, getMessageFile(), (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void message(long level, String callerClass, String callerMethod, String longMessageName, Object parmValue) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      logMsg(level, callerClass, callerMethod, longMessageName, getMessageFile(), msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void message(long level, String callerClass, String callerMethod, String longMessageName, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      logMsg(level, callerClass, callerMethod, longMessageName, getMessageFile(), msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param level             The message level.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue[]       An Object array of the message parameters
   */
  public void message(long level, String callerClass, String callerMethod, String longMessageName, Object[] parmValue) {
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, getMessageFile(), parmValue, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   */
  public void msg(long level, Object callerObj, String callerMethod, String longMessageName, String messageFile) {
    // The message file given here is used for this call only, in place of the configured one. A
    // null file means the key is never checked against the suppressed list.
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, messageFile, (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void msg(long level, Object callerObj, String callerMethod, String longMessageName, String messageFile, Object parmValue) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, messageFile, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void msg(long level, Object callerObj, String callerMethod, String longMessageName, String messageFile, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, messageFile, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue[]       An Object array of the message parameters
   */
  public void msg(long level, Object callerObj, String callerMethod, String longMessageName, String messageFile, Object[] parmValue) {
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, messageFile, parmValue, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   */
  public void msg(long level, String callerClass, String callerMethod, String longMessageName, String messageFile) {
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, messageFile, (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void msg(long level, String callerClass, String callerMethod, String longMessageName, String messageFile, Object parmValue) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      logMsg(level, callerClass, callerMethod, longMessageName, messageFile, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void msg(long level, String callerClass, String callerMethod, String longMessageName, String messageFile, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      logMsg(level, callerClass, callerMethod, longMessageName, messageFile, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param messageFile       The message preface to use when looking up a message in the specified bundle name.
   * @param parmValue[]       An Object array of the message parameters
   */
  public void msg(long level, String callerClass, String callerMethod, String longMessageName, String messageFile, Object[] parmValue) {
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, messageFile, parmValue, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   */
  public void textMessage(long level, Object callerObj, String callerMethod, String longMessageName) {
    // A null message file marks a text message, which logMsg never checks against the suppressed
    // keys.
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, null, (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void textMessage(long level, Object callerObj, String callerMethod, String longMessageName, Object parmValue) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, null, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void textMessage(long level, Object callerObj, String callerMethod, String longMessageName, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, null, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerObj         The object making the call
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue[]       An Object array of the message parameters
   */
  public void textMessage(long level, Object callerObj, String callerMethod, String longMessageName, Object[] parmValue) {
    if ( isLoggable(level) ) {
      String className = callerObj.getClass().getName();
      logMsg(level, className, callerMethod, longMessageName, null, parmValue, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   */
  public void textMessage(long level, String callerClass, String callerMethod, String longMessageName) {
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, null, (Object[])null, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue         A parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void textMessage(long level, String callerClass, String callerMethod, String longMessageName, Object parmValue) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[1];
      msgParms[0] = parmValue;
      logMsg(level, callerClass, callerMethod, longMessageName, null, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue1        A parameter value that is passed. This value is put into context by the message argument numbers.
   * @param parmValue2        A second parameter value that is passed. This value is put into context by the message argument numbers.
   */
  public void textMessage(long level, String callerClass, String callerMethod, String longMessageName, Object parmValue1, Object parmValue2) {
    if ( isLoggable(level) ) {
      Object[] msgParms = new Object[2];
      msgParms[0] = parmValue1;
      msgParms[1] = parmValue2;
      logMsg(level, callerClass, callerMethod, longMessageName, null, msgParms, null);
    }
  }

  /** A convenience method for issuing a message using a key for the group bundle
   * name and key.  This message is passed to log.
   * @param callerClass       The class name of the calling routine
   * @param callerMethod      The calling objects method
   * @param longMessageName    The message number for the tool to read the message
   * @param parmValue[]       An Object array of the message parameters
   */
  public void textMessage(long level, String callerClass, String callerMethod, String longMessageName, Object[] parmValue) {
    if ( isLoggable(level) ) {
      logMsg(level, callerClass, callerMethod, longMessageName, null, parmValue, null);
    }
  }

  /** Log an exception event. */
  public void exception(long logMask, Object callerObject, String calleeMethodName, Throwable t) {
    // No key and no message file are passed, so exceptions are never suppressed. The throwable
    // travels in the event.
    if ( isLoggable(logMask) ) {
      String className = callerObject.getClass().getName();
      logMsg(logMask, className, calleeMethodName,
          (String)null, (String) null, (Object[]) null, t);
    }
  }

  /** Log an exception event. */
  public void exception(long logMask, String callerClassName, String callerMethodName, Throwable t) {
    if ( isLoggable(logMask) ) {
      logMsg(logMask, callerClassName, callerMethodName,
          (String) null, (String) null, (Object[]) null, t);
    }
  }

  /** Log the RASMessageEvent.
   *  @param level - The message level
   *  @param callerClass - the name of the class that issued this message
   *  @param callerMethod - the name of the method that issue this message
   *  @param longMessageName - The message key in the message catalog
   *  @param messageFile - The message file, or null for a text message
   *  @param parmValue - The parm values that are used in this message
   *  @param t - The Throwable object that may have caused this message.
   */
  protected void logMsg(long level, String callerClass, String callerMethod,
      String longMessageName, String messageFile, Object[] parmValue, Throwable t) {
    // Suppression is checked only when a message file is given. Text messages and exceptions pass
    // a null file, so they are always fired. A keyed message is dropped when its key is in the
    // suppressed list.
    if (messageFile == null || !getSuppressedKeys().contains(longMessageName)) {
      // Get a RASMessageEvent
      RASMessageEvent msgEvent = new RASMessageEvent(
          level, longMessageName, parmValue, messageFile, callerClass, callerMethod, 
          getOrganization(), getProduct(), getComponent(), getServer(), getClient(), t);
      fireRASEvent(msgEvent);
    }
  }

  // ---------------------------------------------------------------------------
  // RASIMaskListener
  public synchronized void maskValueChanged(RASMaskChangeEvent event) {
    // Synchronized so two mask changes cannot rebuild the mask at once. The mask starts from zero
    // and takes the OR of every handler's message mask, so with no handlers it stays 0.
    isLoggableMask = 0;
    Enumeration e = getHandlers();
    while (e.hasMoreElements()) {
      RASIHandler obj = (RASIHandler)e.nextElement();
      isLoggableMask = isLoggableMask | obj.getMessageMask();
    }
    // A level passes only if this logger and at least one handler both accept it. Example:
    // handlers with 0x3 and 0x4 give 0x7, and a logger mask of 0x5 leaves 0x5.
    isLoggableMask = isLoggableMask & getMessageMask();
  }

} // RASMessageLogger
