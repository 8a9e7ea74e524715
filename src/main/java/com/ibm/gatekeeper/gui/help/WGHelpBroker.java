package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.connMgr.ConnListener;
import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ImageFromJar;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGGuiProperties;
import com.ibm.gatekeeper.gui.common.WGIGuiPropertyChangeListener;
import com.ibm.gatekeeper.gui.widgets.WGWidget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.DefaultHelpModel;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

/**
 * This class extends the DefaultHelpBroker offered by JavaHelp so that the
 * font size of the GUI is applied to the whole help page, and so that the
 * helpsets shown match the gateway the user is connected to.
 */

public class WGHelpBroker extends DefaultHelpBroker implements WGIGuiPropertyChangeListener {

    private static final String GKHELPSET_FILE_PREFIX = "com/ibm/gatekeeper/help/GKHelp";
    private static final String GKHELPSET_FILE_SUFFIX = ".hs";

    /**
     * Returns the name of the main helpset file
     */
    public static String getMainHelpSetFileName() {
        return "com/ibm/gatekeeper/help/GKHelp.hs";
    }

    public WGHelpBroker() {
        super();
    }

    /**
     * Takes a helpset and creates a HelpBroker for the help browser
     * window to use.
     */
    public WGHelpBroker( HelpSet helpset ) {
        super( helpset );

        // This must run first so that the help window and its JHelp exist before they are used below.
        super.initPresentation();
        Window frame = getWindowPresentation().getHelpWindow();

        if ( frame != null ) {
            frame.setIconImage( (new ImageFromJar(
                    "/com/ibm/gatekeeper/images/wgcfg32.gif" )).getImage() );
        }

        // Later code uses viewport, which is only set if the content viewer holds a JScrollPane.
        Component comp = (Component)getJHelp().getContentViewer();
        Component [] components = ((Container)comp).getComponents();
        for ( int i = 0; i < components.length; i++ ) {
            comp = components[i];
            if ( comp instanceof JScrollPane ) {
                viewport = ((JScrollPane)comp).getViewport();

                // Use the simple scroll mode for the content viewer.
                viewport.setScrollMode( JViewport.SIMPLE_SCROLL_MODE );
            }
        }

        // Now set the original help window font size.
        Font origFont = getFont();

        // 12 is treated as the default size. Any other size is applied to the page and sets
        // fontSizeChange, so later pages get it too.
        if ( ( origFont != null ) && ( origFont.getSize() != 12 ) ) {
            fontSizeChange = true;
            chFontSize( origFont.getSize() );
        }

        // Add a property listener to the JEditorPane in the browser window,
        // so the font size is applied again whenever the "page" property changes.
        ( (JEditorPane)viewport.getView() ).addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent evt ) {
                // A newly loaded page brings its own font sizes, so the current size is applied
                // again. This only happens once a non-default font is in use.
                if ( evt.getPropertyName().equalsIgnoreCase( "page" ) && fontSizeChange ) {
                    chFontSize( getFont().getSize() );
                }
            }
        } );


        /*
         * Register with gui gui properties to update ui when properties are set.
         */
        WGGuiProperties.addListener( this );

        /*
         * listen for component resized
         */
        frame.addComponentListener( new ComponentAdapter() {
            public void componentResized( ComponentEvent evt ) {
                // Keeps the broker's stored size in step when the user resizes the frame.
                Dimension dim = evt.getComponent().getSize();
                setSize( dim );
            }
        } );

        // These two are opened once here and merged into the main helpset only while connected.
        // Either may be null if it could not be loaded.
        loggedInHS = openHelpSet( "com/ibm/gatekeeper/help/GKHelpL.hs" );
        standaloneHS = openHelpSet( "com/ibm/gatekeeper/help/GKHelpS.hs" );

        if ( helpset instanceof WGHelpSet ) {
            connMgr = ((WGHelpSet)helpset).getConnMgr();
            if ( connMgr != null ) {
                // If the connection already exists, the helpsets are merged now. The listener
                // handles later changes.
                if ( connMgr.isConnected() ) {
                    connState = CONNECTED;
                    updateHelpSet();
                }

                connMgr.addConnListener( connListener );
            }
        }
    }


    /**
     * Set the font for the JavaHelp components.
     */
    public void setFont( Font f ) {
        // An equal font is skipped, which avoids restyling the page and rebuilding the navigators.
        if ( !f.equals( getFont() ) ) {
            super.setFont( f );
            chFontSize( f.getSize() );
            fontSizeChange = true;

            currFontSize = f.getSize();
            updateNavigatorsUI();
        }
    }

    /**
     * Allows user to use a specific mapid to bring up a specific topic in the helpfile.
     * Errors raised by JavaHelp for the given mapid are traced and ignored.
     */
    public void setCurrentID( String mapid ) {
        try {
            getJHelp().setCurrentID( mapid );
        }
        catch ( Exception ex ) {
            if ( GuiTrace.isLogging() ) {
                GuiTrace.trace( traceclass + "setCurrentID(): Error with mapid '" + mapid + "': " + ex.toString() );
            }
        }
    }

    /**
     * Returns the JHelp that JavaHelp shows in the help window, or null.
     */
    private JHelp getJHelp() {
        Vector components = new Vector();
        Window window = getWindowPresentation().getHelpWindow();
        if ( window != null ) {
            WGWidget.getAllChildComponents( window, components );
        }
        for ( int i = 0; i < components.size(); i++ ) {
            if ( components.elementAt( i ) instanceof JHelp ) {
                return (JHelp)components.elementAt( i );
            }
        }
        return null;
    }

    /**
     * Used to alter the current page font size.
     */
    private void chFontSize( int size ) {
        HTMLDocument currDoc = (HTMLDocument)( (JEditorPane)viewport.getView() ).getDocument();
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setFontSize( attributes, size );

        try {
            // Sets the size on every character of the current page. Passing false keeps all other
            // character attributes.
            currDoc.setCharacterAttributes( 0, currDoc.getLength(), attributes, false );
        }
        catch ( Exception ex ) {
            if ( GuiTrace.isLogging() ) {
                GuiTrace.trace( traceclass + "chFontSize(): Error in setCharacterAttributes: " + ex.toString() );
            }
        }
    }

    /**
     *  Update JavaHelp GUIs when the desktop GUI font is changed.
     */
    private void updateNavigatorsUI() {
        Enumeration enumVal = getJHelp().getHelpNavigators();
        while ( enumVal.hasMoreElements() ) {
            ( (JHelpNavigator)enumVal.nextElement() ).updateUI();
        }
    }


    /**
     *  This method is called when a GUI property is added or changed.
     *  The name of the property is passed in as well as the new value.
     *
     * @param name the name of the property
     * @param value the new value of the property
     */
    public void guiPropertyChanged( String name, String value ) {
        if ( name.equals( "fontProperties" ) ) {
            // The help font follows the UIManager tree font whenever font properties change.
            setFont( UIManager.getDefaults().getFont( "Tree.font" ) );
        }
    }

    /**
     * Updates the helpset, model and gui.
     */
    private void refreshHelpSet() {
        if ( getJHelp() != null ) {

            // Repopulate the navigators.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    DefaultHelpModel model = new DefaultHelpModel( getHelpSet() );
                    getJHelp().setModel( model );
                }
            } );
        }
    }


    /**
     *  Uses the components currently installed to determine what help
     *  databases to include in the search.
     */
    private void updateHelpSet() {
        // While connected, the logged-in helpset is always added. The standalone one is added only
        // for non-WES gateways. Then one helpset is added per component id.
        if ( connState == CONNECTED ) {
            boolean wesGateway = connMgr.isWesGateway();

            // Update our component list with the new components
            currentComponents = connMgr.getComponentList();

            if ( loggedInHS != null ) {
                getHelpSet().add( loggedInHS );
            }
            else {
                if ( GuiTrace.isLogging() )
                    GuiTrace.trace( traceclass + "updateHelpSet(): unable to access Logged in helpset" );
            }

            if ( !wesGateway ) {
                if ( standaloneHS != null ) {
                    getHelpSet().add( standaloneHS );
                }
                else {
                    if ( GuiTrace.isLogging() )
                        GuiTrace.trace( traceclass + "updateHelpSet(): unable to access standalone helpset" );
                }
            }


            if ( ( currentComponents != null ) && ( currentComponents.size() > 0 ) ) {
                int len = currentComponents.size();
                for ( int i = 0; i < len; i++ ) {
                    // The component list must hold Long ids. Any other element type throws
                    // ClassCastException.
                    Long feature =( Long )currentComponents.elementAt( i );
                    if ( GuiTrace.isLogging() ) {
                        GuiTrace.trace( traceclass + "updateHelpSet(): Adding Search database for component " + feature.toString() );
                    }

                    // Get the helpset
                    WGHelpSet hs = (WGHelpSet)componentHelpsets.get( feature );
                    if ( hs == null ) {
                        // The path is built from the id, so id 5 gives
                        // com/ibm/gatekeeper/help/GKHelp5.hs. Failed loads are not cached and are
                        // retried on the next connect.
                        hs = openHelpSet( GKHELPSET_FILE_PREFIX + feature.toString() + GKHELPSET_FILE_SUFFIX );
                        if ( hs != null )
                            componentHelpsets.put( feature, hs );
                    }

                    if ( hs != null ) {
                        getHelpSet().add( hs );
                    }
                }
            }
        }
        else { // must be disconnected
            // remove the current components help database
            getHelpSet().remove( loggedInHS );
            getHelpSet().remove( standaloneHS );

            // Removes each component helpset added at connect, using the list saved then. Ids
            // whose helpset never loaded are only traced.
            if ( ( currentComponents != null ) && ( currentComponents.size() > 0 ) ) {
                int len = currentComponents.size();
                for ( int i = 0; i < len; i++ ) {
                    Long feature =( Long )currentComponents.elementAt( i );

                    WGHelpSet hs = (WGHelpSet)componentHelpsets.get( feature );
                    if ( hs == null ) {
                        if ( GuiTrace.isLogging() )
                            GuiTrace.trace( traceclass + "updateHelpSet(): cannot remove helpset for feature " + feature.toString() );
                    }
                    else {
                        getHelpSet().remove( hs );
                    }
                }
            }

            // Cleared so that a later disconnect finds no components to remove.
            currentComponents = null;
        }

        refreshHelpSet();
    }


    /**
     *  Creates a helpset object and populates it from the given helpset file
     *
     * @param fileName the resource path of the helpset file
     */
    private WGHelpSet openHelpSet(String fileName) {
        // Returns null on any failure, and callers check for null before adding.
        WGHelpSet hs = null;
        try {
            // find the Helpset.
            URL hsURL = HelpSet.findHelpSet(null, fileName);
            hs = new WGHelpSet( null, hsURL );
            // Helpsets opened from the constructor get a null connMgr, since connMgr is assigned
            // after them.
            hs.setConnMgr( connMgr );
            hs.setTitle( ResourceManager.getString( "jhTitle" ) );
        }
        catch ( Exception e ) {
            if (GuiTrace.isLogging()) {
                GuiTrace.trace(traceclass + "openHelpSet(): Error loading helpset " + fileName + ": " + e.toString());
            }
        }

        return hs;
    }


    /**
     *  Listens for connection state changes and updates the helpsets
     *  when a connection is made or dropped.
     */
    protected ConnListener connListener = new ConnListener() {
        public void connected( String wgHost, int wgPort ) {
            connState = CONNECTED;
            updateHelpSet();
        }

        public void connDropped( int reason ) {
            // Only a drop from CONNECTED removes helpsets, so repeated drops do nothing. A connect
            // always runs the merge.
            if ( connState == CONNECTED ) {
                connState = DISCONNECTED;
                updateHelpSet();
            }
        }
    };

    /**
     * The helpset added while logged in
     */
    protected WGHelpSet loggedInHS = null;

    /**
     * The helpset added for standalone gateways
     */
    protected WGHelpSet standaloneHS = null;

    /**
     * The helpsets of the gateway components, keyed by component id
     */
    protected Hashtable componentHelpsets = new Hashtable();

    /**
     * The component list of the gateway we are connected to.
     */
    protected Vector currentComponents = null;


    protected JViewport viewport = null;
    protected boolean fontSizeChange = false;
    protected int originalFontSize = 0;
    protected int currFontSize = 0;
    protected ConnMgr connMgr = null;
    /**
     * The state is compared with ==, and connState starts as DISCONNECTED.
     */
    private static int CONNECTED = 1;
    private static int DISCONNECTED = 2;
    private int connState = DISCONNECTED;

    public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
    public static final String traceclass = "WGHelpBroker::";
}
