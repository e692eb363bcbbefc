/*
 * A MIDP picture-hunt game: the MIDlet holds every sprite, layer, sound player and piece of game
 * state, and the nested GameScreen canvas runs a thread that renders and reads keys on each pass.
 * The loop dispatches on state (1 intro and title, 2 main menu, 3 help pages, 4 play, 5 level
 * choice), while phase, menuCursor and frameTick hold each state's sub-steps and key pacing. A
 * level shows a location, scatters some of the current character's pictures, lists the ones to
 * find, and lets the player steer a hand and press FIRE to pick one. A miss costs 15 units of the
 * countdown, and a timeout freezes play until the clear key returns to the title. The reached
 * level, 1 to 30, is kept as one byte in record 1 of a record store; it is read on start and saved
 * on pause and exit.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Lifecycle calls and all shared state live here; GameScreen reads and writes these fields
 * directly through its game reference, so the fields act as the single shared model between the
 * two classes.
 */
public class Boyfriend extends MIDlet
{
    /**
     * Every random draw in setupLevel goes through this instance, so placement and list order all
     * come from it.
     */
    public SafeRandom random = new SafeRandom(this);
   
    /**
     * Overrides only nextInt(int), returning a value in 0..n-1; the other Random methods are
     * inherited as they are.
     */
    public static class SafeRandom extends Random {
        private final Boyfriend game;

        public SafeRandom(Boyfriend game) {
            this.game = game;
        }

        @Override
        public int nextInt(int n) {
            // Zero or negative bounds throw, so callers must pass at least 1; setupLevel passes
            // bounds from 10 down to 1.
            if (n <= 0) throw new IllegalArgumentException("n must be positive");
            // A power of two satisfies (n & -n) == n; the top bits of a 31-bit draw are then taken
            // by multiplying by n and shifting right 31, e.g. n = 8 keeps the draw's three highest
            // bits.
            if ((n & -n) == n) return (int)((n * (long) next(31)) >> 31);
            int bits, val;
            // Other bounds take the remainder of a 31-bit draw and retry when the draw falls in
            // the last, incomplete block of n values; bits - val + (n - 1) then passes the int
            // maximum and turns negative. Rejecting those draws keeps every result in 0..n-1
            // equally likely.
            do {
                bits = next(31);
                val = bits % n;
            } while (bits - val + (n - 1) < 0);
            return val;
        }
    }
    
    /**
     * Created in the constructor; startApp starts its thread and makes it the current display.
     */
    GameScreen screen;

    // Core rendering and audio components.
    LayerManager layers;
    /**
     * The six players are created and prefetched by loadMusic at the end of loading and closed by
     * pauseApp and destroyApp; each plays its clip once per start(), and every start() is guarded
     * by soundOn.
     */
    Player midiGame;
    Player midiHit;
    Player midiEnd;
    Player midiMiss;
    Player midiWin;
    Player midiLevel;
    
    /**
     * Screen selector read by GameScreen.run: 1 intro and title, 2 main menu, 3 help pages, 4
     * play, 5 level choice.
     */
    int state = 1;
    
    /**
     * Canvas centre, set in renderIntro; every sprite and layer position is an offset from these
     * two values.
     */
    int centerX;
    int centerY;
    /**
     * Set by pauseApp and destroyApp to end the loop thread; it is volatile because the lifecycle
     * calls write it while the loop thread reads it.
     */
    volatile boolean stopped;
    /**
     * Pause after each loop pass in milliseconds; 1 during loading, then 25 or 1 depending on how
     * long loading took.
     */
    int sleepMs = 1;
    /**
     * Game action of the last key event delivered to keyPressed.
     */
    int gameAction;

    /**
     * Intro, title, menu and help graphics built by buildMenuSprites; all start hidden and are
     * shown phase by phase.
     */
    Sprite xingSprite;
    Sprite hvdSprite;
    Sprite promoSprite;
    Sprite menuSprite;
    Sprite judulSprite;
    Sprite onoffSprite;
    Sprite pointerSprite;
    Sprite page1Sprite;
    Sprite page2Sprite;
    Sprite page3Sprite;
    Sprite page4Sprite;
    Sprite arrowSprite;
    Sprite submenuSprite;

    /**
     * Sub-step within a state: 0 to 2 while loading, 100 to 102 for the three timed intro images,
     * 103 to 104 main menu, 105 to 106 level choice. keyPressed treats any value of 100 or more as
     * meaning loading has finished.
     */
    int phase;
    /**
     * Shared counter. In the intro it counts 100 ms ticks up to frameTarget. In menus and play it
     * climbs by one per pass to tickLimit, and input acts only at tickLimit. During play, values
     * above tickLimit freeze input: 17 after a timeout, 100 to 150 for the pause between levels,
     * 1000 after the final win.
     */
    int frameTick;
    /**
     * Milliseconds from the first intro pass to the end of asset loading; it decides sleepMs.
     */
    long loadDuration;
    long startTime;
    long readyTime;
    /**
     * Time of the last counted tick, shared by the intro's 100 ms ticks and the play countdown's 2
     * s steps, so each phase change resets it.
     */
    long lastTick;
    long now;
    /**
     * Number of 100 ms ticks each intro image stays up; set to 15, so each image lasts at least
     * 1.5 s.
     */
    int frameTarget;
    
    
    /**
     * Passes needed between accepted menu or FIRE inputs; at 25 ms sleeps that is roughly 175 ms
     * plus render time.
     */
    int tickLimit = 7;
    /**
     * Selected row in the menus (1 to 4 main, 11 to 12 level choice), and also a one-shot marker:
     * 10 asks renderHelp to open page 1, 20 asks renderGame to set up play, 30 means play is set
     * up.
     */
    int menuCursor;
    /**
     * Collision tests in handleGameInput use this sprite; handSprite moves with it, drawn 2 px
     * right of and 10 px below it.
     */
    public Sprite getHand() {
        return this.playerHandSprite;
    }
    /**
     * Help page shown, 1 to 4; 0 tells showHelpPage to restore the main menu instead.
     */
    int helpPage;
    /**
     * Index into picSprites of the picture just picked, read by handlePick.
     */
    int pickedCase;
    /**
     * Countdown shown in numberLayer. 100 is a marker meaning the timer is stopped; renderGame
     * counts down only while the value is below 100.
     */
    int timeLeft;
    /**
     * Pixels the hand moves per pass while a direction key is held.
     */
    int moveStep = 2;
    /**
     * Current level, 1 to 30; startApp turns any stored value outside that range into 1.
     */
    int level;
    /**
     * Number of pictures to find this level, 5 to 8, set by setupLevel from level / 6.
     */
    int levelCount;
    /**
     * Levels left after the one just finished, shown by number2Layer during the pause between
     * levels.
     */
    int remaining;
    /**
     * Every start() on a player checks this first; the main menu toggles it.
     */
    boolean soundOn = true;
    
    // Game assets.
    
    Sprite[] locationSprites = {null,null,null,null,null,null};
    /**
     * Sixty picture sprites loaded from /pic1.png to /pic60.png, ten per character: pictures
     * characterIndex * 10 to characterIndex * 10 + 9 form one level's pool.
     */
    Sprite[] picSprites = {null,null,null,null,null,null,null,null,null,null,
    						null,null,null,null,null,null,null,null,null,null,
					    	null,null,null,null,null,null,null,null,null,null,
					    	null,null,null,null,null,null,null,null,null,null,
					    	null,null,null,null,null,null,null,null,null,null,
					    	null,null,null,null,null,null,null,null,null,null
    };
    		
    /**
     * The two buttons at the bottom corners. Frame 0 means available; the left one shows frame 1
     * while the list is open, the right one after its single hint per level is used.
     */
    Sprite ballLeftSprite;
    Sprite ballRightSprite;
    /**
     * Drawn with playerHandSprite and moved by the same amounts, but never used for collision
     * tests.
     */
    Sprite handSprite;
    Sprite playerHandSprite;
    Sprite closeSprite;
    Sprite day1Sprite;
    Sprite day2Sprite;
    Sprite gameSprite;
    /**
     * Animated marker placed on a target by highlightTarget; renderGame steps its frame each pass
     * while it is visible.
     */
    Sprite markSprite;
    Sprite coupleSprite;

    /**
     * barLayer, textLayer and stripLayer are single-column, 12-row layers placed together to draw
     * the list: row backgrounds, picture names and found marks.
     */
    TiledLayer barLayer;
    TiledLayer textLayer;
    TiledLayer stripLayer;
    /**
     * numberLayer shows level and time during play; number2Layer shows the levels remaining
     * between levels.
     */
    TiledLayer numberLayer;
    TiledLayer number2Layer;

