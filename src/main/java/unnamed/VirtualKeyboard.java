/*
 * Builds a 61-key on-screen keyboard from parallel label and code tables and forwards key presses
 * to the canvas as key events. When handleEvent receives event 8, it lays the keys out in five
 * staggered rows. Shift and Caps are ToggleButtons, and every other key is an Option carrying the
 * code it dispatches. While either Shift or Caps is checked, handle gives each Option the label
 * and code at the same index in the shifted tables, and each key press unchecks the first Shift
 * button again.
 */
package unnamed;

/**
 * On-screen keyboard with a Persian layout.
 */
public final class VirtualKeyboard extends BaseContentItem implements ActionListener, ItemCallback {
    /**
     * Entries are read by key index, so the other tables must have at least as many entries as
     * this one.
     */
    private static String[] arabicLabels = new String[]{"\u00f7", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7",
            "\u06f8", "\u06f9", "\u06f0", "-", "=", "Bksp", "Tab", "\u0636", "\u0635", "\u062b", "\u0642", "\u0641",
            "\u063a", "\u0639", "\u0647", "\u062e", "\u062d", "\u062c", "\u0686", "\\", "Caps", "\u0634", "\u0633",
            "\u06cc", "\u0628", "\u0644", "\u0627", "\u062a", "\u0646", "\u0645", "\u06a9", "\u06af", "Enter", "Shift",
            "\u0638", "\u0637", "\u0632", "\u0631", "\u0630", "\u062f", "\u0626", "\u0648", ".", "/", "Shift", "Ctrl",
            "Fn", "Alt", " ", "\u2191", "\u2193", "\u2190", "\u2192"};
    private static String[] shiftedLabels = new String[]{"\u00d7", "!", "@", "#", "$", "%", "^", "&", "*", ")", "(", "_", "+", "Bksp", "Tab",
            "\u0652", "\u064c", "\u064d", "\u064b", "\u060c", "\u061b", "\u066a", "]", "[", "\\", "}", "{", "|", "Caps",
            "\u064e", "\u064f", "\u0650", "\u0651", "\u0647", "\u0622", "-", "\u00ab", "\u00bb", ":", "\"", "Enter",
            "Shift", "\u0629", "\u064a", "\u0698", "\u0624", "\u0625", "\u0623", "\u0621", "<", ">", "\u061f", "Shift",
            "Ctrl", "Fn", "Alt", " ", "\u2191", "\u2193", "\u2190", "\u2192"};
    /**
     * Entries at the Shift and Caps positions are never read, because those keys are
     * ToggleButtons.
     */
    private static int[] keyCodes = new int[]{0x67E, 1777, 1778, 1779, 1780, 1781, 1782, 1783, 1784, 1785, 1776, 45, 61, -8, 0, 1590, 1589, 1579, 1602, 1601, 1594, 1593, 1607, 1582, 1581, 1580, 1670, 92, 0, 1588, 1587, 1740, 1576, 1604, 1575, 1578, 1606, 1605, 1705, 1711, -10, 0, 1592, 1591, 1586, 1585, 1584, 1583, 1574, 1608, 46, 47, 0, 0, 0, 0, 32, -1, -2, -3, -4};
    private static int[] shiftedKeyCodes = new int[]{126, 33, 64, 35, 36, 37, 94, 38, 42, 41, 40, 95, 43, -8, 0, 0x652, 0x64C, 0x64D, 0x64B, 0x60C, 0x61B, 0x66A, 93, 91, 92, 125, 123, 124, 0, 0x64E, 0x64F, 0x650, 0x651, 0x647, 0x622, 45, 171, 187, 58, 34, -10, 0, 0x629, 0x64A, 0x698, 0x624, 0x625, 0x623, 0x621, 60, 62, 0x61F, 0, 0, 0, 0, 32, -1, -2, -3, -4};
    /**
     * Keys per row, summing to 61; only the first four counts drive the row loop, and the last row
     * is placed by fixed offsets.
     */
    private static int[] rowKeyCounts = new int[]{14, 14, 13, 12, 8};
    
    private Widget[] keys;
    private String title;
    /**
     * handle keeps the two Shift buttons in the same state; Caps is separate.
     */
    private ToggleButton shiftKey, shiftKeyAlt, capsKey;

