package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.CurrentUserSystem;
import com.ibm.gatekeeper.gui.common.ResourceManager;
import com.ibm.gatekeeper.gui.common.WGDoRequestFocus;
import com.ibm.gatekeeper.gui.widgets.WGButton;
import com.ibm.gatekeeper.gui.widgets.WGInfoField;
import com.ibm.gatekeeper.gui.widgets.WGTextField;
import com.ibm.gatekeeper.gui.widgets.WGUnsignedIntTextField;
import com.ibm.gatekeeper.gui.widgets.WGWidget;
import com.ibm.gatekeeper.xml.XMLDoc;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Panel for getting file info -- used for copying Workplace Gateway log
 * or trace accounting messages to a file.
 *
 */
class WGFilePanel extends WizardPanel
{
    //Constructors
    public WGFilePanel(String type, Hashtable valTable)
    {
        // The value table goes to the superclass first because isJustCopyToFile reads it through
        // m_valTable. Labels and messages are not set here; setInitialFocus fills them in.
        super(valTable);
        m_type = type;
        layoutPanel();
    }

    public void layoutPanel()
    {
        GridBagLayout gblayout = new GridBagLayout();
        setLayout(gblayout);

        // put browse button to right of text field
        m_fileNameTextField.getMainPanel().add(m_browseButton);
        // The chooser opens through invokeLater, so it runs after this button event has finished.
        m_browseButton.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent ae) {
                                    SwingUtilities.invokeLater(new ShowFileDlg());
                                }});

        // The help id reaches each field as a "help" attribute on a standalone XML element: #H2156
        // for the file name and #H2157 for the line count.
        XMLDoc fileNameDoc = new XMLDoc("element", null);
        fileNameDoc.getRootElement().setAttribute("help", "#H2156");
        m_fileNameTextField.setElement(fileNameDoc.getRootElement());

        WGWidgetFactory.addToPanel(gblayout,
                                   this,
                                   m_fileNameDescrField,
                                   false);
        WGWidgetFactory.addToPanel(gblayout,
                                   this,
                                   m_fileNameTextField,
                                   false);
        XMLDoc linesDoc = new XMLDoc("element", null);
        linesDoc.getRootElement().setAttribute("help", "#H2157");
        m_numLinesTextField.setElement(linesDoc.getRootElement());
        m_numLinesTextField.setLength(7);

        WGWidgetFactory.addToPanel(gblayout,
                                   this,
                                   m_numLinesDescrField,
                                   false);
        WGWidgetFactory.addToPanel(gblayout,
                                   this,
                                   m_numLinesTextField,
                                   false);
    }

    public String getPanelIdentifier()
    {
        return "filePanel";
    }

    public void addAttrs(Hashtable attrs)
    {
        if (attrs != null) {
            // The name is trimmed first, so a name of only spaces adds no FILE_NAME entry.
            String value = m_fileNameTextField.getValue().trim();
            if (value.length() > 0)
                attrs.put("FILE_NAME", value);
            if (m_numLinesTextField.getValue().length() > 0) {
                 // The key is "n" only when the type is exactly "wglog", since this test is
                 // case-sensitive. Any other type gets "l". Nothing is added when the count field
                 // is empty.
                 if (m_type.equals("wglog"))
                    attrs.put("n", m_numLinesTextField.getValue());
                 else
                    attrs.put("l", m_numLinesTextField.getValue());
            }
        }
    }

    public void addKeyListener(KeyListener listener)
    {
        // Both fields forward keys to the same listener, so typing in either one reaches the
        // caller.
        m_fileNameTextField.addKeyListener(listener);
        m_numLinesTextField.addKeyListener(listener);
    }

    public void setInitialFocus()
    {
        // typeArgs holds the localized name of m_type and is substituted into each text. Texts are
        // built here, on each show, because the mode depends on the current value table.
        String[] typeArgs = new String[] {ResourceManager.getString(m_type)};
        m_numLinesNotValidErrorMsg = ResourceManager.getString("numLinesValueReqErrorMsg",
                                              typeArgs);
        m_noFileNameErrorMsg = ResourceManager.getString("noFileNameErrorMsg");
        m_fileNameNoWriteErrorMsg = ResourceManager.getString("fileNameNoWriteErrorMsg");
        m_fileNameNotFullyQualifiedMsg = ResourceManager.getString("fileNameNotFullyQualifiedMsg");
        if (isJustCopyToFile()) {
            m_fileNameDescrField.setValue(ResourceManager.getString("wglogtraceacctToFileOnlyName",
                                          typeArgs));
            if (m_type.equalsIgnoreCase("wglog"))
                m_numLinesDescrField.setValue(ResourceManager.getString("numLinesLabelToFileLog",
                        typeArgs));
            else
                m_numLinesDescrField.setValue(ResourceManager.getString("numLinesLabelToFileTraceAcct",
                        typeArgs));
        }
        else {
            m_fileNameDescrField.setValue(ResourceManager.getString("wglogtraceacctToFileName",
                                          typeArgs));
            m_numLinesDescrField.setValue(ResourceManager.getString("numLinesLabel",
                                          typeArgs));
        }
        // The focus request is deferred so it runs after the panel has been shown.
        SwingUtilities.invokeLater(new WGDoRequestFocus(m_fileNameTextField));
    }

    /**
     * Is the user data valid?
     *
     *    @return true if all user input is valid, otherwise false
     */
    public boolean isPanelValid()
    {
        boolean bValid = true;

        // This check comes first. In copy-only trace mode an empty line count fails, and the file
        // name is then not checked on this call.
        if (isJustCopyToFile()
            && m_type.equalsIgnoreCase("wgtrace") // Trace Accounting
            && m_numLinesTextField.getValue().equals("")) { // no lines entered
            m_invalidText = m_numLinesNotValidErrorMsg;
            m_invalidField = m_numLinesTextField;
            bValid = false;
        }
        else if (!isJustCopyToFile()
            && m_fileNameTextField.getValue().equals("")) {
            // If not just copying to file, a file name is optional.
        }
        else if (m_fileNameTextField.getValue().equals("")) { //no filename
            m_invalidText = m_noFileNameErrorMsg;
            m_invalidField = m_fileNameTextField;
            bValid = false;
        }
        else {
            // For an existing file, only write permission is checked.
            File file = new File(m_fileNameTextField.getValue());
            if (file.exists()) {
                if (!file.canWrite()) {
                    m_invalidText = m_fileNameNoWriteErrorMsg;
                    m_invalidField = m_fileNameTextField;
                    bValid = false;
                }
            }
            else {
                // A bare name such as "out.txt" has a null parent and is rejected. "/tmp/out.txt"
                // has the parent "/tmp" and goes on to the write probe.
                String parent = file.getParent();
                if (parent == null || parent.equals("")) {
                    m_invalidText = m_fileNameNotFullyQualifiedMsg;
                    m_invalidField = m_fileNameTextField;
                    bValid = false;
                }
                else {
                    //can't test writeability if file doesn't exist unless:
                    try {
                        (new FileOutputStream(file)).close();
                    }
                    catch (IOException ioEx) {
                        // Any IOException while opening, such as a missing directory or no
                        // permission, counts as not writable. If the open succeeds, the probe has
                        // already created the file empty, and it stays on disk.
                        m_invalidText = m_fileNameNoWriteErrorMsg;
                        m_invalidField = m_fileNameTextField;
                        bValid = false;
                    }
                }
            }
        }

        return bValid;
    }

    /**
     * Get error message for invalid data. Before calling <i>getInvalidText</i>,
     * <i>isPanelValid</i> must first be called, since that's the method that sets
     * the error text. <i>getInvalidText</i> just returns the error message that
     * was set inside <i>isPanelValid</i>.
     *
     *    @return error message when data not valid
     */
    public String getInvalidText()
    {
        // This starts as "" and is not cleared by a passing isPanelValid, so it holds the text from the
        // most recent failing call.
        return m_invalidText;
    }

    public void setFocusToInvalidField()
    {
        // This is null until isPanelValid has failed at least once.
        if (m_invalidField != null)
            SwingUtilities.invokeLater(new WGDoRequestFocus(m_invalidField));
    }

    // Returns reference to this panel. Permits access to public methods
    // when called from nested class.
    private WGFilePanel getThis()
    {
        return this;
    }

    private boolean isJustCopyToFile()
    {
        // Copy-only mode means the value table has no SHOW_WINDOW key. Any entry under that key,
        // whatever its value, means window mode.
        return (m_valTable.get("SHOW_WINDOW") == null);
    }

    private class ShowFileDlg implements Runnable
    {
        public ShowFileDlg()
        {
        }

        public void run()
        {
            //Start in the current dir under Windows, otherwise in the home dir
            String dir = "";
            // If HOME is not set and this yields null, JFileChooser starts in the user's default
            // directory.
            if (CurrentUserSystem.isWindows())
                dir = CurrentUserSystem.getCurrentDir();
            else
                dir = CurrentUserSystem.getEnvVar("HOME");
            JFileChooser fc = new JFileChooser(dir);
            if (fc.showOpenDialog(getThis()) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // The absolute path always has a parent, so isPanelValid never rejects a chosen file as
                // not fully qualified.
                m_fileNameTextField.setValue(file.getAbsolutePath());
            }
        }

        private final String traceclass = "ShowFileDlg::";
    }

    private WGButton m_browseButton = new WGButton(ResourceManager.getString("browse"));
    //Instance Variables
    public WGTextField m_fileNameTextField = new WGTextField(20);
    public WGUnsignedIntTextField m_numLinesTextField =
                                        new WGUnsignedIntTextField(10);
    protected String m_type; //"wglog" (Workplace Gateway Log) or
    						 //    "wgtrace" (Trace Accounting)

    private String m_invalidText = "";
    private WGWidget m_invalidField;

	// These are modified by setInitialFocus():
    private WGInfoField m_fileNameDescrField = new WGInfoField("");
    private WGInfoField m_numLinesDescrField = new WGInfoField("");

    private String m_numLinesNotValidErrorMsg;
    private String m_noFileNameErrorMsg;
    private String m_fileNameNoWriteErrorMsg;
    private String m_fileNameNotFullyQualifiedMsg;

    private static final String traceclass = "WGFilePanel::";
}
// End Of File
