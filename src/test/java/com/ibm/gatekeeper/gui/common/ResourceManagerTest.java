/*
 * Checks where ResourceManager gets its texts. Under the US locale they come from the bundle.
 * Under a locale with no bundle the same texts appear. With no properties file reachable, each
 * text is its key prefixed with "KEY:". ImageFromJar also loads an image from the classpath.
 */
package com.ibm.gatekeeper.gui.common;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** The texts the windows show come from the shipped wgcfg_en_US.properties. */
public class ResourceManagerTest {

    /**
     * The default locale is JVM-wide, so it is saved here and restored after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void knownKeyGivesItsTextWithInserts() {
        Locale.setDefault(Locale.US);
        assertEquals("Gateway Administration", ResourceManager.getString("productTitle"));
        // The array fills the placeholder of the text, here with return code 12.
        assertEquals("The gateway reported an error (return code 12).",
            ResourceManager.getString("unknownGatewayError", new String[] {"12"}));
    }

    @Test
    public void localeWithoutBundleFallsBackToUsTexts() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Gateway Administration", ResourceManager.getString("productTitle"));
        // Falling back also switches the JVM default to US; restoreLocale undoes this.
        assertEquals(Locale.US, Locale.getDefault());
    }

    @Test
    public void withoutAnyPropertiesFileEachTextIsItsKey() throws Exception {
        URL classes = ResourceManager.class.getProtectionDomain().getCodeSource().getLocation();
        // With a null parent the loader defines ResourceManager again, with fresh static state,
        // and getResource hides every .properties file from it.
        ClassLoader withoutProperties = new URLClassLoader(new URL[] {classes}, null) {
            public URL getResource(String name) {
                return name.endsWith(".properties") ? null : super.getResource(name);
            }
        };
        Class<?> manager = withoutProperties.loadClass(ResourceManager.class.getName());
        // Reflection is needed because this class is not the one the test was compiled against.
        assertEquals("KEY:productTitle", manager.getMethod("getString", String.class).invoke(null, "productTitle"));
    }

    @Test
    public void placeholderImageLoadsThroughImageFromJar() {
        assertEquals(16, new ImageFromJar("/com/ibm/gatekeeper/images/user.gif").getIconWidth());
    }
}
