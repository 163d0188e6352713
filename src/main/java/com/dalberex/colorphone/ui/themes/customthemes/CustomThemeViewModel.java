/*
 * Android view model with one public video-info field that nothing here reads or sets.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dalberex.colorphone.nbbmedia.utils.BaseHelper;

public class CustomThemeViewModel extends AndroidViewModel {
    public BaseHelper.VideoHandleInfo videoInfo;

    public CustomThemeViewModel(Application application) {
        super(application);
    }
}
