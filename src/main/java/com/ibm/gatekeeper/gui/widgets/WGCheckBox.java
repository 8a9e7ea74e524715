package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.StringOperations;
import com.ibm.gatekeeper.gui.common.GuiTrace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;

import org.w3c.dom.Element;

/**
 * Check box with a set of controlled widgets laid out beneath it; the controls are editable only
 * while the box is checked. Values are strings, "0" unchecked and "1" checked unless the element
 * says otherwise.
 */
public class WGCheckBox extends WGLayoutWidget
{
	/**
	* Constructor for WGCheckBox.
	* Creates the check box and lays out the associated widgets
	* in the <code>Vector</code> passed in. This <code>Vector</code>
	* will allow the check box to disable the associated widgets
	* (if any) passed in.
	* @param ctrls The <code>Vector</code> of related/associated
	* widgets (if any).
	*/
	public WGCheckBox(Vector ctrls)
	{
		// Field initialisers have run before this body, so checkBox already refers to check.
		mnemonicCtrl = checkBox;
		
		GridBagLayout gridBag = new GridBagLayout();
		mainPanel.setLayout(gridBag);

		GridBagConstraints constraints = 
			new GridBagConstraints(); 

		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 5;
		constraints.weighty = 5;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The check spans the full row; the controlled widgets go in the rows below it.
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		// take care of the check box
		gridBag.setConstraints(check, constraints);
		mainPanel.add(check);
				
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		// Controlled widgets are indented 30 pixels under the check.
		constraints.insets = new Insets(0,30, 0, 0);

		// take care of the controlled components if any
		for(int i = 0; i < ctrls.size(); i++)
		{
			JComponent c = (JComponent)ctrls.elementAt(i);
						
			// A null entry is skipped but still uses up its row number, since rows follow the
			// index i.
			if(c != null)
			{
				// keep track of all the components so we can disable them
				// later if necessary
				ctrlVector.addElement(c);
				
				// Row 0 belongs to the check, hence i+1. Any label returned for the control is
				// tracked too, so it is disabled along with it.
				WGLabel label = addToPanel(mainPanel, gridBag, constraints, c, i+1);
				if(label != null)
				{	
                    ctrlVector.addElement(label);
				}
			}
		}

		// create listener for change events
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// In both branches the check stays enabled; only the controlled widgets switch
				// between editable (checked) and read-only (unchecked).
				if(check.isSelected())
				{
					if(hasChanged()) {
						// if we're in edit mode turn on the isEnabled flag
						// so we don't clear out the field
						updateParentChangedToSelected(true);
					}
					superSetReadOnly(false);
					check.setEnabled2(true);
				} else {
					// Odd case...
					// If the user was in edit mode and had this WGCheckBox selected (but it was not yet checked)
					// then switched to View mode BEFORE clicking on the WGCheckBox,
					// we were not able to check if hasChanged() == true --> (update attr value to uncheckedVal) 
					// 
					// We're in edit mode...User has chosen to disAllow so clear the field by setting the readOnly
					// widgets to 'not selected' and then set the values.
					updateParentChangedToSelected(false);
					superSetReadOnly(true);
					check.setEnabled2(true);
				}
				return;
			}
		});
	}

	/**
	* updateUI() is overridden to set the check box font based on what
	* is currently stored in the UIManager.
	*/
	public void updateUI()
	{
		// checkBox is null only before this class's field initialisers have run, which is the case
		// if updateUI is reached from a superclass constructor.
		if(checkBox != null)
		{
			checkBox.setFont(UIManager.getDefaults().getFont("CheckBox.font"));
		}

		super.updateUI();
	}

	/**
	* Returns the check box.  This is provided just in case an
	* application needs more than just the text to be set.
	*/
	public JCheckBox getCheck() {
		return check;
	}

	/**
	* Sets the text for the check box.
	* @param str text to appear on the check box.
	*/
	public void setCheckBoxText(String str)
	{
		check.setText(StringOperations.removeMnemonicFromString(str));
		char key = StringOperations.getMnemonicFromString(str);
		check.setMnemonic(key);
	}

	/**
	* Overrides parent to handle things a little differently
	* @param isEnabled enabled state
	*/
	public void setEnabled(boolean isEnabled)
	{
		super.setEnabled(isEnabled);
		// While read-only, the check's own enabled state is left to setReadOnly.
		if(!checkReadOnly)
		{
			check.setEnabled2(isEnabled);
		}
	}

	/**
	* Overrides parent to disable things differently
	* if the internal readOnly flag is true.
	* Also.....
	* If readOnly==false and the check box is not selected, then
	* disable this widget and all children.
	* In all other cases, just call the super method to handle the readOnly boolean value
	* among all children.
	* @param ro read-only flag
	*/
	public void setReadOnly(boolean ro)
	{
		checkReadOnly = ro;
		// Edit mode with the box unchecked: the whole widget is disabled and the children are made
		// read-only.
		if (!checkReadOnly && !check.isSelected()) {
			// the master checkbox is not checked, so disable this --> super.setReadonly(true)...Otherwise...
			setEnabled(false);
			super.setReadOnly(true);
		} else {
			// Either we're in edit mode (and this WGCheckBox test is checked), 
			// or we're in view mode, showing this disabled WGCheckBox only to show the value of the attribute
			// that this WGCheckBox sub-table refers to.
			// So, let the super method do the work (for all children contained within)
			super.setReadOnly(ro);
		}

		// The check is enabled exactly when the widget is not read-only.
		check.setEnabled2(!checkReadOnly);
	}


	/**
	* Gets the current read only flag of this widget.
	* @return boolean indicating true if this widget is
	* read-only and/or disabled; false otherwise (ReadWrite and is enabled)
	*/
	public boolean isReadOnly()
	{
		return checkReadOnly;
	}

	/**
	* Has the check changed in the time since setValue( value )
	* was last called ?
	* <p>
	* Compare the current state of the checked boolean
	* to the initial state of the check (initvalue).
	* If the initial state of the check is not equal to the
	* current state of the check, then return true (ie, it's changed). 
	* Otherwise, return false. 
	* boolean indicating true if <br>
	* if(( original:checked=true, current:checked=false ) <br>
	* OR <br>
	* ( original:checked=false current:checked=true ))<br>
	* Otherwise, just return false
	*/
	public boolean hasChanged()
	{
		// whether the check was originally selected
		boolean changed = originalValue.equals(checkedVal);
		
		// check if the check has changed it's state
		// since the form was initialized
		if(!parentChangedToSelected && check.isSelected() == changed)
		{
			// the value has not changed
			changed = false;
		}
		else
		{
			// the value has changed
			changed = true;
		}
		
		// A parent change to selected counts as a change even when the check still matches its
		// original state. Example: original "1" with the box now unchecked gives true.
		return changed;
	}

	/**
	* Gets the current value of the check box.
	* Returns the Unix value calculated for the
	* this boolean.
	* boolean indicating true if check box 
	* is checked
	*/
	public String getValue()
	{
		String value;
		if(check.isSelected()) {
			value = checkedVal;
		} else {
			value = uncheckedVal;
		}
		return value;
	}

	/**
	* Gets the current value of the check box.
	* @returns String indicating the value of 
	* the check box.
	*/
	public String getXMLValue()
	{
		return getValue();
	}

	/**
	* Sets the current value of the check box.
	* Also sets the originalValue to the value
	* passed in.  This is the boolean passed in
	* calculated to the Unix value of this boolean.
	*/
	public void setValue(String value)
	{
		// A null value is treated as unchecked.
		if(value == null) {
			value = uncheckedVal;
		
			if(GuiTrace.isLogging()) {
				GuiTrace.trace(traceclass+"setValue(): The value passed in to set the check was null");
				GuiTrace.trace(traceclass+"setValue(): The attr name is "+getElementName()+".");
			}
		}
		
		// Any value other than checkedVal, including an unknown one, leaves the box unchecked.
		// originalValue is stored as checkedVal or uncheckedVal, not as the raw input, so
		// hasChanged compares like with like.
		if(value.trim().equals(checkedVal))
		{
			// User has chosen to allow so we should set the readOnly
			// widgets to checked and enable them.
			check.setSelected(true);
			superSetReadOnly(false);
			if (!checkReadOnly) {
				
				// if we're in read/write mode, and the checkbox is checked, and check allow
				// now take care of the master test checkbox
				check.setEnabled2(true);
			}
			originalValue = checkedVal;
		}
		else
		{
			// User has chosen to disAllow so we should set the readOnly
			// widgets to 'not selected'.
			check.setSelected(false);
			superSetReadOnly(true);
			if (!checkReadOnly) {
				// if we're in read/write mode, and the checkbox is not checked, and check disAllow
				// now take care of the master test checkbox
				check.setEnabled2(true);
			}
			originalValue = uncheckedVal;
		}

	}

	/**
	* Over writes the WGWidget setElement() method to set
	* the labels, mnemon and tooltip.
	* We do this by calling super to get the labels, mnemon and tiptext,
	* then reading the unix values for this WGCheckBox from the element.
	* @param element the current attribute element.
	*/
	public void setElement(Element element)
	{
		super.setElement(element);
		setCheckBoxText(getDescription());
		
		/**
		* Get the unix value attributes. Setup unchecked/checked to
		* whatever values Unix commands use for unchecked and
		* checked respectively.
		*/
		String vals = element.getAttribute("unix_values");
		// setElement must run before setValue when custom values are used, because setValue
		// compares against checkedVal. unix_values holds "unchecked,checked"; for example "no,yes"
		// gives unchecked "no" and checked "yes". Anything without exactly two comma-separated
		// entries keeps the defaults.
		if ((vals != null) && !(vals.trim().length()<=0)) {
			if (vals.indexOf(",")!=-1) {
				Vector valsVector = StringOperations.stringVectorFromSepList(vals, ",");
				if ((valsVector != null) && (valsVector.size() == 2)) {
					uncheckedVal = valsVector.elementAt(0).toString().trim();
					checkedVal   = valsVector.elementAt(1).toString().trim();
				}
			}
		}
	}

	/**
	* Overwrite the setParentChangedToSelected method in WGWidget.
	* First, allow the parent method to handle the parent boolean value.
	* <p>
	* Then, if this WGCheckBox widget is checked, pass the value on
	* to all child widgets.
	*/
	public void setParentChangedToSelected(boolean b) {
		super.setParentChangedToSelected(b);
		// Children are only told of the change while the box is checked.
		if (check.isSelected()) updateParentChangedToSelected(b);
	}
	/**
	* Calls super.setReadOnly method to handle readOnly
	* states of this and all contained widgets.
	*/
	private void superSetReadOnly(boolean ro)
	{
		super.setReadOnly(ro);
	}

	/**
	* Update all the controlled widgets in the GUI when the WGCheckBox changes
	* value during edit mode.
	* @param b boolean indicating if the controlled widget should act as if it was
	* checked while this WGCheckBox was not yet checked.
	*/
	private void updateParentChangedToSelected(boolean b) {
		for(int i = 0; i < ctrlVector.size(); i++) {
			JComponent c = (JComponent)ctrlVector.elementAt(i);
			// Components that are not WGWidget are skipped.
			if(c != null && c instanceof WGWidget) {
				((WGWidget)c).setParentChangedToSelected(b);
			}
		}
	}

	///////////////////////////////
	// Class variables          //
	/////////////////////////////
	public ProtectedCheck check = new ProtectedCheck();   // ProtectedCheck subclasses from JCheckBox
	/**
	 * Alias for check; both name the same object.
	 */
	public JCheckBox checkBox = check;
	private Vector ctrlVector = new Vector();
	private boolean checkReadOnly = false;
	private String uncheckedVal = "0";
	private String checkedVal   = "1";
	/**
	 * Takes uncheckedVal's default, so a widget never given a value compares as originally
	 * unchecked.
	 */
	private String originalValue = uncheckedVal;

	private static final String traceclass = "WGCheckBox::";

	public static final String copyright="\n\n(C) Copyright (c) 1998, 2002. Example Vendor. All rights reserved.\n\n";
}
