package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.CommListener;
import com.ibm.gatekeeper.comm.IMsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

  /**
   * Adds authentication, loading of predefs and the admin profile, and queue-and-reconnect after a
   * timeout on top of ThinConnMgr. Listeners get "connected" only after the profile reply, or
   * after auth or predefs when the rc is WGMGRD_CFG_NEEDED or ADMIN_PW_EXPIRED.
   */
  public class ConnMgr extends ThinConnMgr
  {
    public final static String copyright = "\n\n" +
                "Licensed Materials - Property of IBM\n" +
                "IBM SecureWay Wireless Gateway Administration Client\n" +
                "(C) Copyright IBM Corp. 1998, 2002.  All rights reserved.\n\n" +
                "US Government Users Restricted Rights - Use, duplication, or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    /**
     * These auth return codes are not treated as failures; any other non-zero rc fires authFailed.
     */
    public final static int WGMGRD_CFG_NEEDED = 46;
    public final static int ADMIN_PW_EXPIRED = 15;
    public final static int SHOW_LICENSE_AGREEMENT = 100;
    /**
     * connect makes at most 1 + maxRetries = 4 attempts.
     */
    public final static int maxRetries = 3;
    public final static String defaultsFileString = "defaults.xml";

    /** Return codes of connect() */
    public final static int CONNECTION_IN_PROGRESS = 0;
    public final static int CONNECTION_FAILED = 3;
    public final static int ALREADY_CONNECTED = 4;
    
    /*****************************************************************
    * Constructor *
    ****************/
    public ConnMgr()
    {  
      // Pass on any relevant connection events to our listeners.
      if (ConnMgrTrace.isLogging()) 
      {
        ConnMgrTrace.trace("ConnMgr::ConnMgr(): Connection Manager is being created");
      }
      // Drop events are swallowed while the connection is marked timed out, because sendData
      // starts a reconnect instead. Otherwise all ConnListeners are told first and the state is
      // cleared afterwards.
      this.addCommListener(new CommListener()
      {
        /**
        * Forwards a dropped connection to the ConnListeners.
        */
        public void connDropped(int reason)
        {
          // Only fire this event if the connection didn't timeout.
          if (!connTimedOut.booleanValue())
          {
            synchronized(connListeners)
            {
              Enumeration e = connListeners.keys();
              while (e.hasMoreElements())
              {
                ConnListener l = (ConnListener)e.nextElement();
                l.connDropped(reason);
              }
            }
            // cleanUp drops predefs, the profile, the queue and the outstanding IDs, so the next
            // connect loads everything again.
            ConnMgr.this.cleanUp();
          }
        }
      });
    }
    
    /**
    * Implementation of the IMsgListener interface for sent messages
    */
    public void msgSent(MsgProcessor msg)
    {
    }
    
    /**
    * Implementation of the IMsgListener interface for received messages
    */
    public void msgReceived(MsgProcessor msg)
    {
      super.msgReceived(msg);  
      int msgType = msg.getMsgID();
      
      // Grab the document's root element
      Node root = msg.getRootElement();
      
      // Handles an authentication message
      if (msgType == authMsgID)
      {
        authRspHandler(msg);
      }
      // Handles a predef message
      else if (msgType == preDefMsgID)
      {
        // The ID is reset to the sentinel so later traffic is not taken for a predef reply. In the
        // config-needed and password-expired cases no profile is requested, so "connected" is sent
        // from here.
        preDefMgr = new PreDefManager(msg, getGatewayVersion());
        preDefMsgID = -10000;
        if(connRc == ConnMgr.WGMGRD_CFG_NEEDED || connRc == ConnMgr.ADMIN_PW_EXPIRED)
          sendConnectedMsg();
      }
      // Handles an admin profile message
      else if(msgType == adminProfMsgID)
      {
        Element pData = XMLDoc.getFirstChildElement(root, "admProfile");
        adminProfile = new AdminProfile(pData, preDefMgr,isWesGateway());
        adminProfMsgID = -10000;
        // For rc 0 or the license code, this is the point where listeners hear "connected".
        sendConnectedMsg();
      }
      // Handles a timeout message: remember that the connection timed out
      else if(root.getNodeName().equalsIgnoreCase("timeout"))
      { 
        // Only sets the flag. From now on sendData queues and reconnects, isConnected reports
        // true, and drop events are not forwarded.
        connTimedOut = new Boolean(true);
      }
    }
    
    public void badMsgReceived(int msgId)
    {
    }
    
    /**
    * This method lets people register to get "connected", "authentication failed"
    * and "connection dropped" messages.
    */
    public synchronized void addConnListener(ConnListener toAdd)
    {
      synchronized(connListeners)
      {
        // The listener is both key and value, so the table acts as a set: registering twice keeps
        // one entry. Hashtable rejects a null key with NullPointerException. Notification order
        // follows the table, not registration order.
        connListeners.put(toAdd, toAdd);
      }
    }
    
    /**
    * This method lets people remove themselves as the connectionlistener.
    */
    public synchronized void removeConnListener(ConnListener toRemove)
    {
      synchronized(connListeners)
      {
        // A null listener is skipped, since Hashtable.remove(null) throws.
        if (toRemove != null && !connListeners.isEmpty()) 
        {
          connListeners.remove(toRemove);
        }
      }
    }
    
    /**
    * This method lets people see if some component could use refreshing.
    */
    public synchronized void addWGComponentListener(WGComponentListener toAdd)
    {
      synchronized(componentListeners)
      {
        componentListeners.put(toAdd, toAdd);
      }
    }
    
    /**
    * This method lets the component no longer be notified if there is pertinent information.
    */
    public synchronized void removeWGComponentListener(WGComponentListener toRemove)
    {
      synchronized(componentListeners)
      {
        if (toRemove != null && !componentListeners.isEmpty()) 
        {
          componentListeners.remove(toRemove);
        }
      }
    }
    
    /**
    * This method will allow objects to connect to the
    * wireless gateway configuration manager daemon.
    * The login info (host, port, other options if needed)
    * must be set in the LoginInfo object.
    */
    public synchronized int connect(LoginInfo newLoginInfo)
    {  
      // Store off the login information
      loginInfo = newLoginInfo;
      if (ConnMgrTrace.isLogging()) 
      {    
        ConnMgrTrace.trace("ConnMgr::connect(): The gw is connected " + super.isConnected() + ".");
      }
      // loginInfo has already been replaced at this point, even when this returns
      // ALREADY_CONNECTED.
      if (super.isConnected())
      {
        return ALREADY_CONNECTED;
      }
      // The connection has not been made yet
      else
      {
        if (ConnMgrTrace.isLogging()) 
        {
          ConnMgrTrace.trace("ConnMgr::connect(): About to get host and port");
        }
        try
        {
          if (ConnMgrTrace.isLogging()) 
          {
            ConnMgrTrace.trace("ConnMgr::connect(): About to call connect");
            ConnMgrTrace.trace("ConnMgr::connect(): The hostAddress is " +
            		loginInfo.host + ".  The port is " + loginInfo.port + "." +
            		"  The SSL choice is " + loginInfo.usingSSL + ".");
          }
          // An exception from any attempt ends the retries. It is only traced, and the result is
          // decided below by isConnected.
          super.connect(loginInfo);
          int retryCount = 0;
          while (!super.isConnected() && retryCount < maxRetries)
          {
            if (ConnMgrTrace.isLogging()) 
            {                                          
              ConnMgrTrace.trace("ConnMgr::connect(): About to try to connect again");
            }                                          
            super.connect(loginInfo);
            retryCount++;
          }
          if (ConnMgrTrace.isLogging()) 
          {
            ConnMgrTrace.trace("ConnMgr::connect(): The gw is connected " + super.isConnected() + ".");
          }
        }
        catch (UnknownHostException ukhe)
        {
          if (ConnMgrTrace.isLogging()) 
          {                                          
            ConnMgrTrace.trace("ConnMgr::connect(): ConnMgr - UnknownHostException in connect() - e.toString=" + ukhe.toString());
          }                                          
        }
        catch (IOException ioe)
        {
          // Display the error
          if (ConnMgrTrace.isLogging()) 
          {
            ConnMgrTrace.trace("ConnMgr::connect(): ConnMgr - IOException in connect() - e.toString=" + ioe.toString());
            ConnMgrTrace.trace("ConnMgr::connect(): ConnMgr - IOException in connect() - e.getMessage=" + ioe.getMessage());
            ConnMgrTrace.trace("ConnMgr::connect(): ConnMgr - IOException in connect() - e.printStackTrace() being called");
            ioe.printStackTrace();
          }
        }
        
        // CONNECTION_IN_PROGRESS means the auth request went out; the outcome arrives later
        // through connected or authFailed.
        if (!sendAuthenticationMsg() || !super.isConnected())
        {
          return CONNECTION_FAILED;
        }
        else
        {
          if (ConnMgrTrace.isLogging()) 
          {
            ConnMgrTrace.trace("ConnMgr::connect(): The connection was made. Sending authentication");
          }
          return CONNECTION_IN_PROGRESS;
        }
      }
    }
    
    /**
    * Disconnects the connection to the server and cleans up.
    */
    public void disconnect()
    {
      if (ConnMgrTrace.isLogging()) 
      {
        ConnMgrTrace.trace("ConnMgr::disconnect(): ConnManager Disconnect was called");
      }

      connTimedOut.booleanValue();
      // The flag is cleared before the socket is closed, so any drop event raised during the
      // disconnect is forwarded rather than suppressed.
      connTimedOut = new Boolean(false);           
      super.disconnect();
      
      // Synchronize predefs
      if(preDefMgr != null)
      {
        // Must run before cleanUp, which sets preDefMgr to null.
        preDefMgr.synchPredefsOnDisconnect();
      }
      cleanUp();
    }
    
    /**
    * Deal with dropped connections.
    * If the connection timed out, the message is queued and a
    * reconnect is started; queued messages are sent once the
    * authentication has completed.
    * Always returns true.
    */
    public boolean sendData(MsgProcessor m_el, IMsgListener msgListener)
    {
      boolean msgSent = true;
      // Don't send the message if the connection times out
      if (!connTimedOut.booleanValue())
      {
        super.sendData(m_el, msgListener);
      }
      
      else
      {
        // Put the message on the queue and send it after the connection has been made
        if (ConnMgrTrace.isLogging()) 
        {
          ConnMgrTrace.trace("ConnMgr::sendData(): Queue the item to send it later");
        }
        // The queue is keyed by the message object, so queuing the same object again replaces its
        // listener, and replay order is not queue order. Every message queued while timed out
        // calls connect, which returns ALREADY_CONNECTED once the socket is up.
        msgsToSendAfterReconnect.put(m_el, msgListener);
        connect(new LoginInfo(loginInfo));
      }
      return msgSent;
    }
    
    /**
    * Is a connection being made or is one already made?
    */
    public boolean isConnected()
    {
      // Reports true while timed out, so callers keep sending and their messages get queued.
      boolean connStatus = super.isConnected();
      // If the connection timed out, then return true because a connection is being made
      if (!connStatus && connTimedOut.booleanValue())
      {
        connStatus = true;
      }       
      return connStatus;
    }

    /**
    * Method which allows access to the Predefs from ConnMgr
    */
    public PreDefManager getPreDef()
    {
      return this.preDefMgr;
    } 
    
    /**
    * Sends a request for the admin profile.
    * As soon as it is received, the connected message will be sent.
    */
    public void getProfAndSendConnMsg()
    {
      CmdReqFactory msg = new CmdReqFactory();
      msg.createAdminProfileRequest();
      adminProfMsgID = msg.getMsgID();
      // connRc is reset so the "connected" event that follows the profile reply reports 0.
      connRc = 0;
      sendData(msg, this);
    }
    
    /**
    * Gets the admin profile from the server.
    */
    public AdminProfile getAdminProfile()
    {
      return adminProfile;
    }
    
    /**
    * Gets the login information.
    * Objects can use this to store this info
    * for future use.
    */
    public LoginInfo getLoginInfo()
    {
      return loginInfo;
    }
    
    /**
    * This method lets the connection-establishment dialog send a
    * connected message.
    */
    public void sendConnectedMsg(int connRetCode, String connRetText)
    {
      connText = connRetText;
      connRc = connRetCode;
      sendConnectedMsg();
    }

    /**
    * Tells the component listeners that a component has changed.
    */
    public void fireComponentChanged(int id_comp)
    {  
      // The component ID is passed unchanged to every registered listener.
      synchronized(componentListeners)
      {
       Enumeration e = componentListeners.keys();
       while (e.hasMoreElements())
       {
         WGComponentListener l = (WGComponentListener)e.nextElement();
         l.componentChanged(id_comp);
       }
      }
    }
    
    /**
    * Send the authentication message.
    * This will send a message with a username and password
    * specified in the loginInfo member variable.  If the loginInfo
    * is incomplete, then the method return false.  If the
    * connection was not established, then a false will also be returned.
    */
    protected boolean sendAuthenticationMsg()
    {
      boolean sentMsg = false;
      // Only null uid or pw blocks sending; empty strings, the LoginInfo defaults, still pass.
      if (loginInfo.pw != null &&
          loginInfo.uid != null &&
          super.isConnected())
      {
        AuthCmdFactory m_el = null;
        // A null or empty orgUnit selects the constructor without an org unit.
        if (loginInfo.orgUnit != null && !loginInfo.orgUnit.equals(""))
        {
          m_el = new AuthCmdFactory(loginInfo.orgUnit,loginInfo.uid, loginInfo.pw);
        }
        else
        {
         m_el = new AuthCmdFactory(loginInfo.uid, loginInfo.pw);
        }
        // Stored before sending, so msgReceived can match the reply however soon it arrives.
        authMsgID = m_el.getMsgID();
        super.sendData(m_el, this);
        sentMsg = true;
      }
      return sentMsg;
    }
    
    /**
    * If the connection has been established, then the authentication
    * has been successful. The predef then needs to be read into
    * the application.
    */
    private void authRspHandler(MsgProcessor msg)
    {
      if (msg != null)
      {
        // The connection has been made
        connTimedOut = new Boolean(false);
        
        // Grab the connection text & code
        connText = XMLDoc.getElementText(msg.getRootElement());
        if (connText == null)
        {
          // Null element text becomes "", so listeners never get a null connText.
          connText = new String("");
        }
        connRc = msg.getRc();
        
        // rc 0, WGMGRD_CFG_NEEDED, SHOW_LICENSE_AGREEMENT and ADMIN_PW_EXPIRED continue; any other
        // rc fires authFailed and returns without clearing any state.
        if (connRc != 0 && connRc != ConnMgr.WGMGRD_CFG_NEEDED && 
            connRc != SHOW_LICENSE_AGREEMENT && connRc != ConnMgr.ADMIN_PW_EXPIRED)
        {
          synchronized(connListeners)
          {
            Enumeration e = connListeners.keys();
            while (e.hasMoreElements())
            {
              ConnListener l = (ConnListener)e.nextElement();
              l.authFailed(connText, connRc);
            }
          }
          return;
        }
        // Read in the predef if necessary
        if (preDefMgr == null || 
            !preDefMgr.getLocale().equals(Locale.getDefault()) ||
            getGatewayVersion() != preDefMgr.getVersion())
        {
          // Reached when there are no predefs, or the default locale or gateway version no longer
          // matches them. If loading throws, preDefMgr keeps its previous value, which may be
          // null.
          try
          {
            String rasIntro = "Gatekeeper runtime information: ";
            System.err.println(rasIntro + " gateway-gatekeeper communication protocol version is " +
                               getGatewayVersion() + ".");
            System.err.println(rasIntro + " gateway build date is " +
                               getGatewayBuildDate() + ".");
            System.err.println(rasIntro + " gateway encoding is " +
                               getGatewayEncoding() + ".");
            preDefMgr = new PreDefManager(getGatewayVersion());
          }
          catch(FileNotFoundException fnfe)
          {
            if (ConnMgrTrace.isLogging()) 
            {
              ConnMgrTrace.trace("ConnMgr::authRspHandler(): ConnMgr - FileNotFoundException in authRspHandler() - " +
              "Could not find the predef file");
            }
          }
          catch(IOException ioe)
          {
            if (ConnMgrTrace.isLogging()) 
            {
              ConnMgrTrace.trace("ConnMgr::authRspHandler(): ConnMgr - IOException in authRspHandler() - "+
              "Could not find the predef file");
            }
          }
        }
        
        // Ask the gw for the predefs if there are none yet.
        if (preDefMgr == null)
        {
          // The gateway's reply is turned into a PreDefManager in msgReceived.
          CmdReqFactory predefMsg = new CmdReqFactory();
          predefMsg.createPredefinedTypesListReq();
          preDefMsgID = predefMsg.getMsgID();
          sendData(predefMsg, this);            
        }
        else if (connRc != 0 && connRc != SHOW_LICENSE_AGREEMENT)
        {
          // If more configuration is needed on the server or the password expired,
          // report this back to the listeners. The profile isn't needed at this point.
          sendConnectedMsg();
        }
        // Get the admin profile.
        if (connRc == 0 || connRc == SHOW_LICENSE_AGREEMENT)
        {
          // A profile kept from before a timeout is reused without a request, so no new
          // "connected" event is raised from here.
          if (adminProfile == null)
          {
            CmdReqFactory profMsg = new CmdReqFactory();
            profMsg.createAdminProfileRequest();
            adminProfMsgID = profMsg.getMsgID();
            sendData(profMsg, this);
          }
        }
        // If there are pending messages, then send them now.
        if (preDefMgr != null && adminProfile != null)
        {
          // The queue is replayed only when nothing had to be requested; otherwise it waits for a
          // later auth reply or is dropped by cleanUp.
          if (!msgsToSendAfterReconnect.isEmpty())
          {
            // Resend each queued message to its listener
            Enumeration e = msgsToSendAfterReconnect.keys();
            while (e.hasMoreElements())
            {
              MsgProcessor msgToResend = (MsgProcessor)e.nextElement();
              sendData(msgToResend, (IMsgListener)msgsToSendAfterReconnect.get(msgToResend));
            }      
            // Cleared after the loop. During the replay connTimedOut is false, so sendData sends
            // directly and never adds to the table being enumerated.
            msgsToSendAfterReconnect.clear();
          }
        }
      }
    }
    
    /**
     * Reports whatever connText and connRc were stored last.
     */
    private void sendConnectedMsg()
    {
      // Tell the listeners that the connection has succeeded.
      // or failed.
      synchronized(connListeners)
      {
        Enumeration e = connListeners.keys();
        while (e.hasMoreElements())
        {
          ConnListener l = (ConnListener)e.nextElement();
          l.connected(connText, connRc);
        }
      }
    }
    
    private void cleanUp()
    {
      preDefMgr = null;
      adminProfile = null;
      connTimedOut = new Boolean(false);      
      // Clear the queued messages
      if (!msgsToSendAfterReconnect.isEmpty())
      {
        msgsToSendAfterReconnect.clear();
      }
      // -10000 is the "no request outstanding" value for these IDs.
      preDefMsgID = -10000;
      adminProfMsgID = -10000;
      authMsgID = -10000;
    }
        
    private Hashtable connListeners = new Hashtable();
    private Hashtable componentListeners = new Hashtable();
    /**
     * Starts as an empty LoginInfo, so sendData can copy it before any connect.
     */
    private LoginInfo loginInfo = new LoginInfo();
    private PreDefManager preDefMgr = null;
    private AdminProfile adminProfile = null;
    private Boolean connTimedOut = new Boolean(false);
    private Hashtable msgsToSendAfterReconnect = new Hashtable();
    private String settingsDir = CurrentUserSystem.getSettingsDir();
    
    private int preDefMsgID = -10000;
    private int adminProfMsgID = -10000;
    private int authMsgID = -10000;
    private String connText = "";
    private int connRc = -10000;

    private static final String traceclass = "ConnMgr::";

  };
