package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** The texts the windows show come from the shipped wgcfg_en_US.properties. */
public class ResourceManagerTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void knownKeyGivesItsTextWithInserts() {
        Locale.setDefault(Locale.US);
        assertEquals("Gateway Administration", ResourceManager.getString("productTitle"));
        assertEquals("The gateway reported an error (return code 12).",
            ResourceManager.getString("unknownGatewayError", new String[] {"12"}));
    }

    @Test
    public void localeWithoutBundleFallsBackToUsTexts() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Gateway Administration", ResourceManager.getString("productTitle"));
        assertEquals(Locale.US, Locale.getDefault());
    }

    @Test
    public void placeholderImageLoadsThroughImageFromJar() {
        assertEquals(16, new ImageFromJar("/com/ibm/gatekeeper/images/user.gif").getIconWidth());
    }
}
