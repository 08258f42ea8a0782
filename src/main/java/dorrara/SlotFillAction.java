/*
 * Tries to move one GameItem from a board's item list into the board's slot array. execute first
 * checks the item against static Board values for player level and category, showing the first
 * decoded string when it fails. Otherwise an empty slot 2 takes the item only when its quality
 * matches Board.selectedQuality, and when slot 2 is taken the first empty slot takes it instead.
 * Every path ends with owner.setState(1).
 */
package dorrara;

public final class SlotFillAction implements Task
{

    public SlotFillAction(Board board, GameItem item)
    {
        owner = board;
        target = item;
    }

    @Override
    public final void execute()
    {
        boolean flag = true;
        // The bonus must be at least 30 and within five of playerLevel: at level 40 a bonus of 43
        // passes and 46 fails, and at level 20 nothing passes because 15 to 25 lies below 30.
        if(target.bonus < 30 || target.bonus > Board.playerLevel + 5 || target.bonus < Board.playerLevel - 5 || target.category != Board.currentCategory)
            flag = false;
        if(!flag)
        {
            Game.showMessage(decodedStrings[0]);
            owner.setState(1);
            return;
        }
        if(Board.getSlots(owner)[2] != null)
        {
            for(int k = 0; k < Board.getSlots(owner).length; k++)
                if(Board.getSlots(owner)[k] == null)
                {
                    Board.getSlots(owner)[k] = target;
                    owner.items.removeElement(target);
                    owner.setState(1);
                    return;
                }

        } else
        if(Board.selectedQuality == target.qualityIndex)
        {
            // When slot 2 is empty but the quality differs, nothing moves.
            Board.getSlots(owner)[2] = target;
            owner.items.removeElement(target);
        }
        owner.setState(1);
    }


	private Board owner;

	private final GameItem target;

	private static final String decodedStrings[] = new String[1];


	      private static int mapIndex(int i)
	    {
	        switch(i)
	        {
	        case 1:
	            return 1;

	        case 2:
	            return 2;

	        case 3:
	            return 3;

	        case 4:
	            return 4;

	        case 5:
	            return 5;
	        }
	        return 0;
	    }

    // XOR-decodes the packed string table; each entry is prefixed by its length
    private static void decodeStrings(String encoded, int key, String[] target, int offset)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            switch(i % 7)
            {
            case 0:
                mask = 49922 - 22 ^ 0x16a;
                break;
            case 1:
                mask = 58875 - 208 ^ 0x7d;
                break;
            case 2:
                mask = 11214 - 273 ^ 0x17d;
                break;
            case 3:
                mask = 53558 - 112 ^ 0x197;
                break;
            case 4:
                mask = 11186 - 8;
                break;
            case 5:
                mask = 22256 - 391 ^ 0x1a1;
                break;
            default:
                mask = 50613 - 237 ^ 0xa3;
                break;
            }
            // Each char is XORed with the key and a mask chosen by its position modulo 7, so the
            // mask pattern repeats every seven characters.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while(pos < chars.length)
        {
            char length = chars[pos];
            pos++;
            // Each decoded entry is a length char followed by that many chars; entries are
            // interned and stored from target[offset] onward.
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    static 
    {
        // Runs once at class load, so decodedStrings is filled before execute can show its
        // message.
        decodeStrings("\u3b4b\u1ca7\ucdf2\u2990\ud3a2\uac59\u3caa\u3b17\u1ddf\ucd82\u29d9\ud36b\uac4a\u3c73\u3b09\u1dd0\ud301\u29dd\ud3ab\uac5c\u3caa\u3b11\u1d57\ud301\u29d3\ud323\uacc3\u3ce4\u3b0f\u1d97\ud34d\u3777\ud328\uac41\u3caa\u3b4c\u1d9a\ud314\u2990\ud327\uac4c\u3cfc\u3b02\u1ddb\ud30f", (0x287 ^ 0xf99e) - (951 - 551) ^ (697 - 308 ^ 0xed), decodedStrings, 409 - 187 - (499 - 483 ^ 0xce));
    }

}
