/*
 * Opens the shared ItemListScreen for the canvas given at construction. It applies layout 3 and
 * sets a decoded title. One static block fills the one-entry texts table through decodeStrings
 * before any instance exists. execute then works in a fixed order: onEnter with the owner,
 * setupLayout((byte)3, false), and finally the title assignment. Because the title is assigned
 * last, its value is the one left in place when execute returns.
 */
package dorrara;

public final class StartGameAction implements Task
{

    /**
     * The canvas passed to ItemListScreen.onEnter each time execute runs.
     */
    private GameCanvas owner;

    /**
     * One decoded string, used as the screen title.
     */
    private static final String[] texts = new String[1];
    static 
    {
        final String texts0 = "";
        decodeStrings(texts0, 0xCC61, texts, 0);
    }


    public StartGameAction(GameCanvas owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        // Every call goes through ItemListScreen.getInstance(), so all three steps act on the
        // object that accessor returns.
        ItemListScreen.getInstance().onEnter(owner);
        ItemListScreen.getInstance().setupLayout((byte)3, false);
        ItemListScreen.getInstance().title = texts[0];
    }


    static {
        int i = 0x4F1C2299;
    }

    /**
     * Turns a packed string into entries of dest. Each char is XORed with mask ^ key, cycling
     * through seven keys by index mod 7. The result is read as length-prefixed records, each
     * interned and stored from destStart onward.
     */
    private static void decodeStrings(String value, int mask, String[] dest, int destStart) {
        final char[] chars = value.toCharArray();
        int destPos = destStart;

        // XOR-decode characters in-place
        for (int i = 0; i < chars.length; i++) {
            int keyByte;
            switch (i % 7) {
                case 0:
                    keyByte = 46218;
                    break;
                case 1:
                    keyByte = 0xC50D;
                    break;
                case 2:
                    keyByte = 0xA984;
                    break;
                case 3:
                    keyByte = 0xF47C;
                    break;
                case 4:
                    keyByte = 1503;
                    break;
                case 5:
                    keyByte = 0x3B94;
                    break;
                default:
                    keyByte = 27756;
                    break;
            }
            chars[i] ^= (mask ^ keyByte); // XOR with combined mask
        }

        // Parse decoded data into strings
        int posDecoded = 0;
        while (posDecoded < chars.length) {
            char len = chars[posDecoded++];
            String s = new String(chars, posDecoded, len); // Read [len] chars
            s = s.intern(); // Deduplicate
            dest[destPos++] = s;
            posDecoded += len; // Move to next string
        }
    }
              /**
               * Returns 3 for 3, and likewise for 1 to 5; any other input, such as 9, gives 0.
               */
              private static int caseValue(int hash) {
          switch (hash) {

              case 1:{
                  return 1;
              }
              

              case 2:{
                  return 2;
              }
              

              case 3:{
                  return 3;
              }
              

              case 4:{
                  return 4;
              }
              

              case 5:{
                  return 5;
              }
              
          }
          return 0;
      }
}
