// Stands in for the RAS logging toolkit (not served): the handler that writes to a set of
// numbered files in turn.
package com.ibm.ras;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * The base file name "dir/MainTrace.txt" gives the numbered files "dir/MainTrace1.txt" up to
 * "dir/MainTraceN.txt" (N = setMaxFiles). Events are appended to file 1, which is opened on the
 * first write after construction or closeDevice. When file 1 has reached the maximum size
 * (setMaxFileSize, in KB; 0 for no limit) the files move up one number, the last one is deleted,
 * and the next event starts a new file 1.
 */
public class RASMultiFileHandler extends RASHandler
{
    private String fileName;
    private int maxFiles = 1;
    private int maxFileSizeKB = 0;
    private PrintWriter device = null;

    public RASMultiFileHandler(String name, String description, String fileName)
    {
        super(name, description);
        this.fileName = fileName;
    }

    public void setMaxFiles(int maxFiles)
    {
        this.maxFiles = maxFiles;
    }

    public void setMaxFileSize(int sizeInKB)
    {
        this.maxFileSizeKB = sizeInKB;
    }

    /** The name of file n: the number goes before the extension of the base name. */
    public String getNumberedFileName(int n)
    {
        int dot = fileName.lastIndexOf('.');
        if (dot <= fileName.lastIndexOf(File.separatorChar))
        {
            return fileName + n;
        }
        return fileName.substring(0, dot) + n + fileName.substring(dot);
    }

    /** Closes the current file; the next event opens file 1 again. */
    public synchronized void closeDevice()
    {
        if (device != null)
        {
            device.close();
            device = null;
        }
    }

    protected void writeEvent(String text)
    {
        if (device == null)
        {
            try
            {
                device = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(getNumberedFileName(1), true), "UTF8"));
            }
            catch (IOException e)
            {
                System.err.println(this + ": cannot write " + getNumberedFileName(1) + ": " + e);
                return;
            }
        }
        device.println(text);
        device.flush();

        if (maxFileSizeKB > 0 && new File(getNumberedFileName(1)).length() >= maxFileSizeKB * 1024L)
        {
            closeDevice();
            new File(getNumberedFileName(maxFiles)).delete();
            for (int n = maxFiles - 1; n >= 1; n--)
            {
                new File(getNumberedFileName(n)).renameTo(new File(getNumberedFileName(n + 1)));
            }
        }
    }
}