    public VirtualKeyboard(MainCanvas parent, String title) {
        super(parent);
        this.keys = new Widget[arabicLabels.length];
        this.setFocusable(false);
        this.title = title;
        this.setBackground(0);
        this.setBorder(Padding.EMPTY);
        
        for (int i = 0; i < arabicLabels.length; ++i) {
            String key = arabicLabels[i];
            if (key.toLowerCase().equals("shift")) {
                ToggleButton button = null;
                // The first Shift label found becomes shiftKey, the second shiftKeyAlt.
                if (this.shiftKey == null) {
                    this.shiftKey = button = new ToggleButton(key, false);
                } else {
                    this.shiftKeyAlt = button = new ToggleButton(key, false);
                }
                button.setUncheckedBorder(Theme.getInstance().getBorder(4004));
                button.setCheckedBorder(Theme.getInstance().getBorder(4005));
                this.keys[i] = button;
            } else if (key.toLowerCase().equals("caps")) {
                this.capsKey = new ToggleButton(key, false);
               
                this.capsKey.setUncheckedBorder(Theme.getInstance().getBorder(4004));
                this.capsKey.setCheckedBorder(Theme.getInstance().getBorder(4005));

                this.keys[i] = this.capsKey;
            } else {
                Option option;
                this.keys[i] = option = new Option(keyCodes[i]);
                option.setLabel(key);
                if (key.length() > 1 || key.charAt(0) >= '\u2190') {
                    option.setNormalBorder(Theme.getInstance().getBorder(4004));
                    option.setDownBorder(Theme.getInstance().getBorder(4005));
                }
            }
            
            // Keys never take focus and report their actions to this keyboard.
            this.keys[i].setFocusable(false);
            this.keys[i].setActionTarget(this);
            this.add(this.keys[i]);
        
        }
    }

    public void onAction(Object source, int keyType) {
        if (source instanceof Pressable) {
            Option option = (Option) source;
            // The Option's current code is sent, so after handle swaps the codes a shifted key
            // sends its shifted code.
            this.getCanvas().dispatchKey(keyType, option.keyCode, true);
            // shift only applies to a single key press
            if (this.shiftKey.isChecked()) {
                this.shiftKey.setChecked(false);
            }
        }
    }

    public boolean isMirrored() {
        return false;
    }

    public int getPreferredHeight(int width) {
        
        Insets insets = this.getInsets();
        // 15 key columns, square keys in 5 rows
        int keyWidth = (width - insets.left - insets.right) / 15;
        
        // Example: inner width 300 gives 20-pixel keys and a preferred height of 100.
        return keyWidth * 5;
    }

    public void handleEvent(int eventId, Object data) {
        if (eventId == 8) {
            Rectangle bounds = this.getBounds();
            int width = bounds.getWidth();
            int left = bounds.getX();
            // Keys are square: width divided by 15, so 300 gives 20.
            int keyWidth = width / 15;
            int keyHeight = keyWidth;
            // x starts one key in, so the first key of row 0 is one key wide.
            int x = left + keyWidth;
            int y = bounds.getY();
            int first = 0;
            // first four rows: the first and last key of a row take the remaining space
            for (int row = 0; row < 4; ++row) {
                int last = first + rowKeyCounts[row] - 1;
                this.keys[first].setBounds(left, y, x - left, keyHeight);
                for (int i = first + 1; i < last; ++i) {
                    this.keys[i].setBounds(x, y, keyWidth, keyHeight);
                    x += keyWidth;
                }
                this.keys[last].setBounds(x, y, width - x, keyHeight);
                // Each row starts half a key further in than the previous one: with 20-pixel keys
                // the first keys are 20, 30, 40 and 50 wide.
                x = this.keys[first + 1].getBounds().getX() + keyWidth / 2;
                y += keyHeight;
                first = last + 1;
            }
            // arrow keys, right aligned
            int arrowX = left + width - keyWidth;
            // In the last row first is 53, so indexes 57 to 60 are the last four keys, placed
            // right to left from the right edge.
            for (int i = 7; i >= 4; --i) {
                this.keys[first + i].setBounds(arrowX, y, keyWidth, keyHeight);
                arrowX -= keyWidth;
            }
            // modifier keys take the width of the tab key, the space bar fills the gap
            int modifierX = left;
            // keys[14] is the first key of row 1, whose width was just set; Ctrl, Fn and Alt copy
            // it.
            int modifierWidth = this.keys[14].getWidth();
            for (int i = 0; i < 3; ++i) {
                this.keys[first + i].setBounds(modifierX, y, modifierWidth, keyHeight);
                modifierX += modifierWidth;
            }
            // The space key spans from the modifiers to the leftmost of the last four keys: with
            // width 300 and 20-pixel keys, from 90 to 220.
            this.keys[first + 3].setBounds(modifierX, y, this.keys[first + 4].getBounds().getX() - modifierX, keyHeight);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void handle(EventData data) {
        // Whichever Shift changed copies its state to the other; setChecked ignores an equal
        // value, so the copy cannot bounce back and forth.
        if (this.shiftKey.equals(data.getFirst())) {
            this.shiftKeyAlt.setChecked(this.shiftKey.isChecked());
        } else if (this.shiftKeyAlt.equals(data.getFirst())) {
            this.shiftKey.setChecked(this.shiftKeyAlt.isChecked());
        }
        // Either Shift or Caps selects the shifted tables; only when both are clear are the base
        // tables used.
        int[] codes = !this.shiftKey.isChecked() && !this.capsKey.isChecked() ? keyCodes : shiftedKeyCodes;
        String[] labels = !this.shiftKey.isChecked() && !this.capsKey.isChecked() ? arabicLabels : shiftedLabels;
        for (int i = 0; i < this.keys.length; ++i) {
            // ToggleButtons keep their label and are skipped.
            if (!(this.keys[i] instanceof Option)) continue;
            Option option = (Option)this.keys[i];
            option.keyCode = codes[i];
            option.setLabel(labels[i]);
        }
    }
}
