package com.ibm.gatekeeper.gui.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Recomputes the add and replace button states after each key release.
 */
class WGIPMaskListKeyListener extends KeyAdapter
{
    private final WGIPMaskList maskList;

	WGIPMaskListKeyListener(WGIPMaskList aMaskList)
    {	// begin constructor
		maskList = aMaskList;
	} // end constructor

	public void keyReleased(KeyEvent e) {
        boolean buttonMode;

		// enable add button if there is something in the inputs
		buttonMode = (!maskList.ipAddress.getValue().equals("") &&
						!maskList.subnetMask.getValue().equals(""));
		maskList.addButton.setEnabled(buttonMode);

		// enable replace button if there is something selected and there
		// is something in the inputs
		if (maskList.IPList.isSelectionEmpty()
				|| (maskList.IPList.getMinSelectionIndex() !=
						maskList.IPList.getMaxSelectionIndex())) {
			// Replace needs exactly one selected row, so an empty or multi-row selection disables
			// it whatever the inputs hold.
			maskList.replaceButton.setEnabled(false);
		}
		else {
			maskList.replaceButton.setEnabled(buttonMode);
		}
	}
} // end WGIPMaskListKeyListener class
