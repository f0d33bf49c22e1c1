/*
 * Drives a fragment shader with two float uniforms: a looping time value and a slider value. The
 * constructor decrypts the shader source and starts the clock. findUniformLocations looks up the
 * uniform named by name and "sliderValue" in the linked program. advanceTime turns wall-clock time
 * into seconds since the last restart, and applyUniforms sends both values.
 */
package app.camera.effects;

import android.opengl.GLES20;

import app.gl.BaseLayer;
import app.videolist.CipherConfig;

public class SliderShaderLayer extends BaseLayer {
    public float elapsedTime;
    public int location;
    public int locationSlider;
    /**
     * The uniform that receives elapsedTime; a change takes effect at the next
     * findUniformLocations call.
     */
    public String name = "offset";
    /**
     * Sent unchanged as sliderValue on every applyUniforms; callers set it directly.
     */
    public float sliderValue = 0.5f;
    public long startTime;

    public SliderShaderLayer() {
        try {
            // If decryption throws, the trace is printed and fragmentShaderSource keeps its
            // earlier value.
            this.fragmentShaderSource = CipherConfig.decrypt("87C00A4397FE64A4CF47253AF3E760588A831D5D52B9429CB37F10546F39EED8B927D7A44A52936F460299A45D793287DC443B7925B005FED2BD723EC7E475E2ADFF16ABAC4204A63EA5E96CCA0EA1BB2AA10B9CC2004A4D44F3B8BB8EEF005C176A4DC065A080F01D91AA0C2D523A2CC3E1FD2C57CFB359F4DC3458033D59DEE81B96EFC27CE1C4693A98D3DB736CEC6C241206AD224DCA19CEDB126172F3BDD24398A4F8EC44386A25147D4520AC470D21513DC88715BA39E803711FFE656FD39800CA75DB3A2287E2D2635F39A316673B3271863115CC56286D061A5797AB87C4100D00836BED131A61C0B8C5D3443401263BF90612BCD409B1DF773F8E8FACC9F1DE4DE87ED0C636CA32A51C8ADF045CB3C592760850CEA877BDA5255E51FC5F06856F1CC2A31A5F30BE46A902F038366803ABF15F8A95CD841179298A7565C479111D0F96E01C6386C8BC534A131FF7CB9351B3A9313228C73B338960553991F338408A0546210E2AECA9790438E3A93ABA5F84405417B14F661807289985F2D89FEBF62C33EDCC9E34C037EE309327C40765A05CE64395FD7D0289F104BA3C557EFC968311C6F0CD1A49CABBBE4930BBC4C2A5D07934B9A41A87A57504DAB0C92A3D96764AC19774FE434D8EC14923D87545A2681DBF00BF9D774FF6003B7AA94DA0FCBE7AE6A671C8465823ED7BCD54A767BACC17240630302CA2E10F387A98DD99BD9C372740F9B5F3281172807B51FF6F6BB7015E8E655D4807FF6D1406E17DCCFA78BAE2AD88882EED7F877FB3433A5B6448F3F84376A210AFFEAC1C9264EC34DB2AC615E66AC6F33BDA1C417D0054EEECFABA54A74973640212F55EA3B305DFF74AC795FDA4DAB94315430E4F5A98A5D523B8C23B49C5AF6E11C93353571DC660226191D1810A9A9F8FBFC5FC5B87FAA4DF786FE9F0410251D047CA57449D66492FBB2EDE43EC94A7B0F23AB117EFB75358B09157A4AF7D900EFDE44671CFE7EAD4E6D0C65243F8A86103332E710367E21A1A105B429B92D09EDE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Both uniforms are sent on every apply; a location of -1 from findUniformLocations makes the call do
        // nothing.
        GLES20.glUniform1f(this.location, this.elapsedTime);
        GLES20.glUniform1f(this.locationSlider, this.sliderValue);
    }

    @Override
    public void findUniformLocations() {
        super.findUniformLocations();
        this.location = GLES20.glGetUniformLocation(this.program, this.name);
        this.locationSlider = GLES20.glGetUniformLocation(this.program, "sliderValue");
    }

    @Override
    public void advanceTime() {
        super.advanceTime();
        float elapsed = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        // Restart the clock every 20 seconds
        if (elapsed >= 20.0f) {
            this.startTime = System.currentTimeMillis();
        }
        this.elapsedTime = elapsed;
    }
}
