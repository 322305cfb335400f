/*
 * Frame layout whose height follows its measured width times a ratio, optionally capped by a
 * maximum height. The ratio comes from an unnamespaced "heightRatio" XML attribute, default 1.0
 * (square).
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.square_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFLayout extends FrameLayout {
    private float heightRatio;
    private int maxHeight;

    public SquareFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1.0f);
        // -1 means no cap; setMaxHeight takes effect on the next measure pass.
        maxHeight = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            if (params.height == LayoutParams.MATCH_PARENT) {
                // Replaces MATCH_PARENT with this layout's actual pixel height. The value stays in
                // the child's params, so later passes keep that fixed height.
                params.height = b - t;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured by super with the original specs, then the own size is overridden:
        // width 300 at ratio 0.5625 gives ceil(168.75) = 169.
        int height = (int) Math.ceil(width * heightRatio);
        if ((maxHeight != -1) && (height > maxHeight)) {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }


}
