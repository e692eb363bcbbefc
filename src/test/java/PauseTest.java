/*
 * Counts game loops by searching every thread's stack for GameScreen.run. Between a pause and a
 * resume a test can rewrite record 1 of BoyRec, so the start that follows loads the chosen level;
 * the tests check teardown, the level range, both level-menu rows and the ending.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Pause and resume through the host's calls, and the level saved in BoyRec. */
public class PauseTest extends Emulator {
    @BeforeClass
    public static void startGame() {
        start();
        waitForMenu();
    }

    /**
     * Zero means the loop thread has ended; more than one would mean a resume started a second
     * loop.
     */
    static int loops() {
        int loops = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement call : stack)
                if (call.getClassName().equals("Boyfriend$GameScreen") && call.getMethodName().equals("run")) loops++;
        return loops;
    }

    static void pause() {
        MIDletBridge.getMIDletAccess(game).pauseApp();
        // Waiting for the loop to end keeps a later resume or record write from overlapping the
        // old loop.
        waitFor("loop end", () -> loops() == 0);
    }

    static void resume() throws MIDletStateChangeException {
        MIDletBridge.getMIDletAccess(game).startApp();
        waitForMenu();
    }

    /** The one input a test sets: the level saved in record 1, read by the next start. */
    static void resumeWithSavedLevel(int level) throws Exception {
        pause();
        // Passing false requires the store to exist already; the record is rewritten while the
        // game is paused.
        RecordStore store = RecordStore.openRecordStore("BoyRec", false);
        store.setRecord(1, new byte[] {(byte) level}, 0, 1);
        store.closeRecordStore();
        resume();
    }

    static int savedLevel() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("BoyRec", false);
        int level = store.getRecord(1)[0];
        store.closeRecordStore();
        return level;
    }

    @Test
    public void pauseClosesAndSavesAndResumeRebuildsUpToTheMenu() throws Exception {
        for (int i = 0; i < 3; i++) {
            play(12);
            pause();
            assertEquals(0, game.layers.getSize());
            assertEquals(Player.CLOSED, game.midiHit.getState());
            assertEquals(game.level, savedLevel());
            resume();
            assertEquals(1, loops());
            assertTrue(game.layers.getSize() > 0);
            assertNotEquals(Player.CLOSED, game.midiHit.getState());
        }
        // A resume in the same frame as the pause still leaves one loop.
        MIDletBridge.getMIDletAccess(game).pauseApp();
        resume();
        // The sleep gives a stray second loop time to appear.
        Thread.sleep(100);
        assertEquals(1, loops());
    }

    @Test
    public void startLoadsTheSavedLevelAndMakesOutOfRangeLevel1() throws Exception {
        resumeWithSavedLevel(12);
        assertEquals(12, game.level);
        resumeWithSavedLevel(31);
        assertEquals(1, game.level);
    }

    @Test
    public void levelMenuGoesOnAtTheSavedLevelOrStartsAgain() throws Exception {
        resumeWithSavedLevel(12);
        game.midiGame.stop();
        play(11);
        assertEquals(12, game.level);
        assertEquals(Player.STARTED, game.midiGame.getState());
        play(12);
        assertEquals(1, game.level);
    }

    @Test
    public void finishingLevel30ShowsTheCoupleUntilTheClearKey() throws Exception {
        resumeWithSavedLevel(30);
        play(11);
        assertTrue(game.locationSprites[5].isVisible());
        assertEquals(8, game.levelCount);
        for (int i = 0; i < 8; i++) pick(true);
        waitFor("win", () -> game.frameTick == 1000);
        assertTrue(game.coupleSprite.isVisible());
        assertEquals(Player.STARTED, game.midiWin.getState());
        toMenu();
        assertEquals(Player.PREFETCHED, game.midiWin.getState());
    }
}
