/*
 * Shows messages in a single non-modal dialog that stacks them as icon-and-text rows inside a
 * scroll pane, and reuses one instance while it stays open. The static show builds the dialog on
 * the first call, and later calls append to it through addMsg. A window listener clears the shared
 * instance when the dialog closes, so the next call starts a fresh one. Each row's icon comes from
 * the message type, and its text area is sized by calNumColsRows from font metrics. After the
 * first message the dialog grows with pack until it would pass 65% of the screen height; from then
 * on it keeps its height and scrolls to the newest row.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class WGScrollingMsgDlg extends JDialog
{  	
    // static icons
    public static Icon errIcon = null;
    /**
     * Filled once by loadIcons from the look-and-feel option pane icons; these are static, so
     * later dialogs share them.
     */
    public static Icon warnIcon = null;
    public static Icon infoIcon = null;
    
    // get the default font
    private static Font defaultFont = UIManager.getDefaults().getFont("TextField.font");
    	
    /**
     * Shows the message dialog.
     */
    public static void show( JFrame p_parentFrame, int p_msgType, String p_msg )
    {    	
    	// m_inst is static, so while a dialog is open each further call only adds a row to it, and
    	// p_parentFrame is not used.
    	if( m_inst == null )
    	{
    		m_inst = new WGScrollingMsgDlg( p_parentFrame, p_msgType, p_msg );
    		
    		// windowClosed fires after dispose (OK, Enter, Escape or the close button). Clearing
    		// m_inst makes the next show build a fresh dialog.
    		m_inst.addWindowListener( new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        m_inst = null;
                    }
                } );
    	}
    	else
    	{
    		m_inst.addMsg( p_msgType, p_msg );
    	}    	
    }
    	    
    /**
     * Private constructor..
     */
    private WGScrollingMsgDlg( JFrame p_parentFrame, int p_msgType, String p_msg )
    {
        // Non-modal, so setVisible in this constructor returns at once and show can append more
        // rows while the dialog is up.
        super(p_parentFrame, ResourceManager.getString("productTitle"), false); 
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	 	   
        // Load images;
        loadIcons( this );
        layoutPanel();        
        	        
        // add the message
        addMsg( p_msgType, p_msg );
                
        // Sizes the dialog to the first row; rows added later are sized by the branch in addMsg
        // instead.
        pack();
        setVisible(true);
    }
        
    /**
     * Appends one GridBag row to m_itemPanel: an icon cell, then a text area whose gridwidth is
     * REMAINDER, so it ends the row and the next icon starts a new one.
     */
    public void addMsg( int p_msgType, String p_msg )
    {
    	// create icon
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 0, 0, 0, 0 );
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 5;
        gbc.weighty = 5;
                        
        // create a new icon
        IconPanel iconComp = new IconPanel( getMsgIcon( p_msgType ) ); 
    	// GridBagLayout.setConstraints stores a copy, so reusing gbc for the text area below does
    	// not change the icon's constraints.
    	m_layout.setConstraints( iconComp, gbc ); 
        // add it to the item panel
        m_itemPanel.add( iconComp );
        
        // create the text label
        JTextArea msgComp = new JTextArea( p_msg );
        msgComp.setFont( defaultFont );         
        msgComp.setLineWrap( true );     
        msgComp.setWrapStyleWord( true );
        msgComp.setEditable( false );
        // Disabled as well as read-only, so the text cannot be edited or selected; the background
        // and disabled text colour set next make it read like label text.
        msgComp.setEnabled( false );
        msgComp.setBackground( UIManager.getDefaults().getColor("Label.background"));
        msgComp.setDisabledTextColor( UIManager.getDefaults().getColor("Button.foreground"));
                
        // calc the number of columns and rows
        Dimension colsRows = calNumColsRows( 25, 25, msgComp.getFontMetrics( msgComp.getFont() ), p_msg );
        msgComp.setColumns( colsRows.width );
        msgComp.setRows( colsRows.height );
        
        // set the constraints
        gbc.gridwidth = GridBagConstraints.REMAINDER;    
        m_layout.setConstraints( msgComp, gbc );
        // add the comp
        m_itemPanel.add( msgComp );
        
        // Adjust the size of the dialog
        if( !m_firstMsg )
        {        
        	// Reached only from the second message on.
        	Dimension curSize = this.getSize();
        	// use the higher height value...
        	int msgHeight = msgComp.getSize().height;
        	int iconHeight = iconComp.getSize().height;        	
        	int additionalHeight = msgHeight > iconHeight ? msgHeight : iconHeight;                    	
        	
        	// check that the dialog stays below 65% of the screen height
        	if( curSize.height + additionalHeight < dimScreen.height * 0.65 )
        		this.pack();
        	else 
        	{
                // The height limit is reached, so the height is held: validate lays out the new
                // row, the width becomes the preferred width plus 20, and validate runs again. For
                // example, on a 1000-pixel screen the limit is 650, so a 600-pixel dialog that
                // gains a 60-pixel row takes this branch.
                this.validate();
                curSize.width = this.getPreferredSize().width + 20;
                this.setSize( curSize );
                this.validate();
         	    // if there is a vertical scrollbar, scroll to the end...
                JScrollBar vsb = m_scrollPane.getVerticalScrollBar();
                if( vsb != null )
                {
                	vsb.setValue( vsb.getMaximum() );
                }                                
                m_scrollPane.invalidate();                                
        	}
        }
        
        // Cleared after the first call, so every later addMsg runs the resize branch above.
        m_firstMsg = false;
    }
    
    /**
     * Type 0 gives the information icon, 1 the warning icon, and every other value, negatives
     * included, the error icon.
     */
    protected Icon getMsgIcon( int p_msgType )
    {
    	switch( p_msgType )
        {
        case 0:            	
        	return infoIcon;        	            
        case 1:
        	return warnIcon;
        default:
        	return errIcon;
        }    
    }
    
    /**
     * Puts the message scroll pane in the centre and the OK button below it. The same Enter/Escape
     * listener goes on the dialog, content pane, button, item panel and scroll pane, so the keys
     * close the dialog from whichever of these has focus.
     */
    protected void layoutPanel()
    {
        Container pane = getContentPane();
    	pane.setLayout( new BorderLayout() );
    	    	    	    
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER )); 
    	buttonPanel.add( m_okButton );
    
        pane.add( "Center", m_scrollPane );
        pane.add( "South", buttonPanel );                    
            
        this.addKeyListener( keyListener );
        getContentPane().addKeyListener( keyListener );
        m_okButton.addKeyListener( keyListener );
        m_itemPanel.addKeyListener( keyListener );
        m_scrollPane.addKeyListener( keyListener );

        // Enter in the root pane clicks OK, and its action listener disposes the dialog.
        this.getRootPane().setDefaultButton( m_okButton );
        /**
         * Hook the buttons up.
         */
        m_okButton.addActionListener(new ActionListener()
                                     {
                 public void actionPerformed( ActionEvent e) { dispose(); }
             } );                    
    }

    /**
     * Reads the three shared icons from the UIManager defaults on the first call only; errIcon
     * being non-null serves as the loaded flag for all three.
     */
    private static void loadIcons( Component p_parentComp )
    {
        // if not already loaded..
        if( errIcon == null )
        {
            // Load images and buttons;           
            errIcon = UIManager.getDefaults().getIcon("OptionPane.errorIcon");         
            infoIcon = UIManager.getDefaults().getIcon("OptionPane.informationIcon");
            warnIcon = UIManager.getDefaults().getIcon("OptionPane.warningIcon");           
        }            
    }
    
    /**
     * Returns columns in width and rows in height, using the pixel width of "M" as one column.
     * With no newline, rows are 2 plus the message width divided by the width of p_minCols
     * columns. For example, with an 8-pixel M and a 600-pixel message: 2 + 600/200 = 5 rows.
     */
    private Dimension calNumColsRows( int p_minCols, int p_maxCols, FontMetrics p_fm, String p_msg )
    {
    	Dimension colRow = new Dimension();
    	int bwidth = p_fm.stringWidth( "M" );
    	
    	// get the length of the msg in pixels            	
        if( p_msg.indexOf( "\n" ) == -1 )
        {
           	int msgLen = p_fm.stringWidth( p_msg );    		    	
        	colRow.width = p_minCols;
        	// get the number of rows, starting at 2 rows for extra...
        	colRow.height = 2 + msgLen / ( p_minCols * bwidth );
        }        	
        else
        {        	    	    	    	
        	int loc = 0;
        	int p_prevLoc = 0;        
        	colRow.height = 0;
        	colRow.width = p_minCols;
        	
            // Walks from one newline to the next; p_prevLoc marks the start of the current line.
            while( p_prevLoc < p_msg.length() && ( loc = p_msg.indexOf( "\n", p_prevLoc ) ) != -1 )
            {
            	String p_temp = p_msg.substring( p_prevLoc, loc ); 
            	int msgLen = p_fm.stringWidth( p_temp );
            	
            	int cols = msgLen / bwidth;
            	
            	// A line can widen the area only to a column count above the current width and no
            	// greater than p_maxCols.
            	if( cols > colRow.width && cols <= p_maxCols )
            		colRow.width = cols;
            	
            	// see how many rows for this msg
            	colRow.height += msgLen / ( colRow.width * bwidth );
            	// inc for maybe an extra leftover...
            	colRow.height += msgLen % ( colRow.width * bwidth ) > 0 ? 1 : 0;            
            	      	
            	p_prevLoc = loc + 1;
            }
            
            // increase by 2 to avoid scrollbars
            colRow.height += 2;
        }
                
        return colRow;
   }       	    

    /**
     * One listener instance, registered on every component in layoutPanel.
     */
    private KeyAdapter keyListener = new DialogKeyAdapter( this );
    
	private     JButton m_okButton = new JButton( ResourceManager.getString("ok") );
	/**
	 * m_itemPanel is built with this layout, so addMsg sets constraints on each component before
	 * adding it.
	 */
	GridBagLayout m_layout = new GridBagLayout();     
    private JPanel m_itemPanel = new JPanel( m_layout );
	/**
	 * Wraps the item panel; addMsg reads its vertical scrollbar to jump to the newest row.
	 */
	private WGScrollPane m_scrollPane = new WGScrollPane( m_itemPanel );
    private boolean m_firstMsg = true;
    
    // screen info
    static Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
 
    /**
     * The dialog that is currently open, or null; set in show and cleared by the windowClosed
     * listener.
     */
    private static WGScrollingMsgDlg m_inst = null;
}
