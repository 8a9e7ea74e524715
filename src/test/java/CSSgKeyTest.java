/*
 * Checks that constructing CSSgKey opens a help window on the key-ring page, and that the window's
 * Back and Forward buttons retrace a followed link. The window is found among all application
 * windows rather than through a reference. The page shown is read from the base URL of the HTML
 * document in its editor pane. Components are looked up by a depth-first walk of the container
 * tree, matched by class and, for buttons, by label text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.help.Help;
import com.ibm.gatekeeper.gui.help.HelpWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Test;

/**
 * The key-ring tool's help window as CSSgKey opens it (needs a display: run under xvfb-run).
 */
public class CSSgKeyTest
{
    /**
     * Runs after each test: it closes the window the test opened, then waits until the event queue
     * has run every event queued before it.
     */
    @After
    public void closeWindow() throws Exception
    {
        Help.closeHelpWindow();
        // Help forgets the window when its windowClosed event has been handled
        SwingUtilities.invokeAndWait( new Runnable() { public void run() {} } );
    }

    @Test
    public void opensTheKeyRingPageUnderItsTitle()
    {
        // The instance is not kept; the test inspects the window it opens, found through
        // Window.getWindows.
        new CSSgKey();

        HelpWindow win = helpWindow();
        assertEquals( ResourceManager.getString( "ikeymanBrowserTitle" ), win.getTitle() );
        // Only the path suffix of the base URL is compared, so the check does not depend on where
        // the help resources are loaded from.
        assertTrue( shownPage( win ).endsWith( "/com/ibm/gatekeeper/help/en/sgkey.htm" ) );
    }

    @Test
    public void backAndForwardRetraceAFollowedLink() throws Exception
    {
        new CSSgKey();
        HelpWindow win = helpWindow();
        final JEditorPane pane = (JEditorPane)find( win, JEditorPane.class, null );
        // Resolved against the current page's base, so the link points at helphelp.htm in the same
        // directory as sgkey.htm.
        final URL link = new URL( ((HTMLDocument)pane.getDocument()).getBase(), "helphelp.htm" );

        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                // An ACTIVATED event fired on the event dispatch thread reaches the pane's
                // hyperlink listeners as a user's click on the link would.
                pane.fireHyperlinkUpdate( new HyperlinkEvent( pane, HyperlinkEvent.EventType.ACTIVATED, link ) );
            }
        } );
        // the link is loaded by a second event queued from the first
        SwingUtilities.invokeAndWait( new Runnable() { public void run() {} } );
        assertTrue( shownPage( win ).endsWith( "/en/helphelp.htm" ) );

        // Buttons are matched by their localized label, so the lookup uses whatever text the
        // resource bundle gives for browserBack and browserForward.
        final AbstractButton back = (AbstractButton)find( win, AbstractButton.class, ResourceManager.getString( "browserBack" ) );
        final AbstractButton forward = (AbstractButton)find( win, AbstractButton.class, ResourceManager.getString( "browserForward" ) );
        // The page is checked right after the click, so the test relies on the click taking effect
        // within this invokeAndWait.
        SwingUtilities.invokeAndWait( new Runnable() { public void run() { back.doClick(); } } );
        assertTrue( shownPage( win ).endsWith( "/en/sgkey.htm" ) );
        // Back has returned to the first page of the history, so it is expected to be disabled; at
        // the end Forward is likewise expected to be disabled.
        assertFalse( back.isEnabled() );

        SwingUtilities.invokeAndWait( new Runnable() { public void run() { forward.doClick(); } } );
        assertTrue( shownPage( win ).endsWith( "/en/helphelp.htm" ) );
        assertFalse( forward.isEnabled() );
    }

    /**
     * Returns the first displayable HelpWindow. A disposed window can still be listed by
     * getWindows, so the displayability check skips one closed by an earlier test.
     */
    private static HelpWindow helpWindow()
    {
        for ( Window w : Window.getWindows() ) {
            if ( w instanceof HelpWindow && w.isDisplayable() ) {
                return (HelpWindow)w;
            }
        }
        // Fails the test with this message instead of letting a null reach the callers.
        throw new AssertionError( "no help window open" );
    }

    private static String shownPage( HelpWindow win )
    {
        // The first JEditorPane found depth-first is taken, and its document must be an
        // HTMLDocument.
        JEditorPane pane = (JEditorPane)find( win, JEditorPane.class, null );
        return ((HTMLDocument)pane.getDocument()).getBase().toString();
    }

    /**
     * Each child is tested before its own children, and the first match in component order wins;
     * returns null when nothing matches.
     */
    private static Component find( Container c, Class type, String text )
    {
        for ( Component child : c.getComponents() ) {
            // A non-null text is only meaningful when type is AbstractButton or a subclass,
            // because the match is cast to AbstractButton to read its label.
            if ( type.isInstance( child )
                 && ( text == null || text.equals( ((AbstractButton)child).getText() ) ) ) {
                return child;
            }
            if ( child instanceof Container ) {
                Component found = find( (Container)child, type, text );
                if ( found != null ) {
                    return found;
                }
            }
        }
        return null;
    }
}
