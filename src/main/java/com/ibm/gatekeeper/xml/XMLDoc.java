package com.ibm.gatekeeper.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Hashtable;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.NodeImpl;
import org.apache.xerces.framework.Version;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;

/**
* A DOM document that is built node by node and can be written out as XML text.
*/
public class XMLDoc extends DocumentImpl {

  public final static char GT = '>';
  public final static char LT = '<';
  public final static char AMP = '&';

  public final static String SLASH = "/";
  public final static String SPACE = " ";
  public final static String QUOTE = "\"";
  public final static String EQUALS = "=";
  public final static String NEWLINE = "\n";
  public final static String TAB = "\t";
  public final static String amp = "&amp;";
  public final static String lt = "&lt;";
  public final static String gt = "&gt;";
  /**
   * These static flags are shared by all instances. The parser version is printed at most once,
   * and only after StdErrHasBeenRedirected is set.
   */
  public static boolean alreadyPrintedXMLVersion = false;
  public static boolean StdErrHasBeenRedirected = false;

  /**
  * Constructs an empty XMLDoc
  *
  */
  public XMLDoc () {
    if (!alreadyPrintedXMLVersion) {
      if (StdErrHasBeenRedirected == true) {
        System.err.println("Gatekeeper runtime information: " +
                           "XML Parser " +
                           Version.fVersion);
        alreadyPrintedXMLVersion = true;
      }
    }
  }

  /**
  * Constructs an XMLDoc containing one empty root element with specified tagName
  *
  */
   public XMLDoc (String tagName,Attributes atts) {
	// The tag becomes both the root and the current element, so nodes added next become its
	// children.
	newNode(tagName,atts);
  }

  /**
   * Drops the tree from this builder; the next newNode starts a new root. Text already buffered in
   * elementTextTable is kept.
   */
  public void removeAllNodes() {
    rootElement = null;
    currElement = null;
  } 

  /**
  * Create a new node with a tag name and corresponding attributes list.
  *
  * @param	tagName 	Tag name.
  *
  */
  public Element newNode(String tagName, Attributes atts) {
    //tagName should not be a empty string or a space
    if (tagName.trim().equals("")) {
      // Only a warning; the name is still passed to createElement.
      System.out.println("the tag name is empty string or a space");
    }
    // newNode opens an element. The first call makes the root; each later call appends a child to
    // the current element and descends into it until endNode.
    if (rootElement == null) {
      //first time will be called after reset a doc object
      //this operation will not be called twice unless
      //we use a new doc object
      currElement = rootElement = createElement(tagName);
    } else {
      Element newestElm = createElement(tagName);
      currElement.appendChild(newestElm);
      currElement = newestElm;
    }

    //set the attributes for the element
    if(atts != null) {
      // Attributes are set by qualified name, as SAX delivers them.
      for(int i = 0; i< atts.getLength(); i++) {
        String aname = atts.getQName(i);
        String avalue = atts.getValue(i);
        currElement.setAttribute(aname,avalue);
      } // end of for
    } // end of if !null
    return currElement;
  }

  /**
  * Adds the text node to the last created element in the current doc
  *
  * @param	textData	The text data to add
  *
  */

  public void nodeText(String textData) {
    // Text given before any element exists is dropped.
    if (!(rootElement == null)) {
      StringBuffer SD = null;

      // get StringBuffer associtiated with the latest element from elementTextTable
      if(!(elementTextTable.isEmpty())) {
        SD = (StringBuffer)elementTextTable.get(currElement);
      }

      // if there is still none, create one and associate it with the lastest element.
      if (SD == null) {
        SD = new StringBuffer();
        elementTextTable.put(currElement,SD);
      }
      // Calls accumulate: nodeText("a") then nodeText("b") on one element give a single text node
      // "ab" at endNode.
      SD.append(textData);
    }
  }

  /**
  * Ends the last created node
  *
  * @param   qName       The tag name
  *
  */
  public void endNode(String qName) {
    // qName is not checked; this closes whatever element is current. Buffered text is appended
    // after the child elements already added, so it ends up last.
    if (currElement != null) {
      // append text node if any.
      if(!(elementTextTable.isEmpty())) {
        StringBuffer SD =(StringBuffer)elementTextTable.get(currElement);
        if(SD != null) {
          Text textNode = createTextNode(SD.toString());
          currElement.appendChild(textNode);
          elementTextTable.remove(currElement);
        }
      }

      // The root is never left, so elements opened after it is closed still become its children.
      if(currElement != rootElement) {
        currElement = (Element)currElement.getParentNode();
      }
    }
  }

