/*
 * Fresco SimpleDraweeView forced square: onMeasure lets the drawee measure normally and then sets
 * the height equal to the measured width, ignoring the height spec.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.others.extra.customview.square_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

@SuppressLint("AppCompatCustomView")
public class Square_Fre_Imageview extends SimpleDraweeView {
    public Square_Fre_Imageview(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width=getMeasuredWidth();
        setMeasuredDimension(width,width);
    }
}
