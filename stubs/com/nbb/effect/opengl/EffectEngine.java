// A plain stand-in for the maker's GL effects library (com.nbb.effect.opengl), which can't be had here.
// Its effect list is replaced by a few plain colour shaders run through the project's effects.EffectFilter.
package com.nbb.effect.opengl;

import android.content.Context;

import effects.EffectFilter;

public class EffectEngine {
    private static final String HEAD =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uStrength;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(uTexture, vTexCoord);\n";

    private static Context appContext;

    public enum EffectType {
        GRAY(HEAD +
                "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    gl_FragColor = vec4(mix(c.rgb, vec3(l), uStrength), c.a);\n" +
                "}\n"),
        SEPIA(HEAD +
                "    vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)),\n" +
                "                  dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n" +
                "    gl_FragColor = vec4(mix(c.rgb, min(s, vec3(1.0)), uStrength), c.a);\n" +
                "}\n"),
        INVERT(HEAD +
                "    gl_FragColor = vec4(mix(c.rgb, vec3(1.0) - c.rgb, uStrength), c.a);\n" +
                "}\n");

        private final String fragmentShader;

        EffectType(String fragmentShader) {
            this.fragmentShader = fragmentShader;
        }
    }

    /** Sets the effects engine up (the library's obfuscated init). */
    public static void b(Context context) {
        appContext = context.getApplicationContext();
    }

    public static EffectFilter createEffect(EffectType type) {
        return new EffectFilter(type.fragmentShader);
    }
}
