/*
 * Shows a modal message dialog in the style of JOptionPane, with an optional checkbox under the
 * buttons whose state is passed in and returned through a one-element boolean array. The shorter
 * show overloads all delegate to the seven-argument form, which builds a WGMessageBox. Because the
 * dialog is modal, the constructor's setVisible call blocks until a button, ENTER or ESCAPE
 * disposes it; show then reads the pressed-button code and the checkbox value. The constructor
 * runs a fixed sequence: button labels, buttons, icon, layout, fonts, packing, listeners,
 * centering. The icons and the fallback parent frame are static and shared by every dialog.
 */
package com.ibm.gatekeeper.gui.common;

import com.ibm.gatekeeper.common.StringOperations;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class emulates the JOptionPane and has similar methods.
 * <P>
 * The difference is the optional checkbox shown below the buttons. This is used
 * to determine whether or not to show the message box anymore.
 * However this class can be used as a replacement for JOptionPane with the checkbox turned
 * off (not instantiated).
 * <P>
 * When show() is passed a null frame, the frame set with setDefaultFrame() is used
 * as the parent of the dialog.
 */
public class WGMessageBox extends JDialog {

  /**
   * Option types passed to show. These values are this class's own and do not match JOptionPane's
   * option-type constants, so the two cannot be mixed.
   */
  public static final int YES_NO_OPTION = 1;
  public static final int YES_NO_CANCEL_OPTION = 2;
  public static final int OK_CANCEL_OPTION = 3;
  public static final int OK_OPTION = 4;


  /**
   * setOptionType builds the same buttons for these as for YES_NO_CANCEL_OPTION and
   * OK_CANCEL_OPTION respectively.
   */
  public static final int YES_NO_CONFIRM_CHECK = 5;
  public static final int OK_CANCEL_CONFIRM_CHECK = 6;

  /**
   * Return codes from show. OK is an alias of YES, so a caller cannot tell an OK press from a YES
   * press.
   */
  public static final int YES = 20;
  public static final int OK = YES;
  public static final int NO = 21;
  public static final int CANCEL = 22;


  /**
   * These numbers equal JOptionPane's message-type constants. Any other value, including
   * PLAIN_MESSAGE, leaves the dialog without an icon.
   */
  public final static int ERROR_MESSAGE = 0;
  public final static int INFORMATION_MESSAGE = 1;
  public final static int WARNING_MESSAGE = 2;
  public final static int QUESTION_MESSAGE = 3;
  public final static int PLAIN_MESSAGE = -1;

  /**
   * Filled lazily from the look and feel the first time any dialog is built, then reused by all
   * later dialogs.
   */
  public static Icon errIcon = null;
  public static Icon warnIcon = null;
  public static Icon infoIcon = null;
  public static Icon questionIcon = null;



  /********************************************************
   *
   * Sets the default parent frame used when show() is passed a null frame.
   *
   *********************************************************/
  public static void setDefaultFrame(JFrame newFrame) {
    // Static, so the last frame set here becomes the parent of every later dialog opened with a
    // null parent.
    frame = newFrame;
  }

  /*********************************************************
   * Message type set to INFORMATION_MESSAGE
   * Option Type set to OK_OPTION
   *
   *********************************************************/
  public static int show(JFrame parent, String title, String message) {

    return show(parent, title, message, INFORMATION_MESSAGE, OK_OPTION, null, null);
  }


  /**
   * Option Type set to OK_OPTION
   *
   */
  public static int show(JFrame parent, String title, String message, int msgType) {
    return show(parent, title, message, msgType, OK_OPTION, null, null);
  }

  /*********************************************************
   * Shows the message box without a checkbox
   *********************************************************/
  public static int show(JFrame parent, String title, String message, int msgType, int optionType) {

    return show(parent, title, message, msgType, optionType, null, null);
  }

