/*
 * Base panel for form controls bound to a DOM element. Subclasses fill mainPanel, which the
 * constructor places in the center of a BorderLayout, and they supply value access. The element
 * provides the description, name, required flag and help id, and setElement stores it and
 * registers context help for mainPanel's components. Enablement, read-only state and key listeners
 * are pushed down recursively to the contained components. A private UndoManager lets subclasses
 * roll back all edits recorded since startNewEdit.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.w3c.dom.Element;

public abstract class WGWidget extends JPanel implements WGIControl, WGIContextHelp
{

   public static final String copyright = "\n\n" +
   "(C) Copyright (c) 1998, 2002. Example Vendor Inc. All rights reserved.\n\n";

   public WGWidget()
   {
     // Field initializers run before this body, so mainPanel already exists when it is added.
     setLayout(new BorderLayout());
     add("Center", mainPanel);
   }

   public abstract boolean hasChanged();

   public abstract String getValue();

   public abstract void setValue(String _text);

   /**
    * The default ignores the length; subclasses that limit input can override it.
    */
   public void setLength(int _length)
   {
     // no op
   }

   /**
    * mainPanel must already hold its components, because addWidgetHelp registers nothing while it
    * is empty.
    */
   public void setElement(Element _nodeElement)
   {
     this.nodeElement = _nodeElement;
     addWidgetHelp();
   }

   /**
    * Each component's children are added before the component itself, so descendants come ahead of
    * their parent in _result, and the root _parent is never added. Every JComponent is a
    * Container, so most Swing children are descended into.
    */
   public static void getAllChildComponents(Container _parent, Vector _result)
   {
     if (_parent.getComponentCount() != 0)
     {
       Component[] comp = _parent.getComponents();
       for (int i = 0; i < comp.length; i++)
       {
         if (comp[i] instanceof Container)
         {
           getAllChildComponents((Container)comp[i], _result);
         }
         _result.addElement(comp[i]);
       }
     }
   }

   public Element getElement()
   {
     return nodeElement;
   }

   public String getDescription()
   {
     String retVal = "";
     if (nodeElement != null)
     {
       // DOM getAttribute returns an empty string for a missing attribute; the null check covers
       // implementations that return null.
       retVal = nodeElement.getAttribute("descr");

       if (retVal == null)
       {
         retVal = new String("");
       }
     }
     return retVal;
   }

   public String getElementName()
   {
     String retVal = "";
     if (nodeElement != null)
     {
       retVal = nodeElement.getNodeName();

       if (retVal == null)
       {
         retVal = new String("");
       }
     }
     return retVal;
   }

   /**
    * Undoes the context-help registration made by addWidgetHelp.
    */
   public void destroy()
   {
     ContextHelp.removeHelp(this);
   }

   /**
    * An id given to setHelp wins; otherwise the element's "help" attribute is used, and with
    * neither the result is null.
    */
   public String getHelp()
   {
     String retVal = null;

     if (nodeElement != null && helpID == null)
     {
       retVal = nodeElement.getAttribute("help");
     }
     else
     {
       retVal = helpID;
     }
     return retVal;
   }

   public void setHelp(String _helpID)
   {
     this.helpID = _helpID;
   }

   /**
    * Registers only when the help text is non-blank. Direct children of mainPanel that provide
    * their own help are skipped along with their subtrees, and the rest are added with all their
    * descendants and bound to this widget in ContextHelp.
    */
   public void addWidgetHelp()
   {
     String aHelp = getHelp();
     if (mainPanel.getComponentCount() > 0 &&
         aHelp != null &&
         aHelp.trim().length() > 0)
     {
       Component[] comp = mainPanel.getComponents();

       Vector componentsToHelp = new Vector();

       for(int i = 0; i < comp.length; i++)
       {
         if (!(comp[i] instanceof WGIContextHelp))
         {
           componentsToHelp.addElement(comp[i]);
           if (comp[i] instanceof Container)
           {
             getAllChildComponents((Container)comp[i], componentsToHelp);
           }
         }
       }
       ContextHelp.addHelp(this, componentsToHelp);
     }
   }

   public void setParentChangedToSelected(boolean _value)
   {
     parentChangedToSelected = _value;
   }

   /**
    * Nested widgets receive the listener through their own addKeyListener. Other containers are
    * removed before being added, so repeated calls leave one registration, and then their children
    * are visited. Leaf components are simply added.
    */
   protected void addKeyListener(java.awt.Container _container,
                                 java.awt.event.KeyListener _listener)
   {
     if(_container != null && _container.getComponentCount() != 0)
     {
       Component [] comp = _container.getComponents();
       for(int x = 0; x < comp.length; x++)
       {
         if(comp[x] instanceof WGWidget)
         {
           ((WGWidget)comp[x]).addKeyListener(_listener);
         }
         else
         if(comp[x] instanceof Container)
         {
           comp[x].removeKeyListener(_listener);
           comp[x].addKeyListener(_listener);
           addKeyListener((Container)comp[x], _listener);
         }
         else
         {
           comp[x].addKeyListener(_listener);
         }
       }
     }
   }

   /**
    * Clears the undo history and re-arms undoLastEdit; call it at the start of each editing
    * session.
    */
   protected void startNewEdit()
   {
     undo.discardAllEdits();
     editUndone = false;
   }

   protected void addNewEdit(UndoableEdit _edit)
   {
     undo.addEdit(_edit);
   }

   /**
    * Undoes every edit recorded since startNewEdit. For example, three added edits are all rolled
    * back, and a second call does nothing until startNewEdit runs again.
    */
   protected void undoLastEdit()
   {
     if(!editUndone)
     {
       while(undo.canUndo())
       {
         undo.undo();
       }
       editUndone = true;
     }
   }

   /** All the classes inherit this member. */
   protected boolean readOnly = false;

   /** The control that receives the focus for this widget. */
   protected JComponent mnemonicCtrl = null;

   /** The label for this widget. */
   protected JComponent label = null;

   /** The main panel for the widget. */
   protected JPanel mainPanel = new JPanel();

   protected boolean parentChangedToSelected = false;

   private String helpID = null;

   private Element nodeElement = null;

   /**
    * Foreground of the last enabled password field, saved before greying so it can be restored;
    * one value serves every password field in the widget.
    */
   private Color enabledColor = Color.black;

   /**
    * Set once undoLastEdit has rolled back, so the rollback runs once per edit session.
    */
   private boolean editUndone = false;

   private UndoManager undo = new UndoManager();

   public JComponent getMnemonicCtrl()
   {
     return this.mnemonicCtrl;
   }

   public void setWidgetLabel(JComponent label)
   {
     this.label = label;
   }

   public JComponent getWidgetLabel()
   {
     return this.label;
   }

   public JPanel getMainPanel()
   {
     return this.mainPanel;
   }

   /**
    * Focus goes to mnemonicCtrl rather than this panel. The request is queued on the event thread
    * so it runs after pending events, and with no mnemonicCtrl nothing happens.
    */
   public void requestFocus()
   {
     if(mnemonicCtrl != null)
     {
       SwingUtilities.invokeLater(new WGDoRequestFocus(mnemonicCtrl));
     }
   }

   /**
    * Overrides Component.addKeyListener: the listener goes to mainPanel's descendants instead of
    * this panel.
    */
   public void addKeyListener(java.awt.event.KeyListener _listener)
   {
     addKeyListener(mainPanel, _listener);
   }

   /**
    * Applies to every descendant of mainPanel; while readOnly is set, each one is disabled
    * whatever _enabled says.
    */
   public void setEnabled(boolean _enabled)
   {
     if(mainPanel.getComponentCount() != 0)
     {
       Vector all = new Vector();
       getAllChildComponents(mainPanel, all);
       for(int i = 0; i < all.size(); i++)
       {
         Component comp = (Component)all.elementAt(i);
         if(!readOnly)
         {
           comp.setEnabled(_enabled);
         }
         else
         {
           comp.setEnabled(!readOnly);
         }
       }
     }
   }

   /**
    * Only the exact attribute value "1" makes the widget required.
    */
   public boolean isRequired()
   {
     boolean retVal = false;
     if(nodeElement != null)
     {
       String req = nodeElement.getAttribute("required");
       if(req != null && req.equals("1"))
       {
         retVal = true;
       }
     }

     return retVal;
   }

   /**
    * A control is invalid only when it is required, empty and editable. getValue is dereferenced
    * here, so subclasses must return non-null.
    */
   public boolean isControlValid()
   {
     boolean retVal = true;
     if(isRequired() &&
        getValue().equals("") &&
        !isReadOnly()
       )
     {
       retVal = false;
     }
     return retVal;
   }

   public String getInvalidText()
   {
     return null;
   }

   /**
    * Walks the whole subtree of this panel, including mainPanel. Nested controls receive the flag
    * themselves. Other components are disabled when read-only and re-enabled otherwise, except
    * non-editable text areas, which are left alone. Password fields are greyed, with their colour
    * saved first while still enabled, and get the saved colour back when the flag is cleared.
    */
   public void setReadOnly(boolean _readOnly)
   {
     readOnly = _readOnly;
     if(getComponentCount() != 0)
     {
       Vector all = new Vector();
       getAllChildComponents(this, all);
       for(int i = 0; i < all.size(); i++)
       {
         Component comp = (Component)all.elementAt(i);
         if(comp instanceof WGIControl)
         {
           ((WGIControl)comp).setReadOnly(readOnly);
         }
         else
         {
           if(comp instanceof JPasswordField)
           {
             if(_readOnly)
             {
               if(comp.isEnabled())
               {
                 enabledColor = comp.getForeground();
               }
               comp.setForeground(Color.gray);
             }
             else if(!_readOnly && !comp.isEnabled())
             {
               comp.setForeground(enabledColor);
             }
           }
           if(comp instanceof JTextArea)
           {
             if(((JTextArea)comp).isEditable())
             {
               comp.setEnabled(!readOnly);
             }
           }
           else
           {
             comp.setEnabled(!readOnly);
           }
         }
       }
     }
   }

   public boolean isReadOnly()
   {
     return readOnly;
   }

   /**
    * Applies to this panel and its direct children only.
    */
   public void setCursor(Cursor _cursor)
   {
     super.setCursor(_cursor);
     if(getComponentCount() != 0)
     {
       Component [] comp = getComponents();
       for(int x = 0; x < comp.length; x++)
       {
         comp[x].setCursor(_cursor);
       }
     }
   }

}
