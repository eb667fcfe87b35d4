/*
 * Unity-hosting activity that drops the window title bar and then runs the inherited startup.
 */
package guess.the.picture.drawing.games;

import android.os.Bundle;
import android.view.Window;

import com.pdragon.common.UserApp;
import com.unity3d.player.UnityActivity;

public class GameAct extends UnityActivity {
    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        UserApp.curApp().isRestored();
    }
}
