/*
 * Push button that draws a border, an optional icon tile and an optional label, and turns pointer
 * and key input into a pressed state and action events. Presses set the pressed flag through
 * setPressed, which repaints and announces a "State" change. Releases clear it, and pointer type 6
 * or a key release sends the action command to listeners as an EventData. When painting, the
 * pressed flag picks between the normal and down borders and shifts the content by one pixel. The
 * preferred size adds up the label width, the icon tile size and both borders' insets.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ButtonItem extends Widget
{
    /* Normaler Rand der Schaltflaeche. */
    private Drawable normalBorder;

    /* Rand, wenn die Schaltflaeche gedrueckt wird. */
    private Drawable downBorder;

    /* Standard-Schaltflaechenbefehl. */
    private String actionCommand;

    /* Text of label. */
    private String label;

    /*  Icon sheet and tile index of label. */
    private TileSheet icon;
    /**
     * Index of the tile drawn from the icon sheet; at -1 no icon is drawn or measured, even when a
     * sheet is set.
     */
    private int iconIndex = 0;

    /* Shortcut key. */
    private int shortcut = -4234;

    /* Button state. */
    private boolean pressed;
    
    public ButtonItem()
    {
        this(null, null, -1);
    }

    public ButtonItem(final String aLabel)
    {
        this(aLabel, null, -1);
    }

    public ButtonItem(TileSheet aSheet, int type)
    {
        this(null, aSheet, 0);
    }

    /**
     * Every public constructor chains here, so each button starts unfocusable with theme borders
     * and colours. Label-only buttons pass -1, so no icon is drawn, while an icon button starts at
     * tile 0.
     */
    private ButtonItem(final String label, TileSheet sheet, int iconType)
    {
        Theme theme = Theme.getInstance();
        setNormalBorder(theme.getBorder(4000));
        setDownBorder(theme.getBorder(4001));
        setBorder(Padding.EMPTY);
        setColor(theme.getColor(1005));
        setFocusForeground(theme.getColor(1006));
        setFocusable(false);
        this.label = label;
        this.icon = sheet;
        this.iconIndex = iconType;
    }

    public final void setNormalBorder(final Drawable aBorder)
    {
        this.normalBorder = aBorder;
        firePropertyChanged("NormalBorder");
    }

    public final void setDownBorder(final Drawable aBorder)
    {
        this.downBorder = aBorder;
        firePropertyChanged("DownBorder");
    }

    public final String getActionCommand()
    {
        return actionCommand;
    }

    public final void setActionCommand(final String aCommand)
    {
        this.actionCommand = aCommand;
        firePropertyChanged("ActionCommand");
    }

    public final String getText()
    {
        return label;
    }

    public final void setLabel(final String aText)
    {
        this.label = aText;
        firePropertyChanged("Text");
        repaint();
    }

    public final TileSheet getIcon()
    {
        return icon;
    }

    public final boolean isPressed()
    {
        return pressed;
    }

    public final void setShortcut(final int aShortcut)
    {
        this.shortcut = aShortcut;
        firePropertyChanged("Shortcut");
    }

    /**
     * Setzt den Zustand der Schaltflaeche zwischen "oben" und "unten"
     */
    private void setPressed(final boolean pressedState)
    {
        // Comparing first stops repeated presses or drags from firing duplicate "State" events and
        // repaints.
        if (this.pressed != pressedState) {
            this.pressed = pressedState;
            firePropertyChanged("State");
            repaint();
        }
    }

    /**
     * Releases the button and fires its action, as a key release on it does.
     */
    public final void press()
    {
        // Fires even when the button was not pressed. Clearing the flag first means listeners run
        // with the button already shown as released.
        setPressed(false);
        fireAction(actionCommand);
    }

    private void fireAction(final String command)
    {
        // The command is null if setActionCommand was never called.
        notifyListeners(new EventData(this, command));
    }

    public final Size getPreferredSize()
    {
        int prefWidth = (label == null) ? 0
            : getFont().stringWidth(label);

        /* Symbol und Beschriftung. */
        if ((icon != null)
            && (iconIndex > -1)) {

            prefWidth += icon.getTileWidth();
        }

        // Example: a 40-pixel label, a 16-pixel tile, an outer border with zero sides and a normal
        // border of 3 pixels per side give 40 + 16 + 0 + 6 = 62.
        prefWidth += getBorder().getSize().left
            + getBorder().getSize().right;
        // The down border is not measured, so its insets never affect the size.
        prefWidth += normalBorder.getSize().left
            + normalBorder.getSize().right;
        int prefHeight = getFont().getHeight();

        if ((icon != null)
            && (iconIndex > -1)) {

            // Height takes the taller of font and tile, not their sum, because icon and label sit
            // side by side.
            prefHeight = Math.max(prefHeight,
                                  icon.getTileHeight());
        }

        prefHeight += getBorder().getSize().top
            + getBorder().getSize().bottom;
        prefHeight += normalBorder.getSize().top
            + normalBorder.getSize().bottom;

        return new Size(prefWidth, prefHeight);
    }

    /**
     * {@inheritDoc}
     */
    public final int getPreferredHeight(final int width)
    {
        // The width argument is ignored; the height never depends on the available width.
        return getPreferredSize().getHeight();
    }

    /**
     * Praesentiert das Symbol und die Beschriftung der Schaltflaeche positioned in the horizontal center.
     * Zur besseren Wahrnehmung wird ein Rand erstellt.
     */
    public final void paint(final Graphics aGraphics)
    {
        final Rectangle contRect = getBounds();
        Drawable border = pressed ? downBorder : normalBorder;
        border
            .paint(aGraphics,
                   contRect.getX(),
                   contRect.getY(),
                   contRect.getWidth(),
                   contRect.getHeight());

        // The inner rectangle from the border's layout is used only for the focus outline below.
        final Rectangle clpRect = border
            .layout(contRect);
        /* Pressed content is drawn one pixel off. */
        final int press = (pressed) ? 1 : 0;
        int iconPos = 0;

        // With the sample 62-pixel button and 40-pixel label, the icon is centred at x = (62 - 40)
        // >> 1 = 11. iconPos then becomes the tile width, 16, so the label is centred at (62 + 16)
        // >> 1 = 39.
        if ((icon != null)
            && (iconIndex > -1))
        {
            /* Symbol und Beschriftung. */
            iconPos = (getWidth()
                          - (label == null ? 0
                                 : getFont().stringWidth(label))) >> 1;
            /* Zeichnen, entlang dem Mittelpunkt. */
            icon
                .drawTileAligned(aGraphics,
                          iconIndex,
                          iconPos + press,
                          (getHeight() >> 1)
                          + press,
                          Graphics.HCENTER |
                          Graphics.VCENTER);
            // From here iconPos holds the tile width, which moves the label centre right by half
            // of it.
            iconPos = icon.getTileWidth();
        }

        if (label != null)
        {
            aGraphics.setColor(getColor());
            // Draw text for RTL center aligned.
            getFont()
                .drawAligned(aGraphics,
                              label,
                              ((getWidth() + iconPos) >> 1) + press,
                              (getHeight() >> 1) + press,
                              isMirrored(),
                              Graphics.HCENTER |
                              Graphics.VCENTER);
        }

        /* Fokusmarkierung zeichnen. */
        if (isFocusable())
        {
            if (hasFocus())
            {
                aGraphics.setColor(getColor());
                // The dotted outline is one pixel smaller in width and height because drawRect
                // covers width + 1 by height + 1 pixels.
                aGraphics
                    .setStrokeStyle(Graphics.DOTTED);
                aGraphics
                    .drawRect(clpRect.getX(),
                              clpRect.getY(),
                              clpRect.getWidth() - 1,
                              clpRect.getHeight() - 1);
            }
        }
    }

    public final void handlePointer(final int type,
                                 final int x,
                                 final int y,
                                 final int modifiers)
    {
        // Types 4 and 5 press and release without firing; 6 fires; 7 keeps the pressed state matching whether it lies inside.
        switch (type)
        {
            // Focus is requested only for focusable buttons. The constructor makes buttons
            // unfocusable, so by default a tap presses the button without moving focus.
            case 4:
                /* Drueckt die Schaltflaeche, bringt sie in Fokus. */
                if (isFocusable())
                    requestFocus();
                setPressed(true);
                break;
            case 5:
                /* Laesst die Schaltflaeche los. */
                setPressed(false);
                break;
            // Fires whether or not the button is pressed and leaves the pressed flag alone; type 5
            // clears it.
            case 6:
            	fireAction(actionCommand);
                break;
            // Dragging out of the bounds releases the button and dragging back presses it again,
            // without firing.
            case 7:
                /* Zustand an die Position anpassen. */
                if (pressed !=
                    getBounds().contains(x, y))
                    setPressed(!pressed);
        }
    }

    public final void handleKey(final int type,
                                     final int keyCode,
                                     final int gameAction,
                                     final boolean virtual)
    {
        // Type 1 presses and type 2 releases and fires; a shortcut match is checked first,
        // otherwise fire counts only with focus.
        if (type == 1)
        {
            // The shortcut is tested before fire, so a shortcut key presses the button whether or
            // not it has focus.
            if ((shortcut != -4234)
                && (keyCode == shortcut))
                setPressed(true);
            else if (gameAction == Canvas.FIRE)
            {
                if (hasFocus())
                    setPressed(true);
            }
        }
        else if (type == 2)
        {
            if ((shortcut != -4234)
                && (keyCode == shortcut)) {

                setPressed(false);
                // A release fires even if no matching press was seen, since setPressed(false) does
                // nothing when the button is already released.
                fireAction(actionCommand);
            }
            else if (gameAction == Canvas.FIRE)
            {
                if (hasFocus()) {

                    setPressed(false);
                    fireAction(actionCommand);
                }
            }
        }
    }
}
