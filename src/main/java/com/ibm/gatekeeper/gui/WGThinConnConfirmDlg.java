/*
 * Gets and checks the login for a gateway node, opens a separate thin connection to it and sends
 * the authentication command, then reports the outcome to WGTaskManager for the pending action.
 * The constructor does the first pass at once. It takes the host from the node's wireless list
 * entry, may skip the auth dialog when that host resolves to the current one, and then connects.
 * Connect failures, declined warnings and gateway errors loop back through showAuthDlg, mostly
 * queued on the Swing event thread by the ShowAuthDlg runnable. The gateway's reply is handled by
 * ConnResponse on the event thread and may start a WGMGRDCfgTask before the action completes. The
 * inner classes share the outer loginInfo, thinConnMgr and isFirstTry fields.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.CommListener;
import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.common.Misc;
import com.ibm.gatekeeper.connMgr.AuthCmdFactory;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.connMgr.IUnsolicitedMsgListener;
import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGITask;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.common.WGTaskManager;
import com.ibm.gatekeeper.gui.menu.WGMenuTask;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Confirms the login for a connection to a gateway through a thin connection manager.
 */

public class WGThinConnConfirmDlg
{

	/** */

	public WGThinConnConfirmDlg( JFrame frame, Element action, ConnMgr connMgr, ResourcePaneNodeData rpnd )
	{
		boolean hostsMatch = false;

		// The frame must implement IGuiAction, and doConnect also casts it to
		// IUnsolicitedMsgListener, so one object fills all three roles; any other frame fails here
		// with ClassCastException.
		guiAction			= (IGuiAction)frame;
		this.connMgr		= connMgr;
		this.action			= action;

		this.rpnd			= rpnd;


		// Builds a new LoginInfo from the current connection's; the SSL check below reads
		// connMgr.getLoginInfo() again rather than this object.
		LoginInfo loginInfo = new LoginInfo( connMgr.getLoginInfo() );

		String h = getHost( loginInfo, this.rpnd );

		if (h != null)
		{
			// The dialog is skipped only when host lookup is enabled and h resolves to the same
			// address as the current host; otherwise h becomes the host and the user confirms it
			// through AuthDlg.
			if (loginInfo.performHostLookup && Misc.addressesAreEqual( h, loginInfo.host, 10000 ))
			{
				hostsMatch = true;
			}
			else
			{
				loginInfo.host = h;
			}
		}
		else
		{
			// getHost found no host for this node, so the full auth dialog is shown instead of a
			// confirmation.
			loginInfo = null;
		}

		if (hostsMatch == false && loginInfo != null)
		{
			// The value setLoginInfo returns replaces loginInfo; a null result falls through to
			// showAuthDlg below.
			loginInfo = new AuthDlg( frame ).setLoginInfo( loginInfo );
		}

		if (loginInfo != null)
		{
			this.loginInfo = loginInfo;

			boolean doit = true;

			// If the connMgr is already secure and the user doesn't want to go to the
			// secure side, tell them and re-display the auth dlg

			if (connMgr.getLoginInfo().usingSSL && !loginInfo.usingSSL)
			{
				// Any answer but YES abandons this attempt and reopens the auth dialog directly,
				// not through invokeLater.
				if (WGMessageBox.show( null, ResourceManager.getString( "productTitle" ),
									   ResourceManager.getString( "noSecureProfile" ),
									   2, 1 ) != WGMessageBox.YES)
				{
					doit = false;

					showAuthDlg();
				}
			}

			if (doit)
			{
				doConnect( loginInfo );
			}
		}
		else
		{
			showAuthDlg();
		}
	}



	/** */

	public WGThinConnConfirmDlg getThis()
	{
		// Lets the inner classes reach the outer instance's action field; it returns the same
		// object as WGThinConnConfirmDlg.this.
		return this;
	}



	/** */

