package com.ibm.gatekeeper.gui.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class for command to send to a new JVM
 */
/**
 * There are variables to dictate:
 *  1) typeOfRequest      info on valid command is here
 *  2) args               the list of arguments as needed for each command
 *
 */
public class WGNewJvmCommandToSend 
{


	public static final String EQUALS       = "=";
	public static final String DOUBLEQUOTES = "\"";
	public static final String SPACE        = " ";

	 
	//==============================================================================================
	//PUBLIC METHODS
	//==============================================================================================
        

    /**
     *  Default constructor
     */

	public WGNewJvmCommandToSend()
	{
		typeOfRequest = null;
	}

    /**
     *  Constructor I
	 *  init the new command and type to send
     */

    public WGNewJvmCommandToSend(String type)
    {
		typeOfRequest = type;
    }


					
    /**
	 * Add a type of request to send to a JVM
     */

	public void addType(String type)
	{
		// A null type leaves the current type unchanged.
		if (type != null)
		{
   			typeOfRequest = type;
  		}
	}


    /**
	 * Add one argument to the list of arguments
     */

	public void addArgument(String name, String value)
	{
		// A null name is dropped without error, since Hashtable keys cannot be null.
		if (name != null)
		{
			if (value != null)
			{
   				args.put(name, value);
  			}
			else
			{
   				// Hashtable rejects null values, so a null value is stored as an empty string.
   				args.put(name, "");
			}
		}
	}

    /**
	 * Returns if arguments exist to send to a JVM
     */

	public boolean hasArguments()
	{
		if (args.isEmpty()) return false;

		return true;
	}


    /**
	 * Read in the command, and arguments for a JVM from a file
     */

	public void readArgumentsFromFile(String filename)
	{
		try
		{
			FileInputStream fileInput = new FileInputStream(filename);
			try
			{

        	ObjectInputStream objectInput = new ObjectInputStream(fileInput);
          
			// Reads must follow the order writeArgumentsToFile writes: typeOfRequest first, then
			// the Hashtable. If the second read fails, typeOfRequest already holds the value read
			// from the file.
			typeOfRequest = (String)objectInput.readObject();
			args          = (Hashtable)objectInput.readObject();
			}
			finally
			{
				fileInput.close();
			}
		}
		catch(IOException e)
		{
		}
		catch(java.lang.ClassNotFoundException exception)
		{
		}
		catch(java.lang.ClassCastException e)
		{
		}
	}



    /** 
	 * Write to a file the command, and arguments for a JVM
     */

    public boolean writeArgumentsToFile(String tempFileName)
	{
		boolean commandsWereWrittenToFile = false;

	   	if (tempFileName != null)
	   	{

			try
			{
				FileOutputStream fileOutput = new FileOutputStream(tempFileName);
				try
				{
				ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
			
				// Written in the order readArgumentsFromFile reads back: request type, then
				// arguments.
				objectOutput.writeObject(typeOfRequest);
				objectOutput.writeObject(args);

            	// Pushes buffered object data to the file stream before that stream is closed.
            	objectOutput.flush();

				}
				finally
				{
					fileOutput.close();
				}

				commandsWereWrittenToFile = true;
			}
            catch(IOException e)
			{
			}

		}

		return commandsWereWrittenToFile;			
	}



	/**
	 * Return a String to be used as a list of command and parms
	 */

    public String getArgsInXmlAttributeFormat()
	{
		if (typeOfRequest != null)
		{
			StringBuffer buffer = new StringBuffer();
			Enumeration enumeration = args.keys();

			while (enumeration.hasMoreElements())
			{
				String key = (String)enumeration.nextElement();
		
				if (key != null && !key.equalsIgnoreCase(""))
				{
					String value = (String)args.get(key);
				
					if (value != null && !value.equalsIgnoreCase(""))
					{
						buffer.append(SPACE+key+EQUALS+DOUBLEQUOTES+escapeXmlAttribute(value)+DOUBLEQUOTES);
					}
					else
					{
						// output the key with an empty value
						buffer.append(SPACE+key+EQUALS+DOUBLEQUOTES+DOUBLEQUOTES); 	
					}
				}
			}
			// Each pair is prefixed with a space and trim removes the first one. For args {a=1,
			// b=null} this gives a="1" b="", in the Hashtable's own key order.
			return buffer.toString().trim();
		}

		// With no request type, a single space is returned even if arguments exist.
		return SPACE;
	}


	private static String escapeXmlAttribute(String value)
	{
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&':  escaped.append("&amp;");  break;
				case '"':  escaped.append("&quot;"); break;
				case '<':  escaped.append("&lt;");   break;
				case '>':  escaped.append("&gt;");   break;
				default:   escaped.append(c);
			}
		}
		return escaped.toString();
	}


	/**
	 * Return a String for this WGNewJvmCommandToSend obj.
	 */

    public String toString()
    {
        return ("typeOfRequest=["+typeOfRequest+"] hash=["+args.toString()+"]");
    }


	//==============================================================================================
	//Instance Variables
	//==============================================================================================
 

	public String     typeOfRequest = null;

	private Hashtable args          = new Hashtable();


	//==============================================================================================
	// Copyright notice
	//==============================================================================================

	public static final String copyright = 
		"\n\n(C) Copyright (c) 1998, 2002. IBM Corp. All rights reserved.\n\n"; 

}

//EOF: WGNewJvmCommandToSend.java
