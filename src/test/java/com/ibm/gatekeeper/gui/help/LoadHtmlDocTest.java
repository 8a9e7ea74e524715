/*
 * Checks that LoadHtmlDoc.loadTextIntoEditorPane decodes a help page in the charset named by a
 * meta tag that is not the first one. It is tried on a fresh pane and on a pane already set to
 * HTML. The é only reads back right if the UTF-8 bytes are decoded as UTF-8.
 */
package com.ibm.gatekeeper.gui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URL;

import javax.swing.JEditorPane;

import org.junit.Test;

/** A help page as the Help window loads it into its pane. */
public class LoadHtmlDocTest
{
    private static URL page() throws Exception
    {
        // Written as UTF-8 bytes to a temporary file that is removed when the JVM exits, then
        // passed as a file URL.
        File f = File.createTempFile("page", ".htm");
        f.deleteOnExit();
        // The author meta tag comes first, so the loader has to look past it to find the charset.
        Files.write(f.toPath(), ("<html><head><meta name=\"author\" content=\"Gateway team\">"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head>"
            + "<body>Caf\u00e9 hours</body></html>").getBytes(StandardCharsets.UTF_8));
        return f.toURI().toURL();
    }

    private static String text(JEditorPane pane) throws Exception
    {
        // Reads the whole document as plain text; trim drops the whitespace around the body text.
        return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
    }

    @Test
    public void charsetOfALaterMetaTagIsUsed() throws Exception
    {
        JEditorPane pane = new JEditorPane();
        assertTrue(LoadHtmlDoc.loadTextIntoEditorPane(pane, page()));
        assertEquals("Caf\u00e9 hours", text(pane));
    }

    @Test
    public void paneHoldingAnHtmlDocumentWithoutBaseLoadsThePage() throws Exception
    {
        JEditorPane pane = new JEditorPane();
        // Gives the pane an HTML document with no base URL before the page is loaded.
        pane.setContentType("text/html");
        assertTrue(LoadHtmlDoc.loadTextIntoEditorPane(pane, page()));
        assertEquals("Caf\u00e9 hours", text(pane));
    }
}
