package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.xml.DataToFromXMLStream;

import java.awt.Font;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
* The class where various gui properties are stored.
*
*<P>
* Any class that need to be notified when the properties change must implement
* the <CODE>WGIGuiPropertyChangeListener</CODE> interface so that it can be added to the 
* listener list for this class.  For example:
* <PRE>
* WGGuiProperties.addListener(yourListener);
* </PRE>
* If your listener should no longer receive gui property change notifications,
* call the removeListener method to remove it from the list like this:
* <PRE>
*   WGGuiProperties.removeListener(yourListener);
* </PRE>
*/
public class  WGGuiProperties
{
  /**
   * Appended directly to settingsDir with no separator, so settingsDir must already end in one.
   */
  public final static String PROP_FILE = "guiProp.xml";
  public final static String PROP = "properties";
  public final static String FONT_PROP = "fontProperties";

  public final static String RESOURCE_REFRESH_TIMER = "resourceRefreshTimer";
  public final static String RESOURCE_REFRESH_TIMER_DEFAULT = "0";

  public final static String MANY_RES_SHOW_MSG_CHECK_BOX = "manyResCheckBox";
  public final static String MANY_RES_SHOW_MSG_CHECK_BOX_DEFAULT = "1"; // checked
  
  public final static String SHOW_ONLY_WAP_PROPERTIES = "showOnlyWap";
  public final static String SHOW_ONLY_WAP_PROPERTIES_DEFAULT = "1";
  
  public final static String INFO_CENTER_URL_CHECK = "infoCenterURLCheck";
  public final static String INFO_CENTER_URL_CHECK_DEFAULT = "0";

  public final static String INFO_CENTER_URL = "infoCenterURL";
  public final static String INFO_CENTER_URL_DEFAULT = "";

  /**
  * Add a WGIGuiPropertyChangeListener object for notification of a change
  * in the properties.
  */
  public static void addListener(WGIGuiPropertyChangeListener l)
  {
    // Keyed by itself, so adding the same listener twice keeps one entry. Hashtable throws
    // NullPointerException for a null listener.
    listenerHashtable.put(l,l);
  } // addListener


  /**
  * Remove a WGIGuiPropertyChangeListener object to stop listening for
  * changes to the properties.
  */
  public static void removeListener(WGIGuiPropertyChangeListener l)
  {
    listenerHashtable.remove(l);
    System.gc();
  } // removeListener

  /**
  Returns all the gui properties.
  */
  public static Hashtable getGuiProperties()
  {
    // Lazily creates the table seeded with defaults; an existing table is returned as is, not
    // copied.
    if (propertiesHashtable == null)
    {
      propertiesHashtable = new Hashtable();
      // Set defaults
      propertiesHashtable.put(RESOURCE_REFRESH_TIMER, RESOURCE_REFRESH_TIMER_DEFAULT);
      propertiesHashtable.put(MANY_RES_SHOW_MSG_CHECK_BOX, MANY_RES_SHOW_MSG_CHECK_BOX_DEFAULT);
      propertiesHashtable.put(INFO_CENTER_URL_CHECK, INFO_CENTER_URL_CHECK_DEFAULT);
      propertiesHashtable.put(INFO_CENTER_URL, INFO_CENTER_URL_DEFAULT);
    }

    return propertiesHashtable;
  } // getGuiProperties

  /**
  Returns the requested property value from a predefined set of GUI properties.
  Note: this method is not meant to store user data.
  @param propertyName the name of the property to be returned
  @param defaultValue the default value if the property does not exist in the
         table.
  */
  public static String getGuiProperty(String propertyName, String defaultValue)
  {
    String result = defaultValue;

    // A null name returns defaultValue without touching the table.
    if (propertyName != null)
    {
      if (propertiesHashtable == null)
      {
        getGuiProperties(); // ensure it's been initialized
      }

      result = (String)propertiesHashtable.get(propertyName);

      // A stored value always wins; the caller's default is used only when the name is absent.
      if (result == null)
      {
        result = defaultValue;
      }
    }

    return result;
  }

