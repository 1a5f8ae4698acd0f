/*
 * Shows a focusable, scrollable collection of GridItems. Each item's widget is laid out either as
 * a single-column list, when bit 0x10 of the layout flags is set, or as a matrix with as many
 * columns as fit the width. The items Vector runs parallel to the widget's children: addItem,
 * addItems, removeChild and clearItems change both, and each change re-runs layout. Event 8
 * computes child bounds, and then updateScrollBounds sizes the ProgressBar decoration. Keys move
 * the selection, and pointer drags shift every item's bounds through scrollBy, which clamps the
 * content to the view.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Provides a set of items with adjustable layout.
 */
public final class IconGrid extends Widget
{
  private boolean wrapped = false;

  /**
   * Bits read here: 0x10 selects list layout and single up/down steps, and 0x20 enables left/right
   * selection moves. configureItem pushes the same value into every item.
   */
  private int layoutFlags;
  
  /**
   * Column count from the last grid-mode layout. Grid-mode key navigation steps by this many
   * items, so it is only current after event 8 has run.
   */
  private int columns;
  /**
   * Pointer y at the last applied drag step. It is set on a press in onPointerEvent and advanced
   * only when a drag actually scrolls.
   */
  private int dragLastY;

  private ProgressBar scrollLayer;
  
  /**
   * GridItems in display order; positions in this Vector are the selection indices used by keys
   * and getSelectedIndex.
   */
  private Vector items = new Vector();

  // Event handler for items
  private GridFocusScroller focusScroller = 
    new GridFocusScroller(this);
  
  // ActionHandler which detects item selections
  private ItemSelectionListener selectionHandler = 
    new ItemSelectionListener(this);

  // Widget which handles touch events
  private Widget focusedChild = null;
  
  private TileSheet iconRenderer;

  /**
   * The constructor replaces these defaults with theme borders 4007 and 4008, and configureItem
   * applies them to each item as its margins and border.
   */
  private Drawable margins = new Padding(4, 4, 4, 4);
  private Drawable padding = new Padding(4, 4, 4, 4);

  public IconGrid() {
    this(null, 42);
  }
  
  private IconGrid(TileSheet iconRenderer, int flags)
  {
    // Initialize style
    setFocusable(true);

    this.scrollLayer = new ProgressBar(1);
    addDecoration(this.scrollLayer);
    
    setBackground(Theme.getInstance().getColor(1002));
    setBorder(Theme.getInstance().getBorder(4006));

    this.margins = Theme.getInstance().getBorder(4007);

    this.padding = Theme.getInstance().getBorder(4008);

    this.iconRenderer = null;
    this.layoutFlags = 42;
  }

  // -----------------------------------------------------------
  // Layout behavior
  // -----------------------------------------------------------

  public final int getLayoutFlags() {
    return this.layoutFlags;
  }
  
  public final void setLayoutFlags(int flags)
  {
    // Equal flags return early, so items are not reconfigured or laid out again for a no-op
    // change.
    if (this.layoutFlags != flags)
    {
      this.layoutFlags = flags;

      // Update items
      Enumeration enumeration = this.items.elements();
      while (enumeration.hasMoreElements())
        configureItem((GridItem) enumeration.nextElement());
      updateLayout();

      // Apply the selection again if an item is selected
      if (getSelectedIndex() > -1)
        findSelectedItem().select();
    }
  }
  
  public final void handleEvent(int event, Object data)
  {
    Rectangle bounds;

    switch (event)
    {
    case 8:
      bounds = getBounds();
  
      int x = bounds.getX();
      int y = bounds.getY();
      int w = bounds.getWidth();
      int h = bounds.getHeight();
  
      int scrollbarWidth = Theme.getInstance().getSize(2000);
  
      // The scroll layer sits against the right edge, at the theme's scrollbar width and the full
      // height.
      this.scrollLayer.setBounds(w - scrollbarWidth, y, scrollbarWidth, h);

      int itemWidth;
      // List mode gives each row the full width less the scroll layer, while grid mode divides the
      // width evenly among columns. Example without a renderer: w = 236 gives (236 + 4) / 75 = 3
      // columns of 236 / 3 = 78 pixels. Math.max keeps at least one column when w is narrower than
      // a cell.
      if ((layoutFlags & 0x10) > 0)
        itemWidth = w - this.scrollLayer.getWidth();
      else
      {
        // Get number of columns
        int iconWidth = this.iconRenderer == null ? 
          75 : 16 + this.iconRenderer.getTileWidth();
  
        this.columns = Math.max(1, (w + 4) / iconWidth);
        itemWidth = w / this.columns;
      }
  
      // Layout all containing items
      Enumeration enumeration = getChildren();
      if (enumeration != null)
      {
        if ((layoutFlags & 0x10) > 0) 
        {
          // Build layout linearly (vertical list)
          int offset = y;
          // Rows stack downward from y, each as tall as its preferred height at the width less 8
          // pixels.
          while (enumeration.hasMoreElements())
          {
            IconTextItem child = (IconTextItem) enumeration.nextElement();
  
            int itemHeight = child.getPreferredHeight(w - 8);
  
            child.setBounds(x, offset, itemWidth, itemHeight);
  
            offset += child.getHeight();
          }
        }
        else
        {
          // Build matrix of icons
          int index = 0;
          while (enumeration.hasMoreElements())
          {
            IconTextItem child = (IconTextItem) enumeration.nextElement();
  
            int itemHeight = child.getPreferredHeight(getWidth() - 8);
  
            // Row-major placement: with 3 columns of 78 pixels, index 4 lands in column 1 (x + 78)
            // and row 1, one item height down.
            int offX = index % this.columns * itemWidth;
            int offY = itemHeight * (index / this.columns);
  
            child.setBounds(x + offX, offY, itemWidth, itemHeight);
            index++;
          }
        }
      }
      // Scroll limits are read from the fresh child bounds, so this call must follow the layout
      // loops.
      updateScrollBounds();

      repaint();
      break;
    }   
  }

