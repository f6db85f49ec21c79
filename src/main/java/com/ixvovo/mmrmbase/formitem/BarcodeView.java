/*
 * Draws a code into a bitmap and shows it between two optional text lines. Each set*ImageContent
 * method picks a ZXing format and a requested size and hands them to setImage, which calls the
 * static encode. encode turns the writer's BitMatrix into black and white pixels, and it returns
 * null for empty or unencodable content, which leaves the image empty. Each text setter changes
 * only its own TextView, and the three methods that set the text also make that line visible.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form item showing one code: a text above, the code's image (a linear barcode or a QR code,
 * drawn with ZXing) and a text below. Content that a symbology cannot encode shows no image. The
 * setters return this so calls can be chained.
 */
public class BarcodeView extends BaseFormItem {
    /**
     * Requested sizes in pixels for encode: one size for all three linear formats and a square for
     * QR.
     */
    private static final int LINEAR_WIDTH = 600;
    private static final int LINEAR_HEIGHT = 160;
    private static final int QR_SIZE = 480;

    /**
     * Kept so that the size setters can read dimension resources.
     */
    private final Context context;
    private final TextView topText;
    private final ImageView image;
    private final TextView bottomText;

    public BarcodeView(Context context) {
        super(context);
        this.context = context;
        // The views are looked up once in the inflated layout, so the layout must hold all three
        // ids.
        topText = getView().findViewById(R.id.barcode_top_text);
        image = getView().findViewById(R.id.barcode_image);
        bottomText = getView().findViewById(R.id.barcode_bottom_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_barcode;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Once text is set, the line is visible, and no method in this class hides it again.
     */
    public BarcodeView setTopText(String text) {
        topText.setText(text);
        topText.setVisibility(View.VISIBLE);
        return this;
    }

    public BarcodeView setTopTextColor(int color) {
        topText.setTextColor(color);
        return this;
    }

    /** The size comes from a dimension resource. */
    public BarcodeView setTopTextSize(int dimenResId) {
        // getDimensionPixelSize already converts the resource to pixels, so the size is given in
        // PX to keep it from being scaled a second time.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenResId));
        return this;
    }

    public BarcodeView setBottomText(String text) {
        bottomText.setText(text);
        bottomText.setVisibility(View.VISIBLE);
        return this;
    }

    public BarcodeView setBottomTextColor(int color) {
        bottomText.setTextColor(color);
        return this;
    }

    public BarcodeView setBottomTextSize(int dimenResId) {
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenResId));
        return this;
    }

    public BarcodeView setBarcode39ImageContent(String content) {
        return setImage(content, BarcodeFormat.CODE_39, LINEAR_WIDTH, LINEAR_HEIGHT);
    }

    public BarcodeView setBarcode93ImageContent(String content) {
        return setImage(content, BarcodeFormat.CODE_93, LINEAR_WIDTH, LINEAR_HEIGHT);
    }

    public BarcodeView setBarcode128ImageContent(String content) {
        return setImage(content, BarcodeFormat.CODE_128, LINEAR_WIDTH, LINEAR_HEIGHT);
    }

    public BarcodeView setQRCodeImageContent(String content) {
        return setImage(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
    }

    public BarcodeView setOnClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
        return this;
    }

    /**
     * A null bitmap from encode clears the image instead of keeping the previous code.
     */
    private BarcodeView setImage(String content, BarcodeFormat format, int width, int height) {
        image.setImageBitmap(encode(content, format, width, height));
        return this;
    }

    /** The code drawn black on white, or null when the content cannot be encoded. */
    public static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        // Returns before calling the writer, so empty content never reaches ZXing.
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            // The width and height are requested sizes; the code below reads the matrix's own
            // size, so the bitmap always matches what the writer returned.
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // The pixels are stored row by row; in a 600-wide matrix, the module at x 5, y
                    // 2 goes to index 2 × 600 + 5 = 1205.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
