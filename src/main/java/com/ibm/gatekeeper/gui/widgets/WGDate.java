package com.ibm.gatekeeper.gui.widgets;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.gui.common.GenericListItemData;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.UIManager;

import org.w3c.dom.Element;

/**
* WGDate lets you enter a date and a time in separate fields; the order of the
* fields and the separators between them depend on the locale. Methods getValue()
* and setValue() use a string of the form "hhmmDDMMYYYY". Method getValue2()
* returns a Calendar object and getValue3() returns a string of the form
* "YYMMDD.hhmmss". The seconds field is only shown when showSec == true.<p>
*
* When clearable == true, a check box is shown in front of the fields. The fields
* can only be edited while it is selected; otherwise getValue() returns "0".
* When clearable == false, the check box is not shown.<p>
*
* Methods associated with validity of the date and time are isControlValid() and
* getInvalidText().<p>
*
* @see WGWidget
* @see WGUnsignedIntTextField
*
*/

public class WGDate extends WGWidget {

/**
* Constructor (no seconds shown).
*/
public WGDate(boolean clearable) {
    this(clearable, false);
  }

/**
* Constructor.
*/
public WGDate(boolean clearable, boolean showSec) {

    this.clearable = clearable;
    this.showSec = showSec;

    /*
    * Get time/date prompts from resource manager
    */
    charsAfterMonth = ResourceManager.getString("dateCharsAfterMonth");
    charsAfterDay = ResourceManager.getString("dateCharsAfterDay");
    charsAfterYear = ResourceManager.getString("dateCharsAfterYear");
    charsAfterHour = ResourceManager.getString("dateCharsAfterHour");
    charsAfterMinuteWithSeconds = ResourceManager.getString("dateCharsAfterMinuteWithSeconds");
    charsAfterMinuteNoSeconds = ResourceManager.getString("dateCharsAfterMinuteNoSeconds");
    charsAfterSecond = ResourceManager.getString("dateCharsAfterSecond");
    timeDateSep = ResourceManager.getString("dateTimeDateSep");

    /*
    * Setup the time/date fields
    */
    setupFields();

    /*
    * Do the layout
    */
    layoutPanel();

    /*
    * If this object can be cleared set the check box accordingly and disable
    * all the components in this object.
    */
    if (clearable) {
      // A clearable widget starts empty. Its fields are disabled, but the check box remains
      // clickable.
      clearableCheck.setSelected(false); // Unselect
      setEnabled(false);                 // Disable components
      clearableCheck.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // An unselected box makes the fields read only. A selected box makes them editable
              // again.
              setReadOnly(! clearableCheck.isSelected());
              // setReadOnly(true) disables every component, so the box is switched back on here to
              // stay clickable.
              clearableCheck.setEnabled(true);
              // This resets the flag that setReadOnly just set. As a result, isReadOnly reports
              // false even while the box is unselected, and setEnabled keeps the box usable.
              checkReadOnly = false;
            }
          }
        );
    }

    else {
      // The box is never added to the panel, but being selected makes getValue always read the
      // fields.
      clearableCheck.setSelected(true);   // clearable=false means checkbox selected
    }
    // This is the baseline for hasChanged. It is "0" for a clearable widget and the current time
    // as "hhmmDDMMYYYY" otherwise.
    originalValue = getValue();
  }

/**
* To propagate changes in Look-and-Feel to widget.
*/
public void updateUI() {
    // The null check covers calls that arrive before this class's field initializers have run.
    if (clearableCheck != null) clearableCheck.setFont(UIManager.getDefaults().getFont("CheckBox.font"));
    super.updateUI();
  }

public void setElement(Element element) {
    // Invoke super method
    super.setElement(element);

    // Set element for every subcomponent
    dayTextField.setElement(element);
    yearTextField.setElement(element);
    hourTextField.setElement(element);
    minTextField.setElement(element);
    secTextField.setElement(element);
  }