  /**
   * Content height runs from the first item's top to the last item's bottom, using the items'
   * current, scrolled positions. Example: first at y = -50 and last at y = 250 with height 40 give
   * a span of 50 + 290 = 340, so a 200-pixel view shows offset 50 of 340.
   */
  private void updateScrollBounds()
  {
    // Update requirements for scroller
    if (this.items.size() == 0)
    {
      this.scrollLayer.setVisible(false);
      return;
    }

    GridItem begin = getItem(0);
    GridItem end = getItem(this.items.size() - 1);

    int top = -begin.data.getY();
    int span = top + (end.data.getY() + end.data.getHeight());

    if (span > getHeight())
    {
      this.scrollLayer.setVisible(true);
      this.scrollLayer.setWindow(-this.getItem(0).data.getRect().getY(), 
                                 getHeight(), span);
    }
    else
      this.scrollLayer.setVisible(false);
  }

  /**
   * Items already added keep the renderer they were configured with; only later layout sizing and
   * later configureItem calls use the new one.
   */
  public final void setIconRenderer(TileSheet renderer)
  {
    this.iconRenderer = renderer;   
    setStyleName("Icons");
  }
  
  /**
   * Only key types 1 and 3 are handled, and only while focused.
   */
  public final void handleKey(int type, int keyCode, int gameAction, boolean virtual)
  {
    if (!hasFocus()) return;

    switch (type)
    {
    case 1:
    case 3: 
      switch (gameAction)
      {
      case -1:
      case Canvas.UP: 
        // Grid mode moves up one row, clamped at the first item: with 3 columns, index 5 goes to 2
        // and index 1 goes to 0. With no selection (-1), item 0 is selected.
        if ((layoutFlags & 0x10) > 0) 
          selectPrevious();
        else
          getItem(Math.max(getSelectedIndex() - columns, 0)).select();
        break;

      case -2:
      case Canvas.DOWN:
        // Grid mode moves down one row, clamped at the last item: with 7 items and 3 columns,
        // index 5 goes to min(8, 6) = 6.
        if ((layoutFlags & 0x10) > 0) 
          selectNext();
        else
          getItem(Math.min(getSelectedIndex() + columns, 
                           items.size() - 1)).select();
        break;

      case -3:
      case Canvas.LEFT: 
        // Horizontal moves need bit 0x20, and a mirrored layout swaps which neighbour left and
        // right pick.
        if ((layoutFlags & 0x20) > 0)
        {
          if (isMirrored()) selectNext();
          else selectPrevious();
        }
        break;

      case -4:
      case Canvas.RIGHT: 
        if ((layoutFlags & 0x20) > 0) 
        {
          if (isMirrored()) selectPrevious();
          else selectNext();
        }
        break;
      }
    }
  }
  
  /**
   * Clamps dY so the first item never moves below the top edge and the last item's bottom never
   * rises above the view's bottom, then shifts every item by the result. Example in a 200-pixel
   * view: with the first item at y = -20, dY = 30 becomes 20; with the last item spanning
   * 180..220, dY = -30 becomes -20. The grid must hold at least one item.
   */
  private void scrollBy(int dY)
  {
    if (getItem(0).data.getRect().getY() + dY > 0) 
      dY = -getItem(0).data.getRect().getY();

    Rectangle bounds = this.getItem(this.items.size() - 1)
                           .data.getRect();

    if (bounds.getY() + bounds.getHeight() + dY < 
        getHeight()) dY = -bounds.getY() - bounds.getHeight() + this.getHeight();

    if (dY == 0) return;

    // Scroll items
    Enumeration items = this.items.elements();
    while (items.hasMoreElements())
    {
      GridItem item = (GridItem) items.nextElement();

      item.data.setBounds(
                         item.data.getRect().getX(), 
                         item.data.getRect().getY() + dY, 
                         item.data.getRect().getWidth(), 
                         item.data.getRect().getHeight());
    }

    this.updateScrollBounds();
  }
  
