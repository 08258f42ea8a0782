/*
 * Holds one inventory item and turns it into tooltip text, stat text and a drawn icon. Most of its
 * facts come from the StatusData template that GameAssets.findMonsterById returns for templateId.
 * The static initializer first decodes textTable and then builds every lookup array (tableNames,
 * rowNames, rowTable, statLabels, flagTable, prefixes, suffixes, tags, modifiers, frameDelays)
 * from it, so all text builders depend on that block. getDescription, getStatText, getSummary and
 * getInfoLines join those strings with the item's index fields and wrap lines through prefixLines.
 * The static filters scan Sprite.inventory into new Vectors, and paint draws the template sprite
 * plus an overlay whose frame counter each instance keeps.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Mutable record whose fields other classes read and write directly. The constructor only sets the
 * sentinel values that the text builders test for, such as -1 for "none" in bonus, variant,
 * rowIndex and extraIndex.
 */
public final class GameItem {
    /**
     * Ten-byte buffer allocated with each item; its layout is set by the code that fills it.
     */
    public byte[] levelData = new byte[(743 - 253 ^ 0x1e0)];
    /**
     * Fifteen-byte buffer allocated with each item.
     */
    public byte[] statBytes = new byte[(451 - 436)];
    /**
     * Three-byte buffer allocated with each item.
     */
    public byte[] flagBytes = new byte[(586 - 493 ^ 0x5e)];
    /**
     * Starts as the empty string. getDescription appends it in lower case and getSummary in upper
     * case, each only when it is non-empty.
     */
    public String text;
    /**
     * Left null by the constructor. isUnique compares it with the player's name, and the expiry
     * part of getDescription prints it.
     */
    public String name;
    /**
     * Read only by the expiry part of getDescription. An empty value swaps in a fixed table line,
     * and a null value fails the equals call, so it must be set before that path runs.
     */
    public String description;
    /**
     * Gate for the text builders. getInfoLines, getDescription and the first half of getStatText
     * act only when it is 3, the constructor's value. The shop preview in getStatText needs 4 with
     * isPreview set.
     */
    public byte kind;
    /**
     * getPurchasableItems accepts an item in category 0 only when this is 1.
     */
    public byte subKind;
    public short cost;
    public short power;
    public short range;
    /**
     * Index into TierCatalog.entries, GameAssets.npcTable and the player's itemCounts for the shop
     * preview. It is also matched against board items to find the placed amount.
     */
    public byte tier;
    public byte slot;
    /**
     * Index into both tags and rowNames, which each have five entries. The default -1 means none,
     * and the "> -1" checks skip it.
     */
    public byte rowIndex;
    /**
     * When it is 1, option lines in getDescription pass true to isSolidOrDefault; any other value
     * passes false.
     */
    public byte modeIndex;
    /**
     * Defaults to -1. Zero or more adds a suffixes entry to the name line. Only values 1 to 4 add
     * the tableNames or rowTable line in getDescription.
     */
    public byte extraIndex;
    /**
     * Index into modifiers, which has three entries; the constructor sets it to 2.
     */
    public byte qualityIndex;
    /**
     * Key handed to GameAssets.findMonsterById by most methods here. Values 264 to 267 switch
     * getStatText to its four-cell layout.
     */
    public short templateId;
    /**
     * Shown after the label when positive and weighed into the shown price. Above 12, it makes
     * paint draw the overlay using frameDelays[level - 13].
     */
    public short level;
    /**
     * Ten slots allocated by the constructor.
     */
    public short levelSteps[];
    /**
     * Printed as a plain number at the end of the stat block in getDescription, getStatText and
     * getSummary.
     */
    public short suffix;
    public short count;
    /**
     * A non-zero value marks a timed item. getDescription counts the minutes left from startTime,
     * and getUnlockedItems and getPurchasableItems leave such items out.
     */
    public int durationMinutes;
    /**
     * Time in milliseconds, compared with System.currentTimeMillis(), that the minute timer counts
     * from.
     */
    public long startTime;
    /**
     * The constructor's -1 hides the bonus line in getStatText and getSummary. getDescription
     * instead shows it whenever the template's bonusType is not -1.
     */
    public short bonus;
    /**
     * When true, getDescription shows maxBonus where the price would go, and the price is left out
     * even if showPrice asks for it.
     */
    public boolean isHidden;
    /**
     * Together with kind 4, makes getStatText replace its whole output with the shop preview.
     */
    public boolean isPreview;
    /**
     * Shown by getInfoLines, by getDescription for hidden items, and by getSummary when it is
     * positive; the last two format it with Game.formatNumber.
     */
    public int maxBonus;
    /**
     * Value 1 adds a line in getDescription; getUnlockedItems keeps only items where it is 0.
     */
    public int locked;
    /**
     * Defaults to -1. getDescription and getSummary test for -1 before using it to index prefixes,
     * GameAssets.helpTexts and GameScreen.grid. It is also passed to each option's getLabel and
     * indexes the local labels in getStatText.
     */
    public byte variant;
    /**
     * Ten labels, paired by index with the buildColumn values and the flagTable row in
     * getStatText.
     */
    private static String[] statLabels;
    public short[] skills;
    public boolean hasSkills;
    public short[] skillTargets;
    /**
     * Holds TileInfo objects, each rendered as wrapped lines in getDescription and getSummary; the
     * constructor starts it empty.
     */
    public Vector options;
    public byte attrA;
    public byte attrB;
    /**
     * Grouping byte tested by the inventory filters. The text builders print it as a number,
     * either as the line prefix or at the head of getInfoLines.
     */
    public byte category;
    /**
     * For templates whose sizeX is 8, value 1 picks the first two tableNames entries of that row
     * instead of the last two.
     */
    public byte flagL;
    /**
     * Overlay frame counter, private to each item. It starts at GameAssets.randomInt(68), advances
     * by 3 in paint and wraps to 0 once above 68.
     */
    private int animFrame;
    /**
     * Printed as a number by getInfoLines and by the expiry part of getDescription; nothing in
     * this class counts it down.
     */
    public int durationSeconds;
    /**
     * Absolute time in milliseconds. A positive value adds the name, note, duration, description
     * and time-left lines to getDescription.
     */
    public long expireTime;
    /**
     * Printed through prefixLines in the expiry part of getDescription.
     */
    public String note;
    /**
     * Twenty rows of ten flags. getStatText picks the row by template sizeX and prints stat i only
     * where flag i is set; a sizeX outside 0 to 19 throws, and getStatText's catch absorbs it.
     */
    private static boolean[][] flagTable;
    /**
     * Three entries that paint passes to GameAssets.drawCell, covering levels 13 to 15.
     */
    private static int[] frameDelays;
    /**
     * Six entries picked by variant for templates with sizeX below 3; the sixth is empty.
     */
    private static String[] prefixes;
    /**
     * Six entries picked by extraIndex; entry 0 is empty, so extraIndex 0 adds only the table text
     * before it.
     */
    private static String[] suffixes;
    /**
     * Five entries picked by rowIndex for the name line.
     */
    private static String[] tags;
    /**
     * Thirteen rows indexed by template sizeX, matching isCombatClass's limit of 13. Each row has
     * two names, except row 8, which has four so that flagL can choose a pair.
     */
    private static String[][] tableNames;
    /**
     * Five one-entry rows picked by rowIndex for the table lines in getDescription.
     */
    private static String[][] rowNames;
    /**
     * Five one-entry rows for sizeX 14 to 18, read at sizeX - 14.
     */
    private static String[][] rowTable;
    /**
     * Three entries picked by qualityIndex; the third is empty.
     */
    private static String[] modifiers;
    /**
     * 106 slots filled by decodeStringTable in the static block. This declaration must stay above
     * that block: static initializers run in text order, and otherwise the decode would write into
     * a null array.
     */
    private static final String[] textTable = new String[(0x307 ^ 0xa0) - (1295 - 429 ^ 0x5f)];
    /**
     * Chooses how getStatText rewrites buildColumn slots 1 and 6; the static block sets it to 2.
     */
    public static byte sizeMode;
    
    /**
     * Sets the sentinels the text builders test for: kind 3; bonus, variant, rowIndex and
     * extraIndex at -1; qualityIndex 2; locked and maxBonus 0; isHidden, isPreview and hasSkills
     * false. name and description stay null until a caller assigns them.
     */
    public GameItem() {
        super();
        this.text = "";
        this.kind = (byte) (348 - 345);
        this.subKind = (byte) (0x398 ^ 0x398);
        this.bonus = (short) (244 - 245);
        this.isHidden = 419 - 419 != 0;
        this.isPreview = (462 - 120 ^ 0x156) != 0;
        this.maxBonus = 0x1fb ^ 0x1fb;
        this.locked = 477 - 260 ^ 0xd9;
        this.variant = (byte) (0x2e0 ^ 0xfffffd1f);
        this.skills = null;
        this.hasSkills = (0x3d5 ^ 0x3d5) != 0;
        this.options = new Vector();
        this.rowIndex = (byte) (173 - 174);
        this.modeIndex = (byte) (0x20a ^ 0x20a);
        this.extraIndex = (byte) (916 - 917);
        this.qualityIndex = (byte) (89 - 87);
        this.animFrame = GameAssets.randomInt(180 - 60 ^ 0x3c);
        this.note = "";
        this.levelSteps = new short[802 - 792];
    }
    
    /**
     * Returns true only for 1. getDescription and the filters pass it template.cells[9], while
     * isRestricted passes an item category.
     */
    public static boolean isEquipCategory(final int category) {
        return category == (0x18d ^ 0x18c) ? (689 - 400 ^ 0x120) != 0 : (0x376 ^ 0x376) != 0;
    }
    
    /**
     * Throws if name was never assigned, because the constructor leaves it null.
     */
    public final boolean isUnique() {
        return this.name.equals(Game.world.player.name);
    }
    
    /**
     * True for 14 to 18 inclusive, the sizeX span that rowTable covers at offset sizeX - 14.
     */
    public static boolean isRangedTier(final int slot) {
        return slot >= (0x31b ^ 0x315) && slot <= (0xe8 ^ 0xfa);
    }
    
