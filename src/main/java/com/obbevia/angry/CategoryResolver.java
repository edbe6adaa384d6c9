package com.obbevia.angry;

import android.app.Activity;

/**
 * Reads the category that a screen was started for.
 */
public final class CategoryResolver {

    private CategoryResolver() {
    }

    /**
     * @return the category given in the activity's intent, or -1 when none was given
     */
    public static int getCategoryId(Activity activity) {
        return activity.getIntent().getIntExtra("category_id", -1);
    }
}