/**
* Enables or disables the components of this widget. The clearable check box
* stays enabled unless the widget is read only.
* @param enabledFlag
*/
public void setEnabled(boolean enabledFlag) {

    super.setEnabled(enabledFlag);
    // The check box stays usable after any disable, except in real read-only mode.
    if (!checkReadOnly) clearableCheck.setEnabled(true);
  }

/**
* Sets the widget to read only or not.
* When it is set to not read only, the clearable check box is enabled, and if
* the check box is not selected the components are disabled.
*/
public void setReadOnly(boolean f) {
    checkReadOnly = f;
    super.setReadOnly(f);
    // Leaving read-only mode does not unlock the fields while the box is unselected.
    if (!f && ! clearableCheck.isSelected()) setEnabled(false);
    if (!f) clearableCheck.setEnabled(true);
  }

/**
 * This reports the widget's own flag, which the check box listener resets, rather than the
 * superclass state.
 */
public boolean isReadOnly() {
    return checkReadOnly;
  }

/**
* Test to see if this widget holds a correct value or not.
* @return boolean
*/
public boolean isControlValid() {
    // Fields are checked in a fixed order, and only the first invalid one is reported. The seconds
    // field is checked even when hidden.
    boolean flag = false;
    if ((flag = dayTextField.isControlValid()) == false) {
       invalidText = dayTextField.getInvalidText();
       mnemonicCtrl = dayTextField;
    }
    else if ((flag = yearTextField.isControlValid()) == false) {
       invalidText = yearTextField.getInvalidText();
       mnemonicCtrl = yearTextField;
    }
    else if ((flag = hourTextField.isControlValid()) == false) {
       invalidText = hourTextField.getInvalidText();
       mnemonicCtrl = hourTextField;
    }
    else if ((flag = minTextField.isControlValid()) == false) {
       invalidText = minTextField.getInvalidText();
       mnemonicCtrl = minTextField;
    }
    else if ((flag = secTextField.isControlValid()) == false) {
       invalidText = secTextField.getInvalidText();
       mnemonicCtrl = secTextField;
    }
    else
        if (clearable) {
          // With every field valid, the mnemonic returns to the same control layoutPanel chose.
          mnemonicCtrl = clearableCheck;
        }
        else {
          mnemonicCtrl = firstField;
        }
    return flag;
  }

/**
* Get the invalid text of the last field found invalid by isControlValid().
* @return String
*/
public String getInvalidText() {
    return invalidText;
  }

/**
* Has this widget been changed?
* @return boolean
*/
public boolean hasChanged() {
    boolean res = true;
    // When parentChangedToSelected is set, the widget counts as changed whatever its value.
    if (parentChangedToSelected) return res; // true

    if (getValue().equals(originalValue)) {
      res = false;
    }
    return res;
  }

/**
* Returns the date and time as "hhmmDDMMYYYY", or "0" when the check box is
* not selected.
* @return String
*/
public String getValue() {
    StringBuffer xval = new StringBuffer();
    if (clearableCheck.isSelected()) {   // if enabled ...
      xval.append(hourTextField.getValue());
      xval.append(minTextField.getValue());
      xval.append(dayTextField.getValue());
      // Month data values are the two-digit strings "01".."12". For example, 09:05 on 3 February
      // 2024 gives "090503022024".
      xval.append(((GenericListItemData) monthList.comboBox.getSelectedItem()).getDataValue());
      xval.append(yearTextField.getValue());
    }
    else {                                // if disabled ...
      xval.append("0");
    }
    return xval.toString();
  }

/**
* Return the date and time as a Calendar instance.
* If a field does not hold a number, the current date and time are returned.
* @return Calendar
*/
public Calendar getValue2() {
    // Calendar.set leaves milliseconds untouched, so they keep the current time's value. The
    // seconds field is read even when it is not shown.
    Calendar c = Calendar.getInstance();
    try {
      // Calendar months are zero based, the month data values are "01".."12"
      c.set(Integer.parseInt(yearTextField.getValue()),
            Integer.parseInt(((GenericListItemData) monthList.comboBox.getSelectedItem()).getDataValue().toString()) - 1,
            Integer.parseInt(dayTextField.getValue()),
            Integer.parseInt(hourTextField.getValue()),
            Integer.parseInt(minTextField.getValue()),
            Integer.parseInt(secTextField.getValue()));
    } catch (NumberFormatException e) {/* do nothing */}
    return c;
  }

