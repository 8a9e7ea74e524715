/*
 * Runs the machine's first step: it asks the shared communications object to set up
 * communications, then returns the configured-socket state on success or the fail state when
 * problems are reported. Both successors are looked up from the machine, so setNextStates must run
 * before doWork.
 */
package com.ibm.gatekeeper.newjvm;

//
// NJStateNoCfg simply sets up the communications
// for the main.java program
//
class NJStateNoCfg extends NJState {

	public String toString() {
		return "NJStateNoCfg";
	}

	private NJState successNextState = null;

	public void setNextStates() {
		if (mgr != null) {
			successNextState = mgr.getNJStateCfgSkOpen();
			failureNextState = mgr.getNJStateFail();
			traceFile.write(thisClassName
					+ " setNextStates() and successNextState=["
					+ successNextState + "]");
			traceFile.write(thisClassName
					+ " setNextStates() and failureNextState=["
					+ failureNextState + "]");
		}
	}

	public NJState doWork() {
		traceFile.write(thisClassName
				+ " doWork() and successNextState=[" + successNextState
				+ "]");

		// this is where the communications with the
		// the server takes place
		if (mgr != null && mgr.njComm != null) {
			// When mgr or its njComm is null this call is skipped, and problems keeps whatever
			// value it already held.
			problems = mgr.njComm.setupCommunications();
		}

		if (problems) {
			traceFile.write(thisClassName
					+ " doWork() returning failure state");
			return failureNextState;
		} else {
			traceFile.write(thisClassName
					+ " doWork() returning success state");
			// successNextState stays null until setNextStates runs with a non-null mgr; a null
			// return ends the loop in NJStateMachine.go.
			return successNextState;
		}
	}

	public NJStateNoCfg(NJStateMachine mgr) {
		super(mgr);
	}

	private String thisClassName = "NJStateNoCfg";

}
