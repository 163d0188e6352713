/*
 * Wraps one fragment shader as an offscreen pass: init builds an EffectDrawer, a RectDrawer whose
 * setUniforms hook passes the strength, plus a FrameBuffer of the given size, and draw renders the
 * input texture through them and returns the framebuffer's texture. Because the output is a
 * texture, one filter's result can be fed into the next. Before init, or after release, draw
 * returns the input texture unchanged.
 */
package effects;

import android.content.Context;
import android.opengl.GLES20;

import gl.FrameBuffer;
import gl.RectDrawer;

/**
 * One shader effect. Its fragment shader reads uTexture at vTexCoord and blends the effect in by
 * the float uniform uStrength (0 leaves the picture as it is). draw renders into the effect's own
 * framebuffer and returns that framebuffer's texture. GL calls only, on the thread of the current
 * context.
 */
public class EffectFilter {
    private final String fragmentShader;
    private EffectDrawer drawer;
    private FrameBuffer frameBuffer;

    public EffectFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void init(Context context, boolean flip, int width, int height) {
        // Releasing first lets init be called again, for a new size, without keeping the old
        // drawer and framebuffer.
        release();
        drawer = new EffectDrawer(flip, fragmentShader);
        frameBuffer = new FrameBuffer(width, height);
    }

    public int draw(int texture, float strength) {
        if (drawer == null) return texture;
        // Stored on the drawer before drawing so its setUniforms hook has the value for this draw.
        drawer.strength = strength;
        frameBuffer.bind();
        drawer.draw(texture);
        // Unbinding returns drawing to whatever target is bound by FrameBuffer.unbind, so the next
        // pass does not write into this framebuffer.
        frameBuffer.unbind();
        return frameBuffer.getTexture();
    }

    public int getWidth() {
        return frameBuffer == null ? 0 : frameBuffer.getWidth();
    }

    public int getHeight() {
        return frameBuffer == null ? 0 : frameBuffer.getHeight();
    }

    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
    }

    private static class EffectDrawer extends RectDrawer {
        private float strength;

        EffectDrawer(boolean flip, String fragmentShader) {
            super(flip, fragmentShader);
        }

        @Override
        protected void setUniforms() {
            // The location is looked up on every draw; a shader with no uStrength gets -1, which
            // glUniform1f ignores.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uStrength"), strength);
        }
    }
}