    /**
     * True for any value below 13, the same bound as the row count of tableNames. The inventory
     * filters apply it to template sizeX.
     */
    private static boolean isCombatClass(final int n) {
        return n < (0x30e ^ 0x303) ? (732 - 367 ^ 0x16c) != 0 : (305 - 145 ^ 0xa0) != 0;
    }
    
    /**
     * Runs a fresh lookup on every call; nothing is cached in the item.
     */
    public final StatusData getTemplate() {
        return GameAssets.findMonsterById(this.templateId);
    }
    
    public final String[] getInfoLines() {
        final String[] lines = new String[737 - 734];
        lines[0x123 ^ 0x123] = "";
        lines[509 - 20 ^ 0x1e8] = "";
        lines[937 - 935] = "";
        final String[] result = lines;
        if (this.kind == (0x3a2 ^ 0x3a1)) {
            final StatusData template = GameAssets.findMonsterById(this.templateId);
            String levelText = "";
            if (this.level > 0) {
                levelText = levelText + textTable[1165 - 510 - (0x254 ^ 0x2cb) ^ (363 - 242 ^ 0x189)] + this.level;
            }
            new StringBuffer(String.valueOf(levelText))
                    .append(textTable[(0x379 ^ 0x156) - (798 - 571) ^ (502 - 110 ^ 0xc5)]).append(modifiers[this.qualityIndex]).toString();
            // category is a byte, so adding it to a String prints it as a decimal number in front
            // of the label.
            result[0x10e ^ 0x10e] = this.category + template.label
                    + (this.level > 0 ? textTable[867 - 367 ^ 0x36 ^ 1225 - 775] + this.level : "");
            result[0x141 ^ 0x140] = textTable[453 - 39 ^ (33 - 2 ^ 0x183)] + this.maxBonus
                    + textTable[1185 - 711 - (777 - 690) ^ 526 - 142];
            result[0x32 ^ 0x30] = textTable[793 - 196 ^ (0x1ce ^ 0x39f)] + this.durationSeconds
                    + textTable[(1076 - 449 ^ 0x11e) - (1431 - 557)];
        }
        return result;
    }
    
    /**
     * Builds the tooltip for a kind-3 item as one string of wrapped lines; other kinds get an
     * empty string. Templates with cells[9] equal to 1 get only the label, text and options. All
     * others get the name line, lock and variant lines, price or maxBonus, bonus, suffix, options
     * and table lines. Both layouts then add the timer and expiry parts. showPrice matters only
     * when isHidden is false.
     */
    public final String getDescription(final boolean showPrice) {
        String result = "";
        if (this.kind == (733 - 439 ^ 0x125)) {
            String levelText = "";
            final StatusData template = GameAssets.findMonsterById(this.templateId);
            // cells[9] equal to 1 selects the short equipment layout.
            if (isEquipCategory(template.cells[0x397 ^ 0x39e])) {
                result = result + template.label;
                if (!this.text.equals("")) {
                    // The closing text is added only when indexOf returns -1, that is, when text
                    // does not already contain the tested table string.
                    result = result + textTable[0x199 ^ 0x27d ^ 1538 - 545] + this.text.toLowerCase()
                            + (this.text.indexOf(textTable[1169 - 183 ^ (0x68 ^ 0x3b4)] == null ? "" : textTable[1169 - 183 ^ (0x68 ^ 0x3b4)]) > (0x3b5 ^ 0xfffffc4a) ? ""
                            : textTable[(450 - 416 ^ 0x73) - (0x124 ^ 0x16e)]);
                }
                // Each option renders its label for this variant, its value text and a marker when
                // isSpecial. The isSolidOrDefault result, turned into text by String.valueOf,
                // becomes the prefix of its wrapped lines.
                for (int index = 482 - 222 ^ 0x104; index < this.options.size(); index = (byte) (index + (0x22d ^ 0x22c))) {
                    final TileInfo option = (TileInfo) this.options.elementAt(index);
                    final String line = option.getLabel(this.variant) + option.getValueText()
                            + (option.isSpecial() ? textTable[(0x3d9 ^ 0x213) - (568 - 60 ^ 0x138) ^ (0x2c6 ^ 0x3c8)] : "");
                    result = result + prefixLines(line, String.valueOf(option.isSolidOrDefault(
                            this.modeIndex == (0x36f ^ 0x36e) ? 962 - 961 != 0 : (705 - 491 ^ 0xd6) != 0)));
                }
            }
            else {
                // The name line is label, optional level, modifier, then suffix and tag when their
                // indexes are not -1. The whole line is prefixed by the category number.
                if (this.level > 0) {
                    levelText = levelText + textTable[(0x204 ^ 0x3da) - (1223 - 745)] + this.level;
                }
                String qualityText = levelText + textTable[973 - 526 - (588 - 153 ^ 0xd)] + modifiers[this.qualityIndex];
                if (this.extraIndex > 235 - 236) {
                    qualityText = qualityText + textTable[(1091 - 443 ^ 0x1ae) - (538 - 238 ^ 0xf0) ^ 781 - 450] + suffixes[this.extraIndex];
                }
                if (this.rowIndex > 460 - 461) {
                    qualityText = qualityText + textTable[(0x3c5 ^ 0x202) - (482 - 163) ^ 927 - 790] + tags[this.rowIndex];
                }
                String details = result + prefixLines(template.label + qualityText, "" + this.category);
                if (!this.text.equals("")) {
                    details = details + textTable[1012 - 243 - (243 - 182 ^ 0x1ce) ^ (0x35 ^ 0x13e)] + this.text.toLowerCase()
                            + (this.text.indexOf(textTable[(822 - 233 ^ 0x1cd) - (471 - 110 ^ 0x98) ^ 1040 - 647] == null ? "" : textTable[(822 - 233 ^ 0x1cd) - (471 - 110 ^ 0x98) ^ 1040 - 647])
                            > 736 - 737 ? "" : textTable[1316 - 760 - (910 - 161 ^ 0xc8)]);
                }
                // Only the value 1 adds the lock line; any other value adds nothing.
                if (this.locked == (453 - 191 ^ 0x107)) {
                    details = details + textTable[1164 - 853 - (918 - 616)];
                }
                final short templateType = template.sizeX;
                // The prefix label appears only for a set variant and a template sizeX below 3.
                if (this.variant != 103 - 104 && template.sizeX < 992 - 989 && template.sizeX != 606 - 593 && !isRangedTier(template.sizeX)) {
                    details = details + textTable[727 - 291 - (0x1d7 ^ 0x16e) ^ 548 - 307] + prefixes[this.variant];
                }
                // The help text appears for any set variant except sizeX 13, 19 and 14 to 18.
                if (this.variant != 103 - 104 && template.sizeX != 623 - 610 && template.sizeX != (0x339 ^ 0x32a) && !isRangedTier(template.sizeX)) {
                    details = details + textTable[785 - 616 ^ 241 - 78] + GameAssets.helpTexts[this.variant];
                }
                if (this.isHidden) {
                    details = details + textTable[(0x1db ^ 0x19) - (0x7e ^ 0x1ca) ^ (0x1ee ^ 0x1eb)]
                            + Game.formatNumber(this.maxBonus) + textTable[(784 - 131 ^ 0xe8) - (1482 - 881)];
                }
                else if (showPrice) {
                    // Price is score / 5 + level * 1000 with integer division. Example: score 2500
                    // at level 2 gives 500 + 2000 = 2500; score 7 at level 0 gives 1.
                    details = details + textTable[906 - 379 - (882 - 81 ^ 0x123)]
                            + Game.formatNumber(template.score / (492 - 487) + this.level * (1115 - 204 ^ 0x67))
                            + textTable[1526 - 844 - (0x1c8 ^ 0x356)];
                }
                // A bonusType of -1 on the template hides the bonus line here, whatever this.bonus
                // holds.
                if (template.bonusType != (-100 - 156 ^ 0xff)) {
                    details = details + textTable[388 - 181 ^ 0x99 ^ 534 - 446] + this.bonus;
                }
                result = details + textTable[1735 - 788 - (0x34c ^ 0xe8)] + this.suffix;
                for (int index = 0x97 ^ 0x97; index < this.options.size(); index = (byte) (index + (210 - 181 ^ 0x1c))) {
                    final TileInfo option = (TileInfo) this.options.elementAt(index);
                    final String line = option.getLabel(this.variant) + option.getValueText()
                            + (option.isSpecial() ? textTable[(657 - 229 ^ 0x27) - (149 - 39 ^ 0x12c) ^ (0x33a ^ 0x37b)] : "");
                    result = result + prefixLines(line, String.valueOf(option.isSolidOrDefault(
                            this.modeIndex == (472 - 295 ^ 0xb0) ? (707 - 322 ^ 0x180) != 0 : (0x45 ^ 0x45) != 0)));
                }
                // The lines below index arrays by sizeX, rowIndex and extraIndex. Any exception
                // they throw is caught, so the text built so far is returned without them.
                try {
                    // Only extraIndex 1 to 4 with sizeX below 13 get here. Row 8 of tableNames has
                    // four names, and flagL picks which pair it shows.
                    if (this.extraIndex > 0 && this.extraIndex < (0x2b8 ^ 0x2bd) && template.sizeX != 811 - 798 && template.sizeX < (423 - 144 ^ 0x11a)) {
                        // Every sizeX but 8 prints names 0 and 1 of its row, then
                        // rowNames[rowIndex][0].
                        if (template.sizeX != (0x3c4 ^ 0x3cc)) {
                            result = result + prefixLines(textTable[(1093 - 318 ^ 0x10c) - (882 - 807) ^ 1236 - 772]
                                    + tableNames[template.sizeX][111 - 5 ^ 0x6a]
                                    + textTable[(0xea ^ 0x160) - (1272 - 984) ^ 270 - 147]
                                    + tableNames[template.sizeX][455 - 38 ^ 0x1a0] + textTable[1185 - 266 ^ (1006 - 11 ^ 0x66)]
                                    + rowNames[this.rowIndex][0xf6 ^ 0xf6] + textTable[983 - 140 ^ 0x5e ^ 965 - 191],
                                    textTable[0xcd ^ 0x351 ^ (1241 - 319 ^ 0x12)]);
                        }
                        else if (this.flagL == (0x391 ^ 0x390)) {
                            result = result + prefixLines(textTable[304 - 196 ^ 0x13 ^ (163 - 66 ^ 0xb)] + tableNames[template.sizeX][0x282 ^ 0x282]
                                    + textTable[869 - 576 - (761 - 500 ^ 0x145) ^ 552 - 308]
                                    + tableNames[template.sizeX][785 - 427 ^ 0x167]
                                    + textTable[(0x1b1 ^ 0x29f) - (491 - 94) ^ (815 - 416 ^ 0x3c)] + rowNames[this.rowIndex][3 ^ 3]
                                    + textTable[1684 - 732 - (0x32c ^ 0x2fd) ^ 1003 - 503],
                                    textTable[734 - 320 - (608 - 147 ^ 0x1e9) ^ (436 - 121 ^ 0x55)]);
                        }
                        else {
                            // sizeX 8 with flagL other than 1 uses names 2 and 3 of the four-entry
                            // row.
                            result = result + prefixLines(textTable[(407 - 334 ^ 0x106) - (865 - 475 ^ 0xbf)] + tableNames[template.sizeX][321 - 311 ^ 8]
                                    + textTable[(835 - 443 ^ 0x125) - (582 - 421) ^ (597 - 383 ^ 0xcb)]
                                    + tableNames[template.sizeX][0x3bb ^ 0x3b8]
                                    + textTable[(0x285 ^ 0x69) - (0x29a ^ 0x275) ^ 711 - 216]
                                    + rowNames[this.rowIndex][0x2c6 ^ 0x2c6]
                                    + textTable[(0x245 ^ 0x374) - (0x3dc ^ 0x3b1) ^ (310 - 255 ^ 0xe0)],
                                    textTable[(450 - 328 ^ 0x10f) - (773 - 421 ^ 0x1f4) ^ 1121 - 876]);
                        }
                    }
                    // Ranged templates read rowTable at sizeX - 14; for example, sizeX 16 reads
                    // row 2.
                    if (this.extraIndex > 0 && this.extraIndex < 250 - 245 && isRangedTier(template.sizeX)) {
                        result = result + prefixLines(textTable[1422 - 807 - (0xa2 ^ 0x46) ^ (493 - 380 ^ 0x1e2)]
                                + rowTable[template.sizeX - (0x317 ^ 0x319)][114 - 114] + textTable[715 - 216 - (786 - 342 ^ 0x5d)]
                                + rowNames[this.rowIndex][182 - 21 ^ 0xa1] + textTable[(590 - 108 ^ 0x1b) - (0x243 ^ 0x3a5)],
                                textTable[185 - 45 - (445 - 276 ^ 0xd1)]);
                    }
                }
                catch (Exception ignored) {}
            }
            if (this.durationMinutes != 0) {
                long remaining;
                // Minutes left are durationMinutes minus the whole minutes since startTime; a
                // negative result is clamped to 1. Example: 150 minutes started 95 minutes ago
                // leaves 55, shown as minutes only, while 130 left shows 2 hours and 10 minutes.
                // Exactly 0 left shows neither part.
                if ((remaining = this.durationMinutes - (System.currentTimeMillis() - this.startTime) / 60000L) < 0L) {
                    remaining = 1L;
                }
                result = result + prefixLines(textTable[678 - 376 ^ 0x8d ^ (0x3e7 ^ 0x253)]
                        + (remaining / 60L > 0L ? remaining / 60L + textTable[1176 - 290 - (1848 - 986)] : "")
                        + (remaining % 60L > 0L ? remaining % 60L + textTable[688 - 385 ^ 0x120 ^ (541 - 353 ^ 0xaa)] : ""),
                        textTable[(1201 - 280 ^ 0x1c8) - (0x9b ^ 0x2a6)]);
            }
            // Lines are appended in the fixed order name, note, duration, description, time left,
            // each through prefixLines with its own table prefix.
            if (this.expireTime > 0L) {
                final String withName = result + prefixLines(this.name, textTable[(519 - 352 ^ 0x1ca) - (350 - 316 ^ 0xe5) ^ (0x2c5 ^ 0x277)]);
                final String withNote = withName + prefixLines(this.note, textTable[(0x24d ^ 0x13a) - (0x149 ^ 0x22a)]);
                final String withDuration = withNote + prefixLines(textTable[402 - 106 - (538 - 221 ^ 0x166) ^ (765 - 484 ^ 0x1ce)] + this.durationSeconds
                        + textTable[871 - 723 ^ 1090 - 939],
                        textTable[(889 - 10 ^ 0x3e) - (1226 - 880) ^ 800 - 317]);
                final String withDescription = withDuration + prefixLines(this.description.equals("") ? textTable[955 - 746 ^ (0x21e ^ 0x2d4)]
                        : this.description + textTable[1107 - 602 - (793 - 401) ^ (0x131 ^ 0x15c)],
                        textTable[1316 - 517 ^ (0x5c ^ 0x357)]);
                // Time left decides the wording: 0 or less shows the expired text, under 60,000 ms
                // shows seconds, and otherwise whole minutes. Example: 45,000 ms shows 45 seconds,
                // and 90,000 ms shows 1 minute.
                final long left = this.expireTime - System.currentTimeMillis();
                result = withDescription + prefixLines(left <= 0L ? textTable[(0x132 ^ 0x3e1) - (1446 - 752)]
                        : (left > 0L && left / 60000L == 0L
                        ? (left > 0L
                        ? textTable[(964 - 444 ^ 0xac) - (0x10 ^ 0x296)] + left / 1000L
                        + textTable[796 - 492 ^ (523 - 142 ^ 0x52)] : "")
                        : (left > 0L
                        ? textTable[(0x158 ^ 0xe4) - (247 - 62) ^ (0x129 ^ 0x34)] + left / 60000L
                        + textTable[1083 - 752 - (0x1e7 ^ 0xcc)] : "")),
                        textTable[(837 - 352 ^ 0x67) - (1087 - 938) ^ 540 - 291]);
            }
        }
        return result;
    }
    