/**
* Returns the date and time as "YYMMDD.hhmmss", or "0" when the check box is
* not selected.
* @return String
*/
public String getValue3() {

    StringBuffer xval = new StringBuffer();
    if (clearableCheck.isSelected()) {   // if enabled ...
      // Dropping the first two digits of the year keeps only the last two. For example, 2024-02-03
      // 09:05:07 gives "240203.090507".
      xval.append((yearTextField.getValue()).substring(2));
      xval.append(((GenericListItemData) monthList.comboBox.getSelectedItem()).getDataValue());
      xval.append(dayTextField.getValue());
      xval.append(".");
      xval.append(hourTextField.getValue());
      xval.append(minTextField.getValue());
      xval.append(secTextField.getValue());
    }
    else {                                // if disabled ...
      xval.append("0");
    }
    return xval.toString();
  }

/**
* Sets new date and time.
* The input value should have the form "hhmmDDMMYYYY", where h - hour,
* m - minute, D - day, M - month and Y - year; "0" or "" clears a clearable widget.
* @param value
*/
public void setValue(String value) {

    if (value != null) {
      value = value.trim();

      /*
      * If date/time are 0, disable them
      * Note: if date/time are not 0, they are made enabled by the following
      * *                 clearableCheck.setSelected(false);
      * *                 clearableCheck.doClick();
      */
      if (clearable && (value.equals("") || value.equals("0"))) {
        clearableCheck.setSelected(false);
        setEnabled(false);
        // Normalising to "0" makes "" and "0" store the same original value.
        value = "0";
      }

      /*
      * If date/time has incorrect format, trace it
      */
      else if (value.length() != 12) {
        value = "0";
        if (GuiTrace.isLogging()) {
          GuiTrace.trace(traceclass + "setValue(): The format of the string is not valid");
        }
      }

      /*
      * Date/time has the correct format, set fields and enable them
      */
      else {
        String hourStr = value.substring(0,2);
        String minStr  = value.substring(2,4);
        String dayStr  = value.substring(4,6);
        String monStr  = value.substring(6,8);
        // The length check above guarantees the year is the last four characters.
        String yearStr = value.substring(8);
        // -1 marks a part that was not parsed. If parsing fails partway, later parts stay -1 and
        // no field is changed.
        int hour = -1;
        int min  = -1;
        int day  = -1;
        int mon  = -1;
        int year = -1;

        /*
        * Translate strings into numbers
        */
        try {
          hour = Integer.parseInt(hourStr);
          min  = Integer.parseInt(minStr);
          day  = Integer.parseInt(dayStr);
          mon  = Integer.parseInt(monStr);
          year = Integer.parseInt(yearStr);
        }
        catch(NumberFormatException e) {
          // Even so, the check box is still selected below, and "0" becomes the original value.
          value = "0";
        }

        if (hour!=-1 && min!=-1 && day!=-1 && mon !=-1 && year!=-1) {
          // The month list is zero based, so month 1 selects index 0.
          if (mon >= 1 && mon <= 12)
            monthList.comboBox.setSelectedIndex(mon-1);

          // The day is not range checked here; validateFields below lowers it to the month's
          // length.
          dayTextField.setValue(dayStr);

          /*
          * If year is in range...
          */
          if (year >= cal.get(Calendar.YEAR) && year <= 9999) {
            yearTextField.setValue(yearStr);
          }

          /*
          * If hour is in range...
          */
          if (hour >= 0 && hour <= 23) {
            hourTextField.setValue(hourStr);
          }

          /*
          * If minute is in range...
          */
          if (min >= 0 && min <= 59) {
            minTextField.setValue(minStr);
          }
        }

        /*
        * Validate month, day, year combination
        */
        validateFields();

        /*
        * Enable date/time fields
        */
        clearableCheck.setSelected(false);
        // Unselecting first means doClick always leaves the box selected. For a clearable widget
        // it also fires the listener, which leaves read-only mode and re-enables the fields. A
        // non-clearable widget has no listener, so only the selection changes.
        clearableCheck.doClick();
      }
      // Storing the applied value makes hasChanged false right after setValue.
      originalValue = value;
    }
    else originalValue = "0";
  }

