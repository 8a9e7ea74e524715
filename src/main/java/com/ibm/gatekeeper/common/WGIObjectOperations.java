/*
 * Defines the access rights an object operation can carry as one bit each in a long, with the
 * names the Gateway uses for them in XML and the keys used to find their display text in a
 * resource bundle. Three arrays line up by index, so one index joins a bit, its Gateway tag and
 * its bundle key. WGObjectOperations builds its masks by matching a tag against keyToXMLTagDefs
 * and taking the mask at the same index, and lists set bits by walking singleBitLongMask and
 * reading keyToResBundle at each hit.
 */
package com.ibm.gatekeeper.common;

/**
 * The <code>WGIObjectOperations</code> defines the access operation bit masks, the matching Gateway XML tags
 * and the resource bundle keys.<br>
 * TYPE_ACCESS_ALL  : A mask value for this value (0x0000ffff) allows you to do anything.
 */
public interface WGIObjectOperations
{
  /**
   * Each constant after NONE sets one distinct bit, from LS at bit 0 up to LOCK at bit 12. Masks
   * are combined with | and tested with &; for example, CH | LS gives 0x3.
   */
  public static final long TYPE_ACCESS_NONE           = 0x00000000;
  public static final long TYPE_ACCESS_LS             = 0x00000001;
  public static final long TYPE_ACCESS_CH             = 0x00000002;
  public static final long TYPE_ACCESS_MK             = 0x00000004;
  public static final long TYPE_ACCESS_RM             = 0x00000008;
  public static final long TYPE_ACCESS_STATUS         = 0x00000010;
  public static final long TYPE_ACCESS_START          = 0x00000020;
  public static final long TYPE_ACCESS_STOP           = 0x00000040;
  public static final long TYPE_ACCESS_BC             = 0x00000080;
  public static final long TYPE_ACCESS_RESET          = 0x00000100;
  public static final long TYPE_ACCESS_CONNECT        = 0x00000200;
  public static final long TYPE_ACCESS_RESETFL        = 0x00000400;
  public static final long TYPE_ACCESS_CHPWD          = 0x00000800;
  public static final long TYPE_ACCESS_LOCK           = 0x00001000;
  /**
   * Entry 0 is zero, so a test against it never matches; this is why isOn("None") returns false
   * even for a full mask. For i from 1 up, entry i equals 1 << (i - 1); for example, index 4 gives
   * 0x8, the RM bit.
   */
  public static final long[] singleBitLongMask =   {0x00000000, 0x00000001 ,  0x00000002 ,  0x00000004 ,  0x00000008 ,
		                                              0x00000010 ,  0x00000020 ,  0x00000040 ,  0x00000080 ,  0x00000100 ,
													                             0x00000200 ,  0x00000400 ,  0x00000800 ,  0x00001000 }; // last def = lock
  /**
   * Covers bits 0 to 15, which is three bits more than LOCK reaches. getVectorOfLookupStrings
   * reports ALL only when all sixteen bits are set, so a mask of just the thirteen named bits,
   * 0x1fff, is listed bit by bit.
   */
  public static final long TYPE_ACCESS_ALL     = 0x0000ffff; // can be any combination of operations

  /**
   * "0" is the Gateway's code for all rights, not an array index. WGObjectOperations checks for it
   * before searching the tag table and maps it to TYPE_ACCESS_ALL.
   */
  public static final String sNumberFromGW_TYPE_ACCESS_ALL = "0";
  public static final String sXMLTagFromGW_TYPE_ACCESS_NONE = "None";
  /**
   * Tags are matched case-insensitively. The WGObjectOperations constructor and addOp handle None,
   * ls, ch and mk by name and scan the table only from index 4 on, so those four must stay at
   * indexes 0 to 3.
   */
  public static final String sXMLTagFromGW_TYPE_ACCESS_LS = "ls";
  public static final String sXMLTagFromGW_TYPE_ACCESS_CH = "ch";
  public static final String sXMLTagFromGW_TYPE_ACCESS_MK = "mk";
  public static final String sXMLTagFromGW_TYPE_ACCESS_RM = "rm";
  public static final String sXMLTagFromGW_TYPE_ACCESS_STATUS = "status";
  public static final String sXMLTagFromGW_TYPE_ACCESS_START = "start";
  public static final String sXMLTagFromGW_TYPE_ACCESS_STOP = "stop";
  public static final String sXMLTagFromGW_TYPE_ACCESS_BC = "bc";
  public static final String sXMLTagFromGW_TYPE_ACCESS_RESET = "reset";
  public static final String sXMLTagFromGW_TYPE_ACCESS_CONNECT = "connect";
  public static final String sXMLTagFromGW_TYPE_ACCESS_RESETFL = "resetfl";
  public static final String sXMLTagFromGW_TYPE_ACCESS_CHPWD = "chpwd";
  public static final String sXMLTagFromGW_TYPE_ACCESS_LOCK = "lock";

