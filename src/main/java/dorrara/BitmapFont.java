/*
 * Renders text from bitmap glyph strips on MIDP graphics. initFonts builds every shared font once,
 * and after that drawText, stringWidth and wrapText lay out strings with whichever font the caller
 * picks. Each font pairs a charset string with a per-character width table and a fixed glyph
 * height; a character's position in the charset selects both its width and the image rows of its
 * glyph. Most fonts join two resource-pack entries into their image, so they must be built between
 * ResourcePack.open and ResourcePack.release; a few load a plain resource through
 * Image.createImage instead. The names, charsets and paths all come from the strings table, which
 * the static initializer fills before any font exists.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one font per instance. Both constructors are private, so only this class creates fonts,
 * and it hands them out through the static fields.
 */
public final class BitmapFont
{
    /**
     * Glyphs are stacked in one vertical strip: the glyph at charset index c occupies rows
     * c*charHeight up to (c+1)*charHeight. This stays null when loading failed; drawText then logs
     * instead of drawing, while measuring still works.
     */
    private Image  image;      //đối tượng ảnh font chữ chứa tất cả các ký tự
    /**
     * A character's position in this string is its glyph index, used both for the width lookup and
     * for the image rows.
     */
    private String charset;    //chuỗi chứa tất cả các ký tự có trong font
    /**
     * Index 0 is also the width of any character missing from charset, because drawText and
     * stringWidth both map unknown characters to index 0.
     */
    private byte[] charWidths; //độ rộng của từng ký tự tương ứng với ký tự trong charset
    /**
     * Also the row pitch of the glyph strip. If it differs from the real glyph height in the
     * image, every glyph after the first is cut from the wrong rows.
     */
    private int    charHeight; // chiều cao của một ký tự
    /**
     * Pixels added after each glyph's width, including after the last one, so it changes
     * stringWidth as well. fontMain and fontArray use -1, so each character advances one pixel
     * less than its listed width; fontCaption uses 1.
     */
    private int    charSpacing;


    /**
     * Every shared font stays null until initFonts has run, so drawing code must not use these
     * fields before that call.
     */
    public static BitmapFont fontMain;
    /**
     * Built with 15-pixel rows and no extra spacing.
     */
    public static BitmapFont fontDigits;
    /**
     * Built with 20-pixel rows, the tallest of the fonts initFonts builds.
     */
    public static BitmapFont fontBold;
    public static BitmapFont fontTitle;
    /**
     * Loads its image through Image.createImage rather than from the pack.
     */
    public static BitmapFont fontSymbols;
    public static BitmapFont fontHeader;
    /**
     * Built with 5-pixel rows and one pixel of spacing after each glyph.
     */
    public static BitmapFont fontCaption;
    /**
     * Shares its charset string with fontTitle but has its own widths and a 13-pixel height.
     */
    public static BitmapFont fontMenu;
    /**
     * Five slots filled by one loop in initFonts. Slots 0-3 share the same charset and width
     * values and load pack style images 0-3; slot 4 uses another charset, one more width and a
     * plain image resource.
     */
    public static BitmapFont[] fontArray;
    /**
     * Six slots. Slots 0-4 share one charset and equal width values and differ only in the style
     * number of their pack image; slot 5 has the same tables but loads its image through
     * Image.createImage. The fonts field below refers to this same array object, because the
     * static block allocates the array before that field's initializer runs.
     */
    public static BitmapFont[] smallFontArray;


    /**
     * Text table read by fixed index. Index 0 names the pack; 1, 3, 5, 7, 9, 11, 13, 15, 17 and 20
     * are charsets; 2, 4, 6, 8, 10, 12, 14, 16, 18, 19, 21 and 22 are image paths; 23 and 24 are
     * entry-name suffixes; 25 to 35 are pieces of console messages. decodeStrings must produce no
     * more records than the 36 slots.
     */
    private static final String[] strings = new String[36];

    /**
     * Runs once, when the class is first used. It fills strings and then allocates the two font
     * arrays, whose slots stay null until initFonts fills them.
     */
    static
    {
        // Unpacks the records into strings, starting at index 0. This must come before initFonts
        // or either constructor, since all of them read entries from the table.
        decodeStrings("", 0x2CBC, strings, 0);
        char[] chars = "".toCharArray();
        int key = 0x304C614F;
        // These sizes match the loops in initFonts: fontArray takes indexes 0-4, and
        // smallFontArray takes 0-4 in the first loop plus index 5 near the end.
        fontArray = new BitmapFont[5];
        smallFontArray = new BitmapFont[6];
    }

