/* Stand-in for android-pdf-viewer (the served build needs the native pdfium library). */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
