import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the Boyfriend MIDlet in MicroEmulator without a window, once per JVM, and presses its keys
 * the way the emulator does.
 */
class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -8;
    static Boyfriend game;

    static Boyfriend start() {
        if (game == null) {
            Headless.main(new String[] {"--appclassloader", "system", "Boyfriend"});
            game = (Boyfriend) MIDletBridge.getCurrentMIDlet();
        }
        return game;
    }

    /** Polls, so a slow machine only takes longer. */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " in state " + game.state
                + ", phase " + game.phase + ", frameTick " + game.frameTick);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Presses and releases keys at once; the canvas latches them until the loop reads them. */
    static void press(int... codes) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        for (int code : codes) display.keyPressed(code);
        for (int code : codes) display.keyReleased(code);
    }

    /** A debounced key: waits until keys are taken, presses, and waits until it is taken. */
    static void key(int code) {
        waitFor("keys taken", () -> game.frameTick == game.tickLimit);
        press(code);
        waitFor("key taken", () -> game.frameTick != game.tickLimit);
    }

    /** Waits until the menu is set up and takes keys. */
    static void waitForMenu() {
        waitFor("menu", () -> game.state == 2 && game.phase == 104 && game.frameTick == game.tickLimit);
    }

    static void toMenu() {
        press(CLEAR);
        waitFor("title", () -> game.state == 1);
        waitForMenu();
    }

    /** Opens a level from submenu row 11 or 12. */
    static void play(int row) {
        toMenu();
        key(UP);
        key(FIRE);
        if (row == 12) key(DOWN);
        key(FIRE);
        waitFor("level", () -> game.menuCursor == 30 && game.frameTick == game.tickLimit);
    }

    /** Steps the hand to within a pixel of x, y (both sprites move in steps of 2). */
    static void moveHandTo(int x, int y) {
        Sprite hand = game.playerHandSprite;
        while (Math.abs(hand.getRefPixelX() - x) > 1 || Math.abs(hand.getRefPixelY() - y) > 1) {
            int oldX = hand.getRefPixelX(), oldY = hand.getRefPixelY();
            if (Math.abs(oldX - x) > 1) press(oldX < x ? RIGHT : LEFT);
            else press(oldY < y ? DOWN : UP);
            waitFor("hand step", () -> hand.getRefPixelX() != oldX || hand.getRefPixelY() != oldY);
        }
    }

    /**
     * Picks a shown picture, listed or a decoy, with FIRE on a spot of it that no other shown
     * picture covers.
     */
    static int pick(boolean listed) {
        for (int i = 0; i < 60; i++) {
            Sprite p = game.picSprites[i];
            if (!p.isVisible() || (game.caseOwner[i] != 1000) != listed) continue;
            // The hand stands on even spots inside its limits.
            for (int x = Math.max(p.getX() & ~1, game.centerX - 82); x <= p.getX() + 16; x += 2)
                for (int y = Math.max(p.getY() & ~1, game.centerY - 88); y <= p.getY() + 16; y += 2)
                    if (touched(x, y) == i) {
                        moveHandTo(x, y);
                        key(FIRE);
                        return i;
                    }
        }
        throw new AssertionError("no picture to pick");
    }

    /** The one shown picture that the 3 by 3 hand at x, y touches, or -1. */
    static int touched(int x, int y) {
        int found = -1;
        for (int j = 0; j < 60; j++) {
            Sprite p = game.picSprites[j];
            if (p.isVisible() && x + 1 >= p.getX() && x - 1 < p.getX() + p.getWidth()
                    && y + 1 >= p.getY() && y - 1 < p.getY() + p.getHeight()) {
                if (found >= 0) return -1;
                found = j;
            }
        }
        return found;
    }
}
