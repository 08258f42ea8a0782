package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one Canvas and the static hub that the screens share: the screen size, the keys and the
 * pointer as the screens read them, the current screen, menu and dialog, and the loop that updates and
 * paints them.
 */
public final class Game extends Canvas implements Runnable {
    /** Key slots: 0-9 the digit keys, 10 '*', 11 '#', 12 the left soft key, 13 the right soft key. */
    public static final int KEY_COUNT = 14;
    public static Game canvas;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int maxTextWidth;
    /** Set when a key goes down, for the frame that sees it; the screen that acts on it clears it. */
    public static boolean[] keyPressed = new boolean[KEY_COUNT];
    /** True while a key is held down. */
    public static boolean[] keyHeld = new boolean[KEY_COUNT];
    public static int pointerX;
    public static int pointerY;
    public static int pointerDownX;
    public static int pointerDownY;
    /** True while the pointer is down. */
    public static boolean pointerPressed;
    /** Set when the pointer comes up; the screen that acts on it clears it. */
    public static boolean pointerReleased;
    public static BaseScreen3 screen;
    public static ScrollTextScreen dialog;
    /** The pop-up menu; it is shown while it is active. */
    public static ScrollList menu = new ScrollList();
    public static ScrollableList menuList = new ScrollableList();
    /** The text list shown over the screen (ScrollableList, or ListScreen2's text page), or null. */
    public static BaseScreen activeList;
    /** The in-game world, or null before the player enters it. */
    public static GameCanvas world;
    public static boolean inGame;
    public static int tick;
    public static Random random = new Random();
    /** The loader thread: it loads maps and tiles, and runs AppMidlet.initialize() first. */
    public static UpdateLoop loader;
    /** 2: the on-screen buttons are shown and take the taps. */
    public static int inputMode;
    public static boolean compactMode;
    public static boolean fullscreen;
    /** Set where the right soft key is read from the second key layout. */
    public static boolean altKeys;
    /** Set where the login screen offers the main menu on its left soft key. */
    public static boolean useMainMenu;
    /** The flag that the login screen reads from its record store. */
    public static boolean storedFlag;
    /** The client's build code and flag that the login message carries. */
    public static short clientCode;
    public static boolean clientFlag;
    private boolean running;

    public Game() {
        canvas = this;
        BitmapFont.initFonts();
        BitmapFont.fontText = BitmapFont.fontMain;
        inputDialog = textScreen = inputScreen = scrollScreen = entryForm = input = platform = new ScrollTextScreen();
        inputBox = inputDialog.layout;
        gameScreen = world = instance = scene = session = new GameCanvas();
        current = currentScreen = world;
        inventory = world.inventory;
        quantityDialog = inputDialog;
        infoScreen = new InfoScreen();
        setFullScreenMode(true);
        sizeChanged(getWidth(), getHeight());
    }

    /** Starts the frame loop and the loader thread, which runs AppMidlet.initialize() first. */
    public final void start() {
        running = true;
        loader = new UpdateLoop();
        loader.soundPending = true;
        new Thread(loader).start();
        new Thread(this).start();
    }

    public final void setup() {
        setFullScreenMode(true);
    }

    @Override
    protected final void sizeChanged(int w, int h) {
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;
        maxTextWidth = screenWidth - 10;
    }

    @Override
    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            System.arraycopy(keyPressed, 0, framePresses, 0, KEY_COUNT);
            try {
                tick++;
                frameCount++;
                update();
                repaint();
                serviceRepaints();
            } catch (Exception e) {
                e.printStackTrace();
            }
            endPresses();
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame of the screens; the server's messages are handled between frames (PacketHandler locks Game too). */
    private static synchronized void update() {
        inputBox.visible = dialog != null;
        openTools();
        if (activeList != null) {
            activeList.dismiss();
        } else if (dialog != null) {
            dialog.dismiss();
        } else if (menu.active) {
            menu.tick();
        } else if (screen != null) {
            screen.update();
        }
        if (screen != null) {
            screen.onPause();
        }
    }

