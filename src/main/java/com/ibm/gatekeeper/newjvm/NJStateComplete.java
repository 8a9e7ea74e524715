/*
 * Terminal state for a successful run: doWork calls cleanup, stores its result in problems and
 * returns null so the run stops.
 */
package com.ibm.gatekeeper.newjvm;

class NJStateComplete extends NJState
{
  public NJStateComplete(NJStateMachine _mgr)
  {
    super(_mgr);
  } // NJStateComplete()

  public String toString()
  {
    return "NJStateComplete";
  } // toString()

  /**
   * Clears both targets, since nothing follows this state.
   */
  public void setNextStates()
  {
    if (mgr != null)
    {
      successNextState = null;
      failureNextState = null;

      traceFile.write(thisClassName + " setNextStates() and successNextState=[" + successNextState + "]");
      traceFile.write(thisClassName + " setNextStates() and failureNextState=[" + failureNextState + "]");
    }
  } // setNextStates()

  public NJState doWork()
  {
    traceFile.write(thisClassName + " doWork() and successNextState=[" + successNextState + "]");

    if (mgr != null && mgr.njComm != null)
    {
      problems = mgr.njComm.cleanup();
    }

    return null;
  } // doWork()

  private String thisClassName = "NJStateComplete";
} // class NJStateComplete
