package com.ibm.gatekeeper.gui.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree helpers for nodes that hold ResourcePaneNodeData.
 */
public class CommonGui2
{
   /**
    * Inserts the child among the parent's children in the order of their text
    * (the toString() of their node data), ignoring case. A child goes after the
    * children with the same text.
    *
    * @param parent The node to add to.
    * @param child The node to add.
    */
   public static void addANodeToATreeWithResourcePaneNodeData(
      DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
   {
      String text = child.toString();
      int index = 0;

      while (index < parent.getChildCount() &&
             parent.getChildAt(index).toString().compareToIgnoreCase(text) <= 0)
      {
         index++;
      }
      parent.insert(child, index);
   }
}
