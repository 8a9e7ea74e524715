/*
 * Checks the field help lookup built on the directory and file that ContextHelp names: a known
 * help ID returns its HTML block, and an unknown ID returns a page holding the noHelpAvailable
 * text.
 */
package com.ibm.gatekeeper.gui.help;

import static org.junit.Assert.assertTrue;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import org.junit.Test;

/**
 * The Tip window's lookup over the field help file, as ContextHelp builds it.
 */
public class ContextHelpLookupTest
{
    private final ContextHelpLookup lookup =
        new ContextHelpLookup( ContextHelp.fieldHelpDir, ContextHelp.fieldHelpFile );

    @Test
    public void knownIdGivesItsBlock()
    {
        assertTrue( lookup.getHelp( "H2003" ).endsWith( ">Your administrator user ID.</body></html>" ) );
    }

    @Test
    public void unknownIdGivesTheNoHelpText()
    {
        assertTrue( lookup.getHelp( "H9999" ).contains( "<p>" + ResourceManager.getString( "noHelpAvailable" ) + "</p>" ) );
    }
}
