package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.AuthCmdFactory;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Sends one command message and delivers its reply to the receiver. When the action's task needs
 * its own connection, it first logs in there, acting as the receiver of its own auth command.
 */
public class SendCmdMsg implements IReceiveCmdMessage 
  {


      public SendCmdMsg(	ThinConnMgr m_thinConnMgr,
                          MsgProcessor msgProcessor,
                          IReceiveCmdMessage iReceiveCmdMessage ) {



        this.m_thinConnMgr = m_thinConnMgr;
     	this.msgProcessor = msgProcessor;
     	this.iReceiveCmdMessage = iReceiveCmdMessage;

      }

      // This constructor also keeps the action, used to look up the conn info.
      public SendCmdMsg( 	ThinConnMgr m_thinConnMgr,
                          MsgProcessor msgProcessor,
                          IReceiveCmdMessage iReceiveCmdMessage,
                          Element action) {



        this.m_thinConnMgr = m_thinConnMgr;
     	this.msgProcessor = msgProcessor;
     	this.iReceiveCmdMessage = iReceiveCmdMessage;
     	this.action = action;

      }

      /**
       * When requiresConn() is true but no login info is found for the task, nothing is sent and
       * no callback fires.
       */
      public void sendMsg() {

	    // a first check to see if there is an action that allows us
        // not to attempt to create a thin conn
        if (requiresConn())
          doThinConn();
        else
     	  doMessage(m_thinConnMgr);

      }

      /**
       * Must be set before sendMsg(). When true, results arrive on a new thread instead of the
       * Swing event thread.
       */
      public void setSendResponseOnSeparateThread(boolean sendResponseOnSeperateThread) {
       this.sendResponseOnSeperateThread = sendResponseOnSeperateThread;
      }


      // This method is used if the message we got back cannot be parsed
      public void parserBarfed() {
       // Reached when the auth reply cannot be parsed; the original receiver is told on the event
       // thread.
       SwingUtilities.invokeLater( new SendResults() );

      }

    // This method is used to do what is necessary to process result of the
    // msg that was sent
    public void result(MsgProcessor msgProcessor) {


    	// if we authroized then send the actual operation

        if( ( msgProcessor.getRc() == 0 ) ||
            ( msgProcessor.getRc() == 46 ) )
        	doMessage( m_secThinConnMgr );
        else {
           // Only return codes 0 and 46 go on to send the operation. For any other code the
           // original receiver gets the auth reply, and the operation is never sent.
           SwingUtilities.invokeLater( new SendResults(msgProcessor) );
        }


    }


    /**
     * False whenever the action has no usable task id, so such actions always use the
     * constructor's connection.
     */
    private boolean requiresConn()
    {
        boolean success = false;
        int uniqueID = getActionID();

        // if we found a unique taskID then try and get the info
        if (uniqueID != -1)
           success = WGTaskManager.actionRequiresConn(uniqueID);

        return success;
    }

    /**
     * Returns -1 when there is no action, no uniqueTaskID attribute, or a value that is not an
     * integer.
     */
    private int getActionID()
    {
    int uniqueID = -1;
    String _uniqueID = null;

      // check for a unique taskID to determine if the specified action
      // has already been successfully authed.
      if (action != null)
        _uniqueID = action.getAttribute("uniqueTaskID");


      // if we found a unique taskID then try and get the info
      if (_uniqueID != null)
      {
         try
         {
           uniqueID = Integer.parseInt(_uniqueID);
         }
         catch (NumberFormatException nfe)
         {
           // At this point we can log the exception
         }
       }

      return uniqueID;

    }

    /**
     * If the task's connection is already open, the operation is sent on it directly. Otherwise
     * this connects and authenticates, and result() sends the operation afterwards. A failed
     * connect is only traced, and the receiver gets no callback.
     */
    private void doThinConn() {

       boolean success = true;

        int uniqueID = getActionID();

        // if we found a unique taskID then try and get the info , this will allow us
        // to possible do the authorization.
        if (uniqueID != -1)
         {

           LoginConnInfo loginConnInfo =
                      WGTaskManager.getLoginConnInfo(uniqueID);

            if (loginConnInfo != null)
            {
              // Kept in a field so result() can send the operation on this connection after
              // authorization.
              m_secThinConnMgr = loginConnInfo.m_thinConnMgr;
      			// if not connected, do all that other stuff.
      		if( !m_secThinConnMgr.isConnected() )
      		{
                     if(GuiTrace.isLogging())
                      GuiTrace.trace( traceclass+"doThinConn(): "+
                                  "Host = "
                                  +loginConnInfo.host
                                  +" Port "+
                                   loginConnInfo.port+".");


                      try
                      {

                      if(GuiTrace.isLogging())
                       GuiTrace.trace( traceclass+"doThinConn(): "+
                                  "Attempting to connect.");


                        m_secThinConnMgr.connect(loginConnInfo);

                        if(GuiTrace.isLogging())
                       GuiTrace.trace( traceclass+"doThinConn(): "+
                                  "The connect attempt was successfull");



                      } catch( UnknownHostException e ) {

                       if(GuiTrace.isLogging())
                       GuiTrace.trace( traceclass+"doThinConn(): "+
                                  "Could not find the host");


                         success = false;
                      } catch( IOException e ) {
                       if(GuiTrace.isLogging())
                       GuiTrace.trace( traceclass+"doThinConn(): "+
                                  "io exception occured");


                         success = false;
                      }


                    //do authorization
                      if (success!=false)
                      {
        				// send authorization cmd
        				AuthCmdFactory authCmdFactory = null;
        				// The org unit form is used only when orgUnit is non-empty and uid is not
        				// "root". Root always authenticates with uid and password alone.
        				if( (loginConnInfo.orgUnit.length() > 0) && ( !loginConnInfo.uid.equals("root") ) )
        				{
                                              authCmdFactory = new AuthCmdFactory( loginConnInfo.orgUnit,
                                                                           loginConnInfo.uid,
                                                                           loginConnInfo.pw);
        				}
        				else
        				{
                                     authCmdFactory = new AuthCmdFactory( loginConnInfo.uid,
                                                                           loginConnInfo.pw);
        				}

                                    	// The nested SendCmdMsg has no action, so it sends the
                                    	// auth command straight over the task's connection and
                                    	// reports back to this object's result() or
                                    	// parserBarfed().
                                    	sendCmdMsg = new SendCmdMsg( m_secThinConnMgr, authCmdFactory, this );

        				sendCmdMsg.sendMsg();
                    } // end of if (success!=false)

                } // end of if( !m_secThinConnMgr.isConnected()
                else
                  doMessage(m_secThinConnMgr);

            } // end of if(loginConnInfo!=null)

      } // end of if (uniqueID != -1)

    } // end of doThinConn()


    // this method is called once a successfull authorization is completed
    // The method can also get called if there was no need to login via
    // jumping from the catagory node.
    private void doMessage(ThinConnMgr thinConnMgr) {


    	thinConnMgr.sendData(  msgProcessor,
    			       new MsgListener() {
    				   public void msgReceived( MsgProcessor msgProcessor ) {
                                     if(sendResponseOnSeperateThread)
                                          (new Thread(new SendResults(msgProcessor))).start();
                                       else
                                         SwingUtilities.invokeLater( new SendResults(msgProcessor) );
    				   }

                           // The return code is not passed on; the receiver only sees a parse
                           // failure.
                           public void badMsgReceived( int ret ) {
                                       if(sendResponseOnSeperateThread)
                                          (new Thread(new SendResults())).start();
                                       else
                                       SwingUtilities.invokeLater( new SendResults() );

    				   }

    			       } );


    }

    /**
     * After delivering a result it nulls the outer object's references, so each SendCmdMsg
     * delivers only one result.
     */
    public class SendResults implements Runnable
    {



      private boolean incorrectlyFormatedResult = false;

      private MsgProcessor resultMsgProcessor =null;

      private final String traceclass = "SendResults::";

      public SendResults(MsgProcessor resultMsgProcessor) {
        this.resultMsgProcessor = resultMsgProcessor;
      }

      public SendResults() {
        this.incorrectlyFormatedResult=true;
      }

      public void run() {

          if (incorrectlyFormatedResult)
            iReceiveCmdMessage.parserBarfed();
          else
            iReceiveCmdMessage.result(resultMsgProcessor);

          cleanup();

         m_thinConnMgr = null;
         msgProcessor = null;
         iReceiveCmdMessage = null;


    	 System.gc();

      }


      private void cleanup()
      {
          m_secThinConnMgr = null;


      }

    }

     private ThinConnMgr m_thinConnMgr = null;
     private MsgProcessor msgProcessor = null;
     private IReceiveCmdMessage iReceiveCmdMessage = null;
     private Element action = null;
     private ThinConnMgr m_secThinConnMgr = null;
     private SendCmdMsg sendCmdMsg = null;
     private boolean sendResponseOnSeperateThread = false;

     //static fields
     private static final String traceclass = "SendCmdMsg.java::";

     public static final String copyright =
	"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";


}
