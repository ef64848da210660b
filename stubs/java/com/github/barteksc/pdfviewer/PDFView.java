/*
 * Stand-in for android-pdf-viewer's PDFView (the served build needs the native pdfium library).
 * load() reads the whole document from the asset or stream it was given and counts its pages; the
 * view renders no page, it shows the file's page count.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /**
     * Pages are counted by matching each "/Type /Page" object in the raw bytes, and the lookahead
     * keeps "/Pages" tree nodes out of the count, whereas the library takes the count from pdfium.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setTextSize(48);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    /** Pages of the loaded document; 0 before load() or when it could not be read. */
    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) canvas.drawText("PDF : " + pageCount + " page(s)", 32, 96, paint);
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;

        Configurator(Source source) {
            this.source = source;
        }

        /**
         * Every option setter here ignores its argument and returns this, while the library
         * applies these swipe, paging, fit and rendering settings.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public void load() {
            pageCount = 0;
            try (InputStream in = source.open()) {
                Matcher pages = PAGE.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                while (pages.find()) pageCount++;
            } catch (IOException e) {
                e.printStackTrace();
            }
            invalidate();
        }
    }
}