/**
* Initial setup of the time/date fields (includes locale dependent formatting)
*/
private void setupFields() {

    // Strict calendar, set to the current time
    cal.setLenient(false);
    // Non-lenient mode rejects out-of-range field values. This same calendar also answers
    // isLeapYear in getLargestAcceptableDay.
    cal.setTime(new Date());

    /*
    * Setup the month field
    * LocaleInfo.useIntMonths determines whether months are
    * displayed with their short names (e.g. "Feb") or using their integer value
    * (e.g. "2")
    */

    // Getting the months
    String months[] = dateSymForms.getShortMonths();

    // Getting the months for the integer month's display
    String monInts[] = { "1","2","3","4","5","6","7","8","9","10","11","12" };

    // Building the month's vector
    for (int i=0; i<12; i++) {
      // Pads to "01".."12". setValue and getValue depend on this two-digit month code.
      String xval = Integer.toString(i+1);
      if (i < 9) {
        xval = "0" + xval;
      }
      GenericListItemData elem = null;
      if (LocaleInfo.useIntMonths) {
        elem = new GenericListItemData(monInts[i], xval);
      }
      else {
        elem = new GenericListItemData(months[i], xval);
      }
      monthsVector.addElement(elem);
    }

    // Month drop-down list
    monthList = new WGDropDownList(monthsVector, false);
    // Calendar.MONTH is zero based, like the list index.
    monthList.comboBox.setSelectedIndex(cal.get(Calendar.MONTH));

    monthList.comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {validateFields();}
    });

    /*
    * Setup the day field
    */
    dayTextField.setLength(2);
    // The initial day range is the length of the current month.
    dayTextField.setRange(1, getLargestAcceptableDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)));
    String tmp = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    if (tmp.length() == 1) {tmp = "0" + tmp;}
    dayTextField.setValue(tmp);
    dayTextField.addFocusListener(new FocusAdapter() {
           public void focusLost(FocusEvent e) {
            String xval = dayTextField.getValue();
            // A single typed digit is padded when focus leaves, so getValue keeps its fixed width.
            if (xval.length() == 1) {
                  dayTextField.setValue("0" + xval);
            }
           }
          }
        );


/*
* Setup the year field
*/
    yearTextField.setLength(4);
    // Years before the current year fall outside the range.
    yearTextField.setRange(cal.get(Calendar.YEAR),9999);
    tmp = Integer.toString(cal.get(Calendar.YEAR));
    yearTextField.setValue(tmp);
    yearTextField.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            // A year change can alter February's length, so the day limit is recomputed.
            validateFields();
          }
    });

/*
* Setup the hour field
*/
    hourTextField.setLength(2);
    hourTextField.setRange(0,23);

    tmp = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
    if (tmp.length() == 1) {tmp = "0" + tmp;}
    hourTextField.setValue(tmp);
    hourTextField.addFocusListener(new FocusAdapter() {
           public void focusLost(FocusEvent e) {
            String xval = hourTextField.getValue();
            if (xval.length() == 1) {
                  hourTextField.setValue("0" + xval);
            }
           }
          }
        );
/*
* Setup the min field
*/
    minTextField.setLength(2);
    minTextField.setRange(0,59);
    tmp = Integer.toString(cal.get(Calendar.MINUTE));
    if (tmp.length() == 1) {tmp = "0" + tmp;}
    minTextField.setValue(tmp);
    minTextField.addFocusListener(new FocusAdapter() {
           public void focusLost(FocusEvent e) {
            String xval = minTextField.getValue();
            if (xval.length() == 1) {
                  minTextField.setValue("0" + xval);
            }
           }
          }
        );
