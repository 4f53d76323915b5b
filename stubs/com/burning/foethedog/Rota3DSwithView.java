/*
 * Stand-in for Rota3DSwithView (com.burning.foethedog), which no registry serves: a layout that turns its
 * content in 3D when the page behind it changes. The app calls l() when it shows its community page and
 * n() when it hides it (minified names, kept: the real ones are not known); here l() turns the content in
 * from one side and n() from the other, around the vertical axis. setStop(true) ends a turn at once and
 * keeps the content flat until setStop(false).
 */
package com.burning.foethedog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Rota3DSwithView extends FrameLayout {
    private static final long DURATION_MS = 400;

    private boolean stop;

    public Rota3DSwithView(Context context) {
        super(context);
    }

    public Rota3DSwithView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rota3DSwithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            animate().cancel();
            setRotationY(0);
        }
    }

    public void l() {
        turn(90);
    }

    public void n() {
        turn(-90);
    }

    private void turn(float fromDegrees) {
        if (stop) {
            return;
        }
        setCameraDistance(getResources().getDisplayMetrics().density * 8000);
        animate().cancel();
        setRotationY(fromDegrees);
        animate().rotationY(0).setDuration(DURATION_MS).start();
    }
}