    /**
     * Wraps value at width 95 with BitmapFont.fontDigits.wrapText. For each wrapped line it emits
     * a fixed textTable entry, the prefix and the line, so the result starts with that entry, and
     * no wrapped lines gives "". Callers pass the category number or a boolean-derived string as
     * the prefix.
     */
    public static String prefixLines(final String value, final String prefix) {
        String result = "";
        final String[] wrapText = BitmapFont.fontDigits.wrapText(value, 291 - 133 ^ 0xc1);
        for (int i = 945 - 945; i < wrapText.length; ++i) {
            result = result + textTable[497 - 437 ^ 0x42 ^ (850 - 419 ^ 0x1db)] + prefix + wrapText[i];
        }
        return result;
    }
    
    /**
     * Builds the stat panel text for kind 3, or the shop preview for kind 4 with isPreview set.
     * Everything runs inside one try, so a failed lookup or index returns whatever was built up to
     * that point.
     */
    public final String getStatText() {
        String result = "";
        try {
            // Five labels indexed by variant, used only for ranged templates below.
            final String[] variantLabels = new String[809 - 342 ^ 0x1d6];
            variantLabels[542 - 542] = textTable[652 - 261 ^ 4 ^ (0x36c ^ 0x2ce)];
            variantLabels[61 - 60] = textTable[1269 - 453 ^ 0x88 ^ 935 - 13];
            variantLabels[926 - 924] = textTable[(0x4c ^ 0x2ef) - (303 - 73 ^ 0x1d3) ^ (253 - 131 ^ 0x137)];
            variantLabels[0x180 ^ 0x183] = textTable[(633 - 38 ^ 0x193) - (1280 - 394 ^ 0xe8)];
            variantLabels[0x3a5 ^ 0x3a1] = textTable[(1180 - 342 ^ 0x38) - (1500 - 639)];
            final String[] labels = variantLabels;
            if (this.kind == (0x47 ^ 0x44)) {
                String levelText = "";
                final StatusData template = GameAssets.findMonsterById(this.templateId);
                // Templates 264 to 267 print only the label and cells 0 to 3 with their table
                // texts.
                if (this.templateId >= (142 - 73 ^ 0x14d) && this.templateId <= (70 - 2 ^ 0x14f)) {
                    result = result + template.label;
                    result = result + textTable[(0x22f ^ 0x37) - (0x1cd ^ 0x39)] + template.cells[189 - 189]
                            + textTable[(192 - 122 ^ 0x1c3) - (1292 - 911)];
                    result = result + textTable[1372 - 737 - (1460 - 862)] + template.cells[575 - 574]
                            + textTable[(525 - 209 ^ 0xae) - (476 - 84 ^ 2)];
                    result = result + textTable[643 - 10 - (772 - 305) ^ (709 - 256 ^ 0x145)] + template.cells[3 - 1];
                    result = result + textTable[(995 - 67 ^ 0x17e) - (268 - 97 ^ 0x5c) ^ (0xa5 ^ 0x165)] + template.cells[440 - 437];
                }
                else {
                    if (this.level > 0) {
                        levelText = levelText + textTable[(1077 - 32 ^ 0x13) - (1516 - 526)] + this.level;
                    }
                    result = result + textTable[(1024 - 121 ^ 0x1d5) - (0x3c4 ^ 0x29f) ^ (480 - 19 ^ 0x130)] + template.label;
                    result = result + textTable[(1 ^ 0xad) - (243 - 210) ^ (0x1a8 ^ 0x122)] + levelText;
                    // The variant label shows for ranged sizeX other than 13, and only when
                    // subType is outside 79 to 137.
                    if ((template.subType < 215 - 136 || template.subType > (0xf3 ^ 0x7a)) && template.sizeX != 94 - 81 && isRangedTier(template.sizeX)) {
                        result = result + textTable[1560 - 968 ^ 805 - 203] + labels[this.variant];
                    }
                    // The help text shows for subType 114 to 137 when sizeX is not 13.
                    if (template.subType > 1013 - 900 && template.subType <= (0x2a6 ^ 0x22f) && template.sizeX != 929 - 916) {
                        result = result + textTable[1176 - 286 - (0x289 ^ 0x1f9)] + GameAssets.helpTexts[this.variant];
                    }
                    // With no requirement the value is score + level * 1000; otherwise it is score
                    // + level. Example: score 400 at level 3 gives 3400 or 403.
                    if (template.requirement == 0) {
                        result = result + textTable[(0x30e ^ 0x2b0) - (687 - 282)]
                                + Game.formatNumber(template.score + this.level * (0x1f3 ^ 0x21b))
                                + textTable[932 - 472 ^ (293 - 268 ^ 0x1d6)];
                    }
                    else {
                        result = result + textTable[604 - 122 ^ (0x253 ^ 0x398)]
                                + Game.formatNumber(template.score + this.level)
                                + textTable[603 - 468 ^ (0x1fb ^ 0x156)];
                    }
                    // The constructor's -1 suppresses this line.
                    if (this.bonus != (0x3cb ^ 0xfffffc34)) {
                        result = result + textTable[(1030 - 440 ^ 0x4c) - (788 - 421) ^ (0x7e ^ 0xe3)] + this.bonus;
                    }
                    result = result + textTable[0x161 ^ 0x160 ^ (0xd8 ^ 0xd6)] + this.suffix;
                    // The grid name is picked by variant as row and GameScreen.column as column.
                    // It is skipped when the template slotIndex is -1 or sizeX is 13.
                    if (template.slotIndex != (254 - 269 ^ 0xe) && template.sizeX != (0x1fa ^ 0x1f7)) {
                        result = result + textTable[(0x225 ^ 0x19f) - (1326 - 305 ^ 0x72)]
                                + GameScreen.grid[this.variant][GameScreen.column].name;
                    }
                    // GameAssets.buildColumn supplies the stat values that statLabels name.
                    final int[] buildColumn = GameAssets.buildColumn(this.slot, this.templateId, template.sizeX);
                    // Applies for sizeX 0, 1, 10, 11 and 14 to 18. With sizeMode 0, slot 6 copies
                    // slot 1 first and slot 1 is then divided by 10: 250 becomes 25, with 250 in
                    // slot 6. Any other sizeMode, including the default 2, sets slot 6 to slot 1 /
                    // 10 and leaves slot 1 alone.
                    if (template.sizeX < (0x159 ^ 0x15b) || template.sizeX == (89 - 64 ^ 0x13) || template.sizeX == (0x3a2 ^ 0x3a9) || isRangedTier(template.sizeX)) {
                        if (sizeMode == 0) {
                            buildColumn[291 - 91 ^ 0xce] = buildColumn[0xd1 ^ 0xd0];
                            buildColumn[575 - 128 ^ 0x1be] /= 0x28d ^ 0x287;
                        }
                        else {
                            buildColumn[459 - 396 ^ 0x39] = buildColumn[727 - 246 ^ 0x1e0] / (563 - 447 ^ 0x7e);
                        }
                    }
                    // Walks all ten stat slots and prints label and value only where the
                    // template's flagTable row is true.
                    for (int i = 376 - 376; i < (0x192 ^ 0x198); ++i) {
                        if (flagTable[template.sizeX][i]) {
                            result = result + textTable[(766 - 119 ^ 0xe3) - (1069 - 198 ^ 0x13d)] + statLabels[i]
                                    + textTable[1769 - 760 - (1280 - 315)] + buildColumn[i];
                        }
                    }
                }
                // The requirement line is added for kind 3 in both layouts whenever requirement is
                // positive.
                if (template.requirement > 0) {
                    result = result + prefixLines(textTable[(0x16c ^ 0x293) - (911 - 249 ^ 0x144)] + template.requirement
                            + textTable[(0x2c8 ^ 0x55) - (248 - 6 ^ 0x156) ^ (0x4b ^ 0x9c)],
                            textTable[(1278 - 356 ^ 0x12b) - (0x152 ^ 0x3cf)]);
                }
            }
            // The preview replaces any earlier result rather than appending to it.
            if (this.kind == (0x3ce ^ 0x3ca) && this.isPreview) {
                result = TierCatalog.entries[this.tier].title;
                result = result + textTable[(0xc5 ^ 0x2e9) - (826 - 630) ^ (0xa0 ^ 0x1e1)]
                        + Game.formatNumber(GameAssets.npcTable[this.tier].price)
                        + textTable[917 - 545 - (562 - 451 ^ 0xf2) ^ 585 - 337];
                // A stock of 80 or more prints the count with the tier's unit text. 0 and -1 each
                // print their own text, and stock from 1 to 79 adds nothing.
                if (GameAssets.npcTable[this.tier].stock >= (344 - 167 ^ 0xe1)) {
                    result = result + textTable[(1069 - 248 ^ 0x16a) - (490 - 129) ^ (548 - 54 ^ 0x128)]
                            + GameAssets.npcTable[this.tier].stock + textTable[1644 - 936 - (0x1a3 ^ 0x360)]
                            + TierCatalog.entries[this.tier].unitText;
                }
                else if (GameAssets.npcTable[this.tier].stock == 0) {
                    result = result + textTable[0x184 ^ 0x247 ^ 1482 - 472];
                }
                else if (GameAssets.npcTable[this.tier].stock == (-285 - 120 ^ 0x194)) {
                    result = result + textTable[(666 - 417 ^ 0x115) - (257 - 175 ^ 0x5c) ^ (747 - 396 ^ 0xb3)];
                }
                final int owned = Game.world.player.itemCounts[this.tier];
                int placed = 988 - 988;
                // placed takes the power of the last board item with the same tier, not a sum over
                // all of them.
                for (int j = 570 - 485 ^ 0x55; j < Board.getInstance().items.size(); ++j) {
                    final GameItem gameItem = (GameItem) Board.getInstance().items.elementAt(j);
                    if (gameItem.tier == this.tier) {
                        placed = gameItem.power;
                    }
                }
                if (placed == 0) {
                    result = result + textTable[0x153 ^ 0x2b7 ^ (1420 - 433 ^ 0xc)] + owned
                            + textTable[(648 - 99 ^ 0x73) - (679 - 133)];
                }
                else {
                    result = result + textTable[718 - 265 - (0x1c0 ^ 0x52)] + owned
                            + textTable[1127 - 419 - (0x80 ^ 0x21c)] + placed
                            + textTable[805 - 113 - (838 - 139 ^ 0x3b)];
                }
                // The extra line appears once the owned and placed amounts together reach 999.
                if (owned + placed >= (1307 - 350 ^ 0x5a)) {
                    result = result + textTable[(1191 - 171 ^ 0x62) - (0xaf ^ 0x161) ^ (0x2b5 ^ 0x350)];
                }
            }
        }
        catch (Exception ignored) {}
        return result;
    }
    
