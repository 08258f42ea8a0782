/*
 * Task that hides its owner's panel and then installs a command menu with two entries: the first
 * runs a SelectAction2 and the second a PageLoadAction, both given this builder. The entry labels
 * come from a two-slot string table that the static initializer fills once when the class loads,
 * so it is ready before any execute call.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder3 implements Task
{

    public final MenuScreen2 owner;

    public MenuBuilder3(MenuScreen2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        // The expression 0 != 0 is false, so this clears panelVisible before the command list is
        // replaced.
        owner.panelVisible = 0 != 0;
                    
        final Vector commands = new Vector();
        commands.addElement(new MenuItem5(STR[0], new SelectAction2(this)));
        commands.addElement(new MenuItem5(STR[1], new PageLoadAction(this)));
        // The list is installed in insertion order, with the STR[0] entry first and the STR[1]
        // entry second.
        Game.commandMenu.setCommands(commands, 0);
    }

    private static int mapCount(int value)
    {
        switch(value)
        {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
    
    /**
     * Decodes a packed string into consecutive slots of strings, starting at offset. First, each
     * char is XORed with mask and with one of seven fixed keys, chosen by its position modulo 7.
     * Then the decoded chars are read as records, each made of a length char followed by that many
     * chars.
     */
    private static void initStrings(String plain, int mask, String[] strings, int offset)
    {
        final char[] chars = plain.toCharArray();
        for (int index = 0; index < chars.length; index += 1)
        {
            int m;
            switch (index % 7)
            {
                case 0: m = 32224; break;
                case 1: m = 41906; break;
                case 2: m = 57814; break;
                case 3: m = 43378; break;
                case 4: m = 44012; break;
                case 5: m = 14968; break;
                default: m = 24781; break;
            }
            chars[index] = (char) (chars[index] ^ mask ^ m);
        }
        // Each pass reads the length at index, copies the next len chars as one interned string
        // and moves index past them. A length that runs past the array end makes the String
        // constructor throw.
        for (int index = 0, result = offset; index < chars.length; result += 1)
        {
            int len = chars[index];
            strings[result] = new String(chars, index += 1, len).intern();
            index += len;
        }
    }
    
    private final static String[] STR = new String[2];
    
    static
    {
        initStrings("", 10730, STR, 0);
        final int mask = 0x585b75db;
    }
}
