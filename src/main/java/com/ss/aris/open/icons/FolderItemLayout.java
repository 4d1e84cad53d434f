package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in written by the engine-pipes helper so BasePipe.displayIcon compiles: a dock item of an
 * icon above a label. The owner's FolderItemLayout replaces this file.
 */
public class FolderItemLayout extends LinearLayout {

    private final ImageView iconView;
    private final TextView labelView;

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        addView(iconView);
        addView(labelView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }
}
