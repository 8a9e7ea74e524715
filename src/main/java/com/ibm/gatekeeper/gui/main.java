package com.ibm.gatekeeper.gui;

import com.ibm.gatekeeper.common.LocaleInfo;
import com.ibm.gatekeeper.connMgr.LoginInfo;
import com.sun.java.swing.plaf.windows.MyWinLookAndFeel;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

public class main
{
    public main()
    {
    }

	public static final String PROFILE = "-p";
	public static final String OU =  "-o";
	public static final String PASSWORD = "-w";
	public static final String USERID = "-u";
	public static final String ROOT = "root";

	public static final   String  HELP = "-?";
	public static final   String HELP1 = "-help";
	public static final   String HELP2 = "--help";
	public static final   String HELP3 = "-h";
	public static final   String USAGE =
		"wgcfg [options] \n"+
		"\t" + PROFILE + " <profile Name>\n" +
		"\t" + OU + " <organization unit> (optional)\n" +
		"\t" + USERID + " <userid>(optional defaults to \""+ROOT+"\")\n" +
		"\t" + PASSWORD + " <password>"


		;


	public static void main(String[] args)
	{
		// Set up the Look and Feel.
		try
		{
			// If this fails, only a message is printed and the default look and feel stays in use.
			UIManager.setLookAndFeel(new MyWinLookAndFeel());
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			System.out.println("UnsupportedLookAndFeelException");
		}

		// Set the scroll bar track color.
		UIManager.put("ScrollBar.track", new Color(224,224,224));

		// If the locale needs it, change the default font to Dialog 12 pt
		//

		if (LocaleInfo.useDialogFont)
		{
			// Put each component that accesses the font into the table so it uses the font. (each need a different name)
			// First Make a new Resource

			FontUIResource f = new FontUIResource("Dialog", 0, 12);
			// Every listed key gets the same plain 12-point Dialog font. A key left out keeps the
			// look and feel's own font.
			UIManager.put("CheckBox.font", f);
			UIManager.put("Tree.font", f);
			UIManager.put("Viewport.font", f);
			UIManager.put("ProgressBar.font", f);
			UIManager.put("RadioButtonMenuItem.font", f);
			UIManager.put("ToolBar.font", f);
			UIManager.put("ColorChooser.font", f);
			UIManager.put("ToggleButton.font", f);
			UIManager.put("MenuItem.acceleratorFont", f);
			UIManager.put("Panel.font", f);
			UIManager.put("TextArea.font", f);
			UIManager.put("Menu.font", f);
			UIManager.put("RadioButtonMenuItem.acceleratorFont", f);
			UIManager.put("Menu.acceleratorFont", f);
			UIManager.put("CheckBoxMenuItem.acceleratorFont", f);
			UIManager.put("TableHeader.font", f);
			UIManager.put("TextField.font", f);
			UIManager.put("OptionPane.font", f);
			UIManager.put("MenuBar.font", f);
			UIManager.put("Button.font", f);
			UIManager.put("Label.font", f);
			UIManager.put("PasswordField.font", f);
			UIManager.put("InternalFrame.titleFont", f);
			UIManager.put("ScrollPane.font", f);
			UIManager.put("MenuItem.font", f);
			UIManager.put("ToolTip.font", f);
			UIManager.put("List.font", f);
			UIManager.put("EditorPane.font", f);
			UIManager.put("Table.font", f);
			UIManager.put("TabbedPane.font", f);
			UIManager.put("RadioButton.font", f);
			UIManager.put("CheckBoxMenuItem.font", f);
			UIManager.put("TextPane.font", f);
			UIManager.put("PopupMenu.font", f);
			UIManager.put("TitledBorder.font", f);
			UIManager.put("ComboBox.font", f);

		}

		boolean help = false;

		// Help is printed only when the sole argument is one of the four help switches. Among
		// other arguments those switches are ignored.
		if( args.length == 1 )
		{
			if ( args[0].equals( HELP )  ||
				 args[0].equals( HELP1 ) ||
				 args[0].equals( HELP2 ) ||
				 args[0].equals( HELP3 ))
			{
				help = true;
			}
		}

		if (help == true)
		{
			System.out.println(USAGE);
		}
		else
		{
		    final LoginInfo loginInfo = parseLoginArgs( args);

		    // parseLoginArgs sets profileName as a side effect, so it must run first. loginInfo is
		    // null when no arguments were given. The frame is built on the event thread, so the
		    // modal dialogs of the first login nest as they do for every later one.
		    SwingUtilities.invokeLater(new Runnable()
		    {
				public void run()
				{
					new WGFrame(profileName, loginInfo);
				}
		    });
		}
	}

    private static LoginInfo parseLoginArgs( String[] args)
    {
		LoginInfo li = null;
		int i;

		// With no arguments no LoginInfo is made and null is returned.
		if( args.length > 0 )
		{
	    	li = new LoginInfo();
	    	for( i = 0; i<args.length; i++ )
	    	{
				// Options are matched ignoring case, and unknown tokens are passed over.
				if( args[i].equalsIgnoreCase( PROFILE ) )
				{
		   			profileName = getNextString( i, args );
		    		// The next token is skipped only when it was taken as the value.
		    		if( profileName.length() > 0 ) i++;
				}
				else if( args[i].equalsIgnoreCase( OU ) )
				{
		    		li.orgUnit = getNextString( i, args );
		    		if( li.orgUnit.length() > 0 ) i++;
				}				
				else if( args[i].equalsIgnoreCase( USERID ) )
				{
		    		li.uid = getNextString( i, args );
		    		if( li.uid.length() > 0 ) i++;
				}	
				else if( args[i].equalsIgnoreCase( PASSWORD ) )
				{
		    		li.pw = getNextString( i, args );
		    		if( li.pw.length() > 0 ) i++;
				}		
	    	}

	    	// An empty uid, from a missing or valueless -u, becomes root.
	    	if( li.uid.equals("") )
	    	{

		li.uid = ROOT;
	    	}
		}
		return li;
    }

    // Returns the value following the option at i, or "" if there is none.
    private static String getNextString(  int i, String[] args )
    {
		String retVal = "";

		// A value must exist and must not start with '-'; otherwise the option gets "".
		if(  (i+1) < args.length  &&  !args[i+1].startsWith( "-" )  )
		{
	    	retVal = args[i+1];
		}

		return retVal;
    }

    private static String profileName = "";

	public static final	 java.lang.String copyright =
	"\n\nLicensed Materials - Property of Example\n" +
	"Example SecureWay Wireless Gateway Administration Client\n" +
	"(C) Copyright Example Corp. 1998, 2002.  All rights reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication, or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
