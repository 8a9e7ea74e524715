package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.ResourceManager;

import javax.swing.text.Document;

import org.w3c.dom.Element;

public class WGUnsignedIntTextField extends WGTextField implements WGISetRange {

	public WGUnsignedIntTextField() {
		super();
	}
	
	public WGUnsignedIntTextField( Document doc, String text, int nn ) {
		super( doc, text, nn );
	}
	
	public WGUnsignedIntTextField( int nn ) {
		super( nn );
	}
	
	public WGUnsignedIntTextField( String text ) {
		super( text );
	}
	
	public WGUnsignedIntTextField( String text, int nn ) {
		super( text, nn );
	}
	
	protected void init() {
		super.init();
		// Digits only. A leading minus is never accepted.
		doc.setIntOnlyCheck( true );
		doc.setAllowNegative( false );
	}
	
    public boolean isControlValid() {
        boolean isvalid = super.isControlValid();
        invalidText = null;
        // The range is checked only once set and when the text is non-blank. Blank text is left to
        // super.isControlValid.
        if( isvalid && rangeSet && textField.getText() != null && !textField.getText().trim().equals("")) {
            nodeElement = super.getElement();
            long val = 0;
            try {
                // A number too long for a long throws here, so val is taken as Long.MAX_VALUE. For example
                // "99999999999999999999" is judged as Long.MAX_VALUE.
                val = Long.parseLong(textField.getText());
            } catch( NumberFormatException nfe ){
                // already checked for acceptable characters (digits only), so the number is too large.
                val = Long.MAX_VALUE;
            }
            if(val < rangeLow  || val > rangeHigh) {
                // if a disable value is not specified to accompany the range values or a disable value is specified and
                // the entered value is not equal to it (thus not allowing non-allowable values in subrange) then
                // display out of range error msg
                if( disableValue == null || (disableValue != null && val != disableValue.longValue()) ) {
                    isvalid = false;
                    String idesc = "";
                    if(nodeElement != null) {
                        idesc   = nodeElement.getAttribute("descr");
                    }
                    String rl       = "" + rangeLow;
                    String rh       = "" + rangeHigh;
                    if( disableValue != null ) {
                        String dv = disableValue.toString();
                        invalidText = ResourceManager.getString("valueOutOfRangeWithDisable", new String[] {idesc, rl, rh, dv});
                    } else {
                        invalidText = ResourceManager.getString("valueOutOfRange", new String[] {idesc, rl, rh});
                    }
                }
            }
        }
        return(isvalid);
    }

    public String getInvalidText() {
        // Falls back to the superclass message until a range failure sets one.
        if(invalidText == null) {
            return(super.getInvalidText());
        }
        return(invalidText);
    }

    /**
     * WGISetRange interface method implemented here.
     * Float ranges are not supported by this widget.
     */
    public boolean setRange(float newRangeLow, float newRangeHigh, Integer newDisableValue) {
        // Float ranges are not supported. Nothing is stored.
        return(false);
    }

    /**
     * WGISetRange interface method implemented here.
     * Float ranges are not supported by this widget.
     */
    public boolean setRange(float newRangeLow, float newRangeHigh) {
        return(false);
    }

    /**
     * WGISetRange interface method implemented here.
     */
    public boolean setRange(long newRangeLow, long newRangeHigh, Integer newDisableValue) {
        // Stored even if the range below is rejected.
        disableValue = newDisableValue;  // save to use for reporting out errs

        return(setRange(newRangeLow, newRangeHigh));

    }

    /**
     * WGISetRange interface method implemented here.
     */
    public boolean setRange(long newRangeLow, long newRangeHigh) {

        // only a non-negative range with high >= low is accepted;
        // otherwise the previous range state is kept
        if(newRangeHigh >= newRangeLow && newRangeHigh >= 0 && newRangeLow >= 0) {
            rangeLow    = newRangeLow;
            rangeHigh   = newRangeHigh;
            rangeSet    = true;
        }

        // Returns true if any earlier range was accepted, even when this one was rejected.
        return(rangeSet);
    }


    public static final String copyright =
       "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";

    private long rangeLow           = 0;
    private long rangeHigh          = 0;

    private Integer disableValue	= null;

    private boolean rangeSet        = false;

    private String invalidText      = null;

    private Element nodeElement     = null;
}
