// Stands in for the type of photosortr's PhotoSortrView (the library is served by no registry).
// EditTextViewActivity only declares a field of it, never set or read, so no behaviour is needed.
package org.metalev.doodleutils.photosortr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PhotoSortrView extends View {

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
