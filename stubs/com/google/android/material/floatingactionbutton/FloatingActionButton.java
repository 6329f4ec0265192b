/*
 * Stand-in for material's FloatingActionButton: material is served only as an Android archive that this
 * Maven build cannot resolve or compile. A plain ImageButton that the layouts can inflate.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
