/*
 * Checks that CommonGui2.addANodeToATreeWithResourcePaneNodeData keeps a parent's children in
 * order of their text with case ignored, whatever order they are added in.
 */
package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.assertEquals;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class CommonGui2Test
{
    private static DefaultMutableTreeNode node( String text )
    {
        return new DefaultMutableTreeNode( new ResourcePaneNodeData( "wlDevice", text ) );
    }

    @Test
    public void insertsChildrenInOrderOfTheirText()
    {
        DefaultMutableTreeNode parent = node( "top" );
        // Added out of order and in mixed case: a case-sensitive order would put "Alpha" and
        // "Router" ahead of "gateway".
        String[] texts = { "Router", "gateway", "zone", "Alpha" };

        for( int i = 0; i < texts.length; i++ )
            CommonGui2.addANodeToATreeWithResourcePaneNodeData( parent, node( texts[ i ] ) );

        assertEquals( "Alpha", parent.getChildAt( 0 ).toString() );
        assertEquals( "gateway", parent.getChildAt( 1 ).toString() );
        assertEquals( "Router", parent.getChildAt( 2 ).toString() );
        assertEquals( "zone", parent.getChildAt( 3 ).toString() );
    }
}
