/*
 * Text field that checks its content as a distinguished name: isControlValid marks a required,
 * editable field invalid when it is empty or when isValidDN rejects it, and getInvalidText puts
 * the current value into the error message.
 */
package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.util.Vector;

import javax.swing.text.Document;

public class WGDNTextField extends WGTextField
{
	public WGDNTextField() {
		super();
	}

	public WGDNTextField(Document doc, String value, int length) {
		super(doc, value, length);
	}

	public WGDNTextField(int length) {
		super(length);
	}

	public WGDNTextField(String value) {
		super(value);
	}

	public WGDNTextField(String value, int columns) {
		super(value, columns);
	}

	/**
	* Implementing WGIValidation interface
	*/
	public boolean isControlValid()
	{
		boolean valid = true;

		// Optional or read-only fields always pass, whatever their text.
		if(isRequired() && (getValue().equals("") || !isValidDN()) && !isReadOnly())
		{
			valid = false;
		}

		return valid;
	}

	/**
	* Implementing WGIValidation interface
	*/
	public String getInvalidText()
	{
		final String[] args = { getValue() };
		String errMsg = ResourceManager.getString("notValidX.500", args);
		return errMsg;
	}

	public boolean isValidDN() {

		boolean valid = false;

		// trim beginning/ending spaces
		String dn = getValue().trim();

		// ensure the DN is valid
		Vector dnVector = StringOperations.getDNVectorFromString(dn);
		
		// The trimmed text passes only if parsing gives exactly one entry equal to it, ignoring
		// case; a null result or several entries fail.
		if(dnVector != null && dnVector.size() == 1 &&
		   ((String)dnVector.elementAt(0)).equalsIgnoreCase(dn))
		{
			valid = true;
		}

		return valid;
	}
}
