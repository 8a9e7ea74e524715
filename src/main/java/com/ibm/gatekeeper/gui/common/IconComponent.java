package com.ibm.gatekeeper.gui.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Shows one of several icons, each added under a key; the first one added is
 * shown until another is chosen. The icon is centred in a space as large as
 * the icon plus the pad, on the given background colour (none when null).
 */
public class IconComponent extends JComponent
{
    public IconComponent( Color background )
    {
        m_background = background;
    }

    public void addIcon( String key, Icon icon )
    {
        m_icons.put( key, icon );

        if( m_currentIcon == null )
            m_currentIcon = icon;
    }

    /**
     * Adds the image found under the absolute resource path.
     */
    public void addIcon( String key, String resource )
    {
        addIcon( key, new ImageFromJar( resource ) );
    }

    public void setCurrentIcon( String key )
    {
        Icon icon = ( Icon )m_icons.get( key );

        if( icon != null )
        {
            m_currentIcon = icon;
            repaint();
        }
    }

    public void setPad( int pad )
    {
        m_pad = pad;
        revalidate();
    }

    public Dimension getPreferredSize()
    {
        Insets insets = getInsets();
        Dimension size = new Dimension( m_pad + insets.left + insets.right,
                                        m_pad + insets.top + insets.bottom );

        // an image that failed to load has a size of -1
        if( m_currentIcon != null )
        {
            size.width += Math.max( m_currentIcon.getIconWidth(), 0 );
            size.height += Math.max( m_currentIcon.getIconHeight(), 0 );
        }
        return size;
    }

    protected void paintComponent( Graphics g )
    {
        if( m_background != null )
        {
            g.setColor( m_background );
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }

        if( m_currentIcon != null )
        {
            int x = ( getWidth() - m_currentIcon.getIconWidth() ) / 2;
            int y = ( getHeight() - m_currentIcon.getIconHeight() ) / 2;

            m_currentIcon.paintIcon( this, g, x, y );
        }
    }

    private Hashtable m_icons = new Hashtable();
    private Icon m_currentIcon = null;
    private Color m_background;
    private int m_pad = 0;
}
