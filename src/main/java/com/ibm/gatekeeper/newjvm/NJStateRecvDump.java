/*
 * Runs the step after logon: it asks the shared communications object to receive and dump the
 * gatekeeper's data, then returns the complete state on success or the fail state when problems
 * are reported. Both successors come from the machine through setNextStates, which must run first.
 */
package com.ibm.gatekeeper.newjvm;

//
// NJStateRecvDump receives the data sent back by the
// gatekeeper and dumps it
//
class NJStateRecvDump extends NJState {

	public NJStateRecvDump(NJStateMachine mgr) {
		super(mgr);
	}

	private NJState successNextState = null;

	public String toString() {
		return "NJStateRecvDump";
	}

	public void setNextStates() {
		if (mgr != null) {
			successNextState = mgr.getNJStateComplete();
			failureNextState = mgr.getNJStateFail();
			traceFile
					.write(thisClassName
							+ " setNextStates() and successNextState=["
							+ successNextState + "]");
			traceFile.write(thisClassName
					+ " setNextStates() and failureNextState=["
					+ failureNextState + "]");
		}
	}

	public NJState doWork() {

		traceFile.write(thisClassName + " doWork() and successNextState=["
				+ successNextState + "]");

		// this is where the communications with the gatekeeper takes place
		if (mgr != null && mgr.njComm != null) {
			// Skipped when mgr or njComm is null, leaving problems at its earlier value.
			problems = mgr.njComm.receiveAndDumpData();
		}

		if (problems) {
			traceFile
					.write(thisClassName + " doWork() returning failure state");
			return failureNextState;
		} else {
			traceFile.write(thisClassName + " doWork() returning success state");
			// A null successNextState here makes NJStateMachine.go stop its loop.
			return successNextState;
		}
	}

	private String thisClassName = "NJStateRecvDump";
}
