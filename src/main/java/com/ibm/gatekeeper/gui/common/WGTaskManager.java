package com.ibm.gatekeeper.gui.common;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Static registry mapping user-action IDs to WGITask clients, with one task per ID.
 */
public class WGTaskManager
{
    /** Value representing the status message to be sent to a WGITask client;
     *  indicates that the user action was canceled
     */
    public static final int ACTION_CANCELED = 0;

    /** Value representing the status message to be sent to a WGITask client;
     *  indicates that the user action has been completed
     */
    public static final int ACTION_COMPLETED = 1;

    /** Value representing the status message to be sent to a WGITask client;
     *  indicates that the client connection is down and cannot be used to
     *  complete the action;  the connection may have been dropped
     */
    public static final int ACTION_CONN_DROPPED = 2;

    /** Registers a WGITask client to receive notification that the user action
     *  associated with the specified ID has been completed.  Only one task can
     *  be registered for each ID.  A null WGITask is ignored.  Registering a new
     *  task for an ID replaces the old task.
     *
     *  @param p_id The ID of the user action;
     *  @param p_task The WGITask that is to receive notification that the
     *  user action is complete.
     */
    public static void registerTask( int p_id, WGITask p_task )
    {
        // A later registration for the same ID replaces the earlier task.
        if( p_task != null ) taskTable.put( new Integer( p_id ), p_task );
    }

    /** Removes the WGITask associated with the specified action ID from the list
     *  of registered tasks.
     *
     *  @param p_id The ID of the user action.
     */
    public static void deregisterTask( int p_id )
    {
        // Removing an unregistered ID does nothing.
        if( !taskTable.isEmpty() )
            taskTable.remove( new Integer( p_id ) );
    }

    /** Sends a message to the registered WGITask to signal that the user
     *  action has been completed (or canceled).
     *  The provided XML object is sent to the task, as well as the status result
     *  of the action.  The XML object may have already been populated by the
     *  calling WG component.
     *
     *  @param p_xml An XML object.
     *  @param p_obj An additional object passed along with the notification.
     *  @param p_completeStatus An integer with value ACTION_CANCELED,
     *  ACTION_COMPLETED, or ACTION_CONN_DROPPED.
     */
    public static void actionComplete( Element p_xml, Object p_obj, int p_completeStatus )
    {
        // Queued on the event dispatch thread, so the caller returns before any task is notified.
        SwingUtilities.invokeLater( new SendComplete( p_xml, p_obj, p_completeStatus, taskTable ) );
    }

    /**
     * Returns false when no task is registered for the ID.
     */
    public static boolean actionRequiresConn( int p_id )
    {
        boolean requiresConn = false;

        if( !taskTable.isEmpty() )
        {
            WGITask client = ( WGITask )taskTable.get( new Integer( p_id ) );
            if( client != null ) requiresConn = client.isConnRequired();
        }

        return requiresConn;
    }

    /**
     * Returns null when no task is registered for the ID.
     */
    public static LoginConnInfo getLoginConnInfo( int p_id )
    {
        LoginConnInfo connInfo = null;

        if( !taskTable.isEmpty() )
        {
            WGITask client = ( WGITask )taskTable.get( new Integer( p_id ) );
            if( client != null ) connInfo = client.getLoginConnInfo();
        }

        return connInfo;
    }

    public static void clearOldTasks()
    {
        Enumeration keys = taskTable.keys();

        while( keys.hasMoreElements() )
        {
            Integer newKey = ( Integer )keys.nextElement();
            // Values are never null, because registerTask rejects null tasks.
            if( !(( WGITask )taskTable.get( newKey )).isActive() )
                taskTable.remove( newKey );
        }

        System.gc();
    }

    public static void completeAllTasks( int p_status )
    {
        Enumeration keys = taskTable.keys();

        while( keys.hasMoreElements() )
        {
            Integer newKey = ( Integer )keys.nextElement();
            WGITask task = ( WGITask )taskTable.get( newKey );
            // Each task is removed before its notification is queued. The status goes to every
            // task that was registered.
            taskTable.remove( newKey );
            if( task != null )
                SwingUtilities.invokeLater( new SendComplete( task, p_status ) );
        }

        System.gc();
    }

    private static Hashtable taskTable = new Hashtable();

    public static final String copyright =
                        "\n\n(C) Copyright (c) 1998, 2002. Acme Widgets. All rights reserved.\n\n";
}