    /**
     * Builds the name line, text in upper case, bonus, suffix, grid name for a set variant,
     * options and maxBonus. Unlike getDescription it has no kind check and no template-specific
     * lines, and it always passes false to isSolidOrDefault.
     */
    public final String getSummary() {
        final String result = "";
        String levelText = "";
        final StatusData template = GameAssets.findMonsterById(this.templateId);
        if (this.level > 0) {
            levelText = levelText + textTable[(0x37f ^ 0x2ff) - (0x234 ^ 0x3b4)] + this.level;
        }
        String qualityText = levelText + textTable[(0x121 ^ 0x274) - (0x375 ^ 0x21)] + modifiers[this.qualityIndex];
        // Both checks compare against -1, so index 0 is shown and the default -1 is skipped.
        if (this.extraIndex > (223 - 275 ^ 0x33)) {
            qualityText = qualityText + textTable[826 - 309 ^ 0x6a ^ (1340 - 377 ^ 0x1ad)] + suffixes[this.extraIndex];
        }
        if (this.rowIndex > (-5 - 256 ^ 0x104)) {
            qualityText = qualityText + textTable[954 - 369 - (1299 - 490 ^ 0x161)] + tags[this.rowIndex];
        }
        String details = result + prefixLines(template.label + qualityText, "" + this.category);
        if (!this.text.equals("")) {
            details = details + textTable[738 - 397 ^ (0x2f2 ^ 0x3a2)] + this.text.toUpperCase()
                    + textTable[(961 - 147 ^ 0x39) - (662 - 475 ^ 0x1f2) ^ (0x267 ^ 0x3ae)];
        }
        if (this.bonus != 601 - 602) {
            details = details + textTable[(390 - 184 ^ 0x113) - (126 - 89 ^ 0x107) ^ (0x103 ^ 0x1b6)] + this.bonus;
        }
        String summary = details + textTable[912 - 703 - (317 - 170) ^ 446 - 397] + this.suffix;
        if (this.variant != (0x356 ^ 0xfffffca9)) {
            summary = summary + textTable[1318 - 785 - (584 - 292 ^ 0x60) ^ (0x378 ^ 0x39f)]
                    + GameScreen.grid[this.variant][GameScreen.column].name;
        }
        for (int index = 450 - 450; index < this.options.size(); index = (byte) (index + (575 - 376 ^ 0xc6))) {
            final TileInfo option = (TileInfo) this.options.elementAt(index);
            final String line = option.getLabel(this.variant) + option.getValueText()
                    + (option.isSpecial() ? textTable[969 - 598 - (0x2b0 ^ 0x393) ^ (444 - 127 ^ 0x165)] : "");
            summary = summary + prefixLines(line, String.valueOf(option.isSolidOrDefault((656 - 370 ^ 0x11e) != 0)));
        }
        // maxBonus of zero or less adds nothing.
        if (this.maxBonus > 0) {
            summary = summary + textTable[0x3c8 ^ 0x17e ^ (0x6e ^ 0x2ef)] + Game.formatNumber(this.maxBonus);
            new StringBuffer(String.valueOf(this.maxBonus)).append(textTable[(0x8b ^ 0x2a1) - (1485 - 987)])
                    .append(Game.formatNumber(this.maxBonus)).toString();
        }
        return summary;
    }
    