  /**
  Returns the requested property value from a predefined set of GUI properties.
  Note: this method is not meant to store user data.
  Note: the actual storage is strings.
  @param propertyName the name of the property to be returned
  @param defaultValue the default value if the property does not exist in the
         table.
  */
  public static boolean getGuiPropertyAsBool(String propertyName, boolean defaultValue)
  {
    boolean result = defaultValue;

    if (propertyName != null)
    {
      // Only the string "1" reads as true. Any other stored value, e.g. "true", reads as false.
      result = getGuiProperty(propertyName,
                              defaultValue ? "1" : "0")
                              .equals("1");
    }

    return result;
  }

  /**
  Sets the specified GUI property.
  @param propertyName the name of the GUI property to be set
  @param value the new value for the property
  */
  public static void setGuiProperty(String propertyName, String value)
  {
    // The table must exist first (getGuiProperties or loadGuiProperties). Listeners are called
    // synchronously, in the caller's thread, after the value is stored.
    propertiesHashtable.put(propertyName, value);

    Enumeration listeners = listenerHashtable.elements();

    while (listeners.hasMoreElements())
    {
      ((WGIGuiPropertyChangeListener)listeners.nextElement())
        .guiPropertyChanged(propertyName, value);
    }
  }

  /**
  *  Set all the gui properties.
  *  Note: right now, the caller is responsible for creating the property hashtable
  *  with the name/value pairs.
  *
  *  @param  p A Hashtable containing the property name/value pairs
  */
  public static void setGuiProperties(Hashtable p)
  {
    // The given table becomes the store itself, and no listener is notified of the replacement.
    propertiesHashtable = p;
    System.gc();
  } // setGuiProperties
  
  /**
  * Load the gui properties
  *
  * Note: right now, this method loads all the gui properties into a
  * hashtable from the 'guiProp.xml' file.  The property file is
  * in a "home directory" as specified by CurrentUserSystem.getSettingsDir().
  *
  * If there's a failure, just go with defaults.
  */
  public static void loadGuiProperties()
  {
    Hashtable tmpFontTable = null;

    try
    {
      // A missing or unreadable file is ignored and the current values stay.
      FileInputStream fileIn = new FileInputStream(settingsDir+PROP_FILE);
      try
      {
        DataToFromXMLStream xmlIn = new DataToFromXMLStream(fileIn);

        // If this cast fails, the earlier table is kept and the font table stays null.
        propertiesHashtable = (Hashtable)xmlIn.getValue(PROP);
        tmpFontTable = (Hashtable)xmlIn.getValue(FONT_PROP);
      }
      finally
      {
        fileIn.close();
      }
    }
    catch (ClassCastException e)  {}
    catch (IOException ie) {}

    if (propertiesHashtable == null)
    {
      getGuiProperties(); // we want the defaults...
    }

    // A null font table leaves every font at its current UIDefaults size.
    setDefaultWidgetFonts(tmpFontTable); 
    System.gc();
  } // loadGuiProperties

  /**
  * Save the gui properties
  *
  * Note: right now, this method saves all the gui properties into a
  * file which resides in a "home directory" as specified by 
  * CurrentUserSystem.getSettingsDir().  The property file is
  * called <CODE>guiProp.xml</CODE>
  *
  * If there's a failure, just eat the exception.  If the file doesn't exist,
  * an attempt to create it will be made.
  */
  public static void saveGuiProperties()
  {
    // Nothing is written until the properties have been created or loaded.
    if (propertiesHashtable != null)
    {
      try
      {
        FileOutputStream fileOut = new FileOutputStream(settingsDir+PROP_FILE);
        try
        {
          DataToFromXMLStream xmlOut = new DataToFromXMLStream();

          // These keys must match the ones loadGuiProperties reads back.
          xmlOut.putValue(PROP, propertiesHashtable);
          xmlOut.putValue(FONT_PROP, fontTable);

          try {
            OutputStreamWriter writer = new OutputStreamWriter(fileOut,"UTF8");
            xmlOut.writeDoc(writer);
            writer.flush();
          }
          catch (UnsupportedEncodingException e)  {}
        }
        finally
        {
          fileOut.close();
        }
      }
      catch (IOException ie) {}
    }
  } // saveGuiProperties


