/*
 * Login step: doWork calls njComm.login and moves to the logged-on state on success or to the
 * failure state otherwise.
 */
package com.ibm.gatekeeper.newjvm;

class NJStateCfgSkOpen extends NJState
{
  public NJStateCfgSkOpen(NJStateMachine _mgr)
  {
    super(_mgr);
  } // NJStateCfgSkOpen()

  public String toString()
  {
    return "NJStateCfgSkOpen";
  } // toString()

  /**
   * Must run before doWork, because the success target lives in this class's own field, which
   * stays null until it is set here.
   */
  public void setNextStates()
  {
    if (mgr != null)
    {
      successNextState = mgr.getNJStateLoggedOn();
      failureNextState = mgr.getNJStateFail();

      traceFile.write(thisClassName + " setNextStates() and successNextState=[" + successNextState + "]");
      traceFile.write(thisClassName + " setNextStates() and failureNextState=[" + failureNextState + "]");
    }
  } // setNextStates()

  public NJState doWork()
  {
    traceFile.write(thisClassName + " doWork() and successNextState=[" + successNextState + "]");

    // With no manager or connection, login is skipped, problems stays false and the success state
    // is returned.
    if (mgr != null && mgr.njComm != null)
    {
      problems = mgr.njComm.login();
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
  private String thisClassName = "NJStateCfgSkOpen";
} // class NJStateCfgSkOpen
