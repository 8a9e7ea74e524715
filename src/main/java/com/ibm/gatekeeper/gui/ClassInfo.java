package com.ibm.gatekeeper.gui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
  * Represents all types supported for a class.
  *
  *
  */
class ClassInfo
{
  public ClassInfo(String className)
  {
    this.className = className;
  }

  /** Add a type and its data format (in PreDef). */
  public void addType(String typeName, String dataFormat)
  {
    // Adding the same type name again replaces its earlier format. Hashtable throws on a null name
    // or format.
    typesTable.put(typeName, dataFormat);
  }

  /** Get the data format (in PreDef) for a type. */
  public String getFormatForType(String typeName)
  {
    return (String)typesTable.get(typeName);
  }

  /** Get all types supported for the class. */
  public Vector getAllTypes()
  {
    // This returns null, not an empty Vector, when no types were added. The order follows
    // Hashtable key enumeration, not insertion.
    Vector allTypes = null;

    if(typesTable != null && !typesTable.isEmpty())
    {
      //Build allTypes vector out of the typesTable
      allTypes = new Vector();
      Enumeration typeEnum = typesTable.keys();
      while(typeEnum.hasMoreElements())
      {
        allTypes.add((String)typeEnum.nextElement());
      }
    }

    return allTypes;
  }

  public String toString()
  {
    return className;
  }

  /** Get the Element associated with a command id. */
  public Element getCmdToList(String id)
  {
    return (Element)cmdToListTable.get(id);
  }

  /** Associate an Element with a command id. */
  public void setCmdToList(String id, Element listElement)
  {
    cmdToListTable.put(id, listElement);
  }

  // whether the class may be searched
  public boolean isSearchable()
  {
    return searchable;
  }

  public void setSearchable(boolean flag)
  {
    searchable = flag;
  }

  private String className = null;
  private Hashtable typesTable = new Hashtable();
  private Hashtable cmdToListTable = new Hashtable();
  /**
   * A class counts as searchable until setSearchable(false) is called.
   */
  private boolean searchable = true;
}
