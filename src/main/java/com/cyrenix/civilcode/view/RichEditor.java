/*
 * A WebView that shows an html body inside one editable div. Editing can be turned on or off
 * before or after loading.
 */
package com.cyrenix.civilcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that shows an html body, editable or read-only.
 */
public class RichEditor extends WebView {

    /**
     * Read by setHtml, so a later load keeps the editing state that was last set.
     */
    private boolean inputEnabled = true;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setHtml(String html) {
        loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body><div id=\"editor\" contenteditable=\"" + inputEnabled + "\">" + html
                + "</div></body></html>", "text/html", "utf-8", null);
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        // Changes the page already loaded without reloading it. If no editor element exists,
        // nothing changes.
        evaluateJavascript("var e=document.getElementById('editor');if(e)e.contentEditable=" + enabled, null);
    }
}
