package com.ibm.gatekeeper.gui.widgets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//**************************************************************************
//**************************************************************************
/**
 * A custom Document (data model). It is in here where the end-user's 
 * keystrokes are intercepted and filtered. 
 * <P> 
 *
 */
public class WGTextDocument extends PlainDocument  { 

    //**************************************************************************
    //**************************************************************************
    /** 
     * Constructor. 
     */
    public WGTextDocument(WGWidget widget) {
        // widget may be null. A rejected insert is then dropped with no undo.
        this.widget = widget;
    }

    //**************************************************************************
    //Check the string of text that is about to be inserted into this Document 
    //to see if it contains any illegal characters. If it does, then do 
    //not insert it and undo the last edit of the widget instead. 
    //@param offset The offset at which to insert the string of text.
    //@param str The string of text to insert into the Document. 
    //@param attr The attributes of the text to insert. 
    public void insertString ( int offset, String str, AttributeSet attr) 
            throws BadLocationException {

        // The checks run in order, and each one is skipped once error is set. Only the first
        // failing rule takes effect.
        boolean error = false;
        //Get the current contents of this Document.
        int dlen = getLength ();
        // docStr is the text as it was before this insert. The minus-sign rule and the whole-text
        // drbcast and float checks use it.
        String docStr = getText (0, dlen);

        // Determine if this is not an allowable string
        if( badCharCheck && (str.indexOf ("<") != -1 || str.indexOf(">") != -1 ||
                str.indexOf ("'") != -1 || str.indexOf ("`") != -1) ) {
            // The whole insertion is rejected, so a paste containing one of < > ' ` inserts
            // nothing at all.
            error = true;
        }

        // Determine if the insertion of this string violates the maximum
        // length condition
        if( !error && maxLength > 0 && dlen + str.length() > maxLength ) {
            // A maxLength of 0 means no limit. Nothing is truncated. With a max of 8, 6 chars
            // present and 3 pasted, 6+3=9 > 8 rejects all three.
            error = true;
        }

        // Determine if the string contains blanks and if blanks are allowed
        if( !error && !allowBlanks ) {
            for( int x = 0; x < str.length(); x++ ) {
                // isWhitespace also matches tabs and line breaks, not only spaces.
                if(Character.isWhitespace(str.charAt(x))) {
                    error = true;
                    break;
                }
            }
        }
        // Determine if the string does not consist of only integer-type
        // values
        if( !error && intOnlyCheck ) {
            for( int x = 0; x < str.length(); x++ ) {
                if( !Character.isDigit( str.charAt(x) ) ) {
                    // A non-digit passes only if it is '-', landing at position 0, with
                    // allowNegative on, and the text does not already start with '-'.
                    if( str.charAt(x) != '-' ||
                        offset + x != 0 ||
                        !allowNegative || 
                        (docStr.length() > 0  && docStr.charAt(0) == '-') ) {
                        error = true;
                        break;
                    }
                }
            }
        }

        // Determine if the string does not consist of only hex-type
        // values
        if( !error && hexCheck ) {
        	StringBuffer buf = new StringBuffer(str);
            for( int x = 0; x < buf.length(); x++ ) {
                char ch = buf.charAt(x);
                // convert to uppercase if between a & f
                if( ( ch >= 'a' && ch <= 'f' ) ) {
                	// 'a'..'f' minus 32 gives 'A'..'F'. For example 'c' (99) becomes 'C' (67).
                	ch -= 32;
                    buf.setCharAt(x, ch);
                }
                // Digits and A-F pass. Anything from space up to '/', or above '9' other than A-F,
                // rejects the insert.
                if( (ch >= ' ' && ch < '0' ) || (ch > '9' ) ) {
                	if( ( ch < 'A' || ch > 'F' ) ) {
                    error = true;
                    break;
                }
            }
            }
            // The upper-cased copy replaces str, so hex text is stored in upper case.
            str = buf.toString();
        }

        // Determine if the string does not consist of only Distributed
        // Broadcast types
        if( !error && drbcastCheck ) {
            // Upper-cased here, so both the check and the stored text are upper case.
            str = str.toUpperCase();
            // Builds the text as it would read after the insert, because validity depends on
            // neighbouring chars. For example, doc "I" plus "b" at offset 1 gives "IB".
            StringBuffer buf = new StringBuffer();
            if(docStr == null || docStr.length() == 0 ) {
            	buf.append( str );
            } else {
	            if( offset == 0 ){
	            	buf.append( str );
	            	buf.append( docStr );
	            } else {
	            	buf.append( docStr.substring( 0, offset ) );
	            	buf.append( str );
	            	if( offset < docStr.length() ) {
	            		buf.append( docStr.substring( offset, docStr.length() ) );
	            	}
	            }
            }
            // Only the first two characters of the combined text are judged.
            if( !validateDRBCastString( buf.toString() ) ) {
                error = true;
            }
        }
        // Determine if the string does not consist of only floating/double 
        // type values
        if( !error && floatCheck ) {
            // The first pass filters single characters. The second pass checks the structure of
            // the combined text.
            for(int x=0; x<str.length(); x++) {
                char ch = str.charAt(x);
                // check if character is allowable
                if( !Character.isDigit(ch) &&
                    (ch != 'e') &&
                    (ch != 'E') &&
                    (ch != '+') &&
                    (ch != '-') &&
                    (ch != '.')) {
                    error = true;
                    break;
                }
            }
            if( !error ) {
                // Combined text is built the same way as for the drbcast check.
                StringBuffer buf = new StringBuffer();
                if(docStr == null || docStr.length() == 0 ) {
                	buf.append( str );
                } else {
                	if( offset == 0 ){
                		buf.append(str);
                		buf.append(docStr);
                	} else {
                		buf.append(docStr.substring(0,offset));
                		buf.append(str);
                		if(offset < docStr.length()){
                			buf.append(docStr.substring(offset,docStr.length()));
                		}
                	}
                }

                int ePos = -1;
                int decPos = -1;
                String testStr = buf.toString();
                // Incomplete forms such as "-", "1e" or "1." are accepted so the user can keep
                // typing.
                for( int y=0; y<testStr.length(); y++ ) {
                    char ch = testStr.charAt(y);
                    // check if character is allowable
                    if((ch=='e') || (ch=='E')) {
                        // An exponent cannot be the first character.
                        if(y == 0){
                            error = true;
                            break;
                        }
                        // An exponent cannot follow a sign directly. For example "-e" is rejected.
                        if((y > 0) && 
                            ((testStr.charAt(y-1)=='+') || 
                             (testStr.charAt(y-1)=='-')))    {
                            error = true;
                            break;
                        }
                        // Only one exponent is allowed.
                        if(ePos != -1) {
                            error = true;
                            break;
                        } else {
                            ePos = y;
                        }
                    } else if( ch == '.' ) {
                        if ( decPos != -1 ) {
                            error = true;
                            break;
                        } else {
                            decPos = y;
                            // A decimal point after the exponent is rejected. For example "1e5.2"
                            // is rejected.
                            if( ePos != -1 && ePos < decPos ) {
                                error = true;
                                break;
                            }
                        }
                    } else if( (ch=='+') || (ch=='-') ) {
                        // A sign is allowed only at the start or right after the exponent. "1e-5"
                        // passes and "1-5" fails.
                        if((y != 0) && (ePos+1 != y )) {
                            error = true;
                            break;
                        }
                    } 
                }
            }
        }

        // Take appropriate action
        if( error ) {
            // A rejected insert throws nothing to the caller. The widget's last edit is undone
            // instead.
            if( widget != null ) {
                widget.undoLastEdit();
            }
        } else {
            // str may have been upper-cased above by the hex or drbcast check.
            super.insertString(offset,str,attr);
        }
    }

