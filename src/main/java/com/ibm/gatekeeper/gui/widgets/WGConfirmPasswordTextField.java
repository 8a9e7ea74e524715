package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Pair of password fields, new and confirm, that is valid only when both match; getValue returns
 * the first field.
 */
public class WGConfirmPasswordTextField
	extends WGWidget implements ILayoutWidget
{
	/**
	* Constructor to add new password
	*/
	public WGConfirmPasswordTextField()
	{
		// Field initialisers have run before this body, so the labels and fields exist when they
		// are laid out.
		layoutPanel();
	}

	/**
	* Overrides setCursor in the super class to assure that
	* the cursor is set for all the components.  This method
	* will normally be called from the parent once the dialog
	* is visible.
	*/
	public void setCursor(Cursor cursor)
	{
		super.setCursor(cursor);
		if(getComponentCount() == 0) return;

		// Only direct children get the cursor.
		Component[] cArray = getComponents();
		for(int i = 0; i < cArray.length; i++)
		{
			cArray[i].setCursor(cursor);	
		}
	}

	/**
	* Requests focus for the first password field
	*/
	public void requestFocus()
	{
		// Deferred to the event thread so the focus request runs after events already queued.
		SwingUtilities.invokeLater(new WGDoRequestFocus(pwTextField));
	}

	/**
	* Implementing WGIValidation interface
	*/
	public boolean isRequired()
	{
		return true;
	}

	/**
	* Implementing WGIValidation interface
	*/
	public boolean isControlValid()
	{
		boolean valid = true;

		String pwValue1 = pwTextField.getValue();
		String pwValue2 = pwConfirmTextField.getValue();
		
		// A read-only widget is always valid. Otherwise both fields must be non-empty and equal:
		// "abc" and "abd" fail, as does "" in either field.
		if(!isReadOnly() && (pwValue1 == null || pwValue2 == null ||
		   pwValue1.length() == 0 || pwValue2.length() == 0 ||
		   !pwValue1.equals(pwValue2)))
		{
			// either one or both of the password fields is empty or not equal
			valid = false;
		}

		return valid;
	}

	/**
	* Implementing WGIValidation interface
	*/
	public String getInvalidText()
	{	
		// The same message covers an empty field as well as a mismatch.
		String errMsg = ResourceManager.getString("pwsDoNotMatch");
		return errMsg;
	}

	/**
	* Set the widgets read-only state
	*/
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		super.setEnabled(!readOnly);
		pwTextField.setEnabled(!readOnly);
		pwConfirmTextField.setEnabled(!readOnly);
	}

	public boolean hasChanged()
	{
		boolean changed = false;

		// An edit to either field counts as a change, as does a parent change to selected.
		if(!originalValue.equals(pwTextField.getValue()) ||
		   !originalValue.equals(pwConfirmTextField.getValue()) ||
		   parentChangedToSelected)
		{
			changed = true;
		}

		return changed;
	}

	/**
	* Get the new password
	*/
	public String getValue()
	{
		return pwTextField.getValue();
	}

	/**
	* Set the password values
	*/
	public void setValue(String value)
	{
		// value must not be null. It is trimmed before being stored, so " pw " fills both fields
		// with "pw" and hasChanged compares against "pw".
		originalValue = value.trim();
        pwTextField.setValue(originalValue);
		pwConfirmTextField.setValue(originalValue);
	}

	/**
	* Set the maximum length of the password, 
	* this method is a pass through to both password fields
	*/
	public void setLength(int length) {
		pwTextField.setLength(length);
		pwConfirmTextField.setLength(length);
	}
	
	public WGLabel addToPanel(JPanel mainPanel, GridBagLayout gridBag,
							  GridBagConstraints constraints, JComponent component, int row)
	{
		// required by interface, not used
		return null;
	}

	public int getFillMethod()
	{
		return GridBagConstraints.BOTH;
	}

/////////////////////////////////////////////////////////
// private methods
/////////////////////////////////////////////////////////

	private void layoutPanel()
	{
		GridBagLayout gridBag = new GridBagLayout();
		mainPanel.setLayout(gridBag);
		GridBagConstraints constraints = new GridBagConstraints(); 
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// Label right pad 2 plus field left pad 2 leave a 4-pixel gap between the columns; bottom
		// 5 here plus top 5 on row 1 leave 10 pixels between the rows.
		constraints.insets = new Insets(0,0,5,2);  // always pad bottom 5, and right 2
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;

		pwLabel.label.setLabelFor(pwTextField);
		gridBag.setConstraints(pwLabel, constraints);
		mainPanel.add(pwLabel);

		constraints.insets = new Insets(0,2,5,0);

		constraints.gridx = 1;
		constraints.gridy = 0;
		gridBag.setConstraints(pwTextField, constraints);
		mainPanel.add(pwTextField);

		constraints.insets = new Insets(5,0,0,2);
		constraints.gridx = 0;
		constraints.gridy = 1;
		confirmPwLabel.label.setLabelFor(pwConfirmTextField);
		gridBag.setConstraints(confirmPwLabel, constraints);
		mainPanel.add(confirmPwLabel);

		constraints.insets = new Insets(5,2,0,0);

		constraints.gridx = 1;
		constraints.gridy = 1;
		gridBag.setConstraints(pwConfirmTextField, constraints);
		mainPanel.add(pwConfirmTextField);
	}

	/**
	* Overrides the parent setElement() so we can set the max length on this component
	* @param element the attribute element that caused us to be constructed.
	*/
	public void setElement(Element element)
	{
		super.setElement(element);

		// Both fields are configured from the same element as this widget.
		pwTextField.setElement(element);
		pwConfirmTextField.setElement(element);
	
	}

	// WGLabel that goes with the password field
	private WGLabel pwLabel = new WGLabel(ResourceManager.getString("newPassword").trim());

	// WGTextField that is owned by this widget
	private WGPasswordTextField pwTextField = new WGPasswordTextField(15);

	// WGLabel that goes with the confirm password field
	private WGLabel confirmPwLabel = 
						new WGLabel(ResourceManager.getString("confirmPassword").trim());

	// WGTextField where the user may confrim there password
	private WGPasswordTextField pwConfirmTextField = new WGPasswordTextField(15);
	
	// max length of the password
	private int length = -1;

	String originalValue = "";

	public static final String copyright="\n\n(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
