/*
 * Maps an action event from an IconGrid item's widget back to its GridItem, stores that item as
 * the event's second value and re-dispatches the event through the grid. Events from other widgets
 * are dropped.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Event handler for IconGrid items.  
 */
final class ItemSelectionListener implements ActionListener
{
  private final IconGrid owner;

  ItemSelectionListener(IconGrid that) {
    this.owner = that;
  }
  
  public final void handle(EventData evtData) 
  {
    Enumeration items = IconGrid.getItems(owner).elements();
    while (items.hasMoreElements())
    {
      GridItem item = (GridItem) items.nextElement(); 

      if (item.data.equals(evtData.getFirst())) 
      {
        evtData.setSecond(item);
        this.owner.notifyListeners(evtData);

        return;
      }
    }
  }

}
