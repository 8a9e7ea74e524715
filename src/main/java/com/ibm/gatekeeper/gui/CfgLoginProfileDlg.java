package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.comm.SocketInfo;
import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.common.Misc;
import com.ibm.gatekeeper.gui.common.CommonGui;
import com.ibm.gatekeeper.gui.common.GuiTrace;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.common.WGMessageBox;
import com.ibm.gatekeeper.gui.help.ContextHelp;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGCheckBox;
import com.ibm.gatekeeper.gui.widgets.WGLabel;
import com.ibm.gatekeeper.gui.widgets.WGPasswordTextField;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.gui.widgets.WGTextFieldNoBlank;
import com.ibm.gatekeeper.gui.widgets.WGUnsignedIntTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Dialog for creating or editing a login profile.
 */
class CfgLoginProfileDlg extends JDialog
{
    public static final String copyright =
        "\n\n(C) Copyright (c) 1998, 2002. Example Corp. All rights reserved.\n\n";

    /**
     * Prefix for GuiTrace messages so they show which class wrote them.
     */
    private static final String traceclass = "CfgLoginProfileDlg::";

    /** Port used if user does not enter one during the login. */
    public static final String DEFAULT_PORT = "9555";
    /** SSL port used if user does not enter one during the login. */
    public static final String DEFAULT_SSL_PORT = "9559";

    /** Password filled in when the trusted class file is chosen and no
     * password was entered. */
    public static final String TRUSTED_PW = "trusted";
    /** Name of the class file that triggers the trusted default password. */
    public static final String TRUSTED_CLASS = "trusted.class";

    private WGLabel profNameLabel = new WGLabel(ResourceManager.getString("profName"));

    /**
     * Package-private so DlgWindowListener can give it the first focus.
     */
    WGTextField profNameTextField = new WGTextField(15);

    private WGLabel hostLabel = new WGLabel(ResourceManager.getString("host"));

    private WGTextFieldNoBlank hostTextField = new WGTextFieldNoBlank(15);

    private WGLabel performHostLookupLabel =
        new WGLabel(ResourceManager.getString("performhostlookup"));

    private WGCheckBox performHostLookupCheckBox = new WGCheckBox(new Vector());

    private WGLabel portLabel = new WGLabel(ResourceManager.getString("port"));

    private WGUnsignedIntTextField portTextField = new WGUnsignedIntTextField(15);

    private WGLabel classFileLabel = new WGLabel(ResourceManager.getString("classFileName"));

    private WGTextField classFileTextField = new WGTextField(15);

    /**
     * Package-private, like okButton and cancelButton, because EscEnterKeyAdapter reads or clicks
     * these buttons.
     */
    WGButton classFileBrowseButton = new WGButton(ResourceManager.getString("browse"));

    private WGLabel pwLabel = new WGLabel(ResourceManager.getString("SSLpw"));

    private WGPasswordTextField pwTextField = new WGPasswordTextField(15);

    /**
     * Fixed for the life of the dialog. It decides whether the class file and password rows are
     * shown, checked and saved.
     */
    private boolean isSSL = false;

    WGButton okButton = new WGButton(ResourceManager.getString("ok"));

    WGButton cancelButton = new WGButton(ResourceManager.getString("cancel"));

    private WGButton tipButton = new WGButton(ResourceManager.getString("tip"));

    private JPanel mainButtonPanel = new JPanel();

    private SocketInfo socketInfo;

    private String profName;

    /** Indicates if the OK button ended the dialog. */
    private boolean okPressed = false;

    /** True until the dialog is activated */
    boolean isFirstActivation = true;

    /** The GUI components of the dialog call the same
     * adapter method. This keeps track of a single EnableOkKeyAdapter.
     */
    private KeyAdapter enableOkKeyAdapter = new EnableOkKeyAdapter(this);

    /** The GUI components of the dialog call the same
     * adapter method. This keeps track of the escape,enter keyAdapter.
     */
    private KeyAdapter escEnterKeyAdapter = new EscEnterKeyAdapter(this);

