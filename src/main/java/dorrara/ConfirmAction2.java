/*
 * Handles a pending player action. If ActionContext says the action needs confirming, it opens a
 * confirm dialog with a resume task and a window-clearing task. Otherwise it shows one of two
 * messages, chosen by the current GameState2 id.
 */
package dorrara;

public final class ConfirmAction2 implements GameTask {

    private GameState2 host;
    private static final String[] strings = new String[3];

    static {
        decodeStrings("", 0xACB1, strings, 0);
        "".toCharArray()[6] ^= 0x2855;
        int i = 9473 << 16 | 12669;
    }

    public ConfirmAction2(GameState2 host) {
        this.host = host;
    }

    @Override
    public final void run()
    {
        // With no pending action it returns at once, so no dialog or message appears.
        if (GameScreen.world.player.pendingAction == null) return;
        if (ActionContext.needsConfirm())
        {
            // Both callbacks are built with this instance, so each can reach the GameState2 kept
            // in host.
            GameScreen.showConfirm(strings[0], new ResumeTask2(this), new ClearWindowTask(this));
        }
        else
        {
            // The id at GameState2.index picks the text: 21 gives strings[2], and every other id
            // gives strings[1].
            String message = GameState2.ids[GameState2.index] != 21 ? strings[1] : strings[2];
            GameScreen.showMessage(message);
        }
    }

        /**
         * Returns v unchanged for 1 through 5 and 0 for anything else. For example, 3 returns 3,
         * while 7 or -1 return 0.
         */
        private static final int selectConstant(int v)
        {
            switch (v)
            {
                default:
                    return 0;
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
        }

        // Decodes length-prefixed strings that are XOR-encoded with a position-dependent key.
        private static final void decodeStrings(String encoded, int key, String[] out, int start)
        {
            char[] chars = encoded.toCharArray();
            int char_length;
            for (int i = 0; i < chars.length; i++)
            {
                switch (i % 7)
                {
                case 0:
                    char_length = 0xDD84;
                    break;
                case 1:
                    char_length = 0xC658;
                    break;
                case 2:
                    char_length = 0xCEBA;
                    break;
                case 3:
                    char_length = 15587;
                    break;
                case 4:
                    char_length = 0x6A6F;
                    break;
                case 5:
                    char_length = 60368;
                    break;
                default:
                    char_length = 42928;
                    break;
                }
                // Each char is XORed with key and with one of seven constants picked by i % 7, so
                // the mask repeats every seven positions.
                chars[i] ^= key ^ char_length;
            }
            int j = 0;
            int k = start;
            while (j < chars.length)
            {
                // After unmasking, each entry is a length char followed by that many chars.
                // Entries fill out in order from start, so out needs a slot for every entry.
                int length = chars[j];
                j++;
                out[k] = (new String(chars, j, length)).intern();
                j += length;
                k++;
            }
        }
    }
