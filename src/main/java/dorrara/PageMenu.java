/*
 * A Task that builds and drives a BotWorker settings menu. Each menu item carries a new PageMenu
 * or BotWorker, and its action id selects what execute does. buildMenu gathers items according to
 * BotWorker state and hands them to Game.menu. Next-page cycles the shared static pageIndex and
 * rebuilds. Refresh opens the input dialog with a load-page task as its completion, and that task
 * parses and applies a delay. pageIndex is also read by matchesFilter and set through
 * setPageIndex.
 */
package dorrara;

import java.util.Vector;

public final class PageMenu implements Task {

   private static final int ACTION_SHOW_MENU = 0;
   private static final int ACTION_NEXT_PAGE = 1;
   private static final int ACTION_REFRESH = 2;
   private static final int ACTION_LOAD_PAGE = 3;

   /**
    * Fixed at construction; an unrecognised value makes execute do nothing.
    */
   private final int actionId;

   private static final String[] pageNames;

   /**
    * Shared by all instances. It stays within 0..pageNames.length-1 because next-page wraps and
    * setPageIndex rejects other values.
    */
   private static int pageIndex;
   private static final String[] strings = new String[21];

   public PageMenu() {
      this(ACTION_SHOW_MENU);
   }

   private PageMenu(int actionId) {
      this.actionId = actionId;
   }

   @Override
   public final void execute() {
      switch (actionId) {
         case ACTION_SHOW_MENU:
            buildMenu();
            break;
         case ACTION_NEXT_PAGE:
            // With two page names the index goes 0, 1, 0.
            pageIndex += 1;
            if (pageIndex >= pageNames.length) {
               pageIndex = 0;
            }
            buildMenu();
            refreshView();
            break;
         case ACTION_REFRESH:
            requestPage();
            break;
         case ACTION_LOAD_PAGE:
            applyPageInput();
            break;
         default:
            break;
      }
   }

   public static boolean isEnabled() {
      return BotWorker.isStateReady();
   }

   public static void buildMenu() {
      Vector vector = new Vector();
      // The ready and ok checks are independent, so each passing check appends its own items in
      // order.
      if (BotWorker.isStateReady()) {
         vector.addElement(new MenuItem5(getTitle(), new BotWorker(1)));
         vector.addElement(new MenuItem5(getSizeLabel(), new PageMenu(ACTION_REFRESH)));
      }
      if (BotWorker.isStateOk()) {
         if (BotWorker.isActive()) {
            vector.addElement(new MenuItem5(strings[0] + BotWorker.getStatusText(), new BotWorker(4)));
         }
         vector.addElement(new MenuItem5(getPageName(), new PageMenu(ACTION_NEXT_PAGE)));
         vector.addElement(new MenuItem5(strings[1], new BotWorker(2)));
         vector.addElement(new MenuItem5(getToggleLabel(), new BotWorker(3)));
         vector.addElement(new MenuItem5(getSizeLabel(), new PageMenu(ACTION_REFRESH)));
      }
      // Without a menu, the built list is simply dropped.
      if (Game.menu != null) {
         Game.menu.addItems(vector, 3);
      }
   }

   public static String getTitle() {
      if (BotWorker.isActive()) {
         return strings[2] + BotWorker.getStatusText();
      }
      return strings[3];
   }

   public static String getPageName() {
      return strings[4] + pageNames[pageIndex];
   }

   public static String getToggleLabel() {
      return strings[5] + (BotWorker.isOptionEnabled() ? strings[6] : strings[7]);
   }

   public static String getSizeLabel() {
      return strings[8] + BotWorker.getDelayMillis() + strings[9];
   }

   private static void requestPage() {
      if (Game.inputDialog == null) {
         showStatus(strings[10]);
         return;
      }
      // This PageMenu's ACTION_LOAD_PAGE task runs when the dialog completes. The dialog also
      // becomes the current dialog so it is shown.
      Game.inputDialog.start(strings[11] + BotWorker.getDelayMillis() + strings[9], new PageMenu(ACTION_LOAD_PAGE), 1, 4, true);
      Game.dialog = Game.inputDialog;
   }

   private static void applyPageInput() {
      try {
         // A missing dialog or layout and unparseable text all report the same message.
         if (Game.inputDialog == null || Game.inputDialog.layout == null) {
            showStatus(strings[12]);
            return;
         }
         long parseLong = Long.parseLong(Game.inputDialog.layout.getText());
         // Only 1 to 2000 inclusive is accepted. For example, "250" sets a 250 delay and "2500" is
         // refused.
         if (parseLong < 1L || parseLong > 2000L) {
            showStatus(strings[13]);
            return;
         }
         BotWorker.setDelayMillis(parseLong);
         showStatus(strings[14] + parseLong + strings[15]);
      } catch (NumberFormatException e) {
         showStatus(strings[12]);
      }

   }

   /**
    * An out-of-range index is ignored, leaving the menu untouched.
    */
   public static void setPageIndex(int index) {
      if (index >= 0 && index < pageNames.length) {
         pageIndex = index;
         buildMenu();
         refreshView();
         return;
      }
   }

   public static int getPageIndex() {
      return pageIndex;
   }

   public static boolean matchesFilter(String text) {
      if (text == null) {
         return false;
      }
      // On page 1 the text must contain entry 16. On other pages, containing any of entries 16, 17
      // or 18 is enough.
      if (pageIndex == 1) {
         return text.indexOf(strings[16] == null ? "" : strings[16]) >= 0 ? true : false;
      }
      return text.indexOf(strings[16] == null ? "" : strings[16]) < 0 && text.indexOf(strings[17]) < 0 && text.indexOf(strings[18]) < 0 ? false : true;
   }

   public static void showMessage(String text) {
      BotWorker.handleServerMessage(text);
   }

   public static void reset() {
   }

   private static void refreshView() {
      // The board is refreshed only when a world exists.
      if (Game.world != null) {
         Game.board.refresh();
      }
   }

   private static void showStatus(String text) {
      // Messages are shown only when a menu list exists.
      if (Game.menuList != null) {
         Game.showMessage(text);
      }
   }

   private static int mapIndex(int value) {
      switch (value) {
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

   // Each decoded entry is stored as a length character followed by its characters.
   private static void decodeStrings(String input, int seed, String[] strings, int limit) {
      char[] chars = input.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key1;
         switch (i % 7) {
            case 0:
               key1 = 0x1CF1;
               break;
            case 1:
               key1 = 0xFABF;
               break;
            case 2:
               key1 = 0x3394;
               break;
            case 3:
               key1 = 0x9B0F;
               break;
            case 4:
               key1 = 0x0E41;
               break;
            case 5:
               key1 = 0xC78C;
               break;
            default:
               key1 = 0x9CCD;
               break;
         }
         chars[i] = (char) (chars[i] ^ key1 ^ seed);
      }
      int cursor = 0;
      int index = limit;
      while (cursor < chars.length) {
         int length = chars[cursor++];
         strings[index++] = new String(chars, cursor, length).intern();
         cursor += length;
      }
   }

   static {
      decodeStrings("", 0x31F9, strings, 0);
      int i = 0x604F637B;
      // Built after decoding, because the two page names copy decoded entries 19 and 20.
      pageNames = new String[2];
      pageNames[0] = strings[19];
      pageNames[1] = strings[20];
      pageIndex = 0;
   }
}