/*
* Setup the sec field
*/
    secTextField.setLength(2);
    secTextField.setRange(0,59);
    tmp = Integer.toString(cal.get(Calendar.SECOND));
    if (tmp.length() == 1) {tmp = "0" + tmp;}
    secTextField.setValue(tmp);
    secTextField.addFocusListener(new FocusAdapter() {
           public void focusLost(FocusEvent e) {
            String xval = secTextField.getValue();
            if (xval.length() == 1) {
                  secTextField.setValue("0" + xval);
            }
           }
          }
        );
  }

/**
* Layout
*/
private void layoutPanel() {

    mainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    if (clearable) {
      mainPanel.add(clearableCheck);
    }
    // A dateFormat of 2 gives year-month-day and 1 gives day-month-year. Any other value gives
    // month-day-year.
    if (LocaleInfo.dateFormat == 2) {
      layout_YMD();
    }
    else if (LocaleInfo.dateFormat == 1) {
      layout_DMY();
    }
    else {
      layout_MDY();
    }
    // The mnemonic goes to the check box when it is shown, otherwise to the first field of the
    // layout.
    if (clearable) {
      mnemonicCtrl = clearableCheck;
    }
    else {
      mnemonicCtrl = firstField;
    }
  }

/**
* Layout time and date: Hour : Minute : Seconds Month Day Year
*/
private void layout_MDY() {
    mainPanel.add(hourTextField);
    // Blank separators add no label. This lets a locale omit separators by leaving the resource
    // empty.
    if (! charsAfterHour.trim().equals("")) mainPanel.add(new WGLabel(charsAfterHour));
    mainPanel.add(minTextField);
    if (showSec) {
      if (! charsAfterMinuteWithSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteWithSeconds));
      mainPanel.add(secTextField);
    }
    else {
      if (! charsAfterMinuteNoSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteNoSeconds));
    }
    if (! timeDateSep.trim().equals("")) mainPanel.add(new WGLabel(timeDateSep));
    mainPanel.add(monthList);
    if (! charsAfterMonth.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMonth));
    mainPanel.add(dayTextField);
    if (! charsAfterDay.trim().equals("")) mainPanel.add(new WGLabel(charsAfterDay));
    mainPanel.add(yearTextField);
    if (! charsAfterYear.trim().equals("")) mainPanel.add(new WGLabel(charsAfterYear));
    // firstField must be set by each layout method because layoutPanel and isControlValid use it.
    firstField = hourTextField;
  }

/**
* Layout date and time: Year Month Day Hour : Minute : Seconds
*/
private void layout_YMD() {
    mainPanel.add(yearTextField);
    if (! charsAfterYear.trim().equals("")) mainPanel.add(new WGLabel(charsAfterYear));
    mainPanel.add(monthList);
    if (! charsAfterMonth.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMonth));
    mainPanel.add(dayTextField);
    if (! charsAfterDay.trim().equals("")) mainPanel.add(new WGLabel(charsAfterDay));
    mainPanel.add(hourTextField);
    if (! charsAfterHour.trim().equals("")) mainPanel.add(new WGLabel(charsAfterHour));
    mainPanel.add(minTextField);
    if (showSec) {
      if (! charsAfterMinuteWithSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteWithSeconds));
      mainPanel.add(secTextField);
    }
    else {
      if (! charsAfterMinuteNoSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteNoSeconds));
    }
    firstField = yearTextField;
  }

