package com.ibm.gatekeeper.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;

import org.apache.xerces.parsers.SAXParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExtendedXMLDoc extends XMLDoc {

/**
* XML declaration written in front of every document.
*/
public static String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

/**
* Resolves every external entity to empty content, so a parsed document
* can not pull in local files or remote resources.
*/
private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
  // Returning an empty source instead of null stops the parser from opening the entity's system
  // identifier itself.
  public InputSource resolveEntity(String publicId, String systemId) {
    return new InputSource(new StringReader(""));
  }
};

/**
* Construct an empty ExtendedXMLDoc object.
*/
public ExtendedXMLDoc() {
}

/**
* Construct a ExtendedXMLDoc with a copy of an existing XML element.
*/
public ExtendedXMLDoc(Element rootE1) {
 // The copy goes through cloneElement, which keeps only elements, attributes and trimmed text.
 if (rootE1 != null) {  
    //Can not set super.rootElement to rootE1 because
    //rootE1 is owned by another doc object.
    super.rootElement = cloneElement(rootE1);
  }
}
/**
* Construct a ExtendedXMLDoc with an existing ExtendedXMLDoc.
*
* @param doc1 is a non-null ExtendedXMLDoc doc object
*/
public ExtendedXMLDoc(ExtendedXMLDoc doc1) {
  if (doc1 != null) {
    Node rootE1 = doc1.getRootElement();
    if (rootE1 != null) {
      // A deep clone keeps every child node type, unlike the Element constructor.
      super.rootElement = (Element)rootE1.cloneNode(true);
    }
  }
}


/**
* Construct a ExtendedXMLDoc with an existing String containing xml structure.
*
* @param xmlString is probably a non-null XML structure
*/
public ExtendedXMLDoc(String xmlString) throws IOException {
  // A null string skips parsing and ends in the IOException below.
  if (xmlString != null) {
    try {
      //DefaultHandler can handle the error and other events.
      SAXParser parser = new SAXParser();
      DefaultHandler defaultHandler = new XMLDocHandler(this);
      parser.setErrorHandler(defaultHandler);
      parser.setContentHandler(defaultHandler);
      parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
    
      StringReader reader = new StringReader(xmlString);
      parser.parse(new InputSource(reader));
    } catch (SAXException exception) {
      // Parse errors are printed, not thrown; the missing root element below is what reports the
      // failure.
      System.out.println(exception.getLocalizedMessage());
    }
  }
  if (rootElement == null) {
    throw new IOException("ExtendedXMLDoc(String xmlString): xmlString is not a valid xml string");
  }
}

/**
* Construct a ExtendedXMLDoc with an existing InputStream containing xml structure.
*
* @param xmlStream stream probably contain non-null XML structure.
*/
public ExtendedXMLDoc(InputStream xmlStream) throws IOException {
  // parseStream reports a failed or incomplete parse through its result; the root check below catches an empty one.
  if (xmlStream != null) {
    //DefaultHandler can handle the error and other events.
    if (!parseStream(xmlStream,new XMLDocHandler(this))) {
      throw new IOException("ExtendedXMLDoc(InputStream xmlStream): xmlStream could not be parsed completely");
    }
  }
  if (rootElement == null) {
    throw new IOException("ExtendedXMLDoc(String xmlString): xmlString is not a valid xml string");
  }
}


public boolean writeDoc(Writer aWriter) {
  return writeDoc(this,aWriter);
}

/**
 * Returns false for a null document or a null writer.
 */
public static boolean writeDoc(XMLDoc startDoc,Writer aWriter) {
  boolean result = false;
  if (startDoc != null && aWriter != null) {
    result = writeDoc(startDoc.getRootElement(),aWriter);
  }
  return result;
}

/**
 * Writes the UTF-8 declaration, then the element indented with tabs. Returns false for null
 * arguments or when the header write or the flush fails. Write errors inside toFormatedString are
 * printed there and do not change the result.
 */
public static boolean writeDoc(Element startE1,Writer aWriter) {
  boolean result = false;
  if (startE1 != null && aWriter!=null) {
    try {
      aWriter.write(HEADER);
    } catch (IOException exception) {
       return result;
    }
    try {
      //startE1 can not be null.
      toFormatedString(aWriter,startE1);
      aWriter.flush();
      result = true;
    } catch (IOException e) {
    }
  }
  return result;
}

/**
 * Returns true once parsing completed. Returns false for null arguments, an IOException or a
 * SAXException.
 */
public static boolean parseStream(InputStream inputStream, DefaultHandler defaultHandler) {
  boolean result = false;
  if (inputStream != null && defaultHandler != null) {
    try {
      //DefaultHandler can handle the error and other events.
      SAXParser parser = new SAXParser();
      parser.setErrorHandler(defaultHandler);
      parser.setContentHandler(defaultHandler);
      parser.setEntityResolver(NO_EXTERNAL_ENTITIES);
      try {
        parser.parse(new InputSource(inputStream));
        result =true;
      } catch (IOException exception2) {
      }
    } catch (SAXException exception) {
      System.out.println(exception.getLocalizedMessage());
    }
  }
  return result;
}

} /* End of Class*/
