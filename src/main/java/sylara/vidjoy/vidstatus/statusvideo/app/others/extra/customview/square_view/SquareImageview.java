/*
 * Image view kept square: after normal ImageView measurement, the measured width is reused as the
 * height, so the height spec has no effect on the final size.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.square_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageview extends ImageView {

    public SquareImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

}
