package com.ibm.gatekeeper.gui.help;

import com.ibm.gatekeeper.connMgr.ConnMgr;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpSet;
import javax.help.IndexItem;
import javax.help.IndexView;
import javax.help.Map;
import javax.help.TreeItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Index view whose entries are filtered by the connection state of the
 * gateway and by the installed components.
 */

public class WGIndexView extends IndexView {

	public static final String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

	public static final String traceclass = "WGIndexView::";

	/**
	 * Constructor
	 *
	 * @param  hs          HelpSet of this view
	 * @param  name        Name of this view
	 * @param  label       String label for this view (resource to look up)
	 * @param  params      Parameters for this view
	 */
	public WGIndexView (HelpSet hs, String name, String label, Hashtable params) {
		// The label argument is a resource key; the view shows the looked-up string and takes its
		// locale from the help set.
		super (hs, name, ResourceManager.getString(label), hs.getLocale(), params);
	}

	/**
	 * Constructor
	 *
	 * @param  hs          HelpSet of this view
	 * @param  name        Name of this view
	 * @param  label       String label for this view (resource to look up)
	 * @param  locale      Specific language information, so JavaHelp can do it's magic
	 * @param  params      Parameters for this view
	 */
	public WGIndexView (HelpSet hs, String name, String label, Locale locale, Hashtable params) {
		super (hs, name, ResourceManager.getString(label), locale, params);
	}

	/**
	 * This override default functionality for handling Index xml file
	 */
	public DefaultMutableTreeNode getDataAsTree () {
		javax.help.HelpSet hs = super.getHelpSet ();
		Hashtable params = super.getParameters ();

		URL source = null;
		// Without parameters or a "data" entry there is nothing to read, so an empty root with no
		// entries is returned.
		if ( (params != null) && ((params == null) || (params.containsKey ("data")))) {
			try {
				// The "data" value is resolved against the help set URL, so a relative file name
				// refers to a file beside the help set.
				source = new URL (hs.getHelpSetURL (), (String)params.get ("data"));
			} catch (Exception e) {
				if (GuiTrace.isLogging())
				{
					GuiTrace.trace (traceclass+"getDataAsTree(): Error formulating the Index URL. HelpSetURL='"
						+hs.getHelpSetURL ()+"', params data='"+(String)params.get ("data")+"'");
					GuiTrace.trace (traceclass+"getDataAsTree(): "+e.toString ());
				}
			}
			return parse (source.toString (), hs.getLocale ());
		}
		else {
			return new DefaultMutableTreeNode ();
		}
	}

	/**
	 * Always returns a node: any read or parse failure is traced and yields an empty root instead
	 * of null.
	 */
	public DefaultMutableTreeNode parse (String URLpath, Locale locale) {
		DefaultMutableTreeNode theRoot = null;
		Document tocXml = null;
		try {
			DocumentBuilder xmlBuilder = DocumentBuilderFactory.newInstance ().newDocumentBuilder ();
			tocXml = xmlBuilder.parse (URLpath);

			// We only process the very first entry
			theRoot = parseNode (tocXml.getDocumentElement ());
		} catch (Exception e) {
			if (GuiTrace.isLogging())
			{
				GuiTrace.trace (traceclass+"parse(): Error parsing Index xml file '"+URLpath+"' : "+e.toString ());
			}
		}
		if (theRoot == null) {
			theRoot = new DefaultMutableTreeNode ();
		}
		return theRoot;
	}

	/**
	 * Returns null for anything to skip: null or non-element nodes, names other than index or
	 * indexitem, and items hidden by createIndexItem. Children of a skipped element are never
	 * visited, so hiding an item hides its whole subtree.
	 */
	public DefaultMutableTreeNode parseNode (Node xmlNode) {
		DefaultMutableTreeNode tmpNode = null;
		if (xmlNode == null) {
			return tmpNode;
		}

		// Currently, we only handle node type ELEMENT
		if (xmlNode.getNodeType () != Node.ELEMENT_NODE) {
			return tmpNode;
		}
		boolean createdNode = true;
		if (xmlNode.getNodeName ().equalsIgnoreCase ("index"))
		{
			tmpNode = new DefaultMutableTreeNode ();
		}
		else if (xmlNode.getNodeName ().equalsIgnoreCase ("indexitem"))
		{
			IndexItem indItem = createIndexItem (xmlNode);
			if (indItem != null) {
				tmpNode = new DefaultMutableTreeNode (indItem);
			}
			else {
				createdNode = false;
			}
		}
		else {
			return tmpNode;
		}

		// Only elements with XML children reach the folder check below, so a childless indexitem
		// is kept even without a target.
		if (createdNode && xmlNode.hasChildNodes ()) {
			boolean foundChild = false;
			for (Node childXmlNode = xmlNode.getFirstChild (); childXmlNode != null;
			childXmlNode = childXmlNode.getNextSibling ()) {
				DefaultMutableTreeNode childTmp = parseNode (childXmlNode);
				if (childTmp != null) {
					tmpNode.add (childTmp);
					foundChild = true;
				}
			}

			// if we did not find any children then we should not include the node
			// UNLESS the node also has a target specified.  If no target is specified, then the
			// node is purely a folder and it would look funny to include it
			if (!foundChild && (((IndexItem)tmpNode.getUserObject ()).getID () == null)) {
				tmpNode = null;
				if (GuiTrace.isLogging())
				{
					GuiTrace.trace (traceclass+"parseNode(): omitting indexitem because no children "+
						"are present and this node is a folder only");
				}
			}
		}
		return tmpNode;
	}