    /** The presses that the current frame saw when it began. */
    private static final boolean[] framePresses = new boolean[KEY_COUNT];

    /** Ends the presses that the frame saw: a press is for the frame that sees it, taken or not. */
    private static void endPresses() {
        for (int i = 0; i < KEY_COUNT; ++i) {
            if (framePresses[i]) {
                keyPressed[i] = false;
            }
        }
    }

    @Override
    protected final void paint(Graphics g) {
        if (screen != null) {
            screen.paint(g);
        }
        if (menu.active) {
            menu.paintList(g);
        }
        if (dialog != null) {
            dialog.paint(g);
        }
        if (activeList != null) {
            activeList.paint(g);
        }
    }

    /** Maps a key code to its slot, or -1. */
    private int slotOf(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return keyCode - '0';
        }
        switch (keyCode) {
            case '*':
                return 10;
            case '#':
                return 11;
            case -6:
                return 12;
            case -7:
                return 13;
            default:
                break;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    protected final void keyPressed(int keyCode) {
        if (dialog == null) {
            if (activeList == null && screen != null && screen.isAllowed(keyCode)) {
                return; // the screen's text field took the key
            } else if (canAct() && SettingsScreen.mapKeyAction(keyCode) != keyCode) {
                return; // a key bound on the key settings form ran its action
            }
        }
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            keyPressed[slot] = true;
            keyHeld[slot] = true;
        }
        if (dialog != null) {
            dialog.keyPressed(keyCode); // where its field takes the key, the dialog clears the centre key's press
        }
    }