    /** Creates a dialog */
    public CfgLoginProfileDlg(JFrame frame, String title, boolean isSSL,
                              boolean performLookupByDefault)
    {
        // creates the Window, but makes it not visible
        super(frame, title, true);

        // the window is dispose()'d when it is closed
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Must be set before layoutPanel() and setValues(), which both read it to decide on the
        // SSL rows.
        this.isSSL = isSSL;

        // set-up the buttons
        layoutButtons();

        // lay out the fields of the dialog
        layoutPanel();

        // place help on desired JComponents
        addHelp();

        // add a standard KeyListener to selected JComponents
        addTheKeyListeners();

        performHostLookupCheckBox.setCheckBoxText(ResourceManager.getString("performhostlookup"));
        // Starting value for a new profile; setValues() overwrites it with the stored port.
        portTextField.setValue(isSSL ? DEFAULT_SSL_PORT : DEFAULT_PORT);

        // Check box values are the strings "1" for checked and "0" for unchecked.
        if (performLookupByDefault)
            performHostLookupCheckBox.setValue("1");

        addWindowListener(new DlgWindowListener(this));

    }

    /**
     * Lets the anonymous listeners and ShowFileDlg reach the dialog, where a plain this would name
     * the listener.
     */
    public CfgLoginProfileDlg getThis()
    {
        return this;
    }

    /**
     * Fills the fields from the given profile and remembers the original values.
     */
    public void setValues(String name, SocketInfo sockinfo)
    {
        // With a null name or SocketInfo the defaults stay and the originals stay "", so any value
        // later counts as a change. The OK state is refreshed either way.
        if (name != null && sockinfo != null)
        {
            profNameTextField.setValue(name);
            originalProfName = profNameTextField.getValue();

            hostTextField.setValue(sockinfo.host);
            originalHost = hostTextField.getValue();

            performHostLookupCheckBox.setValue(sockinfo.performHostLookup ? "1" : "0");
            originalPerformLookup = performHostLookupCheckBox.getValue();

            portTextField.setValue(Integer.toString(sockinfo.port));
            originalPort = portTextField.getValue();

            // The class file and password are loaded only for SSL; otherwise their fields and
            // originals stay "".
            if (isSSL)
            {
                pwTextField.setValue(sockinfo.SSLpw);
                originalPw = pwTextField.getValue();

                classFileTextField.setValue(sockinfo.SSLightClassFile);
                originalClassFile = classFileTextField.getValue();
            }
        }
        // Setting values in code raises no key events, so EnableOkKeyAdapter would not update the
        // button here.
        setOkEnableState();
    }

    /**
     * @return a boolean yes or no to say whether the dlg ended with
     * profileName and profileInfo okay to save
     */
    public boolean okButtonEndedDlg()
    {
        return okPressed;
    }

    /** @return the profile name that the OK button ended the dialog with. */
    public String getProfileName()
    {
        return profName;
    }

    /** @return the SocketInfo set up with values from the last OK dlg. */
    public SocketInfo getProfileInfo()
    {
        return socketInfo;
    }

    /** @return True if the OK button ended the dialog with changed values.
     */
    public boolean hasChanged()
    {
        return changesMade;
    }//hasChanged

