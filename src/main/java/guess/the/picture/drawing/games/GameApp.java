/*
 * Application entry class that keeps the inherited game application startup unchanged.
 */
package guess.the.picture.drawing.games;

public class GameApp extends com.pdragon.game.unity.GameApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