  /**
  * Return a text representation of the document.
  *
  */
  public void toString(Writer theWriter) {
    // Level -1 writes with no tabs and no newlines.
    toString(theWriter,rootElement,-1);
  }

  public String toString() {
    StringWriter stringBuffer = new StringWriter();
    toString(stringBuffer);
    return stringBuffer.toString();
  }

  /**
  * Return a formated string representation of an object of XMLDoc.
  *
  */
  public void toFormatedString(Writer theWriter) {
    // Level 0 indents each nesting level with one tab and puts each tag on its own line.
    toString(theWriter, rootElement,0);
    try {
      theWriter.write(NEWLINE+NEWLINE);
    } catch (IOException exception) {
      System.out.println("oops in toFormatedString(Writer buf)");
    }
  }
  public String toFormatedString() {
    StringWriter stringBuffer = new StringWriter();
    toFormatedString(stringBuffer);
    return stringBuffer.toString();
  }

  /** get the owner XMLDoc object of this node.
  *
  * @param child is a node(element, attribute)  of the tree that is associated to a XMLDoc object
  * @return the owner XMLDoc object of this node(child). return null if there is no XMLDoc object associated.
  */
  public static XMLDoc getItemOwner(Node child) {
    // Returns null for nodes outside the Xerces NodeImpl hierarchy.
    XMLDoc doc = null;
    if (child instanceof NodeImpl && ((NodeImpl)child).getOwnerDocument() instanceof XMLDoc) {
      doc = (XMLDoc)((NodeImpl)child).getOwnerDocument();
    }
    return doc;
  }

  /**
  * get a text representation of any element in an buffer .
  * @param element is a node(Element object).
  */
  public static void toString(Writer buf,Element element) {
    toString(buf,element, -1);
    try {
      buf.write(NEWLINE + NEWLINE);
    } catch (IOException exception) {
      System.out.println("oops in static void toString(Writer buf,Element element)");
    }
  }

  /**
  * get a text representation of any element in an string.
  * @param element is a node(Element object).
  * @return a string containing an XML of the element.
  */
  public static String toString(Element element) {
    StringWriter stringBuffer = new StringWriter();
    toString(stringBuffer,element);
    return stringBuffer.toString();
  }

  /**
  * get a string representation of any element in an buffer .
  * @param element is a node(Element object).
  */
  public static void toFormatedString(Writer buf,Element element) {
    toString(buf,element, 0);
    try {
      buf.write(NEWLINE + NEWLINE);
    } catch (IOException exception) {
      System.out.println("oops in static void toFormatedString(Writer buf,Element element)");
    }
  }

  /**
  * get a string representation of any element in an string.
  * @param element is a node(Element object).
  * @return a string containing an XML of the element.
  */
  public static String toFormatedString(Element element) {
    StringWriter stringBuffer = new StringWriter();
    toFormatedString(stringBuffer,element);
    return stringBuffer.toString();
  }

  /**
  * Return the first Element in the  XML doc .
  */
  public Element getRootElement() {
    return rootElement;
  }

  /** get a attribute object at position index of element.
  * attribute can be acceseed like a array.
  *  For example:
  *     for(int i= 0; i < attrs.length; i++) {
  *        attrs[i] = getElementAttributeByIndex(elm,i);
  *     }
  * @param element is a element that should not be null
  * @param index is a position of the attribute
  * @return attribute if index inside the atrribute array's boundary; else return null
  */
  public static Attr getElementAttributeByIndex (Element element, int index) {
    Attr attribute = null;
    // A negative or out-of-range index gives null rather than an exception.
    if (element != null && index >=0) {
      NamedNodeMap map = element.getAttributes();
      if (map != null) {
        if (index < map.getLength()) {
          attribute = (Attr)map.item(index);
        }
      }
    }
   return attribute;
  }

