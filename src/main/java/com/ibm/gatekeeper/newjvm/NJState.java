/*
 * Base of the steps run by NJStateMachine: each state's doWork performs one step and returns the
 * next state, and null ends the run. The constructor caches the manager's failure state and trace
 * file.
 */
package com.ibm.gatekeeper.newjvm;

class NJState
{
  public String toString()
  {
    return "NJState";
  } // toString()

  public NJState(NJStateMachine _mgr)
  {
    this.mgr = _mgr;
    if (this.mgr != null)
    {
      this.failureNextState = this.mgr.getNJStateFail();
      this.traceFile = this.mgr.traceFile;
    }
  } // NJState()

  public NJState doWork()
  {
    traceFile.write("in super NJState doWork() returning null");

    return null;
  } // doWork()

  public NJStateMachine mgr;
  public NJState successNextState;
  public NJState failureNextState;
  public boolean problems = false;

  public NJOutputFile traceFile;

  private String thisClassName = "NJState";

} // class NJState