	private void showAuthDlg()
	{
		// From here on, connect and gateway failures show an error box before re-prompting; on the
		// constructor's first pass they re-prompt silently.
		isFirstTry = false;

		LoginInfo li = connMgr.getLoginInfo();
		AuthDlg  authDlg = new AuthDlg( (JFrame)guiAction );

		// loginInfo is still null only when the constructor never got a usable login; the user id
		// then comes from the current connection.
		if (loginInfo == null)
		{
			loginInfo = new LoginInfo();
			loginInfo.uid = li.uid;
		}

		// The password is always cleared, so every re-prompt asks for it again.
		loginInfo.pw = "";
		authDlg.setLoginInfo( loginInfo );
		authDlg.show();

		// getrc is read as soon as show returns; false means the user cancelled, which completes
		// the action through SendActionCanceled.
		if (authDlg.getrc())
		{
			loginInfo = authDlg.getLoginInfo();

			// If the connMgr is already secure and the user doesn't want to go to the
			// secure side, tell them and re-display the auth dlg

			boolean doit = true;

			// h is looked up after the dialog, so an empty host field makes getHost fall back to
			// the cn entry.
			String h = getHost( loginInfo, rpnd );

			// The checks are exclusive: the host mismatch question is asked only when the SSL
			// question was not.
			if (li.usingSSL && !loginInfo.usingSSL)
			{
				if (WGMessageBox.show( null, ResourceManager.getString( "productTitle" ),
									   ResourceManager.getString( "connNotSecure" ),
									   2, 1 ) != WGMessageBox.YES)
				{
					doit = false;
					// Re-prompting is queued on the event thread, so this call returns before the
					// dialog reopens.
					SwingUtilities.invokeLater( new ShowAuthDlg() );
				}
			}
			else if ((rpnd != null 					 		  ) &&
					 (rpnd.getClassName().equals( "ibm-wlGateway" ) || rpnd.getClassName().equals( "wlGateway" )) &&
					  !Misc.addressesAreEqual(h, loginInfo.host, 10000) )
			{
				// The mismatch check runs only for gateway nodes whose node host does not resolve
				// like the typed one; the message gets the typed host first, e.g. {gw2, gw1} when
				// the user typed gw2 for a node whose hostname is gw1.
				String[] x = new String[2];
				x[0] = loginInfo.host;
				x[1] = h;

				if (WGMessageBox.show( null, ResourceManager.getString( "productTitle" ),
									   ResourceManager.getString( "hostsDontMatch", x),
									   2, 1 ) != WGMessageBox.YES)
				{
					doit = false;
					SwingUtilities.invokeLater( new ShowAuthDlg() );
				}
			}

			if (doit)
			{
				doConnect( loginInfo );
			}
		}
		else
		{
			SwingUtilities.invokeLater( new SendActionCanceled() );
		}
	}



	/** */

	private String getHost( LoginInfo loginInfo, ResourcePaneNodeData rpnd )
	{
		String h = null;

		// If this connection is for a gateway node, take the host name from its
		// wireless list entry; the cn is used when no host was given.
		//
		if (rpnd != null)
		{
			if ((rpnd.getClassName().equalsIgnoreCase( "ibm-wlGateway" ) ||
				 rpnd.getClassName().equalsIgnoreCase( "wlGateway" )) &&
				rpnd.wlListItem != null)
			{
				// The item has the name of the host that the user wants to connect to.
				//
				Element  hd 		= XMLDoc.getFirstChildElement( rpnd.wlListItem, "hostname" );
				Element  cn			= XMLDoc.getFirstChildElement( rpnd.wlListItem, "cn" );

				if (hd != null)
				{
					h = XMLDoc.getElementText( hd );

					if (h != null)
					{
						h = h.trim();
					}
				}

				// Runs after the hostname step, so when the user's host is empty a non-empty cn
				// wins; e.g. hostname gw1, cn gw-a and an empty host give gw-a.
				if (loginInfo.host.equals( "" ) && cn != null)
				{
					String s = XMLDoc.getElementText( cn );

					if (s != null)
					{
						h = s.trim();
					}
				}
			}
		}

		// Null unless the node is a gateway with a list item and a hostname or cn text.
		return h;
	}



	/** */

