/* Stand-in for l4digital FastScroll (not served): only the adapter-side interface the app implements. */
package com.l4digital.fastscroll;

public class FastScroller {
    public interface SectionIndexer {
        String getSectionText(int position);
    }
}
