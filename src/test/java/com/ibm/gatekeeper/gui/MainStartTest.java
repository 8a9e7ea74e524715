package com.ibm.gatekeeper.gui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The client started as its main() starts it logs on to the stand-in gateway and shows its tree. */
public class MainStartTest {

    static { GuiSession.home(); }

    @Test
    public void mainLogsOnAndShowsTheGatewaysTree() throws Exception {
        final GuiSession s = GuiSession.start("root", "secret", null);
        String title = s.frame.getTitle();
        assertTrue(title, title.contains("127.0.0.1") && title.contains("root"));
        String rows = GuiSession.onEdt(new Callable<String>() {
            public String call() {
                String rows = "";
                for (int i = 0; i < s.tree().getRowCount(); i++)
                    rows += "[" + s.tree().getPathForRow(i).getLastPathComponent() + "]";
                return rows;
            }
        });
        assertTrue(rows, rows.contains("[top]"));

        // An empty value is passed over, and an option without a value leaves the next option.
        main.main(new String[] {"-o", "", "-p", "stand-in", "-o", "-u", "east", "-w", "east"});
        GuiSession.waitFor(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof WGFrame && f != s.frame && f.getTitle().endsWith(" - east"))
                    return true;
            return null;
        });
    }
}