	private void doConnect( LoginInfo loginInfo )
	{
		boolean canConnect = true;
		String failedMsg = ResourceManager.getString( "CONNECTION_FAILED" );

		// trace the connection
		if (GuiTrace.isLogging())
		{
			GuiTrace.trace( traceclass + "doConnect(): Connecting using the thin Conn Mgr.");
			GuiTrace.trace( traceclass + "doConnect(): Host = " + loginInfo.host + " Port " + loginInfo.port + "." );
		}

		// if needed, create the thConnMgr
		if (thinConnMgr == null)
		{
			// Created once per dialog and reused on every retry; badHostCommListener stays
			// attached until a connect succeeds, so a drop before then re-prompts through
			// ShowBadHostMsg.
			thinConnMgr = new ThinConnMgr();
			thinConnMgr.setUnsolicitedMsgListener( (IUnsolicitedMsgListener)guiAction );
			thinConnMgr.addCommListener( badHostCommListener );
		}

		// check to see if we need to connect, if we are already connected then don't connect

		// actually try to connect to the gateway
		//
		if (thinConnMgr.isConnected() == false)
		{
			// When the thin connection is already up, connect is skipped and the auth command goes
			// over the existing connection.
			try
			{
				if (GuiTrace.isLogging()) GuiTrace.trace( traceclass + "doConnect(): Attempting to connect." );
				thinConnMgr.connect( loginInfo );

				if (GuiTrace.isLogging()) GuiTrace.trace( traceclass + "doConnect(): The connect attempt was successfull" );
			}
			catch (UnknownHostException t)
			{
				canConnect = false;
				if (GuiTrace.isLogging()) GuiTrace.trace( traceclass + "doConnect(): Could not find the host" );
			}
			catch (IOException t)
			{
				canConnect = false;
				if (GuiTrace.isLogging()) GuiTrace.trace( traceclass + "doConnect(): io exception occured" );
			}
		}

		// If the connection connected, then preform the login.
		if (canConnect)
		{
			// we no longer need to listen to dropped comm events
			thinConnMgr.removeCommListener( badHostCommListener );

			// The org unit is sent only when it is non-empty and the user is not root; e.g.
			// orgUnit "sales" with uid "root" uses the two-argument form.
			AuthCmdFactory authCmd = null;

			// build the auth command.
			if (loginInfo.orgUnit.length() > 0 && !loginInfo.uid.equals( "root" ))
			{
				authCmd	= new AuthCmdFactory( loginInfo.orgUnit, loginInfo.uid, loginInfo.pw );
			}
			else
			{
				authCmd	= new AuthCmdFactory( loginInfo.uid, loginInfo.pw );
			}

			// The reply is handed to the event thread wrapped in a ConnResponse.
			thinConnMgr.sendData( authCmd,
								  new MsgListener()
								  {
									  public void msgReceived( MsgProcessor msg )
									  {
										  SwingUtilities.invokeLater( new ConnResponse( msg ) );
									  }
								  } );
		}
		else
		{
			// display an error msg
			if (!isFirstTry)
			{
				// Skipped on the constructor's first pass, where the auth dialog reopens with no
				// error box.
				WGMessageBox.show( null,  ResourceManager.getString( "productTitle" ),
								   failedMsg, 0 );
			}
			SwingUtilities.invokeLater( new ShowAuthDlg() );
		}
	}



	/** */

	public class ShowAuthDlg implements Runnable
	{
		public void run()
		{
			showAuthDlg();
		}

		private final String 		traceclass = "ShowAuthDlg::";
	}



	/** */

