package com.ibm.gatekeeper.xml;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * This java class represents a XML handler creating a XMLDoc object.
 * 
 */

public class XMLDocHandler
        extends DefaultHandler {

    /** Create our xml doc handler */
    public XMLDocHandler() {
        doc = new XMLDoc();

    }

    /** Create a xml doc handler with a pre-existing document */
    public XMLDocHandler(XMLDoc docIn) {
        // The given document is used as it is, so parse events add to whatever it already holds.
        doc = docIn;
    }

    public Element getRootElement() {
        return doc.getRootElement();
    }

    // org.xml.sax.ContentHandler - methods

    /**
     * Receive notification of the beginning of an element.
     * <p>
     * The Parser will invoke this method at the beginning of every element in
     * the XML document; there will be a corresponding endElement() event for
     * every startElement() event (even when the element is empty). All of the
     * element's content will be reported, in order, before the corresponding
     * endElement() event.
     * 
     * @param uri
     *            - namespace reference
     * @param localName
     *            - local name (without prefix)
     * @param qName
     *            - qualified name
     * @param atts
     *            - Attributes object literally the attributes of the current
     *            element...
     */
    public void startElement(String uri, String localName, String qName,
            Attributes atts) {
        // The node is named by the qualified name, prefix included. The uri and localName are not
        // used.
        flushText();
        doc.newNode(qName, atts);
    }

    /**
     * Receive notification of the end of an element.
     * 
     * @param uri
     *            - namespace reference
     * @param localName
     *            - local name (without prefix)
     * @param qName
     *            - qualified name
     */
    public void endElement(String uri, String localName, String qName) {
        flushText();
        doc.endNode(qName);
    }

    public void characters(char[] ch, int start, int length) {
        // Chunks are collected until the next element boundary, then trimmed as a whole and passed
        // on even when empty, so whitespace between elements reaches nodeText as an empty string.
        text.append(ch, start, length);
    }

    private void flushText() {
        if (text.length() > 0) {
            String value = text.toString().trim();
            text.setLength(0);
            doc.nodeText(value);
        }
    }

    // org.xml.sax.ErrorHandler methods

    public void warning(SAXParseException ex) {
        // Warnings and recoverable errors are only printed, so the parser keeps going.
        System.err.println(ex.getLocalizedMessage());
    }

    public void error(SAXParseException ex) {
        System.err.println(ex.getLocalizedMessage());
    }

    public void fatalError(SAXParseException ex) {
        // Prints and returns without throwing, unlike the DefaultHandler version, which throws the
        // exception.
        System.err.println(ex.getLocalizedMessage());
    }

    /** Document Object */
    private XMLDoc doc = null;

    /** Character data collected since the last element boundary */
    private final StringBuilder text = new StringBuilder();
}