  public final void handlePointer(int action, int x, int y, int mask)
  {
    switch(action)
    {
    // A press only takes focus here; onPointerEvent records where the drag starts.
    case 4:  
      requestFocus();
      break;

    case 5: 
      break;

    case 7:  
      // Scrolls only after more than 3 pixels of vertical travel and only while the scroll layer
      // is dragging.
      if (Math.abs(dragLastY - y) > 3)
        if (this.scrollLayer.isVisible())
        {
          // dragLastY moves only when a scroll happens, so small moves add up. Starting from 100,
          // a move to 102 does nothing, and a later move to 105 scrolls by 5.
          scrollBy(y - dragLastY);
          dragLastY = y;
        }
        break;

    default:
      break;
    }
  }

  /**
   * A press on a child remembers that child, records its y for dragging, points the placement at
   * the grid and returns without passing the press to the child. Later events are forwarded to the
   * remembered child after the grid's own handling. A press on the grid itself clears the
   * remembered child.
   */
  public final void onPointerEvent(int action, int x, int y, long time,
                           WidgetPlacement placement)
  {
    super.onPointerEvent(action, x, y, time, placement);

    if (action == 4)
    {
      if (this.equals(placement.widget))
        focusedChild = null;
      else
      {
        focusedChild = placement.widget;

        // Focus own event handler
        this.dragLastY = placement.y;

        placement.setPlacement(this, placement.x, placement.y);
        return;
      }
    }

    if (focusedChild != null)
      focusedChild.onPointerEvent(action, x, y, time, placement);
  }
  
  // -----------------------------------------------------------
  // Content manipulation
  // -----------------------------------------------------------

  public final void addItem(GridItem item)
  {
    // The item goes into the Vector and the widget's children before configuration, which keeps
    // both lists in the same order.
    items.addElement(item);
    add(item.data);

    configureItem(item);
    updateLayout();
  }

  public final void addItems(Vector items)
  {
    // Layout runs once after the whole batch instead of once per item.
    for (int i = 0; i < items.size(); i++)
    {
      GridItem item = (GridItem) items.elementAt(i);

      this.items.addElement(item);
      add(item.data);

      configureItem(item);
    }

    updateLayout();
  }
  
  /**
   * Item widgets are disabled and receive the grid's flags, renderer, margins and border. Each
   * call also registers the grid's focus and selection listeners on the item.
   */
  private void configureItem(GridItem item)
  {
    item.data.setEnabled(false);
    item.data.setLayoutFlags(layoutFlags);

    item.data.setAlignment(1);
    item.data.setIconRenderer(iconRenderer);

    item.data.addResultListener(focusScroller);
    item.data.addActionListener(selectionHandler);

    item.data.setMargins(margins);
    item.data.setBorder(padding);
  }

  /**
   * Removing an item's widget also drops its GridItem and relays out the grid, while any other
   * child goes straight to the superclass. A null child throws.
   */
  public final boolean removeChild(Widget child)
  {
    if (child == null) 
      throw new IllegalArgumentException("null");

    Enumeration enumeration;
    for (enumeration = items.elements();
         enumeration.hasMoreElements(); )
    {
      GridItem item = (GridItem) enumeration.nextElement();

      if (item.data.equals(child))
      {
        items.removeElement(item);

        boolean was = super.removeChild(item.data);
        updateLayout();

        return was;
      }
    }

    return super.removeChild(child);
  }

  public final void clearItems()
  {
    // Calls the superclass removal directly, so the overridden removeChild neither changes the
    // Vector during this enumeration nor relays out once per item.
    for (Enumeration enumeration = this.items.elements();
         enumeration.hasMoreElements(); )
      super.removeChild(((GridItem) enumeration.nextElement()).data);

    items = new Vector();

    // With the Vector now empty, this hides the scroll layer.
    this.updateScrollBounds();
  }

  public final GridItem getItem(int index)
  {
    return (GridItem) this.items.elementAt(index);
  }

  public final int getItemCount() {
    return this.items.size();
  }
  
  // -----------------------------------------------------------
  // Selection behavior
  // -----------------------------------------------------------

  private GridItem findSelectedItem()
  {
    Enumeration enumeration = this.items.elements();
    while (enumeration.hasMoreElements())
    {
      GridItem item = (GridItem) enumeration.nextElement();
      if (item.isSelected()) return item;
    }
    return null;
  }
  
  public final int getSelectedIndex()
  {
    GridItem item = findSelectedItem();
    // Returns -1 when nothing is selected, and otherwise the position of the first selected item.
    return item == null ? -1 : items.indexOf(item); 
  }

  /**
   * Moves the selection one item toward the first: up in a list, left in a left-to-right grid.
   */
  private void selectPrevious()
  {
    // Does nothing on the first item or when there is no selection (-1).
    if (getSelectedIndex() > 0)
      getItem(getSelectedIndex() - 1).select();
  }

  /**
   * Moves the selection one item toward the last.
   */
  private void selectNext()
  {
    // Does nothing on the last item; with no selection (-1), it selects item 0.
    if (getSelectedIndex() < items.size() - 1)
      getItem(getSelectedIndex() + 1).select();
  }

  static void scrollBy(IconGrid that, int dY)
  {
    that.scrollBy(dY);
  }

  /**
   * Returns the live Vector itself, so ItemSelectionListener always sees the current items.
   */
  static Vector getItems(IconGrid that)
  {
    return that.items;
  }
}
