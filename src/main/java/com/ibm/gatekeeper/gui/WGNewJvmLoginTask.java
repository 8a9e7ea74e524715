package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.LoginConnInfo;
import com.ibm.gatekeeper.gui.common.WGITask;
import com.ibm.gatekeeper.gui.common.WGNewJvm;
import com.ibm.gatekeeper.gui.common.WGNewJvmCommandToSend;
import com.ibm.gatekeeper.gui.common.WGTaskManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Task that starts a new JVM with the given request once the login information is available.
 */
public class WGNewJvmLoginTask implements WGITask
{
    public WGNewJvmLoginTask(int taskID, String TypeOfRequest, Hashtable argsTable, String fileName, boolean showWin)
	{
        this.typeOfRequest = TypeOfRequest;
		this.taskID = taskID;
        this.argsTable = argsTable;
        this.fileName = fileName;
        this.showWin = showWin;
	}
	
	/**
	 * Called when the task's action has completed; on success the new JVM is started.
	 */
	public void actionComplete(Object obj, int rc)
	{
		//if we had success
		if (rc == 1)
		{
            //If we asked for a connection info object then go ahead and
            //create the new process	
            if (obj instanceof LoginConnInfo)
            {
                LoginConnInfo lci = (LoginConnInfo) obj;
                // The thin connection is closed before the new JVM starts. The null marks the
                // connection info as disconnected.
                if (lci.m_thinConnMgr != null)
                {
                  lci.m_thinConnMgr.disconnect();
                  lci.m_thinConnMgr = null;//signals that we've disconnected
                }
                WGNewJvmCommandToSend cmdToSend =  new WGNewJvmCommandToSend(typeOfRequest);
		        if (argsTable != null && !argsTable.isEmpty())
		        {
			        Enumeration nameEm = argsTable.keys();
			        while(nameEm.hasMoreElements())
			        {
				        String key = nameEm.nextElement().toString();
				        // Every argument value is passed as its toString() form.
				        cmdToSend.addArgument(key, argsTable.get(key).toString());
			        }
	            }
                WGNewJvm newJVM = new WGNewJvm(lci, cmdToSend, fileName, showWin);	
                newJVM.start(); 
            }
		}
		//deregister the task once it has finished
		if ((rc == 1) || (rc == 0))
			WGTaskManager.deregisterTask (taskID); 
	}
	/**
	 * Tells the task manager whether the task has requested a connection
	 */
	public boolean isConnRequired()
	{
	
		// Always false: this task never asks the manager for a connection.
		return false;
	}
	
	/**
	 * Get connection information from task.
	 */
	public LoginConnInfo getLoginConnInfo()
	{
		return null;
	}
	/**
	 * Tells the task manager whether the task is active
	 */
	public boolean isActive()
	{
		return true;
	}

    private int taskID;
    private String typeOfRequest;
    private Hashtable argsTable;
    private String fileName;
    private boolean showWin;
}
