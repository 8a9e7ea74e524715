package com.ibm.gatekeeper.gui.common;

/**
* The IWGNewJvmParms interface holds the parameters handed to the new JVM
* that WGNewJvm starts.
*/
public interface IWGNewJvmParms
{
  /**
  * Names the file that holds the arguments of the command to send.
  */
  public void addFileNameForCommandArguments(String filename);

  /**
  * Names the file the new JVM traces to.
  */
  public void addFileNameToTraceTo(String temp_filename);

  /**
  * Has the new JVM show the download in a console window.
  */
  public void showDownloadInConsoleWindow();
}
