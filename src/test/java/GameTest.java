/*
 * Presses keys through the emulator and reads the game's fields, sprites and tile layers to check
 * the menus, the help pages and a level. The helpers check that a sound cue starts on an event,
 * write the countdown right after one of its steps, and check the frozen end screen. The test that
 * turns sound off turns it back on, since later tests listen for cues.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menus and a level, on one MIDlet; each test starts from the menu. */
public class GameTest extends Emulator {
    /**
     * start reuses a MIDlet that another class has already started, so waitForMenu is what makes
     * sure the menu takes keys.
     */
    @BeforeClass
    public static void startGame() {
        start();
        waitForMenu();
    }

    /**
     * Stopping the cue first means STARTED can only come from the event; a MediaException from
     * stop becomes an AssertionError, so callers need no throws clause.
     */
    static void assertStarts(Player cue, Runnable event) {
        try {
            cue.stop();
        } catch (MediaException e) {
            throw new AssertionError(e);
        }
        event.run();
        assertEquals(Player.STARTED, cue.getState());
    }

    /** Sets the clock just after a step, so the loop does not overwrite it. */
    static void setClock(int steps) {
        int now = game.timeLeft;
        // The write then follows the loop's own change, so the next step counts down from the new
        // value.
        waitFor("a clock step", () -> game.timeLeft != now);
        game.timeLeft = steps;
    }

    /**
     * The step goes toward the centre so no limit can block it; the hand moving shows the loop
     * read the keys, while FIRE changed nothing.
     */
    static void assertFrozen() {
        int x = game.handSprite.getRefPixelX();
        press(FIRE, x > game.centerX ? LEFT : RIGHT);
        waitFor("a pass", () -> game.handSprite.getRefPixelX() != x);
        assertEquals(game.tickLimit + 10, game.frameTick);
        assertTrue(game.gameSprite.isVisible());
        assertFalse(game.playerHandSprite.isVisible());
    }

    @Test
    public void menuPointerMovesOverFourRowsClamped() {
        toMenu();
        key(UP);
        key(UP);
        assertEquals(1, game.menuCursor);
        assertEquals(game.centerY - 50, game.pointerSprite.getRefPixelY());
        for (int i = 0; i < 4; i++) key(DOWN);
        assertEquals(4, game.menuCursor);
        assertEquals(game.centerY + 10, game.pointerSprite.getRefPixelY());
    }

    @Test
    public void soundRowFlipsSoundAndSilencesCues() {
        toMenu();
        key(FIRE);
        assertFalse(game.soundOn);
        assertEquals(1, game.onoffSprite.getFrame());
        try {
            game.midiGame.stop();
            play(11);
            assertNotEquals(Player.STARTED, game.midiGame.getState());
        } catch (MediaException e) {
            throw new AssertionError(e);
        } finally {
            toMenu();
            key(FIRE);
        }
        assertTrue(game.soundOn);
        assertEquals(0, game.onoffSprite.getFrame());
    }

    @Test
    public void helpPagesWrapAndFireReturnsToRow2() {
        toMenu();
        key(DOWN);
        key(FIRE);
        assertTrue(game.page1Sprite.isVisible() && game.arrowSprite.isVisible());
        key(LEFT);
        assertTrue(game.page4Sprite.isVisible() && !game.page1Sprite.isVisible());
        key(RIGHT);
        key(RIGHT);
        assertTrue(game.page2Sprite.isVisible() && !game.page1Sprite.isVisible());
        key(FIRE);
        assertEquals(2, game.state);
        assertEquals(2, game.menuCursor);
        assertFalse(game.page2Sprite.isVisible() || game.arrowSprite.isVisible());
        assertTrue(game.menuSprite.isVisible());
    }

    @Test
    public void levelShowsItsPicturesListAndTwoDigits() {
        play(12);
        assertEquals(1, game.level);
        assertTrue(game.locationSprites[0].isVisible() && !game.locationSprites[1].isVisible());
        int shown = 0, listed = 0;
        for (int i = 0; i < 60; i++) {
            if (game.picSprites[i].isVisible()) {
                assertTrue(i < 10);
                shown++;
            }
            if (game.caseOwner[i] != 1000) listed++;
        }
        for (int row = 0; row < 5; row++) {
            int tile = game.textLayer.getCell(0, row);
            assertTrue(tile > 0 && game.caseOwner[tile - 1] == tile - 1);
        }
        assertEquals(7, shown);
        assertEquals(5, listed);
        assertEquals(0, game.textLayer.getCell(0, 5));
        // Level 01 and time 60, with digit 0 drawn as tile 10.
        assertEquals(60, game.timeLeft);
        assertEquals(10, game.numberLayer.getCell(0, 0));
        assertEquals(1, game.numberLayer.getCell(1, 0));
        assertEquals(6, game.numberLayer.getCell(6, 0));
        assertEquals(10, game.numberLayer.getCell(7, 0));
    }