  // indexes match singleBitLongMask
  public static final String keyToXMLTagDefs[] = {
                              sXMLTagFromGW_TYPE_ACCESS_NONE,
                              sXMLTagFromGW_TYPE_ACCESS_LS,
                              sXMLTagFromGW_TYPE_ACCESS_CH,
                              sXMLTagFromGW_TYPE_ACCESS_MK,
                              sXMLTagFromGW_TYPE_ACCESS_RM,
                              sXMLTagFromGW_TYPE_ACCESS_STATUS,
                              sXMLTagFromGW_TYPE_ACCESS_START,
                              sXMLTagFromGW_TYPE_ACCESS_STOP,
                              sXMLTagFromGW_TYPE_ACCESS_BC,
                              sXMLTagFromGW_TYPE_ACCESS_RESET,
                              sXMLTagFromGW_TYPE_ACCESS_CONNECT,
                              sXMLTagFromGW_TYPE_ACCESS_RESETFL,
                              sXMLTagFromGW_TYPE_ACCESS_CHPWD,
                              sXMLTagFromGW_TYPE_ACCESS_LOCK
                                                         };

  /**
   * The ALL key has no slot in keyToResBundle because ALL is not a single bit. It is added only by
   * getVectorOfLookupStrings, and only when every bit in TYPE_ACCESS_ALL is set.
   */
  public static final String sTYPE_ACCESS_ALL       = "TYPE_ACCESS_ALL";
  public static final String sTYPE_ACCESS_NONE      = "TYPE_ACCESS_NONE";
  public static final String sTYPE_ACCESS_LS        = "TYPE_ACCESS_LS";
  public static final String sTYPE_ACCESS_CH        = "TYPE_ACCESS_CH";
  public static final String sTYPE_ACCESS_MK        = "TYPE_ACCESS_MK";
  public static final String sTYPE_ACCESS_RM        = "TYPE_ACCESS_RM";
  public static final String sTYPE_ACCESS_STATUS    = "TYPE_ACCESS_STATUS";
  public static final String sTYPE_ACCESS_START     = "TYPE_ACCESS_START";
  public static final String sTYPE_ACCESS_STOP      = "TYPE_ACCESS_STOP";
  public static final String sTYPE_ACCESS_BC        = "TYPE_ACCESS_BC";
  public static final String sTYPE_ACCESS_RESET     = "TYPE_ACCESS_RESET";
  public static final String sTYPE_ACCESS_CONNECT   = "TYPE_ACCESS_CONNECT";
  public static final String sTYPE_ACCESS_RESETFL   = "TYPE_ACCESS_RESETFL";
  public static final String sTYPE_ACCESS_CHPWD     = "TYPE_ACCESS_CHPWD";
  public static final String sTYPE_ACCESS_LOCK      = "TYPE_ACCESS_LOCK";

  /**
   * Adding or moving an entry here without the same change to keyToXMLTagDefs and
   * singleBitLongMask would shift every lookup, so a set bit would be shown with the wrong name.
   */
  public static final String keyToResBundle[] = { sTYPE_ACCESS_NONE,
                                sTYPE_ACCESS_LS,
                                sTYPE_ACCESS_CH,
                                sTYPE_ACCESS_MK,
                                sTYPE_ACCESS_RM,
                                sTYPE_ACCESS_STATUS,
                                sTYPE_ACCESS_START,
                                sTYPE_ACCESS_STOP,
                                sTYPE_ACCESS_BC,
                                sTYPE_ACCESS_RESET,
                                sTYPE_ACCESS_CONNECT,
                                sTYPE_ACCESS_RESETFL,
                                sTYPE_ACCESS_CHPWD,
                                sTYPE_ACCESS_LOCK
  };

 public static final String copyright =
     "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