	/**
	 * Returns null when the entry must be hidden. Missing attributes default to connected "1", wes
	 * "0" and component 0.
	 */
	public IndexItem createIndexItem (Node tocNode ) {
		WGHelpSet wghs = (WGHelpSet) super.getHelpSet ();
		Locale locale = wghs.getLocale ();
		ConnMgr connMgr = wghs.getConnMgr ();
		IndexItem childItem = null;
		String tag = null;
		String target = null;
		String connectedStr = "1";
		String wesStr = "0";
		long component = 0;

		NamedNodeMap nnmap = tocNode.getAttributes ();
		if (nnmap != null) {
			Node tmpNode = (Node)nnmap.getNamedItem ("target");
			if (tmpNode != null) {
				target = tmpNode.getNodeValue ();
			}
			tmpNode = (Node)nnmap.getNamedItem ("tag");
			if (tmpNode != null) {
				// Here is were we localize the tag string.  The value found in
				// the XML file is taken as the name of the String resource to look up.
				tag = ResourceManager.getString (tmpNode.getNodeValue ());
			}
			tmpNode = (Node)nnmap.getNamedItem ("connected");
			if (tmpNode != null) {
				connectedStr = tmpNode.getNodeValue ();
			}
			tmpNode = (Node)nnmap.getNamedItem ("wes");
			if (tmpNode != null) {
				wesStr = tmpNode.getNodeValue ();
			}
			tmpNode = (Node)nnmap.getNamedItem ("component");
			if (tmpNode != null) {
				String compStr = tmpNode.getNodeValue ();
				try {
					component = Long.parseLong (compStr);
				} catch (Exception e) {
					if (GuiTrace.isLogging())
					{
						GuiTrace.trace (traceclass+"createIndexItem(): error parsing the component tag '"+compStr+"'");
					}
					// -1 marks an unparseable value; any negative number, such as component="-2",
					// hides the entry the same way.
					component = -1;
				}
			}
		}

		boolean showIndex = true;

		boolean connected = connMgr.isConnected ();
		boolean wesGateway = connMgr.isWesGateway ();
		// The first matching check hides the entry. Wes values other than "1" and "3" add no
		// gateway condition. The connected attribute only counts for component 0: component="5"
		// with connected="1" is decided by isComponentInstalled alone, even when disconnected.
		if (component < 0) {
			if (GuiTrace.isLogging())
			{
				GuiTrace.trace (traceclass+"createIndexItem(): Ommitting Index entry due to parsing error:"+
					((XMLDoc.toFormatedString ((Element)tocNode))));
			}
			showIndex = false;
		}
		else if ((wesStr.equals ("1")) && ((!connected) || (wesGateway))) {
			// Only connected NON-WES Gateways will be shown
			showIndex = false;
		}
		else if ((wesStr.equals ("3")) && ((!connected) || (!wesGateway))) {
			// Only connected WES Gateways will be shown
			showIndex = false;
		}
		else if ((component == 0) && (connectedStr.equals ("1")) && (!connected)) {
			// Regular gateway entry and we are not connected
			showIndex = false;
		}
		else if (!connMgr.isComponentInstalled (component)) {
			showIndex = false;
		}

		if (showIndex) {
			Map.ID mapID = null;
			try {
				// If create throws, mapID stays null and the item counts as a folder, so parseNode
				// drops it unless it gets children.
				mapID = Map.ID.create (target, wghs);// mapID may be null, to indicate folder
			} catch (Exception e) {
				//NOTE: mapID must be present if this is a leaf node
				if (GuiTrace.isLogging())
				{
					GuiTrace.trace (traceclass+"createIndexItem(): unable to create a mapID for the specified targetID '"+
						target+"' : "+e.toString ());
				}
			}
			childItem = new IndexItem (mapID, wghs, locale);
			if (tag != null) {
				((TreeItem)childItem).setName (tag);
			}
		}
		return childItem;
	}
}