  /*********************************************************
   *
   * Shows the message box with a checkbox if checkboxText is not null.
   *
   * The first element of state gives the initial checkbox value and,
   * if a checkbox is shown, receives its value when the dialog closes.
   *
   *********************************************************/
  public static int show(JFrame parent, String title, String message,
      int msgType, int optionType, String checkboxText, boolean[] state) {

    // use the default frame if no parent is given
    if (parent == null) {
      // If no default frame has been set either, the dialog is created with a null owner.
      parent = frame;
    }

    // With a null or empty state array the checkbox starts selected.
    boolean checkState = true;
    if (state != null && state.length > 0) {
      checkState = state[0];
    }

    // Does not return until the user closes the modal dialog, so the results read below are final.
    WGMessageBox dlg = new WGMessageBox(parent, title, message, msgType, optionType,
        checkboxText, checkState);

    // if a checkbox was shown then return its value
    if (checkboxText != null) {
      // The caller's array is only written when a checkbox was shown and the array has room.
      // Otherwise it keeps its input value.
      if (state != null && state.length > 0) {
        state[0] = dlg.getShowAgainCheckValue();
      }
    }

    return dlg.getValue();
  }
  /*******************************************************************************
  *
  * Builds and shows the modal message box
  *
  *******************************************************************************/
  public WGMessageBox(JFrame parent, String title, String message,
      int msgType, int optionType, String checkboxText, boolean startState) {
    // The true argument makes the dialog modal, which is what lets show read the result right
    // after construction.
    super(parent, title, true);

    showAgainText = checkboxText;
    this.message = message;
    if (message != null) {
      message.trim();
    }

    checkState = startState;

    // Must run before setOptionType, because the buttons are labelled with these strings and later
    // matched against them in buttonListener.
    createStrings();
    setOptionType(optionType);


    // Must run before layoutScreen, which adds the icon panel only when msgIcon is set.
    getMsgIcon(msgType);

    layoutScreen();

    // Applied after layout so every child component already exists. pack then sizes the dialog for
    // this font, and centering needs the packed size.
    setFont(getContentPane(), defaultFont);

    pack();

    // Registered before setVisible, which blocks for a modal dialog.
    addKeyListener(keyListener);
    addWindowListener(winListener);

    CommonGui.centerWindow(this);

    setVisible(true);
  }

  /**
   *  Gets the value of the button pressed.
   *
   *@return    The value value
   */
  public int getValue() {
    // Starts as CANCEL, so closing by ESCAPE or the window frame without pressing a button returns
    // CANCEL.
    return (dlgRC);
  }

  /*********************************************************
   * Gets the checkbox value, true if there is no checkbox
   *********************************************************/
  public boolean getShowAgainCheckValue() {
    // Defaults to true when no checkbox was created, matching the no-checkbox case in show.
    boolean checked = true;
    if (showAgainCheck != null) {
      checked = showAgainCheck.isSelected();
    }
    return checked;
  }


  /**
   * Each button gets buttonListener, which sets the return code from the label and disposes the
   * dialog. An unknown option type falls through to a single OK button.
   */
  public void setOptionType(int optionType) {
    // Setup buttons
    switch (optionType) {
      case YES_NO_OPTION:
        buttonArray = new JButton[2];
        buttonArray[0] = createButton(yesString, yesMnemonic);
        buttonArray[0].addActionListener(buttonListener);
        buttonArray[1] = createButton(noString, noMnemonic);
        buttonArray[1].addActionListener(buttonListener);
        break;

      case YES_NO_CONFIRM_CHECK:
      case YES_NO_CANCEL_OPTION:
        buttonArray = new JButton[3];
        buttonArray[0] = createButton(yesString, yesMnemonic);
        buttonArray[0].addActionListener(buttonListener);
        buttonArray[1] = createButton(noString, noMnemonic);
        buttonArray[1].addActionListener(buttonListener);
        buttonArray[2] = createButton(cancelString, cancelMnemonic);
        buttonArray[2].addActionListener(buttonListener);
        break;
      case OK_CANCEL_OPTION:
      case OK_CANCEL_CONFIRM_CHECK:
        buttonArray = new JButton[2];
        buttonArray[0] = createButton(okString, okMnemonic);
        buttonArray[0].addActionListener(buttonListener);
        buttonArray[1] = createButton(cancelString, cancelMnemonic);
        buttonArray[1].addActionListener(buttonListener);
        break;
      case OK_OPTION:
      default:
        buttonArray = new JButton[1];
        buttonArray[0] = createButton(okString, okMnemonic);
        buttonArray[0].addActionListener(buttonListener);
    }
  }