    /**
     * Selects which block of ten pictures a level uses, 0 to 5, set by selectLocation before
     * setupLevel reads it.
     */
    int characterIndex;
    String loadTimeText;
    /**
     * One entry per picture: its own index while it is a target still to be found, 1000 otherwise.
     * setupLevel fills it, handlePick sets picked entries to 1000, and highlightTarget looks for
     * the first entry not equal to 1000.
     */
    int[] caseOwner = {0,0,0,0,0,0,0,0,0,0,
    					0,0,0,0,0,0,0,0,0,0,
    					0,0,0,0,0,0,0,0,0,0,
    					0,0,0,0,0,0,0,0,0,0,
    					0,0,0,0,0,0,0,0,0,0,
    					0,0,0,0,0,0,0,0,0,0};
    /**
     * One flag per list row: 1 once that row's picture has been picked. checkLevelEnd counts the
     * flags in the first levelCount rows, and opening the list redraws found marks from them.
     */
    int[] stripFilled = {0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Pool of offsets 0 to 9 that setupLevel draws from without repeats.
     */
    int[] shuffleIndex = {0,0,0,0,0,0,0,0,0,0};
    /**
     * Sixty per-picture offsets, paired with offsetY; setupLevel places picture i at centerX -
     * offsetX[i], centerY - 22 - offsetY[i], so picture 0 sits at centerX - 80, centerY - 82.
     */
    int[] offsetX = {80,3,31,-13,55,-69,-19,21,37,-50,-50,72,-81,-72,-61,34,-5
    		,-1,-57,17,-67,5,70,-21,72,39,-74,-16,83,-52,67,3,13
    		,-44,46,82,4,-53,81,-76,17,-37,63,-81,-5,47,-58,53,-23,-31,56,-37,-50,-71,-82,0,73,
    		-41,-35,-75};
    int[] offsetY = {60,19,63,45,14,-17,-69,-61,-62,-22,-19,-25,-17,47,18,49,57,-20
    		,-67,-11,-2,44,-34,-20,49,-38,-35,56,21,-82,-2,-39,-71,-27
    		,-26,57,34,2,-62,54,57,48,-28,15,29,-66,-2,32,16,-40,-26,61,-5,3,49,3,-78,-89,-60,-48};
    /**
     * The canvas is built here, but its sprites, layers and players are made later on the loop
     * thread during loading.
     */
    public Boyfriend() {
        this.screen = new GameScreen(this);
    }
    /**
     * Open between startApp and pause or exit; null when closed or when opening failed, and the
     * save and load methods then do nothing.
     */
    RecordStore recordStore;
    String recordStoreName = "BoyRec";

    /**
     * Opens the record store holding the saved level.
     */
    void openRecordStore() {
        try {
            // Passing true creates the store on first run; on failure recordStore stays null and
            // the level is neither loaded nor saved.
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Closes the game record store.
     */
    void closeRecordStore() {
        // After closing the reference is cleared, so a second call does nothing; if closing
        // throws, the reference is kept.
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
                recordStore = null;
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * Saves a value to the game record store.
     */
    void saveLevel() {
    	if (recordStore != null) {
    		byte[] data = new byte[1];
    		// Stored as a single byte; levels 1 to 30 fit without loss.
    		data[0] = (byte) level;
    		try {
    			// The first record added to a store gets ID 1, so after one save this overwrites
    			// it. On a fresh store setRecord(1) throws InvalidRecordIDException and the record
    			// is added instead.
    			recordStore.setRecord(1, data, 0, data.length);
    		} catch (InvalidRecordIDException e) {
    			try {
    				recordStore.addRecord(data, 0, data.length);
    			} catch (RecordStoreException e2) {
    			}
    		} catch (RecordStoreException e) {
    		}
    	}
    }

    /**
     * Loads a value from the game record store.
     */
    void loadLevel() {
    	if (recordStore != null) {
    		try {
    			// Any read error leaves level unchanged; startApp then brings it into 1 to 30.
    			byte[] data = recordStore.getRecord(1);
    			level = data[0]; 
    		} catch (RecordStoreException e) {
    		}
    	}
    }

    /**
     * Loads and prepares the game audio cues.
     */
    void loadMusic() {
        try {
            
            // Each clip is created from a bundled resource, set to play once, then prefetched so a
            // later start() begins with little delay; all six are handled in one try.
            midiGame = Manager.createPlayer(getClass().getResourceAsStream("/game.mid"), "audio/midi");
            midiGame.setLoopCount(1);
            midiGame.prefetch();
            midiGame.realize();
            
            midiHit = Manager.createPlayer(getClass().getResourceAsStream("/hit.mid"), "audio/midi");
            midiHit.setLoopCount(1);
            midiHit.prefetch();
            midiHit.realize();
            
            midiMiss = Manager.createPlayer(getClass().getResourceAsStream("/miss.mid"), "audio/midi");
            midiMiss.setLoopCount(1);
            midiMiss.prefetch();
            midiMiss.realize();
            
            midiEnd = Manager.createPlayer(getClass().getResourceAsStream("/end.mid"), "audio/midi");
            midiEnd.setLoopCount(1);
            midiEnd.prefetch();
            midiEnd.realize();
            
            midiWin = Manager.createPlayer(getClass().getResourceAsStream("/win.mid"), "audio/midi");
            midiWin.setLoopCount(1);
            midiWin.prefetch();
            midiWin.realize();
            
            midiLevel = Manager.createPlayer(getClass().getResourceAsStream("/level.mid"), "audio/midi");
            midiLevel.setLoopCount(1);
            midiLevel.prefetch();
            midiLevel.realize();
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Resets the loop flag and the intro state and phase.
     */
    void resetState() {
    	// Clearing stopped must come before startLoop, since the new thread leaves its loop as
    	// soon as it sees the flag set.
    	this.stopped = false;
        this.state = 1;
        this.phase = 0;
        this.frameTick = 0;
    }

    public void startApp() {
        Display display = Display.getDisplay(this);
        // Phase 0 makes a resume after pauseApp rebuild the layers and reload the players that
        // pauseApp closed. stopped is cleared before the loop starts, or the loop ends at once.
        this.resetState();
        screen.startLoop();
        // The canvas is shown after its thread has started; the first pass draws the loading text.
        display.setCurrent(screen);
        this.openRecordStore();		
		if (recordStore != null) {
            this.loadLevel();
		}
        // A missing record leaves level at 0 and any stored value outside 1 to 30 is also
        // replaced, so e.g. a stored 0 or 31 both start at level 1.
        if (level < 1) level = 1;
        if (level > 30) level = 1;
    }

    /**
     * Called by the system to pause the game.
     */
    public void pauseApp() {
    	// Every sprite and layer is taken out of the LayerManager; on resume, phase 0 rebuilds
    	// them in a new LayerManager. A non-null sprite means layers already exists, since all
    	// sprites are created after buildMenuSprites makes it.
    	if (xingSprite != null) layers.remove(xingSprite);
    	if (hvdSprite != null) layers.remove(hvdSprite);
    	if (promoSprite != null) layers.remove(promoSprite);
    	if (menuSprite != null) layers.remove(menuSprite);
    	if (judulSprite != null) layers.remove(judulSprite);
    	if (onoffSprite != null) layers.remove(onoffSprite);
    	if (pointerSprite != null) layers.remove(pointerSprite);
    	if (page1Sprite != null) layers.remove(page1Sprite);
    	if (page2Sprite != null) layers.remove(page2Sprite);
    	if (page3Sprite != null) layers.remove(page3Sprite);
    	if (page4Sprite != null) layers.remove(page4Sprite);
    	if (arrowSprite != null) layers.remove(arrowSprite);
    	for (int i = 0; i < 6; i++) if (locationSprites[i] != null) layers.remove(locationSprites[i]);
    	for (int i = 0; i < 60; i++) if (picSprites[i] != null) layers.remove(picSprites[i]);
    	if (ballLeftSprite != null) layers.remove(ballLeftSprite);
    	if (ballRightSprite != null) layers.remove(ballRightSprite);
    	if (handSprite != null) layers.remove(handSprite);
    	if (playerHandSprite != null) layers.remove(playerHandSprite);
    	if (barLayer != null) layers.remove(barLayer);
    	if (textLayer != null) layers.remove(textLayer);
    	if (stripLayer != null) layers.remove(stripLayer);
    	if (closeSprite != null) layers.remove(closeSprite);
    	if (numberLayer != null) layers.remove(numberLayer);
    	if (number2Layer != null) layers.remove(number2Layer);
    	if (day1Sprite != null) layers.remove(day1Sprite);
    	if (day2Sprite != null) layers.remove(day2Sprite);
    	if (gameSprite != null) layers.remove(gameSprite);
    	if (markSprite != null) layers.remove(markSprite);
    	if (coupleSprite != null) layers.remove(coupleSprite);
    	if (submenuSprite != null) layers.remove(submenuSprite);
    	
    	// Closed players can't be started again; loading at phase 2 after a resume creates new
    	// ones.
    	if (midiGame != null) midiGame.close();
    	if (midiHit != null) midiHit.close();
    	if (midiEnd != null) midiEnd.close();
    	if (midiMiss != null) midiMiss.close();
    	if (midiWin != null) midiWin.close();
    	if (midiLevel != null) midiLevel.close();
    	
    	// The loop thread ends at its next check of the flag.
    	stopped = true;
    	// Saved before closing, since saveLevel needs the store open.
    	this.saveLevel();
    	this.closeRecordStore();
        
    	
    }

    /**
     * Called by the system to close the game before exit.
     */
    public void destroyApp(boolean unconditional) {
    	// Same teardown as pauseApp; the main menu's exit row also calls it directly before
    	// notifyDestroyed.
    	if (xingSprite != null) layers.remove(xingSprite);
    	if (hvdSprite != null) layers.remove(hvdSprite);
    	if (promoSprite != null) layers.remove(promoSprite);
    	if (menuSprite != null) layers.remove(menuSprite);
    	if (judulSprite != null) layers.remove(judulSprite);
    	if (onoffSprite != null) layers.remove(onoffSprite);
    	if (pointerSprite != null) layers.remove(pointerSprite);
    	if (page1Sprite != null) layers.remove(page1Sprite);
    	if (page2Sprite != null) layers.remove(page2Sprite);
    	if (page3Sprite != null) layers.remove(page3Sprite);
    	if (page4Sprite != null) layers.remove(page4Sprite);
    	if (arrowSprite != null) layers.remove(arrowSprite);
    	for (int i = 0; i < 6; i++) if (locationSprites[i] != null) layers.remove(locationSprites[i]);
    	for (int i = 0; i < 60; i++) if (picSprites[i] != null) layers.remove(picSprites[i]);
    	if (ballLeftSprite != null) layers.remove(ballLeftSprite);
    	if (ballRightSprite != null) layers.remove(ballRightSprite);
    	if (handSprite != null) layers.remove(handSprite);
    	if (playerHandSprite != null) layers.remove(playerHandSprite);
    	if (barLayer != null) layers.remove(barLayer);
    	if (textLayer != null) layers.remove(textLayer);
    	if (stripLayer != null) layers.remove(stripLayer);
    	if (closeSprite != null) layers.remove(closeSprite);
    	if (numberLayer != null) layers.remove(numberLayer);
    	if (number2Layer != null) layers.remove(number2Layer);
    	if (day1Sprite != null) layers.remove(day1Sprite);
    	if (day2Sprite != null) layers.remove(day2Sprite);
    	if (gameSprite != null) layers.remove(gameSprite);
    	if (markSprite != null) layers.remove(markSprite);
    	if (coupleSprite != null) layers.remove(coupleSprite);
    	if (submenuSprite != null) layers.remove(submenuSprite);
    	
    	if (midiGame != null) midiGame.close();
    	if (midiHit != null) midiHit.close();
    	if (midiEnd != null) midiEnd.close();
    	if (midiMiss != null) midiMiss.close();
    	if (midiWin != null) midiWin.close();
    	if (midiLevel != null) midiLevel.close();
    	
    	stopped = true;
    	this.saveLevel();
    	this.closeRecordStore();
    	
    }

    // The main gameplay screen where we handle user interaction.
    public static class GameScreen extends GameCanvas implements Runnable{
    	private final Boyfriend game;
    	/**
    	 * Thread currently allowed to run the loop; startLoop replaces it, so an older thread
    	 * still running exits at its next check.
    	 */
    	private volatile Thread loop;

        public GameScreen(Boyfriend game) {
            // true suppresses key events for game keys, so the loop reads those through
            // getKeyStates and keyPressed mainly sees other keys, such as the clear key.
            super(true);
            this.game = game;
        }

        /**
         * Creates the graphics used by the title screen and menus.
         */
        void buildMenuSprites(Graphics g) {
        	// A fresh LayerManager on every load, so a resume after pauseApp starts from an empty
        	// one.
        	game.layers = new LayerManager();
            
            try {
                
                // Most sprites take their reference pixel at the image centre, so
                // setRefPixelPosition places that centre; the page sprites instead use setPosition
                // and are placed by their top-left corner.
                game.xingSprite = new Sprite(Image.createImage("/xing.gif"));
                game.xingSprite.defineReferencePixel(game.xingSprite.getWidth() / 2, game.xingSprite.getHeight() / 2);
                game.xingSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.xingSprite.setVisible(false);
                
                game.hvdSprite = new Sprite(Image.createImage("/hvd.gif"));
                game.hvdSprite.defineReferencePixel(game.hvdSprite.getWidth() / 2, game.hvdSprite.getHeight() / 2);
                game.hvdSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.hvdSprite.setVisible(false);
                
                game.promoSprite = new Sprite(Image.createImage("/promo.gif"));
                game.promoSprite.defineReferencePixel(game.promoSprite.getWidth() / 2, game.promoSprite.getHeight() / 2);
                game.promoSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.promoSprite.setVisible(false);
                
                game.judulSprite = new Sprite(Image.createImage("/judul.gif"));
                game.judulSprite.defineReferencePixel(game.judulSprite.getWidth() / 2, game.judulSprite.getHeight() / 2);
                game.judulSprite.setRefPixelPosition(game.centerX, game.centerY - 30);
                game.judulSprite.setVisible(false);
                
                game.menuSprite = new Sprite(Image.createImage("/menu.gif"));
                game.menuSprite.defineReferencePixel(game.menuSprite.getWidth() / 2, game.menuSprite.getHeight() / 2);
                game.menuSprite.setRefPixelPosition(game.centerX + 10, game.centerY - 20);
                game.menuSprite.setVisible(false);

                game.submenuSprite = new Sprite(Image.createImage("/submenu.gif"));
                game.submenuSprite.defineReferencePixel(game.submenuSprite.getWidth() / 2, game.submenuSprite.getHeight() / 2);
                game.submenuSprite.setRefPixelPosition(game.centerX + 9, game.centerY - 40);
                game.submenuSprite.setVisible(false);
                
                // Split into 23 x 9 frames; frame 0 shows sound on and frame 1 off, as toggleSound
                // sets them.
                game.onoffSprite = new Sprite(Image.createImage("/onoff.gif"), 23, 9);
                game.onoffSprite.defineReferencePixel(game.onoffSprite.getWidth() / 2, game.onoffSprite.getHeight() / 2);
                game.onoffSprite.setRefPixelPosition(game.centerX + 44, game.centerY  - 30);
                game.onoffSprite.setFrame(0);
                game.onoffSprite.setVisible(false);

                game.pointerSprite = new Sprite(Image.createImage("/pointer.gif"));
                game.pointerSprite.defineReferencePixel(game.pointerSprite.getWidth() / 2, game.pointerSprite.getHeight() / 2);
                game.pointerSprite.setVisible(false);

                game.page1Sprite = new Sprite(Image.createImage("/page1.gif"));
                game.page1Sprite.setPosition(game.centerX - 80, game.centerY  - 80);
                game.page1Sprite.setVisible(false);

                game.page2Sprite = new Sprite(Image.createImage("/page2.gif"));
                game.page2Sprite.setPosition(game.centerX - 80, game.centerY - 80);
                game.page2Sprite.setVisible(false);

                game.page3Sprite = new Sprite(Image.createImage("/page3.gif"));
                game.page3Sprite.setPosition(game.centerX - 80, game.centerY - 80);
                game.page3Sprite.setVisible(false);

                game.page4Sprite = new Sprite(Image.createImage("/page4.gif"));
                game.page4Sprite.setPosition(game.centerX - 80, game.centerY - 80);
                game.page4Sprite.setVisible(false);

                game.arrowSprite = new Sprite(Image.createImage("/arrow.gif"));
                game.arrowSprite.defineReferencePixel(game.arrowSprite.getWidth() / 2, game.arrowSprite.getHeight() / 2);
                game.arrowSprite.setRefPixelPosition(game.centerX, game.centerY + 75);
                game.arrowSprite.setVisible(false);
                                
            } catch (IOException e) {
            }

            // LayerManager paints index 0 on top, so append order is stacking order: these menu
            // layers come before the game layers appended in buildGameSprites and are drawn over
            // them.
            game.layers.append(game.xingSprite);
            game.layers.append(game.hvdSprite);
            game.layers.append(game.judulSprite);
            game.layers.append(game.pointerSprite);
            game.layers.append(game.onoffSprite);
            game.layers.append(game.submenuSprite);
            game.layers.append(game.menuSprite);
            game.layers.append(game.promoSprite);
            game.layers.append(game.page1Sprite);
            game.layers.append(game.page2Sprite);
            game.layers.append(game.page3Sprite);
            game.layers.append(game.page4Sprite);
            game.layers.append(game.arrowSprite);
            game.layers.setViewWindow(0, 0, getWidth(), getHeight());
        }

        /**
         * Creates the graphics for the game level screen.
         */
        void buildGameSprites() {
            try {            	
            	// Index i picks the background image; selectLocation shows one of these six for
            	// each level.
            	for (int i = 0; i < 6; i++) {
            		if (i == 0) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/office.gif"));
            		}
            		if (i == 1) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/gym.gif"));
            		}
            		if (i == 2) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/cafe.gif"));
            		}
            		if (i == 3) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/shop.gif"));
            		}
            		if (i == 4) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/salon.gif"));
            		}
            		if (i == 5) {
            			game.locationSprites[i] = new Sprite(Image.createImage("/beach.gif"));
            		}
            		
            		game.locationSprites[i].defineReferencePixel(game.locationSprites[i].getWidth() / 2, game.locationSprites[i].getHeight() / 2);
            		game.locationSprites[i].setRefPixelPosition(game.centerX, game.centerY);
            		game.locationSprites[i].setVisible(false);
            	}
            	
            	// Picture i is loaded from pic(i + 1), e.g. index 0 from /pic1.png; positions are
            	// set per level by setupLevel.
            	for (int i = 0; i < 60; i++) {
            		String path = "/pic" + Integer.toString(i + 1) + ".png";
            		game.picSprites[i] = new Sprite(Image.createImage(path));
            		game.picSprites[i].defineReferencePixel(game.picSprites[i].getWidth() / 2, game.picSprites[i].getHeight() / 2);
            		game.picSprites[i].setVisible(false);
            	}
            	
                // Both buttons use one image split into 7 x 7 frames; they sit at the bottom left
                // and right, 80 px from the centre.
                game.ballLeftSprite = new Sprite(Image.createImage("/ball.png"), 7, 7);
                game.ballLeftSprite.defineReferencePixel(game.ballLeftSprite.getWidth() / 2, game.ballLeftSprite.getHeight() / 2);
                game.ballLeftSprite.setRefPixelPosition(game.centerX - 80, game.centerY + 81);
                game.ballLeftSprite.setVisible(false);
                
                game.ballRightSprite = new Sprite(Image.createImage("/ball.png"), 7, 7);
                game.ballRightSprite.defineReferencePixel(game.ballRightSprite.getWidth() / 2, game.ballRightSprite.getHeight() / 2);
                game.ballRightSprite.setRefPixelPosition(game.centerX + 80, game.centerY + 81);
                game.ballRightSprite.setVisible(false);
                
                game.handSprite = new Sprite(Image.createImage("/hand.png"));
                game.handSprite.defineReferencePixel(game.handSprite.getWidth() / 2, game.handSprite.getHeight() / 2);
                game.handSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.handSprite.setVisible(false);
                
                // Starts hidden; renderGame shows it together with handSprite once play begins.
                game.playerHandSprite = new Sprite(Image.createImage("/phand.png"));
                game.playerHandSprite.defineReferencePixel(game.playerHandSprite.getWidth() / 2, game.playerHandSprite.getHeight() / 2);
                game.playerHandSprite.setRefPixelPosition(game.centerX - 2, game.centerY - 10);
                game.playerHandSprite.setVisible(false);
                
                game.closeSprite = new Sprite(Image.createImage("/close.gif"));
                game.closeSprite.defineReferencePixel(game.closeSprite.getWidth() / 2, game.closeSprite.getHeight() / 2);
                game.closeSprite.setRefPixelPosition(game.centerX + 40, game.centerY + 60);
                game.closeSprite.setVisible(false);
                
                game.day1Sprite = new Sprite(Image.createImage("/day1.gif"));
                game.day1Sprite.defineReferencePixel(game.day1Sprite.getWidth() / 2, game.day1Sprite.getHeight() / 2);
                game.day1Sprite.setRefPixelPosition(game.centerX, game.centerY);
                game.day1Sprite.setVisible(false);
                
                game.day2Sprite = new Sprite(Image.createImage("/day2.gif"));
                game.day2Sprite.defineReferencePixel(game.day2Sprite.getWidth() / 2, game.day2Sprite.getHeight() / 2);
                game.day2Sprite.setRefPixelPosition(game.centerX + 37, game.centerY - 14);
                game.day2Sprite.setVisible(false);
                
                game.gameSprite = new Sprite(Image.createImage("/game.gif"));
                game.gameSprite.defineReferencePixel(game.gameSprite.getWidth() / 2, game.gameSprite.getHeight() / 2);
                game.gameSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.gameSprite.setVisible(false);
              
                // Split into 20 x 20 frames that renderGame steps through each pass.
                game.markSprite= new Sprite(Image.createImage("/mark.png"), 20, 20);
                game.markSprite.defineReferencePixel(game.markSprite.getWidth() / 2, game.markSprite.getHeight() / 2);
                game.markSprite.setVisible(false);
                
                game.coupleSprite = new Sprite(Image.createImage("/couple.gif"));
                game.coupleSprite.defineReferencePixel(game.coupleSprite.getWidth() / 2, game.coupleSprite.getHeight() / 2);
                game.coupleSprite.setRefPixelPosition(game.centerX, game.centerY);
                game.coupleSprite.setVisible(false);
                
                // These layers also read centerX and centerY, which are set before
                // buildGameSprites runs.
                createStripLayers();
                createNumberLayers();
                
            } catch (IOException e) {
            }
            
            // Appended after the menu sprites, so all game layers lie beneath them; within this
            // group the hand is topmost, and the six backgrounds, appended last, are at the bottom
            // under the pictures and list.
            game.layers.append(game.playerHandSprite);
            game.layers.append(game.handSprite);
            game.layers.append(game.markSprite);
            game.layers.append(game.coupleSprite);
            game.layers.append(game.gameSprite);
            game.layers.append(game.day1Sprite);
            game.layers.append(game.day2Sprite);
            game.layers.append(game.numberLayer);
            game.layers.append(game.number2Layer);
            game.layers.append(game.closeSprite);
            game.layers.append(game.stripLayer);
            game.layers.append(game.textLayer);
            game.layers.append(game.barLayer);
            game.layers.append(game.ballLeftSprite);
            game.layers.append(game.ballRightSprite);
            for (int i = 0; i < 60; i++) {
            	game.layers.append(game.picSprites[i]);
            }
            for (int i = 0; i < 6; i++) {
            	game.layers.append(game.locationSprites[i]);
            }
            game.layers.setViewWindow(0, 0, getWidth(), getHeight());
        }

        /**
         * Starts the main device timer loop.
         */
        public void startLoop() {
            // Each call makes a new thread and makes it the owner of the loop, which ends any
            // earlier one.
            loop = new Thread(this);
            loop.start();
        }

        /**
         * Runs the main device timer loop.
         */
        public void run() {
        	
            // The state checks are not exclusive. A branch that moves to a higher-numbered state
            // lets that state run in the same pass. The loop ends once pauseApp or destroyApp sets
            // stopped, or once a resume has started a newer loop.
            while (!game.stopped && loop == Thread.currentThread()) {
            	if (game.state == 1) {
                    this.renderIntro(this.getGraphics());
                }
                if (game.state == 2) {
                    this.renderMenu(this.getGraphics());
                    this.handleMenuInput();
                }
            	if (game.state == 3) {
                    this.renderHelp(this.getGraphics());
                    this.handleHelpInput();
                }
            	if (game.state == 4) {
                    this.renderGame(this.getGraphics());
                    this.handleGameInput();
                }                	
            	if (game.state == 5) {
                    this.renderSubmenu(this.getGraphics());
                    this.handleSubmenuInput();
                }
            	
                // sleepMs is 1 until loading finishes, then 25 or 1 depending on load time.
                try {
                    Thread.sleep(game.sleepMs);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Hides all sprites and returns to the title screen.
         */
        void hideAllSprites() {
        	// Called only after loading, when every sprite exists, because keyPressed requires
        	// phase 100 or more.
        	game.xingSprite.setVisible(false);
        	game.hvdSprite.setVisible(false);
        	game.promoSprite.setVisible(false);
        	game.judulSprite.setVisible(false);
        	game.menuSprite.setVisible(false);
        	game.onoffSprite.setVisible(false);
        	game.pointerSprite.setVisible(false);
        	game.page1Sprite.setVisible(false);
        	game.page2Sprite.setVisible(false);
        	game.page3Sprite.setVisible(false);
        	game.page4Sprite.setVisible(false);
        	game.arrowSprite.setVisible(false);
        	for (int i = 0; i < 6; i++) game.locationSprites[i].setVisible(false);
	    	for (int i = 0; i < 60; i++) game.picSprites[i].setVisible(false);
	    	game.ballLeftSprite.setVisible(false);
	    	game.ballRightSprite.setVisible(false);
	    	game.handSprite.setVisible(false);
	    	game.playerHandSprite.setVisible(false);
	    	game.barLayer.setVisible(false);
	    	game.textLayer.setVisible(false);
	    	game.stripLayer.setVisible(false);
	    	game.closeSprite.setVisible(false);
        	game.numberLayer.setVisible(false);
        	game.number2Layer.setVisible(false);
        	game.day1Sprite.setVisible(false);
        	game.day2Sprite.setVisible(false);
	    	game.markSprite.setVisible(false);
        	game.coupleSprite.setVisible(false);
        	game.gameSprite.setVisible(false);
        	game.submenuSprite.setVisible(false);
        	
        	// Phase 102 shows the promo and title images again for a fresh 15 ticks, skipping the
        	// two earlier intro images; state 1 then leads into the main menu as on start.
        	game.lastTick = System.currentTimeMillis();
        	game.phase = 102;
        	game.frameTick = 0;
        	game.state = 1;       	
        }
        
        /**
         * Checks for key press inputs.
         */
        public void keyPressed(int keyCode) {
        	game.gameAction = getGameAction(keyCode);
            
        	// clear key returns to the title screen
        	if (keyCode == -8 && game.phase >= 100) {
        		// Stops the win tune in case the final level just ended; hideAllSprites then
        		// returns to the title from play, the menus or help alike.
        		try {
					game.midiWin.stop();
        		} catch (MediaException e) {
        		}
        		hideAllSprites();
        	}
        	
        }
        
        // Draws and advances the intro/loading screen.
        private void renderIntro(Graphics graphics) {
            if (game.phase == 0) {
                // Full-screen mode is set once here; the canvas size is read again at phase 2.
                this.setFullScreenMode(true);
                
                try {
                    Thread.sleep(1L);
				} catch (Exception e) {
				}
                
                // First centre reading; the loading text doesn't use it, and it is replaced at
                // phase 2.
                game.centerX = this.getWidth() / 2;
                game.centerY = this.getHeight() / 2;
                game.startTime = System.currentTimeMillis();
            }

            // Phase 0 becomes 1 in this first pass, so the pass only draws the loading text. The
            // next pass moves 1 to 2 and does the slow loading below, after that text is already
            // on screen.
            if (game.phase < 2) {
            	game.phase++;
            }

            if (game.phase == 2) {
                // Read again in case the switch to full-screen mode changed the canvas size since
                // phase 0.
                game.centerX = this.getWidth() / 2;
                game.centerY = this.getHeight() / 2;
                this.buildMenuSprites(graphics);
                this.buildGameSprites();
                game.loadMusic();
                
                game.readyTime = System.currentTimeMillis();
                game.loadDuration = game.readyTime - game.startTime;
                // Example: loading in 2000 ms gives 25 ms pauses; loading in 4000 ms gives 1 ms.
                if (game.loadDuration <= 3500) game.sleepMs = 25;
                if (game.loadDuration > 3500) game.sleepMs = 1;
                
                game.frameTarget = 15;
                // Phase 100 runs later in this same pass, so the first image appears right away.
                game.phase = 100;
                game.lastTick = System.currentTimeMillis();
            }
            
            if (game.phase == 100) {
            	game.xingSprite.setVisible(true);
                game.now = System.currentTimeMillis();
                // A tick counts at most once per pass and only after 100 ms, so 15 ticks take at
                // least 1.5 s.
                if ((game.now - game.lastTick) >= 100) {
                	game.frameTick++;
                    game.lastTick = System.currentTimeMillis();
                	
                }
                if (game.frameTick == game.frameTarget) {
                	game.lastTick = System.currentTimeMillis();
                	game.frameTick = 0;
                	game.xingSprite.setVisible(false);
                	// The next block runs in the same pass and shows the next image at once.
                	game.phase = 101;
                }     	
            	
            }            
            
            if (game.phase == 101) {
            	game.hvdSprite.setVisible(true);
                game.now = System.currentTimeMillis();
                if ((game.now - game.lastTick) >= 100) {
                	game.frameTick++;
                    game.lastTick = System.currentTimeMillis();
                	
                }
                if (game.frameTick == game.frameTarget) {
                	game.lastTick = System.currentTimeMillis();
                	game.frameTick = 0;
                	game.hvdSprite.setVisible(false);
                	game.phase = 102;
                }     	
            	
            }
            
            if (game.phase == 102) {
            	// promoSprite stays visible into the main menu; only judulSprite is hidden when
            	// this phase ends.
            	game.promoSprite.setVisible(true);
            	game.judulSprite.setVisible(true);
                game.now = System.currentTimeMillis();
                if ((game.now - game.lastTick) >= 100) {
                	game.frameTick++;
                    game.lastTick = System.currentTimeMillis();
                	
                }
                if (game.frameTick == game.frameTarget) {
                	game.lastTick = System.currentTimeMillis();
                	game.frameTick = 0;
                	game.judulSprite.setVisible(false);
                	game.phase = 103;
                	game.state = 2;	// set to main menu screen
                }     	
            	
            }
            
           
            // Before loading finishes the layers don't exist yet, so only a white screen with text
            // is drawn.
            if (game.phase < 100) {
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                graphics.setColor(0);
                graphics.drawString("Loading ...", 10, 10, Graphics.LEFT | Graphics.TOP);
            }            
            
            if (game.phase >= 100) {
            	graphics.setColor(0);
                graphics.fillRect(0, 0, this.getWidth(), this.getHeight());	            	
                game.layers.setViewWindow(0, 0, this.getWidth(), this.getHeight());
                game.layers.paint(graphics, 0, 0);
                graphics.setColor(0x4EDEE3);
                game.loadTimeText = Long.toString(game.loadDuration);
            }
            
            this.flushGraphics();
        }
        
        // Renders the main menu and menu cursor animation.
        private void renderMenu(Graphics graphics) {
            // Runs once on entering the menu: the rows are shown, the pointer goes on row 2 and
            // menuCursor is set to match.
            if (game.phase == 103) {
            	game.menuSprite.setVisible(true);
            	game.onoffSprite.setVisible(true);
            	game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 30);
            	game.pointerSprite.setVisible(true);
                game.phase = 104;
                game.frameTick = 0;
                game.menuCursor = 2;
            }
            
            // Climbs to tickLimit and stops; handleMenuInput acts only at that value and resets
            // it, which spaces out repeated moves while a key is held.
            if (game.frameTick < game.tickLimit) game.frameTick++;
            
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());	            	
            game.layers.setViewWindow(0, 0, this.getWidth(), this.getHeight());
            game.layers.paint(graphics, 0, 0);
            this.flushGraphics();
        }

        // Updates the selected menu cursor position.
        void updateCursor() {
        	// Rows are 20 px apart: 1 at centerY - 50 down to 4 at centerY + 10. Values 11 and 12
        	// reuse the first two rows for the level choice.
        	switch (game.menuCursor) {
        		case 1: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 50); break;
            	case 2: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 30); break;
            	case 3: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 10); break;
            	case 4: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY + 10); break;
            	case 11: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 50); break;
            	case 12: game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 30); break;
            	
            }
        }
        
        // Toggles the sound on or off.
        void toggleSound() {
        	// Only the flag and the icon change; a tune already playing is not stopped here.
        	if (game.soundOn) {
        		game.soundOn = false;
        		game.onoffSprite.setFrame(1);
        	} else {
        		game.soundOn = true;
        		game.onoffSprite.setFrame(0);
        	}
        }
        
        // Reads and processes keypad input for the selected menu option.
        private void handleMenuInput() {
            // getKeyStates also reports a key pressed and released since the last call, so a short
            // tap between passes still counts.
            int keyStates = this.getKeyStates();
                        
            if (game.frameTick == game.tickLimit) {
            	if ((keyStates & UP_PRESSED) != 0) {
            		// At row 1 the cursor stays where it is; updateCursor then just puts the
            		// pointer back on row 1.
            		if (game.menuCursor > 1) game.menuCursor--;
            		if (game.menuCursor < 4) updateCursor();
            		game.frameTick = 0;
                } else if ((keyStates & DOWN_PRESSED) != 0) {
                	if (game.menuCursor < 4) game.menuCursor++;
                	updateCursor();
                	game.frameTick = 0;
                } else if ((keyStates & FIRE_PRESSED) != 0) {
                	// Row 2 is the sound toggle, and the cursor stays on it.
                	if (game.menuCursor == 2) toggleSound();
                	// notifyDestroyed does not make the platform call destroyApp. It is called
                	// here first so the level is saved and the players released.
                	if (game.menuCursor == 4) {
                		game.destroyApp(false);
                		game.notifyDestroyed();
                		
                    }
                	if (game.menuCursor == 3) {
                		game.promoSprite.setVisible(false);
                    	game.menuSprite.setVisible(false);
                    	game.onoffSprite.setVisible(false);
                    	game.pointerSprite.setVisible(false);
                    	
                    	game.menuCursor = 10;	// renderHelp() shows the first page
                    	game.state = 3;	// set to help pages screen
                    }
                	if (game.menuCursor == 1) {
                		game.menuSprite.setVisible(false);
                    	game.onoffSprite.setVisible(false);
                
                    	game.menuCursor = 11;	// reset submenu option
                    	game.phase = 105;
                    	game.state = 5;	// set to level selection submenu
                    }
                	// Every FIRE restarts the spacing, including the sound toggle and the Help and
                	// Play rows.
                	game.frameTick = 0;
                } 
            } 
        }
        
        // Renders the level selection submenu.
        private void renderSubmenu(Graphics graphics) {
            // Runs once on entering: shows the two-row choice with the pointer on the first row.
            if (game.phase == 105) {
            	game.submenuSprite.setVisible(true);
            	game.menuCursor = 11;
            	game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 50);
            	game.pointerSprite.setVisible(true);
            	game.frameTick = 0;
                game.phase = 106;
            }
            
            if (game.frameTick < game.tickLimit) game.frameTick++;
            
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());	            	
            game.layers.setViewWindow(0, 0, this.getWidth(), this.getHeight());
            game.layers.paint(graphics, 0, 0);
            this.flushGraphics();
        }
        
        // Reads and processes keypad input for the level selection submenu.
        private void handleSubmenuInput() {
            int keyStates = this.getKeyStates();
                
            if (game.frameTick == game.tickLimit) {
            	if ((keyStates & UP_PRESSED) != 0) {
            		// The cursor is limited to rows 11 and 12.
            		if (game.menuCursor > 11) {
            			game.menuCursor--;
            			updateCursor();
            		}
            		game.frameTick = 0;
                } else if ((keyStates & DOWN_PRESSED) != 0) {
                	if (game.menuCursor < 12) {
                		game.menuCursor++;
                		updateCursor();
                	}
                	game.frameTick = 0;
                } else if ((keyStates & FIRE_PRESSED) != 0) {
                	// The play tune starts here, before renderGame sets the level up.
                	if (game.soundOn) {
                		try {
                			game.midiGame.start();
                		} catch (MediaException e) {
                		}
                	}
                	game.promoSprite.setVisible(false);
                	game.pointerSprite.setVisible(false);
                	game.submenuSprite.setVisible(false);

                	if (game.menuCursor == 12) {
                		game.level = 1;	// second entry restarts from level 1
                	}
                	
                	game.menuCursor = 20;	// continue here in renderGame()
                	game.state = 4;	// set to game screen
                } 
            } 
        }

        // Shows the selected help page image.
        void showHelpPage() {
        	switch (game.helpPage) {
    		// Leaving help: pages and arrow are hidden and the main menu images and pointer on row
    		// 2 come back.
    		case 0:	game.page1Sprite.setVisible(false);
    				game.page2Sprite.setVisible(false);
    				game.page3Sprite.setVisible(false);
    				game.page4Sprite.setVisible(false);
    				game.arrowSprite.setVisible(false);
    				game.promoSprite.setVisible(true);
    				game.menuSprite.setVisible(true);
            		game.onoffSprite.setVisible(true);
            		game.pointerSprite.setRefPixelPosition(game.centerX - 30, game.centerY - 30);
            		game.pointerSprite.setVisible(true);
    				break;
    		// Pages 1 to 4 each show one page and hide the other three; the arrow stays as
    		// renderHelp set it.
    		case 1: game.page1Sprite.setVisible(true);
    				game.page2Sprite.setVisible(false);
    				game.page3Sprite.setVisible(false);
    				game.page4Sprite.setVisible(false);
					break;
    		case 2: game.page1Sprite.setVisible(false);
    				game.page2Sprite.setVisible(true);
    				game.page3Sprite.setVisible(false);
    				game.page4Sprite.setVisible(false);
    				break;
    		case 3: game.page1Sprite.setVisible(false);
    				game.page2Sprite.setVisible(false);
    				game.page3Sprite.setVisible(true);
    				game.page4Sprite.setVisible(false);
    				break;
    		case 4: game.page1Sprite.setVisible(false);
    				game.page2Sprite.setVisible(false);
    				game.page3Sprite.setVisible(false);
    				game.page4Sprite.setVisible(true);
    				break;
        		
        	}
        }
        
        // Reads and processes keypad input for the help pages.
        private void handleHelpInput() {
            int keyStates = this.getKeyStates();
            
            // FIRE is checked first, so a page turn latched in the same pass is handled after the
            // return to the menu.
            if (game.frameTick == game.tickLimit) { 
            	if ((keyStates & FIRE_PRESSED) != 0) {
            		// Page 0 hides the pages and arrow and restores the menu. The pointer goes on
            		// row 2, matching menuCursor 2.
            		game.helpPage = 0;
            		showHelpPage();
            		game.menuCursor = 2;
                	game.state = 2;	// main menu screen
                	game.frameTick = 0;
                }
            	if ((keyStates & LEFT_PRESSED) != 0) {
            		// Help pages run 1 to 4 and wrap both ways. Page 0 is kept for the way back to
            		// the menu.
            		game.helpPage--;
            		if (game.helpPage == 0) game.helpPage = 4;
            		showHelpPage();
            		game.frameTick = 0;
                }
            	if ((keyStates & RIGHT_PRESSED) != 0) {
            		game.helpPage++;
            		if (game.helpPage == 5) game.helpPage = 1;
            		showHelpPage();
            		game.frameTick = 0;
                }
            }
        }
        
        // Renders the help pages screen.
        private void renderHelp(Graphics graphics) {
            // menuCursor 10 is set by the menu's Help row; moving it to 11 makes this setup run
            // once per visit.
            if (game.menuCursor == 10) {
            	game.helpPage = 1;
            	showHelpPage();
            	game.arrowSprite.setVisible(true);
            	game.menuCursor = 11;
            	game.frameTick = 0;
            }
            
            if (game.frameTick < game.tickLimit) game.frameTick++;
            
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());	            	
            game.layers.setViewWindow(0, 0, this.getWidth(), this.getHeight());
            game.layers.paint(graphics, 0, 0);
            this.flushGraphics();
        }

        // Reads and processes keypad input for moving and selecting cases.
        private void handleGameInput() {
            int keyStates = this.getKeyStates();
            
            if ((keyStates & FIRE_PRESSED) != 0) {
            	// FIRE acts only once frameTick has climbed back to tickLimit, and each accepted
            	// press resets it to 0, unless a miss froze the game.
            	if (game.frameTick == game.tickLimit) {
                	// Hint: frame 0 means it is still unused this level; highlightTarget sets
                	// frame 1.
                	if (game.getHand().collidesWith(game.ballRightSprite, true) && game.ballRightSprite.getFrame() == 0) {
                		highlightTarget();
                	}            		
            		            		
            		// leave the list view and bring the hand back
                	if (game.playerHandSprite.isVisible() == false) {
                		// The hand returns to its start spot above the left button, and the found
                		// marks are cleared from the strip; the next opening redraws them from
                		// stripFilled.
                		game.playerHandSprite.setRefPixelPosition(game.centerX - 80, game.centerY + 54); 
		         		game.handSprite.setRefPixelPosition(game.centerX - 78, game.centerY + 64);
		         		game.ballLeftSprite.setFrame(0);
		         		game.barLayer.setVisible(false);
		            	game.textLayer.setVisible(false);
		            	game.closeSprite.setVisible(false);
		            	game.playerHandSprite.setVisible(true);
		            	game.handSprite.setVisible(true);
		            	for (int i = 0; i < 12; i++) game.stripLayer.setCell(0, i, 0);
                	}
                	
                	// Opening the list hides both hand sprites; a hidden sprite never collides, so
                	// no picture can be picked until FIRE closes the list.
                	if (game.getHand().collidesWith(game.ballLeftSprite, true) && game.ballLeftSprite.getFrame() == 0) {
		            	game.markSprite.setVisible(false);
                		game.ballLeftSprite.setFrame(1);
 			            game.barLayer.setVisible(true);
		            	game.textLayer.setVisible(true);
		            	game.closeSprite.setVisible(true);
		            	game.playerHandSprite.setVisible(false);
		            	game.handSprite.setVisible(false);
		            	// Rows whose picture has been found get tile 1 of the strip image; the
		            	// others stay blank.
		            	for (int i = 0; i < 12; i++) 
		            		if (game.stripFilled[i] == 1) game.stripLayer.setCell(0, i, 1);
		            		
		            
                	}
                	
                	// Hidden pictures, found ones and those not placed this level, never collide,
                	// so only pictures on screen can be picked.
                	boolean checkMiss = true;
                	for (int i = 0; i < 60; i++) {
                		// only the first touched case is picked
		            	if (game.getHand().collidesWith(game.picSprites[i], true) && checkMiss == true) {
		            		if (game.soundOn) {
		                		try {
		                			game.midiHit.start();
		                		} catch (MediaException e) {
		                		}
		                	}
		            		checkMiss = false;
		            		
		            		game.markSprite.setVisible(false);
		            		game.pickedCase = i;
		            		handlePick();
		            	}
                	}
            		// Reset even when FIRE touched nothing, so an empty press also waits out the
            		// spacing.
            		if (game.frameTick == game.tickLimit) game.frameTick = 0;
                }
            }
            
            // Movement is read every pass, unpaced by frameTick. With 2 px steps from the start
            // point the ref pixel stops exactly at centerX - 82, centerX + 82, centerY - 88 and
            // centerY + 84; both hand sprites move together so their offset stays the same.
            if ((keyStates & LEFT_PRESSED) != 0 && game.playerHandSprite.getRefPixelX() > game.centerX - 82) {
            	game.playerHandSprite.move(-game.moveStep, 0);
            	game.handSprite.move(-game.moveStep, 0);
            }
            if ((keyStates & RIGHT_PRESSED) != 0 && game.playerHandSprite.getRefPixelX() < game.centerX + 82) {
            	game.playerHandSprite.move(game.moveStep, 0);
            	game.handSprite.move(game.moveStep, 0);
            }
            if ((keyStates & UP_PRESSED) != 0 && game.playerHandSprite.getRefPixelY() > game.centerY - 88) {
            	game.playerHandSprite.move(0, -game.moveStep);
            	game.handSprite.move(0, -game.moveStep);
            }
            if ((keyStates & DOWN_PRESSED) != 0 && game.playerHandSprite.getRefPixelY() < game.centerY + 84) {
            	game.playerHandSprite.move(0, game.moveStep);
            	game.handSprite.move(0, game.moveStep);
            }
            
        }
        
        // Renders the full gameplay screen and level setup.
        private void renderGame(Graphics graphics) {
            // selectLocation must come before setupLevel, which reads characterIndex.
            if (game.menuCursor == 20) {
            	selectLocation();
            	// Restarting lastTick gives the first countdown step a full 2 s.
            	game.lastTick = System.currentTimeMillis();
            	updateTimerDisplay();
            	setupLevel();
            	
            	// Both buttons start at frame 0, so the list can be opened and the hint used once.
            	game.ballLeftSprite.setVisible(true);
            	game.ballLeftSprite.setFrame(0);
            	game.ballRightSprite.setVisible(true);
            	game.ballRightSprite.setFrame(0);
            	game.playerHandSprite.setRefPixelPosition(game.centerX - 80, game.centerY + 54);
            	game.handSprite.setRefPixelPosition(game.centerX - 78, game.centerY + 64);
            	game.handSprite.setVisible(true);
            	game.playerHandSprite.setVisible(true);
            	game.numberLayer.setVisible(true);
            	game.gameSprite.setVisible(false);
            	
            	game.frameTick = 0;
                game.menuCursor = 30;	// continue here in renderGame()
            }
            
            // Count the timer down while a level is running
            if (game.timeLeft < 100) {
	            // One unit every 2 s, so e.g. 60 units last about two minutes.
	            game.now = System.currentTimeMillis();
	            if ((game.now - game.lastTick) >= 2000) {
	            	if (game.timeLeft > 0) {
	            		game.timeLeft--;
	            		updateTimerDisplay();
	            		if (game.timeLeft == 0) {	// time out, player fail
	            			if (game.soundOn) {
	                    		try {
	                    			game.midiEnd.start();
	                    		} catch (MediaException e) {
	                    		}
	                    	}
			            	// Timeout: 100 stops the countdown, and frameTick 17 (tickLimit + 10)
			            	// sits above tickLimit, so FIRE, both level checks and the frameTick
			            	// climb all stop until the clear key returns to the title.
			            	game.timeLeft = 100; 
			            	game.frameTick = game.tickLimit + 10;
			            	game.gameSprite.setVisible(true);
			            	game.handSprite.setVisible(false);
			            	game.playerHandSprite.setVisible(false);
			            	game.barLayer.setVisible(false);
	            			game.stripLayer.setVisible(false);
	            			game.textLayer.setVisible(false);
	            			game.closeSprite.setVisible(false);
	            			game.markSprite.setVisible(false);
	            		}
	            	}
	            	game.lastTick = System.currentTimeMillis();
	            }
            }
            // Runs each pass; its own frameTick guards keep it from firing twice for one level.
            checkLevelEnd();
            
            // Pause between levels: checkLevelEnd sets 100, and this climbs one per pass for 50
            // passes before the next level is set up below.
            if (game.frameTick >= 100 && game.frameTick < 150) game.frameTick++;
            if (game.frameTick == 150) {
            	game.frameTick = 0;
            	game.number2Layer.setVisible(false);
            	game.day1Sprite.setVisible(false);
            	game.day2Sprite.setVisible(false);

            	game.playerHandSprite.setRefPixelPosition(game.centerX - 80, game.centerY + 54);
		    	game.handSprite.setRefPixelPosition(game.centerX - 78, game.centerY + 64);
		    	game.handSprite.setVisible(true);
            	game.playerHandSprite.setVisible(true);
            	// Gives the hint back for the new level.
            	game.ballRightSprite.setFrame(0);
            	game.lastTick = System.currentTimeMillis();
                
            	// level is raised before updateTimerDisplay, selectLocation and setupLevel so all
            	// three use the new value; setupLevel also sets timeLeft below 100, which restarts
            	// the countdown.
            	game.level++;
                updateTimerDisplay();
                selectLocation();
                setupLevel();
                
            }
            
	    	if (game.markSprite.isVisible() == true) game.markSprite.nextFrame();
            // Same pacing as the menus; frozen values above tickLimit are left as they are.
            if (game.frameTick < game.tickLimit) game.frameTick++;
            
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());	            	
            game.layers.setViewWindow(0, 0, this.getWidth(), this.getHeight());
            game.layers.paint(graphics, 0, 0);
            this.flushGraphics();
        }
        
        // Highlights a correct target when the hint button is used.
        void highlightTarget() {
			// Walks the pictures in index order and remembers the centre of the first live target.
			int pickedX = 0, pickedY = 0, picked = 0;
			
	        game.ballRightSprite.setFrame(1);
        	for (int i = 0; i < 60; i++) {
        		// This marks the first remaining target in index order. handlePick resets found
        		// targets to 1000, so a hint skips them. With none left nothing is shown, but the
        		// hint is still used up.
        		if (picked == 0 && game.caseOwner[i] != 1000) {
        			picked = 1;
        			pickedX = game.picSprites[i].getRefPixelX();
        			pickedY = game.picSprites[i].getRefPixelY();
        		}
        	}
        	// The mark is placed on the target's centre, since picSprites use centred reference
        	// pixels.
        	if (picked != 0) {
        		game.markSprite.setRefPixelPosition(pickedX, pickedY);
        		game.markSprite.setVisible(true);
        	}
		}
		
        // Checks whether the current level has been completed.
        void checkLevelEnd() {
        	// f counts the found rows; the level is complete when it equals levelCount.
        	int f = 0;	
        	for (int i = 0; i < game.levelCount; i++) {
        		if (game.stripFilled[i] == 1) f++;
        	}
        	// The level-up check needs frameTick at or below tickLimit and then sets it to 100 at
        	// once, so it fires a single time per level.
        	if (game.frameTick <= game.tickLimit) {
	        	if (game.level < 30 && f == game.levelCount) {
	        		if (game.soundOn) {
	            		try {
	            			game.midiLevel.start();
	            		} catch (MediaException e) {
	            		}
	            	}
	        		game.frameTick = 100; game.timeLeft = 100; 
	        		// Example: finishing level 12 gives 18 remaining, shown as 1 and 8; finishing
	        		// level 20 gives 10, shown as 1 and tile 10 for the zero, as in
	        		// updateTimerDisplay.
	        		game.remaining = 30 - game.level;
	        		int x = game.remaining / 10;
	        		int y = game.remaining % 10;
	        		if (x == 0) x = 10;
	        		if (y == 0) y = 10;
	        		game.number2Layer.setCell(0, 0, x);
	        		game.number2Layer.setCell(1, 0, y);
	        		
	        		game.handSprite.setVisible(false);
	            	game.playerHandSprite.setVisible(false);
	            	game.barLayer.setVisible(false);
        			game.stripLayer.setVisible(false);
        			game.textLayer.setVisible(false);
        			game.closeSprite.setVisible(false);
        			
        			game.number2Layer.setVisible(true);
        			game.day1Sprite.setVisible(true);
        			// day2Sprite shows only when more than one level remains, e.g. not after level
        			// 29.
        			if (game.remaining > 1) game.day2Sprite.setVisible(true);
	        	}
        	}
        	// The final check needs frameTick below tickLimit, which holds in the passes right
        	// after an accepted FIRE reset it to 0, that is right after the last pick.
        	if (game.frameTick < game.tickLimit) {
	        	if (game.level == 30 && f == game.levelCount) {
	        		if (game.soundOn) {
	            		try {
	            			game.midiWin.start();
	            		} catch (MediaException e) {
	            		}
	            	}
	        		game.timeLeft = 100; 
	        		// 1000 keeps input and both checks off; only the clear key leaves this screen.
	        		game.frameTick = 1000;
	        		game.handSprite.setVisible(false);
	            	game.playerHandSprite.setVisible(false);
	            	game.barLayer.setVisible(false);
        			game.stripLayer.setVisible(false);
        			game.textLayer.setVisible(false);
        			game.closeSprite.setVisible(false);
        			game.markSprite.setVisible(false);
        			game.gameSprite.setVisible(false);
        			game.coupleSprite.setVisible(true);
	        	}
		    }
        }
        
        // Shows the level and the time left as two-digit numbers.
        void updateTimerDisplay() {
	    	// Each two-digit value is split into tens and ones, and a zero digit uses tile 10
	    	// because a cell value of 0 leaves a TiledLayer cell blank. Example: level 7 sets
	    	// cells 0 and 1 to 10 and 7; timeLeft 45 sets cells 6 and 7 to 4 and 5.
	    	int x = game.level / 10;
    		int y = game.level % 10;
    		if (x == 0) x = 10;
    		if (y == 0) y = 10;
    		game.numberLayer.setCell(0, 0, x);
    		game.numberLayer.setCell(1, 0, y);
    		
    		x = game.timeLeft / 10;
    		y = game.timeLeft % 10;
    		if (x == 0) x = 10;
    		if (y == 0) y = 10;
    		game.numberLayer.setCell(6, 0, x);
    		game.numberLayer.setCell(7, 0, y);
	    }
        
	    // Places the pictures for the current level and fills the item list.
        void setupLevel() {
        	// Resets the draw pool to 0..9, marks every picture as a non-target and hides it, and
        	// clears all list marks and flags.
        	for (int i = 0; i < 10; i++) game.shuffleIndex[i] = i;
        	for (int i = 0; i < 60; i++) {
        		game.caseOwner[i] = 1000;	// not a target
        		game.picSprites[i].setVisible(false);
        	}
        	for (int i = 0; i < 12; i++) {
        		game.stripLayer.setCell(0, i, 0);
        		game.stripFilled[i] = 0;
        	}
        	game.stripLayer.setVisible(true);
        	
        	// level / 6 picks the tier: levels 1 to 5 give 5 items and 60 units, 6 to 11 give 6
        	// and 60, 12 to 17 give 6 and 70, 18 to 23 give 7 and 70, 24 to 29 give 7 and 50, and
        	// level 30 gives 8 and 50.
        	if (game.level/6 == 0) { game.levelCount = 5; game.timeLeft = 60; } 
        	if (game.level/6 == 1) { game.levelCount = 6; game.timeLeft = 60; } 
        	if (game.level/6 == 2) { game.levelCount = 6; game.timeLeft = 70; } 
        	if (game.level/6 == 3) { game.levelCount = 7; game.timeLeft = 70; } 
        	if (game.level/6 == 4) { game.levelCount = 7; game.timeLeft = 50; } 
        	if (game.level/6 == 5) { game.levelCount = 8; game.timeLeft = 50; } 
        	updateTimerDisplay();

        	// Draws without repeats: a random slot below drop is used, then overwritten with the
        	// last live slot, and drop shrinks. Example: with drop 10 a draw of 3 uses offset 3,
        	// slot 3 takes shuffleIndex[9] and drop becomes 9; with characterIndex 2 that offset
        	// gives picture 23.
        	int random, index, drop = 10;
        	for (int i = 0; i < game.levelCount; i++) {
        		random = game.random.nextInt(drop);
        		index = game.shuffleIndex[random] + game.characterIndex * 10;
            	game.picSprites[index].setRefPixelPosition(game.centerX - game.offsetX[index], game.centerY - 22 - game.offsetY[index]);
            	game.picSprites[index].setVisible(true);
            	game.caseOwner[index] = index;
            	// Row i shows tile index + 1 because a cell value of 0 leaves the cell empty.
            	// handlePick subtracts the 1 again.
            	game.textLayer.setCell(0, i, index + 1);
            	game.shuffleIndex[random] = game.shuffleIndex[drop - 1];
            	drop--;
        	}
        	// Two more pictures from the same pool are shown as decoys: they keep caseOwner 1000
        	// and have no list row, so picking one counts as a miss. levelCount + 2 is at most 10,
        	// so the pool of ten always has enough.
        	for (int i = game.levelCount; i < game.levelCount + 2; i++) {
        		random = game.random.nextInt(drop);
        		index = game.shuffleIndex[random] + game.characterIndex * 10;
            	game.picSprites[index].setRefPixelPosition(game.centerX - game.offsetX[index], game.centerY - 22 - game.offsetY[index]);
            	game.picSprites[index].setVisible(true);
            	game.shuffleIndex[random] = game.shuffleIndex[drop - 1];
            	drop--;
        	}
        	
        	// Rows past levelCount are emptied in both the bar and text layers.
        	for (int i = 0; i < game.levelCount; i++) game.barLayer.setCell(0, i, 1);
        	if (game.levelCount < 12) {
        		for (int i = game.levelCount; i < 12; i++) {
        			game.barLayer.setCell(0, i, 0);
        			game.textLayer.setCell(0, i, 0);
        		}
	        }
        	
        	// Moving the list down 12 px per unused row keeps its bottom edge at centerY + 76:
        	// e.g. 5 items start at centerY + 16 and end at centerY + 76.
        	game.barLayer.setPosition(game.centerX - 88, game.centerY - 68 + (12 - game.levelCount) * 12);
        	game.textLayer.setPosition(game.centerX - 86, game.centerY - 68 + (12 - game.levelCount) * 12);
        	game.stripLayer.setPosition(game.centerX - 88, game.centerY - 68 + (12 - game.levelCount) * 12);
	    }
        
        // Removes the picked case, marks a match or takes time off for a miss.
        void handlePick() {
        	// x is the picture index for each list row, undoing the + 1 from setupLevel; a row
        	// whose index matches the pick is marked found. The picked picture is always hidden
        	// and set to 1000, so it can't be picked or hinted again.
        	int x = 0, checkMiss = 1;
        	for (int i = 0; i < game.levelCount; i++) {
        		x = game.textLayer.getCell(0, i) - 1;
        		game.picSprites[game.pickedCase].setVisible(false);
        		game.caseOwner[game.pickedCase] = 1000;
        		
            	if (game.pickedCase == x) {
            		game.stripFilled[i] = 1;
            		checkMiss = 0;
            	}
        	}
        	// No row matched, so the pick was a decoy.
        	if (checkMiss != 0) {
        		if (game.soundOn) {
            		try {
            			game.midiMiss.start();
            		} catch (MediaException e) {
            		}
            	}
        		// Example: with 12 units left a miss gives -3, which is clamped to 0 and ends the
        		// level as a timeout.
        		game.timeLeft -= 15;
        		if (game.timeLeft < 0) game.timeLeft = 0;
        		
		    	updateTimerDisplay();
		    	
		    	if (game.timeLeft == 0) {	// time out, player fail
        			if (game.soundOn) {
                		try {
                			game.midiEnd.start();
                		} catch (MediaException e) {
                		}
                	}
		            // Same frozen timeout state as the countdown in renderGame sets.
		            game.timeLeft = 100; 
		            game.frameTick = game.tickLimit + 10;
		            game.gameSprite.setVisible(true);
		            game.handSprite.setVisible(false);
		            game.playerHandSprite.setVisible(false);
		            game.barLayer.setVisible(false);
        			game.stripLayer.setVisible(false);
        			game.textLayer.setVisible(false);
        			game.closeSprite.setVisible(false);
        			game.markSprite.setVisible(false);
        		}
        	}        	
        	
        }
        
        // Selects the location and character for the current level.
        void selectLocation() {
        	// Only one background is visible at a time; all six are hidden first.
        	for (int i = 0; i < 6; i++) {
        		game.locationSprites[i].setVisible(false);
        	}
      	
        	// Levels 1 to 28 repeat a seven-level cycle of locations and characters; 29 and 30 use
        	// location 5 with character 5. A level outside 1 to 30 shows no location and keeps the
        	// previous characterIndex. Example: level 10 shows location 1 with character 2.
        	switch (game.level) {
        		case 1: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 2: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 3: game.locationSprites[1].setVisible(true); game.characterIndex = 2; break;
        		case 4: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 5: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 6: game.locationSprites[3].setVisible(true); game.characterIndex = 4; break;
        		case 7: game.locationSprites[4].setVisible(true); game.characterIndex = 3; break;
        		case 8: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 9: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 10: game.locationSprites[1].setVisible(true); game.characterIndex = 2; break;
        		case 11: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 12: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 13: game.locationSprites[3].setVisible(true); game.characterIndex = 4; break;
        		case 14: game.locationSprites[4].setVisible(true); game.characterIndex = 3; break;
        		case 15: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 16: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 17: game.locationSprites[1].setVisible(true); game.characterIndex = 2; break;
        		case 18: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 19: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 20: game.locationSprites[3].setVisible(true); game.characterIndex = 4; break;
        		case 21: game.locationSprites[4].setVisible(true); game.characterIndex = 3; break;
        		case 22: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 23: game.locationSprites[0].setVisible(true); game.characterIndex = 0; break;
        		case 24: game.locationSprites[1].setVisible(true); game.characterIndex = 2; break;
        		case 25: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 26: game.locationSprites[2].setVisible(true); game.characterIndex = 1; break;
        		case 27: game.locationSprites[3].setVisible(true); game.characterIndex = 4; break;
        		case 28: game.locationSprites[4].setVisible(true); game.characterIndex = 3; break;
        		case 29: game.locationSprites[5].setVisible(true); game.characterIndex = 5; break;
        		case 30: game.locationSprites[5].setVisible(true); game.characterIndex = 5; break;
        	}        	
        }
        
        void createNumberLayers() throws IOException {
        	// Eight 5 x 7 cells: 0 and 1 hold the level, 6 and 7 the time, and 2 to 5 stay blank;
        	// all four digits start as tile 10.
        	game.numberLayer = new TiledLayer(8, 1, Image.createImage("/number.png"), 5, 7);
    		game.numberLayer.setCell(0, 0, 10);
    		game.numberLayer.setCell(1, 0, 10);
    		game.numberLayer.setCell(6, 0, 10);
    		game.numberLayer.setCell(7, 0, 10);
    		game.numberLayer.setPosition(game.centerX - 14, game.centerY + 79);   		
    		game.numberLayer.setVisible(false);
    		
    		// Two 12 x 15 cells, filled by checkLevelEnd with the levels remaining.
    		game.number2Layer = new TiledLayer(2, 1, Image.createImage("/number2.png"), 12, 15);
    		game.number2Layer.setCell(0, 0, 10);
    		game.number2Layer.setCell(1, 0, 10);
    		game.number2Layer.setPosition(game.centerX - 12, game.centerY - 38);   		
    		game.number2Layer.setVisible(false);
        }
        
        void createStripLayers() throws IOException {
            // Bar background
    		game.barLayer = new TiledLayer(1, 12, Image.createImage("/bar.gif"), 78, 12);
    		// Every row starts with a background; setupLevel later blanks the rows past
    		// levelCount.
    		for (int i = 0; i < 12; i++) game.barLayer.setCell(0, i, 1);
    		game.barLayer.setPosition(game.centerX - 88, game.centerY - 68);   		
    		game.barLayer.setVisible(false);
    		
    		// Case text
    		game.textLayer = new TiledLayer(1, 12, Image.createImage("/text.gif"), 62, 12);
    		// Every text cell starts as tile 1; setupLevel writes the real picture rows.
    		for (int i = 0; i < 12; i++) game.textLayer.setCell(0, i, 1);
    		game.textLayer.setPosition(game.centerX - 88, game.centerY - 68);   		
    		game.textLayer.setVisible(false);
    		
            // Marks for found items
    		game.stripLayer = new TiledLayer(1, 12, Image.createImage("/strip.gif"), 78, 12);
    		// All marks start blank; handleGameInput sets tile 1 on found rows when the list
    		// opens.
    		for (int i = 0; i < 12; i++) game.stripLayer.setCell(0, i, 0);
    		game.stripLayer.setPosition(game.centerX - 88, game.centerY - 68);   		
    		game.stripLayer.setVisible(false);
        }
        
        
        
    }
}
