package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGScrollPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.w3c.dom.Element;

//**************************************************************************
//**************************************************************************
/**
 * A text pane widget for a property description string and value.
 * <p>
 */
public class WGTextPane extends WGWidget implements ILayoutWidget {

  //**************************************************************************
  //Constructor.
  public WGTextPane() {

    //**************************************************************************
	//Set up the JTextArea object that holds the text.
	editorPane.addKeyListener( badCharListener );
	// The text area is 35 columns by 6 rows. Line wrap keeps long text inside the width, since
	// Enter is swallowed.
	editorPane.setColumns( 35 );
	editorPane.setRows( 6 );
	editorPane.setLineWrap( true );

    // set the layout manager
    mainPanel.setLayout( new BorderLayout() );

    // ----- Add the components to the main panel
    mainPanel.add("Center", scrollPane);
    // mnemonicCtrl must be set for mnemonics to dis/enable properly with the mnemonic widget.
    mnemonicCtrl = editorPane;  // must set this to have mnemonics
                                // dis/enable properly with mnemonic widget

    // Associate the document to a text pane and set the document to reject
    // bad characters.
    editorPane.setDocument( doc );
    // Bad-character filtering is always on for this pane.
    doc.setBadCharCheck( true );
    
	// Each document edit is handed to the widget so a rejected insert can undo it.
	doc.addUndoableEditListener( new UndoableEditListener() { 
        public void undoableEditHappened( UndoableEditEvent uee ) { 
            addNewEdit( uee.getEdit() ); 
        } 
    });
    
    // keyPressed fires before the typed char is inserted, so each key starts a new edit.
    editorPane.addKeyListener( new KeyAdapter() { 
        public void keyPressed( KeyEvent ke ) {
                startNewEdit();
            }	
    });
  }	


  //**************************************************************************
  //**************************************************************************
  // ******* implementation of ILayoutWidget interface follows ***************
  //**************************************************************************
  //**************************************************************************

  /**
   * gets called when this widget is added to a tab page.
   * this widget lays itself out in its own local mainPanel,
   * so nothing is added to the passed panel.
   * @return null, no label is added
   */
   public WGLabel addToPanel(JPanel mainPanel,
                             GridBagLayout gbl,
                             GridBagConstraints gbc,
                             JComponent percentArray,
                             int anIndex ) {

     // Nothing is added to the passed panel. The widget lays out its own mainPanel.
     return null;
   }

   /***
   * return our fill flag for laying ourself out, so
   * the main window can size the scrollpane appropiately.
   * this widget uses horizontal fill.
   */
   public int getFillMethod() {
     return GridBagConstraints.HORIZONTAL;
   }



    /**
     * updateUI() resets all ui properties based on current setting
     * of lookAndFeel.  called when lookAndFeel property chages.
     */
    public void updateUI() {
        if(editorPane != null)  {
            UIManager.getDefaults().getFont("TextPane.font");
        }

        super.updateUI();
    }

    /**
     * determine if any text in the widget has changed
     * in this tab page widget instance
     *
     * @return true if a widget has changed, else return false
     */
    public boolean hasChanged() {
        if (parentChangedToSelected) {
            return true;
        } else {
            // Both sides are trimmed, so edits to leading or trailing spaces do not count as a
            // change.
            return ! originalValue.equals(getValue());
        }
    }

    /**
     * @return the string value of widget
     */
    public String getValue() {
        return editorPane.getText().trim();
    }

    /**
     * set the text field value,
     * also update originalValue string
     * @param String value to set editor pane
     */
    public void setValue(String value)  {

        // must be sure to do this before any change
        // to field value, else value will be incorrect
        originalValue = value.trim();

        // set visible field value
        editorPane.setText(originalValue);

    }

    /**
     * override our superclass method to create and setup our bean's stuff
     * @param nodeElement -> the XML tree Element object node that we
     *                       create our stuff from and our parent widget
     *                       sets ours from.
     */
    public void setElement(Element nodeElement)  {

        // tell superclass to do it's stuff,
        // it sets our nodeElement object's variable
        super.setElement(nodeElement);

        // add a label with the description above the text area
        String fullDescription = getDescription();
        // The label is added only for a non-blank description. The colon comes from resources,
        // with a leading space where the locale requires one.
        if (fullDescription != null && ! fullDescription.trim().equals("")) {
            String colon = ResourceManager.getString("colonAfterLabel");
            if (LocaleInfo.useSpaceBeforeColon) { 
                fullDescription = fullDescription.trim() + " " + colon; 
            }
            else  {
                fullDescription = fullDescription.trim() + colon;
            }
            WGLabel topLabel = new WGLabel(fullDescription);

            // The label goes North, above the scroll pane in Center.
            mainPanel.add( "North", topLabel );
        }
    }

    //**************************************************************************
    //Set the maximum length that this text area will accept
    //
    public void setLength( int value ) {
        // Negative values are ignored. 0 removes the limit.
        if(value >= 0) {
        	doc.setMaxLength( value );
        }
    }

    //**************************************************************************
    //**************************************************************************
    // data used by the widget
    // constant data used by the widget
    public static final String computeString = "MMMMMMMMM";

    // our stuff and objects
    //
    // our visible text area
    public JTextArea editorPane = new JTextArea();
    // our data document object, for
    // processing user keystrokes
    protected WGTextDocument doc = new WGTextDocument(this);

    // ----- private data --------------
    //
    // swallows presses of the Enter key
    private KeyAdapter badCharListener = new KeyAdapter()  {
        public void keyPressed(KeyEvent ke)  {
            // Consuming the press stops the text area's Enter binding, so no line break is typed.
            // Pasted line breaks still go through.
            if (ke.getKeyChar() == '\n')  {
                ke.consume();
            }
        }
    };
    // hold original string value after ValueEditor inits
    // with new value.  use this to compare with new value
    // to determine if changed by user during ValueEditor
    // value edit session.
    private String originalValue = "";
    /**
     * editorPane is declared above, so it is already created when this initializer runs.
     */
    private WGScrollPane scrollPane = new WGScrollPane( editorPane );


    public static final String copyright =
       "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
