/*
 * Each draw uses the program, binds the texture to unit 0, lets the subclass set its uniforms
 * through setUniforms(), and draws a four-vertex triangle strip over the viewport.
 */
package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture as a quad filling the current viewport of the bound target. Subclasses swap in
 * their own fragment shader (sampler uTexture, varying vTexCoord) and set its extra uniforms.
 */
public class RectDrawer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right; they fill
     * whatever viewport is set.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Same corners with v reversed, so texture row 0 lands at the bottom.
     */
    private static final float[] TEX_COORDS_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    protected final int program;
    private final FloatBuffer positions;
    private final FloatBuffer texCoords;

    /** flip turns the picture upside down (bitmap rows run top-down, GL rows bottom-up). */
    public RectDrawer(boolean flip) {
        this(flip, FRAGMENT_SHADER);
    }

    protected RectDrawer(boolean flip, String fragmentShader) {
        // Holds 0 when a shader fails to compile or link; draw then uses no valid program.
        program = TextureUtils.createProgram(VERTEX_SHADER, fragmentShader);
        positions = toBuffer(POSITIONS);
        texCoords = toBuffer(flip ? TEX_COORDS_FLIPPED : TEX_COORDS);
    }

    public void draw(int texture) {
        GLES20.glUseProgram(program);
        // Locations are looked up on every draw, so subclass shaders only need these names.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Runs after glUseProgram, since glUniform calls apply to the program in use.
        setUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Sets the subclass's own uniforms while its program is in use. */
    protected void setUniforms() {
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Client-side vertex arrays must be direct buffers in native byte order; 4 bytes per
        // float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put() leaves the position at the end; rewinding makes GL read from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