    /**
     * Returns a new Vector in inventory order each call; Sprite.inventory itself is left
     * unchanged.
     */
    public static Vector itemsInCategory(final int wanted) {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 0x9a ^ 0x9a; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (gameItem.category == wanted) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Matches either category; an item matching both is still added once.
     */
    public static Vector itemsInCategories(final int first, final int second) {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 446 - 277 ^ 0xa9; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (gameItem.category == first || gameItem.category == second) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Keeps items outside category n whose template sizeX is below 13.
     */
    public static Vector itemsExceptCategory(final int n) {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 0x26e ^ 0x26e; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (gameItem.category != n && isCombatClass(GameAssets.findMonsterById(gameItem.templateId).sizeX)) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Keeps items in the wanted category whose extraIndex is exactly 1 and whose template sizeX is
     * 14 to 18.
     */
    public static Vector itemsByCategoryAndFlag(final int wanted, final int n) {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 463 - 224 ^ 0xef; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (gameItem.category == wanted && gameItem.extraIndex == (550 - 110 ^ 0x1b9)
                    && isRangedTier(GameAssets.findMonsterById(gameItem.templateId).sizeX)) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Keeps items whose template cells[9] is not 1, that are not locked and that carry no timer.
     */
    public static Vector getUnlockedItems() {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 645 - 645; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (!isEquipCategory(GameAssets.findMonsterById(gameItem.templateId).cells[519 - 510]) && gameItem.locked == 0
                    && gameItem.durationMinutes == 0) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Keeps untimed items with template sizeX below 13; category 0 items qualify only when subKind
     * is 1.
     */
    public static Vector getPurchasableItems() {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 0x241 ^ 0x241; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (isCombatClass(GameAssets.findMonsterById(gameItem.templateId).sizeX)
                    && gameItem.durationMinutes == 0 && (gameItem.subKind == 736 - 735 || gameItem.category != 0)) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Drops only items whose template cells[9] is 1.
     */
    public static Vector getVisibleItems() {
        final Vector<GameItem> vector = new Vector<GameItem>();
        for (int i = 68 - 68; i < Sprite.inventory.size(); ++i) {
            final GameItem gameItem = (GameItem) Sprite.inventory.elementAt(i);
            if (!isEquipCategory(GameAssets.findMonsterById(gameItem.templateId).cells[937 - 928])) {
                vector.addElement(gameItem);
            }
        }
        return vector;
    }
    
    /**
     * Draws the template sprite at x, y. For levels above 12 it also draws an overlay cell 9
     * pixels up and left and advances this item's animFrame.
     */
    public final void paint(final Graphics graphics, final int x, final int y) {
        SpriteStore.drawSprite(graphics, GameAssets.findMonsterById(this.templateId).startY, x, y);
        if (this.level > (0xa9 ^ 0xa5)) {
            GameAssets.drawCell(graphics, x - (636 - 627), y - (209 - 200), 266 - 88 ^ 0xa3, 143 - 33 ^ 0x7f, this.animFrame,
                    frameDelays[this.level - (634 - 621)], 16516492 - 182 ^ 0x1c7);
            // Example: a frame of 66 becomes 69, exceeds 68, and restarts at 0.
            this.animFrame += 0x217 ^ 0x214;
            if (this.animFrame > (0x2d4 ^ 0x290)) {
                this.animFrame = 978 - 978;
            }
        }
    }
    
    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapTier(final int n) {
        switch (n) {
            case 1: {
                return 0xac ^ 0xad;
            }
            case 2: {
                return 432 - 299 ^ 0x87;
            }
            case 3: {
                return 371 - 368;
            }
            case 4: {
                return 0xcf ^ 0xcb;
            }
            case 5: {
                return 682 - 677;
            }
            default: {
                return 416 - 416;
            }
        }
    }
    
    /**
     * Unmasks s into array starting at index start. Each char is XORed with n and a mask chosen by
     * its position modulo 7, then the text is split into entries. The caller must size array for
     * every entry from start on, or the store throws.
     */
    private static void decodeStringTable(final String s, final int n, final String[] array, final int start) {
        final char[] charArray = s.toCharArray();
        for (int i = 589 - 589; i < charArray.length; ++i) {
            int mask;
            // The mask cycle has seven slots: positions 0 to 5 each have their own constant, and
            // position 6 falls to the default.
            switch (i % (0xd8 ^ 0xdf)) {
                case 0: {
                    mask = 61317 - 691;
                    break;
                }
                case 1: {
                    mask = 57232 - 357 ^ 0x74;
                    break;
                }
                case 2: {
                    mask = 10904 - 666;
                    break;
                }
                case 3: {
                    mask = 54485 - 622;
                    break;
                }
                case 4: {
                    mask = 932 - 522;
                    break;
                }
                case 5: {
                    mask = 0x33f ^ 0xbed4;
                    break;
                }
                default: {
                    mask = 64945 - 216;
                    break;
                }
            }
            charArray[i] ^= n ^ mask;
        }
        // each entry is stored as a length character followed by its characters
        int pos = 313 - 278 ^ 0x23;
        int slot = start;
        while (pos < charArray.length) {
            final char length = charArray[pos];
            pos++;
            // Each entry is interned, so equal strings share one instance. A length running past
            // the end makes the String constructor throw.
            array[slot] = new String(charArray, pos, length).intern();
            pos += length;
            slot++;
        }
    }
    
    static {
        // Must run before any table below, since each copies entries out of textTable; entries are
        // written from slot 0.
        decodeStringTable("",
                27035 - 141 - (274 - 208 ^ 0x10f), textTable, 878 - 426 ^ 0x10f ^ 248 - 45);
        int i = 5786 - 794 << 190 - 174 | 29032 - 718;
        // Builds tableNames as 13 rows of two names, except row 8, which gets four.
        String[][] tables = new String[0xe4 ^ 0xe9][];
        String[] row = new String[0x11e ^ 0x11c];
        row[291 - 291] = textTable[1545 - 830 - (901 - 297 ^ 0xce)];
        row[0x389 ^ 0x388] = textTable[(0x232 ^ 0x24d) - (603 - 445 ^ 0xdb)];
        tables[802 - 802] = row;
        row = new String[0x2a1 ^ 0x2a3];
        row[189 - 189] = textTable[(0xb1 ^ 0x1c7) - (556 - 278) ^ (348 - 170 ^ 0xe9)];
        row[0x39c ^ 0x39d] = textTable[(0x1d0 ^ 0x2c4) - (1238 - 463 ^ 0x1df)];
        tables[0x3d1 ^ 0x3d0] = row;
        row = new String[452 - 396 ^ 0x3a];
        row[716 - 716] = textTable[(279 - 15 ^ 0x1d5) - (0x267 ^ 0x2c7)];
        row[0x345 ^ 0x344] = textTable[467 - 436 ^ 174 - 141];
        tables[0x3c ^ 0x3e] = row;
        row = new String[0x1d3 ^ 0x1d1];
        row[475 - 301 ^ 0xae] = textTable[1159 - 132 - (765 - 62 ^ 0x179)];
        row[655 - 654] = textTable[1473 - 898 - (1008 - 495)];
        tables[296 - 293] = row;
        row = new String[532 - 530];
        row[673 - 243 ^ 0x1ae] = textTable[(627 - 48 ^ 0xd6) - (366 - 143 ^ 0x130) ^ 424 - 269];
        row[917 - 916] = textTable[(626 - 2 ^ 0x3b) - (340 - 224 ^ 7) ^ 946 - 460];
        tables[0x87 ^ 0x83] = row;
        row = new String[493 - 414 ^ 0x4d];
        row[0x150 ^ 0x150] = textTable[(0x3e6 ^ 0x32b) - (0x3a7 ^ 0x337)];
        row[0x252 ^ 0x253] = textTable[(0x2e3 ^ 0x34b) - (792 - 314 ^ 0x168) ^ (351 - 93 ^ 0x1ce)];
        tables[515 - 113 ^ 0x197] = row;
        row = new String[4 ^ 6];
        row[0x253 ^ 0x253] = textTable[(0x259 ^ 0x33c) - (0x229 ^ 0x32e) ^ (78 - 19 ^ 0x58)];
        row[0x77 ^ 0x76] = textTable[411 - 156 - (727 - 534)];
        tables[330 - 324] = row;
        row = new String[546 - 544];
        row[509 - 65 ^ 0x1bc] = textTable[(673 - 334 ^ 0xb4) - (0x280 ^ 0x287) ^ (0x379 ^ 0x2a4)];
        row[467 - 77 ^ 0x187] = textTable[0x292 ^ 0x38b ^ (389 - 373 ^ 0x137)];
        tables[0x3ad ^ 0x3aa] = row;
        row = new String[0x271 ^ 0x275];
        row[349 - 349] = textTable[623 - 443 ^ 0x128 ^ (505 - 147 ^ 0xc5)];
        row[441 - 70 ^ 0x172] = textTable[(0x36b ^ 0x2fb) - (0x276 ^ 0x326)];
        row[976 - 974] = textTable[727 - 519 - (221 - 165 ^ 0xb7)];
        row[944 - 459 ^ 0x1e6] = textTable[(1431 - 486 ^ 0x2a) - (791 - 367 ^ 0x6f) ^ 1073 - 585];
        tables[795 - 787] = row;
        row = new String[488 - 240 ^ 0xfa];
        row[322 - 322] = textTable[537 - 61 ^ 0xd1 ^ (0x354 ^ 0x263)];
        row[838 - 837] = textTable[273 - 39 - (0x1ca ^ 0x17b)];
        tables[57 - 48] = row;
        row = new String[783 - 781];
        row[0xfe ^ 0xfe] = textTable[972 - 817 ^ 205 - 41];
        row[0x395 ^ 0x394] = textTable[(0x3dd ^ 0x1a0) - (0x15e ^ 0x75) ^ (0x222 ^ 0x330)];
        tables[524 - 71 ^ 0x1cf] = row;
        row = new String[581 - 474 ^ 0x69];
        row[0xf2 ^ 0xf2] = textTable[1095 - 426 - (1178 - 964) ^ (603 - 331 ^ 0x95)];
        row[169 - 98 ^ 0x46] = textTable[573 - 57 - (0x175 ^ 0x112) ^ 696 - 218];
        tables[332 - 321] = row;
        row = new String[831 - 829];
        row[0x12f ^ 0x12f] = textTable[(759 - 355 ^ 0x5b) - (506 - 65 ^ 0x1e2) ^ 504 - 194];
        row[446 - 361 ^ 0x54] = textTable[635 - 30 - (0x1d9 ^ 0xb2) ^ (0x1ec ^ 0x15d)];
        tables[539 - 527] = row;
        tableNames = tables;
        // rowNames gets five one-entry rows, one per rowIndex value.
        tables = new String[707 - 388 ^ 0x13a][];
        row = new String[629 - 366 ^ 0x106];
        row[837 - 837] = textTable[1299 - 352 ^ 0xa7 ^ 851 - 3];
        tables[0x297 ^ 0x297] = row;
        row = new String[480 - 301 ^ 0xb2];
        row[200 - 87 ^ 0x71] = textTable[279 - 179 ^ 0x1ac ^ 1257 - 860];
        tables[520 - 106 ^ 0x19f] = row;
        row = new String[0x3c7 ^ 0x3c6];
        row[315 - 141 ^ 0xae] = textTable[932 - 802 ^ (0x3cc ^ 0x308)];
        tables[171 - 169] = row;
        row = new String[0x3e3 ^ 0x3e2];
        row[722 - 722] = textTable[(0x207 ^ 0x373) - (373 - 187 ^ 0x197)];
        tables[206 - 203] = row;
        row = new String[328 - 250 ^ 0x4f];
        row[0x19e ^ 0x19e] = textTable[(0x4c ^ 0x2bd) - (542 - 179 ^ 0xfe) ^ (303 - 45 ^ 0x16)];
        tables[0x58 ^ 0x5c] = row;
        rowNames = tables;
        // rowTable gets five one-entry rows for sizeX 14 to 18.
        tables = new String[714 - 319 ^ 0x18e][];
        row = new String[326 - 38 ^ 0x121];
        row[614 - 283 ^ 0x14b] = textTable[(520 - 372 ^ 0x7c) - (0x353 ^ 0x36d) ^ (410 - 191 ^ 0x4e)];
        tables[0x393 ^ 0x393] = row;
        row = new String[210 - 209];
        row[124 - 7 ^ 0x75] = textTable[(260 - 145 ^ 0x161) - (700 - 274 ^ 0x163)];
        tables[24 - 23] = row;
        row = new String[485 - 298 ^ 0xba];
        row[0xc3 ^ 0xc3] = textTable[(0x3de ^ 0x90) - (0x392 ^ 0x96)];
        tables[800 - 798] = row;
        row = new String[503 - 213 ^ 0x123];
        row[489 - 489] = textTable[1336 - 874 - (1170 - 783)];
        tables[820 - 817] = row;
        row = new String[0xe8 ^ 0xe9];
        row[440 - 95 ^ 0x159] = textTable[1062 - 156 - (1170 - 345 ^ 7)];
        tables[0x2dc ^ 0x2d8] = row;
        rowTable = tables;
        // Ten stat labels whose order matches buildColumn slots and flagTable columns.
        row = new String[367 - 357];
        row[0x1ed ^ 0x1ed] = textTable[(0x245 ^ 0x382) - (0xd6 ^ 0x3f) ^ (265 - 148 ^ 0xe6)];
        row[537 - 398 ^ 0x8a] = textTable[650 - 560 - (952 - 928) ^ (484 - 365 ^ 0x7b)];
        row[813 - 351 ^ 0x1cc] = textTable[(0x20 ^ 0x124) - (0xae ^ 0x1b)];
        row[0x2b8 ^ 0x2bb] = textTable[(0x33a ^ 0x148) - (888 - 342)];
        row[0xb8 ^ 0xbc] = textTable[(266 - 185 ^ 0x191) - (971 - 604)];
        row[476 - 251 ^ 0xe4] = textTable[(739 - 330 ^ 0xf5) - (0xa0 ^ 0x1f1) ^ 842 - 769];
        row[654 - 477 ^ 0xb7] = textTable[(0x3ab ^ 0x1bb) - (612 - 197 ^ 0x115) ^ 1127 - 658];
        row[766 - 282 ^ 0x1e3] = textTable[608 - 313 ^ 0xd6 ^ (716 - 362 ^ 0xc7)];
        row[756 - 748] = textTable[0x10 ^ 0x137 ^ (0x294 ^ 0x3e6)];
        row[0x133 ^ 0x13a] = textTable[0x1f5 ^ 0x89 ^ (0x9d ^ 0x1b7)];
        statLabels = row;
        // Twenty rows of ten flags, one row per template sizeX, read by getStatText.
        final boolean[][] flags = new boolean[237 - 149 ^ 0x4c][];
        boolean[] flagRow = new boolean[295 - 218 ^ 0x47];
        flagRow[0x27 ^ 0x27] = (687 - 348 ^ 0x153) != 0;
        flagRow[642 - 363 ^ 0x116] = (354 - 185 ^ 0xa8) != 0;
        flagRow[420 - 92 ^ 0x14a] = (881 - 499 ^ 0x17f) != 0;
        flagRow[0x3c6 ^ 0x3c5] = (0x3ba ^ 0x3bb) != 0;
        flagRow[0x385 ^ 0x381] = (468 - 163 ^ 0x131) != 0;
        flagRow[279 - 93 ^ 0xbf] = (0x3c8 ^ 0x3c8) != 0;
        flagRow[450 - 52 ^ 0x188] = (0x54 ^ 0x55) != 0;
        flagRow[353 - 208 ^ 0x96] = (0x2a7 ^ 0x2a7) != 0;
        flagRow[156 - 148] = 648 - 648 != 0;
        flagRow[0x6e ^ 0x67] = 133 - 133 != 0;
        flags[506 - 254 ^ 0xfc] = flagRow;
        flagRow = new boolean[0x33d ^ 0x337];
        flagRow[430 - 430] = (526 - 61 ^ 0x1d1) != 0;
        flagRow[0x79 ^ 0x78] = 843 - 842 != 0;
        flagRow[733 - 731] = (776 - 418 ^ 0x167) != 0;
        flagRow[563 - 450 ^ 0x72] = (409 - 42 ^ 0x16e) != 0;
        flagRow[473 - 423 ^ 0x36] = (0xee ^ 0xee) != 0;
        flagRow[886 - 881] = (0xd9 ^ 0xd9) != 0;
        flagRow[519 - 75 ^ 0x1ba] = (417 - 60 ^ 0x164) != 0;
        flagRow[434 - 146 ^ 0x127] = 270 - 270 != 0;
        flagRow[0x1e6 ^ 0x1ee] = (0x3c ^ 0x3c) != 0;
        flagRow[345 - 229 ^ 0x7d] = (0x282 ^ 0x282) != 0;
        flags[142 - 141] = flagRow;
        flagRow = new boolean[419 - 409];
        flagRow[496 - 496] = 383 - 383 != 0;
        flagRow[260 - 259] = (935 - 497 ^ 0x1b7) != 0;
        flagRow[0x97 ^ 0x95] = 700 - 699 != 0;
        flagRow[0x2f7 ^ 0x2f4] = (445 - 83 ^ 0x16b) != 0;
        flagRow[248 - 244] = (426 - 383 ^ 0x2b) != 0;
        flagRow[386 - 314 ^ 0x4d] = (0x351 ^ 0x351) != 0;
        flagRow[208 - 29 ^ 0xb5] = (479 - 138 ^ 0x154) != 0;
        flagRow[669 - 662] = (825 - 451 ^ 0x176) != 0;
        flagRow[0x166 ^ 0x16e] = 335 - 335 != 0;
        flagRow[743 - 357 ^ 0x18b] = 327 - 327 != 0;
        flags[741 - 739] = flagRow;
        flagRow = new boolean[0x3bd ^ 0x3b7];
        flagRow[769 - 769] = 343 - 342 != 0;
        flagRow[0xb9 ^ 0xb8] = (0x251 ^ 0x251) != 0;
        flagRow[622 - 620] = (487 - 149 ^ 0x152) != 0;
        flagRow[368 - 277 ^ 0x58] = (936 - 464 ^ 0x1d9) != 0;
        flagRow[935 - 931] = (0x1d1 ^ 0x1d0) != 0;
        flagRow[0x1ad ^ 0x1a8] = (0x1a1 ^ 0x1a1) != 0;
        flagRow[0x5b ^ 0x5d] = (720 - 499 ^ 0xdd) != 0;
        flagRow[55 - 48] = 674 - 674 != 0;
        flagRow[214 - 106 ^ 0x64] = 750 - 750 != 0;
        flagRow[446 - 169 ^ 0x11c] = 733 - 733 != 0;
        flags[500 - 9 ^ 0x1e8] = flagRow;
        flagRow = new boolean[0x322 ^ 0x328];
        flagRow[483 - 445 ^ 0x26] = 358 - 357 != 0;
        flagRow[971 - 970] = (436 - 110 ^ 0x146) != 0;
        flagRow[196 - 194] = (725 - 347 ^ 0x17a) != 0;
        flagRow[962 - 959] = (0x249 ^ 0x248) != 0;
        flagRow[0x151 ^ 0x155] = 506 - 505 != 0;
        flagRow[522 - 517] = (136 - 111 ^ 0x19) != 0;
        flagRow[509 - 120 ^ 0x183] = (549 - 420 ^ 0x81) != 0;
        flagRow[0x1d0 ^ 0x1d7] = 430 - 430 != 0;
        flagRow[0x269 ^ 0x261] = (342 - 238 ^ 0x68) != 0;
        flagRow[0x108 ^ 0x101] = (0x2fa ^ 0x2fa) != 0;
        flags[923 - 474 ^ 0x1c5] = flagRow;
        flagRow = new boolean[357 - 342 ^ 5];
        flagRow[27 - 27] = (611 - 271 ^ 0x155) != 0;
        flagRow[777 - 465 ^ 0x139] = 666 - 666 != 0;
        flagRow[0x255 ^ 0x257] = (0xac ^ 0xac) != 0;
        flagRow[273 - 207 ^ 0x41] = 61 - 60 != 0;
        flagRow[675 - 473 ^ 0xce] = (43 - 32 ^ 0xa) != 0;
        flagRow[0x296 ^ 0x293] = (3 ^ 3) != 0;
        flagRow[889 - 883] = 309 - 309 != 0;
        flagRow[105 - 98] = (425 - 223 ^ 0xca) != 0;
        flagRow[843 - 458 ^ 0x189] = (521 - 329 ^ 0xc0) != 0;
        flagRow[335 - 326] = (796 - 415 ^ 0x17d) != 0;
        flags[494 - 489] = flagRow;
        flagRow = new boolean[688 - 421 ^ 0x101];
        flagRow[0xfe ^ 0xfe] = 486 - 485 != 0;
        flagRow[316 - 248 ^ 0x45] = (0x23b ^ 0x23b) != 0;
        flagRow[77 - 75] = (429 - 178 ^ 0xfb) != 0;
        flagRow[374 - 371] = (0x35e ^ 0x35f) != 0;
        flagRow[177 - 173] = (750 - 383 ^ 0x16e) != 0;
        flagRow[796 - 296 ^ 0x1f1] = (430 - 244 ^ 0xba) != 0;
        flagRow[0x3a9 ^ 0x3af] = (562 - 333 ^ 0xe5) != 0;
        flagRow[908 - 901] = (739 - 331 ^ 0x198) != 0;
        flagRow[252 - 36 ^ 0xd0] = 297 - 297 != 0;
        flagRow[4 ^ 0xd] = 458 - 458 != 0;
        flags[805 - 418 ^ 0x185] = flagRow;
        flagRow = new boolean[382 - 372];
        flagRow[448 - 448] = 354 - 353 != 0;
        flagRow[787 - 489 ^ 0x12b] = 602 - 602 != 0;
        flagRow[818 - 816] = (0x1a4 ^ 0x1a4) != 0;
        flagRow[0x118 ^ 0x11b] = (738 - 427 ^ 0x136) != 0;
        flagRow[187 - 183] = (325 - 30 ^ 0x126) != 0;
        flagRow[473 - 468] = 640 - 640 != 0;
        flagRow[810 - 804] = 622 - 622 != 0;
        flagRow[673 - 433 ^ 0xf7] = (0x2b7 ^ 0x2b7) != 0;
        flagRow[0x28d ^ 0x285] = 789 - 789 != 0;
        flagRow[765 - 756] = 427 - 427 != 0;
        flags[0x3de ^ 0x3d9] = flagRow;
        flagRow = new boolean[455 - 420 ^ 0x29];
        flagRow[0x9f ^ 0x9f] = (713 - 351 ^ 0x16b) != 0;
        flagRow[0x18c ^ 0x18d] = 808 - 808 != 0;
        flagRow[0x3a6 ^ 0x3a4] = 498 - 498 != 0;
        flagRow[636 - 633] = 589 - 588 != 0;
        flagRow[0x168 ^ 0x16c] = (0x2f9 ^ 0x2f9) != 0;
        flagRow[861 - 379 ^ 0x1e7] = (236 - 220 ^ 0x10) != 0;
        flagRow[617 - 196 ^ 0x1a3] = (409 - 146 ^ 0x107) != 0;
        flagRow[597 - 497 ^ 0x63] = 268 - 268 != 0;
        flagRow[688 - 314 ^ 0x17e] = (447 - 335 ^ 0x70) != 0;
        flagRow[867 - 858] = (0xa6 ^ 0xa6) != 0;
        flags[0x192 ^ 0x19a] = flagRow;
        flagRow = new boolean[532 - 70 ^ 0x1c4];
        flagRow[0x1cd ^ 0x1cd] = (545 - 269 ^ 0x115) != 0;
        flagRow[0x197 ^ 0x196] = 525 - 525 != 0;
        flagRow[0x2c7 ^ 0x2c5] = (0x323 ^ 0x323) != 0;
        flagRow[0x2d4 ^ 0x2d7] = (394 - 192 ^ 0xca) != 0;
        flagRow[382 - 312 ^ 0x42] = (0x7e ^ 0x7f) != 0;
        flagRow[0x189 ^ 0x18c] = (0x278 ^ 0x278) != 0;
        flagRow[96 - 22 ^ 0x4c] = (0x194 ^ 0x194) != 0;
        flagRow[772 - 765] = (0xd3 ^ 0xd3) != 0;
        flagRow[0x3ab ^ 0x3a3] = (0x3e4 ^ 0x3e4) != 0;
        flagRow[0x299 ^ 0x290] = (807 - 312 ^ 0x1ef) != 0;
        flags[861 - 852] = flagRow;
        flagRow = new boolean[0x165 ^ 0x16f];
        flagRow[527 - 27 ^ 0x1f4] = (474 - 428 ^ 0x2e) != 0;
        flagRow[779 - 440 ^ 0x152] = (563 - 210 ^ 0x160) != 0;
        flagRow[948 - 946] = (555 - 297 ^ 0x103) != 0;
        flagRow[280 - 221 ^ 0x38] = (419 - 371 ^ 0x30) != 0;
        flagRow[424 - 402 ^ 0x12] = (412 - 387 ^ 0x19) != 0;
        flagRow[101 - 96] = (692 - 256 ^ 0x1b4) != 0;
        flagRow[346 - 340] = (0xc ^ 0xd) != 0;
        flagRow[334 - 188 ^ 0x95] = 857 - 857 != 0;
        flagRow[103 - 95] = 74 - 74 != 0;
        flagRow[692 - 683] = 772 - 772 != 0;
        flags[399 - 389] = flagRow;
        flagRow = new boolean[0x267 ^ 0x26d];
        flagRow[392 - 117 ^ 0x113] = (851 - 457 ^ 0x18a) != 0;
        flagRow[204 - 203] = 739 - 738 != 0;
        flagRow[671 - 444 ^ 0xe1] = 947 - 947 != 0;
        flagRow[0x381 ^ 0x382] = 545 - 544 != 0;
        flagRow[0x3b2 ^ 0x3b6] = (0x1bb ^ 0x1ba) != 0;
        flagRow[517 - 89 ^ 0x1a9] = 112 - 112 != 0;
        flagRow[85 - 79] = 727 - 726 != 0;
        flagRow[0x3c8 ^ 0x3cf] = (0x6c ^ 0x6c) != 0;
        flagRow[834 - 444 ^ 0x18e] = (0x13a ^ 0x13a) != 0;
        flagRow[687 - 678] = (315 - 206 ^ 0x6d) != 0;
        flags[0x1b2 ^ 0x1b9] = flagRow;
        flagRow = new boolean[0xf6 ^ 0xfc];
        flagRow[0x337 ^ 0x337] = 914 - 914 != 0;
        flagRow[323 - 67 ^ 0x101] = (699 - 483 ^ 0xd8) != 0;
        flagRow[0x336 ^ 0x334] = 522 - 522 != 0;
        flagRow[0x3b ^ 0x38] = 810 - 809 != 0;
        flagRow[702 - 299 ^ 0x197] = 74 - 73 != 0;
        flagRow[0x34 ^ 0x31] = (0x4a ^ 0x4b) != 0;
        flagRow[483 - 183 ^ 0x12a] = (0x2fc ^ 0x2fc) != 0;
        flagRow[537 - 292 ^ 0xf2] = (0x2ee ^ 0x2ee) != 0;
        flagRow[0x38f ^ 0x387] = (0x38b ^ 0x38b) != 0;
        flagRow[0xcb ^ 0xc2] = (907 - 482 ^ 0x1a9) != 0;
        flags[186 - 127 ^ 0x37] = flagRow;
        flagRow = new boolean[969 - 959];
        flagRow[839 - 839] = (460 - 454 ^ 7) != 0;
        flagRow[761 - 760] = 529 - 529 != 0;
        flagRow[732 - 465 ^ 0x109] = (0x124 ^ 0x124) != 0;
        flagRow[71 - 68] = (501 - 85 ^ 0x1a0) != 0;
        flagRow[717 - 451 ^ 0x10e] = (544 - 497 ^ 0x2f) != 0;
        flagRow[229 - 50 ^ 0xb6] = 860 - 860 != 0;
        flagRow[148 - 142] = (0x13d ^ 0x13d) != 0;
        flagRow[0xe3 ^ 0xe4] = (360 - 294 ^ 0x42) != 0;
        flagRow[0xd4 ^ 0xdc] = (0x1e0 ^ 0x1e0) != 0;
        flagRow[0x16a ^ 0x163] = (0x309 ^ 0x309) != 0;
        flags[0x195 ^ 0x198] = flagRow;
        flagRow = new boolean[379 - 369];
        flagRow[313 - 313] = 578 - 578 != 0;
        flagRow[327 - 326] = (0x3c4 ^ 0x3c5) != 0;
        flagRow[207 - 205] = (723 - 364 ^ 0x167) != 0;
        flagRow[0x25 ^ 0x26] = (0x347 ^ 0x347) != 0;
        flagRow[560 - 145 ^ 0x19b] = (0x236 ^ 0x236) != 0;
        flagRow[447 - 345 ^ 0x63] = 933 - 933 != 0;
        flagRow[0x19a ^ 0x19c] = (0x12c ^ 0x12d) != 0;
        flagRow[0x26d ^ 0x26a] = (0x371 ^ 0x371) != 0;
        flagRow[0x95 ^ 0x9d] = (0x284 ^ 0x284) != 0;
        flagRow[685 - 290 ^ 0x182] = 703 - 703 != 0;
        flags[0x1a7 ^ 0x1a9] = flagRow;
        flagRow = new boolean[528 - 209 ^ 0x135];
        flagRow[582 - 245 ^ 0x151] = (0x5c ^ 0x5d) != 0;
        flagRow[0x355 ^ 0x354] = (0x3da ^ 0x3da) != 0;
        flagRow[432 - 430] = (0x241 ^ 0x241) != 0;
        flagRow[0x3e8 ^ 0x3eb] = (0xff ^ 0xfe) != 0;
        flagRow[0x2a0 ^ 0x2a4] = (494 - 71 ^ 0x1a7) != 0;
        flagRow[110 - 105] = 896 - 896 != 0;
        flagRow[428 - 268 ^ 0xa6] = 781 - 781 != 0;
        flagRow[329 - 281 ^ 0x37] = 215 - 215 != 0;
        flagRow[526 - 164 ^ 0x162] = (0xc3 ^ 0xc3) != 0;
        flagRow[303 - 294] = (0x27b ^ 0x27b) != 0;
        flags[0x39b ^ 0x394] = flagRow;
        flagRow = new boolean[476 - 90 ^ 0x188];
        flagRow[912 - 912] = (529 - 379 ^ 0x96) != 0;
        flagRow[0x27a ^ 0x27b] = 181 - 180 != 0;
        flagRow[14 - 12] = (0x88 ^ 0x88) != 0;
        flagRow[412 - 19 ^ 0x18a] = 169 - 169 != 0;
        flagRow[0x255 ^ 0x251] = (831 - 395 ^ 0x1b4) != 0;
        flagRow[0x12d ^ 0x128] = 53 - 53 != 0;
        flagRow[0x2eb ^ 0x2ed] = (0x13 ^ 0x12) != 0;
        flagRow[114 - 107] = (513 - 242 ^ 0x10f) != 0;
        flagRow[216 - 208] = (634 - 310 ^ 0x144) != 0;
        flagRow[0x18e ^ 0x187] = (0x19 ^ 0x19) != 0;
        flags[0x67 ^ 0x77] = flagRow;
        flagRow = new boolean[0x382 ^ 0x388];
        flagRow[210 - 158 ^ 0x34] = (0x2c0 ^ 0x2c1) != 0;
        flagRow[590 - 390 ^ 0xc9] = 13 - 13 != 0;
        flagRow[0x227 ^ 0x225] = (0x249 ^ 0x249) != 0;
        flagRow[30 - 12 ^ 0x11] = (431 - 413 ^ 0x12) != 0;
        flagRow[0x1fa ^ 0x1fe] = (0xa3 ^ 0xa2) != 0;
        flagRow[215 - 109 ^ 0x6f] = 981 - 981 != 0;
        flagRow[524 - 104 ^ 0x1a2] = (0x1e1 ^ 0x1e1) != 0;
        flagRow[934 - 927] = 820 - 820 != 0;
        flagRow[541 - 52 ^ 0x1e1] = (323 - 281 ^ 0x2a) != 0;
        flagRow[157 - 155 ^ 0xb] = 743 - 743 != 0;
        flags[0x30b ^ 0x31a] = flagRow;
        flagRow = new boolean[423 - 260 ^ 0xa9];
        flagRow[754 - 754] = 809 - 809 != 0;
        flagRow[586 - 211 ^ 0x176] = 740 - 739 != 0;
        flagRow[736 - 734] = (0x102 ^ 0x102) != 0;
        flagRow[585 - 582] = (0x386 ^ 0x386) != 0;
        flagRow[141 - 137] = (0x18b ^ 0x18b) != 0;
        flagRow[787 - 445 ^ 0x153] = (0x4d ^ 0x4d) != 0;
        flagRow[543 - 537] = 208 - 207 != 0;
        flagRow[735 - 431 ^ 0x137] = (809 - 440 ^ 0x171) != 0;
        flagRow[523 - 415 ^ 0x64] = (0x1c3 ^ 0x1c3) != 0;
        flagRow[0x33e ^ 0x337] = (0x10c ^ 0x10c) != 0;
        flags[652 - 439 ^ 0xc7] = flagRow;
        flagRow = new boolean[0x1be ^ 0x1b4];
        flagRow[0x2f ^ 0x2f] = 311 - 311 != 0;
        flagRow[313 - 312] = 191 - 190 != 0;
        flagRow[117 - 104 ^ 0xf] = (778 - 472 ^ 0x132) != 0;
        flagRow[0x2b7 ^ 0x2b4] = 911 - 911 != 0;
        flagRow[459 - 455] = 517 - 517 != 0;
        flagRow[219 - 1 ^ 0xdf] = (0x39a ^ 0x39a) != 0;
        flagRow[464 - 225 ^ 0xe9] = 127 - 126 != 0;
        flagRow[0x2e9 ^ 0x2ee] = 924 - 924 != 0;
        flagRow[0x127 ^ 0x12f] = 463 - 463 != 0;
        flagRow[250 - 241] = (540 - 353 ^ 0xbb) != 0;
        flags[318 - 234 ^ 0x47] = flagRow;
        flagTable = flags;
        // prefixes gets six entries, the last set to the empty string.
        row = new String[0x125 ^ 0x123];
        row[771 - 481 ^ 0x122] = textTable[(717 - 78 ^ 0x9a) - (895 - 425) ^ (531 - 288 ^ 0x1dd)];
        row[465 - 293 ^ 0xad] = textTable[692 - 473 ^ 0xf6 ^ (180 - 148 ^ 0x2f)];
        row[0x3c8 ^ 0x3ca] = textTable[(904 - 303 ^ 0x1b1) - (1521 - 556)];
        row[0x37d ^ 0x37e] = textTable[(0x220 ^ 0xf6) - (1350 - 352 ^ 0x152)];
        row[0x5c ^ 0x58] = textTable[985 - 633 ^ (0x356 ^ 0x217)];
        row[0x36c ^ 0x369] = "";
        prefixes = row;
        // suffixes gets six entries, the first set to the empty string.
        row = new String[152 - 146];
        row[124 - 124] = "";
        row[0x2ed ^ 0x2ec] = textTable[(0x19 ^ 0x86) - (187 - 113 ^ 2)];
        row[91 - 89] = textTable[273 - 70 - (899 - 740) ^ 1002 - 886];
        row[151 - 148] = textTable[(0x177 ^ 0x3b0) - (667 - 258 ^ 0x14) ^ (477 - 43 ^ 0xd1)];
        row[421 - 417] = textTable[1215 - 992 ^ (0x2f9 ^ 0x27c)];
        row[0x117 ^ 0x112] = textTable[0x1ae ^ 0xbf ^ (259 - 41 ^ 0x190)];
        suffixes = row;
        // tags gets five entries, one per rowIndex value.
        row = new String[0x3a6 ^ 0x3a3];
        row[247 - 247] = textTable[1034 - 240 ^ (912 - 200 ^ 0x18e)];
        row[338 - 150 ^ 0xbd] = textTable[946 - 624 ^ (0x157 ^ 0x48)];
        row[673 - 671] = textTable[(0x280 ^ 0x25c) - (359 - 233)];
        row[700 - 697] = textTable[(942 - 302 ^ 0x1ec) - (482 - 209 ^ 0xdf) ^ (627 - 234 ^ 0x48)];
        row[720 - 417 ^ 0x12b] = textTable[(0x17a ^ 0xe6) - (390 - 261 ^ 5) ^ (0x6a ^ 0x112)];
        tags = row;
        // modifiers gets three entries, the third set to the empty string.
        row = new String[73 - 2 ^ 0x44];
        row[455 - 288 ^ 0xa7] = textTable[(0x31a ^ 0x22b) - (857 - 749) ^ (0x263 ^ 0x2c7)];
        row[0x74 ^ 0x75] = textTable[(0x293 ^ 0x39) - (463 - 51) ^ (745 - 245 ^ 0x98)];
        row[442 - 440] = "";
        modifiers = row;
        // A non-zero sizeMode makes getStatText leave buildColumn slot 1 unchanged.
        sizeMode = (byte) (0x266 ^ 0x264);
        // Three delays, one for each overlay level from 13 to 15.
        final int[] delays = new int[476 - 473];
        delays[782 - 782] = 7667902 - 413 ^ 0x1d2;
        delays[378 - 7 ^ 0x172] = 3334942 - 216 ^ 0x46;
        delays[339 - 99 ^ 0xf2] = 16705629 - 377 ^ 0xe4;
        frameDelays = delays;
        row = new String[593 - 460 ^ 0x82];
        row[859 - 859] = textTable[461 - 148 - (610 - 415) ^ (0x252 ^ 0x247)];
        row[434 - 316 ^ 0x77] = textTable[1111 - 111 - (1412 - 498 ^ 0x16)];
        row[567 - 565] = textTable[(1102 - 176 ^ 0x1bb) - (389 - 366 ^ 0xa4) ^ (0x37b ^ 0x26c)];
        row[0xda ^ 0xd9] = textTable[0x39a ^ 0x267 ^ (645 - 164 ^ 0x7a)];
        row[416 - 390 ^ 0x1e] = textTable[(0x2b5 ^ 0x3e3) - (629 - 591) ^ (0x2e3 ^ 0x3b4)];
        row[198 - 193] = textTable[1008 - 190 ^ (0x312 ^ 0x48)];
        row[261 - 255] = textTable[(1001 - 84 ^ 0x179) - (1102 - 108 ^ 0x161)];
        String[] unusedLabels = row;
    }

    /** The text cut in lines, each led by the prefix (see prefixLines), as the board's labels call it. */
    public static String format(String value, String prefix) {
        return prefixLines(value, prefix);
    }

    /**
     * Same wrapping as prefixLines under another name, like format and create.
     */
    public static String decorate(String value, String prefix) {
        return prefixLines(value, prefix);
    }

    /** The item's stat text, as the quantity tasks show it. */
    public final String getStatusText() {
        // Inherits getStatText's catch, so lookup failures yield partial text instead of an
        // exception.
        return getStatText();
    }

    /** A shop's item: its id (the cost field names it elsewhere) and the quantity in the cart. */
    public short itemId;
    public int quantity;

    /** A notice text cut in lines (see prefixLines). */
    public static String create(String value, String prefix) {
        return prefixLines(value, prefix);
    }
    /** The range a new price of the player's own listing must fall in (exclusive). */
    public int min;
    public int max;

    /** The item's template (as getTemplate). */
    public final StatusData getInfo() {
        // Each call runs a new findMonsterById lookup through getTemplate.
        return this.getTemplate();
    }

    /** True for an item the market takes no listing of (as isEquipCategory: the equipment category). */
    public static boolean isRestricted(final int category) {
        // True only for category 1.
        return isEquipCategory(category);
    }
}
