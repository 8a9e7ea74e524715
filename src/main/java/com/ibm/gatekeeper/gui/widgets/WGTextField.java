package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.CurrentUserSystem;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

/**
 * A text field widget for a property value.
 * <p>
 */
public class WGTextField extends WGWidget  { 

    /**
     * Constructor.
     */
    public WGTextField()  {

        textField = new JTextField();

        // Widens the field before init() swaps in the filtering document.
        correctWidth();

        // call common init method, placed here so
        // that all constructors have access to same init stuff
        init();  
    }


    public WGTextField(Document doc, String text, int nn) {
        // init() later calls setDocument(doc), so the field ends up using this class's
        // WGTextDocument and not the Document passed here.
        textField = new JTextField(doc, text, nn);

        correctWidth();

        // call common init method, placed here so
        // that all constructors have access to same init stuff
        init();  
        textField.setText(text);
    }


    public WGTextField(int columns) {
        textField = new JTextField(columns);

        correctWidth();

        // call common init method, placed here so
        // that all constructors have access to same init stuff
        init();  
    }


    public WGTextField(String text ) {
        textField = new JTextField(text);

        correctWidth();

        // call common init method, placed here so
        // that all constructors have access to same init stuff
        init();  
        textField.setText(text);
    }


    public WGTextField(String text, int nn) {
        textField = new JTextField(text, nn);

        correctWidth();

        // call common init method, placed here so
        // that all constructors have access to same init stuff
        init();  
        textField.setText(text);
    }

    /**
     * updateUI() resets all ui properties based on current setting
     * of lookAndFeel.  called when lookAndFeel property chages.
     */
    public void updateUI() {
        if(textField != null)  {
            // Guards against a call made before a constructor has assigned textField.
            textField.setFont( UIManager.getDefaults().getFont("TextField.font"));
        }
        super.updateUI();
    }


    // ----- public methods --------------
    //

    /**
     * determine if text field is read-only
     * @return true if read-only, else return false
     */
    public boolean isReadOnly()  {
        // A disabled field counts as read-only.
        return(! textField.isEnabled());
    }


    /**
     * determine if field value has changed
     * in this Value Editor session
     * @return true if value has changed, else return false
     */
    public boolean hasChanged() {
        // parentChangedToSelected reports a change whatever the text is.
        if (parentChangedToSelected) {
            return true;
        } else {
            // Both sides are trimmed, so edits to leading or trailing spaces do not count as a
            // change.
            return ! originalValue.equals(getValue());
        }
    }


    /**
     * return text field value,
     *
     * @return string value of widget
     */
    public String getValue() {
        return textField.getText().trim();
    }


    /**
     * set the text field value,
     * also update originalValue string
     * @param String value to set text field
     */
    public void setValue(String value)  {
        // must be sure to do this before any change
        // to field value, else value will be incorrect
        originalValue = value.trim();

        // set visible field value
        textField.setText(originalValue);

        // always start with cursor on left
        textField.setCaretPosition( 0 );
    }

    //**************************************************************************
    //Set the maximum length that this field will accept
    //@param value Integer value for length
    public void setLength( int value ) {
        // Negative values are ignored. 0 removes the limit.
        if(value >= 0) {
            doc.setMaxLength(value);
        }
    }

    /**
     * simple initialization stuff that ALL constructors
     * need to execute.
     */
    protected void init() { 
        // ----- Set the layout manager
        mainPanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );

        // ----- Add the components to the main panel
        mainPanel.add(textField); 
        // mnemonicCtrl is set to textField so mnemonics work.
        mnemonicCtrl = textField;  // must set this to have mnemonics
        // work

        textField.setDocument( doc );
        // Every WGTextField rejects < > ' ` from the start.
        doc.setBadCharCheck( true );
		// Each document edit is handed to the widget, which a rejected insert later undoes via
		// undoLastEdit.
		doc.addUndoableEditListener( new UndoableEditListener() { 
			public void undoableEditHappened( UndoableEditEvent uee ) { 
				addNewEdit( uee.getEdit() ); 
			}
		});

		textField.addKeyListener( new KeyAdapter() { 
			public void keyPressed( KeyEvent ke ) {
				// keyPressed fires before the typed char reaches the document, so a new edit
				// starts ahead of each insert.
				startNewEdit();
			}
		});
    }	

    /**
     * Check the locale to see if it is in japan.  If so, and on operating system 8,
     * bump up the width of the text field.
     */
     private void correctWidth() {
         // Adds one column only for the Japan default locale when determineOpSys returns 8.
         if(Locale.getDefault().equals(Locale.JAPAN) && CurrentUserSystem.determineOpSys() == 8) {
             textField.setColumns(textField.getColumns()+1);
         }
     }

    // our visible text field
    public JTextField textField;


    // ----- private data --------------
    //
    // hold original string value after ValueEditor inits
    // with new value.  use this to compare with new value
    // to determine if changed by user during ValueEditor
    // value edit session.
    private String originalValue = "";

    // ----- protected data --------------
    //
    // our data document object, for
    // processing user keystrokes
    //
    protected WGTextDocument doc = new WGTextDocument(this);


    public static final String copyright =
       "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
