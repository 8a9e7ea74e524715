/*
 * Keeps a frame's title-bar icon matched to its state: activation sets the ACTIVE icon and
 * deactivation the INACTIVE one for the stored index through WGInternalFrameIcons.setIcon. On
 * close it detaches itself and drops the frame from frameListenerTable, so a later initIcon
 * creates a fresh listener.
 */
package com.ibm.gatekeeper.gui;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listener added to all internal frames to set their icon based
 * on the state that it is changing to.
 */
class WGInternalFrameListener extends InternalFrameAdapter {
	private JInternalFrame iFrame = null;
	public WGInternalFrameListener(JInternalFrame frame,String index) {
		iFrame = frame;
		this.index = index;
	}

	/**
	 * Called by initIcon when the frame already has a listener.
	 */
	public void setIndex(String index) {
		this.index = index;
	}
	
	public void internalFrameActivated(InternalFrameEvent e) {
		WGInternalFrameIcons.setIcon(iFrame, index, WGInternalFrameIcons.ACTIVE);
	}
	
	public void internalFrameDeactivated(InternalFrameEvent e) {
		WGInternalFrameIcons.setIcon(iFrame, index, WGInternalFrameIcons.INACTIVE);
	}
	
	public void internalFrameClosed(InternalFrameEvent e) {
		JInternalFrame frame = (JInternalFrame) e.getSource();

		frame.removeInternalFrameListener(this);
		if(!WGInternalFrameIcons.frameListenerTable.isEmpty())
			WGInternalFrameIcons.frameListenerTable.remove(frame);
	}

	private String index = null;
}
