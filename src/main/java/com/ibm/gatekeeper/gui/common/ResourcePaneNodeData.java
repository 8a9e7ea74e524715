/*
 * Holds the user object of one resource tree node, which is either a single list item Element or a
 * named group of objects with its own class name. Accessors derive the class, type, DN, key value,
 * parent and display text from that element's child elements and attributes, and the renderer uses
 * them for text and icons. A group node keeps a table of member objects keyed by DN.
 * getChildObjects sends an asynchronous "ls" request for the node's DN, stores the returned wlList
 * in childWlList and then notifies the registered listener.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.comm.MsgListener;
import com.ibm.gatekeeper.comm.MsgProcessor;
import com.ibm.gatekeeper.connMgr.CmdReqFactory;
import com.ibm.gatekeeper.connMgr.ThinConnMgr;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Holds user data for a resource pane tree node.
 * A node either wraps a single list item element or stands for a group of objects
 * identified by a class name and a display string.
 **/
public class ResourcePaneNodeData {

    /**
     * An element-backed node has no stored class or type name, so getClassName and getTypeName
     * read them from the element's "oc" and "ot" attributes.
     */
    public ResourcePaneNodeData(Element wlListItem) {
        this.wlListItem = wlListItem;
        this.groupOfObjects = false;
    }

    /**
     * A group node has no element, so getDN and getKeyValue return an empty string. Its type name
     * starts equal to its class name, and a null or empty display name falls back to the class
     * name.
     */
    public ResourcePaneNodeData(String className, String displayName) {
        this.objClassName = new String(className);
        this.objTypeName = new String(className);

        if(displayName != null && !displayName.equals("")) {
            this.displayString = new String(displayName);
        } else {
            this.displayString = objClassName;
        }
        this.groupOfObjects = true;
    }

    /**
     * Does nothing, and keeps no listener, when connMgr is null. Otherwise it builds an "ls"
     * request with the node's DN as the parent element, and the reply is handled on whatever
     * thread connMgr uses to call the MsgListener.
     */
    public void getChildObjects(ThinConnMgr connMgr, boolean primaryOu, ActionListener atListener) {
        if(connMgr != null) {
            //Register caller for notification when results received.
            this.childReceivedListener = atListener;
            //construct ls command data
            CmdReqFactory lsDataFactory = new CmdReqFactory();
            Element lsDataRoot = lsDataFactory.getRootElement();
            String op = "ls";
            lsDataRoot.setAttribute("op",op);

            if(primaryOu) {
                String format = "dn:primaryou";
                // With primaryOu set, the format "dn:primaryou" gets ":ou" added for gateway
                // versions below 6010000 and the other-OU element name added for any higher
                // version.
                if(connMgr.getGatewayVersion() < 6010000L) {
                    format = format + ":ou";
                } else {
                    format = format + ":ibm-wlOtherOu";
                }
                lsDataRoot.setAttribute("format",format);
            }
            lsDataFactory.addElementAndText("parent",this.getDN());                    
            //send "ls"
            connMgr.sendData(lsDataFactory, new MsgListener() {
                    public void msgReceived(MsgProcessor mp) {
                        // childWlList is replaced only on return code 0, so a failed request
                        // leaves any earlier child list in place.
                        if(mp.getRc() == 0) {
                            childWlList = (Element )XMLDoc.getFirstChildElement(((XMLDoc)mp).getRootElement(),"wlList");
                        }
                        //If someone wants to be notified ...
                        if(childReceivedListener != null) {
                            // The listener is called whether the request succeeded or failed, so
                            // it must check childWlList or the result itself. getThis is used so
                            // that the event source is this node and not the anonymous listener.
                            childReceivedListener.actionPerformed(new ActionEvent(getThis(),0,""));
                        }
                    }
                });
        }
    }

    public ResourcePaneNodeData getThis() {
        return this;
    }

    public boolean isGroupOfObjects() {
        return this.groupOfObjects;
    }

    public Element wlListItem;

    //Object table - Used for groupOfObjects
    private Hashtable objectTable = new Hashtable();

   //Work on object hashtable only if groupOfObjects
    public Hashtable getObjects() {
        // Returns the live table, so changes made by the caller go straight into this node's
        // membership state.
        return this.objectTable;
    }


    public void clearObjects() {
        if(this.objectTable != null && !this.objectTable.isEmpty()) {
           this.objectTable.clear();
        }
    }

