/*
 * Wraps a tile id and value, and answers questions about them by looking up the ItemEntry2 stored
 * in StatusData.cache under the id's decimal string. Each accessor repeats that lookup and assumes
 * an entry exists for the id. Ids 43 to 57 take their label from a SkillTable.mail row instead of
 * the entry's name. Entries of kind 2 format the value as tens and units joined by a decoded
 * separator.
 */
package dorrara;

public final class TileInfo
{
    /**
     * Key for the cache lookups, used as String.valueOf(tileId), for example "50".
     */
    private short tileId;
    private short tileValue;

    /**
     * Two decoded strings: index 0 is appended to every label, and index 1 separates tens from
     * units in getValueText.
     */
    private static final String[] texts = new String[2];
    static 
    {
        final String texts0 = "";
        decodeStrings(texts0, 46501, texts, 0);
        int i = 0x03A401E7;
    }

    public TileInfo(short tileId, short tileValue)
    {
        this.tileId = tileId;
        this.tileValue = tileValue;
    }

    /**
     * Returns the entry's rarity, except that rarity 1 becomes 2 when useFallback is true. So
     * rarity 1 with true gives 2, rarity 1 with false gives 1, and rarity 3 gives 3 either way.
     * The byte cast keeps only the low 8 bits of larger values.
     */
    public final byte isSolidOrDefault(boolean useFallback)
    {
        ItemEntry2 entry = (ItemEntry2) StatusData.cache.get(String.valueOf(tileId));
        int solidFlag = entry.rarity;
        if(solidFlag != 1 || !useFallback){
            return (byte) solidFlag;
        }
        return (byte) 2; 
    }
    public final String getLabel(int itemLevelDelta) {
        ItemEntry2 entry = (ItemEntry2) StatusData.cache
            .get(String.valueOf(tileId));
        String name = entry.name;
    
        // Ids 43 through 57 cover 15 columns, from tileId - 43 = 0 to 14. For example, id 50 reads
        // column 7 of row itemLevelDelta, so that row must have at least 15 entries.
        if (tileId >= 43 && tileId <= 57) {
            name = SkillTable.mail[itemLevelDelta][tileId - 43];
        }
        
        return name + texts[0];
    }
    

    public final boolean isSpecial()
    {
        ItemEntry2 entry = (ItemEntry2) StatusData.cache.get(String.valueOf(tileId));
        // Both kind 1 and kind 2 count as special; any other kind does not.
        int squareKind = entry.kind;
        return squareKind == 1 || squareKind == 2;
    }

    public final String getValueText()
    {
        String result = String.valueOf(tileValue);
        ItemEntry2 entry = (ItemEntry2) StatusData.cache.get(String.valueOf(tileId));
        int squareKind = entry.kind;
        // For kind 2 the value is split by integer division. For example, 35 gives "3" + texts[1]
        // + "5", and -35 gives "-3" + texts[1] + "-5", because both / and % keep the sign. Other
        // kinds return the plain decimal value.
        if(squareKind == 2){
            result = tileValue / 10 + texts[1] + tileValue % 10;
        }
        return result;
    }

    public final short getTileId()
    {
        return this.tileId;
    }

    /**
     * Decodes the two-entry string table. Each char is XORed with mask ^ key, with the key chosen
     * by index mod 7. The chars are then read as a length char followed by that many chars, and
     * each record is interned into dest from destStart.
     */
    private static void decodeStrings(String value, int mask, String[] dest, int destStart) {
        final char[] chars = value.toCharArray();
        int destPos = destStart;

        // XOR-decode characters in-place
        for (int i = 0; i < chars.length; i++) {
            int keyByte;
            switch (i % 7) {
                case 0:
                    keyByte = 6026;
                    break;
                case 1:
                    keyByte = 18742;
                    break;
                case 2:
                    keyByte = 53808;
                    break;
                case 3:
                    keyByte = 0xDB9F;
                    break;
                case 4:
                    keyByte = 36534;
                    break;
                case 5:
                    keyByte = 42284;
                    break;
                default:
                    keyByte = 0x91E1;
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
               * Returns 1 to 5 as given and 0 for any other value, so 1 gives 1 and 12 gives 0.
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

    /** The tile's value (a socket's gem from 10 on). */
    public final short getValue() {
        return this.tileValue;
    }
}
