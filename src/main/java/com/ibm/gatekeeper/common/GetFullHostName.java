package com.ibm.gatekeeper.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * GetFullHostName is a thread that is given a host name, and will then try to get the full
 * (fully qualified) host name.  The purpose of this as a thread is to keep callers from
 * hanging due to slow or down DNS servers.
 *
 * Note that this class's thread has a method (i.e., join()) that can be used to only wait for
 * a given timeout period before giving up on this thread's attempt to get a full host name.  See
 * Misc.java for ways to use this thread via join().
 */
class GetFullHostName extends Thread
{
   public GetFullHostName(String host)
   {
      m_host = host;
      start();
   }



   public String getFullName()
   {
      return m_fullHostName;
   }



   public InetAddress getAddress()
   {
      return m_address;
   }



   public void run()
   {
      try
      {
         m_address      = InetAddress.getByName(m_host);
         m_fullHostName = m_address.getHostName();

         if ((m_fullHostName == null) ||
             (m_fullHostName.trim().length() == 0))
         {
            m_fullHostName = m_address.getHostAddress();
         }
      }
      catch (UnknownHostException e)
      {
         // nothing to do here - process it from the caller's call of getFullName()
         // m_fullHostName will be set to null

         m_fullHostName = null;
         m_address      = null;
      }
   }

   private String m_host         = "";
   private volatile String m_fullHostName = null;
   private volatile InetAddress m_address = null;
}
