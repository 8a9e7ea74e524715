/*
 * Builds Swing tree nodes for user tasks from two XML sources: a task-definition resource packaged
 * with the classes, which the ConnMgr constructor parses once, and task or taskMenu elements sent
 * by a gateway. addChildren walks the loaded root and passes wlUserTask elements to
 * handleAddingSingleChild and wlUserTaskList elements to handleAddingGroupedChild, which recurses
 * through nested lists. addChildrenFromGateway recurses through taskMenu elements in the same way.
 * Each element becomes a UserTaskNodeData that gets its wap, wes and open flags and its access and
 * notavailable rules, and it is appended as a DefaultMutableTreeNode only when showItem and
 * allowedToShowInThisOpSys both accept it. The parsed root element is the shared state; if it
 * stays null, addChildren adds nothing.
 */
package com.ibm.gatekeeper.connMgr;

import com.ibm.gatekeeper.common.UserTaskNodeData;
import com.ibm.gatekeeper.xml.ExtendedXMLDoc;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the user task tree, either from the UserTasks.xml file stored in the jar file
 * or from the task elements sent by the gateway.
 * It creates UserTaskNodeData objects, fills them with the information from the xml
 * and decides which of them are added to the tree.
 */
public class UserTaskManager {
	
	/**
	 * this loads the User Tasks definition file from the jar file into rootElement
	 */	
	private void getUserTasksFromFile() {
		
		// Runs once, from the ConnMgr constructor, after connMgr is set. The only thing it
		// produces is rootElement, which addChildren later reads.
		if (TaskMgrTrace.isLogging())
			TaskMgrTrace.trace(traceclass + "getUserTasksFromFile():  -- loading file " + userTasksFileName + " that is stored in the jar file");

		// The leading slash makes the path absolute, so the resource is looked up from the
		// classpath root and not relative to this class's package. A resource that is not found
		// gives null.
		InputStream is = this.getClass().getResourceAsStream(
				userTasksFileName);
		// When the resource is missing, rootElement keeps its null initial value and the only sign
		// of the problem is the trace line.
		if(is != null) {
			try {
				// Read InputStream into a Document object
				ExtendedXMLDoc xmldoc = new ExtendedXMLDoc(is);

				// Only the root element is kept. The ExtendedXMLDoc wrapper is local and is used
				// here only for the formatted dump below.
				rootElement = xmldoc.getRootElement();	
				
				// The stream can be closed here because the whole document is already parsed into
				// memory.
				is.close();
				
				// ... and print the document
				StringWriter sw_ = new StringWriter();
				// The document is formatted into a string and written to the trace, so the task
				// definitions that were actually loaded can be checked in the log.
				xmldoc.toFormatedString(sw_);

				TaskMgrTrace.trace(traceclass + "getUserTasksFromFile(): " + sw_.toString());
			}
			catch (java.io.IOException ioex)
			{
				if (TaskMgrTrace.isLogging())
					TaskMgrTrace.trace(traceclass + "getUserTasksFromFile(): Error: File " + userTasksFileName + " not loaded from Jar file");
				// Clearing the root on a read error makes addChildren return at once, so a
				// half-read file never produces a partial tree.
				rootElement = null;
			} 
		}
		else {
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "getUserTasksFromFile(): Error: File " + userTasksFileName + " not loaded from Jar file");
		}

