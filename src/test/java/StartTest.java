/*
 * Starts the MIDlet and follows phases 100, 101 and 102, each with its picture, to the menu; the
 * title must stay at least 1.4 s, and the menu opens on row 2 with the pointer at centerY - 30.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingThenThreeSplashesThenMenuOnRow2() {
        Boyfriend game = Emulator.start();
        Emulator.waitFor("xing", () -> game.phase == 100 && game.xingSprite.isVisible());
        Emulator.waitFor("hvd", () -> game.phase == 101 && game.hvdSprite.isVisible());
        long title = System.currentTimeMillis();
        Emulator.waitFor("title", () -> game.phase == 102 && game.judulSprite.isVisible());
        assertTrue(game.promoSprite.isVisible());
        Emulator.waitForMenu();
        assertTrue(System.currentTimeMillis() - title >= 1400);
        assertTrue(game.menuSprite.isVisible() && !game.judulSprite.isVisible());
        assertEquals(2, game.menuCursor);
        assertEquals(game.centerY - 30, game.pointerSprite.getRefPixelY());
        // An empty store leaves level 0, which the start makes 1.
        assertEquals(1, game.level);
    }
}
