/*
 * Terminal state for a failed run: it cleans up the connection, keeps cleanup's result in problems
 * and returns null to end the run.
 */
package com.ibm.gatekeeper.newjvm;

class NJStateFail extends NJState
{
  public NJStateFail(NJStateMachine _mgr)
  {
    super(_mgr);
  } // NJStateFail()

  public String toString()
  {
    return "NJStateFail";
  } // toString()

  /**
   * Both targets are cleared, since no state follows.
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

  private String thisClassName = "NJStateFail";
} // class NJStateFail
