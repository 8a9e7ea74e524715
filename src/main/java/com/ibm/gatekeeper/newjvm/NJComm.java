/*
 * Runs one client exchange over a GkSocket. setupCommunications opens the socket and its streams,
 * and login sends the first XML message and reads until the authorization response arrives.
 * sendCmdReq then sends the second message, and receiveAndDumpData copies everything up to end of
 * stream to the console and the download file. Each method returns true for an error. The socket
 * and streams are static, so every instance and every state that reaches it through mgr.njComm
 * shares one connection, and login needs the streams set by setupCommunications.
 */
package com.ibm.gatekeeper.newjvm;

import com.ibm.gatekeeper.comm.GkSocket;
import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.gui.common.WGNewJvmParms;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class NJComm
{
   public NJComm(WGNewJvmParms _parsedParms
                ,NJXmlData    _xmlData
                ,NJOutputFile _traceFile
                ,NJOutputFile _downloadFile
                )
   {
     parsedParms = _parsedParms;
     xmlData     = _xmlData;
     traceFile   = _traceFile;
     downloadFile = _downloadFile;
   }

   /**
    * Builds the socket only when parsedParms is set. Success is judged solely by the shared socket
    * being non-null, and an IOException is traced rather than thrown.
    */
   public boolean setupCommunications() // returns -- true means a communications error
   {
     boolean bComError = false;

     if (parsedParms != null)
     {
       traceFile.write("Comm setupCommunications() creating socket with loginInfo=" + WGNewJvmParms.loginInfo);

       try
       {
         socket = new GkSocket(WGNewJvmParms.loginInfo);
         inputStream  = socket.getInputStream();
         outputStream = socket.getOutputStream();
       }
       catch (IOException e)
       {
         traceFile.write("NJComm IOException e.getMessage()=[" + e.getMessage()+"]");
       }
     }

     if (socket != null)
     {
       traceFile.write("NJComm socket created!");
     }
     else
     {
       bComError = true;
     }

     return bComError;
   } // setupCommunications()

   /**
    * Sends the first message, then reads 1024-byte chunks and counts occurrences of the marker
    * string across all chunks so far. Once the count reaches the required number, each chunk is
    * checked for the authorization response, and a match ends the loop. Example: needing 2
    * markers, a first chunk with one and a second chunk with one reach 2 on the second chunk,
    * which is then checked. End of stream or an IOException without a match reports an error.
    */
   public boolean login() // returns -- true means a communications error
   {
     boolean bComError = false;

     String firstMessageToSend = xmlData.getFirstMessageToSend();
     traceFile.write("sending...");
     sendData(firstMessageToSend);
     byte[] buffer = new byte[1024];
     int len = 0;

     boolean bGotRdpRspSuccess = false;
     int numberOfElementEndTags = 0;
     traceFile.write("now reading...");

     try
     {
       while ((len = inputStream.read(buffer, 0, 1024)) != -1)
       {
         String strResponse = new String(buffer, 0, len, LocaleInfo.getEncoding()) ;
         traceFile.write("NJComm BeginResponse");
         traceFile.write(strResponse);
         traceFile.write("NJComm EndResponse");

         int j = 0;
         int k = 0;

         traceFile.write("NJComm counting > and starting j=" + j + " k=" + k + " len=" + len);
         String stringToLookFor = xmlData.FirstStringToLookFor();
         // k = j+1 restarts the search one character after the start of the last hit.
         while ((j = strResponse.indexOf(stringToLookFor, k)) != -1)
         {
           numberOfElementEndTags++;
           traceFile.write("NJComm found one at j=" + j + " k=" + k + " now numberOfElementEndTags=" + numberOfElementEndTags);
           k = j+1;
         }
         traceFile.write("NJComm stopping j=" + j + " k=" + k + " len=" + len + " numberOfElementEndTags=" + numberOfElementEndTags);

         int lookingFor = xmlData.NumberOfFirstStringToLookFor();

         if (numberOfElementEndTags >= lookingFor)
         {
           traceFile.write("NJComm numberOfElementEndTags >=" + lookingFor + " so check if logon success");
           if (xmlData.compareAuthRsp(strResponse))
           {
             bGotRdpRspSuccess = true;
             traceFile.write("NJComm successful login");
             break;  // break out of while
           }
           else
           {
             bGotRdpRspSuccess = false;
             traceFile.write("NJComm login not successful");
           }
         }
         else
         {
           traceFile.write("NJComm numberOfElementEndTags <" + lookingFor + " so keep looking for login response");
         }
       }
     }
     catch (IOException e)
     {
       traceFile.write("NJComm IOException e.getMessage()=[" + e.getMessage()+"]");
     }

     if (!bGotRdpRspSuccess)
     {
       bComError = true;
     }

     return bComError;
   } // login()

   public boolean sendCmdReq() // returns -- true means a communications error
   {
     boolean bComError = false;

     traceFile.write("entering sendCmdReq()");

     bComError = sendData(xmlData.getSecondMessageToSend());

     return bComError;
   } // sendCmdReq()

   /**
    * Reads until the server closes the stream. It echoes the text, or prints one dot per read as
    * progress, and copies everything to the download file when one is given.
    */
   public boolean receiveAndDumpData() // returns -- true means a communications error
   {
     boolean bComError = false;

     traceFile.write("entering receiveAndDumpData()");

     char[] buffer = new char[1024];
     int len = 0;

     try
     {
       // Decoded with the platform default charset, unlike login, which uses the locale
       // encoding. One reader decodes the whole stream, so no character is split between reads.
       InputStreamReader reader = new InputStreamReader(inputStream);
       while ((len = reader.read(buffer, 0, 1024)) != -1)
       {
         String strResponse = new String(buffer, 0, len);
         if (WGNewJvmParms.writeToWindow)
         {
           System.out.print(strResponse);
         }
         else
         {
           System.out.print(".");
         }
         if (downloadFile != null)
         {
           downloadFile.print(strResponse);
         }
       }
       // Ends the echoed or progress output line.
       System.out.println("");
     }
     catch (IOException e)
     {
       traceFile.write("NJComm receiveAndDumpData IOException e.getMessage()=[" + e.getMessage()+"]");
       bComError = true;
     }

     return bComError;
   } // receiveAndDumpData()

   /**
    * Encodes with the locale encoding, falling back to the platform default when that encoding is
    * unsupported. The output stream is taken from the socket when none is cached.
    */
   public boolean sendData(String msgToSend) // returns -- true means a communications error
   {
     boolean bComSuccess = false;

     try
     {
       if (outputStream == null)
       {
         outputStream = socket.getOutputStream();
       }

       byte[] byteArray = null;

       try
       {
         byteArray = msgToSend.getBytes(LocaleInfo.getEncoding());
       }
       catch (UnsupportedEncodingException uee)
       {
         byteArray = msgToSend.getBytes();  // hopefully, it is only ascii chars that are mapped correctly
       }

       if (NJOutputFile.isTracing)
       {
         StringBuffer sb = new StringBuffer();
         for (int i = 0; i < byteArray.length; i++)
         {
           // Masking with 0xff maps signed bytes to 0..255, so byte -1 prints as ff.
           sb.append(Long.toHexString(new Byte(byteArray[i]).shortValue() & 0xff) + " ");
         }
         traceFile.write("NJComm BeginHexDump of bytes to send");
         traceFile.write(sb.toString());
         traceFile.write("NJComm EndHexDump of bytes to send");
       }

       outputStream.write(byteArray);
       outputStream.flush();
       bComSuccess = true;
     }
     catch (IOException e)
     {
     }
     catch (java.lang.NullPointerException npe)
     {
       // A NullPointerException, such as when no socket exists, clears the shared socket and
       // streams.
       outputStream = null;
       inputStream = null;
       socket = null;
     }

     // Inverts the success flag to keep the true-means-error convention.
     boolean bComError = true;
     if (bComSuccess)
     {
       bComError = false;
     }

     return bComError;
   } // sendData()

   /**
    * Only writes a trace line and always returns false, so it never reports an error.
    */
   public boolean cleanup() // returns -- true means a communications error
   {
     boolean bOk = true;

     traceFile.write("NJComm inside cleanup()");

     return !bOk;
   } // cleanup()

   private WGNewJvmParms parsedParms = null;
   private NJXmlData xmlData       = null;
   private NJOutputFile traceFile  = null;
   private NJOutputFile downloadFile = null;
   /**
    * Static and public, so the connection is shared by every instance and reachable from other
    * classes.
    */
   public static GkSocket socket = null;
   public static InputStream inputStream = null;
   public static OutputStream outputStream = null;

   private static final String thisClassName = "NJComm";

   public static final String copyright = "\n\n" +
   "(C) Copyright (c) 1998, 2002. Example Vendor Inc. All rights reserved.\n\n";
} // class NJComm
