package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.IGuiAction;
import com.ibm.gatekeeper.gui.common.ResourcePaneNodeData;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.w3c.dom.Element;

/**
 * Base for the application's internal windows. Subclasses supply createLookupIndex(), whose result
 * keys both the open-frame table and the saved-bounds table, so frames returning the same index
 * share one entry in each.
 */
public abstract class WGInternalFrame extends JInternalFrame {  

	// Starts all the components of this new window
	 public WGInternalFrame(IGuiAction gui) {
		super();
		setResizable(true);
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);

		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		gui.addIFrame(this);
		// Lookup, listener and visibility run later on the event queue, so the subclass
		// constructor, which createLookupIndex() may depend on, has normally returned by then.
		SwingUtilities.invokeLater(new InitFrame(this));
	}

	
	private class InitFrame implements Runnable {
		
		public InitFrame(WGInternalFrame iFrame) {
			this.iFrame = iFrame;
		}
		
		public void run() {

			// Registering replaces any frame already stored under the same index; the replaced
			// frame is not closed.
			WGInternalFrame.addIFrameToHashtable(iFrame);

			// Added before setSelected(true) so the activation that selection fires reaches the
			// listener, which sizes a frame that is still 0x0.
			WGInternalFrame.this.addInternalFrameListener(frameListener);
				
			try {
				setVisible(true);
				setSelected(true);
			} catch (PropertyVetoException exc) {}
			WGInternalFrame.this.moveToFront();			
		}
		
		private final String traceclass = "InitFrame::";
		private WGInternalFrame iFrame;
	}
	
	/**
	 * Replaces the shared saved-bounds table; keys are lookup indexes and values are Rectangles.
	 */
	public static void setDispInfoTable(Hashtable iFrameDispInfoHashtable) {
		WGInternalFrame.iFrameDispInfoHashtable = iFrameDispInfoHashtable;
	}
	
	public static Hashtable getDispInfoTable() {
		return iFrameDispInfoHashtable;
	}

	public  abstract String createLookupIndex();
	public abstract void refresh();
	
	/**
	 * Parts are joined without separators. An "ls" element with non-empty ou and oc wins, giving
	 * ou+oc (ou "a", oc "b" gives "ab"). Next, node data without a list item gives
	 * parentOu+className, the index of its list, unless the element changes the group ("ch").
	 * Otherwise className+typeName+primaryou text+keyValue. With both arguments null the result
	 * is "".
	 */
	public static String createLookupIndex(ResourcePaneNodeData resourcePaneData, Element ele) {
		String tempIndex = "";
		
		if(ele != null && ele.getAttribute("screenid").equals("ls") && 
				!ele.getAttribute("ou").equals("") && !ele.getAttribute("oc").equals(""))
			tempIndex = ele.getAttribute("ou") + ele.getAttribute("oc");
		else if(resourcePaneData != null && resourcePaneData.wlListItem == null &&
				(ele == null || !ele.getAttribute("screenid").equals("ch")))
			tempIndex = resourcePaneData.getParentOu()+resourcePaneData.getClassName();
		else {
			
		// Building the index
		if(resourcePaneData != null) {
			tempIndex = tempIndex.concat(resourcePaneData.getClassName());
			tempIndex = tempIndex.concat(resourcePaneData.getTypeName());
			
		// in case organization (child of top), and we are doing a search for a wl list item for the first time.
		if(resourcePaneData.wlListItem != null) {
			// Only the first primaryou child counts; a missing element or null text adds nothing.
			Element primaryOuEle = XMLDoc.getFirstChildElement(resourcePaneData.wlListItem, "primaryou");

			if(primaryOuEle != null) {
				String tempString = XMLDoc.getElementText(primaryOuEle);
				if(tempString != null)
						tempIndex = tempIndex.concat(tempString); 
			}
		}

		tempIndex = tempIndex.concat(resourcePaneData.getKeyValue());
		}
		}
		return tempIndex;		
	}
		
	/**
	 * WGInternalFrame.cascadeIFrames()
	 * Cascades the internal frames in the desktop pane using the
	 * central palette's title bar height and icon size as an offset.
	 * @param desktopPane
	 */
	public static void cascadeIFrames(JDesktopPane desktopPane) {
		JInternalFrame allFrames[] = desktopPane.getAllFrames();
		Dimension paneSize = desktopPane.getSize();

		if(allFrames != null) {
			int currLocX = 0, currLocY = 0;
			
			// Make the new windows small enough to see the cascading	
			Dimension frSize = new Dimension((int) (paneSize.width * 0.6), (int)(paneSize.height * 0.6));
			
			// Offset by central palette's title height plus icon height.
			UIDefaults defaults = UIManager.getDefaults();
			// getInt returns 0 when the key is absent. A missing icon counts as 24 pixels, so a
			// title height of 11 with a 16-pixel icon steps 27 pixels.
			int offset = defaults.getInt("InternalFrame.paletteTitleHeight");
			Icon icon = defaults.getIcon("InternalFrame.icon");
			if (icon != null) {
				offset += icon.getIconHeight();
			} else {
				offset += 24;
			}

			for (int i= allFrames.length-1; i >= 0; i--) {
				// make sure this is not maximized or it will be sized to the desktop size
				// when its bounds are set.
				try {
					allFrames[i].setMaximum(false);
				} catch (PropertyVetoException exc) {}
				allFrames[i].setSize(frSize);
				
				// When the next frame would pass the right or bottom edge, the cascade restarts at
				// the top-left corner.
				if ((paneSize.height < (currLocY + frSize.height)) ||
					(paneSize.width < (currLocX + frSize.width))) {
					currLocX = 0;
					currLocY = 0;
				}
				allFrames[i].setLocation(currLocX, currLocY);
				currLocX += offset;
				currLocY += offset;
			}
		}
	}

	/**
	 * WGInternalFrame.tileIFrames()
	 * Tiles the internal frames side by side in the desktop pane.
	 * @param desktopPane
	 */
	public static void tileIFrames(JDesktopPane desktopPane) {
		JInternalFrame allFrames[] = desktopPane.getAllFrames();
		Dimension paneSize = desktopPane.getSize();
		
		if (allFrames != null && allFrames.length > 0) {
			int numFrames = allFrames.length;
			// Integer division: a 1000-pixel pane with 3 frames gives 333-pixel columns, leaving 1
			// pixel on the right.
			int frWidth = paneSize.width / numFrames;
			Dimension frSize = new Dimension(frWidth, paneSize.height);
			for (int i = 0; i < allFrames.length; i++) {
				Component frame = allFrames[i];
				frame.setSize(frSize);
				frame.setLocation(i * frWidth, 0);
			}
		}
	}
	
	/**
	 * WGInternalFrame.tileHorizontalIFrames()
	 * Tiles the internal frames one above the other in the desktop pane.
	 * @param desktopPane
	 */
	public static void tileHorizontalIFrames(JDesktopPane desktopPane) {
		JInternalFrame allFrames[] = desktopPane.getAllFrames();
		Dimension paneSize = desktopPane.getSize();
		
		if (allFrames != null && allFrames.length > 0) {
			int numFrames = allFrames.length;
			// Integer division, as in tileIFrames: the remainder of the height stays unused at the
			// bottom.
			int frHeight = paneSize.height / numFrames;
			Dimension frSize = new Dimension(paneSize.width, frHeight);
			for (int i = 0; i < allFrames.length; i++) {
				Component frame = allFrames[i];
				frame.setSize(frSize);
				frame.setLocation(0, i * frHeight);
			}
		}
	}

	/**
	 * WGInternalFrame.removeAllIFrames()
	 * All of the internal window frames are removed from the desktop
	 * and the locations and sizes of the non-iconified ones are recorded.
	 * @param desktopPane
	 */
	public static void removeAllIFrames(JDesktopPane desktopPane) {
		JInternalFrame allFrames[] = desktopPane.getAllFrames();
		if (allFrames != null && allFrames.length > 0) {
			WGInternalFrame frame;
			for (int i = 0, length = allFrames.length; i < length; i++) {
				// Iconified frames and other frame types keep their open-frame entry and their
				// saved bounds. Every frame loses the shared listener.
				if (!allFrames[i].isIcon() && allFrames[i] instanceof WGInternalFrame) {
					frame = (WGInternalFrame) allFrames[i];
					removeIFrameFromHashtable(frame);
					saveIFrameRect(frame);
				}
				allFrames[i].removeInternalFrameListener(frameListener);
			}
			// Clears the whole desktop, icons included, after the per-frame bookkeeping above.
			desktopPane.removeAll();
			desktopPane.repaint();
		}
	}
	
	/**
	 * adds the specified frame to the frame hashtable under its lookup index
	 * @param frame InternalFrame to add
	 * @return WGInternalFrame the frame previously stored under the same index, or null
	 */
	public static WGInternalFrame addIFrameToHashtable(WGInternalFrame frame) {
		String index;
		WGInternalFrame wgFrame = null;
		// A null index stores nothing. The return value is the frame previously held under that
		// index.
		if (frame != null && (index = frame.createLookupIndex()) != null) {
			wgFrame = (WGInternalFrame) iFrameHashtable.put(index, frame);
		}
		return wgFrame;
	}
	
	/**
	 * removes the specified frame from the frame hashtable
	 * @param frame InternalFrame to remove
	 */
	public static void removeIFrameFromHashtable(WGInternalFrame frame) {
		String index;
		// Removes whatever is stored under this frame's index, even a frame that replaced this
		// one.
		if (frame != null && !iFrameHashtable.isEmpty() && (index = frame.createLookupIndex()) != null) {
			iFrameHashtable.remove(index);
		}
	}
		
	/**
	 * @param index the lookup index
	 * @return returns the iFrame if it exists in the hashtable, if it does not return null
	 */
	public static WGInternalFrame getIFrameFromHashtable(String index) {
		WGInternalFrame tempFrame = null;
		if (index != null) {
			try {
				tempFrame = (WGInternalFrame) iFrameHashtable.get(index);
			} catch(NullPointerException e) {			
			}
		}
		return tempFrame;
	}

	/**
	 * WGInternalFrame.saveIFrameRect()
	 * Stores the location and size information so future uses of this
	 * frame can use the same information.
	 * @param frame
	 */
	private static void saveIFrameRect(WGInternalFrame frame) {
		String index = frame.createLookupIndex();
		
		java.awt.Point location = frame.getLocation();

		Dimension groupMgrableSize = frame.getSize();
		
		if (GuiTrace.isLogging()) {
			GuiTrace.trace("setting the frame "+index+"for loc "+location+" and size "+groupMgrableSize+".");
		}
		// Record only the upper left corner and the size.
		Rectangle frRect = new Rectangle(location, groupMgrableSize);

		// A null index records nothing; a later save under the same index overwrites this one.
		if (index != null) {
			iFrameDispInfoHashtable.put(index, frRect);
		}
	}
	
	/**
	 * WGInternalFrame.setIFrameRect()
	 * Sets the location and size information.  A cascade policy is used
	 * to determine the location unless used information exists in the
	 * hashtable.
	 * @param desktopPane
	 * @param geMgrableFrame
	 */
	private static void setIFrameRect(JDesktopPane desktopPane, WGInternalFrame geMgrableFrame) {
		if (desktopPane != null && geMgrableFrame != null) {
			String index = geMgrableFrame.createLookupIndex();
			Dimension maxRect = desktopPane.getSize();
			Rectangle frRect = null;
			
			if (index != null) {
				// Saved bounds take priority. The clamps below change this Rectangle itself, so
				// the stored entry is adjusted too.
				frRect = (Rectangle) iFrameDispInfoHashtable.get(index);
			}
			
			// There is no information in the hash table for this
			// frame so calculate a new location.
			if (frRect == null) {
				// Calculate the new frame's size and location 
				Dimension defFrameSize = geMgrableFrame.getPreferredSize();
				
				int currLocX = 0;
				int currLocY = 0;
				
				// Check to see if there are any existing frames
				Component currFrames[] = desktopPane.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
				// If so cascade the new window based on the central palette's title height plus icon height
				// plus the last window's location. 
				if (currFrames != null && currFrames.length > 1) {
					UIDefaults defaults = UIManager.getDefaults();
					int offset = defaults.getInt("InternalFrame.paletteTitleHeight");
					Icon icon = defaults.getIcon("InternalFrame.icon");
					if (icon != null) {
						offset += icon.getIconHeight();
					} else {
						offset += 24;
					}

					// offset the new frame from the second frame in the layer so
					// the title bars and icons stay visible.
					Component currFrame = currFrames[1];
					currLocX = currFrame.getLocation().x + offset;
					currLocY = currFrame.getLocation().y + offset;
				} 
				
				if (GuiTrace.isLogging()) {
					GuiTrace.trace("The locX is "+currLocX+".");
					GuiTrace.trace("The locY is "+currLocY+".");
					GuiTrace.trace("The width is "+defFrameSize.width+".");
					GuiTrace.trace("The height is "+defFrameSize.height+".");
				}
				
				// Set the rect to the preferred size.				
				frRect = new Rectangle(new Point(currLocX, currLocY), defFrameSize);
			}

			// Make sure the frame doesn't go off the screen.				
			if (maxRect.width < frRect.width) {
				frRect.width = maxRect.width;
			}
			if (maxRect.height < frRect.height) {
				frRect.height = maxRect.height;
			}
			if (maxRect.width < (frRect.x + frRect.width)) {
				frRect.x = maxRect.width - frRect.width;
			}
			if (maxRect.height < (frRect.y + frRect.height)) {
				frRect.y = maxRect.height - frRect.height;
			}
			if (frRect.x < 0) {
				frRect.x = 0;
			}
			if (frRect.y < 0) {
				frRect.y = 0;
			}
			geMgrableFrame.setLocation(frRect.getLocation());
			
			if (GuiTrace.isLogging()) {
				GuiTrace.trace("This is the rect for the window "+frRect+".");
			}

			geMgrableFrame.setSize(frRect.getSize());
			geMgrableFrame.setVisible(true);
		}
	}

	/**
	 * When a frame is activated without a size, its bounds are set (either from a
	 * previous position or by cascading) and focus is requested.  When a frame is
	 * closing, it is removed from the hashtable, its last displayed bounds are
	 * recorded and another frame is selected.
	 */
	private static InternalFrameListener frameListener = new InternalFrameListener() {
		public void internalFrameActivated(InternalFrameEvent event) {
			// Only InitFrame adds this private listener, so the source is always a
			// WGInternalFrame.
			WGInternalFrame frame = (WGInternalFrame) event.getSource();
			
			
			Dimension frameSize = frame.getSize();
			// Only a never-sized frame is positioned, so later activations keep the bounds the
			// user chose. (A new frame may already be as wide as its title bar, but has no height.)
			if (frameSize.width == 0 || frameSize.height == 0) {
				setIFrameRect(frame.getDesktopPane(), frame);
			}
			SwingUtilities.invokeLater(new WGDoRequestFocus(frame));
		}
		public void internalFrameClosed(InternalFrameEvent event) {}
		public void internalFrameClosing(InternalFrameEvent event) {
			WGInternalFrame frame = (WGInternalFrame) event.getSource();
			JDesktopPane desktopPane = frame.getDesktopPane();
			
			// Bounds are saved before un-maximizing, so a maximized frame records its maximized
			// bounds.
			WGInternalFrame.removeIFrameFromHashtable(frame);
			WGInternalFrame.saveIFrameRect(frame);
			try {
				frame.setMaximum(false);
			} catch (PropertyVetoException exc) {}
			frame.removeInternalFrameListener(this);
			// put focus on a window that is not the frame that is closing.
			if (desktopPane != null) {
				JInternalFrame iFrames[] = desktopPane.getAllFrames();
				// getAllFrames may still include the closing frame; if it is first, the second
				// frame gets focus.
				if (iFrames != null && iFrames.length > 1) {
					try { 
						int focusIndex = 0; // pick the first available frame. 
						if (iFrames[focusIndex].equals(frame)) {
							focusIndex = 1; // pick the next available frame.
						}
						iFrames[focusIndex].toFront();
						iFrames[focusIndex].setSelected(true);

						if (GuiTrace.isLogging()) {
							GuiTrace.trace("setting the focus to "+iFrames[focusIndex].getTitle()+".");
						}
					} catch(PropertyVetoException exc) {}
				}
			}
			
		}
		public void internalFrameDeactivated(InternalFrameEvent event) {
		}
		public void internalFrameDeiconified(InternalFrameEvent event) {
		}
		public void internalFrameIconified(InternalFrameEvent event) {
		}
		public void internalFrameOpened(InternalFrameEvent event) {
		}
	};

	
	// Hashtable to hold the display info, keyed by the lookup index of each window
	private static Hashtable iFrameDispInfoHashtable = new Hashtable();	
	private static Hashtable iFrameHashtable = new Hashtable();
	private final static String traceclass = "WGInternalFrame::";
	public static final String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

}
