package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;

/*
 * Login information together with the connection manager it belongs to.
 */

public class LoginConnInfo extends LoginInfo {

  /**
   * Stays null unless the two-argument constructor supplies a connection manager.
   */
  public ThinConnMgr m_thinConnMgr = null;

  public LoginConnInfo(LoginInfo info, ThinConnMgr thinConnMgr) {
      super(info);
      m_thinConnMgr = thinConnMgr;
  }

  public LoginConnInfo(LoginInfo info) {
      super(info);
  }

  public LoginConnInfo() {
      super();
  }

}
