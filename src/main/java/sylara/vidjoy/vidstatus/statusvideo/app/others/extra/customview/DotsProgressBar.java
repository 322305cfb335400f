/*
 * Draws four grey dots in a row, centred vertically, each in its own quarter of the view's width.
 * The class never invalidates itself, so the dots are drawn only when the view is redrawn.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots shown while the splash waits for the server.
 */
public class DotsProgressBar extends View {

    private static final int DOTS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) DOTS;
        // For a 200 by 40 px view the slot is 50 and the radius is min(50, 40) / 4 = 10.
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            // In that example the dot centres fall at x = 25, 75, 125 and 175, with y = 20.
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