    /** Adds listeners and fixes the size of all the buttons */
    private void layoutButtons()
    {
        Vector v = new Vector();

        v.addElement(okButton);
        v.addElement(cancelButton);
        v.addElement(tipButton);
        v.addElement(classFileBrowseButton);

        // The browse button is sized with the others although it sits in the field grid, so all
        // four buttons are equally wide.
        CommonGui.setCompSize(v, CommonGui.getWidestComponentWidth(v));

        mainButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        mainButtonPanel.add(okButton);
        mainButtonPanel.add(cancelButton);
        mainButtonPanel.add(tipButton);

        // Starts disabled; setOkEnableState() turns it on once the required fields are filled.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // set the values of socketInfo etc. for use by other objects
                socketInfo = new SocketInfo();

                // socketInfo is replaced before any check, so after a rejected OK it holds a
                // partly filled object. Read it only when okButtonEndedDlg() is true.
                profName = profNameTextField.getValue();

                String performLookup = performHostLookupCheckBox.getValue();

                //allow host lookup to dictate the host etc. correct value
                socketInfo.performHostLookup = performLookup.equals("1");
                if (socketInfo.performHostLookup)
                {
                    GuiTrace.trace(traceclass + "layoutButtons(): user clicked OK in LoginProfileDlg "
                                   + "and WANTS to do host resolution for hostTextField.getValue()" + "=[" + hostTextField.getValue()
                                   + "]");
                    // With lookup on, the saved host is the name returned here, not the text
                    // typed.
                    socketInfo.host = Misc.getFullHostName(hostTextField.getValue(),
                                          10000);
                    // A null or empty result means the name did not resolve. The dialog stays open
                    // with the cursor in the host field, and okPressed stays false.
                    if (socketInfo.host == null || socketInfo.host.equals(""))
                    {
                        WGMessageBox.show(null,
                            ResourceManager.getString("productTitle"), ResourceManager
                                .getString("hostNameNotResolved"), 0);
                        // put cursor in the hostTextField
                        SwingUtilities.invokeLater(new WGDoRequestFocus(hostTextField));
                        return;
                    }//if (socketInfo.host.equals(""))
                } else
                {
                    GuiTrace.trace(traceclass + "layoutButtons(): user clicked OK in LoginProfileDlg "
                                   + "and DOES NOT WANT to do host resolution for hostTextField.getValue()" + "=[" + hostTextField.getValue()
                                   + "]");
                    socketInfo.host = hostTextField.getValue();
                }//if (!performLookup)

                // if we got here, then everything is ok
                socketInfo.port = Integer.parseInt(portTextField.getValue());
                socketInfo.usingSSL = isSSL;

                if (isSSL)
                {
                    socketInfo.SSLightClassFile = classFileTextField.getValue();

                    File classFile = new File(socketInfo.SSLightClassFile);
                    // The class file must be an existing file, not a directory, and must then pass
                    // ClassFileFilter. Each failure shows a message, raises the dialog and
                    // refocuses the field.
                    if (!classFile.exists() || classFile.isDirectory())
                    {
                        WGMessageBox.show(null,
                            ResourceManager.getString("productTitle"), ResourceManager
                                .getString("SSLightClassFileNotFound"), 0);
                        // Brings the dialog back above other windows after the message box, which
                        // is shown with a null parent.
                        getThis().toFront();
                        // put cursor in the classFileTextField
                        SwingUtilities.invokeLater(new WGDoRequestFocus(classFileTextField));
                        return;
                    } else if (!(new ClassFileFilter()).accept(classFile))
                    {
                        WGMessageBox.show(null,
                            ResourceManager.getString("productTitle"), ResourceManager
                                .getString("SSLightClassFileNotClassFile"), 0,
                                                       4, null, null);
                        getThis().toFront();
                        // put cursor in the classFileTextField
                        SwingUtilities.invokeLater(new WGDoRequestFocus(classFileTextField));
                        return;
                    }//if classFile exists

                    // The password is stored only for SSL profiles.
                    socketInfo.SSLpw = pwTextField.getValue();
                }//if isSSL

                // changesMade (remains false if nothing changed)
                if (!profNameTextField.getValue().trim().equals(originalProfName.trim())
                        || !hostTextField.getValue().trim().equals(originalHost.trim())
                        || !(performHostLookupCheckBox.getValue().trim().equals(
                                                        originalPerformLookup.trim()))
                        || !portTextField.getValue().trim().equals(originalPort.trim())
                        || !classFileTextField.getValue().trim().equals(originalClassFile.trim())
                        || !pwTextField.getValue().trim().equals(originalPw.trim()))
                    changesMade = true;

                // Set only here, after every check and the change comparison; an early return or
                // Cancel leaves it false. The comparison trims both sides, so added spaces alone
                // are no change. Without SSL the class file and password compare "" with "".
                okPressed = true;
                // dispose() fires windowClosed, where DlgWindowListener removes the help.
                dispose();
            }
        });//okButton.addActionListener()

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Cancel leaves okPressed and changesMade false; disposing also triggers the help
                // removal in windowClosed.
                dispose();
            }
        });

        tipButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                ContextHelp.showHelpWindow();
            }
        });

        classFileBrowseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Opens the chooser later on the event thread, after the button's click handling
                // has ended.
                SwingUtilities.invokeLater(new ShowFileDlg());
            }
        });

        // Lets Enter submit the dialog from components that have no EscEnterKeyAdapter.
        getRootPane().setDefaultButton(okButton);
    }//layoutButtons

    /**
     * Shows a chooser for the class file and copies the chosen absolute path into the field.
     */
    private class ShowFileDlg implements Runnable
    {
        public ShowFileDlg()
        {
        }

        public void run()
        {
            String currentPath = "";
            // On Windows the chooser opens in the current directory, elsewhere in the directory
            // named by WGCFG. A null path makes JFileChooser start in the user's default
            // directory.
            if (CurrentUserSystem.isWindows())
            {
                currentPath = CurrentUserSystem.getCurrentDir();
            } else
            {
                currentPath = CurrentUserSystem.getEnvVar("WGCFG");
            }

            JFileChooser fileDlg = new JFileChooser(currentPath);
            fileDlg.setFileFilter(new ClassFileFilter());
            int answer = fileDlg.showOpenDialog(getThis());
            if (answer == JFileChooser.APPROVE_OPTION)
            {
                File file = fileDlg.getSelectedFile();
                if (file != null)
                {
                    classFileTextField.setValue(file.getAbsolutePath());

                    // Fills in the default password only when the chosen file is named
                    // trusted.class and the password field is empty or blank, so a typed password
                    // is kept.
                    if (file.getName().equals(TRUSTED_CLASS) && pwTextField.getValue().trim().equals(""))
                        pwTextField.setValue(TRUSTED_PW);

                }//if (file != null)
            }//if user did not hit cancel
            // Runs even after Cancel. Values set in code raise no key events, so the OK state is
            // rechecked here.
            setOkEnableState();
        }//run
    }

    /** Adds the fields to the content pane, setting their layout using
     * GridBagLayout.
     */
    private void layoutPanel()
    {
        getContentPane().setLayout(new BorderLayout());
        // fills in the main panel with the live components
        Container mainInfoPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        mainInfoPanel.setLayout(gridBagLayout);

        getContentPane().add("Center", mainInfoPanel);

        // next add in the buttons;
        getContentPane().add("South", mainButtonPanel);

        // now add the fields, etc. to mainPanel
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        // c is reused for every cell, so any changed insets or gridwidth must be reset before the
        // next row.
        c.insets = new Insets(6, 6, 6, 6);

        c.gridheight = 1;
        c.gridwidth = 1;

        c.gridx = 0;
        c.gridy = 0;
        profNameLabel.label.setLabelFor(profNameTextField.getMnemonicCtrl());
        gridBagLayout.setConstraints(profNameLabel, c);
        mainInfoPanel.add(profNameLabel);

        c.gridx = 1;
        c.gridy = 0;
        gridBagLayout.setConstraints(profNameTextField, c);
        mainInfoPanel.add(profNameTextField);

        c.gridx = 0;
        c.gridy = 1;
        hostLabel.label.setLabelFor(hostTextField.getMnemonicCtrl());
        gridBagLayout.setConstraints(hostLabel, c);
        mainInfoPanel.add(hostLabel);

        c.gridx = 1;
        c.gridy = 1;
        gridBagLayout.setConstraints(hostTextField, c);
        mainInfoPanel.add(hostTextField);

        c.gridx = 0;
        c.gridy = 2;
        // The check box spans both columns and is indented by a 50 pixel left inset.
        c.gridwidth = 2;
        c.insets = new Insets(6, 50, 6, 6);
        gridBagLayout.setConstraints(performHostLookupCheckBox, c);
        mainInfoPanel.add(performHostLookupCheckBox);

        // Restores the shared constraints changed for the check box row.
        c.insets = new Insets(6, 6, 6, 6);
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 3;
        // Five characters hold any port number up to 65535.
        portTextField.setLength(5);
        portLabel.label.setLabelFor(portTextField.getMnemonicCtrl());
        gridBagLayout.setConstraints(portLabel, c);
        mainInfoPanel.add(portLabel);

        c.gridx = 1;
        c.gridy = 3;
        gridBagLayout.setConstraints(portTextField, c);
        mainInfoPanel.add(portTextField);

        // The SSL rows are added only for SSL dialogs. Otherwise those fields still exist but stay
        // hidden and empty.
        if (isSSL)
        {
            c.gridheight = 1;
            c.gridwidth = 1;

            c.gridx = 0;
            c.gridy = 4;
            classFileLabel.label.setLabelFor(classFileTextField.getMnemonicCtrl());
            gridBagLayout.setConstraints(classFileLabel, c);
            mainInfoPanel.add(classFileLabel);

            c.gridx = 1;
            c.gridy = 4;
            gridBagLayout.setConstraints(classFileTextField, c);
            mainInfoPanel.add(classFileTextField);

            // The browse button takes a third column used only by this row.
            c.gridx = 2;
            c.gridy = 4;
            gridBagLayout.setConstraints(classFileBrowseButton, c);
            mainInfoPanel.add(classFileBrowseButton);

            c.gridx = 0;
            c.gridy = 5;
            pwLabel.label.setLabelFor(pwTextField.getMnemonicCtrl());
            gridBagLayout.setConstraints(pwLabel, c);
            mainInfoPanel.add(pwLabel);

            c.gridx = 1;
            c.gridy = 5;
            pwTextField.setLength(32);
            gridBagLayout.setConstraints(pwTextField, c);
            mainInfoPanel.add(pwTextField);
        }

        // pack() fits the components, then 20 pixels of height are added before centering.
        pack();
        Dimension d = getSize();
        d.height += 20;
        setSize(d);
        CommonGui.centerWindow(this);
    }//layoutPanel

    /** The GUI components of the dialog call the same
     * adapter method. This adds those various adapters to those JComponents.
     */
    private void addTheKeyListeners()
    {
        // Every input gets both adapters; the OK state is rechecked on each key release.
        profNameTextField.textField.addKeyListener(enableOkKeyAdapter);
        hostTextField.textField.addKeyListener(enableOkKeyAdapter);
        performHostLookupCheckBox.checkBox.addKeyListener(enableOkKeyAdapter);
        portTextField.textField.addKeyListener(enableOkKeyAdapter);
        classFileTextField.textField.addKeyListener(enableOkKeyAdapter);
        pwTextField.passwordField.addKeyListener(enableOkKeyAdapter);

        // Buttons get only the Escape/Enter adapter, since they change no values.
        profNameTextField.textField.addKeyListener(escEnterKeyAdapter);
        hostTextField.textField.addKeyListener(escEnterKeyAdapter);
        performHostLookupCheckBox.checkBox.addKeyListener(escEnterKeyAdapter);
        portTextField.textField.addKeyListener(escEnterKeyAdapter);
        classFileTextField.textField.addKeyListener(escEnterKeyAdapter);
        pwTextField.passwordField.addKeyListener(escEnterKeyAdapter);
        okButton.addKeyListener(escEnterKeyAdapter);
        cancelButton.addKeyListener(escEnterKeyAdapter);
        classFileBrowseButton.addKeyListener(escEnterKeyAdapter);
        tipButton.addKeyListener(escEnterKeyAdapter);
    }//addTheKeyListeners

    /** Enables okButton if all necessary fields are filled in. */
    final void setOkEnableState()
    {
        boolean enabled = false;
        String profName = profNameTextField.getValue();
        String hostName = hostTextField.getValue();
        String performLookup = performHostLookupCheckBox.getValue();
        String port = portTextField.getValue();

        // Name, host and port are always required; SSL also needs a password and a class file.
        if (profName.equals("") || hostName.equals("") || port.equals(""))
            enabled = false;
        else
        {
            if (!isSSL)
                enabled = true;
            else
            {
                String pass = pwTextField.getValue();
                String classFileName = classFileTextField.getValue();
                if (!pass.equals("") && !classFileName.equals(""))
                    enabled = true;
                else
                    enabled = false;
            }
        }
        okButton.setEnabled(enabled);
    }//setOkEnableState()

    /** adds help text to the various gui components */
    private void addHelp()
    {
        // The tip button gets no help. removeHelp() must drop help from the same components listed
        // here.
        profNameTextField.setHelp("#H2145");
        WGWidgetFactory.addHelp(profNameTextField);
        hostTextField.setHelp("#H2000");
        WGWidgetFactory.addHelp(hostTextField);
        performHostLookupCheckBox.setHelp("#H2042");
        WGWidgetFactory.addHelp(performHostLookupCheckBox);
        portTextField.setHelp("#H2001");
        WGWidgetFactory.addHelp(portTextField);
        classFileTextField.setHelp("#H2144");
        WGWidgetFactory.addHelp(classFileTextField);
        classFileBrowseButton.setHelp("#H2149");
        WGWidgetFactory.addHelp(classFileBrowseButton);
        pwTextField.setHelp("#H2148");
        WGWidgetFactory.addHelp(pwTextField);

        okButton.setHelp("#H2024");
        WGWidgetFactory.addHelp(okButton);
        cancelButton.setHelp("#H2025");
        WGWidgetFactory.addHelp(cancelButton);
    }//addHelp

    /** removes help from the gui panel content */
    final void removeHelp()
    {
        // Called from DlgWindowListener.windowClosed. The list must match the one in addHelp().
        ContextHelp.removeHelp(profNameTextField);
        ContextHelp.removeHelp(hostTextField);
        ContextHelp.removeHelp(performHostLookupCheckBox);
        ContextHelp.removeHelp(portTextField);
        ContextHelp.removeHelp(classFileTextField);
        ContextHelp.removeHelp(classFileBrowseButton);
        ContextHelp.removeHelp(pwTextField);

        ContextHelp.removeHelp(okButton);
        ContextHelp.removeHelp(cancelButton);
    }//removeHelp

    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalProfName = "";
    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalHost = "";
    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalPort = "";
    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalPerformLookup = "";
    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalClassFile = "";
    /** Original value loaded by setValues(). Used when comparing to
     * current values to see if user changed anything
     */
    private String originalPw = "";

    /** True if the OK button ended the dialog with values that differ
     * from the original ones.
     */
    private boolean changesMade = false;

}
