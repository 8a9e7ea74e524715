/*
 * Draws each row of the check list as a check box icon followed by the element's text, and paints
 * the row itself rather than relying on JLabel's painting. getListCellRendererComponent records
 * the list, value and state into fields that paint later reads. It also picks a checked or
 * unchecked icon from the element's flag, greyed when the list is disabled. Colours, the font and
 * all four icons are static and are loaded once, by the first renderer created, from the
 * look-and-feel defaults in effect at that time.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class is called to create the list cell renderer for the MultiSelectCheckList control.
 */
class MultiSelectCheckListCellRenderer extends JLabel implements ListCellRenderer
{
    public MultiSelectCheckListCellRenderer()
    {
        super();
        setOpaque(true); 
        // A null icon marks the first instance; later instances reuse the shared colours and
        // icons.
        if (checkedIcon == null)
        {
            ImageIcon in1 = new ImageFromJar("/com/ibm/gatekeeper/images/checkedFolder.gif");
            ImageIcon in2 = new ImageFromJar("/com/ibm/gatekeeper/images/uncheckedFolder.gif");

            background = uiDefaults.getColor("List.background");
            selBackground = uiDefaults.getColor("List.selectionBackground");
            foreground = uiDefaults.getColor("List.foreground");
            selForeground = uiDefaults.getColor("List.selectionForeground");
            disabledForeground = uiDefaults.getColor("ComboBox.disabledForeground");
            selBorder = uiDefaults.getColor("List.selectionBorder");

            font = uiDefaults.getFont("List.font");

            // Both icon sets come from the same two images; the normal pair is filtered with the
            // list background colour, and the grey pair with the background and the disabled
            // foreground colour.
            ImageBackgroundFilter filter = new ImageBackgroundFilter(background.getRGB());
            checkedIcon = new ImageIcon(createImage(new FilteredImageSource(in1.getImage().getSource(), filter)));
            uncheckedIcon = new ImageIcon(createImage(new FilteredImageSource(in2.getImage().getSource(), filter)));

            ImageGrayFilter disabledFilter = new ImageGrayFilter(background.getRGB(),disabledForeground.getRGB());
            grayCheckedIcon = new ImageIcon(createImage(new FilteredImageSource(in1.getImage().getSource(), disabledFilter)));
            grayUncheckedIcon = new ImageIcon(createImage(new FilteredImageSource(in2.getImage().getSource(), disabledFilter)));
        }
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // value must be non-null, since its text is taken before any type check.
        setText(value.toString());
        setFont(font);

        GenericListItemData listItemData = null;

        // For values that are not GenericListItemData, the icon is left as an earlier row set it.
        if (value instanceof GenericListItemData)
        {
            listItemData = (GenericListItemData)value;                                    

            if (list.isEnabled())
                setIcon(listItemData.isSelected() ? checkedIcon : uncheckedIcon);
            else
                setIcon(listItemData.isSelected() ? grayCheckedIcon : grayUncheckedIcon);
        }

        // These are stored for paint, which draws from these fields rather than from JLabel's
        // state.
        this.list = list;
        this.value = value;
        this.index = index;
        this.isSelected = isSelected;
        this.cellHasFocus = cellHasFocus;

        return this;
    }

    public void paint(Graphics g)
    {
        int pad = 1;
        Icon icon = getIcon(); 
        // The icon sits 3 pixels from the left edge and is centred vertically; the background fill
        // starts right after it.
        icon.paintIcon(this,g,3,((getSize().height - (icon.getIconHeight()))/2));

        int x=3;
        x += icon.getIconWidth();
        if (list.isEnabled())
        {
            if (isSelected)
                g.setColor(selBackground);
            else
                g.setColor(background);
        }
        else
            g.setColor(background);

        // Only the area to the right of the icon gets the selection or normal background.
        g.fillRect(x,0,getSize().width-x,getSize().height);

        x+=pad;

        int vAlign = getVerticalAlignment();

        if (list.isEnabled())
        {
            if (isSelected) 
                g.setColor(selForeground);
            else
                g.setColor(foreground);
        }
        else
            g.setColor(disabledForeground);

        Font boldFont = uiDefaults.getFont("List.font");
        g.setFont(boldFont);
        FontMetrics metrics = g.getFontMetrics(boldFont);
        int ascent = metrics.getLeading() + metrics.getAscent();

        // The text baseline is pushed down by the amount the font is shorter than 18 pixels; a
        // 15-pixel font gets 3 extra pixels, and a font 18 pixels or taller gets none.
        int fixedHeight = 18 - metrics.getHeight() > 0 ? 18 - metrics.getHeight() : 0;
        g.drawString(getText(),x,ascent+fixedHeight);

        // The focus rectangle starts just after the icon, at x - pad, and runs to the cell's right
        // and bottom edges.
        if (cellHasFocus)
        {
            g.setColor(selBorder);
            g.drawRect(x-pad,0,(getSize().width-1)-(x-pad),getSize().height-1);
        }
    }

    private static ImageIcon checkedIcon = null; 
    private static ImageIcon uncheckedIcon = null;
    private static ImageIcon selCheckedIcon = null;
    private static ImageIcon selUncheckedIcon = null;
    private static ImageIcon grayCheckedIcon = null;
    private static ImageIcon grayUncheckedIcon = null;

    private static Color selBackground = null;
    private static Color background = null;
    private static Color selForeground = null;
    private static Color foreground = null;
    private static Color disabledForeground = null;
    private static Color selBorder = null;
    private static Font font = null;
    /**
     * Look-and-feel defaults shared by all instances; the constructor reads colours and the font
     * from them once, while paint reads List.font from them on every call.
     */
    public static final UIDefaults uiDefaults = UIManager.getDefaults();

    public static final int pad = 1;

    private JList list;
    private Object value;
    private int index;
    private boolean isSelected;
    private boolean cellHasFocus;
}