    /** get the value of a attribute with name attrName.
  * @param attrName is a name of the attribute
  * @return a value of a attribute if a attribute found; else return ""
  */
  public static String getAttrIgnoreCase(Element element, String attrName) {
    // An absent attribute, null arguments and an empty value all give "", so they cannot be told
    // apart. attrName is trimmed and the first case-insensitive match wins.
    String value = "";
    if (element != null) {
      if (attrName != null) {
        attrName = attrName.trim();
        NamedNodeMap map = element.getAttributes();
        if (map != null) {
          if (map.getLength() > 0) {
            for (int i=0; i < map.getLength(); i++) {
              Node attribute = map.item(i);
              if (attribute.getNodeName().equalsIgnoreCase(attrName)) {
                value = attribute.getNodeValue();
                if (value == null) {
                  value = "";
                }
                return value;
              }
            }
          }
        }
      }
    }
    return value;
  }
  /** get a text data whick is located at the very beginning of this element.
  * @param theElement is a element need to check
  * @return a string containing original text data; else null if no text data found.
  */
  public static String getElementText(Element theElement) {
    // Only the first text child is returned, not the joined text. For <a>\n<b/>x</a> it is the
    // whitespace before <b/>.
    if (theElement != null) {
      if (theElement.hasChildNodes()) {
        for (Node elMent = theElement.getFirstChild(); elMent != null; elMent = elMent.getNextSibling()) {
          if (elMent.getNodeType() == Node.TEXT_NODE || elMent.getNodeType() == 23) {
            return elMent.getNodeValue();
          }
        }
      }
    }
    return null;
  }
  /** get a NodeList whick contains all the element with the tagName.
  * @param node is a parent node need to check
  * @param tagName is a tagName of the element(childern) need to check.
  * @return a subclass of NodeList which the list of Node with tag=tagName;
  * an empty list if no tagName found.
  */
  public static NodeList getChildElements(Node node, String tagName) {
    // Only direct children are searched, by trimmed, case-insensitive tag name; the result is
    // empty, never null.
    XMLNodeList xmlnodelist = new XMLNodeList ();
    if (node != null) {
      if (tagName != null) {
        tagName = tagName.trim();
        if (node.hasChildNodes()) {
          for (Node elMent = node.getFirstChild(); elMent != null; elMent = elMent.getNextSibling()) {
            if (elMent.getNodeType() == Node.ELEMENT_NODE) {
              if (elMent.getNodeName().equalsIgnoreCase(tagName)) {
                xmlnodelist.addNode(elMent);
              }
            }
          }
        }
      }
    }
    return xmlnodelist;
  }

  /** get the first element with the name tagName.
  * @param node is a parent node need to check
  * @param tagName is a tagName of the element(childern) need to check.
  * @return a Element which the first subclild with tag=tagName;
  * null if no tagName found.
  */
  public static Element getFirstChildElement(Node node, String tagName) {
    // Uses the same match rules as getChildElements; null when no child matches.
    Element elem = null;
    if (node != null) {
      if (tagName != null) {
        tagName = tagName.trim();
        if (node.hasChildNodes()) {
          Node elMent;
          for (elMent = node.getFirstChild(); elMent != null; elMent = elMent.getNextSibling()) {
            if (elMent.getNodeType() == Node.ELEMENT_NODE) {
              if (elMent.getNodeName().equalsIgnoreCase(tagName)) {
                elem = (Element)elMent;
                break;
              }// end of if name.trime.equals
            }// end of if elm.getNodeType
          }// end of for
        }// end of if has child
      }// end of if value != null
    }// end of if node != null
    return elem;
  }

  /** get the NodeList  containing all the subelement of this element.
  * @param elem is a parent element need to check
  * @return the NodeList of all child elements;
  * an empty list if there are none.
  */
  public static NodeList getNodeSubElements(Element elem) {
    // Direct element children only; text and other node types are skipped.
    XMLNodeList xmlNodeList = new XMLNodeList ();
    if (elem != null) {
      if (elem.hasChildNodes()) {
        for (Node elMnt = elem.getFirstChild(); elMnt != null; elMnt = elMnt.getNextSibling()) {
          if (elMnt.getNodeType() == Node.ELEMENT_NODE) {
            xmlNodeList.addNode(elMnt);
          }
        }
      }
    }
    return xmlNodeList;
  }