    @Test
    public void arrowsMoveBothHandsInsideTheLimits() {
        play(12);
        int x = game.playerHandSprite.getRefPixelX(), y = game.playerHandSprite.getRefPixelY();
        press(LEFT);
        waitFor("step", () -> game.playerHandSprite.getRefPixelX() == x - 2);
        assertEquals(game.centerX - 82, game.playerHandSprite.getRefPixelX());
        press(LEFT, UP);
        waitFor("step", () -> game.playerHandSprite.getRefPixelY() == y - 2);
        assertEquals(game.centerX - 82, game.playerHandSprite.getRefPixelX());
        assertEquals(game.centerX - 80, game.handSprite.getRefPixelX());
        assertEquals(y + 8, game.handSprite.getRefPixelY());
    }

    @Test
    public void pickingFindsTargetsAndMissesCostTimeUntilGameOver() {
        play(12);
        int[] target = new int[1];
        assertStarts(game.midiHit, () -> target[0] = pick(true));
        assertFalse(game.picSprites[target[0]].isVisible());
        int row = 0;
        while (game.textLayer.getCell(0, row) != target[0] + 1) row++;
        assertEquals(1, game.stripFilled[row]);
        int before = game.timeLeft;
        assertTrue(before > 50);

        // The clock may step while the hand moves.
        assertStarts(game.midiMiss, () -> pick(false));
        assertTrue(before - game.timeLeft >= 15 && before - game.timeLeft < 20);
        setClock(10);
        assertStarts(game.midiEnd, () -> pick(false));
        assertEquals(10, game.numberLayer.getCell(7, 0));
        assertFrozen();
    }

    @Test
    public void leftBallOpensAndClosesTheList() {
        play(12);
        int target = pick(true);
        moveHandTo(game.ballLeftSprite.getRefPixelX(), game.ballLeftSprite.getRefPixelY());
        key(FIRE);
        assertEquals(1, game.ballLeftSprite.getFrame());
        assertTrue(game.barLayer.isVisible() && game.textLayer.isVisible() && game.closeSprite.isVisible());
        assertFalse(game.playerHandSprite.isVisible());
        for (int i = 0; i < 12; i++)
            assertEquals(game.textLayer.getCell(0, i) == target + 1 ? 1 : 0, game.stripLayer.getCell(0, i));
        key(FIRE);
        assertEquals(0, game.ballLeftSprite.getFrame());
        assertFalse(game.barLayer.isVisible() || game.textLayer.isVisible());
        assertTrue(game.playerHandSprite.isVisible() && game.handSprite.isVisible());
        assertEquals(game.centerY + 54, game.playerHandSprite.getRefPixelY());
        assertEquals(0, game.stripLayer.getCell(0, 0) + game.stripLayer.getCell(0, 1));
    }

    @Test
    public void rightBallMarksTheFirstTargetOncePerLevel() {
        play(12);
        int first = 0;
        while (game.caseOwner[first] == 1000) first++;
        moveHandTo(game.ballRightSprite.getRefPixelX(), game.ballRightSprite.getRefPixelY());
        key(FIRE);
        assertEquals(1, game.ballRightSprite.getFrame());
        assertTrue(game.markSprite.isVisible());
        assertEquals(game.picSprites[first].getRefPixelX(), game.markSprite.getRefPixelX());
        assertEquals(game.picSprites[first].getRefPixelY(), game.markSprite.getRefPixelY());
        // A pick hides the mark; the used hint does not bring it back.
        pick(true);
        moveHandTo(game.ballRightSprite.getRefPixelX(), game.ballRightSprite.getRefPixelY());
        key(FIRE);
        assertFalse(game.markSprite.isVisible());
    }

    @Test
    public void clockStepsEveryTwoSecondsAndFreezesAtZero() {
        play(12);
        setClock(2);
        waitFor("step to 1", () -> game.timeLeft == 1);
        long step = System.currentTimeMillis();
        assertStarts(game.midiEnd, () -> waitFor("time out", () -> game.gameSprite.isVisible()));
        assertTrue(System.currentTimeMillis() - step >= 1900);
        assertEquals(100, game.timeLeft);
        assertFrozen();
    }

    @Test
    public void levelDoneShowsLevelsLeftThenBuildsTheNext() {
        play(12);
        assertStarts(game.midiLevel, () -> {
            for (int i = 0; i < 5; i++) pick(true);
            waitFor("level end", () -> game.frameTick >= 100);
        });
        assertEquals(100, game.timeLeft);
        assertTrue(game.day1Sprite.isVisible() && game.number2Layer.isVisible());
        assertEquals(2, game.number2Layer.getCell(0, 0));
        assertEquals(9, game.number2Layer.getCell(1, 0));
        waitFor("level 2", () -> game.level == 2 && game.frameTick == game.tickLimit);
        // The first step of the new clock is a full 2 s.
        assertEquals(60, game.timeLeft);
        assertFalse(game.day1Sprite.isVisible());
        assertTrue(game.playerHandSprite.isVisible());
    }

    @Test
    public void clearKeyGoesBackToTheTitleThenTheMenu() {
        toMenu();
        key(DOWN);
        key(FIRE);
        toMenu();
        assertFalse(game.page1Sprite.isVisible());
        assertTrue(game.menuSprite.isVisible() && game.promoSprite.isVisible());
        assertEquals(2, game.menuCursor);
    }
}
