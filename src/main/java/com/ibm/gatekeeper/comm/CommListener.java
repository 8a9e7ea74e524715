package com.ibm.gatekeeper.comm;

public class CommListener {
    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

	// these constants defines the reasons for connection failure callback

	public static final int DISCONN_CALLED = 3;		// a disconnect was requested
	public static final int UNKNOWN_REASON = 4; 	// reason for failure is unknown
	public static final int PARSER_ERROR = 5;		// the parser failed

    public CommListener() {
    }

    public void connected() {
    }

    public void connDropped(int cause) {
    }
}