  /**
  Set the relative font size.  All the various fonts are adjusted by the
  difference between the requested and the current relative size.
  @param delta The new relative font size.
  @return Returns true if the font size changed.
  */
  public static boolean setNewFontSize(int delta)
  {
    boolean retValue = false;

    // The argument is the wanted relative size, not a step. With the base font at 12 points now
    // shown at 14 (relative 2), setNewFontSize(3) gives delta 1, and every font grows by one
    // point.
    delta -= getRelativeFontSize(); // subtract current relative shift
                                    // since all fonts are relative.

    if (delta != 0)
    {
      // Needs setDefaultWidgetFonts to have run, because getRelativeFontSize reads the base font's
      // entry in fontTable.
      retValue = true;

      UIDefaults defaults = UIManager.getDefaults();

      // Iterate through all fonts and adjust the point sizes
      Enumeration fontNames = fontTable.keys();

      while (fontNames.hasMoreElements())
      {
        String fontName = fontNames.nextElement().toString();
        Font font = defaults.getFont(fontName); // get this font
        // fontTable holds absolute point sizes per UIDefaults key. It is the source of the new
        // size, not the Font in UIDefaults.
        int newSize = ((Integer)fontTable.get(fontName)).intValue(); // get the current size
        newSize += delta; // set the new size
        defaults.put(fontName,  // reset the default
                     new Font(font.getName(),
                              font.getStyle(),
                              newSize)); // reset the size
        fontTable.put(fontName, new Integer(newSize)); // update table value
      }

      // Listeners get FONT_PROP with an empty value, since no single value describes the change.
      Enumeration listeners = listenerHashtable.elements();

      while (listeners.hasMoreElements())
      {
        ((WGIGuiPropertyChangeListener)listeners.nextElement())
          .guiPropertyChanged(FONT_PROP, "");
      }
    } // end if size should be changed

    return retValue;
  }

  /**
  Returns the relative font size, i.e. the current point size of the base
  font minus its original point size.
  @return The relative font point size.
  */
  public static int getRelativeFontSize()
  {
    // Example: base recorded at 12 and stored size 14 give 2; right after setDefaultWidgetFonts
    // with no saved sizes it is 0.
    return  ((Integer)fontTable.get(basePointSizeFont)).intValue() - basePointSize;
  }

  /**
  * Set all the known font resources to the sizes stored in the given table.
  * @param tmpFontTable A Hashtable containing
  * the font name/size pairs.
  */
  public static void setDefaultWidgetFonts(Hashtable tmpFontTable)
  {
    UIDefaults defaults = UIManager.getDefaults();
    Enumeration keys = defaults.keys();
    boolean firstTime = true;

    while (keys.hasMoreElements())  
    {
      String name = keys.nextElement().toString();

      // Case-sensitive match on "font", e.g. "Tree.font"; keys that spell it "Font" are skipped.
      if (name.indexOf("font") != -1)   // Want to ensure it's a font
      {

        // Keep the name and style while adjusting the point size.
        Font font = defaults.getFont(name);

        // The base is whichever matching key the enumeration yields first. Its size is taken
        // before any stored size is applied, so each call resets the base to the current
        // UIDefaults size.
        if (firstTime)
        {
          basePointSize = font.getSize();   // Set defaults the first time through
          basePointSizeFont = name;         // so we know the base point size
          firstTime = false;  // This ensures that it's a one-time thing
        }

        int newSize = -1;
        Integer size = null;

        if (tmpFontTable != null)
        {
            try 
            {
              // An entry of the wrong type is ignored by the catch below, and size stays null.
              size = (Integer)tmpFontTable.get(name);
              if (size != null)
              {
                newSize = size.intValue();

                defaults.put(name,  // reset the default
                             new Font(font.getName(),
                                      font.getStyle(),
                                      newSize)); // reset the size
              }
            }
            catch (ClassCastException e)
            {
            }
        }

        // Fonts with no usable stored size are recorded at their present size, so every matched
        // key ends up in fontTable.
        if (size == null)
        {
          newSize = font.getSize();
          size = new Integer(newSize);
        }

        fontTable.put(name,size); // remember the current size
      } // If it's an instance of font
    } // While enumerating 
    
  } // end setDefaultWidgetFonts

  private static Hashtable fontTable = new Hashtable(); 
  private static int basePointSize = -1;            // Foot in door default value
  private static String basePointSizeFont = "";  // Foot in door default value.
  private static Hashtable listenerHashtable = new Hashtable();
  private static Hashtable propertiesHashtable = null;

  private static String settingsDir = CurrentUserSystem.getSettingsDir();

  public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";
} // WGGuiProperties