    @Override
    protected final void keyReleased(int keyCode) {
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            keyHeld[slot] = false;
            keyReleased[slot] = true;
        }
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        pointerX = pointerDownX = x;
        pointerY = pointerDownY = y;
        pointerPressed = pointerDown = true;
        pointerReleased = false;
    }

    @Override
    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerPressed = pointerDown = false;
        pointerReleased = pointerTapped = true;
    }

    /** True once for each press of the key: the press is taken. */
    public static boolean isKeyPressed(int slot) {
        if (keyPressed[slot]) {
            keyPressed[slot] = false;
            return true;
        }
        return false;
    }

    public static boolean isPointerInside(int x, int y, int w, int h) {
        return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
    }

    /** Which soft key the last tap hit: 0 left, 1 centre, 2 right, or -1 when it was above the soft key bar. */
    public static int tappedSoftKey() {
        if (pointerY < screenHeight - BaseScreen3.menuItemHeight) {
            return -1;
        }
        return pointerX * 3 / screenWidth;
    }

    public static void resetInput() {
        for (int i = 0; i < KEY_COUNT; ++i) {
            keyPressed[i] = false;
            keyHeld[i] = false;
        }
        pointerPressed = false;
        pointerReleased = false;
    }

    /** Shows a text with one command that closes it. */
    public static void showMessage(String text) {
        showMessage(text, false);
    }

    /** Shows a text; while the game waits for an answer the text has no command, and the answer closes it. */
    public static void showMessage(String text, boolean waiting) {
        if ("".equals(text)) {
            closeMenu(); // an empty text clears the message
            return;
        }
        menuList.setText(text, null, waiting ? null : new MenuItem5("", new CloseMenuTask()), null);
        activeList = menuList;
    }

    /** Opens the connection to the server chosen in the server list. */
    public static void enterGame() {
        int i = GameScreen2.selected;
        NetworkConnection.getInstance().connect("socket://" + GameScreen2.values[i] + ":" + GameScreen2.shorts[i]);
    }

    /** Goes back to the server list, where a session begins. */
    public static void startSession() {
        inGame = false;
        GameScreen2.getInstance().onShow();
    }

    /** Closes the menu and the text list. */
    public static void closeMenu() {
        menu.active = false;
        activeList = null;
    }

    /** Closes the dialog: the input dialog, and the text list that shows a question. */
    public static void closeDialog() {
        dialog = null;
        activeList = null;
    }

    /** Leaves the game: the frame loop ends and the MIDlet is destroyed. */
    public static void exit() {
        canvas.stop();
        AppMidlet.instance.notifyDestroyed();
    }

    /** Undoes the translation and the clip that a screen left on the Graphics. */
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Darkens the whole screen under a dialog. */
    public static void drawOverlay(Graphics g) {
        resetClip(g);
        int[] row = new int[screenWidth];
        for (int i = 0; i < row.length; ++i) {
            row[i] = 0x80000000;
        }
        for (int y = 0; y < screenHeight; ++y) {
            g.drawRGB(row, 0, screenWidth, 0, y, screenWidth, 1, true);
        }
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }
    // world
    /** True while the player's auto mode runs (UnitController's worker casts skills on its own). */
    public static boolean autoRunning;
    /** The status line of the auto mode, e.g. its restart countdown; "" when there is none. */
    public static String msg = "";
    /** True while the game is paused. */
    public static boolean paused;
    /** True where the screen is wide enough for the wide screen layouts. */
    public static boolean wideLayout;

    /** True when nothing is open over the screen, so the screen may act on its input. */
    public static boolean canAct() {
        return dialog == null && activeList == null && !menu.active;
    }
    // menus: released keys and number text
    /** Set when a key (or the pointer standing for it) comes up; the screen that acts on it clears it. */
    public static boolean[] keyReleased = new boolean[KEY_COUNT];

    /** The number with a dot between each group of three digits. */
    public static String formatNumber(long n) {
        String digits = String.valueOf(n < 0 ? -n : n);
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < digits.length(); ++i) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        return n < 0 ? "-" + out.toString() : out.toString();
    }
    // threads: the text input dialog, confirm and wait texts, keyboard flags
    /**
     * The text input dialog; a task starts it and shows it by setting dialog to it. It is made once the fonts are
     * loaded (its text editor measures them), so it is null before.
     */
    public static ScrollTextScreen inputDialog;
    /** True where the device's keys are a full (qwerty) keyboard. */
    public static boolean qwertyKeyboard;
    /** True while the screen is laid out for the on-screen keyboard. */
    public static boolean keyboardVisible;
    /** Set where the chat screen shows no text input box. */
    public static boolean hideInput;

    /** Asks a question: the left command runs yes, the right one closes the text. */
    public static void showConfirm(String text, Task yes) {
        showConfirm(text, yes, new CloseMenuTask());
    }

    /** Asks a question: the left command runs yes, the right one runs no; each task closes the text itself. */
    public static void showConfirm(String text, Task yes, Task no) {
        menuList.setText(text, new MenuItem5("", yes), null, new MenuItem5("", no));
        activeList = menuList;
    }

    /** Shows the wait text until the server's answer closes it. */
    public static void showLoading() {
        showMessage(null, true);
    }
    // menus: the option the main menu toggles
    /** Toggled by the main menu's option entry; cleared where the option is turned off. */
    public static boolean optionEnabled;
    // The login form's way out when the canvas cannot be shown again
    /** Ends the frame loop (the canvas is no longer shown). */
    public final void stop() {
        running = false;
    }
    // The tools menu's toggle labels
    /** The label of the tools menu's option toggle: the option's state. */
    public static String getOptionLabel() {
        return String.valueOf(optionEnabled);
    }

    /** The label of the tools menu's auto-run toggle: the auto mode's state. */
    public static String getAutoRunLabel() {
        return String.valueOf(autoRunning);
    }
    // The rank shown after a name on the player lists
    /** The rank after a character's name: its rank level, then its points; "" when it has no rank (level below 0). */
    public static String formatRank(int points, int level) {
        if (level < 0) {
            return "";
        }
        return " " + level + " " + formatNumber(points);
    }
    // A drag on the touch keypad is in progress; the text field the touch keypad types into (set by TextEditor when it opens the keypad)
    public static boolean dragging;
    public static TextEditor panel;
    // The forging, market and mini-game screens' names for the hub's members
    /** True where the device has a touch screen and the screens lay out for taps. */
    public static boolean touchMode;
    /** Set when the pointer comes up over a screen; the screen that acts on it clears it. */
    public static boolean pointerTapped;
    /** Set where the game asks for its records to be saved. */
    public static boolean saveRequested;
    /** Set where the wheel turns on its own, with no key held. */
    public static boolean flagged;

    /** True while the pointer is down (as pointerPressed). */
    public static boolean pointerDown;

    /** The text input dialog as the screens name it. */
    public static ScrollTextScreen textScreen;
    public static ScrollTextScreen inputScreen;
    public static ScrollTextScreen scrollScreen;
    public static ScrollTextScreen entryForm;
    public static ScrollTextScreen input;
    public static ScrollTextScreen platform;
    /** The text box over the screen; it is visible while the input dialog is shown. */
    public static TextEditor inputBox;

    /** The pop-up menu as the screens name it (the same object as menu). */
    public static ScrollList popup = menu;
    public static ScrollList contextMenu = menu;
    public static ScrollList commandMenu = menu;

    /** True while the key is held down. */
    public static boolean isKeyDown(int slot) {
        return keyHeld[slot];
    }

    /** True once for a tap that came up: the tap is taken. */
    public static boolean isTapped() {
        if (pointerReleased) {
            pointerReleased = false;
            return true;
        }
        return false;
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return isPointerInside(x, y, w, h);
    }

    /** Shows a text with one command that closes it; the menu and the dialog under it stay. */
    public static void showAlert(String text) {
        showAlert(text, false);
    }

    /** Shows a text with one command that closes it; with closeDialog set, the input dialog that it answers closes. */
    public static void showAlert(String text, boolean closeDialog) {
        if (closeDialog) {
            dialog = null;
        }
        menuList.setText(text, null, new MenuItem5("", new WindowCleaner(world)), null);
        activeList = menuList;
    }

    /** Shows a text, with a command that runs the task. */
    public static void showDialog(String text, Task task) {
        menuList.setText(text, new MenuItem5("", new CloseThen(task)), null, null);
        activeList = menuList;
    }

    /** Shows the wait text until the server's answer closes it. */
    public static void showWaiting() {
        showLoading();
    }

    /** Closes the dialog and the text over the screen. */
    public static void hideDialog() {
        closeDialog();
    }

    /** Closes what is over the screen (the dialog once its text is taken, the menu whose entry was taken) and paints the screen again. */
    public static void refresh() {
        closeDialog();
        closeMenu();
        canvas.repaint();
    }

    public static void refreshScreen() {
        closeDialog();
        closeMenu();
    }

    /** Clears what is open over the screen: the dialog, the menu and the text. */
    public static void resetGame() {
        closeDialog();
        closeMenu();
    }

    /** Shows a text with one command, which closes the text and runs the task. */
    public static void showMessage(String text, Task onClose) {
        showDialog(text, onClose);
    }

    /** Paints the world under a screen that is drawn over it. */
    public static void paintScene(Graphics g) {
        if (world != null) {
            world.paint(g);
        }
    }

    /** Asks the player to choose one of the texts: each choice runs the task with the index chosen. */
    public static void showChoiceDialog(String title, String[] choices, Task onPick, Task onBack) {
        Vector options = new Vector();
        for (int i = 0; i < choices.length; ++i) {
            options.addElement(new MenuItem5(choices[i], onPick));
        }
        menu.setItems(options, 0);
    }

    public static void openMenu(String title, String[] choices, Task onPick, Task onBack) {
        showChoiceDialog(title, choices, onPick, onBack);
    }

    /** Shows the lines, one under the other, with one command that closes them. */
    public static void showMessage(String[] lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; ++i) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(lines[i]);
        }
        showMessage(text.toString());
    }
    // The in-game main menu and what it opens
    /** The world under the name the main menu and its pages use; the same object as world. */
    public static GameCanvas gameScreen;
    /** The keys held down, under the name the text screens read them by; the same array as keyHeld. */
    public static boolean[] keys = keyHeld;
    /** The screen that shows a help or info text over the world. */
    public static InfoScreen infoScreen;

    /** A time as the clan card shows it: day/month/year of the millisecond time. */
    public static String formatTime(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(new java.util.Date(millis));
        return c.get(java.util.Calendar.DAY_OF_MONTH) + "/" + (c.get(java.util.Calendar.MONTH) + 1) + "/" + c.get(java.util.Calendar.YEAR);
    }

    /** A screen that the server's answer opens is made: the wait text shown until the answer came goes. */
    public static void onScreenCreated() {
        closeMenu();
    }
    // The character panel
    /** The menu (the gear set menu's name for it). */
    public static ScrollList scrollList = menu;

    /** Goes back to the character panel after an item was taken back from storage. */
    public static void returnToMenu() {
        closeMenu();
        GameState2.getInstance().open();
    }

    /** True where the market is laid out for taps (its header is not focused first). */
    public static boolean fFull;

    /** Asks a question whose left command runs yes (as showConfirm). */
    public static void post(String text, Task yes) {
        showConfirm(text, yes);
    }
    // The world under the names the creatures and effects reach it by
    /** The in-game world (the same object as world), as the sprites and effects name it; set when the world is made. */
    public static GameCanvas board;
    public static GameCanvas display;
    public static GameCanvas sound;
    public static GameCanvas sprites;
    public static GameCanvas state;
    public static GameCanvas textEffects;
    public static GameCanvas textLayer;
    public static GameCanvas view;
    public static GameCanvas instance;
    public static GameCanvas scene;
    /** The player, as the effects name it (the world's player). */
    public static UnitController player;
    /** The frame counter, as the effects name it: the same count as tick, set each world frame. */
    public static int frameCount;
    public static int frameCounter;
    public static int frameTick;
    public static int iGameCounter;
    /** The screen's size as the effects read it (the same as screenWidth and screenHeight), and the size of a map cell. */
    public static int width;
    public static int height;
    public static int cellWidth = 16;
    public static int cellHeight = 16;
    /** How far off the screen the weather's particles may drift before they are dropped, across and below. */
    public static int margin = 20;
    public static int pad = 20;
    /** The effects' random numbers. */
    public static Random rng = random;

    /** A random number from low to high, both included. */
    public static int randomRange(int low, int high) {
        return low + Math.abs(random.nextInt() % (high - low + 1));
    }

    public static int randomBetween(int low, int high) {
        return randomRange(low, high);
    }

    /** A random pick's size: the distance of a signed random number from zero. */
    public static int scale(int value) {
        return Math.abs(value);
    }

    /** Paints the current screen (the weather effects paint over it). */
    public static void render(Graphics g) {
        if (screen != null) {
            screen.paint(g);
        }
    }

    /** Shows a text that rises over the map (the world's addFloatingText). */
    public void showText(String text, int delay, int x, int y, int font, int speed) {
        world.addFloatingText(text, delay, x, y, font, speed);
    }

    public void playEffect(String text, int delay, int x, int y, int font, int speed) {
        world.addFloatingText(text, delay, x, y, font, speed);
    }

    /** A hit of the caster on the target, spinning over it with its HP (the world's hit effect). */
    public void attack(Actor caster, Actor target, int kind) {
        GameCanvas.spawnHitEffect(kind, caster, target, caster.idX, caster.idY, target.hitPoints, (byte) 0);
    }

    /** A hit that comes at the target from the caster's side, dy pixels over it, showing the value. */
    public void applyHit(Actor caster, Actor target, int dx, int dy, int angle, int value, int kind) {
        GameCanvas.spawnDirectedHitEffect(kind, caster, target, caster.idX + dx, caster.idY + dy, value, (byte) 0, (short) angle);
    }
    // The world's dialogues, travel and logout
    /** The key presses as the NPC dialogue reads them (the same array as keyPressed). */
    public static boolean[] inputFlags = keyPressed;
    /** The world as the logout and the server lists reach it (the same object as world). */
    public static GameCanvas session;

    /** Closes the text that an NPC dialogue or a server question shows. */
    public static void closeMessage() {
        closeMenu();
    }

    /** Ends an NPC dialogue's last line: the question it showed closes. */
    public static void finishDialog() {
        closeMenu();
    }

    /** Closes what a dialogue's answer leaves open over the screen. */
    public static void reset() {
        closeMenu();
    }

    /** Closes the question a dialogue's "no" answered, so that the player may talk again. */
    public static void refreshView() {
        closeMenu();
    }

    /** Shows a text; while the game waits for the server's answer it has no command (as showMessage). */
    public static void showDialog(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    /** Shows a text with one command, which closes the text and runs the task (as showDialog). */
    public static void showMenu(String text, Task task) {
        showDialog(text, task);
    }

    /** Clears what is open over the screen once the server was told the player leaves (op 108 [2]). */
    public static void resetState() {
        resetGame();
    }

    /** Clears what is open over the screen once the server was told the player returns (op 108 [1]). */
    public static void resetAll() {
        resetGame();
    }

    /** Leaves the game for good once the server was told (QuitAction): the MIDlet ends, as exit does. */
    public static void quit() {
        exit();
    }
    // The tools menu
    /** The item the player picked to act on next; cleared when the pick is dropped. */
    public static Object pendingItem;

    /**
     * Opens the tools menu from the world: '#', with nothing open over the world, opens its root (MenuScreen state -1);
     * '#' again, while the root is shown, its quick list (MenuScreen.buildItems). The digit keys, fire and the soft keys
     * stay the world's: the tools' key macro (BotThread) taps the digits.
     */
    private static void openTools() {
        if (screen != world || world == null || !inGame || dialog != null || activeList != null) {
            return;
        }
        if (!menu.active) {
            if (isKeyPressed(11)) {
                new MenuScreen().execute();
                toolsRoot = menu.items;
            }
        } else if (menu.items == toolsRoot && isKeyPressed(11)) {
            menu.setItems(MenuScreen.buildItems(), 3);
        }
    }

    /** The root list of the tools menu last opened, to tell it from the other menus. */
    private static java.util.Vector toolsRoot;
    /** The entry a prompt was asked about; cleared once the answer is sent. */
    public static Object selected;

    /**
     * Blanks the null texts of the table in [from, to) that a form gives its commands: LCDUI takes no null
     * command label (the device refuses it, the emulator's soft keys stop painting), so they show blank, as the
     * game's own labels do.
     */
    public static void blankLabels(String[] table, int from, int to) {
        for (int i = from; i < to; ++i) {
            if (table[i] == null) {
                table[i] = "";
            }
        }
    }

    /** A hit of the caster on the target at the speed given (the world's hit effect). */
    public void attack(Actor caster, Actor target, int kind, int speed) {
        GameCanvas.applyStatus(caster, target, speed);
    }

    // The shop and board tasks' names for the hub's members
    /** The world under the other names the board's tasks reach it by. */
    public static GameCanvas current;
    public static GameCanvas currentScreen;
    /** The input dialog under the name the cart's quantity task reads it by. */
    public static ScrollTextScreen quantityDialog;
    /** The menu a task left open; cleared where it closes. */
    public static Object pendingMenu;
    /** The sender and the bag under the names the shop's tasks reach them by. */
    public static PacketSender service = PacketSender.getInstance();
    public static ItemBag inventory;
    /** The pop-up menu under the name ShowListCommand opens it by. */
    public static ScrollList menus = menu;

    /** Asks a question: yes runs the task, no closes it. */
    public static void askConfirm(String text, Task yes) {
        showConfirm(text, yes);
    }

    public static void confirm(String text, Task yes) {
        showConfirm(text, yes);
    }

    public static void showYesNo(String text, Task yes, Task no) {
        showConfirm(text, yes, no);
    }

    public static void showPrompt(String text, Task yes) {
        showConfirm(text, yes);
    }

    public static void show(String text, Task yes) {
        showConfirm(text, yes);
    }

    /** Shows the text; with waiting set it stays until the server's answer closes it. */
    public static void showPrompt(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    public static void showInfo(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    /** Shows the text, then runs the task (at once: the text stays until it is closed). */
    public static void schedule(String text, Task task) {
        showMessage(text);
        task.execute();
    }

    public static void closeInputDialog() {
        closeDialog();
    }

    /** The screen is shown again after a change of the player's state: the open texts close. */
    public static void refreshState() {
        closeDialog();
    }

    public static void refreshInfo() {
        closeDialog();
    }

    public static void updateHud() {
        closeDialog();
    }

    /** The names of the game's flags that are set (the formation's tasks set and clear theirs). */
    public static java.util.Vector flags = new java.util.Vector();

    /** Sets or clears the flag of this name. */
    public static void setFlag(String name, boolean on) {
        flags.removeElement(name);
        if (on) {
            flags.addElement(name);
        }
    }

    /** An amount of money as the texts show it. */
    public static String formatAmount(long amount) {
        return formatNumber(amount);
    }

    /** Closes the menu (see closeMenu). */
    public static void hideMenu() {
        closeMenu();
    }

    /** The pop-up menu under the name the NPC's pay menu opens it by. */
    public static ScrollList popupMenu = menu;

    /** A command of a menu is done: the menu and its text close. */
    public static void finishCommand() {
        closeMenu();
    }
    // The character panel's lists and dialogs
    /** The pop-up menu under the name the panel's list task shows its names by (the same object as menu). */
    public static ScrollList listPanel = menu;
    // The editors
    /** The screen the game goes back to from its editors. */
    public static BaseScreen3 mainScreen;

    // The helpers' log
    /** Where the log lines go (the console), or null for no log. */
    public static java.io.PrintStream logWriter = System.out;

    /** Writes a line to the log. */
    public static void log(String message) {
        logWriter.println(message);
    }

    // The waiting texts under the names the character list's and the skills' tasks show them by
    /** Shows a text; while the game waits for the server's answer it has no command (as showMessage). */
    public static void showStatus(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    public static void showNotice(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    public static void setOption(String text, boolean waiting) {
        showMessage(text, waiting);
    }

    /** Shows an error text with one command that closes it (as showMessage). */
    public static void showError(String text) {
        showMessage(text);
    }

    /** The in-game world under the names the helpers and the player's unit reach it by (the same object as world). */
    public static GameCanvas gameCanvas;
    public static GameCanvas currentMap;

    /** The key presses as the text dialog reads them (the same array as keyPressed). */
    public static boolean[] keyStates = keyPressed;

    // The touch keypad's and the report's names
    /** True where the pointer is inside the rectangle (as isPointerInside). */
    public static boolean contains(int x, int y, int w, int h) {
        return isPointerInside(x, y, w, h);
    }

    /** Sends a text to the server (the report's message). */
    public static void sendText(String text) {
        PacketSender.getInstance().sendStringOrInt(text, (byte) 0, 0);
    }

    /** Readies the screen for a request whose answer the player waits for: the wait text shows (as showLoading). */
    public static void prepareSend() {
        showLoading();
    }

    /** A random number from min to max - 1 (as GameAssets.randomInt). */
    public static int randomInt(int min, int max) {
        return GameAssets.randomInt(min, max);
    }

    /** The key arrays under the names the bot's key macro clears them by (the same arrays as keyPressed and keyReleased). */
    public static boolean[] keyPresses = keyPressed;
    public static boolean[] keyReleases = keyReleased;

    /** Asks a question: yes runs the first task, no the second (as showConfirm). */
    public static void showPrompt(String text, Task yes, Task no) {
        showConfirm(text, yes, no);
    }
}
