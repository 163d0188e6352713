/*
 * A RectDrawer whose fragment shader replaces each pixel with its colour from a lookup table,
 * blended with the original by the intensity.
 */
package gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Colour-grades a texture through a 512 x 512 lookup table (64 x 64 x 64 colours in 8 x 8 tiles),
 * mixed with the original by the intensity (1 by default).
 */
public class LookupFilterDrawer extends RectDrawer {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D uLookup;\n" +
            "uniform float uIntensity;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec2 quad1;\n" +
            "    quad1.y = floor(floor(blue) / 8.0);\n" +
            "    quad1.x = floor(blue) - quad1.y * 8.0;\n" +
            "    vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blue) / 8.0);\n" +
            "    quad2.x = ceil(blue) - quad2.y * 8.0;\n" +
            "    vec2 pos1 = quad1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "    vec2 pos2 = quad2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "    vec4 graded = mix(texture2D(uLookup, pos1), texture2D(uLookup, pos2), fract(blue));\n" +
            "    gl_FragColor = mix(color, vec4(graded.rgb, color.a), uIntensity);\n" +
            "}\n";

    private int lookupTexture;
    private float intensity = 1f;

    public LookupFilterDrawer(boolean flip) {
        super(flip, FRAGMENT_SHADER);
    }

    /** Uploads the table; the bitmap may be recycled afterwards. */
    public void setLookupBitmap(Bitmap lookup) {
        // The old table is freed first; deleteTexture skips 0, so the first call is fine.
        TextureUtils.deleteTexture(lookupTexture);
        lookupTexture = TextureUtils.createTexture(lookup);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void setUniforms() {
        // Texture unit 0 holds the source picture, so the table goes on unit 1; unit 0 is made
        // active again because draw() unbinds on the active unit afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uLookup"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uIntensity"), intensity);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void release() {
        TextureUtils.deleteTexture(lookupTexture);
        // Zeroing makes a later release or setLookupBitmap skip deleting it again.
        lookupTexture = 0;
        super.release();
    }
}
