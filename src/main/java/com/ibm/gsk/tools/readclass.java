/*
 * A command-line tool that renames a package inside compiled class files. main parses options into
 * static settings and gathers input files from a list file and one path. It descends into
 * directories one level, or fully with -r, then hands the files to the constructor. For each file
 * the constructor rewrites UTF8 constants twice, first with slash-separated names and then with
 * dotted ones, and writes the result under changeDir at a path derived from the source path. With
 * -do it only prints each pool, and with -d it also prints each rewritten file. The static
 * settings must be final before the constructor runs.
 */
package com.ibm.gsk.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class readclass {

    /**
     * Root directory, relative to the working directory, under which each rewritten class is
     * written.
     */
    private final static String changeDir = "changed";
    private final static String comibm = "com.ibm.";

    // our package -- will be changed
    private static String changeFrom_with_dots = new String("com.ibm.wgcfgsslight");

    // package dots become '/'
    private final static String changeFrom = changeFrom_with_dots.replace('.','/');
    // an exception that shouldn't be changed (or that we can't change)
    private final static String changeExcept = new String(changeFrom + "/SSLightKeyRing");

    // the new changed dir... will go into changeDir
    // this package will be created
    private static String changeTo_with_dots = new String("com.ibm.changed_sslight");
    /**
     * Kept in step with changeTo_with_dots: -to resets both, since the first rewrite pass uses
     * this slash form and the second the dotted form.
     */
    private static String changeTo = changeTo_with_dots.replace('.','/');

    // make newly changed classes and dump them to standard out
    private static boolean dump_new_class = false;
    // only dump the contents of the class files -- don't change anything
    private static boolean dump_only = false;

    /**
     * Options are matched case-insensitively. Any other argument becomes the single class file or
     * directory, and a later one replaces an earlier one. Bad options or no input print usage and
     * exit with status 1.
     */
    public static void main(String[] args) {
	File classfile = null;
	File listFile = null;
	Vector files = new Vector();
	int depth = 1;
	FileInputStream listFileStream = null;
	BufferedReader listReader = null;

	if (args.length < 1) {
	    print_usage();
	    System.exit(1);
	}
	for (int i=0; i < args.length; i++) {
	    if ( (args[i].toUpperCase()).equals("-L")) {
		if (i+1 >= args.length) {
		    System.err.println(" invalid input: ");
		    print_usage();
		    System.exit(1);
		}
		i++;
		listFile = new File(args[i]);
	    }
	    else if ( (args[i].toUpperCase()).equals("-TO")) {
		if (i+1 >= args.length) {
		    System.err.println(" invalid input: ");
		    print_usage();
		    System.exit(1);
		}
		i++;
		// The argument is a dotted suffix prefixed with comibm. Example: -to foo.bar sets
		// changeTo_with_dots to com.ibm.foo.bar and changeTo to com/ibm/foo/bar.
		if (isValid(args[i])) {
		    changeTo_with_dots = new String(comibm + args[i]);
		    changeTo = (changeTo_with_dots).replace('.', '/');
		}
		else {
		    System.err.println(" Invalid java identifier : "+args[i]);
		    System.exit(1);
		}
	    }
	    else if ( (args[i].toUpperCase()).equals("-D")) {
		dump_new_class = true;
	    }
	    else if ( (args[i].toUpperCase()).equals("-DO")) {
		dump_only = true;
	    }
	    else if ( (args[i].toUpperCase()).equals("-R")) {
		// Removes the depth limit, so getFiles descends through all subdirectories.
		depth = Integer.MAX_VALUE;
	    }
	    else 
		classfile = new File(args[i]);
	}
	if (listFile != null) {
	    try {
		listFileStream = new FileInputStream(listFile);
		listReader = new BufferedReader(new InputStreamReader (listFileStream));
	    } catch (FileNotFoundException e) {
			System.err.println(" file not found::"+listFile.getName());
			System.exit(1);
	    }
	    try {
		String listLine;
		// Each line is one path with '/' separators, turned into the platform separator. A read
		// error ends the list, but files already found are still processed.
		for (listLine = listReader.readLine(); listLine != null; listLine = listReader.readLine()) {
		    // getFiles checks whether the file/dir exists
		    File listedFile = new File(listLine.replace('/', File.separatorChar));
		    getFiles(listedFile, depth, files);
		}
		listReader.close();
		listFileStream.close();
	    } catch (IOException e) {
		    System.err.println(" error reading file::"+listFile.getName()+" "+e);
	    }
	}
	if (classfile != null) 
	    getFiles(classfile, depth, files);

	if (listFile == null && classfile == null) {
	    print_usage();
	    System.exit(1);
	}
	// getFiles only reports paths that do not exist, so a list with nothing usable is caught here.
	if (files.size() <= 0) {
	    System.err.println(" no input file specified ");
	    print_usage();
	    System.exit(1);
	}

	// All processing happens in the constructor.
	new readclass(files);
    }


    /**
     * Handles files in order. A missing file, class-format error or write failure is reported and
     * the loop moves on. Any other exception ends the process and reports the index of the failing
     * file.
     */
    public readclass(Vector fileList) {

	byte buf[] = null;
	File file = null;
	int i = 0;
	try {
	    for (i = 0; i < fileList.size(); i++) {
	    
            // create byte array and read whole class file into memory
            file = (File)fileList.elementAt(i);
	    // the one top file that will recurs into the others
	    String topfile = new String(file.getName());
	    
	    if (dump_only == true)
		dumpClass(file, "");
	    else {
		// just go on with next loop when there are file problems
		if (!file.exists())
		    System.err.println(" file does not exist::"+file);
		else {
		    // The whole file is read into one array sized by its length.
		    int length = (int)file.length();
                    buf = new byte[length];

		    FileInputStream fis = new FileInputStream(file);
		    fis.read(buf, 0, length);
		    fis.close();

		    // let's parse the class file!
		    TopLevelTable tab;
		    try {
			tab = new TopLevelTable(buf);
		    } catch (ClassFormatError e) {
			System.err.println(e + "\t" + file);
			continue;
		    }

		    System.out.println("Working with : " + topfile);
		    // First pass rewrites the slash-separated package name.
		    buf = tab.parseAndChange(changeFrom, changeTo, changeExcept);
		    // create new TopLevelTable with the changed bytes
		    try {
			tab = new TopLevelTable(buf);
		    } catch (ClassFormatError e) {
			System.err.println(e + "\t" + file);
			continue;
		    }
		    System.out.println("Working with : " + topfile);

		    // turn those file separator slashes back to dots!
		    String changeFrom_with_dots = changeFrom.replace('/', '.');
		    String changeExcept_with_dots = changeExcept.replace('/', '.');
		    
		    // Second pass parses the rewritten bytes again and replaces the dotted form; the
		    // exception name is converted the same way so it is still skipped.
		    buf = tab.parseAndChange(changeFrom_with_dots, changeTo_with_dots, changeExcept_with_dots);
		    // write out the changed class file
		    FileOutputStream fos;
		    File class_file;
		    try {
			String pathname = new String(file.getAbsolutePath());
			
			// convert back from the system dependent separator
			pathname = new String(pathname.replace(File.separatorChar,'/'));
			// The output directory depends on where changeFrom, topfile and changeExcept occur in
			// the slash-normalised absolute path. Example: /src/com/ibm/wgcfgsslight/util/A.class
			// gives package_name /util/ and the output
			// changed/com/ibm/changed_sslight/util/A.class.
			int hit = pathname.indexOf(changeFrom);
			int topfile_hit = pathname.indexOf(topfile);
			int nomove = pathname.indexOf(changeExcept);
			// /blahblah/changeDir or /changeDir + changeFrom/.....class
			String pathname2 = null;
			// A path containing the exception class keeps the original package, so the file lands
			// under changeDir/changeFrom with its name unchanged.
			if (nomove >=0)
			    pathname2 = new String(changeDir + File.separator + changeFrom);
			// path without changeFrom: keep the relative directory under changeDir
			else if (hit < 0) {
			    // Example: an input dir/A.class outside the package gives changed/dir once the
			    // file name is cut off.
			    pathname2 = new String(changeDir + File.separator + file.getPath());
			    int last_separator = pathname2.lastIndexOf(File.separator);
			    if (last_separator > -1)
				pathname2 = pathname2.substring(0, last_separator);
			}
			else if((hit + changeFrom.length() == topfile_hit))
			    pathname2 = new String(changeDir + File.separator + changeTo);
			else {
			    String package_name = new String(pathname.substring(hit + changeFrom.length(), topfile_hit));
			    pathname2 = new String(changeDir + File.separator + changeTo + package_name);
			}
			// turn slashes back into File.separatorChar
			pathname2 = pathname2.replace('.', File.separatorChar);
			pathname2 = pathname2.replace('/', File.separatorChar);
			File makefile = new File(pathname2);
			// Creates any missing directories; if the directory still cannot be used, opening the
			// stream throws and this file is skipped.
			makefile.mkdirs();
			
			class_file = new File(makefile, topfile);
			fos = new FileOutputStream(class_file);
			try {
			    fos.write(buf);
			} finally {
			    fos.close();
			}
		    } catch (Exception e) {
			System.err.println("Error writing output to new class file " + e);
			continue;
		    }
		    
		    if (dump_new_class) {
			dumpClass(class_file, changeTo);
		    }

		}
	    }
	}
	}  catch (Exception e) {
	    // Setting the system property PRINT.STACKTRACE to any value adds a stack trace to the
	    // report.
	    if (System.getProperty("PRINT.STACKTRACE") != null)
		e.printStackTrace();
	    System.err.println("Exception::" + e + "::file::" + i);
	    System.exit(1); // we've goofed really -- refuse to run
	}
    }

    /**
     * Reads the whole file and prints its pool through parse, marking UTF8 entries that contain
     * changetToDump; a read or format error prints a message and returns.
     */
    public static void dumpClass(File file, String changetToDump) {
	TopLevelTable tab = null;
	byte[] buf = null;

	try {
	    int length = (int)file.length();
	    buf = new byte[length];
	    FileInputStream fis = new FileInputStream(file);
	    fis.read(buf, 0, length);
	    fis.close();
	} catch (Exception e) {
	    System.err.println("Error reading class file " + file.getName() + e);
	    return;
	}
	try {
	    tab = new TopLevelTable(buf);
	} catch (ClassFormatError e) {
	    System.out.println("Class Format Error :" + e);
	    return;
	}
	System.out.println("Dump of changed class: ");
	tab.parse(changetToDump);
    }



    // recurse into directories and add every found file to a growing set of files
    private static void getFiles (File file, int depth, Vector filelist) {
	// depth counts the directory levels still allowed. A directory is listed only while depth > 0,
	// and each child gets depth - 1, so depth 1 takes the entries directly inside it but not the
	// contents of its subdirectories. Missing paths and unreadable directories are reported, not
	// fatal.
	if (file.exists()) {
	    if (file.isDirectory()) {
		if (depth > 0) {
		    String files[] = file.list();
		    if (files == null) {
			System.err.println(" cannot read directory::"+file);
			return;
		    }
		    for (int i = 0; i < files.length; i++) {
			File newfile = new File(file, files[i]);
			getFiles(newfile, depth - 1, filelist);
		    }
		}
		return;
	    }
	    // must be a file
	    if (file.isFile())
		filelist.addElement(file);
	    else 
		System.err.println(" input is not a file or directory::"+file);
	}
	else {
	    System.err.println(" input does not exist::"+file);
	}
    }


    /**
     * Each dot-separated part must start with a Java identifier start character, and its other
     * characters must be identifier parts. StringTokenizer drops empty parts, so a..b passes like
     * a.b, and input with no parts returns true.
     */
    public static boolean isValid(String str) {
	StringTokenizer tokens = new StringTokenizer(str, ".");

	while (tokens.hasMoreTokens()) {
	    String token = tokens.nextToken();
	    if (!Character.isJavaIdentifierStart(token.charAt(0))) 
		return false;
	   
	    for (int i = 1; i < token.length(); i++) {
		if (!Character.isJavaIdentifierPart(token.charAt(i)))
		    return false;
	    }
	}
	return true;
    }

    public static void print_usage() {
	System.out.println("Usage: java ReadClassTools.readclass [-r] [-d] [-do] [-to change_to] \n       [-l class_list_file] [class_file_or_directory]");
    }
}
