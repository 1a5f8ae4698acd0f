/*
 * Routes clicks from a KeyboardPanel's controls, telling them apart by comparing the event's first
 * object with each control the panel exposes through static accessors. The keyboard button shows
 * or hides the current item. The up button rebuilds and shows a radio list of items, and a pick
 * from that list selects the item. The two arrows open their groups or pass the event to a
 * listener.
 */
package unnamed;

import java.util.Enumeration;

final class ButtonListener implements ActionListener {
    private final KeyboardPanel owner;

    ButtonListener(KeyboardPanel owner) {
        this.owner = owner;
    }

    public final void handle(EventData event) {
        if (KeyboardPanel.keyboardButtonOf(owner).equals(event.getFirst())) {
            if (owner.itemAt(KeyboardPanel.selectedIndexOf(owner)).isExpandable()) {
                KeyboardPanel.hideCurrentOf(owner);
                return;
            }
            KeyboardPanel.showCurrentOf(owner);
            return;
        }

        if (KeyboardPanel.upButtonOf(owner).equals(event.getFirst())) {
            KeyboardPanel.listOf(owner).clearItems();
            // The list and the shared selection group are emptied first so the rebuilt buttons do
            // not sit beside stale ones; only the current item's button starts selected.
            KeyboardPanel.selectionOf(owner).buttons.removeAllElements();
            Enumeration enumeration = owner.items();
            while (enumeration.hasMoreElements()) {
                PanelItem item = (PanelItem)enumeration.nextElement();
                RadioButton button = new RadioButton(item.getTitle(), item.equals(owner.currentItem()), KeyboardPanel.selectionOf(owner));
                KeyboardPanel.listOf(owner).addItem(button);
            }
            KeyboardPanel.listOf(owner).showAt(KeyboardPanel.upButtonOf(owner), 0, 0);
        } else if (KeyboardPanel.listOf(owner).equals(event.getFirst())) {
            // The second object is the chosen entry; its list position is used as the item index,
            // which matches because the list was filled in item order.
            ListItem widget = (ListItem)event.getSecond();
            int index = KeyboardPanel.listOf(owner).indexOfItem(widget);
            owner.select(index);
        } else if (KeyboardPanel.leftArrowOf(owner).equals(event.getFirst())) {
            if (KeyboardPanel.leftGroupOf(owner) != null) {
                KeyboardPanel.leftGroupOf(owner).showAt(KeyboardPanel.leftArrowOf(owner), 0, 0);
                return;
            }

            if (KeyboardPanel.listenerOf(owner) != null) {
                KeyboardPanel.listenerOf(owner).handle(event);
                return;
            }
        } else if (KeyboardPanel.rightArrowOf(owner).equals(event.getFirst())) {
            // With no right group the event goes to the right listener if one is set; an expanded
            // group is collapsed, otherwise it is shown at the arrow.
            if (KeyboardPanel.rightGroupOf(owner) == null) {
                if (KeyboardPanel.rightListenerOf(owner) != null) {
                    KeyboardPanel.rightListenerOf(owner).handle(event);
                }
                return;
            }
            if (KeyboardPanel.rightGroupOf(owner).isExpanded()) {
                KeyboardPanel.rightGroupOf(owner).setExpanded(false);
                return;
            }

            KeyboardPanel.rightGroupOf(owner).showAt(KeyboardPanel.rightArrowOf(owner), 0, 0);
        }
    }
}
