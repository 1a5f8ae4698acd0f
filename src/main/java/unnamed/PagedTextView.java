/*
 * Shows long text as wrapped lines, split into pages of 30 lines once the text is longer than
 * that, with previous and next buttons and a page label along the top. The current page's lines
 * are drawn into an off-screen image, which paint copies to the screen. Page turns and scrolling
 * animate: gotoPage and scrollTo set a pixel offset, pageShift or scrollPos, and wake a
 * PeriodicTask whose steps call animate to halve both offsets and redraw until they reach zero. A
 * layout event (type 8) rewraps the text and rebuilds the pages, header controls, scrollbar and
 * image; keys and pointer drags turn pages and scroll.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagedTextView extends Widget {
    public PagedTextView() {
        this("");
    }

    public PagedTextView(String text) {
        setFocusable(true);
        add(scrollbar);
        setBackground(Theme.getInstance().getColor(1032));
        setText(text);
        // The animator runs PageSlideTask with a period of 100 and is woken by scrollTo and
        // gotoPage.
        animator = new PeriodicTask(new PageSlideTask(this), 100, true);
    }

    public final void setText(String text) {
        if(text == null)
            throw new IllegalArgumentException("null text");
        this.text = text;
        // The text is wrapped into lines in handleEvent case 8, which reads this field.
        updateLayout();
    }

    public final boolean isScrollbarVisible() {
        return scrollbar.isVisible();
    }

    /**
     * paintLines draws a box under every occurrence of this query; null or an empty string draws
     * none.
     */
    public final void setHighlight(String query) {
        highlightText = query;
        setStyleName("HighLight");
        repaint();
    }

    public final Size getPreferredSize() {
        int width, height;
        // Height is one text line plus vertical insets and width is three times that: a 16 px font
        // with 2 px insets gives 60 by 20.
        width = height = getInsets().top + getInsets().bottom + getFont().getHeight();
        width *= 3;
        return new Size(width, height);
    }

    public final void paint(Graphics g) {
        Rectangle bnd;
        int x, y;
        bnd = getBounds();
        // When mirrored the image is drawn one scrollbar width to the right; when paged it is
        // pushed down by the label's height.
        x = bnd.getX() + (isMirrored()?scrollbar.getWidth():0);
        y = bnd.getY() + (pageLabel == null? 0 : pageLabel.getHeight());

        if(buffer != null) {
            g.drawImage(buffer, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Redraws the visible lines into the image, shifted sideways by pageShift so a page turn
     * slides in, then restores the clip and repaints.
     */
    private void renderBuffer() {
        Graphics g2;
        int wid, hei, curX, curY, curWid, curHei, move;
        g2 = buffer.getGraphics();

        move = pageShift;
        wid = buffer.getWidth();
        hei = buffer.getHeight();
        curX = g2.getClipX();
        curY = g2.getClipY();
        curWid = g2.getClipWidth();
        curHei = g2.getClipHeight();

        g2.translate(move, 0);
        g2.clipRect(0, 0, wid, hei);
        paintLines(g2, wid, hei, 0);
        g2.translate(-move, 0);
        g2.setClip(curX, curY, curWid, curHei);

        repaint();
    }

    private void paintLines(Graphics g, int width, int height, int offset) {
        int start, col, loc, curY, gap, dist;
        if(pageLines == null)
            return;

        col = g.getColor();

        // start is the pixel offset of the window's top within the page: the scroll target plus
        // the animation distance still left.
        start = scrollOffset + scrollPos + offset;
        gap = getFont().getHeight();
        curY = (start / gap) * gap - start;
        loc = start / gap;
        // Two extra lines cover the partly visible lines at the top and bottom, capped at the
        // lines left: 100 px at 16 px per line draws up to 8.
        dist = Math.min(height / getFont().getHeight() + 2, pageLines.length - loc);
        // The background is filled only when its top byte is nonzero.
        if((getBackground() & 0xFF000000) != 0) {
            g.setColor(getBackground());
            g.fillRect(0, 0, width, height);
        }
        for (int i = 0; i < dist; ++i) {
            String currentStr = pageLines[loc + i];
            int delta = -1;

            if(highlightText != null && highlightText.length() > 0) {
                //Draw a highlight below the selection
                g.setColor(Theme.getInstance().getColor(1016));
                delta = -1;
                // Every occurrence gets a box whose x is the width of the text before it, measured
                // from the right edge when mirrored.
                do {
                    delta = currentStr.indexOf(highlightText, delta + 1);
                    if(delta > -1) {
                        String sub = currentStr.substring(0, delta);
                        int subwid = getFont().stringWidth(sub);
                        int selLen = getFont().stringWidth(highlightText);
                        g.fillRect(isMirrored()? width - subwid - selLen : subwid, curY + gap*i,
                                selLen, getFont().getHeight());
                    }
                }while(delta > -1);
            }
            g.setColor(getColor());
            getFont().drawTextDirected(g, currentStr,
                    isMirrored() ? width : 0, curY + gap*i, isMirrored());
        }
        g.setColor(col);
    }

    public final void handleEvent(int type, Object message) {
        Rectangle bounds;
        int x, y, wid, hei, gap, curWid, total;
        switch(type) {
            case 8:
                // Layout waits until the widget has a real size.
                if(getWidth() < 1 || getHeight() < 1)
                    return;
                bounds = getBounds();
                x = bounds.getX();
                y = bounds.getY();
                wid = bounds.getWidth();
                hei = bounds.getHeight();
                gap = getFont().getHeight();
                // This theme size is the width kept for the scrollbar, so lines wrap to the
                // remaining width.
                curWid = Theme.getInstance().getSize(2000);
                lines = TextUtils.wrapText(text, getFont(),
                        wid - curWid, null);

                // gap becomes the height of the header strip holding the buttons and label, or 0
                // when not paged.
                if(isPaged()) {
                    gap = getFont().getHeight();
                }else {
                    gap = 0;
                }
                if(isPaged()) {
                    // The header controls are created on the first paged layout and kept until a
                    // layout finds the text short enough to drop them.
                    if(pageLabel == null) {
                        nextButton = new ButtonItem(isMirrored() ? "<" : ">");
                        nextButton.setActionCommand("next");
                        nextButton.addActionListener(new PagerCommandListener(this));
                        add(nextButton);

                        prevButton = new ButtonItem(isMirrored() ? ">" : "<");
                        prevButton.setActionCommand("previous");
                        prevButton.addActionListener(new PagerCommandListener(this));
                        add(prevButton);

                        pageLabel = new TextItem("");
                        pageLabel.setAlignment(0);
                        pageLabel.setCentered(2);
                        add(pageLabel);
                    }
                }else {
                    if (pageLabel != null) {
                        removeChild(nextButton);
                        nextButton = null;

                        removeChild(prevButton);
                        prevButton = null;

                        removeChild(pageLabel);
                        pageLabel = null;
                    }
                }

                if(isPaged()) {
                    // The previous button is a square at the left, the next button a square at the
                    // right and the label fills the space between.
                    prevButton.setBounds(x, y, gap, gap);
                    nextButton.setBounds(x + wid - gap, y, gap, gap);
                    pageLabel.setBounds(x + gap, y, wid - gap * 2, gap);
                }

                if(isPaged()) {
                    // Ceiling division: 65 lines at 30 per page give 2 + 1 = 3 pages; pageIndex is
                    // clamped so a shorter rewrap keeps a valid page.
                    pageCount = lines.length / linesPerPage + (lines.length % linesPerPage > 0? 1 : 0);
                    pageIndex = Math.min(pageIndex, pageCount - 1);
                    // The current page's lines; the last page may be short.
                    pageLines = new String[Math.min(lines.length - pageIndex*linesPerPage, linesPerPage)];
                    System.arraycopy(lines, pageIndex*linesPerPage, pageLines, 0, pageLines.length);
                }else {
                    pageCount = 0;
                    pageLines = lines;
                }
                scrollbar.setBounds(x + wid - curWid, y + gap, curWid, hei - gap);

                // The scroll target is clamped to the new content height so rewrapping cannot
                // leave it past the end.
                total = pageLines.length * getFont().getHeight();
                if(total > hei)
                    scrollOffset = Math.min(scrollOffset, total - hei);
                else
                    scrollOffset = 0;

                updateScrollbar();

                // The image is reallocated at the new size on each layout and drawn at once.
                if(visible) {
                    buffer = Image.createImage(wid - curWid, hei - gap);
                    renderBuffer();
                }else
                    buffer = null;
                updatePageLabel();
                break;
        }
    }

    public final void handleKey(int type, int keyCode, int gameAction, boolean virtual) {
        // Keys are ignored unless this view is active.
        if(!isActive())
            return;
        switch(type) {
            case 1:
            case 3:
                // Left and right turn pages, with directions swapped when mirrored. Up and down
                // scroll 1.5 lines, which is 24 px for a 16 px font.
                switch(gameAction) {
                    case Canvas.LEFT:
                        if(isMirrored()) {
                            nextPage();
                        }else {
                            previousPage();
                        }
                        break;
                    case Canvas.RIGHT:
                        if(isMirrored()) {
                            previousPage();
                        }else {
                            nextPage();
                        }
                        break;
                    case Canvas.UP:
                        scrollBack(getFont().getHeight()*3/2);
                        break;
                    case Canvas.DOWN:
                        scrollForward(getFont().getHeight()*3/2);
                        break;
                }
                break;
        }
    }

    private void scrollForward(int range) {
        scrollTo(scrollOffset + range);
    }

    private void scrollBack(int range) {
        scrollTo(scrollOffset - range);
    }

    /**
     * The target is clamped to between 0 and content height minus visible height; nothing moves
     * when the page fits.
     */
    private void scrollTo(int assignedPos) {
        int newPos, diff;
        Rectangle bnd;
        int height, limit;

        if(pageLines == null)
            return;

        bnd = getBounds();
        height = bnd.getHeight() - (pageLabel == null? 0 : pageLabel.getHeight());
        limit = pageLines.length * getFont().getHeight();
        if(height >= limit)
            return;
        newPos = assignedPos;
        newPos = Math.min(newPos, limit - height);
        newPos = Math.max(newPos, 0);

        if(newPos != scrollOffset) {
            diff = scrollOffset - newPos;
            scrollOffset = newPos;
            // scrollPos absorbs the jump so the drawn position is unchanged at first: moving from
            // 0 to 24 gives scrollPos -24, start 24 - 24 = 0, and animate then halves scrollPos
            // toward 0.
            scrollPos += diff;

            scrollbar.setOffset(scrollOffset);

            // Wakes the animator so the remaining distance is drawn step by step.
            animator.signal(true);
        }
    }

    public final int getPreferredHeight(int horBound) {
        int width = horBound -
                getInsets().left - getInsets().right -
                Theme.getInstance().getSize(2000);
        // Counts every wrapped line of the whole text, regardless of paging.
        return TextUtils.wrapText(text, getFont(),
                    width, null).length * getFont().getHeight();
    }

    private void updateScrollbar() {
        Rectangle rect;
        int tot, offset, visHei;

        rect = getBounds();
        // The header strip is not part of the scrollable height.
        offset = isPaged() ? getFont().getHeight() : 0;
        visHei = rect.getHeight() - offset;
        tot = pageLines.length * getFont().getHeight();
        if(tot > visHei) {
            scrollbar.setWindow(scrollOffset, visHei,
                tot);
            scrollbar.setVisible(true);
        }else
            scrollbar.setVisible(false);
    }

    public final void handlePointer(int type, int x, int y, int modifiers) {
        int diff;
        switch(type) {
            case 4:
                if(isFocusable() && !isActive())
                    requestFocus();
                // A press records x and, through the end of the method, y as the drag baseline.
                pointerX = x;
                break;
            case 5:
                return;
            case 7:
                // Each horizontal drag of more than 40 px turns one page, in the opposite
                // direction when mirrored, and resets the x baseline so a longer drag turns more
                // pages.
                if(Math.abs(pointerX - x) > 40) {
                    diff = (pointerX - x)*(isMirrored()? -1 : 1);
                    if(diff > 0) {
                        nextPage();
                    }else {
                        previousPage();
                    }

                    pointerX = x;
                }

                // A vertical move of more than 3 px scrolls by its distance, dragging up moves
                // forward; smaller moves return before pointerY is updated, so they add up.
                if(Math.abs(pointerY - y) > 3) {
                    if(pointerY > y)
                        scrollForward(pointerY - y);
                    else if(pointerY < y)
                        scrollBack(y - pointerY);
                }else
                    return;
                break;
            default:
                return;
        }
        pointerY = y;
    }

    private void updatePageLabel() {
        if(pageLabel == null)
            return;
        // Mirrored shows current/count, otherwise count/current: page 2 of 5 reads "5/2".
        if(isMirrored()) {
            pageLabel.setText(String.valueOf(pageIndex + 1) + "/" + String.valueOf(pageCount));
        }else {
            pageLabel.setText(String.valueOf(pageCount) + "/" + String.valueOf(pageIndex + 1));
        }
    }

    private void nextPage() {
        // A page turn is ignored while the previous slide is still moving.
        if(pageShift != 0)
            return;
        if(pageCount > 0) {
            if(pageCount > pageIndex + 1) {
                gotoPage(pageIndex + 1);
            }else {
                // Past the last page this wraps round: pageIndex -1 makes the recursive call go to
                // page 0.
                pageIndex = -1;
                nextPage();
            }
        }
    }

    public final void previousPage() {
        if(pageShift != 0)
            return;
        if(pageCount > 0) {
            if(pageIndex > 0) {
                gotoPage(pageIndex - 1);
            }else {
                // Before the first page this wraps round: pageIndex pageCount makes the recursive
                // call go to the last page.
                pageIndex = pageCount;
                previousPage();
            }
        }
    }

    private void gotoPage(int index) {
        int getHei, visHei, total;
        index = Math.max(0, Math.min(index, pageCount));
        if(linesPerPage > 0 && index != pageIndex) {
            // The new page starts one image width off to the side and slides in as animate halves
            // pageShift.
            pageShift += (index > pageIndex ? 1 : -1) * (isMirrored()? -1 : 1) * buffer.getWidth();
            pageIndex = index;
            getHei = Math.min(lines.length - pageIndex*linesPerPage, linesPerPage);
            pageLines = new String[getHei];
            System.arraycopy(lines, pageIndex*linesPerPage, pageLines, 0, getHei);
            getHei = getFont().getHeight();
            // The scroll target is clamped again for the new page's line count.
            visHei = getRect().getHeight();
            total = pageLines.length * getHei;
            if(total > visHei)
                scrollOffset = Math.min(scrollOffset, total - visHei);
            else
                scrollOffset = 0;

            updateScrollbar();
            updatePageLabel();
            animator.signal(true);
        }
    }

    /**
     * True when the text is not paged or its last page is shown.
     */
    public final boolean isLastPage() {
        return pageCount == 0 || pageIndex == pageCount - 1;
    }

    /**
     * One animation step: the page slide and the scroll each move halfway to rest, and the
     * animator stops once both are there.
     */
    static void animate(PagedTextView view) {
        // Integer halving reaches zero from either sign: 200 goes 100, 50, 25, 12, 6, 3, 1, 0 over
        // eight steps.
        view.pageShift /= 2;
        view.scrollPos /= 2;
        if (view.buffer != null)
            view.renderBuffer();
        if (view.pageShift == 0 && view.scrollPos == 0)
            view.animator.signal(false);
    }

    /**
     * Gives other package code access to the private nextPage.
     */
    static void advancePage(PagedTextView view) {
        view.nextPage();
    }

    private boolean isPaged() {
        // Text of exactly 30 lines stays unpaged; paging starts at 31.
        return linesPerPage > 0 && lines != null && lines.length > linesPerPage;
    }

    /**
     * Relies on lines from an earlier layout.
     */
    public final void scrollToChar(int pos) {
        int charcount, lineIndex, loc, diff;
        lineIndex = 0;
        charcount = 0;
        for (int i = 0; i < lines.length; ++i) {
            loc = lines[i].length();
            // lineIndex counts the whole lines before pos. A '\n' after a line counts as one
            // more character than the line holds. For "ab\ncd", pos 4 falls on line 1.
            if(pos <= charcount + loc) {
                break;
            }else {
                ++lineIndex;
                if(text.charAt(charcount + loc) == '\n')
                    ++loc;
                charcount += loc;
                continue;
            }
        }
        diff = isPaged() ? lineIndex / linesPerPage : 0;

        gotoPage(diff);
        loc = lineIndex - diff*linesPerPage;
        scrollTo(getFont().getHeight()*loc);
    }

    private String text;
    private String [] lines;

    private boolean visible = true;
    private Image buffer = null;

    private ProgressBar scrollbar = new ProgressBar(1);

    /**
     * Target pixel offset of the window's top within the current page's lines.
     */
    private int scrollOffset = 0;

    //Pagination fields
    private ButtonItem nextButton;
    private ButtonItem prevButton;
    private TextItem pageLabel;

    /**
     * The current page's lines, or every line when the text is not paged.
     */
    private String [] pageLines;
    private int pageIndex = 0;
    private int pageCount = 0;
    /**
     * Page size in lines; the text is paged only when it has more lines than this.
     */
    private int linesPerPage = 30;

    private String highlightText = null;

    private int pointerX;
    private int pointerY;

    /**
     * Horizontal slide offset of a page turn in pixels; while nonzero, further page turns are
     * ignored.
     */
    private int pageShift;
    /**
     * Vertical scroll distance still to animate, added to scrollOffset when drawing.
     */
    private int scrollPos;

    private PeriodicTask animator;
}
