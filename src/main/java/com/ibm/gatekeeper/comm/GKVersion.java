package com.ibm.gatekeeper.comm;

/**
 * <P>GKVersion.java holds the build version string.</p>
 */

public class GKVersion {
    public static final String version = "70102317";
}
