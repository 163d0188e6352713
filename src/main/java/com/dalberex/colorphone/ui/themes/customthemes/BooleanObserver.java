/*
 * Boolean LiveData observer whose onChanged ignores every value.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import androidx.lifecycle.Observer;

class BooleanObserver implements Observer<Boolean> {

    @Override
    public void onChanged(Boolean value) {
    }
}