/**
* Layout date and time: Day Month Year Hour : Minute : Seconds
*/
private void layout_DMY() {
    mainPanel.add(dayTextField);
    if (! charsAfterDay.trim().equals("")) mainPanel.add(new WGLabel(charsAfterDay));
    mainPanel.add(monthList);
    if (! charsAfterMonth.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMonth));
    mainPanel.add(yearTextField);
    if (! charsAfterYear.trim().equals("")) mainPanel.add(new WGLabel(charsAfterYear));
    mainPanel.add(hourTextField);
    if (! charsAfterHour.trim().equals("")) mainPanel.add(new WGLabel(charsAfterHour));
    mainPanel.add(minTextField);
    if (showSec) {
      if (! charsAfterMinuteWithSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteWithSeconds));
      mainPanel.add(secTextField);
    }
    else {
      if (! charsAfterMinuteNoSeconds.trim().equals("")) mainPanel.add(new WGLabel(charsAfterMinuteNoSeconds));
    }
    firstField = dayTextField;
  }

/**
* Limits the day field to the length of the selected month and lowers the day
* when it is past the end of the month.
*/
final void validateFields()
{
    monthList.comboBox.getSelectedItem();
    int day = 0;
    try {
      day = Integer.parseInt(dayTextField.getValue());
    } catch (NumberFormatException e) {/* empty day, nothing to lower */}
    // This is a zero-based index, matching the month argument of getLargestAcceptableDay.
    int month = monthList.comboBox.getSelectedIndex();
    int year;
    try {
      year = Integer.parseInt(yearTextField.getValue());
    } catch (NumberFormatException e) {
      return;
    }
    int letestday = getLargestAcceptableDay(year, month);
    dayTextField.setRange(1, letestday);
    // For example, day 31 with April selected becomes 30, and day 30 in February 2023 becomes 28.
    if (day>letestday) {dayTextField.setValue(Integer.toString(letestday));}
}

/**
* Given a year and a zero based month, return the largest acceptable day.
*/
private int getLargestAcceptableDay(int year, int mon) {

    // 30 covers April, June, September and November.
    int max = 30;

    if (mon == Calendar.FEBRUARY) {
      // The Gregorian rule applies: 2024 gives 29, 2100 gives 28.
      max = (cal.isLeapYear(year))? 29: 28;
    }
    else if (mon == Calendar.JANUARY ||
             mon == Calendar.MARCH ||
             mon == Calendar.MAY ||
             mon == Calendar.JULY ||
             mon == Calendar.AUGUST ||
             mon == Calendar.OCTOBER ||
             mon == Calendar.DECEMBER) {
      max = 31;
    }
    return max;
  }

/**
* Utility method
*/
private void superSetReadOnly(boolean f) {
    super.setReadOnly(f);
  }

//
//
// PRIVATE AND PACKAGE-LEVEL MEMBERS
//
//

private GregorianCalendar cal = new GregorianCalendar();
private DateFormatSymbols dateSymForms = new DateFormatSymbols();
private Vector monthsVector = new Vector();

private boolean clearable = false;                   // Can date/time be cleared or not
private JCheckBox clearableCheck = new JCheckBox();

private WGDropDownList monthList;                     // Month component
WGUnsignedIntTextField dayTextField = new WGUnsignedIntTextField(2);
                                                     // Day component
private WGUnsignedIntTextField yearTextField =
  new WGUnsignedIntTextField(4);                     // Year component

  WGUnsignedIntTextField hourTextField = new WGUnsignedIntTextField(2);
                                                       // Hour component
  WGUnsignedIntTextField minTextField  = new WGUnsignedIntTextField(2);
                                                    // Minute component
  WGUnsignedIntTextField secTextField = new WGUnsignedIntTextField(2);

                                                     // Seconds component
private WGUnsignedIntTextField firstField;            // First field of the layout
private boolean checkReadOnly = false;
private boolean showSec = false;


private String charsAfterMonth    = "";
private String charsAfterDay      = "";
private String charsAfterYear     = "";
private String charsAfterHour     = "";
private String charsAfterMinuteWithSeconds  = "";
private String charsAfterMinuteNoSeconds = "";
private String charsAfterSecond    = "";
private String timeDateSep        = "/";


private String invalidText = null;
private static final String traceclass = "WGDate::";

private String originalValue = "0";

//
//
// CONSTANTS
//
//

public static final String copyright =
"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n";

} // End WGDate
