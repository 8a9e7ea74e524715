/*
 * Reads a Java class file held in memory, decodes its header and constant pool, and either prints
 * the pool or rewrites its UTF8 entries. The constructor copies the bytes into oldbuf. parse walks
 * the pool with a running offset and fills three parallel arrays indexed by pool slot (tag, first
 * value, second value), then calls dump, which resolves indices between slots to print names.
 * parseAndChange walks the same layout but copies each entry to a new byte stream, passing each
 * UTF8 string through change, and appends the remaining bytes unchanged. dump and simple_dump read
 * only the arrays that parse fills, while major, minor and cp_size are set by whichever parsing
 * method ran last.
 */
package com.ibm.gsk.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TopLevelTable {

    /**
     * Private copy of the class bytes; both parsing methods only read from it, so one instance can
     * be parsed more than once.
     */
    private byte[] oldbuf;
    private int major, minor;

    /**
     * Slot count read from the header; usable slots run from 1 to cp_size - 1, slot 0 is never
     * filled, and a long or double takes two slots.
     */
    private int cp_size;
    /**
     * Parallel arrays sized cp_size and indexed by slot: ConstPoolType holds the tag, ConstPool
     * the decoded value or first index as text, and ConstPool2 the second index for two-part
     * entries (null otherwise).
     */
    private int ConstPoolType[];
    private String ConstPool[];
    private String ConstPool2[];

    /**
     * Tag values of constant-pool entries as they appear in a class file; every switch below
     * dispatches on them.
     */
    public final static int CP_UTF8 = 1;
    public final static int CP_INT = 3;
    public final static int CP_FLOAT = 4;
    public final static int CP_LONG = 5;
    public final static int CP_DOUBLE = 6;
    public final static int CP_CLASS = 7;
    public final static int CP_STRING = 8;
    public final static int CP_FIELDREF = 9;
    public final static int CP_METHODREF = 10;
    public final static int CP_INTERFACEMETHODREF = 11;
    public final static int CP_NAMETYPE = 12;
    public final static int CP_METHODHANDLE = 15;
    public final static int CP_METHODTYPE = 16;
    public final static int CP_DYNAMIC = 17;
    public final static int CP_INVOKEDYNAMIC = 18;

    /**
     * Printable name for each tag, indexed by tag value; unused tag numbers, including 0, map to
     * an empty string, so any tag from 0 to 18 can be looked up.
     */
    public final static String CP_TYPES[] = {"", "UTF8", "", "INT", "FLOAT", "LONG", "DOUBLE", "CLASS", "STRING", "FIELD", "METHOD", "INTER_METH", "NAMETYPE", "", "", "METHODHANDLE", "METHODTYPE", "DYNAMIC", "INVOKEDYNAMIC"};

    /**
     * Copies buf element by element, so later changes to the caller's array do not affect parsing.
     */
    public TopLevelTable(byte[] buf) {
	oldbuf = new byte[buf.length];
	for (int i = 0; i < buf.length; i++) oldbuf[i] = buf[i];
    }

    /**
     * Fills the fields and arrays and then prints them. A bad magic number prints a message and
     * returns without touching them; an unknown tag or read error ends the process.
     */
    public void parse(String findme) {
	
	int next = 0;
	// The first four bytes must be the class-file magic 0xCAFEBABE, or nothing is parsed.
	if ( (oldbuf[next] == (byte) 0xCA) && (oldbuf[next+1] == (byte) 0xFE) &&
	     (oldbuf[next+2] == (byte) 0xBA) && (oldbuf[next+3] == (byte) 0xBE)) {
	    next += 4;
	}
	else {
	    System.err.println("Bad magic number ... skipping file");
	    return;
	}

	try {
	    // Each value is read through a stream limited to exactly its own bytes at offset next, so
	    // next alone tracks the position. Minor comes before major in the header.
	    DataInputStream d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    minor = d.readShort();
	    next += 2;
	    
	    d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    major = d.readShort();
	    next += 2;
	    
	    d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    cp_size = d.readShort();
	    next += 2;
	    
	    ConstPoolType = new int[cp_size];
	    ConstPool = new String[cp_size];
	    ConstPool2 = new String[cp_size];

	    // Slot 0 is never stored, so the loop starts at 1; i is also advanced inside the loop for
	    // eight-byte entries.
	    for (int i = 1; i < cp_size; i++) {
		
		d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 1));
		next++;
		
		byte tag = d.readByte();
		ConstPoolType[i] = tag;
		
		switch ((int)tag) {
		    
		 case CP_UTF8:  {
		     // The first two bytes give the encoded length, and readUTF consumes those two plus
		     // u_length bytes, so next skips both. Example: length 3 at offset 10 moves next to
		     // 15.
		     int u_length = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2)).readUnsignedShort();
		     DataInputStream utf8 = new DataInputStream(new ByteArrayInputStream(oldbuf, next, u_length+2));
		     ConstPool[i] = utf8.readUTF();
		     next += u_length+2;
		 }
		break;
		
		case CP_CLASS: 
		    d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		    // Stores the index of the UTF8 slot with the class name as text; dump parses it back
		    // with Integer.parseInt.
		    ConstPool[i] = Short.toString(d.readShort());
		    next += 2;
		    break;
		 case CP_STRING:  
		 case CP_METHODTYPE:
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool[i] = Short.toString(d.readShort());
		     next += 2;
		     break;
		 case CP_INT:  
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 4));
		     ConstPool[i] = Integer.toString(d.readInt());
		     next += 4;
		     break;
		 case CP_FLOAT:  
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 4));
		     ConstPool[i] = Float.toString(d.readFloat());
		     next += 4;
		     break;
		 case CP_FIELDREF:	
		     // entry has two shorts (indices into constant pool) 
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool[i] = Short.toString(d.readShort());
		     next += 2;
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool2[i] = Short.toString(d.readShort());
		     next += 2;
		     break;
		 case CP_METHODREF:  
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool[i] = Short.toString(d.readShort());
		     next += 2;
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool2[i] = Short.toString(d.readShort());
		     next += 2;
		     break;
		 case CP_INTERFACEMETHODREF:  
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool[i] = Short.toString(d.readShort());
		     next += 2;
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool2[i] = Short.toString(d.readShort());
		     next += 2;
		     break;
		 // For these kinds the first index goes to ConstPool and the second to ConstPool2; dump
		 // reads a name-and-type entry through both.
		 case CP_NAMETYPE:  
		 case CP_DYNAMIC:
		 case CP_INVOKEDYNAMIC:
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool[i] = Short.toString(d.readShort());
		     next += 2;
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
		     ConstPool2[i] = Short.toString(d.readShort());
		     next += 2;
		     break;
		 case CP_METHODHANDLE:
		     // a one-byte reference kind, then the index of the referenced entry
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 3));
		     // Kind and index come from one three-byte stream, read in that order.
		     ConstPool[i] = Byte.toString(d.readByte());
		     ConstPool2[i] = Short.toString(d.readShort());
		     next += 3;
		     break;
		 // A long fills two pool slots, so i also skips the second slot, whose type stays 0 and
		 // value null. Example: a long at slot 5 makes the next entry slot 7.
		 case CP_LONG:
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 8));
		     ConstPool[i] = Long.toString(d.readLong());
		     next += 8;
		     i++;
		     break;
		 case CP_DOUBLE:
		     d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 8));
		     ConstPool[i] = Double.toString(d.readDouble());
		     next += 8;
		     i++;
		     break;
		// With an unknown tag the offset of every later entry is unknown, so the process exits
		// instead of reading on.
		default: 
		    System.err.println("Invalid tag " + tag + " at " + (next-1));
		    System.exit(1);
		}
	    }

	} catch (IOException e) {
	    System.err.println("Error parsing:" + e);
	    System.exit(1);
	}

	// dump runs only after the whole pool is filled, since an entry may refer to a slot before or
	// after it.
	dump(findme);

    }

   //
   // parse the constant pool and fix the utf8 strings according
   // to change<FROM, TO, EXCEPT>
   //

    public byte[] parseAndChange(String changeFrom, String changeTo, String changeExcept) {
	// Returns a copy of the class bytes in which each UTF8 constant has been passed through
	// change; every other byte is copied as read. A bad magic number gives an empty array; a read
	// error or unknown tag ends the process.
	int next = 0;
	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream changedBuf = new DataOutputStream(byteStream);
	
	if ( (oldbuf[next] == (byte) 0xCA) && (oldbuf[next+1] == (byte) 0xFE) &&
	     (oldbuf[next+2] == (byte) 0xBA) && (oldbuf[next+3] == (byte) 0xBE)) {
	    next += 4;
	}
	else {
	    System.err.println("Bad magic number ... skipping file");
	    return byteStream.toByteArray();
	}

	try {
	    DataInputStream d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    minor = d.readShort();
	    next += 2;
	    
	    d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    major = d.readShort();
	    next += 2;
	    
	    d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2));
	    cp_size = d.readShort();
	    next += 2;
	    
	    // Copies magic, both versions and the pool count, the first ten bytes, verbatim before any
	    // entry is rewritten.
	    for (int i = 0; i < next; i++) {
		changedBuf.writeByte(oldbuf[i]);
	    }

	    for (int i = 1; i < cp_size; i++) {
		
		d = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 1));
		next++;
		
		byte tag = d.readByte();
		// The tag byte is kept; only a UTF8 payload can change length.
		changedBuf.writeByte(tag);

		switch ((int)tag) {
		    
		    case CP_UTF8:  
		    {
			int u_length = new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2)).readUnsignedShort();
			DataInputStream utf8 = new DataInputStream(new ByteArrayInputStream(oldbuf, next, u_length+2));
			String s = new String(utf8.readUTF());
			next += u_length+2;
			
			// writeUTF emits a new two-byte length for the rewritten string, so a longer or
			// shorter string stays well-formed, while next still advances by the original length.
			// Example: a 20-byte name that grows by 4 is written with length 24, and next moves by
			// 22.
			changedBuf.writeUTF(change(s, changeFrom, changeTo, changeExcept));
			}
			break;
		    case CP_CLASS: 
			changedBuf.writeShort(new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2)).readShort());
			next += 2;
			break;
		    case CP_STRING:  
		    case CP_METHODTYPE:
			changedBuf.writeShort(new DataInputStream(new ByteArrayInputStream(oldbuf, next, 2)).readShort());
			next += 2;
			break;
		    case CP_INT:  
            case CP_FLOAT:
		    case CP_FIELDREF:	
            case CP_METHODREF:  
		    case CP_INTERFACEMETHODREF:  
		    case CP_NAMETYPE:  
		    case CP_DYNAMIC:
		    case CP_INVOKEDYNAMIC:
			// All these kinds are four bytes and are copied as one int, whatever they mean, e.g.
			// two two-byte indices for a field reference.
			changedBuf.writeInt(new DataInputStream(new ByteArrayInputStream(oldbuf, next, 4)).readInt());
		     next += 4;
			break;
		    case CP_METHODHANDLE:
			// The kind byte is copied as is, then the two-byte index that follows it.
			changedBuf.writeByte(oldbuf[next]);
			changedBuf.writeShort(new DataInputStream(new ByteArrayInputStream(oldbuf, next + 1, 2)).readShort());
			next += 3;
			break;
		    case CP_LONG:
		    case CP_DOUBLE:
			// Eight bytes are copied as one long, and i skips the second slot, as in parse.
			changedBuf.writeLong(new DataInputStream(new ByteArrayInputStream(oldbuf, next, 8)).readLong());
			next += 8;
			i++;
			break;
		    default: 
			System.err.println("Invalid tag " + tag + " at " + (next-1));
			System.exit(1);
		}
	    }
	    // write the rest of the file
	    for (int i = next; i < oldbuf.length; i++)
		changedBuf.writeByte(oldbuf[i]);
	    
	} catch (IOException e) {
	    System.err.println("Error parsing:" + e);
	    System.exit(1);
	}
	return byteStream.toByteArray();
    }


    /**
     * Replaces each changeFrom in olds with changeTo, except where an occurrence of
     * changeExcept starts at the same index.
     */
    public String change(String olds, String changeFrom, String changeTo, String changeExcept) {
	
	// Works on a copy that is rebuilt on each replacement. The search resumes just past the
	// inserted text, so a changeTo that contains changeFrom is not replaced again.
	String news = olds;
	int pointer = 0, location = 0;
	
	// is changeFrom in olds? and it is  not changeExcept

	while((location = news.indexOf(changeFrom, pointer)) >= 0) {

	    // An exception occurrence suppresses a match only if it starts at that exact index;
	    // pointer then skips the whole exception text. Example: with from a/b, except a/b/K and to
	    // x/y, the string a/b/K;a/b/C becomes a/b/K;x/y/C.
	    int pos = news.indexOf(changeExcept, location);
	    if (location == pos) {
		pointer = (location + (changeExcept).length());
		continue;
	    }
	    news = new String(news.substring(0, location) + changeTo + 
			      news.substring(location + changeFrom.length()));  
	    pointer = (location + changeTo.length());
	}
	return news;
    }

    /**
     * Prints every slot, including slot 0 and the unused halves of longs and doubles, which show
     * an empty type name and null values; it reads the arrays that parse fills.
     */
    public void simple_dump() {
	System.out.println("JVM Version: "+major+"."+minor);
	System.out.println("Constant Pool Size: "+cp_size);
	System.out.println("Constant Pool : \n");
	for (int i = 0; i < cp_size; i++) {
	    System.out.println(i + "\t" + CP_TYPES[(int)ConstPoolType[i]] + "\t" + ConstPool[i] + " : " + ConstPool2[i]);
	}
    }

    /**
     * Prints each slot with references resolved through the arrays. Class, string and method-type
     * entries show the UTF8 text they point to, and UTF8 entries containing findme get the prefix
     * " * " in place of three spaces.
     */
    public void dump(String findme) {
	System.out.println("JVM Version: "+major+"."+minor);
	System.out.println("Constant Pool Size: "+cp_size);
	System.out.println("Constant Pool : \n");
	for (int i = 1; i < cp_size; i++) {

	    String prefix = new String("   ");

	    int type = ConstPoolType[i];
	    int index = 0;

	    switch (type) {
		
	    case CP_CLASS:
	    case CP_STRING:
	    case CP_METHODTYPE:
		index = Integer.parseInt(ConstPool[i]);
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" + ConstPool[index]);
		break;
	    case CP_FLOAT:
	    case CP_INT:
	    case CP_DOUBLE:
	    case CP_LONG:
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" + ConstPool[i]);
		if (type == CP_LONG || type == CP_DOUBLE)
		    i++;
		break;

	    case CP_UTF8:
		if (ConstPool[i].indexOf(findme) >= 0)
		    prefix = new String(" * ");
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" + ConstPool[i]);
		break;
	    case CP_FIELDREF:	
	    case CP_METHODREF:  
	    case CP_INTERFACEMETHODREF:  
		// Follows two levels of indices. Example: slot 10 holds 3 and 12, slot 3 holds 20, and
		// slot 12 holds 21 and 22; the line shows the text of slot 20, then "::" and slot 21, then
		// ":" and slot 22.
		int class_index = Integer.parseInt(ConstPool[i]);
		int class_name_index = Integer.parseInt(ConstPool[class_index]);
		index = Integer.parseInt(ConstPool2[i]);
		int nametype_name_index = Integer.parseInt(ConstPool2[index]);
		int nametype_descriptor_index = Integer.parseInt(ConstPool[index]);
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" + ConstPool[class_name_index] + " :: " + ConstPool[nametype_descriptor_index] + " : " + ConstPool[nametype_name_index]);
		break;
	    case CP_NAMETYPE:
		index = Integer.parseInt(ConstPool[i]);
		int index2 = Integer.parseInt(ConstPool2[i]);
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" +  ConstPool[index] + " : " + ConstPool[index2]);
		break;
	    case CP_METHODHANDLE:
	    case CP_DYNAMIC:
	    case CP_INVOKEDYNAMIC:
		// These kinds print their stored numbers without resolving them.
		System.out.println(prefix+i + "\t" + CP_TYPES[type] + "\t" + ConstPool[i] + " : " + ConstPool2[i]);
		break;
	    default: 
		System.err.println("Invalid tag " + type + " at " + i);
		System.exit(1);
	    }
	}
    }
}