    //khởi tạo các thuộc tính và tải ảnh font chữ
    public static void initFonts() {

        // Reused for every font. Each font does get a newly allocated width array, so no two fonts
        // share one.
        String charSet;
        byte[] charWidths;
        // Opens the pack that the six-argument constructor reads through ResourcePack.current. The
        // pack stays open until release at the end of this method, so every pack-based font must
        // be built before that call.
        ResourcePack.open(strings[0]);

        //======================= Load smallFontArray ===============================
        for(int i=0; i<5; i++){
            // Each pass allocates its own table with identical values, so the five fonts hold
            // distinct but equal arrays.
            charSet = strings[1];
            // 148 widths. Entry i is the advance in pixels of the character at position i of
            // strings[1]; drawText sends positions past the end of this table to entry 0.
            charWidths = new byte[148];
            // Entry 0 is also used for every character that is absent from the charset.
            charWidths[0] = (byte)4;
            charWidths[1] = (byte)6;
            charWidths[2] = (byte)5;
            charWidths[3] = (byte)6;
            charWidths[4] = (byte)6;
            charWidths[5] = (byte)7;
            charWidths[6] = (byte)6;
            charWidths[7] = (byte)6;
            charWidths[8] = (byte)6;
            charWidths[9] = (byte)6;
            charWidths[10] = (byte)6;
            charWidths[11] = (byte)3;
            charWidths[12] = (byte)3;
            charWidths[13] = (byte)3;
            charWidths[14] = (byte)4;
            charWidths[15] = (byte)5;
            charWidths[16] = (byte)4;
            charWidths[17] = (byte)4;
            charWidths[18] = (byte)6;
            charWidths[19] = (byte)5;
            charWidths[20] = (byte)8;
            charWidths[21] = (byte)8;
            charWidths[22] = (byte)6;
            charWidths[23] = (byte)6;
            charWidths[24] = (byte)10;
            charWidths[25] = (byte)6;
            charWidths[26] = (byte)7;
            charWidths[27] = (byte)5;
            charWidths[28] = (byte)7;
            charWidths[29] = (byte)6;
            charWidths[30] = (byte)4;
            charWidths[31] = (byte)7;
            charWidths[32] = (byte)7;
            charWidths[33] = (byte)3;
            charWidths[34] = (byte)4;
            charWidths[35] = (byte)6;
            charWidths[36] = (byte)3;
            charWidths[37] = (byte)9;
            charWidths[38] = (byte)7;
            charWidths[39] = (byte)7;
            charWidths[40] = (byte)7;
            charWidths[41] = (byte)7;
            charWidths[42] = (byte)5;
            charWidths[43] = (byte)5;
            charWidths[44] = (byte)4;
            charWidths[45] = (byte)7;
            charWidths[46] = (byte)6;
            charWidths[47] = (byte)9;
            charWidths[48] = (byte)6;
            charWidths[49] = (byte)7;
            charWidths[50] = (byte)6;
            charWidths[51] = (byte)6;
            charWidths[52] = (byte)6;
            charWidths[53] = (byte)6;
            charWidths[54] = (byte)6;
            charWidths[55] = (byte)6;
            charWidths[56] = (byte)6;
            charWidths[57] = (byte)6;
            charWidths[58] = (byte)6;
            charWidths[59] = (byte)6;
            charWidths[60] = (byte)7;
            charWidths[61] = (byte)6;
            charWidths[62] = (byte)6;
            charWidths[63] = (byte)6;
            charWidths[64] = (byte)6;
            charWidths[65] = (byte)6;
            charWidths[66] = (byte)6;
            charWidths[67] = (byte)6;
            charWidths[68] = (byte)6;
            charWidths[69] = (byte)6;
            charWidths[70] = (byte)6;
            charWidths[71] = (byte)6;
            charWidths[72] = (byte)6;
            charWidths[73] = (byte)6;
            charWidths[74] = (byte)6;
            charWidths[75] = (byte)6;
            charWidths[76] = (byte)7;
            charWidths[77] = (byte)6;
            charWidths[78] = (byte)6;
            charWidths[79] = (byte)3;
            charWidths[80] = (byte)3;
            charWidths[81] = (byte)3;
            charWidths[82] = (byte)5;
            charWidths[83] = (byte)3;
            charWidths[84] = (byte)7;
            charWidths[85] = (byte)7;
            charWidths[86] = (byte)7;
            charWidths[87] = (byte)7;
            charWidths[88] = (byte)7;
            charWidths[89] = (byte)7;
            charWidths[90] = (byte)7;
            charWidths[91] = (byte)7;
            charWidths[92] = (byte)7;
            charWidths[93] = (byte)7;
            charWidths[94] = (byte)7;
            charWidths[95] = (byte)7;
            charWidths[96] = (byte)7;
            charWidths[97] = (byte)7;
            charWidths[98] = (byte)7;
            charWidths[99] = (byte)7;
            charWidths[100] = (byte)7;
            charWidths[101] = (byte)7;
            charWidths[102] = (byte)7;
            charWidths[103] = (byte)7;
            charWidths[104] = (byte)7;
            charWidths[105] = (byte)7;
            charWidths[106] = (byte)7;
            charWidths[107] = (byte)8;
            charWidths[108] = (byte)8;
            charWidths[109] = (byte)8;
            charWidths[110] = (byte)8;
            charWidths[111] = (byte)8;
            charWidths[112] = (byte)7;
            charWidths[113] = (byte)7;
            charWidths[114] = (byte)7;
            charWidths[115] = (byte)7;
            charWidths[116] = (byte)8;
            charWidths[117] = (byte)7;
            charWidths[118] = (byte)7;
            charWidths[119] = (byte)7;
            charWidths[120] = (byte)7;
            charWidths[121] = (byte)7;
            charWidths[122] = (byte)6;
            charWidths[123] = (byte)6;
            charWidths[124] = (byte)7;
            charWidths[125] = (byte)7;
            charWidths[126] = (byte)3;
            charWidths[127] = (byte)5;
            charWidths[128] = (byte)7;
            charWidths[129] = (byte)6;
            charWidths[130] = (byte)10;
            charWidths[131] = (byte)8;
            charWidths[132] = (byte)7;
            charWidths[133] = (byte)7;
            charWidths[134] = (byte)7;
            charWidths[135] = (byte)6;
            charWidths[136] = (byte)7;
            charWidths[137] = (byte)7;
            charWidths[138] = (byte)7;
            charWidths[139] = (byte)7;
            charWidths[140] = (byte)9;
            charWidths[141] = (byte)7;
            charWidths[142] = (byte)7;
            charWidths[143] = (byte)8;
            charWidths[144] = (byte)8;
            charWidths[145] = (byte)6;
            charWidths[146] = (byte)8;
            charWidths[147] = (byte)7;

            //lưu các giá trị vào mảng smallFontArray[]
            smallFontArray[i] = new BitmapFont(charSet, charWidths, 13, strings[2], i, 0);
        }



        //======================== Load fontMain ===============================
        charSet = strings[3];
        // 146 widths for strings[3], on 14-pixel rows. Spacing -1 shortens each advance, so two
        // 7-pixel characters measure (7-1)+(7-1)=12.
        charWidths = new byte[146];
        charWidths[0] = (byte)3;
        charWidths[1] = (byte)7;
        charWidths[2] = (byte)6;
        charWidths[3] = (byte)7;
        charWidths[4] = (byte)7;
        charWidths[5] = (byte)8;
        charWidths[6] = (byte)7;
        charWidths[7] = (byte)7;
        charWidths[8] = (byte)7;
        charWidths[9] = (byte)7;
        charWidths[10] = (byte)7;
        charWidths[11] = (byte)4;
        charWidths[12] = (byte)4;
        charWidths[13] = (byte)4;
        charWidths[14] = (byte)4;
        charWidths[15] = (byte)6;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)7;
        charWidths[19] = (byte)6;
        charWidths[20] = (byte)9;
        charWidths[21] = (byte)9;
        charWidths[22] = (byte)6;
        charWidths[23] = (byte)7;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)7;
        charWidths[26] = (byte)7;
        charWidths[27] = (byte)6;
        charWidths[28] = (byte)7;
        charWidths[29] = (byte)7;
        charWidths[30] = (byte)5;
        charWidths[31] = (byte)7;
        charWidths[32] = (byte)7;
        charWidths[33] = (byte)4;
        charWidths[34] = (byte)5;
        charWidths[35] = (byte)7;
        charWidths[36] = (byte)4;
        charWidths[37] = (byte)10;
        charWidths[38] = (byte)7;
        charWidths[39] = (byte)7;
        charWidths[40] = (byte)7;
        charWidths[41] = (byte)7;
        charWidths[42] = (byte)6;
        charWidths[43] = (byte)6;
        charWidths[44] = (byte)5;
        charWidths[45] = (byte)7;
        charWidths[46] = (byte)7;
        charWidths[47] = (byte)9;
        charWidths[48] = (byte)7;
        charWidths[49] = (byte)7;
        charWidths[50] = (byte)7;
        charWidths[51] = (byte)7;
        charWidths[52] = (byte)7;
        charWidths[53] = (byte)7;
        charWidths[54] = (byte)7;
        charWidths[55] = (byte)7;
        charWidths[56] = (byte)7;
        charWidths[57] = (byte)7;
        charWidths[58] = (byte)7;
        charWidths[59] = (byte)7;
        charWidths[60] = (byte)8;
        charWidths[61] = (byte)7;
        charWidths[62] = (byte)7;
        charWidths[63] = (byte)8;
        charWidths[64] = (byte)7;
        charWidths[65] = (byte)8;
        charWidths[66] = (byte)7;
        charWidths[67] = (byte)7;
        charWidths[68] = (byte)7;
        charWidths[69] = (byte)7;
        charWidths[70] = (byte)7;
        charWidths[71] = (byte)7;
        charWidths[72] = (byte)7;
        charWidths[73] = (byte)7;
        charWidths[74] = (byte)8;
        charWidths[75] = (byte)7;
        charWidths[76] = (byte)8;
        charWidths[77] = (byte)7;
        charWidths[78] = (byte)7;
        charWidths[79] = (byte)4;
        charWidths[80] = (byte)4;
        charWidths[81] = (byte)4;
        charWidths[82] = (byte)6;
        charWidths[83] = (byte)4;
        charWidths[84] = (byte)7;
        charWidths[85] = (byte)7;
        charWidths[86] = (byte)7;
        charWidths[87] = (byte)7;
        charWidths[88] = (byte)7;
        charWidths[89] = (byte)7;
        charWidths[90] = (byte)7;
        charWidths[91] = (byte)7;
        charWidths[92] = (byte)7;
        charWidths[93] = (byte)7;
        charWidths[94] = (byte)7;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)7;
        charWidths[102] = (byte)7;
        charWidths[103] = (byte)7;
        charWidths[104] = (byte)7;
        charWidths[105] = (byte)7;
        charWidths[106] = (byte)8;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)7;
        charWidths[113] = (byte)7;
        charWidths[114] = (byte)7;
        charWidths[115] = (byte)7;
        charWidths[116] = (byte)8;
        charWidths[117] = (byte)8;
        charWidths[118] = (byte)7;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)7;
        charWidths[121] = (byte)7;
        charWidths[122] = (byte)6;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)7;
        charWidths[125] = (byte)7;
        charWidths[126] = (byte)4;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)8;
        charWidths[129] = (byte)6;
        charWidths[130] = (byte)9;
        charWidths[131] = (byte)8;
        charWidths[132] = (byte)7;
        charWidths[133] = (byte)7;
        charWidths[134] = (byte)7;
        charWidths[135] = (byte)7;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)8;
        charWidths[138] = (byte)7;
        charWidths[139] = (byte)7;
        charWidths[140] = (byte)9;
        charWidths[141] = (byte)8;
        charWidths[142] = (byte)8;
        charWidths[143] = (byte)8;
        charWidths[144] = (byte)8;
        charWidths[145] = (byte)7;

        //lưu các giá trị vào fontMain
        fontMain = new BitmapFont(charSet, charWidths, 14, strings[4], 0, -1);
        // defaultFont is the same object as fontMain, so it remains null until this line runs.
        defaultFont = fontMain;



        //======================= Load fontDigits ===============================
        charSet = strings[5];
        // 147 widths for strings[5], on 15-pixel rows with spacing 0, so each advance equals the
        // listed width.
        charWidths = new byte[147];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)5;
        charWidths[3] = (byte)6;
        charWidths[4] = (byte)6;
        charWidths[5] = (byte)7;
        charWidths[6] = (byte)6;
        charWidths[7] = (byte)6;
        charWidths[8] = (byte)6;
        charWidths[9] = (byte)6;
        charWidths[10] = (byte)6;
        charWidths[11] = (byte)3;
        charWidths[12] = (byte)3;
        charWidths[13] = (byte)3;
        charWidths[14] = (byte)4;
        charWidths[15] = (byte)5;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)5;
        charWidths[20] = (byte)8;
        charWidths[21] = (byte)8;
        charWidths[22] = (byte)6;
        charWidths[23] = (byte)6;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)6;
        charWidths[26] = (byte)7;
        charWidths[27] = (byte)5;
        charWidths[28] = (byte)7;
        charWidths[29] = (byte)6;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)7;
        charWidths[32] = (byte)7;
        charWidths[33] = (byte)3;
        charWidths[34] = (byte)4;
        charWidths[35] = (byte)6;
        charWidths[36] = (byte)3;
        charWidths[37] = (byte)9;
        charWidths[38] = (byte)7;
        charWidths[39] = (byte)7;
        charWidths[40] = (byte)7;
        charWidths[41] = (byte)7;
        charWidths[42] = (byte)5;
        charWidths[43] = (byte)5;
        charWidths[44] = (byte)4;
        charWidths[45] = (byte)7;
        charWidths[46] = (byte)6;
        charWidths[47] = (byte)9;
        charWidths[48] = (byte)6;
        charWidths[49] = (byte)7;
        charWidths[50] = (byte)6;
        charWidths[51] = (byte)6;
        charWidths[52] = (byte)6;
        charWidths[53] = (byte)6;
        charWidths[54] = (byte)6;
        charWidths[55] = (byte)6;
        charWidths[56] = (byte)6;
        charWidths[57] = (byte)6;
        charWidths[58] = (byte)6;
        charWidths[59] = (byte)6;
        charWidths[60] = (byte)7;
        charWidths[61] = (byte)6;
        charWidths[62] = (byte)6;
        charWidths[63] = (byte)6;
        charWidths[64] = (byte)6;
        charWidths[65] = (byte)6;
        charWidths[66] = (byte)6;
        charWidths[67] = (byte)6;
        charWidths[68] = (byte)6;
        charWidths[69] = (byte)6;
        charWidths[70] = (byte)6;
        charWidths[71] = (byte)6;
        charWidths[72] = (byte)6;
        charWidths[73] = (byte)6;
        charWidths[74] = (byte)6;
        charWidths[75] = (byte)6;
        charWidths[76] = (byte)7;
        charWidths[77] = (byte)6;
        charWidths[78] = (byte)6;
        charWidths[79] = (byte)3;
        charWidths[80] = (byte)3;
        charWidths[81] = (byte)3;
        charWidths[82] = (byte)5;
        charWidths[83] = (byte)3;
        charWidths[84] = (byte)7;
        charWidths[85] = (byte)7;
        charWidths[86] = (byte)7;
        charWidths[87] = (byte)7;
        charWidths[88] = (byte)7;
        charWidths[89] = (byte)7;
        charWidths[90] = (byte)7;
        charWidths[91] = (byte)7;
        charWidths[92] = (byte)7;
        charWidths[93] = (byte)7;
        charWidths[94] = (byte)7;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)7;
        charWidths[102] = (byte)7;
        charWidths[103] = (byte)7;
        charWidths[104] = (byte)7;
        charWidths[105] = (byte)7;
        charWidths[106] = (byte)7;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)7;
        charWidths[113] = (byte)7;
        charWidths[114] = (byte)7;
        charWidths[115] = (byte)7;
        charWidths[116] = (byte)8;
        charWidths[117] = (byte)7;
        charWidths[118] = (byte)7;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)7;
        charWidths[121] = (byte)7;
        charWidths[122] = (byte)6;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)7;
        charWidths[125] = (byte)7;
        charWidths[126] = (byte)3;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)7;
        charWidths[129] = (byte)6;
        charWidths[130] = (byte)10;
        charWidths[131] = (byte)8;
        charWidths[132] = (byte)7;
        charWidths[133] = (byte)7;
        charWidths[134] = (byte)7;
        charWidths[135] = (byte)6;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)7;
        charWidths[138] = (byte)7;
        charWidths[139] = (byte)7;
        charWidths[140] = (byte)9;
        charWidths[141] = (byte)7;
        charWidths[142] = (byte)7;
        charWidths[143] = (byte)8;
        charWidths[144] = (byte)8;
        charWidths[145] = (byte)6;
        charWidths[146] = (byte)7;

        //lưu các giá trị vào fontDigits
        fontDigits = new BitmapFont(charSet, charWidths, 15, strings[6], 0, 0);



        //======================= Load fontBold ===============================
        charSet = strings[7];
        // 114 widths for strings[7], on 20-pixel rows with no extra spacing.
        charWidths = new byte[114];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)8;
        charWidths[2] = (byte)8;
        charWidths[3] = (byte)8;
        charWidths[4] = (byte)8;
        charWidths[5] = (byte)8;
        charWidths[6] = (byte)8;
        charWidths[7] = (byte)8;
        charWidths[8] = (byte)8;
        charWidths[9] = (byte)8;
        charWidths[10] = (byte)8;
        charWidths[11] = (byte)4;
        charWidths[12] = (byte)4;
        charWidths[13] = (byte)4;
        charWidths[14] = (byte)4;
        charWidths[15] = (byte)8;
        charWidths[16] = (byte)6;
        charWidths[17] = (byte)6;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)3;
        charWidths[20] = (byte)7;
        charWidths[21] = (byte)10;
        charWidths[22] = (byte)10;
        charWidths[23] = (byte)10;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)8;
        charWidths[26] = (byte)8;
        charWidths[27] = (byte)10;
        charWidths[28] = (byte)10;
        charWidths[29] = (byte)5;
        charWidths[30] = (byte)8;
        charWidths[31] = (byte)9;
        charWidths[32] = (byte)8;
        charWidths[33] = (byte)13;
        charWidths[34] = (byte)11;
        charWidths[35] = (byte)10;
        charWidths[36] = (byte)10;
        charWidths[37] = (byte)10;
        charWidths[38] = (byte)10;
        charWidths[39] = (byte)10;
        charWidths[40] = (byte)9;
        charWidths[41] = (byte)10;
        charWidths[42] = (byte)10;
        charWidths[43] = (byte)13;
        charWidths[44] = (byte)11;
        charWidths[45] = (byte)11;
        charWidths[46] = (byte)9;
        charWidths[47] = (byte)10;
        charWidths[48] = (byte)10;
        charWidths[49] = (byte)10;
        charWidths[50] = (byte)10;
        charWidths[51] = (byte)10;
        charWidths[52] = (byte)10;
        charWidths[53] = (byte)10;
        charWidths[54] = (byte)10;
        charWidths[55] = (byte)10;
        charWidths[56] = (byte)10;
        charWidths[57] = (byte)10;
        charWidths[58] = (byte)10;
        charWidths[59] = (byte)10;
        charWidths[60] = (byte)10;
        charWidths[61] = (byte)10;
        charWidths[62] = (byte)10;
        charWidths[63] = (byte)10;
        charWidths[64] = (byte)8;
        charWidths[65] = (byte)8;
        charWidths[66] = (byte)8;
        charWidths[67] = (byte)8;
        charWidths[68] = (byte)8;
        charWidths[69] = (byte)8;
        charWidths[70] = (byte)8;
        charWidths[71] = (byte)8;
        charWidths[72] = (byte)8;
        charWidths[73] = (byte)8;
        charWidths[74] = (byte)8;
        charWidths[75] = (byte)5;
        charWidths[76] = (byte)5;
        charWidths[77] = (byte)5;
        charWidths[78] = (byte)5;
        charWidths[79] = (byte)5;
        charWidths[80] = (byte)10;
        charWidths[81] = (byte)10;
        charWidths[82] = (byte)10;
        charWidths[83] = (byte)10;
        charWidths[84] = (byte)10;
        charWidths[85] = (byte)10;
        charWidths[86] = (byte)10;
        charWidths[87] = (byte)10;
        charWidths[88] = (byte)10;
        charWidths[89] = (byte)10;
        charWidths[90] = (byte)10;
        charWidths[91] = (byte)10;
        charWidths[92] = (byte)10;
        charWidths[93] = (byte)10;
        charWidths[94] = (byte)10;
        charWidths[95] = (byte)10;
        charWidths[96] = (byte)10;
        charWidths[97] = (byte)10;
        charWidths[98] = (byte)10;
        charWidths[99] = (byte)10;
        charWidths[100] = (byte)10;
        charWidths[101] = (byte)10;
        charWidths[102] = (byte)10;
        charWidths[103] = (byte)10;
        charWidths[104] = (byte)10;
        charWidths[105] = (byte)10;
        charWidths[106] = (byte)10;
        charWidths[107] = (byte)10;
        charWidths[108] = (byte)10;
        charWidths[109] = (byte)10;
        charWidths[110] = (byte)10;
        charWidths[111] = (byte)10;
        charWidths[112] = (byte)10;
        charWidths[113] = (byte)10;

        //lưu các giá trị vào fontBold
        fontBold = new BitmapFont(charSet, charWidths, 20, strings[8], 0, 0);



        //======================= Load fontTitle ===============================
        charSet = strings[9];
        // 146 widths for strings[9], on 14-pixel rows. fontMenu reuses this charset further down
        // with a different table and a 13-pixel height.
        charWidths = new byte[146];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)4;
        charWidths[3] = (byte)6;
        charWidths[4] = (byte)6;
        charWidths[5] = (byte)6;
        charWidths[6] = (byte)6;
        charWidths[7] = (byte)6;
        charWidths[8] = (byte)6;
        charWidths[9] = (byte)6;
        charWidths[10] = (byte)6;
        charWidths[11] = (byte)2;
        charWidths[12] = (byte)2;
        charWidths[13] = (byte)2;
        charWidths[14] = (byte)2;
        charWidths[15] = (byte)6;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)3;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)5;
        charWidths[20] = (byte)6;
        charWidths[21] = (byte)7;
        charWidths[22] = (byte)3;
        charWidths[23] = (byte)3;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)6;
        charWidths[26] = (byte)6;
        charWidths[27] = (byte)5;
        charWidths[28] = (byte)6;
        charWidths[29] = (byte)6;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)6;
        charWidths[32] = (byte)6;
        charWidths[33] = (byte)2;
        charWidths[34] = (byte)2;
        charWidths[35] = (byte)6;
        charWidths[36] = (byte)2;
        charWidths[37] = (byte)10;
        charWidths[38] = (byte)6;
        charWidths[39] = (byte)6;
        charWidths[40] = (byte)6;
        charWidths[41] = (byte)6;
        charWidths[42] = (byte)4;
        charWidths[43] = (byte)6;
        charWidths[44] = (byte)3;
        charWidths[45] = (byte)6;
        charWidths[46] = (byte)5;
        charWidths[47] = (byte)9;
        charWidths[48] = (byte)5;
        charWidths[49] = (byte)5;
        charWidths[50] = (byte)5;
        charWidths[51] = (byte)6;
        charWidths[52] = (byte)6;
        charWidths[53] = (byte)6;
        charWidths[54] = (byte)6;
        charWidths[55] = (byte)6;
        charWidths[56] = (byte)6;
        charWidths[57] = (byte)6;
        charWidths[58] = (byte)6;
        charWidths[59] = (byte)6;
        charWidths[60] = (byte)6;
        charWidths[61] = (byte)6;
        charWidths[62] = (byte)6;
        charWidths[63] = (byte)6;
        charWidths[64] = (byte)6;
        charWidths[65] = (byte)6;
        charWidths[66] = (byte)6;
        charWidths[67] = (byte)6;
        charWidths[68] = (byte)6;
        charWidths[69] = (byte)6;
        charWidths[70] = (byte)6;
        charWidths[71] = (byte)6;
        charWidths[72] = (byte)6;
        charWidths[73] = (byte)6;
        charWidths[74] = (byte)6;
        charWidths[75] = (byte)6;
        charWidths[76] = (byte)6;
        charWidths[77] = (byte)6;
        charWidths[78] = (byte)6;
        charWidths[79] = (byte)3;
        charWidths[80] = (byte)2;
        charWidths[81] = (byte)3;
        charWidths[82] = (byte)4;
        charWidths[83] = (byte)2;
        charWidths[84] = (byte)6;
        charWidths[85] = (byte)6;
        charWidths[86] = (byte)6;
        charWidths[87] = (byte)6;
        charWidths[88] = (byte)6;
        charWidths[89] = (byte)6;
        charWidths[90] = (byte)6;
        charWidths[91] = (byte)6;
        charWidths[92] = (byte)6;
        charWidths[93] = (byte)6;
        charWidths[94] = (byte)6;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)6;
        charWidths[102] = (byte)6;
        charWidths[103] = (byte)6;
        charWidths[104] = (byte)6;
        charWidths[105] = (byte)6;
        charWidths[106] = (byte)8;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)5;
        charWidths[113] = (byte)5;
        charWidths[114] = (byte)5;
        charWidths[115] = (byte)5;
        charWidths[116] = (byte)5;
        charWidths[117] = (byte)7;
        charWidths[118] = (byte)7;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)8;
        charWidths[121] = (byte)8;
        charWidths[122] = (byte)7;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)8;
        charWidths[125] = (byte)8;
        charWidths[126] = (byte)2;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)8;
        charWidths[129] = (byte)7;
        charWidths[130] = (byte)8;
        charWidths[131] = (byte)8;
        charWidths[132] = (byte)8;
        charWidths[133] = (byte)7;
        charWidths[134] = (byte)8;
        charWidths[135] = (byte)8;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)7;
        charWidths[138] = (byte)8;
        charWidths[139] = (byte)7;
        charWidths[140] = (byte)9;
        charWidths[141] = (byte)7;
        charWidths[142] = (byte)7;
        charWidths[143] = (byte)7;
        charWidths[144] = (byte)8;
        charWidths[145] = (byte)5;

        //lưu các giá trị vào fontTitle
        fontTitle = new BitmapFont(charSet, charWidths, 14, strings[10], 0, 0);



        //======================= Load fontSymbols ===============================
        charSet = strings[11];
        // This font uses the five-argument constructor, so its image comes from
        // Image.createImage(strings[12]) rather than from the pack, even though the pack is open.
        charWidths = new byte[147];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)4;
        charWidths[3] = (byte)6;
        charWidths[4] = (byte)6;
        charWidths[5] = (byte)6;
        charWidths[6] = (byte)6;
        charWidths[7] = (byte)6;
        charWidths[8] = (byte)6;
        charWidths[9] = (byte)6;
        charWidths[10] = (byte)6;
        charWidths[11] = (byte)2;
        charWidths[12] = (byte)2;
        charWidths[13] = (byte)2;
        charWidths[14] = (byte)2;
        charWidths[15] = (byte)6;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)5;
        charWidths[20] = (byte)6;
        charWidths[21] = (byte)7;
        charWidths[22] = (byte)4;
        charWidths[23] = (byte)4;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)6;
        charWidths[26] = (byte)6;
        charWidths[27] = (byte)6;
        charWidths[28] = (byte)6;
        charWidths[29] = (byte)6;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)6;
        charWidths[32] = (byte)6;
        charWidths[33] = (byte)2;
        charWidths[34] = (byte)2;
        charWidths[35] = (byte)5;
        charWidths[36] = (byte)2;
        charWidths[37] = (byte)8;
        charWidths[38] = (byte)6;
        charWidths[39] = (byte)6;
        charWidths[40] = (byte)6;
        charWidths[41] = (byte)6;
        charWidths[42] = (byte)4;
        charWidths[43] = (byte)6;
        charWidths[44] = (byte)3;
        charWidths[45] = (byte)6;
        charWidths[46] = (byte)6;
        charWidths[47] = (byte)10;
        charWidths[48] = (byte)6;
        charWidths[49] = (byte)6;
        charWidths[50] = (byte)6;
        charWidths[51] = (byte)6;
        charWidths[52] = (byte)6;
        charWidths[53] = (byte)6;
        charWidths[54] = (byte)6;
        charWidths[55] = (byte)6;
        charWidths[56] = (byte)6;
        charWidths[57] = (byte)6;
        charWidths[58] = (byte)6;
        charWidths[59] = (byte)6;
        charWidths[60] = (byte)6;
        charWidths[61] = (byte)6;
        charWidths[62] = (byte)6;
        charWidths[63] = (byte)6;
        charWidths[64] = (byte)6;
        charWidths[65] = (byte)6;
        charWidths[66] = (byte)6;
        charWidths[67] = (byte)6;
        charWidths[68] = (byte)6;
        charWidths[69] = (byte)6;
        charWidths[70] = (byte)6;
        charWidths[71] = (byte)6;
        charWidths[72] = (byte)6;
        charWidths[73] = (byte)6;
        charWidths[74] = (byte)6;
        charWidths[75] = (byte)6;
        charWidths[76] = (byte)6;
        charWidths[77] = (byte)6;
        charWidths[78] = (byte)6;
        charWidths[79] = (byte)3;
        charWidths[80] = (byte)2;
        charWidths[81] = (byte)3;
        charWidths[82] = (byte)4;
        charWidths[83] = (byte)2;
        charWidths[84] = (byte)6;
        charWidths[85] = (byte)6;
        charWidths[86] = (byte)6;
        charWidths[87] = (byte)6;
        charWidths[88] = (byte)6;
        charWidths[89] = (byte)6;
        charWidths[90] = (byte)6;
        charWidths[91] = (byte)6;
        charWidths[92] = (byte)6;
        charWidths[93] = (byte)6;
        charWidths[94] = (byte)6;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)6;
        charWidths[102] = (byte)6;
        charWidths[103] = (byte)6;
        charWidths[104] = (byte)6;
        charWidths[105] = (byte)6;
        charWidths[106] = (byte)8;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)6;
        charWidths[113] = (byte)6;
        charWidths[114] = (byte)6;
        charWidths[115] = (byte)6;
        charWidths[116] = (byte)6;
        charWidths[117] = (byte)7;
        charWidths[118] = (byte)8;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)7;
        charWidths[121] = (byte)7;
        charWidths[122] = (byte)6;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)8;
        charWidths[125] = (byte)7;
        charWidths[126] = (byte)2;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)7;
        charWidths[129] = (byte)6;
        charWidths[130] = (byte)8;
        charWidths[131] = (byte)7;
        charWidths[132] = (byte)8;
        charWidths[133] = (byte)6;
        charWidths[134] = (byte)8;
        charWidths[135] = (byte)7;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)6;
        charWidths[138] = (byte)7;
        charWidths[139] = (byte)8;
        charWidths[140] = (byte)11;
        charWidths[141] = (byte)7;
        charWidths[142] = (byte)8;
        charWidths[143] = (byte)7;
        charWidths[144] = (byte)7;
        charWidths[145] = (byte)6;
        charWidths[146] = (byte)9;

        //lưu các giá trị vào fontSymbols
        fontSymbols = new BitmapFont(charSet, charWidths, 13, strings[12], 0);



        //======================= Load fontHeader ===============================
        charSet = strings[13];
        // 39 widths for strings[13], on 11-pixel rows with spacing 0.
        charWidths = new byte[39];
        charWidths[0] = (byte)10;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)10;
        charWidths[3] = (byte)10;
        charWidths[4] = (byte)10;
        charWidths[5] = (byte)10;
        charWidths[6] = (byte)11;
        charWidths[7] = (byte)10;
        charWidths[8] = (byte)10;
        charWidths[9] = (byte)9;
        charWidths[10] = (byte)8;
        charWidths[11] = (byte)8;
        charWidths[12] = (byte)11;
        charWidths[13] = (byte)10;
        charWidths[14] = (byte)10;
        charWidths[15] = (byte)10;
        charWidths[16] = (byte)9;
        charWidths[17] = (byte)9;
        charWidths[18] = (byte)10;
        charWidths[19] = (byte)10;
        charWidths[20] = (byte)6;
        charWidths[21] = (byte)8;
        charWidths[22] = (byte)11;
        charWidths[23] = (byte)9;
        charWidths[24] = (byte)11;
        charWidths[25] = (byte)11;
        charWidths[26] = (byte)11;
        charWidths[27] = (byte)10;
        charWidths[28] = (byte)11;
        charWidths[29] = (byte)10;
        charWidths[30] = (byte)10;
        charWidths[31] = (byte)11;
        charWidths[32] = (byte)11;
        charWidths[33] = (byte)11;
        charWidths[34] = (byte)11;
        charWidths[35] = (byte)11;
        charWidths[36] = (byte)11;
        charWidths[37] = (byte)10;
        charWidths[38] = (byte)5;

        //lưu các giá trị vào fontHeader
        fontHeader = new BitmapFont(charSet, charWidths, 11, strings[14], 0, 0);



        //======================= Load fontArray ===============================
        for(int i=0; i<5; i++){
            // Slot 4 takes the other branch: another charset, one extra width entry and an image
            // loaded by resource name rather than from the pack.
            if (i != 4) {
                charSet = strings[15];
                // 41 widths for strings[15], on 8-pixel rows. Style i selects the pack entry built
                // from strings[16], then i, then a suffix, so slots 0-3 measure alike but draw
                // from different images.
                charWidths = new byte[41];
                charWidths[0] = (byte)5;
                charWidths[1] = (byte)3;
                charWidths[2] = (byte)5;
                charWidths[3] = (byte)5;
                charWidths[4] = (byte)5;
                charWidths[5] = (byte)5;
                charWidths[6] = (byte)5;
                charWidths[7] = (byte)5;
                charWidths[8] = (byte)5;
                charWidths[9] = (byte)5;
                charWidths[10] = (byte)5;
                charWidths[11] = (byte)5;
                charWidths[12] = (byte)7;
                charWidths[13] = (byte)5;
                charWidths[14] = (byte)3;
                charWidths[15] = (byte)5;
                charWidths[16] = (byte)5;
                charWidths[17] = (byte)5;
                charWidths[18] = (byte)5;
                charWidths[19] = (byte)5;
                charWidths[20] = (byte)5;
                charWidths[21] = (byte)5;
                charWidths[22] = (byte)5;
                charWidths[23] = (byte)5;
                charWidths[24] = (byte)5;
                charWidths[25] = (byte)5;
                charWidths[26] = (byte)5;
                charWidths[27] = (byte)7;
                charWidths[28] = (byte)6;
                charWidths[29] = (byte)5;
                charWidths[30] = (byte)5;
                charWidths[31] = (byte)5;
                charWidths[32] = (byte)5;
                charWidths[33] = (byte)5;
                charWidths[34] = (byte)5;
                charWidths[35] = (byte)5;
                charWidths[36] = (byte)5;
                charWidths[37] = (byte)7;
                charWidths[38] = (byte)5;
                charWidths[39] = (byte)5;
                charWidths[40] = (byte)5;
                // With spacing -1, a 5-pixel glyph advances 4 pixels and a 7-pixel glyph advances
                // 6.
                fontArray[i] = new BitmapFont(charSet, charWidths, 8, strings[16], i, -1);
            } else {
                // Slot 4 measures against strings[17] instead of strings[15].
                charSet = strings[17];
                // Entries 0-40 repeat the values of the other slots' table, and entry 41 adds one
                // more width of 7 pixels.
                charWidths = new byte[42];
                charWidths[0] = (byte)5;
                charWidths[1] = (byte)3;
                charWidths[2] = (byte)5;
                charWidths[3] = (byte)5;
                charWidths[4] = (byte)5;
                charWidths[5] = (byte)5;
                charWidths[6] = (byte)5;
                charWidths[7] = (byte)5;
                charWidths[8] = (byte)5;
                charWidths[9] = (byte)5;
                charWidths[10] = (byte)5;
                charWidths[11] = (byte)5;
                charWidths[12] = (byte)7;
                charWidths[13] = (byte)5;
                charWidths[14] = (byte)3;
                charWidths[15] = (byte)5;
                charWidths[16] = (byte)5;
                charWidths[17] = (byte)5;
                charWidths[18] = (byte)5;
                charWidths[19] = (byte)5;
                charWidths[20] = (byte)5;
                charWidths[21] = (byte)5;
                charWidths[22] = (byte)5;
                charWidths[23] = (byte)5;
                charWidths[24] = (byte)5;
                charWidths[25] = (byte)5;
                charWidths[26] = (byte)5;
                charWidths[27] = (byte)7;
                charWidths[28] = (byte)6;
                charWidths[29] = (byte)5;
                charWidths[30] = (byte)5;
                charWidths[31] = (byte)5;
                charWidths[32] = (byte)5;
                charWidths[33] = (byte)5;
                charWidths[34] = (byte)5;
                charWidths[35] = (byte)5;
                charWidths[36] = (byte)5;
                charWidths[37] = (byte)7;
                charWidths[38] = (byte)5;
                charWidths[39] = (byte)5;
                charWidths[40] = (byte)5;
                charWidths[41] = (byte)7;
                // The five-argument constructor takes -1 as its spacing here and loads its image
                // with Image.createImage(strings[18]).
                fontArray[i] = new BitmapFont(charSet, charWidths, 8, strings[18], -1);
            }
        }



        //======================= Load smallFontArray[5] ===============================
        charSet = strings[1];
        // Same charset and width values as slots 0-4. Slot 5, however, loads strings[19] as a
        // plain image resource and uses spacing 0.
        charWidths = new byte[148];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)5;
        charWidths[3] = (byte)6;
        charWidths[4] = (byte)6;
        charWidths[5] = (byte)7;
        charWidths[6] = (byte)6;
        charWidths[7] = (byte)6;
        charWidths[8] = (byte)6;
        charWidths[9] = (byte)6;
        charWidths[10] = (byte)6;
        charWidths[11] = (byte)3;
        charWidths[12] = (byte)3;
        charWidths[13] = (byte)3;
        charWidths[14] = (byte)4;
        charWidths[15] = (byte)5;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)5;
        charWidths[20] = (byte)8;
        charWidths[21] = (byte)8;
        charWidths[22] = (byte)6;
        charWidths[23] = (byte)6;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)6;
        charWidths[26] = (byte)7;
        charWidths[27] = (byte)5;
        charWidths[28] = (byte)7;
        charWidths[29] = (byte)6;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)7;
        charWidths[32] = (byte)7;
        charWidths[33] = (byte)3;
        charWidths[34] = (byte)4;
        charWidths[35] = (byte)6;
        charWidths[36] = (byte)3;
        charWidths[37] = (byte)9;
        charWidths[38] = (byte)7;
        charWidths[39] = (byte)7;
        charWidths[40] = (byte)7;
        charWidths[41] = (byte)7;
        charWidths[42] = (byte)5;
        charWidths[43] = (byte)5;
        charWidths[44] = (byte)4;
        charWidths[45] = (byte)7;
        charWidths[46] = (byte)6;
        charWidths[47] = (byte)9;
        charWidths[48] = (byte)6;
        charWidths[49] = (byte)7;
        charWidths[50] = (byte)6;
        charWidths[51] = (byte)6;
        charWidths[52] = (byte)6;
        charWidths[53] = (byte)6;
        charWidths[54] = (byte)6;
        charWidths[55] = (byte)6;
        charWidths[56] = (byte)6;
        charWidths[57] = (byte)6;
        charWidths[58] = (byte)6;
        charWidths[59] = (byte)6;
        charWidths[60] = (byte)7;
        charWidths[61] = (byte)6;
        charWidths[62] = (byte)6;
        charWidths[63] = (byte)6;
        charWidths[64] = (byte)6;
        charWidths[65] = (byte)6;
        charWidths[66] = (byte)6;
        charWidths[67] = (byte)6;
        charWidths[68] = (byte)6;
        charWidths[69] = (byte)6;
        charWidths[70] = (byte)6;
        charWidths[71] = (byte)6;
        charWidths[72] = (byte)6;
        charWidths[73] = (byte)6;
        charWidths[74] = (byte)6;
        charWidths[75] = (byte)6;
        charWidths[76] = (byte)7;
        charWidths[77] = (byte)6;
        charWidths[78] = (byte)6;
        charWidths[79] = (byte)3;
        charWidths[80] = (byte)3;
        charWidths[81] = (byte)3;
        charWidths[82] = (byte)5;
        charWidths[83] = (byte)3;
        charWidths[84] = (byte)7;
        charWidths[85] = (byte)7;
        charWidths[86] = (byte)7;
        charWidths[87] = (byte)7;
        charWidths[88] = (byte)7;
        charWidths[89] = (byte)7;
        charWidths[90] = (byte)7;
        charWidths[91] = (byte)7;
        charWidths[92] = (byte)7;
        charWidths[93] = (byte)7;
        charWidths[94] = (byte)7;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)7;
        charWidths[102] = (byte)7;
        charWidths[103] = (byte)7;
        charWidths[104] = (byte)7;
        charWidths[105] = (byte)7;
        charWidths[106] = (byte)7;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)7;
        charWidths[113] = (byte)7;
        charWidths[114] = (byte)7;
        charWidths[115] = (byte)7;
        charWidths[116] = (byte)8;
        charWidths[117] = (byte)7;
        charWidths[118] = (byte)7;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)7;
        charWidths[121] = (byte)7;
        charWidths[122] = (byte)6;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)7;
        charWidths[125] = (byte)7;
        charWidths[126] = (byte)3;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)7;
        charWidths[129] = (byte)6;
        charWidths[130] = (byte)10;
        charWidths[131] = (byte)8;
        charWidths[132] = (byte)7;
        charWidths[133] = (byte)7;
        charWidths[134] = (byte)7;
        charWidths[135] = (byte)6;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)7;
        charWidths[138] = (byte)7;
        charWidths[139] = (byte)7;
        charWidths[140] = (byte)9;
        charWidths[141] = (byte)7;
        charWidths[142] = (byte)7;
        charWidths[143] = (byte)8;
        charWidths[144] = (byte)8;
        charWidths[145] = (byte)6;
        charWidths[146] = (byte)8;
        charWidths[147] = (byte)7;
        smallFontArray[5] = new BitmapFont(charSet, charWidths, 13, strings[19], 0);



        //======================= Load fontCaption ===============================
        charSet = strings[20];
        // 49 widths for strings[20], on 5-pixel rows with spacing 1. A 4-pixel glyph therefore
        // advances 5, so three such characters measure 15.
        charWidths = new byte[49];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)3;
        charWidths[2] = (byte)4;
        charWidths[3] = (byte)4;
        charWidths[4] = (byte)4;
        charWidths[5] = (byte)4;
        charWidths[6] = (byte)4;
        charWidths[7] = (byte)4;
        charWidths[8] = (byte)4;
        charWidths[9] = (byte)4;
        charWidths[10] = (byte)3;
        charWidths[11] = (byte)3;
        charWidths[12] = (byte)1;
        charWidths[13] = (byte)3;
        charWidths[14] = (byte)4;
        charWidths[15] = (byte)4;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)4;
        charWidths[19] = (byte)4;
        charWidths[20] = (byte)4;
        charWidths[21] = (byte)4;
        charWidths[22] = (byte)4;
        charWidths[23] = (byte)4;
        charWidths[24] = (byte)4;
        charWidths[25] = (byte)4;
        charWidths[26] = (byte)4;
        charWidths[27] = (byte)4;
        charWidths[28] = (byte)4;
        charWidths[29] = (byte)4;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)4;
        charWidths[32] = (byte)4;
        charWidths[33] = (byte)4;
        charWidths[34] = (byte)4;
        charWidths[35] = (byte)4;
        charWidths[36] = (byte)4;
        charWidths[37] = (byte)4;
        charWidths[38] = (byte)4;
        charWidths[39] = (byte)4;
        charWidths[40] = (byte)4;
        charWidths[41] = (byte)4;
        charWidths[42] = (byte)4;
        charWidths[43] = (byte)4;
        charWidths[44] = (byte)4;
        charWidths[45] = (byte)4;
        charWidths[46] = (byte)4;
        charWidths[47] = (byte)4;
        charWidths[48] = (byte)1;

        //lưu các giá trị vào fontCaption
        fontCaption = new BitmapFont(charSet, charWidths, 5, strings[21], 1);



        //======================= Load fontMenu ===============================
        charSet = strings[9];
        // fontMenu shares charset strings[9] with fontTitle but measures with this table and
        // 13-pixel rows, so the two fonts can lay out the same text to different widths.
        charWidths = new byte[146];
        charWidths[0] = (byte)4;
        charWidths[1] = (byte)6;
        charWidths[2] = (byte)4;
        charWidths[3] = (byte)6;
        charWidths[4] = (byte)6;
        charWidths[5] = (byte)6;
        charWidths[6] = (byte)6;
        charWidths[7] = (byte)6;
        charWidths[8] = (byte)6;
        charWidths[9] = (byte)6;
        charWidths[10] = (byte)6;
        charWidths[11] = (byte)2;
        charWidths[12] = (byte)2;
        charWidths[13] = (byte)2;
        charWidths[14] = (byte)2;
        charWidths[15] = (byte)6;
        charWidths[16] = (byte)4;
        charWidths[17] = (byte)4;
        charWidths[18] = (byte)6;
        charWidths[19] = (byte)5;
        charWidths[20] = (byte)6;
        charWidths[21] = (byte)7;
        charWidths[22] = (byte)4;
        charWidths[23] = (byte)4;
        charWidths[24] = (byte)10;
        charWidths[25] = (byte)6;
        charWidths[26] = (byte)6;
        charWidths[27] = (byte)6;
        charWidths[28] = (byte)6;
        charWidths[29] = (byte)6;
        charWidths[30] = (byte)4;
        charWidths[31] = (byte)6;
        charWidths[32] = (byte)6;
        charWidths[33] = (byte)2;
        charWidths[34] = (byte)2;
        charWidths[35] = (byte)5;
        charWidths[36] = (byte)2;
        charWidths[37] = (byte)8;
        charWidths[38] = (byte)6;
        charWidths[39] = (byte)6;
        charWidths[40] = (byte)6;
        charWidths[41] = (byte)6;
        charWidths[42] = (byte)4;
        charWidths[43] = (byte)6;
        charWidths[44] = (byte)3;
        charWidths[45] = (byte)6;
        charWidths[46] = (byte)6;
        charWidths[47] = (byte)10;
        charWidths[48] = (byte)6;
        charWidths[49] = (byte)6;
        charWidths[50] = (byte)6;
        charWidths[51] = (byte)6;
        charWidths[52] = (byte)6;
        charWidths[53] = (byte)6;
        charWidths[54] = (byte)6;
        charWidths[55] = (byte)6;
        charWidths[56] = (byte)6;
        charWidths[57] = (byte)6;
        charWidths[58] = (byte)6;
        charWidths[59] = (byte)6;
        charWidths[60] = (byte)6;
        charWidths[61] = (byte)6;
        charWidths[62] = (byte)6;
        charWidths[63] = (byte)6;
        charWidths[64] = (byte)6;
        charWidths[65] = (byte)6;
        charWidths[66] = (byte)6;
        charWidths[67] = (byte)6;
        charWidths[68] = (byte)6;
        charWidths[69] = (byte)6;
        charWidths[70] = (byte)6;
        charWidths[71] = (byte)6;
        charWidths[72] = (byte)6;
        charWidths[73] = (byte)6;
        charWidths[74] = (byte)6;
        charWidths[75] = (byte)6;
        charWidths[76] = (byte)6;
        charWidths[77] = (byte)6;
        charWidths[78] = (byte)6;
        charWidths[79] = (byte)3;
        charWidths[80] = (byte)2;
        charWidths[81] = (byte)3;
        charWidths[82] = (byte)4;
        charWidths[83] = (byte)2;
        charWidths[84] = (byte)6;
        charWidths[85] = (byte)6;
        charWidths[86] = (byte)6;
        charWidths[87] = (byte)6;
        charWidths[88] = (byte)6;
        charWidths[89] = (byte)6;
        charWidths[90] = (byte)6;
        charWidths[91] = (byte)6;
        charWidths[92] = (byte)6;
        charWidths[93] = (byte)6;
        charWidths[94] = (byte)6;
        charWidths[95] = (byte)7;
        charWidths[96] = (byte)7;
        charWidths[97] = (byte)7;
        charWidths[98] = (byte)7;
        charWidths[99] = (byte)7;
        charWidths[100] = (byte)7;
        charWidths[101] = (byte)6;
        charWidths[102] = (byte)6;
        charWidths[103] = (byte)6;
        charWidths[104] = (byte)6;
        charWidths[105] = (byte)6;
        charWidths[106] = (byte)8;
        charWidths[107] = (byte)8;
        charWidths[108] = (byte)8;
        charWidths[109] = (byte)8;
        charWidths[110] = (byte)8;
        charWidths[111] = (byte)8;
        charWidths[112] = (byte)6;
        charWidths[113] = (byte)6;
        charWidths[114] = (byte)6;
        charWidths[115] = (byte)6;
        charWidths[116] = (byte)6;
        charWidths[117] = (byte)7;
        charWidths[118] = (byte)8;
        charWidths[119] = (byte)7;
        charWidths[120] = (byte)7;
        charWidths[121] = (byte)7;
        charWidths[122] = (byte)6;
        charWidths[123] = (byte)6;
        charWidths[124] = (byte)8;
        charWidths[125] = (byte)7;
        charWidths[126] = (byte)2;
        charWidths[127] = (byte)5;
        charWidths[128] = (byte)7;
        charWidths[129] = (byte)6;
        charWidths[130] = (byte)8;
        charWidths[131] = (byte)7;
        charWidths[132] = (byte)8;
        charWidths[133] = (byte)6;
        charWidths[134] = (byte)8;
        charWidths[135] = (byte)7;
        charWidths[136] = (byte)7;
        charWidths[137] = (byte)6;
        charWidths[138] = (byte)7;
        charWidths[139] = (byte)8;
        charWidths[140] = (byte)11;
        charWidths[141] = (byte)7;
        charWidths[142] = (byte)8;
        charWidths[143] = (byte)7;
        charWidths[144] = (byte)7;
        charWidths[145] = (byte)6;

        //lưu các giá trị vào fontMenu
        fontMenu = new BitmapFont(charSet, charWidths, 13, strings[22], 0, 0);
        // Closes the pack after the last pack-based font has been built. Calling initFonts again
        // reopens the pack and replaces every shared font with new objects.
        ResourcePack.release();
    }

    //===========================================================
    //thiết lập các giá trị và tải ảnh
    private BitmapFont(String charSet, byte[] charWidths, int charHeight, String path, int style, int charSpace)
    {
        // The fields are set before any loading, so a font whose image fails to load can still
        // measure text through stringWidth and wrapText.
        this.charSpacing = charSpace;
        this.charset = charSet;
        this.charWidths = charWidths;
        this.charHeight = charHeight;

        try
        {
            // Style entry name: for style 3 this is path, then 3, then strings[23]. The base entry
            // appends strings[24] to the path alone.
            String pathStyle = path + style + strings[23];
            String pathBase = path + strings[24];
            // Both entries are read from the pack that initFonts opened, so ResourcePack.current
            // must refer to it while this constructor runs.
            byte[] bytesStyle = ResourcePack.current.readEntry(pathStyle);
            byte[] bytesBase = ResourcePack.current.readEntry(pathBase);
            // Logs both entry names and their byte counts, printing strings[28] in place of a
            // count when an entry is missing.
            System.out.println(strings[25] + pathStyle + strings[26] + pathBase + strings[27]
                    + (bytesStyle == null ? strings[28] : "" + bytesStyle.length)
                    + strings[29] + (bytesBase == null ? strings[28] : "" + bytesBase.length));
            // If either entry is missing, image stays null; drawText then logs the text and
            // returns without drawing.
            if (bytesStyle == null || bytesBase== null) {
                return;
            }
            // GameAssets.joinImage builds the glyph strip from both byte arrays together; a null
            // result is only logged.
            this.image = GameAssets.joinImage(bytesStyle, bytesBase);
            if (this.image == null)
            {
                System.out.println(strings[30] + pathStyle + strings[26] + pathBase);
            }
            else
            {
                System.out.println(strings[31] + pathStyle);
            }

        }
        catch (Exception e)
        {
            // Exceptions from reading or joining are caught here and logged with their stack
            // trace, so they do not escape the constructor.
            System.out.println(strings[32] + path + style + strings[33] + path + strings[24]);
            e.printStackTrace();
        }
    }

    //thiết lập ảnh từ một đường dẫn
    private BitmapFont(String charSet, byte[] charWidths, int charHeight, String path, int charSpace)
    {
        // Same field setup as the other constructor, except that no style number is involved and
        // spacing comes from the last argument.
        charSpacing = charSpace;
        this.charset = charSet;
        this.charWidths = charWidths;
        this.charHeight = charHeight;

        try
        {
            // MIDP Image.createImage loads a named application resource. A missing or unreadable
            // resource throws, which the catch below logs, and image stays null.
            this.image = Image.createImage(path);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    //vẽ một xâu kí tự lên màn hình (anchor 0: căn trái, 1: căn phải, khác: căn giữa)
    public final void drawText(Graphics g, String str, int x, int y, int anchor)
    {
        // A null Graphics or null text draws nothing and logs nothing.
        if ((g == null) || (str == null)) {
            return;
        }
        // The image is missing because loading failed, so the text is logged instead of drawn.
        if (this.image == null)
        {
            System.out.println(strings[34] + str);
            return;
        }
        // Without a charset or a width table, no glyph can be placed.
        if ((this.charset == null) || (this.charWidths == null))
        {
            System.out.println(strings[35] + str);
            return;
        }
        int length = str.length();

        int xOffset;
        // Anchor 0 starts the text at x and anchor 1 ends it at x. Any other value centres it,
        // halving the width with a shift that rounds down: a width of 21 at x=100 starts at 90.
        if (anchor == 0) {
            xOffset = x;
        }
        else if (anchor == 1)
            xOffset = x - stringWidth(str);
        else {
            xOffset = x - (stringWidth(str) >> 1);
        }

        // Each character is looked up, drawn and then advanced, left to right.
        for (int i = 0; i < length; i++)
        {
            // indexOf returns the first occurrence, so a character listed twice in the charset
            // always uses its first glyph and width.
            int c = this.charset.indexOf(str.charAt(i));
            if (c == -1) {
                c = 0;
            }
            // Also covers a charset longer than the width table: those positions fall back to
            // glyph 0.
            if ((c < 0) || (c >= this.charWidths.length)) {
                c = 0;
            }
            // Top row of the glyph in the strip: with charHeight 14, index 3 starts at row 42.
            int srcY = c * this.charHeight;
            // A glyph whose rows would run past the strip is skipped, but the pen still advances
            // below, so later characters keep their positions.
            if (srcY + this.charHeight <= this.image.getHeight()) {
                // Copies the full strip width for this glyph's rows. Anchor 20 is
                // Graphics.TOP|Graphics.LEFT, so (xOffset, y) is the glyph's top-left corner.
                g.drawRegion(this.image, 0, srcY, this.image.getWidth(), this.charHeight, 0, xOffset, y, 20);
            }
            // The pen advances by the listed width plus spacing, not by the copied region's width.
            // With widths 6 and 7 and spacing -1, the second glyph starts 5 pixels after the
            // first.
            xOffset += this.charWidths[c] + this.charSpacing;
        }
    }

    //lấy giá trị chiều rộng của xâu kí tự
    public final int stringWidth(String str)
    {
        // Null text measures 0.
        if (str == null) return 0;
        int result = 0;
        if (str == null) return 0;
        // An empty string skips the loop and measures 0.
        for (int i = 0; i < str.length(); i++)
        {
            int c;
            // a null charset knows no character: each counts as the first glyph
            if (this.charset == null || (c = this.charset.indexOf(str.charAt(i))) == -1)
                c = 0;
            // Spacing is added after every character, including the last: "ab" with widths 6 and 7
            // and spacing -1 gives 5+6=11.
            result += this.charWidths[c] + this.charSpacing;
        }
        return result;
    }

    //ngắt xâu kí tự thành các dòng vừa với chiều rộng cho trước
    public final String[] wrapText(String str, int maxWidth)
    {

        // Collects the finished lines in order.
        Vector str1 = new Vector();
        int str_len;
        // Text of zero or one character comes back unchanged as a one-element array, without being
        // measured. str must not be null, because its length is read first.
        if ((str_len = str.length()) <= 1)
        {
            String[] textarr0 = new String[1];
            textarr0[0] = str;
            return textarr0;
        }
        // oneStr holds the characters measured for the current line, count2 is the index where
        // that line starts, and count1 is the scan position.
        String oneStr = "";
        int count2 = 0;
        int count1 = 0;
        // Tabs become spaces, so they count as break points. str_len taken above stays valid,
        // because replace keeps the length.
        str = str.replace('\t', ' ');
        while (true) {
            // Width is measured before each character is added, so this branch is taken only after
            // oneStr has already passed maxWidth. count1 then steps back one, to the last
            // character added, which the line keeps unless the word back-up below moves the break.
            if (stringWidth(oneStr) > maxWidth)
            {
                if (count1 > 0)
                    count1--;
            }
            else
            {
                // Appends the character at count1 and advances the scan by one.
                oneStr = oneStr + str.charAt(count1);
                count1++;
                // A newline at the new position ends the line early, leaving count1 on the newline
                // itself.
                if (str.charAt(count1) != '\n')
                {
                    if (count1 < str_len - 1)
                        continue;
                    // At the end of the text, count1 sits on the last index and the final
                    // character is taken without measuring it.
                    count1 = str_len - 1;
                }
            }
            // lùi về khoảng trắng gần nhất để không cắt đôi một từ
            if (count1 != str_len - 1 && str.charAt(count1 + 1) != ' ')
            {
                // Remembers the break point in case no space is found.
                int end = count1;
                // Steps left until count1 ends a word that a space follows, or the next character
                // is a newline, or the line start is reached. On a newline stop followed by a
                // non-space, one step lands just before the newline; otherwise the newline stays
                // in the line and is trimmed at the end.
                while (str.charAt(count1 + 1) != '\n'
                        && (str.charAt(count1 + 1) != ' ' || str.charAt(count1) == ' ')
                        && count1 != count2) {
                    count1--;
                }
                // A single word wider than the line has no space to back up to, so the break
                // returns to end and the word is cut there.
                if (count1 == count2) {
                    count1 = end;
                }
            }
            // Adds the line from count2 through count1 inclusive. For "ab cdefg" with 6-pixel
            // glyphs, spacing 0 and maxWidth 30, the scan overflows at 'e' (index 5), backs up to
            // 'b' (index 1) and emits "ab"; the next pass starts at 'c', runs to the end and emits
            // "cdefg".
            str1.addElement(str.substring(count2, count1 + 1));
            // Stops once the line just added reached the last index.
            if (count1 == str_len - 1) break;
            // Skips the spaces after the break so the next line does not begin with them. A
            // newline is not skipped; it opens the next line and is trimmed later.
            for (count2 = count1 + 1; count2 != str_len - 1 && str.charAt(count2) == ' '; count2++) {}
            // Only the last character remains; it becomes its own line unless it is a space.
            if (count2 == str_len - 1) {
                if (str.charAt(count2) != ' ')
                    str1.addElement(str.substring(count2));
                break;
            }
            // Restarts the scan at the new line start with an empty measured string.
            count1 = count2;
            oneStr = "";
        }
        String[] retStr = new String[str1.size()];
        for (int i = 0; i < str1.size(); i++) {
            retStr[i] = ((String)str1.elementAt(i));
            // Strips the leading newline and carriage-return characters left at break points; a
            // line made only of them becomes empty rather than being removed.
            while ((retStr[i].length() > 0)
                    && ((retStr[i].charAt(0) == '\n') || (retStr[i].charAt(0) == '\r')))
            {
                retStr[i] = retStr[i].substring(1);
            }
            // Strips the trailing newline and carriage-return characters in the same way.
            while ((retStr[i].length() > 0)
                    && ((retStr[i].charAt(retStr[i].length() - 1) == '\n')
                    || (retStr[i].charAt(retStr[i].length() - 1) == '\r'))) {
                retStr[i] = retStr[i].substring(0, retStr[i].length() - 1);
            }
        }
        return retStr;
    }

    //phân tách xâu kí tự theo kí tự ngăn cách
    public static String[] splitString(String str, String spChar)
    {
        // Works in two passes: the first counts separators to size the result, and the second cuts
        // out the pieces.
        int itemNum = 0;
        int count = 0;
        int spLen = spChar.length();
        int loc = str.indexOf(spChar, 0);
        // Each search resumes past the whole separator, so overlapping matches are not counted
        // twice: "aaa" split on "aa" finds one separator and gives "" and "a".
        while (loc != -1)
        {
            loc = str.indexOf(spChar, loc + spLen);
            itemNum++;
        }

        // One more slot than separators: text with n separators yields n+1 pieces, empty ones
        // included, so "a,,b" split on "," gives "a", "" and "b". Text without the separator
        // yields itself alone.
        String[] rsStr = new String[itemNum + 1];
        loc = str.indexOf(spChar);
        count = 0;
        int itemLoc = 0;
        while (loc != -1)
        {
            rsStr[itemLoc] = str.substring(count, loc);
            // The next piece starts just after the whole separator.
            count = loc + spLen;
            loc = str.indexOf(spChar, count);
            itemLoc++;
        }
        // The remainder after the last separator, which is empty when the text ends with the
        // separator.
        rsStr[itemLoc] = str.substring(count, str.length());
        return rsStr;
    }

    //lấy về chiều cao của kí tự
    public final int getCharHeight() {
        // Fixed glyph height in pixels, which is also the distance between glyph rows in the
        // strip.
        return this.charHeight;
    }

    //ánh xạ kí hiệu
    private static int mapStyle(int style){
        // Passes styles 1 to 5 through unchanged and maps every other value, 0 and negatives
        // included, to 0; 7 gives 0.
        switch(style){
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
            default:
                return 0;
        }
    }

    /**
     * Fills the table from one packed string in two stages. First every character is XORed with
     * key and with one of seven fixed values chosen by its position modulo 7. The result is then
     * read as records, each a length character followed by that many characters, and each record
     * is stored as a String at the next index from paramInt.
     */
    private static void decodeStrings(String paramString, int key, String[] paramArrayOfString, int paramInt) {
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++) {
            int j;
            // The pattern repeats every seven characters, so positions 0, 7 and 14 get the same
            // value.
            switch (i % 7) {
                case 0:
                    j = 53700;
                    break;
                case 1:
                    j = 16604;
                    break;
                case 2:
                    j = 12507;
                    break;
                case 3:
                    j = 65056;
                    break;
                case 4:
                    j = 62438;
                    break;
                case 5:
                    j = 32268;
                    break;
                default:
                    j = 8528;
            }
            // The int XOR is cast back to char, which keeps its low 16 bits.
            arrayOfChar[i] = ((char)(arrayOfChar[i] ^ key ^ j));


        }
        int i = 0;
        int k = paramInt;
        while (i < arrayOfChar.length) {
            // A record's length is the decoded value of its first character; a length of 3 takes
            // the next three characters and moves i past them.
            int m = arrayOfChar[(i++)];
            // Interning makes equal decoded strings the same object. The target array needs room
            // for every record from paramInt on.
            paramArrayOfString[(k++)] = new String(arrayOfChar, i, m).intern();
            i += m;
        }
    }

    /** The font array and the text font as the card pick names them (the same objects as smallFontArray and fontMain). */
    public static BitmapFont[] fonts = smallFontArray;
    public static BitmapFont fontText;

    /** Draws the text (as drawText). */
    public final void drawString(Graphics g, String str, int x, int y, int anchor) {
        drawText(g, str, x, y, anchor);
    }
    /** The font the board's item rows draw with (the main font). */
    public static BitmapFont defaultFont;

    /**
     * Same value as getCharHeight, for example 14 for fontMain.
     */
    public final int getHeight() {
        return getCharHeight();
    }

    /** The width of the text in this font (as stringWidth). */
    public final int getWidth(String str) {
        return stringWidth(str);
    }

    public final int getStringWidth(String str) {
        // Another alias for stringWidth, so the spacing after the last glyph is counted here too.
        return stringWidth(str);
    }
}