  /*********************************************************
   * Gets standard icons
   *********************************************************/
  private static void loadIcons(Component comp) {
    // errIcon acts as the flag for all four icons, since they are only ever loaded together.
    if (errIcon == null) {
      errIcon = UIManager.getDefaults().getIcon("OptionPane.errorIcon");
      infoIcon = UIManager.getDefaults().getIcon("OptionPane.informationIcon");
      warnIcon = UIManager.getDefaults().getIcon("OptionPane.warningIcon");
      questionIcon = UIManager.getDefaults().getIcon("OptionPane.questionIcon");
    }
  }

  private void getMsgIcon(int msgType) {
    loadIcons(this);

    // get appropriate icon
    switch (msgType) {
      case ERROR_MESSAGE:
        msgIcon = errIcon;
        break;
      case INFORMATION_MESSAGE:
        msgIcon = infoIcon;
        break;
      case WARNING_MESSAGE:
        msgIcon = warnIcon;
        break;
      case QUESTION_MESSAGE:
        msgIcon = questionIcon;
        break;
    }
  }


  /********************************************************
   * Layout the gui accordingly.
   *********************************************************/
  private void layoutScreen() {

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    // Add Icon Panel
    if (msgIcon != null) {
      // The icon sits to the left of the message.
      IconPanel iconPanel = new IconPanel(msgIcon);
      contentPane.add("West", iconPanel);
    }

    // Add message
    if (message != null) {
      // An empty message gets no text area, so the dialog shows only the icon and buttons.
      if (message.length() > 0) {
        JTextArea messageLabel = new JTextArea(message);
        messageLabel.setLineWrap(true);
        messageLabel.setWrapStyleWord(true);
        messageLabel.setEditable(false);
        // A disabled, non-editable text area wraps text like a label. The background and disabled
        // text colour are set from the label and button defaults so it does not look greyed out.
        messageLabel.setEnabled(false);
        messageLabel.setBackground(UIManager.getDefaults().getColor("Label.background"));
        messageLabel.setDisabledTextColor(UIManager.getDefaults().getColor("Button.foreground"));

        // Sizes the area at between 25 and 50 columns of the font's "M" width, with rows derived
        // from the measured message width.
        Dimension messageDimension = calNumColsRows(25, 50,
            messageLabel.getFontMetrics(messageLabel.getFont()), message);
        messageLabel.setColumns(messageDimension.width);
        messageLabel.setRows(messageDimension.height);

        Dimension prefSize = messageLabel.getPreferredSize();

        JComponent scrollPane = new WGScrollPane(messageLabel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // A message taller than half the screen is capped at half the screen height; the scroll
        // pane then lets the user scroll the rest.
        if (prefSize.height * 2 > screenSize.height) {
          prefSize.height = screenSize.height / 2;
          scrollPane.setPreferredSize(prefSize);
          scrollPane.setMinimumSize(prefSize);
        }

        // Add message
        contentPane.add("Center", scrollPane);
      }
    }

    // Add buttons
    if (buttonArray != null) {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      if (buttonArray.length > 0) {
        Vector vector = new Vector();
        for (int i = 0; i < buttonArray.length; i++) {
          vector.addElement(buttonArray[i]);
        }

        // All buttons are given the widest button's width plus one pixel, so they line up at equal
        // size.
        Dimension buttonSize = CommonGui.getWidestComponentWidth(vector);
        buttonSize.width += 1;
        CommonGui.setCompSize(vector, buttonSize);

        for (int i = 0; i < buttonArray.length; i++) {
          buttonPanel.add(buttonArray[i]);
        }
      }

      // Initialize the checkbox
      if (showAgainText != null) {
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        // Create checkbox
        String modText = StringOperations.removeMnemonicFromString(showAgainText);
        showAgainCheck = new JCheckBox(modText);

        // The checkbox label and its mnemonic are both derived from the same checkboxText string.
        showAgainMnemonic = StringOperations.getMnemonicFromString(showAgainText);
        showAgainCheck.setMnemonic(showAgainMnemonic);

        checkBoxPanel.add(showAgainCheck);

        // Initialze the state of the checkbox
        showAgainCheck.setSelected(checkState);

        // With a checkbox, the buttons and checkbox are stacked in one panel placed at the bottom
        // of the dialog.
        JPanel optionPanel = new JPanel();

        optionPanel.setLayout(new BorderLayout());
        optionPanel.add("North", buttonPanel);
        optionPanel.add("South", checkBoxPanel);

        contentPane.add("South", optionPanel);
      }
      else {
        contentPane.add("South", buttonPanel);
      }
      // The default button is always the last one: OK alone, No or Cancel for two buttons, Cancel
      // for three. ENTER without other focus therefore picks the non-committal choice whenever
      // there is more than one button.
      if (buttonArray.length == 1) {
        this.getRootPane().setDefaultButton(buttonArray[0]);
      }

      if (buttonArray.length == 2) {
        this.getRootPane().setDefaultButton(buttonArray[1]);
      }

      if (buttonArray.length == 3) {
        this.getRootPane().setDefaultButton(buttonArray[2]);
      }
    }
  }

  /*********************************************************
   * Set the Font recursively on all child components
   */
  private void setFont(Container parent, Font font) {
    // Walks the component tree depth first, so nested panels, buttons and the text area inside the
    // scroll pane all get the font.
    Component[] components = parent.getComponents();

    if (components == null || components.length <= 0) {
      return;
    }

    for (int i = 0; i < components.length; i++) {
      components[i].setFont(font);
      if (components[i] instanceof Container) {
        setFont((Container) components[i], font);
      }
    }
  }

  /************************************************************************
   * Create all button strings
   /************************************************************************/
  private void createStrings() {

    // Each resource string yields both a display label and a mnemonic. The labels must differ from
    // one another, because buttonListener identifies the pressed button by comparing its text
    // against them.
    yesString = StringOperations.removeMnemonicFromString(ResourceManager.getString("yes"));
    noString = StringOperations.removeMnemonicFromString(ResourceManager.getString("no"));
    okString = StringOperations.removeMnemonicFromString(ResourceManager.getString("ok"));
    cancelString = StringOperations.removeMnemonicFromString(ResourceManager.getString("cancel"));

    yesMnemonic = StringOperations.getMnemonicFromString(ResourceManager.getString("yes"));
     noMnemonic = StringOperations.getMnemonicFromString(ResourceManager.getString("no"));
    okMnemonic = StringOperations.getMnemonicFromString(ResourceManager.getString("ok"));
    cancelMnemonic = StringOperations.getMnemonicFromString(ResourceManager.getString("cancel"));

  }

  private JButton createButton(String name, char mnemonic) {
    JButton button = new JButton(name);
    button.setMnemonic(mnemonic);
    button.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        String dlgText = ((JButton) e.getSource()).getText();

        int dlgRC = CANCEL;

        if (yesString.equals(dlgText)) {
          dlgRC = YES;
        }else if (noString.equals(dlgText)) {
          dlgRC = NO;
        }else if (okString.equals(dlgText)) {
          dlgRC = OK;
        }
        dispose();
      }
    });

    // this will allow the ENTER key to invoke action
    button.addKeyListener(keyListener);

    return (button);
  }
  /*********************************************************
   * Computes the text area columns and rows for the message
   */
  private Dimension calNumColsRows(int defaultMin, int miniMax, FontMetrics fm, String message) {
    Dimension rc = new Dimension();

    // Pixel width of "M" is the unit for one column.
    int width = fm.stringWidth("M");

    // Single line
    if (message.indexOf("\n") == -1) {
      // Single line example: with "M" at 10 px and the message at 600 px, width is 25 columns and
      // height is 600 / (25 * 10) + 2 = 4 rows.
      int defaultWidth = fm.stringWidth(message);
      rc.width = defaultMin;
      rc.height = (defaultWidth / (rc.width * width)) + 2;
    }
    // Multiple lines
    else {
      rc.height = 0;
      rc.width = defaultMin;
      int bp = 0;
      int ep = 0;
      // Only text followed by a newline is measured; the loop ends once indexOf finds no further
      // newline.
      for (int i = 0; i < message.length() && (ep = message.indexOf("\n", i)) != -1; ) {
        String tmpStr = message.substring(i, ep);
        int tmpWidth = fm.stringWidth(tmpStr);

        // A line's length in columns widens the area only if it lies between the current width and
        // miniMax. Lines longer than 50 columns wrap instead of widening it.
        int currLgth = (tmpWidth / width);
        if (currLgth > rc.width && currLgth <= miniMax) {
          rc.width = currLgth;
        }
        // Rows per line use the width as it stands at that point. For example, a 400 px line at 40
        // columns of 10 px adds 1 row, and a following 100 px line adds 0 + 1 for the remainder.
        rc.height += (tmpWidth / (rc.width * width));
        rc.height += ((tmpWidth % (rc.width * width)) > 0) ? 1 : 0;
        i = ep + 1;
      }

      // Two extra rows are added in both branches.
      rc.height += 2;
    }
    return (rc);
  }
  /**********************************************************
   * Declarations
   *********************************************************/
  private String yesString = null;
  private String noString = null;
  private String okString = null;
  private String cancelString = null;

  private char yesMnemonic;
  private char noMnemonic;
  private char okMnemonic;
  private char cancelMnemonic;


  private char showAgainMnemonic = (char)0;
  private int dlgRC = CANCEL;
  private JCheckBox showAgainCheck = null;
  /**
   * Package-private and set by setOptionType. It is read by layoutScreen and by the ENTER handling
   * in keyListener.
   */
  JButton[] buttonArray = null;
  private int initButtonWithFocus = -1;

  private String showAgainText = null;
  private boolean checkState = true;
  private String message = null;
  private JOptionPane optionPane = null;
  private Icon msgIcon = null;

  boolean isFirstActivation = true;

  /**
   * Applied to every child of the content pane by setFont, overriding the per-component
   * look-and-feel fonts.
   */
  private Font defaultFont = UIManager.getDefaults().getFont("TextField.font");

  // Default parent used when show() is passed a null frame
  private static JFrame frame = null;

  /********************************************************
   * Listeners
   *********************************************************/
  private ActionListener buttonListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      JButton jb = (JButton) e.getSource();
      // YES and NO are matched first; OK and CANCEL are then checked separately, so a label
      // matching none of the four leaves dlgRC unchanged.
      if (jb.getText().equals(yesString)) {
        dlgRC = YES;
      }else if (jb.getText().equals(noString)) {
        dlgRC = NO;
      }
      if (jb.getText().equals(okString)) {
        // Sets YES, which equals OK, so callers may test the result against either constant.
        dlgRC = YES;
      }
      if (jb.getText().equals(cancelString)) {
        dlgRC = CANCEL;
      }

      dispose();
    }
  };

  /********************************************************
   * ENTER clicks the focused button, ESCAPE closes the dialog
   *******************************************************/
  private KeyAdapter keyListener = new KeyAdapter() {
    public void keyPressed(KeyEvent ke) {

      if (buttonArray != null && buttonArray.length > 0) {
        // doClick fires the focused button's listeners exactly as a mouse press would. The event
        // is consumed so the press does not also reach other handlers.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
          int click = 0;
          for (int i = 0; i < buttonArray.length; i++) {
            if (buttonArray[i].hasFocus()) {
              ke.consume();
              buttonArray[i].doClick();
            }
          }
        }
      }
      // ESCAPE closes without touching dlgRC, so the result is CANCEL unless a button was already
      // pressed.
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
        dispose();
      }
    }
  };

  /********************************************************
   * Focuses the default button on first activation
   ********************************************************/
  private WindowAdapter winListener = new WindowAdapter() {
    public void windowActivated(WindowEvent e) {
      // The flag limits this to the first activation, so focus is not pulled back to the default
      // button when the user returns to the dialog later.
      if (isFirstActivation) {

        // now request focus on the default button
        JButton button = getRootPane().getDefaultButton();
        if (button != null) {
          // Queued on the event thread with invokeLater so the focus request runs after the
          // activation event has been handled.
          SwingUtilities.invokeLater(new WGDoRequestFocus(button));
        }
        isFirstActivation = false;
      }
    }
  };
// End Listeners


  /************************************************************************
   * Constants
   ***********************************************************************/
  final static public String copyright =
      "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";
}