		if (TaskMgrTrace.isLogging())
			TaskMgrTrace.trace(traceclass + "getUserTasksFromFile(): leaving -- file " + userTasksFileName + " that is stored in the jar file");
		return;
	}

	/**
	 * this method adds childInfo that came from the gateway
	 */
	public void addChildrenFromGateway(DefaultMutableTreeNode parentWhoseChildrenNeedToBeAdded, Element task, boolean userWantsWapOnly, boolean accessMgrSaysWesGateway) {
		// The parent node receives one child node for each accepted task or taskMenu element
		// directly under task; taskMenu children are then filled by recursion. Both flags are
		// passed unchanged down every level of recursion.
		if (TaskMgrTrace.isLogging())
			TaskMgrTrace.trace(traceclass + "addChildrenFromGateway():  -- for parentWhoseChildrenNeedToBeAdded -- userWantsWapOnly=" + userWantsWapOnly + " accessMgrSaysWesGatewayboolean=" + accessMgrSaysWesGateway + ".");

		// A null element adds nothing. The recursive calls below always pass a non-null child
		// element.
		if (task == null)
		{
			return;
		}
		// The method works on a clone, so the caller's gateway element is never changed. Task
		// nodes keep a reference to this clone through setParm3Element, not to the original
		// element. Each recursive call clones its own subtree again.
		Element copyOfTaskElement_todo = XMLDoc.cloneElement(task);

		if (TaskMgrTrace.isLogging())
		{
			TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): got the Element");
			StringWriter sw_ = new StringWriter();
			XMLDoc.toFormatedString(sw_, copyOfTaskElement_todo);
			TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): " + sw_.toString());
		}
			
		// Only the direct children of the element are looked at here. Deeper levels are reached
		// only through the taskMenu recursion below.
		Element parentElement = copyOfTaskElement_todo; // e.g., this method was passed <taskMenu> -- which we want to add under a tree node
		if (parentElement.hasChildNodes())
		{
			for ( Node currChildNode = parentElement.getFirstChild();
			currChildNode != null;
			currChildNode = currChildNode.getNextSibling())
			{
				// Text, comment and other non-element nodes between tags are skipped.
				if (currChildNode instanceof Element)
				{
					Element currChildElement = (Element) currChildNode;
					if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): currElement.getNodeName()=" + currChildElement.getNodeName());
					if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): currElement.getNodeValue()=" + currChildElement.getNodeValue());
					if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): currElement.toString()=" + currChildElement.toString());
					
					// The element's text becomes the label passed to the UserTaskNodeData
					// constructor after trimming. In <task>Name<access .../></task> that is the
					// text part, Name.
					String aStringValue = XMLDoc.getElementText(currChildElement);
					
					if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): currElement.text=" + aStringValue);
					
					// The tag is matched without regard to case, so TASK and Task are handled the
					// same way. Elements with any other name besides task and taskMenu are
					// ignored.
					if (currChildElement.getNodeName().equalsIgnoreCase("task"))
					{
						if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): this is a task -- just add it");
						// Each gateway task becomes a single item (category false) of type
						// usertaskfromgateway, marked as coming from the gateway.
						UserTaskNodeData utnd = new UserTaskNodeData(aStringValue.trim());
						//  STANDARD VALUES FOR GATEWAY CHILDREN
						utnd.setCategory(false); // false means just a single usertask
						utnd.setFromGateway(true);
						utnd.setTaskType("usertaskfromgateway");
						// The task element itself is stored on the node, so later code can read
						// the task's full gateway definition.
						utnd.setParm3Element(currChildElement);
						
						// find requirements
						addPossibleAccessRequirements(utnd, currChildElement);						
						// addPossibleAccessRequirements has already recorded every access child.
						// This line looks at the first access child only, to get the value for
						// parm.
						Element accessElement = XMLDoc.getFirstChildElement(currChildElement, "access");
						// parm is the raw oc value of the first access child, or an empty string
						// when there is none. The wlGateway to ibm-wlGateway rewrite in
						// addPossibleAccessRequirements does not touch it. For example, <access
						// oc="wlGateway" op="r"/> still leaves parm as wlGateway.
						String accessOc = (accessElement != null) ? accessElement.getAttribute("oc") : "";
						utnd.setParm(accessOc);
												
						// add wap info if found
						String aValue = currChildElement.getAttribute("wap");
						// Only the value 1 (case does not matter) sets the wap flag. A value such
						// as true or yes leaves the flag off.
						if (aValue != null && aValue.equalsIgnoreCase("1"))
						{
							utnd.setWapAttr();	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wapOnly flag is asked for -- for this gateway task -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wapOnly flag not asked for -- for this gateway task -- sValue=" + aStringValue);
						}

						// add wes info if found
						aValue = currChildElement.getAttribute("wes");
						// The wes value is passed through as it is. A standard DOM getAttribute
						// returns an empty string for a missing attribute, so in that case
						// setWesAttr is called with an empty string.
						if (aValue != null)
						{
							utnd.setWesAttr(aValue);	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wes flag " + aValue + " is asked for -- for this gateway task -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wes flag not asked for -- for this gateway task -- sValue=" + aStringValue);
						}

						// add open info if found
						aValue = currChildElement.getAttribute("open");
						// The open flag follows the same rule as wap: only 1 turns it on.
						if (aValue != null && aValue.equalsIgnoreCase("1"))
						{
							utnd.setOpenAttr();	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI open flag is asked for -- for this gateway task -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI open flag not asked for -- for this gateway task -- sValue=" + aStringValue);
						}

						if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): UserTaskManager -- addChildrenFromGateway() -- after adding access -- utnd.toString()=" + utnd.toString() + " theFirstOC was " + accessOc);

						// The item must pass both checks. showItem gets the caller's wap and wes
						// flags, and allowedToShowInThisOpSys sees the notavailable restrictions
						// added above. A rejected task is left out of the tree entirely, not shown
						// grayed out.
						if (utnd.showItem(userWantsWapOnly, accessMgrSaysWesGateway) && utnd.allowedToShowInThisOpSys())
						{
							DefaultMutableTreeNode aChildNode = new DefaultMutableTreeNode(utnd);
							// New nodes are appended, so children keep the order in which they
							// appear in the gateway element.
							parentWhoseChildrenNeedToBeAdded.add(aChildNode);  
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): UserTaskManager -- handleChildrenFromGateway() -- adding -- 1 -- utnd.toString()=" + utnd.toString());
						}
						else
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): UserTaskManager -- addChildrenFromGateway() -- not adding -- showItem()=false -- utnd.toString()=" + utnd.toString() + " theFirstOC was " + accessOc);
						}
					}
								 
					// This is a separate if, not an else. An element can match only one of the two
					// names, so each child is handled at most once.
					if (currChildElement.getNodeName().equalsIgnoreCase("taskMenu"))
					{
						if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): addChildrenFromGateway() this is a taskMenu -- add it -- and check for children");
						UserTaskNodeData utnd = new UserTaskNodeData(aStringValue.trim());
						//  STANDARD VALUES FOR GATEWAY CHILDREN
						utnd.setCategory(true); // true means a category that may hold children
						utnd.setFromGateway(true);
						utnd.setTaskType("usertaskfromgateway");
						
						Element accessElement = XMLDoc.getFirstChildElement(currChildElement, "access");
						String aValue = currChildElement.getAttribute("wap");
						if (aValue != null && aValue.equalsIgnoreCase("1"))
						{
							utnd.setWapAttr();	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wapOnly flag is asked for -- for this gateway taskMenu -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wapOnly flag not asked for -- for this gateway taskMenu -- sValue=" + aStringValue);						
						}

						// add wes info if found
						aValue = currChildElement.getAttribute("wes");
						if (aValue != null)
						{
							utnd.setWesAttr(aValue);	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wes flag " + aValue + " is asked for -- for this gateway taskMenu -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI wes flag not asked for -- for this gateway taskMenu -- sValue=" + aStringValue);
						}

						// add open info if found
						aValue = currChildElement.getAttribute("open");
						if (aValue != null && aValue.equalsIgnoreCase("1"))
						{
							utnd.setOpenAttr();	
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI open flag is asked for -- for this gateway taskMenu -- sValue=" + aStringValue);
						}
						else 
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway(): FYI open flag not asked for -- for this gateway taskMenu -- sValue=" + aStringValue);
						}

						// If the menu is rejected here, none of its children are visited. Every
						// task and sub-menu under it is dropped along with it.
						if (utnd.showItem(userWantsWapOnly, accessMgrSaysWesGateway) && utnd.allowedToShowInThisOpSys())
						{
							DefaultMutableTreeNode aChildNode = new DefaultMutableTreeNode(utnd);
							parentWhoseChildrenNeedToBeAdded.add(aChildNode); 
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway():  adding -- 2 -- utnd.toString()=" + utnd.toString());
							// The child node is added before recursing, so the recursive call
							// appends the menu's entries to a node that is already in the tree.
							if (currChildElement.hasChildNodes())
							{
								// The recursive call gets the menu element, and its entries become
								// children of aChildNode. For example, taskMenu A holding task B
								// and taskMenu C, with C holding task D, gives the tree A -> (B, C
								// -> D).
								addChildrenFromGateway(aChildNode, currChildElement, userWantsWapOnly, accessMgrSaysWesGateway);	
							}
						}
						else
						{
							if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildrenFromGateway():  not adding -- showItem()=false");
						}
					}
				} // end of if currChildNode instanceof Element)
			} // end of for (Node currChildNode = parentElement.getFirstChild(); currChildNode != null; currChildNode = currChildNode.getNextSibling())
		} // end of if (parentElement.hasChildNodes())
	} // end of addChildrenFromGateway

	/**
	 * this method adds the tasks from the UserTasks.xml file under parentOfChildren
	 */
	public void addChildren(DefaultMutableTreeNode parentOfChildren, boolean filterWapTasksOut, boolean thisIsAWesGateway) {
		// With no loaded definitions (failed load, or the MsgProcessor constructor), this adds
		// nothing. Each call builds new nodes, so calling it twice on the same parent adds every
		// task twice.
		if (rootElement == null) { return; }
		
		// format -- root e.g., usertasksdef
		//           first child element -- group or singleton, e.g., wlUserTaskList or wlUserTask
		//           the group or singleton has children
		        
		// roots children are:   "wlUserTask" or "wlUserTaskList" elements
		// group elements (the wlUserTaskList elements) have children
		
		String rootElementName = rootElement.getTagName();
		
		if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildren(): inside UserTaskManager addChildren()");
		// The root tag name is only reported in the trace. The children below are processed
		// whether or not the root is usertasksdef.
		if ( "usertasksdef".equalsIgnoreCase(rootElementName))
		{  
			NamedNodeMap rootAttrs = rootElement.getAttributes();
			// All root attributes are joined into one trace line. For example, a root with
			// attributes a="1" and b="2" ends in -- attributeName=a attributeValue=1--
			// attributeName=b attributeValue=2.
			if (rootAttrs.getLength() != 0)
			{
				String attrbuf = new StringBuffer().append("Root Element " + "usertasksdef found").append(". tagName=").append(rootElementName).append(" has attribute(s) ").toString();
				for (int i = 0; i < rootAttrs.getLength(); i++)
				{
					Attr tmpAttr = (Attr)rootAttrs.item(i);
					attrbuf = new StringBuffer().append(attrbuf).append("-- attributeName=").append(tmpAttr.getName()).toString();
					attrbuf = new StringBuffer().append(attrbuf).append(" attributeValue=").append(tmpAttr.getValue()).toString();
				}
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildren(): " + attrbuf);
			}
			else
			{
				String attrbuf = new StringBuffer().append("Root Element " + "usertasksdef found").append(". tagName=").append(rootElementName).append(" has no attributes! ").toString();
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildren(): " + attrbuf);
			}
		}
		else 
		{
			if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildren(): " + new StringBuffer().append("Root Element ")
					.append("usertasksdef not found.  Instead found: ")
					.append(rootElementName)
					.toString());
	    }
		
		// Only the root's direct children are examined here. Deeper wlUserTaskList nesting is
		// handled by handleAddingGroupedChild.
		if (rootElement.hasChildNodes())
		{
			// include all the children
			for ( Node rootElementsChild = rootElement.getFirstChild();
			rootElementsChild != null;
			rootElementsChild = rootElementsChild.getNextSibling())
			{
				// Whitespace text and comments between the definition elements are skipped before
				// the element cast below.
				if (rootElementsChild.getNodeType() != Node.ELEMENT_NODE)
				{
					continue; // only element children are handled
				}

				// Names are matched without regard to case. Children with any other name are
				// ignored without a trace line.
				if (rootElementsChild.getNodeName().equalsIgnoreCase("wlUserTask"))
				{
					// The root tag name is passed only as a label for the trace output. The return
					// value is not used here.
					handleAddingSingleChild(parentOfChildren, rootElement.getTagName(), (Element) rootElementsChild, filterWapTasksOut, thisIsAWesGateway);
				}
				else if (rootElementsChild.getNodeName().equalsIgnoreCase("wlUserTaskList"))
				{
					// Each top-level list becomes one subtree directly under parentOfChildren.
					handleAddingGroupedChild(parentOfChildren, rootElement.getTagName(), (Element) rootElementsChild, filterWapTasksOut, thisIsAWesGateway);			
				}
			} // end of for
		}
		else
		{
			if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addChildren(): rootElement usertasksdef had no children");		
		}
	} // end of addChildren


	/**
	 * this method is called for handling each "wlUserTaskList" element, it gets added to the parent as a node as long as showItem() and allowedToShowInThisOpSys() allow it
	 */	
   private boolean handleAddingGroupedChild(DefaultMutableTreeNode parentDefaultMutableTreeNode, String parentsGroupName, Element element, boolean filterWapTasksOut_default, boolean thisIsAWesGateway_default)
	{
       // The return value is true only when some child call returned true. It changes which trace
       // message is written, not whether the group node is added.
       boolean atLeastOneChildOfThisItemMustBeAdded = false;
	   
		if (TaskMgrTrace.isLogging())
			TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): adding " + element.getTagName() + " to " + parentsGroupName);
		
		// A list element with no attributes, e.g. <wlUserTaskList>, is dropped together with its
		// whole subtree, because restag cannot be read from it.
		if (element.getAttributes() == null || 
			element.getAttributes().getLength() == 0)
		{
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): " + element.getTagName() + " has no attributes");				
			return atLeastOneChildOfThisItemMustBeAdded;
		}
		else
		{
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): " + element.getTagName() + " has " + new Integer(element.getAttributes().getLength()).toString() + " attributes");		
		}

		// element has info -----------------------------------------------------------------------
		// create userTaskNodeData using info
		UserTaskNodeData utnd = getGroupedUserTaskNodeDataIfPossible(element);
		// If no node data can be built, the element and all its children are skipped.
		if (utnd == null)
		{
			TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): ERROR UserTasks.xml -- could not create usertasknodedata for " + element.getTagName());
			return atLeastOneChildOfThisItemMustBeAdded;
		}
		// The first check uses only the flags read from the element's attributes, so a list hidden
		// by its wap or wes flags skips the access parsing.
		if (utnd.showItem(filterWapTasksOut_default, thisIsAWesGateway_default) && utnd.allowedToShowInThisOpSys()) 
		{
			// check for access -- access might enable or disable the node
			addPossibleAccessRequirements(utnd, element);
		
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): after adding access -- utnd.toString()=" + utnd.toString());

			boolean atLeastOneChildMightBeAdded = false;
			// This second check runs after addPossibleAccessRequirements has added login, access
			// and notavailable rules. A list marked notavailable for the current system is
			// rejected here even though it passed the first check.
			if (utnd.showItem(filterWapTasksOut_default, thisIsAWesGateway_default) && utnd.allowedToShowInThisOpSys())
			{			
				// Create the group node
				DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(utnd);
			
				// element HAS group info -----------------------------------------------------------------------
				// add each child -- (wlUserTaskList or wlUserTask elements)
				if (element.hasChildNodes())
				{
					// Children are added to groupNode before groupNode is attached to the parent,
					// so each subtree is fully built before it joins the tree.
					for (Node groupChild = element.getFirstChild();
					groupChild != null;
					groupChild = groupChild.getNextSibling())
					{
						if (groupChild.getNodeType() != Node.ELEMENT_NODE)
						{
							continue; // only element children are handled
						}

						// Nested lists recurse through handleAddingGroupedChild, so lists can be
						// nested to any depth.
						if (groupChild.getNodeName().equalsIgnoreCase("wlUserTask"))
						{
							atLeastOneChildMightBeAdded  = handleAddingSingleChild(groupNode, 
															   "<wlUserTask for " + utnd.getResourceTag() + ">", 
															   (Element) groupChild, filterWapTasksOut_default, thisIsAWesGateway_default);
						}
						else if (groupChild.getNodeName().equalsIgnoreCase("wlUserTaskList"))
						{
							atLeastOneChildMightBeAdded  =  handleAddingGroupedChild(groupNode, 
															 "<wlUserTaskList for " + utnd.getResourceTag() + ">", 
															 (Element) groupChild, filterWapTasksOut_default, thisIsAWesGateway_default);
							
						}
						// atLeastOneChildMightBeAdded is overwritten by each child call, so it is
						// checked here after every child. A later false result cannot clear a true
						// already recorded.
						if (atLeastOneChildMightBeAdded)
						{
							atLeastOneChildOfThisItemMustBeAdded = true;
						}
					}
				}
				
				// "if utnd is enabled (show gray tasks) or not, then show it in the tree" 
				parentDefaultMutableTreeNode.add(groupNode);

				// The group node has already been added at this point, whether or not any children
				// were added. An accepted list with no accepted children still appears as an empty
				// category.
				if (atLeastOneChildOfThisItemMustBeAdded)
				{
					if (TaskMgrTrace.isLogging())
						TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): utnd has children, adding it to tree");
				}
				else
				{
					if (TaskMgrTrace.isLogging())
						TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): don't care if any children were enabled -- showing all un-enabled usertasks as grayed-out -- utnd.toString()=" + utnd.toString());
				}
				
			}
			else
			{
				TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): not adding -- showItem()=false -- utnd.dumpInfoAsString()=" + utnd.dumpInfoAsString());
			}
			
		}
		else
		{
			TaskMgrTrace.trace(traceclass + "handleAddingGroupedChild(): not adding -- showItem()=false -- utnd.dumpInfoAsString()=" + utnd.dumpInfoAsString());
		}
		// Returns false when the element has no attributes, no node data can be built, or either
		// check rejects it. Otherwise it returns what its children reported.
		return atLeastOneChildOfThisItemMustBeAdded;
	} // end of handleAddingGroupedChild

	/**
	 * Adds one wlUserTask as a leaf under the given node. Unlike a list, a single task gets its
	 * access rules before its one showItem check. The return value is false on every path.
	 */
	private boolean handleAddingSingleChild(DefaultMutableTreeNode parentDefaultMutableTreeNode, String parentsGroupName, Element element, boolean filterWapTasksOut_default, boolean thisIsAWesGateway_default)
	   {
		if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): adding " + element.getTagName() + " to " + parentsGroupName);
		boolean atLeastOneChildOfThisItemMustBeAdded = false;
	   
		// An attribute-less wlUserTask is skipped, since restag, tasktype and parm all come from
		// attributes.
		if (element.getAttributes() == null || element.getAttributes().getLength() == 0)
		{
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): " + element.getTagName() + " has no attributes");				
			return atLeastOneChildOfThisItemMustBeAdded;
		}
		else
		{
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): " + element.getTagName() + " has " + new Integer(element.getAttributes().getLength()).toString() + " attributes");		
		}
		
		// create userTaskNodeData using info
		UserTaskNodeData utnd = getSingleUserTaskNodeDataIfPossible(element);
		// Null means restag, tasktype or parm could not be read. The task is then only logged and
		// not added to the tree.
		if (utnd != null) 
		{
			// check for access
			addPossibleAccessRequirements(utnd, element);
			
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): after adding access -- utnd.toString()=" + utnd.toString());	

			// "if utnd is enabled (show gray tasks) or not, then show it in the tree" 
			if (utnd.showItem(filterWapTasksOut_default, thisIsAWesGateway_default) && utnd.allowedToShowInThisOpSys())
			{
				// The node is appended even if addPossibleAccessRequirements disabled it. The
				// existing quoted comment means disabled tasks are shown grayed out, not hidden.
				DefaultMutableTreeNode treeNodeInfo = new DefaultMutableTreeNode(utnd);
				parentDefaultMutableTreeNode.add(treeNodeInfo);
			}
			else
			{
				if (TaskMgrTrace.isLogging())
					TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): not adding -- showItem()=false -- utnd.toString()=" + utnd.toString());
			}
		}
		else
		{
			if (TaskMgrTrace.isLogging())
				TaskMgrTrace.trace(traceclass + "handleAddingSingleChild(): ERROR UserTasks.xml -- could not create usertasknodedata " + element.getTagName() + " ");	
		}

		// The parent's group flag never becomes true because of a single task.
		return atLeastOneChildOfThisItemMustBeAdded;
	} // end of handleAddingSingleChild

	/**
	 * this method gets the data for the object -- this corresponds to a wlUserTask in the UserTasks.xml file;
	 * returns null if restag, tasktype or parm is missing
	 */	
	private UserTaskNodeData getSingleUserTaskNodeDataIfPossible(Element element)
	{
		// The wap, wes, open and attrs values read before the if are not used before the same
		// attributes are read again inside it.
		UserTaskNodeData utnd_result = null;
		String resTag = element.getAttribute("restag");
		String taskType = element.getAttribute("tasktype");
		String parm = element.getAttribute("parm");
		String aValue = element.getAttribute("wap");
		String sValue = element.getAttribute("wes");
		aValue = element.getAttribute("open");
		NamedNodeMap attrs = element.getAttributes();
		
		// All three attributes must be present. Only restag is trimmed, while tasktype and parm
		// are passed on exactly as written.
		if (resTag != null
			&& taskType != null
			&& parm != null) 
		{
			// This is the three-argument constructor, which carries the task type and its
			// parameter. Lists and gateway items use the label-only constructor.
			utnd_result = new UserTaskNodeData(resTag.trim(), taskType, parm);
			
			// The flag handling matches the list and gateway paths: wap and open are turned on
			// only by 1, and wes is passed through unchanged.
			aValue = element.getAttribute("wap");
			if (aValue != null && aValue.equalsIgnoreCase("1"))
			{
				utnd_result.setWapAttr();	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI wapOnly flag is asked for -- for this single usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI wapOnly flag not asked for -- for this single usertask -- resTag=" + resTag);
			}

			sValue = element.getAttribute("wes");
			// As in the gateway path, the wes value reaches setWesAttr as it is, including as an
			// empty string when the attribute is missing.
			if (sValue != null )
			{
				utnd_result.setWesAttr(sValue);	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI wes " + sValue + " flag is asked for -- for this single usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI wapOnly flag not asked for -- for this single usertask -- resTag=" + resTag);
			}

			aValue = element.getAttribute("open");
			if (aValue != null && aValue.equalsIgnoreCase("1"))
			{
				utnd_result.setOpenAttr();	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI open flag is asked for -- for this single usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): FYI open flag not asked for -- for this single usertask -- resTag=" + resTag);
			}
		}
		else
		{
			if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getSingleUserTaskNodeDataIfPossible(): UserTasks.xml file has restag, tasktype, or parm as null on single usertask -- resTag=" + resTag);
		}
		
		return utnd_result;
	}
	
	/**
	 * this method gets the data for the object -- this corresponds to a wlUserTaskList in the UserTasks.xml file;
	 * returns null if restag is missing
	 */	
	private UserTaskNodeData getGroupedUserTaskNodeDataIfPossible(Element element)
	{
		UserTaskNodeData utnd_result = null;
		String resTag = element.getAttribute("restag");
		String aValue = element.getAttribute("wap");
		String sValue = element.getAttribute("wes");
		aValue = element.getAttribute("open");
		NamedNodeMap attrs = element.getAttributes();
		
		// Only restag is needed for a list, because a list has no task type or parameter of its
		// own.
		if (resTag != null)
		{
			// restag is trimmed, so a value such as " groupTag " is stored as groupTag.
			utnd_result = new UserTaskNodeData(resTag.trim());
			
			aValue = element.getAttribute("wap");
			if (aValue != null && aValue.equalsIgnoreCase("1"))
			{
				utnd_result.setWapAttr();	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI wapOnly flag is asked for -- for this grouped usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI wapOnly flag not asked for -- for this grouped usertask -- resTag=" + resTag);
			}

			sValue = element.getAttribute("wes");
			if (sValue != null )
			{
				utnd_result.setWesAttr(sValue);	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI wes " + sValue + " flag is asked for -- for this grouped usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI wes flag not asked for -- for this grouped usertask -- resTag=" + resTag);	
			}

			aValue = element.getAttribute("open");
			if (aValue != null && aValue.equalsIgnoreCase("1"))
			{
				utnd_result.setOpenAttr();	
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI open flag is asked for -- for this grouped usertask -- resTag=" + resTag);
			}
			else 
			{
				if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): FYI open flag not asked for -- for this grouped usertask -- resTag=" + resTag);	
			}
		}
		else
		{
			if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "getGroupedUserTaskNodeDataIfPossible(): UserTasks.xml file has restag null on grouping usertasks attributes -- resTag=" + resTag);
		}
	
		return utnd_result;
	}

	/**
	 * this method takes the parent element and looks for its <access> children, then its <notavailable os="..."/> children,
	 * then it adds these to the UserTaskNodeData
	 */	
	private void addPossibleAccessRequirements(UserTaskNodeData utnd, Element parentOfAccessChildren)
	{
		Element attrElement = null;
		String n = null;
		String t = null;
		String pv = null;

		// access checks
		NodeList childElements = XMLDoc.getChildElements(parentOfAccessChildren, "access");
		// Any access child at all makes the node require a logon and start disabled. Nothing in
		// this method turns it back on, even when every access child is later skipped as
		// incomplete.
		if (childElements.getLength() > 0)	
		{
			utnd.setMustBeLoggedOn(true);
			utnd.setIsEnabled(false);
			
			// Each access child is handled on its own, so one node can collect several
			// requirements.
			for (int i = 0; i < childElements.getLength(); i++)
			{
				attrElement = (Element) childElements.item(i);
				n = attrElement.getAttribute("oc");
				t = attrElement.getAttribute("ot");
				pv = attrElement.getAttribute("op");
				
				// op=su means root access is required
				if ( pv != null && pv.equalsIgnoreCase("su"))
				{
					if (TaskMgrTrace.isLogging()) 
						TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <access> tag -- only root access -- calling addAccessRequired() -- op=" + pv + " -- restag=" + utnd.getResourceTag() + " and utnd.dumpInfoAsString()" + utnd.dumpInfoAsString());
					// An op value of su is recorded as a one-argument requirement. If the same
					// child also has a non-empty oc, the check below adds a second, three-argument
					// requirement. For example, oc="x" ot="y" op="su" calls
					// addAccessRequired("su") and then addAccessRequired("x","y","su").
					utnd.addAccessRequired(pv);			
				}
				
				// oc and op must both be non-empty, while ot may be empty. <access oc="x"/>
				// without op adds no requirement, but the node is still left disabled and
				// requiring a logon by the lines above.
				if ( n != null 
						&& pv != null
						&& !n.equalsIgnoreCase("")
						&& !pv.equalsIgnoreCase("") )
				{
					if (TaskMgrTrace.isLogging()) 
						TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <access> tag -- calling addAccessRequired() -- oc=" + n + " ot=" + t + " op=" + pv + " -- restag=" + utnd.getResourceTag() + " and utnd.dumpInfoAsString()" + utnd.dumpInfoAsString());

					// gateways of version 70200000 or later use the ibm-wlGateway object class
					if ( n.equalsIgnoreCase("wlGateway")
							&& connMgr != null
							&& connMgr.getGatewayVersion() >= 70200000L)
					{
						// The object type is overwritten along with the class, so oc="wlGateway"
						// ot="other" becomes ibm-wlGateway for both. When connMgr is null, as with
						// the MsgProcessor constructor, or the gateway version is below the
						// threshold, oc and ot stay as written.
						n = "ibm-wlGateway";
						t =  "ibm-wlGateway";

						if (TaskMgrTrace.isLogging()) 
							TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <access> tag with oc=wlGateway and GK connected to a gateway of version at least 70200000, so assuming that ibm-wlGateway is okay, calling addAccessRequired() -- oc=" + n + " ot=" + t + " op=" + pv + " -- restag=" + utnd.getResourceTag() + " and utnd.dumpInfoAsString()" + utnd.dumpInfoAsString());
					}
					else
					{
						TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <access> tag and FALSE is the if while GK connected to a gateway of version at least 70200000, so assuming that ibm-wlGateway is okay, calling addAccessRequired() -- oc=" + n + " ot=" + t + " op=" + pv + " -- restag=" + utnd.getResourceTag() + " and utnd.dumpInfoAsString()" + utnd.dumpInfoAsString());
					}
					
					// The values recorded are after the rewrite, so the ibm-wlGateway form is the
					// one stored on the node.
					utnd.addAccessRequired(n, t, pv);
				}
				else
				{
					if (TaskMgrTrace.isLogging()) 
						TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <access> tag that did not include oc and/or op -- verify there is no typo -- restag=" + utnd.getResourceTag());												
				}	
			} // end of for (int i = 0; i < childElements.getLength(); i++)	for all accesses
		} // end of if (childElements.length > 0)
		
		// OpSys checks
		childElements = XMLDoc.getChildElements(parentOfAccessChildren, "notavailable");
		// The notavailable children are read whether or not there were any access children. Their
		// restrictions are what allowedToShowInThisOpSys sees afterwards.
		if (childElements.getLength() > 0)	
		{
			attrElement = null;
			n = null;
			t = null;
			pv = null;
			
			for (int i = 0; i < childElements.getLength(); i++)
			{
				attrElement = (Element) childElements.item(i);
				// Only the os attribute is read. For example, two notavailable children with os
				// values A and B add two separate restrictions.
				n = attrElement.getAttribute("os");
				
				if ( n != null	)
				{
					if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "addPossibleAccessRequirements(): UserTasks.xml file had an <notavailble> tag -- calling addOpSysRestriction() -- os=" + n + " -- restag=" + utnd.getResourceTag() + " and utnd.dumpInfoAsString()" + utnd.dumpInfoAsString());	
									
					utnd.addOpSysRestriction(n);
				}
			} // end of for (int i = 0; i < childElements.getLength(); i++)	for all notavailable tags
		} // end of if (childElements.length > 0)
	} // end of private void addPossibleAccessRequirements(UserTaskNodeData utnd, Element parentOfAccessChildren)

	/**
	 * creates the manager and loads the UserTasks.xml file
	 */	
	public UserTaskManager(ConnMgr cmgr) {
		if (TaskMgrTrace.isLogging()) TaskMgrTrace.trace(traceclass + "UserTaskManager(): inside default ctor for UserTaskManager()");
		// connMgr must be set before loading, because addPossibleAccessRequirements reads it when
		// addChildren runs later.
		connMgr = cmgr;
		// Loading happens once, here. To change the definitions, build a new manager.
		getUserTasksFromFile();
	}
	
	/**
	 * alternative ctor that does not load the UserTasks.xml file
	 */	
	public UserTaskManager(com.ibm.gatekeeper.comm.MsgProcessor ignoredMsgProcessor) {
	}

	/**
	 * Returns the shared parsed root, not a copy, so changes made by a caller are seen by later
	 * addChildren calls.
	 */
	public Element getRootElement() {
		return rootElement; 
	}

	/**
	 * Serializes the whole loaded definition on every call. Returns an empty string when nothing
	 * was loaded.
	 */
	public String toString() {

		String userTasksXMLDocAsString = "";
		if (rootElement != null) {
			StringWriter sw_ = new StringWriter();
			XMLDoc.toFormatedString(sw_,rootElement);
			userTasksXMLDocAsString = sw_.toString();			
		}
		return userTasksXMLDocAsString;
	}

	/**
	 * Set only by getUserTasksFromFile. It stays null after a failed load or with the MsgProcessor
	 * constructor, and addChildren checks this before doing anything.
	 */
	private Element rootElement = null;
	private Hashtable classInfoTable = new Hashtable();
	/**
	 * Null under the MsgProcessor constructor. It is read only for the gateway-version check in
	 * addPossibleAccessRequirements.
	 */
	private ConnMgr connMgr = null;
	
	/**
	 * Prefix put at the start of every trace line written by this class.
	 */
	private static final String traceclass = "UserTaskManager::";
	
	/**
	 * Absolute classpath path of the definition resource loaded by getUserTasksFromFile.
	 */
	public final static String userTasksFileName = "/com/ibm/gatekeeper/xml/UserTasks.xml";
	
	public static final String copyright =              
			"\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

}
