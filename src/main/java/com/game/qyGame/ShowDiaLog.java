package com.game.qyGame;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that the agreement text is prepared with.
 */
public class ShowDiaLog extends Dialog {

    public ShowDiaLog(Context context) {
        super(context);
    }
}
