package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.help.WGIContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGIControl;
import com.ibm.gatekeeper.gui.widgets.WGWidget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
  * A checkbox component to control the enabled/disabled state of another widget.
  *
  *
  */
class ChangeAttrCheck extends JCheckBox implements WGIContextHelp
{
  /** Constructor */
  public ChangeAttrCheck(WGIControl parent)
  {
    super(ResourceManager.getString("chAttr"));

    m_widget = parent;
    // parent could be a WGWidget object or an unnamed WGWidget-derived object..
    // add self at top of panel
    if(parent instanceof WGWidget)
    {
      ((WGWidget)parent).add(BorderLayout.NORTH, this);
    }

    // The read-only state is captured before it is forced on below, because this flag decides
    // whether the checkbox starts enabled.
    boolean wasReadOnly = false;
    if(parent.isReadOnly()) wasReadOnly = true;
    // The widget always starts read-only, so the user must check the box before it can be edited.
    parent.setReadOnly(true);

    if(!wasReadOnly)
    {
      // checkbox will be enabled but not selected
      // use a flag so the next setEnabled() call is handled specially
      setEnabled(true);
      // This is set only after the setEnabled(true) call above has finished. That call took the
      // normal path, and the widget was already read-only, so nothing was deferred. The next
      // setEnabled call will only enable the checkbox.
      initEnabled = true;
    }

    addActionListener(setStateListener);

    Vector helpSet = new Vector();
    helpSet.addElement(this);

    ContextHelp.addHelp(this, helpSet);
  }

  /**
    * Overrides super method to control enabled-ness of parent component.
    *
    * <p>The checkbox will be enabled but not selected when the parent component is first
    * rendered.  Set a flag to defer this behavior.
    */
   public void setEnabled(boolean b)
   {
     // This is the first call after construction. It enables only the checkbox, never the widget,
     // and then clears the flag. A false argument is dropped here.
     if(initEnabled)
     {
       if(b) super.setEnabled(b);  // reset checkbox enabled state but not the parent
       initEnabled = false;  // will ensure that we don't call this again unless unchecked
       return;
     }

     // When the widget is an editable WGCheckBox, the checkbox's own enabled state is left
     // unchanged.
     if(!(m_widget instanceof WGCheckBox) || m_widget.isReadOnly())
     {
       super.setEnabled(b);  // super won't set enabled state of its child components
     }

     // enabled but not checked while the widget is editable: disable the widget's children later,
     // while the checkbox itself stays enabled
     if(b && !isSelected() && !m_widget.isReadOnly())
     {
       // CANNOT put this in the "addActionListener" method because the
       // checkbox will not show as checked when the user first checks it
       SwingUtilities.invokeLater(new SetDisabled());
     }
   }

  // called when initially setting this component to enabled state when it isn't, it should behave
  // as if we're subsequently unchecking it
  private class SetDisabled implements Runnable
  {
    public void run()
    {
      // This requires m_widget to be a WGWidget, because it walks that widget's main panel.
      WGWidget widget = (WGWidget)m_widget;

      Vector v = new Vector();
      // get all fields in this logical component
      WGWidget.getAllChildComponents(widget.getMainPanel(), v);

      // set readonly=true for all selected components
      for(int i = 0; i < v.size(); i++)
      {
        Component c = (Component)v.elementAt(i);
        // Controls are set read-only rather than disabled. Other components can only be disabled.
        if(c instanceof WGIControl)
        {
          WGIControl WGComponent = (WGIControl)c;
          WGComponent.setReadOnly(true);
        }
        else
        {
          c.setEnabled(false);
        }
      }
    }
  }

  /** getHelp interface method. returns IDsc for this component */
  public String getHelp() { return "#H2154"; }

  // method implemented due to interface spec
  public void setHelp(String h)
  {
  }

  public WGIControl getWidget() {
    return m_widget;
  }

  /**
   * This lets the anonymous listener reach JCheckBox.setEnabled without going through the override
   * above.
   */
  private void superSetEnabled(boolean b)
  {
    super.setEnabled(b);
  }

  //-----------------------------------------------------------------------

  private ActionListener setStateListener = new ActionListener()
  {
      public void actionPerformed(ActionEvent e)
      {
        // The action fires after the toggle, so isSelected already reports the new state.
        boolean show = isSelected();
        // CANNOT put this into the setEnabled() method because the checkbox will not
        // show as checked when the user first checks it.
        m_widget.setReadOnly(!show);
        // This skips the override so that checking the box does not schedule SetDisabled and
        // read-only the children again.
        superSetEnabled(true);  // bypass our own setEnabled, so don't trigger the readOnly flags on children
      }
  };

  //-----------------------------------------------------------------------

  private WGIControl m_widget = null;  // containing widget
  // because we can't intercept the setEnabled message
  // before the checkbox is first painted on the screen, use this flag
  // to avoid setting the parent field components to readOnly on the first
  // setEnabled action.  When this component is first shown, it will
  // not be checked.
  private boolean initEnabled = false;

  private static final String traceclass = "ChangeAttrCheck::";
}