    /**
     * Matches by DN only. An Element and a ResourcePaneNodeData with the same DN count as the same
     * object, and any other type or null gives false.
     */
    public boolean objectInTable(Object obj) {
        boolean retVal = false;
        if(obj != null) {
           if(obj instanceof Element) {
               String DN = getDN((Element)obj);
               if(this.objectTable.get(DN) != null) {
                   retVal = true;
               }
           } else  if(obj instanceof  com.ibm.gatekeeper.gui.common.ResourcePaneNodeData) {
               ResourcePaneNodeData objData = (ResourcePaneNodeData )obj;
               String DN = objData.getDN();
               if(this.objectTable.get(DN) != null) {
                   retVal = true;
               }
           }
        }
        return retVal;
    }

     /**
      * An empty table counts as 0, so the result equals the table size.
      */
     public int getObjectCount() {
          int count = 0;
          if(this.objectTable != null && !this.objectTable.isEmpty()) {
              count = this.objectTable.size();
          }
          return count;
      }

     /**
      * Keys are DNs, so adding a second object with the same DN replaces the first one. An Element
      * is stored with its DN string as the value, while node data is stored as the object itself.
      */
     public void addObject(Object obj) {
         if(obj != null && this.objectTable != null) {
             if(obj instanceof Element) {
                   String DN = this.getDN((Element)obj);
                    this.objectTable.put(DN,DN);
             } else if(obj instanceof  ResourcePaneNodeData) {
                 ResourcePaneNodeData objData = (ResourcePaneNodeData )obj;
                 String DN = objData.getDN();
                 this.objectTable.put(DN,obj);
             }
         }
     }

     /**
      * Removes by DN in the same way addObject keys by DN, and ignores objects that are neither an
      * Element nor a ResourcePaneNodeData.
      */
     public void removeObject(Object obj) {
         if(obj != null && this.objectTable != null) {
              if(!this.objectTable.isEmpty()) {
                  if(obj instanceof Element) {
                        String DN = this.getDN((Element)obj);
                        this.objectTable.remove(DN);
                  } else if(obj instanceof  ResourcePaneNodeData) {
                      ResourcePaneNodeData objData = (ResourcePaneNodeData )obj;
                      String DN = objData.getDN();
                      this.objectTable.remove(DN);
                  }
              }
         }
     }

    /**
     * True only when the element's "mode" attribute equals "ro", ignoring case. A group node has
     * no element and is never read-only.
     */
    public boolean modeIsReadOnly() {
        boolean retVal = false;
        if(wlListItem!= null) {
            String modeStr = wlListItem.getAttribute("mode");
            if(modeStr != null && modeStr.equalsIgnoreCase("ro")) {
                retVal = true;
            }
        }
        return retVal;
    }

    private String objClassName = null;
    private String objTypeName = null;
    private String displayString = null;//If this node contains a group of objects
                                //Then it has a displayString too
    private String parentOu = null;
    private String parentOuDisplayName = null;

    /**
     * A stored class name takes precedence. Otherwise the name comes from the "oc" attribute, and
     * the result is "" when there is neither an element nor a value.
     */
    public String getClassName() {
        if(this.objClassName != null) {
            return this.objClassName;
        } else {
            String retVal = "";
            if(this.wlListItem!= null) {
                retVal = wlListItem.getAttribute("oc");
                if(retVal == null) {
                    retVal = new String(""); //$NON-NLS-1$
                }
            }
            return retVal;
        }
    }

    public void setTypeName(String typeName) {
        this.objTypeName = typeName;
    }
    
    /**
     * An element-backed node whose "ot" attribute is empty reports its class name as its type. A
     * group node reports "" for its type only after setTypeName(null) is called and there is no
     * element.
     */
    public String getTypeName() {
        if(this.objTypeName != null) {
            return this.objTypeName;
        } else {
            String retVal = "";//$NON-NLS-1$
            if(this.wlListItem!= null) {
                retVal = wlListItem.getAttribute("ot");
                if(retVal == null || retVal.equals("")) {
                    retVal =getClassName();
                }
            }
            return retVal;

        }
    }


