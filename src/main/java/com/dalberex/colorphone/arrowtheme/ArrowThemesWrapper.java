/*
 * Holds a list of ArrowTheme objects in its public themes field.
 */
package com.dalberex.colorphone.arrowtheme;

import java.util.List;

public class ArrowThemesWrapper {
    public List<ArrowTheme> themes;
}