  /**
   * Reverses escXMLChars for &amp;, &lt; and &gt;; other entities such as &quot; are left as they
   * are. A null input returns null.
   */
  public static String restoreEscXMLChars(String stringwithXML) {
    String originalString = stringwithXML;
    if (stringwithXML != null) {
      int firstOccurence = -1;
      StringBuffer newBuffer = new StringBuffer();
      String cur = stringwithXML;
      while ((firstOccurence = cur.indexOf(lt)) != -1) {
        newBuffer = new StringBuffer();
        newBuffer.append(cur.substring(0, firstOccurence));
        newBuffer.append(LT);
        newBuffer.append(cur.substring(firstOccurence + lt.length()));
        cur = new String(newBuffer.toString());

      }
      while ((firstOccurence = cur.indexOf(gt)) != -1) {
        newBuffer = new StringBuffer();
        newBuffer.append(cur.substring(0, firstOccurence));
        newBuffer.append(GT);
        newBuffer.append(cur.substring(firstOccurence + gt.length()));
        cur = new String(newBuffer.toString());

      }
      int from = 0;
      while ((firstOccurence = cur.indexOf(amp, from)) != -1) {
        newBuffer = new StringBuffer();
        newBuffer.append(cur.substring(0, firstOccurence));
        newBuffer.append(AMP);
        newBuffer.append(cur.substring(firstOccurence + amp.length()));
        cur = newBuffer.toString();
        from = firstOccurence + 1;
      }
      return cur;
    } else {
      return originalString;
    }
  }

  /**
   * Escapes only &, < and >; quotes pass through. For example, a<b&c becomes a&lt;b&amp;c. A null
   * input gives an empty string.
   */
  public static String escXMLChars(String aString) {
    StringBuffer SD = new StringBuffer();
    if(aString != null) {
      for (int i = 0; i < aString.length(); i++) {
        char c = aString.charAt(i);
        if(c == AMP) {
          SD.append(amp);
        } else if (c == LT) {
          SD.append(lt);
        } else if (c == GT) {
          SD.append(gt);
        } else {
          SD.append(c);
        }// end of if !=
      }// end of for loop

    }//end of if aString != null
   return SD.toString();
  }


  /**
  * Returns a clone copy of ORG node objects
  */
  public static Element cloneElement(Element startE1) {
    // The copy is built in a new XMLDoc, so it belongs to that document and not to the source's.
    Element root = null;
    if (startE1 != null) {
      XMLDoc tempDoc = new XMLDoc();
      cloneElement(tempDoc, startE1);
      root = tempDoc.getRootElement();
    }
    return root;
  }

