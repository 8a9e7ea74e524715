/*
 * Command step after login: doWork sends the second message through njComm.sendCmdReq and moves to
 * the receive-and-dump state on success or to the failure state on error.
 */
package com.ibm.gatekeeper.newjvm;

class NJStateLoggedOn extends NJState
{
  public NJStateLoggedOn(NJStateMachine _mgr)
  {
    super(_mgr);
  } // NJStateLoggedOn()

  public String toString()
  {
    return "NJStateLoggedOn";
  } // toString()

  /**
   * Must run before doWork, because the success target is this class's own field and stays null
   * until set here.
   */
  public void setNextStates()
  {
    if (mgr != null)
    {
      successNextState = mgr.getNJStateRecvDump();
      failureNextState = mgr.getNJStateFail();

      traceFile.write(thisClassName + " setNextStates() and successNextState=[" + successNextState + "]");
      traceFile.write(thisClassName + " setNextStates() and failureNextState=[" + failureNextState + "]");
    }
  } // setNextStates()

  public NJState doWork()
  {
    traceFile.write(thisClassName + " doWork() and successNextState=[" + successNextState + "]");

    // If mgr or njComm is missing, nothing is sent and the success state is returned.
    if (mgr != null && mgr.njComm != null)
    {
      problems = mgr.njComm.sendCmdReq();
    }

    NJState retVal = failureNextState;
    if (problems)
    {
      traceFile.write(thisClassName + " doWork() returning failure state");
    }
    else
    {
      traceFile.write(thisClassName + " doWork() returning success state");
      retVal = successNextState;
    }
    return retVal;
  } // doWork()

  private NJState successNextState = null;
  private String thisClassName = "NJStateLoggedOn";
} // class NJStateLoggedOn
