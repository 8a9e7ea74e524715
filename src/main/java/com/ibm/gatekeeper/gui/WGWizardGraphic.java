/*
 * Shows the wizard image as a single padded icon; the image is loaded once into a static field
 * shared by every instance.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.IconComponent;
import com.ibm.gatekeeper.gui.common.ImageFromJar;

public class WGWizardGraphic extends IconComponent
{
	public			WGWizardGraphic()
	{
		super( null );
		addIcon( "hi", imageIcon );
		setPad( 20 );
	}

	public static ImageFromJar		imageIcon =
		new ImageFromJar("/com/ibm/gatekeeper/images/wizard.gif");
}
