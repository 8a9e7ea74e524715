/*
 * Writes trace or downloaded text to one file. A null or empty name disables output; otherwise the
 * file is opened and may start with a header line. write adds a flushed line, and print writes raw
 * text. isTracing, absFileName and putTagAtTopOfFile are static, so the most recently constructed
 * instance sets them for all instances, while each instance keeps its own stream.
 */
package com.ibm.gatekeeper.newjvm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class NJOutputFile
{
  /**
   * A null or empty name turns tracing off for every instance and suppresses the header.
   */
  public NJOutputFile(String  _absFileName
                     ,boolean _putTagAtTopOfFile
                     )
  {
    NJOutputFile.putTagAtTopOfFile = _putTagAtTopOfFile;

    if (_absFileName == null || _absFileName.equals(""))
    {
      NJOutputFile.absFileName = null;
      NJOutputFile.isTracing = false;
      NJOutputFile.putTagAtTopOfFile = false;
    }
    else
    {
      NJOutputFile.absFileName = _absFileName;
      NJOutputFile.isTracing = true;
    }

    if (isTracing)
    {
      createFile(absFileName);
    }
  } // NJOutputFile()

  /**
   * Opens absFileName, replacing any existing content. On failure ps stays null, so write and
   * print become silent no-ops.
   */
  private void createFile(String filename)
  {
    try
    {
      fos = new FileOutputStream(absFileName);
      ps = new PrintStream(fos);

      if (putTagAtTopOfFile)
      {
        ps.println("file=[" + absFileName + "] created");
        ps.flush();
      }
    }
    catch (IOException ie)
    {
      System.out.println("inside createFile() -- IOException " + absFileName); // hopefully a rare event
    }
    catch (SecurityException se)
    {
      System.out.println("inside createFile() -- SecurityException " + absFileName); // hopefully a rare event
    }
  } // createFile()

  public void close()
  {
    if (isTracing && ps != null)
    {
      ps.flush();
      ps.close();
    }
  } // close()

  /**
   * Flushes after every line, so the file stays current if the process ends abruptly.
   */
  public void write(String s)
  {
    if (isTracing && ps != null)
    {
       ps.println(s);
       ps.flush();
    }
  } // write()

  /**
   * Writes s as it is, with no line end; used for downloaded data.
   */
  public void print(String s)
  {
    if (isTracing && ps != null)
    {
       ps.print(s);
       ps.flush();
    }
  } // print()

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("isTracing=["            );buf.append(this.isTracing );buf.append("] "    );
    buf.append("putTagAtTopOfFile=["    );buf.append(this.putTagAtTopOfFile );buf.append("] "    );
    buf.append("absFileName=["          );buf.append(this.absFileName );buf.append("] "    );

    return buf.toString().trim();
  } // toString()

  /**
   * Acts only while tracing with the header flag set. It points System.err at a new stream on the
   * same file and writes a timestamped note naming tag. Failures are ignored and leave System.err
   * unchanged.
   */
  public void redirectStdErr(String tag)
  {
    if (putTagAtTopOfFile && isTracing)
    {
     try
     {
       stdErrFileOutputStream = new FileOutputStream(absFileName);
       stdErrPrintStream = new PrintStream(stdErrFileOutputStream);
       System.setErr(stdErrPrintStream);
       Date tmpDate = new Date();
       System.err.println("NJOutputFile -- redirectStdErr() -- " + tmpDate.toString() + " -- standard error has been redirected to file " + absFileName);
       System.err.println("NJOutputFile -- this redirect StdErr() file corresponds to " + tag);
     }
     catch (IOException ie)
     {
     }
     catch (SecurityException se)
     {
     }
    }
  } // redirectStdErr()

  private static FileOutputStream stdErrFileOutputStream = null;
  private static PrintStream stdErrPrintStream = null;

  private FileOutputStream fos = null;
  private PrintStream ps = null;
  /**
   * Static, like isTracing and absFileName, so the last constructor call sets it for all
   * instances.
   */
  private static boolean putTagAtTopOfFile = true;
  public  static boolean isTracing = false;
  public  static String absFileName = null;

  public static final String copyright = "\n\n" +
  "(C) Copyright (c) 1998, 2002. Example Vendor Inc. All rights reserved.\n\n";

}  // class NJOutputFile
