/*
 * Runnable that reports an action's completion to its task through actionComplete. Built from an
 * action and task table, run parses the action's uniqueTaskID and looks the task up under that
 * Integer key, but only for codes 0 and 1; built from a task, it calls that task directly with a
 * null object.
 */
package com.ibm.gatekeeper.gui.common;

import java.util.Hashtable;

import org.w3c.dom.Element;

class SendComplete implements Runnable
{
  public SendComplete(Element action, Object obj, int wayCompleted, Hashtable taskTable)
  {
    this.action = action;
    this.obj = obj;
    this.wayCompleted = wayCompleted;
    this.taskTable = taskTable;

  }


  public SendComplete(WGITask task, int wayCompleted)
  {
    this.task  = task;

    this.action = null;
    this.obj = null;
    this.wayCompleted = wayCompleted;
    this.taskTable = null;

  }

  public void run()
  {
    if ( (action != null) && ( (wayCompleted ==0) || (wayCompleted ==1) ) )
    {
      String _uniqueID = action.getAttribute("uniqueTaskID");
      if ( _uniqueID != null)
      {
        try
        {
          int uniqueID = Integer.parseInt(_uniqueID);
          task = (WGITask)taskTable.get(new Integer(uniqueID));
          if (task!=null)
            task.actionComplete(obj, wayCompleted);

        }
        catch (NumberFormatException nfe)
        {
          // At this point we can log the exception
        }

      }

    }
    else
    {
        // With the action constructor and a code other than 0 or 1, task is still null here, so
        // nothing is reported.
        if (task!=null)
          task.actionComplete(obj, wayCompleted);
    }

  }

  private Element action;
  private Object obj;
  private int wayCompleted;
  private Hashtable taskTable;
  private WGITask task;

}
