// Stand-in written for this app, not the library's own code: the library is not served here.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), which no registry
 * here serves. It is the design library's BottomNavigationView with only the members the app
 * calls: switching off the item animation and the shifting mode, and handing out an item view.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false, a checked item no longer grows its label or moves its icon: the large label
     * takes the small label's size and the item's scale and shift amounts become neutral.
     */
    public void enableAnimation(boolean enable) {
        if (enable) {
            return;
        }
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = getBottomNavigationItemView(i);
            TextView smallLabel = itemView.findViewById(android.support.design.R.id.smallLabel);
            TextView largeLabel = itemView.findViewById(android.support.design.R.id.largeLabel);
            largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallLabel.getTextSize());
            // The design library keeps these amounts private and offers no setter for them.
            setItemField(itemView, "shiftAmount", 0f);
            setItemField(itemView, "scaleUpFactor", 1f);
            setItemField(itemView, "scaleDownFactor", 1f);
        }
        menuView.updateMenuView();
    }

    /**
     * With false, every item keeps its label and its width, whatever the number of items.
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * The item view at position, in menu order.
     */
    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) ((BottomNavigationMenuView) getChildAt(0)).getChildAt(position);
    }

    private static void setItemField(BottomNavigationItemView itemView, String name, float value) {
        try {
            Field field = BottomNavigationItemView.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setFloat(itemView, value);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
