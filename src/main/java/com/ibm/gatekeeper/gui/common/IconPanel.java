package com.ibm.gatekeeper.gui.common;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel showing one icon, as at the side of a message.
 */
public class IconPanel extends JPanel
{
    public IconPanel( Icon icon )
    {
        setLayout( new BorderLayout() );
        add( "North", new JLabel( icon ) );
    }
}
