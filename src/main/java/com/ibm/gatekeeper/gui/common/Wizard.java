/*
 * Runs a multi-page dialog whose pages are IWizardPanel objects, shown one at a time in a
 * CardLayout, each wrapped in a WGScrollPane. setInitialPanel must be called to show the first
 * page. Back and Next then ask the current page for its neighbour, add that page to the card deck
 * on its first visit, and switch to it. Next first checks isPanelValid and copies the page's
 * values into the shared value table; on the last page it rebuilds that table from the whole back
 * chain, passes it to each finish listener and disposes the dialog. Closing the window calls
 * destroy on every page that was added, and WizardKeyAdapter maps Enter and Escape to Next and
 * Cancel.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.StringOperations;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Wizard extends JDialog
{
    /**
     * Size example: with an 8-pixel M, 16-pixel lines, a 30-pixel button panel and no image, the
     * width is 65 × 8 = 520 and the height is 30 + 40 + 35 × 16 = 630. CommonGui then fits and
     * centres the window on screen.
     */
    public Wizard( JFrame p_owner, String p_title, boolean p_modal, boolean p_showTipButton, ImageIcon p_imageIcon )
    {
        super( p_owner, p_title, p_modal );
        m_owner = p_owner;
        m_showTipButton = p_showTipButton;

        // Without an image, m_graphic stays null and layoutPanel adds no West component.
        if( p_imageIcon != null )
        {
            m_graphic = new IconComponent( null );
            m_graphic.addIcon( "hi", p_imageIcon );
            m_graphic.setPad( 20 );
        }

        // Must run before the size calculation below, which reads the filled button panel's height
        // and the Next button's font.
        layoutButtonPanel();
        layoutPanel();


        // get preferred size for wizard: first, the dimensions of the image on the left
        // then, the button panel height
        Dimension size = new Dimension();

        size.height = m_buttonPanel.getPreferredSize().height + 40;

        if( m_graphic != null ) size.width = m_graphic.getPreferredSize().width + 10;

        // then, the amount of space on the right for screen panels
        FontMetrics fm = getFontMetrics( m_nextButton.getFont() );

        size.width += ( fm.stringWidth( "M" ) * 65 );
        size.height += ( fm.getHeight() * 35 );

        // set the size
        this.setSize( size );
        CommonGui.makeWindowFitOnScreen(this);
        CommonGui.centerWindow(this);

        this.addWindowListener(new WindowAdapter()
                               {
                                   public void windowClosed(WindowEvent we)
                                   {
                                       // Every page added by setInitialPanel, Back or Next is in
                                       // m_panelTable, so each one gets destroy and the table is
                                       // then emptied.
                                       if( m_panelTable != null && !m_panelTable.isEmpty() )
                                       {
                                           Enumeration panels = m_panelTable.elements();

                                           while( panels.hasMoreElements() )
                                               (( IWizardPanel )panels.nextElement()).destroy();

                                           m_panelTable.clear();
                                       }
                                   }

                                   public void windowActivated( WindowEvent we )
                                   {
                                       // Only the first activation that finds a current page sets
                                       // focus. If setInitialPanel has not run yet, the flag stays
                                       // true for a later activation.
                                       if( firstActivation && m_currPanel != null )
                                       {
                                           m_currPanel.setInitialFocus();
                                           firstActivation = false;
                                       }
                                   }
                               } );
    }

    /**
     * A null panel, or one with a null identifier, is ignored. The identifier is both the card
     * name and the m_panelTable key, so a later page with the same identifier reuses this card.
     */
    public void setInitialPanel( IWizardPanel p_initPanel )
    {
        if( p_initPanel != null )
        {
            String panelID = p_initPanel.getPanelIdentifier();

            if( panelID != null )
            {
                // Lets Enter and Escape pressed while the page component has focus reach Next and
                // Cancel.
                p_initPanel.addKeyListener( escEnterKeyAdapter );
                m_rightPane.add( panelID, new WGScrollPane(( JComponent )p_initPanel ) );
                m_cardLayout.show( m_rightPane, panelID );
                m_panelTable.put( panelID, p_initPanel );

                // set the end button text
                setNextButtonText( p_initPanel );

                m_currPanel = p_initPanel;
            }
        }
    }

    /**
     * A null listener is ignored; listeners are called in registration order when Finish is
     * pressed.
     */
    public void addFinishListener( IWizardFinishListener p_listener )
    {
        if( p_listener != null )
            m_finishListenerVector.addElement( p_listener );
    }

    /**
     * Returns the same table the wizard fills, not a copy: it grows as Next accepts pages and is
     * rebuilt on Finish.
     */
    public Hashtable getValueTable()
    {
        return m_valTable;
    }

    /**
     * Called by the Tip button's listener. It is empty here, so the button does nothing unless a
     * subclass overrides this method.
     */
    protected void tipPressed()
    {
	// does nothing by default
    }

    /**
     * Moves to the current page's getPrevPanel, adding its card if its identifier is new, and
     * disables Back when that page has no predecessor. Going back does not validate or save
     * anything.
     */
    private void backPressed()
    {
        if( m_currPanel != null )
        {
            // try to get the previous panel
            IWizardPanel nextPanel = m_currPanel.getPrevPanel();

            if( nextPanel != null )
            {
                String panelID = nextPanel.getPanelIdentifier();

                if( m_panelTable.get( panelID ) == null )
                {
                    m_panelTable.put( panelID, nextPanel );
                    m_rightPane.add( panelID, new WGScrollPane(( JComponent )nextPanel ));
                }

                if( nextPanel.getPrevPanel() == null ) m_backButton.setEnabled( false );

                setNextButtonText( nextPanel );

                m_currPanel = nextPanel;

                m_cardLayout.show( m_rightPane, panelID );
                nextPanel.setInitialFocus();
            }
        }
    }

    /**
     * If the current page is valid, its values go into m_valTable, and then either the next page
     * is shown or, when getNextPanel is null, the wizard finishes. If it is invalid, a message box
     * shows getInvalidText and focus returns to the invalid field.
     */
    private void nextPressed()
    {
        if( m_currPanel != null )
        {
            // check the panel for validity
            if( m_currPanel.isPanelValid() )
            {
                // add the attributes if -valid-
                m_currPanel.addAttrs( m_valTable );

                // try to get the next panel
                IWizardPanel nextPanel = m_currPanel.getNextPanel();

                if( nextPanel != null )
                {
                    String panelID = nextPanel.getPanelIdentifier();

                    if( m_panelTable.get( panelID ) == null )
                    {
                        m_panelTable.put( panelID, nextPanel );
                        m_rightPane.add( panelID, new WGScrollPane(( JComponent )nextPanel ) );
                        nextPanel.addKeyListener( escEnterKeyAdapter );
                    }

                    // Moving forward always leaves a page behind, so Back becomes available.
                    m_backButton.setEnabled( true );

                    setNextButtonText( nextPanel );

                    m_currPanel = nextPanel;

                    m_cardLayout.show( m_rightPane, panelID );
                    m_currPanel.setInitialFocus();
                }
                else
                {
                    IWizardPanel currPanel = m_currPanel;
                    // Rebuilt from scratch by walking getPrevPanel from the last page back to the
                    // first, so only pages on that chain contribute.
                    m_valTable.clear();

                    do
                    {
                        currPanel.addAttrs( m_valTable );
                        currPanel = currPanel.getPrevPanel();
                    }
                    while( currPanel != null );

                    if( m_finishListenerVector != null && m_finishListenerVector.size() > 0 )
                    {
                        // Every listener receives the same table instance.
                        for( int i = 0; i < m_finishListenerVector.size(); i++ )
                            (( IWizardFinishListener )m_finishListenerVector.elementAt( i ) ).finishPressed( m_valTable );
                    }

                    // Runs after the listeners, so they still see the pages intact; dispose then
                    // fires windowClosed, which destroys them.
                    dispose();
                }
            }
            else
            {
                String intro = m_currPanel.getInvalidText();
                WGMessageBox.show(null, ResourceManager.getString("productTitle"), intro, 0 );
                // Brings the wizard back to the front once the message box call returns, before
                // focus moves to the invalid field.
                this.toFront();
                m_currPanel.setFocusToInvalidField();
            }
        }
    }

    /**
     * Button labels come from resource strings, and StringOperations splits each one into display
     * text and mnemonic. All buttons are sized to the widest one, Back starts disabled until Next
     * moves forward, and Next becomes the root pane's default button.
     */
    private void layoutButtonPanel()
    {
        m_backButton = new JButton(StringOperations.removeMnemonicFromString(
                                 ResourceManager.getString("back")) );
        m_backButton.setMnemonic(
            StringOperations.getMnemonicFromString(ResourceManager.getString("back")));
        m_nextButton = new JButton(StringOperations.removeMnemonicFromString(
                                 ResourceManager.getString("next")) );
        m_nextButton.setMnemonic(
            StringOperations.getMnemonicFromString(ResourceManager.getString("next")));
        m_cancelButton = new JButton(StringOperations.removeMnemonicFromString(
                                 ResourceManager.getString("cancel")) );
        m_cancelButton.setMnemonic(
            StringOperations.getMnemonicFromString(ResourceManager.getString("cancel")));
        // WizardKeyAdapter ignores Enter when a JButton is the source, so on these buttons only
        // Escape triggers it.
        m_nextButton.addKeyListener( escEnterKeyAdapter );
        m_backButton.addKeyListener( escEnterKeyAdapter );
        m_cancelButton.addKeyListener( escEnterKeyAdapter );
        addKeyListener( escEnterKeyAdapter );

        // This list is used only for sizing; the order on screen is set by the adds below.
        Vector buttons = new Vector();
        buttons.addElement( m_nextButton );
        buttons.addElement( m_backButton );
        buttons.addElement( m_cancelButton );

        if( m_showTipButton )
        {
            m_tipButton = new JButton(StringOperations.removeMnemonicFromString(
                                      ResourceManager.getString("tip")) );
            m_tipButton.setMnemonic(
                StringOperations.getMnemonicFromString(ResourceManager.getString("tip")));
            m_tipButton.addKeyListener( escEnterKeyAdapter );
            buttons.addElement( m_tipButton );
        }

        // size things up...
        Dimension width = CommonGui.getWidestComponentWidth( buttons );
        CommonGui.setCompSize( buttons, width );

        // setup
        m_buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ));

        // add
        if( m_showTipButton )
            m_buttonPanel.add( m_tipButton );

        // The right-aligned FlowLayout shows Tip (if present), Back, Next and Cancel from left to
        // right.
        m_buttonPanel.add( m_backButton );
        m_buttonPanel.add( m_nextButton );
        m_buttonPanel.add( m_cancelButton );

        m_backButton.setEnabled( false );

        // listeners
        m_backButton.addActionListener(new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent ae)
                                           {
                                               backPressed();
                                           }
                                       } );

        m_nextButton.addActionListener(new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent ae)
                                           {
                                               nextPressed();
                                           }
                                       } );

        m_cancelButton.addActionListener(new ActionListener()
                                         {
                                             public void actionPerformed(ActionEvent ae)
                                             {
                                                 dispose();
                                             }
                                         } );

        if( m_tipButton != null )
        {
            m_tipButton.addActionListener(new ActionListener()
                                          {
                                              public void actionPerformed(ActionEvent ae)
                                              {
                                                  tipPressed();
                                              }
                                          } );
        }

        // Enter in the root pane clicks Next, which on the last page means Finish.
        getRootPane().setDefaultButton( m_nextButton );
    }

    /**
     * Pages go in the centre card deck, the buttons at the bottom, and the optional image on the
     * left.
     */
    private void layoutPanel()
    {
        getContentPane().setLayout( new BorderLayout() );

        m_rightPane.setLayout( m_cardLayout );
        getContentPane().add( "Center", m_rightPane );
        getContentPane().add( "South", m_buttonPanel );

        if( m_graphic != null) getContentPane().add( "West", m_graphic );
    }

    /**
     * A page with no next page is the last one, so the Next button is relabelled Finish; otherwise
     * it gets the Next label and mnemonic back.
     */
    private void setNextButtonText( IWizardPanel p_panel )
    {
        // check if the current window allows a next move
        if( p_panel.getNextPanel() == null )
        {
            m_nextButton.setText(
                StringOperations.removeMnemonicFromString( ResourceManager.getString("finish")) );
            m_nextButton.setMnemonic(
                StringOperations.getMnemonicFromString(ResourceManager.getString("finish")));
        }
        else
        {
            m_nextButton.setText(
                StringOperations.removeMnemonicFromString( ResourceManager.getString("next")) );
            m_nextButton.setMnemonic(
                StringOperations.getMnemonicFromString(ResourceManager.getString("next")));
        }
    }

    protected  JPanel m_buttonPanel = new JPanel();
    protected  CardLayout m_cardLayout = new CardLayout();
    /**
     * Pages keyed by getPanelIdentifier; a key being present means its card is already in
     * m_rightPane.
     */
    protected Hashtable m_panelTable = new Hashtable();
    protected  JPanel m_rightPane = new JPanel();
    protected  IconComponent m_graphic = null;
    protected IWizardPanel m_currPanel = null;
    /**
     * Values gathered by addAttrs; returned by getValueTable and passed to the finish listeners.
     */
    protected Hashtable m_valTable = new Hashtable();
    protected JFrame m_owner;
    protected boolean m_showTipButton = false;
    protected Vector m_finishListenerVector = new Vector();
    /**
     * Becomes false after the first windowActivated that finds a current page.
     */
    boolean firstActivation = true;

    /**
     * m_tipButton stays null unless the Tip button was requested; WizardKeyAdapter reads
     * m_nextButton and m_cancelButton directly.
     */
    protected JButton    m_backButton, m_nextButton, m_cancelButton, m_tipButton;
    /**
     * A single shared instance, registered on the dialog, the buttons, and each page added through
     * setInitialPanel or Next.
     */
    private   KeyAdapter escEnterKeyAdapter = new WizardKeyAdapter( this );
}
