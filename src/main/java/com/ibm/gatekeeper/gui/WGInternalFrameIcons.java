/*
 * Gives internal frames a title-bar icon recolored to the active or inactive title background,
 * caching one filtered image per index and state in two static tables shared by all frames.
 * initIcon sets the inactive icon, refreshes the frame's UI, then sets the active icon, and
 * attaches one WGInternalFrameListener per frame, recorded in frameListenerTable, so later
 * activation changes swap icons through setIcon. loadIcon fills the DEFAULT entries on first use
 * and falls back to them when an index yields no image.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.ImageBackgroundFilter;
import com.ibm.gatekeeper.gui.common.WGCellRendererIcons;

import java.awt.image.FilteredImageSource;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Manages the title bar icons of internal frames for their active and
 * inactive states.
 */
public class WGInternalFrameIcons {
	
	/**
	 * State values for setIcon; loadIcon treats any value other than INACTIVE as active.
	 */
	public final static int ACTIVE = 0;
	public final static int INACTIVE = 1;
	
	/**
	 * Key under which loadDefaults stores the fallback image in both icon tables.
	 */
	public final static String DEFAULT = "Default";
	public final static String FIND = "Find";
	/**
	 * Maps an index to its icon filtered for the active title background; the inactive table does
	 * the same for the inactive background.
	 */
	private static Hashtable activeIconTable = new Hashtable();
	private static Hashtable inactiveIconTable = new Hashtable();
	/**
	 * Maps each frame to its listener; the listener removes its own entry when the frame closes.
	 */
	public static Hashtable frameListenerTable = new Hashtable();


	/**
	 * The inactive icon is set first and the active one last, so the frame ends showing the active
	 * icon.
	 */
	public static void initIcon(JInternalFrame frame, String index) {
		if(frame != null) {
			
			// make a default inactive frame and load in resources.
			setIcon(frame, index, INACTIVE);
			
			// update ui for the new icon that was initialized in
			frame.updateUI();

			// set default active icon
			setIcon(frame,index, ACTIVE);

			WGInternalFrameListener l = null;
			if(!frameListenerTable.isEmpty())
				l = (WGInternalFrameListener)frameListenerTable.get(frame);
			
			// A frame that already has a listener only gets its index changed, so repeated calls
			// never stack listeners.
			if(l == null) {
				l = new WGInternalFrameListener(frame, index);
				frame.addInternalFrameListener(l);
				frameListenerTable.put(frame, l);					
			} else
				l.setIndex(index);
			}
		}
	
	/**
	 * Set the frame's icon for the given index and the state we are changing to.
	 * @param frame 
	 * @param index
	 * @param state
	 */
	public static void setIcon(JInternalFrame frame, String index, int state) {
		if(frame != null) {
			// A null image from loadIcon (null index, or no icon and no default) is passed on to
			// setFrameIcon as is.
			ImageIcon iconImage = loadIcon(frame, index, state);
			if(frame != null)
					frame.setFrameIcon(iconImage);
		}
	}

	
	/**
	 * A null index returns null without touching the tables.
	 */
	private static ImageIcon loadIcon(JInternalFrame frame, String index, int state) {
		ImageIcon image = null;
		if(index != null) {
			// loadDefaults puts DEFAULT into the inactive table, so once it has completed this
			// branch is skipped.
			if(inactiveIconTable.isEmpty())
				loadDefaults(frame);
					
			if(state == INACTIVE)
				image = (ImageIcon)inactiveIconTable.get(index);	
			else
				image = (ImageIcon)activeIconTable.get(index);
	
			// On a cache miss the base icon is filtered against the title background color for the
			// state and cached under the index; if there is no base icon nothing is cached and the
			// lookup repeats on the next call.
			if(image == null) {
		
				// get icon
				ImageIcon icon = WGCellRendererIcons.getIcon(frame, index,0);
	
				if(icon != null) {
					
					UIDefaults defaults = UIManager.getDefaults();
					
					if(state == INACTIVE) {
						// get inactive iframe background color.
						ImageBackgroundFilter f = new ImageBackgroundFilter(
												defaults.getColor(
													"InternalFrame.inactiveTitleBackground"
												).getRGB());
							
						image = new ImageIcon(frame.createImage(new FilteredImageSource(icon.getImage().getSource(), f)));
							
						inactiveIconTable.put(index, image);
					} else {
						
						// get active iframe background color.
						ImageBackgroundFilter f = new ImageBackgroundFilter(
												defaults.getColor(
													"InternalFrame.activeTitleBackground"
												).getRGB());
							
						image = new ImageIcon(frame.createImage(new FilteredImageSource(icon.getImage().getSource(), f)));	
						activeIconTable.put(index, image);				
					}
				}
			}

			// Indexes without their own icon share the DEFAULT image for the same state.
			if(image == null) {
				if(state == INACTIVE) {
					image = (ImageIcon)inactiveIconTable.get(DEFAULT);
				} else {
					image = (ImageIcon)activeIconTable.get(DEFAULT);
				}
			}
		}
		
		return image;
	}
	
	/**
	 * Builds both DEFAULT images from the "default" base icon, one per title background color.
	 */
	private static void loadDefaults(JInternalFrame frame) {
	
		UIDefaults defaults = UIManager.getDefaults();

		WGInternalFrameIcons wgClassIcons = null;
				
			ImageIcon baseIcon = WGCellRendererIcons.getIcon(frame, "default",0);
			
			ImageBackgroundFilter f = new ImageBackgroundFilter(
						defaults.getColor(
							"InternalFrame.activeTitleBackground"
						).getRGB());
								
			ImageIcon image = new ImageIcon(frame.createImage(new FilteredImageSource(baseIcon.getImage().getSource(), f)));
			activeIconTable.put(DEFAULT, image);
	
			f = new ImageBackgroundFilter(
						defaults.getColor(
							"InternalFrame.inactiveTitleBackground"
						).getRGB());
					
			image = new ImageIcon(frame.createImage(new FilteredImageSource(baseIcon.getImage().getSource(), f)));
			inactiveIconTable.put(DEFAULT, image);
	}
	
	public final static String copyright = "\n\n(C) Copyright (c) 1998, 2002. Sample Vendor. All rights reserved.\n\n";

}
