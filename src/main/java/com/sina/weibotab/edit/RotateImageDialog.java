/*
 * Dialog that shows an image file at reduced size, lets the user turn it in quarter steps and, on
 * confirm, writes the turned full-size image back over the file. loadImage runs on every onStart
 * and decodes the file into originalBitmap plus a small scaledBitmap; left and right taps change
 * rotation, and updatePreview redraws only the small copy. The ok tap builds the rotated bitmap
 * from originalBitmap, saves it and reports onConfirm or onCancel to the owning activity. onStop
 * recycles all four bitmaps and resets rotation, so each showing starts again from the file.
 */
package com.sina.weibotab.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.ImageUtils;
import com.sina.weibotab.component.TempFileManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
 * 作用：加载文件对应的bitmap，使用一个dialog控制屏幕上的旋转
 * 所有的旋转都是就着最原始的bitmap来进行，（背景小图除外），传进来的文件也不会更改。
 * any rotate will be AGAINST the original bitmap, except the small one to show in the background.
 * 如果最后点了确认，OK，则会重写这个文件；
 * If user confirms to rotate images, the assigned file will be overwritten
 */
public class RotateImageDialog extends AlertDialog implements View.OnClickListener, StatefulEditor {
    private ImageView okButton;

    private ImageView deleteButton;

    private ImageView leftButton;

    private ImageView rightButton;

    private ImageView imageView;

    /**
     * Read on every start and overwritten only after a confirmed, non-zero rotation.
     */
    private File imageFile;

    /**
     * Rotated copy of scaledBitmap shown in the ImageView; it is recycled and rebuilt on each
     * preview update.
     */
    private Bitmap previewBitmap;

    /**
     * Display-size version of originalBitmap; it is the very same object when the image is already
     * 420 px or smaller on both sides.
     */
    private Bitmap scaledBitmap;

    /**
     * Full-size rotated result, built on confirm and written to imageFile.
     */
    private Bitmap rotatedBitmap;

    /**
     * Decoded from imageFile with ImageUtils.MAX_FILE_SIZE as the bound; every full-size rotation
     * starts from this bitmap.
     */
    private Bitmap originalBitmap;

    private TempFileManager fileHelper;

    private ImageUtils imageLoader;

    /**
     * The owning activity, which receives onConfirm or onCancel.
     */
    private EditActionListener listener;

    /**
     * Quarter turns kept in the range 0 to 3: 1 is a right turn, 2 is 180 degrees, 3 is a left
     * turn.
     */
    private int rotation;

    /**
     * Set by saveRotatedImage when writing the file throws, then read by the ok branch of onClick.
     */
    private boolean saveFailed;

    private static final String KEY_ROTATE_DEGREE = "key_rotate_degree";

    public RotateImageDialog(Context context, File fileToRotate) {
        super(context);
        imageFile = fileToRotate;
        // The cast throws ClassCastException unless the dialog is created with an
        // AbstractBaseEditActivity as its context.
        listener = (AbstractBaseEditActivity) context;
    }

    /**
     * Inflates the layout, takes the shared image and temp-file helpers from the Weibo application
     * and routes all four button taps to onClick.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_rotate_image, null);
        imageLoader = ((Weibo) context.getApplicationContext()).getImageUtils();
        fileHelper = ((Weibo) context.getApplicationContext()).getTempFileManager();
        imageView = (ImageView) layout.findViewById(R.id.ivImage);
        deleteButton = (ImageView) layout.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        leftButton = (ImageView) layout.findViewById(R.id.left);
        leftButton.setOnClickListener(this);
        okButton = (ImageView) layout.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        rightButton = (ImageView) layout.findViewById(R.id.right);
        rightButton.setOnClickListener(this);
        setContentView(layout);
    }

    /**
     * Decodes the file and builds the display bitmap; a null decode cancels and dismisses, while
     * an OutOfMemoryError only dismisses.
     */
    private void loadImage() {
        try {
            originalBitmap = imageLoader.decodeSampled(imageFile, ImageUtils.MAX_FILE_SIZE);
            if (originalBitmap != null) {
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                // Wide or square images over 420 px wide become exactly 420x280 and tall ones over
                // 420 px high become 280x420, so the aspect ratio is not kept: 800x600 gives
                // 420x280, 300x500 gives 280x420, and 400x300 stays as it is.
                if (width >= height && width > 420) {
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 420,
                            280, true);
                } else if (width <= height && height > 420) {
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 280,
                            420, true);
                } else {
                    // In this case scaledBitmap and originalBitmap are the same object.
                    scaledBitmap = originalBitmap;
                }
                imageView.setBackgroundResource(R.drawable.ic_edit_pic);
                imageView.setImageBitmap(scaledBitmap);
                deleteButton.setVisibility(View.VISIBLE);
                // Draws the preview with the current rotation, which restoreState may already have
                // set.
                updatePreview();
            } else {
                // not shown yet while starting: dismiss once attached
                listener.onCancel();
                imageView.post(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            // Requests garbage collection and closes the dialog; the listener gets no callback on
            // this path.
            System.gc();
            e.printStackTrace();
            this.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this.getContext());
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the fields set in initView; taps from any other
        // view are ignored.
        if (leftButton == v) {
            rotateLeft();
        } else if (rightButton == v) {
            rotateRight();
        } else if (okButton == v) {
            // The save runs first so that saveFailed reflects this attempt before onCancel or
            // onConfirm is chosen; the dialog closes either way.
            saveRotatedImage();
            if (saveFailed) {
                listener.onCancel();
            } else {
                listener.onConfirm();
            }
            this.dismiss();
        } else if (deleteButton == v) {
            listener.onCancel();
            this.dismiss();
        }
    }

