/*
 * Adds nothing to UserApp; AppTest expects the running application to be this type.
 */
package com.pdragon.game.unity;

import com.pdragon.common.UserApp;

public class GameApp extends UserApp {
}
