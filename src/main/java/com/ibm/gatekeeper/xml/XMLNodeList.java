package com.ibm.gatekeeper.xml;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NodeList implementation: a container used to 'list' a collection of XMLNodes.
 *
 */
public class XMLNodeList implements NodeList {

    /**
     * Add a Node to the NodeList
     * 
     * @param node
     *            The Node to add to the list
     */
    public void addNode(Node node) {
        // Null is skipped, so getLength counts only stored nodes and a stored entry is never null.
        if (node != null) {
            nodeVector.addElement(node);
        }
    }

    /**
     * Get the node at the specified index
     * 
     * @param index
     *            The index reference to get a Node
     * @return Node The Node found at the index specified
     */
    public Node item(int index) {
        Node node = null;
        // An index outside 0..length-1 gives null instead of an exception, as NodeList.item
        // requires.
        if (index >= 0 && index < nodeVector.size()) {
            node = (Node)nodeVector.elementAt(index);
        }
        return node;
    }

    /**
     * Get the length of the NodeList
     * 
     * @return int The size of the node list
     */
    public int getLength() {
        return nodeVector.size();
    }

    private Vector nodeVector = new Vector();

}
