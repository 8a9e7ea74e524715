/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, the JDK's Windows look
 * and feel, which the JDK has only on Windows. MyWinLookAndFeel extends it; here it is the
 * Metal look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
