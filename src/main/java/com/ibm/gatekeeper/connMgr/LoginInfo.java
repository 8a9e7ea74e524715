package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.StringOperations;

  /**
  * This object will hold all of the user-entered login information necessary for authentication.
  */
  public class LoginInfo extends SocketInfo
  {
    /** Option strings for config manager login */
    public static final String OU = "-ou";
    /**
     * -pw takes a plain password and -epw an encrypted one; toParmsString always writes -epw.
     */
    public static final String PASSWORD = "-pw";
    public static final String EPASSWORD = "-epw";
    public static final String USERID = "-adm";
    public static final String SPACE = " ";
    public static final String OR = " | ";
    public static final String NEWLINE = "\n";
    public static final String TAB = "\t";
    public static final String USAGE = NEWLINE + TAB + OU +
      " <organization unit> (optional)" +
      NEWLINE + TAB + USERID +
      " <userid> (optional defaults to " +
      "\"root\"" + ")" +
      NEWLINE + TAB + PASSWORD +
      " <password> " + OR + EPASSWORD +
      " <encrypted password>" + NEWLINE;

    /**
     * These default to "" rather than null, and every check in this class treats null and ""
     * alike.
     */
    public String orgUnit = "";
    public String uid = "";
    public String pw = "";
    
    /**
    * Constructor
    */
    public LoginInfo()
    {
      super();
    }
    public LoginInfo(LoginInfo other)
    {
      super(other); // Calls SocketInfo's copy ctor
      // With a null source the three login fields keep their "" defaults.
      if(other != null)
      {
        this.orgUnit = other.orgUnit;
        this.uid = other.uid;
        this.pw = other.pw;
      }
    }
    
    /**
     * Only the socket settings are copied; org unit, uid and pw stay "".
     */
    public LoginInfo(SocketInfo host)
    {
      super(host); // Calls SocketInfo's copy ctor
    }
    
    public String toString()
    {
      String str = super.toString();
      str += "orgUnit=" + this.orgUnit + NEWLINE;
      str += "uid=" + this.uid + NEWLINE;
      str += "pw=" + ((this.pw == null || this.pw.equals("")) ? "" : "********") + NEWLINE;
      return str;
    }

    /**
    * This method will return a string of command line
    * parameters which can be used to represent this object.
    * The password is written in encrypted form. <p>
    */
    public String toParmsString()
    {
      StringBuffer parms = new StringBuffer();
      
      parms.append(super.toParmsString());
      
      // Do we have an org unit?
      if(this.orgUnit != null && !orgUnit.equals(""))
      {
        parms.append(SPACE + OU + SPACE + this.orgUnit);
      }
      
      // Do we have a user ID?
      if(this.uid != null && !this.uid.equals(""))
      {
        parms.append(SPACE + USERID + SPACE + this.uid);
      }
      
      // Do we have a password?
      if(this.pw != null && !this.pw.equals(""))
      {
        String encrypted = StringOperations.EncryptString(this.pw);
        parms.append(SPACE + EPASSWORD + SPACE + encrypted);
      }
      // trim drops the leading space left when the socket part is empty.
      return parms.toString().trim();
    }

    /**
    * This function returns the usage statement.
    */
    public String getUsageStatement()
    {
      return super.getUsageStatement() + USAGE;
    }

  };