  /**
  * Recursive Helper method to clone nodes
  */
  private static void cloneElement(XMLDoc doc,Element source) {
    // Copies attributes, child elements and text only; other node types are dropped. Text is
    // trimmed, and all of an element's text is joined into one node placed after its child
    // elements.
    if(doc != null && source != null) {
      Element tmp = doc.newNode(source.getNodeName(),null);
      NamedNodeMap map = source.getAttributes();
      if (map != null) {
        if (map.getLength() > 0) {
          for (int i=0; i < map.getLength(); i++) {
            Attr attr = (Attr)map.item(i);
            tmp.setAttribute(attr.getName(),attr.getValue());
          }// end of for
        }// end of length
      }// end of attributes != null
      // set text  for qNode
      if ( source.hasChildNodes()) {
        for (Node node = source.getFirstChild(); node != null; node = node.getNextSibling()) {
          if(node.getNodeType() == Node.ELEMENT_NODE) {
            cloneElement(doc,(Element) node);
          } else if (node.getNodeType() == Node.TEXT_NODE) {
            doc.nodeText(node.getNodeValue().trim());
          }
        }
      }
      doc.endNode(source.getNodeName());
    }
  }
  /**
  * Main worker method for conversion into a string
  */
  private static void toString(Writer buf,Element element, int level) {
    // element should not be null pointer
    if (element != null) {
      // Level -1 gives compact output and stays -1 for children. Level 0 or more writes that many
      // tabs before a tag and a newline after it.
      addFormatTabs(buf,level);
      // Write errors are printed and writing goes on, so output can be partial.
      try {
        // The space after the name is always written, so tags look like <a x="1" > and empty ones
        // like <a />.
        buf.write(LT + element.getNodeName() + SPACE);
      } catch (IOException exception) {
        System.out.println("static void toString(Writer buf,Element element,int depth)");
      }
      //Element attributes
      NamedNodeMap map = element.getAttributes();
      if(map != null) {
        if(map.getLength() > 0) {
          int l = map.getLength();
          for (int i=0; i < l; i++) {
            Node attr = map.item(i);
            String name = attr.getNodeName();
            String value = escQuotes(escXMLChars(attr.getNodeValue()));
            try {
              buf.write(name + EQUALS + QUOTE + value + QUOTE + SPACE);
            } catch (IOException exception) {
              System.out.println("static void toString(Writer buf,Element element,int depth)");
            }
          } //end of for
         } //end of if
      } //end of if
      NodeList list = element.getChildNodes();
      if (list != null) {
        // Any child, even whitespace-only text, makes this a start and end tag pair instead of an
        // empty tag.
        if (list.getLength() > 0) {
          try {
            buf.write(GT);
          } catch (IOException exception) {
            System.out.println("static void toString(Writer buf,Element element,int depth)");
          }
          addNewLine(buf,level);
          int index=0;
          int len = list.getLength();
          for (index = 0; index < len; index++) {
              Node child = list.item(index);
              if (child.getNodeType() == Node.ELEMENT_NODE) {
                toString(buf, (Element)child,level == -1 ? -1 : level+1);
              } else if (child.getNodeType() == Node.TEXT_NODE) {
                // Text is trimmed and whitespace-only text is skipped.
                if(!((child.getNodeValue().trim()).equals(""))) {
                  // With level -1 this is level 0, which writes no tabs either.
                  addFormatTabs(buf,level+1);
                  String value = escXMLChars(child.getNodeValue().trim());
                  try {
                    buf.write(value);
                  } catch (IOException exception) {
                    System.out.println("static void toString(Writer buf,Element element,int depth)");
                  }
                  addNewLine(buf,level);
                } // end of if !equals(""
            }// end of if Node.TEXT_NODE
          } //end of for
          addFormatTabs(buf,level);
          try {
            buf.write(LT + SLASH + element.getNodeName() + GT);
          } catch (IOException exception) {
            System.out.println("static void toString(Writer buf,Element element,int depth)");
          }
          addNewLine(buf,level);
          return;
        } //end of if
      } //end of if
        // element without children
        try {
          buf.write("/>");
        } catch (IOException exception) {
          System.out.println("static void toString(Writer buf,Element element,int depth)");
        }
        addNewLine(buf,level);
    }
  }  //end of toString(Element e, int depth)
  /**
  * Replaces double quotes with &quot; for use inside a double-quoted attribute value.
  */
  private static String escQuotes(String aString) {
    StringBuffer SD = new StringBuffer();
    for (int i = 0; i < aString.length(); i++) {
      char c = aString.charAt(i);
      if (c == '"') {
        SD.append("&quot;");
      } else {
        SD.append(c);
      }
    }
    return SD.toString();
  }
  /**
  * This method manages formating at the start of the line (number and nature of tabs) for the toString() function
  * @param level really is the distance from the root element.
  */
  private static void addFormatTabs(Writer buf,int level) {
	  // Writes level tabs; -1 or a null writer writes nothing.
	  if(level != -1 && buf != null) {
      for(int i = 0; i < level; i++) {
        try {
          buf.write(TAB);
        } catch (IOException exception) {
            System.out.println("static void addFormatTabs");
        }
      } //end of for
    } //end of if != -1
  }
  /**
  * This method gives newLine to manage formating at the end of an element for the toString().
  * Also uses the variable level which really is the distance from the root element.
  */
  private static void addNewLine(Writer buf,int level) {
    // Level -1 or a null writer writes nothing.
    if(level != -1 && buf != null) {
      try {
        buf.write(NEWLINE);
      } catch (IOException exception) {
        System.out.println("static void addNewLine");
      }
	  }

  }

  // ============= Data members =======================
  /*
   * The root element of this document
   */
  protected Element rootElement = null;
  /*
   * The element that new nodes and text are added to
   */
  protected Element currElement = null;
  /*
  * This stores element and its corresponding text-data.
  * Key is the element
  * Value is the StringBuffer for appending
  */
  private Hashtable elementTextTable = new Hashtable();

  public static final String copyright =
  "\n\n" +
  "(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

} /* End of XMLDoc Class */