    private void rotateRight() {
        rotation += 1;
        // Java's % keeps the sign of the dividend, but here the value is never negative: 3 becomes
        // 4 % 4 = 0.
        rotation %= 4;
        rotation = rotation >= 0 ? rotation : 4 + rotation; // rotation should
                                                            // be less than 4
        updatePreview();
    }

    private void rotateLeft() {
        rotation -= 1;
        // From 0, -1 % 4 is -1, and the next line turns it into 4 + -1 = 3, so a left turn wraps
        // to three quarter turns.
        rotation %= 4;
        rotation = rotation >= 0 ? rotation : 4 + rotation; // rotation should
                                                            // be less than 4
        updatePreview();
    }

    /*
     * 保存角度旋转后的bitmap，并且写回原文件。
     */
    private void saveRotatedImage() {
        // Reset so that a failure from an earlier confirm does not carry over.
        saveFailed = false;
        // Frees the previous full-size result before building a new one.
        imageLoader.recycleBitmap(rotatedBitmap);
        if (rotation == 3) {
            rotatedBitmap = imageLoader.rotateLeft(originalBitmap, Bitmap.Config.ARGB_8888);
        } else if (rotation == 1) {
            rotatedBitmap = imageLoader.rotateRight(originalBitmap, Bitmap.Config.ARGB_8888);
        } else if (rotation == 2) {
            rotatedBitmap = imageLoader.rotate180(originalBitmap, Bitmap.Config.ARGB_8888);
        } else {
            // With no rotation a mutable copy is made instead of reusing originalBitmap, so
            // rotatedBitmap and originalBitmap can be recycled separately.
            rotatedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The file is rewritten only when it still exists, a bitmap was produced and the angle is
        // non-zero; rotation 0 leaves the file untouched and counts as success.
        if (fileHelper.fileExists(imageFile) && rotatedBitmap != null && rotation != 0) {
            OutputStream out;
            try {
                fileHelper.createFileWithParent(imageFile);
                out = new BufferedOutputStream(new FileOutputStream(imageFile));
                // Written as JPEG at quality 100, whatever format the file had before.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                saveFailed = true;
            } catch (IOException e) {
                e.printStackTrace();
                saveFailed = true;
            }
        }
    }

    private void updatePreview() {
        // The view is cleared before the old preview is recycled, so it never holds a recycled
        // bitmap.
        imageView.setImageBitmap(null);
        imageLoader.recycleBitmap(previewBitmap);
        if (rotation == 3) {
            previewBitmap = imageLoader.rotateLeft(scaledBitmap, Bitmap.Config.ARGB_8888);
        } else if (rotation == 1) {
            previewBitmap = imageLoader.rotateRight(scaledBitmap, Bitmap.Config.ARGB_8888);
        } else if (rotation == 2) {
            previewBitmap = imageLoader.rotate180(scaledBitmap, Bitmap.Config.ARGB_8888);
        } else {
            // Same copy rule as in saveRotatedImage: previewBitmap is never the same object as
            // scaledBitmap, so recycling it leaves scaledBitmap usable.
            previewBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        imageView.setImageBitmap(previewBitmap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading happens on every start, so a dialog shown again reads the file again.
        loadImage();
    }

    @Override
    protected void onStop() {
        // Resetting here means a reopened dialog starts unrotated unless restoreState sets
        // rotation again.
        rotation = 0;
        imageView.setImageBitmap(null);
        imageLoader.recycleBitmap(previewBitmap);
        imageLoader.recycleBitmap(rotatedBitmap);
        imageLoader.recycleBitmap(originalBitmap);
        imageLoader.recycleBitmap(scaledBitmap);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        listener.onCancel();
        this.dismiss();
    }

    @Override
    public void saveState(Bundle state) {
        // Only the angle is saved; the bitmaps are rebuilt from the file on the next start.
        state.putInt(KEY_ROTATE_DEGREE, rotation);
    }

    @Override
    public void restoreState(Bundle state) {
        rotation = state.getInt(KEY_ROTATE_DEGREE);
    }

    @Override
    public void release() {
        this.dismiss();
    }
}
