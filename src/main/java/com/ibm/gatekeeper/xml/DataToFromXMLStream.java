/*
 * Keeps a Hashtable of named values and converts it to and from XML rooted at AttributeList.
 * Reading parses the stream through ExtendedXMLDoc, then parseTable turns each child element into
 * an entry and rebuilds its value from the class named in its type attribute. Writing rebuilds the
 * DOM from the current table before ExtendedXMLDoc writes it. A Hashtable value becomes one nested
 * element marked type="table", and only that single level of nesting is expanded.
 */
package com.ibm.gatekeeper.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DataToFromXMLStream extends ExtendedXMLDoc {

  public static final String ROOT_ELEMENT = "AttributeList";
  public static final String TYPE = "type";
  public static final String NAME = "name";
  public static final String TABLE = "table";
  public static final String VALUEOF = "valueOf";
  public static final String ENTRY = "entry";

  public DataToFromXMLStream() {
    tableTable = new Hashtable();
  }
  
  /**
   * ExtendedXMLDoc throws IOException when parsing fails or yields no root, so parseTable runs
   * only on a parsed document.
   */
  public DataToFromXMLStream(InputStream tableStream) throws IOException {
    super(tableStream);
    parseTable();
  }
  
  public boolean writeDoc(Writer aWriter) {
    //make the rootElement.
    createXML();
    return super.writeDoc(aWriter);
  }

  /**
   * Hashtable throws NullPointerException for a null key or value.
   */
  public void putValue(String key, Object value) {
    tableTable.put(key,value);
  }

  public Object getValue(String key) {
    Object returnValue = null;
    // A null key returns null instead of letting Hashtable throw.
    if (key != null) {
      if (!tableTable.isEmpty()) {
        returnValue = tableTable.get(key);
      }
    }
    return returnValue;
  }

  /**
   * Example: type java.lang.Integer with text 42 calls Integer.valueOf("42") and returns Integer
   * 42; with text abc that call throws, the exception is swallowed, and the String abc is
   * returned.
   */
  private Object getValue(Element attribute) {
    String typeData = attribute.getAttribute(TYPE);
    String value = XMLDoc.getElementText(attribute);
    if (value == null) {
      value = new String("");
    }

    Class classObject;
    //default type is string.
    if (typeData == null || typeData.trim().equals("")) {
      // typeData is a String, so this makes java.lang.String the default type.
      typeData = typeData.getClass().getName();
    }

    Object returnValue = null;
    if (typeData.equals(typeData.getClass().getName())) {
      //======type is string===================
      //we are done. returnObject is string.
      returnValue = value;
    } else {
      try {
        // The class is loaded without being initialized here; invoking valueOf below initializes
        // it.
        classObject = Class.forName(typeData, false,
            DataToFromXMLStream.class.getClassLoader());
        Method method = classObject.getDeclaredMethod(VALUEOF, classArray);
        int modifiers = method.getModifiers();
        //only a public static factory that returns its own type.
        if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)
            && method.getReturnType() == classObject) {
          String[] args = new String[1];
          args[0] = value;
          returnValue = method.invoke(null, args);
        }
      } catch (IllegalArgumentException exception) {
      } catch (InvocationTargetException exception1) {
      } catch (NoSuchMethodError exception2) {
      } catch (NoSuchMethodException exception3) {
      } catch (SecurityException exception4) {
      } catch (IllegalAccessException exception5) {
      } catch (ClassNotFoundException exception6) {
      } catch (NullPointerException exception7) {
      }
      // A failure above, or a valueOf that is not public static returning its own class, leaves
      // null, so the raw text is kept.
      if (returnValue == null) {
       returnValue = value;
      }
    }
    return returnValue;
  }

  private void parseTable() {
    tableTable = new Hashtable();
    //The root element of the XML must be "AttributeList".
    if (rootElement != null) {
      // The root name match is case-sensitive; any other root leaves the table empty.
      if (rootElement.getNodeName().equals(ROOT_ELEMENT)) {
        if (rootElement.hasChildNodes()) {
          for (Node attributeNode = rootElement.getFirstChild();
                    attributeNode != null;
                    attributeNode = attributeNode.getNextSibling()) {
            if (attributeNode instanceof Element) {
              Element attribute = (Element) attributeNode;
              // type is compared with table ignoring case; any other element is a plain entry
              // keyed by its name attribute.
              if (!attribute.getAttribute(
                  TYPE).equalsIgnoreCase(TABLE)) {
                Object returnValue = getValue(attribute);
                //add key value pair in hashtable
                tableTable.put(attribute.getAttribute(
                    NAME), returnValue);
              } else {
                if (attributeNode.hasChildNodes()) {
                  // The nested table is keyed by the element's tag name, which createXML writes
                  // from the key. A table element with no children adds nothing, and a child typed
                  // table is not expanded.
                  Hashtable state = new Hashtable();
                  for (Node containerNode = attributeNode.getFirstChild();
                            containerNode != null;
                            containerNode = containerNode.getNextSibling()) {
                    if (containerNode instanceof Element) {
                      Element container = (Element) containerNode;
                      Object returnValue = getValue(container);
                      //add key value pair in hashtable
                      state.put(container.getAttribute(
                          NAME), returnValue);
                    }
                  }
                  //add the hashtable as value of the key.
                  tableTable.put(attributeNode.getNodeName(), state);
                }
              }
            }
          }
        }
      }
    }
    tableTable.toString();
  }

  private void createXML() {
    // Discards the previous DOM so repeated writes don't accumulate entries; with no root, newNode
    // creates AttributeList and later nodes nest under it.
    removeAllNodes();
    if (rootElement == null) {
      
      newNode(ROOT_ELEMENT, null);
    }
    
    Enumeration rootNames = tableTable.keys();
    while (rootNames.hasMoreElements()) {
      String rootName = rootNames.nextElement().toString();
      Object rootObject = tableTable.get(rootName);
      if (rootObject instanceof Hashtable) {
        Hashtable rootHashtable = (Hashtable) tableTable.get(rootName);
        // An empty nested Hashtable writes nothing, so its key is missing after a round trip.
        if (!rootHashtable.isEmpty()) {
          newNode(rootName, null).setAttribute(TYPE, TABLE);
          Enumeration childNames = rootHashtable.keys();
          while (childNames.hasMoreElements()) {
            String childName = childNames.nextElement().toString();
            Object childObject = rootHashtable.get(childName);
            Element newChild = newNode(ENTRY, null);
            newChild.setAttribute(NAME, childName);
            // The runtime class name lets getValue rebuild the value through valueOf.
            newChild.setAttribute(TYPE, childObject.getClass().getName());
            // nodeText buffers the text against the current element; endNode attaches it and moves
            // back to the parent.
            nodeText(childObject.toString());
            endNode(ENTRY);
          }
          endNode(rootName);
        }
      } else {
        Element newChild = newNode(ENTRY, null);
        newChild.setAttribute(NAME, rootName);
        newChild.setAttribute(TYPE, rootObject.getClass().getName());
        nodeText(rootObject.toString());
        endNode(ENTRY);
      }
    }
  }

  private Hashtable tableTable = null;
  private OutputStream outputStream = null;
  /**
   * Parameter list for the valueOf lookup: a single String.
   */
  private static final Class[] classArray = {(new String()).getClass()};
}
