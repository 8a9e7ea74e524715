package com.ibm.gatekeeper.comm;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.apache.xerces.framework.XMLErrorReporter;
import org.apache.xerces.readers.DefaultReaderFactory;
import org.apache.xerces.readers.StreamingCharReader;
import org.apache.xerces.readers.XMLEntityHandler;
import org.apache.xerces.utils.StringPool;
import org.xml.sax.InputSource;

//==============================================================================================
// Description:
//
// This class extends the Xerces class DefaultReaderFactory and will attempt to find the
// character encoding used by the XML document being parsed.  If the character encoding is
// supported by the JRE then it is used to create an InputStreamReader object and that object
// is used to create the xerces StreamingCharReader object.  If the character encoding isn't
// specified, or if it can't be supported by the JRE, then a default character encoding of UTF-8
// is used.
//
//==============================================================================================


class StreamingCharFactory extends DefaultReaderFactory
{

// the character sequences to search for in order to determine the character encoding

public String              m_encoding = null;
public static final String ENCODING   = "encoding";
public static final String START_XML  = "<?xml";
public static final String END_XML    = "?>";


private static final String traceclass = "StreamingCharFactory::";


//--------------------------------------
// StreamingCharFactory constructor
//--------------------------------------

public StreamingCharFactory()
{
}



//--------------------------------------
// createReader
//--------------------------------------

public XMLEntityHandler.EntityReader createReader(XMLEntityHandler handler, 
                                   XMLErrorReporter reporter, 
                                   InputSource source, 
                                   String encoding, 
                                   boolean isExternal, 
                                   StringPool stringPool) throws Exception

{
    final String methodId = "createReader";

    // if the InputSource is a character stream then call super.createReader

    Reader reader = source.getCharacterStream();
    
    if (reader != null)
    {
        // InputSource is a character stream - call super.createReader and return the result
        
        return super.createReader(handler, reporter, source, encoding, isExternal, stringPool);
    }
    
    // attempt to get the character encoding from the first xml version statement
    
    InputStream istream = source.getByteStream();
    
    if (m_encoding == null && istream != null)
    {
        byte[] b = new byte[1024];
        int count;
        String buffer;
        int start;
        int end;
        
        istream.mark(4096);
        
        while ((count = istream.read(b, 0, 1024)) != -1)
        {
            buffer = new String(b, 0, count);
    
            // find the XML statement, if any, and determine the character encoding specified
    
            start = buffer.indexOf(START_XML);
    
            if (start != -1)
            {
                // found start of XML element - search for end of element
    
                end = buffer.indexOf(END_XML, start);
        
                if (end != -1)
                {
                    // found end of XML element - search for the encoding string
    
                    start = buffer.indexOf(ENCODING, start);
        
                    if (start != -1)
                    {
                        // found the encoding string within the XML document - look for the encoding value
                        
                        start = buffer.indexOf("\"", start);  // find start of value
                        end = buffer.indexOf("\"", start + 1);  // find end of value
                        m_encoding = buffer.substring(start + 1, end);
                        m_encoding = m_encoding.trim();
                        break;
                    }
                }
            }
        }
        
        // reset the input stream so the parser reads it from the beginning

        istream.reset();
    }



	if ((m_encoding == null) || (m_encoding.length() == 0))
    {
        // no character encoding found in the XML document - default to UTF-8
        
        m_encoding = "UTF-8";
    }

    InputStreamReader isReader = null;  // used by this method

    try
    {
        isReader = new InputStreamReader(istream, m_encoding);
    }
    catch (UnsupportedEncodingException e)
    {
        // character encoding specified in the XML document cannot be used - use default of UTF-8

        CommTrace.trace(traceclass+methodId+" The character encoding \""+
                        m_encoding+"\" is not supported.  Defaulting to UTF-8.");

        m_encoding = "UTF-8";
        
        isReader = new InputStreamReader(istream, m_encoding);  // this generates an InputStreamReader using UTF-8
    }
    
    CommTrace.trace(traceclass+methodId+" The character encoding \""+
                    m_encoding+"\" will be used by the xml parser.");
                    
	System.err.println("Gatekeeper runtime information:  The character encoding \""+
                       m_encoding+"\" will be used by the xml parser.");
                    
    return new org.apache.xerces.readers.StreamingCharReader(handler, reporter, true, isReader, stringPool);
}



public XMLEntityHandler.EntityReader createCharReader(XMLEntityHandler handler, 
                                     XMLErrorReporter reporter, 
                                     boolean isExternal, 
                                     Reader src, 
                                     StringPool stringPool) throws Exception
{
    return new StreamingCharReader(handler, reporter, isExternal, src, stringPool);
}



public XMLEntityHandler.EntityReader createUTF8Reader(XMLEntityHandler handler, 
                                     XMLErrorReporter reporter, 
                                     boolean isExternal, 
                                     InputStream src, 
                                     StringPool stringPool) throws Exception
{
    return new org.apache.xerces.readers.StreamingCharReader(handler, reporter, isExternal, 
                       new InputStreamReader(src, "UTF8"), stringPool);
}
}
