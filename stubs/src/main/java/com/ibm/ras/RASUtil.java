// Stands in for the RAS logging toolkit (not served): turns a list of words into one string for a
// logger's configuration, and back.
package com.ibm.ras;

import java.util.StringTokenizer;
import java.util.Vector;

public class RASUtil
{
    /**
       The elements separated by single blanks, "" for an empty or null vector.
    */
    public static String vectorToString(Vector v)
    {
        StringBuffer sb = new StringBuffer();
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                if (i > 0)
                {
                    sb.append(' ');
                }
                sb.append(v.elementAt(i));
            }
        }
        return sb.toString();
    }

    /**
       The words of the string (split at white space) as a vector; empty for a null string.
    */
    public static Vector stringToVector(String s)
    {
        Vector v = new Vector();
        if (s != null)
        {
            StringTokenizer st = new StringTokenizer(s);
            while (st.hasMoreTokens())
            {
                v.addElement(st.nextToken());
            }
        }
        return v;
    }
}
