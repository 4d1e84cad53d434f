/*
 * Builds in code a vertical, horizontally centred stack: a square icon above a single-line label.
 * Callers fill both views through the getters, as BasePipe.displayIcon does with the icon and its
 * tint.
 */
package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import indi.shinado.piping.utils.DisplayUtil;

/**
 * A folder item of the dock: a 40dp icon above a one-line label.
 */
public class FolderItemLayout extends LinearLayout {

    private final ImageView iconView;
    private final TextView labelView;

    /**
     * Delegates with null attributes, so both constructors build the same two children.
     */
    public FolderItemLayout(Context context) {
        this(context, null);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon's side for 40dp, converted to pixels for this screen and used for both width
        // and height.
        int size = (int) DisplayUtil.dip2px(context, 40);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(size, size));
        labelView = new TextView(context);
        labelView.setSingleLine();
        labelView.setGravity(Gravity.CENTER);
        // TextView.setTextSize with no unit takes scaled pixels, so the label is 10sp.
        labelView.setTextSize(10);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }
}
