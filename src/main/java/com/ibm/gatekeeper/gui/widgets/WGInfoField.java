/*
 * Shows read-only text in a wrapping, word-broken text area styled like a label. The area is
 * disabled and non-editable, and its disabled text color comes from the look and feel so the text
 * still reads as normal; setEnabled only swaps that color. It reports horizontal fill, places
 * nothing itself and never reports a change.
 */
package com.ibm.gatekeeper.gui.widgets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class WGInfoField extends WGWidget implements ILayoutWidget
{
    public JTextArea textArea;

    public WGInfoField()
    {
        // Defaults to one row of 35 columns.
        this("", 1, 35);
    }

    public WGInfoField(int rows, int columns)
    {
        this("", rows, columns);
    }

    public WGInfoField(String infoValue)
    {
        this(infoValue, 1, 35);
    }

    public WGInfoField(String infoValue, int rows, int columns)
    {
        textArea = new JTextArea(infoValue);

        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setEnabled(false);

        textArea.setBackground(uiDefaults.getColor("Label.background"));
            textArea.setDisabledTextColor(uiDefaults.getColor("Button.foreground"));
        textArea.setFont(uiDefaults.getFont("Label.font"));
        textArea.setRows(rows);
        textArea.setColumns(columns);
        add(textArea);
        mnemonicCtrl = textArea;
    }

    public WGLabel addToPanel(JPanel panel, GridBagLayout gridBagLayout, GridBagConstraints gbConstraints, JComponent infoField, int startingRow)
    {
        // This adds nothing and returns no label.
        return null;
    }

    public int getFillMethod()
    {
        return GridBagConstraints.HORIZONTAL;
    }

    public void updateUI()
    {
        if (textArea != null)
        {
            textArea.setFont(UIManager.getDefaults().getFont("Label.font"));
        }

        super.updateUI();
    }

    public void setEnabled(boolean enable)
    {
            // The text area stays disabled either way; only its disabled text color changes
            // between button foreground and label disabled foreground.
            if (enable)
            {
                textArea.setDisabledTextColor(uiDefaults.getColor("Button.foreground"));
            }
            else
            {
                textArea.setDisabledTextColor(uiDefaults.getColor("Label.disabledForeground"));
            }

        repaint();
    }

    public boolean hasChanged()
    {
        // WGInfoFields don't have any editable data and thus cannot be changed
        return false;
    }

    public String getValue()
    {
        return textArea.getText().trim();
    }

    /**
     * value must be non-null because it is trimmed.
     */
    public void setValue(String infoValue)
    {
        textArea.setText(infoValue.trim());
    }

    /**
     * Read once at class initialization and shared by every instance, whereas updateUI reads its
     * font from UIManager afresh.
     */
    private static UIDefaults uiDefaults = UIManager.getDefaults();
    public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
