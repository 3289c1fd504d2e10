/*
 * ImageView that shows either a bitmap or a Movie-decoded GIF and lets the user drag and
 * pinch-zoom it through one shared Matrix. Each touch goes first to a gesture detector in
 * dispatchTouchEvent, then to onTouchEvent. There every move rebuilds matrix from the snapshot
 * taken at the gesture's start and limits scale to between minScale and MAX_SCALE. fitToBounds
 * then centres or pins the result against the screen edges. GIF frames are chosen in onDraw from
 * elapsed uptime and the view keeps invalidating itself. loadImage starts loading by posting
 * delayed messages to loadHandler, one of several helper fields built with a reference to this
 * view.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.apache.commons.io.IOUtils;
import com.sina.weibotab.StyleableIds;
import com.sina.weibotab.Weibo;

import java.io.IOException;
import java.io.InputStream;

public class SinaImageView extends ImageView {

    // Touch modes
    private static final int MODE_NONE = 0;
    /**
     * touchMode values. ACTION_DOWN enters drag, a second finger more than 10 px from the first
     * enters zoom, and any finger lifting returns to none.
     */
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_LOADING = 3;
    /**
     * Upper limit on the matrix's scale during a pinch; 4 means four times the image's pixel size.
     */
    private static final float MAX_SCALE = 4.0f;
    ProgressBar progressBar;
    Bitmap bitmap;
    // 显示图像的URL
    String imageUrl;
    // 显示图像的PlaceHolder URL
    String placeholderUrl;
    // 图像的matrix
    final Matrix matrix = new Matrix();
    /**
     * Snapshot taken at gesture start. Each move restarts from it, so deltas are measured from the
     * start and never accumulate.
     */
    final Matrix savedMatrix = new Matrix();
    Weibo app;
    // 当前图像点击的模式（开始？拖动？缩放？）
    int touchMode = MODE_NONE;
    // 显示图像的真实宽度
    private int imageWidth;
    // 显示图像的真实高度
    private int imageHeight = 0;
    // 屏幕宽度
    private int screenWidth;
    // 屏幕高度
    private int screenHeight = 0;
    // 最小值
    private float minScale = 0.3f;
    // gifImage
    private Movie movie;
    /**
     * Uptime of the first GIF frame; 0 means the animation has not started.
     */
    private long movieStartTime;
    /**
     * Cached movie dimensions; 0 means not yet read from movie.
     */
    private int movieWidth;
    private int movieHeight;
    /**
     * Set from the autoCenter attribute. False turns fitToBounds into a no-op, though
     * translateImage still centres.
     */
    private boolean fitToScreen = true;
    // 图片数据的回调
    final ResultCallback loadSuccessCallback = new StaticImageCallback(this);
    final ResultCallback loadErrorCallback = new AnyImageCallback(this);
    final Handler loadHandler = new ImageHandler(this);
    final PositionListener2 imageCallback = new ImageProgressListener(this);
    /**
     * Stopped on every ACTION_DOWN so a running motion cannot fight a new touch.
     */
    final ImageFlingRunnable pressHandler = new ImageFlingRunnable(this);
    private DisplayMetrics displayMetrics;
    /**
     * Set from the touchable attribute. It only decides whether onDraw applies the matrix to GIFs;
     * onTouchEvent does not read it.
     */
    private boolean enableZoom = true;
    /**
     * 中点坐标
     */
    private final PointF midPoint = new PointF();
    /**
     * 两点的距离
     */
    private float oldDistance = 1.0f;
    private GestureDetector gestureDetector;
    private final PointF lastPoint = new PointF();
    /**
     * Selects movie sizes in centerImage, getImageWidth, getImageHeight and onMeasure. The
     * setImageGif methods assign only movie, so callers set this flag themselves.
     */
    boolean isGif = false;
    /**
     * With no preview URL, loadImage posts MSG_SHOW_PROGRESS after 500 ms; with one, it posts
     * MSG_LOAD_IMAGE after 200 ms.
     */
    private static final int MSG_LOAD_IMAGE = 100;
    private static final int MSG_SHOW_PROGRESS = 101;

    public SinaImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SinaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public SinaImageView(Context context, AttributeSet attrs) {
        // The delegated constructor has already parsed attrs. The second call passes null, so it
        // only repeats the setup that needs no attributes.
        this(context, attrs, 0);
        initAttributes(context, null);
    }

    /**
     * 通过调整图像矩阵内容的平移参数，解决边界问题(Move the image inside the bounds)
     */
    final void fitToBounds() {
        if (fitToScreen) {
            centerImage(true, true);
        }
    }

    /**
     * 居中显示图片
     *
     * @param horizontal 水平
     * @param vertical   垂直
     */
    private void centerImage(boolean horizontal, boolean vertical) {
        // Bounds are measured on a copy of matrix, and only the final offset is applied to matrix.
        // Example, screen height 1920: mapped height 1000 with top 100 gives translateY =
        // (1920-1000)/2-100 = 360. Mapped height 2400 with top 50 gives -50, pinning the top. Top
        // -600 with bottom 1800 gives 120, pinning the bottom.
        float translateX = 0;
        float translateY = 0;
        final Matrix copiedMatrix = new Matrix();
        copiedMatrix.set(matrix);
        // The screen is taken from the display metrics, not the view size. The bitmap path gives
        // up when no bitmap is set, so nothing moves.
        if (isGif) {
            imageHeight = movieHeight;
            imageWidth = movieWidth;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            if (bitmap == null) {
                return;
            }
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        // Drops minScale from 0.3 to 0.1 once the image reaches screen size in either dimension;
        // nothing raises it back.
        updateMinScale(imageWidth, imageHeight);
        final RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        copiedMatrix.mapRect(rect);
        final float height = rect.height();
        final float width = rect.width();
        if (vertical) {
            // 图片高小于屏幕高
            if (height < screenHeight) {
                translateY = (screenHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                translateY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                translateY = screenHeight - rect.bottom;
            }
        }
        if (horizontal) {
            // 图片宽小于屏幕宽
            if (width < screenWidth) {
                translateX = (screenWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                translateX = -rect.left;
            } else if (rect.right < screenWidth) {
                translateX = screenWidth - rect.right;
            }
        }
        matrix.postTranslate(translateX, translateY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first. Its result is ignored, so onTouchEvent still runs
        // for every event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化图片的真实尺寸和缩放比例(Fit to screen)
     */
    final void fitInitialScale() {
        // Only shrinks, never enlarges. Screen 1080x1920 with a 2160x3000 bitmap: width scale 0.5
        // is applied, then 1920/(3000*0.5) is 1.28, so nothing more. A 1000x4000 bitmap skips the
        // width step (1.08) and gets 1920/4000 = 0.48.
        if (hasBitmap()) {
            matrix.reset();
            float scale = displayMetrics.widthPixels / (float) bitmap.getWidth();
            // 图片宽大于屏幕宽
            if (scale < 1) {
                matrix.postScale(scale, scale);
            }
            scale = displayMetrics.heightPixels / (bitmap.getHeight() * getCurrentScale());
            // 图片高大于屏幕高，重新设置
            if (scale < 1) {
                matrix.postScale(scale, scale);
            }
        }
    }

    protected float getCurrentScale() {
        // Every scaling in this view is uniform, so the x scale stands for both axes.
        final float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateMinScale(int bitmapWidth, int bitmapHeight) {
        if ((bitmapWidth >= displayMetrics.widthPixels
                || bitmapHeight >= displayMetrics.heightPixels)) {
            minScale = 0.1f;
        }
    }

    public int getMovieHeight() {
        // The size is read lazily from movie and cached, so movie must be non-null on the first
        // call.
        if (movieHeight == 0) {
            movieHeight = movie.height();
            return movieHeight;
        }
        return movieHeight;
    }

    public int getMovieWidth() {
        if (movieWidth == 0) {
            movieWidth = movie.width();
            return movieWidth;
        }
        return movieWidth;
    }

    public int getImageHeight() {
        return isGif ? getMovieHeight() : imageHeight;
    }

    public int getImageWidth() {
        return isGif ? getMovieWidth() : imageWidth;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SinaImageView);
            if (a.hasValue(StyleableIds.SinaImageView_autoCenter)) {
                fitToScreen = a.getBoolean(StyleableIds.SinaImageView_autoCenter, true);
            }
            if (a.hasValue(StyleableIds.SinaImageView_touchable)) {
                enableZoom = a.getBoolean(StyleableIds.SinaImageView_touchable, true);
            }
            a.recycle();
        }
        app = (Weibo) getContext().getApplicationContext();
        displayMetrics = this.getResources().getDisplayMetrics();
        gestureDetector = new GestureDetector(getContext(), new ImageGestureListener(this));
        setClickable(true);
    }

    /**
     * 加载图片
     *
     * @param imageUrl 图片URL
     */
    public void loadImage(String imageUrl) {
        loadImage(null, imageUrl);
    }

    public void loadImage(String previewUrl, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            throw new IllegalArgumentException();
        }
        placeholderUrl = previewUrl;
        this.imageUrl = imageUrl;
        if (TextUtils.isEmpty(previewUrl)) {
            loadHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 500); // 延时500毫秒
        } else {
            loadHandler.sendEmptyMessageDelayed(MSG_LOAD_IMAGE, 200); // 延时200毫秒
        }
    }

    /**
     * Check existence of bitmap.
     *
     * @return bitmap who is not null or recycled
     */
    final boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 计算触控的 x, y 坐标中间值。
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Uses the first two pointers; only called where a second finger is down.
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (movie != null) {
            // gif event
            final long now = SystemClock.uptimeMillis();
            if (movieStartTime == 0) { // first time
                movieStartTime = now;
            }
            int duration = movie.duration();
            // A movie that reports duration 0 gets 1000 ms, which keeps the modulo below from
            // dividing by zero.
            if (duration == 0) {
                duration = 1000;
            }
            // Position inside the loop; start 10000, now 13500, duration 1200 gives 3500 % 1200 =
            // 1100 ms.
            final int relTime = (int) ((now - movieStartTime) % duration);
            movie.setTime(relTime);
            if (enableZoom) {
                fitToBounds();
                canvas.setMatrix(matrix);
            }
            movie.draw(canvas, 0, 0);
            // Requests the next draw at once, so the GIF keeps animating while the view is drawn.
            invalidate();
            return;
        }
        // A recycled bitmap is skipped because drawing one throws.
        if (hasBitmap()) {
            super.onDraw(canvas);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super
        if (!isGif) {
            // Bitmaps use ImageView's normal measuring; only GIFs are sized by hand.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int pleft = getPaddingLeft();
        final int pright = getPaddingRight();
        final int ptop = getPaddingTop();
        final int pbottom = getPaddingBottom();
        int mwidth = 0;
        int mheight = 0;

        if (movie == null) {
            mwidth = 0;
            mheight = 0;
        } else {
            mwidth = getMovieWidth();
            mheight = getMovieHeight();
        }
        // The movie size plus padding, raised to the suggested minimum and then fitted to the
        // parent's measure spec.
        int w = mwidth + pleft + pright;
        int h = mheight + ptop + pbottom;
        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                pressHandler.stop();
                savedMatrix.set(matrix);
                lastPoint.set(event.getX(), event.getY());
                touchMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 两根手指触控
                oldDistance = spacing(event);
                // A second finger within 10 px is ignored, which avoids huge ratios from a
                // near-zero start distance.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    // 计算两点中间值
                    midPoint(midPoint, event);
                    touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; the matrix keeps its last value and the
                // next down takes a new snapshot.
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is the total movement since ACTION_DOWN, applied to the snapshot.
                    matrix.postTranslate(event.getX() - lastPoint.x, event.getY()
                            - lastPoint.y);
                } else if (touchMode == MODE_ZOOM) {
                    // 触控时两点距离
                    float distance = spacing(event);
                    if (distance > 10f) {
                        matrix.set(savedMatrix);
                        // 缩放比例
                        float scale = distance / oldDistance;
                        // 当前缩放比例
                        float currentScale = getCurrentScale();
                        currentScale *= scale;
                        if (currentScale < minScale) {
                            scale = minScale / getCurrentScale();
                            performClick();
                        }
                        if (currentScale > MAX_SCALE) {
                            scale = MAX_SCALE / getCurrentScale();
                        }
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // Every event ends with bounds fitting and applying the matrix. Returning true consumes
        // the whole stream so moves and ups keep arriving.
        fitToBounds();
        setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance between the first two pointers.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmap() {
        if (hasBitmap()) {
            // Recycles the pixels, then asks the VM to collect; later hasBitmap checks return
            // false.
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 加载gif图片
     */
    public void setImageGif(byte[] array) {
        // Decodes the whole array; isGif is left as it was.
        movie = Movie.decodeByteArray(array, 0, array.length);
    }

    public void setImageGif(InputStream inputStream) {
        // Allocates a 5 MB buffer on each call. The loop stops at end of stream or when the buffer
        // is full, so longer data is cut at 5 MB.
        byte[] buffer = new byte[1024 * 1024 * 5];
        int offset = 0;
        try {
            int count;
            // 读取整个输入流到缓冲区
            while (offset < buffer.length
                    && (count = inputStream.read(buffer, offset, buffer.length - offset)) != -1) {
                offset += count;
            }
        } catch (IOException e) {
            // A read error stops reading; the bytes read so far are still decoded.
            e.printStackTrace();
        }

        movie = Movie.decodeByteArray(buffer, 0, offset);
        // The stream is closed here after decoding.
        IOUtils.closeQuietly(inputStream);
    }

    /**
     * 加载gif图片
     */
    public void setImageGif(int resId) {
        InputStream in = getContext().getResources().openRawResource(resId);
        try {
            // finally closes the raw resource even if decoding throws.
            movie = Movie.decodeStream(in);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }


    public void setProgressBarProvider(ProgressBarProvider provider) {
        // A null provider or bar is ignored and any bar set earlier is kept.
        if (provider == null || provider.getProgressBar() == null) {
            return;
        }
        progressBar = provider.getProgressBar();
        if (progressBar != null) {
            // The bar starts hidden.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 图片移动
     *
     * @param x x方向移动距离
     * @param y y方向移动距离
     */
    final void translateImage(int x, int y) {
        // Offsets from savedMatrix, then centres without checking fitToScreen, applies the matrix
        // and saves it, so the next call builds on this result.
        matrix.set(savedMatrix);
        matrix.postTranslate(x, y);
        centerImage(true, true);
        setImageMatrix(matrix);
        savedMatrix.set(matrix);
    }

}