    /**
     * Takes the trimmed "cn" text. It falls back to "ou" only when cn is absent or its text is
     * null, and returns "" when neither element applies.
     */
    public String getOuIdentifier() {
        String retVal = ""; //$NON-NLS-1$
        if(wlListItem != null) {
            Element el = XMLDoc.getFirstChildElement(this.wlListItem, "cn");
            if(el == null || XMLDoc.getElementText(el) == null) {
                el = XMLDoc.getFirstChildElement(this.wlListItem, "ou");
            }
            if(el != null) {
               retVal = XMLDoc.getElementText(el);
               if(retVal == null) {
                   retVal = new String(""); //$NON-NLS-1$
               } else {
                   retVal = retVal.trim();
               }
            }
        }
        return retVal;
    }

    public String getPrimaryOu() {
        String retVal = ""; //$NON-NLS-1$
        if(wlListItem != null) {
            Element el = XMLDoc.getFirstChildElement(this.wlListItem, "primaryou");
            if(el != null) {
               retVal = XMLDoc.getElementText(el);
               if(retVal == null) {
                   retVal = new String(""); 
               } else {
                   retVal = retVal.trim();
               }
            }
        }
        return retVal;
    }

    /**
     * A non-empty display name wins. Otherwise the raw parentOu value is returned, which may be
     * blank, and "" is returned when parentOu was never set.
     */
    public String getParentOuDisplayName() {
        if(this.parentOuDisplayName != null && !this.parentOuDisplayName.equals("")) { //$NON-NLS-1$
            return this.parentOuDisplayName;
        } else {
            if( this.parentOu != null) {
                return this.parentOu;
            } else {
                return "";
            }
        }
    }

    public void setParentOuDisplayName(String displayName) {
        this.parentOuDisplayName = displayName;
    }
    
    /**
     * A parent OU set to blank or whitespace is treated as unset, and the element's primaryou text
     * is used instead.
     */
    public String getParentOu() {
        if( this.parentOu != null && !this.parentOu.trim().equals("")) {
            return this.parentOu;
        } else {
            String priOU = getPrimaryOu();
            return priOU;
        }
    }

    public void  setParentOu(String parentOU) {
        this.parentOu = parentOU;
    }


    public String getDN() {
        return getDN(this.wlListItem);
    }

    /**
     * Uses the trimmed "dn" child text. When that text is absent or blank, it uses the keyValue
     * attribute, matched without regard to case, so DN-keyed tables still get a key for items that
     * have no dn.
     */
    public static String getDN(Element wlListItem) {
        //Get the DN of a list item. 
        String retVal = "";
        if(wlListItem != null) {
            Element el = XMLDoc.getFirstChildElement(wlListItem, "dn");
            if(el != null) {
               retVal = XMLDoc.getElementText(el);
               if( retVal != null) {
                   retVal = retVal.trim();
               } else {
                   retVal = "";
               }
            }
            if(retVal.trim().equals("")) {
                retVal = getKeyValue(wlListItem);
            }
        }
        return retVal;
    }

    public String getKeyValue() {
        return getKeyValue(this.wlListItem);
    }
    
    public static String getKeyValue(Element wlListItem) {
        String retVal = "";
        if(wlListItem != null) {
            retVal = XMLDoc.getAttrIgnoreCase(wlListItem,"keyValue");
        }
        return retVal;
    }

    public String getParent() {
        return getParent(this.wlListItem);
    }

    /**
     * Returns the trimmed text of the "parent" child, or "" when there is no element, no parent
     * child, or null text.
     */
    public static String getParent(Element wlListItem) {
        //Get the Parent of a list item.
        String retVal = "";
        if(wlListItem != null) {
            Element el = XMLDoc.getFirstChildElement(wlListItem, "parent");
            if(el != null) {
               retVal = XMLDoc.getElementText(el);
               if( retVal != null) {
                   retVal = retVal.trim();
               } else {
                   retVal = "";
               }
            }
        }
        return retVal;
    }

    /**
     * Returns "" for a null name, a group node or a missing child, so callers such as the renderer
     * can test the text without a null check.
     */
    public String getElementText(String elementName) {
        String retVal = "";
        if(elementName != null && this.wlListItem != null) {
            Element el = XMLDoc.getFirstChildElement(this.wlListItem, elementName);
            if(el != null) {
               retVal = XMLDoc.getElementText(el);
               if(retVal == null) {
                   retVal = "";
               } 
               retVal = retVal.trim();
            }
        }
        return retVal;
    }

