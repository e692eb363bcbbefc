/*
 * Chooses the menu's exit row and checks that the emulator moves on from the MIDlet, its game tune
 * is closed, its layers are emptied and level 1 is saved in the first byte of BoyRec record 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Emulator {
    @Test
    public void exitRowEndsTheMidletAndSavesTheLevel() throws Exception {
        start();
        waitForMenu();
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitFor("end", () -> game.stopped && game.recordStore == null);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        assertEquals(Player.CLOSED, game.midiGame.getState());
        assertEquals(0, game.layers.getSize());
        assertEquals(1, RecordStore.openRecordStore("BoyRec", false).getRecord(1)[0]);
    }
}
