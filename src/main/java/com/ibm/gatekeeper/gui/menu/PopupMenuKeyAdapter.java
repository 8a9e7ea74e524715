/*
 * Adds keyboard navigation to a JPopupMenu by registering actions on it in the constructor: Up and
 * Down move the selection through the popup's sub-elements, Space and Enter click the selected
 * item and close the popup, and Escape closes it. The nested actions hold the adapter and reach
 * the popup through its package-visible field, reading and writing the popup's selection model as
 * their shared state.
 */
package com.ibm.gatekeeper.gui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;

public class PopupMenuKeyAdapter {

    protected KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
    protected KeyStroke spaceKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true);
    protected KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
    protected KeyStroke upArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true);
    protected KeyStroke downArrowKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true);

    JPopupMenu popup;

    public PopupMenuKeyAdapter(JPopupMenu popup) {
        this.popup = popup;
        // The key strokes were built with onKeyRelease true and are bound WHEN_FOCUSED, so each
        // action fires on key release and only while the popup holds focus.
        this.popup.registerKeyboardAction(new UpDownAction(this, -1, "up"), upArrowKey, JComponent.WHEN_FOCUSED);
        this.popup.registerKeyboardAction(new UpDownAction(this, 1, "down"), downArrowKey, JComponent.WHEN_FOCUSED);

        this.popup.registerKeyboardAction(new SelectAction(this, "select"), spaceKey, JComponent.WHEN_FOCUSED);

        this.popup.registerKeyboardAction(new SelectAction(this, "enterPressed"), enterKey, JComponent.WHEN_FOCUSED);

        this.popup.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                getThis().popup.setVisible(false);
            }
        }, escKey, JComponent.WHEN_FOCUSED);

    }

    public PopupMenuKeyAdapter getThis() {
        return this;
    }

    protected static class UpDownAction extends AbstractAction {
        int _direction;
        private final PopupMenuKeyAdapter adapter;

        public UpDownAction(PopupMenuKeyAdapter adapter, int direction, String name) {
            super(name);
            this.adapter = adapter;
            _direction = direction;
        }

        public void actionPerformed(ActionEvent ev) {
            //When the cursor moves to the next item,
            // deselect old item, and select the new one.
            MenuElement subs[] = adapter.popup.getSubElements();
            int index = adapter.popup.getSelectionModel().getSelectedIndex();
            // Moves by one without wrapping: with three items and index 2, Down gives 3, which
            // fails the bounds check, so nothing changes; with nothing selected (index -1), Down
            // selects item 0 while Up gives -2 and is ignored.
            int i = index + _direction;
            if (i >= 0 && i < subs.length) {
                if (index >= 0) {
                    subs[index].menuSelectionChanged(false);
                }
                subs[i].menuSelectionChanged(true);
                adapter.popup.getSelectionModel().setSelectedIndex(i);

                adapter.popup.setVisible(true);
                adapter.popup.validate();
            }
        }
    }

    protected static class SelectAction extends AbstractAction {
        private final PopupMenuKeyAdapter adapter;

        public SelectAction(PopupMenuKeyAdapter adapter, String name) {
            super(name);
            this.adapter = adapter;
        }

        public void actionPerformed(ActionEvent ev) {
            // Get the current selected item, simulate a click.
            int i = adapter.popup.getSelectionModel().getSelectedIndex();
            // With nothing selected, Space and Enter do nothing and the popup stays open.
            if (i < 0) {
                return;
            }
            // The selected element is cast to JMenuItem, so it must be one; doClick(0) fires its
            // action at once, and the item is disarmed before the popup hides.
            MenuElement subs[] = adapter.popup.getSubElements();
            ((JMenuItem) subs[i]).doClick(0);
            ((JMenuItem) subs[i]).setArmed(false);
            adapter.popup.setVisible(false);
        }
    }
}
