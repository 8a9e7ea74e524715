package com.ibm.gatekeeper.newjvm;

//
// NJStateMachine sets up the states and
// manages the current state, goes to the next state
//

public class NJStateMachine {

	// currentState is the state this machine is in
	private NJState currentState;

	// going to set up a bunch of possible states
	// that are theoretically possible in this class
	private NJStateNoCfg firstState;
	private NJStateCfgSkOpen secondState;
	private NJStateFail failState;
	private NJStateLoggedOn loggedOnState;
	private NJStateRecvDump recvDumpState;
	private NJStateComplete completeState;

	// constructor creates all states, links them and sets up the initial state
	public NJStateMachine(NJOutputFile traceFile,
			NJComm njComm) {
		this.traceFile = traceFile;
		this.njComm = njComm;

		// hardcoding possible values of state
		// or classes that get instantiated here
		firstState = new NJStateNoCfg(this);
		secondState = new NJStateCfgSkOpen(this);
		failState = new NJStateFail(this);
		loggedOnState = new NJStateLoggedOn(this);
		recvDumpState = new NJStateRecvDump(this);
		completeState = new NJStateComplete(this);

		// each state looks up its successor states,
		// then the current state gets set to the initial state
		firstState.setNextStates();
		secondState.setNextStates();
		failState.setNextStates();
		loggedOnState.setNextStates();
		recvDumpState.setNextStates();
		completeState.setNextStates();

		currentState = firstState;
	}

	public void go() {
		NJState nextState;
		// this is all well and good
		// for a finite state machine
		nextState = currentState.doWork();
		traceFile.write("back from firstState.doWork() and got currentState=["
				+ nextState + "]");
		while (nextState != null) { // not a final state
			currentState = nextState;
			nextState = currentState.doWork();
			traceFile.write("back from doWork() method of currentState="
					+ currentState + " and got nextState=[" + nextState + "]");
		}
		traceFile.write(" leaving NJStateMachine.go() ");
		return;
	}

	public NJState getNJStateNoCfg() {
		return firstState;
	}

	public NJState getNJStateCfgSkOpen() {
		return secondState;
	}

	public NJState getNJStateFail() {
		return failState;
	}

	public NJState getNJStateLoggedOn() {
		return loggedOnState;
	}

	public NJState getNJStateRecvDump() {
		return recvDumpState;
	}

	public NJState getNJStateComplete() {
		return completeState;
	}

	// instance variables
	public NJOutputFile traceFile = null;
	public NJComm njComm = null;

	private static final String thisClassName = "NJStateMachine";
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Acme Corp. All rights reserved.\n\n";
}
