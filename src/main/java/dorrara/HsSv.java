/*
 * Fills GameScreen2's server tables, where each index pairs a display name, a host string and a
 * short value. It also sizes a byte array to match the three entries.
 */
package dorrara;

public class HsSv {

    public static void set() {
        GameScreen2.names = new String[]{
            "Server 1",
            "Server 2",
            "Server Test"
        };

        GameScreen2.values = new String[]{
            "sv.gameserver.example",
			"game2.gameserver.example",
            ""
        };

        GameScreen2.shorts = new short[]{
            0x7C00,
            0x7C00,
            0x4AB9,
        };

        GameScreen2.bytes = new byte[GameScreen2.names.length];
    }
}