    //**************************************************************************
    //Validate that the string is one of the allowed Distributed Broadcast
    //types.  That is, HA-HO and IA-IP.
    //@param str The string to validate.
    //@return Returns true if valid, otherwise false. 
    private boolean validateDRBCastString( String str ) {
        // An empty string is valid. One char is valid if it is H-O.
        boolean valid = true;
        if( str.length() > 0 ) {
            switch( (int)str.charAt(0) ) {
                case 'H' :
                // After 'H' the second char must be A-O.
                if( str.length() > 1 ) {
                        switch( (int)str.charAt(1) ) {
                            // HA - HO
                            case 'A' :case 'B' :case 'C' :case 'D' :case 'E' :
                            case 'F' :case 'G' :case 'H' :case 'I' :case 'J' :
                            case 'K' :case 'L' :case 'M' :case 'N' :case 'O' :
                            break;
                        default:
                            valid = false;
                            break;
                        }
                    }
                    break;
                // IA - IP => can also contain JA - JP, KA - KP, LA - LP, 
                //            MA - MP, NA - NP, or OA - OP.
                case 'I' :case 'J' :case 'K' :case 'L' :case 'M' :
                case 'N' :case 'O' :
                // After I-O the second char must be A-P.
                if( str.length() > 1 ) {
                        switch( (int)str.charAt(1) ) {
                            case 'A' :case 'B' :case 'C' :case 'D' :case 'E' :
                            case 'F' :case 'G' :case 'H' :case 'I' :case 'J' :
                            case 'K' :case 'L' :case 'M' :case 'N' :case 'O' :
                            case 'P' :
                            break;
                        default:
                            valid = false;
                            break;
                        }
                    }
                    break;
                default:
                    valid = false;
                    break;
            }
        }
        return( valid );
    }


