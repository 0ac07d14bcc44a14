package blur.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One draggable edge of a linear blur band: a line along the view's longer side with a round grip
 * a quarter of the way along. A handle mirrored with a scale of -1 has its grip at three quarters.
 */
public class Handle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Handle(Context context) {
        super(context);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w >= h) {
            float grip = Math.min(h / 2, 12 * getResources().getDisplayMetrics().density);
            canvas.drawLine(0, h / 2, w, h / 2, paint);
            canvas.drawCircle(w / 4, h / 2, grip, paint);
        } else {
            float grip = Math.min(w / 2, 12 * getResources().getDisplayMetrics().density);
            canvas.drawLine(w / 2, 0, w / 2, h, paint);
            canvas.drawCircle(w / 2, h / 4, grip, paint);
        }
    }
}
