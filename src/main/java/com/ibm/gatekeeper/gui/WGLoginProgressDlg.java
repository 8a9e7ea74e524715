/*
 * Shows a non-modal progress dialog whose label icon cycles back and forth through four images
 * until the caller disposes it. The first instance builds the four icons into a static vector that
 * later instances reuse; the constructor then lays out the label, centers the dialog, starts a 500
 * ms Swing timer that steps the icon index, and displays the dialog.
 */
package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.ImageBackgroundFilter;
import com.ibm.gatekeeper.gui.common.ImageFromJar;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.widgets.WGLabel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.FilteredImageSource;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class implements the "Login Progress" dialog box.  It is a non-modal
 * dialog displaying an in-progress message with an animated icon.
 */
public class WGLoginProgressDlg extends JDialog
{
  /**
   * Started at the end of the constructor and stopped in the windowClosed handler, so disposing
   * the dialog ends the animation.
   */
  Timer             timer;
  /**
   * Direction of the icon cycle: true moves toward index 3, false toward index 0.
   */
  private boolean   stateUp = true;
  private int       currIcon = 0;
  /**
   * Shared by all instances and filled only when still null, so the images are loaded and filtered
   * once.
   */
  private static Vector iconVector = null;
  private WGLabel   label = new WGLabel(ResourceManager.getString("inProgress"));

  /**
   * This method implements the constructor for the WGLoginProgressDlg dialog
   * box.  It will construct the dialog and display it.  It can be torn down
   * with the "dispose()" method by the calling routine
   *
   * @param   frame is the JFrame parent window
   */
  public WGLoginProgressDlg(JFrame frame)
  {
    super (frame, ResourceManager.getString("productTitle"), false);

    // The close box is ignored, so only the caller's dispose() removes the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
     public void windowClosed(WindowEvent event)
     {
       timer.stop();
     }
    });

    if (iconVector == null)
    {
     ImageIcon image1 = new ImageFromJar("/com/ibm/gatekeeper/images/logon1.gif");
     ImageIcon image2 = new ImageFromJar("/com/ibm/gatekeeper/images/logon2.gif");
     ImageIcon image3 = new ImageFromJar("/com/ibm/gatekeeper/images/logon3.gif");
     ImageIcon image4 = new ImageFromJar("/com/ibm/gatekeeper/images/logon4.gif");

     UIDefaults def = UIManager.getDefaults();
     // The filter is given the RGB of the look-and-feel's Label.background colour, and each image
     // is re-created through it.
     ImageBackgroundFilter filter =
         new ImageBackgroundFilter(def.getColor("Label.background").getRGB());

     iconVector = new Vector();
     iconVector.addElement(new ImageIcon(createImage(
         new FilteredImageSource(image1.getImage().getSource(), filter))));
     iconVector.addElement(new ImageIcon(createImage(
         new FilteredImageSource(image2.getImage().getSource(), filter))));
     iconVector.addElement(new ImageIcon(createImage(
         new FilteredImageSource(image3.getImage().getSource(), filter))));
     iconVector.addElement(new ImageIcon(createImage(
         new FilteredImageSource(image4.getImage().getSource(), filter))));
    }

    label.label.setIcon((ImageIcon) iconVector.elementAt(currIcon));
    label.label.setIconTextGap(10);
    getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
    getContentPane().add(label);

    pack();
    CommonGui.centerWindow(this);

    timer = new Timer(500, new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Starting at 0, the timer steps the index 1, 2, 3, then reverses to 2, 1, 0 and back up,
        // so each end image shows for only one tick.
        if (currIcon < 3 && stateUp)
          currIcon++;

        else if (currIcon > 0 && !stateUp)
          currIcon--;

        else if (currIcon == 0)
        {
          currIcon++;
          stateUp = true;
        }
        else if (currIcon == 3)
        {
          currIcon--;
          stateUp = false;
        }
        label.label.setIcon((ImageIcon) iconVector.elementAt(currIcon));
      }
    });
    timer.setRepeats(true);
    timer.start();
    // The dialog is non-modal, so the constructor returns right after showing it.
    show();
  }
}
