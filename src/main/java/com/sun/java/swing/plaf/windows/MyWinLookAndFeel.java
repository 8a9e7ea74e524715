package com.sun.java.swing.plaf.windows;

/**
 * Windows Look and Feel
 */
public class MyWinLookAndFeel extends WindowsLookAndFeel {

    /**
     * 始终返回 true，使该外观在任何平台上都可使用
     *
     * @return true
     */
    @Override
    public boolean isSupportedLookAndFeel() {
        // Keeps UIManager.setLookAndFeel from throwing UnsupportedLookAndFeelException on
        // non-Windows systems.
        return true;
    }


}