    /**
     * An explicit display string always wins. Otherwise the text is chosen by class, and when
     * nothing usable is found the keyValue attribute is used. For example, an ou item with no
     * nametodisplay and a cn of "root" is shown by its key value.
     */
    public String toString() {
        if(this.displayString != null) {
            return this.displayString;
        } else {
            String classNameStr = getClassName();
            String retVal = null;
            if(classNameStr.equalsIgnoreCase("wlOu")) { //$NON-NLS-1$
                //Use display name info in data when available
                Element el = null;
                // For ou items, a non-empty nametodisplay text is used before the identifier. An
                // identifier equal to "root" is deliberately skipped here.
                el = XMLDoc.getFirstChildElement(this.wlListItem,"nametodisplay");
                if(el != null) {
                    String elementTxt = XMLDoc.getElementText(el);
                    if(elementTxt != null && !elementTxt.equals("")) { //$NON-NLS-1$
                        retVal = elementTxt;
                    }
                }
                if(retVal == null || retVal.equals("")) { //$NON-NLS-1$
                    String identifierStr = getOuIdentifier();//Need to trim
                    if(identifierStr != null && !identifierStr.trim().equals("")) { //$NON-NLS-1$
                        if(!identifierStr.trim().equals("root")) { //$NON-NLS-1$
                            retVal = identifierStr;//Just use the string.
                        }
                    }
                }
            } else
                //Application service could have a description that is used for display.
                //If no description use the identifier.
                if(classNameStr.equalsIgnoreCase("wlWapService") || classNameStr.equalsIgnoreCase("ibm-wlWapService")) {
                    Element el = null;
                    el = XMLDoc.getFirstChildElement(this.wlListItem, "description");
                    {
                        // Application services show their trimmed description, and a missing or
                        // blank description falls back to the cn/ou identifier.
                        String elementTxt = (el != null) ? XMLDoc.getElementText(el) : null;
                        if(elementTxt != null && !elementTxt.trim().equals("")) { //$NON-NLS-1$
                           retVal = elementTxt.trim();
                        } else {
                           String identifierStr = getOuIdentifier();
                           if(identifierStr != null && !identifierStr.trim().equals("")) { //$NON-NLS-1$
                               retVal = identifierStr;//Just use the string.
                           }
                        }

                    }
            } else
                if(classNameStr.equalsIgnoreCase("ibm-wlIdClient")) { //$NON-NLS-1$
                    //Description should go here
                    Element el = null;
                    el = XMLDoc.getFirstChildElement(this.wlListItem,"description"); //$NON-NLS-1$
                    if(el != null) {
                        String elementTxt = XMLDoc.getElementText(el);
                        if(elementTxt != null && !elementTxt.trim().equals("")) { //$NON-NLS-1$
                            retVal = elementTxt.trim();
                        }
                    }
                    // Identity clients use the same description-then-identifier order as the
                    // branch above.
                    if( retVal == null || retVal.trim().equals("")) { //$NON-NLS-1$
                        String identifierStr = getOuIdentifier();
                        if(identifierStr != null && !identifierStr.trim().equals("") ) { //$NON-NLS-1$
                            retVal = identifierStr;
                        }
                    }

                } else {
                    String identifierStr = getOuIdentifier();
                    if(identifierStr != null && !identifierStr.trim().equals("")) { //$NON-NLS-1$
                        retVal = identifierStr;//Just use the string.
                    }
                }
             //Use KeyValue when all else fails
            if(retVal == null || retVal.equals("")) { //$NON-NLS-1$
                // If the key value is null, the result becomes "", so the renderer's setText never
                // receives null from this path.
                retVal = getKeyValue();
                if(retVal == null) {
                    retVal = new String("");                  //$NON-NLS-1$
                }
            }
            return retVal;
        }
    }

    /**
     * Set by getChildObjects and called once for each reply received.
     */
    private ActionListener childReceivedListener = null;
    /**
     * Holds the wlList element from the most recent successful "ls" reply, and stays null until
     * one arrives.
     */
    public Element childWlList = null;
    public int nhits = -1;

    //To indicate that the node has been modified.
    private boolean dirty = false;
    /**
     * Reports the modified flag. Nothing in this class sets the flag on its own, so callers keep
     * it up to date with setDirty.
     */
    public boolean isDirty() {
        return this.dirty;
    }
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private boolean grayed = false;
    public boolean isGrayed() {
        return this.grayed;
    }

    public void setGrayed(boolean newValue) {
        this.grayed = newValue;
    }

    public void setDisplayString(String displayStr) {
        this.displayString = displayStr;
    }

    private boolean groupOfObjects = false;
    public static final String copyright = 
           "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";
}
