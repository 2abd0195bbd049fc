/*
 * Recycler screens take their section class names from the activity classes unless a subclass
 * overrides the method.
 */
package com.mivorio.dev672710.app718101;

public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /** The section class names of activity_000_classes, relative to the package. */
    protected String[] getSectionClassNames() {
        return getActivityClasses();
    }
}
