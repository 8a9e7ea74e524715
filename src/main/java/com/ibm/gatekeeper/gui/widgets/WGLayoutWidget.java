/*
 * Base for widgets placed in one GridBagLayout row, optionally with a generated label. Any fill
 * value other than the four standard constants falls back to horizontal. addToPanel works on a
 * copy of the caller's constraints and builds a label from the component's description plus a
 * localized colon. It then puts the label and the component side by side, or lets a layout-aware
 * component span three columns with its own fill.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class WGLayoutWidget extends WGWidget implements ILayoutWidget
{
  public WGLayoutWidget()
  {
    this(GridBagConstraints.HORIZONTAL);
  }

  public WGLayoutWidget(int fillMethod)
  {
    if (   fillMethod == GridBagConstraints.HORIZONTAL
        || fillMethod == GridBagConstraints.VERTICAL
        || fillMethod == GridBagConstraints.BOTH
        || fillMethod == GridBagConstraints.NONE)
    {
      this.fillMethod = fillMethod;
    }
    else
    {
      this.fillMethod = GridBagConstraints.HORIZONTAL;
    }
  }

  public WGLabel addToPanel(JPanel panel, GridBagLayout gridbag, GridBagConstraints constraints, JComponent component, int row)
  {
    // component must implement WGIControl, or this cast fails.
    String FieldPrompt = ((WGIControl)component).getDescription().trim();
    WGLabel widgetLabel = null;
    // Cloning leaves the caller's constraints unchanged for later rows.
    GridBagConstraints gridbagConstraints = (GridBagConstraints)constraints.clone();

    gridbagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridbagConstraints.gridy = row;
    if (component instanceof WGInfoField)
    {
      // Info fields get no vertical weight, so they take no extra height.
      gridbagConstraints.weightx = 5.0;
      gridbagConstraints.weighty = 0.0;
    }
    else
    {
      gridbagConstraints.weightx = 5.0;
      gridbagConstraints.weighty = 5.0;
    }

    // An empty description gives no label. For "Port" the label is "Port" plus the colon string,
    // with a space between them when the locale asks for one.
    if(FieldPrompt.length() > 0)
    {
      String colonString = ResourceManager.getString("colonAfterLabel");
      if (LocaleInfo.useSpaceBeforeColon)
      {
        widgetLabel = new WGLabel(FieldPrompt.trim() + " " + colonString);
      }
      else
      {
        widgetLabel = new WGLabel(FieldPrompt.trim() + colonString);
      }
    }

    // Plain components get a label cell tied to their mnemonic control, then move one column right
    // with new insets.
    if ( ! (component instanceof ILayoutWidget) && widgetLabel != null)
    {
      if (component instanceof WGWidget)
      {
        widgetLabel.label.setLabelFor(((WGWidget)component).getMnemonicCtrl());
        ((WGWidget)component).setWidgetLabel(widgetLabel);
      }
      else
      {
        widgetLabel.label.setLabelFor(component);
      }

      gridbag.setConstraints(widgetLabel, gridbagConstraints);
      panel.add(widgetLabel);

      gridbagConstraints.insets = new Insets(5, 2, 5, 5);
      gridbagConstraints.gridx++;

    }
    else if (component instanceof ILayoutWidget)
    {
      // No label cell here: a label built above is returned but never added to the panel.
      gridbagConstraints.fill = ((ILayoutWidget)component).getFillMethod();
      gridbagConstraints.gridwidth = 3;
    }
    else if (component instanceof WGInfoField)
    {
      gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridbagConstraints.gridwidth = 3;
    }

    gridbag.setConstraints(component, gridbagConstraints);
    panel.add(component);
    return widgetLabel;
  }

  public int getFillMethod()
  {
    return fillMethod;
  }

  private int fillMethod;
}