	public class SendActionCanceled implements Runnable
	{
		public void run()
		{
			// Reports rc 0 for the pending action, still passing the current login info and thin
			// manager.
			WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 0 );
		}
	}



	/** */

	public class ShowBadHostMsg implements Runnable
	{
		public void run()
		{
			// Runs on the event thread after a drop that came before any successful connect; it
			// reports the drop and then calls showAuthDlg directly.
			String failedMsg = ResourceManager.getString( "CONN_NOT_EASTABLISHED" );

			WGMessageBox.show( null, ResourceManager.getString( "productTitle" ),
							   failedMsg, 0 );

			showAuthDlg();
		}

		private final String 	traceclass = "ShowBadHostMsg::";
	}



	/** */

	public class ConnResponse implements Runnable
	{
		public ConnResponse( MsgProcessor msgProcessor )
		{
			// Built on the thread that delivers the reply, so it only captures rc and the text;
			// msgProcessor must be an XMLDoc for the cast below.
			rc		 = msgProcessor.getRc();

			String e = XMLDoc.getElementText( ((XMLDoc)msgProcessor).getRootElement() );

			if (e == null)
			{
				String[] rcStr = { Integer.toString( msgProcessor.getRc() ) };
				// When the root element has no text, a generic message carries the rc, e.g. rc 12
				// formats unknownGatewayError with "12".
				e = ResourceManager.getString( "unknownGatewayError", rcStr );
			}

			errorMsg = e;
		}

		public void run()
		{
			boolean keepGoing = false;
			boolean predefsMatch = false;

			// First, check to make sure that the user knows that this session has different predefs than the other sessions.

			long thinConnMgrVersion = thinConnMgr.getGatewayVersion();
			// Differing gateway versions between this connection and the existing one need the
			// user's consent; declining completes the action with rc 0 and skips every rc branch
			// below.
			long connMgrVersion     = connMgr.getGatewayVersion();

			if (thinConnMgrVersion == connMgrVersion)
			{
				predefsMatch = true;

				GuiTrace.trace(traceclass + "run(): " + "predef versions match, so just continue, thinConnMgr version=[" + thinConnMgrVersion + "]" +
																							" and already connected to an AccessManager with connMgr version=[" + connMgrVersion + "]");
			}
			else
			{
				GuiTrace.trace(traceclass + "run(): " + "predef versions do not match, so ask user if they want to continue, thinConnMgr version=[" + thinConnMgrVersion + "]" +
																										" and already connected to an AccessManager with connMgr version=[" + connMgrVersion + "]");

				// Versions don't match, so ask user if they want to continue
				if (WGMessageBox.show( null,
									   ResourceManager.getString( "productTitle" ),
									   ResourceManager.getString( "thinConnPredefMismatch"),
									   2,
									   1) != WGMessageBox.YES)
				{
					// User said NO, so just be done with this connection
					GuiTrace.trace(traceclass + "run(): " + "predefs did not match and user did not say YES continue -- so CANCEL");
					WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 0 );
				}
				else
				{
					keepGoing = true;

					GuiTrace.trace(traceclass + "run(): " + "predefs did not match but user said YES continue");
				}
			}

			if (predefsMatch || keepGoing)
			{
				// Return code 46: if the dialog is accepted, a WGMGRDCfgTask is registered under a
				// new task id and a wlCfg action carrying that id goes to the frame, and the
				// pending action completes later in that task; if declined, nothing further
				// happens here.
				if (rc == 46)
				{
					boolean runWGMGRDCmd;

					runWGMGRDCmd = (new ShowLADlg( (JFrame)guiAction, thinConnMgr, errorMsg )).laAccepted();

					if (runWGMGRDCmd)
					{
						int taskID = WGMenuTask.generateTaskID();

						WGTaskManager.registerTask( taskID, new WGMGRDCfgTask( taskID ) );

						Element action = (new XMLDoc( "action", null )).getRootElement();

						action.setAttribute( "screenid", "mk" );
						action.setAttribute( "oc", "wlCfg" );
						action.setAttribute( "uniqueTaskID", Integer.toString( taskID ) );

						if (GuiTrace.isLogging())
						{
							GuiTrace.trace( traceclass + "run(): Need to configure the wgmgrd" );
							GuiTrace.trace( traceclass + "run(): the task id is " + taskID + "." );
							GuiTrace.trace( traceclass + "run(): The action is " + XMLDoc.toFormatedString( action ) + "." );
						}

						guiAction.guiAction( null, action );
					}
				}
				else if (rc == 100)
				{
					// Allow the user to configure the l&a
					//
					boolean runWebLinkPlus;

					// Return code 100: accepting completes the action as connected (rc 1);
					// declining disconnects and completes it with rc 0 and no LoginConnInfo.
					runWebLinkPlus = (new ShowLADlg( (JFrame)guiAction, thinConnMgr, errorMsg )).laAccepted();

					if (runWebLinkPlus)
					{
						WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 1 );
					}
					else
					{
						thinConnMgr.disconnect();
						WGTaskManager.actionComplete( getThis().action, null, 0 );
					}
				}
				else if (rc != 0)
				{
					if (GuiTrace.isLogging())
					{
						GuiTrace.trace( traceclass + "run(): Got the message from the gw " + rc + ".  The text is " + errorMsg + "." );
					}

					// Any other non-zero code drops the thin connection before re-prompting.
					thinConnMgr.disconnect();

					if (!isFirstTry)
					{
						WGMessageBox.show( null,  ResourceManager.getString( "productTitle" ),
										   errorMsg, 0 );
					}

					SwingUtilities.invokeLater( new ShowAuthDlg() );
				}
				else
				{
					// rc 0 means the login was accepted; the action completes with rc 1.
					WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 1 );
				}
			}
		}

		int 					rc;
		String 					errorMsg;

		private final String    traceclass = "ConnResponse::";
	}



	/** */

	public class WGMGRDCfgTask implements WGITask
	{
		public WGMGRDCfgTask( int taskID )
		{
			this.taskID = taskID;
		}



		/**
		 * Called when the dispatched wlCfg action finishes: rc 1 completes the original action as
		 * connected, and rc 0 reports the failure and completes it with rc 0; both deregister the
		 * task, and any other rc leaves it registered.
		 */
		public void actionComplete( Object action, int rc )
		{
			// The initialize works was completed ok.  Clean up and start the action that
			// was initially submitted.

			if (rc == 1)
			{
				WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 1 );

				if (GuiTrace.isLogging()) GuiTrace.trace( traceclass + "actionComplete(): The action was completed." );

				WGTaskManager.deregisterTask( taskID );
			}
			else if (rc == 0)
			{
				String failedMsg = ResourceManager.getString( "wlCfgConfigFailed" );

				WGMessageBox.show( null,  ResourceManager.getString( "productTitle" ),
								   failedMsg, 0 );

				WGTaskManager.actionComplete( getThis().action, new LoginConnInfo( loginInfo, thinConnMgr ), 0 );

				WGTaskManager.deregisterTask( taskID );
			}
		}


		public boolean isConnRequired()
		{
			// This is ok.  The following command will not work until the
			// registry is built.

			return true;
		}


		public LoginConnInfo getLoginConnInfo()
		{
			// Builds a new LoginConnInfo from the outer fields on each call, so it carries
			// whatever login and thin manager are current.
			return new LoginConnInfo( loginInfo, thinConnMgr );
		}


		public boolean isActive()
		{
			return true;
		}

		private int 		taskID;
		private final String traceclass = "WGMGRDCfgTask::";
	}



	/**
	 * Shared with the inner classes; set by the constructor or the auth dialog and passed on in
	 * every LoginConnInfo.
	 */
	private 	LoginInfo			loginInfo		   = null;
	/**
	 * Created lazily by doConnect and kept across retries.
	 */
	private 	ThinConnMgr			thinConnMgr 	   = null;

	private		ConnMgr				connMgr;
	private 	Element				action;
	private 	IGuiAction			guiAction		   = null;

	/**
	 * Cleared by showAuthDlg; until then, connect and gateway errors re-prompt without an error
	 * box.
	 */
	private		boolean				isFirstTry		   = true;

	private 	ResourcePaneNodeData		rpnd		   = null;

	/**
	 * Added in doConnect when the thin manager is created, and removed once a connect succeeds.
	 */
	private CommListener badHostCommListener = new CommListener()
	{
		public void connDropped( int reason )
		{
			// If the intended reason for dropping the connection was to
			// switch to the secure port, then don't display the comm
			// error.

			if (reason != 3)
			{
				SwingUtilities.invokeLater( new ShowBadHostMsg() );
			}
		}
	};

	private static final String traceclass = "WGThinConnConfirmDlg::";

	public static final String copyright =
	"\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";


}