    //**************************************************************************
    //********** public get/set methods ****************************************
    //**************************************************************************

    //**************************************************************************
    //Set whether or not this Document is restricted from allowing illegal
    //characters
    public void setBadCharCheck(boolean value) {
        badCharCheck = value;
    }

    //**************************************************************************
    //Set the maximum length that this Document will accept
    //
    public void setMaxLength(int value) {
        // A value of zero or below stores 0, which turns the length check off.
        if(value > 0) {
            maxLength = value;
        } else {
            maxLength = 0;
        }
    }

    //**************************************************************************
    //Set whether or not this Document will allow blanks 
    //
    public void setAllowBlanks(boolean value) {
        allowBlanks = value;
    }

    //**************************************************************************
    //Set whether or not this Document will allow only integer values 
    //
    public void setIntOnlyCheck(boolean value) {
        intOnlyCheck = value;
    }

    //**************************************************************************
    //Set whether or not this Document will allow negative integer values 
    //
    public void setAllowNegative(boolean value) {
        allowNegative = value;
    }

    //**************************************************************************
    //Set whether or not this Document will allow only hex values 
    //
    public void setHexCheck(boolean value) {
        hexCheck = value;
    }

    //**************************************************************************
    //Set whether or not this Document will allow only distributed broadcast
    //string values.
    public void setDrbcastCheck(boolean value) {
        drbcastCheck = value;
    }

    //**************************************************************************
    //Set whether or not this Document will allow only floating/double values 
    //
    public void setFloatCheck(boolean value) {
        floatCheck = value;
    }


    //**************************************************************************
    //********** private data **************************************************
    //**************************************************************************
    // whether or not to limit the user's input to exclude "bad" chars
    private boolean badCharCheck = false;     
    // whether or not to allow blanks
    private boolean allowBlanks = true;
    // whether or not to allow only integer values
    private boolean intOnlyCheck = false;
    // whether or not to allow negative integer values
    private boolean allowNegative = false;
    // whether or not to allow only hex values
    private boolean hexCheck = false;
    // whether or not to allow only distributed broadcast values
    private boolean drbcastCheck = false;
    // whether or not to allow only floating/double values
    private boolean floatCheck = false;
    // max length of allowable text
    private int maxLength = 0; 
    // the pointer to the parent widget
    private WGWidget widget = null;

  public static final String copyright =
    "\n\n(C) Copyright (c) 1998, 2002. Example Vendor Ltd. All rights reserved.\n\n";
}
